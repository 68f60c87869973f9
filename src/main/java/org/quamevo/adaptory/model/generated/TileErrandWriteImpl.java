/*
 * A mutable world-model record for a tile errand that sits on one world cell. It holds plain
 * attributes (action, building type and element, rotation, completion, connection flags, stored
 * mass and temperature) and four references to other objects, stored only as numeric ids and
 * resolved on demand through pawn, building or plant iterators. Each change to an attribute or
 * reference raises two modification counters. The constructor registers the errand with its cell's
 * world, and setPosition and delete take it out of the world's index again. assertValid checks the
 * game rules that tie the action to its targets, and string-keyed methods read and write the plain
 * attributes for generic tooling.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.CustomTileErrandWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Identity depends only on the id held by the superclass: equals, hashCode and compareTo all read
 * getId() and nothing else, so two instances with the same id are equal and sort as ties whatever
 * their other fields hold.
 */
@NonNullByDefault
public class TileErrandWriteImpl extends SharedMovableObject<@NonNull WorldCell>
        implements CustomTileErrandWrite, BaseTileErrandDocs, TileErrandWrite, Comparable<TileErrandWriteImpl> {

    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    /**
     * Nullable; requireBuildingType turns a null here into a NullPointerException whose message
     * names the field and this errand.
     */
    private @Nullable BuildingType buildingType;
    /**
     * Non-null, and the main input to assertValid: it decides whether a target building must or
     * must not be set, whether a personalTo pawn is required, and whether the dig and supply or
     * storage rules apply.
     */
    private @NonNull WorldAction action;
    private boolean active;
    private @Nullable Element buildingElement;
    /**
     * assertValid requires this to be finite and between 0 and 1 inclusive.
     */
    private double completion;
    private boolean connectEast;
    private boolean connectNorth;
    private boolean connectSouth;
    private boolean connectWest;
    private boolean pawnAccessible;
    private @Nullable Rotation rotation;
    /**
     * Must be zero or positive to pass assertValid, and close enough to zero for assertCanDelete
     * to allow deletion.
     */
    private double storedMass;
    /**
     * Has the same rules as storedMass: no negative value in validation, and close to zero before
     * delete.
     */
    private double storedTotalTemperature;
    private boolean urgent;

    /**
     * The four reference fields hold raw ids, not objects; NULL_ID means unset. They are resolved
     * on demand through an iterator, so a stored id can point to an object that no longer exists
     * until assertValid checks it.
     */
    private long currentPawnId;
    private long targetBuildingId;
    private long harvestPlantId;
    private long personalToId;

    /**
     * Sentinel id meaning "no reference"; every has* reference check compares against this value,
     * so an object whose real id is 0 can never be referenced.
     */
    public static final long NULL_ID = 0l;

    /**
     * Takes a fresh id from IdGenerator.next(), so each call gives a distinct identity; the new
     * errand is still registered with the world through the protected constructor.
     */
    @Deprecated
    public TileErrandWriteImpl(
            @NonNull final WorldCell container,
            final TileErrandSingleAttributes attributes) {
        this(container, IdGenerator.next(), attributes);
    }

    @Deprecated
    public TileErrandWriteImpl(
            @NonNull final WorldCellWritePermissions cell,
            final TileErrandSingleAttributes attributes) {
        // Converts the permission interface back to a concrete WorldCell before delegating; this
        // relies on the argument really being a WorldCell underneath.
        this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
    }

    @Deprecated
    public TileErrandWriteImpl(
            @NonNull final WorldCellWritePermissions cell,
            final long id,
            final TileErrandSingleAttributes attributes) {
        this(WorldCell.forceCastToWorldCell(cell), id, attributes);
    }

    /**
     * Every other constructor ends up here, so world registration happens exactly once per
     * construction.
     */
    protected TileErrandWriteImpl(
            @NonNull final WorldCell cell,
            final long id,
            final TileErrandSingleAttributes attributes) {

        super(cell, id);
        // Clears the cell's ignore-simulation flag, which ties any cell that holds a tile errand
        // to the simulation.
        cell.setIgnoreSimulation(false);

        // Fields are copied straight from the attributes bundle without going through the setters,
        // so a new errand starts with both modification counters at 0 and no validation is run.
        buildingType = attributes.buildingType;
        action = attributes.action;
        active = attributes.active;
        buildingElement = attributes.buildingElement;
        completion = attributes.completion;
        connectEast = attributes.connectEast;
        connectNorth = attributes.connectNorth;
        connectSouth = attributes.connectSouth;
        connectWest = attributes.connectWest;
        pawnAccessible = attributes.pawnAccessible;
        rotation = attributes.rotation;
        storedMass = attributes.storedMass;
        storedTotalTemperature = attributes.storedTotalTemperature;
        urgent = attributes.urgent;

        // Reference ids are copied raw; nothing here checks that the referenced pawn, building or
        // plant exists, which is left to assertValid.
        currentPawnId = attributes.currentPawnId;
        targetBuildingId = attributes.targetBuildingId;
        harvestPlantId = attributes.harvestPlantId;
        personalToId = attributes.personalToId;

        // register the new errand with the world
        cell.getWorld().internalAddTileErrand(this);

    }

    /**
     * Marks the chunk of the cell the errand is on at the time of the call. setPosition calls it
     * before and after the move so both the old and the new chunk are flagged; the plain setters
     * raise counters only and do not call it.
     */
    private void markTileErrandsAsChanged() {
        WorldChunk chunk = getCell().getChunk();
        chunk.getWorld().getChangeLayerManager().markTileErrandsAsChanged(chunk);
    }

    @Override
    public @Nullable BuildingType getBuildingType() {
        return buildingType;
    }

    @Override
    public void setBuildingType(
        @Nullable final BuildingType buildingType
    ) {
        // Objects.equals handles null on either side, so setting null over null counts as no
        // change and leaves the counters alone.
        boolean changed = !Objects.equals(this.buildingType, buildingType);
        this.buildingType = buildingType;
        if (changed) {
            // Both counters go up together on a real change; writing a value equal to the current
            // one raises neither.
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull BuildingType requireBuildingType() {
        // Reads the field into a local once so the null check and the return see the same value.
        @Nullable BuildingType buildingTypeTemp = this.buildingType;
        if (buildingTypeTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buildingType",
                    this));
        }
        return buildingTypeTemp;
    }

    @Override
    public boolean hasBuildingType() {
        return buildingType != null;
    }

    @Override
    public @NonNull WorldAction getAction() {
        return action;
    }

    @Override
    public void setAction(
        @NonNull final WorldAction action
    ) {
        // The counters change only when the action actually differs, so rewriting the current
        // action is free.
        boolean changed = !Objects.equals(this.action, action);
        this.action = action;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldAction requireAction() {
        @NonNull WorldAction actionTemp = this.action;
        if (actionTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "action", this));
        }
        return actionTemp;
    }

    public boolean hasAction() {
        return action != null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(
        final boolean active
    ) {
        // For primitives the change test is a plain comparison; setting true over true leaves both
        // counters unchanged.
        boolean changed = this.active != active;
        this.active = active;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable Element getBuildingElement() {
        return buildingElement;
    }

    @Override
    public void setBuildingElement(
        @Nullable final Element buildingElement
    ) {
        boolean changed = !Objects.equals(this.buildingElement, buildingElement);
        this.buildingElement = buildingElement;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull Element requireBuildingElement() {
        @Nullable Element buildingElementTemp = this.buildingElement;
        if (buildingElementTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buildingElement",
                    this));
        }
        return buildingElementTemp;
    }

    @Override
    public boolean hasBuildingElement() {
        return buildingElement != null;
    }

    @Override
    public double getCompletion() {
        return completion;
    }

    @Override
    public void setCompletion(
        final double completion
    ) {
        // Doubles are compared with !=, so setting NaN over NaN still counts as a change (NaN !=
        // NaN), while setting -0.0 over 0.0 counts as none because the two compare equal.
        boolean changed = this.completion != completion;
        this.completion = completion;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectEast() {
        return connectEast;
    }

    @Override
    public void setConnectEast(
        final boolean connectEast
    ) {
        boolean changed = this.connectEast != connectEast;
        this.connectEast = connectEast;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectNorth() {
        return connectNorth;
    }

    @Override
    public void setConnectNorth(
        final boolean connectNorth
    ) {
        boolean changed = this.connectNorth != connectNorth;
        this.connectNorth = connectNorth;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectSouth() {
        return connectSouth;
    }

    @Override
    public void setConnectSouth(
        final boolean connectSouth
    ) {
        boolean changed = this.connectSouth != connectSouth;
        this.connectSouth = connectSouth;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectWest() {
        return connectWest;
    }

    @Override
    public void setConnectWest(
        final boolean connectWest
    ) {
        boolean changed = this.connectWest != connectWest;
        this.connectWest = connectWest;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isPawnAccessible() {
        return pawnAccessible;
    }

    @Override
    public void setPawnAccessible(
        final boolean pawnAccessible
    ) {
        boolean changed = this.pawnAccessible != pawnAccessible;
        this.pawnAccessible = pawnAccessible;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable Rotation getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(
        @Nullable final Rotation rotation
    ) {
        boolean changed = !Objects.equals(this.rotation, rotation);
        this.rotation = rotation;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull Rotation requireRotation() {
        @Nullable Rotation rotationTemp = this.rotation;
        if (rotationTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "rotation", this));
        }
        return rotationTemp;
    }

    @Override
    public boolean hasRotation() {
        return rotation != null;
    }

    @Override
    public double getStoredMass() {
        return storedMass;
    }

    @Override
    public void setStoredMass(
        final double storedMass
    ) {
        boolean changed = this.storedMass != storedMass;
        this.storedMass = storedMass;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public double getStoredTotalTemperature() {
        return storedTotalTemperature;
    }

    @Override
    public void setStoredTotalTemperature(
        final double storedTotalTemperature
    ) {
        boolean changed = this.storedTotalTemperature != storedTotalTemperature;
        this.storedTotalTemperature = storedTotalTemperature;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isUrgent() {
        return urgent;
    }

    @Override
    public void setUrgent(
        final boolean urgent
    ) {
        boolean changed = this.urgent != urgent;
        this.urgent = urgent;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    /**
     * Unlike the attribute setters, this raises both counters on every call, even when the same id
     * is written again.
     */
    protected void setCurrentPawnId(
        final long currentPawnId
        ) {
        this.currentPawnId = currentPawnId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    @Override
    public boolean hasCurrentPawn() {
        // Any nonzero id counts as present, whether or not the pawn still exists.
        return currentPawnId != TileErrandWriteImpl.NULL_ID;
    }

    /**
    * Return true if this property has a value and the ID is within bounds of the provided iterator.
    */
    @Override
    public boolean hasCurrentPawnWithinIteratorBounds(@NonNull final PawnsWriteIterator iterator) {
        // The short circuit keeps an unset (zero) id from ever being checked against the
        // iterator's bounds.
        return hasCurrentPawn() && iterator.hasIdWithinBounds(getCurrentPawnId());
    }

    @Override
    public long getCurrentPawnId() {
        return currentPawnId;
    }

    @Override
    public @Nullable PawnWrite getCurrentPawn(
        @NonNull final PawnsWriteIterator iterator
    ) {
        // An unset reference gives null here; a nonzero id is looked up with the iterator's
        // requireById, with a label naming this field for its messages.
        if (!hasCurrentPawn()) {
            return null;
        }
        return iterator.requireById(
            /* commentary = */ "TileErrand.currentPawn",
            getCurrentPawnId());
    }

    /**
     * Look up currentPawn using a new iterator over the world's pawns.
     *
     * @return the currentPawn value, or null if an ID of zero is set
     */
    @Override
    public @Nullable PawnWrite getCurrentPawn() {
        // Builds a new pawn iterator from the world on each call; callers that resolve many
        // errands can pass one iterator to the overload instead.
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return getCurrentPawn(newIterator);
    }

    @Override
    public @NonNull PawnWrite requireCurrentPawn(
        @NonNull final PawnsWriteIterator iterator
    ) {
        // Throws IndexOutOfBoundsException, not NullPointerException, when unset. assertValid
        // relies on that exception type when it converts lookup failures.
        if (!hasCurrentPawn()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such currentPawn assigned to %s",
                    this));
        }
        return iterator.requireById("TileErrand.currentPawn", getCurrentPawnId());
    }

    /**
     * Look up currentPawn using a new iterator over the world's pawns.
     *
     * @return the pawn with id matching {@code getCurrentPawnId()}
     */
    @Override
    public @NonNull PawnWrite requireCurrentPawn() {
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return requireCurrentPawn(newIterator);
    }

    @Override
    public void setCurrentPawn(
        @Nullable final PawnWrite currentPawn
    ) {

        // The cast means only PawnWriteImpl instances, or null, are accepted; any other PawnWrite
        // implementation throws ClassCastException here.
        PawnWriteImpl underlyingWriteImpl = (@Nullable PawnWriteImpl)currentPawn;

        // If an ID of 0 is set, it's treated as if no value was set (null)
        if (underlyingWriteImpl == null) {
            // Null is stored as NULL_ID, so hasCurrentPawn() is false afterwards and
            // getCurrentPawn() returns null.
            setCurrentPawnId(TileErrandWriteImpl.NULL_ID);
        }
        else {
            setCurrentPawnId(underlyingWriteImpl.getId());
        }
    }

    /**
     * Directly set the value of currentPawn using a raw
     * {@link PawnWrite} {@code id} attribute, without resolving the reference.
     */
    @Deprecated
    public void unsafelySetCurrentPawnId(
        final long id
        ) {
        // Stores the id with no lookup, so a dangling id passes until assertValid or a require
        // call tries to resolve it.
        setCurrentPawnId(id);
    }

    /**
     * Like setCurrentPawnId, this raises both counters even if the id is unchanged.
     */
    protected void setTargetBuildingId(
        final long targetBuildingId
        ) {
        this.targetBuildingId = targetBuildingId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    @Override
    public boolean hasTargetBuilding() {
        return targetBuildingId != TileErrandWriteImpl.NULL_ID;
    }

    /**
    * Return true if this property has a value and the ID is within bounds of the provided iterator.
    */
    @Override
    public boolean hasTargetBuildingWithinIteratorBounds(@NonNull final BuildingsWriteIterator iterator) {
        // As with the pawn check, a zero id never reaches the iterator.
        return hasTargetBuilding() && iterator.hasIdWithinBounds(getTargetBuildingId());
    }

    @Override
    public long getTargetBuildingId() {
        return targetBuildingId;
    }

    @Override
    public @Nullable BuildingWrite getTargetBuilding(
        @NonNull final BuildingsWriteIterator iterator
    ) {
        if (!hasTargetBuilding()) {
            return null;
        }
        // Strict lookup for a nonzero id; the string labels this field in any message from the
        // iterator.
        return iterator.requireById(
            /* commentary = */ "TileErrand.targetBuilding",
            getTargetBuildingId());
    }

    /**
     * Look up targetBuilding using a new iterator over the world's buildings.
     *
     * @return the targetBuilding value, or null if an ID of zero is set
     */
    @Override
    public @Nullable BuildingWrite getTargetBuilding() {
        // Each call asks the world for a new building iterator.
        BuildingsWriteIterator newIterator = getWorld().getBuildings();
        return getTargetBuilding(newIterator);
    }

    @Override
    public @NonNull BuildingWrite requireTargetBuilding(
        @NonNull final BuildingsWriteIterator iterator
    ) {
        if (!hasTargetBuilding()) {
            // Signals an unset target building with IndexOutOfBoundsException, which the reference
            // checks in assertValid catch.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetBuilding assigned to %s", this));
            }
        return iterator.requireById("TileErrand.targetBuilding", getTargetBuildingId());
    }

    /**
     * Look up targetBuilding using a new iterator over the world's buildings.
     *
     * @return the building with id matching {@code getTargetBuildingId()}
     */
    @Override
    public @NonNull BuildingWrite requireTargetBuilding() {
        BuildingsWriteIterator newIterator = getWorld().getBuildings();
        return requireTargetBuilding(newIterator);
    }

    @Override
    public void setTargetBuilding(
        @Nullable final BuildingWrite targetBuilding
    ) {

        // Accepts only BuildingWriteImpl or null; the concrete class is needed for getId().
        BuildingWriteImpl underlyingWriteImpl = (@Nullable BuildingWriteImpl)targetBuilding;

        // If an ID of 0 is set, it's treated as if no value was set (null)
        if (underlyingWriteImpl == null) {
            setTargetBuildingId(TileErrandWriteImpl.NULL_ID);
        }
        else {
            setTargetBuildingId(underlyingWriteImpl.getId());
        }
    }

    /**
     * Directly set the value of targetBuilding using a raw
     * {@link BuildingWrite} {@code id} attribute, without resolving the reference.
     */
    @Deprecated
    public void unsafelySetTargetBuildingId(
        final long id
        ) {
        // Writes a raw building id with no existence check; assertValid later needs it to be
        // nonzero exactly when the action requires a target building.
        setTargetBuildingId(id);
    }

    /**
     * Raises both counters on every call, changed or not.
     */
    protected void setHarvestPlantId(
        final long harvestPlantId
        ) {
        this.harvestPlantId = harvestPlantId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    @Override
    public boolean hasHarvestPlant() {
        return harvestPlantId != TileErrandWriteImpl.NULL_ID;
    }

    /**
    * Return true if this property has a value and the ID is within bounds of the provided iterator.
    */
    @Override
    public boolean hasHarvestPlantWithinIteratorBounds(@NonNull final PlantsWriteIterator iterator) {
        // Zero ids short-circuit to false before any bounds check.
        return hasHarvestPlant() && iterator.hasIdWithinBounds(getHarvestPlantId());
    }

    @Override
    public long getHarvestPlantId() {
        return harvestPlantId;
    }

    @Override
    public @Nullable PlantWrite getHarvestPlant(
        @NonNull final PlantsWriteIterator iterator
    ) {
        if (!hasHarvestPlant()) {
            return null;
        }
        // A nonzero id goes to the plant iterator's strict lookup, labelled with this field's
        // name.
        return iterator.requireById(
            /* commentary = */ "TileErrand.harvestPlant",
            getHarvestPlantId());
    }

    /**
     * Look up harvestPlant using a new iterator over the world's plants.
     *
     * @return the harvestPlant value, or null if an ID of zero is set
     */
    @Override
    public @Nullable PlantWrite getHarvestPlant() {
        // Each call asks the world for a new plant iterator.
        PlantsWriteIterator newIterator = getWorld().getPlants();
        return getHarvestPlant(newIterator);
    }

    @Override
    public @NonNull PlantWrite requireHarvestPlant(
        @NonNull final PlantsWriteIterator iterator
    ) {
        // Unset harvestPlant gives IndexOutOfBoundsException, the same exception the other require
        // methods use.
        if (!hasHarvestPlant()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such harvestPlant assigned to %s",
                    this));
        }
        return iterator.requireById("TileErrand.harvestPlant", getHarvestPlantId());
    }

    /**
     * Look up harvestPlant using a new iterator over the world's plants.
     *
     * @return the plant with id matching {@code getHarvestPlantId()}
     */
    @Override
    public @NonNull PlantWrite requireHarvestPlant() {
        PlantsWriteIterator newIterator = getWorld().getPlants();
        return requireHarvestPlant(newIterator);
    }

    @Override
    public void setHarvestPlant(
        @Nullable final PlantWrite harvestPlant
    ) {

        // Only PlantWriteImpl or null can be passed without a ClassCastException.
        PlantWriteImpl underlyingWriteImpl = (@Nullable PlantWriteImpl)harvestPlant;

        // If an ID of 0 is set, it's treated as if no value was set (null)
        if (underlyingWriteImpl == null) {
            setHarvestPlantId(TileErrandWriteImpl.NULL_ID);
        }
        else {
            setHarvestPlantId(underlyingWriteImpl.getId());
        }
    }

    /**
     * Directly set the value of harvestPlant using a raw
     * {@link PlantWrite} {@code id} attribute, without resolving the reference.
     */
    @Deprecated
    public void unsafelySetHarvestPlantId(
        final long id
        ) {
        // Stores a raw plant id without resolving it.
        setHarvestPlantId(id);
    }

    /**
     * Raises both counters on every call, changed or not.
     */
    protected void setPersonalToId(
        final long personalToId
        ) {
        this.personalToId = personalToId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    @Override
    public boolean hasPersonalTo() {
        // A nonzero personalTo marks the errand as personal to one pawn; assertValid then checks
        // that no other pawn is doing it.
        return personalToId != TileErrandWriteImpl.NULL_ID;
    }

    /**
    * Return true if this property has a value and the ID is within bounds of the provided iterator.
    */
    @Override
    public boolean hasPersonalToWithinIteratorBounds(@NonNull final PawnsWriteIterator iterator) {
        return hasPersonalTo() && iterator.hasIdWithinBounds(getPersonalToId());
    }

    @Override
    public long getPersonalToId() {
        return personalToId;
    }

    @Override
    public @Nullable PawnWrite getPersonalTo(
        @NonNull final PawnsWriteIterator iterator
    ) {
        if (!hasPersonalTo()) {
            return null;
        }
        // Resolved through a pawns iterator, the same kind currentPawn uses, since both point at
        // pawns.
        return iterator.requireById(
            /* commentary = */ "TileErrand.personalTo",
            getPersonalToId());
    }

    /**
     * Look up personalTo using a new iterator over the world's pawns.
     *
     * @return the personalTo value, or null if an ID of zero is set
     */
    @Override
    public @Nullable PawnWrite getPersonalTo() {
        // Each call asks the world for a new pawn iterator; assertValid uses this form, so each
        // check there builds its own iterator.
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return getPersonalTo(newIterator);
    }

    @Override
    public @NonNull PawnWrite requirePersonalTo(
        @NonNull final PawnsWriteIterator iterator
    ) {
        // Unset personalTo gives IndexOutOfBoundsException.
        if (!hasPersonalTo()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such personalTo assigned to %s",
                    this));
        }
        return iterator.requireById("TileErrand.personalTo", getPersonalToId());
    }

    /**
     * Look up personalTo using a new iterator over the world's pawns.
     *
     * @return the pawn with id matching {@code getPersonalToId()}
     */
    @Override
    public @NonNull PawnWrite requirePersonalTo() {
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return requirePersonalTo(newIterator);
    }

    @Override
    public void setPersonalTo(
        @Nullable final PawnWrite personalTo
    ) {

        // Only PawnWriteImpl or null is accepted; null clears the reference to NULL_ID.
        PawnWriteImpl underlyingWriteImpl = (@Nullable PawnWriteImpl)personalTo;

        // If an ID of 0 is set, it's treated as if no value was set (null)
        if (underlyingWriteImpl == null) {
            setPersonalToId(TileErrandWriteImpl.NULL_ID);
        }
        else {
            setPersonalToId(underlyingWriteImpl.getId());
        }
    }

    /**
     * Directly set the value of personalTo using a raw
     * {@link PawnWrite} {@code id} attribute, without resolving the reference.
     */
    @Deprecated
    public void unsafelySetPersonalToId(
        final long id
        ) {
        // Stores a raw pawn id without resolving it.
        setPersonalToId(id);
    }

    @Override
    public boolean hasAnyCurrentSupplyErrands() {
        // Supply errands point at this errand, not the other way round, so answering means
        // scanning a new iterator over all supply errands in the world.
        SupplyErrandsWriteIterator temporaryIterator = new SupplyErrandsWriteIterator(getWorld());
        return hasAnyCurrentSupplyErrandsWithinIteratorBounds(temporaryIterator);
    }

    @Override
    @NonNullByDefault
    public boolean hasAnyCurrentSupplyErrandsWithinIteratorBounds(SupplyErrandsWriteIterator iterator) {
        // Linear scan that stops at the first supply errand whose target id equals this errand's
        // id; with none it visits every item and returns false.
        for(SupplyErrandWrite item : iterator) {
            if (item.getTargetErrandId() == getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNullByDefault
    public SupplyErrandsWriteIterator getAllCurrentSupplyErrands(SupplyErrandsWriteIterator iterator) {
        // Filters the given iterator down to supply errands whose target id equals this errand's
        // id. The predicate reads getId() on each test, so the result depends on the iterator
        // passed in.
        return iterator.filterIntoNewIterator(new Predicate<SupplyErrandWrite>() {
            @Override
            public boolean test(@NonNull SupplyErrandWrite item) {
                return item.getTargetErrandId() == getId();
            }
        });
    }

    @Override
    @NonNullByDefault
    public SupplyErrandsWriteIterator getAllCurrentSupplyErrands() {
        // Takes its source iterator from the world, while hasAnyCurrentSupplyErrands builds one
        // directly; both cover the world's supply errands.
        SupplyErrandsWriteIterator temporaryIterator = getWorld().getSupplyErrands();
        return getAllCurrentSupplyErrands(temporaryIterator);
    }

    @Override
    @NonNullByDefault
    public TileErrandWrite delete(
            final World world,
            final String reason
        ) {
        // Order matters: the delete preconditions are checked first, the errand is then removed
        // from the world index while its cell is still readable, and only then marked deleted. A
        // failed precondition leaves it registered and not deleted.
        assertCanDelete(world);
        WorldCellWritePermissions container = getModelObjectContainer();
        container.getWorld().internalRemoveTileErrand(this);
        setAsDeleted(reason);
        // Returns this errand, now marked deleted.
        return this;
    }

    @Override
    public void assertValid(@NonNull final World write) {
        // Each assertion below throws IllegalStateException on failure, and the catch at the end
        // wraps any of them in WorldValidationException, so callers see one exception type.
        try {
            assertValidForWorld(write);

            // Validates the building type's own rules against the same world when one is set.
            if (hasBuildingType()) {
                requireBuildingType()
                    .assertValid(write);
            }

            // Rejects NaN and infinite completion, since the range checks further down would not
            // catch every such value.
            SharedModelAssertions.assertNotNaN(this, getCompletion(),
                    "completion should not be NaN or Infinity");

            // Double.MIN_VALUE (the smallest positive double, about 4.9e-324) is reserved as an
            // initialisation marker, so a completion still holding it is rejected even though it
            // lies inside 0 to 1.
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getCompletion(),
                    "completion value cannot be the reserved SET_AT_INIT value");

            SharedModelAssertions.assertNotNaN(this, getStoredMass(),
                    "storedMass should not be NaN or Infinity");

            // The reserved-value check also applies to storedMass, so a mass left at the
            // initialisation marker fails even though it is positive.
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getStoredMass(),
                    "storedMass value cannot be the reserved SET_AT_INIT value");

            SharedModelAssertions.assertNotNaN(this, getStoredTotalTemperature(),
                    "storedTotalTemperature should not be NaN or Infinity");

            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getStoredTotalTemperature(),
                    "storedTotalTemperature value cannot be the reserved SET_AT_INIT value");

            // if tile errand has action of DIG
            if (getAction().equals(WorldAction.DIG)) {
                // then target element or plant is diggable
                assertTargetElementOrPlantIsDiggable(this, getAction(), write,
                        "action: DIG errands must be targeting diggable elements or plants");
            }

            // if action is a personal command
            if(getAction().isPersonalCommand()) {
                // then location == pawn.location
                SharedModelAssertions.assertEquals(this,
                    getPosition(), requirePersonalTo().getPosition(),
                    "position: personal errands must always be stored at the same position as the pawn it's personal to"
                );
            }

            // Can't have negative stored mass
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getStoredMass(),
                    0d,
                    "storedMass: must have zero or positive stored mass");

            // Can't have negative stored temperature
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getStoredTotalTemperature(),
                    0d,
                    "storedTotalTemperature: must have zero or positive stored total temperature");

            // If action requires a target building, one must be set
            if (getAction().isRequiresTargetBuilding()) {
                // Together with the next check, this makes a nonzero target building id required
                // exactly when the action needs one: a requiring action with id 0 fails here, and
                // a non-requiring action with id 7 fails below.
                SharedModelAssertions.assertNotEquals(this, getTargetBuildingId(), 0l,
                        "targetBuildingId: this tile errand requires a target building");
            }
            // If action does not require a target building, none must be set
            if (!getAction().isRequiresTargetBuilding()) {
                SharedModelAssertions.assertEquals(this, getTargetBuildingId(), 0l,
                        "targetBuildingId: this action does not require a target building, but one is set");
            }

            // if action requires a target building
            if (getAction().isRequiresTargetBuilding()) {
                // then tile errand is in same location as the building
                assertThisIsInTheSameLocation(this, requireTargetBuilding(),
                        "requireTargetBuilding(): tile errands requiring a target building must be at the same location as the target building");
            }    
            // If tile errand requires target building
            if (getAction().isRequiresTargetBuilding()) {
                // then no other errand refers to the target building with the same action
                assertNoOtherTargetBuildingActionsReferToTargetBuildingWithSameAction(this,
                        requireTargetBuilding(), write,
                        "requireTargetBuilding(): duplicate TileErrand with the same WorldAction found");
            }
            // Skipped when no target building is set, so requireTargetBuilding() is only reached
            // with a nonzero id; the building's type must not be able to store items.
            if(getAction().equals(WorldAction.AUTOMATIC_SUPPLY) && hasTargetBuilding()) {
                // then target building not be a storage building
                SharedModelAssertions.assertIsFalse(this, requireTargetBuilding().requireBuildingType().isCanStoreItems(),
                        "requireTargetBuilding().requireBuildingType().isCanStoreItems(): we should not try to supply items to a storage building");
            }
            // The mirror rule for storage: the target building's type must be able to store items.
            if(getAction().equals(WorldAction.AUTOMATIC_STORAGE) && hasTargetBuilding()) {
                // then target building be a storage building
                SharedModelAssertions.assertIsTrue(this, requireTargetBuilding().requireBuildingType().isCanStoreItems(),
                        "requireTargetBuilding().requireBuildingType().isCanStoreItems(): we should not try to sore items to a non-storage building");
            }

            // Only checked for personal errands: whoever is working on this errand must be the
            // personalTo pawn or nobody.
            if (hasPersonalTo()) {
                // then the errand is not being done by a different pawn
                assertCurrentGoalPawnIsEmptyOrPersonalTo(this, getPersonalTo(), write,
                      "getPersonalTo(): personal TileErrand is being done by a different pawn");
            }
    
            // Every personal-command action needs a resolvable personalTo pawn; a zero id gives
            // null from getPersonalTo() and fails here.
            if (getAction().isPersonalCommand()) {
                // then tile errand has a personalTo
                SharedModelAssertions.assertNotNull(this, getPersonalTo(),
                        "getPersonalTo(): personal TileErrands must have a personalTo defined");
            }
            
            // Together with the next check this bounds completion to 0 through 1: 0.5 and 1.0
            // pass, 1.2 and -0.1 fail.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this,
                    getCompletion(), 0d,
                    "completion: \"greaterThanOrEqualTo 0\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this,
                    getCompletion(), 1d,
                    "completion: \"lessThanOrEqualTo 1\"");

            // assert that referenced models are themselves valid
            BuildingType local;
            // The building type is checked again here as part of the pass over referenced objects.
            local = getBuildingType();
            if (local != null) {
                local.assertValid(write);
            }

            // Each nonzero reference id must resolve. If the lookup throws
            // IndexOutOfBoundsException, it is rethrown as IllegalStateException naming the model,
            // the field and the id, which the outer catch then wraps.
            if (currentPawnId != TileErrandWriteImpl.NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(this,
                            requireCurrentPawn(),
                            "currentPawn reference must exist");
                }
                catch (IndexOutOfBoundsException e) {
                    // The message includes the raw id, for example "TileErrand.currentPawn
                    // reference is set to ID=42 but does not exist", followed by this errand's
                    // toString.
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "TileErrand",
                            "currentPawn",
                            currentPawnId,
                            this), e);
                }
            }
            // The target building existence check follows the same pattern as currentPawn.
            if (targetBuildingId != TileErrandWriteImpl.NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(this,
                            requireTargetBuilding(),
                            "targetBuilding reference must exist");
                }
                catch (IndexOutOfBoundsException e) {
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "TileErrand",
                            "targetBuilding",
                            targetBuildingId,
                            this), e);
                }
            }
            // The harvest plant id has no action-based rule above; this existence check is its
            // only validation.
            if (harvestPlantId != TileErrandWriteImpl.NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(this,
                            requireHarvestPlant(),
                            "harvestPlant reference must exist");
                }
                catch (IndexOutOfBoundsException e) {
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "TileErrand",
                            "harvestPlant",
                            harvestPlantId,
                            this), e);
                }
            }
            // The personalTo existence check follows the same pattern, run after the rules above
            // that already resolved personalTo.
            if (personalToId != TileErrandWriteImpl.NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(this,
                            requirePersonalTo(),
                            "personalTo reference must exist");
                }
                catch (IndexOutOfBoundsException e) {
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "TileErrand",
                            "personalTo",
                            personalToId,
                            this), e);
                }
            }
        }
        catch (IllegalStateException e) {
            // Only IllegalStateException is converted; any other exception from the checks above
            // propagates unchanged.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Assert that this object may be deleted: it has not already been
     * deleted and holds no stored mass or temperature.
     */
    protected void assertCanDelete(@NonNull final World write) {
        // Deleting twice is rejected straight away with WorldValidationException, before the
        // stored amounts are looked at.
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
        try {
            // An errand still holding mass or temperature cannot be deleted; the value must be
            // (basically) zero, so whatever it stores has to be removed first.
            SharedModelAssertions.assertIsBasicallyZero(this, getStoredMass(),
                    "storedMass: cannot delete a tile errand with stored mass");
            SharedModelAssertions.assertIsBasicallyZero(this, getStoredTotalTemperature(),
                    "storedTotalTemperature: cannot delete a tile errand with stored temperature");
        }
        catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    public int compareTo(TileErrandWriteImpl o) {
        // Long.compare avoids the overflow a subtraction would hit: for ids Long.MAX_VALUE and -1,
        // the difference wraps negative, while compare correctly returns a positive result.
        return Long.compare(getId(), o.getId());
    }

    /**
     * Utility method to construct a string from the value of fields within this
     * object, its ID and location.
     */
    @Override
    public String toString() {
        // Builds the text from field values only, printing reference ids rather than resolving
        // them. This keeps toString free of world lookups, which matters because the require
        // methods and assertValid put this text into their own error messages.
        StringBuffer buf = new StringBuffer();
        buf.append("TileErrand[id=").append(getId());
        // A deleted errand prints DELETED in place of coordinates, so its cell position is never
        // read.
        if (hasBeenDeleted()) {
            buf.append(",x=DELETED,y=DELETED");
        }
        else {
            buf.append(",x=").append(getX()).append(",y=").append(getY());
        }
        // Nullable fields print as "null" through StringBuffer.append.
        buf.append(",buildingType=").append(getBuildingType());
        buf.append(",action=").append(getAction());
        buf.append(",active=").append(isActive());
        buf.append(",buildingElement=").append(getBuildingElement());
        buf.append(",completion=").append(getCompletion());
        buf.append(",connectEast=").append(isConnectEast());
        buf.append(",connectNorth=").append(isConnectNorth());
        buf.append(",connectSouth=").append(isConnectSouth());
        buf.append(",connectWest=").append(isConnectWest());
        buf.append(",pawnAccessible=").append(isPawnAccessible());
        buf.append(",rotation=").append(getRotation());
        buf.append(",storedMass=").append(getStoredMass());
        buf.append(",storedTotalTemperature=").append(getStoredTotalTemperature());
        buf.append(",urgent=").append(isUrgent());
        // References are printed as raw ids; 0 means unset.
        buf.append(",currentPawn=").append(getCurrentPawnId());
        buf.append(",targetBuilding=").append(getTargetBuildingId());
        buf.append(",harvestPlant=").append(getHarvestPlantId());
        buf.append(",personalTo=").append(getPersonalToId());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Each key is inserted once with putUnique. Unlike toString, reference keys carry the Id
        // suffix and hold raw ids, and primitives are boxed; x and y are read without any deleted
        // check.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("buildingType", getBuildingType());
        buf.putUnique("action", getAction());
        buf.putUnique("active", isActive());
        buf.putUnique("buildingElement", getBuildingElement());
        buf.putUnique("completion", getCompletion());
        buf.putUnique("connectEast", isConnectEast());
        buf.putUnique("connectNorth", isConnectNorth());
        buf.putUnique("connectSouth", isConnectSouth());
        buf.putUnique("connectWest", isConnectWest());
        buf.putUnique("pawnAccessible", isPawnAccessible());
        buf.putUnique("rotation", getRotation());
        buf.putUnique("storedMass", getStoredMass());
        buf.putUnique("storedTotalTemperature", getStoredTotalTemperature());
        buf.putUnique("urgent", isUrgent());
        buf.putUnique("currentPawnId", getCurrentPawnId());
        buf.putUnique("targetBuildingId", getTargetBuildingId());
        buf.putUnique("harvestPlantId", getHarvestPlantId());
        buf.putUnique("personalToId", getPersonalToId());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(
        @NonNull String attributeName
    ) {
        // Recognises id, x, y and the plain attributes; the reference id keys found in
        // toNamedAttributesMap are not recognised here and return false.
        switch (attributeName) {
            case "id":
                return true;
            case "x":
            case "y":
                return true;
            case "buildingType":
                return true;
            case "action":
                return true;
            case "active":
                return true;
            case "buildingElement":
                return true;
            case "completion":
                return true;
            case "connectEast":
                return true;
            case "connectNorth":
                return true;
            case "connectSouth":
                return true;
            case "connectWest":
                return true;
            case "pawnAccessible":
                return true;
            case "rotation":
                return true;
            case "storedMass":
                return true;
            case "storedTotalTemperature":
                return true;
            case "urgent":
                return true;
            default:
                return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(
        @NonNull String attributeName
    ) {
        // Primitives come back boxed, such as a Double for completion and a Boolean for the flags;
        // the nullable attributes can return null. An unknown name throws instead of returning
        // null.
        switch (attributeName) {
            case "id":
                return getId();
            case "x":
                return getX();
            case "y":
                return getY();
            case "buildingType":
                return getBuildingType();
            case "action":
                return getAction();
            case "active":
                return isActive();
            case "buildingElement":
                return getBuildingElement();
            case "completion":
                return getCompletion();
            case "connectEast":
                return isConnectEast();
            case "connectNorth":
                return isConnectNorth();
            case "connectSouth":
                return isConnectSouth();
            case "connectWest":
                return isConnectWest();
            case "pawnAccessible":
                return isPawnAccessible();
            case "rotation":
                return getRotation();
            case "storedMass":
                return getStoredMass();
            case "storedTotalTemperature":
                return getStoredTotalTemperature();
            case "urgent":
                return isUrgent();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                        attributeName, getModelName()));
        }
    }

    /**
     * Only id, x, y and the settable plain attributes have a type here.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(
        @NonNull String attributeName
    ) {
        // Primitive attributes report primitive classes such as double.class, while
        // setNamedAttribute needs the matching boxed value.
        switch (attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "buildingType":
                return BuildingType.class;
            case "action":
                return WorldAction.class;
            case "active":
                return boolean.class;
            case "buildingElement":
                return Element.class;
            case "completion":
                return double.class;
            case "connectEast":
                return boolean.class;
            case "connectNorth":
                return boolean.class;
            case "connectSouth":
                return boolean.class;
            case "connectWest":
                return boolean.class;
            case "pawnAccessible":
                return boolean.class;
            case "rotation":
                return Rotation.class;
            case "storedMass":
                return double.class;
            case "storedTotalTemperature":
                return double.class;
            case "urgent":
                return boolean.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                        attributeName, getModelName()));
        }
    }

    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // Only the plain attributes can be set by name; id, x, y and the reference ids fall to the
        // default branch and throw IllegalArgumentException. Each case goes through the normal
        // setter, so the change counters behave the same as a direct call.
        switch (name) {
            case "buildingType":
                // Nullable attributes pass null straight through, clearing the value.
                setBuildingType((@Nullable BuildingType)value);
                return;
            case "action":
                // Non-null attributes reject null before the cast, so a null surfaces from
                // requireNonNull rather than as a NullPointerException during unboxing.
                value = NullUtils.requireNonNull(value);
                setAction((@NonNull WorldAction)value);
                return;
            case "active":
                value = NullUtils.requireNonNull(value);
                // Casting an Object to boolean needs a Boolean instance; any other type throws
                // ClassCastException.
                setActive((boolean)value);
                return;
            case "buildingElement":
                setBuildingElement((@Nullable Element)value);
                return;
            case "completion":
                value = NullUtils.requireNonNull(value);
                // The value must be a Double; passing Integer 1 throws ClassCastException rather
                // than widening to 1.0.
                setCompletion((double)value);
                return;
            case "connectEast":
                value = NullUtils.requireNonNull(value);
                setConnectEast((boolean)value);
                return;
            case "connectNorth":
                value = NullUtils.requireNonNull(value);
                setConnectNorth((boolean)value);
                return;
            case "connectSouth":
                value = NullUtils.requireNonNull(value);
                setConnectSouth((boolean)value);
                return;
            case "connectWest":
                value = NullUtils.requireNonNull(value);
                setConnectWest((boolean)value);
                return;
            case "pawnAccessible":
                value = NullUtils.requireNonNull(value);
                setPawnAccessible((boolean)value);
                return;
            case "rotation":
                setRotation((@Nullable Rotation)value);
                return;
            case "storedMass":
                value = NullUtils.requireNonNull(value);
                setStoredMass((double)value);
                return;
            case "storedTotalTemperature":
                value = NullUtils.requireNonNull(value);
                setStoredTotalTemperature((double)value);
                return;
            case "urgent":
                value = NullUtils.requireNonNull(value);
                setUrgent((boolean)value);
                return;    
            // Unknown names throw, and the message names both the attribute and the model.
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                        name, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        // Used in the attribute error messages; toString writes its own TileErrand prefix
        // separately.
        return "TileErrand";
    }

    @Override
    public @NonNull TileErrandWrite getSelfInstance() {
        return this;
    }

    private @NonNull WorldCellWritePermissions getModelObjectContainer() {
        // Returns the current cell, so after setPosition the container is the destination cell.
        return getCell();
    }

    protected @NonNull World getWorld() {
        // Reads the world through the current cell. Every parameterless reference lookup depends
        // on this, so those lookups only work while the errand still has a readable cell.
        return getCell().getWorld();
    }

    @Override
    public @Nullable TileErrandRead getFrom(@NonNull final WorldSnapshot world) {
        // Looks up the errand with this id in a read-only snapshot; it returns that snapshot's
        // record, possibly null, rather than this instance.
        return world.getTileErrands().getById(getId());
    }

    @Override
    public @NonNull TileErrandRead requireFrom(@NonNull final WorldSnapshot world) {
        // Strict form of the snapshot lookup, for when the errand must exist in that snapshot.
        return world.getTileErrands().requireById(getId());
    }

    @Override
    public @Nullable TileErrandWrite getFrom(@NonNull final World world) {
        // Finds the errand with the same id in the given world; it may be a different instance
        // from this one.
        return world.getTileErrands().getById(getId());
    }

    @Override
    public @NonNull TileErrandWrite requireFrom(@NonNull final World world) {
        return world.getTileErrands().requireById(getId());
    }

    @Override
    public void setPosition(@NonNull final WorldPoint p) {
        // The starting cell is captured before anything moves, so the first chunk mark and the
        // removal both act on the old location.
        WorldCell startingCell = getCell();
        markTileErrandsAsChanged();
        // Resolves the destination through the world's getCellUnsafely, with no bounds or
        // permission check made here.
        WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
        // Removal must succeed before the errand is moved. If the world did not have it, this
        // throws after the old chunk was marked but before the cell changes, so the errand stays
        // where it was.
        if (!startingCell.getWorld().internalRemoveTileErrand(this)) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
        }
        // The cell is switched before re-adding, so the world indexes the errand at its new cell,
        // and the mark after it flags the destination chunk.
        setCell(dest);
        dest.getWorld().internalAddTileErrand(this);
        markTileErrandsAsChanged();
    }

    @NonNullByDefault
    public void internalRepopulateReverseReferences(World world) {
        // No reverse collection references.
    }

    /**
     * Raised by every setter that records a change; it is a public int that wraps to negative
     * after Integer.MAX_VALUE increments.
     */
    public int modificationCount = 0;

    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }

    private void incrementModificationCount() {
        modificationCount++;
    }

    /**
     * Every setter shown raises this together with modificationCount, so both counters move in
     * step here.
     */
    public int lowerFrequencyModificationCount = 0;

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

    private void incrementLowerFrequencyModificationCount() {
        lowerFrequencyModificationCount++;
    }

    @Override
    public int hashCode() {
        // The hash uses only the id modulo 23, so it stays consistent with equals. Ids 5 and 28
        // both reduce to 5 and hash to 36 (31 + 5), so ids that differ by a multiple of 23 share a
        // bucket. Negative ids give negative remainders.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // TileErrandWriteImpl with the same id.
        if (getClass() != obj.getClass())
            return false;
        TileErrandWriteImpl other = (TileErrandWriteImpl) obj;
        return getId() == other.getId();
    }
}
