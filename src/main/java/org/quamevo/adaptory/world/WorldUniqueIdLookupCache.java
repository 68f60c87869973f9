/*
 * Indexes world items by their long id in a hash map so they can be fetched by id, while guarding
 * the index against inconsistent updates. Adding an id already present and removing one that is
 * absent both throw IllegalStateException, so callers must report each add and removal exactly
 * once. Caches can be built empty, presized, from a list, or by merging every list of a sparse map
 * keyed by world point. assertValid walks all entries and fails if any item reports it has been
 * deleted.
 */
package org.quamevo.adaptory.world;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.adaptory.util.Sizeable;
import org.quamevo.adaptory.util.SlowSizeable;
import org.quamevo.adaptory.util.SynchronizedWriteRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class WorldUniqueIdLookupCache<T extends UniqueId & HasModelName> implements QueryByUniqueId<T>, Sizeable{
    private final SynchronizedWriteRequiringHashMap<Long, T> lookup;

    public WorldUniqueIdLookupCache() {
        lookup = new SynchronizedWriteRequiringHashMap<>();
    }

    public WorldUniqueIdLookupCache(int size) {
        lookup = new SynchronizedWriteRequiringHashMap<>(size);
    }

    /**
     * Rejects a slow-sizeable source before init.size() is used to presize the map; a duplicate id
     * in the source throws partway through.
     */
    public WorldUniqueIdLookupCache(SimpleListMethods<T> init) {
        SlowSizeable.assertNotSlowSizeable(init);
        lookup = new SynchronizedWriteRequiringHashMap<>(init.size());
        addAll(init);
    }

    /**
     * Builds up a new lookup cache by merging the values from each individual list of the sparse map.
     */
    public static <T2 extends UniqueId & HasModelName> WorldUniqueIdLookupCache<T2> fromSparseMap(ImmutableRequiringHashMap<WorldPoint, ImmutableRequiringArrayList<T2>> init) {
        final WorldUniqueIdLookupCache<T2> result = new WorldUniqueIdLookupCache<>();

        for (List<T2> sublist : init.values()) {
            result.addAll(sublist);
        }
        return result;
    }

    /**
     * Items are added in order; if one fails as a duplicate, those before it stay in the cache.
     */
    public void addAll(SimpleListMethods<T> list) {
        for (T item : list) {
            updateWithAdded(item);
        }
    }

    public void addAll(Collection<T> list) {
        for (T item : list) {
            updateWithAdded(item);
        }
    }

    /**
     * Boxes the id so every map access uses the same Long key.
     */
    private static Long key(long id) {
        return id;
    }

    @Override
    public @Nullable T getById(long id) {
        return lookup.get(key(id));
    }

    @Override
    public T requireById(long id) {
        // Throws IndexOutOfBoundsException when the id is unknown, adding a note to the message
        // when the cache holds nothing.
        Long key = key(id);
        @Nullable T obj = lookup.getOrNull(key);
        if (obj == null)
            throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no such id=%s%s",
                    id, lookup.isEmpty() ? " (empty lookup)" : ""));
        return obj;
    }

    @Override
    public T requireById(String message, long id) {
        Long key = key(id);
        @Nullable T obj = lookup.getOrNull(key);
        if (obj == null)
            throw new IndexOutOfBoundsException(SafeStringFormatter.sf("%s: no such id=%s%s",
                    message, id, lookup.isEmpty() ? " (empty lookup)" : ""));
        return obj;
    }

    public void updateWithAdded(T item) {
        Long key = key(item.getId());
        if (lookup.containsKey(key)) {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("tried to add id=%s to cache but it was already present as %s: %s", key, lookup.get(key), item));
        }
        lookup.put(key, item);
    }

    /**
     * Lookup is by the item's id, so a different object with the same id removes the stored entry.
     */
    public void updateWithRemoved(T item) {
        Long key = key(item.getId());
        if (!lookup.containsKey(key)) {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("tried to remove id=%s from cache but %s wasn't present: in %s", key, item, lookup.values()));
        }
        lookup.remove(key);
    }

    /**
     * Stops at the first item not present, leaving earlier items already removed.
     */
    public void updateWithCleared(Iterable<T> items) {
        for (T item : items) updateWithRemoved(item);
    }

    /**
     * Checks whether anything in the cache "has been deleted" but still present
     */
    public void assertValid() {
        // Only items implementing WorldDeletable2 can fail this check; the first deleted one found
        // throws WorldValidationException.
        for (Long key : lookup.keySet()) {
            @NonNull T item = lookup.require(key);
            if (item instanceof WorldDeletable2) {
                if (((WorldDeletable2<?,?>) item).hasBeenDeleted()) {
                    throw new WorldValidationException(SafeStringFormatter.stringFormat("item %s in cache has been deleted but still present: %s",
                            key, item));
                }
            }
        }
    }

    public Set<Long> keySet() {
        return lookup.keySet();
    }

    public int size() {
        return lookup.size();
    }

    /**
     * Same as size(), exposing the entry count through a second interface.
     */
    @Override
    public int count() {
        return size();
    }

    public Collection<T> values() {
        return lookup.values();
    }
}
