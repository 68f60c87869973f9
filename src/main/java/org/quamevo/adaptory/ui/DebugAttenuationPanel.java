/*
 * Debug dialog, hidden at creation, that holds three integers named red, yellow and green and lets
 * them be edited from its page. Each setter handler parses the element's text, stores it in the
 * matching field and republishes all three values into the dialog properties. A parse failure
 * raises an alert and leaves the field unchanged. The getters let other code read the current
 * values.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugAttenuationPanel extends MovableDialog {

	private static final GdxLog log = GdxLog.newLog(DebugAttenuationPanel.class);
	private final OniTestGame game;

	public DebugAttenuationPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/debug-attenuation.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Debug";
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	/**
	 * Start values. They are kept in the fields rather than in the properties, so resetProperties
	 * republishes the last edited numbers instead of restoring these.
	 */
	private int red = 5;
	private int yellow = 15;
	private int green = 25;

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		updateProperties();
	}

	/**
	 * Writes all three fields every time, not just the one that was edited, and always returns
	 * true so the handlers can return its result directly.
	 */
	private boolean updateProperties() {
		DirtyProperties properties = getProperties();
		properties.put("red", red);
		properties.put("yellow", yellow);
		properties.put("green", green);
		return true;
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("setRed", new Callback() {

			@SuppressWarnings("null")
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				// For the text "12", red becomes 12 and is republished. For "abc" or an empty
				// string, Integer.valueOf throws NumberFormatException, a RuntimeException, so the
				// catch shows its message in an alert, red keeps its old value and the handler
				// still returns true.
				try {
					String value = element.getValue();
					red = Integer.valueOf(value);
					return updateProperties();
				} catch (RuntimeException e) {
					CssBox.triggerAlert(game, e.getMessage(), "Error");
					return true;
				}
			}
		});
		css.addEventHandler("setYellow", new Callback() {

			@SuppressWarnings("null")
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				// Same parse, store and republish steps as setRed, applied to yellow.
				try {
					String value = element.getValue();
					yellow = Integer.valueOf(value);
					return updateProperties();
				} catch (RuntimeException e) {
					CssBox.triggerAlert(game, e.getMessage(), "Error");
					return true;
				}
			}
		});
		css.addEventHandler("setGreen", new Callback() {

			@SuppressWarnings("null")
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				// Same steps again for green; a failed parse leaves green untouched.
				try {
					String value = element.getValue();
					green = Integer.valueOf(value);
					return updateProperties();
				} catch (RuntimeException e) {
					CssBox.triggerAlert(game, e.getMessage(), "Error");
					return true;
				}
			}
		});
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getTopLeftAreaBelowTopLeftPanel(component, fullScreen);
	}

	public int getRed() {
		return red;
	}

	public int getYellow() {
		return yellow;
	}

	public int getGreen() {
		return green;
	}

}
