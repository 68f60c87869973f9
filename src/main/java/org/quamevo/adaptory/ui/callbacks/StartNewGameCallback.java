/*
 * Starts a new game through the shared background start path. A factory chooses the quick-start
 * subclass when running as a booth build.
 */
package org.quamevo.adaptory.ui.callbacks;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;

/**
 * Starts a new game.
 */
@NonNullByDefault
public class StartNewGameCallback extends AbstractGameStartStopCallback {

	public static final String CALLBACK_NAME = "startNewGame";

	public StartNewGameCallback(OniTestGame game) {
		super(game);
	}

	@Override
	public String getTaskName() {
		return "Start new game";
	}

	@Override
	public void doStart(OniTestGame game, GameStarterAndStopper starter, SubMonitor progress) throws IOException {
		// Runs on the worker thread once the previous game has stopped.
		starter.start(GameStarterState.NEW_GAME, progress);
	}

	/**
	 * {@link #CALLBACK_NAME} (choose the right class for the name)
	 *
	 * @see StartNewGameCallback
	 * @see QuickStartNewGameCallback
	 */
	public static AbstractGameStartStopCallback createStartNewGameCallback(OniTestGame game) {
		// A booth build gets QuickStartNewGameCallback, which also queues the quick-start world
		// action. Any other build gets the plain new-game start.
		if (OniAssetManager.isBooth()) {
			return new QuickStartNewGameCallback(game);
		}
		return new StartNewGameCallback(game);
	}
}
