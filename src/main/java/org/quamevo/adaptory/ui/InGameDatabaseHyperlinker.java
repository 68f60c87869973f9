/*
 * Turns translated HTML into clickable in-UI links and builds link markup for wiki pages,
 * explorers, map positions and the research tree. translateAndHyperlink translates the text and
 * rejects any translation whose count of "<a " differs from the English. It then calls hyperlink,
 * which rewrites href="#id" attributes into onclick navigateTo calls. possibly-href attributes
 * become navigateTo when the page exists, or a translated "not available in the demo" alert when
 * it does not. Each link builder emits an anchor with an onclick groovy call and a translated
 * title tooltip. Overloads taking an object fall back to plain text when the object has no wiki
 * page.
 */
package org.quamevo.adaptory.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class InGameDatabaseHyperlinker {
	
	/**
	 * Example: an English string with two anchors whose translation has only one gives 2 != 1 and
	 * throws, reporting the locale and both strings.
	 */
	public static String translateAndHyperlink(final String english, final I18n i18n, final GlobalGameTypeDatabase types) {
		final int numberOfLinks = StringUtil.count(english, "<a ");
		final String translated = i18n.tr(english);
		final int newNumberOfLinks = StringUtil.count(translated, "<a ");
		if (numberOfLinks != newNumberOfLinks) {
			throw new IllegalStateException(SafeStringFormatter.sf("[%s] lost a link after translating: %s != %s, for '%s' -> '%s'",
				i18n.getLastLocale(),
				numberOfLinks, newNumberOfLinks,
				english, translated));
		}
		return hyperlink(translated, i18n, types);
	}
	
	public static String hyperlink(final String translated, final I18n i18n, final GlobalGameTypeDatabase types) {
		String result = translated;
		// The attribute must follow a space or newline, and the lazy group takes the id up to the
		// first closing quote; ` href="#copper"` becomes ` onclick="groovy:return
		// navigateTo('copper');"`. Matching scans the original text while replacements build
		// result, and replace swaps every occurrence, so a repeated link is rewritten on its first
		// match.
		final Pattern p = Pattern.compile("[ \n]href=\"#(.+?)\"");
		Matcher matcher = p.matcher(translated);
		while (matcher.find()) {
			final String full = matcher.group(0);
			final String hyperlink = matcher.group(1);
			result = result.replace(full, SafeStringFormatter.sf(" onclick=\"groovy:return navigateTo('%s');\"", hyperlink));
		}
		// The first pattern cannot consume these attributes, because the "href" here follows a
		// hyphen rather than a space or newline.
		final Pattern p1 = Pattern.compile("[ \n]possibly-href=\"#(.+?)\"");
		final Matcher matcher1 = p1.matcher(translated);
		while (matcher1.find()) {
			final String full = matcher1.group(0);
			final String hyperlink = matcher1.group(1);
			// Whether the link navigates or shows the alert depends only on whether the type
			// database has a wiki page with this id.
			if (types.hasWikiPage(hyperlink)) {
				result = result.replace(full, SafeStringFormatter.sf(" onclick=\"groovy:return navigateTo('%s');\"", hyperlink));
			} else {
				final UntranslatedString message = UntranslatedString.valueOf("Not available in the demo.");
				result = result.replace(full, SafeStringFormatter.sf(" onclick=\"groovy:return alert('%s');\"", i18n.tr(message)));
			}
		}
		return NullUtils.expectNonNull(result);
	}
	
	public static String getNavigateToLink(final String pageId, final UntranslatedString text, final I18n i18n) {
		return getNavigateToLink(pageId, i18n.tr(text), i18n);
	}
	
	/**
	 * The page id goes through StringUtil.escape before being placed inside the quoted argument.
	 */
	public static String getNavigateToLink(final String pageId, final String translatedText, final I18n i18n) {
		return SafeStringFormatter.sf("<a onclick=\"groovy:return %s('%s');\" title=\"%s\">%s</a>",
			"navigateTo", StringUtil.escape(pageId), i18n.tr(UntranslatedString.valueOf("Open up the in-game database")), translatedText);
	}
	
	public static String getSelectAndMoveToPawnLink(final long pawnId, final String translatedText, final I18n i18n) {
		return SafeStringFormatter.sf("<a onclick=\"groovy:return %s('%s');\" title=\"%s\">%s</a>",
			"selectAndMoveToPawn", pawnId, i18n.tr(UntranslatedString.valueOf("Select this explorer")), translatedText);
	}
	
	public static String getJumpToPositionLink(final WorldPoint point, final String translatedText, final I18n i18n) {
		// The coordinates become a two-element list literal, for example moveCameraTo([12,34]).
		return SafeStringFormatter.sf("<a onclick=\"groovy:return %s([%s,%s]);\" title=\"%s\">%s</a>",
			"moveCameraTo", point.getX(), point.getY(), i18n.tr(UntranslatedString.valueOf("Jump to this position")), translatedText);
	}
	
	public static String getToggleResearchPanelLink(final String translatedText, final I18n i18n) {
		return SafeStringFormatter.sf("<a onclick=\"groovy:return %s();\" title=\"%s\">%s</a>",
			"toggleResearchPanel", i18n.tr(UntranslatedString.valueOf("Open research tree")), translatedText);
	}
	
	/**
	 * With no wiki page the result is the translated text with no anchor around it.
	 */
	public static String getNavigateToLinkIfExists(final MayHaveWikiPage instance, final UntranslatedString text, final I18n i18n) {
		if (instance.hasWikiPage()) {
			return getNavigateToLink(instance.getWikiPageId(), text, i18n);
		} else {
			return i18n.tr(text);
		}
	}
	
	/**
	 * Uses the object's own label as the link text.
	 */
	public static <T extends MayHaveWikiPage & HasUntranslatedLabel> String getNavigateToLink(final T object, final I18n i18n) {
		final UntranslatedString text = object.getLabel();
		return getNavigateToLink(object, text, i18n);
	}
	
	public static String getNavigateToLink(final WikiPage object, final I18n i18n) {
		final UntranslatedString text = object.getLabel();
		return getNavigateToLink(object, text, i18n);
	}
	
	public static <T extends MayHaveWikiPage & HasUntranslatedLabel> String getNavigateToLink(final T object, final UntranslatedString text, final I18n i18n) {
		if (object.hasWikiPage()) {
			return getNavigateToLink(object.getWikiPageId(), text, i18n);
		} else {
			return i18n.tr(text);
		}
	}
	
	public static String getNavigateToLink(final WikiPage object, final UntranslatedString text, final I18n i18n) {
		return getNavigateToLink(object.getId(), text, i18n);
	}
	
	/**
	 * Takes text that is already translated and returns it unchanged when the object has no page.
	 */
	public static <T extends MayHaveWikiPage & HasUntranslatedLabel> String getNavigateToLink(final T object, final String translatedText, final I18n i18n) {
		if (object.hasWikiPage()) {
			return getNavigateToLink(object.getWikiPageId(), translatedText, i18n);
		} else {
			return translatedText;
		}
	}
	
	/**
	 * The pawn's name is used as the link text without translation.
	 */
	public static String getSelectAndMoveToPawnLink(final CustomPawnImmutable pawn, final I18n i18n) {
		final String text = pawn.getName();
		return getSelectAndMoveToPawnLink(pawn, text, i18n);
	}
	
	public static String getSelectAndMoveToPawnLink(final CustomPawnImmutable pawn, final String translatedText, final I18n i18n) {
		return getSelectAndMoveToPawnLink(pawn.getId(), translatedText, i18n);
	}
}
