/*
 * Wraps another BuildingWrite and forwards nearly every read, write, relation lookup, state change
 * and context lookup to it, so a subclass can override only the calls it wants to intercept. The
 * wrapped object is held in one final field, and this class copies or caches nothing. The derived
 * values in the second half are instead computed here from this object's own getters, chiefly
 * requireBuildingType, getState and the supplied, in-use and automation state getters. A subclass
 * that overrides one of those getters therefore also changes every derived value built on it. Each
 * derived requireX throws NullPointerException, naming the attribute and this object, when its
 * getter yields null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.Building;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public abstract class BaseBuildingProxy implements BuildingWrite {
    /**
     * The wrapped building. It is assigned once in the constructor and read by every forwarding
     * method, so a wrapper targets the same object for its whole life.
     */
    protected final @NonNull BuildingWrite proxy;

    /**
     * Stores the reference it is given and copies nothing, so every write forwarded by this
     * wrapper lands on the caller's own instance. Beyond the annotation, no null check runs here.
     */
    public BaseBuildingProxy(final @NonNull BuildingWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped object. Calls made on it directly skip this wrapper, so no subclass
     * override sees them.
     */
    public @NonNull BuildingWrite getProxy() {
        return proxy;
    }

    /**
     * Identity comes from the wrapped building, so the wrapper and the object it wraps report the
     * same id.
     */
    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Deletion acts on the wrapped object, and the method hands back whatever that object returns,
     * not this wrapper. deleteRecursively below follows the same rule.
     */
    @Override
    public @NonNull BuildingWrite delete(final @NonNull World context, final @NonNull String reason) {
        return proxy.delete(context, reason);
    }

    @Override
    public @NonNull BuildingWrite deleteRecursively(final @NonNull World context, final @NonNull String reason) {
        return proxy.deleteRecursively(context, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Passes through the wrapped object's answer and never returns this wrapper by itself. Code
     * that relies on the wrapper's overrides must keep its own reference to the wrapper rather
     * than using this result.
     */
    @Override
    public @NonNull BuildingWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * getPosition, getX and getY each ask the wrapped object separately. Nothing is cached here,
     * so a setPosition made through either object is seen by all three.
     */
    @Override
    public @NonNull WorldPoint getPosition() {
        return proxy.getPosition();
    }

    @Override
    public int getX() {
        return proxy.getX();
    }

    @Override
    public int getY() {
        return proxy.getY();
    }

    @Override
    public void setPosition(final @NonNull WorldPoint destination) {
        proxy.setPosition(destination);
    }

    /**
     * getLoadedType and getBuildingType are separate calls on the wrapped object. The derived
     * getters further down use requireBuildingType, not either of these two.
     */
    @Override
    public @NonNull BuildingType getLoadedType() {
        return proxy.getLoadedType();
    }

    @Override
    public BuildingType getBuildingType() {
        return proxy.getBuildingType();
    }

    /**
     * A new type changes every derived value below on its next read. Each of them calls
     * requireBuildingType on every call rather than keeping an earlier result.
     */
    @Override
    public void setBuildingType(final BuildingType buildingType) {
        proxy.setBuildingType(buildingType);
    }

    @Override
    public @NonNull BuildingType requireBuildingType() {
        return proxy.requireBuildingType();
    }

    /**
     * The optional attributes from here on follow a get, set, require and has pattern, each
     * forwarded unchanged. All their null handling, including what require does when the value is
     * absent, is the wrapped object's.
     */
    @Override
    public @Nullable AutomationComparator getAutomationComparator() {
        return proxy.getAutomationComparator();
    }

    @Override
    public void setAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        proxy.setAutomationComparator(automationComparator);
    }

    @Override
    public @NonNull AutomationComparator requireAutomationComparator() {
        return proxy.requireAutomationComparator();
    }

    @Override
    public boolean hasAutomationComparator() {
        return proxy.hasAutomationComparator();
    }

    /**
     * Automation state has no plain setter in this block. It changes only through
     * changeAutomationState or the deprecated setAutomationState near the end of the class.
     */
    @Override
    public @Nullable RuntimeState getAutomationState() {
        return proxy.getAutomationState();
    }

    @Override
    public @NonNull RuntimeState requireAutomationState() {
        return proxy.requireAutomationState();
    }

    @Override
    public boolean hasAutomationState() {
        return proxy.hasAutomationState();
    }

    @Override
    public @Nullable ConfigurableColour getConfigurableColour() {
        return proxy.getConfigurableColour();
    }

    @Override
    public void setConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        proxy.setConfigurableColour(configurableColour);
    }

    @Override
    public @NonNull ConfigurableColour requireConfigurableColour() {
        return proxy.requireConfigurableColour();
    }

    @Override
    public boolean hasConfigurableColour() {
        return proxy.hasConfigurableColour();
    }

    /**
     * The four connection flags are independent booleans on the wrapped object. Setting one here
     * touches none of the others.
     */
    @Override
    public boolean isConnectedEast() {
        return proxy.isConnectedEast();
    }

    @Override
    public void setConnectedEast(final boolean connectedEast) {
        proxy.setConnectedEast(connectedEast);
    }

    @Override
    public boolean isConnectedNorth() {
        return proxy.isConnectedNorth();
    }

    @Override
    public void setConnectedNorth(final boolean connectedNorth) {
        proxy.setConnectedNorth(connectedNorth);
    }

    @Override
    public boolean isConnectedSouth() {
        return proxy.isConnectedSouth();
    }

    @Override
    public void setConnectedSouth(final boolean connectedSouth) {
        proxy.setConnectedSouth(connectedSouth);
    }

    @Override
    public boolean isConnectedWest() {
        return proxy.isConnectedWest();
    }

    @Override
    public void setConnectedWest(final boolean connectedWest) {
        proxy.setConnectedWest(connectedWest);
    }

    @Override
    public boolean isCouldNotEmitLastTick() {
        return proxy.isCouldNotEmitLastTick();
    }

    @Override
    public void setCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        proxy.setCouldNotEmitLastTick(couldNotEmitLastTick);
    }

    @Override
    public int getCreatedAt() {
        return proxy.getCreatedAt();
    }

    @Override
    public void setCreatedAt(final int createdAt) {
        proxy.setCreatedAt(createdAt);
    }

    @Override
    public boolean isDead() {
        return proxy.isDead();
    }

    @Override
    public void setDead(final boolean dead) {
        proxy.setDead(dead);
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return proxy.getDestination();
    }

    @Override
    public void setDestination(final @Nullable WorldPoint destination) {
        proxy.setDestination(destination);
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        return proxy.requireDestination();
    }

    @Override
    public boolean hasDestination() {
        return proxy.hasDestination();
    }

    @Override
    public boolean isDidConversionLastTick() {
        return proxy.isDidConversionLastTick();
    }

    @Override
    public void setDidConversionLastTick(final boolean didConversionLastTick) {
        proxy.setDidConversionLastTick(didConversionLastTick);
    }

    @Override
    public @Nullable Element getFilterElement() {
        return proxy.getFilterElement();
    }

    @Override
    public void setFilterElement(final @Nullable Element filterElement) {
        proxy.setFilterElement(filterElement);
    }

    @Override
    public @NonNull Element requireFilterElement() {
        return proxy.requireFilterElement();
    }

    @Override
    public boolean hasFilterElement() {
        return proxy.hasFilterElement();
    }

    /**
     * These are plain boolean flags paired with setHasOpenRequest and setHasOperationRequest. They
     * are not presence checks like the has methods of the optional attributes.
     */
    @Override
    public boolean hasOpenRequest() {
        return proxy.hasOpenRequest();
    }

    @Override
    public void setHasOpenRequest(final boolean hasOpenRequest) {
        proxy.setHasOpenRequest(hasOpenRequest);
    }

    @Override
    public boolean hasOperationRequest() {
        return proxy.hasOperationRequest();
    }

    @Override
    public void setHasOperationRequest(final boolean hasOperationRequest) {
        proxy.setHasOperationRequest(hasOperationRequest);
    }

    /**
     * Only the raw flag lives on the wrapped object. isCurrentlyImpassable further down combines
     * it with rules from the building type.
     */
    @Override
    public boolean isImpassableState() {
        return proxy.isImpassableState();
    }

    @Override
    public void setImpassableState(final boolean impassableState) {
        proxy.setImpassableState(impassableState);
    }

    /**
     * In-use state, like the main state and automation state, can only be read in this block. It
     * is written through changeInUseState or the deprecated setInUseState.
     */
    @Override
    public @Nullable RuntimeState getInUseState() {
        return proxy.getInUseState();
    }

    @Override
    public @NonNull RuntimeState requireInUseState() {
        return proxy.requireInUseState();
    }

    @Override
    public boolean hasInUseState() {
        return proxy.hasInUseState();
    }

    /**
     * The input and output mass lists are returned exactly as the wrapped object returns them.
     * This class neither copies nor wraps them, so changes made to the returned list act on
     * whatever object the wrapped building handed out.
     */
    @Override
    public @NonNull StoredMassList getInputMasses() {
        return proxy.getInputMasses();
    }

    @Override
    public void setInputMasses(final @NonNull StoredMassList inputMasses) {
        proxy.setInputMasses(inputMasses);
    }

    @Override
    public @NonNull StoredMassList requireInputMasses() {
        return proxy.requireInputMasses();
    }

    @Override
    public LockRequest getLockRequest() {
        return proxy.getLockRequest();
    }

    @Override
    public void setLockRequest(final LockRequest lockRequest) {
        proxy.setLockRequest(lockRequest);
    }

    @Override
    public @NonNull LockRequest requireLockRequest() {
        return proxy.requireLockRequest();
    }

    @Override
    public boolean isLockedState() {
        return proxy.isLockedState();
    }

    @Override
    public void setLockedState(final boolean lockedState) {
        proxy.setLockedState(lockedState);
    }

    @Override
    public @NonNull LogList getLogs() {
        return proxy.getLogs();
    }

    @Override
    public void setLogs(final @NonNull LogList logs) {
        proxy.setLogs(logs);
    }

    @Override
    public @NonNull LogList requireLogs() {
        return proxy.requireLogs();
    }

    @Override
    public double getMass() {
        return proxy.getMass();
    }

    @Override
    public void setMass(final double mass) {
        proxy.setMass(mass);
    }

    @Override
    public float getMovementTilesPerGameSecond() {
        return proxy.getMovementTilesPerGameSecond();
    }

    @Override
    public void setMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        proxy.setMovementTilesPerGameSecond(movementTilesPerGameSecond);
    }

    @Override
    public @NonNull StoredMassList getOutputMasses() {
        return proxy.getOutputMasses();
    }

    @Override
    public void setOutputMasses(final @NonNull StoredMassList outputMasses) {
        proxy.setOutputMasses(outputMasses);
    }

    @Override
    public @NonNull StoredMassList requireOutputMasses() {
        return proxy.requireOutputMasses();
    }

    /**
     * The power values are independent numbers forwarded one by one. No sum, ratio or percentage
     * is computed in this class, so keeping them consistent with each other is not this wrapper's
     * job.
     */
    @Override
    public boolean isPowerCharging() {
        return proxy.isPowerCharging();
    }

    @Override
    public void setPowerCharging(final boolean powerCharging) {
        proxy.setPowerCharging(powerCharging);
    }

    @Override
    public double getPowerConsumable() {
        return proxy.getPowerConsumable();
    }

    @Override
    public void setPowerConsumable(final double powerConsumable) {
        proxy.setPowerConsumable(powerConsumable);
    }

    @Override
    public double getPowerConsumedPercent() {
        return proxy.getPowerConsumedPercent();
    }

    @Override
    public void setPowerConsumedPercent(final double powerConsumedPercent) {
        proxy.setPowerConsumedPercent(powerConsumedPercent);
    }

    @Override
    public double getPowerStorable() {
        return proxy.getPowerStorable();
    }

    @Override
    public void setPowerStorable(final double powerStorable) {
        proxy.setPowerStorable(powerStorable);
    }

    @Override
    public double getPowerStored() {
        return proxy.getPowerStored();
    }

    @Override
    public void setPowerStored(final double powerStored) {
        proxy.setPowerStored(powerStored);
    }

    @Override
    public double getPowerSuppliable() {
        return proxy.getPowerSuppliable();
    }

    @Override
    public void setPowerSuppliable(final double powerSuppliable) {
        proxy.setPowerSuppliable(powerSuppliable);
    }

    @Override
    public double getPowerSuppliedPercent() {
        return proxy.getPowerSuppliedPercent();
    }

    @Override
    public void setPowerSuppliedPercent(final double powerSuppliedPercent) {
        proxy.setPowerSuppliedPercent(powerSuppliedPercent);
    }

    @Override
    public Element getPrimaryElement() {
        return proxy.getPrimaryElement();
    }

    @Override
    public void setPrimaryElement(final Element primaryElement) {
        proxy.setPrimaryElement(primaryElement);
    }

    @Override
    public @NonNull Element requirePrimaryElement() {
        return proxy.requirePrimaryElement();
    }

    /**
     * progressDone and progressLength are two separate floats. This class computes no ratio or
     * fraction from them.
     */
    @Override
    public float getProgressDone() {
        return proxy.getProgressDone();
    }

    @Override
    public void setProgressDone(final float progressDone) {
        proxy.setProgressDone(progressDone);
    }

    @Override
    public float getProgressLength() {
        return proxy.getProgressLength();
    }

    @Override
    public void setProgressLength(final float progressLength) {
        proxy.setProgressLength(progressLength);
    }

    @Override
    public @NonNull Rotation getRotation() {
        return proxy.getRotation();
    }

    @Override
    public void setRotation(final @NonNull Rotation rotation) {
        proxy.setRotation(rotation);
    }

    @Override
    public @NonNull Rotation requireRotation() {
        return proxy.requireRotation();
    }

    @Override
    public boolean isSendingAutomationSignal() {
        return proxy.isSendingAutomationSignal();
    }

    @Override
    public void setSendingAutomationSignal(final boolean sendingAutomationSignal) {
        proxy.setSendingAutomationSignal(sendingAutomationSignal);
    }

    @Override
    public @NonNull Color getSingleTintColor() {
        return proxy.getSingleTintColor();
    }

    @Override
    public void setSingleTintColor(final @NonNull Color singleTintColor) {
        proxy.setSingleTintColor(singleTintColor);
    }

    @Override
    public @NonNull Color requireSingleTintColor() {
        return proxy.requireSingleTintColor();
    }

    @Override
    public @Nullable SpringConfiguration getSpringConfiguration() {
        return proxy.getSpringConfiguration();
    }

    @Override
    public void setSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        proxy.setSpringConfiguration(springConfiguration);
    }

    @Override
    public @NonNull SpringConfiguration requireSpringConfiguration() {
        return proxy.requireSpringConfiguration();
    }

    @Override
    public boolean hasSpringConfiguration() {
        return proxy.hasSpringConfiguration();
    }

    /**
     * The main state can only be read in this block; it changes through changeState or the
     * deprecated setState. getState0 below returns this getter's value unchanged.
     */
    @Override
    public @Nullable RuntimeState getState() {
        return proxy.getState();
    }

    @Override
    public @NonNull RuntimeState requireState() {
        return proxy.requireState();
    }

    @Override
    public boolean hasState() {
        return proxy.hasState();
    }

    @Override
    public @Nullable BuildingStateMachine getStateMachine() {
        return proxy.getStateMachine();
    }

    @Override
    public void setStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        proxy.setStateMachine(stateMachine);
    }

    @Override
    public @NonNull BuildingStateMachine requireStateMachine() {
        return proxy.requireStateMachine();
    }

    @Override
    public boolean hasStateMachine() {
        return proxy.hasStateMachine();
    }

    /**
     * Supplied state is the only runtime state with a plain public setter in this class; the
     * others change only through their change methods or deprecated setters.
     */
    @Override
    public @Nullable RuntimeState getSuppliedState() {
        return proxy.getSuppliedState();
    }

    @Override
    public void setSuppliedState(final @Nullable RuntimeState suppliedState) {
        proxy.setSuppliedState(suppliedState);
    }

    @Override
    public @NonNull RuntimeState requireSuppliedState() {
        return proxy.requireSuppliedState();
    }

    @Override
    public boolean hasSuppliedState() {
        return proxy.hasSuppliedState();
    }

    @Override
    public @Nullable TargetSuppliedMassList getTargetInputSuppliedMasses() {
        return proxy.getTargetInputSuppliedMasses();
    }

    @Override
    public void setTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        proxy.setTargetInputSuppliedMasses(targetInputSuppliedMasses);
    }

    @Override
    public @NonNull TargetSuppliedMassList requireTargetInputSuppliedMasses() {
        return proxy.requireTargetInputSuppliedMasses();
    }

    @Override
    public boolean hasTargetInputSuppliedMasses() {
        return proxy.hasTargetInputSuppliedMasses();
    }

    @Override
    public @Nullable String getTilesetVariant() {
        return proxy.getTilesetVariant();
    }

    @Override
    public void setTilesetVariant(final @Nullable String tilesetVariant) {
        proxy.setTilesetVariant(tilesetVariant);
    }

    @Override
    public @NonNull String requireTilesetVariant() {
        return proxy.requireTilesetVariant();
    }

    @Override
    public boolean hasTilesetVariant() {
        return proxy.hasTilesetVariant();
    }

    @Override
    public double getTotalTemperature() {
        return proxy.getTotalTemperature();
    }

    @Override
    public void setTotalTemperature(final double totalTemperature) {
        proxy.setTotalTemperature(totalTemperature);
    }

    @Override
    public TurnOnRequest getTurnOnRequest() {
        return proxy.getTurnOnRequest();
    }

    @Override
    public void setTurnOnRequest(final TurnOnRequest turnOnRequest) {
        proxy.setTurnOnRequest(turnOnRequest);
    }

    @Override
    public @NonNull TurnOnRequest requireTurnOnRequest() {
        return proxy.requireTurnOnRequest();
    }

    @Override
    public boolean isTurnedOff() {
        return proxy.isTurnedOff();
    }

    @Override
    public void setTurnedOff(final boolean turnedOff) {
        proxy.setTurnedOff(turnedOff);
    }

    @Override
    public boolean isUrgent() {
        return proxy.isUrgent();
    }

    @Override
    public void setUrgent(final boolean urgent) {
        proxy.setUrgent(urgent);
    }

    /**
     * Each pawn link offers a has check, a has check limited to a caller-given iterator, a lookup
     * with and without an iterator, and the matching require forms. The iterator forms pass the
     * caller's iterator straight through, so the lookup runs against it.
     */
    @Override
    public boolean hasBuiltByPawn() {
        return proxy.hasBuiltByPawn();
    }

    @Override
    public boolean hasBuiltByPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasBuiltByPawnWithinIteratorBounds(iterator);
    }

    /**
     * Returns the stored link as an id without resolving a pawn object. The stored-pawn link
     * further down has no id getter or setter in this class, unlike the built-by and assigned
     * links.
     */
    @Override
    public long getBuiltByPawnId() {
        return proxy.getBuiltByPawnId();
    }

    @Override
    public @Nullable PawnWrite getBuiltByPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getBuiltByPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getBuiltByPawn() {
        return proxy.getBuiltByPawn();
    }

    @Override
    public @NonNull PawnWrite requireBuiltByPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireBuiltByPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireBuiltByPawn() {
        return proxy.requireBuiltByPawn();
    }

    @Override
    public void setBuiltByPawn(final @Nullable PawnWrite builtByPawn) {
        proxy.setBuiltByPawn(builtByPawn);
    }

    @Override
    public boolean hasAssignedPawn() {
        return proxy.hasAssignedPawn();
    }

    @Override
    public boolean hasAssignedPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasAssignedPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getAssignedPawnId() {
        return proxy.getAssignedPawnId();
    }

    @Override
    public @Nullable PawnWrite getAssignedPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getAssignedPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getAssignedPawn() {
        return proxy.getAssignedPawn();
    }

    @Override
    public @NonNull PawnWrite requireAssignedPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireAssignedPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireAssignedPawn() {
        return proxy.requireAssignedPawn();
    }

    @Override
    public void setAssignedPawn(final @Nullable PawnWrite assignedPawn) {
        proxy.setAssignedPawn(assignedPawn);
    }

    @Override
    public boolean hasStoredPawn() {
        return proxy.hasStoredPawn();
    }

    @Override
    public boolean hasStoredPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasStoredPawnWithinIteratorBounds(iterator);
    }

    @Override
    public @Nullable PawnWrite getStoredPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getStoredPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getStoredPawn() {
        return proxy.getStoredPawn();
    }

    @Override
    public @NonNull PawnWrite requireStoredPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireStoredPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireStoredPawn() {
        return proxy.requireStoredPawn();
    }

    /**
     * Stored items are a many-valued link returned as FilteredIterableResults. The overload that
     * takes an iterator passes it to the wrapped object unchanged.
     */
    @Override
    public boolean hasAnyStoredItems() {
        return proxy.hasAnyStoredItems();
    }

    @Override
    public boolean hasAnyStoredItemsWithinIteratorBounds(final @NonNull ItemsWriteIterator iterator) {
        return proxy.hasAnyStoredItemsWithinIteratorBounds(iterator);
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems(
            final @NonNull ItemsWriteIterator iterator) {
        return proxy.getAllStoredItems(iterator);
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems() {
        return proxy.getAllStoredItems();
    }

    @Override
    public boolean hasAnyCurrentTileErrands() {
        return proxy.hasAnyCurrentTileErrands();
    }

    @Override
    public boolean hasAnyCurrentTileErrandsWithinIteratorBounds(final @NonNull TileErrandsWriteIterator iterator) {
        return proxy.hasAnyCurrentTileErrandsWithinIteratorBounds(iterator);
    }

    /**
     * Tile errands come back as the iterator type itself rather than as a results wrapper. The
     * overload with an argument passes the caller's iterator through.
     */
    @Override
    public @NonNull TileErrandsWriteIterator getAllCurrentTileErrands(
            final @NonNull TileErrandsWriteIterator iterator) {
        return proxy.getAllCurrentTileErrands(iterator);
    }

    @Override
    public @NonNull TileErrandsWriteIterator getAllCurrentTileErrands() {
        return proxy.getAllCurrentTileErrands();
    }

    // GENERATED DERIVED FIELDS

    @Override
    public @Nullable StateMachineConfig<@NonNull BuildingExecState> getStateMachineConfig() {
        // Read through requireBuildingType on every call, so it follows setBuildingType at once. A
        // null result comes only from the type's own getStateMachineConfig, not from a missing
        // type.
        return requireBuildingType().getStateMachineConfig();
    }

    @Override
    public @NonNull StateMachineConfig<@NonNull BuildingExecState> requireStateMachineConfig() {
        // This config is the derived value most plainly declared nullable, and this check turns a
        // null into a NullPointerException. The message names stateMachineConfig and this object's
        // string form.
        final @Nullable StateMachineConfig<@NonNull BuildingExecState> result = getStateMachineConfig();
        if (result == null) {
            throw new NullPointerException(
                    SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
        }
        return result;
    }

    /**
     * The building type itself serves as the runtime tag type, which the compiler accepts only
     * because BuildingType is a RuntimeTagType. The same object is also returned by
     * getStateMachineType, getSpineAnimationType and getStoredMassDefinitionType.
     */
    @Override
    public RuntimeTagType getRuntimeType() {
        return requireBuildingType();
    }

    @Override
    public @NonNull RuntimeTagType requireRuntimeType() {
        // getRuntimeType returns requireBuildingType here, so this check fires only if a subclass
        // overrides getRuntimeType to return null.
        final RuntimeTagType result = getRuntimeType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimeType", this));
        }
        return result;
    }

    @Override
    public @NonNull StateMachineType getStateMachineType() {
        return requireBuildingType();
    }

    @Override
    public @NonNull StateMachineType requireStateMachineType() {
        // The local is declared non-null, so this check matters only when an override breaks that
        // promise. The message still names stateMachineType so the failure can be traced.
        final @NonNull StateMachineType result = getStateMachineType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
        }
        return result;
    }

    /**
     * Taken from the building type's layer on every call. It therefore depends on the type, not on
     * anything stored on the wrapped building.
     */
    @Override
    public @NonNull BuildingLayer getConnectionLayer() {
        return requireBuildingType().requireBuildingLayer();
    }

    @Override
    public @NonNull BuildingLayer requireConnectionLayer() {
        final @NonNull BuildingLayer result = getConnectionLayer();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "connectionLayer", this));
        }
        return result;
    }

    /**
     * Combines the type's rules with the stored impassable flag through
     * Building.isBuildingCurrentlyImpassable. Both inputs come from this object's own getters, so
     * a subclass override of either one reaches the result.
     */
    @Override
    public boolean isCurrentlyImpassable() {
        return Building.isBuildingCurrentlyImpassable(requireBuildingType(), isImpassableState());
    }

    @Override
    public SpineRenderedType getSpineAnimationType() {
        return requireBuildingType();
    }

    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        final SpineRenderedType result = getSpineAnimationType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
        }
        return result;
    }

    /**
     * The numbered states give index-based access to as many as four runtime states: 0 is the main
     * state, 1 supplied, 2 in-use and 3 automation. State 0 is returned unconditionally; the other
     * three are gated on the building type.
     */
    @Override
    public @Nullable StateWithSound getState0() {
        return getState();
    }

    @Override
    public @NonNull StateWithSound requireState0() {
        final @Nullable StateWithSound result = getState0();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    /**
     * The gate is the building type, not the instance. If the type declares a supplied state,
     * requireSuppliedState is called and its handling of a missing value applies. If the type does
     * not, the result is null even when the instance holds a supplied state.
     */
    @Override
    public @Nullable StateWithSound getState1() {
        return requireBuildingType().hasSuppliedState() ? requireSuppliedState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState1() {
        // Throws whenever the building type has no supplied state, because getState1 then returns
        // null without consulting the instance.
        final @Nullable StateWithSound result = getState1();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
        }
        return result;
    }

    /**
     * Same rule as getState1, for in-use state. A type without in-use state yields null, and
     * requireState2 then throws.
     */
    @Override
    public @Nullable StateWithSound getState2() {
        return requireBuildingType().hasInUseState() ? requireInUseState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState2() {
        final @Nullable StateWithSound result = getState2();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state2", this));
        }
        return result;
    }

    /**
     * Same rule again, for automation state. When the type allows it, requireAutomationState is
     * called and decides what happens if the instance has none.
     */
    @Override
    public @Nullable StateWithSound getState3() {
        return requireBuildingType().hasAutomationState() ? requireAutomationState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState3() {
        final @Nullable StateWithSound result = getState3();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state3", this));
        }
        return result;
    }

    /**
     * Uses the same type gate as getState1, then looks up a runtime state by the fixed name
     * SUPPLIED_EMPTY through getRuntimeState. For example, a type with a supplied state yields
     * getRuntimeState("SUPPLIED_EMPTY"); a type without one yields null, and
     * requireDefaultSuppliedState then throws.
     */
    @Override
    public @Nullable RuntimeState getDefaultSuppliedState() {
        return requireBuildingType().hasSuppliedState() ? getRuntimeState("SUPPLIED_EMPTY") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultSuppliedState() {
        final @Nullable RuntimeState result = getDefaultSuppliedState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultSuppliedState", this));
        }
        return result;
    }

    /**
     * Default for in-use state, looked up by the name NOT_IN_USE. It is null when the type has no
     * in-use state.
     */
    @Override
    public @Nullable RuntimeState getDefaultInUseState() {
        return requireBuildingType().hasInUseState() ? getRuntimeState("NOT_IN_USE") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultInUseState() {
        final @Nullable RuntimeState result = getDefaultInUseState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultInUseState", this));
        }
        return result;
    }

    /**
     * Default for automation state, looked up by the name AUTOMATION_NONE. It is null when the
     * type has no automation state.
     */
    @Override
    public @Nullable RuntimeState getDefaultAutomationState() {
        return requireBuildingType().hasAutomationState() ? getRuntimeState("AUTOMATION_NONE") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultAutomationState() {
        final @Nullable RuntimeState result = getDefaultAutomationState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultAutomationState", this));
        }
        return result;
    }

    /**
     * The building type also supplies the stored-mass definitions, so the type chosen decides
     * which masses the input and output lists are meant to describe.
     */
    @Override
    public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
        return requireBuildingType();
    }

    @Override
    public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
        final @NonNull HasStoredMassDefinitions result = getStoredMassDefinitionType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "storedMassDefinitionType", this));
        }
        return result;
    }

    /**
     * The change methods take the new state, an optional sound manager, the world and a reason,
     * and pass all four unchanged. Every side effect belongs to the wrapped object; this wrapper
     * adds none.
     */
    @Override
    public @NonNullByDefault void changeState(RuntimeState runtimeState, @Nullable ProgressableSoundManager sound,
                                              PathfindableWorld world, StateChangeReason reason) {
        proxy.changeState(runtimeState, sound, world, reason);
    }

    /**
     * Deprecated counterpart of changeState that takes only the state, with no sound manager,
     * world or reason.
     */
    @Override
    @Deprecated
    public void setState(@NonNull RuntimeState runtimeState) {
        proxy.setState(runtimeState);
    }

    /**
     * Takes no new state, only the optional sound manager and the world, and passes both to the
     * wrapped object.
     */
    @Override
    public @NonNullByDefault void updateStatePosition(@Nullable ProgressableSoundManager sound,
                                                      PathfindableWorld world) {
        proxy.updateStatePosition(sound, world);
    }

    @Override
    public @NonNullByDefault void changeInUseState(RuntimeState runtimeState,
                                                   @Nullable ProgressableSoundManager sound, PathfindableWorld world,
                                                   StateChangeReason reason) {
        proxy.changeInUseState(runtimeState, sound, world, reason);
    }

    /**
     * Deprecated counterpart of changeInUseState that takes only the state, with no sound manager,
     * world or reason.
     */
    @Override
    @Deprecated
    public void setInUseState(@NonNull RuntimeState runtimeState) {
        proxy.setInUseState(runtimeState);
    }

    @Override
    public @NonNullByDefault void updateInUseStatePosition(@Nullable ProgressableSoundManager sound,
                                                           PathfindableWorld world) {
        proxy.updateInUseStatePosition(sound, world);
    }

    @Override
    public @NonNullByDefault void changeAutomationState(RuntimeState runtimeState,
                                                        @Nullable ProgressableSoundManager sound, PathfindableWorld world,
                                                        StateChangeReason reason) {
        proxy.changeAutomationState(runtimeState, sound, world, reason);
    }

    /**
     * Deprecated counterpart of changeAutomationState that takes only the state, with no sound
     * manager, world or reason.
     */
    @Override
    @Deprecated
    public void setAutomationState(@NonNull RuntimeState runtimeState) {
        proxy.setAutomationState(runtimeState);
    }

    @Override
    public @NonNullByDefault void updateAutomationStatePosition(@Nullable ProgressableSoundManager sound,
                                                                PathfindableWorld world) {
        proxy.updateAutomationStatePosition(sound, world);
    }

    /**
     * Gives string-keyed access to the attributes, forwarded whole. The keys and types are
     * whatever the wrapped object recognises; this wrapper adds none of its derived values to the
     * map.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    /**
     * Writes by name go straight to the wrapped object. A subclass override of a typed setter such
     * as setMass is therefore not invoked on this path.
     */
    @Override
    public void setNamedAttribute(@NonNull String attributeName, @Nullable Object newValue) {
        proxy.setNamedAttribute(attributeName, newValue);
    }

    /**
     * The counts come from the wrapped object; this wrapper keeps no counter of its own.
     */
    @Override
    public int internalGetModificationCount() {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    /**
     * Looks up the matching building in a snapshot or a live world through the wrapped object. The
     * result is returned as is, not wrapped in a new proxy, so this wrapper's overrides do not
     * carry over to it.
     */
    @Override
    public @Nullable BuildingRead getFrom(@NonNull WorldSnapshot context) {
        return proxy.getFrom(context);
    }

    @Override
    public @NonNull BuildingRead requireFrom(@NonNull WorldSnapshot context) {
        return proxy.requireFrom(context);
    }

    /**
     * Live-world form of the lookup above. It likewise returns the wrapped object's result
     * unwrapped.
     */
    @Override
    public @Nullable BuildingWrite getFrom(@NonNull World context) {
        return proxy.getFrom(context);
    }

    @Override
    public @NonNull BuildingWrite requireFrom(@NonNull World context) {
        return proxy.requireFrom(context);
    }

}
