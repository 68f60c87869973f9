/*
 * Wraps a RequiringHashMap so that it cannot be changed after construction. Every inherited
 * mutator is overridden to throw UnsupportedOperationException. New maps are built first in a
 * plain mutable RequiringHashMap and then handed to a constructor. That path is used by the static
 * of/emptyMap factories, the two- and three-map union constructors, and the cloneAnd... methods.
 * Those methods copy this map, change the copy and wrap the result, so the receiver is left as it
 * was.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A {@link RequiringHashMap} whose mutating methods throw {@link UnsupportedOperationException}; modified copies are created
 * with the cloneAnd... methods.
 */
@Immutable
public class ImmutableRequiringHashMap<K, V> extends RequiringHashMap<K, V> implements org.quamevo.adaptory.concurrency.Immutable, ImmutableRequiringMap<K, V> {
	private static final long serialVersionUID = 1L;

	/**
	 * The one message used by every overridden mutator below, so all refused calls report the same
	 * text.
	 */
	public static final @NonNull String MESSAGE = "Cannot modify an immutable hash map";

	public ImmutableRequiringHashMap() {
		super();
	}

	public ImmutableRequiringHashMap(int initialSize) {
		super(initialSize);
	}

	public ImmutableRequiringHashMap(Map<K, V> wrap) {
		super(wrap);
	}

	public ImmutableRequiringHashMap(Map<K, V> first, Map<K, V> second) {
		// Merging happens in a separate helper map before super is called, because a constructor
		// can do no work before its super call.
		super(union(first, second));
	}

	public ImmutableRequiringHashMap(Map<K, V> first, Map<K, V> second, Map<K, V> third) {
		super(union(first, second, third));
	}

	private static <K, V> RequiringMap<K, V> union(Map<K, V> first, Map<K, V> second) {
		// The union is built in an ordinary RequiringHashMap, because putAllUnique on this class
		// throws. The first map is copied, and each later map goes in through putAllUnique rather
		// than putAll.
		RequiringMap<K, V> result = new RequiringHashMap<>(first);
		result.putAllUnique(second);
		return result;
	}

	private static <K, V> RequiringMap<K, V> union(Map<K, V> first, Map<K, V> second, Map<K, V> third) {
		RequiringMap<K, V> result = new RequiringHashMap<>(first);
		result.putAllUnique(second);
		result.putAllUnique(third);
		return result;
	}

	/**
	 * Keys and values share the type K here because RequiringHashMap.of is given a single varargs
	 * array.
	 */
	public static <K> @NonNull ImmutableRequiringHashMap<K, K> of(K... data) {
		return new ImmutableRequiringHashMap<>(RequiringHashMap.of(data));
	}

	public static <K, V> @NonNull ImmutableRequiringHashMap<K, V> of(K key1, V value1) {
		return new ImmutableRequiringHashMap<>(RequiringHashMap.of(key1, value1));
	}

	public static <K, V> @NonNull ImmutableRequiringHashMap<K, V> of(K key1, V value1, K key2, V value2) {
		return new ImmutableRequiringHashMap<>(RequiringHashMap.of(key1, value1, key2, value2));
	}

	public static <K, V> @NonNull ImmutableRequiringHashMap<K, V> of(K key1, V value1, K key2, V value2, K key3, V value3) {
		return new ImmutableRequiringHashMap<>(RequiringHashMap.of(key1, value1, key2, value2, key3, value3));
	}

	/**
	 * Returns a new empty instance on each call rather than a shared one.
	 */
	public static <K, V> @NonNull ImmutableRequiringHashMap<K, V> emptyMap() {
		return new ImmutableRequiringHashMap<>();
	}

	public @NonNull ImmutableRequiringHashMap<K, V> cloneAndPut(K key, V value) {
		// Copies into a mutable map, applies put, then wraps the copy, so the receiver is never
		// touched. cloneAndPutUnique does the same with putUnique instead of put.
		RequiringHashMap<K, V> newMap = new RequiringHashMap<>(this);
		newMap.put(key, value);
		return new ImmutableRequiringHashMap<>(newMap);
	}

	public @NonNull ImmutableRequiringHashMap<K, V> cloneAndPutUnique(K key, V value) {
		RequiringMap<K, V> newMap = new RequiringHashMap<>(this);
		newMap.putUnique(key, value);
		return new ImmutableRequiringHashMap<>(newMap);
	}

	public @NonNull ImmutableRequiringHashMap<K, V> cloneAndRemove(K key) {
		RequiringMap<K, V> newMap = new RequiringHashMap<>(this);
		newMap.remove(key);
		return new ImmutableRequiringHashMap<>(newMap);
	}

	/**
	 * Removal is done on the mutable copy, since removeAll on this class throws.
	 */
	public @NonNull ImmutableRequiringHashMap<K, V> cloneAndRemoveAll(@NonNull Collection<K> keys) {
		RequiringMap<K, V> newMap = new RequiringHashMap<>(this);
		newMap.removeAll(keys);
		return new ImmutableRequiringHashMap<>(newMap);
	}

	/**
	 * Each override from here on is marked deprecated so that compilers warn callers who use it.
	 * Each one throws before doing any work, so a refused call leaves the map unchanged.
	 */
	@Override
	@Deprecated
	public void removeAll(Collection<K> keysToRemove) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void putUnique(K key, V value) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void putAllUnique(Map<K, V> source) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V put(K key, V value) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void putAll(Map<? extends K, ? extends V> m) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V remove(Object key) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void clear() {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V putIfAbsent(K key, V value) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean remove(Object key, Object value) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean replace(K key, V oldValue, V newValue) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V replace(K key, V value) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void replaceAll(BiFunction<? super K, ? super V, ? extends V> function) {
		throw new UnsupportedOperationException(MESSAGE);
	}
}
