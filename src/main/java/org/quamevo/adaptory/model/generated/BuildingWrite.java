/*
 * Defines the writable view of a building: one interface that joins many capability interfaces and
 * declares, per building attribute, a getter, usually a setter, and for most nullable attributes a
 * @NonNull require form plus a default has check built on the getter. Its DEFAULT_ values feed the
 * shorter factories, and every static factory ends by constructing a BuildingWriteImpl bound to a
 * WorldCellWritePermissions cell. At creation, arguments or defaults are packed into a
 * BuildingSingleAttributes object that the implementation receives with the cell. Pawn links,
 * where given, are applied afterwards through the setters. Links to pawns, stored items and tile
 * errands each come in a form that takes a write iterator and a form that does not.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasBuildingSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.characters.SingleRotatableBoneFromDerivedStateCharacter;
import org.quamevo.adaptory.characters.SingleTintableCharacter;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.AssignableWriteable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.ConnectiveWriteable;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.DoesConversionWriteable;
import org.quamevo.adaptory.game.DoesEmissionWriteable;
import org.quamevo.adaptory.game.HasCreatedAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparateWriteable;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasRuntimeImpassableWriteable;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
import org.quamevo.adaptory.game.HasTargetSuppliedMassesWriteable;
import org.quamevo.adaptory.game.HasTilesetVariantsWriteable;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PoweredWriteable;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.RuntimeTagsWriteable;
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
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomBuildingWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
@SuppressWarnings({"unused"})
public interface BuildingWrite extends
        WorldValidatable<World>,
        CustomBuildingWrite,
        BaseBuildingDocs,
        BuildingBuffsImplementation,
        HasModificationCount,
        HasLowerFrequencyModificationCount,
        UniqueId,
        HasModelName,
        WriteableNamedAttributes,
        WorldDeletable2<BuildingWrite, World>,
        ProgressableObjectReadWriteMethods,
        Positionable,
        Destinationable,
        HasStateMachineWriteable<@NonNull BuildingExecState, @NonNull BuildingEvent, @NonNull StringCommand>,
        MultiAnimationCharacter,
        HasBuildingSpineSkin,
        RuntimeTagsWriteable,
        Urgentable,
        HasLoadedType<@NonNull BuildingType>,
        HasRuntimeImpassableWriteable,
        SingleTintableCharacter,
        SingleRotatableBoneFromDerivedStateCharacter,
        AssignableWriteable,
        HasCreatedAt,
        HasMassWriteable,
        HasMassAndTemperatureSeparateWriteable,
        HasRuntimeStateWriteable,
        HasStoredMassesWriteable,
        DoesConversionWriteable,
        DoesEmissionWriteable,
        HasTargetSuppliedMassesWriteable,
        HasTilesetVariantsWriteable,
        Loggable,
        PoweredWriteable,
        ConnectiveWriteable,
        Rotatable,
        WorldTileSizeInstance {
    // The two factories that take just type, mass, element and temperature read the flags in this
    // block by name, so editing one changes what those two build. The default-mass and rotation
    // factories write the same values as literals and do not follow such an edit.
    boolean DEFAULT_IMPASSABLE_STATE = false;
    boolean DEFAULT_HAS_OPEN_REQUEST = false;
    boolean DEFAULT_TURNED_OFF = false;
    // Both request defaults are NULL constants rather than null, which fits getTurnOnRequest and
    // getLockRequest being non-null under the interface-wide default.
    TurnOnRequest DEFAULT_TURN_ON_REQUEST = TurnOnRequest.NULL;
    boolean DEFAULT_LOCKED_STATE = false;
    LockRequest DEFAULT_LOCK_REQUEST = LockRequest.NULL;
    boolean DEFAULT_HAS_OPERATION_REQUEST = false;
    boolean DEFAULT_SENDING_AUTOMATION_SIGNAL = false;
    boolean DEFAULT_URGENT = false;
    @NonNull Color DEFAULT_SINGLE_TINT_COLOR = Color.WHITE;
    // Each call returns the tick current at that moment, so buildings created in the same tick
    // share a createdAt value, and a later call gives a later or equal number only as far as the
    // world tick does.
    static int getNewDefaultCreatedAt(HasImmutableWorldData world) {
        return world.getWorldTick();
    }
    // With these null defaults, hasStateMachine and hasState, which only compare the getter with
    // null, report false for a building holding them.
    @Nullable BuildingStateMachine DEFAULT_STATE_MACHINE = null;
    @Nullable RuntimeState DEFAULT_STATE = null;
    boolean DEFAULT_DID_CONVERSION_LAST_TICK = false;
    boolean DEFAULT_COULD_NOT_EMIT_LAST_TICK = false;
    @Nullable TargetSuppliedMassList DEFAULT_TARGET_INPUT_SUPPLIED_MASSES = null;
    @Nullable String DEFAULT_TILESET_VARIANT = null;
    boolean DEFAULT_DEAD = false;
    // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative one,
    // so these three capacity defaults are above zero while the percent and stored defaults are
    // exactly 0. No factory here passes the three capacity constants.
    double DEFAULT_POWER_SUPPLIABLE = Double.MIN_VALUE;
    double DEFAULT_POWER_SUPPLIED_PERCENT = 0;
    double DEFAULT_POWER_CONSUMABLE = Double.MIN_VALUE;
    double DEFAULT_POWER_CONSUMED_PERCENT = 0;
    double DEFAULT_POWER_STORABLE = Double.MIN_VALUE;
    double DEFAULT_POWER_STORED = 0;
    boolean DEFAULT_POWER_CHARGING = false;
    // The short factories pass the four connection flags in the order east, north, south, west,
    // not in the order declared here, so arguments must follow the attributes constructor rather
    // than this list.
    boolean DEFAULT_CONNECTED_NORTH = false;
    boolean DEFAULT_CONNECTED_SOUTH = false;
    boolean DEFAULT_CONNECTED_WEST = false;
    boolean DEFAULT_CONNECTED_EAST = false;
    // A method rather than a shared constant, so each factory call gives its building a newly
    // built LogList instead of one list shared by every building.
    static @NonNull LogList getNewDefaultLogs() {
        return new LogList();
    }

    @Override
    BuildingType getBuildingType();

    void setBuildingType(BuildingType buildingType);

    @Override
    @NonNull BuildingType requireBuildingType();

    @Override
    @Nullable AutomationComparator getAutomationComparator();

    void setAutomationComparator(@Nullable AutomationComparator automationComparator);

    @Override
    @NonNull AutomationComparator requireAutomationComparator();

    @Nullable WorldPoint DEFAULT_DESTINATION = null;
    // Every factory that takes no progress or speed arguments passes DEFAULT_PROGRESS_DONE,
    // DEFAULT_PROGRESS_LENGTH and DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND by name. So unlike most
    // defaults, an edit to these also reaches the default-mass and rotation factories.
    float DEFAULT_PROGRESS_DONE = -1234.0F;
    float DEFAULT_PROGRESS_LENGTH = -1234.0F;
    float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = -1235.0F;
    @NonNull Rotation DEFAULT_ROTATION = Rotation.ROTATED_0;
    @Nullable Element DEFAULT_FILTER_ELEMENT = null;
    @Nullable AutomationComparator DEFAULT_AUTOMATION_COMPARATOR = null;
    @Nullable SpringConfiguration DEFAULT_SPRING_CONFIGURATION = null;
    @Nullable ConfigurableColour DEFAULT_CONFIGURABLE_COLOUR = null;
    // No factory here passes the automation comparator or these three runtime-state defaults. They
    // are also distinct from getDefaultSuppliedState, getDefaultInUseState and
    // getDefaultAutomationState further down, which are instance getters and not these constants.
    @Nullable RuntimeState DEFAULT_SUPPLIED_STATE = null;
    @Nullable RuntimeState DEFAULT_IN_USE_STATE = null;
    @Nullable RuntimeState DEFAULT_AUTOMATION_STATE = null;
    // Goes in as the first argument of every BuildingSingleAttributes construction in this
    // interface. It is fixed to false, and no factory lets a caller choose it.
    boolean IGNORED_FIRST_ATTRIBUTE = false;

    // This and the other default has methods are pure null tests on the matching getter.
    // Overriding the getter changes their answer, and they never consult the require form.
    @Override
    default boolean hasAutomationComparator() {
        return getAutomationComparator() != null;
    }

    @Override
    @Nullable RuntimeState getAutomationState();

    @Override
    @NonNull RuntimeState requireAutomationState();

    @Override
    default boolean hasAutomationState() {
        return getAutomationState() != null;
    }

    @Override
    @Nullable ConfigurableColour getConfigurableColour();

    void setConfigurableColour(@Nullable ConfigurableColour configurableColour);

    @Override
    @NonNull ConfigurableColour requireConfigurableColour();

    @Override
    default boolean hasConfigurableColour() {
        return getConfigurableColour() != null;
    }

    @Override
    boolean isConnectedEast();

    @Override
    void setConnectedEast(boolean connectedEast);

    @Override
    boolean isConnectedNorth();

    @Override
    void setConnectedNorth(boolean connectedNorth);

    @Override
    boolean isConnectedSouth();

    @Override
    void setConnectedSouth(boolean connectedSouth);

    @Override
    boolean isConnectedWest();

    @Override
    void setConnectedWest(boolean connectedWest);

    @Override
    boolean isCouldNotEmitLastTick();

    @Override
    void setCouldNotEmitLastTick(boolean couldNotEmitLastTick);

    // Factories that fill this themselves store the world tick at creation. The full-argument
    // factories store whatever int the caller passes.
    @Override
    int getCreatedAt();

    void setCreatedAt(int createdAt);

    @Override
    boolean isDead();

    void setDead(boolean dead);

    @Override
    @Nullable WorldPoint getDestination();

    @Override
    void setDestination(@Nullable WorldPoint destination);

    @Override
    @NonNull WorldPoint requireDestination();

    @Override
    default boolean hasDestination() {
        return getDestination() != null;
    }

    @Override
    boolean isDidConversionLastTick();

    @Override
    void setDidConversionLastTick(boolean didConversionLastTick);

    @Override
    @Nullable Element getFilterElement();

    void setFilterElement(@Nullable Element filterElement);

    @Override
    @NonNull Element requireFilterElement();

    @Override
    default boolean hasFilterElement() {
        return getFilterElement() != null;
    }

    // The two request flags use has as their getter prefix, so their setters are setHasOpenRequest
    // and setHasOperationRequest. Unlike the default has methods of nullable attributes, these are
    // abstract and are not null tests.
    @Override
    boolean hasOpenRequest();

    void setHasOpenRequest(boolean hasOpenRequest);

    @Override
    boolean hasOperationRequest();

    void setHasOperationRequest(boolean hasOperationRequest);

    @Override
    boolean isImpassableState();

    @Override
    void setImpassableState(boolean impassableState);

    // The in-use state, like the main and automation states, has no plain setter in this block. It
    // changes through changeInUseState or the deprecated setInUseState declared further down.
    @Override
    @Nullable RuntimeState getInUseState();

    @Override
    @NonNull RuntimeState requireInUseState();

    @Override
    default boolean hasInUseState() {
        return getInUseState() != null;
    }

    // Input and output mass lists are @NonNull on both get and set, so a caller replacing either
    // must pass a list object, never null.
    @Override
    @NonNull StoredMassList getInputMasses();

    void setInputMasses(@NonNull StoredMassList inputMasses);

    @Override
    @NonNull StoredMassList requireInputMasses();

    @Override
    LockRequest getLockRequest();

    void setLockRequest(LockRequest lockRequest);

    @Override
    @NonNull LockRequest requireLockRequest();

    @Override
    boolean isLockedState();

    void setLockedState(boolean lockedState);

    @Override
    @NonNull LogList getLogs();

    void setLogs(@NonNull LogList logs);

    @Override
    @NonNull LogList requireLogs();

    @Override
    double getMass();

    @Override
    void setMass(double mass);

    @Override
    float getMovementTilesPerGameSecond();

    @Override
    void setMovementTilesPerGameSecond(float movementTilesPerGameSecond);

    @Override
    @NonNull StoredMassList getOutputMasses();

    void setOutputMasses(@NonNull StoredMassList outputMasses);

    @Override
    @NonNull StoredMassList requireOutputMasses();

    // This interface enforces no range on the power values. The factories that use defaults start
    // consumed percent, supplied percent and stored at 0.0, and do not pass the three capacity
    // values at all.
    @Override
    boolean isPowerCharging();

    @Override
    void setPowerCharging(boolean powerCharging);

    @Override
    double getPowerConsumable();

    @Override
    void setPowerConsumable(double powerConsumable);

    @Override
    double getPowerConsumedPercent();

    @Override
    void setPowerConsumedPercent(double powerConsumedPercent);

    @Override
    double getPowerStorable();

    @Override
    void setPowerStorable(double powerStorable);

    @Override
    double getPowerStored();

    @Override
    void setPowerStored(double powerStored);

    @Override
    double getPowerSuppliable();

    @Override
    void setPowerSuppliable(double powerSuppliable);

    @Override
    double getPowerSuppliedPercent();

    @Override
    void setPowerSuppliedPercent(double powerSuppliedPercent);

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
    @NonNull Rotation getRotation();

    void setRotation(@NonNull Rotation rotation);

    @Override
    @NonNull Rotation requireRotation();

    @Override
    boolean isSendingAutomationSignal();

    void setSendingAutomationSignal(boolean sendingAutomationSignal);

    @Override
    @NonNull Color getSingleTintColor();

    void setSingleTintColor(@NonNull Color singleTintColor);

    @Override
    @NonNull Color requireSingleTintColor();

    @Override
    @Nullable SpringConfiguration getSpringConfiguration();

    void setSpringConfiguration(@Nullable SpringConfiguration springConfiguration);

    @Override
    @NonNull SpringConfiguration requireSpringConfiguration();

    @Override
    default boolean hasSpringConfiguration() {
        return getSpringConfiguration() != null;
    }

    @Override
    @Nullable RuntimeState getState();

    @Override
    @NonNull RuntimeState requireState();

    @Override
    default boolean hasState() {
        return getState() != null;
    }

    @Override
    @Nullable BuildingStateMachine getStateMachine();

    void setStateMachine(@Nullable BuildingStateMachine stateMachine);

    @Override
    @NonNull BuildingStateMachine requireStateMachine();

    @Override
    default boolean hasStateMachine() {
        return getStateMachine() != null;
    }

    @Override
    @Nullable RuntimeState getSuppliedState();

    void setSuppliedState(@Nullable RuntimeState suppliedState);

    @Override
    @NonNull RuntimeState requireSuppliedState();

    @Override
    default boolean hasSuppliedState() {
        return getSuppliedState() != null;
    }

    @Override
    @Nullable TargetSuppliedMassList getTargetInputSuppliedMasses();

    @Override
    void setTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses);

    @Override
    @NonNull TargetSuppliedMassList requireTargetInputSuppliedMasses();

    @Override
    default boolean hasTargetInputSuppliedMasses() {
        return getTargetInputSuppliedMasses() != null;
    }

    @Override
    @Nullable String getTilesetVariant();

    @Override
    void setTilesetVariant(@Nullable String tilesetVariant);

    @Override
    @NonNull String requireTilesetVariant();

    @Override
    default boolean hasTilesetVariant() {
        return getTilesetVariant() != null;
    }

    @Override
    double getTotalTemperature();

    @Override
    void setTotalTemperature(double totalTemperature);

    @Override
    TurnOnRequest getTurnOnRequest();

    void setTurnOnRequest(TurnOnRequest turnOnRequest);

    @Override
    @NonNull TurnOnRequest requireTurnOnRequest();

    @Override
    boolean isTurnedOff();

    void setTurnedOff(boolean turnedOff);

    @Override
    boolean isUrgent();

    void setUrgent(boolean urgent);

    // Each pawn link has two lookups: one taking a PawnsWriteIterator, with a matching
    // WithinIteratorBounds check, and one without. getBuiltByPawnId returns a long for callers
    // that need only the id.
    @Override
    boolean hasBuiltByPawn();

    boolean hasBuiltByPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    long getBuiltByPawnId();

    @Nullable PawnWrite getBuiltByPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    @Nullable PawnWrite getBuiltByPawn();

    @NonNull PawnWrite requireBuiltByPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    @NonNull PawnWrite requireBuiltByPawn();

    // Accepts null. The pawn-taking factories call this with whatever the caller passed, null
    // included.
    void setBuiltByPawn(@Nullable PawnWrite builtByPawn);

    @Override
    boolean hasAssignedPawn();

    boolean hasAssignedPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    long getAssignedPawnId();

    @Nullable PawnWrite getAssignedPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    @Nullable PawnWrite getAssignedPawn();

    @NonNull PawnWrite requireAssignedPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    @NonNull PawnWrite requireAssignedPawn();

    @Override
    void setAssignedPawn(@Nullable PawnWrite assignedPawn);

    // The stored pawn has no id getter and no setter here. Two of its getters add a checkBounds
    // flag, while requireStoredPawn has no such variant.
    @Override
    boolean hasStoredPawn();

    boolean hasStoredPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);

    @Nullable PawnWrite getStoredPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Nullable PawnWrite getStoredPawn(@NonNull PawnsWriteIterator pawnsIterator, boolean checkBounds);

    @Override
    @Nullable PawnWrite getStoredPawn();

    @Nullable PawnWrite getStoredPawn(boolean checkBounds);

    @NonNull PawnWrite requireStoredPawn(@NonNull PawnsWriteIterator pawnsIterator);

    @Override
    @NonNull PawnWrite requireStoredPawn();

    // Stored items come back as a FilteredIterableResults of ItemWrite rather than a single link,
    // and tile errands as a TileErrandsWriteIterator. Each again has a form taking an iterator and
    // one without.
    @Override
    boolean hasAnyStoredItems();

    boolean hasAnyStoredItemsWithinIteratorBounds(@NonNull ItemsWriteIterator itemsIterator);

    @NonNull FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems(@NonNull ItemsWriteIterator itemsIterator);

    @Override
    @NonNull FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems();

    @Override
    boolean hasAnyCurrentTileErrands();

    boolean hasAnyCurrentTileErrandsWithinIteratorBounds(@NonNull TileErrandsWriteIterator tileErrandsIterator);

    @NonNull TileErrandsWriteIterator getAllCurrentTileErrands(@NonNull TileErrandsWriteIterator tileErrandsIterator);

    @Override
    @NonNull TileErrandsWriteIterator getAllCurrentTileErrands();

    @Override
    @Nullable StateMachineConfig<@NonNull BuildingExecState> getStateMachineConfig();

    @Override
    @NonNull StateMachineConfig<@NonNull BuildingExecState> requireStateMachineConfig();

    @Override
    RuntimeTagType getRuntimeType();

    @Override
    @NonNull RuntimeTagType requireRuntimeType();

    @Override
    @NonNull StateMachineType getStateMachineType();

    @Override
    @NonNull StateMachineType requireStateMachineType();

    @Override
    @NonNull BuildingLayer getConnectionLayer();

    @NonNull BuildingLayer requireConnectionLayer();

    @Override
    boolean isCurrentlyImpassable();

    @Override
    SpineRenderedType getSpineAnimationType();

    @Override
    @NonNull SpineRenderedType requireSpineAnimationType();

    // The four numbered StateWithSound slots, 0 to 3, each have a nullable getter and a @NonNull
    // require form, but no has check or setter in this interface.
    @Override
    @Nullable StateWithSound getState0();

    @Override
    @NonNull StateWithSound requireState0();

    @Override
    @Nullable StateWithSound getState1();

    @Override
    @NonNull StateWithSound requireState1();

    @Override
    @Nullable StateWithSound getState2();

    @Override
    @NonNull StateWithSound requireState2();

    @Override
    @Nullable StateWithSound getState3();

    @Override
    @NonNull StateWithSound requireState3();

    // These default-state getters are separate from getSuppliedState, getInUseState and
    // getAutomationState, and have no setters here.
    @Nullable RuntimeState getDefaultSuppliedState();

    @NonNull RuntimeState requireDefaultSuppliedState();

    @Nullable RuntimeState getDefaultInUseState();

    @NonNull RuntimeState requireDefaultInUseState();

    @Nullable RuntimeState getDefaultAutomationState();

    @NonNull RuntimeState requireDefaultAutomationState();

    @Override
    @NonNull HasStoredMassDefinitions getStoredMassDefinitionType();

    @Override
    @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType();

    // The change methods take the new state together with a sound manager that may be null, the
    // pathfindable world and a StateChangeReason. The deprecated set methods take the state alone,
    // and the update…Position methods take the manager and world but no state.
    @Override
    @NonNullByDefault
    void changeState(RuntimeState state, @Nullable ProgressableSoundManager soundManager, PathfindableWorld world,
        StateChangeReason reason);

    @Override
    @Deprecated
    @NonNullByDefault
    void setState(RuntimeState state);

    @NonNullByDefault
    void updateStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);


    // The in-use and automation states repeat the same trio as the main state: a change method
    // with context, a deprecated bare setter, and a position update.
    @NonNullByDefault
    void changeInUseState(RuntimeState inUseState, @Nullable ProgressableSoundManager soundManager, PathfindableWorld world,
        StateChangeReason reason);

    @Deprecated
    @NonNullByDefault
    void setInUseState(RuntimeState inUseState);

    @NonNullByDefault
    void updateInUseStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);


    @NonNullByDefault
    void changeAutomationState(RuntimeState automationState, @Nullable ProgressableSoundManager soundManager,
        PathfindableWorld world, StateChangeReason reason);

    @Deprecated
    @NonNullByDefault
    void setAutomationState(RuntimeState automationState);

    @NonNullByDefault
    void updateAutomationStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);

    // Builds a building from an explicit value for each attribute, through the full attribute
    // constructor with no pawn links.
    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell,BuildingType buildingType, @Nullable AutomationComparator automationComparator, @Nullable RuntimeState automationState, @Nullable ConfigurableColour configurableColour, boolean connectedEast, boolean connectedNorth, boolean connectedSouth, boolean connectedWest, boolean couldNotEmitLastTick, int createdAt, boolean dead, @Nullable WorldPoint destination, boolean didConversionLastTick, @Nullable Element filterElement, boolean hasOpenRequest, boolean hasOperationRequest, boolean impassableState, @Nullable RuntimeState inUseState, @NonNull StoredMassList inputMasses, LockRequest lockRequest, boolean lockedState, @NonNull LogList logs, double mass, float movementTilesPerGameSecond, @NonNull StoredMassList outputMasses, boolean powerCharging, double powerConsumable, double powerConsumedPercent, double powerStorable, double powerStored, double powerSuppliable, double powerSuppliedPercent, Element primaryElement, float progressDone, float progressLength, @NonNull Rotation rotation, boolean sendingAutomationSignal, @NonNull Color singleTintColor, @Nullable SpringConfiguration springConfiguration, @Nullable RuntimeState state, @Nullable BuildingStateMachine stateMachine, @Nullable RuntimeState suppliedState, @Nullable TargetSuppliedMassList targetInputSuppliedMasses, @Nullable String tilesetVariant, double totalTemperature, TurnOnRequest turnOnRequest, boolean turnedOff, boolean urgent) {
        // After buildingType, the values go across in parameter order, which is alphabetical by
        // attribute name with uppercase sorting before lowercase (inUseState before inputMasses),
        // then two 0L values for the last two long slots. Nothing is replaced by a DEFAULT_, so a
        // null passed here stays null.
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, automationComparator, automationState, configurableColour, connectedEast, connectedNorth,
            connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, dead, destination, didConversionLastTick,
            filterElement, hasOpenRequest, hasOperationRequest, impassableState, inUseState, inputMasses,
            lockRequest, lockedState, logs, mass, movementTilesPerGameSecond, outputMasses,
            powerCharging, powerConsumable, powerConsumedPercent, powerStorable, powerStored, powerSuppliable,
            powerSuppliedPercent, primaryElement, progressDone,  progressLength, rotation,
            sendingAutomationSignal, singleTintColor, springConfiguration, state, stateMachine, suppliedState,
            targetInputSuppliedMasses, tilesetVariant, totalTemperature, turnOnRequest, turnedOff, urgent,
            0L, 0L);
        // Goes through the two-argument factory, so no id is handed to BuildingWriteImpl. The
        // three-argument factory is the one that supplies an id.
        return newInstance(cell, attributes);
    }

    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell, BuildingSingleAttributes attributes) {
        return new BuildingWriteImpl(cell, attributes);
    }

    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell, long id, BuildingSingleAttributes attributes) {
        // The only factory here that passes an id. Every other factory reaches the
        // BuildingWriteImpl constructor without one.
        return new BuildingWriteImpl(cell, id, attributes);
    }

    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell,BuildingType buildingType, @Nullable AutomationComparator automationComparator, @Nullable RuntimeState automationState, @Nullable ConfigurableColour configurableColour, boolean connectedEast, boolean connectedNorth, boolean connectedSouth, boolean connectedWest, boolean couldNotEmitLastTick, int createdAt, boolean dead, @Nullable WorldPoint destination, boolean didConversionLastTick, @Nullable Element filterElement, boolean hasOpenRequest, boolean hasOperationRequest, boolean impassableState, @Nullable RuntimeState inUseState, @NonNull StoredMassList inputMasses, LockRequest lockRequest, boolean lockedState, @NonNull LogList logs, double mass, float movementTilesPerGameSecond, @NonNull StoredMassList outputMasses, boolean powerCharging, double powerConsumable, double powerConsumedPercent, double powerStorable, double powerStored, double powerSuppliable, double powerSuppliedPercent, Element primaryElement, float progressDone, float progressLength, @NonNull Rotation rotation, boolean sendingAutomationSignal, @NonNull Color singleTintColor, @Nullable SpringConfiguration springConfiguration, @Nullable RuntimeState state, @Nullable BuildingStateMachine stateMachine, @Nullable RuntimeState suppliedState, @Nullable TargetSuppliedMassList targetInputSuppliedMasses, @Nullable String tilesetVariant, double totalTemperature, TurnOnRequest turnOnRequest, boolean turnedOff, boolean urgent, @Nullable PawnWrite builtByPawn, @Nullable PawnWrite assignedPawn) {
        // Same argument order and the same two trailing 0L values as the factory above. The pawns
        // are not part of the attributes and are applied to the finished object instead.
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, automationComparator, automationState, configurableColour, connectedEast, connectedNorth,
            connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, dead, destination, didConversionLastTick,
            filterElement, hasOpenRequest, hasOperationRequest, impassableState, inUseState, inputMasses,
            lockRequest, lockedState, logs, mass, movementTilesPerGameSecond, outputMasses,
            powerCharging, powerConsumable, powerConsumedPercent, powerStorable, powerStored, powerSuppliable,
            powerSuppliedPercent, primaryElement, progressDone,  progressLength, rotation,
            sendingAutomationSignal, singleTintColor, springConfiguration, state, stateMachine, suppliedState,
            targetInputSuppliedMasses, tilesetVariant, totalTemperature, turnOnRequest, turnedOff, urgent,
            0L, 0L);
        // The building is constructed first and then linked, builtBy before assigned. Both setters
        // always run, so a null pawn reaches its setter rather than being skipped.
        BuildingWrite supplied = new BuildingWriteImpl(cell, attributes);
        supplied.setBuiltByPawn(builtByPawn);
        supplied.setAssignedPawn(assignedPawn);
        return supplied;
    }

    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell, BuildingType buildingType, double mass, Element primaryElement, double totalTemperature) {
        // The cell serves as the world source for the creation tick, so createdAt is whatever tick
        // this cell's world data reports.
        WorldCellWritePermissions world = cell;
        // This shorter constructor gets no automation comparator, runtime states, state machine,
        // input or output mass lists, power capacities or target supplied masses from here, and no
        // trailing 0L values. Every other value is a DEFAULT_ constant, apart from type, mass,
        // primary element, total temperature and the fresh tick and log list.
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, DEFAULT_CONFIGURABLE_COLOUR, DEFAULT_CONNECTED_EAST, DEFAULT_CONNECTED_NORTH, DEFAULT_CONNECTED_SOUTH,
            DEFAULT_CONNECTED_WEST, DEFAULT_COULD_NOT_EMIT_LAST_TICK, BuildingWrite.getNewDefaultCreatedAt(world), DEFAULT_DEAD, DEFAULT_DESTINATION,
            DEFAULT_DID_CONVERSION_LAST_TICK, DEFAULT_FILTER_ELEMENT, DEFAULT_HAS_OPEN_REQUEST, DEFAULT_HAS_OPERATION_REQUEST,
            DEFAULT_IMPASSABLE_STATE, DEFAULT_LOCK_REQUEST, DEFAULT_LOCKED_STATE, BuildingWrite.getNewDefaultLogs(), mass,
            DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_POWER_CHARGING, DEFAULT_POWER_CONSUMED_PERCENT,
            DEFAULT_POWER_STORED, DEFAULT_POWER_SUPPLIED_PERCENT, primaryElement, DEFAULT_PROGRESS_DONE,
            DEFAULT_PROGRESS_LENGTH, DEFAULT_ROTATION, DEFAULT_SENDING_AUTOMATION_SIGNAL, DEFAULT_SINGLE_TINT_COLOR,
            DEFAULT_SPRING_CONFIGURATION, DEFAULT_TILESET_VARIANT, totalTemperature, DEFAULT_TURN_ON_REQUEST,
            DEFAULT_TURNED_OFF, DEFAULT_URGENT);
        return newInstance(cell, attributes);
    }

    static @NonNull BuildingWrite newInstance(@NonNull WorldCellWritePermissions cell, BuildingType buildingType, double mass, Element primaryElement, double totalTemperature, @Nullable PawnWrite builtByPawn, @Nullable PawnWrite assignedPawn) {
        WorldCellWritePermissions world = cell;
        // Unlike the factory above, this call ends with the two 0L values, so it reaches a
        // different BuildingSingleAttributes constructor even though every named value matches.
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, DEFAULT_CONFIGURABLE_COLOUR, DEFAULT_CONNECTED_EAST, DEFAULT_CONNECTED_NORTH, DEFAULT_CONNECTED_SOUTH,
            DEFAULT_CONNECTED_WEST, DEFAULT_COULD_NOT_EMIT_LAST_TICK, BuildingWrite.getNewDefaultCreatedAt(world), DEFAULT_DEAD, DEFAULT_DESTINATION,
            DEFAULT_DID_CONVERSION_LAST_TICK, DEFAULT_FILTER_ELEMENT, DEFAULT_HAS_OPEN_REQUEST, DEFAULT_HAS_OPERATION_REQUEST,
            DEFAULT_IMPASSABLE_STATE, DEFAULT_LOCK_REQUEST, DEFAULT_LOCKED_STATE, BuildingWrite.getNewDefaultLogs(), mass,
            DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_POWER_CHARGING, DEFAULT_POWER_CONSUMED_PERCENT,
            DEFAULT_POWER_STORED, DEFAULT_POWER_SUPPLIED_PERCENT, primaryElement, DEFAULT_PROGRESS_DONE,
            DEFAULT_PROGRESS_LENGTH, DEFAULT_ROTATION, DEFAULT_SENDING_AUTOMATION_SIGNAL, DEFAULT_SINGLE_TINT_COLOR,
            DEFAULT_SPRING_CONFIGURATION, DEFAULT_TILESET_VARIANT, totalTemperature, DEFAULT_TURN_ON_REQUEST,
            DEFAULT_TURNED_OFF, DEFAULT_URGENT, 0L, 0L);
        // Pawn links are applied after construction, builtBy then assigned, exactly as in the
        // full-argument factory with pawns.
        BuildingWrite supplied = new BuildingWriteImpl(cell, attributes);
        supplied.setBuiltByPawn(builtByPawn);
        supplied.setAssignedPawn(assignedPawn);
        return supplied;
    }

    // The caller chooses only the cell, world and type. Mass comes from buildingType.getMass(),
    // the primary element is looked up in the world under the name "dirt", rotation is ROTATED_0,
    // and total temperature is that mass times the float 293.15f, so a type of mass 100 gets a
    // total of about 29315. The values are literals rather than DEFAULT_ constants, and createdAt
    // reads the tick from world, not from cell.
    static @NonNull BuildingWrite newDefaultMassInstance(@NonNull WorldCellWritePermissions cell, World world, BuildingType buildingType) {
        // total temperature is the building's mass at 293.15 K
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, null, false, false, false, false, false, BuildingWrite.getNewDefaultCreatedAt(world), false, null, false, null, false, false, false, LockRequest.NULL, false, BuildingWrite.getNewDefaultLogs(), buildingType.getMass(), DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, false, 0.0, 0.0, 0.0, world.requireElement("dirt"), DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, Rotation.ROTATED_0, false, Color.WHITE, null, null, buildingType.getMass() * 293.15f, TurnOnRequest.NULL, false, false);
        BuildingWrite write = BuildingWrite.newInstance(cell, attributes);
        return write;
    }

    // Matches newDefaultMassInstance except that the caller's rotation replaces ROTATED_0. Keeping
    // the two literal lists alike means editing both together.
    static @NonNull BuildingWrite newDefaultMassWithRotationInstance(@NonNull WorldCellWritePermissions cell, World world, Rotation rotation, BuildingType buildingType) {
        // total temperature is the building's mass at 293.15 K
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, null, false, false, false, false, false, BuildingWrite.getNewDefaultCreatedAt(world), false, null, false, null, false, false, false, LockRequest.NULL, false, BuildingWrite.getNewDefaultLogs(), buildingType.getMass(), DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, false, 0.0, 0.0, 0.0, world.requireElement("dirt"), DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, rotation, false, Color.WHITE, null, null, buildingType.getMass() * 293.15f, TurnOnRequest.NULL, false, false);
        BuildingWrite write = BuildingWrite.newInstance(cell, attributes);
        return write;
    }

    // Takes mass, primary element and total temperature from the caller, so no "dirt" lookup
    // happens and temperature is stored as given rather than derived from mass. The world is read
    // only for the creation tick.
    static @NonNull BuildingWrite newWithRotationInstance(@NonNull WorldCellWritePermissions cell, World world, Rotation rotation, BuildingType buildingType, double mass, Element primaryElement, double totalTemperature) {
        BuildingSingleAttributes attributes = new BuildingSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
            buildingType, null, false, false, false, false, false, BuildingWrite.getNewDefaultCreatedAt(world), false, null, false, null, false, false, false, LockRequest.NULL, false, BuildingWrite.getNewDefaultLogs(), mass, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, false, 0.0, 0.0, 0.0, primaryElement, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, rotation, false, Color.WHITE, null, null, totalTemperature, TurnOnRequest.NULL, false, false);
        BuildingWrite write = BuildingWrite.newInstance(cell, attributes);
        return write;
    }
}
