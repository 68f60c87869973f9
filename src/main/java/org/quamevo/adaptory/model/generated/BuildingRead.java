/*
 * Declares the read-only contract for a building by joining dozens of capability interfaces and
 * redeclaring their accessors with explicit null contracts. Optional values follow a fixed triple.
 * There is a getter marked @Nullable and a require form marked @NonNull. There is also a default
 * has method that only tests the getter for null, so implementations supply just the first two.
 * Links to pawns, stored items and tile errands each come in a no-argument form and in a form that
 * takes a read iterator over that collection. The interface extends Immutable and declares no
 * setters, only get, require, has and is accessors.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasBuildingSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.SingleRotatableBoneFromDerivedStateCharacter;
import org.quamevo.adaptory.characters.SingleTintableCharacter;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.Assignable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.DoesConversion;
import org.quamevo.adaptory.game.DoesEmission;
import org.quamevo.adaptory.game.HasCreatedAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparate;
import org.quamevo.adaptory.game.HasRuntimeImpassable;
import org.quamevo.adaptory.game.HasRuntimeState;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasTargetSuppliedMasses;
import org.quamevo.adaptory.game.HasTilesetVariants;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Powered;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.RuntimeTags;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.Urgentable;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomBuildingSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface BuildingRead extends
WorldValidatable<WorldSnapshot>,
HasModificationCount,
HasLowerFrequencyModificationCount,
Immutable,
CustomBuildingSnapshot,
BaseBuildingDocs,
BuildingBuffsImplementation,
UniqueId,
HasModelName,
NamedAttributes,
WorldSerializable,
ProgressableObjectReadOnlyMethods,
Positionable,
Destinationable,
HasStateMachine<BuildingExecState, BuildingEvent, StringCommand>,
MultiAnimationCharacter,
HasBuildingSpineSkin,
RuntimeTags,
Urgentable,
HasLoadedType<BuildingType>,
HasRuntimeImpassable,
SingleTintableCharacter,
SingleRotatableBoneFromDerivedStateCharacter,
Assignable,
HasCreatedAt,
HasMass,
HasMassAndTemperatureSeparate,
HasRuntimeState,
HasStoredMasses,
DoesConversion,
DoesEmission,
HasTargetSuppliedMasses,
HasTilesetVariants,
Loggable,
Powered,
Connective,
Rotatable,
WorldTileSizeInstance
{



    /**
     * The getter and the require form both promise non-null, so the building type has no has
     * method, unlike the optional accessors that follow.
     */
    @Override
    BuildingType getBuildingType();

    @Override
    @NonNull
    BuildingType requireBuildingType();

    @Override
    @Nullable
    AutomationComparator getAutomationComparator();

    @Override
    @NonNull
    AutomationComparator requireAutomationComparator();

    /**
     * Derived only from getAutomationComparator, so it cannot disagree with the getter. For
     * example, a getter returning null makes this false, and a caller that tests it first can
     * safely choose between the nullable getter and requireAutomationComparator.
     */
    @Override
    default boolean hasAutomationComparator(){
        return getAutomationComparator() != null;
    }

    @Override
    @Nullable
    RuntimeState getAutomationState();

    @Override
    @NonNull
    RuntimeState requireAutomationState();

    /**
     * Same null test, applied to the current automation RuntimeState; the default automation state
     * is reached separately through getDefaultAutomationState.
     */
    @Override
    default boolean hasAutomationState(){
        return getAutomationState() != null;
    }

    @Override
    @Nullable
    ConfigurableColour getConfigurableColour();

    @Override
    @NonNull
    ConfigurableColour requireConfigurableColour();

    @Override
    default boolean hasConfigurableColour(){
        return getConfigurableColour() != null;
    }

    /**
     * Four independent flags, one per compass side; nothing in this interface derives them from
     * the rotation or the connection layer.
     */
    @Override
    boolean isConnectedEast();

    @Override
    boolean isConnectedNorth();

    @Override
    boolean isConnectedSouth();

    @Override
    boolean isConnectedWest();

    @Override
    boolean isCouldNotEmitLastTick();

    @Override
    int getCreatedAt();

    @Override
    boolean isDead();

    @Override
    @Nullable
    WorldPoint getDestination();

    @Override
    @NonNull
    WorldPoint requireDestination();

    @Override
    default boolean hasDestination(){
        return getDestination() != null;
    }

    @Override
    boolean isDidConversionLastTick();

    @Override
    @Nullable
    Element getFilterElement();

    @Override
    @NonNull
    Element requireFilterElement();

    @Override
    default boolean hasFilterElement(){
        return getFilterElement() != null;
    }

    @Override
    boolean hasOpenRequest();

    @Override
    boolean hasOperationRequest();

    @Override
    boolean isImpassableState();

    @Override
    @Nullable
    RuntimeState getInUseState();

    @Override
    @NonNull
    RuntimeState requireInUseState();

    @Override
    default boolean hasInUseState(){
        return getInUseState() != null;
    }

    @Override
    @NonNull
    StoredMassList getInputMasses();

    @Override
    @NonNull
    StoredMassList requireInputMasses();

    @Override
    LockRequest getLockRequest();

    @Override
    @NonNull
    LockRequest requireLockRequest();

    @Override
    boolean isLockedState();

    @Override
    @NonNull
    LogList getLogs();

    @Override
    @NonNull
    LogList requireLogs();

    @Override
    double getMass();

    @Override
    float getMovementTilesPerGameSecond();

    @Override
    @NonNull
    StoredMassList getOutputMasses();

    @Override
    @NonNull
    StoredMassList requireOutputMasses();

    @Override
    boolean isPowerCharging();

    /**
     * Power figures are plain doubles with no declared range, and the percent getters are declared
     * as separate values rather than computed here from the consumable, suppliable or stored
     * amounts.
     */
    @Override
    double getPowerConsumable();

    @Override
    double getPowerConsumedPercent();

    @Override
    double getPowerStorable();

    @Override
    double getPowerStored();

    @Override
    double getPowerSuppliable();

    @Override
    double getPowerSuppliedPercent();

    @Override
    Element getPrimaryElement();

    @Override
    @NonNull
    Element requirePrimaryElement();

    /**
     * Progress is exposed as a done amount and a total length, both floats, and any ratio is left
     * to the caller: done 3 of length 12 would be a quarter complete.
     */
    @Override
    float getProgressDone();

    @Override
    float getProgressLength();

    @Override
    @NonNull
    Rotation getRotation();

    @Override
    @NonNull
    Rotation requireRotation();

    @Override
    boolean isSendingAutomationSignal();

    @Override
    @NonNull
    Color getSingleTintColor();

    @Override
    @NonNull
    Color requireSingleTintColor();

    @Override
    @Nullable
    SpringConfiguration getSpringConfiguration();

    @Override
    @NonNull
    SpringConfiguration requireSpringConfiguration();

    @Override
    default boolean hasSpringConfiguration(){
        return getSpringConfiguration() != null;
    }

    /**
     * The current runtime state may be absent, so the has, get and require triple applies, as it
     * does for the supplied and in-use states below.
     */
    @Override
    @Nullable
    RuntimeState getState();

    @Override
    @NonNull
    RuntimeState requireState();

    @Override
    default boolean hasState(){
        return getState() != null;
    }

    @Override
    @Nullable
    BuildingStateMachine getStateMachine();

    @Override
    @NonNull
    BuildingStateMachine requireStateMachine();

    @Override
    default boolean hasStateMachine(){
        return getStateMachine() != null;
    }

    @Override
    @Nullable
    RuntimeState getSuppliedState();

    @Override
    @NonNull
    RuntimeState requireSuppliedState();

    @Override
    default boolean hasSuppliedState(){
        return getSuppliedState() != null;
    }

    @Override
    @Nullable
    TargetSuppliedMassList getTargetInputSuppliedMasses();

    @Override
    @NonNull
    TargetSuppliedMassList requireTargetInputSuppliedMasses();

    @Override
    default boolean hasTargetInputSuppliedMasses(){
        return getTargetInputSuppliedMasses() != null;
    }

    /**
     * The tileset variant is an optional String, and a null getter result makes hasTilesetVariant
     * false.
     */
    @Override
    @Nullable
    String getTilesetVariant();

    @Override
    @NonNull
    String requireTilesetVariant();

    @Override
    default boolean hasTilesetVariant(){
        return getTilesetVariant() != null;
    }

    @Override
    double getTotalTemperature();

    @Override
    TurnOnRequest getTurnOnRequest();

    @Override
    @NonNull
    TurnOnRequest requireTurnOnRequest();

    @Override
    boolean isTurnedOff();

    @Override
    boolean isUrgent();

    @Override
    boolean hasBuiltByPawn();
    boolean hasBuiltByPawnWithinIteratorBounds(@NonNull PawnsReadIterator pawns);

    @Override
    long getBuiltByPawnId();

    @Nullable
    PawnRead getBuiltByPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @Nullable
    PawnRead getBuiltByPawn();
    @NonNull
    PawnRead requireBuiltByPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @NonNull
    PawnRead requireBuiltByPawn();

    /**
     * Same shape as the built-by link, including an id getter, for the pawn assigned to this
     * building.
     */
    @Override
    boolean hasAssignedPawn();
    boolean hasAssignedPawnWithinIteratorBounds(@NonNull PawnsReadIterator pawns);

    @Override
    long getAssignedPawnId();

    @Nullable
    PawnRead getAssignedPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @Nullable
    PawnRead getAssignedPawn();
    @NonNull
    PawnRead requireAssignedPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @NonNull
    PawnRead requireAssignedPawn();

    /**
     * Unlike the built-by and assigned links, the stored pawn has no id getter here, and it adds
     * overloads with a boolean arrogate parameter.
     */
    @Override
    boolean hasStoredPawn();
    boolean hasStoredPawnWithinIteratorBounds(@NonNull PawnsReadIterator pawns);

    @Nullable
    PawnRead getStoredPawn(@NonNull PawnsReadIterator pawns);
    /**
     * The four getStoredPawn overloads cover each mix of an explicit iterator and the arrogate
     * flag. Only the no-argument form has a require counterpart without an iterator.
     */
    @Nullable
    PawnRead getStoredPawn(@NonNull PawnsReadIterator pawns, final boolean arrogate);
    @Override
    @Nullable
    PawnRead getStoredPawn();
    @Nullable
    PawnRead getStoredPawn(final boolean arrogate);
    @NonNull
    PawnRead requireStoredPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @NonNull
    PawnRead requireStoredPawn();

    /**
     * Stored items come back as FilteredIterableResults of non-null ItemRead, either searched
     * through a given items iterator or without one.
     */
    @Override
    boolean hasAnyStoredItems();
    boolean hasAnyStoredItemsWithinIteratorBounds(@NonNull ItemsReadIterator items);

    @NonNull
    FilteredIterableResults<@NonNull ItemRead> getAllStoredItems(@NonNull ItemsReadIterator items);
    @Override
    @NonNull
    FilteredIterableResults<@NonNull ItemRead> getAllStoredItems();

    @Override
    boolean hasAnyCurrentTileErrands();
    boolean hasAnyCurrentTileErrandsWithinIteratorBounds(@NonNull TileErrandsReadIterator tileErrands);

    /**
     * Returns the tile-errand iterator type itself rather than a filtered result, unlike
     * getAllStoredItems.
     */
    @NonNull
    TileErrandsReadIterator getAllCurrentTileErrands(@NonNull TileErrandsReadIterator tileErrands);
    @Override
    @NonNull
    TileErrandsReadIterator getAllCurrentTileErrands();

    @Override
    @Nullable
    StateMachineConfig<BuildingExecState> getStateMachineConfig();

    @Override
    @NonNull
    StateMachineConfig<BuildingExecState> requireStateMachineConfig();

    @Override
    RuntimeTagType getRuntimeType();

    @Override
    @NonNull
    RuntimeTagType requireRuntimeType();

    @Override
    @NonNull
    StateMachineType getStateMachineType();

    @Override
    @NonNull
    StateMachineType requireStateMachineType();

    @Override
    @NonNull
    BuildingLayer getConnectionLayer();

    @NonNull
    BuildingLayer requireConnectionLayer();

    @Override
    boolean isCurrentlyImpassable();

    @Override
    SpineRenderedType getSpineAnimationType();

    @Override
    @NonNull
    SpineRenderedType requireSpineAnimationType();

    @Override
    @Nullable
    StateWithSound getState0();

    @Override
    @NonNull
    StateWithSound requireState0();

    @Override
    @Nullable
    StateWithSound getState1();

    @Override
    @NonNull
    StateWithSound requireState1();

    @Override
    @Nullable
    StateWithSound getState2();

    @Override
    @NonNull
    StateWithSound requireState2();

    @Override
    @Nullable
    StateWithSound getState3();

    @Override
    @NonNull
    StateWithSound requireState3();

    @Nullable
    RuntimeState getDefaultSuppliedState();

    @NonNull
    RuntimeState requireDefaultSuppliedState();

    @Nullable
    RuntimeState getDefaultInUseState();

    @NonNull
    RuntimeState requireDefaultInUseState();

    @Nullable
    RuntimeState getDefaultAutomationState();

    @NonNull
    RuntimeState requireDefaultAutomationState();

    @Override
    @NonNull
    HasStoredMassDefinitions getStoredMassDefinitionType();

    @Override
    @NonNull
    HasStoredMassDefinitions requireStoredMassDefinitionType();

}
