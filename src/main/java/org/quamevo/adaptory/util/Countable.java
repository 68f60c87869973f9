package org.quamevo.adaptory.util;

/**
 * A Sizeable type that can also return its single element through only().
 */
public interface Countable<V> extends Sizeable {
	V only();
}
