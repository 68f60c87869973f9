package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;

@NonNullByDefault
public interface HasRequiringPrefs {
	/**
	 * Get the preferences. Note that this will be null in some tests. <b>Please use getHorizontalOffsetTo16By9() and
	 * avoid using this when you can!</b>
	 */
	@Nullable
	RequiringPrefs getPreferences();

	/**
	 * require {@link #getPreferences()}.
	 */
	public default RequiringPrefs requirePreferences() {
		// Throws when preferences are absent, as they are in some tests; use hasPreferences first
		// where that can happen.
		return NullUtils.requireNonNull(getPreferences());
	}

	public default boolean hasPreferences() {
		return getPreferences() != null;
	}

	/**
	 * When {@link RequiringPrefs} is updated with new data, invoke this if there's anything this class wants to
	 * recalculate.
	 */
	void applyAnyChangesFromPreferences();

	void addPreferencesUpdatedCallback(PreferencesUpdatedCallback callback);

	public interface PreferencesUpdatedCallback {
		public void preferencesUpdated(RequiringPrefs prefs);
	}
	
	/**
	 * This is a special case function that allows us to do a bit of hinky stuff with the preferences manager to
	 * support asking what the horizontalOffsetTo16By9 should currently be.
	 */
	public default float getHorizontalOffsetTo16By9() {
		@Nullable
		RequiringPrefs prefs = getPreferences();
		if (prefs == null) {
			// With no preferences, as in some tests, there is no offset, so 0 is returned.
			return 0;
		} else {
			return prefs.get(RequiringPrefs.PreferenceKeyFloat.HORIZONTAL_OFFSET_TO_16_9);
		}
	}
	
	/**
	 * <p>
	 * Input -> List of behaviours.
	 * </p>
	 * <p>
	 * This is also a bit of hinky stuff just so I can trace inputs.
	 * </p>
	 */
	public default RequiringList<InputCombination> getCustomAndDefaultInputsFor(InputBehaviour behaviour) {
		// Needs preferences, so this fails in tests that run without them; the list holds both
		// custom and default bindings for the behaviour.
		return requirePreferences().internalGetKeyBindings().getCustomAndDefaultInputsFor(behaviour);
	}
}
