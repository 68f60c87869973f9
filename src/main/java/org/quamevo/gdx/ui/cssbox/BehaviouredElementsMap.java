/*
 * Maps each input behaviour to the one behavioured element stored for it, built on
 * RequiringHashMap. The constructors only forward to the matching superclass constructors: empty,
 * with an initial capacity, or from an existing map.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.gdx.ui.input.InputBehaviour;

@NonNullByDefault
public class BehaviouredElementsMap extends RequiringHashMap<InputBehaviour, BehaviouredElement> {
	
	private static final long serialVersionUID = 1L;

	public BehaviouredElementsMap() {
		super();
	}

	public BehaviouredElementsMap(int initialCapacity) {
		super(initialCapacity);
	}

	public BehaviouredElementsMap(Map<InputBehaviour, BehaviouredElement> wrap) {
		super(wrap);
	}
}
