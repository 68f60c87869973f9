/*
 * Makes one RequiringHashMap usable from several threads by forwarding each method to the delegate
 * while holding a single private monitor, so each call sees and leaves the map in one consistent
 * state. Every operation follows the same pattern: take the lock, call the same-named method on
 * the delegate, return its result, and release the lock, even when the delegate throws. Only
 * single calls are atomic. A caller that checks size or containsKey and then puts in a separate
 * call can be interleaved by another thread between the two calls, and the lock is private, so
 * callers cannot hold it across them.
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

/**
 * Wraps a RequiringHashMap so that every read and write runs under one private lock, unlike
 * SynchronizedWriteRequiringHashMap, which locks writes only. The inherited map storage of this
 * object is never used: every method forwards to the delegate.
 *
 * keySet, values and entrySet return the delegate's live views, which are not locked while they
 * are iterated; clone takes a copy under the lock that can be iterated safely.
 */
public class SynchronizedRequiringHashMap<K, V> extends RequiringHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    /**
     * Final, so every forwarded call reaches the same map for the wrapper's lifetime; the
     * superclass's own entries stay empty beside it.
     */
    private final RequiringHashMap<K, V> delegate;
    /**
     * A private object rather than synchronized(this), so outside code that synchronizes on this
     * map neither blocks these methods nor is blocked by them.
     */
    private final Object lock = new Object();

    /**
     * The delegate is used as given, so changes made directly to it bypass the lock.
     */
    public SynchronizedRequiringHashMap(final RequiringHashMap<K, V> delegate) {
        // No copy is made and there is no null check; a null delegate fails with a
        // NullPointerException on the first forwarded call, not here.
        this.delegate = delegate;
    }

    /**
     * Reading under the lock means the answer comes from a state that no concurrent put or remove
     * through this wrapper is halfway through changing.
     */
    public K onlyKey() {
        synchronized (lock) {
            return delegate.onlyKey();
        }
    }

    public V onlyValue() {
        synchronized (lock) {
            return delegate.onlyValue();
        }
    }

    public K firstKey() {
        synchronized (lock) {
            return delegate.firstKey();
        }
    }

    public V firstValue() {
        synchronized (lock) {
            return delegate.firstValue();
        }
    }

    /**
     * Any exception the delegate throws for a missing key passes straight out, and leaving the
     * synchronized block releases the lock on the way.
     */
    public V require(final K key) {
        synchronized (lock) {
            return delegate.require(key);
        }
    }

    public V require(final String message, final K key, final Object... value) {
        synchronized (lock) {
            return delegate.require(message, key, value);
        }
    }

    /**
     * Whatever reads and writes the delegate does for this call happen in one hold of the lock, so
     * no other call through this wrapper can slip between the lookup and the insert.
     */
    public V requireOrInit(final K key, final V defaultValue) {
        synchronized (lock) {
            return delegate.requireOrInit(key, defaultValue);
        }
    }

    /**
     * As with requireOrInit, the delegate's uniqueness check and the insert run in the same lock
     * hold.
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
        synchronized (lock) {
            return delegate.getString(key);
        }
    }

    /**
     * Every key is removed in one hold, so a reader going through this wrapper sees either none or
     * all of them gone, never a partial removal.
     */
    public void removeAll(final Collection<K> keysToRemove) {
        synchronized (lock) {
            delegate.removeAll(keysToRemove);
        }
    }

    public String getStringOrDefault(final K key, final String def) {
        synchronized (lock) {
            return delegate.getStringOrDefault(key, def);
        }
    }

    public @Nullable Boolean getBoolean(final K key) {
        synchronized (lock) {
            return delegate.getBoolean(key);
        }
    }

    /**
     * The whole source is added in one hold; another thread cannot insert a clashing key between
     * two of these entries through this wrapper.
     */
    public void putAllUnique(final Map<K, V> source) {
        synchronized (lock) {
            delegate.putAllUnique(source);
        }
    }

    public boolean getBooleanOrDefault(final K key, final Boolean def) {
        synchronized (lock) {
            return delegate.getBooleanOrDefault(key, def);
        }
    }

    public LinkedHashMap<Object, Object> getLinkedHashMap(final K key, final LinkedHashMap<Object, Object> def) {
        synchronized (lock) {
            return delegate.getLinkedHashMap(key, def);
        }
    }

    public boolean requireBoolean(final K key) {
        synchronized (lock) {
            return delegate.requireBoolean(key);
        }
    }

    public LinkedHashMap<Object, Object> requireLinkedHashMap(final K key) {
        synchronized (lock) {
            return delegate.requireLinkedHashMap(key);
        }
    }

    public @Nullable Integer getInteger(final K key) {
        synchronized (lock) {
            return delegate.getInteger(key);
        }
    }

    public float getFloatOrDefault(final K key, final Float def) {
        synchronized (lock) {
            return delegate.getFloatOrDefault(key, def);
        }
    }

    public int getIntegerOrDefault(final K key, final Integer def) {
        synchronized (lock) {
            return delegate.getIntegerOrDefault(key, def);
        }
    }

    public float requireFloat(final K key) {
        synchronized (lock) {
            return delegate.requireFloat(key);
        }
    }

    public int requireInteger(final K key) {
        synchronized (lock) {
            return delegate.requireInteger(key);
        }
    }

    public @Nullable Float getFloat(final K key) {
        synchronized (lock) {
            return delegate.getFloat(key);
        }
    }

    public int getIntOrDefault(final K key, final Integer def) {
        synchronized (lock) {
            return delegate.getIntOrDefault(key, def);
        }
    }

    public int requireInt(final K key) {
        synchronized (lock) {
            return delegate.requireInt(key);
        }
    }

    public @Nullable Double getDouble(final K key) {
        synchronized (lock) {
            return delegate.getDouble(key);
        }
    }

    public long requireLong(final K key) {
        synchronized (lock) {
            return delegate.requireLong(key);
        }
    }

    public double getDoubleOrDefault(final K key, final Double def) {
        synchronized (lock) {
            return delegate.getDoubleOrDefault(key, def);
        }
    }

    public @NonNull String requireString(final K key) {
        synchronized (lock) {
            return delegate.requireString(key);
        }
    }

    public double getDoubleOrDefault(final K key, final double def) {
        synchronized (lock) {
            return delegate.getDoubleOrDefault(key, def);
        }
    }

    /**
     * The list is used after the lock is released and has no locking of its own.
     */
    public @NonNull RequiringList<@NonNull String> keyIds() {
        synchronized (lock) {
            return delegate.keyIds();
        }
    }

    public double requireDouble(final K key) {
        synchronized (lock) {
            return delegate.requireDouble(key);
        }
    }

    public <@NonNull T extends Comparable<? super T>> @NonNull RequiringList<T> sortedKeys() {
        synchronized (lock) {
            return delegate.sortedKeys();
        }
    }

    public V getOrDefaultMany(final V def, final K... keys) {
        synchronized (lock) {
            return delegate.getOrDefaultMany(def, keys);
        }
    }

    public RequiringHashMap<K, V> keepOnly(final Collection<K> keys) {
        synchronized (lock) {
            return delegate.keepOnly(keys);
        }
    }

    /**
     * Whatever the delegate builds from its entries is built while no other wrapper call can
     * change them, so it reflects a single moment.
     */
    public @NonNull ImmutableRequiringHashMap<K, V> toImmutableRequiringHashMap() {
        synchronized (lock) {
            return delegate.toImmutableRequiringHashMap();
        }
    }

    public @NonNull RequiringHashMap<V, K> createReverseMap() {
        synchronized (lock) {
            return delegate.createReverseMap();
        }
    }

    /**
     * Only this map's lock is taken; if o is another synchronized map, its contents are read
     * without its own lock.
     */
    public boolean equals(final Object o) {
        synchronized (lock) {
            return delegate.equals(o);
        }
    }

    public int hashCode() {
        synchronized (lock) {
            return delegate.hashCode();
        }
    }

    public String toString() {
        synchronized (lock) {
            return delegate.toString();
        }
    }

    /**
     * Locked like every other read so that it sees writes made under the lock by other threads.
     */
    public int size() {
        synchronized (lock) {
            return delegate.size();
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return delegate.isEmpty();
        }
    }

    public V get(final Object key) {
        synchronized (lock) {
            return delegate.get(key);
        }
    }

    public boolean containsKey(final Object key) {
        synchronized (lock) {
            return delegate.containsKey(key);
        }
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
        synchronized (lock) {
            return delegate.containsValue(value);
        }
    }

    /**
     * The lock is held only while the view is fetched, not while the caller uses it.
     */
    public Set<K> keySet() {
        synchronized (lock) {
            return delegate.keySet();
        }
    }

    public Collection<V> values() {
        synchronized (lock) {
            return delegate.values();
        }
    }

    public Set<Map.Entry<K, V>> entrySet() {
        synchronized (lock) {
            return delegate.entrySet();
        }
    }

    public V getOrDefault(final Object key, final V defaultValue) {
        synchronized (lock) {
            return delegate.getOrDefault(key, defaultValue);
        }
    }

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
     * The mapping function runs inside the lock, so every other caller waits until it returns.
     * Calls back into this wrapper from the same thread do not deadlock on this lock, because Java
     * monitors are reentrant.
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

    /**
     * The remapping function also runs under the lock; a slow function stalls all readers and
     * writers of this map for its whole run.
     */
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
     * Unlike iterating keySet or entrySet, the whole walk runs under the lock, so the action sees
     * one consistent set of entries. Other threads are blocked for as long as the walk takes.
     */
    public void forEach(final BiConsumer<? super K, ? super V> action) {
        synchronized (lock) {
            delegate.forEach(action);
        }
    }

    /**
     * Each value is replaced in the same lock hold, so no reader through this wrapper sees a mix
     * of old and new values.
     */
    public void replaceAll(final BiFunction<? super K, ? super V, ? extends V> function) {
        synchronized (lock) {
            delegate.replaceAll(function);
        }
    }

    /**
     * The result is the delegate's clone, not a new wrapper, so later changes to the copy are not
     * guarded by this or any other lock of this class.
     */
    public Object clone() {
        synchronized (lock) {
            return delegate.clone();
        }
    }
}
