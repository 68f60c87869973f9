package org.quamevo.adaptory.ui.callbacks;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniTestGame;

/**
 * Starts a new game like {@link StartNewGameCallback} and additionally queues the quick start world action.
 */
@NonNullByDefault
public class QuickStartNewGameCallback extends StartNewGameCallback {

	private final OniTestGame game;

	public QuickStartNewGameCallback(OniTestGame game) {
		super(game);
		this.game = game;
	}

	@Override
	public boolean call() {
		boolean b = super.call();
		// The quick start action is queued right after the start thread is launched, so it waits
		// in the pending actions while the game loads.
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.QUICK_START_NEW_GAME));
		return b;
	}
}
