/*
 * Declares the read-only interface of a OneToOneToClass object in a world snapshot, built around
 * its reverse link to the one OneToOneFromClass object that points at it. Callers can test whether
 * the link is set, resolve it through a supplied iterator or the world's own, or require it to be
 * present.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneToClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface OneToOneToClassRead extends WorldValidatable<TestingWorldSnapshot>, HasModificationCount,
        HasLowerFrequencyModificationCount, Immutable, BaseOneToOneToClassDocs, OneToOneToClassBuffsImplementation,
        UniqueId, HasModelName, NamedAttributes, WorldSerializable, MovableObjectReadOnlyMethods, Positionable {
    @Override
    boolean hasFrom();

    /**
     * Unlike hasFrom, this also asks the iterator whether the stored id lies within its bounds, so
     * true means the link can be resolved in that iterator.
     */
    boolean hasFromWithinIteratorBounds(@NonNull OneToOneFromClasssReadIterator iterator);

    @Nullable
    OneToOneFromClassRead getFrom(@NonNull OneToOneFromClasssReadIterator iterator);

    /**
     * In OneToOneToClassReadImpl, passing true ignores the stored id and scans the iterator for a
     * from object whose to-id equals this object's id.
     */
    @Nullable
    OneToOneFromClassRead getFrom(@NonNull OneToOneFromClasssReadIterator iterator, boolean forceIgnoreCache);

    /** Get Instance From reverse. */
    @Override
    @Nullable
    OneToOneFromClassRead getFrom();

    @Nullable
    OneToOneFromClassRead getFrom(boolean forceIgnoreCache);

    /**
     * Non-null form of getFrom; the implementation throws when no link is stored instead of
     * returning null.
     */
    @NonNull
    OneToOneFromClassRead requireFrom(@NonNull OneToOneFromClasssReadIterator iterator);

    /** Require Instance From reverse. */
    @Override
    @NonNull
    OneToOneFromClassRead requireFrom();
}
