/*
 * Rewrites a DOM tree in place so that text written in a template is replaced by its translation
 * from the application's I18n dictionary. Elements are walked depth-first, children before
 * parents. An element's text attribute is whitespace-collapsed, translated and expanded into child
 * content. Its %1 to %7 placeholders either re-insert the element's own child elements in a new
 * order or, when the directly-bind attribute is present, become bind-text-n values, with
 * InputBehaviour references turned into translated key labels. Attributes ending in -text are
 * translated the same way into the attribute without the suffix, and consumed attributes are
 * removed afterwards.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.app.LocalisedApplication;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

@NonNullByDefault
public class HtmlI18nReparser
{
	public static final String ATTR_TEXT = "text";

	public static final String ATTR_TEXT_SUFFIX = "-text"; // e.g. value-text should be added as attributed translated to value
	
	/**
	 * Presence of this attribute switches %n placeholders from reordering the element's child
	 * elements to inserting its bind-text-n attribute values as plain text.
	 */
	public static final String ATTR_DIRECTLY_BIND = "directly-bind-from-attributes";
	
	/**
	 * For all descendants of N (including N):
	 *   If a text attribute is seen, look up the translation of the value
	 *     Then reparse the node into a set of strings and nodes
	 * @param document
	 */
	public static void reparseToI18n(Document document, LocalisedApplication app)
	{
		I18n dict = app.getDictionary().getI18n();
		
		reparseToI18n(NullUtils.requireNonNull(document.getDocumentElement()), app, dict);
	}

	/**
	 * Listed so all of them can be stripped once bound text is built; removing a name the element
	 * lacks has no effect.
	 */
	private static final List<String> ALL_BIND_TEXT_ATTRIBUTES = RequiringArrayList.of("bind-text-1", "bind-text-2", "bind-text-3", "bind-text-4", "bind-text-5", "bind-text-6", "bind-text-7");

	/**
	 * A bound value with this prefix names an InputBehaviour constant, so "InputBehaviour.X" looks
	 * up constant X and shows its translated key label.
	 */
	private static final String DIRECTLY_BOUND_INPUT_BEHAVIOUR = "InputBehaviour.";
	
	/**
	 * Children are handled first, so when a parent's text is expanded its child elements already
	 * hold translated content and move as whole tokens.
	 */
	private static void reparseToI18n(Element element, LocalisedApplication app, I18n dict)
	{		
		NodeList nodes = element.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node n = nodes.item(i);
			if (n instanceof Element e)
			{
				reparseToI18n(e, app, dict);
			}
		}
		
		Set<String> toRemove = new HashSet<>();
		
		if (element.hasAttribute(ATTR_TEXT))
		{
			String text = NullUtils.expectNonNull(element.getAttribute(ATTR_TEXT));
			text = collapseWhitespace(text);

			// Here the whole template is translated before any %n is substituted, as in the
			// "*-text" branch below.
			text = dict.tr(text);
			
			if (element.hasAttribute(ATTR_DIRECTLY_BIND))
			{
				// The bound result is appended after any existing children rather than replacing
				// them.
				replaceTranslatedTextWithDirectlyBoundText(element, text, app, dict);
				
				toRemove.add(ATTR_DIRECTLY_BIND);
				toRemove.addAll(ALL_BIND_TEXT_ATTRIBUTES);
			}
			else
			{
				replaceTranslatedTextWithNodes(element, text);
			}

			toRemove.add(ATTR_TEXT);
		}
		
		NamedNodeMap attributes = element.getAttributes();

		RequiringMap<String, String> newAttributes = new RequiringHashMap<>();		

		// Attributes are only collected in this loop and changed after it, because the
		// NamedNodeMap is live and removing or adding entries during the index walk would shift or
		// skip them.
		for (int i=0; i<attributes.getLength(); i++)
		{
			Node attr = attributes.item(i);
			String attrName = NullUtils.expectNonNull(attr.getNodeName());
			
			if (attrName.endsWith(ATTR_TEXT_SUFFIX))
			{
				// replace strips every occurrence of the suffix, so "value-text" becomes "value"
				// and "a-text-text" becomes "a".
				String newAttributeName = NullUtils.expectNonNull(attrName.replace(ATTR_TEXT_SUFFIX, ""));

				String text = NullUtils.expectNonNull(attr.getNodeValue());
				
				text = collapseWhitespace(text);
				
				text = dict.tr(text);
				
				if (element.hasAttribute(ATTR_DIRECTLY_BIND))
				{
					// Bound values are substituted after translation here, so the looked-up key
					// is the template text.
					text = getTranslatedTextWithDirectlyBoundText(element, text, app, dict);
					
					toRemove.add(ATTR_DIRECTLY_BIND);
					toRemove.addAll(ALL_BIND_TEXT_ATTRIBUTES);
				}

				// A template giving both value and value-text fails here instead of one silently
				// overwriting the other.
				if (element.hasAttribute(newAttributeName))
				{
					throw new CannotReparseElementAsI18nException(SafeStringFormatter.sf("element already has attribute '%s': %s", newAttributeName, DocumentPrinter.printOnly(element)));
				}

				newAttributes.putUnique(newAttributeName, text);

				toRemove.add(attrName);
			}
		}
		
		for (String k : toRemove)
		{
			element.removeAttribute(k);
		}
		
		for (String k : newAttributes.keySet())
		{
			element.setAttribute(k, newAttributes.require(k));
		}
	}

	/**
	 * Unchecked; thrown when a translated -text attribute would collide with an attribute the
	 * element already has.
	 */
	private static class CannotReparseElementAsI18nException extends IllegalStateException
	{
		private static final long serialVersionUID = 1L;

		public CannotReparseElementAsI18nException(String message)
		{
			super(message);
		}
	}

	private static void replaceTranslatedTextWithDirectlyBoundText(Element element, String text, LocalisedApplication app, I18n dict)
	{
		String result = getTranslatedTextWithDirectlyBoundText(element, text, app, dict);
		
		Text t = element.getOwnerDocument().createTextNode(result);
		element.appendChild(t);
	}
	
	/**
	 * Copies the text up to each %digit match, then the bound value for that token, then the
	 * remainder; "Press %1 now" with bind-text-1="Q" gives "Press Q now". Only one digit belongs
	 * to a token, so "%12" is %1 followed by a literal 2.
	 */
	private static String getTranslatedTextWithDirectlyBoundText(Element element, String text, LocalisedApplication app, I18n dict)
	{
		String result = "";
		
		Pattern pattern = Pattern.compile("%[0-9]");
		Matcher m = pattern.matcher(text);
		int lastMatch = 0;
		
		while (m.find())
		{
			int start = m.start();
			if (start != lastMatch)
			{
				String earlierSubstring = text.substring(lastMatch, start);
				result += earlierSubstring;
			}
			
			String boundText = getTokenDirectlyBoundText(m.group(), element, app, dict);
			result += boundText;
			lastMatch = m.end();
		}
		
		String finalSubstring = text.substring(lastMatch);
		result += finalSubstring;
		
		return result;
	}

	/**
	 * Element children, counted without text nodes, become tokens %1, %2 and so on in document
	 * order; all original children, text included, are dropped and rebuilt from the translated
	 * text. With children <a/><b/> and text "Then %2, then %1", the result is "Then ", <b/>, ",
	 * then ", <a/>, and unused tokens are left out.
	 */
	private static void replaceTranslatedTextWithNodes(Element element, String text)
	{
		List<Element> tokens = new ArrayList<>();
		
		// Children are copied to lists before removal because the live NodeList would shrink as
		// nodes are removed.
		List<Node> allNodes = new ArrayList<>();
		
		NodeList nodes = element.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node n = nodes.item(i);
			if (n instanceof Element e)
			{
				tokens.add(e);
			}
			allNodes.add(n);
		}
		
		for (Node n : allNodes)
		{
			element.removeChild(n);
		}
		
		Pattern pattern = Pattern.compile("%[0-9]");
		Matcher m = pattern.matcher(text);
		int lastMatch = 0;
		
		while (m.find())
		{
			int start = m.start();
			if (start != lastMatch)
			{
				String earlierSubstring = text.substring(lastMatch, start);
				Text t = element.getOwnerDocument().createTextNode(earlierSubstring);
				element.appendChild(t);
			}
			
			Element appendChild = getTokenNode(m.group(), tokens);
			
			element.appendChild(appendChild);
			
			lastMatch = m.end();
		}
		
		// Avoids an empty trailing text node when the text ends in a token.
		if (lastMatch != text.length())
		{
			String finalSubstring = text.substring(lastMatch);
			Text t = element.getOwnerDocument().createTextNode(finalSubstring);
			element.appendChild(t);
		}
	}

	/**
	 * %1 to %7 map to indexes 0 to 6; a token with no matching child surfaces as an
	 * IllegalStateException naming the token, while %0, %8 and %9 throw
	 * UnsupportedOperationException.
	 */
	private static Element getTokenNode(String token, List<Element> tokens)
	{
		try
		{
			return switch (token)
			{
			case "%1" -> NullUtils.requireNonNull("no such token %s", tokens.get(0), 0);
			case "%2" -> NullUtils.requireNonNull("no such token %s", tokens.get(1), 1);
			case "%3" -> NullUtils.requireNonNull("no such token %s", tokens.get(2), 2);
			case "%4" -> NullUtils.requireNonNull("no such token %s", tokens.get(3), 3);
			case "%5" -> NullUtils.requireNonNull("no such token %s", tokens.get(4), 4);
			case "%6" -> NullUtils.requireNonNull("no such token %s", tokens.get(5), 5);
			case "%7" -> NullUtils.requireNonNull("no such token %s", tokens.get(6), 6);
			default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("have not implemented token switching for %s", token));
			};
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new IllegalStateException(SafeStringFormatter.sf("could not token '%s': %s", token, e.getMessage()), e);
		}
	}
	
	/**
	 * An absent bind-text-n attribute yields the empty string from getAttribute, so its token
	 * simply disappears from the text.
	 */
	private static String getTokenDirectlyBoundText(String token, Element element, LocalisedApplication app, I18n dict)
	{
		String raw;
		
		raw = switch (token)
		{
		case "%1" -> element.getAttribute("bind-text-1");
		case "%2" -> element.getAttribute("bind-text-2");
		case "%3" -> element.getAttribute("bind-text-3");
		case "%4" -> element.getAttribute("bind-text-4");
		case "%5" -> element.getAttribute("bind-text-5");
		case "%6" -> element.getAttribute("bind-text-6");
		case "%7" -> element.getAttribute("bind-text-7");
		default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("have not implemented token switching for %s", token));
		};
		
		return possiblyReplaceDirectlyBoundValue(raw, app, dict); 
	}
	
	/**
	 * Values without the prefix pass through untranslated; with it, the remainder must exactly
	 * name an InputBehaviour constant or Enum.valueOf throws IllegalArgumentException, and the key
	 * label depends on the current preferences.
	 */
	private static String possiblyReplaceDirectlyBoundValue(String value, LocalisedApplication app, I18n dict)
	{
		if (value.startsWith(DIRECTLY_BOUND_INPUT_BEHAVIOUR))
		{
			String substring = value.substring(DIRECTLY_BOUND_INPUT_BEHAVIOUR.length());

			InputBehaviour beh = InputBehaviour.valueOf(substring);
			
			RequiringPrefs prefs = app.getPreferences();
			
			return dict.tr(beh.getKeyLabel(prefs));
		}
		else
		{
			return value;
		}
	}
	
	/**
	 * Each run of spaces, tabs, carriage returns and newlines becomes one space, then the ends are
	 * trimmed: "  a\n\t b " becomes "a b".
	 */
	public static String collapseWhitespace(String s)
	{
		return s.replaceAll("[ \n\r\t]+", " ").trim();		
	}

	/**
	 * Collapses whitespace outside ${...} spans and copies each span verbatim, keeping a single
	 * space where whitespace separates a segment from a span: "  Hi \n ${name}  there " becomes
	 * "Hi ${name} there". Blank segments are dropped entirely, so "  ${x}" becomes "${x}".
	 */
	public static String collapseWhitespaceExceptStoryStrings(String s)
	{		
		// The quantifier is greedy and DOTALL lets it cross newlines, so one match runs from the
		// first "${" to the last "}".
		Pattern p = Pattern.compile("\\$\\{(.+)\\}", Pattern.DOTALL);
		
		Matcher m = p.matcher(s);
		
		StringBuilder buf = new StringBuilder();
		
		int cursor = 0;
		while (m.find())
		{
			int start = m.start();
			String sub = s.substring(cursor, start);
			
			if (!sub.isBlank())
			{
				buf.append(collapseWhitespace(sub));
				
				// Collapsing trimmed the segment, so a space before the following span is restored
				// here.
				if (Character.isWhitespace(sub.charAt(sub.length() - 1)))
				{
					buf.append(" ");
				}
			}

			buf.append(s.substring(start, m.end()));
			
			cursor = m.end();
		}
		
		String sub = s.substring(cursor);
		if (!sub.isBlank())
		{
			// cursor above zero means a span precedes this tail, so whitespace between them is
			// kept as one space.
			if (cursor > 0 && Character.isWhitespace(sub.charAt(0)))
			{
				buf.append(" ");
			}

			buf.append(collapseWhitespace(sub));
		}
		
		return buf.toString();
	}
}
