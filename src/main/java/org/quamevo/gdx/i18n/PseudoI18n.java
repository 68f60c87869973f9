/*
 * Stands in for real translations by returning pseudo-localized English. Every lookup is answered
 * on the spot, so the loading hooks do nothing and every key counts as present. tr and tf split
 * the text on tags and format specifiers, then lengthen and accent only the text between them. The
 * whole result is wrapped in brackets once. The accent table is built once when the class loads
 * and is passed to the pseudolocalizer for each piece.
 */
package org.quamevo.gdx.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.pseudolocalize.Pseudolocalizer;

@NonNullByDefault
public class PseudoI18n extends I18n {
	private static final GdxLog log = GdxLog.newLog(PseudoI18n.class);

	protected PseudoI18n(GameControls controls, OniAssetManager assetManager) {
		super(controls, assetManager);
	}

	@Override
	public boolean isLoaded() {
		// No file backs this instance, so it is ready from construction and blockUntilLoaded never
		// has to wait.
		return true;
	}

	@Override
	public void blockUntilLoaded() {
		// do nothing
	}

	@Override
	public void possiblyReload() {
		// always loaded
	}

	/**
	 *
	 * @param english
	 *            raw string
	 * @return the pseudo-localized string, wrapped in brackets
	 */
	@Override
	public String tr(String english) {
		return Pseudolocalizer.addBrackets(//
				pseudolocalizeWithoutTags(english));
	}

	/**
	 * <p>
	 * Parses out any HTML-like tags, story tags (<code>${...}</code>) and format
	 * specifiers before pseudo-localizing the rest of the text, at which point the
	 * tags are added back in unchanged.
	 *
	 * <p>
	 * Note that this pass <strong>does not</strong> add brackets to each part.
	 */
	private static String pseudolocalizeWithoutTags(String english) {
		// Matches of the three alternatives are copied verbatim: tags such as <b>, story tags such
		// as ${name}, and specifiers such as %s, %1$s, %.2f or %,d.
		String htmlTags = "<.+?>";
		String storyTags = "\\$\\{.+?\\}";
		String percentTags = "%[0-9]?[0-9\\$\\.,]*[sdf]";
		Pattern pattern = Pattern.compile("(" + htmlTags + "|" + storyTags + "|" + percentTags + ")");
		Matcher m = pattern.matcher(english);
		StringBuilder buf = new StringBuilder();
		int lastIndex = 0;
		// Text before each match is pseudo-localized and the match is copied unchanged. For
		// example, "Hi <b>%s</b>" gives the pieces "Hi ", "<b>", "", "%s", "", "</b>" and a final
		// "" from the tail, so empty pieces also reach pseudolocalizePart.
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			String part = english.substring(lastIndex, start);
			buf.append(pseudolocalizePart(part));
			buf.append(m.group());
			lastIndex = end;
		}
		// Covers the text after the last match, or the whole string when nothing matched.
		String part = english.substring(lastIndex);
		buf.append(pseudolocalizePart(part));
		return buf.toString();
	}

	private static String pseudolocalizePart(String english) {
		// Lengthening runs before accenting; adding brackets is left to the public callers.
		return addAccents(Pseudolocalizer.lengthen(english));
	}

	@Override
	public String tr(String english, String otherwiseEnglish) {
		return tr(english); // ignore fallback
	}

	@Override
	public boolean containsKey(@Nullable String key) {
		// Every key, null included, reports as present because any string can be pseudo-localized.
		return true;
	}

	@SuppressWarnings("null")
	@Override
	public String tf(String english, Object @Nullable ... args) {
		// Pseudo-localizing before formatting keeps the specifiers intact for safeFormat and
		// leaves the argument values unaccented; the brackets then wrap the formatted text.
		String formatted = safeFormat(pseudolocalizeWithoutTags(english), args); // format
																					// first
		return Pseudolocalizer.addBrackets(formatted);
	}

	@Override
	public String tfFallback(String english, String otherwiseEnglish, Object @Nullable ... args) {
		return tf(english, args); // ignore fallback
	}

	@Override
	public void unsafelyPutKey(String key, String value) {
		// The output is computed from the input alone, so there is no table to put a key into.
		throw new UnsupportedOperationException("not supported");
	}

	@Override
	public Locale getLastLocale() {
		return SupportedLocales.PSEUDO_LOCALE;
	}

	// ----------------------------------------------------------------------------------------
	// =================================== utility methods =====================================
	// ----------------------------------------------------------------------------------------

	@SuppressWarnings("null")
	public static final Map<Character, Character> LESS_LATIN_ACCENT_MAP = createLatinAccentMap();

	/**
	 * Lowercase p, q and v and uppercase F, V and X have no entry here.
	 */
	private static Map<Character, Character> createLatinAccentMap() {
		Map<Character, Character> result = new HashMap<>();
		// basically good enough
		result.put('a', 'ā');
		result.put('A', 'Å');
		result.put('b', '฿');
		result.put('B', 'ß');
		result.put('c', 'ç');
		result.put('C', 'Ç');
		result.put('d', 'ð');
		result.put('D', 'Ð');
		result.put('e', 'ē');
		result.put('E', 'Ễ');
		result.put('f', 'ƒ');
		result.put('g', 'ḡ');
		result.put('G', 'Ģ');
		result.put('h', 'ħ');
		result.put('H', 'Ħ');
		result.put('i', 'ī');
		result.put('I', 'Ī');
		result.put('j', 'ĵ');
		result.put('J', 'Ĵ');
		result.put('k', 'ķ');
		result.put('K', 'Ķ');
		result.put('l', 'ŀ');
		result.put('L', 'Ŀ');
		result.put('m', 'ṃ');
		result.put('M', 'Ṃ');
		result.put('n', 'ñ');
		result.put('N', 'Ṉ');
		result.put('o', 'ǿ');
		result.put('O', 'Ǿ');
		result.put('P', '₱');
		result.put('Q', '¶');
		result.put('r', 'ř');
		result.put('R', 'Ř');
		result.put('s', 'ş');
		result.put('S', 'Ş');
		result.put('t', 'ŧ');
		result.put('T', 'Ŧ');
		result.put('u', 'ŭ');
		result.put('U', 'Ŭ');
		result.put('w', 'ẁ');
		result.put('W', 'Ẅ');
		result.put('x', '×');
		result.put('y', 'ẏ');
		result.put('Y', 'Ẏ');
		result.put('z', 'ẓ');
		result.put('Z', 'Ẓ');
		return result;
	}

	public static String addAccents(String s) {
		return Pseudolocalizer.addAccents(s, LESS_LATIN_ACCENT_MAP);
	}
}
