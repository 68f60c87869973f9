package org.quamevo.adaptory.xml;

import java.util.Locale;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes DOM nodes back out as HTML markup, for messages and for templates.
 */
@NonNullByDefault
public class DocumentPrinter {
	/** Elements that have no end tag in HTML. */
	private static final Set<String> VOID_ELEMENTS = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input",
			"link", "meta", "param", "source", "track", "wbr");

	/** Elements whose text HTML reads raw, without entity references. */
	private static final Set<String> RAW_TEXT_ELEMENTS = Set.of("script", "style");

	/**
	 * With includeDataAttributes false, attributes whose names start with this prefix are left
	 * out. The check is case-sensitive.
	 */
	private static final String DATA_ATTRIBUTE_PREFIX = "data-";

	/**
	 * The start tag with all its attributes, without the content, e.g. {@code <div id="a" class="b">}.
	 */
	public static String printOnly(final Element element) {
		final StringBuilder out = new StringBuilder();
		// printOnly always keeps data- attributes.
		printStartTag(element, true, out);
		return out.toString();
	}

	/**
	 * The node and everything in it; a document prints all its children.
	 */
	public static String print(final Node node) {
		final StringBuilder out = new StringBuilder();
		// The public print keeps data- attributes too; only printChildren lets the caller drop
		// them.
		print(node, true, out);
		return out.toString();
	}

	/**
	 * Everything inside the element, without the element's own tags.
	 */
	public static String printChildren(final Element element, final boolean includeDataAttributes) {
		final StringBuilder out = new StringBuilder();
		printChildren(element, includeDataAttributes, out);
		return out.toString();
	}

	private static void printChildren(final Node node, final boolean includeDataAttributes, final StringBuilder out) {
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			print(children.item(i), includeDataAttributes, out);
		}
	}

	private static void print(final Node node, final boolean includeDataAttributes, final StringBuilder out) {
		switch (node.getNodeType()) {
			case Node.DOCUMENT_NODE:
				printChildren(node, includeDataAttributes, out);
				break;
			case Node.ELEMENT_NODE:
				final Element element = (Element) node;
				printStartTag(element, includeDataAttributes, out);
				// A void element never gets an end tag, and any children it has are not printed.
				if (!VOID_ELEMENTS.contains(tagName(element))) {
					printChildren(element, includeDataAttributes, out);
					out.append("</").append(tagName(element)).append('>');
				}
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				final Node parent = node.getParentNode();
				// Text inside script or style goes out unescaped, because HTML does not decode
				// entities there and escaping would change the code.
				if (parent instanceof Element && RAW_TEXT_ELEMENTS.contains(tagName((Element) parent))) {
					out.append(node.getNodeValue());
				} else {
					out.append(escape(node.getNodeValue(), false));
				}
				break;
			case Node.COMMENT_NODE:
				// Comment text is written as stored, with no escaping.
				out.append("<!--").append(node.getNodeValue()).append("-->");
				break;
			default:
				// doctypes and processing instructions are not markup content
				break;
		}
	}

	private static void printStartTag(final Element element, final boolean includeDataAttributes, final StringBuilder out) {
		out.append('<').append(tagName(element));
		final NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			final Attr attribute = (Attr) attributes.item(i);
			if (!includeDataAttributes && attribute.getName().startsWith(DATA_ATTRIBUTE_PREFIX)) {
				continue;
			}
			// Values always go in double quotes, which is why escape turns " into &quot; only for
			// attributes; for example, a"b is written as a&quot;b.
			out.append(' ').append(attribute.getName()).append("=\"").append(escape(attribute.getValue(), true)).append('"');
		}
		out.append('>');
	}

	/**
	 * HTML documents report upper-case tag names; they are written in lower case, as in the
	 * source files.
	 */
	private static String tagName(final Element element) {
		return element.getTagName().toLowerCase(Locale.ROOT);
	}

	private static String escape(final String text, final boolean inAttribute) {
		// Starts at the input length. Each replaced character makes the output longer; for
		// example, "a<b" (3 chars) becomes "a&lt;b" (6).
		final StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&':
					out.append("&amp;");
					break;
				case '<':
					out.append("&lt;");
					break;
				case '>':
					out.append("&gt;");
					break;
				case '"':
					out.append(inAttribute ? "&quot;" : "\"");
					break;
				default:
					out.append(c);
			}
		}
		return out.toString();
	}
}
