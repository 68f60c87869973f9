package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * A two-dimensional grid of values, indexed from (0,0).
 */
@NonNullByDefault
public interface Matrix<T> {
	int getWidth();

	int getHeight();

	/**
	 * The interface states no bounds checking; what happens outside width and height is left to
	 * implementations.
	 */
	T get(int x, int y);
}
