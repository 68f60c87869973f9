/*
 * Holds a read-only snapshot of one plant on a world cell. The constructor copies every value from
 * a PlantWrite once, and each field is final. The mass lists and the log list are taken through
 * toImmutableCopy. Getters return the stored values, require* methods throw a NullPointerException
 * that names the missing field, and has* methods report whether a value is present. Views for the
 * state machine, Spine rendering and sound all go through the plant type, and assertValid checks
 * the snapshot against a WorldSnapshot. toString, the named-attribute methods and serializeToJson
 * expose the same fields in the same order, while equality, ordering, hashing and lookup of the
 * live or snapshot counterpart use only the id.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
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
import org.quamevo.adaptory.model.CustomPlantSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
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
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * Read-only snapshot of a Plant.
 */
@NonNullByDefault
public class PlantReadImpl
extends SharedProgressableObject<@NonNull WorldCellSnapshot>
implements CustomPlantSnapshot, BasePlantDocs, PlantRead, Comparable<PlantReadImpl> {

  /**
   * The plant's type definition. The derived views further down (state machine config, state
   * machine type, Spine type, growth-state availability) all reach it through requirePlantType.
   */
  private final @NonNull PlantType plantType;

  private final boolean couldNotEmitLastTick;

  /**
   * Null means the plant has no destination. In that case assertValid requires progressDone and
   * progressLength to hold the -1234 placeholder, and serializeToJson leaves the key out.
   */
  private final @Nullable WorldPoint destination;

  private final boolean didConversionLastTick;

  private final boolean dugUp;

  private final boolean growing;

  /**
   * assertValid keeps this between 0 and the plant type's maximum growth, both inclusive.
   */
  private final float growth;

  /**
   * Optional. getState1 only reads it when the plant type reports a growth state, and then a null
   * here makes getState1 throw.
   */
  private final @Nullable RuntimeState growthState;

  private final boolean inBuilding;

  /**
   * Holds the result of toImmutableCopy on the writer's list, taken at construction. It is
   * validated on its own and, when the type declares input mass definitions, against those
   * definitions.
   */
  private final @NonNull StoredMassList inputMasses;

  /**
   * Integer.MIN_VALUE is the reserved SET_AT_INIT value, and assertValid rejects it.
   */
  private final int lastGrowthTick;

  private final @NonNull LogList logs;

  /**
   * assertValid requires this to be strictly positive and finite.
   */
  private final double mass;

  private final float movementTilesPerGameSecond;

  private final @NonNull StoredMassList outputMasses;

  private final Element primaryElement;

  /**
   * Must equal -1234 whenever destination is null.
   */
  private final float progressDone;

  /**
   * Must equal -1234 whenever destination is null.
   */
  private final float progressLength;

  private final @NonNull Rotation rotation;

  /**
   * The three skin labels are optional, and serializeToJson writes each one only when it is
   * non-null.
   */
  private final @Nullable String skinBaseLabel;

  private final @Nullable String skinFruitLabel;

  private final @Nullable String skinTreeLabel;

  /**
   * getState0 goes through requireState, so a null here makes getState0 throw instead of returning
   * null.
   */
  private final @Nullable RuntimeState state;

  /**
   * Must be non-null whenever the plant type has a state machine config.
   */
  private final @Nullable PlantStateMachine stateMachine;

  /**
   * assertValid requires this to be finite and at least 0, and a value that is basically zero must
   * be exactly 0.0.
   */
  private final double totalTemperature;

  /**
   * Copies each value from the writer in the order of the field list. The cell and the id go to
   * the superclass, and the id stays the sole basis of equals, compareTo and hashCode.
   */
  public PlantReadImpl(@NonNull WorldCellSnapshot cell, @NonNull PlantWrite copy) {
    super(cell, copy.getId());
    // Both modification counters are copied, so the snapshot reports the counts the writer had at
    // the moment of copying.
    this.modificationCount = copy.internalGetModificationCount();
    this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
    this.plantType = copy.getPlantType();
    this.couldNotEmitLastTick = copy.isCouldNotEmitLastTick();
    this.destination = copy.getDestination();
    this.didConversionLastTick = copy.isDidConversionLastTick();
    this.dugUp = copy.isDugUp();
    this.growing = copy.isGrowing();
    this.growth = copy.getGrowth();
    this.growthState = copy.getGrowthState();
    this.inBuilding = copy.isInBuilding();
    // Only the two mass lists and the log list are taken through toImmutableCopy. The other values
    // are stored as the writer returned them.
    this.inputMasses = copy.getInputMasses().toImmutableCopy();
    this.lastGrowthTick = copy.getLastGrowthTick();
    this.logs = copy.getLogs().toImmutableCopy();
    this.mass = copy.getMass();
    this.movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
    this.outputMasses = copy.getOutputMasses().toImmutableCopy();
    this.primaryElement = copy.getPrimaryElement();
    this.progressDone = copy.getProgressDone();
    this.progressLength = copy.getProgressLength();
    this.rotation = copy.getRotation();
    this.skinBaseLabel = copy.getSkinBaseLabel();
    this.skinFruitLabel = copy.getSkinFruitLabel();
    this.skinTreeLabel = copy.getSkinTreeLabel();
    this.state = copy.getState();
    this.stateMachine = copy.getStateMachine();
    this.totalTemperature = copy.getTotalTemperature();
  }

  /**
   * Returns the same object as getPlantType, but it goes through NullUtils.requireNonNull with a
   * message that names the model ("Plant") and this snapshot's toString.
   */
  @Override
  public @NonNull PlantType getLoadedType() {
    return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getPlantType(), getModelName(), this);
  }

  @Override
  public @NonNull PlantType getPlantType() {
    return this.plantType;
  }

  /**
   * Each require* method follows this pattern: read the field once into a local, and if it is null
   * throw a NullPointerException whose message is "<field> was null for <toString of this>".
   */
  @Override
  public @NonNull PlantType requirePlantType() {
    @NonNull PlantType plantTypeTemp = this.plantType;
    if (plantTypeTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "plantType", this));
    }
    return plantTypeTemp;
  }

  /**
   * Public but not an override, unlike the has* methods of the nullable fields.
   */
  public boolean hasPlantType() {
    return this.plantType != null;
  }

  @Override
  public boolean isCouldNotEmitLastTick() {
    return this.couldNotEmitLastTick;
  }

  @Override
  public @Nullable WorldPoint getDestination() {
    return this.destination;
  }

  /**
   * For a plant without a destination, this throws a NullPointerException with a message starting
   * "destination was null for Plant[id=".
   */
  @Override
  public @NonNull WorldPoint requireDestination() {
    @Nullable WorldPoint destinationTemp = this.destination;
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
  public boolean isDugUp() {
    return this.dugUp;
  }

  @Override
  public boolean isGrowing() {
    return this.growing;
  }

  /**
   * assertValid keeps this value in the range [0, requirePlantType().getMaximumGrowth()].
   */
  @Override
  public float getGrowth() {
    return this.growth;
  }

  @Override
  public @Nullable RuntimeState getGrowthState() {
    return this.growthState;
  }

  /**
   * Throws when the field is null. Through getState1, that also happens when the type has a growth
   * state but this plant lacks one.
   */
  @Override
  public @NonNull RuntimeState requireGrowthState() {
    @Nullable RuntimeState growthStateTemp = this.growthState;
    if (growthStateTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "growthState", this));
    }
    return growthStateTemp;
  }

  @Override
  public boolean hasGrowthState() {
    return this.growthState != null;
  }

  @Override
  public boolean isInBuilding() {
    return this.inBuilding;
  }

  @Override
  public @NonNull StoredMassList getInputMasses() {
    return this.inputMasses;
  }

  @Override
  public @NonNull StoredMassList requireInputMasses() {
    @NonNull StoredMassList inputMassesTemp = this.inputMasses;
    if (inputMassesTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "inputMasses", this));
    }
    return inputMassesTemp;
  }

  public boolean hasInputMasses() {
    return this.inputMasses != null;
  }

  @Override
  public int getLastGrowthTick() {
    return this.lastGrowthTick;
  }

  @Override
  public @NonNull LogList getLogs() {
    return this.logs;
  }

  @Override
  public @NonNull LogList requireLogs() {
    @NonNull LogList logsTemp = this.logs;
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
    @NonNull StoredMassList outputMassesTemp = this.outputMasses;
    if (outputMassesTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "outputMasses", this));
    }
    return outputMassesTemp;
  }

  public boolean hasOutputMasses() {
    return this.outputMasses != null;
  }

  @Override
  public Element getPrimaryElement() {
    return this.primaryElement;
  }

  @Override
  public @NonNull Element requirePrimaryElement() {
    Element primaryElementTemp = this.primaryElement;
    if (primaryElementTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "primaryElement", this));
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
    @NonNull Rotation rotationTemp = this.rotation;
    if (rotationTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "rotation", this));
    }
    return rotationTemp;
  }

  public boolean hasRotation() {
    return this.rotation != null;
  }

  @Override
  public @Nullable String getSkinBaseLabel() {
    return this.skinBaseLabel;
  }

  @Override
  public @NonNull String requireSkinBaseLabel() {
    @Nullable String skinBaseLabelTemp = this.skinBaseLabel;
    if (skinBaseLabelTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinBaseLabel", this));
    }
    return skinBaseLabelTemp;
  }

  @Override
  public boolean hasSkinBaseLabel() {
    return this.skinBaseLabel != null;
  }

  @Override
  public @Nullable String getSkinFruitLabel() {
    return this.skinFruitLabel;
  }

  @Override
  public @NonNull String requireSkinFruitLabel() {
    @Nullable String skinFruitLabelTemp = this.skinFruitLabel;
    if (skinFruitLabelTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinFruitLabel", this));
    }
    return skinFruitLabelTemp;
  }

  @Override
  public boolean hasSkinFruitLabel() {
    return this.skinFruitLabel != null;
  }

  @Override
  public @Nullable String getSkinTreeLabel() {
    return this.skinTreeLabel;
  }

  @Override
  public @NonNull String requireSkinTreeLabel() {
    @Nullable String skinTreeLabelTemp = this.skinTreeLabel;
    if (skinTreeLabelTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinTreeLabel", this));
    }
    return skinTreeLabelTemp;
  }

  @Override
  public boolean hasSkinTreeLabel() {
    return this.skinTreeLabel != null;
  }

  @Override
  public @Nullable RuntimeState getState() {
    return this.state;
  }

  @Override
  public @NonNull RuntimeState requireState() {
    @Nullable RuntimeState stateTemp = this.state;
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
  public @Nullable PlantStateMachine getStateMachine() {
    return this.stateMachine;
  }

  @Override
  public @NonNull PlantStateMachine requireStateMachine() {
    @Nullable PlantStateMachine stateMachineTemp = this.stateMachine;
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
  public double getTotalTemperature() {
    return this.totalTemperature;
  }

  /**
   * Delegates to the plant type, so it throws through requirePlantType when the type is missing.
   * It returns null when the type has no config.
   */
  @Override
  public @Nullable StateMachineConfig<@NonNull PlantExecState> getStateMachineConfig() {
    return requirePlantType().getStateMachineConfig();
  }

  /**
   * Turns a null config into a NullPointerException whose message uses the "Did not expect null"
   * wording of SafeStringFormatter.sf, not the "was null for" wording of the field require*
   * methods.
   */
  @Override
  public @NonNull StateMachineConfig<@NonNull PlantExecState> requireStateMachineConfig() {
    @Nullable StateMachineConfig<@NonNull PlantExecState> result = getStateMachineConfig();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
    }
    return result;
  }

  /**
   * The plant type itself is returned as the StateMachineType. assertValid uses that type to
   * decide whether a state machine must be present.
   */
  @Override
  public StateMachineType getStateMachineType() {
    return requirePlantType();
  }

  @Override
  public @NonNull StateMachineType requireStateMachineType() {
    StateMachineType result = getStateMachineType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
    }
    return result;
  }

  /**
   * The plant type also serves as the Spine rendering type, so this returns the same object as
   * getStateMachineType.
   */
  @Override
  public SpineRenderedType getSpineAnimationType() {
    return requirePlantType();
  }

  @Override
  public @NonNull SpineRenderedType requireSpineAnimationType() {
    SpineRenderedType result = getSpineAnimationType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
    }
    return result;
  }

  /**
   * Goes through requireState, so a missing state raises a NullPointerException with the "state
   * was null for" message instead of returning null.
   */
  @Override
  public StateWithSound getState0() {
    return requireState();
  }

  @Override
  public @NonNull StateWithSound requireState0() {
    StateWithSound result = getState0();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
    }
    return result;
  }

  /**
   * There are two outcomes. If the plant type has a growth state, this returns requireGrowthState,
   * which throws when this plant's growthState is null. Otherwise it returns null, even if the
   * growthState field is set.
   */
  @Override
  public @Nullable StateWithSound getState1() {
    return requirePlantType().hasGrowthState() ? requireGrowthState() : null;
  }

  @Override
  public @NonNull StateWithSound requireState1() {
    @Nullable StateWithSound result = getState1();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
    }
    return result;
  }

  /**
   * Looks up the runtime state named "GROWTH_EMPTY" only for types with a growth state. For all
   * other types it returns null without a lookup.
   */
  @Override
  public @Nullable RuntimeState getDefaultGrowthState() {
    return requirePlantType().hasGrowthState() ? getRuntimeState("GROWTH_EMPTY") : null;
  }

  @Override
  public @NonNull RuntimeState requireDefaultGrowthState() {
    @Nullable RuntimeState result = getDefaultGrowthState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultGrowthState", this));
    }
    return result;
  }

  /**
   * Runs the checks in order: world-level checks first, then the plant type, then the finite and
   * reserved-value checks per field, then range rules, then conditional rules, then the nested
   * objects. Only IllegalStateException is turned into WorldValidationException. Other exceptions,
   * such as the NullPointerException from a require* call, pass through unchanged.
   */
  @Override
  public void assertValid(@NonNull WorldSnapshot write) {
    try {
      assertValidForWorld(write);
      requirePlantType().assertValid(write);
      // assertNotNaN rejects both NaN and infinite values, according to its message.
      SharedModelAssertions.assertNotNaN(this, getGrowth(), "growth should not be NaN or Infinity");
      // Float.MIN_VALUE is the smallest positive float, not the most negative one. Here it serves
      // as the reserved SET_AT_INIT marker, so a growth exactly equal to it is refused while 0.0
      // is still allowed.
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getGrowth(), "growth value cannot be the reserved SET_AT_INIT value");
      requireInputMasses().assertValid(write);
      SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getLastGrowthTick(), "lastGrowthTick value cannot be the reserved SET_AT_INIT value");
      requireLogs().assertValid(write);
      SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(), "mass value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
      requireOutputMasses().assertValid(write);
      SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getTotalTemperature(), "totalTemperature should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getTotalTemperature(), "totalTemperature value cannot be the reserved SET_AT_INIT value");
      // With these two checks and a maximum growth of 100, growth values 0 and 100 pass, and -0.5
      // and 100.5 fail.
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getGrowth(), 0.0, "growth: {\"then\" => \"greaterThanOrEqualTo 0\"}");
      SharedModelAssertions.assertLessThanOrEqualTo(this, getGrowth(), requirePlantType().getMaximumGrowth(), "growth: {\"then\" => \"lessThanOrEqualTo requirePlantType().getMaximumGrowth()\"}");
      // Only one plant may occupy a position, and the check runs against the given world snapshot.
      assertNoOtherPlantExistsHere(this, getPosition(), write, "position: only one plant can exist in the same point");
      // Mass must be strictly greater than 0. Any mass that then also counts as basically zero
      // fails the exact-zero check below, because that check requires exactly 0.0.
      SharedModelAssertions.assertGreaterThan(this, getMass(), 0.0, "mass: \"greaterThan 0\"");
      if (MoreMathUtils.isBasicallyZero(getMass())) {
SharedModelAssertions.assertEquals(this, getMass(), 0.0, "mass: basically zero mass must be exactly zero");
}
    // Temperature may be 0. Example: 0.0 passes both checks, while a tiny positive value that
    // isBasicallyZero accepts fails the equality check.
    SharedModelAssertions.assertGreaterThanOrEqualTo(this, getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
      if (MoreMathUtils.isBasicallyZero(getTotalTemperature())) {
SharedModelAssertions.assertEquals(this, getTotalTemperature(), 0.0, "totalTemperature: basically zero total temperature must be exactly zero");
}
    // A state machine is required only when the type has a config. requireStateMachineType throws
    // first if the plant type is missing.
    if (requireStateMachineType().hasStateMachineConfig()) {
      SharedModelAssertions.assertNotNull(this, getStateMachine(), "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
    }
    // Input masses are checked against the stored-mass definitions only when the definition type
    // declares at least one input definition. The output check below follows the same rule.
    if (requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
      assertInputMassesAreValidAgainstDefinitions(this, getInputMasses(), write, "inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
    }
    if (requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()) {
      assertOutputMassesAreValidAgainstDefinitions(this, getOutputMasses(), write, "outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
    }
    // A present destination must lie inside the world bounds of the snapshot being validated.
    if (getDestination() != null) {
      SharedModelAssertions.assertValidWorldPoint(this, getDestination(), write, "destination: progressable destination is out-of-bounds");
    }
    // without a destination, progress values must hold the -1234 placeholder
    if (!hasDestination()) {
      SharedModelAssertions.assertEquals(this, getProgressDone(), -1234.0F, "progressDone: a progressable without a destination must not have a progress done");
    }
    if (!hasDestination()) {
      SharedModelAssertions.assertEquals(this, getProgressLength(), -1234.0F, "progressLength: a progressable without a destination must not have a progress length");
    }
      // Each nested object is validated against the same world snapshot. The null guards skip
      // absent values.
      @NonNull PlantType plantTypeCheck = getPlantType();
      if (plantTypeCheck != null) {
        plantTypeCheck.assertValid(write);
      }
      @NonNull StoredMassList inputMassesCheck = getInputMasses();
      if (inputMassesCheck != null) {
        inputMassesCheck.assertValid(write);
      }
      @NonNull LogList logsCheck = getLogs();
      if (logsCheck != null) {
        logsCheck.assertValid(write);
      }
      @NonNull StoredMassList outputMassesCheck = getOutputMasses();
      if (outputMassesCheck != null) {
        outputMassesCheck.assertValid(write);
      }
    }
    catch (IllegalStateException e) {
      // Wraps the original exception so callers receive a single validation exception type.
      throw new WorldValidationException(e);
    }
  }

  /**
   * Orders by id ascending. Long.compare avoids the overflow that subtracting two ids could cause,
   * and it returns 0 exactly when equals returns true.
   */
  @Override
  public int compareTo(PlantReadImpl o) {
    return Long.compare(getId(), o.getId());
  }

  /**
   * Prints id, x, y and then every field in declaration order. Every require* error message embeds
   * this full dump.
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Plant[");
    buf.append("id=").append(getId());
    buf.append(",x=").append(getX()).append(",y=").append(getY());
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

  /**
   * Holds the same 28 names that hasNamedAttribute accepts, with primitive values autoboxed.
   * destination, growthState, the skin labels, state and stateMachine may be stored as null
   * values.
   */
  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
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

  /**
   * Returns true for exactly 28 case-sensitive names: id, x, y and the 25 fields. A new field has
   * to be added here, in getNamedAttributeValue, in getNamedAttributeType and in
   * toNamedAttributesMap.
   */
  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    switch (attributeName) {
    case "id": {return true;}
    case "x": //falls-through
    case "y": {return true;}
    case "plantType": {return true;}
    case "couldNotEmitLastTick": {return true;}
    case "destination": {return true;}
    case "didConversionLastTick": {return true;}
    case "dugUp": {return true;}
    case "growing": {return true;}
    case "growth": {return true;}
    case "growthState": {return true;}
    case "inBuilding": {return true;}
    case "inputMasses": {return true;}
    case "lastGrowthTick": {return true;}
    case "logs": {return true;}
    case "mass": {return true;}
    case "movementTilesPerGameSecond": {return true;}
    case "outputMasses": {return true;}
    case "primaryElement": {return true;}
    case "progressDone": {return true;}
    case "progressLength": {return true;}
    case "rotation": {return true;}
    case "skinBaseLabel": {return true;}
    case "skinFruitLabel": {return true;}
    case "skinTreeLabel": {return true;}
    case "state": {return true;}
    case "stateMachine": {return true;}
    case "totalTemperature": {return true;}
    default: {return false;}
    }
  }

  /**
   * Boxes primitive values, for example growth comes back as a Float. An unknown name throws
   * IllegalArgumentException, for example "no such attribute 'foo' in Plant".
   */
  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
    switch (attributeName) {
    case "id": {return getId();}
    case "x": {return getX();}
    case "y": {return getY();}
    case "plantType": {return getPlantType();}
    case "couldNotEmitLastTick": {return isCouldNotEmitLastTick();}
    case "destination": {return getDestination();}
    case "didConversionLastTick": {return isDidConversionLastTick();}
    case "dugUp": {return isDugUp();}
    case "growing": {return isGrowing();}
    case "growth": {return getGrowth();}
    case "growthState": {return getGrowthState();}
    case "inBuilding": {return isInBuilding();}
    case "inputMasses": {return getInputMasses();}
    case "lastGrowthTick": {return getLastGrowthTick();}
    case "logs": {return getLogs();}
    case "mass": {return getMass();}
    case "movementTilesPerGameSecond": {return getMovementTilesPerGameSecond();}
    case "outputMasses": {return getOutputMasses();}
    case "primaryElement": {return getPrimaryElement();}
    case "progressDone": {return getProgressDone();}
    case "progressLength": {return getProgressLength();}
    case "rotation": {return getRotation();}
    case "skinBaseLabel": {return getSkinBaseLabel();}
    case "skinFruitLabel": {return getSkinFruitLabel();}
    case "skinTreeLabel": {return getSkinTreeLabel();}
    case "state": {return getState();}
    case "stateMachine": {return getStateMachine();}
    case "totalTemperature": {return getTotalTemperature();}
    default: {throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));}
    }
  }

  /**
   * Returns primitive class objects such as long.class and float.class for primitive attributes,
   * so callers can tell them apart from the boxed value that getNamedAttributeValue returns.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    switch (attributeName) {
    case "id": {return long.class;}
    case "x": {return int.class;}
    case "y": {return int.class;}
    case "plantType": {return PlantType.class;}
    case "couldNotEmitLastTick": {return boolean.class;}
    case "destination": {return WorldPoint.class;}
    case "didConversionLastTick": {return boolean.class;}
    case "dugUp": {return boolean.class;}
    case "growing": {return boolean.class;}
    case "growth": {return float.class;}
    case "growthState": {return RuntimeState.class;}
    case "inBuilding": {return boolean.class;}
    case "inputMasses": {return StoredMassList.class;}
    case "lastGrowthTick": {return int.class;}
    case "logs": {return LogList.class;}
    case "mass": {return double.class;}
    case "movementTilesPerGameSecond": {return float.class;}
    case "outputMasses": {return StoredMassList.class;}
    case "primaryElement": {return Element.class;}
    case "progressDone": {return float.class;}
    case "progressLength": {return float.class;}
    case "rotation": {return Rotation.class;}
    case "skinBaseLabel": {return String.class;}
    case "skinFruitLabel": {return String.class;}
    case "skinTreeLabel": {return String.class;}
    case "state": {return RuntimeState.class;}
    case "stateMachine": {return PlantStateMachine.class;}
    case "totalTemperature": {return double.class;}
    default: {throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));}
    }
  }

  @Override
  public @NonNull String getModelName() {
    return "Plant";
  }

  /**
   * Private, and it returns the cell through its read-permissions type.
   */
  private @NonNull WorldCellReadPermissions getModelObjectContainer() {
    return getCell();
  }

  public @NonNull WorldSnapshot getWorld() {
    return getCell().getWorld();
  }

  /**
   * Finds this plant's counterpart in another snapshot by id, and returns null if no plant with
   * that id exists there. The World overloads below return the writable counterpart instead.
   */
  @Override
  public @Nullable PlantRead getFrom(@NonNull WorldSnapshot world) {
    return world.getPlants().getById(getId());
  }

  @Override
  public @NonNull PlantRead requireFrom(@NonNull WorldSnapshot world) {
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

  /**
   * Writes one JSON object starting with id, x and y. Non-null fields are always written. Nullable
   * fields (destination, growthState, the skin labels, state and stateMachine) are omitted when
   * null, so a null value appears as an absent key rather than a JSON null.
   */
  @Override
  @NonNullByDefault
  public void serializeToJson(BetterJsonWriter writer) throws IOException {
    writer.beginObject();
    writer.name("id").value(getId());
    writer.name("x").value(getX());
    writer.name("y").value(getY());
    {
    @NonNull PlantType plantTypeValue = NullUtils.expectNonNull(getPlantType());
    writer.name("plantType");
    plantTypeValue.serializeToJson(writer);
    }
    {
    // Boxing and then unboxing keeps the primitive's value unchanged.
    boolean couldNotEmitValue = NullUtils.expectNonNull(Boolean.valueOf(isCouldNotEmitLastTick())).booleanValue();
    writer.name("couldNotEmitLastTick"); writer.value(couldNotEmitValue);
    }
    if (getDestination() != null) {
    @Nullable WorldPoint destinationValue = NullUtils.expectNonNull(getDestination());
    writer.name("destination");
    destinationValue.serializeToJson(writer);
    }
    {
    boolean didConversionValue = NullUtils.expectNonNull(Boolean.valueOf(isDidConversionLastTick())).booleanValue();
    writer.name("didConversionLastTick"); writer.value(didConversionValue);
    }
    {
    boolean dugUpValue = NullUtils.expectNonNull(Boolean.valueOf(isDugUp())).booleanValue();
    writer.name("dugUp"); writer.value(dugUpValue);
    }
    {
    boolean growingValue = NullUtils.expectNonNull(Boolean.valueOf(isGrowing())).booleanValue();
    writer.name("growing"); writer.value(growingValue);
    }
    {
    float growthValue = NullUtils.expectNonNull(Float.valueOf(getGrowth())).floatValue();
    writer.name("growth"); writer.value(growthValue);
    }
    if (getGrowthState() != null) {
    @Nullable RuntimeState growthStateValue = NullUtils.expectNonNull(getGrowthState());
    writer.name("growthState");
    // RuntimeState values, stored mass lists and the state machine go through
    // SpecialWorldSerializer together with this owner and the field name. The type, destination,
    // logs, element and rotation serialize themselves.
    SpecialWorldSerializer.serializeToJson(this, growthStateValue, "growthState", writer);
    }
    {
    boolean inBuildingValue = NullUtils.expectNonNull(Boolean.valueOf(isInBuilding())).booleanValue();
    writer.name("inBuilding"); writer.value(inBuildingValue);
    }
    {
    @NonNull StoredMassList inputMassesValue = NullUtils.expectNonNull(getInputMasses());
    writer.name("inputMasses");
    SpecialWorldSerializer.serializeToJson(this, inputMassesValue, "inputMasses", writer);
    }
    {
    int lastGrowthTickValue = NullUtils.expectNonNull(Integer.valueOf(getLastGrowthTick())).intValue();
    writer.name("lastGrowthTick"); writer.value(lastGrowthTickValue);
    }
    {
    @NonNull LogList logsValue = NullUtils.expectNonNull(getLogs());
    writer.name("logs");
    logsValue.serializeToJson(writer);
    }
    {
    double massValue = NullUtils.expectNonNull(Double.valueOf(getMass())).doubleValue();
    writer.name("mass"); writer.value(massValue);
    }
    {
    float movementValue = NullUtils.expectNonNull(Float.valueOf(getMovementTilesPerGameSecond())).floatValue();
    writer.name("movementTilesPerGameSecond"); writer.value(movementValue);
    }
    {
    @NonNull StoredMassList outputMassesValue = NullUtils.expectNonNull(getOutputMasses());
    writer.name("outputMasses");
    SpecialWorldSerializer.serializeToJson(this, outputMassesValue, "outputMasses", writer);
    }
    {
    Element primaryElementValue = NullUtils.expectNonNull(getPrimaryElement());
    writer.name("primaryElement");
    primaryElementValue.serializeToJson(writer);
    }
    {
    float progressDoneValue = NullUtils.expectNonNull(Float.valueOf(getProgressDone())).floatValue();
    writer.name("progressDone"); writer.value(progressDoneValue);
    }
    {
    float progressLengthValue = NullUtils.expectNonNull(Float.valueOf(getProgressLength())).floatValue();
    writer.name("progressLength"); writer.value(progressLengthValue);
    }
    {
    @NonNull Rotation rotationValue = NullUtils.expectNonNull(getRotation());
    writer.name("rotation");
    rotationValue.serializeToJson(writer);
    }
    if (getSkinBaseLabel() != null) {
    @Nullable String skinBaseLabelValue = NullUtils.expectNonNull(getSkinBaseLabel());
    writer.name("skinBaseLabel"); writer.value(skinBaseLabelValue);
    }
    if (getSkinFruitLabel() != null) {
    @Nullable String skinFruitLabelValue = NullUtils.expectNonNull(getSkinFruitLabel());
    writer.name("skinFruitLabel"); writer.value(skinFruitLabelValue);
    }
    if (getSkinTreeLabel() != null) {
    @Nullable String skinTreeLabelValue = NullUtils.expectNonNull(getSkinTreeLabel());
    writer.name("skinTreeLabel"); writer.value(skinTreeLabelValue);
    }
    if (getState() != null) {
    @Nullable RuntimeState stateValue = NullUtils.expectNonNull(getState());
    writer.name("state");
    SpecialWorldSerializer.serializeToJson(this, stateValue, "state", writer);
    }
    if (getStateMachine() != null) {
    @Nullable PlantStateMachine stateMachineValue = NullUtils.expectNonNull(getStateMachine());
    writer.name("stateMachine");
    SpecialWorldSerializer.serializeToJson(this, stateMachineValue, "stateMachine", writer);
    }
    {
    double totalTemperatureValue = NullUtils.expectNonNull(Double.valueOf(getTotalTemperature())).doubleValue();
    writer.name("totalTemperature"); writer.value(totalTemperatureValue);
    }
    writer.endObject();
  }

  public static final long NULL_ID = 0l;

  /**
   * Copied from the writer in the constructor and never changed afterwards.
   */
  public final int modificationCount;

  @Override
  public int internalGetModificationCount() {
    return this.modificationCount;
  }

  /**
   * Set in the same way as modificationCount, from the writer's lower-frequency counter.
   */
  public final int lowerFrequencyModificationCount;

  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return this.lowerFrequencyModificationCount;
  }

  /**
   * Hashes only id % 23, so plants whose ids differ by a multiple of 23 (for example 5 and 28)
   * share a hash. Equal ids always produce equal hashes, which keeps this consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(getId() % 23l);
  }

  /**
   * Requires the exact same class and the same id, and ignores every other field. Two snapshots of
   * the same plant taken at different ticks are therefore equal.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
    return true;
    if (obj == null)
    return false;
    if (getClass() != obj.getClass())
    return false;
    PlantReadImpl other = (PlantReadImpl) obj;
    return getId() == other.getId();
  }
}
