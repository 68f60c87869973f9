package org.quamevo.gdx.i18n;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Notified when the locale changes.
 */
@NonNullByDefault
public interface LocaleChangedCallback {
	/**
	 * @param newLocale
	 */
	public void onLocaleChanged(Locale newLocale);
}
