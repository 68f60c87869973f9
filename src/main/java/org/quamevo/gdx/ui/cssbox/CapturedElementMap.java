/*
 * Maps each capture-as key to its captured element, built on RequiringHashMap. Each constructor
 * only forwards to the matching superclass constructor.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class CapturedElementMap extends RequiringHashMap<String, CapturedElement> {
	
	private static final long serialVersionUID = 1L;

	public CapturedElementMap() {
		super();
	}

	public CapturedElementMap(int initialCapacity) {
		super(initialCapacity);
	}

	public CapturedElementMap(Map<String, CapturedElement> wrap) {
		super(wrap);
	}
}
