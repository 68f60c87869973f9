package org.quamevo.adaptory.xml;

import java.net.MalformedURLException;
import java.net.URL;

import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.ui.ElementAttributes;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ElementComparer {

	/**
	 * @throws IllegalArgumentException if expected contains an `<html>`, `<head>`
	 *                                  or `<body>` element, since these would
	 *                                  clobber the parsed document's own elements
	 */
	public static boolean containsIgnoringExtraAttributes(String expected, Element container) {
		// This is a plain substring check, so the tag names are also rejected inside text or
		// attribute values.
		for (var notAllowed : new String[] { "<html", "<head", "<body" }) {
			if (expected.contains(notAllowed)) {
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
						"cannot compare '%s' elements because they would clobber document elements: %s", notAllowed,
						expected));
			}
		}
		try {
			// The HTML parser wraps the fragment in html/body; the first child of body is taken as
			// the expected element. Leading whitespace would make that a text node and fail the
			// cast.
			Document expectedAsDocument = DocumentLoader.parse(expected, new URL("file://test"));
			var expectedAsElement = (Element) expectedAsDocument.getDocumentElement().getElementsByTagName("body")
					.item(0).getFirstChild();

			return containsIgnoringExtraAttributes(expectedAsElement, container);
		} catch (DocumentLoadingException | MalformedURLException e) {
			// The checked failure is wrapped so callers such as test assertions need not declare
			// it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Allows you to test if an expected element is in a container even if the
	 * container has more attributes
	 * 
	 * @param expected  return true if one of the container's elements is equal to
	 *                  this
	 * @param container return true if one of this container's elements has nodeName
	 *                  and attributes equal to expected
	 */
	private static boolean containsIgnoringExtraAttributes(Element expected, Element container) {
		String containerName = StringUtil.lowercase(container.getNodeName());
		String expectedName = StringUtil.lowercase(expected.getNodeName());
		// Names are compared without case because the HTML parser may report tag names in upper
		// case.
		if (containerName.equals(expectedName)) {
			ElementAttributes attr = ElementAttributes.cloneElement(expected);
			boolean matchesAll = true;
			for (String key : attr.keySet()) {
				// An attribute missing on the container reads as an empty string, so it matches
				// only an expected empty value. Child content of expected is never compared.
				if (!container.getAttribute(key).equals(attr.require(key))) {
					matchesAll = false;
					break;
				}
			}

			if (matchesAll) {
				return true;
			}
		}

		// Depth-first search over descendants, stopping at the first match; non-element nodes are
		// skipped.
		NodeList nodes = container.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element
					&& containsIgnoringExtraAttributes(expected, (Element) nodes.item(i))) {
				return true;
			}
		}
		return false;
	}
}
