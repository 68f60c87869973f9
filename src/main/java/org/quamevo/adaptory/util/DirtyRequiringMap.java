/*
 * A RequiringMap with a modification flag that callers can query, set and reset.
 */
package org.quamevo.adaptory.util;

public interface DirtyRequiringMap<K, V> extends RequiringMap<K, V> {
	boolean isDirty();
	void markDirty();
	void markClean();
}
