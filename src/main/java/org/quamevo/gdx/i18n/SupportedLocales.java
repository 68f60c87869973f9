/*
 * Maps the locale keys en, fr and en_XA to Locale values and throws for any other key. Matching is
 * case-sensitive.
 */
package org.quamevo.gdx.i18n;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class SupportedLocales {
	public static final Locale ENGLISH = getLocale("en");
	public static final Locale FRENCH = getLocale("fr");
	/**
	 * ENGLISH and FRENCH are initialized before this field, which works only because their keys
	 * never read it.
	 */
	public static final Locale PSEUDO_LOCALE = new Locale("en", "xa");

	public static Locale getLocale(String localeKey) {
		switch (localeKey) {
		case "en":
			return NullUtils.requireNonNull(Locale.ENGLISH);
		case "fr":
			return NullUtils.requireNonNull(Locale.FRENCH);
		case "en_XA":
			return PSEUDO_LOCALE;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown localeKey '%s'", localeKey));
		}
	}
}
