package org.quamevo.gdx.i18n;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;

/**
 * Implemented by things which have untranslated strings, grouped by key.
 */
@NonNullByDefault
public interface InstanceWithUntranslatedStrings {
	/**
	 * Each key maps to the list of untranslated strings grouped under it.
	 */
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings();
}
