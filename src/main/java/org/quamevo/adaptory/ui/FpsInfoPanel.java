/*
 * Diagnostics overlay whose visibility follows the FPS-panel preference and whose template
 * properties are filled in by outside setters. The constructor registers for preference updates
 * and applies the current preferences once, so the initial visibility already matches. Float rates
 * are truncated to ints before they are stored. The actual simulation speed is published only when
 * the enable-dev command-line option is present, which matches the enableDev flag the template
 * receives.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.HasRequiringPrefs;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;

/**
 * Optional box containing FPS and other optional diagnostic and developer information.
 */
@NonNullByDefault
public class FpsInfoPanel extends UserInterfaceDialog implements HasRequiringPrefs.PreferencesUpdatedCallback {
	
	/**
	 * Offsets applied to the top-right area; the negative horizontal value moves the panel
	 * leftwards, away from the right edge.
	 */
	private static final int OFFSET_RIGHT = -170;
	private static final int OFFSET_TOP = 50;
	
	private final OniTestGame game;
	
	public FpsInfoPanel(final OniTestGame game, final OniTestGameScene<?> scene, final DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
		game.addPreferencesUpdatedCallback(this);
		preferencesUpdated(game.requirePreferences());
	}
	
	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen) {
		return getTopRightArea(component, fullScreen).move(game, OFFSET_RIGHT, OFFSET_TOP);
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/fps-info.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "FPS info";
	}
	
	/**
	 * The flags are re-added after the superclass reset, so every reset still carries them.
	 */
	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);
		properties.put("isDemo", OniAssetManager.isDemo());
		properties.put("isBooth", OniAssetManager.isBooth());
		properties.put("enableDev", isEnableDev());
	}
	
	private static boolean isEnableDev() {
		return CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.ENABLE_DEV);
	}
	
	/**
	 * The cast truncates toward zero, so 59.9 is stored as 59; the same holds for the other rate
	 * setters.
	 */
	public void setFps(final float fps) {
		this.properties.put("fps", (int) fps);
	}
	
	public void setSlowFps(final float fps) {
		this.properties.put("slowFps", (int) fps);
	}
	
	public void setSimFps(final float fps) {
		this.properties.put("simFps", (int) fps);
	}
	
	public void setSpeed(final String speed) {
		properties.put("speed", speed);
	}
	
	public void setLoadingStatus(final String loadingStatus) {
		this.properties.put("loadingStatus", loadingStatus);
	}
	
	public void setVersion(final String version) {
		this.properties.put("version", version);
	}
	
	@Override
	public void preferencesUpdated(final RequiringPrefs prefs) {
		setVisible(prefs.isFpsPanelVisible());
	}
	
	/**
	 * Without the dev option the property is not written, so it keeps its last value or stays
	 * unset.
	 */
	public void update(final GameControls controls) {
		if (isEnableDev()) {
			final float actualSpeed = controls.getActualSpeed();
			properties.put("actualSpeed", actualSpeed);
		}
	}
}
