package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingRelationshipSourceDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

/**
 * Mutable view of a relationship source. The relationship queries mirror the read snapshot but
 * take write iterators and return write relationships.
 */
@NonNullByDefault
public interface TestingRelationshipSourceWrite extends
				WorldValidatable<TestingWorld>,
				BaseTestingRelationshipSourceDocs,
				TestingRelationshipSourceBuffsImplementation,
				HasModificationCount,
				HasLowerFrequencyModificationCount,
				UniqueId,
				HasModelName,
				WriteableNamedAttributes,
				WorldDeletable2<TestingRelationshipSourceWrite, TestingWorld>,
				MovableObjectReadWriteMethods,
				Positionable {

	/**
	 * Fills the unused first constructor parameter of TestingRelationshipSourceSingleAttributes.
	 */
	public final static boolean IGNORED_FIRST_ATTRIBUTE = false;

	/**
	 * Get the name
	 */
	@Override
	public String getName();

	/**
	 * Set the name
	 * @param name the name
	 */
	public void setName(String name);

	@Override
	public @NonNull String requireName();

	/**
	 * Get whether this object has any relationshipsFrom
	 * @return true if this object has relationships_from
	 */
	@Override
	public boolean hasAnyRelationshipsFrom();

	/**
	 * Only relationships reachable through the given iterator are considered, so a bounded
	 * iterator can miss relationships outside its range.
	 */
	public boolean hasAnyRelationshipsFromWithinIteratorBounds(@NonNull TestingOneToOneRelationshipsWriteIterator iterator);


	public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom(@NonNull TestingOneToOneRelationshipsWriteIterator iterator);

	/**
	 * Get a collection of all relationshipsFrom from this object
	 * This code assumes that this can be inbound many times.
	 * @return a list of all relationships from this object
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom();

	/**
	 * Get whether this object has any relationshipsTo
	 * @return true if this object has relationships_to
	 */
	@Override
	public boolean hasAnyRelationshipsTo();

	public boolean hasAnyRelationshipsToWithinIteratorBounds(@NonNull TestingOneToOneRelationshipsWriteIterator iterator);

	public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator);

	/**
	 * Get a collection of all relationshipsTo to this object
	 * This code assumes that this can be referenced many times.
	 * @return a list of all relationships to this object
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo();

	/**
	 * True only when a relationship goes from this object to the given one; the reverse direction
	 * does not count.
	 */
	public boolean hasAnyRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator,
			@NonNull TestingRelationshipSourceWrite to);

	public boolean hasAnyRelationshipTo(@NonNull TestingRelationshipSourceWrite to);

	/**
	 * Returns null when no relationship from this object to the target exists.
	 */
	public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator,
			@NonNull TestingRelationshipSourceWrite to);

	public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(@NonNull TestingRelationshipSourceWrite to);

	public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator,
			@NonNull TestingRelationshipSourceWrite to);

	public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(@NonNull TestingRelationshipSourceWrite to);

	public static @NonNull TestingRelationshipSourceWrite newInstance(@NonNull TestingWorldCellWritePermissions cell,
			String name) {
		// The name may be null here; the attributes object stores it as given.
		TestingRelationshipSourceSingleAttributes attributes = new TestingRelationshipSourceSingleAttributes(IGNORED_FIRST_ATTRIBUTE, name);
		return newInstance(cell, attributes);
	}

	public static @NonNull TestingRelationshipSourceWrite newInstance(@NonNull TestingWorldCellWritePermissions cell,
			TestingRelationshipSourceSingleAttributes attributes) {
		// No id is passed here, so the implementation supplies one.
		return new TestingRelationshipSourceWriteImpl(cell, attributes);
	}

	/**
	 * Use this overload when the id must be preserved, for example when rebuilding an object with
	 * a known id.
	 */
	public static @NonNull TestingRelationshipSourceWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, long id,
			TestingRelationshipSourceSingleAttributes attributes) {
		return new TestingRelationshipSourceWriteImpl(cell, id, attributes);
	}


}
