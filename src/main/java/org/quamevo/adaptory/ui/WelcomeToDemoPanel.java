/*
 * Welcome dialog variant for demo builds, loading ui/welcome-to-demo.html in the WELCOME_TO_DEMO
 * order; it opens at start only when the asset manager reports a demo.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogOrder;

@NonNullByDefault
public class WelcomeToDemoPanel extends WelcomeToGamePanel {
	public WelcomeToDemoPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainMenuDialogOrder.WELCOME_TO_DEMO);
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/welcome-to-demo.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Welcome to demo";
	}
	@Override
	protected boolean isWelcomePanelShownAtStart(OniTestGame game) {
		return isWelcomeToDemoPanelShownAtStart(game);
	}

	public static final boolean isWelcomeToDemoPanelShownAtStart(OniTestGame game) {
		return OniAssetManager.isDemo();
	}
	
	/**
	 * Static, so every instance of this class shares it for the life of the process, apart from
	 * the early-access panel's flag. The base constructor sets it after deciding visibility, so
	 * only the first instance can open.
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
