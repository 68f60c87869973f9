/*
 * Centres the game camera on a world point, optionally after setting a zoom level, with an int
 * overload that builds the WorldPoint; every overload returns true.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class MoveCameraToFunction {
	public static final String FUNCTION_NAME = "moveCameraTo";
	private final OniTestGame game;
	
	public MoveCameraToFunction(OniTestGame game) {
		this.game = game;
	}

	public boolean call(WorldPoint point) {
		game.centerCameraTo(point.getPosition2F());
		return true;
	}
	
	@SuppressWarnings("unused")
	public boolean call(WorldPoint point, float zoom) {
		// Zoom is set before the centring call, and the point overload then does the move.
		game.setZoomTo(zoom);
		return call(point);
	}

	@SuppressWarnings("unused")
	public boolean call(int x, int y) {
		return call(new WorldPoint(x, y));
	}
}
