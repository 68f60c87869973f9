package org.quamevo.adaptory.util;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;

public class IntegerRequiringHashMap<K> extends RequiringHashMap<K, @NonNull Integer> {
	private static final long serialVersionUID = 1L;

	public IntegerRequiringHashMap() {
		super();
	}

	public IntegerRequiringHashMap(int size) {
		super(size);
	}

	public IntegerRequiringHashMap(Map<K, @NonNull Integer> wrap) {
		super(wrap);
	}

	/**
	 * Add a value to an existing counter on this map, or create a new counter if one does not exist yet
	 *
	 * @param key
	 * @param value
	 */
	public void add(K key, int value) {
		// Adds onto an existing counter; a missing key starts from the given value, not from zero.
		if (containsKey(key)) {
			put(key, get(key) + value);
		} else {
			put(key, value);
		}
	}

	/**
	 * @param key
	 *
	 * @return the value for this key, throwing an exception instead of returning null.
	 */
	public int get(String key) {
		return get((Object) key);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("%s [%s]", getClass().getSimpleName(), super.toString());
	}
}
