/*
 * Gives immutable RequiringHashMap subclasses change methods that return their own type. Each
 * method builds a new RequiringHashMap from this map, applies one change to that new map and
 * passes it to createNew, which a subclass implements to wrap it in Self. This instance is never
 * the target of the change.
 */
package org.quamevo.adaptory.util;

import java.util.Map;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;

@Immutable
public abstract class TypedImmutableRequiringHashMap<@NonNull K, V, Self extends ImmutableRequiringHashMap<K, V>>
        extends ImmutableRequiringHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public abstract @NonNull Self createNew(@NonNull RequiringHashMap<K, V> wrap);

    public TypedImmutableRequiringHashMap() {
        super();
    }

    public TypedImmutableRequiringHashMap(final Map<K, V> wrap) {
        super(wrap);
    }

    @SuppressWarnings("unchecked")
    public @NonNull Self cloneAndPut(final K key, final V value) {
        // The new map is built from this one, and the put is applied only to the new map.
        final RequiringHashMap<K, V> newMap = new RequiringHashMap<>(this);
        newMap.put(key, value);
        return createNew(newMap);
    }

    @SuppressWarnings("unchecked")
    public @NonNull Self cloneAndPutUnique(final K key, final V value) {
        final RequiringHashMap<K, V> newMap = new RequiringHashMap<>(this);
        // The uniqueness rule of putUnique is checked against the entries taken from this map.
        newMap.putUnique(key, value);
        return createNew(newMap);
    }

    public @NonNull Self cloneAndRemove(final K key) {
        final RequiringHashMap<K, V> newMap = new RequiringHashMap<>(this);
        newMap.remove(key);
        return createNew(newMap);
    }

}
