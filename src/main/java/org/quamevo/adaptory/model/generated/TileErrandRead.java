/*
 * Read-only view of a tile errand, combining many small read interfaces into one type. It exposes
 * the errand's building type, action, element, rotation, four connect flags, completion, stored
 * mass and temperature, urgency and pawn access. It also links to a current pawn, a target
 * building, a harvest plant, a personal-to pawn and supply errands. Optional values come as a
 * nullable getter paired with a require method declared non-null. For building type, element and
 * rotation, a default has-method tests the getter for null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.HasCompletion;
import org.quamevo.adaptory.game.PawnAccessible;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.Urgentable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.CustomTileErrandSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface TileErrandRead extends WorldValidatable<WorldSnapshot>, HasModificationCount,
		HasLowerFrequencyModificationCount, Immutable, CustomTileErrandSnapshot, BaseTileErrandDocs,
		TileErrandBuffsImplementation, UniqueId, HasModelName, NamedAttributes,
		WorldSerializable, MovableObjectReadOnlyMethods, Errand, Positionable, Aimable, ConnectRequest,
		Urgentable, HasCompletion, PawnAccessible {
	@Override
	@Nullable
	BuildingType getBuildingType();

	@Override
	@NonNull
	BuildingType requireBuildingType();

	@Override
	default boolean hasBuildingType() {
		// True exactly when getBuildingType returns non-null, so callers can check this before
		// choosing requireBuildingType over the nullable getter.
		return getBuildingType() != null;
	}

	@Override
	@NonNull
	WorldAction getAction();

	@Override
	@NonNull
	WorldAction requireAction();

	@Override
	boolean isActive();

	@Override
	@Nullable
	Element getBuildingElement();

	@Override
	@NonNull
	Element requireBuildingElement();

	@Override
	default boolean hasBuildingElement() {
		// Same null test as hasBuildingType, applied to getBuildingElement.
		return getBuildingElement() != null;
	}

	@Override
	double getCompletion();

	@Override
	boolean isConnectEast();

	@Override
	boolean isConnectNorth();

	@Override
	boolean isConnectSouth();

	@Override
	boolean isConnectWest();

	@Override
	boolean isPawnAccessible();

	@Override
	@Nullable
	Rotation getRotation();

	@Override
	@NonNull
	Rotation requireRotation();

	@Override
	default boolean hasRotation() {
		// Same null test applied to getRotation.
		return getRotation() != null;
	}

	@Override
	double getStoredMass();

	@Override
	double getStoredTotalTemperature();

	@Override
	boolean isUrgent();

	@Override
	boolean hasCurrentPawn();

	/**
	 * Unlike hasCurrentPawn, this variant takes a pawns iterator supplied by the caller.
	 */
	boolean hasCurrentPawnWithinIteratorBounds(@NonNull PawnsReadIterator hasIterator);

	/**
	 * Current pawn, target building, harvest plant and personal-to all share one shape: a
	 * has-method, a has-method taking an iterator, a long id, and get and require methods each
	 * with and without an iterator.
	 */
	@Override
	long getCurrentPawnId();

	/**
	 * Nullable iterator overload; requireCurrentPawn with an iterator is its non-null counterpart.
	 */
	@Nullable PawnRead getCurrentPawn(@NonNull PawnsReadIterator getIterator);

	@Override
	@Nullable PawnRead getCurrentPawn();

	@NonNull PawnRead requireCurrentPawn(@NonNull PawnsReadIterator requireIterator);

	@Override
	@NonNull PawnRead requireCurrentPawn();

	@Override
	boolean hasTargetBuilding();

	/**
	 * Same has-with-iterator shape as the pawn check, taking a buildings iterator.
	 */
	boolean hasTargetBuildingWithinIteratorBounds(@NonNull BuildingsReadIterator hasIterator);

	@Override
	long getTargetBuildingId();

	@Nullable BuildingRead getTargetBuilding(@NonNull BuildingsReadIterator getIterator);

	@Override
	@Nullable BuildingRead getTargetBuilding();

	@NonNull BuildingRead requireTargetBuilding(@NonNull BuildingsReadIterator requireIterator);

	@Override
	@NonNull BuildingRead requireTargetBuilding();

	@Override
	boolean hasHarvestPlant();

	/**
	 * Takes a plants iterator, matching the harvest plant's type.
	 */
	boolean hasHarvestPlantWithinIteratorBounds(@NonNull PlantsReadIterator hasIterator);

	@Override
	long getHarvestPlantId();

	@Nullable PlantRead getHarvestPlant(@NonNull PlantsReadIterator getIterator);

	@Override
	@Nullable PlantRead getHarvestPlant();

	@NonNull PlantRead requireHarvestPlant(@NonNull PlantsReadIterator requireIterator);

	@Override
	@NonNull PlantRead requireHarvestPlant();

	@Override
	boolean hasPersonalTo();

	/**
	 * Personal-to takes a pawns iterator, like the current pawn.
	 */
	boolean hasPersonalToWithinIteratorBounds(@NonNull PawnsReadIterator hasIterator);

	@Override
	long getPersonalToId();

	@Nullable PawnRead getPersonalTo(@NonNull PawnsReadIterator getIterator);

	@Override
	@Nullable PawnRead getPersonalTo();

	@NonNull PawnRead requirePersonalTo(@NonNull PawnsReadIterator requireIterator);

	@Override
	@NonNull PawnRead requirePersonalTo();

	@Override
	boolean hasAnyCurrentSupplyErrands();

	/**
	 * Supply errands have a has-method and a get-all method, with no single id.
	 */
	boolean hasAnyCurrentSupplyErrandsWithinIteratorBounds(
			@NonNull SupplyErrandsReadIterator hasIterator);

	/**
	 * Takes a supply errands iterator and returns the same iterator type.
	 */
	@NonNull SupplyErrandsReadIterator getAllCurrentSupplyErrands(@NonNull
			SupplyErrandsReadIterator getIterator);

	@Override
	@NonNull SupplyErrandsReadIterator getAllCurrentSupplyErrands();

}
