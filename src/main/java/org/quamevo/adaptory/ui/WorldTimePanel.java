/*
 * Keeps the top-right time panel's template properties in step with the game: pause state, speed
 * label, current layer, day count, clock rotation and clock tooltip. The constructor fills the
 * control properties at once, then registers for updates on every frame and for key-binding
 * changes. The frame update refreshes the time-dependent values. Key-binding changes and property
 * resets rebuild the demo flag and the overlay titles with the current key labels. Template events
 * for pausing, layer selection and speed go to the game through addEventHandlers.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.glsl.LightLevelRenderer;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.stories.BuiltinFunctions;

/**
 * Shows the time of day, the day count, the current speed of the game and the layer buttons.
 */
@NonNullByDefault
public class WorldTimePanel extends OverlapUserInterfaceDialog implements RequiresWorldUpdateOnEveryFrame,
		UserInterfaceApplication.KeyBindingsChangedCallback {

	private static final GdxLog log = GdxLog.newLog(WorldTimePanel.class);

	private final OniTestGame game;

	public static final int HEIGHT = 175;

	public WorldTimePanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
		// Fills the pause, speed and layer properties before any frame update, so the first render
		// already has them.
		updateFromControls(game.getControls());
		game.registerRequiresWorldUpdateOnEveryFrame(this);
		game.addOnKeyBindingsChangedCallback(this);
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		// After the superclass reset, the demo flag and overlay titles are put back, so a reset
		// never leaves them empty.
		super.resetProperties(properties);
		updatePropertiesFromPreferences(properties);
	}

	@Override
	public void call(UserInterfaceApplication game) {
		DirtyProperties properties = getProperties();
		updatePropertiesFromPreferences(properties);
	}

	private void updatePropertiesFromPreferences(DirtyProperties properties) {
		// The gas and circuit titles depend on OniAssetManager.isDemo(), while the light title
		// depends on LightLevelRenderer.isAvailable(). Each key label is read from the
		// preferences, translated, and put in place of %1.
		properties.put("isDemo", Boolean.valueOf(OniAssetManager.isDemo()));
		I18n i18n = game.getI18n();
		RequiringPrefs prefs = game.getPreferences();
		String gasKeyboard = i18n.tr(InputBehaviour.LAYER_GAS_PIPES.getKeyLabel(prefs));
		String lightKeyboard = i18n.tr(InputBehaviour.LAYER_LIGHT.getKeyLabel(prefs));
		String automationKeyboard = i18n.tr(InputBehaviour.LAYER_AUTOMATION.getKeyLabel(prefs));

		properties.put("gasTitle", !OniAssetManager.isDemo() ?
				i18n.tf("Gas network overlay (%1)", gasKeyboard)
				:
				i18n.tr("Gas network overlay (not available in demo)")
		);
		properties.put("lightTitle", LightLevelRenderer.isAvailable() ?
				i18n.tf("Light overlay (%1)", lightKeyboard)
				:
				i18n.tr("Light overlay (not available in demo)")
		);
		properties.put("automationTitle", !OniAssetManager.isDemo() ?
				i18n.tf("Circuit network overlay (%1)", automationKeyboard)
				:
				i18n.tr("Circuit network overlay (not available in demo)")
		);
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getTopRightArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/world-time.html");
	}

	@Override
	public String getFMODPanelName() {
		return "World time";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, game);
		css.addEventHandler("togglePaused", new Callback() {
			@Override
			public boolean call() {
				// After toggling pause, the tooltips are reset and kept hidden at the current
				// pointer position, and the screen input focus is cleared.
				game.toggleGamePaused(true);
				css.resetTooltipsAndDontDisplayAgainAtTheCurrentPoint();
				game.getScreenInputProcessor().resetFocus();
				return true;
			}
		});
		css.addEventHandler("selectLayer", new Callback() {
			@Override
			public boolean call(String value) {
				// Searches the layers one by one for a matching id. If none matches, it returns
				// false and leaves the layer unchanged.
				for (Layers layer : Layers.values()) {
					if (layer.getLayerId().equals(value)) {
						game.toggleLayer(layer);
						return true;
					}
				}
				return false;
			}
		});
		css.addEventHandler("toggleSpeed", new Callback() {
			@Override
			public boolean call(Long value) {
				// The template sends the speed as a Long, which is widened to float. Whatever
				// toggleGameSpeed returns is passed back as the handled flag.
				float v = Float.valueOf(value.longValue());
				return game.toggleGameSpeed(v);
			}
		});
	}

	private void updateFromControls(GameControls controls) {
		// Both the paused flag and its negation are published as separate properties.
		properties.put("paused", Boolean.valueOf(controls.isPaused()));
		properties.put("notPaused", Boolean.valueOf(!controls.isPaused()));
		properties.put("speed", getSpeedLabel(controls));
		properties.put("currentLayer", controls.getLayer().getLayerId());
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		// Always true, because the clock and day count must change every frame, not only while
		// visible.
		return true;
	}

	/**
	 * The sentinel -1F makes the first update build the clock tooltip.
	 */
	private float lastRoundedDayFraction = -1F;

	/** Steps per degree that the clock rotation is rounded to */
	private final static int ROUND_AMOUNT = 5;

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		updateFromControls(controls);
		properties.put("dayString", getDayAsString(world));
		float dayFraction = world.getDayFraction(game.getSimulationConfig());
		float roundedDayFraction = WorldTime.roundDownDayFractionTo15Minutes(dayFraction);
		// The tooltip is translated and formatted only when the time enters a new 15-minute step,
		// not on every frame.
		if (roundedDayFraction != lastRoundedDayFraction) {
			UntranslatedString pauseKey = InputBehaviour.PAUSE.getKeyLabel(game.getPreferences());
			I18n i18n = game.getI18n();
			String roundedTimeString = BuiltinFunctions.toDayTime(roundedDayFraction, i18n);
			properties.put("clockTooltip", i18n.tf("[%1] Pause the game (%2)",
					roundedTimeString,
					pauseKey
			));
			lastRoundedDayFraction = roundedDayFraction;
		}

		// clock rotation in degrees
		float rotationAs360 = getRoundedRotationAs360(dayFraction);
		properties.put("rotationAs360", Float.valueOf(rotationAs360));
	}

	private static float getRoundedRotationAs360(float dayFraction) {
		// For a day fraction of 0.1234: (1 - 0.1234) * 360 = 315.576, times 5 is 1577.88,
		// truncated to 1577, divided by 5 is 315.4. A fraction of 0 gives 360, not 0.
		float rotationAs360 = (1F - dayFraction) * 360F;
		int rounded = (int) (rotationAs360 * ROUND_AMOUNT);
		float roundedBack = (float) rounded / (float) ROUND_AMOUNT;
		return roundedBack;
	}

	private String getSpeedLabel(GameControls controls) {
		// Pause takes precedence, so the speed label is hidden while paused.
		if (controls.isPaused()) {
			return "paused";
		}
		return controls.getSpeedLabel();
	}

	private String getDayAsString(@Nullable WorldSnapshot world) {
		// With no world, the text is "0.0". Otherwise the game day is formatted to one decimal
		// place.
		if (world == null) {
			return "0.0";
		}
		float day = world.getGameDay(game.getSimulationConfig());
		return SafeStringFormatter.stringFormat("%.1f", Float.valueOf(day));
	}
}
