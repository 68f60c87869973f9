package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneToClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

/**
 * Writable view of OneToOneToClass; the reverse "from" getters mirror the read interface but
 * return writable types.
 */
@NonNullByDefault
public interface OneToOneToClassWrite extends WorldValidatable<TestingWorld>, BaseOneToOneToClassDocs,
        OneToOneToClassBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId,
        HasModelName, WriteableNamedAttributes, WorldDeletable2<OneToOneToClassWrite, TestingWorld>,
        MovableObjectReadWriteMethods, Positionable {
    /**
     * Default passed to OneToOneToClassSingleAttributes when no attributes are given.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    /** Return {@code true} if property Reverse From refers to an instance. */
    @Override
    boolean hasFrom();

    /** Return {@code true} if property Reverse From refers to a known instance. */
    boolean hasFromWithinIteratorBounds(@NonNull OneToOneFromClasssWriteIterator iterator);

    /**
     * Gets instance of type (reverse) From from the {@code iterator}.
     *
     * @param iterator
     *            the {@link OneToOneFromClasssWriteIterator} in which to find the
     *            instance.
     */
    @Nullable
    OneToOneFromClassWrite getFrom(@NonNull OneToOneFromClasssWriteIterator iterator);

    /**
     * With forceIgnoreCache true, finds the instance by scanning for one that links here instead
     * of using the stored id.
     */
    @Nullable
    OneToOneFromClassWrite getFrom(@NonNull OneToOneFromClasssWriteIterator iterator, boolean forceIgnoreCache);

    /** get the (reverse) Instance From reverse. */
    @Override
    @Nullable
    OneToOneFromClassWrite getFrom();

    /**
     * Uses the iterator of this object's own world.
     */
    @Nullable
    OneToOneFromClassWrite getFrom(boolean forceIgnoreCache);

    /**
     * Require instance of type (reverse) From from the {@code iterator}.
     *
     * @param iterator
     *            the {@link OneToOneFromClasssWriteIterator} in which to find the
     *            instance.
     */
    @NonNull
    OneToOneFromClassWrite requireFrom(@NonNull OneToOneFromClasssWriteIterator iterator);

    /** Require Instance From reverse. */
    @Override
    @NonNull
    OneToOneFromClassWrite requireFrom();

    /**
     * Create a new {@link OneToOneToClassWrite} in the given cell with all
     * default values.
     *
     * @param world
     *            the cell in which the new object will be created
     *
     * @return the new {@link OneToOneToClassWrite}
     */
    public static @NonNull OneToOneToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions world) {
        // Equivalent to reading an empty JSON object, since that also yields the flag false.
        OneToOneToClassSingleAttributes attributes = new OneToOneToClassSingleAttributes(IGNORED_FIRST_ATTRIBUTE);
        return newInstance(world, attributes);
    }

    /**
     * Create a new {@link OneToOneToClassWrite} with the given {@code attributes}
     * in the given cell.
     *
     * @param world
     *            the cell in which the new object will be created
     *
     * @return the new {@link OneToOneToClassWrite}
     */
    public static @NonNull OneToOneToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions world,
            OneToOneToClassSingleAttributes attributes) {
        // The implementation picks the id; use the overload with an explicit id to keep a known
        // one, for example when loading.
        return new OneToOneToClassWriteImpl(world, attributes);
    }

    /**
     * Create a new {@link OneToOneToClassWrite} with the given {@code attributes}
     * in the given cell.
     *
     * @param world
     *            the cell in which the new object will be created
     * @param id
     *            the unique identity to assign to the object
     *
     * @return the new {@link OneToOneToClassWrite}
     */
    public static @NonNull OneToOneToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions world, long id,
            OneToOneToClassSingleAttributes attributes) {
        // The id should be unique in the world and not NULL_ID (0), since 0 means "no link" to
        // objects that refer to this one.
        return new OneToOneToClassWriteImpl(world, id, attributes);
    }
}
