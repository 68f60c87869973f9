/*
 * Forwards the overridden map operations to a wrapped RequiringHashMap held in a field, taking a
 * private lock only around calls that change entries. Two threads writing through this wrapper
 * therefore run one after the other, while readers never wait. Because reads take no lock, the
 * lock orders writers only among themselves. The only shared state is the delegate and the lock,
 * and calls need no particular order.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/*
 * Wraps a RequiringHashMap; write operations are serialized on a private lock, reads go straight to the delegate.
 */
public class SynchronizedWriteRequiringHashMap<K, V> extends RequiringHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the entries that every overridden method reads and writes.
     */
    private final RequiringHashMap<K, V> delegate;
    /**
     * A private object, not this instance, so outside code that synchronizes on the map cannot
     * hold up or join the writers' lock.
     */
    private final Object lock = new Object();

    /**
     * Starts with a fresh, empty delegate.
     */
    public SynchronizedWriteRequiringHashMap() {
        this(new RequiringHashMap<>());
    }

    /**
     * The size is handed to the new delegate's constructor.
     */
    public SynchronizedWriteRequiringHashMap(final int size) {
        this(new RequiringHashMap<>(size));
    }

    /**
     * Only the reference is stored, so the caller's map and this wrapper share entries, and writes
     * made through the caller's own reference take no lock.
     */
    public SynchronizedWriteRequiringHashMap(final RequiringHashMap<K, V> delegate) {
        this.delegate = delegate;
    }

    public K onlyKey() {
        return delegate.onlyKey();
    }

    public V onlyValue() {
        return delegate.onlyValue();
    }

    public K firstKey() {
        return delegate.firstKey();
    }

    public V firstValue() {
        return delegate.firstValue();
    }

    public V require(final K key) {
        return delegate.require(key);
    }

    public V require(final String message, final K key, final Object... value) {
        return delegate.require(message, key, value);
    }

    /**
     * The lookup and any insert the delegate makes happen under one lock hold, so another writer
     * using this wrapper cannot slip in between them.
     */
    public V requireOrInit(final K key, final V defaultValue) {
        synchronized (lock) {
            return delegate.requireOrInit(key, defaultValue);
        }
    }

    /**
     * Holding the lock across the whole call keeps the delegate's presence check and its insert
     * together against other writers.
     */
    public void putUnique(final K key, final V value) {
        synchronized (lock) {
            delegate.putUnique(key, value);
        }
    }

    public void putUnique(final String message, final K key, final V value) {
        synchronized (lock) {
            delegate.putUnique(message, key, value);
        }
    }

    public @Nullable String getString(final K key) {
        return delegate.getString(key);
    }

    /**
     * The lock is held once for the whole batch, so other writers see none or all of the removals.
     */
    public void removeAll(final Collection<K> keysToRemove) {
        synchronized (lock) {
            delegate.removeAll(keysToRemove);
        }
    }

    public String getStringOrDefault(final K key, final String def) {
        return delegate.getStringOrDefault(key, def);
    }

    public @Nullable Boolean getBoolean(final K key) {
        return delegate.getBoolean(key);
    }

    /**
     * Like removeAll, the whole source map goes in under a single lock hold.
     */
    public void putAllUnique(final Map<K, V> source) {
        synchronized (lock) {
            delegate.putAllUnique(source);
        }
    }

    public boolean getBooleanOrDefault(final K key, final Boolean def) {
        return delegate.getBooleanOrDefault(key, def);
    }

    public LinkedHashMap<Object, Object> getLinkedHashMap(final K key, final LinkedHashMap<Object, Object> def) {
        return delegate.getLinkedHashMap(key, def);
    }

    public boolean requireBoolean(final K key) {
        return delegate.requireBoolean(key);
    }

    public LinkedHashMap<Object, Object> requireLinkedHashMap(final K key) {
        return delegate.requireLinkedHashMap(key);
    }

    public @Nullable Integer getInteger(final K key) {
        return delegate.getInteger(key);
    }

    public float getFloatOrDefault(final K key, final Float def) {
        return delegate.getFloatOrDefault(key, def);
    }

    public int getIntegerOrDefault(final K key, final Integer def) {
        return delegate.getIntegerOrDefault(key, def);
    }

    public float requireFloat(final K key) {
        return delegate.requireFloat(key);
    }

    public int requireInteger(final K key) {
        return delegate.requireInteger(key);
    }

    public @Nullable Float getFloat(final K key) {
        return delegate.getFloat(key);
    }

    public int getIntOrDefault(final K key, final Integer def) {
        return delegate.getIntOrDefault(key, def);
    }

    public int requireInt(final K key) {
        return delegate.requireInt(key);
    }

    public @Nullable Double getDouble(final K key) {
        return delegate.getDouble(key);
    }

    public long requireLong(final K key) {
        return delegate.requireLong(key);
    }

    public double getDoubleOrDefault(final K key, final Double def) {
        return delegate.getDoubleOrDefault(key, def);
    }

    public @NonNull String requireString(final K key) {
        return delegate.requireString(key);
    }

    public double getDoubleOrDefault(final K key, final double def) {
        return delegate.getDoubleOrDefault(key, def);
    }

    public @NonNull RequiringList<@NonNull String> keyIds() {
        return delegate.keyIds();
    }

    public double requireDouble(final K key) {
        return delegate.requireDouble(key);
    }

    public <@NonNull T extends Comparable<? super T>> @NonNull RequiringList<T> sortedKeys() {
        return delegate.sortedKeys();
    }

    public V getOrDefaultMany(final V def, final K... keys) {
        return delegate.getOrDefaultMany(def, keys);
    }

    /**
     * Treated as a write and locked; the result is whatever the delegate returns.
     */
    public RequiringHashMap<K, V> keepOnly(final Collection<K> keys) {
        synchronized (lock) {
            return delegate.keepOnly(keys);
        }
    }

    public @NonNull ImmutableRequiringHashMap<K, V> toImmutableRequiringHashMap() {
        return delegate.toImmutableRequiringHashMap();
    }

    public @NonNull RequiringHashMap<V, K> createReverseMap() {
        return delegate.createReverseMap();
    }

    /**
     * Equality, hashing and text all come from the delegate, so they reflect the wrapped entries.
     */
    public boolean equals(final Object o) {
        return delegate.equals(o);
    }

    public int hashCode() {
        return delegate.hashCode();
    }

    public String toString() {
        return delegate.toString();
    }

    public int size() {
        return delegate.size();
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    public V get(final Object key) {
        return delegate.get(key);
    }

    public boolean containsKey(final Object key) {
        return delegate.containsKey(key);
    }

    public V put(final K key, final V value) {
        synchronized (lock) {
            return delegate.put(key, value);
        }
    }

    public void putAll(final Map<? extends K, ? extends V> m) {
        synchronized (lock) {
            delegate.putAll(m);
        }
    }

    public V remove(final Object key) {
        synchronized (lock) {
            return delegate.remove(key);
        }
    }

    public void clear() {
        synchronized (lock) {
            delegate.clear();
        }
    }

    public boolean containsValue(final Object value) {
        return delegate.containsValue(value);
    }

    /**
     * These views come straight from the delegate, so any change made through them or their
     * iterators reaches the delegate without the lock.
     */
    public Set<K> keySet() {
        return delegate.keySet();
    }

    public Collection<V> values() {
        return delegate.values();
    }

    public Set<Map.Entry<K, V>> entrySet() {
        return delegate.entrySet();
    }

    public V getOrDefault(final Object key, final V defaultValue) {
        return delegate.getOrDefault(key, defaultValue);
    }

    /**
     * The absent-check and the put run as one step with respect to other writers.
     */
    public V putIfAbsent(final K key, final V value) {
        synchronized (lock) {
            return delegate.putIfAbsent(key, value);
        }
    }

    public boolean remove(final Object key, final Object value) {
        synchronized (lock) {
            return delegate.remove(key, value);
        }
    }

    public boolean replace(final K key, final V oldValue, final V newValue) {
        synchronized (lock) {
            return delegate.replace(key, oldValue, newValue);
        }
    }

    public V replace(final K key, final V value) {
        synchronized (lock) {
            return delegate.replace(key, value);
        }
    }

    /**
     * The mapping function runs while the lock is held, so other writers wait until it returns.
     */
    public V computeIfAbsent(final K key, final Function<? super K, ? extends V> mappingFunction) {
        synchronized (lock) {
            return delegate.computeIfAbsent(key, mappingFunction);
        }
    }

    public V computeIfPresent(final K key,
            final BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        synchronized (lock) {
            return delegate.computeIfPresent(key, remappingFunction);
        }
    }

    public V compute(final K key,
            final BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        synchronized (lock) {
            return delegate.compute(key, remappingFunction);
        }
    }

    public V merge(final K key, final V value,
            final BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        synchronized (lock) {
            return delegate.merge(key, value, remappingFunction);
        }
    }

    /**
     * Not locked, so the action may run while another thread writes.
     */
    public void forEach(final BiConsumer<? super K, ? super V> action) {
        delegate.forEach(action);
    }

    public void replaceAll(final BiFunction<? super K, ? super V, ? extends V> function) {
        synchronized (lock) {
            delegate.replaceAll(function);
        }
    }

    public synchronized Object clone() {
        return delegate.clone();
    }
}
