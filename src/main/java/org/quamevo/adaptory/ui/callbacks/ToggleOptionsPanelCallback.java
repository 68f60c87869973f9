/*
 * Toggles the options panel whenever its event fires.
 */
package org.quamevo.adaptory.ui.callbacks;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.ui.cssbox.Callback;

/**
 * Toggles the options panel off and on
 */
@NonNullByDefault
public class ToggleOptionsPanelCallback extends Callback {

	private final OniTestGame game;

	public ToggleOptionsPanelCallback(OniTestGame game) {
		this.game = game;
	}

	@Override
	public boolean call() {
		// Always reports the event as handled.
		game.toggleOptionsPanel(true);
		return true;
	}

}
