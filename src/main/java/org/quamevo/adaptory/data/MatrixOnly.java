/*
 * Supplies only() for matrices by requiring exactly a 1x1 size and returning the element at (0,0).
 */
package org.quamevo.adaptory.data;

import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.SafeStringFormatter;

public interface MatrixOnly<T> extends Matrix<T>, Countable<T> {
	@Override
	default T only() {
		// A 0x0 matrix and a 2x1 matrix both fail here, and the message reports the width and
		// height.
		if (getWidth()!=1 || getHeight()!=1) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("expected only one in %s, but there were %sx%s",
					this,  getWidth(), getHeight()));
		}
		return get(0,0);
	}
}
