package org.quamevo.adaptory.xml;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.io.DOMSource;
import org.fit.cssbox.io.DocumentSource;
import org.htmlunit.cyberneko.HTMLScanner;
import org.htmlunit.cyberneko.xerces.dom.DocumentImpl;
import org.htmlunit.cyberneko.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses HTML like CSSBox's DefaultDOMSource, but always in the given charset, whatever a
 * {@code <meta charset>} in the document says.
 */
@NonNullByDefault
public class BetterDOMSource extends DOMSource {
	public enum DOMCharset {
		UTF8("UTF-8");

		private final String name;

		private DOMCharset(final String name) {
			this.name = name;
		}
	}

	public BetterDOMSource(final DocumentSource src, final DOMCharset charset) {
		super(src);
		// charset.name reads the enum's private field, "UTF-8", not name(), which would give the
		// constant name "UTF8".
		this.charset = charset.name;
	}

	@Override
	public Document parse() throws SAXException, IOException {
		final DOMParser parser = new DOMParser(DocumentImpl.class);
		// lower-case element names, as CSSBox expects
		parser.setProperty("http://cyberneko.org/html/properties/names/elems", "lower");
		parser.setProperty(HTMLScanner.DEFAULT_ENCODING, charset);
		// The default encoding, this feature and the input encoding are all set to one charset, so
		// a meta tag in the document cannot switch the decoding partway through.
		parser.setFeature(HTMLScanner.IGNORE_SPECIFIED_CHARSET, true);
		final InputSource input = new InputSource(getDocumentSource().getInputStream());
		input.setEncoding(charset);
		parser.parse(input);
		final Document document = parser.getDocument();
		// id attributes are IDs, so getElementById finds the parsed elements
		final NodeList all = document.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			// The cast holds because the "*" tag query returns only elements.
			final Element element = (Element) all.item(i);
			if (element.hasAttribute("id")) {
				element.setIdAttribute("id", true);
			}
		}
		return document;
	}
}
