/*
 * Toggles visibility of the research dialog in the main scene's dialog manager, passing true to
 * toggleVisible, and always reports success by returning true.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;

@NonNullByDefault
public class ToggleResearchPanelFunction {
	public static final String FUNCTION_NAME = "toggleResearchPanel";
	private final OniTestGame game;

	public ToggleResearchPanelFunction(OniTestGame game) {
		this.game = game;
	}

	public boolean call() {
		game.getMainScene().requireDialogManager().getResearch().toggleVisible(true);
		return true;
	}
}
