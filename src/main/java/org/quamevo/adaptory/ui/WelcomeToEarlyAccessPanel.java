/*
 * Welcome dialog variant for non-demo builds, loading ui/welcome-to-early-access.html. It opens at
 * start only outside demo and booth builds, and only while the game reports its welcome window as
 * not yet shown.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogOrder;

@NonNullByDefault
public class WelcomeToEarlyAccessPanel extends WelcomeToGamePanel {
	public WelcomeToEarlyAccessPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainMenuDialogOrder.WELCOME_TO_EARLY_ACCESS);
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/welcome-to-early-access.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Welcome to early access";
	}

	@Override
	protected boolean isWelcomePanelShownAtStart(OniTestGame game) {
		return isWelcomeToEarlyAccessPanelShownAtStart(game);
	}

	public static final boolean isWelcomeToEarlyAccessPanelShownAtStart(OniTestGame game) {
		// Example: a demo build returns false here whatever the welcome-window state, so only the
		// demo panel can open at start.
		return !OniAssetManager.isDemo() && !OniAssetManager.isBooth() && !game.hasWelcomeWindowBeenShown();
	}
	
	/**
	 * Static per-class flag, independent of the demo panel's; it keeps the panel from opening
	 * again within one process run.
	 */
	private static boolean panelShownBefore = false;

	@Override
	protected boolean hasWelcomePanelBeenShownBefore() {
		return panelShownBefore;
	}

	@Override
	public void setWelcomePanelBeenShownBefore(boolean shown) {
		panelShownBefore = shown;
	}
}
