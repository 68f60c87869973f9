package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnTraitImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

/**
 * Model object representing a single pawn-related trait
 *
 */
@NonNullByDefault
public interface PawnTraitRead extends WorldValidatable<WorldSnapshot>, HasModificationCount,
		HasLowerFrequencyModificationCount, Immutable, BasePawnTraitDocs, PawnTraitBuffsImplementation, UniqueId,
		HasModelName, NamedAttributes, WorldSerializable, WorldObjectReadOnlyMethods, CustomPawnTraitImmutable {
	
	/**
	 * Get an index (0+) for selecting an alternate label for this trait; this defaults to 0
	 *
	 */
	@Override
	public int getAlternateLabelIndex();
	
	/**
	 * Get the Trait value
	 *
	 */
	@Override
	public @NonNull Trait getTrait();
	
	/**
	 * Return the value of trait or throw NullPointerException if it is null
	 *
	 */
	@Override
	public @NonNull Trait requireTrait();
	
	/**
	 * Get whether this trait is visible to the player
	 *
	 */
	@Override
	public boolean isVisibleToPlayer();
	
	/**
	 * Returns true iff a non-null ID exists for class Pawn
	 *
	 */
	@Override
	public boolean hasPawn();
	
	/**
	 * Indicates whether a Pawn reference is set and is also within the bounds set by the iterator (all live objects).
	 * CAUTION: Do NOT use this as a filter when fetching all items of a particular type!
	 * Use of the lookup interface and/or a temporary iterator should be preferred since caching and other operations
	 * will likely be broken by using hasX() in general-purpose code to fetch objects.
	 *
	 */
	public boolean hasPawnWithinIteratorBounds(PawnsReadIterator limitToIteratorBounds);
	
	/**
	 * Get the long ID for class Pawn for reference field pawn
	 *
	 */
	@Override
	public long getPawnId();
	
	/**
	 * Get the optional Pawn reference from the given iterator, or return null if empty
	 *
	 */
	public @Nullable PawnRead getPawn(PawnsReadIterator limitToIteratorBounds);
	
	/**
	 * Get the optional Pawn reference, or return null if empty
	 *
	 */
	@Override
	public @Nullable PawnRead getPawn();
	
	/**
	 * Get the required Pawn reference from the given iterator, or throw IndexOutOfBoundsException if empty
	 *
	 */
	public @NonNull PawnRead requirePawn(PawnsReadIterator limitToIteratorBounds);
	
	/**
	 * Get the required Pawn reference, or throw IndexOutOfBoundsException if empty
	 *
	 */
	@Override
	public @NonNull PawnRead requirePawn();
}
