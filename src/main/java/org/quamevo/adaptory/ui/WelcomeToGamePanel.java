/*
 * Modal welcome dialog base whose subclasses supply the markup, whether to open at start, and a
 * static shown-once flag. The constructor seeds the dataCollection checkbox and the displayed flag
 * from preferences, decides visibility, and then marks the panel as shown. The updatePreferences
 * event writes the choice back to preferences and asks the game to apply it.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.RequiringPrefs.PreferenceKeyBoolean;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class WelcomeToGamePanel extends ModalDialog {
	private static final GdxLog log = GdxLog.newLog(WelcomeToGamePanel.class);
	private final OniTestGame game;

	public WelcomeToGamePanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum zindex) {
		super(game, scene, zindex);
		setPadding(0);
		this.game = game;
		RequiringPrefs prefs = game.requirePreferences();
		boolean dataCollection;
		// Once the welcome window has been shown, the checkbox follows stored preferences and is
		// ticked only if both sending preferences are allowed; before that it defaults to ticked.
		if (game.hasWelcomeWindowBeenShown()) {
			dataCollection = prefs.isAllowedToSendMixpanel() && prefs.isAllowedToSendRollbar();
		} else {
			dataCollection = true;
		}
		properties.put("dataCollection", Boolean.valueOf(dataCollection));
		updateDisplayedWelcomeDataCollection();
		
		// Visibility is decided before the shown flag is set, so the first instance can open and
		// every later one of the same subclass starts hidden.
		boolean visible = isWelcomePanelShownAtStart(game) && !hasWelcomePanelBeenShownBefore();
		setVisible(visible);
		setWelcomePanelBeenShownBefore(true);
	}
	
	protected abstract boolean isWelcomePanelShownAtStart(OniTestGame game);
	protected abstract boolean hasWelcomePanelBeenShownBefore();
	public abstract void setWelcomePanelBeenShownBefore(boolean shown);

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		OniTestGame game = (OniTestGame) application;
		super.addEventHandlers(css, game);
		css.addEventHandler("updatePreferences", new Callback() {
			@Override
			public boolean call() {
				// dataCollection covers both Mixpanel and Rollbar.
				boolean b = properties.requireBoolean("dataCollection");
				RequiringPrefs prefs = game.requirePreferences();
				// The same value goes to both preferences, so a later constructor finds them in
				// agreement.
				prefs.put(PreferenceKeyBoolean.ALLOWED_TO_SEND_MIXPANEL, b);
				prefs.put(PreferenceKeyBoolean.ALLOWED_TO_SEND_ROLLBAR, b);
				// Remember that the data collection choice has been displayed.
				prefs.put(PreferenceKeyBoolean.DISPLAYED_WELCOME_DATA_COLLECTION, true);
				log.info("changed dataCollection preference to %s", Boolean.valueOf(b));
				// Called after all three writes, so the game sees the complete new state.
				game.applyAnyChangesFromPreferences();
				return true;
			}
		});
	}

	protected void updateDisplayedWelcomeDataCollection() {
		RequiringPrefs prefs = game.requirePreferences();
		properties.put("displayedWelcomeDataCollection", Boolean.valueOf(prefs.get(PreferenceKeyBoolean.DISPLAYED_WELCOME_DATA_COLLECTION)));
	}
}
