/*
 * Models one plant that sits in a world cell, holding its growth, masses, movement, skin labels
 * and two runtime state tracks. The constructor copies an attribute bundle, fills in defaults,
 * swaps placeholder values for resolved ones and then registers the plant with the world. Every
 * setter compares the new value with the old and increments the modification counters only when it
 * differs, so observers can poll the counters instead of comparing fields. Validation, deletion
 * and moves all go through the world: assertValid turns IllegalStateException into
 * WorldValidationException, delete removes the plant from the world before marking it deleted, and
 * setPosition removes and re-adds it around the cell change. The same fields are also reachable by
 * string name for generic tooling.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomPlantWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * Plant model object keyed by its id: compareTo, equals and hashCode all depend only on getId(),
 * so two instances with the same id are interchangeable in sets, maps and sorted collections.
 * Changes to a field bump modificationCount, and most also bump lowerFrequencyModificationCount;
 * mass and totalTemperature bump only the first.
 */
@NonNullByDefault
public class PlantWriteImpl extends SharedProgressableObject<@NonNull WorldCell>
        implements CustomPlantWrite, BasePlantDocs, PlantWrite, Comparable<PlantWriteImpl> {

    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    /**
     * The plant type is also returned as the state machine type and the spine animation type, and
     * it supplies the state machine config, so most derived lookups fail through
     * requirePlantType() if it is missing.
     */
    private @NonNull PlantType plantType;

    private boolean couldNotEmitLastTick;

    /**
     * When this is null, assertValid requires both progressDone and progressLength to hold the
     * unset marker -1234.
     */
    private @Nullable WorldPoint destination;

    private boolean didConversionLastTick;

    private boolean dugUp;

    private boolean growing;

    /**
     * assertValid accepts only finite values from 0 up to the plant type's maximum growth, and
     * rejects Float.MIN_VALUE, which is the smallest positive float rather than the most negative
     * one.
     */
    private float growth;

    /**
     * Second sound track; the default is the "GROWTH_EMPTY" runtime state, and only when the plant
     * type has a growth state, otherwise null.
     */
    private @Nullable RuntimeState growthState;

    private boolean inBuilding;

    /**
     * Must be empty before the plant can be deleted; when built by the initialiser it starts as an
     * empty list shaped by the input mass definitions.
     */
    private @NonNull StoredMassList inputMasses;

    /**
     * Integer.MIN_VALUE is reserved and fails validation.
     */
    private int lastGrowthTick;

    private @NonNull LogList logs;

    /**
     * assertValid requires a finite value above zero, and Double.MIN_VALUE is reserved.
     */
    private double mass;

    private float movementTilesPerGameSecond;

    private @NonNull StoredMassList outputMasses;

    private Element primaryElement;

    /**
     * Holds -1234 whenever there is no destination; see the checks near the end of assertValid.
     */
    private float progressDone;

    private float progressLength;

    private @NonNull Rotation rotation;

    private @Nullable String skinBaseLabel;

    private @Nullable String skinFruitLabel;

    private @Nullable String skinTreeLabel;

    /**
     * First sound track, exposed as getState0(); it starts at the "INIT" runtime state when the
     * plant has a state machine.
     */
    private @Nullable RuntimeState state;

    private @Nullable PlantStateMachine stateMachine;

    /**
     * assertValid requires a finite value of at least zero; values that
     * MoreMathUtils.isBasicallyZero reports as zero must be stored as exactly 0.0.
     */
    private double totalTemperature;

    public static final long NULL_ID = 0L;

    @Deprecated
    public PlantWriteImpl(@NonNull WorldCell cell, PlantSingleAttributes attributes) {
        // Draws a fresh id from IdGenerator, so each plant built this way gets a new identity
        // rather than reusing one from the attributes.
        this(cell, IdGenerator.next(), attributes);
    }

    @Deprecated
    public PlantWriteImpl(@NonNull WorldCellWritePermissions cell, PlantSingleAttributes attributes) {
        // The write-permissions view is force-cast back to a full WorldCell, because the main
        // constructor needs getWorld() and setIgnoreSimulation on it.
        this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
    }

    @Deprecated
    public PlantWriteImpl(@NonNull WorldCellWritePermissions cell, long id, PlantSingleAttributes attributes) {
        this(WorldCell.forceCastToWorldCell(cell), id, attributes);
    }

    /**
     * The order matters: plantType is assigned first because getDefaultGrowthState() and
     * requireStateMachineType() both read it through requirePlantType(). Each useInitialiserFor
     * flag picks between the default value and the value carried in the attributes. Registration
     * with the world is the last step, so if any step above throws, the world is never given a
     * half-built plant.
     */
    protected PlantWriteImpl(@NonNull WorldCell cell, long id, PlantSingleAttributes attributes) {
        super(cell, id);
        // Clears the cell's ignore-simulation flag now that a plant is being placed in it.
        cell.setIgnoreSimulation(false);

        this.plantType = attributes.plantType;
        this.couldNotEmitLastTick = attributes.couldNotEmitLastTick;
        this.destination = attributes.destination;
        this.didConversionLastTick = attributes.didConversionLastTick;
        this.dugUp = attributes.dugUp;
        this.growing = attributes.growing;
        this.growth = attributes.growth;
        if (attributes.useInitialiserForGrowthState) {
            // Yields null for plant types without a growth state; for example, a type whose
            // hasGrowthState() is false leaves growthState null here and again in the fallback
            // further down.
            this.growthState = getDefaultGrowthState();
        } else {
            this.growthState = attributes.growthState;
        }
        this.inBuilding = attributes.inBuilding;
        if (attributes.useInitialiserForInputMasses) {
            this.inputMasses = StoredMassList.createEmptyListFrom(
                cell.getWorld(),
                requireStoredMassDefinitionType().requireInputMassDefinitions()
            );
        } else {
            // Without the initialiser the bundle must carry a list, and requireNonNull fails fast
            // instead of storing null in a field declared non-null.
            this.inputMasses = NullUtils.requireNonNull(attributes.inputMasses);
        }
        this.lastGrowthTick = attributes.lastGrowthTick;
        this.logs = attributes.logs;
        this.mass = attributes.mass;
        this.movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
        if (attributes.useInitialiserForOutputMasses) {
            this.outputMasses = StoredMassList.createEmptyListFrom(
                cell.getWorld(),
                requireStoredMassDefinitionType().requireOutputMassDefinitions()
            );
        } else {
            this.outputMasses = NullUtils.requireNonNull(attributes.outputMasses);
        }
        this.primaryElement = attributes.primaryElement;
        this.progressDone = attributes.progressDone;
        this.progressLength = attributes.progressLength;
        this.rotation = attributes.rotation;
        this.skinBaseLabel = attributes.skinBaseLabel;
        this.skinFruitLabel = attributes.skinFruitLabel;
        this.skinTreeLabel = attributes.skinTreeLabel;
        if (attributes.useInitialiserForState) {
            // The stateMachine field is assigned a few lines below, so at this point
            // hasStateMachine() reads the field's default null and state comes out null; the null
            // fallback after resolution assigns "INIT" once the machine is known.
            this.state = hasStateMachine() ? requireRuntimeState("INIT") : null;
        } else {
            this.state = attributes.state;
        }
        if (attributes.useInitialiserForStateMachine) {
            // A machine is built only when the plant type has a state machine config; types
            // without one keep a null machine and, through the fallback, a null state.
            this.stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
        } else {
            this.stateMachine = attributes.stateMachine;
        }
        // All plain fields are now set, so resolvers below can read a fully populated plant
        // through resolve(this).
        this.totalTemperature = attributes.totalTemperature;

        // Resolve all types that can optionally resolve after init
        if (state != null && state instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            ResolvesAfterInit<PlantWrite, RuntimeState> resolver = (ResolvesAfterInit<PlantWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(state);
            state = resolver.resolve(this);
        }
        if (stateMachine != null && stateMachine instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            ResolvesAfterInit<PlantWrite, PlantStateMachine> resolver = (ResolvesAfterInit<PlantWrite, PlantStateMachine>) NullUtils.expectConcurrentNonNull(stateMachine);
            stateMachine = resolver.resolve(this);
        }
        if (growthState != null && growthState instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            ResolvesAfterInit<PlantWrite, RuntimeState> resolver = (ResolvesAfterInit<PlantWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(growthState);
            growthState = resolver.resolve(this);
        }
        if (inputMasses != null && inputMasses instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            ResolvesAfterInit<PlantWrite, StoredMassList> resolver = (ResolvesAfterInit<PlantWrite, StoredMassList>) NullUtils.expectConcurrentNonNull(inputMasses);
            inputMasses = resolver.resolve(this);
        }
        if (outputMasses != null && outputMasses instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            ResolvesAfterInit<PlantWrite, StoredMassList> resolver = (ResolvesAfterInit<PlantWrite, StoredMassList>) NullUtils.expectConcurrentNonNull(outputMasses);
            outputMasses = resolver.resolve(this);
        }

        // Write all empty container object initialisers after resolves-after-init types are resolved, so they don't conflict
        if (state == null) {
            // By now stateMachine holds its final value, so a plant with a machine that still has
            // no state is started at "INIT".
            state = hasStateMachine() ? requireRuntimeState("INIT") : null;
        }
        if (stateMachine == null) {
            stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
        }
        if (growthState == null) {
            growthState = getDefaultGrowthState();
        }
        if (inputMasses == null) {
            inputMasses = StoredMassList.createEmptyListFrom(
                cell.getWorld(),
                requireStoredMassDefinitionType().requireInputMassDefinitions()
            );
        }
        if (outputMasses == null) {
            outputMasses = StoredMassList.createEmptyListFrom(
                cell.getWorld(),
                requireStoredMassDefinitionType().requireOutputMassDefinitions()
            );
        }

        // The world now indexes this plant; setPosition and delete depend on this registration
        // being in place.
        cell.getWorld().internalAddPlant(this);
    }

    @Override
    public @NonNull PlantType getLoadedType() {
        // Unlike requirePlantType(), the failure message includes the model name "Plant" as well
        // as the plant's own string form.
        return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getPlantType(), getModelName(),
                this);
    }

    /**
     * The change is reported for the chunk of the plant's current cell, so calling it before and
     * after a cell change marks both the old and the new chunk.
     */
    private void markPlantsAsChanged() {
        WorldChunk chunk = getCell().getChunk();
        chunk.getWorld().getChangeLayerManager().markPlantsAsChanged(chunk);
    }

    @Override
    public @NonNull PlantType getPlantType() {
        return plantType;
    }

    @Override
    public void setPlantType(@NonNull PlantType plantType) {
        // Objects.equals compares by value, so setting an equal plant type leaves both counters
        // untouched.
        boolean changed = !Objects.equals(this.plantType, plantType);
        this.plantType = plantType;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PlantType requirePlantType() {
        // The field is declared non-null, but a null can still arrive through unchecked routes
        // such as the attribute bundle, so this method checks it and fails with a message naming
        // the field and this plant.
        @NonNull PlantType r = plantType;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "plantType", this));
        }

        return r;
    }

    public boolean hasPlantType() {
        return plantType != null;
    }

    @Override
    public boolean isCouldNotEmitLastTick() {
        return couldNotEmitLastTick;
    }

    @Override
    public void setCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
        // Primitive comparison: setting true twice bumps each counter only once.
        boolean changed = this.couldNotEmitLastTick != couldNotEmitLastTick;
        this.couldNotEmitLastTick = couldNotEmitLastTick;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return destination;
    }

    @Override
    public void setDestination(@Nullable WorldPoint destination) {
        // Setting the destination to null changes what assertValid expects of progressDone and
        // progressLength, which must then both be -1234.
        boolean changed = !Objects.equals(this.destination, destination);
        this.destination = destination;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        // Fails with a NullPointerException naming the field and this plant, rather than returning
        // null to the caller.
        @Nullable WorldPoint r = destination;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "destination", this));
        }

        return r;
    }

    @Override
    public boolean hasDestination() {
        return destination != null;
    }

    @Override
    public boolean isDidConversionLastTick() {
        return didConversionLastTick;
    }

    @Override
    public void setDidConversionLastTick(boolean didConversionLastTick) {
        boolean changed = this.didConversionLastTick != didConversionLastTick;
        this.didConversionLastTick = didConversionLastTick;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isDugUp() {
        return dugUp;
    }

    @Override
    public void setDugUp(boolean dugUp) {
        boolean changed = this.dugUp != dugUp;
        this.dugUp = dugUp;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isGrowing() {
        return growing;
    }

    @Override
    public void setGrowing(boolean growing) {
        boolean changed = this.growing != growing;
        this.growing = growing;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getGrowth() {
        return growth;
    }

    @Override
    public void setGrowth(float growth) {
        // Float != follows IEEE rules, so storing NaN counts as a change every time because NaN !=
        // NaN, while replacing 0.0f with -0.0f does not count since the two compare equal.
        boolean changed = this.growth != growth;
        this.growth = growth;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getGrowthState() {
        return growthState;
    }

    @Override
    public void setGrowthState(@Nullable RuntimeState growthState) {
        // RuntimeState equality decides this; restartAllStates sets the state it already holds,
        // which therefore leaves the counters unchanged.
        boolean changed = !Objects.equals(this.growthState, growthState);
        this.growthState = growthState;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireGrowthState() {
        @Nullable RuntimeState r = growthState;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "growthState", this));
        }

        return r;
    }

    @Override
    public boolean hasGrowthState() {
        return growthState != null;
    }

    @Override
    public boolean isInBuilding() {
        return inBuilding;
    }

    @Override
    public void setInBuilding(boolean inBuilding) {
        boolean changed = this.inBuilding != inBuilding;
        this.inBuilding = inBuilding;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList getInputMasses() {
        return inputMasses;
    }

    @Override
    public void setInputMasses(@NonNull StoredMassList inputMasses) {
        // Replacing the list with an equal one does not count as a change. Edits made inside the
        // held list do not pass through this setter, so they are not counted here.
        boolean changed = !Objects.equals(this.inputMasses, inputMasses);
        this.inputMasses = inputMasses;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList requireInputMasses() {
        @NonNull StoredMassList r = inputMasses;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "inputMasses", this));
        }

        return r;
    }

    public boolean hasInputMasses() {
        return inputMasses != null;
    }

    @Override
    public int getLastGrowthTick() {
        return lastGrowthTick;
    }

    @Override
    public void setLastGrowthTick(int lastGrowthTick) {
        // For example, moving lastGrowthTick from 40 to 41 bumps both counters once, while setting
        // 41 again leaves them alone.
        boolean changed = this.lastGrowthTick != lastGrowthTick;
        this.lastGrowthTick = lastGrowthTick;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull LogList getLogs() {
        return logs;
    }

    @Override
    public void setLogs(@NonNull LogList logs) {
        boolean changed = !Objects.equals(this.logs, logs);
        this.logs = logs;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull LogList requireLogs() {
        @NonNull LogList r = logs;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "logs", this));
        }

        return r;
    }

    public boolean hasLogs() {
        return logs != null;
    }

    @Override
    public double getMass() {
        return mass;
    }

    @Override
    public void setMass(double mass) {
        // With doubles, 1.0 versus 1.0000001 counts as a change, so even tiny drifts in mass
        // increment internalGetModificationCount.
        boolean changed = this.mass != mass;
        this.mass = mass;
        if (changed) {
            incrementModificationCount();
            // no lower-frequency modification count change here
        }
    }

    @Override
    public float getMovementTilesPerGameSecond() {
        return movementTilesPerGameSecond;
    }

    @Override
    public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        boolean changed = this.movementTilesPerGameSecond != movementTilesPerGameSecond;
        this.movementTilesPerGameSecond = movementTilesPerGameSecond;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList getOutputMasses() {
        return outputMasses;
    }

    @Override
    public void setOutputMasses(@NonNull StoredMassList outputMasses) {
        boolean changed = !Objects.equals(this.outputMasses, outputMasses);
        this.outputMasses = outputMasses;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList requireOutputMasses() {
        @NonNull StoredMassList r = outputMasses;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "outputMasses", this));
        }

        return r;
    }

    public boolean hasOutputMasses() {
        return outputMasses != null;
    }

    @Override
    public Element getPrimaryElement() {
        return primaryElement;
    }

    @Override
    public void setPrimaryElement(Element primaryElement) {
        // Element has no nullness annotation here, and requirePrimaryElement and hasPrimaryElement
        // still guard against a missing value.
        boolean changed = !Objects.equals(this.primaryElement, primaryElement);
        this.primaryElement = primaryElement;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull Element requirePrimaryElement() {
        Element r = primaryElement;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "primaryElement", this));
        }

        return r;
    }

    public boolean hasPrimaryElement() {
        return primaryElement != null;
    }

    @Override
    public float getProgressDone() {
        return progressDone;
    }

    @Override
    public void setProgressDone(float progressDone) {
        // A progressable with no destination must keep this at -1234, so any code that clears the
        // destination has to reset this too.
        boolean changed = this.progressDone != progressDone;
        this.progressDone = progressDone;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getProgressLength() {
        return progressLength;
    }

    @Override
    public void setProgressLength(float progressLength) {
        boolean changed = this.progressLength != progressLength;
        this.progressLength = progressLength;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull Rotation getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(@NonNull Rotation rotation) {
        boolean changed = !Objects.equals(this.rotation, rotation);
        this.rotation = rotation;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull Rotation requireRotation() {
        @NonNull Rotation r = rotation;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "rotation", this));
        }

        return r;
    }

    public boolean hasRotation() {
        return rotation != null;
    }

    @Override
    public @Nullable String getSkinBaseLabel() {
        return skinBaseLabel;
    }

    @Override
    public void setSkinBaseLabel(@Nullable String skinBaseLabel) {
        // String equality is by content, so passing an equal but distinct string is not counted as
        // a change.
        boolean changed = !Objects.equals(this.skinBaseLabel, skinBaseLabel);
        this.skinBaseLabel = skinBaseLabel;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireSkinBaseLabel() {
        @Nullable String r = skinBaseLabel;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "skinBaseLabel", this));
        }

        return r;
    }

    @Override
    public boolean hasSkinBaseLabel() {
        return skinBaseLabel != null;
    }

    @Override
    public @Nullable String getSkinFruitLabel() {
        return skinFruitLabel;
    }

    @Override
    public void setSkinFruitLabel(@Nullable String skinFruitLabel) {
        boolean changed = !Objects.equals(this.skinFruitLabel, skinFruitLabel);
        this.skinFruitLabel = skinFruitLabel;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireSkinFruitLabel() {
        @Nullable String r = skinFruitLabel;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "skinFruitLabel", this));
        }

        return r;
    }

    @Override
    public boolean hasSkinFruitLabel() {
        return skinFruitLabel != null;
    }

    @Override
    public @Nullable String getSkinTreeLabel() {
        return skinTreeLabel;
    }

    @Override
    public void setSkinTreeLabel(@Nullable String skinTreeLabel) {
        boolean changed = !Objects.equals(this.skinTreeLabel, skinTreeLabel);
        this.skinTreeLabel = skinTreeLabel;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireSkinTreeLabel() {
        @Nullable String r = skinTreeLabel;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "skinTreeLabel", this));
        }

        return r;
    }

    @Override
    public boolean hasSkinTreeLabel() {
        return skinTreeLabel != null;
    }

    @Override
    public @Nullable RuntimeState getState() {
        return state;
    }

    @Override
    public void setState(@Nullable RuntimeState state) {
        boolean changed = !Objects.equals(this.state, state);
        this.state = state;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireState() {
        @Nullable RuntimeState r = state;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "state", this));
        }

        return r;
    }

    @Override
    public boolean hasState() {
        return state != null;
    }

    @Override
    public @Nullable PlantStateMachine getStateMachine() {
        return stateMachine;
    }

    @Override
    public void setStateMachine(@Nullable PlantStateMachine stateMachine) {
        boolean changed = !Objects.equals(this.stateMachine, stateMachine);
        this.stateMachine = stateMachine;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PlantStateMachine requireStateMachine() {
        @Nullable PlantStateMachine r = stateMachine;
        if (r == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "%s was null for %s", "stateMachine", this));
        }

        return r;
    }

    @Override
    public boolean hasStateMachine() {
        return stateMachine != null;
    }

    @Override
    public double getTotalTemperature() {
        return totalTemperature;
    }

    @Override
    public void setTotalTemperature(double totalTemperature) {
        // As with mass, only the main counter moves, so temperature changes are invisible to
        // anyone who polls only the lower-frequency counter.
        boolean changed = this.totalTemperature != totalTemperature;
        this.totalTemperature = totalTemperature;
        if (changed) {
            incrementModificationCount();
            // no lower-frequency modification count change here
        }
    }

    @Override
    public @Nullable StateMachineConfig<@NonNull PlantExecState> getStateMachineConfig() { return requirePlantType().getStateMachineConfig(); }

    @Override
    public @NonNull StateMachineConfig<@NonNull PlantExecState> requireStateMachineConfig() {
        // Uses the "Did not expect null" message form, which differs from the field-based require
        // methods above.
        @Nullable StateMachineConfig<@NonNull PlantExecState> result = getStateMachineConfig();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
        }
        return result;
    }

    @Override
    public StateMachineType getStateMachineType() { return requirePlantType(); }

    @Override
    public @NonNull StateMachineType requireStateMachineType() {
        StateMachineType result = getStateMachineType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
        }
        return result;
    }

    @Override
    public SpineRenderedType getSpineAnimationType() { return requirePlantType(); }

    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        SpineRenderedType result = getSpineAnimationType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
        }
        return result;
    }

    @Override
    public StateWithSound getState0() { return requireState(); }

    @Override
    public @NonNull StateWithSound requireState0() {
        StateWithSound result = getState0();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    @Override
    public @Nullable StateWithSound getState1() { return requirePlantType().hasGrowthState() ? requireGrowthState() : null; }

    @Override
    public @NonNull StateWithSound requireState1() {
        @Nullable StateWithSound result = getState1();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
        }
        return result;
    }

    @Override
    public @Nullable RuntimeState getDefaultGrowthState() { return requirePlantType().hasGrowthState() ? getRuntimeState("GROWTH_EMPTY") : null; }

    @Override
    public @NonNull RuntimeState requireDefaultGrowthState() {
        @Nullable RuntimeState result = getDefaultGrowthState();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultGrowthState", this));
        }
        return result;
    }


    @Override
    @NonNullByDefault
    public PlantWrite delete(World world, String reason) {
        // Runs first, so a failed check leaves the plant both registered and undeleted. Only after
        // world removal is the plant marked deleted with the given reason, and it is returned so
        // calls can be chained.
        assertCanDelete(world);
        WorldCellWritePermissions container = getModelObjectContainer();
        container.getWorld().internalRemovePlant(this);
        setAsDeleted(reason);
        return this;
    }

    @Override
    public void assertValid(@NonNull World world) {
        // Only IllegalStateException from the checks is rewrapped as WorldValidationException; any
        // other exception type, such as a NullPointerException from a require method, passes
        // through unchanged.
        try {
            assertValidForWorld(world);
            requirePlantType().assertValid(world);
            // Each numeric field is first checked for NaN and infinity and then against its
            // reserved init marker: Float.MIN_VALUE, Double.MIN_VALUE or Integer.MIN_VALUE,
            // depending on the field type.
            SharedModelAssertions.assertNotNaN(this, getGrowth(), "growth should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getGrowth(), "growth value cannot be the reserved SET_AT_INIT value");
            requireInputMasses().assertValid(world);
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getLastGrowthTick(), "lastGrowthTick value cannot be the reserved SET_AT_INIT value");
            requireLogs().assertValid(world);
            SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(), "mass value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            requireOutputMasses().assertValid(world);
            SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getTotalTemperature(), "totalTemperature should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getTotalTemperature(), "totalTemperature value cannot be the reserved SET_AT_INIT value");

            // Range check against the plant type; with a maximum growth of 10, a growth of 0 or 10
            // passes while -0.5 or 10.5 fails.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getGrowth(), 0.0, "growth: {\"then\" => \"greaterThanOrEqualTo 0\"}");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getGrowth(), requirePlantType().getMaximumGrowth(), "growth: {\"then\" => \"lessThanOrEqualTo requirePlantType().getMaximumGrowth()\"}");
            // Checks that no other plant shares this plant's position in the given world.
            assertNoOtherPlantExistsHere(this, getPosition(), world, "position: only one plant can exist in the same point");
            SharedModelAssertions.assertGreaterThan(this, getMass(), 0.0, "mass: \"greaterThan 0\"");
            if (MoreMathUtils.isBasicallyZero(getMass())) {
                SharedModelAssertions.assertEquals(this, getMass(), 0.0, "mass: basically zero mass must be exactly zero");
            }
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
            // The near-zero snap keeps drift out of the stored value; for example, a total
            // temperature of 1e-300 fails this assertion if isBasicallyZero accepts it, and has to
            // be stored as 0.0 instead.
            if (MoreMathUtils.isBasicallyZero(getTotalTemperature())) {
                SharedModelAssertions.assertEquals(this, getTotalTemperature(), 0.0, "totalTemperature: basically zero total temperature must be exactly zero");
            }
            // Mirrors the constructor rule: a type with a state machine config must have produced
            // a non-null state machine.
            if (requireStateMachineType().hasStateMachineConfig()) {
                SharedModelAssertions.assertNotNull(this, getStateMachine(), "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
            }
            // Mass lists are validated against their definitions only when the stored mass
            // definition type declares any.
            if (requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
                assertInputMassesAreValidAgainstDefinitions(this, getInputMasses(), world, "inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
            }
            if (requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()) {
                assertOutputMassesAreValidAgainstDefinitions(this, getOutputMasses(), world, "outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
            }
            // A destination that is set must lie within the world's bounds.
            if (getDestination() != null) {
                SharedModelAssertions.assertValidWorldPoint(this, getDestination(), world, "destination: progressable destination is out-of-bounds");
            }
            // -1234 marks an unset progress value
            if (!hasDestination()) {
                // For example, with destination null, both progressDone and progressLength must
                // equal exactly -1234.0F, or validation fails.
                SharedModelAssertions.assertEquals(this, getProgressDone(), -1234.0F, "progressDone: a progressable without a destination must not have a progress done");
            }
            if (!hasDestination()) {
                SharedModelAssertions.assertEquals(this, getProgressLength(), -1234.0F, "progressLength: a progressable without a destination must not have a progress length");
            }
        {
            @NonNull PlantType o = getPlantType();
            if (o != null) {
                o.assertValid(world);
            }
        }
        {
            @NonNull StoredMassList o = getInputMasses();
            if (o != null) {
                o.assertValid(world);
            }
        }
        {
            @NonNull LogList o = getLogs();
            if (o != null) {
                o.assertValid(world);
            }
        }
        {
            @NonNull StoredMassList o = getOutputMasses();
            if (o != null) {
                o.assertValid(world);
            }
        }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }

    }

    protected void assertCanDelete(@NonNull World world) {
        // Deleting twice is rejected before any other check runs.
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat(
                    "cannot delete %s: already marked as deleted", this));
        }
        try {
            // Both stored mass lists must be empty; a failure is rewrapped as
            // WorldValidationException in the same way assertValid does it.
            assertStoredMassListIsEmpty(this, getInputMasses(), "inputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
            assertStoredMassListIsEmpty(this, getOutputMasses(), "outputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    @NonNullByDefault
    public void changeState(RuntimeState state, @Nullable ProgressableSoundManager manager, PathfindableWorld world, StateChangeReason reason) {
        // The old state is captured before setState so the sound manager receives both ends of the
        // transition.
        RuntimeState prevState = getState();
        setState(state);

        // With no manager, only the field changes and no sound is triggered.
        if (manager != null) {
            manager.stateChanged(this, "state track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateStatePosition(@Nullable ProgressableSoundManager manager, PathfindableWorld world) {
        if (manager != null) {
            RuntimeState currentState = getState();
            // Position updates are sent only while the current state has enter music; states
            // without it, or a null state, are skipped.
            if (currentState != null && currentState.hasEnterMusic()) {
                manager.updatePosition(this, "state track", currentState, world);
            }
        }
    }

    @Override
    @NonNullByDefault
    public void changeGrowthState(RuntimeState state, @Nullable ProgressableSoundManager manager, PathfindableWorld world, StateChangeReason reason) {
        // Same flow as changeState, but on the growth track and labelled "growthState track" so
        // the manager keeps the two tracks apart.
        RuntimeState prevState = getGrowthState();
        setGrowthState(state);

        if (manager != null) {
            manager.stateChanged(this, "growthState track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateGrowthStatePosition(@Nullable ProgressableSoundManager manager, PathfindableWorld world) {
        if (manager != null) {
            RuntimeState currentState = getGrowthState();
            if (currentState != null && currentState.hasEnterMusic()) {
                manager.updatePosition(this, "growthState track", currentState, world);
            }
        }
    }

    @Override
    public void restartAllStates(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world, StateChangeReason reason) {
        {
            // Re-enters the current state with itself: the setter sees an equal value and leaves
            // the counters alone, but the manager still gets a stateChanged call in which the
            // previous and new states are the same, which restarts the track's sound.
            @Nullable RuntimeState currentState = getState();
            if (currentState != null) {
                changeState(currentState, soundManager, world, reason);
            }
        }
        {
            @Nullable RuntimeState currentState = getGrowthState();
            if (currentState != null) {
                changeGrowthState(currentState, soundManager, world, reason);
            }
        }
    }

    @Override
    @NonNullByDefault
    public void updatePosition(@Nullable ProgressableSoundManager manager, PathfindableWorld world) {
        // Refreshes both tracks; each one is skipped on its own if it has no enter music.
        updateStatePosition(manager, world);
        updateGrowthStatePosition(manager, world);
    }

    // Behaviour
    @Override
    public int compareTo(PlantWriteImpl o) {
        // Orders plants by ascending id, which is consistent with equals, since equals also
        // compares only ids.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        // Once the plant is deleted, the coordinates are printed as DELETED instead of calling
        // getX() and getY().
        StringBuffer buf = new StringBuffer();
        buf.append("Plant[id=").append(getId());
        if (hasBeenDeleted()) {
            buf.append(",x=").append("DELETED").append(",y=").append("DELETED");
        } else {
            buf.append(",x=").append(getX()).append(",y=").append(getY());
        }
        buf.append(",plantType=").append(getPlantType());
        buf.append(",couldNotEmitLastTick=").append(isCouldNotEmitLastTick());
        buf.append(",destination=").append(getDestination());
        buf.append(",didConversionLastTick=").append(isDidConversionLastTick());
        buf.append(",dugUp=").append(isDugUp());
        buf.append(",growing=").append(isGrowing());
        buf.append(",growth=").append(getGrowth());
        buf.append(",growthState=").append(getGrowthState());
        buf.append(",inBuilding=").append(isInBuilding());
        buf.append(",inputMasses=").append(getInputMasses());
        buf.append(",lastGrowthTick=").append(getLastGrowthTick());
        buf.append(",logs=").append(getLogs());
        buf.append(",mass=").append(getMass());
        buf.append(",movementTilesPerGameSecond=").append(getMovementTilesPerGameSecond());
        buf.append(",outputMasses=").append(getOutputMasses());
        buf.append(",primaryElement=").append(getPrimaryElement());
        buf.append(",progressDone=").append(getProgressDone());
        buf.append(",progressLength=").append(getProgressLength());
        buf.append(",rotation=").append(getRotation());
        buf.append(",skinBaseLabel=").append(getSkinBaseLabel());
        buf.append(",skinFruitLabel=").append(getSkinFruitLabel());
        buf.append(",skinTreeLabel=").append(getSkinTreeLabel());
        buf.append(",state=").append(getState());
        buf.append(",stateMachine=").append(getStateMachine());
        buf.append(",totalTemperature=").append(getTotalTemperature());
        buf.append("]");
        return buf.toString();
    }


    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Carries the same names as hasNamedAttribute, including id, x and y. putUnique is used
        // for every key, so two entries with the same name cannot both be inserted into the map.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("plantType", getPlantType());
        buf.putUnique("couldNotEmitLastTick", isCouldNotEmitLastTick());
        buf.putUnique("destination", getDestination());
        buf.putUnique("didConversionLastTick", isDidConversionLastTick());
        buf.putUnique("dugUp", isDugUp());
        buf.putUnique("growing", isGrowing());
        buf.putUnique("growth", getGrowth());
        buf.putUnique("growthState", getGrowthState());
        buf.putUnique("inBuilding", isInBuilding());
        buf.putUnique("inputMasses", getInputMasses());
        buf.putUnique("lastGrowthTick", getLastGrowthTick());
        buf.putUnique("logs", getLogs());
        buf.putUnique("mass", getMass());
        buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
        buf.putUnique("outputMasses", getOutputMasses());
        buf.putUnique("primaryElement", getPrimaryElement());
        buf.putUnique("progressDone", getProgressDone());
        buf.putUnique("progressLength", getProgressLength());
        buf.putUnique("rotation", getRotation());
        buf.putUnique("skinBaseLabel", getSkinBaseLabel());
        buf.putUnique("skinFruitLabel", getSkinFruitLabel());
        buf.putUnique("skinTreeLabel", getSkinTreeLabel());
        buf.putUnique("state", getState());
        buf.putUnique("stateMachine", getStateMachine());
        buf.putUnique("totalTemperature", getTotalTemperature());
        return buf;
    }



    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Accepts exactly the names that getNamedAttributeValue and getNamedAttributeType handle;
        // any other name, including one that differs only in case, returns false.
        switch(attributeName) {
            case "id": return true;
            case "x": return true;
            case "y": return true;
            case "plantType": return true;
            case "couldNotEmitLastTick": return true;
            case "destination": return true;
            case "didConversionLastTick": return true;
            case "dugUp": return true;
            case "growing": return true;
            case "growth": return true;
            case "growthState": return true;
            case "inBuilding": return true;
            case "inputMasses": return true;
            case "lastGrowthTick": return true;
            case "logs": return true;
            case "mass": return true;
            case "movementTilesPerGameSecond": return true;
            case "outputMasses": return true;
            case "primaryElement": return true;
            case "progressDone": return true;
            case "progressLength": return true;
            case "rotation": return true;
            case "skinBaseLabel": return true;
            case "skinFruitLabel": return true;
            case "skinTreeLabel": return true;
            case "state": return true;
            case "stateMachine": return true;
            case "totalTemperature": return true;
            default: return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        // Primitive fields are returned boxed, for example growth as a Float and mass as a Double;
        // an unknown name falls out of the switch and throws.
        switch(attributeName) {
            case "id": return getId();
            case "x": return getX();
            case "y": return getY();
            case "plantType": return getPlantType();
            case "couldNotEmitLastTick": return isCouldNotEmitLastTick();
            case "destination": return getDestination();
            case "didConversionLastTick": return isDidConversionLastTick();
            case "dugUp": return isDugUp();
            case "growing": return isGrowing();
            case "growth": return getGrowth();
            case "growthState": return getGrowthState();
            case "inBuilding": return isInBuilding();
            case "inputMasses": return getInputMasses();
            case "lastGrowthTick": return getLastGrowthTick();
            case "logs": return getLogs();
            case "mass": return getMass();
            case "movementTilesPerGameSecond": return getMovementTilesPerGameSecond();
            case "outputMasses": return getOutputMasses();
            case "primaryElement": return getPrimaryElement();
            case "progressDone": return getProgressDone();
            case "progressLength": return getProgressLength();
            case "rotation": return getRotation();
            case "skinBaseLabel": return getSkinBaseLabel();
            case "skinFruitLabel": return getSkinFruitLabel();
            case "skinTreeLabel": return getSkinTreeLabel();
            case "state": return getState();
            case "stateMachine": return getStateMachine();
            case "totalTemperature": return getTotalTemperature();
        }
        throw new IllegalArgumentException(
                SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName())
        );
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Primitive attributes report their primitive class, such as float.class for growth, while
        // getNamedAttributeValue returns boxed values, so callers that check types must map
        // between the two.
        switch(attributeName) {
            case "id": return long.class;
            case "x": return int.class;
            case "y": return int.class;
            case "plantType": return PlantType.class;
            case "couldNotEmitLastTick": return boolean.class;
            case "destination": return WorldPoint.class;
            case "didConversionLastTick": return boolean.class;
            case "dugUp": return boolean.class;
            case "growing": return boolean.class;
            case "growth": return float.class;
            case "growthState": return RuntimeState.class;
            case "inBuilding": return boolean.class;
            case "inputMasses": return StoredMassList.class;
            case "lastGrowthTick": return int.class;
            case "logs": return LogList.class;
            case "mass": return double.class;
            case "movementTilesPerGameSecond": return float.class;
            case "outputMasses": return StoredMassList.class;
            case "primaryElement": return Element.class;
            case "progressDone": return float.class;
            case "progressLength": return float.class;
            case "rotation": return Rotation.class;
            case "skinBaseLabel": return String.class;
            case "skinFruitLabel": return String.class;
            case "skinTreeLabel": return String.class;
            case "state": return RuntimeState.class;
            case "stateMachine": return PlantStateMachine.class;
            case "totalTemperature": return double.class;
        }
        throw new IllegalArgumentException(
                SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }

    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // Casts expect the exact boxed type: passing a Double for growth throws
        // ClassCastException. Non-nullable attributes reject null through requireNonNull. The
        // names id, x and y are read-only here and fall to the default case, because position
        // changes go through setPosition.
        switch(name) {
            case "plantType": value = NullUtils.requireNonNull(value); setPlantType((@NonNull PlantType) value); return;
            case "couldNotEmitLastTick": value = NullUtils.requireNonNull(value); setCouldNotEmitLastTick( (Boolean) value); return;
            case "destination": setDestination( (@Nullable WorldPoint) value); return;
            case "didConversionLastTick": value = NullUtils.requireNonNull(value); setDidConversionLastTick( (Boolean) value); return;
            case "dugUp": value = NullUtils.requireNonNull(value); setDugUp( (Boolean) value); return;
            case "growing": value = NullUtils.requireNonNull(value); setGrowing( (Boolean) value); return;
            case "growth": value = NullUtils.requireNonNull(value); setGrowth( (Float) value); return;
            case "growthState": setGrowthState( (@Nullable RuntimeState) value); return;
            case "inBuilding": value = NullUtils.requireNonNull(value); setInBuilding( (Boolean) value); return;
            case "inputMasses": value = NullUtils.requireNonNull(value); setInputMasses((@NonNull StoredMassList) value); return;
            case "lastGrowthTick": value = NullUtils.requireNonNull(value); setLastGrowthTick( (Integer) value); return;
            case "logs": value = NullUtils.requireNonNull(value); setLogs((@NonNull LogList) value); return;
            case "mass": value = NullUtils.requireNonNull(value); setMass( (Double) value); return;
            case "movementTilesPerGameSecond": value = NullUtils.requireNonNull(value); setMovementTilesPerGameSecond( (Float) value); return;
            case "outputMasses": value = NullUtils.requireNonNull(value); setOutputMasses((@NonNull StoredMassList) value); return;
            case "primaryElement": value = NullUtils.requireNonNull(value); setPrimaryElement( (Element) value); return;
            case "progressDone": value = NullUtils.requireNonNull(value); setProgressDone( (Float) value); return;
            case "progressLength": value = NullUtils.requireNonNull(value); setProgressLength( (Float) value); return;
            case "rotation": value = NullUtils.requireNonNull(value); setRotation((@NonNull Rotation) value); return;
            case "skinBaseLabel": setSkinBaseLabel( (@Nullable String) value); return;
            case "skinFruitLabel": setSkinFruitLabel( (@Nullable String) value); return;
            case "skinTreeLabel": setSkinTreeLabel( (@Nullable String) value); return;
            case "state": setState( (@Nullable RuntimeState) value); return;
            case "stateMachine": setStateMachine( (@Nullable PlantStateMachine) value); return;
            case "totalTemperature": value = NullUtils.requireNonNull(value); setTotalTemperature( (Double) value); return;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                        "no such attribute '%s' in %s", name, getModelName()));
        }
    }

    // Model Management
    @Override
    public @NonNull String getModelName() { return "Plant"; }
    @Override
    public @NonNull PlantWrite getSelfInstance() { return this; }

    /**
     * The cell serves as the model object container, and delete removes the plant from that cell's
     * world.
     */
    private @NonNull WorldCellWritePermissions getModelObjectContainer() {
        return this.getCell();
    }

    protected @NonNull World getWorld() { return getCell().getWorld(); }

    @Override
    public @Nullable PlantRead getFrom(@NonNull WorldSnapshot world) {
        return world.getPlants().getById(getId());
    }

    @Override
    public @NonNull PlantRead requireFrom(@NonNull WorldSnapshot world) {
        // Same id lookup, but it uses requireById so that a missing plant is not returned as null.
        return world.getPlants().requireById(getId());
    }

    @Override
    public @Nullable PlantWrite getFrom(@NonNull World world) {
        return world.getPlants().getById(getId());
    }

    @Override
    public @NonNull PlantWrite requireFrom(@NonNull World world) {
        return world.getPlants().requireById(getId());
    }

    @Override
    public void setPosition(@NonNull WorldPoint p) {
        // The moved plant's old and new chunks are both marked changed: the first mark runs while
        // getCell() still returns the old cell, and the last mark runs after setCell. For example,
        // a move across a chunk border marks two chunks, and a move within one chunk marks the
        // same chunk twice.
        WorldCell startingCell = getCell();
        markPlantsAsChanged();
        WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

        // Removal happens while the plant still reports its old cell; if the world did not hold
        // the plant there, the move stops before the cell is changed.
        if (! startingCell.getWorld().internalRemovePlant(this)) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat(
                    "%s was not at %s", this, startingCell));
        }
        setCell(dest);
        // Re-added only after setCell, so the world registers the plant at its new cell.
        dest.getWorld().internalAddPlant(this);
        markPlantsAsChanged();
    }

    @NonNullByDefault
    public void internalRepopulateReverseReferences(World world) {
    }
    

    /**
     * Incremented by every setter call that actually changes a value.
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
     * Incremented by every effective change except to mass and totalTemperature, so it moves no
     * faster than modificationCount.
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
        // Uses only the id remainder modulo 23, so ids 5 and 28 share a hash bucket. Equal ids
        // always give equal hashes, which keeps this consistent with equals.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance is never equal to a base
        // instance even when the ids match.
        if (getClass() != obj.getClass())
            return false;
        PlantWriteImpl other = (PlantWriteImpl) obj;
        return getId() == other.getId();
    }
}
