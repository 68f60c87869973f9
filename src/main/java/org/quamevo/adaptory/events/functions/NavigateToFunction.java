/*
 * Opens the in-game database panel on a page, but only while the main scene is the current scene;
 * otherwise it throws IllegalStateException without touching any dialog.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.ui.InGameDatabasePanel;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class NavigateToFunction {
	public static final String FUNCTION_NAME = "navigateTo";
	private final OniTestGame game;

	public NavigateToFunction(OniTestGame game) {
		this.game = game;
	}
	
	public boolean call(String pageId) {
		MainScene mainScene = game.getMainScene();
		OniTestGameScene<?> currentScene = game.requireCurrentScene();
		
		if (!currentScene.equals(mainScene)) {
			throw new IllegalStateException(SafeStringFormatter.sf("unexpected scene %s", currentScene));
		}
		
		InGameDatabasePanel dialog = mainScene.requireDialogManager().getInGameDatabase();
		// Navigation happens before the panel is made visible, so the requested page is set when
		// it appears; the method returns true whenever it does not throw.
		dialog.navigateTo(pageId);
		dialog.setVisible(true, true);
		return true;
	}
}
