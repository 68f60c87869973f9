/*
 * Declares the writable form of an item: a get, set and require method for each attribute, plus
 * static factories that build an ItemWriteImpl inside a WorldCellWritePermissions. Each factory
 * packs its arguments into an ItemSingleAttributes and passes it to an ItemWriteImpl constructor.
 * The shorter factories fill the attributes they don't take from the DEFAULT_ constants, and some
 * of them derive total temperature from the element's default temperature. Factories that take a
 * BuildingWrite first construct the item and then call setStoredInsideBuilding. The default has
 * methods report whether the matching nullable getter returns non-null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.BuryableWriteable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparateWriteable;
import org.quamevo.adaptory.game.HasMassElementAndItemType;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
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
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomItemWrite;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface ItemWrite
extends WorldValidatable<World>, CustomItemWrite, BaseItemDocs, ItemBuffsImplementation, HasModificationCount,
		HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<ItemWrite, World>, ProgressableObjectReadWriteMethods, Positionable, Destinationable, HasSelectionBounds, HasMassElementAndItemType, HasStateMachineWriteable<@NonNull ItemExecState, @NonNull ItemEvent, @NonNull StringCommand>, HasLoadedType<@NonNull ItemType>, BuryableWriteable, HasMassWriteable, HasMassAndTemperatureSeparateWriteable, HasRuntimeStateWriteable, Loggable, PawnAccessible {

	/**
	 * A new LogList is built on each call, so items made by the default-filling factories never
	 * share one log list.
	 */
	static @NonNull LogList getNewDefaultLogs() {
		return new LogList();
	}
	
	@Override
	ItemType getItemType();
	
	void setItemType(ItemType itemType);
	
	@Override
	@NonNull ItemType requireItemType();
	
	
	
	@Override
	boolean isBuried();
	
	@Override
	void setBuried(boolean buried);
	
	
	
	@Override
	@Nullable ContainedItemContents getContainedItemContents();
	
	/**
	 * Passing null is allowed here, and hasContainedItemContents below then reports false whenever
	 * the getter returns null.
	 */
	void setContainedItemContents(@Nullable ContainedItemContents containedItemContents);
	
	@Override
	@NonNull ContainedItemContents requireContainedItemContents();
	
	
	
	@Override
	@Nullable WorldPoint getDestination();
	
	@Override
	void setDestination(@Nullable WorldPoint destination);
	
	@Override
	@NonNull WorldPoint requireDestination();
	
	
	
	@Override
	@NonNull LogList getLogs();
	
	void setLogs(@NonNull LogList logs);
	
	@Override
	@NonNull LogList requireLogs();
	
	
	
	@Override
	double getMass();
	
	@Override
	void setMass(double mass);
	
	
	
	/**
	 * These are deprecated, and the default-filling factories set them to DEFAULT_METEOR_CONTENTS,
	 * which is null.
	 */
	@Override
	@Deprecated
	@Nullable MeteorContents getMeteorContents();
	
	@Deprecated
	void setMeteorContents(@Nullable MeteorContents meteorContents);
	
	@Override
	@Deprecated
	@NonNull MeteorContents requireMeteorContents();
	
	
	
	@Override
	float getMovementTilesPerGameSecond();
	
	@Override
	void setMovementTilesPerGameSecond(float movementTilesPerGameSecond);
	
	
	
	@Override
	boolean isPawnAccessible();
	
	void setPawnAccessible(boolean pawnAccessible);
	
	
	
	@Override
	Element getPrimaryElement();
	
	@Override
	void setPrimaryElement(Element primaryElement);
	
	@Override
	@NonNull Element requirePrimaryElement();
	
	
	
	@Override
	float getProgressDone();
	
	@Override
	void setProgressDone(float progressDone);
	
	
	
	@Override
	float getProgressLength();
	
	@Override
	void setProgressLength(float progressLength);
	
	
	
	@Override
	double getReservedMass();
	
	/**
	 * The shorter factories start this at DEFAULT_RESERVED_MASS, which is 0.
	 */
	void setReservedMass(double reservedMass);
	
	
	
	/**
	 * Nullable, with no plain setter declared beside it; the state is changed through changeState
	 * or the deprecated setState below.
	 */
	@Override
	@Nullable RuntimeState getState();
	
	@Override
	@NonNull RuntimeState requireState();
	
	
	
	@Override
	@Nullable ItemStateMachine getStateMachine();
	
	/**
	 * Nullable, and DEFAULT_STATE_MACHINE is null; hasStateMachine reports whether the getter
	 * returns non-null.
	 */
	void setStateMachine(@Nullable ItemStateMachine stateMachine);
	
	@Override
	@NonNull ItemStateMachine requireStateMachine();
	
	
	
	@Override
	double getTotalTemperature();
	
	@Override
	void setTotalTemperature(double totalTemperature);
	
	
	
	@Override
	int getUnburyCount();
	
	/**
	 * This starts at DEFAULT_UNBURY_COUNT (0) in the shorter factories.
	 */
	void setUnburyCount(int unburyCount);
	
	
	
	@Override
	boolean hasStoredInsideBuilding();
	
	boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator);
	
	@Override
	long getStoredInsideBuildingId();
	
	@Nullable BuildingWrite getStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator);
	
	@Override
	@Nullable BuildingWrite getStoredInsideBuilding();
	
	@NonNull BuildingWrite requireStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator);
	
	@Override
	@NonNull BuildingWrite requireStoredInsideBuilding();
	
	/**
	 * The factories that take a storedInsideBuilding call this right after construction, and they
	 * may pass null.
	 */
	void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding);
	
	
	
	@Override
	boolean hasAnyTargetSupplyErrands();
	
	/**
	 * This mirrors the stored-inside-building group, with both iterator-taking and no-argument
	 * forms for target supply errands.
	 */
	boolean hasAnyTargetSupplyErrandsWithinIteratorBounds(@NonNull SupplyErrandsWriteIterator iterator);
	
	@NonNull SupplyErrandsWriteIterator getAllTargetSupplyErrands(@NonNull SupplyErrandsWriteIterator iterator);
	
	@Override
	@NonNull SupplyErrandsWriteIterator getAllTargetSupplyErrands();
	
	
	
	@Override
	public @Nullable StateMachineConfig<@NonNull ItemExecState> getStateMachineConfig();
	
	@Override
	public @NonNull StateMachineConfig<@NonNull ItemExecState> requireStateMachineConfig();
	
	@Override
	public @NonNull StateMachineType getStateMachineType();
	
	@Override
	public @NonNull StateMachineType requireStateMachineType();
	
	/**
	 * State, world and reason must be non-null; the sound manager may be null.
	 */
	@Override
	@NonNullByDefault
	void changeState(RuntimeState state, @Nullable ProgressableSoundManager soundManager, PathfindableWorld world, StateChangeReason reason);
	
	/**
	 * This method just jumps straight to that state.
		You could instead prefer to call {@link #changeState(RuntimeState, ProgressableSoundManager, PathfindableWorld, StateChangeReason)}
		and have the state machine handle it.
	 */
	@Override
	@Deprecated
	@NonNullByDefault
	void setState(RuntimeState state);
	
	/**
	 * The sound manager may be null here too, but the PathfindableWorld must be given.
	 */
	@NonNullByDefault
	void updateStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);

	/**
	 * Default values used by the factories that don't take these attributes as arguments.
	 */
	public static final double DEFAULT_RESERVED_MASS = 0d;
	public static final boolean DEFAULT_BURIED = false;
	public static final int DEFAULT_UNBURY_COUNT = 0;

	/**
	 * The default state and state machine are both null, so the hasState and hasStateMachine
	 * defaults report false for them.
	 */
	public static final @Nullable ItemStateMachine DEFAULT_STATE_MACHINE = null;
	public static final @Nullable RuntimeState DEFAULT_STATE = null;
	public static final boolean DEFAULT_PAWN_ACCESSIBLE = false;
	/**
	 * Builds every attribute from the arguments, including state and stateMachine; the item is not
	 * linked to any building.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, boolean buried, @Nullable ContainedItemContents containedItemContents, @Nullable WorldPoint destination, @NonNull LogList logs, double mass, @Nullable MeteorContents meteorContents, float movementTilesPerGameSecond, boolean pawnAccessible, Element primaryElement, float progressDone, float progressLength, double reservedMass, @Nullable RuntimeState state, @Nullable ItemStateMachine stateMachine, double totalTemperature, int unburyCount) {
		// The first argument is the literal false, the same value as IGNORED_FIRST_ATTRIBUTE; the
		// final argument is 0L, and no building is linked.
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				false,
				itemType, buried, containedItemContents, destination, logs, mass, meteorContents, movementTilesPerGameSecond, pawnAccessible, primaryElement, progressDone, progressLength, reservedMass, state, stateMachine, totalTemperature, unburyCount, 0L);
		
		// This delegates to the two-argument newInstance, which wraps the attributes in an
		// ItemWriteImpl.
		return newInstance(cell, attributes);
	}

	static final @Nullable WorldPoint DEFAULT_DESTINATION = null;
	/**
	 * These are negative fixed values that the default-filling factories store; MassPacketDefaults
	 * returns the same numbers.
	 */
	static final float DEFAULT_PROGRESS_DONE = -1234f;
	static final float DEFAULT_PROGRESS_LENGTH = -1234f;
	static final float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = -1235f;
	public static final @Nullable MeteorContents DEFAULT_METEOR_CONTENTS = null;
	public static final @Nullable ContainedItemContents DEFAULT_CONTAINED_ITEM_CONTENTS = null;
	
	/**
	 * Every factory below passes this as the first ItemSingleAttributes argument.
	 */
	static final boolean IGNORED_FIRST_ATTRIBUTE = false;
	/**
	 * This takes the same attributes as the factory above plus an optional building to link.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, boolean buried, @Nullable ContainedItemContents containedItemContents, @Nullable WorldPoint destination, @NonNull LogList logs, double mass, @Nullable MeteorContents meteorContents, float movementTilesPerGameSecond, boolean pawnAccessible, Element primaryElement, float progressDone, float progressLength, double reservedMass, @Nullable RuntimeState state, @Nullable ItemStateMachine stateMachine, double totalTemperature, int unburyCount, @Nullable BuildingWrite storedInsideBuilding) {
		// the building reference is set after construction
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				itemType, buried, containedItemContents, destination, logs, mass, meteorContents, movementTilesPerGameSecond, pawnAccessible, primaryElement, progressDone, progressLength, reservedMass, state, stateMachine, totalTemperature, unburyCount, 0L);
		
		// The item must exist before the building can be set on it, so construction comes first
		// and setStoredInsideBuilding follows.
		ItemWrite withoutReferences = new ItemWriteImpl(cell, attributes);
		withoutReferences.setStoredInsideBuilding(storedInsideBuilding);
		return withoutReferences;
	}

	/**
	 * Each has method is derived only from its getter returning non-null; none of them keeps a
	 * separate flag.
	 */
	@Override
	default boolean hasContainedItemContents() {
		return getContainedItemContents() != null;
	}
	
	@Override
	default boolean hasDestination() {
		return getDestination() != null;
	}
	
	@Override
	@Deprecated
	default boolean hasMeteorContents() {
		return getMeteorContents() != null;
	}
	
	@Override
	default boolean hasState() {
		return getState() != null;
	}
	
	@Override
	default boolean hasStateMachine() {
		return getStateMachine() != null;
	}
	
	/**
	 * This is the single path most factories end in, and it hands the prebuilt attributes straight
	 * to ItemWriteImpl.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, ItemSingleAttributes attributes) {
		return new ItemWriteImpl(cell, attributes);
	}

	/**
	 * This variant forwards an explicit id to the ItemWriteImpl constructor along with the
	 * attributes.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, long id, ItemSingleAttributes attributes) {
		return new ItemWriteImpl(cell, id, attributes);
	}
	
	/**
	 * The caller supplies the item type, mass, element and total temperature; every other
	 * attribute comes from a DEFAULT_ constant, and the logs come from a fresh LogList.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, double mass, Element primaryElement, double totalTemperature) {
		WorldCellWritePermissions world = cell;
		// This uses an ItemSingleAttributes constructor that receives no state or stateMachine and
		// no trailing 0L.
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				itemType, DEFAULT_BURIED, DEFAULT_CONTAINED_ITEM_CONTENTS, DEFAULT_DESTINATION, getNewDefaultLogs(), mass, DEFAULT_METEOR_CONTENTS, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_PAWN_ACCESSIBLE, primaryElement, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, DEFAULT_RESERVED_MASS, totalTemperature, DEFAULT_UNBURY_COUNT);
		
		return newInstance(cell, attributes);
	}
	
	/**
	 * This fills defaults like the factory above and then links the given building, which may be
	 * null.
	 */
	public static @NonNull ItemWrite newInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, double mass, Element primaryElement, double totalTemperature, @Nullable BuildingWrite storedInsideBuilding) {
		WorldCellWritePermissions world = cell;
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				itemType, DEFAULT_BURIED, DEFAULT_CONTAINED_ITEM_CONTENTS, DEFAULT_DESTINATION, getNewDefaultLogs(), mass, DEFAULT_METEOR_CONTENTS, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_PAWN_ACCESSIBLE, primaryElement, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, DEFAULT_RESERVED_MASS, totalTemperature, DEFAULT_UNBURY_COUNT, 0L);
		
		// As in the full factory, the building is set only after the ItemWriteImpl exists.
		ItemWrite withoutReferences = new ItemWriteImpl(cell, attributes);
		withoutReferences.setStoredInsideBuilding(storedInsideBuilding);
		return withoutReferences;
	}
	
	/**
	 * Total temperature is the element's default temperature times the mass; for example, a
	 * default temperature of 300 and a mass of 2 give 600.
	 */
	public static @NonNull ItemWrite newDefaultTemperatureInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, double mass, Element primaryElement) {
		WorldCellWritePermissions world = cell;
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				itemType, DEFAULT_BURIED, DEFAULT_CONTAINED_ITEM_CONTENTS, DEFAULT_DESTINATION, getNewDefaultLogs(), mass, DEFAULT_METEOR_CONTENTS, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_PAWN_ACCESSIBLE, primaryElement, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, DEFAULT_RESERVED_MASS, primaryElement.getDefaultTemperature() * mass, DEFAULT_UNBURY_COUNT);
		
		ItemWrite write = newInstance(cell, attributes);
		return write;
	}
	
	/**
	 * Mass comes from itemType.getDefaultMass(), and temperature scales with that same mass; for
	 * example, a default mass of 5 and a default temperature of 280 give a total temperature of
	 * 1400.
	 */
	public static @NonNull ItemWrite newDefaultMassInstance(@NonNull WorldCellWritePermissions cell, ItemType itemType, Element primaryElement) {
		WorldCellWritePermissions world = cell;
		ItemSingleAttributes attributes = new ItemSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				itemType, DEFAULT_BURIED, DEFAULT_CONTAINED_ITEM_CONTENTS, DEFAULT_DESTINATION, getNewDefaultLogs(), itemType.getDefaultMass(), DEFAULT_METEOR_CONTENTS, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_PAWN_ACCESSIBLE, primaryElement, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, DEFAULT_RESERVED_MASS, primaryElement.getDefaultTemperature() * itemType.getDefaultMass(), DEFAULT_UNBURY_COUNT);
		
		ItemWrite write = newInstance(cell, attributes);
		return write;
	}
}
