/*
 * Credits dialog for the main menu, created hidden and opened on demand. It adds a handler that
 * opens the license report through the main menu scene's dialog manager. On each property reset it
 * also publishes the year to display.
 */
package org.quamevo.adaptory.ui;

import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogOrder;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/**
 * The credits panel visible from the main menu. See {@link MainMenuScene}.
 */
@NonNullByDefault
public class CreditsPanel extends ModalDialog {
	private final OniTestGame game;

	public CreditsPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainMenuDialogOrder.CREDITS);
		this.game = game;
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/credits.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Credits";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, this.game);
		css.addEventHandler("toggleLicenseReportPanel", new Callback() {

			@Override
			public boolean call() {
				// The cast requires the current scene to be a MainMenuScene when the handler
				// fires; from any other scene it throws ClassCastException.
				MainMenuScene scene = (MainMenuScene) CreditsPanel.this.game.requireCurrentScene();
				scene.requireDialogManager().getLicenseReport().toggleVisible(true);
				return true;
			}
		});
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		// Uses the clock's year but never less than the literal floor, so a device clock set too
		// early still shows the floor year, while a later year passes through unchanged.
		properties.put("currentYear", Integer.valueOf(Math.max(2025, OffsetDateTime.now().getYear())));
	}

}
