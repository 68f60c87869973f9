/*
 * Hash map with a dirty flag. put sets the flag when the stored value would change, remove sets it
 * only for a present key, and clear sets it on every call. Only markClean resets the flag.
 */
package org.quamevo.adaptory.util;

import java.util.Map;

public class DirtyRequiringHashMap<K, V> extends RequiringHashMap<K, V> implements DirtyRequiringMap<K, V> {

	private static final long serialVersionUID = 1L;
	private boolean dirty = false;

	public DirtyRequiringHashMap() {
		super();
	}

	public DirtyRequiringHashMap(int initialSize) {
		super(initialSize);
	}

	public DirtyRequiringHashMap(Map<K, V> wrap) {
		super(wrap);
	}


	@Override
	public void markClean() {
		dirty = false;
	}

	@Override
	public void markDirty() {
		dirty = true;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public V put(K key, V value) {
		// A null value counts as a change only when get(key) currently returns non-null; a
		// non-null value counts when it differs by equals.
		if (value == null && get(key) != null) {
			dirty = true;
		} else if (value != null && !value.equals(get(key))) {
			dirty = true;
		}
		return super.put(key, value);
	}


	@Override
	public V remove(Object key) {
		if (containsKey(key)) {
			dirty = true;
		}
		return super.remove(key);
	}


	@Override
	public void clear() {
		dirty = true;
		super.clear();
	}
}
