/*
 * Immutable pair of two non-null values, a left one and a right one. asBidirectional returns the
 * pair in its given order and then with the two sides swapped.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class HorizontalPair<T> {
	public final @NonNull T left, right;
	public HorizontalPair(@NonNull T left, @NonNull T right) {
		this.left = left;
		this.right = right;
	}
	@SuppressWarnings("unchecked")
	public HorizontalPair<T>[] asBidirectional() {
		return new HorizontalPair[]{
				new HorizontalPair<T>(left, right),
				new HorizontalPair<T>(right, left),
		};
	}
	@Override
	public String toString() { return SafeStringFormatter.stringFormat("[left=%s, right=%s]", left, right); }
}
