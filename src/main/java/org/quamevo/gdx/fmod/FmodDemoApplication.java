/*
 * Runs a small debug application that drives FMOD playback. The first rendered frame sets up the
 * UI and input and starts the car engine event with an RPM parameter of 2400. Every frame then
 * draws the UI and an FPS label and ends by calling update() on the player. Every hundredth frame
 * fires a UI event from a new thread.
 */
package org.quamevo.gdx.fmod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class FmodDemoApplication extends DebugApplication {
	private final FMODPlayer fmod;
	
	public FmodDemoApplication(GameControls controls, FMODStudioSystem fmod) {
		super(controls, fmod);
		
		// Taken from the superclass, because the constructor argument is a studio system rather
		// than a player.
		this.fmod = getFMODPlayer();
	}

	@Override
	public float getTileWidth() {
		return 0;
	}

	@Override
	public float getTileHeight() {
		return 0;
	}

	private boolean ui = false;

	private int step = 0;

	@Override
	protected void renderStep() {
		// Runs once: the flag flips on the first frame, so the engine event is started a single
		// time.
		if (!ui) {
			resetUserInterfaces();
			ui = true;
			
			resetInputMultiplexer();

			ActiveEventInstance callback = fmod.startInstance("event:/Vehicles/Car Engine", Vector3.Zero, false, 
				RequiringHashMap.<String, Float>of("RPM", 2400f), true);
			System.out.println("started " + callback);
		}
		
		
		rerenderBufferedComponents();
		beginBatch();
		
		BetterBatch betterBatch = new BetterBatch(this, requireBatch());
		renderUserInterfaces(betterBatch);
		
		String devModeLabel = "";
		if (getControls().isDevMode()) {
			devModeLabel = "[dev mode] ";
		}
		String message = SafeStringFormatter.stringFormat("%sFPS=%d", devModeLabel, Gdx.graphics.getFramesPerSecond());
		FontLayout font = getFontMedium();
		float width = font.getWidth(message);
		float height = font.getHeight(message);
		// Anchors the label 10 units in from the right edge and one text height below the viewport
		// height.
		CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10f, getViewportHeight() - height);
		font.draw(betterBatch, Color.WHITE, message, point);
		
		endBatch();
		
		step++;
		// The step is counted after drawing, so frames 100, 200 and so on each trigger the event,
		// and its start call runs off the render thread.
		if (step % 100 == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					fmod.start("event:/UI/D3", Vector3.Zero, false, RequiringHashMap.<String, Float>emptyMap(), false);
					System.out.println("d3");
				}
			}).start();
		}
		
		// Advances the player once per rendered frame, after any start call made earlier in the
		// same frame.
		fmod.update();
	}

}
