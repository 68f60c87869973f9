/*
 * Stops any running game and starts the startup game through the shared background start path,
 * then switches to the startup scene.
 */
package org.quamevo.adaptory.ui.callbacks;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.gdx.OniTestGame;

/**
 * Starts the startup game and switches to the startup scene.
 */
@NonNullByDefault
public class GoToStartupSceneCallback extends AbstractGameStartStopCallback {

	public static final String CALLBACK_NAME = "goToStartupScene";

	public GoToStartupSceneCallback(OniTestGame game) {
		super(game);
	}

	@Override
	public String getTaskName() {
		return "Starting up";
	}

	/** Start the startup scene! */
	@Override
	public void doStart(OniTestGame game, GameStarterAndStopper starter, SubMonitor progress) throws IOException {
		// Runs on the worker thread after the previous game has stopped. The scene switch happens
		// only if start returns without throwing.
		starter.start(GameStarterState.STARTUP_GAME, progress);
		game.switchToStartupScene();
	}
}
