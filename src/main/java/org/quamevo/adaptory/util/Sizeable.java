/*
 * Reports an element count, with emptiness derived from a zero count.
 */
package org.quamevo.adaptory.util;

public interface Sizeable {

	int count();

	default boolean isEmpty() {
		return count() == 0;
	}

}
