/*
 * Makes the current scene's leave-demo panel visible. The work is queued as a pending runnable, so
 * the scene is looked up when the runnable runs, not when the event fires.
 */
package org.quamevo.adaptory.ui.callbacks;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.ui.LeaveDemoPanel;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;

/**
 * Shows the leave-demo panel of the current scene.
 */
@NonNullByDefault
public class ShowLeaveDemoPanelCallback extends Callback {

	private final OniTestGame game;

	public ShowLeaveDemoPanelCallback(OniTestGame game) {
		this.game = game;
	}

	@Override
	public boolean call() {
		// Returns true as soon as the work is queued. A scene without the panel makes the queued
		// runnable throw later, not this method.
		game.addPendingRunnable(0, new Runnable() {
			@Override
			public void run() {
				OniTestGameScene<?> scene = game.requireCurrentScene();
				LeaveDemoPanel panel = getDemoPanelFrom(scene);
				panel.setVisible(true, true);
			}
		});
		return true;
	}

	@Override
	public boolean call(SafeInteractiveElementReference e) {
		return call();
	}

	/**
	 * @throws IllegalArgumentException if not in a scene that has the demo panel
	 */
	protected LeaveDemoPanel getDemoPanelFrom(OniTestGameScene<?> currentScene) {
		// Only MainMenuScene and MainScene are accepted, and each gets the panel from its own
		// dialog manager.
		if (currentScene instanceof MainMenuScene) {
			MainMenuScene mainMenuScene = (MainMenuScene) currentScene;
			return mainMenuScene.requireDialogManager().getLeaveDemo();
		}
		if (currentScene instanceof MainScene) {
			MainScene mainScene = (MainScene) currentScene;
			return mainScene.requireDialogManager().getLeaveDemo();
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("no leaveDemoPanel in %s", currentScene));
	}
}
