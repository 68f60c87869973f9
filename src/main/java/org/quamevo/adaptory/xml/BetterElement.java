/*
 * Wraps a W3C DOM Element to give null-checked accessors and tag or class searches that count the
 * wrapped element itself, not just its descendants. Getters route DOM results through NullUtils
 * checks rather than handing back null, and getParent is the one nullable result. Searches pair a
 * self check with getElementsByTagName over descendants. Class matching splits the class attribute
 * on single spaces and compares lowercased tokens. Each lookup builds new wrappers around the same
 * underlying nodes, so an edit made through any wrapper changes the shared document.
 */
package org.quamevo.adaptory.xml;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.StringUtil;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

@NonNullByDefault
public class BetterElement {

	/**
	 * The only state a wrapper holds, so two wrappers of the same node behave the same.
	 */
	private final Element element;

	public BetterElement(Element e) {
		element = e;
	}

	public String getAttribute(String name) {
		return NullUtils.expectNonNull(element.getAttribute(name));
	}

	public void setAttribute(String name, String value) throws DOMException {
		element.setAttribute(name, value);
	}

	public void removeAttribute(String name) throws DOMException {
		element.removeAttribute(name);
	}

	public Element getElement() {
		return element;
	}

	public @Nullable BetterElement getParent() {
		// the root element's parent is the Document, which is not an Element
		if (element.getParentNode() instanceof Element)
			return new BetterElement((Element) element.getParentNode());
		return null;
	}

	public boolean hasParent() {
		return getParent() != null;
	}

	/**
	 * Fails for the document root or a detached element, and passes this object as the format
	 * argument so the message names the element.
	 */
	public BetterElement requireParent() {
		return NullUtils.requireNonNull("parent for %s", getParent(), this);
	}

	public String getNodeName() {
		return NullUtils.expectNonNull(element.getNodeName());
	}

	public String getNodeValue() {
		return NullUtils.requireNonNull(element.getNodeValue());
	}

	public String getTagName() {
		return NullUtils.requireNonNull(element.getTagName());
	}

	public boolean hasAttribute(String name) {
		return element.hasAttribute(name);
	}

	public String getLocalName() {
		return NullUtils.expectNonNull("ELEMENT_NODEs should always have a local name", element.getLocalName());
	}

	public void setTextContent(String textContent) throws DOMException {
		element.setTextContent(textContent);
	}

	/**
	 * The self check is needed because getElementsByTagName searches descendants only; a lone
	 * <div> with no div children still returns true for "div". Tag names are compared
	 * case-sensitively.
	 */
	public boolean hasElementWithTagName(String tagName) {
		return getTagName().equals(tagName) || element.getElementsByTagName(tagName).getLength() > 0;
	}

	public RequiringList<BetterElement> getElementsWithTagName(String tagName) {
		var nodes = element.getElementsByTagName(tagName);
		// Capacity covers every descendant match plus one slot for this element when it matches
		// too.
		var result = new RequiringArrayList<BetterElement>(nodes.getLength() + 1);
		// Adding self first keeps the list in document order, since the descendant NodeList is
		// also in document order.
		if (getTagName().equals(tagName)) {
			result.add(this);
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			var e = NullUtils.requireNonNull(nodes.item(i));
			// The cast holds because getElementsByTagName returns only Element nodes.
			result.add(new BetterElement((Element) e));
		}
		return result;
	}

	/**
	 * Same self-then-descendants search, but it stops at the first element whose class attribute
	 * holds className as a whole token.
	 */
	public boolean hasElementWithTagNameAndClassName(String tagName, String className) {
		if (getTagName().equals(tagName) && doesElementHaveClassName(element, className)) {
			return true;
		}

		var nodes = element.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			var e = NullUtils.requireNonNull(nodes.item(i));
			if (doesElementHaveClassName((Element) e, className)) {
				return true;
			}
		}
		return false;
	}

	public RequiringList<BetterElement> getElementsWithTagNameAndClassName(String tagName, String className) {
		var nodes = element.getElementsByTagName(tagName);
		// No presizing here, because class filtering makes the final count unknown.
		var result = new RequiringArrayList<BetterElement>();
		if (getTagName().equals(tagName) && doesElementHaveClassName(element, className)) {
			result.add(this);
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			var e = NullUtils.requireNonNull(nodes.item(i));
			if (doesElementHaveClassName((Element) e, className)) {
				result.add(new BetterElement((Element) e));
			}
		}
		return result;
	}

	private static boolean doesElementHaveClassName(Element e, String className) {
		// Elements without a class attribute never match.
		if (e.hasAttribute("class") == false) {
			return false;
		}

		// Both sides are lowercased, so matching ignores case: class="Btn primary" splits into
		// "btn" and "primary", and className "PRIMARY" matches the second token. Only a single
		// space separates tokens, so a tab-separated list stays one token.
		var classNames = StringUtil.lowercase(e.getAttribute("class"));
		for (var s : classNames.split(Pattern.quote(" "))) {
			if (StringUtil.lowercase(className).equals(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches the whole owning document, not just this subtree, and returns the raw Element; a
	 * miss fails with the id in the message.
	 */
	public Element requireElementWithId(String id) {
		var e = element.getOwnerDocument().getElementById(id);
		return NullUtils.requireNonNull("found no element id=%s", e, id);
	}

	@Override
	public String toString() {
		// Rendering goes through DocumentPrinter.printOnly, which is also what shows up in
		// requireParent's failure message.
		return DocumentPrinter.printOnly(element);
	}
}
