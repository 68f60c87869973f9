package org.quamevo.adaptory.ui.callbacks;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;

/**
 * Starts a new game like {@link StartNewGameCallback} and additionally queues the quick start world action.
 */
@NonNullByDefault
public class QuickStartNewGameCallback extends StartNewGameCallback {

	public QuickStartNewGameCallback(OniTestGame game) {
		super(game);
	}

	@Override
	public void doStart(OniTestGame game, GameStarterAndStopper starter, SubMonitor progress) throws IOException {
		// Queued on the start thread once the previous game has stopped, so the new world applies
		// it first, before its game events run while that world is still in INIT.
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.QUICK_START_NEW_GAME));
		super.doStart(game, starter, progress);
	}
}
