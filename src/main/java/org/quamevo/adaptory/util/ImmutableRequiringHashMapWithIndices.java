/*
 * Adds integer positions to an immutable String-keyed map. Keys are sorted once at construction,
 * and values are stored in that same order. As a result, index i, getForIndex(i), iteration and
 * values() all follow sorted key order.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class ImmutableRequiringHashMapWithIndices<V> extends ImmutableRequiringHashMap<String, V> implements Iterable<V> {
	private static final long serialVersionUID = 1L;

	/**
	 * Parallel lists: keys.get(i) maps to values.get(i). For example, the keys {"b","a"} become
	 * [a,b], so getIndexOf("b") is 1.
	 */
	private final List<String> keys;
	private final List<V> values;

	public ImmutableRequiringHashMapWithIndices() {
		this(RequiringHashMap.emptyMap());
	}

	public ImmutableRequiringHashMapWithIndices(Map<String, V> wrap) {
		super(wrap);

		//in this case our indices are positions in sorted key order
		keys = new ArrayList<>(wrap.keySet());
		Collections.sort(keys);
		values = new ArrayList<>(keys.size());
		for (String key : keys) {
			values.add(wrap.get(key));
		}
	}

	/**
	 * This is a linear scan of the sorted list. A missing key throws NoSuchKeyException instead of
	 * returning -1.
	 */
	public int getIndexOf(String key) {
		int index = keys.indexOf(key);
		if (index == -1) {
			throw new NoSuchKeyException(SafeStringFormatter.sf("no such key %s in %s", key, keys));
		}
		return index;
	}

	/**
	 * When values repeat, this returns the index of the first occurrence in key order.
	 */
	public int indexOf(V value) {
		int index = values.indexOf(value);
		if (index == -1) {
			throw new NoSuchKeyException(SafeStringFormatter.sf("no such value %s in %s", value, values));
		}
		return index;
	}

	public V getForIndex(int index) {
		return values.get(index);
	}

	@Override
	public Iterator<V> iterator() {
		return NullUtils.expectNonNull(values.iterator());
	}

	/**
	 * Returns the internal sorted-order list instead of the hash map's own values view, so its
	 * order matches the indices.
	 */
	@Override
	public Collection<V> values() {
		return values;
	}
}
