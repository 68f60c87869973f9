/*
 * Wraps an InteractiveElement and forwards attribute, value and DOM queries to it. It adds require
 * variants that throw IllegalStateException when data is missing, and actions that clear or
 * unfocus the element through its parent CssBox.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.w3c.dom.Element;

@NonNullByDefault
public class SafeInteractiveElementReference {
	private final InteractiveElement element;

	public SafeInteractiveElementReference(InteractiveElement element) {
		this.element = element;
	}

	public String getAttribute(String name) {
		return element.getAttribute(name);
	}

	public boolean hasAttribute(String name) {
		return element.hasAttribute(name);
	}

	public String requireAttribute(String name) {
		if (!hasAttribute(name)) {
			throw new IllegalStateException(SafeStringFormatter.sf("attribute '%s' not found in %s", name, this));
		}
		return getAttribute(name);
	}

	public String getValue() {
		return element.getValue();
	}

	public String requireValue() {
		String value = getValue();
		// isBlank rejects both empty and whitespace-only values, such as "  ".
		if (value.isBlank()) {
			throw new IllegalStateException(SafeStringFormatter.sf("blank value in %s", this));
		}
		return value;
	}

	public boolean getChecked() {
		// Only the attribute's presence counts, so checked="false" still reads as checked.
		return element.hasAttribute("checked");
	}

	public boolean getSelected() {
		return element.hasAttribute("selected");
	}

	public Element requireFirstElementByTagNameAndAttribute(String tagName, String attributeName, String attributeValue) {
		return element.requireFirstElementByTagNameAndAttribute(tagName, attributeName, attributeValue);
	}

	public String getNodeName() {
		return NullUtils.requireNonNull("nodeName", element.getElement().getNodeName());
	}

	public boolean clear() {
		// The parent must be a CssBox, or this cast throws ClassCastException; the method always
		// returns true.
		CssBox css = (CssBox) element.getParent();
		css.setTextInputAndSelectAll(element, "");
		return true;
	}

	public boolean removeFocus() {
		CssBox css = (CssBox) element.getParent();
		// Has the same CssBox parent requirement as clear, and also always returns true.
		css.removeFocus(element, false);
		return true;
	}

	public void setInvalidAttribute() {
		// Marks the DOM element with invalid="true"; removeInvalidAttribute drops the attribute
		// entirely rather than setting it to false.
		element.getElement().setAttribute("invalid", "true");
	}

	public void removeInvalidAttribute() {
		element.getElement().removeAttribute("invalid");
	}
}
