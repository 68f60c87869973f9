/*
 * Exposes an item's attributes for reading only, gathering many capability interfaces into one
 * type that world snapshots and serialisation can share. Most optional attributes come as a
 * get/require pair: get may return null, and require is declared non-null. Several has methods are
 * default methods whose answer depends only on whether the matching get returns null. Building and
 * supply errand relations can be queried directly or through overloads that take a read iterator
 * supplied by the caller.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.Buryable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparate;
import org.quamevo.adaptory.game.HasMassElementAndItemType;
import org.quamevo.adaptory.game.HasRuntimeState;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.ItemEvent;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.PawnAccessible;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomItemSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

/**
 * Read-only view of an item's attributes.
 */
@NonNullByDefault
public interface ItemRead extends WorldValidatable<WorldSnapshot>, HasModificationCount,
		HasLowerFrequencyModificationCount, Immutable, CustomItemSnapshot, BaseItemDocs, ItemBuffsImplementation,
		UniqueId, HasModelName, NamedAttributes, WorldSerializable, ProgressableObjectReadOnlyMethods, Positionable,
		Destinationable, HasSelectionBounds, HasMassElementAndItemType,
		HasStateMachine<@NonNull ItemExecState, @NonNull ItemEvent, @NonNull StringCommand>,
		HasLoadedType<@NonNull ItemType>, Buryable, HasMass, HasMassAndTemperatureSeparate, HasRuntimeState, Loggable,
		PawnAccessible {
	@Override
	public ItemType getItemType();

	@Override
	public @NonNull ItemType requireItemType();

	@Override
	public boolean isBuried();

	/**
	 * @see org.quamevo.adaptory.game.ContainedItemContents
	 */
	@Override
	public @Nullable ContainedItemContents getContainedItemContents();

	/**
	 * @see org.quamevo.adaptory.game.ContainedItemContents
	 */
	@Override
	public @NonNull ContainedItemContents requireContainedItemContents();

	/**
	 * True exactly when getContainedItemContents returns non-null, so an implementation that
	 * overrides the getter changes this answer too, with no further work.
	 */
	@Override
	public default boolean hasContainedItemContents() {
		return getContainedItemContents() != null;
	}

	@Override
	public @Nullable WorldPoint getDestination();

	@Override
	public @NonNull WorldPoint requireDestination();

	/**
	 * Follows the same rule as the other has methods: a null destination means the item has no
	 * destination.
	 */
	@Override
	public default boolean hasDestination() {
		return getDestination() != null;
	}

	@Override
	public @NonNull LogList getLogs();

	@Override
	public @NonNull LogList requireLogs();

	@Override
	public double getMass();

	/**
	 * @see org.quamevo.adaptory.game.MeteorContents
	 */
	@Override
	@Deprecated
	public @Nullable MeteorContents getMeteorContents();

	/**
	 * @see org.quamevo.adaptory.game.MeteorContents
	 */
	@Override
	@Deprecated
	public @NonNull MeteorContents requireMeteorContents();

	/**
	 * Relies on the deprecated getter, so an item that still holds meteor contents reports them as
	 * present here.
	 */
	@Override
	public default boolean hasMeteorContents() {
		return getMeteorContents() != null;
	}

	@Override
	public float getMovementTilesPerGameSecond();

	@Override
	public boolean isPawnAccessible();

	@Override
	public Element getPrimaryElement();

	@Override
	public @NonNull Element requirePrimaryElement();

	/**
	 * Progress is exposed as two separate floats, the amount done and the total length, not as a
	 * ratio.
	 */
	@Override
	public float getProgressDone();

	@Override
	public float getProgressLength();

	@Override
	public double getReservedMass();

	/**
	 * @see org.quamevo.adaptory.game.types.generated.RuntimeState
	 */
	@Override
	public @Nullable RuntimeState getState();

	/**
	 * @see org.quamevo.adaptory.game.types.generated.RuntimeState
	 */
	@Override
	public @NonNull RuntimeState requireState();

	/**
	 * A null RuntimeState from getState means the item has no state, by the same rule as the other
	 * has defaults.
	 */
	@Override
	public default boolean hasState() {
		return getState() != null;
	}

	@Override
	public @Nullable ItemStateMachine getStateMachine();

	@Override
	public @NonNull ItemStateMachine requireStateMachine();

	/**
	 * Derived from getStateMachine in the same way, so it always agrees with whatever the getter
	 * returns.
	 */
	@Override
	public default boolean hasStateMachine() {
		return getStateMachine() != null;
	}

	@Override
	public double getTotalTemperature();

	@Override
	public int getUnburyCount();

	@Override
	public boolean hasStoredInsideBuilding();

	/**
	 * Variant of hasStoredInsideBuilding that gives its answer relative to the
	 * BuildingsReadIterator it is given, instead of the no-argument form.
	 */
	public boolean hasStoredInsideBuildingWithinIteratorBounds(BuildingsReadIterator iterator);

	/**
	 * The building link is held as a long id, as in ItemSingleAttributes; the
	 * getStoredInsideBuilding overloads return the BuildingRead view and may return null.
	 */
	@Override
	public long getStoredInsideBuildingId();

	/**
	 * @see {@link BuildingRead}
	 */
	public @Nullable BuildingRead getStoredInsideBuilding(BuildingsReadIterator iterator);

	/**
	 * @see {@link BuildingRead}
	 */
	@Override
	public @Nullable BuildingRead getStoredInsideBuilding();

	/**
	 * @see {@link BuildingRead}
	 */
	public @NonNull BuildingRead requireStoredInsideBuilding(BuildingsReadIterator iterator);

	/**
	 * @see {@link BuildingRead}
	 */
	@Override
	public @NonNull BuildingRead requireStoredInsideBuilding();

	@Override
	public boolean hasAnyTargetSupplyErrands();

	/**
	 * Supply errands follow the same pattern as buildings: each query has a form that takes a
	 * caller-supplied SupplyErrandsReadIterator.
	 */
	public boolean hasAnyTargetSupplyErrandsWithinIteratorBounds(SupplyErrandsReadIterator iterator);

	/**
	 * The result is itself an iterator and is declared non-null, so implementations cannot report
	 * the absence of errands by returning null here.
	 */
	public @NonNull SupplyErrandsReadIterator getAllTargetSupplyErrands(SupplyErrandsReadIterator iterator);

	/**
	 * @see {@link SupplyErrandRead}
	 */
	@Override
	public @NonNull SupplyErrandsReadIterator getAllTargetSupplyErrands();

	/**
	 * The config is nullable, while both state machine type accessors are declared non-null, so a
	 * type must be returned even when no config exists.
	 */
	@Override
	public @Nullable StateMachineConfig<@NonNull ItemExecState> getStateMachineConfig();

	@Override
	public @NonNull StateMachineConfig<@NonNull ItemExecState> requireStateMachineConfig();

	@Override
	public @NonNull StateMachineType getStateMachineType();

	@Override
	public @NonNull StateMachineType requireStateMachineType();
}
