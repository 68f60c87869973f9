/*
 * A read-only view, tied to a TestingWorldSnapshot, of a one-to-one relationship between two
 * TestingRelationshipSource ends called from and to. Each end offers the same operations: a
 * presence check, the raw id, a check bounded by an iterator, a nullable getter and a require
 * getter. Each getter comes with and without a caller-supplied iterator. It also combines snapshot
 * validation, modification counters, named attributes, serialization and the Immutable marker.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingOneToOneRelationshipDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface TestingOneToOneRelationshipRead
		extends WorldValidatable<TestingWorldSnapshot>,
		HasModificationCount, HasLowerFrequencyModificationCount, Immutable,
		BaseTestingOneToOneRelationshipDocs, TestingOneToOneRelationshipBuffsImplementation, UniqueId,
		HasModelName, NamedAttributes,
		WorldSerializable, WorldObjectReadOnlyMethods {

	@Override
	public boolean hasFromSource();

	/**
	 * Takes the iterator the caller already holds, so that its bounds apply, unlike hasFromSource.
	 */
	public boolean hasFromSourceWithinIteratorBounds(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public long getFromSourceId();

	/**
	 * The getters may return null, while the require forms below declare a non-null result.
	 */
	public @Nullable TestingRelationshipSourceRead getFromSource(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public @Nullable TestingRelationshipSourceRead getFromSource();

	public @NonNull TestingRelationshipSourceRead requireFromSource(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public @NonNull TestingRelationshipSourceRead requireFromSource();

	@Override
	public boolean hasToSource();

	/**
	 * Takes the iterator the caller already holds, so that its bounds apply, unlike hasToSource.
	 */
	public boolean hasToSourceWithinIteratorBounds(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public long getToSourceId();

	/**
	 * The to end mirrors the from end: a nullable getter here and non-null require forms below.
	 */
	public @Nullable TestingRelationshipSourceRead getToSource(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public @Nullable TestingRelationshipSourceRead getToSource();

	public @NonNull TestingRelationshipSourceRead requireToSource(
			@NonNull final TestingRelationshipSourcesReadIterator iterator);

	@Override
	public @NonNull TestingRelationshipSourceRead requireToSource();
}
