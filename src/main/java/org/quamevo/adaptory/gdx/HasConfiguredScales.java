package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.MassScale;
import org.quamevo.adaptory.game.TemperatureScale;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public interface HasConfiguredScales extends HasRequiringPrefs {
	/**
	 * Preferences are missing in some tests, so the scales fall back to the defaults instead of
	 * failing.
	 */
	public default MassScale getMassScale() {
		RequiringPrefs prefs = getPreferences();
		if (prefs == null) {
			// this happens from OniScrollPane in the tests
			return MassScale.getDefault();
		} else {
			return prefs.getMassScale();
		}
	}
	public default TemperatureScale getTemperatureScale() {
		RequiringPrefs prefs = getPreferences();
		if (prefs == null) {
			// this happens from OniScrollPane in the tests
			return TemperatureScale.getDefault();
		} else {
			return prefs.getTemperatureScale();
		}
	}
	public I18n getI18n();
	
	// shortcuts, not all these are used commonly
	/**
	 * Convert mass using the proper scale and configured prefs.
	 */
	public default String formatMass(double kg, int dp) {
		// Passing this lets the scale read the user's chosen unit through getMassScale or
		// getTemperatureScale.
		return MassScale.formatValue(kg, this, dp);
	}
	/**
	 * Convert temperature using the proper scale and configured prefs.
	 */
	public default String formatTemperature(double kelvin, int dp) {
		return TemperatureScale.formatValue(kelvin, this, dp);
	}
	//TODO this may not work with time remaining
	public default String formatMassPerSecond(double kgPerSecond, int dp) {
		// Formats the whole mass first, then appends a per-second suffix through the translated
		// "%1/s" pattern.
		return getI18n().tf("%1/s", formatMass(kgPerSecond, dp));
	}
}
