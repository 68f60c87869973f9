/*
 * Each clone operation lets ImmutableHashSet build the changed set, then passes that set to
 * createNew, so callers get back the subclass type Self instead of the base set. A subclass has to
 * implement createNew to build a Self around the given set. No operation changes this instance.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;

/**
 * An ImmutableHashSet whose clone operations return the concrete subtype, built through {@link #createNew(Set)}.
 */
@Immutable
public abstract class TypedImmutableHashSet<@NonNull K, Self extends ImmutableHashSet<K>> extends ImmutableHashSet<K> {

    /**
     * Receives the changed set produced by the superclass and must return a Self built around it.
     */
    public abstract @NonNull Self createNew(@NonNull Set<K> wrapped);

    public TypedImmutableHashSet() {
        super();
    }

    public TypedImmutableHashSet(final Set<K> wrap) {
        super(wrap);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NonNull Self cloneAndAdd(final @NonNull K key) {
        // The superclass builds the set with the key added, and createNew turns it into the
        // subclass type.
        final ImmutableHashSet<@NonNull K> set = super.cloneAndAdd(key);
        return createNew(set);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NonNull Self cloneAndAddAll(final Collection<@NonNull K> keys) {
        final ImmutableHashSet<@NonNull K> set = super.cloneAndAddAll(keys);
        return createNew(set);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NonNull Self cloneAndRemove(final @NonNull K key) {
        // The same two steps as the add methods, but with the key taken out.
        final ImmutableHashSet<@NonNull K> set = super.cloneAndRemove(key);
        return createNew(set);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NonNull Self cloneAndRemoveAll(final @NonNull Collection<@NonNull K> keys) {
        final ImmutableHashSet<@NonNull K> set = super.cloneAndRemoveAll(keys);
        return createNew(set);
    }

}
