/*
 * Only passes its constructor arguments on to IntegerRequiringHashMap, with the key type fixed to
 * Integer.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * An {@link IntegerRequiringHashMap} with integer keys.
 */
@NonNullByDefault
public class IntegerIntegerHashMap extends IntegerRequiringHashMap<Integer> {
	private static final long serialVersionUID = 1L;

	public IntegerIntegerHashMap() {
		super();
	}

	public IntegerIntegerHashMap(int size) {
		super(size);
	}
}
