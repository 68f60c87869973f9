/*
 * Declares the read-only view of a pawn goal, combining the validation, modification-count,
 * serialization and naming contracts of its parent interfaces. Apart from two defaults, members
 * are abstract accessors. The defaults are hasPosition and hasPosition2, each testing its getter
 * for null. Optional fields pair a @Nullable get with a @NonNull require, and the pawn can be
 * resolved directly or through a PawnsReadIterator.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.model.CustomPawnGoalSnapshot;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface PawnGoalRead
		extends
		WorldValidatable<WorldSnapshot>,
		HasModificationCount,
		HasLowerFrequencyModificationCount,
		Immutable,
		CustomPawnGoalSnapshot,
		BasePawnGoalDocs,
		PawnGoalBuffsImplementation,
		UniqueId,
		HasModelName,
		NamedAttributes,
		WorldSerializable,
		WorldObjectReadOnlyMethods
	{
	@Override
	public PawnGoalType getGoalType();

	@Override
	public @NonNull PawnGoalType requireGoalType();


	@Override
	public @Nullable WorldPoint getPosition();

	@Override
	public @NonNull WorldPoint requirePosition();

	/**
	 * Derived only from getPosition, so it stays consistent with whatever that getter returns.
	 */
	@Override
	public default boolean hasPosition() {
		return getPosition() != null;
	}

	@Override
	public @Nullable WorldPoint getPosition2();

	@Override
	public @NonNull WorldPoint requirePosition2();

	@Override
	public default boolean hasPosition2() {
		// Same null test as hasPosition, applied to the second position.
		return getPosition2() != null;
	}

	@Override
	public int getQueueOrder();

	@Override
	public long getSupplyErrandId();

	@Override
	public long getTileErrandId();

	@Override
	public boolean hasPawn();

	/**
	 * Variant of hasPawn that takes a caller-supplied PawnsReadIterator.
	 */
	public boolean hasPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator);


	@Override
	public long getPawnId();

	public @Nullable PawnRead getPawn(@NonNull PawnsReadIterator iterator);

	@Override
	public @Nullable PawnRead getPawn();

	public @NonNull PawnRead requirePawn(@NonNull PawnsReadIterator iterator);

	@Override
	public @NonNull PawnRead requirePawn();
}
