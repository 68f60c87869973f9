/*
 * Holds one plant's attribute values as an immutable snapshot, which can be built in three ways.
 * The full constructor takes every value. The shorter constructor leaves growthState, inputMasses,
 * outputMasses, state and stateMachine null and sets a matching useInitialiserFor flag for each.
 * newInstance reads a JSON object key by key and then calls the full constructor. The three
 * newDefaultGrowth factories create a just-planted, growing plant through the shorter constructor;
 * they differ only in where mass, primary element and total temperature come from. While JSON is
 * read, the plant type is passed to the later attribute deserializers, so attributes that appear
 * before the plantType key are decoded with a null type.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

// @checkstyle:off
@Immutable
@SuppressWarnings({ "null", "InconsistentOverloads", "static-method", "CheckReturnValue" })
public class PlantSingleAttributes implements CommonModelAttributeMethods {
  private static final long NULL_ID = 0L;

  // Declared @NonNull. newInstance refuses to build without it, and the factories read growth at
  // creation, mass and primary element from it.
  final @NonNull PlantType plantType;
  final boolean couldNotEmitLastTick;
  final @Nullable WorldPoint destination;
  final boolean didConversionLastTick;
  final boolean dugUp;
  final boolean growing;
  final float growth;
  // Each useInitialiserFor flag pairs with the nullable field after it. It is true only from the
  // shorter constructor, where that field is null. It is false from the full constructor, where
  // the field holds whatever was passed.
  final boolean useInitialiserForGrowthState;
  final @Nullable RuntimeState growthState;
  final boolean inBuilding;
  final boolean useInitialiserForInputMasses;
  // Declared nullable only because the shorter constructor leaves it null. The full constructor
  // declares its argument @NonNull, and newInstance checks it before construction.
  final @Nullable StoredMassList inputMasses;
  final int lastGrowthTick;
  final @NonNull LogList logs;
  final double mass;
  final float movementTilesPerGameSecond;
  final boolean useInitialiserForOutputMasses;
  final @Nullable StoredMassList outputMasses;
  // Not checked by newInstance, so it stays null when the JSON object has no primaryElement key.
  final Element primaryElement;
  final float progressDone;
  final float progressLength;
  final @NonNull Rotation rotation;
  // The three skin labels are nullable. newInstance starts them from PlantWrite defaults, while
  // the factories pass null.
  final @Nullable String skinBaseLabel;
  final @Nullable String skinFruitLabel;
  final @Nullable String skinTreeLabel;
  final boolean useInitialiserForState;
  final @Nullable RuntimeState state;
  final boolean useInitialiserForStateMachine;
  final @Nullable PlantStateMachine stateMachine;
  // The factories set this to mass times a temperature, so mass 2.0 at 300 gives 600. The value
  // therefore scales with mass rather than being a temperature itself.
  final double totalTemperature;


  // Copies every value as given and clears all five useInitialiserFor flags, so a null
  // growthState, state or stateMachine is kept as the real value. newInstance builds its result
  // through this constructor.
  public PlantSingleAttributes(final boolean ignoredFirstAttribute,
    final @NonNull PlantType plantType,
    final boolean couldNotEmitLastTick,
    final @Nullable WorldPoint destination,
    final boolean didConversionLastTick,
    final boolean dugUp,
    final boolean growing,
    final float growth,
    final @Nullable RuntimeState growthState,
    final boolean inBuilding,
    final @NonNull StoredMassList inputMasses,
    final int lastGrowthTick,
    final @NonNull LogList logs,
    final double mass,
    final float movementTilesPerGameSecond,
    final @NonNull StoredMassList outputMasses,
    final Element primaryElement,
    final float progressDone,
    final float progressLength,
    final @NonNull Rotation rotation,
    final @Nullable String skinBaseLabel,
    final @Nullable String skinFruitLabel,
    final @Nullable String skinTreeLabel,
    final @Nullable RuntimeState state,
    final @Nullable PlantStateMachine stateMachine,
    final double totalTemperature) {
      this.plantType = plantType;
      this.couldNotEmitLastTick = couldNotEmitLastTick;
      this.destination = destination;
      this.didConversionLastTick = didConversionLastTick;
      this.dugUp = dugUp;
      this.growing = growing;
      this.growth = growth;
      this.useInitialiserForGrowthState = false;
      this.growthState = growthState;
      this.inBuilding = inBuilding;
      this.useInitialiserForInputMasses = false;
      this.inputMasses = inputMasses;
      this.lastGrowthTick = lastGrowthTick;
      this.logs = logs;
      this.mass = mass;
      this.movementTilesPerGameSecond = movementTilesPerGameSecond;
      this.useInitialiserForOutputMasses = false;
      this.outputMasses = outputMasses;
      this.primaryElement = primaryElement;
      this.progressDone = progressDone;
      this.progressLength = progressLength;
      this.rotation = rotation;
      this.skinBaseLabel = skinBaseLabel;
      this.skinFruitLabel = skinFruitLabel;
      this.skinTreeLabel = skinTreeLabel;
      this.useInitialiserForState = false;
      this.state = state;
      this.useInitialiserForStateMachine = false;
      this.stateMachine = stateMachine;
      this.totalTemperature = totalTemperature;
  }

  // leaves the initialiser-backed attributes null and flags them to be filled in by their initialisers
  public PlantSingleAttributes(final boolean ignoredFirstAttribute,
    final @NonNull PlantType plantType,
    final boolean couldNotEmitLastTick,
    final @Nullable WorldPoint destination,
    final boolean didConversionLastTick,
    final boolean dugUp,
    final boolean growing,
    final float growth,
    final boolean inBuilding,
    final int lastGrowthTick,
    final @NonNull LogList logs,
    final double mass,
    final float movementTilesPerGameSecond,
    final Element primaryElement,
    final float progressDone,
    final float progressLength,
    final @NonNull Rotation rotation,
    final @Nullable String skinBaseLabel,
    final @Nullable String skinFruitLabel,
    final @Nullable String skinTreeLabel,
    final double totalTemperature) {
      this.plantType = plantType;
      this.couldNotEmitLastTick = couldNotEmitLastTick;
      this.destination = destination;
      this.didConversionLastTick = didConversionLastTick;
      this.dugUp = dugUp;
      this.growing = growing;
      this.growth = growth;
      // Each flag is set true together with its field set to null, keeping the pairing that the
      // flag fields describe.
      this.useInitialiserForGrowthState = true;
      this.growthState = null;
      this.inBuilding = inBuilding;
      this.useInitialiserForInputMasses = true;
      this.inputMasses = null;
      this.lastGrowthTick = lastGrowthTick;
      this.logs = logs;
      this.mass = mass;
      this.movementTilesPerGameSecond = movementTilesPerGameSecond;
      this.useInitialiserForOutputMasses = true;
      this.outputMasses = null;
      this.primaryElement = primaryElement;
      this.progressDone = progressDone;
      this.progressLength = progressLength;
      this.rotation = rotation;
      this.skinBaseLabel = skinBaseLabel;
      this.skinFruitLabel = skinFruitLabel;
      this.skinTreeLabel = skinTreeLabel;
      this.useInitialiserForState = true;
      this.state = null;
      this.useInitialiserForStateMachine = true;
      this.stateMachine = null;
      this.totalTemperature = totalTemperature;
  }

  // Builds a just-planted plant: growing, not dug up, at the type's growth at creation, with
  // lastGrowthTick 0. It gets default logs and rotation and no destination or skin labels. Mass,
  // primary element and total temperature are taken from the caller as given.
  @NonNullByDefault
  public static PlantSingleAttributes newDefaultGrowthInstance(
    final int x,
    final int y,
    final @NonNull PlantType plantType,
    final boolean inBuilding,
    final @NonNull StoredMassList inputMasses,
    final double mass,
    final @NonNull StoredMassList outputMasses,
    final Element primaryElement,
    final double totalTemperature) {
      // Goes through the shorter constructor, so the resulting instance has all five
      // useInitialiserFor flags set and their fields null.
      final PlantSingleAttributes attributes = new PlantSingleAttributes(
        false,
        plantType,
        false, // interface couldNotEmitLastTick
        null, // uses default value
        false, // interface didConversionLastTick
        false, // interface dugUp
        true, // interface growing
        plantType.getGrowthAtCreation(), // interface growth
        inBuilding, // interface inBuilding
        0, // interface lastGrowthTick
        PlantWrite.getNewDefaultLogs(), // uses default value
        mass, // interface mass
        -1235, // interface movementTilesPerGameSecond
        primaryElement, // interface primaryElement
        -1234, // interface progressDone
        -1234, // interface progressLength
        Rotation.ROTATED_0, // uses default value
        null, // uses default value
        null, // uses default value
        null, // uses default value
        totalTemperature); // interface totalTemperature

      return attributes;
  }

  // Same as newDefaultGrowthInstance, except that mass and primary element come from the plant
  // type. totalTemperature is that mass times the element's default temperature, so a type mass of
  // 2.0 and a default temperature of 300 give 600.
  @NonNullByDefault
  public static PlantSingleAttributes newDefaultGrowthWithDefaultTemperatureInstance(
    final int x,
    final int y,
    final @NonNull PlantType plantType,
    final boolean inBuilding,
    final @NonNull StoredMassList inputMasses,
    final @NonNull StoredMassList outputMasses) {
      final PlantSingleAttributes attributes = new PlantSingleAttributes(
        false,
        plantType,
        false, // interface couldNotEmitLastTick
        null, // uses default value
        false, // interface didConversionLastTick
        false, // interface dugUp
        true, // interface growing
        plantType.getGrowthAtCreation(), // interface growth
        inBuilding, // interface inBuilding
        0, // interface lastGrowthTick
        PlantWrite.getNewDefaultLogs(), // uses default value
        plantType.getMass(), // interface mass
        -1235, // interface movementTilesPerGameSecond
        plantType.getPrimaryElement(), // interface primaryElement
        -1234, // interface progressDone
        -1234, // interface progressLength
        Rotation.ROTATED_0, // uses default value
        null, // uses default value
        null, // uses default value
        null, // uses default value
        plantType.getMass() * plantType.getPrimaryElement().getDefaultTemperature()); // interface totalTemperature

      return attributes;
  }

  // Like the default-temperature variant, but the caller's temperature replaces the element
  // default. A type mass of 2.0 and a temperature of 290 give a totalTemperature of 580, and
  // dividing by the mass recovers 290.
  @NonNullByDefault
  public static PlantSingleAttributes newDefaultGrowthWithTemperatureInstance(
    final int x,
    final int y,
    final double temperature,
    final @NonNull PlantType plantType,
    final boolean inBuilding,
    final @NonNull StoredMassList inputMasses,
    final @NonNull StoredMassList outputMasses) {
      final PlantSingleAttributes attributes = new PlantSingleAttributes(
        false,
        plantType,
        false, // interface couldNotEmitLastTick
        null, // uses default value
        false, // interface didConversionLastTick
        false, // interface dugUp
        true, // interface growing
        plantType.getGrowthAtCreation(), // interface growth
        inBuilding, // interface inBuilding
        0, // interface lastGrowthTick
        PlantWrite.getNewDefaultLogs(), // uses default value
        plantType.getMass(), // interface mass
        -1235, // interface movementTilesPerGameSecond
        plantType.getPrimaryElement(), // interface primaryElement
        -1234, // interface progressDone
        -1234, // interface progressLength
        Rotation.ROTATED_0, // uses default value
        null, // uses default value
        null, // uses default value
        null, // uses default value
        plantType.getMass() * temperature); // interface totalTemperature

      return attributes;
  }

  // Returns the same key string that newInstance matches for the plant type.
  @Deprecated
  @NonNullByDefault
  private static String getLoadedTypeAttributeName() {
    return "plantType";
  }

  // Reads one JSON object whose keys may come in any order. Each recognised key overwrites its
  // local, unknown keys are skipped, and absent keys leave the defaults below. After the object is
  // closed, missing mass lists are built from the type's definitions, required attributes are
  // checked, and the full constructor builds the result.
  @SuppressWarnings("PMD.AvoidDeeplyNestedIfStmts")
  @NonNullByDefault
  public static PlantSingleAttributes newInstance(
    final World world,
    final BetterJsonReader json,
    final GlobalGameTypeDatabase types) throws IOException {
      // loadedType is set together with plantType and is handed to the special deserializers below
      // as context. Until the plantType key has been read, it is null.
      PlantType loadedType = null;
      PlantType plantType = null;
      boolean couldNotEmitLastTick = false;
      WorldPoint destination = PlantWrite.DEFAULT_DESTINATION;
      boolean didConversionLastTick = false;
      boolean dugUp = false;
      boolean growing = false;
      float growth = 0;
      RuntimeState growthState = PlantWrite.DEFAULT_GROWTH_STATE;
      boolean inBuilding = false;
      // The found flags tell a missing mass list key apart from one that is present. Only a
      // missing key makes the code build an empty list from the type.
      boolean foundValueForInputMasses = false;
      @Nullable StoredMassList inputMasses = null;
      int lastGrowthTick = 0;
      LogList logs = PlantWrite.getNewDefaultLogs();
      double mass = 0;
      float movementTilesPerGameSecond = 0;
      boolean foundValueForOutputMasses = false;
      @Nullable StoredMassList outputMasses = null;
      Element primaryElement = null;
      float progressDone = 0;
      float progressLength = 0;
      Rotation rotation = PlantWrite.DEFAULT_ROTATION;
      String skinBaseLabel = PlantWrite.DEFAULT_SKIN_BASE_LABEL;
      String skinFruitLabel = PlantWrite.DEFAULT_SKIN_FRUIT_LABEL;
      String skinTreeLabel = PlantWrite.DEFAULT_SKIN_TREE_LABEL;
      RuntimeState state = PlantWrite.DEFAULT_STATE;
      PlantStateMachine stateMachine = PlantWrite.DEFAULT_STATE_MACHINE;
      double totalTemperature = 0;

      /* begin parsing */
      json.beginObject();

      // Each pass reads one key and consumes exactly its value through a next, serialize or skip
      // call. This keeps the reader aligned for the following key.
      while (json.hasNext()) {
        final String jsonKey = json.nextName();

        // Matching is on the exact key string, so a key spelled any other way goes to the default
        // branch and its value is discarded.
        switch (jsonKey) {
            case "plantType":
              plantType = PlantType.serializeFromJson(world, json, types);
              loadedType = plantType;
              break;
            case "couldNotEmitLastTick":
              couldNotEmitLastTick = json.nextBoolean();
              break;
            case "destination":
              destination = WorldPoint.serializeFromJson(world, json, types);
              break;
            case "didConversionLastTick":
              didConversionLastTick = json.nextBoolean();
              break;
            case "dugUp":
              dugUp = json.nextBoolean();
              break;
            case "growing":
              growing = json.nextBoolean();
              break;
            case "growth":
              growth = json.nextFloat();
              break;
            case "growthState":
              // Decoded with loadedType, which is still null if the plantType key comes later in
              // the object. The same holds for inputMasses, outputMasses, state and stateMachine.
              growthState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePlantDocs.class, loadedType, "growthState", json);
              break;
            case "inBuilding":
              inBuilding = json.nextBoolean();
              break;
            case "inputMasses":
              foundValueForInputMasses = true;
              inputMasses = SpecialWorldSerializer.unserializeStoredMassList(world, BasePlantDocs.class, loadedType, "inputMasses", json);
              break;
            case "lastGrowthTick":
              lastGrowthTick = json.nextInt();
              break;
            case "logs":
              logs = LogList.serializeFromJson(world, json, types);
              break;
            case "mass":
              mass = json.nextDouble();
              break;
            case "movementTilesPerGameSecond":
              movementTilesPerGameSecond = json.nextFloat();
              break;
            case "outputMasses":
              foundValueForOutputMasses = true;
              outputMasses = SpecialWorldSerializer.unserializeStoredMassList(world, BasePlantDocs.class, loadedType, "outputMasses", json);
              break;
            case "primaryElement":
              primaryElement = Element.serializeFromJson(world, json, types);
              break;
            case "progressDone":
              progressDone = json.nextFloat();
              break;
            case "progressLength":
              progressLength = json.nextFloat();
              break;
            case "rotation":
              rotation = Rotation.serializeFromJson(world, json, types);
              break;
            case "skinBaseLabel":
              skinBaseLabel = json.nextString();
              break;
            case "skinFruitLabel":
              skinFruitLabel = json.nextString();
              break;
            case "skinTreeLabel":
              skinTreeLabel = json.nextString();
              break;
            case "state":
              state = SpecialWorldSerializer.unserializeRuntimeState(world, BasePlantDocs.class, loadedType, "state", json);
              break;
            case "stateMachine":
              stateMachine = SpecialWorldSerializer.unserializePlantStateMachine(world, BasePlantDocs.class, loadedType, "stateMachine", json);
              break;
            case "totalTemperature":
              totalTemperature = json.nextDouble();
              break;
            default:
              // Skips the value of an unrecognised key so the reader moves past it before the next
              // key is read.
              json.skipValue();
              break;
        }
      }
      // Closing the object here leaves the reader after this plant's value, so the caller can
      // continue from there.
      json.endObject();

      // An explicit inputMasses value is kept. Without one, an empty list is built from the type's
      // input mass definitions, which needs plantType to have been read by this point.
      if (foundValueForInputMasses) {
        inputMasses = NullUtils.requireNonNull("should now be set", inputMasses);
      } else {
        inputMasses = StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireInputMassDefinitions());
      }

      // Same rule for outputs, built from the type's output mass definitions.
      if (foundValueForOutputMasses) {
        outputMasses = NullUtils.requireNonNull("should now be set", outputMasses);
      } else {
        outputMasses = StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireOutputMassDefinitions());
      }

      // When either mass list key was missing, loadedType has already gone through
      // NullUtils.requireNonNull above. This check is therefore certain to be the first to see a
      // missing type only when both list keys were present.
      if (plantType == null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s was null", "plantType"));
      }

      if (inputMasses == null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s was null", "inputMasses"));
      }

      // These checks cover each argument that the full constructor declares @NonNull. destination,
      // primaryElement, the skin labels, growthState, state and stateMachine may pass through as
      // null.
      if (logs == null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s was null", "logs"));
      }

      if (outputMasses == null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s was null", "outputMasses"));
      }

      if (rotation == null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s was null", "rotation"));
      }

      // Uses the full constructor, so all useInitialiserFor flags end up false. Values from the
      // PlantWrite defaults or the JSON are stored as they are, including nulls for the nullable
      // state attributes.
      return new PlantSingleAttributes(
        false,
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
  }
} // @checkstyle:on
