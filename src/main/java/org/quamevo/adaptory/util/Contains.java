/*
 * Single-method membership test on a value of type T.
 */
package org.quamevo.adaptory.util;

public interface Contains<T> {
	boolean contains(T value);
}
