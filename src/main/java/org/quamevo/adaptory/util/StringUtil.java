package org.quamevo.adaptory.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * String helpers that behave the same on every host: case changes use Locale.ROOT, so a Turkish
 * system locale cannot turn "i" into a dotless capital.
 */
@NonNullByDefault
public class StringUtil {

	private StringUtil() {
	}

	public static String lowercase(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	public static String uppercase(String s) {
		return s.toUpperCase(Locale.ROOT);
	}

	/**
	 * Upper-cases the first character and leaves the rest alone: "fire PIT" gives "Fire PIT".
	 */
	public static String upcaseFirst(String s) {
		if (s.isEmpty()) {
			return s;
		}
		// One char can upper-case to several, so "ßx" gives "SSx". A leading surrogate pair is
		// left unchanged, since its first half is upper-cased alone.
		return uppercase(s.substring(0, 1)) + s.substring(1);
	}

	/**
	 * Lower-cases the first character and leaves the rest alone: "Colony" gives "colony".
	 */
	public static String downcaseFirst(String s) {
		if (s.isEmpty()) {
			return s;
		}
		return lowercase(s.substring(0, 1)) + s.substring(1);
	}

	/**
	 * Upper-cases the first character and lower-cases the rest: "fire PIT" gives "Fire pit".
	 */
	public static String capitalize(String s) {
		return upcaseFirst(lowercase(s));
	}

	/**
	 * capitalize applied to every space-separated word: "fire PIT" gives "Fire Pit".
	 */
	public static String capitalizeEach(String s) {
		return upcaseFirstEach(lowercase(s));
	}

	/**
	 * upcaseFirst applied to every space-separated word: "fire PIT" gives "Fire PIT".
	 */
	public static String upcaseFirstEach(String s) {
		StringBuilder result = new StringBuilder(s.length());
		boolean startOfWord = true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Here too the output can grow, so its length may differ from s.length().
			result.append(startOfWord ? uppercase(String.valueOf(c)) : String.valueOf(c));
			// Only a space starts a word. "fire-pit" gives "Fire-pit", and a tab does not count.
			startOfWord = (c == ' ');
		}
		return result.toString();
	}

	/**
	 * Removes each separator and upper-cases the character after it; other characters keep their
	 * case.
	 */
	private static String toCamelCase(String s, char separator) {
		StringBuilder result = new StringBuilder(s.length());
		boolean upcaseNext = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Separators are dropped wherever they appear: "_a" gives "A", "a__b" gives "aB" and
			// "a_" gives "a".
			if (c == separator) {
				upcaseNext = true;
			} else if (upcaseNext) {
				result.append(uppercase(String.valueOf(c)));
				upcaseNext = false;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * From snake case: "walking_speed" gives "walkingSpeed".
	 */
	public static String toCamelCase(String s) {
		return toCamelCase(s, '_');
	}

	/**
	 * "fire-pit" gives "firePit".
	 */
	public static String toCamelCaseFromHyphenCase(String s) {
		return toCamelCase(s, '-');
	}

	/**
	 * From camel case: "firePit" gives "fire_pit". An upper-case first character gets no
	 * underscore before it.
	 */
	public static String toSnakeCase(String s) {
		StringBuilder result = new StringBuilder(s.length() + 4);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Every upper-case letter gets its own underscore, so "HTTPCode" gives "h_t_t_p_code".
			if (Character.isUpperCase(c) && i > 0) {
				result.append('_');
			}
			result.append(c);
		}
		return lowercase(result.toString());
	}

	/**
	 * "fire_pit" gives "fire pit"; runs of underscores and underscores at either end leave no
	 * extra spaces.
	 */
	public static String toHumanFromSnakeCase(String s) {
		StringBuilder result = new StringBuilder(s.length());
		// split drops trailing empty strings and the check below drops the rest, so "_a__b_" gives
		// "a b".
		for (String word : s.split("_")) {
			if (!word.isEmpty()) {
				if (result.length() > 0) {
					result.append(' ');
				}
				result.append(word);
			}
		}
		return result.toString();
	}

	/**
	 * "move_to" gives "move to".
	 */
	public static String toSpaceCaseFromSnakeCase(String s) {
		return s.replace('_', ' ');
	}

	/**
	 * "power-plant" gives "power plant".
	 */
	public static String toSpaceCaseFromHyphenCase(String s) {
		return s.replace('-', ' ');
	}

	/**
	 * "power-plant" gives "Power Plant".
	 */
	public static String toCapitalizedSpaceCaseFromHyphenCase(String s) {
		return upcaseFirstEach(toSpaceCaseFromHyphenCase(s));
	}

	/**
	 * "camera_zoom_in" gives "camera-zoom-in".
	 */
	public static String toHyphenCaseFromSnakeCase(String s) {
		return s.replace('_', '-');
	}

	/**
	 * Like substring, but indexes are clamped into the string, and an end before the start gives
	 * an empty string instead of throwing.
	 */
	public static String safeSubstring(String s, int start, int end) {
		// Start is clamped into [0, length], then end into [from, length]. For example, ("abc",
		// -2, 10) gives "abc" and ("abc", 2, 1) gives "".
		int from = Math.max(0, Math.min(start, s.length()));
		int to = Math.max(from, Math.min(end, s.length()));
		return s.substring(from, to);
	}

	public static String safeSubstring(String s, int start) {
		return safeSubstring(s, start, s.length());
	}

	/**
	 * Cuts the string to at most length characters; nothing is appended to show the cut.
	 */
	public static String trimTo(String s, int length) {
		return safeSubstring(s, 0, length);
	}

	/**
	 * Escapes the characters that are special in HTML text and in quoted attributes.
	 */
	public static String escape(String s) {
		StringBuilder result = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&#39;");
				break;
			default:
				result.append(c);
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Percent-encodes every character outside the unreserved URI set, taking UTF-8 bytes; a space
	 * becomes %20.
	 */
	public static String percentEncode(String s) {
		// URLEncoder does form encoding: it writes a space as '+', leaves '*' alone and encodes
		// '~'. The replaces turn this into URI percent-encoding. A literal '+' has already become
		// %2B, so it is not touched.
		return URLEncoder.encode(s, StandardCharsets.UTF_8)
				.replace("+", "%20")
				.replace("*", "%2A")
				.replace("%7E", "~");
	}

	/**
	 * Number of non-overlapping occurrences of part in s.
	 */
	public static int count(String s, String part) {
		if (part.isEmpty()) {
			throw new IllegalArgumentException("cannot count empty strings");
		}
		int result = 0;
		int index = s.indexOf(part);
		while (index != -1) {
			result++;
			// The search resumes after the whole match, so counting "aa" in "aaaa" gives 2, not 3.
			index = s.indexOf(part, index + part.length());
		}
		return result;
	}

	/**
	 * A count of zero or less gives an empty string.
	 */
	public static String repeat(String s, int count) {
		return s.repeat(Math.max(0, count));
	}

	public static String reverse(String s) {
		// StringBuilder.reverse keeps surrogate pairs in order, so characters outside the BMP
		// survive.
		return new StringBuilder(s).reverse().toString();
	}

	/**
	 * True when the string would draw nothing: it is empty or holds only whitespace and control
	 * characters.
	 */
	public static boolean isNonPrintable(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// isSpaceChar also catches the no-break space, which isWhitespace rejects.
			if (!Character.isWhitespace(c) && !Character.isSpaceChar(c) && !Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when Integer.valueOf would accept the string.
	 */
	public static boolean isInteger(String s) {
		try {
			// A leading sign is accepted. Values outside the int range, such as "2147483648", give
			// false.
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True when Double.valueOf would accept the string.
	 */
	public static boolean isDouble(String s) {
		try {
			// Also accepts "NaN", "Infinity", exponents such as "1e3", a type suffix such as "1d",
			// and surrounding whitespace.
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The identity hash in hex, as Object.toString prints it after the '@'.
	 */
	public static String hexCode(Object o) {
		// Uses the identity hash, so an overridden hashCode does not change it. Different objects
		// can share a value.
		return Integer.toHexString(System.identityHashCode(o));
	}

	/**
	 * Applies Crockford's decoding aliases in either case: O becomes 0, I and L become 1, and
	 * hyphens are dropped. Other characters are kept as they are.
	 */
	public static String normaliseBase32Crockford(String s) {
		StringBuilder result = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case 'O':
			case 'o':
				result.append('0');
				break;
			case 'I':
			case 'i':
			case 'L':
			case 'l':
				result.append('1');
				break;
			case '-':
				break;
			default:
				result.append(c);
				break;
			}
		}
		return result.toString();
	}

}
