package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyToClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Read-only view of {@link OneToManyToClass}.
 * <p>
 * This version is effectively the class's public API - it is what the
 * world will return to the client when they request access to a model of this type.
 * The actual implementation is {@link OneToManyToClassReadImpl}.
 */
@NonNullByDefault
public interface OneToManyToClassRead
		extends
		WorldValidatable<TestingWorldSnapshot>,
		HasModificationCount,
		HasLowerFrequencyModificationCount,
		Immutable,
		BaseOneToManyToClassDocs,
		OneToManyToClassBuffsImplementation,
		UniqueId,
		HasModelName,
		NamedAttributes,
		WorldSerializable,
		MovableObjectReadOnlyMethods,
		Positionable {

  /**
	 * Check if this object has its {@link OneToManyToClass#getFrom()} ID set.
	 * <p>
	 * If this returns <code>false</code>, the ID was not set
	 * and {@link #getFrom()} will return <code>null</code>.
	 */
	 @Override
	 boolean hasFrom();

  /**
	 * Check if this object has an existing counterpart for its {@link OneToManyToClass#getFrom()}
	 * inside <b>the given iterator's</b> bounds.
	 * <p>
	 * If this returns <code>true</code>, it guarantees that
	 * the ID was non-null, and is both inside the iterator's bounds
	 * and that {@link #getFrom(OneToManyFromClasssReadIterator)} will return
	 * a non-null value.
	 * <p>
	 * If this returns <code>false</code>, then the ID was either null
   * or was outside the bounds of the given iterator, and will not
	 * appear as iterated over in that predicate.
	 */
	 boolean hasFromWithinIteratorBounds(OneToManyFromClasssReadIterator iterator);

	 /**
	  * Returns NULL_ID (0) when no reference is set, so hasFrom() should be checked before this
	  * value is treated as a real ID.
	  */
	 @Override
	 long getFromId();

  /**
   * Returns null only when no ID is set. A set ID that cannot be found goes through requireById,
   * which fails instead of returning null.
   */
  @Nullable OneToManyFromClassRead getFrom(OneToManyFromClasssReadIterator iterator);

  /**
	 * @return the associated {@link OneToManyFromClass} if present.
	 * @see #hasFrom()
	 * @see #requireFrom()
	 */
	 @Override
	 @Nullable OneToManyFromClassRead getFrom();

    /**
	 * @return any associated {@link OneToManyFromClass}.
   * @throws IndexOutOfBoundsException if the ID was null or outside the iterator's bounds.
	 * @see #hasFromWithinIteratorBounds(OneToManyFromClasssReadIterator)
	 * @see #getFrom(OneToManyFromClasssReadIterator)
	 */
	 @NonNull OneToManyFromClassRead requireFrom(OneToManyFromClasssReadIterator iterator);

    /**
	 * @return any associated {@link OneToManyFromClass}.
   * @throws IndexOutOfBoundsException if the ID was null.
	 * @see #hasFrom()
	 * @see #getFrom()
	 */
	 @Override
	 @NonNull OneToManyFromClassRead requireFrom();



}
