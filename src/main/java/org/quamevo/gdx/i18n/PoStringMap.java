package org.quamevo.gdx.i18n;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;

/**
 * A lookup table for .po files.
 */
public class PoStringMap extends RequiringHashMap<@NonNull String, @NonNull String> {

	private static final long serialVersionUID = 1L;

	public static class InvalidPoFormatException extends IllegalArgumentException {

		private static final long serialVersionUID = 1L;

		public InvalidPoFormatException(String message) {
			super(message);
		}

	}

	public PoStringMap(PoStringMap source) {
		super(source);
	}

	/**
	 * Parses the contents of a {@code .po} file. Throws an exception if the
	 * {@code .po} is invalid, or there are no translations.
	 * 
	 * Keys and values are trimmed, so trailing spaces are lost.
	 */
	public PoStringMap(String source) {
		// Splits only on \n. With \r\n files the \r stays on each line, and trim() removes it
		// later.
		String[] bits = source.split(Pattern.quote("\n"));
		for (int i = 0; i < bits.length; i++) {
			if (bits[i].trim().isEmpty()) {
				// skip blank lines
			} else {
				// Checks the first character before trimming, so any line that starts with a space
				// is skipped as an indented line.
				char firstChar = bits[i].charAt(0);
				if (firstChar == '#' // comment
						|| firstChar == ' ' // indented line
				) {
					continue;
				}
				// Splits into at most two parts, so the quoted value can hold spaces: msgid "a b"
				// gives ["msgid", "\"a b\""].
				String[] keys = bits[i].trim().split(" ", 2);

				if (keys.length == 1) {
					throw new InvalidPoFormatException(SafeStringFormatter
							.stringFormat("invalid .po key '%s' on line %s", bits[i], i));
				}
				if (keys[0].equals("msgid")) {
					// msgid {"<only one of these>"}
					// msgstr {"<and only one of these>"}
				} else if (keys[0].equals("msgstr")) {
					// a msgstr is only valid directly after a msgid
					throw new InvalidPoFormatException(SafeStringFormatter.stringFormat("did not expect %s on line %s",
							keys[0], i));
				} else {
					throw new InvalidPoFormatException(SafeStringFormatter.stringFormat("unknown key %s on line %s",
							keys[0], i));
				}
				// Reads the next line directly as msgstr, so a comment or blank line between them
				// is an error. A msgid on the last line throws ArrayIndexOutOfBoundsException.
				String[] nextLine = bits[i + 1].trim().split(" ", 2);

				if (nextLine.length != 2) {
					throw new InvalidPoFormatException(
							SafeStringFormatter.stringFormat("invalid msgstr '%s' following msgid on line %s",
									bits[i + 1], i));
				}
				if (!nextLine[0].equals("msgstr")) {
					throw new InvalidPoFormatException(
							SafeStringFormatter.stringFormat("expected msgstr after msgid on line %s, but got %s", i,
									nextLine[0]));
				}
				// putUnique rejects a duplicate msgid.
				putUnique(stripQuotes(keys[1]), stripQuotes(nextLine[1]));

				i++; // msgstr had been read
			}
		}
		// An input with no pairs, including an empty file, is rejected rather than returning an
		// empty map.
		if (isEmpty()) {
			throw new InvalidPoFormatException(SafeStringFormatter.stringFormat(
					"expected at least one translation pair, but got %s from %s lines", this.size(), bits.length));
		}
	}

	public static @NonNull String stripQuotes(String s) {
		if (s.startsWith("\"") && s.endsWith("\"")) {
			// Removes one pair of surrounding quotes only when both are there, for example
			// "\"hi\"" becomes "hi".
			s = StringUtil.safeSubstring(s, 1, s.length() - 1);
		}
		// Unescapes only \" and \n; other escapes such as \t are left as literal text.
		return NullUtils.expectNonNull(s.replace("\\\"", "\"").replace("\\n", "\n"));
	}

}
