package org.quamevo.adaptory.model.generated;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Pawn;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell>
        implements CustomPawnWrite, BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {
    private long talkingPartnerId;
    private long carryingDeadPawnId;
    private long storedInsideBuildingId;

    @Override
    public void assertValid(final @NonNull World write) {
        try {
            this.assertValidForWorld(write);
            this.requirePawnType().assertValid(write);
            if (this.hasPersonalityType()) this.requirePersonalityType().assertValid(write);
            if (this.hasTantrumType()) this.requireTantrumType().assertValid(write);
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getArtefactsUncovered(),
                    "artefactsUncovered value cannot be the reserved SET_AT_INIT value");
            this.requireBuffs().assertValid(write);
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getCreatedAt(),
                    "createdAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getCurrentProgressSpeedMultiplier(),
                    "currentProgressSpeedMultiplier should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getCurrentProgressSpeedMultiplier(),
                    "currentProgressSpeedMultiplier value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getDeadAt(),
                    "deadAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getFallingStartedAtY(),
                    "fallingStartedAtY value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getFmodVoiceIndex(),
                    "fmodVoiceIndex value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getHappiness(), "happiness should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getHappiness(),
                    "happiness value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getHunger(), "hunger should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getHunger(),
                    "hunger value cannot be the reserved SET_AT_INIT value");
            this.requireInputMasses().assertValid(write);
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getLastConversationFinishedAt(),
                    "lastConversationFinishedAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getLastDiaryEntryWrittenAt(),
                    "lastDiaryEntryWrittenAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getLastLookedForBedAt(),
                    "lastLookedForBedAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getLastMoveCommandIssuedAt(),
                    "lastMoveCommandIssuedAt value cannot be the reserved SET_AT_INIT value");
            this.requireLogs().assertValid(write);
            SharedModelAssertions.assertNotNaN(
                    this, this.getMass(), "mass should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getMass(),
                    "mass value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getMovementTilesPerGameSecond(),
                    "movementTilesPerGameSecond should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getMovementTilesPerGameSecond(),
                    "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getNextTantrumTestAt(),
                    "nextTantrumTestAt value cannot be the reserved SET_AT_INIT value");
            this.requireOutputMasses().assertValid(write);
            this.requirePawnPresenceMap().assertValid(write);
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getPersonalErrandCompletion(),
                    "personalErrandCompletion should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getPersonalErrandCompletion(),
                    "personalErrandCompletion value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getPowerConsumable(), "powerConsumable should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerConsumable(),
                    "powerConsumable value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getPowerConsumedPercent(),
                    "powerConsumedPercent should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerConsumedPercent(),
                    "powerConsumedPercent value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getPowerStorable(), "powerStorable should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerStorable(),
                    "powerStorable value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getPowerStored(), "powerStored should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerStored(),
                    "powerStored value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getPowerSuppliable(), "powerSuppliable should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerSuppliable(),
                    "powerSuppliable value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getPowerSuppliedPercent(),
                    "powerSuppliedPercent should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getPowerSuppliedPercent(),
                    "powerSuppliedPercent value cannot be the reserved SET_AT_INIT value");
            this.requirePriorities().assertValid(write);
            SharedModelAssertions.assertNotNaN(
                    this, this.getProgressDone(), "progressDone should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getProgressDone(),
                    "progressDone value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getProgressLength(), "progressLength should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getProgressLength(),
                    "progressLength value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getSocial(), "social should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getSocial(),
                    "social value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this, this.getStamina(), "stamina should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Float.MIN_VALUE,
                    this.getStamina(),
                    "stamina value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getTalkingUntil(),
                    "talkingUntil value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    this.getTantrumUntil(),
                    "tantrumUntil value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(
                    this,
                    this.getTotalTemperature(),
                    "totalTemperature should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(
                    this,
                    Double.MIN_VALUE,
                    this.getTotalTemperature(),
                    "totalTemperature value cannot be the reserved SET_AT_INIT value");
            if (this.requireState().isDeadState())
                SharedModelAssertions.assertIsTrue(this, this.isDead(), "dead: DEAD pawns should be dead");
            if (!this.requireState().isDeadState())
                SharedModelAssertions.assertIsFalse(
                        this, this.isDead(), "dead: not DEAD pawns should not be dead");
            if (this.isDead())
                SharedModelAssertions.assertGreaterThanOrEqualTo(
                        this,
                        this.getDeadAt(),
                        0.0,
                        "deadAt: DEAD pawns must have a death date");
            assertAllAbsorbableInputRatesAreGreaterThanConsumptionRate(
                    this,
                    this.getInputMasses(),
                    write,
                    "inputMasses: must be at least a few times greater than the consumption rate");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this,
                    this.getHappiness(),
                    0.0,
                    "happiness: \"greaterThanOrEqualTo Pawn.HAPPINESS_MINIMUM\"");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this,
                    this.getHappiness(),
                    1.0,
                    "happiness: \"lessThanOrEqualTo Pawn.HAPPINESS_MAXIMUM\"");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getStamina(), 0.0, "stamina: \"greaterThanOrEqualTo Pawn.STAMINA_MINIMUM\"");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getStamina(), 1.0, "stamina: \"lessThanOrEqualTo Pawn.STAMINA_MAXIMUM\"");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getHunger(), 0.0, "hunger: \"greaterThanOrEqualTo Pawn.HUNGER_MINIMUM\"");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getHunger(), 1.0, "hunger: \"lessThanOrEqualTo Pawn.HUNGER_MAXIMUM\"");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getSocial(), 0.0, "social: \"greaterThanOrEqualTo Pawn.SOCIAL_MINIMUM\"");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getSocial(), 1.0, "social: \"lessThanOrEqualTo Pawn.SOCIAL_MAXIMUM\"");
            SharedModelAssertions.assertNotStartsWithAnyOf(
                    this,
                    this.requireState().getLabel(),
                    Pawn.getAllStateLabelPrefixesUsedForAdditionalTracks(),
                    "requireState().getLabel(): belongs to the wrong track");
            if (!this.requireState().isCanHaveActiveGoal() && !this.isInterrupted())
                SharedModelAssertions.assertIsEmpty(
                        this,
                        this.getAllActiveGoals(),
                        "getAllActiveGoals(): cannot have an active goal in a state that does not permit active goals");
            if (this.isDead())
                SharedModelAssertions.assertIsEmpty(
                        this,
                        this.getAllCurrentTileGoals(),
                        "getAllCurrentTileGoals(): dead pawns cannot have any assigned tile goals");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this,
                    this.getPersonalErrandCompletion(),
                    0.0,
                    "personalErrandCompletion: \"greaterThanOrEqualTo 0\"");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this,
                    this.getPersonalErrandCompletion(),
                    1.0,
                    "personalErrandCompletion: \"lessThanOrEqualTo 1\"");
            assertNoMutuallyExclusivePawnTraits(
                    this,
                    this.getAllPawnTraits(),
                    write,
                    "allPawnTraits: cannot have two mutually exclusive traits");
            if (this.hasSkinSkinLabel())
                SharedModelAssertions.assertNotContains(
                        this,
                        this.requireSkinSkinLabel(),
                        "  ",
                        "requireSkinSkinLabel(): {\"if\" => \"hasSkinSkinLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
            if (this.hasSkinTopLabel())
                SharedModelAssertions.assertNotContains(
                        this,
                        this.requireSkinTopLabel(),
                        "  ",
                        "requireSkinTopLabel(): {\"if\" => \"hasSkinTopLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
            if (this.hasSkinBottomLabel())
                SharedModelAssertions.assertNotContains(
                        this,
                        this.requireSkinBottomLabel(),
                        "  ",
                        "requireSkinBottomLabel(): {\"if\" => \"hasSkinBottomLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
            if (this.hasSkinHairLabel())
                SharedModelAssertions.assertNotContains(
                        this,
                        this.requireSkinHairLabel(),
                        "  ",
                        "requireSkinHairLabel(): {\"if\" => \"hasSkinHairLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
            if (this.hasSkinCarryingLabel())
                SharedModelAssertions.assertNotContains(
                        this,
                        this.requireSkinCarryingLabel(),
                        "  ",
                        "requireSkinCarryingLabel(): {\"if\" => \"hasSkinCarryingLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
            SharedModelAssertions.assertNotEquals(
                    this,
                    this.getCarryingDeadPawnId(),
                    this.getId(),
                    "getCarryingDeadPawnId(): pawns cannot carry themselves");
            SharedModelAssertions.assertGreaterThan(
                    this, this.getMass(), 0.0, "mass: \"greaterThan 0\"");
            if (MoreMathUtils.isBasicallyZero(this.getMass())) {
                SharedModelAssertions.assertEquals(
                        this,
                        this.getMass(),
                        0.0,
                        "mass: basically zero mass must be exactly zero");
            }
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
            if (MoreMathUtils.isBasicallyZero(this.getTotalTemperature())) {
                SharedModelAssertions.assertEquals(
                        this,
                        this.getTotalTemperature(),
                        0.0,
                        "totalTemperature: basically zero total temperature must be exactly zero");
            }
            SharedModelAssertions.assertNotNull(
                    this,
                    this.getInternalRuntimeProperties(),
                    "internalRuntimeProperties: \"notNull\"");
            if (this.requireStateMachineType().hasStateMachineConfig())
                SharedModelAssertions.assertNotNull(
                        this,
                        this.getStateMachine(),
                        "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
            if (this.requireStoredMassDefinitionType().hasAnyInputMassDefinitions())
                assertInputMassesAreValidAgainstDefinitions(
                        this,
                        this.getInputMasses(),
                        write,
                        "inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
            if (this.requireStoredMassDefinitionType().hasAnyOutputMassDefinitions())
                assertOutputMassesAreValidAgainstDefinitions(
                        this,
                        this.getOutputMasses(),
                        write,
                        "outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
            if (this.requireRuntimeType().getMaximumPowerStorable() == 0.0)
                SharedModelAssertions.assertEquals(
                        this,
                        this.getPowerStored(),
                        0.0,
                        "powerStored: objects that can't store power should not have power stored");
            if (!this.requireRuntimeType().isPowered())
                SharedModelAssertions.assertEquals(
                        this,
                        this.getPowerStored(),
                        0.0,
                        "powerStored: non-powered objects cannot store power");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getPowerConsumedPercent(), 0.0, "powerConsumedPercent: must be >= 0.0");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getPowerConsumedPercent(), 1.0, "powerConsumedPercent: must be <= 1.0");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getPowerSuppliedPercent(), 0.0, "powerSuppliedPercent: must be >= 0.0");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getPowerSuppliedPercent(), 1.0, "powerSuppliedPercent: must be <= 1.0");
            if (!this.requireRuntimeType().isConnective())
                SharedModelAssertions.assertIsFalse(
                        this,
                        this.isConnectedNorth(),
                        "connectedNorth: non-connective objects cannot be connective north");
            if (!this.requireRuntimeType().isConnective())
                SharedModelAssertions.assertIsFalse(
                        this,
                        this.isConnectedSouth(),
                        "connectedSouth: non-connective objects cannot be connective south");
            if (!this.requireRuntimeType().isConnective())
                SharedModelAssertions.assertIsFalse(
                        this, this.isConnectedWest(), "connectedWest: non-connective objects cannot be connective west");
            if (!this.requireRuntimeType().isConnective())
                SharedModelAssertions.assertIsFalse(
                        this, this.isConnectedEast(), "connectedEast: non-connective objects cannot be connective east");
            if (this.getDestination() != null)
                SharedModelAssertions.assertValidWorldPoint(
                        this,
                        this.getDestination(),
                        write,
                        "destination: progressable destination is out-of-bounds");
            // -1234 marks a progress value with no active progress
            if (!this.hasDestination())
                SharedModelAssertions.assertEquals(
                        this,
                        this.getProgressDone(),
                        -1234.0F,
                        "progressDone: a progressable without a destination must not have a progress done");
            if (!this.hasDestination())
                SharedModelAssertions.assertEquals(
                        this,
                        this.getProgressLength(),
                        -1234.0F,
                        "progressLength: a progressable without a destination must not have a progress length");
            final PawnType pawnType = this.getPawnType();
            if (pawnType != null) pawnType.assertValid(write);
            final @Nullable PersonalityType personalityType = this.getPersonalityType();
            if (personalityType != null) personalityType.assertValid(write);
            final @Nullable PawnTantrumType tantrumType = this.getTantrumType();
            if (tantrumType != null) tantrumType.assertValid(write);
            final PawnBuffCollection buffs = this.getBuffs();
            if (buffs != null) buffs.assertValid(write);
            final @NonNull StoredMassList inputMasses = this.getInputMasses();
            if (inputMasses != null) inputMasses.assertValid(write);
            final @NonNull LogList logs = this.getLogs();
            if (logs != null) logs.assertValid(write);
            final @NonNull StoredMassList outputMasses = this.getOutputMasses();
            if (outputMasses != null) outputMasses.assertValid(write);
            final @NonNull PawnPresenceMap pawnPresenceMap = this.getPawnPresenceMap();
            if (pawnPresenceMap != null) pawnPresenceMap.assertValid(write);
            final @NonNull PawnPriorityCollection priorities = this.getPriorities();
            if (priorities != null) priorities.assertValid(write);
            if (this.talkingPartnerId != 0L) {
                try {
                    SharedModelAssertions.assertNotNull(
                            this,
                            this.requireTalkingPartner(),
                            "talkingPartner reference must exist");
                } catch (final IndexOutOfBoundsException e) {
                    throw new IllegalStateException(
                            SafeStringFormatter.stringFormat(
                                    "%s.%s reference is set to ID=%d but does not exist: %s",
                                    Pawn.class.getSimpleName(),
                                    "talkingPartner",
                                    this.talkingPartnerId,
                                    this),
                            e);
                }
            }
            if (this.carryingDeadPawnId != 0L) {
                try {
                    SharedModelAssertions.assertNotNull(
                            this,
                            this.requireCarryingDeadPawn(),
                            "carryingDeadPawn reference must exist");
                } catch (final IndexOutOfBoundsException e) {
                    throw new IllegalStateException(
                            SafeStringFormatter.stringFormat(
                                    "%s.%s reference is set to ID=%d but does not exist: %s",
                                    Pawn.class.getSimpleName(),
                                    "carryingDeadPawn",
                                    this.carryingDeadPawnId,
                                    this),
                            e);
                }
            }
            if (this.storedInsideBuildingId != 0L) {
                try {
                    SharedModelAssertions.assertNotNull(
                            this,
                            this.requireStoredInsideBuilding(),
                            "storedInsideBuilding reference must exist");
                } catch (final IndexOutOfBoundsException e) {
                    throw new IllegalStateException(
                            SafeStringFormatter.stringFormat(
                                    "%s.%s reference is set to ID=%d but does not exist: %s",
                                    Pawn.class.getSimpleName(),
                                    "storedInsideBuilding",
                                    this.storedInsideBuildingId,
                                    this),
                            e);
                }
            }
            // at most one relationship from this pawn to any other pawn
            {
                final @NonNull Iterable<@NonNull RelationshipWrite> from =
                        this.getAllRelationshipsFrom();
                final Set<Long> found = new HashSet<>();
                for (final RelationshipWrite to : from) {
                    final Long toId = to.getToPawnId();
                    if (found.contains(toId)) {
                        throw new IllegalStateException(
                                SafeStringFormatter.stringFormat(
                                        "found more than one %s from %s=%s to %s",
                                        "relationshipTo", Pawn.class.getSimpleName(), "fromPawnId", to));
                    }
                    found.add(toId);
                }
            }
        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }
}
