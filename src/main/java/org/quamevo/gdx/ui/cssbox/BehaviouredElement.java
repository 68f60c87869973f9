/*
 * Records an interactive element tied to one input behaviour, with static helpers that detect and
 * parse the behaviours attribute on a DOM element.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.w3c.dom.Element;

@NonNullByDefault
public class BehaviouredElement extends AbstractCapturableElement<InputBehaviour, InteractiveElement> {

	public static final String ATTR_BEHAVIOURS = "behaviours";
	
	// TODO why can't a single element have a separate box for different purposes (input + captured?)

	public BehaviouredElement(InputBehaviour key, InteractiveElement element, OffscreenCanvasArea offscreenArea, BufferedComponent<?> component) {
		super(key, element, offscreenArea, component);
	}

	public static boolean isBehaviouredElement(Element e) {
		return e.hasAttribute(ATTR_BEHAVIOURS);
	}

	/**
	 * Splits the attribute on commas, trims each entry and resolves it through
	 * InputBehaviour.requireLookup, so an unknown name fails there. Example: "a, b" splits into
	 * "a" and " b" and yields two behaviours in that order. Duplicates are kept, and trailing
	 * empty entries are dropped by String.split. A missing or blank attribute throws
	 * IllegalArgumentException.
	 */
	public static List<InputBehaviour> getBehaviouredKeys(Element e) {
		String value = e.getAttribute(ATTR_BEHAVIOURS);
		if(value==null || value.isBlank()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid capture key '%s' for %s", value, e));
		}
		// comma separated - doesn't matter if whitespace - will trim any
		String[] list = value.split(Pattern.quote(","));
		List<InputBehaviour> result = new ArrayList<>();
		for(String item : list) {
			result.add(InputBehaviour.requireLookup(NullUtils.expectNonNull(item.trim())));
		}
		return result;
	}
}
