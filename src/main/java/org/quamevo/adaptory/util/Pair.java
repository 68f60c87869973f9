package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * An ordered pair of two values of the same type: (a, b) does not equal (b, a).
 */
@NonNullByDefault
public class Pair<T> extends Tuple<T, T> {

	/**
	 * x is the first value and y the second.
	 */
	public Pair(T x, T y) {
		super(x, y);
	}
}
