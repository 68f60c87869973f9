/*
 * Declares the mutable form of the relationship. It repeats the read accessors with write-side
 * source types and adds a setter for each end. The static factories all build a
 * TestingOneToOneRelationshipWriteImpl from a TestingOneToOneRelationshipSingleAttributes. Without
 * an id argument, the implementation chooses the id; with one, the caller supplies it. One factory
 * starts with both references at 0 and then fills them in through the setters.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingOneToOneRelationshipDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public interface TestingOneToOneRelationshipWrite extends WorldValidatable<TestingWorld>, BaseTestingOneToOneRelationshipDocs,
		TestingOneToOneRelationshipBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
		WriteableNamedAttributes, WorldDeletable2<TestingOneToOneRelationshipWrite, TestingWorld>, WorldObjectReadWriteMethods {

	/**
	 * Dummy boolean used for constructor selection - ignore
	 */
	public final boolean IGNORED_FIRST_ATTRIBUTE = false;

	@Override
	public boolean hasFromSource();

	/**
	 * Takes a write-side iterator, so bounds are checked against the writable source collection
	 * and not a read snapshot.
	 */
	public boolean hasFromSourceWithinIteratorBounds(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public long getFromSourceId();

	public @Nullable TestingRelationshipSourceWrite getFromSource(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public @Nullable TestingRelationshipSourceWrite getFromSource();

	public @NonNull TestingRelationshipSourceWrite requireFromSource(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public @NonNull TestingRelationshipSourceWrite requireFromSource();

	/**
	 * Accepts null as a target; assertValid on the read side treats an unset end as invalid.
	 */
	public void setFromSource(@Nullable TestingRelationshipSourceWrite target);

	@Override
	public boolean hasToSource();

	public boolean hasToSourceWithinIteratorBounds(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public long getToSourceId();

	public @Nullable TestingRelationshipSourceWrite getToSource(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public @Nullable TestingRelationshipSourceWrite getToSource();

	public @NonNull TestingRelationshipSourceWrite requireToSource(final @NonNull TestingRelationshipSourcesWriteIterator iterator);

	@Override
	public @NonNull TestingRelationshipSourceWrite requireToSource();

	public void setToSource(@Nullable TestingRelationshipSourceWrite target);

	/**
	 * The one-argument constructor sets both source ids to NULL_ID. Its boolean only selects that
	 * constructor and is otherwise unused.
	 */
	public static @NonNull TestingOneToOneRelationshipWrite newInstance(final @NonNull TestingWorld world) {
		TestingOneToOneRelationshipSingleAttributes attributes = new TestingOneToOneRelationshipSingleAttributes(false);
		return newInstance(world, attributes);
	}

	public static @NonNull TestingOneToOneRelationshipWrite newInstance(final @NonNull TestingWorld world,
			TestingOneToOneRelationshipSingleAttributes attributes) {
		// No id is passed here, so the implementation constructor decides the id.
		return new TestingOneToOneRelationshipWriteImpl(world, attributes);
	}

	/**
	 * @param world
	 *            the world
	 * @param id
	 *            the id
	 * @param attributes
	 *            all single attributes details
	 * @return the testing one to one relationship write
	 */
	public static @NonNull TestingOneToOneRelationshipWrite newInstance(final @NonNull TestingWorld world, final long id,
			TestingOneToOneRelationshipSingleAttributes attributes) {
		// The caller supplies the id, and it is handed to the implementation unchanged.
		return new TestingOneToOneRelationshipWriteImpl(world, id, attributes);
	}

	/**
	 * Create a new TestingOneToOneRelationshipWrite initialised to default values and with populated relationships
	 *
	 * @param world
	 * @param fromSource
	 * @param toSource
	 * @return
	 */
	public static @NonNull TestingOneToOneRelationshipWrite newInstance(final @NonNull TestingWorld world, @Nullable TestingRelationshipSourceWrite fromSource, @Nullable TestingRelationshipSourceWrite toSource) {
		// Both ids start at 0, the NULL_ID value, so neither end is set until the setters below
		// run.
		final TestingOneToOneRelationshipSingleAttributes attributes = new TestingOneToOneRelationshipSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 0, 0);
		final TestingOneToOneRelationshipWrite withoutReferences = new TestingOneToOneRelationshipWriteImpl(world, attributes);
		// fromSource is applied before toSource. Either argument may be null and is passed to its
		// setter unchanged.
		withoutReferences.setFromSource(fromSource);
		withoutReferences.setToSource(toSource);
		return withoutReferences;
	}
}
