/*
 * Holds the application and a latency counter for GLSL-specific timing so shader drawing code
 * receives both together. getCameraMapPosition reads the camera's map position from the
 * application on each call instead of storing it.
 */
package org.quamevo.glsl;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.WorldPoint2F;

public class GlslShaderDrawContext<G extends UserInterfaceApplication> {

	private final @NonNull G game;

	private final @NonNull LatencyCounter glslSpecificLatency;

	public GlslShaderDrawContext(@NonNull G game, @NonNull LatencyCounter glslSpecificLatency) {
		this.game = game;
		this.glslSpecificLatency = glslSpecificLatency;
	}

	public @NonNull G getGame() {
		return game;
	}

	public @NonNull LatencyCounter getGlslSpecificLatency() {
		return glslSpecificLatency;
	}

	public @NonNull WorldPoint2F getCameraMapPosition() {
		return game.getCamera().getMapPosition();
	}

}
