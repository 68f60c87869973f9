/*
 * Shared base for CSSBox renderers, adding helpers that read an element box's box-sizing style.
 */
package org.quamevo.gdx.ui.cssbox;

import cz.vutbr.web.css.CSSProperty;

import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.render.BoxRenderer;

public abstract class CommonBoxRenderer implements BoxRenderer {

	/**
	 * Reads box-sizing straight from the element's style and falls back to content-box, the CSS
	 * default, when no value is set. Because of this the two predicates below are never both true.
	 */
	protected static CSSProperty getBoxSizing(ElementBox elem) {
		// TODO add to cssbox
        Object property = elem.getStyle().getProperty("box-sizing");
        if (property == null) {
            property = CSSProperty.BoxSizing.CONTENT_BOX;
        }
        return (CSSProperty)property;
	}
	
	protected static boolean isBoxSizingBorderBox(ElementBox elem) {
        return getBoxSizing(elem) == CSSProperty.BoxSizing.BORDER_BOX;
	}

	protected static boolean isBoxSizingContentBox(ElementBox elem) {
        return getBoxSizing(elem) == CSSProperty.BoxSizing.CONTENT_BOX;
	}
}
