package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.HasCompletionWriteable;
import org.quamevo.adaptory.game.PawnAccessible;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.Urgentable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.CustomTileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

/**
 * Tile Errand: creates an order to go somewhere and do something with a Tile.
 * Tile: Part of the game world.
 */
@NonNullByDefault
public interface TileErrandWrite extends WorldValidatable<World>, CustomTileErrandWrite, BaseTileErrandDocs,
		TileErrandBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
		WriteableNamedAttributes, WorldDeletable2<TileErrandWrite, World>, MovableObjectReadWriteMethods, Errand,
		Positionable, Aimable, ConnectRequest, Urgentable, HasCompletionWriteable, PawnAccessible {

	/**
	 * Every factory below passes false as the first TileErrandSingleAttributes argument, the same
	 * value as this constant. Any change here should be matched there, because those literals do
	 * not refer to the constant.
	 */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

	/**
	 * Type of the Building this TileErrand is currently performing work on.
	 * @return the value of this attribute
	 */
	@Override
	@Nullable public BuildingType getBuildingType();

	/**
	 * Type of the Building this TileErrand is currently performing work on.
	 * @param value the new value of this attribute
	 */
	public void setBuildingType(@Nullable BuildingType value);

	/**
	 * Type of the Building this TileErrand is currently performing work on.
	 * @return the value of this attribute
	 */
	@Override
	@NonNull public BuildingType requireBuildingType();

	/**
	 * Type of the Building this TileErrand is currently performing work on.
	 * @return true if this attribute is present
	 */
	@Override
	public default boolean hasBuildingType() {
		// Has-checks are derived from the nullable getter, so clearing the building type with
		// setBuildingType(null) is enough to make this report false. There is no separate presence
		// flag to keep in step.
		return getBuildingType() != null;
	}

	/**
	 * Type of work being done
	 * @return the value of this attribute
	 */
	@Override
	@NonNull public WorldAction getAction();

	/**
	 * Type of work being done
	 * @param value the new value of this attribute
	 */
	public void setAction(@NonNull WorldAction value);

	/**
	 * Type of work being done
	 * @return the value of this attribute
	 */
	@Override
	@NonNull public WorldAction requireAction();

	/**
	 * If this TileErrand is currently active or work has been done.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isActive();

	/**
	 * If this TileErrand is currently active or work has been done.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setActive(boolean value);

	/**
	 * Element (material) type of the Building that this TileErrand has started working on.
	 * @return the value of this attribute
	 */
	@Override
	@Nullable public Element getBuildingElement();

	/**
	 * Element (material) type of the Building that this TileErrand has started working on.
	 * @param value the new value of this attribute
	 */
	public void setBuildingElement(@Nullable Element value);

	/**
	 * Element (material) type of the Building that this TileErrand has started working on.
	 * @return the value of this attribute
	 */
	@Override
	@NonNull public Element requireBuildingElement();

	/**
	 * Element (material) type of the Building that this TileErrand has started working on.
	 * @return true if this attribute is present
	 */
	@Override
	public default boolean hasBuildingElement() {
		// As with hasBuildingType, presence means only that the getter returns non-null. A null
		// element passed to a factory therefore leaves this false from the start.
		return getBuildingElement() != null;
	}

	/**
	 * Value from 0.0 to 1.0, with 0.0 having not started and 1.0 being fully complete.
	 * @return the value of this attribute
	 */
	@Override
	public double getCompletion();

	/**
	 * Value from 0.0 to 1.0, with 0.0 having not started and 1.0 being fully complete.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setCompletion(double value);

	/**
	 * If another Building is physically connected at the east side.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isConnectEast();

	/**
	 * If another Building is physically connected at the east side.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setConnectEast(boolean value);

	/**
	 * If another Building is physically connected at the north side.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isConnectNorth();

	/**
	 * If another Building is physically connected at the north side.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setConnectNorth(boolean value);

	/**
	 * If another Building is physically connected at the south side.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isConnectSouth();

	/**
	 * If another Building is physically connected at the south side.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setConnectSouth(boolean value);

	/**
	 * If another Building is physically connected at the west side.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isConnectWest();

	/**
	 * If another Building is physically connected at the west side.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setConnectWest(boolean value);

	/**
	 * If this Building has been marked to allow Pawns to enter, even if it is surrounded by unwalkable Tiles.
	 * @return the value of this attribute
	 */
	@Override
	public boolean isPawnAccessible();

	/**
	 * If this Building has been marked to allow Pawns to enter, even if it is surrounded by unwalkable Tiles.
	 * @param value the new value of this attribute
	 */
	public void setPawnAccessible(boolean value);

	/**
	 * Rotation of the Building this TileErrand is currently performing work on.
	 * @return the value of this attribute
	 */
	@Override
	@Nullable public Rotation getRotation();

	/**
	 * Rotation of the Building this TileErrand is currently performing work on.
	 * @param value the new value of this attribute
	 */
	public void setRotation(@Nullable Rotation value);

	/**
	 * Rotation of the Building this TileErrand is currently performing work on.
	 * @return the value of this attribute
	 */
	@Override
	@NonNull public Rotation requireRotation();

	/**
	 * Rotation of the Building this TileErrand is currently performing work on.
	 * @return true if this attribute is present
	 */
	@Override
	public default boolean hasRotation() {
		// Rotation is optional, so dig, harvest and the other non-build factories leave it null
		// and this returns false for them.
		return getRotation() != null;
	}

	/**
	 * Amount of Element this TileErrand has stored in kilograms
	 * @return the value of this attribute
	 */
	@Override
	public double getStoredMass();

	/**
	 * Amount of Element this TileErrand has stored in kilograms
	 * @param value the new value of this attribute
	 */
	@Override
	public void setStoredMass(double value);

	/**
	 * Total temperature of the stored Element.  TotalTemperature is approximately the mass multiplied by temperature, and total temperature should be proportional to mass.
	 * @return the value of this attribute
	 */
	@Override
	public double getStoredTotalTemperature();

	/**
	 * Total temperature of the stored Element.  TotalTemperature is approximately the mass multiplied by temperature, and total temperature should be proportional to mass.
	 * @param value the new value of this attribute
	 */
	@Override
	public void setStoredTotalTemperature(double value);

	/**
	 * If this TileErrand should override others in the AI execution list
	 * @return the value of this attribute
	 */
	@Override
	public boolean isUrgent();

	/**
	 * If this TileErrand should override others in the AI execution list
	 * @param value the new value of this attribute
	 */
	public void setUrgent(boolean value);

	/**
	 * Transient variable containing the Pawn that is currently executing this Errand.
	 * @return true if this attribute exists and is present
	 */
	@Override
	public boolean hasCurrentPawn();

	/**
	 * Whether the PawnWrite linked to this TileErrandWrite by `currentPawn` exists and is present.
	 * @return true if the Pawn linked exists and is present
	 */
	public boolean hasCurrentPawnWithinIteratorBounds(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the ID of linked PawnRead/PawnWrite for the `currentPawn` field.
	 * @return the ID of linked PawnRead/PawnWrite for the `currentPawn` field
	 */
	@Override
	public long getCurrentPawnId();

	/**
	 * Getter for obtaining the linked PawnRead/PawnWrite for the `currentPawn` field.
	 * @param iterator the PawnsWriteIterator managing access to memory
	 * @return the linked PawnRead/PawnWrite for the `currentPawn` field, or null if not present
	 */
	@Nullable public PawnWrite getCurrentPawn(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked PawnRead/PawnWrite for the `currentPawn` field by using a new iterator instead of an existing one.
	 * @return the linked PawnRead/PawnWrite for the `currentPawn` field, or null if not present
	 */
	@Override
	@Nullable public PawnWrite getCurrentPawn();

	/**
	 * Getter for obtaining the required linked PawnRead/PawnWrite for the `currentPawn` field.
	 * @param iterator the PawnsWriteIterator managing access to memory
	 * @return the linked PawnRead/PawnWrite for the `currentPawn` field
	 */
	@NonNull public PawnWrite requireCurrentPawn(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the required linked PawnRead/PawnWrite for the `currentPawn` field by using a new iterator instead of an existing one.
	 * @return the linked PawnRead/PawnWrite for the `currentPawn` field
	 */
	@Override
	@NonNull public PawnWrite requireCurrentPawn();

	/**
	 * Transient variable containing the Pawn that is currently executing this Errand.
	 *
	 * Setter for linking a new PawnRead/PawnWrite to the `currentPawn` field.
	 *
	 * @param link the PawnRead/PawnWrite to link to. If null, unsets the linked entity.
	 */
	public void setCurrentPawn(@Nullable PawnWrite link);

	/**
	 * The Building to perform work on.
	 * @return true if this attribute exists and is present
	 */
	@Override
	public boolean hasTargetBuilding();

	/**
	 * Whether the BuildingWrite linked to this TileErrandWrite by `targetBuilding` exists and is present.
	 * @return true if the Building linked exists and is present
	 */
	public boolean hasTargetBuildingWithinIteratorBounds(BuildingsWriteIterator iterator);

	/**
	 * Getter for obtaining the ID of linked BuildingRead/BuildingWrite for the `targetBuilding` field.
	 * @return the ID of linked BuildingRead/BuildingWrite for the `targetBuilding` field
	 */
	@Override
	public long getTargetBuildingId();

	/**
	 * Getter for obtaining the linked BuildingRead/BuildingWrite for the `targetBuilding` field.
	 * @param iterator the BuildingsWriteIterator managing access to memory
	 * @return the linked BuildingRead/BuildingWrite for the `targetBuilding` field, or null if not present
	 */
	@Nullable public BuildingWrite getTargetBuilding(BuildingsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked BuildingRead/BuildingWrite for the `targetBuilding` field by using a new iterator instead of an existing one.
	 * @return the linked BuildingRead/BuildingWrite for the `targetBuilding` field, or null if not present
	 */
	@Override
	@Nullable public BuildingWrite getTargetBuilding();

	/**
	 * Getter for obtaining the required linked BuildingRead/BuildingWrite for the `targetBuilding` field.
	 * @param iterator the BuildingsWriteIterator managing access to memory
	 * @return the linked BuildingRead/BuildingWrite for the `targetBuilding` field
	 */
	@NonNull public BuildingWrite requireTargetBuilding(BuildingsWriteIterator iterator);

	/**
	 * Getter for obtaining the required linked BuildingRead/BuildingWrite for the `targetBuilding` field by using a new iterator instead of an existing one.
	 * @return the linked BuildingRead/BuildingWrite for the `targetBuilding` field
	 */
	@Override
	@NonNull public BuildingWrite requireTargetBuilding();

	/**
	 * The Building to perform work on.
	 *
	 * Setter for linking a new BuildingRead/BuildingWrite to the `targetBuilding` field.
	 *
	 * @param link the BuildingRead/BuildingWrite to link to. If null, unsets the linked entity.
	 */
	public void setTargetBuilding(@Nullable BuildingWrite link);

	/**
	 * The Plant to perform work on.
	 * @return true if this attribute exists and is present
	 */
	@Override
	public boolean hasHarvestPlant();

	/**
	 * Whether the PlantWrite linked to this TileErrandWrite by `harvestPlant` exists and is present.
	 * @return true if the Plant linked exists and is present
	 */
	public boolean hasHarvestPlantWithinIteratorBounds(PlantsWriteIterator iterator);

	/**
	 * Getter for obtaining the ID of linked PlantRead/PlantWrite for the `harvestPlant` field.
	 * @return the ID of linked PlantRead/PlantWrite for the `harvestPlant` field
	 */
	@Override
	public long getHarvestPlantId();

	/**
	 * Getter for obtaining the linked PlantRead/PlantWrite for the `harvestPlant` field.
	 * @param iterator the PlantsWriteIterator managing access to memory
	 * @return the linked PlantRead/PlantWrite for the `harvestPlant` field, or null if not present
	 */
	@Nullable public PlantWrite getHarvestPlant(PlantsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked PlantRead/PlantWrite for the `harvestPlant` field by using a new iterator instead of an existing one.
	 * @return the linked PlantRead/PlantWrite for the `harvestPlant` field, or null if not present
	 */
	@Override
	@Nullable public PlantWrite getHarvestPlant();

	/**
	 * Getter for obtaining the required linked PlantRead/PlantWrite for the `harvestPlant` field.
	 * @param iterator the PlantsWriteIterator managing access to memory
	 * @return the linked PlantRead/PlantWrite for the `harvestPlant` field
	 */
	@NonNull public PlantWrite requireHarvestPlant(PlantsWriteIterator iterator);

	/**
	 * Getter for obtaining the required linked PlantRead/PlantWrite for the `harvestPlant` field by using a new iterator instead of an existing one.
	 * @return the linked PlantRead/PlantWrite for the `harvestPlant` field
	 */
	@Override
	@NonNull public PlantWrite requireHarvestPlant();

	/**
	 * The Plant to perform work on.
	 *
	 * Setter for linking a new PlantRead/PlantWrite to the `harvestPlant` field.
	 *
	 * @param link the PlantRead/PlantWrite to link to. If null, unsets the linked entity.
	 */
	public void setHarvestPlant(@Nullable PlantWrite link);

	/**
	 * Pawn this Errand is associated with (i.e. render sprite on Pawn). Most Errands do not use this.
	 * @return true if this attribute exists and is present
	 */
	@Override
	public boolean hasPersonalTo();

	/**
	 * Whether the PawnWrite linked to this TileErrandWrite by `personalTo` exists and is present.
	 * @return true if the Pawn linked exists and is present
	 */
	public boolean hasPersonalToWithinIteratorBounds(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the ID of linked PawnRead/PawnWrite for the `personalTo` field.
	 * @return the ID of linked PawnRead/PawnWrite for the `personalTo` field
	 */
	@Override
	public long getPersonalToId();

	/**
	 * Getter for obtaining the linked PawnRead/PawnWrite for the `personalTo` field.
	 * @param iterator the PawnsWriteIterator managing access to memory
	 * @return the linked PawnRead/PawnWrite for the `personalTo` field, or null if not present
	 */
	@Nullable public PawnWrite getPersonalTo(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked PawnRead/PawnWrite for the `personalTo` field by using a new iterator instead of an existing one.
	 * @return the linked PawnRead/PawnWrite for the `personalTo` field, or null if not present
	 */
	@Override
	@Nullable public PawnWrite getPersonalTo();

	/**
	 * Getter for obtaining the required linked PawnRead/PawnWrite for the `personalTo` field.
	 * @param iterator the PawnsWriteIterator managing access to memory
	 * @return the linked PawnRead/PawnWrite for the `personalTo` field
	 */
	@NonNull public PawnWrite requirePersonalTo(PawnsWriteIterator iterator);

	/**
	 * Getter for obtaining the required linked PawnRead/PawnWrite for the `personalTo` field by using a new iterator instead of an existing one.
	 * @return the linked PawnRead/PawnWrite for the `personalTo` field
	 */
	@Override
	@NonNull public PawnWrite requirePersonalTo();

	/**
	 * Pawn this Errand is associated with (i.e. render sprite on Pawn). Most Errands do not use this.
	 *
	 * Setter for linking a new PawnRead/PawnWrite to the `personalTo` field.
	 *
	 * @param link the PawnRead/PawnWrite to link to. If null, unsets the linked entity.
	 */
	public void setPersonalTo(@Nullable PawnWrite link);

	/**
	 * Whether the `currentSupplyErrands` field exists and is present.
	 * @return true if the linked objects exist and are present
	 */
	@Override
	public boolean hasAnyCurrentSupplyErrands();

	/**
	 * Whether the SupplyErrandWrites linked to this TileErrandWrite by `currentSupplyErrands` exist and are present.
	 * @return true if the linked objects exist and are present
	 */
	public boolean hasAnyCurrentSupplyErrandsWithinIteratorBounds(SupplyErrandsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked SupplyErrandRead/SupplyErrandWrite for the `currentSupplyErrands` field.
	 * @param iterator the SupplyErrandsWriteIterator managing access to memory
	 * @return the linked SupplyErrandRead/SupplyErrandWrite for the `currentSupplyErrands` field
	 */
	@NonNull public SupplyErrandsWriteIterator getAllCurrentSupplyErrands(SupplyErrandsWriteIterator iterator);

	/**
	 * Getter for obtaining the linked SupplyErrandRead/SupplyErrandWrite for the `currentSupplyErrands` field by using a new iterator instead of an existing one.
	 * The iterator that does the lookup is returned, which should be used to lookup SupplyErrandRead or SupplyErrandWrite objects.
	 * @return the linked SupplyErrandRead/SupplyErrandWrite for the `currentSupplyErrands` field
	 */
	@Override
	@NonNull public SupplyErrandsWriteIterator getAllCurrentSupplyErrands();

	/**
	 * Builds an errand with no links. It uses the shorter TileErrandSingleAttributes constructor,
	 * which takes no link ids, so currentPawn, targetBuilding, harvestPlant and personalTo are not
	 * given values here. The arguments are positional, and the four connect booleans sit side by
	 * side in east, north, south, west order. Swapping two of them still compiles but silently
	 * changes which side is connected.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions cell, @Nullable BuildingType buildingType, WorldAction action, boolean active, @Nullable Element buildingElement, double completion, boolean connectEast, boolean connectNorth, boolean connectSouth, boolean connectWest, boolean pawnAccessible, @Nullable Rotation rotation, double storedMass, double storedTotalTemperature, boolean urgent) {
		// The argument order must match the TileErrandSingleAttributes constructor exactly. It
		// runs from buildingType through urgent, with connectEast placed before connectNorth.
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				buildingType,
				action,
				active,
				buildingElement,
				completion,
				connectEast,
				connectNorth,
				connectSouth,
				connectWest,
				pawnAccessible,
				rotation,
				storedMass,
				storedTotalTemperature,
				urgent
		);

		// Delegates so that every attribute-based factory ends in the single place that constructs
		// TileErrandWriteImpl.
		return newInstance(cell, singleAttributes);
	}

	/**
	 * The implementation is created without an explicit id. It is up to TileErrandWriteImpl how
	 * one is assigned.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions cell, TileErrandSingleAttributes singleAttributes) {
		return new TileErrandWriteImpl(cell, singleAttributes);
	}

	/**
	 * This is the only factory that passes an explicit id through. Every other factory here goes
	 * through the id-less overload.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions cell, long id, TileErrandSingleAttributes singleAttributes) {
		return new TileErrandWriteImpl(cell, id, singleAttributes);
	}

	/**
	 * Full factory including links. The links cannot be given as objects to the attributes
	 * constructor. They are first written as four zero ids, then replaced through the setters once
	 * the errand exists. A null argument is passed straight to its setter, which by its contract
	 * unsets that link.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions cell, @Nullable BuildingType buildingType, WorldAction action, boolean active, @Nullable Element buildingElement, double completion, boolean connectEast, boolean connectNorth, boolean connectSouth, boolean connectWest, boolean pawnAccessible, @Nullable Rotation rotation, double storedMass, double storedTotalTemperature, boolean urgent, @Nullable PawnWrite currentPawn, @Nullable BuildingWrite targetBuilding, @Nullable PlantWrite harvestPlant, @Nullable PawnWrite personalTo) {
		// The trailing 0, 0, 0, 0 are placeholder link ids, one per link field, and the setters
		// below overwrite them. Removing them selects the 15-argument constructor instead.
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				buildingType,
				action,
				active,
				buildingElement,
				completion,
				connectEast,
				connectNorth,
				connectSouth,
				connectWest,
				pawnAccessible,
				rotation,
				storedMass,
				storedTotalTemperature,
				urgent,
				0, 0, 0, 0
		);

		// The errand must exist before the setters can run, because linking is done through
		// instance methods rather than through the attributes object.
		TileErrandWrite tileErrual = newInstance(cell, singleAttributes);
		// Called even when currentPawn is null. In that case the setter unsets the link and leaves
		// no stray id behind.
		tileErrual.setCurrentPawn(currentPawn);
		tileErrual.setTargetBuilding(targetBuilding);
		tileErrual.setHarvestPlant(harvestPlant);
		tileErrual.setPersonalTo(personalTo);

		return tileErrual;
	}

	/**
	 * Defaults used only by the two action-only factories below. The named factories further down
	 * repeat the same values as literals, so changing a default here does not change dig, build or
	 * the building-targeted errands.
	 */
	static final @Nullable BuildingType DEFAULT_BUILDING_TYPE = null;
	static final @Nullable Element DEFAULT_BUILDING_ELEMENT = null;
	/**
	 * Stored mass and stored total temperature both start at zero. This keeps the rule that total
	 * temperature is proportional to mass: for example, 2 kg at 300 would give roughly 600, and 0
	 * kg gives 0.
	 */
	static final double DEFAULT_STORED_MASS = 0.0;
	static final double DEFAULT_STORED_TOTAL_TEMPERATURE = 0.0;
	static final boolean DEFAULT_URGENT = false;
	static final boolean DEFAULT_CONNECT_NORTH = false;
	static final boolean DEFAULT_CONNECT_SOUTH = false;
	static final boolean DEFAULT_CONNECT_WEST = false;
	static final boolean DEFAULT_CONNECT_EAST = false;
	/**
	 * 0.0 is the "not started" end of the 0.0 to 1.0 completion range.
	 */
	static final double DEFAULT_COMPLETION = 0.0;
	static final boolean DEFAULT_ACTIVE = false;
	static final boolean DEFAULT_PAWN_ACCESSIBLE = false;
	static final @Nullable Rotation DEFAULT_ROTATION = null;

	/**
	 * Creates an errand for an arbitrary action with every other attribute at its default and no
	 * links set. Callers wanting a target building or plant must set it afterwards or use the
	 * linking overload below.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions worldCell, WorldAction action) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				DEFAULT_BUILDING_TYPE,
				action,
				DEFAULT_ACTIVE,
				DEFAULT_BUILDING_ELEMENT,
				DEFAULT_COMPLETION,
				DEFAULT_CONNECT_EAST,
				DEFAULT_CONNECT_NORTH,
				DEFAULT_CONNECT_SOUTH,
				DEFAULT_CONNECT_WEST,
				DEFAULT_PAWN_ACCESSIBLE,
				DEFAULT_ROTATION,
				DEFAULT_STORED_MASS,
				DEFAULT_STORED_TOTAL_TEMPERATURE,
				DEFAULT_URGENT
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		return errand;
	}

	/**
	 * Same defaults as the action-only factory, but this one also applies the four links. Any of
	 * the four may be null.
	 */
	static TileErrandWrite newInstance(WorldCellWritePermissions worldCell, WorldAction action, @Nullable PawnWrite currentPawn, @Nullable BuildingWrite targetBuilding, @Nullable PlantWrite harvestPlant, @Nullable PawnWrite personalTo) {
		// This uses the 19-argument constructor, so the four zero ids are required here and are
		// then overwritten by the setters that follow.
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				DEFAULT_BUILDING_TYPE,
				action,
				DEFAULT_ACTIVE,
				DEFAULT_BUILDING_ELEMENT,
				DEFAULT_COMPLETION,
				DEFAULT_CONNECT_EAST,
				DEFAULT_CONNECT_NORTH,
				DEFAULT_CONNECT_SOUTH,
				DEFAULT_CONNECT_WEST,
				DEFAULT_PAWN_ACCESSIBLE,
				DEFAULT_ROTATION,
				DEFAULT_STORED_MASS,
				DEFAULT_STORED_TOTAL_TEMPERATURE,
				DEFAULT_URGENT,
				0, 0, 0, 0
			);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setCurrentPawn(currentPawn);
		errand.setTargetBuilding(targetBuilding);
		errand.setHarvestPlant(harvestPlant);
		errand.setPersonalTo(personalTo);

		return errand;
	}

	/**
	 * A dig errand carries no building type, element, rotation or links. The literals equal the
	 * DEFAULT_ constants but are written out, so they will not follow changes to those constants.
	 */
	static TileErrandWrite newDigInstance(final WorldCellWritePermissions worldCell) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.DIG,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		return errand;
	}

	/**
	 * The only named factory that fills building type, element and rotation. All three are
	 * nullable, so a build errand can be created without them, and the matching has-methods will
	 * then return false.
	 */
	static TileErrandWrite newBuildInstance(final WorldCellWritePermissions worldCell, @Nullable BuildingType buildingType, @Nullable Element buildingElement, @Nullable Rotation rotation) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				buildingType,
				WorldAction.BUILD,
				false,
				buildingElement,
				0.0,
				false,
				false,
				false,
				false,
				false,
				rotation,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		return errand;
	}

	static TileErrandWrite newDeconstructInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.DECONSTRUCT,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * The automatic supply errand targets a building. Its currentSupplyErrands link is not touched
	 * by this factory.
	 */
	static TileErrandWrite newAutomaticSupplyInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.AUTOMATIC_SUPPLY,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
			);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * Identical to newAutomaticSupplyInstance except that the action is AUTOMATIC_SUPPLY_PAWN.
	 */
	static TileErrandWrite newAutomaticSupplyPawnInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.AUTOMATIC_SUPPLY_PAWN,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * Storage errands use the same zeroed stored mass and temperature as every other factory. Any
	 * stored amount is only changed later through the setters.
	 */
	static TileErrandWrite newAutomaticStorageInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.AUTOMATIC_STORAGE,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * A toggle errand needs only its target building. The building type and rotation stay null
	 * even though a building is linked.
	 */
	static TileErrandWrite newToggleInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.TOGGLE,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * Lock or unlock is one action. This errand does not record which of the two is intended.
	 */
	static TileErrandWrite newLockOrUnlockInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.LOCK_OR_UNLOCK,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

	/**
	 * Harvest links a plant rather than a building, so targetBuilding stays unset.
	 */
	static TileErrandWrite newHarvestInstance(final WorldCellWritePermissions worldCell, PlantWrite harvestPlant) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				WorldAction.HARVEST,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setHarvestPlant(harvestPlant);
		return errand;
	}

	/**
	 * Generic building-targeted factory for any action. Passing an action that has its own named
	 * factory gives the same result as that factory, because the attributes are identical apart
	 * from the action.
	 */
	static TileErrandWrite newOnTargetBuildingInstance(final WorldCellWritePermissions worldCell, BuildingWrite targetBuilding, WorldAction action) {
		TileErrandSingleAttributes singleAttributes = new TileErrandSingleAttributes(
				false,
				null,
				action,
				false,
				null,
				0.0,
				false,
				false,
				false,
				false,
				false,
				null,
				0.0,
				0.0,
				false
		);

		TileErrandWrite errand = newInstance(worldCell, singleAttributes);
		errand.setTargetBuilding(targetBuilding);
		return errand;
	}

}
