package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasPlantSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.DoesConversion;
import org.quamevo.adaptory.game.DoesEmission;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparate;
import org.quamevo.adaptory.game.HasRuntimeState;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantEvent;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPlantSnapshot;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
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
 * Read-only, immutable view of a plant, made up of many capability interfaces; getters marked
 * Nullable have a require form that throws and a has form that tests for null.
 */
@NonNullByDefault
public interface PlantRead extends WorldValidatable<@NonNull WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, CustomPlantSnapshot, BasePlantDocs, PlantBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, ProgressableObjectReadOnlyMethods, Positionable, HasSelectionBounds, HasStateMachine<@NonNull PlantExecState, @NonNull PlantEvent, @NonNull StringCommand>, HasLoadedType<@NonNull PlantType>, MultiAnimationCharacter, HasPlantSpineSkin, HasMass, HasMassAndTemperatureSeparate, HasRuntimeState, HasStoredMasses, DoesConversion, DoesEmission, Loggable, Rotatable, WorldTileSizeInstance {

    /**
     * The plant type this plant has.
     */
    @Override
    @NonNull PlantType getPlantType();

    /**
     * The plant type this plant has.
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull PlantType requirePlantType();

    /**
     * Set when the plant tried to emit on the last tick and could not; starts false.
     */
    @Override
    boolean isCouldNotEmitLastTick();

    @Override
    @Nullable WorldPoint getDestination();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull WorldPoint requireDestination();

    /**
     * Check if the field destination has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasDestination() {
        // Call this before getDestination when a null value must be handled without an exception.
        return getDestination() != null;
    }

    /**
     * Flag for the previous tick only; its default is false.
     */
    @Override
    boolean isDidConversionLastTick();

    /**
     * If the plant has been dug up.
     */
    @Override
    boolean isDugUp();

    /**
     * Boolean which just toggles if we should be growing.
     */
    @Override
    boolean isGrowing();

    /**
     * Growth has no field default in PlantDefaults, so its range is set by the implementing class.
     */
    @Override
    float getGrowth();

    /**
     * Null until a growth state is assigned; the default is PlantWrite.DEFAULT_GROWTH_STATE.
     */
    @Override
    @Nullable RuntimeState getGrowthState();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull RuntimeState requireGrowthState();

    /**
     * Check if the field growthState has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasGrowthState() {
        return getGrowthState() != null;
    }

    /**
     * Whether the plant sits inside a building.
     */
    @Override
    boolean isInBuilding();

    /**
     * Masses this plant takes in for conversion, kept apart from its output masses.
     */
    @Override
    @NonNull StoredMassList getInputMasses();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StoredMassList requireInputMasses();

    /**
     * Store the last tick we grew on.
     */
    @Override
    int getLastGrowthTick();

    /**
     * Never null; each plant starts with its own list.
     */
    @Override
    @NonNull LogList getLogs();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull LogList requireLogs();

    /**
     * Total mass in double precision, kept apart from temperature as HasMassAndTemperatureSeparate
     * requires.
     */
    @Override
    double getMass();

    /**
     * The speed in tiles per game second that this plant moves at.
     */
    @Override
    float getMovementTilesPerGameSecond();

    /**
     * Masses made by conversion and waiting to be emitted.
     */
    @Override
    @NonNull StoredMassList getOutputMasses();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StoredMassList requireOutputMasses();

    /**
     * The element of the item that composes it the most.
     */
    @Override
    Element getPrimaryElement();

    /**
     * The element of the item that composes it the most.
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull Element requirePrimaryElement();

    /**
     * Reads -1234 until progress is first set.
     */
    @Override
    float getProgressDone();

    /**
     * Reads -1234 until set; code that divides done by length must check for this sentinel first.
     */
    @Override
    float getProgressLength();

    /**
     * Never null; starts at PlantWrite.DEFAULT_ROTATION.
     */
    @Override
    @NonNull Rotation getRotation();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull Rotation requireRotation();

    /**
     * Null means no base skin label is set.
     */
    @Override
    @Nullable String getSkinBaseLabel();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull String requireSkinBaseLabel();

    /**
     * Check if the skin base label has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasSkinBaseLabel() {
        return getSkinBaseLabel() != null;
    }

    /**
     * Null means no fruit skin label is set.
     */
    @Override
    @Nullable String getSkinFruitLabel();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull String requireSkinFruitLabel();

    /**
     * Check if the skin fruit label has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasSkinFruitLabel() {
        return getSkinFruitLabel() != null;
    }

    /**
     * Null means no tree skin label is set.
     */
    @Override
    @Nullable String getSkinTreeLabel();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull String requireSkinTreeLabel();

    /**
     * Check if the skin tree label has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasSkinTreeLabel() {
        return getSkinTreeLabel() != null;
    }

    /**
     * The current runtime state; null until assigned.
     */
    @Override
    @Nullable RuntimeState getState();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull RuntimeState requireState();

    /**
     * Check if the field state has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasState() {
        return getState() != null;
    }

    /**
     * Can be null, so callers that need it must check hasStateMachine first or call
     * requireStateMachine.
     */
    @Override
    @Nullable PlantStateMachine getStateMachine();

    /**
     * Get the state machine for the object.
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull PlantStateMachine requireStateMachine();

    /**
     * Check if the field stateMachine has been set so that it can be returned from the getter safely.
     */
    @Override
    default boolean hasStateMachine() {
        return getStateMachine() != null;
    }

    /**
     * Stored as a total, not an average, so adding mass changes it too.
     */
    @Override
    double getTotalTemperature();

    /**
     * Null when no state machine config is set; requireStateMachineConfig throws in that case.
     */
    @Override
    @Nullable StateMachineConfig<@NonNull PlantExecState> getStateMachineConfig();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StateMachineConfig<@NonNull PlantExecState> requireStateMachineConfig();

    /**
     * Has no Nullable mark, yet a require form that throws still sits beside it.
     */
    @Override
    StateMachineType getStateMachineType();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StateMachineType requireStateMachineType();

    /**
     * Has no Nullable mark, yet a require form is still declared beside it.
     */
    @Override
    SpineRenderedType getSpineAnimationType();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull SpineRenderedType requireSpineAnimationType();

    /**
     * Declared non-null, but it still comes with a throwing require form like the Nullable
     * getters.
     */
    @Override
    StateWithSound getState0();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StateWithSound requireState0();

    /**
     * The second state is optional; only state 0 is declared non-null.
     */
    @Override
    @Nullable StateWithSound getState1();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @Override
    @NonNull StateWithSound requireState1();

    /**
     * Declared only here, not in a parent interface, so it has no Override mark.
     */
    @Nullable RuntimeState getDefaultGrowthState();

    /**
     * This method will throw an exception if the value is null, so it should only be used when you are sure this object will
     * have some value.
     */
    @NonNull RuntimeState requireDefaultGrowthState();

}
