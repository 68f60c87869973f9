package org.quamevo.pseudolocalize;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Pseudo-localization steps: text that is longer, accented and bracketed shows untranslated,
 * clipped and badly encoded strings without a real translation.
 */
@NonNullByDefault
public class Pseudolocalizer {
	/**
	 * Both cases are listed so capital vowels double too, and 'y' counts as a vowel here.
	 */
	private static final String VOWELS = "aeiouyAEIOUY";

	/**
	 * Doubles every vowel, which makes English text about a third longer, like many translations.
	 */
	public static String lengthen(final String text) {
		// The capacity is only a guess. For example, "hello" becomes "heelloo", which is seven
		// chars, and the builder grows if more room is needed.
		final StringBuilder result = new StringBuilder(text.length() * 3 / 2);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			result.append(c);
			if (VOWELS.indexOf(c) >= 0) {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Replaces every character found in the map with its look-alike.
	 */
	public static String addAccents(final String text, final Map<Character, Character> accents) {
		final StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			// Characters without an entry are kept. Each UTF-16 char is looked up on its own.
			result.append(accents.getOrDefault(c, c).charValue());
		}
		return result.toString();
	}

	/**
	 * Brackets show where a string starts and ends, so a clipped or joined string stands out.
	 */
	public static String addBrackets(final String text) {
		return "[" + text + "]";
	}
}
