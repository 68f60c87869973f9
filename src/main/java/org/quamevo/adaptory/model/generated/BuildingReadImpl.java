/*
 * Holds a read-only snapshot of one building, copied field by field from a BuildingWrite and tied
 * to the WorldCellSnapshot the building sits in. Plain getters return the stored values, require
 * variants throw when a nullable value is absent, and has variants test for presence. Several
 * derived views (runtime type, state machine config, numbered state tracks, default states) are
 * computed from the building type on every call. Pawn links are kept as long ids, with 0 meaning
 * none, and are resolved only on demand through a pawn iterator from the owning world snapshot.
 * assertValid checks the building's invariants against a WorldSnapshot, and the remaining methods
 * expose the same fields as a map, a by-name lookup, a string and a JSON object.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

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
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomBuildingSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellSnapshot;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public class BuildingReadImpl extends SharedProgressableObject<@NonNull WorldCellSnapshot>
        implements CustomBuildingSnapshot, BaseBuildingDocs, BuildingRead, Comparable<BuildingReadImpl> {

    /**
     * Treated as mandatory: requireBuildingType throws a NullPointerException if it is null, and
     * nearly every derived view (runtime type, state machine type, spine type, connection layer,
     * default states) and most of assertValid go through that call, so a null type makes all of
     * them fail. serializeToJson also writes it without a null test.
     */
    private final BuildingType buildingType;
    private final @Nullable AutomationComparator automationComparator;
    /**
     * Returned as state track 3 by getState3 only when the building type reports
     * hasAutomationState; otherwise getState3 gives null even if this field is set.
     */
    private final @Nullable RuntimeState automationState;
    private final @Nullable ConfigurableColour configurableColour;
    /**
     * The four direction flags are plain copies; assertValid requires all of them to be false when
     * the runtime type is not connective and places no constraint on them otherwise.
     */
    private final boolean connectedEast;
    private final boolean connectedNorth;
    private final boolean connectedSouth;
    private final boolean connectedWest;
    private final boolean couldNotEmitLastTick;
    /**
     * Integer.MIN_VALUE is reserved and rejected by assertValid, so any real creation value must
     * differ from it.
     */
    private final int createdAt;
    private final boolean dead;
    /**
     * Null means no destination. assertValid ties the progress fields to it: without a destination
     * both progressDone and progressLength must equal exactly -1234f, and with one the point must
     * pass assertValidWorldPoint against the world being validated.
     */
    private final @Nullable WorldPoint destination;
    private final boolean didConversionLastTick;
    private final @Nullable Element filterElement;
    private final boolean hasOpenRequest;
    private final boolean hasOperationRequest;
    private final boolean impassableState;
    /**
     * Returned as state track 2 by getState2 only when the building type has an in-use state;
     * NOT_IN_USE is the label looked up for its default.
     */
    private final @Nullable RuntimeState inUseState;
    /**
     * inputMasses, logs and outputMasses are the only fields taken through toImmutableCopy in the
     * constructor; every other reference is stored exactly as the write object's getter returned
     * it.
     */
    private final @NonNull StoredMassList inputMasses;
    /**
     * Must equal LockRequest.NULL when the building type cannot be locked, and lockedState must
     * then be false as well.
     */
    private final LockRequest lockRequest;
    private final boolean lockedState;
    private final @NonNull LogList logs;
    /**
     * assertValid requires a finite value strictly above 0.0 that also differs from
     * Double.MIN_VALUE.
     */
    private final double mass;
    private final float movementTilesPerGameSecond;
    private final @NonNull StoredMassList outputMasses;
    private final boolean powerCharging;
    /**
     * The power fields are plain copies. assertValid requires each to be finite and not equal to
     * Double.MIN_VALUE; the two percent fields must also lie in the closed range 0.0 to 1.0, and
     * powerStored must be exactly 0.0 when the runtime type stores no power or is not powered.
     */
    private final double powerConsumable;
    private final double powerConsumedPercent;
    private final double powerStorable;
    private final double powerStored;
    private final double powerSuppliable;
    private final double powerSuppliedPercent;
    private final Element primaryElement;
    /**
     * Progress pair for the destination. Both must be finite and differ from Float.MIN_VALUE;
     * while destination is null both must be exactly -1234f.
     */
    private final float progressDone;
    private final float progressLength;
    /**
     * Must be Rotation.ROTATED_0 for building types that are not rotatable; rotatable types may
     * hold any value.
     */
    private final @NonNull Rotation rotation;
    private final boolean sendingAutomationSignal;
    private final @NonNull Color singleTintColor;
    private final @Nullable SpringConfiguration springConfiguration;
    /**
     * Main runtime state, also returned as state track 0. When a state machine is present,
     * assertValid requires it to be non-null and its label must not start with SUPPLIED_.
     */
    private final @Nullable RuntimeState state;
    /**
     * Required non-null by assertValid whenever the state machine type has a state machine config;
     * its presence also switches on the checks on state.
     */
    private final @Nullable BuildingStateMachine stateMachine;
    /**
     * Returned as state track 1 by getState1 when the building type has a supplied state;
     * SUPPLIED_EMPTY is the label looked up for its default.
     */
    private final @Nullable RuntimeState suppliedState;
    /**
     * Optional. assertValid validates it only when present, and separately checks it against the
     * input mass definitions whenever the type has any, passing it along even when it is null.
     */
    private final @Nullable TargetSuppliedMassList targetInputSuppliedMasses;
    private final @Nullable String tilesetVariant;
    /**
     * Must be finite, at least 0.0 and different from Double.MIN_VALUE; a value that
     * isBasicallyZero reports as zero must be stored as exactly 0.0.
     */
    private final double totalTemperature;
    /**
     * Must equal TurnOnRequest.NULL, and turnedOff must be false, when the building type cannot be
     * turned off.
     */
    private final TurnOnRequest turnOnRequest;
    private final boolean turnedOff;
    private final boolean urgent;
    /**
     * Pawn references stored as raw ids, with NULL_ID meaning no pawn. The ids are resolved
     * against a PawnsReadIterator only when a getter or require method is called, so an id that no
     * longer matches a pawn is noticed only at that point or in assertValid.
     */
    private final long builtByPawnId;
    private final long assignedPawnId;
    /**
     * Sentinel compared against builtByPawnId, assignedPawnId and reverseStoredPawnId; a link
     * holding id 0 reads as no link at all.
     */
    public static final long NULL_ID = 0L;
    /**
     * Cached id of the pawn stored inside this building, read from BuildingWriteImpl rather than
     * through the BuildingWrite interface. It backs the has, get and require storedPawn methods,
     * but is not printed by toString, not placed in the attribute map and not written to JSON.
     */
    private final long reverseStoredPawnId;
    /**
     * Counters taken from the write object at snapshot time and returned unchanged by
     * internalGetModificationCount and internalGetLowerFrequencyModificationCount.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /**
     * Copies every field from copy in one pass; afterwards the snapshot no longer reads from copy,
     * so later changes to primitive values on the write object are not seen here. The cell and the
     * id go to the superclass, from which getId and getCell are read throughout.
     */
    public BuildingReadImpl(final @NonNull WorldCellSnapshot cell, final @NonNull BuildingWrite copy) {
        super(cell, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        this.buildingType = copy.getBuildingType();
        this.automationComparator = copy.getAutomationComparator();
        this.automationState = copy.getAutomationState();
        this.configurableColour = copy.getConfigurableColour();
        this.connectedEast = copy.isConnectedEast();
        this.connectedNorth = copy.isConnectedNorth();
        this.connectedSouth = copy.isConnectedSouth();
        this.connectedWest = copy.isConnectedWest();
        this.couldNotEmitLastTick = copy.isCouldNotEmitLastTick();
        this.createdAt = copy.getCreatedAt();
        this.dead = copy.isDead();
        this.destination = copy.getDestination();
        this.didConversionLastTick = copy.isDidConversionLastTick();
        this.filterElement = copy.getFilterElement();
        this.hasOpenRequest = copy.hasOpenRequest();
        this.hasOperationRequest = copy.hasOperationRequest();
        this.impassableState = copy.isImpassableState();
        this.inUseState = copy.getInUseState();
        // toImmutableCopy is applied here and for logs and outputMasses, so these three lists are
        // whatever that method returns rather than the write object's own instances.
        this.inputMasses = copy.getInputMasses().toImmutableCopy();
        this.lockRequest = copy.getLockRequest();
        this.lockedState = copy.isLockedState();
        this.logs = copy.getLogs().toImmutableCopy();
        this.mass = copy.getMass();
        this.movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
        this.outputMasses = copy.getOutputMasses().toImmutableCopy();
        this.powerCharging = copy.isPowerCharging();
        this.powerConsumable = copy.getPowerConsumable();
        this.powerConsumedPercent = copy.getPowerConsumedPercent();
        this.powerStorable = copy.getPowerStorable();
        this.powerStored = copy.getPowerStored();
        this.powerSuppliable = copy.getPowerSuppliable();
        this.powerSuppliedPercent = copy.getPowerSuppliedPercent();
        this.primaryElement = copy.getPrimaryElement();
        this.progressDone = copy.getProgressDone();
        this.progressLength = copy.getProgressLength();
        this.rotation = copy.getRotation();
        this.sendingAutomationSignal = copy.isSendingAutomationSignal();
        this.singleTintColor = copy.getSingleTintColor();
        this.springConfiguration = copy.getSpringConfiguration();
        this.state = copy.getState();
        this.stateMachine = copy.getStateMachine();
        this.suppliedState = copy.getSuppliedState();
        this.targetInputSuppliedMasses = copy.getTargetInputSuppliedMasses();
        this.tilesetVariant = copy.getTilesetVariant();
        this.totalTemperature = copy.getTotalTemperature();
        this.turnOnRequest = copy.getTurnOnRequest();
        this.turnedOff = copy.isTurnedOff();
        this.urgent = copy.isUrgent();
        this.builtByPawnId = copy.getBuiltByPawnId();
        this.assignedPawnId = copy.getAssignedPawnId();
        // The cast requires copy to be a BuildingWriteImpl; any other BuildingWrite implementation
        // fails here with a ClassCastException, because the reverse stored pawn id is only
        // reachable through that class.
        this.reverseStoredPawnId = ((BuildingWriteImpl) copy).internalGetReverseStoredPawnId();
    }

    @Override
    public @NonNull BuildingType getLoadedType() {
        // Uses NullUtils.requireNonNull with a format naming the model, Building, and this
        // snapshot, so a missing type is reported through the shared helper instead of the
        // hand-built message that requireBuildingType uses.
        return NullUtils.requireNonNull("%s should not have a null loadedType: %s",
                this.getBuildingType(), this.getModelName(), this);
    }

    @Override
    public BuildingType getBuildingType() {
        return this.buildingType;
    }

    /**
     * Each nullable field below follows the same trio: get returns the raw value, has tests it
     * against null, and require returns it or throws a NullPointerException whose message names
     * the field and includes toString of this building. Reading into a local first lets the null
     * analysis treat the returned value as non-null.
     */
    @Override
    public @NonNull BuildingType requireBuildingType() {
        BuildingType buildingTypeTemp = this.buildingType;
        if (buildingTypeTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buildingType", this));
        }
        return buildingTypeTemp;
    }

    public boolean hasBuildingType() {
        return this.buildingType != null;
    }

    @Override
    public @Nullable AutomationComparator getAutomationComparator() {
        return this.automationComparator;
    }

    @Override
    public @NonNull AutomationComparator requireAutomationComparator() {
        @Nullable
        AutomationComparator automationComparatorTemp = this.automationComparator;
        if (automationComparatorTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "automationComparator", this));
        }
        return automationComparatorTemp;
    }

    @Override
    public boolean hasAutomationComparator() {
        return this.automationComparator != null;
    }

    @Override
    public @Nullable RuntimeState getAutomationState() {
        return this.automationState;
    }

    @Override
    public @NonNull RuntimeState requireAutomationState() {
        @Nullable
        RuntimeState automationStateTemp = this.automationState;
        if (automationStateTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "automationState", this));
        }
        return automationStateTemp;
    }

    @Override
    public boolean hasAutomationState() {
        return this.automationState != null;
    }

    @Override
    public @Nullable ConfigurableColour getConfigurableColour() {
        return this.configurableColour;
    }

    @Override
    public @NonNull ConfigurableColour requireConfigurableColour() {
        @Nullable
        ConfigurableColour configurableColourTemp = this.configurableColour;
        if (configurableColourTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "configurableColour", this));
        }
        return configurableColourTemp;
    }

    @Override
    public boolean hasConfigurableColour() {
        return this.configurableColour != null;
    }

    @Override
    public boolean isConnectedEast() {
        return this.connectedEast;
    }

    @Override
    public boolean isConnectedNorth() {
        return this.connectedNorth;
    }

    @Override
    public boolean isConnectedSouth() {
        return this.connectedSouth;
    }

    @Override
    public boolean isConnectedWest() {
        return this.connectedWest;
    }

    @Override
    public boolean isCouldNotEmitLastTick() {
        return this.couldNotEmitLastTick;
    }

    @Override
    public int getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public boolean isDead() {
        return this.dead;
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return this.destination;
    }

    /**
     * hasDestination is the null test to use before calling this; the require form exists for
     * callers that treat a missing destination as an error.
     */
    @Override
    public @NonNull WorldPoint requireDestination() {
        @Nullable
        WorldPoint destinationTemp = this.destination;
        if (destinationTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
        }
        return destinationTemp;
    }

    @Override
    public boolean hasDestination() {
        return this.destination != null;
    }

    @Override
    public boolean isDidConversionLastTick() {
        return this.didConversionLastTick;
    }

    @Override
    public @Nullable Element getFilterElement() {
        return this.filterElement;
    }

    @Override
    public @NonNull Element requireFilterElement() {
        @Nullable
        Element filterElementTemp = this.filterElement;
        if (filterElementTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "filterElement", this));
        }
        return filterElementTemp;
    }

    @Override
    public boolean hasFilterElement() {
        return this.filterElement != null;
    }

    @Override
    public boolean hasOpenRequest() {
        return this.hasOpenRequest;
    }

    @Override
    public boolean hasOperationRequest() {
        return this.hasOperationRequest;
    }

    @Override
    public boolean isImpassableState() {
        return this.impassableState;
    }

    @Override
    public @Nullable RuntimeState getInUseState() {
        return this.inUseState;
    }

    @Override
    public @NonNull RuntimeState requireInUseState() {
        @Nullable
        RuntimeState inUseStateTemp = this.inUseState;
        if (inUseStateTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "inUseState", this));
        }
        return inUseStateTemp;
    }

    @Override
    public boolean hasInUseState() {
        return this.inUseState != null;
    }

    @Override
    public @NonNull StoredMassList getInputMasses() {
        return this.inputMasses;
    }

    @Override
    public @NonNull StoredMassList requireInputMasses() {
        @NonNull
        StoredMassList inputMassesTemp = this.inputMasses;
        if (inputMassesTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "inputMasses", this));
        }
        return inputMassesTemp;
    }

    public boolean hasInputMasses() {
        return this.inputMasses != null;
    }

    @Override
    public LockRequest getLockRequest() {
        return this.lockRequest;
    }

    @Override
    public @NonNull LockRequest requireLockRequest() {
        LockRequest lockRequestTemp = this.lockRequest;
        if (lockRequestTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "lockRequest", this));
        }
        return lockRequestTemp;
    }

    public boolean hasLockRequest() {
        return this.lockRequest != null;
    }

    @Override
    public boolean isLockedState() {
        return this.lockedState;
    }

    @Override
    public @NonNull LogList getLogs() {
        return this.logs;
    }

    @Override
    public @NonNull LogList requireLogs() {
        @NonNull
        LogList logsTemp = this.logs;
        if (logsTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "logs", this));
        }
        return logsTemp;
    }

    public boolean hasLogs() {
        return this.logs != null;
    }

    @Override
    public double getMass() {
        return this.mass;
    }

    @Override
    public float getMovementTilesPerGameSecond() {
        return this.movementTilesPerGameSecond;
    }

    @Override
    public @NonNull StoredMassList getOutputMasses() {
        return this.outputMasses;
    }

    @Override
    public @NonNull StoredMassList requireOutputMasses() {
        @NonNull
        StoredMassList outputMassesTemp = this.outputMasses;
        if (outputMassesTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "outputMasses", this));
        }
        return outputMassesTemp;
    }

    public boolean hasOutputMasses() {
        return this.outputMasses != null;
    }

    @Override
    public boolean isPowerCharging() {
        return this.powerCharging;
    }

    @Override
    public double getPowerConsumable() {
        return this.powerConsumable;
    }

    @Override
    public double getPowerConsumedPercent() {
        return this.powerConsumedPercent;
    }

    @Override
    public double getPowerStorable() {
        return this.powerStorable;
    }

    @Override
    public double getPowerStored() {
        return this.powerStored;
    }

    @Override
    public double getPowerSuppliable() {
        return this.powerSuppliable;
    }

    @Override
    public double getPowerSuppliedPercent() {
        return this.powerSuppliedPercent;
    }

    @Override
    public Element getPrimaryElement() {
        return this.primaryElement;
    }

    @Override
    public @NonNull Element requirePrimaryElement() {
        Element primaryElementTemp = this.primaryElement;
        if (primaryElementTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "primaryElement", this));
        }
        return primaryElementTemp;
    }

    public boolean hasPrimaryElement() {
        return this.primaryElement != null;
    }

    @Override
    public float getProgressDone() {
        return this.progressDone;
    }

    @Override
    public float getProgressLength() {
        return this.progressLength;
    }

    @Override
    public @NonNull Rotation getRotation() {
        return this.rotation;
    }

    @Override
    public @NonNull Rotation requireRotation() {
        @NonNull
        Rotation rotationTemp = this.rotation;
        if (rotationTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "rotation", this));
        }
        return rotationTemp;
    }

    public boolean hasRotation() {
        return this.rotation != null;
    }

    @Override
    public boolean isSendingAutomationSignal() {
        return this.sendingAutomationSignal;
    }

    @Override
    public @NonNull Color getSingleTintColor() {
        return this.singleTintColor;
    }

    @Override
    public @NonNull Color requireSingleTintColor() {
        @NonNull
        Color singleTintColorTemp = this.singleTintColor;
        if (singleTintColorTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "singleTintColor", this));
        }
        return singleTintColorTemp;
    }

    @Override
    public boolean hasSingleTintColor() {
        return this.singleTintColor != null;
    }

    @Override
    public @Nullable SpringConfiguration getSpringConfiguration() {
        return this.springConfiguration;
    }

    @Override
    public @NonNull SpringConfiguration requireSpringConfiguration() {
        @Nullable
        SpringConfiguration springConfigurationTemp = this.springConfiguration;
        if (springConfigurationTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "springConfiguration", this));
        }
        return springConfigurationTemp;
    }

    @Override
    public boolean hasSpringConfiguration() {
        return this.springConfiguration != null;
    }

    @Override
    public @Nullable RuntimeState getState() {
        return this.state;
    }

    @Override
    public @NonNull RuntimeState requireState() {
        @Nullable
        RuntimeState stateTemp = this.state;
        if (stateTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "state", this));
        }
        return stateTemp;
    }

    @Override
    public boolean hasState() {
        return this.state != null;
    }

    @Override
    public @Nullable BuildingStateMachine getStateMachine() {
        return this.stateMachine;
    }

    @Override
    public @NonNull BuildingStateMachine requireStateMachine() {
        @Nullable
        BuildingStateMachine stateMachineTemp = this.stateMachine;
        if (stateMachineTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "stateMachine", this));
        }
        return stateMachineTemp;
    }

    @Override
    public boolean hasStateMachine() {
        return this.stateMachine != null;
    }

    @Override
    public @Nullable RuntimeState getSuppliedState() {
        return this.suppliedState;
    }

    @Override
    public @NonNull RuntimeState requireSuppliedState() {
        @Nullable
        RuntimeState suppliedStateTemp = this.suppliedState;
        if (suppliedStateTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "suppliedState", this));
        }
        return suppliedStateTemp;
    }

    @Override
    public boolean hasSuppliedState() {
        return this.suppliedState != null;
    }

    @Override
    public @Nullable TargetSuppliedMassList getTargetInputSuppliedMasses() {
        return this.targetInputSuppliedMasses;
    }

    @Override
    public @NonNull TargetSuppliedMassList requireTargetInputSuppliedMasses() {
        @Nullable
        TargetSuppliedMassList targetInputSuppliedMassesTemp = this.targetInputSuppliedMasses;
        if (targetInputSuppliedMassesTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "targetInputSuppliedMasses", this));
        }
        return targetInputSuppliedMassesTemp;
    }

    @Override
    public boolean hasTargetInputSuppliedMasses() {
        return this.targetInputSuppliedMasses != null;
    }

    @Override
    public @Nullable String getTilesetVariant() {
        return this.tilesetVariant;
    }

    @Override
    public @NonNull String requireTilesetVariant() {
        @Nullable
        String tilesetVariantTemp = this.tilesetVariant;
        if (tilesetVariantTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "tilesetVariant", this));
        }
        return tilesetVariantTemp;
    }

    @Override
    public boolean hasTilesetVariant() {
        return this.tilesetVariant != null;
    }

    @Override
    public double getTotalTemperature() {
        return this.totalTemperature;
    }

    @Override
    public TurnOnRequest getTurnOnRequest() {
        return this.turnOnRequest;
    }

    @Override
    public @NonNull TurnOnRequest requireTurnOnRequest() {
        TurnOnRequest turnOnRequestTemp = this.turnOnRequest;
        if (turnOnRequestTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "turnOnRequest", this));
        }
        return turnOnRequestTemp;
    }

    public boolean hasTurnOnRequest() {
        return this.turnOnRequest != null;
    }

    @Override
    public boolean isTurnedOff() {
        return this.turnedOff;
    }

    @Override
    public boolean isUrgent() {
        return this.urgent;
    }

    /**
     * True whenever the stored id is not NULL_ID; it does not check whether such a pawn exists in
     * any world.
     */
    @Override
    public boolean hasBuiltByPawn() {
        return this.builtByPawnId != NULL_ID;
    }

    /**
     * Adds a bounds test on the given iterator. Example: with builtByPawnId 42 the result is
     * iterator.hasIdWithinBounds(42); with builtByPawnId 0 it is false and the iterator is never
     * asked.
     */
    @Override
    public boolean hasBuiltByPawnWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
        return this.hasBuiltByPawn() && iterator.hasIdWithinBounds(this.getBuiltByPawnId());
    }

    @Override
    public long getBuiltByPawnId() {
        return this.builtByPawnId;
    }

    @Override
    public @Nullable PawnRead getBuiltByPawn(final @NonNull PawnsReadIterator iterator) {
        // Returns null both when no pawn is linked and when the id falls outside the iterator's
        // bounds, so only ids the iterator covers reach requireById.
        if (!this.hasBuiltByPawnWithinIteratorBounds(iterator)) {
            return null;
        }
        return iterator.requireById("Building.builtByPawn", this.getBuiltByPawnId());
    }

    @Override
    public @Nullable PawnRead getBuiltByPawn() {
        // A new pawn iterator is taken from this building's own snapshot on every call; callers
        // resolving many links can pass one iterator to the overload instead.
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getBuiltByPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requireBuiltByPawn(final @NonNull PawnsReadIterator iterator) {
        // An unset id raises IndexOutOfBoundsException rather than returning null; a set id goes
        // to requireById without the bounds test that getBuiltByPawn applies, so the iterator
        // decides what an out-of-bounds id does.
        if (!this.hasBuiltByPawn()) {
            throw new IndexOutOfBoundsException(
                    SafeStringFormatter.stringFormat("No such builtByPawn assigned to %s", this));
        }
        return iterator.requireById("Building.builtByPawn", this.getBuiltByPawnId());
    }

    @Override
    public @NonNull PawnRead requireBuiltByPawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.requireBuiltByPawn(newIterator);
    }

    @Override
    public boolean hasAssignedPawn() {
        return this.assignedPawnId != NULL_ID;
    }

    @Override
    public boolean hasAssignedPawnWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
        return this.hasAssignedPawn() && iterator.hasIdWithinBounds(this.getAssignedPawnId());
    }

    @Override
    public long getAssignedPawnId() {
        return this.assignedPawnId;
    }

    @Override
    public @Nullable PawnRead getAssignedPawn(final @NonNull PawnsReadIterator iterator) {
        // Returns null only when assignedPawnId is NULL_ID; a set id goes straight to requireById
        // without the hasIdWithinBounds test that getBuiltByPawn uses, so the iterator decides
        // what happens to an id outside its bounds.
        if (!this.hasAssignedPawn()) {
            return null;
        }
        return iterator.requireById("Building.assignedPawn", this.getAssignedPawnId());
    }

    @Override
    public @Nullable PawnRead getAssignedPawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getAssignedPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requireAssignedPawn(final @NonNull PawnsReadIterator iterator) {
        // Same rule as requireBuiltByPawn: IndexOutOfBoundsException for an unset id, otherwise
        // the lookup is left to requireById.
        if (!this.hasAssignedPawn()) {
            throw new IndexOutOfBoundsException(
                    SafeStringFormatter.stringFormat("No such assignedPawn assigned to %s", this));
        }
        return iterator.requireById("Building.assignedPawn", this.getAssignedPawnId());
    }

    @Override
    public @NonNull PawnRead requireAssignedPawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.requireAssignedPawn(newIterator);
    }

    /**
     * Reads the cached reverseStoredPawnId instead of scanning the pawns; only getStoredPawn with
     * forceIgnoreCache true performs the scan.
     */
    @Override
    public boolean hasStoredPawn() {
        return this.reverseStoredPawnId != NULL_ID;
    }

    @Override
    public boolean hasStoredPawnWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
        return this.hasStoredPawn() && iterator.hasIdWithinBounds(this.reverseStoredPawnId);
    }

    @Override
    public @Nullable PawnRead getStoredPawn(final @NonNull PawnsReadIterator iterator) {
        // Resolves the cached id through requireById labelled Building.reverseStoredPawn; null
        // only when the cached id is NULL_ID.
        if (!this.hasStoredPawn()) {
            return null;
        }
        return iterator.requireById("Building.reverseStoredPawn", this.reverseStoredPawnId);
    }

    @Override
    public @Nullable PawnRead getStoredPawn(final @NonNull PawnsReadIterator iterator,
            final boolean forceIgnoreCache) {
        // With forceIgnoreCache false this is the cached lookup. With true it ignores
        // reverseStoredPawnId and walks the whole iterator, so the cost grows with the number of
        // pawns it yields.
        if (!forceIgnoreCache) {
            return this.getStoredPawn(iterator);
        }
        // Returns on the first pawn whose getStoredInsideBuildingId equals this id, so if two
        // pawns claim this building only the earlier one in iteration order is found; the loop
        // gives null for an empty iterator or no match, and assertValid is where two claimants are
        // rejected.
        for (PawnRead item : iterator) {
            if (item.getStoredInsideBuildingId() == this.getId()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public @Nullable PawnRead getStoredPawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getStoredPawn(newIterator);
    }

    @Override
    public @Nullable PawnRead getStoredPawn(final boolean forceIgnoreCache) {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getStoredPawn(newIterator, forceIgnoreCache);
    }

    @Override
    public @NonNull PawnRead requireStoredPawn(final @NonNull PawnsReadIterator iterator) {
        // Throws IndexOutOfBoundsException when the cached id is NULL_ID, otherwise defers to
        // requireById with the same label as getStoredPawn.
        if (!this.hasStoredPawn()) {
            throw new IndexOutOfBoundsException(
                    SafeStringFormatter.stringFormat("No such storedPawn assigned to %s", this));
        }
        return iterator.requireById("Building.reverseStoredPawn", this.reverseStoredPawnId);
    }

    @Override
    public @NonNull PawnRead requireStoredPawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.requireStoredPawn(newIterator);
    }

    /** Get the read-only ID, even if it's unassigned. No bounds-check. **/
    @Deprecated
    public long internalGetReverseStoredPawnId() {
        return this.reverseStoredPawnId;
    }

    @Override
    @NonNullByDefault
    public boolean hasAnyStoredItems() {
        // The stored-item queries resolve the world from this building's cell and pass it to the
        // overloads that take a world explicitly; they differ only in whether a caller-supplied
        // ItemsReadIterator limits the search.
        return this.hasAnyStoredItems(this.getWorld());
    }

    @Override
    @NonNullByDefault
    public boolean hasAnyStoredItemsWithinIteratorBounds(final ItemsReadIterator originalBounds) {
        return this.hasAnyStoredItemsWithinIteratorBounds(this.getWorld(), originalBounds);
    }

    @Override
    @NonNullByDefault
    public FilteredIterableResults<@NonNull ItemRead> getAllStoredItems(final ItemsReadIterator originalBounds) {
        return this.getAllStoredItems(this.getWorld(), originalBounds);
    }

    @Override
    @NonNullByDefault
    public FilteredIterableResults<@NonNull ItemRead> getAllStoredItems() {
        return this.getAllStoredItems(this.getWorld());
    }

    @Override
    public boolean hasAnyCurrentTileErrands() {
        // Builds a new TileErrandsReadIterator over the snapshot directly, whereas
        // getAllCurrentTileErrands asks the snapshot for getTileErrands; both then look for
        // errands whose target building id equals this id.
        TileErrandsReadIterator temporaryIterator = new TileErrandsReadIterator(this.getWorld());
        return this.hasAnyCurrentTileErrandsWithinIteratorBounds(temporaryIterator);
    }

    @Override
    @NonNullByDefault
    public boolean hasAnyCurrentTileErrandsWithinIteratorBounds(final TileErrandsReadIterator iterator) {
        // Linear scan that stops at the first errand targeting this building; an empty iterator or
        // no match gives false.
        for (TileErrandRead item : iterator) {
            if (item.getTargetBuildingId() == this.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNullByDefault
    public TileErrandsReadIterator getAllCurrentTileErrands(final TileErrandsReadIterator iterator) {
        // Returns a new iterator holding only errands that target this building; the predicate
        // reads BuildingReadImpl.this.getId() on each test, and the filtering itself is done by
        // filterIntoNewIterator.
        return iterator
                .filterIntoNewIterator(new Predicate<TileErrandRead>() {

                    @Override
                    public boolean test(@NonNull TileErrandRead item) {
                        return item.getTargetBuildingId() == BuildingReadImpl.this.getId();
                    }
                });
    }

    @Override
    @NonNullByDefault
    public TileErrandsReadIterator getAllCurrentTileErrands() {
        TileErrandsReadIterator temporaryIterator = this.getWorld().getTileErrands();
        return this.getAllCurrentTileErrands(temporaryIterator);
    }

    @Override
    @Nullable
    public StateMachineConfig<@NonNull BuildingExecState> getStateMachineConfig() {
        // Read from the building type on every call, so it throws NullPointerException through
        // requireBuildingType when the type is missing and returns null when the type has no
        // config.
        return this.requireBuildingType().getStateMachineConfig();
    }

    @Override
    public @NonNull StateMachineConfig<@NonNull BuildingExecState> requireStateMachineConfig() {
        // Turns the null case of getStateMachineConfig into a NullPointerException whose message
        // names stateMachineConfig.
        @Nullable StateMachineConfig<@NonNull BuildingExecState> result = this.getStateMachineConfig();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "stateMachineConfig", this));
        }
        return result;
    }

    @Override
    public RuntimeTagType getRuntimeType() {
        // The building type itself serves as this building's RuntimeTagType, StateMachineType,
        // SpineRenderedType and HasStoredMassDefinitions, so each of these getters returns the
        // same object and throws if buildingType is null; the matching require methods repeat a
        // null test that requireBuildingType has already made.
        return this.requireBuildingType();
    }

    @Override
    public @NonNull RuntimeTagType requireRuntimeType() {
        RuntimeTagType result = this.getRuntimeType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "runtimeType", this));
        }
        return result;
    }

    @Override
    public @NonNull StateMachineType getStateMachineType() {
        return this.requireBuildingType();
    }

    @Override
    public @NonNull StateMachineType requireStateMachineType() {
        @NonNull
        StateMachineType result = this.getStateMachineType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "stateMachineType", this));
        }
        return result;
    }

    @Override
    public @NonNull BuildingLayer getConnectionLayer() {
        // Taken from the type's requireBuildingLayer, so it fails when the type has no layer as
        // well as when there is no type.
        return this.requireBuildingType().requireBuildingLayer();
    }

    @Override
    public @NonNull BuildingLayer requireConnectionLayer() {
        @NonNull BuildingLayer result = this.getConnectionLayer();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "connectionLayer", this));
        }
        return result;
    }

    @Override
    public boolean isCurrentlyImpassable() {
        // Delegates to Building.isBuildingCurrentlyImpassable with the type and the stored
        // impassableState flag, so the answer can differ from isImpassableState alone.
        return Building.isBuildingCurrentlyImpassable(this.requireBuildingType(), this.isImpassableState());
    }

    @Override
    public SpineRenderedType getSpineAnimationType() {
        return this.requireBuildingType();
    }

    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        SpineRenderedType result = this.getSpineAnimationType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "spineAnimationType", this));
        }
        return result;
    }

    @Override
    @Nullable
    public StateWithSound getState0() {
        // The four numbered state tracks map 0 to state, 1 to suppliedState, 2 to inUseState and 3
        // to automationState. Track 0 returns the field as it is; tracks 1 to 3 return null unless
        // the building type declares that kind of state.
        return this.getState();
    }

    @Override
    public @NonNull StateWithSound requireState0() {
        @Nullable StateWithSound result = this.getState0();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    @Override
    @Nullable
    public StateWithSound getState1() {
        // When the type declares a supplied state, requireSuppliedState is used, so a null field
        // throws instead of giving null. Example: hasSuppliedState true with suppliedState null
        // makes this throw NullPointerException, while hasSuppliedState false returns null
        // whatever the field holds.
        return this.requireBuildingType().hasSuppliedState() ? this.requireSuppliedState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState1() {
        @Nullable StateWithSound result = this.getState1();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "state1", this));
        }
        return result;
    }

    @Override
    @Nullable
    public StateWithSound getState2() {
        // Same rule as getState1 for the in-use track: the type's hasInUseState decides, and a
        // null inUseState then throws.
        return this.requireBuildingType().hasInUseState() ? this.requireInUseState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState2() {
        @Nullable StateWithSound result = this.getState2();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "state2", this));
        }
        return result;
    }

    @Override
    @Nullable
    public StateWithSound getState3() {
        // Same rule for the automation track, gated on the type's hasAutomationState.
        return this.requireBuildingType().hasAutomationState() ? this.requireAutomationState() : null;
    }

    @Override
    public @NonNull StateWithSound requireState3() {
        @Nullable StateWithSound result = this.getState3();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "state3", this));
        }
        return result;
    }

    @Override
    @Nullable
    public RuntimeState getDefaultSuppliedState() {
        // Looks up the runtime state labelled SUPPLIED_EMPTY through getRuntimeState only when the
        // type declares a supplied state; otherwise null, which requireDefaultSuppliedState turns
        // into a NullPointerException.
        return this.requireBuildingType().hasSuppliedState() ? this.getRuntimeState("SUPPLIED_EMPTY") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultSuppliedState() {
        @Nullable RuntimeState result = this.getDefaultSuppliedState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "defaultSuppliedState", this));
        }
        return result;
    }

    @Override
    @Nullable
    public RuntimeState getDefaultInUseState() {
        // Same as getDefaultSuppliedState with the label NOT_IN_USE, gated on hasInUseState.
        return this.requireBuildingType().hasInUseState() ? this.getRuntimeState("NOT_IN_USE") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultInUseState() {
        @Nullable RuntimeState result = this.getDefaultInUseState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "defaultInUseState", this));
        }
        return result;
    }

    @Override
    @Nullable
    public RuntimeState getDefaultAutomationState() {
        // Same pattern with the label AUTOMATION_NONE, gated on hasAutomationState.
        return this.requireBuildingType().hasAutomationState() ? this.getRuntimeState("AUTOMATION_NONE") : null;
    }

    @Override
    public @NonNull RuntimeState requireDefaultAutomationState() {
        @Nullable RuntimeState result = this.getDefaultAutomationState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "defaultAutomationState", this));
        }
        return result;
    }

    @Override
    public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
        return this.requireBuildingType();
    }

    @Override
    public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
        @NonNull HasStoredMassDefinitions result = this.getStoredMassDefinitionType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "storedMassDefinitionType", this));
        }
        return result;
    }

    /**
     * Runs the invariants of this snapshot against write in a fixed order and stops at the first
     * failure. The building type is required throughout, so a null type fails at the first
     * requireBuildingType call. Pawn links are resolved through getWorld(), the snapshot of this
     * building's own cell, while the destination bounds and the reverse pawn scan use write.
     */
    @Override
    public void assertValid(final @NonNull WorldSnapshot write) {
        // Any IllegalStateException raised inside, including the ones built here for broken pawn
        // links, is rethrown wrapped in WorldValidationException. Other exceptions, such as the
        // NullPointerException from a require method, leave the method unwrapped.
        try {
            // World-level checks run first, before any field of this building is inspected.
            this.assertValidForWorld(write);
            this.requireBuildingType().assertValid(write);
            // createdAt: hard requirement
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getCreatedAt(),
                    "createdAt value cannot be the reserved SET_AT_INIT value");
            // Composite fields are validated in place among the numeric checks: inputMasses and
            // logs here, outputMasses after movementTilesPerGameSecond.
            this.requireInputMasses().assertValid(write);
            this.requireLogs().assertValid(write);
            // mass: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getMass(), "mass should not be NaN or Infinity");
            // mass: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getMass(),
                    "mass value cannot be the reserved SET_AT_INIT value");
            // movementTilesPerGameSecond: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getMovementTilesPerGameSecond(),
                    "movementTilesPerGameSecond should not be NaN or Infinity");
            // movementTilesPerGameSecond: hard requirement
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getMovementTilesPerGameSecond(),
                    "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            // Each numeric field gets two checks: finite, then not equal to its type's MIN_VALUE,
            // which the messages call the reserved SET_AT_INIT value. For double and float,
            // MIN_VALUE is the smallest positive number (about 4.9e-324 for double), not the most
            // negative, so -5.0 and 0.0 both pass the second check and only that one tiny value
            // fails it.
            this.requireOutputMasses().assertValid(write);
            // powerConsumable: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerConsumable(),
                    "powerConsumable should not be NaN or Infinity");
            // powerConsumable: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerConsumable(),
                    "powerConsumable value cannot be the reserved SET_AT_INIT value");
            // powerConsumedPercent: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerConsumedPercent(),
                    "powerConsumedPercent should not be NaN or Infinity");
            // powerConsumedPercent: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerConsumedPercent(),
                    "powerConsumedPercent value cannot be the reserved SET_AT_INIT value");
            // powerStorable: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerStorable(),
                    "powerStorable should not be NaN or Infinity");
            // powerStorable: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerStorable(),
                    "powerStorable value cannot be the reserved SET_AT_INIT value");
            // powerStored: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerStored(),
                    "powerStored should not be NaN or Infinity");
            // powerStored: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerStored(),
                    "powerStored value cannot be the reserved SET_AT_INIT value");
            // powerSuppliable: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerSuppliable(),
                    "powerSuppliable should not be NaN or Infinity");
            // powerSuppliable: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerSuppliable(),
                    "powerSuppliable value cannot be the reserved SET_AT_INIT value");
            // powerSuppliedPercent: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getPowerSuppliedPercent(),
                    "powerSuppliedPercent should not be NaN or Infinity");
            // powerSuppliedPercent: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerSuppliedPercent(),
                    "powerSuppliedPercent value cannot be the reserved SET_AT_INIT value");
            // progressDone: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getProgressDone(),
                    "progressDone should not be NaN or Infinity");
            // progressDone: hard requirement
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressDone(),
                    "progressDone value cannot be the reserved SET_AT_INIT value");
            // progressLength: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getProgressLength(),
                    "progressLength should not be NaN or Infinity");
            // progressLength: hard requirement
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressLength(),
                    "progressLength value cannot be the reserved SET_AT_INIT value");
            // Nullable composite, so it is validated only when present.
            if (this.hasTargetInputSuppliedMasses()) {
                this.requireTargetInputSuppliedMasses().assertValid(write);
            }
            // totalTemperature: hard requirement
            SharedModelAssertions.assertNotNaN(this, this.getTotalTemperature(),
                    "totalTemperature should not be NaN or Infinity");
            // totalTemperature: hard requirement
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getTotalTemperature(),
                    "totalTemperature value cannot be the reserved SET_AT_INIT value");
            // The non-null state rule applies only when the type is absorbable and a state machine
            // is present; if either is false the rule is skipped.
            if (this.requireBuildingType().isAbsorbable() && this.hasStateMachine()) {
                // state: objects with a state machine must have a non-null state
                SharedModelAssertions.assertNotNull(this, this.getState(),
                        "state: objects with a state machine must have a non-null state");
            }
            // The next two checks share one condition: a type that cannot be turned off needs
            // turnedOff false and turnOnRequest equal to TurnOnRequest.NULL.
            if (!(this.requireBuildingType().isCanBeTurnedOff())) {
                // turnedOff: buildings that can't be turned off can't be turned off
                SharedModelAssertions.assertIsFalse(this, this.isTurnedOff(),
                        "turnedOff: buildings that can't be turned off can't be turned off");
            }
            if (!(this.requireBuildingType().isCanBeTurnedOff())) {
                // turnOnRequest: buildings that can't be turned off can't be toggled
                SharedModelAssertions.assertEquals(this, this.getTurnOnRequest(), TurnOnRequest.NULL,
                        "turnOnRequest: buildings that can't be turned off can't be toggled");
            }
            // requireState throws NullPointerException when the state machine exists but state is
            // null, and that exception is not an IllegalStateException, so it leaves assertValid
            // unwrapped. A label starting with SUPPLIED_, such as the SUPPLIED_EMPTY that
            // getDefaultSuppliedState looks up, fails this check.
            if (this.hasStateMachine()) {
                // Must only be a legal state
                SharedModelAssertions.assertNotStartsWith(this, this.requireState().getLabel(), "SUPPLIED_",
                        "requireState().getLabel(): must not be a SUPPLIED_ state (wrong track)");
            }
            // Only non-rotatable types are constrained; rotatable types may hold any Rotation.
            if (!(this.requireBuildingType().isRotatable())) {
                // rotation: non-rotatable buildings cannot be rotated
                SharedModelAssertions.assertEquals(this, this.getRotation(), Rotation.ROTATED_0,
                        "rotation: non-rotatable buildings cannot be rotated from ROTATED_0");
            }
            // Locking implies impassable, not the other way round: impassableState true with
            // lockedState false passes.
            if (this.isLockedState()) {
                // impassableState: locked buildings must also be impassable
                SharedModelAssertions.assertIsTrue(this, this.isImpassableState(),
                        "impassableState: locked buildings must also be impassable");
            }
            // Both lock checks apply only to types that cannot be locked; a lockable type may hold
            // any lock state and request.
            if (!(this.requireBuildingType().isCanBeLocked())) {
                // lockedState: buildings that can't be locked can't be locked
                SharedModelAssertions.assertIsFalse(this, this.isLockedState(),
                        "lockedState: buildings that can't be locked can't be locked");
            }
            if (!(this.requireBuildingType().isCanBeLocked())) {
                // lockRequest: buildings that can't be locked can't be locked or unlocked
                SharedModelAssertions.assertEquals(this, this.getLockRequest(), LockRequest.NULL,
                        "lockRequest: buildings that can't be locked can't be locked or unlocked");
            }
            // filterElement must be null for non-filterable types; a null filter passes both this
            // and the pattern check below.
            if (!(this.requireBuildingType().isFilterable())) {
                // filterElement: buildings without a filterable buildingtype cannot be filtered
                SharedModelAssertions.assertIsNull(this, this.getFilterElement(),
                        "filterElement: buildings without a filterable building type cannot have a filter defined");
            }
            // Only a filter that is set on a filterable type is matched, against the type's
            // required filter element pattern.
            if (this.hasFilterElement() && this.requireBuildingType().isFilterable()) {
                SharedModelAssertions.assertMatches(this, this.requireFilterElement(),
                        this.requireBuildingType().requireFilterElementPattern(),
                        "requireFilterElement(): filterable elements must be filtered against an element the filtered building supports");
            }
            // The shared-element check on input masses runs only when the type defines both input
            // and output masses.
            if (this.requireBuildingType().hasInputMassDefinitions()
                    && this.requireBuildingType().hasOutputMassDefinitions()) {
                assertAllSharedStoredMassesHaveTheSameElement(this, this.getInputMasses(),
                        "getInputMasses(): any shared stored masses must have the same element");
            }
            // A comparator may be set only if the type supports one; support does not make it
            // required.
            if (!(this.requireBuildingType().hasAutomationComparator())) {
                // automationComparator: buildings that do not support
                // automation comparators cannot have an automation comparator
                SharedModelAssertions.assertIsNull(this, this.getAutomationComparator(),
                        "automationComparator: buildings that do not support automation comparators cannot have an automation comparator");
            }
            // Together with the next check this makes springConfiguration present exactly when the
            // type is a spring.
            if (this.requireBuildingType().isSpring()) {
                // springConfiguration: spring buildings need a spring configuration
                SharedModelAssertions.assertNotNull(this, this.getSpringConfiguration(),
                        "springConfiguration: spring buildings need a spring configuration");
            }
            if (!(this.requireBuildingType().isSpring())) {
                // springConfiguration: non-spring buildings should not have a spring
                // configuration
                SharedModelAssertions.assertIsNull(this, this.getSpringConfiguration(),
                        "springConfiguration: non-spring buildings should not have a spring configuration");
            }
            // Types that are not urgentable must have urgent false; urgentable types may hold
            // either value.
            if (!(this.requireBuildingType().isUrgentable())) {
                // urgent: only urgentable buildings can be marked as urgent
                SharedModelAssertions.assertIsFalse(this, this.isUrgent(),
                        "urgent: only urgentable buildings can be marked as urgent");
            }
            // mass: Must be a positive, nonzero value for a physical object
            SharedModelAssertions.assertGreaterThan(this, this.getMass(), 0.0, "mass: \"greaterThan 0\"");
            // isBasicallyZero decides the tolerance; any mass within it must be stored as exactly
            // 0.0, so near-zero values are not accepted in place of zero.
            if (MoreMathUtils.isBasicallyZero(this.getMass())) {
                // mass: Basically zero is zero.
                SharedModelAssertions.assertEquals(this, this.getMass(), 0.0,
                        "mass: basically zero mass must be exactly zero");
            }
            // totalTemperature: must not be negative
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getTotalTemperature(), 0.0,
                    "totalTemperature: \"greaterThanOrEqualTo 0\"");
            // Example: a totalTemperature of 0.0 passes both checks, -0.5 fails the
            // greater-or-equal check, and a tiny positive value that isBasicallyZero accepts fails
            // the exact-zero check.
            if (MoreMathUtils.isBasicallyZero(this.getTotalTemperature())) {
                // totalTemperature: Basically zero is zero.
                SharedModelAssertions.assertEquals(this, this.getTotalTemperature(), 0.0,
                        "totalTemperature: basically zero total temperature must be exactly zero");
            }
            // The state machine type is the building type itself, so this reads whether the type
            // carries a config.
            if (this.requireStateMachineType().hasStateMachineConfig()) {
                // stateMachine: objects with a stateMachineConfig must have a non-null
                // stateMachine
                SharedModelAssertions.assertNotNull(this, this.getStateMachine(),
                        "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
            }
            if (this.requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
                // The three mass-definition checks are each gated on the type's definitions; with
                // no input definitions, neither the input masses nor the target list is checked
                // here.
                assertInputMassesAreValidAgainstDefinitions(this, this.getInputMasses(), write,
                        "inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
            }
            if (this.requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()) {
                assertOutputMassesAreValidAgainstDefinitions(this, this.getOutputMasses(), write,
                        "outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
            }
            if (this.requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
                // targetInputSuppliedMasses is checked against the input definitions and may be
                // passed as null, so null handling is left to the helper.
                assertTargetInputSuppliedMassesAreValidAgainstDefinitions(this,
                        this.getTargetInputSuppliedMasses(),
                        "targetInputSuppliedMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertTargetInputSuppliedMassesAreValidAgainstDefinitions\"}");
            }
            // Two independent conditions force powerStored to be exactly 0.0: a maximum storable
            // of 0.0 on the runtime type, or a runtime type that is not powered.
            if (this.requireRuntimeType().getMaximumPowerStorable() == 0.0) {
                // powerStored: objects that can't store power should not have power stored
                SharedModelAssertions.assertEquals(this, this.getPowerStored(), 0.0,
                        "powerStored: objects that can't store power should not have power stored");
            }
            // Applies even when getMaximumPowerStorable is above zero, so a non-powered type with
            // storage capacity still needs powerStored 0.0.
            if (!(this.requireRuntimeType().isPowered())) {
                // powerStored: non-powered objects cannot store power
                SharedModelAssertions.assertEquals(this, this.getPowerStored(), 0.0,
                        "powerStored: non-powered objects cannot store power");
            }
            // powerConsumedPercent: must be >= 0.0
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerConsumedPercent(), 0.0,
                    "powerConsumedPercent: must be >= 0.0");
            // powerConsumedPercent: must be <= 1.0
            SharedModelAssertions.assertLessThanOrEqualTo(this, this.getPowerConsumedPercent(), 1.0,
                    "powerConsumedPercent: must be <= 1.0");
            // powerSuppliedPercent: must be >= 0.0
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerSuppliedPercent(), 0.0,
                    "powerSuppliedPercent: must be >= 0.0");
            // powerSuppliedPercent: must be <= 1.0
            SharedModelAssertions.assertLessThanOrEqualTo(this, this.getPowerSuppliedPercent(), 1.0,
                    "powerSuppliedPercent: must be <= 1.0");
            // The four connection checks share one condition; a non-connective type must have
            // every direction flag false.
            if (!(this.requireRuntimeType().isConnective())) {
                // connectedNorth: non-connective objects cannot be connective north
                SharedModelAssertions.assertIsFalse(this, this.isConnectedNorth(),
                        "connectedNorth: non-connective objects cannot be connective north");
            }
            if (!(this.requireRuntimeType().isConnective())) {
                // connectedSouth: non-connective objects cannot be connective south
                SharedModelAssertions.assertIsFalse(this, this.isConnectedSouth(),
                        "connectedSouth: non-connective objects cannot be connective south");
            }
            if (!(this.requireRuntimeType().isConnective())) {
                // connectedWest: non-connective objects cannot be connective west
                SharedModelAssertions.assertIsFalse(this, this.isConnectedWest(),
                        "connectedWest: non-connective objects cannot be connective west");
            }
            if (!(this.requireRuntimeType().isConnective())) {
                // connectedEast: non-connective objects cannot be connective east
                SharedModelAssertions.assertIsFalse(this, this.isConnectedEast(),
                        "connectedEast: non-connective objects cannot be connective east");
            }
            // Extra: if destination not null, legal bounds
            if (this.getDestination() != null) {
                // getDestination is read again for this call after the null test; since the field
                // is final the value is the same.
                SharedModelAssertions.assertValidWorldPoint(this, this.getDestination(), write,
                        "destination: progressable destination is out-of-bounds");
            }
            // Example: with destination null, a progressDone of 0.0 fails here and only exactly
            // -1234f passes; once a destination is set, these two checks no longer apply.
            if (!(this.hasDestination())) {
                // progressDone: a progressable without a destination must not have a progress
                // done
                SharedModelAssertions.assertEquals(this, this.getProgressDone(), -1234f,
                        "progressDone: a progressable without a destination must not have a progress done");
            }
            if (!(this.hasDestination())) {
                // progressLength: a progressable without a destination must not have a progress
                // length
                SharedModelAssertions.assertEquals(this, this.getProgressLength(), -1234f,
                        "progressLength: a progressable without a destination must not have a progress length");
            }
            // Each composite value that is present is asserted valid against write.
            if ((this.getBuildingType() != null)) {
                // buildingType: null checks for composite objects
                this.getBuildingType().assertValid(write);
            }
            if ((this.getInputMasses() != null)) {
                // inputMasses: null checks for composite objects
                this.getInputMasses().assertValid(write);
            }
            if ((this.getLogs() != null)) {
                // logs: null checks for composite objects
                this.getLogs().assertValid(write);
            }
            if ((this.getOutputMasses() != null)) {
                // outputMasses: null checks for composite objects
                this.getOutputMasses().assertValid(write);
            }
            if ((this.getTargetInputSuppliedMasses() != null)) {
                // targetInputSuppliedMasses: null checks for composite objects
                this.getTargetInputSuppliedMasses().assertValid(write);
            }
            // internal: builtByPawn
            if (this.builtByPawnId != NULL_ID) {
                try {
                    // requireBuiltByPawn throws IndexOutOfBoundsException itself only for NULL_ID,
                    // which the enclosing test already excludes; the catch turns any
                    // IndexOutOfBoundsException from the lookup into an IllegalStateException
                    // naming the dangling id, which the outer catch then wraps.
                    SharedModelAssertions.assertNotNull(this, this.requireBuiltByPawn(),
                            "builtByPawn reference must exist");

                } catch (IndexOutOfBoundsException e) {
                    // Example message: Building.builtByPawn reference is set to ID=42 but does not
                    // exist, followed by toString of this building; the original exception is kept
                    // as the cause.
                    throw new IllegalStateException(
                            SafeStringFormatter.stringFormat(
                                    "%s.%s reference is set to ID=%d but does not exist: %s",
                                    "Building",
                                    "builtByPawn",
                                    this.builtByPawnId,
                                    this),
                            e);
                }
            }
            // internal: assignedPawn
            if (this.assignedPawnId != NULL_ID) {
                try {
                    // Same pattern for assignedPawnId, with its own name and id in the message.
                    SharedModelAssertions.assertNotNull(this, this.requireAssignedPawn(),
                            "assignedPawn reference must exist");

                } catch (IndexOutOfBoundsException e) {
                    throw new IllegalStateException(
                            SafeStringFormatter.stringFormat(
                                    "%s.%s reference is set to ID=%d but does not exist: %s",
                                    "Building",
                                    "assignedPawn",
                                    this.assignedPawnId,
                                    this),
                            e);
                }
            }
            // reverse reference: storedPawn
            PawnRead lastReference = null;
            // Scans every pawn in write for ones stored inside this building and throws on the
            // second one found, so at most one pawn may point at a building. The scan does not
            // compare against reverseStoredPawnId, and finding none is allowed.
            for (PawnRead storedPawn : write.getPawns()) {
                if (storedPawn.getStoredInsideBuildingId() == this.getId()) {
                    // lastReference holds the first match; reaching this point with it set means a
                    // second pawn claims the same building, and both pawns are named in the
                    // message.
                    if (lastReference != null) {
                        throw new IllegalStateException(
                                SafeStringFormatter.stringFormat(
                                        "%s.%s#%s expected only one reverseReference of %s, but found two: (%s,%s)",
                                        "Building",
                                        "storedPawn",
                                        this.getId(),
                                        "Pawn",
                                        storedPawn,
                                        lastReference));
                    }
                    // Only the first match needs remembering, since any later match throws.
                    lastReference = storedPawn;
                }
            }
        } catch (IllegalStateException e) {
            // Callers see one exception type for every failure that surfaced as
            // IllegalStateException.
            throw new WorldValidationException(e);
        }
    }

    @Override
    public int compareTo(final BuildingReadImpl o) {
        // Orders snapshots by id only, which agrees with equals for snapshots of the same class.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        // Prints id, the cell coordinates and every stored field in declaration order; pawn links
        // appear as raw ids (0 when unset), and reverseStoredPawnId and the modification counters
        // are not printed. Because every require method embeds this string in its message, every
        // field is rendered even when only one is missing.
        StringBuffer buf = new StringBuffer();
        buf.append("Building[id=").append(this.getId());
        buf.append(",x=").append(this.getX()).append(",y=").append(this.getY());
        buf.append(",buildingType=").append(this.getBuildingType());
        buf.append(",automationComparator=").append(this.getAutomationComparator());
        buf.append(",automationState=").append(this.getAutomationState());
        buf.append(",configurableColour=").append(this.getConfigurableColour());
        buf.append(",connectedEast=").append(this.isConnectedEast());
        buf.append(",connectedNorth=").append(this.isConnectedNorth());
        buf.append(",connectedSouth=").append(this.isConnectedSouth());
        buf.append(",connectedWest=").append(this.isConnectedWest());
        buf.append(",couldNotEmitLastTick=").append(this.isCouldNotEmitLastTick());
        buf.append(",createdAt=").append(this.getCreatedAt());
        buf.append(",dead=").append(this.isDead());
        buf.append(",destination=").append(this.getDestination());
        buf.append(",didConversionLastTick=").append(this.isDidConversionLastTick());
        buf.append(",filterElement=").append(this.getFilterElement());
        buf.append(",hasOpenRequest=").append(this.hasOpenRequest());
        buf.append(",hasOperationRequest=").append(this.hasOperationRequest());
        buf.append(",impassableState=").append(this.isImpassableState());
        buf.append(",inUseState=").append(this.getInUseState());
        buf.append(",inputMasses=").append(this.getInputMasses());
        buf.append(",lockRequest=").append(this.getLockRequest());
        buf.append(",lockedState=").append(this.isLockedState());
        buf.append(",logs=").append(this.getLogs());
        buf.append(",mass=").append(this.getMass());
        buf.append(",movementTilesPerGameSecond=").append(this.getMovementTilesPerGameSecond());
        buf.append(",outputMasses=").append(this.getOutputMasses());
        buf.append(",powerCharging=").append(this.isPowerCharging());
        buf.append(",powerConsumable=").append(this.getPowerConsumable());
        buf.append(",powerConsumedPercent=").append(this.getPowerConsumedPercent());
        buf.append(",powerStorable=").append(this.getPowerStorable());
        buf.append(",powerStored=").append(this.getPowerStored());
        buf.append(",powerSuppliable=").append(this.getPowerSuppliable());
        buf.append(",powerSuppliedPercent=").append(this.getPowerSuppliedPercent());
        buf.append(",primaryElement=").append(this.getPrimaryElement());
        buf.append(",progressDone=").append(this.getProgressDone());
        buf.append(",progressLength=").append(this.getProgressLength());
        buf.append(",rotation=").append(this.getRotation());
        buf.append(",sendingAutomationSignal=").append(this.isSendingAutomationSignal());
        buf.append(",singleTintColor=").append(this.getSingleTintColor());
        buf.append(",springConfiguration=").append(this.getSpringConfiguration());
        buf.append(",state=").append(this.getState());
        buf.append(",stateMachine=").append(this.getStateMachine());
        buf.append(",suppliedState=").append(this.getSuppliedState());
        buf.append(",targetInputSuppliedMasses=").append(this.getTargetInputSuppliedMasses());
        buf.append(",tilesetVariant=").append(this.getTilesetVariant());
        buf.append(",totalTemperature=").append(this.getTotalTemperature());
        buf.append(",turnOnRequest=").append(this.getTurnOnRequest());
        buf.append(",turnedOff=").append(this.isTurnedOff());
        buf.append(",urgent=").append(this.isUrgent());
        buf.append(",builtByPawn=").append(this.getBuiltByPawnId());
        buf.append(",assignedPawn=").append(this.getAssignedPawnId());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Builds a fresh map on each call with id, coordinates and each stored field except
        // reverseStoredPawnId and the counters, using putUnique for every key. The map also holds
        // builtByPawnId and assignedPawnId, names that hasNamedAttribute, getNamedAttributeValue
        // and getNamedAttributeType do not accept.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", this.getId());
        buf.putUnique("x", this.getX());
        buf.putUnique("y", this.getY());
        buf.putUnique("buildingType", this.getBuildingType());
        buf.putUnique("automationComparator", this.getAutomationComparator());
        buf.putUnique("automationState", this.getAutomationState());
        buf.putUnique("configurableColour", this.getConfigurableColour());
        buf.putUnique("connectedEast", this.isConnectedEast());
        buf.putUnique("connectedNorth", this.isConnectedNorth());
        buf.putUnique("connectedSouth", this.isConnectedSouth());
        buf.putUnique("connectedWest", this.isConnectedWest());
        buf.putUnique("couldNotEmitLastTick", this.isCouldNotEmitLastTick());
        buf.putUnique("createdAt", this.getCreatedAt());
        buf.putUnique("dead", this.isDead());
        buf.putUnique("destination", this.getDestination());
        buf.putUnique("didConversionLastTick", this.isDidConversionLastTick());
        buf.putUnique("filterElement", this.getFilterElement());
        buf.putUnique("hasOpenRequest", this.hasOpenRequest());
        buf.putUnique("hasOperationRequest", this.hasOperationRequest());
        buf.putUnique("impassableState", this.isImpassableState());
        buf.putUnique("inUseState", this.getInUseState());
        buf.putUnique("inputMasses", this.getInputMasses());
        buf.putUnique("lockRequest", this.getLockRequest());
        buf.putUnique("lockedState", this.isLockedState());
        buf.putUnique("logs", this.getLogs());
        buf.putUnique("mass", this.getMass());
        buf.putUnique("movementTilesPerGameSecond", this.getMovementTilesPerGameSecond());
        buf.putUnique("outputMasses", this.getOutputMasses());
        buf.putUnique("powerCharging", this.isPowerCharging());
        buf.putUnique("powerConsumable", this.getPowerConsumable());
        buf.putUnique("powerConsumedPercent", this.getPowerConsumedPercent());
        buf.putUnique("powerStorable", this.getPowerStorable());
        buf.putUnique("powerStored", this.getPowerStored());
        buf.putUnique("powerSuppliable", this.getPowerSuppliable());
        buf.putUnique("powerSuppliedPercent", this.getPowerSuppliedPercent());
        buf.putUnique("primaryElement", this.getPrimaryElement());
        buf.putUnique("progressDone", this.getProgressDone());
        buf.putUnique("progressLength", this.getProgressLength());
        buf.putUnique("rotation", this.getRotation());
        buf.putUnique("sendingAutomationSignal", this.isSendingAutomationSignal());
        buf.putUnique("singleTintColor", this.getSingleTintColor());
        buf.putUnique("springConfiguration", this.getSpringConfiguration());
        buf.putUnique("state", this.getState());
        buf.putUnique("stateMachine", this.getStateMachine());
        buf.putUnique("suppliedState", this.getSuppliedState());
        buf.putUnique("targetInputSuppliedMasses", this.getTargetInputSuppliedMasses());
        buf.putUnique("tilesetVariant", this.getTilesetVariant());
        buf.putUnique("totalTemperature", this.getTotalTemperature());
        buf.putUnique("turnOnRequest", this.getTurnOnRequest());
        buf.putUnique("turnedOff", this.isTurnedOff());
        buf.putUnique("urgent", this.isUrgent());
        buf.putUnique("builtByPawnId", this.getBuiltByPawnId());
        buf.putUnique("assignedPawnId", this.getAssignedPawnId());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Accepts exactly the names that getNamedAttributeValue and getNamedAttributeType handle,
        // with x and y sharing one branch; any other name, builtByPawnId and assignedPawnId
        // included, gives false.
        switch (attributeName) {
            case "id":
                return true;
            case "x":
            case "y":
                return true;
            case "buildingType":
                return true;
            case "automationComparator":
                return true;
            case "automationState":
                return true;
            case "configurableColour":
                return true;
            case "connectedEast":
                return true;
            case "connectedNorth":
                return true;
            case "connectedSouth":
                return true;
            case "connectedWest":
                return true;
            case "couldNotEmitLastTick":
                return true;
            case "createdAt":
                return true;
            case "dead":
                return true;
            case "destination":
                return true;
            case "didConversionLastTick":
                return true;
            case "filterElement":
                return true;
            case "hasOpenRequest":
                return true;
            case "hasOperationRequest":
                return true;
            case "impassableState":
                return true;
            case "inUseState":
                return true;
            case "inputMasses":
                return true;
            case "lockRequest":
                return true;
            case "lockedState":
                return true;
            case "logs":
                return true;
            case "mass":
                return true;
            case "movementTilesPerGameSecond":
                return true;
            case "outputMasses":
                return true;
            case "powerCharging":
                return true;
            case "powerConsumable":
                return true;
            case "powerConsumedPercent":
                return true;
            case "powerStorable":
                return true;
            case "powerStored":
                return true;
            case "powerSuppliable":
                return true;
            case "powerSuppliedPercent":
                return true;
            case "primaryElement":
                return true;
            case "progressDone":
                return true;
            case "progressLength":
                return true;
            case "rotation":
                return true;
            case "sendingAutomationSignal":
                return true;
            case "singleTintColor":
                return true;
            case "springConfiguration":
                return true;
            case "state":
                return true;
            case "stateMachine":
                return true;
            case "suppliedState":
                return true;
            case "targetInputSuppliedMasses":
                return true;
            case "tilesetVariant":
                return true;
            case "totalTemperature":
                return true;
            case "turnOnRequest":
                return true;
            case "turnedOff":
                return true;
            case "urgent":
                return true;
            default:
                return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        // Returns boxed values for primitive fields and null for absent optional fields, so a null
        // result does not by itself mean the name is unknown.
        switch (attributeName) {
            case "id":
                return this.getId();
            case "x":
                return this.getX();
            case "y":
                return this.getY();
            case "buildingType":
                return this.getBuildingType();
            case "automationComparator":
                return this.getAutomationComparator();
            case "automationState":
                return this.getAutomationState();
            case "configurableColour":
                return this.getConfigurableColour();
            case "connectedEast":
                return this.isConnectedEast();
            case "connectedNorth":
                return this.isConnectedNorth();
            case "connectedSouth":
                return this.isConnectedSouth();
            case "connectedWest":
                return this.isConnectedWest();
            case "couldNotEmitLastTick":
                return this.isCouldNotEmitLastTick();
            case "createdAt":
                return this.getCreatedAt();
            case "dead":
                return this.isDead();
            case "destination":
                return this.getDestination();
            case "didConversionLastTick":
                return this.isDidConversionLastTick();
            case "filterElement":
                return this.getFilterElement();
            case "hasOpenRequest":
                return this.hasOpenRequest();
            case "hasOperationRequest":
                return this.hasOperationRequest();
            case "impassableState":
                return this.isImpassableState();
            case "inUseState":
                return this.getInUseState();
            case "inputMasses":
                return this.getInputMasses();
            case "lockRequest":
                return this.getLockRequest();
            case "lockedState":
                return this.isLockedState();
            case "logs":
                return this.getLogs();
            case "mass":
                return this.getMass();
            case "movementTilesPerGameSecond":
                return this.getMovementTilesPerGameSecond();
            case "outputMasses":
                return this.getOutputMasses();
            case "powerCharging":
                return this.isPowerCharging();
            case "powerConsumable":
                return this.getPowerConsumable();
            case "powerConsumedPercent":
                return this.getPowerConsumedPercent();
            case "powerStorable":
                return this.getPowerStorable();
            case "powerStored":
                return this.getPowerStored();
            case "powerSuppliable":
                return this.getPowerSuppliable();
            case "powerSuppliedPercent":
                return this.getPowerSuppliedPercent();
            case "primaryElement":
                return this.getPrimaryElement();
            case "progressDone":
                return this.getProgressDone();
            case "progressLength":
                return this.getProgressLength();
            case "rotation":
                return this.getRotation();
            case "sendingAutomationSignal":
                return this.isSendingAutomationSignal();
            case "singleTintColor":
                return this.getSingleTintColor();
            case "springConfiguration":
                return this.getSpringConfiguration();
            case "state":
                return this.getState();
            case "stateMachine":
                return this.getStateMachine();
            case "suppliedState":
                return this.getSuppliedState();
            case "targetInputSuppliedMasses":
                return this.getTargetInputSuppliedMasses();
            case "tilesetVariant":
                return this.getTilesetVariant();
            case "totalTemperature":
                return this.getTotalTemperature();
            case "turnOnRequest":
                return this.getTurnOnRequest();
            case "turnedOff":
                return this.isTurnedOff();
            case "urgent":
                return this.isUrgent();
            default:
                // Unknown names throw IllegalArgumentException naming the attribute and the model
                // rather than returning null.
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName,
                                this.getModelName()));
        }
    }

    /**
     * Example: mass gives double.class here while getNamedAttributeValue for mass returns a boxed
     * Double, so callers comparing types must account for boxing. Nullable fields report their
     * declared class even when the current value is null.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Returns primitive classes for primitive fields.
        switch (attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "buildingType":
                return BuildingType.class;
            case "automationComparator":
                return AutomationComparator.class;
            case "automationState":
                return RuntimeState.class;
            case "configurableColour":
                return ConfigurableColour.class;
            case "connectedEast":
                return boolean.class;
            case "connectedNorth":
                return boolean.class;
            case "connectedSouth":
                return boolean.class;
            case "connectedWest":
                return boolean.class;
            case "couldNotEmitLastTick":
                return boolean.class;
            case "createdAt":
                return int.class;
            case "dead":
                return boolean.class;
            case "destination":
                return WorldPoint.class;
            case "didConversionLastTick":
                return boolean.class;
            case "filterElement":
                return Element.class;
            case "hasOpenRequest":
                return boolean.class;
            case "hasOperationRequest":
                return boolean.class;
            case "impassableState":
                return boolean.class;
            case "inUseState":
                return RuntimeState.class;
            case "inputMasses":
                return StoredMassList.class;
            case "lockRequest":
                return LockRequest.class;
            case "lockedState":
                return boolean.class;
            case "logs":
                return LogList.class;
            case "mass":
                return double.class;
            case "movementTilesPerGameSecond":
                return float.class;
            case "outputMasses":
                return StoredMassList.class;
            case "powerCharging":
                return boolean.class;
            case "powerConsumable":
                return double.class;
            case "powerConsumedPercent":
                return double.class;
            case "powerStorable":
                return double.class;
            case "powerStored":
                return double.class;
            case "powerSuppliable":
                return double.class;
            case "powerSuppliedPercent":
                return double.class;
            case "primaryElement":
                return Element.class;
            case "progressDone":
                return float.class;
            case "progressLength":
                return float.class;
            case "rotation":
                return Rotation.class;
            case "sendingAutomationSignal":
                return boolean.class;
            case "singleTintColor":
                return Color.class;
            case "springConfiguration":
                return SpringConfiguration.class;
            case "state":
                return RuntimeState.class;
            case "stateMachine":
                return BuildingStateMachine.class;
            case "suppliedState":
                return RuntimeState.class;
            case "targetInputSuppliedMasses":
                return TargetSuppliedMassList.class;
            case "tilesetVariant":
                return String.class;
            case "totalTemperature":
                return double.class;
            case "turnOnRequest":
                return TurnOnRequest.class;
            case "turnedOff":
                return boolean.class;
            case "urgent":
                return boolean.class;
            default:
                // Same failure as getNamedAttributeValue for names outside the switch.
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName,
                                this.getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        // Fixed name used in the getLoadedType message and in the unknown attribute errors.
        return "Building";
    }

    private @NonNull WorldCellReadPermissions getModelObjectContainer() {
        return this.getCell();
    }

    /**
     * The snapshot this building belongs to, reached through its cell; every no-argument pawn,
     * item and errand query resolves against it.
     */
    public @NonNull WorldSnapshot getWorld() {
        return this.getCell().getWorld();
    }

    @Override
    public @Nullable BuildingRead getFrom(final @NonNull WorldSnapshot world) {
        // Looks this building's id up in another snapshot and gives null if it is absent there;
        // requireFrom hands the absent case to requireById.
        return world.getBuildings().getById(this.getId());
    }

    @Override
    public @NonNull BuildingRead requireFrom(final @NonNull WorldSnapshot world) {
        return world.getBuildings().requireById(this.getId());
    }

    @Override
    public @Nullable BuildingWrite getFrom(final @NonNull World world) {
        // Same lookup in a live World, returning the writable BuildingWrite for that id.
        return world.getBuildings().getById(this.getId());
    }

    @Override
    public @NonNull BuildingWrite requireFrom(final @NonNull World world) {
        return world.getBuildings().requireById(this.getId());
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(final BetterJsonWriter writer) throws IOException {
        // Writes one JSON object with keys in a fixed order: id, x, y, then the fields in
        // declaration order, then the two pawn ids. Optional fields are left out entirely when
        // null instead of being written as JSON null, so a reader has to treat a missing key as
        // null.
        writer.beginObject();
        writer.name("id").value(this.getId());
        writer.name("x").value(this.getX());
        writer.name("y").value(this.getY());
        // buildingType, inputMasses, lockRequest, logs, outputMasses, primaryElement, rotation,
        // singleTintColor and turnOnRequest are written without a null test, each passed through
        // expectNonNull first.
        BuildingType buildingTypeValue = NullUtils.expectNonNull(this.getBuildingType());
        writer.name("buildingType");
        buildingTypeValue.serializeToJson(writer);
        // Pattern for optional fields: the key and value are written only when the getter returns
        // non-null.
        if (this.getAutomationComparator() != null) {
            @Nullable
            AutomationComparator automationComparatorValue = NullUtils.expectNonNull(this.getAutomationComparator());
            writer.name("automationComparator");
            automationComparatorValue.serializeToJson(writer);
        }
        if (this.getAutomationState() != null) {
            @Nullable
            RuntimeState automationStateValue = NullUtils.expectNonNull(this.getAutomationState());
            writer.name("automationState");
            // RuntimeState, StoredMassList and BuildingStateMachine values go through
            // SpecialWorldSerializer together with this building and the field name; other objects
            // write themselves with their own serializeToJson.
            SpecialWorldSerializer.serializeToJson(this, automationStateValue, "automationState", writer);
        }
        if (this.getConfigurableColour() != null) {
            @Nullable
            ConfigurableColour configurableColourValue = NullUtils.expectNonNull(this.getConfigurableColour());
            writer.name("configurableColour");
            configurableColourValue.serializeToJson(writer);
        }
        // Primitive getters are autoboxed for expectNonNull and unboxed again, so the value
        // written is the stored primitive.
        boolean connectedEastValue = NullUtils.expectNonNull(this.isConnectedEast()).booleanValue();
        writer.name("connectedEast").value(connectedEastValue);
        boolean connectedNorthValue = NullUtils.expectNonNull(this.isConnectedNorth()).booleanValue();
        writer.name("connectedNorth").value(connectedNorthValue);
        boolean connectedSouthValue = NullUtils.expectNonNull(this.isConnectedSouth()).booleanValue();
        writer.name("connectedSouth").value(connectedSouthValue);
        boolean connectedWestValue = NullUtils.expectNonNull(this.isConnectedWest()).booleanValue();
        writer.name("connectedWest").value(connectedWestValue);
        boolean couldNotEmitLastTickValue = NullUtils.expectNonNull(this.isCouldNotEmitLastTick()).booleanValue();
        writer.name("couldNotEmitLastTick").value(couldNotEmitLastTickValue);
        int createdAtValue = NullUtils.expectNonNull(this.getCreatedAt()).intValue();
        writer.name("createdAt").value(createdAtValue);
        boolean deadValue = NullUtils.expectNonNull(this.isDead()).booleanValue();
        writer.name("dead").value(deadValue);
        if (this.getDestination() != null) {
            @Nullable
            WorldPoint destinationValue = NullUtils.expectNonNull(this.getDestination());
            writer.name("destination");
            destinationValue.serializeToJson(writer);
        }
        boolean didConversionLastTickValue = NullUtils.expectNonNull(this.isDidConversionLastTick()).booleanValue();
        writer.name("didConversionLastTick").value(didConversionLastTickValue);
        if (this.getFilterElement() != null) {
            @Nullable
            Element filterElementValue = NullUtils.expectNonNull(this.getFilterElement());
            writer.name("filterElement");
            filterElementValue.serializeToJson(writer);
        }
        boolean hasOpenRequestValue = NullUtils.expectNonNull(this.hasOpenRequest()).booleanValue();
        writer.name("hasOpenRequest").value(hasOpenRequestValue);
        boolean hasOperationRequestValue = NullUtils.expectNonNull(this.hasOperationRequest()).booleanValue();
        writer.name("hasOperationRequest").value(hasOperationRequestValue);
        boolean impassableStateValue = NullUtils.expectNonNull(this.isImpassableState()).booleanValue();
        writer.name("impassableState").value(impassableStateValue);
        if (this.getInUseState() != null) {
            @Nullable
            RuntimeState inUseStateValue = NullUtils.expectNonNull(this.getInUseState());
            writer.name("inUseState");
            SpecialWorldSerializer.serializeToJson(this, inUseStateValue, "inUseState", writer);
        }
        @NonNull
        StoredMassList inputMassesValue = NullUtils.expectNonNull(this.getInputMasses());
        writer.name("inputMasses");
        SpecialWorldSerializer.serializeToJson(this, inputMassesValue, "inputMasses", writer);
        LockRequest lockRequestValue = NullUtils.expectNonNull(this.getLockRequest());
        writer.name("lockRequest");
        lockRequestValue.serializeToJson(writer);
        boolean lockedStateValue = NullUtils.expectNonNull(this.isLockedState()).booleanValue();
        writer.name("lockedState").value(lockedStateValue);
        @NonNull
        LogList logsValue = NullUtils.expectNonNull(this.getLogs());
        writer.name("logs");
        logsValue.serializeToJson(writer);
        double massValue = NullUtils.expectNonNull(this.getMass()).doubleValue();
        writer.name("mass").value(massValue);
        float movementTilesPerGameSecondValue = NullUtils.expectNonNull(this.getMovementTilesPerGameSecond()).floatValue();
        writer.name("movementTilesPerGameSecond").value(movementTilesPerGameSecondValue);
        @NonNull
        StoredMassList outputMassesValue = NullUtils.expectNonNull(this.getOutputMasses());
        writer.name("outputMasses");
        SpecialWorldSerializer.serializeToJson(this, outputMassesValue, "outputMasses", writer);
        boolean powerChargingValue = NullUtils.expectNonNull(this.isPowerCharging()).booleanValue();
        writer.name("powerCharging").value(powerChargingValue);
        double powerConsumableValue = NullUtils.expectNonNull(this.getPowerConsumable()).doubleValue();
        writer.name("powerConsumable").value(powerConsumableValue);
        double powerConsumedPercentValue = NullUtils.expectNonNull(this.getPowerConsumedPercent()).doubleValue();
        writer.name("powerConsumedPercent").value(powerConsumedPercentValue);
        double powerStorableValue = NullUtils.expectNonNull(this.getPowerStorable()).doubleValue();
        writer.name("powerStorable").value(powerStorableValue);
        double powerStoredValue = NullUtils.expectNonNull(this.getPowerStored()).doubleValue();
        writer.name("powerStored").value(powerStoredValue);
        double powerSuppliableValue = NullUtils.expectNonNull(this.getPowerSuppliable()).doubleValue();
        writer.name("powerSuppliable").value(powerSuppliableValue);
        double powerSuppliedPercentValue = NullUtils.expectNonNull(this.getPowerSuppliedPercent()).doubleValue();
        writer.name("powerSuppliedPercent").value(powerSuppliedPercentValue);
        Element primaryElementValue = NullUtils.expectNonNull(this.getPrimaryElement());
        writer.name("primaryElement");
        primaryElementValue.serializeToJson(writer);
        float progressDoneValue = NullUtils.expectNonNull(this.getProgressDone()).floatValue();
        writer.name("progressDone").value(progressDoneValue);
        float progressLengthValue = NullUtils.expectNonNull(this.getProgressLength()).floatValue();
        writer.name("progressLength").value(progressLengthValue);
        @NonNull
        Rotation rotationValue = NullUtils.expectNonNull(this.getRotation());
        writer.name("rotation");
        rotationValue.serializeToJson(writer);
        boolean sendingAutomationSignalValue = NullUtils.expectNonNull(this.isSendingAutomationSignal()).booleanValue();
        writer.name("sendingAutomationSignal").value(sendingAutomationSignalValue);
        @NonNull
        Color singleTintColorValue = NullUtils.expectNonNull(this.getSingleTintColor());
        writer.name("singleTintColor");
        singleTintColorValue.serializeToJson(writer);
        if (this.getSpringConfiguration() != null) {
            @Nullable
            SpringConfiguration springConfigurationValue = NullUtils.expectNonNull(this.getSpringConfiguration());
            writer.name("springConfiguration");
            springConfigurationValue.serializeToJson(writer);
        }
        if (this.getState() != null) {
            @Nullable
            RuntimeState stateValue = NullUtils.expectNonNull(this.getState());
            writer.name("state");
            SpecialWorldSerializer.serializeToJson(this, stateValue, "state", writer);
        }
        if (this.getStateMachine() != null) {
            @Nullable
            BuildingStateMachine stateMachineValue = NullUtils.expectNonNull(this.getStateMachine());
            writer.name("stateMachine");
            SpecialWorldSerializer.serializeToJson(this, stateMachineValue, "stateMachine", writer);
        }
        if (this.getSuppliedState() != null) {
            @Nullable
            RuntimeState suppliedStateValue = NullUtils.expectNonNull(this.getSuppliedState());
            writer.name("suppliedState");
            SpecialWorldSerializer.serializeToJson(this, suppliedStateValue, "suppliedState", writer);
        }
        if (this.getTargetInputSuppliedMasses() != null) {
            @Nullable
            TargetSuppliedMassList targetInputSuppliedMassesValue = NullUtils.expectNonNull(this.getTargetInputSuppliedMasses());
            writer.name("targetInputSuppliedMasses");
            targetInputSuppliedMassesValue.serializeToJson(writer);
        }
        if (this.getTilesetVariant() != null) {
            @Nullable
            String tilesetVariantValue = NullUtils.expectNonNull(this.getTilesetVariant());
            // tilesetVariant is written as a plain string value rather than through a serializer.
            writer.name("tilesetVariant").value(tilesetVariantValue);
        }
        double totalTemperatureValue = NullUtils.expectNonNull(this.getTotalTemperature()).doubleValue();
        writer.name("totalTemperature").value(totalTemperatureValue);
        TurnOnRequest turnOnRequestValue = NullUtils.expectNonNull(this.getTurnOnRequest());
        writer.name("turnOnRequest");
        turnOnRequestValue.serializeToJson(writer);
        boolean turnedOffValue = NullUtils.expectNonNull(this.isTurnedOff()).booleanValue();
        writer.name("turnedOff").value(turnedOffValue);
        boolean urgentValue = NullUtils.expectNonNull(this.isUrgent()).booleanValue();
        writer.name("urgent").value(urgentValue);
        // Internal property: builtByPawn
        writer.name("builtByPawnId").value(this.getBuiltByPawnId());
        // Internal property: assignedPawn
        writer.name("assignedPawnId").value(this.getAssignedPawnId());
        // The pawn ids before this are written even when they equal NULL_ID, so 0 appears in the
        // output; reverseStoredPawnId and the counters are not part of the object.
        writer.endObject();
    }

    @Override
    public int internalGetModificationCount() {
        // Both counters return the values captured in the constructor, never the live object's
        // current counts.
        return this.modificationCount;
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }

    @Override
    public int hashCode() {
        // Hashes the id modulo 23, so equal ids give equal hashes as equals requires, while ids
        // with the same remainder share a hash. Example: ids 5 and 28 both hash as
        // Objects.hash(5); a negative id keeps a negative remainder, so -5 hashes as
        // Objects.hash(-5).
        return Objects.hash(this.getId() % 23);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Equal only to an object of exactly the same class with the same id; all other fields are
        // ignored, so two snapshots of one building at different moments are equal.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means a subclass instance never equals a
        // BuildingReadImpl, even with the same id.
        if (this.getClass() != obj.getClass())
            return false;
        BuildingReadImpl other = (BuildingReadImpl) obj;
        return this.getId() == other.getId();
    }

}
