/*
 * Declares the writable contract for a plant placed in a world: a getter, setter and require
 * method for each stored attribute, the entry points for changing state and growth state, and the
 * default values its factories fall back on. Every static factory packs its arguments into a
 * PlantSingleAttributes value. All but one then go through newInstance(cell, attributes), which
 * builds a PlantWriteImpl for the given cell; the remaining overload also takes an explicit id.
 * The shorter factories fill what the caller leaves out from the DEFAULT_ constants, from literals
 * or from the plant type itself. The default has-methods report presence by testing whether the
 * matching getter returns null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasPlantSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.DoesConversionWriteable;
import org.quamevo.adaptory.game.DoesEmissionWriteable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparateWriteable;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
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
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomPlantWrite;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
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

/**
 * An instance of this type can be placed in a World
 * DO NOT MODIFY, this type is generated
 */
@NonNullByDefault
@SuppressWarnings({"checkstyle:LineLength", "checkstyle:MethodParamPad"})
public interface PlantWrite extends
// inherits from
WorldValidatable<World>,
CustomPlantWrite,
BasePlantDocs,
PlantBuffsImplementation,
HasModificationCount,
HasLowerFrequencyModificationCount,
UniqueId,
HasModelName,
WriteableNamedAttributes,
WorldDeletable2<PlantWrite, World>,
ProgressableObjectReadWriteMethods,
Positionable,
HasSelectionBounds,
HasStateMachineWriteable<@NonNull PlantExecState, @NonNull PlantEvent, @NonNull StringCommand>,
HasLoadedType<@NonNull PlantType>,
MultiAnimationCharacter,
HasPlantSpineSkin,
HasMassWriteable,
HasMassAndTemperatureSeparateWriteable,
HasRuntimeStateWriteable,
HasStoredMassesWriteable,
DoesConversionWriteable,
DoesEmissionWriteable,
Loggable,
Rotatable,
WorldTileSizeInstance {

  // Interface fields are implicitly public static final. The shorter factories do not read four of
  // these constants: they pass the literals false, false, false and true for could-not-emit,
  // did-conversion, dug-up and growing. Editing one of those constants alone therefore does not
  // change what those factories create.
  int DEFAULT_LAST_GROWTH_TICK = 0;
  boolean DEFAULT_GROWING = true;
  boolean DEFAULT_DUG_UP = false;
  // A null default means hasStateMachine and hasState, which test their getters against null,
  // report absence for that value.
  @Nullable PlantStateMachine DEFAULT_STATE_MACHINE = null;
  @Nullable RuntimeState DEFAULT_STATE = null;
  boolean DEFAULT_DID_CONVERSION_LAST_TICK = false;
  boolean DEFAULT_COULD_NOT_EMIT_LAST_TICK = false;

  /**
   * @return a new empty field value
   */
  static @NonNull LogList getNewDefaultLogs() {
    // Builds a new LogList on every call. Each plant made by the shorter factories therefore gets
    // its own list instead of one instance held in a constant.
    return new LogList();
  }

  @Override
  @NonNull
  PlantType getPlantType();

  // Unlike the getter it pairs with, this setter carries no @Override. The same holds for several
  // setters below, such as those for dug-up, growing, growth, rotation and the skin labels.
  void setPlantType(@NonNull PlantType plantType);

  @Override
  @NonNull
  PlantType requirePlantType();

  @Override
  boolean isCouldNotEmitLastTick();

  @Override
  void setCouldNotEmitLastTick(boolean couldNotEmitLastTick);

  @Override
  @Nullable
  WorldPoint getDestination();

  @Override
  void setDestination(@Nullable WorldPoint destination);

  @Override
  @NonNull
  WorldPoint requireDestination();

  // Progress done and progress length default to -1234f, and movement speed to -1235f. The shorter
  // factories store exactly these values.
  @Nullable WorldPoint DEFAULT_DESTINATION = null;
  float DEFAULT_PROGRESS_DONE = -1234f;
  float DEFAULT_PROGRESS_LENGTH = -1234f;
  float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = -1235f;
  // Rotation is non-null, so its default is the concrete value ROTATED_0 rather than null.
  @NonNull Rotation DEFAULT_ROTATION = Rotation.ROTATED_0;
  @Nullable RuntimeState DEFAULT_GROWTH_STATE = null;
  @Nullable String DEFAULT_SKIN_TREE_LABEL = null;
  @Nullable String DEFAULT_SKIN_FRUIT_LABEL = null;
  @Nullable String DEFAULT_SKIN_BASE_LABEL = null;
  boolean IGNORED_FIRST_ATTRIBUTE = false;

  @Override
  default boolean hasDestination() {
    // Presence is derived only from the getter, so keeping getDestination accurate is enough. The
    // same null test backs hasGrowthState, the three skin label checks, hasState and
    // hasStateMachine below.
    return getDestination() != null;
  }

  @Override
  boolean isDidConversionLastTick();

  @Override
  void setDidConversionLastTick(boolean didConversionLastTick);

  @Override
  boolean isDugUp();

  void setDugUp(boolean dugUp);


  @Override
  boolean isGrowing();

  void setGrowing(boolean growing);

  @Override
  float getGrowth();

  void setGrowth(float growth);

  @Override
  @Nullable
  RuntimeState getGrowthState();

  @Override
  @NonNull
  RuntimeState requireGrowthState();

  @Override
  default boolean hasGrowthState() {
    return getGrowthState() != null;
  }

  @Override
  boolean isInBuilding();

  void setInBuilding(boolean inBuilding);

  // Input and output masses are non-null lists. The full factory requires the caller to pass both.
  @Override
  @NonNull
  StoredMassList getInputMasses();

  void setInputMasses(@NonNull StoredMassList inputMasses);

  @Override
  @NonNull
  StoredMassList requireInputMasses();

  @Override
  int getLastGrowthTick();

  // Every shorter factory starts this at DEFAULT_LAST_GROWTH_TICK, which is 0.
  void setLastGrowthTick(int lastGrowthTick);

  @Override
  @NonNull
  LogList getLogs();

  void setLogs(@NonNull LogList logs);

  @Override
  @NonNull
  LogList requireLogs();

  @Override
  double getMass();

  @Override
  void setMass(double mass);

  @Override
  float getMovementTilesPerGameSecond();

  @Override
  void setMovementTilesPerGameSecond(float movementTilesPerGameSecond);

  @Override
  @NonNull
  StoredMassList getOutputMasses();

  void setOutputMasses(@NonNull StoredMassList outputMasses);

  @Override
  @NonNull
  StoredMassList requireOutputMasses();

  // This return carries no nullness annotation, but @NonNullByDefault on the interface makes it
  // non-null for Eclipse null analysis. The same applies to the setter's parameter and to
  // getStateMachineType, getSpineAnimationType and getState0.
  @Override
  Element getPrimaryElement();

  @Override
  void setPrimaryElement(Element primaryElement);

  @Override
  @NonNull
  Element requirePrimaryElement();

  @Override
  float getProgressDone();

  @Override
  void setProgressDone(float progressDone);

  @Override
  float getProgressLength();

  @Override
  void setProgressLength(float progressLength);

  @Override
  @NonNull
  Rotation getRotation();

  void setRotation(@NonNull Rotation rotation);

  @Override
  @NonNull
  Rotation requireRotation();

  @Override
  @Nullable
  String getSkinBaseLabel();

  // All three skin labels may be null, and the shorter factories pass null for each one.
  void setSkinBaseLabel(@Nullable String skinBaseLabel);

  @Override
  @NonNull
  String requireSkinBaseLabel();

  @Override
  default boolean hasSkinBaseLabel() {
    return getSkinBaseLabel() != null;
  }

  @Override
  @Nullable
  String getSkinFruitLabel();

  void setSkinFruitLabel(@Nullable String skinFruitLabel);

  @Override
  @NonNull
  String requireSkinFruitLabel();

  @Override
  default boolean hasSkinFruitLabel() {
    return getSkinFruitLabel() != null;
  }

  @Override
  @Nullable
  String getSkinTreeLabel();

  void setSkinTreeLabel(@Nullable String skinTreeLabel);

  @Override
  @NonNull
  String requireSkinTreeLabel();

  @Override
  default boolean hasSkinTreeLabel() {
    return getSkinTreeLabel() != null;
  }

  @Override
  @Nullable
  RuntimeState getState();

  @Override
  @NonNull
  RuntimeState requireState();

  @Override
  default boolean hasState() {
    return getState() != null;
  }

  @Override
  @Nullable
  PlantStateMachine getStateMachine();

  void setStateMachine(@Nullable PlantStateMachine stateMachine);

  @Override
  @NonNull
  PlantStateMachine requireStateMachine();

  @Override
  default boolean hasStateMachine() {
    return getStateMachine() != null;
  }

  @Override
  double getTotalTemperature();

  @Override
  void setTotalTemperature(double totalTemperature);

  // The config may be absent; requireStateMachineConfig is the non-null counterpart.
  @Override
  @Nullable
  StateMachineConfig<@NonNull PlantExecState> getStateMachineConfig();

  @Override
  @NonNull
  StateMachineConfig<@NonNull PlantExecState> requireStateMachineConfig();

  @Override
  StateMachineType getStateMachineType();

  @NonNull
  @Override
  StateMachineType requireStateMachineType();

  @Override
  SpineRenderedType getSpineAnimationType();

  @Override
  @NonNull
  SpineRenderedType requireSpineAnimationType();

  @Override
  StateWithSound getState0();

  @Override
  @NonNull
  StateWithSound requireState0();

  // Unlike getState0, which is non-null through the interface default, the second state may be
  // null. Callers check it first or call requireState1.
  @Override
  @Nullable StateWithSound getState1();

  @Override
  @NonNull StateWithSound requireState1();

  @Nullable RuntimeState getDefaultGrowthState();

  /**
   * Convenience method for getDefaultGrowthState()
   *
   * @return the non-null value or throws an exception
   */
  @NonNull RuntimeState requireDefaultGrowthState();

  // @NonNullByDefault makes state, world and reason non-null here; only the sound manager may be
  // null.
  @Override
  @NonNullByDefault
  void changeState(
      RuntimeState state,
      @Nullable ProgressableSoundManager soundManager,
      PathfindableWorld world,
      StateChangeReason reason);

  // Takes only the new state, without the sound manager, world and reason that changeState
  // receives.
  @Override
  @Deprecated
  @NonNullByDefault
  void setState(RuntimeState state);

  @NonNullByDefault
  void updateStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);

  // Mirrors changeState for the separate growth state, with the same nullability: only the sound
  // manager may be null.
  @NonNullByDefault
  void changeGrowthState(
      RuntimeState growthState,
      @Nullable ProgressableSoundManager soundManager,
      PathfindableWorld world,
      StateChangeReason reason);

  // Like setState, this takes the bare state without sound manager, world or reason.
  @Deprecated
  @NonNullByDefault
  void setGrowthState(RuntimeState growthState);

  // Counterpart of updateStatePosition for the growth state.
  @NonNullByDefault
  void updateGrowthStatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);

  // Full factory: the caller supplies every stored attribute.
  static @NonNull PlantWrite newInstance(
      @NonNull WorldCellWritePermissions cell,
      @NonNull PlantType plantType,
      boolean couldNotEmitLastTick,
      @Nullable WorldPoint destination,
      boolean didConversionLastTick,
      boolean dugUp,
      boolean growing,
      float growth,
      @Nullable RuntimeState growthState,
      boolean inBuilding,
      @NonNull StoredMassList inputMasses,
      int lastGrowthTick,
      @NonNull LogList logs,
      double mass,
      float movementTilesPerGameSecond,
      @NonNull StoredMassList outputMasses,
      Element primaryElement,
      float progressDone,
      float progressLength,
      @NonNull Rotation rotation,
      @Nullable String skinBaseLabel,
      @Nullable String skinFruitLabel,
      @Nullable String skinTreeLabel,
      @Nullable RuntimeState state,
      @Nullable PlantStateMachine stateMachine,
      double totalTemperature) {

    // Arguments are matched by position, and several share a type: the flags couldNotEmitLastTick,
    // didConversionLastTick, dugUp and growing, the two progress floats, and the three skin label
    // strings. A swapped pair still compiles, so this order must stay in step with the
    // PlantSingleAttributes constructor.
    PlantSingleAttributes attributes = new PlantSingleAttributes(
    false ,
    plantType,
    couldNotEmitLastTick,
    destination,
    didConversionLastTick,
    dugUp,
    growing,
    growth,
    growthState,
    inBuilding,
    inputMasses,
    lastGrowthTick,
    logs,
    mass,
    movementTilesPerGameSecond,
    outputMasses,
    primaryElement,
    progressDone,
    progressLength,
    rotation,
    skinBaseLabel,
    skinFruitLabel,
    skinTreeLabel,
    state,
    stateMachine,
    totalTemperature);

    // Delegates to the two-argument overload, so this path never supplies an id.
    return newInstance(cell, attributes);
  }
    static @NonNull PlantWrite newInstance(
      @NonNull WorldCellWritePermissions cell,
      PlantSingleAttributes attributes
  ) {
    // Builds the implementation without an explicit id. Use the overload below when the caller
    // must set the id.
    return new PlantWriteImpl(cell, attributes);
  }
    static @NonNull PlantWrite newInstance(
      @NonNull WorldCellWritePermissions cell,
      long id,
      PlantSingleAttributes attributes
    ) {
      return new PlantWriteImpl(cell, id, attributes);
    }

    static @NonNull PlantWrite newInstance(
        @NonNull WorldCellWritePermissions cell,
        @NonNull PlantType plantType,
        float growth,
        boolean inBuilding,
        double mass,
        Element primaryElement,
        double totalTemperature) {

      WorldCellWritePermissions world = cell;
      // This 21-argument constructor overload leaves out growth state, input masses, output
      // masses, state and state machine, so those start as that constructor sets them. Destination
      // and skin labels start null, rotation starts at ROTATED_0, and growing is passed as true.
      PlantSingleAttributes attributes = new PlantSingleAttributes(
      false ,
      plantType,
      false ,
      PlantWrite.DEFAULT_DESTINATION,
      false ,
      false ,
      true ,
      growth,
      inBuilding,
      PlantWrite.DEFAULT_LAST_GROWTH_TICK,
      PlantWrite.getNewDefaultLogs(),
      mass,
      PlantWrite.DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
      primaryElement,
      PlantWrite.DEFAULT_PROGRESS_DONE,
      PlantWrite.DEFAULT_PROGRESS_LENGTH,
      PlantWrite.DEFAULT_ROTATION,
      PlantWrite.DEFAULT_SKIN_BASE_LABEL,
      PlantWrite.DEFAULT_SKIN_FRUIT_LABEL,
      PlantWrite.DEFAULT_SKIN_TREE_LABEL,
      totalTemperature);

      return newInstance(cell, attributes);
    }

    /**
     * Growth starts at the plant type's growth at creation.
     */
    static @NonNull PlantWrite newDefaultGrowthInstance(
        @NonNull WorldCellWritePermissions cell,
        @NonNull PlantType plantType,
        boolean inBuilding,
        double mass,
        Element primaryElement,
        double totalTemperature) {

      WorldCellWritePermissions world = cell;
      // Same defaults as the factory above, except that growth is read from
      // plantType.getGrowthAtCreation() instead of a parameter.
      PlantSingleAttributes attributes = new PlantSingleAttributes(
      false,
      plantType,
      false,
      PlantWrite.DEFAULT_DESTINATION,
      false,
      false,
      true,
      plantType.getGrowthAtCreation(),
      inBuilding,
      PlantWrite.DEFAULT_LAST_GROWTH_TICK,
      PlantWrite.getNewDefaultLogs(),
      mass,
      PlantWrite.DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
      primaryElement,
      PlantWrite.DEFAULT_PROGRESS_DONE,
      PlantWrite.DEFAULT_PROGRESS_LENGTH,
      PlantWrite.DEFAULT_ROTATION,
      PlantWrite.DEFAULT_SKIN_BASE_LABEL,
      PlantWrite.DEFAULT_SKIN_FRUIT_LABEL,
      PlantWrite.DEFAULT_SKIN_TREE_LABEL,
      totalTemperature);

      PlantWrite write = newInstance(cell, attributes);
      return write;
    }

    /**
     * Mass and primary element come from the plant type; the total temperature is the
     * mass times the element's default temperature.
     */
    static @NonNull PlantWrite newDefaultGrowthWithDefaultTemperatureInstance(
        @NonNull WorldCellWritePermissions cell,
        @NonNull PlantType plantType,
        boolean inBuilding) {

      WorldCellWritePermissions world = cell;
      // Mass and primary element are both read from the plant type. For example, a type mass of
      // 2.0 and an element default temperature of 300 give a total temperature of 600.
      PlantSingleAttributes attributes = new PlantSingleAttributes(
      false,
      plantType,
      false,
      PlantWrite.DEFAULT_DESTINATION,
      false,
      false,
      true,
      plantType.getGrowthAtCreation(),
      inBuilding,
      PlantWrite.DEFAULT_LAST_GROWTH_TICK,
      PlantWrite.getNewDefaultLogs(),
      plantType.getMass(),
      PlantWrite.DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
      plantType.getPrimaryElement(),
      PlantWrite.DEFAULT_PROGRESS_DONE,
      PlantWrite.DEFAULT_PROGRESS_LENGTH,
      PlantWrite.DEFAULT_ROTATION,
      PlantWrite.DEFAULT_SKIN_BASE_LABEL,
      PlantWrite.DEFAULT_SKIN_FRUIT_LABEL,
      PlantWrite.DEFAULT_SKIN_TREE_LABEL,
        plantType.getMass() * plantType.getPrimaryElement().getDefaultTemperature());

      PlantWrite write = newInstance(cell, attributes);
      return write;
    }

    /**
     * @apiNote see {@link PlantWrite#newDefaultGrowthWithDefaultTemperatureInstance(WorldCellWritePermissions,
     *          PlantType, boolean)} for version without temperature
     */
    static @NonNull PlantWrite newDefaultGrowthWithTemperatureInstance(
        @NonNull WorldCellWritePermissions cell,
        double temperature,
        @NonNull PlantType plantType,
        boolean inBuilding) {

      WorldCellWritePermissions world = cell;
      // Here temperature comes right after the cell and before the plant type, unlike in the
      // sibling factories. The stored total is the type mass times this value, so a mass of 2.0
      // and a temperature of 300 give 600.
      PlantSingleAttributes attributes = new PlantSingleAttributes(
      false,
      plantType,
      false,
      PlantWrite.DEFAULT_DESTINATION,
      false,
      false,
      true,
      plantType.getGrowthAtCreation(),
      inBuilding,
      PlantWrite.DEFAULT_LAST_GROWTH_TICK,
      PlantWrite.getNewDefaultLogs(),
      plantType.getMass(),
      PlantWrite.DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
      plantType.getPrimaryElement(),
      PlantWrite.DEFAULT_PROGRESS_DONE,
      PlantWrite.DEFAULT_PROGRESS_LENGTH,
      PlantWrite.DEFAULT_ROTATION,
      PlantWrite.DEFAULT_SKIN_BASE_LABEL,
      PlantWrite.DEFAULT_SKIN_FRUIT_LABEL,
      PlantWrite.DEFAULT_SKIN_TREE_LABEL,
        plantType.getMass() * temperature);

      PlantWrite write = newInstance(cell, attributes);
      return write;
    }

}
