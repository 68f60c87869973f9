/*
 * Records a DOM element marked with the capture-as attribute, keyed by that attribute's value,
 * with static helpers to detect the attribute and read it.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.w3c.dom.Element;

@NonNullByDefault
public class CapturedElement extends AbstractCapturableElement<String, Element> {
	
	public static final String ATTR_CAPTURE_AS = "capture-as";
	
	public CapturedElement(String key, Element element, OffscreenCanvasArea offscreenArea, BufferedComponent<?> component) {
		super(key, element, offscreenArea, component);
	}

	public static boolean isCapturedElement(Element e) {
		return e.hasAttribute(ATTR_CAPTURE_AS);
	}
	
	/**
	 * A missing or blank value throws IllegalArgumentException; any other value is returned as is,
	 * surrounding whitespace included.
	 */
	public static String getCapturedKey(Element e) {
		String value = e.getAttribute(ATTR_CAPTURE_AS);
		if(value==null || value.isBlank()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid capture key '%s' for %s", value, e));
		}
		return value;
	}
}
