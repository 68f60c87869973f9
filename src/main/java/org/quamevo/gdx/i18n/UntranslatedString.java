package org.quamevo.gdx.i18n;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.HtmlI18nReparser;

/**
 * This UntranslatedString is often used in code right next to a call to
 * {@link I18n#tr(UntranslatedString)}
 *
 */

@NonNullByDefault
public class UntranslatedString {
	private final String english;

	@Deprecated
	public UntranslatedString(String english) {
		// Interned so equal English strings share one instance; equality still compares contents.
		this.english = NullUtils.expectNonNull(english.intern());
	}

	public static UntranslatedString valueOf(String english) {
		// Whitespace is collapsed so that keys written across several source lines match their .po
		// entries.
		return new UntranslatedString(HtmlI18nReparser.collapseWhitespaceExceptStoryStrings(english));
	}

	public static UntranslatedString testValueOf(String english) {
		return valueOf(english);
	}

	public String getEnglish() {
		return english;
	}

	@Deprecated // oops, this might not be translated yet! use `tr(this)` instead
	@Override
	public String toString() {
		return SafeStringFormatter.sf("UntranslatedString [%s]", english);
	}

	@Override
	public int hashCode() {
		return english.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UntranslatedString other = (UntranslatedString) obj;
		return english.equals(other.english);
	}

	/**
	 * Prefix produced by toString(), for spotting untranslated text that leaked into output.
	 */
	public static final String TO_STRING_START = SafeStringFormatter.sf("%s [",
			UntranslatedString.class.getSimpleName());

	/**
	 * Compares two untranslated strings alphabetically by translation. this is
	 * required since {@link UntranslatedString} do not have a direct comparison
	 * function that sorts meaningfully
	 */
	public static int compare(UntranslatedString a, UntranslatedString b, I18n i18n) {
		String tr1 = i18n.tr(a);
		String tr2 = i18n.tr(b);
		// Case is ignored so capitalized and lowercase translations sort together; the order
		// depends on the current locale's translations.
		return tr1.compareToIgnoreCase(tr2);
	}
}
