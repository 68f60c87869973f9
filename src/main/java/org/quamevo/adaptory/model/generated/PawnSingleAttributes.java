/*
 * Holds one final value per pawn attribute and offers three ways to fill them. The full
 * constructor takes every value. The fresh-pawn constructor leaves the type-derived values null
 * with their flags set. The third variant is the fresh-pawn one with all reference ids zero.
 * newInstance reads one JSON object key by key into locals seeded with defaults, rebuilds missing
 * mass lists from the pawn type, checks the required values and hands everything to the full
 * constructor. Fields are package-private, so code in this package reads them directly. The pawn
 * and building references are kept as plain long ids, not resolved objects.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Immutable snapshot of every attribute of one pawn, read by PawnWriteImpl's constructor. The
 * useInitialiserFor... flags are true when the value was left null so that PawnWriteImpl fills it
 * from the pawn type (states, mass lists, power limits, runtime properties, state machine).
 */
@Immutable
public class PawnSingleAttributes
implements CommonModelAttributeMethods
{
	/** Value used for the pawn and building reference ids when none is given. */
	private static final long NULL_ID = 0l;

	// #####################################
	// CLASS FIELDS
	final PawnType pawnType;

	/**
	 * Nullable in every constructor. newInstance starts it from
	 * PawnWrite.DEFAULT_PERSONALITY_TYPE, so a save without the key keeps that default.
	 */
	final @Nullable PersonalityType personalityType;

	final @Nullable PawnTantrumType tantrumType;

	final @Nullable WorldAction personalErrandAction;

	final @Nullable PawnStep activePawnStep;

	/**
	 * Paired with aimingState, as are the other useInitialiserFor... flags with their values. The
	 * full constructor sets the flag false and keeps the given value, even null; the fresh-pawn
	 * constructors set it true with the value null.
	 */
	final boolean useInitialiserForAimingState;
	final @Nullable RuntimeState aimingState;

	final boolean useInitialiserForArmsState;
	final @Nullable RuntimeState armsState;

	final int artefactsUncovered;

	final boolean useInitialiserForBreathingState;
	final @Nullable RuntimeState breathingState;

	final PawnBuffCollection buffs;

	final boolean connectedEast;

	final boolean connectedNorth;

	final boolean connectedSouth;

	final boolean connectedWest;

	final boolean couldNotEmitLastTick;

	/**
	 * newInstance starts this at 0 rather than at a PawnWrite constant, so a save without the key
	 * reads as 0.
	 */
	final int createdAt;

	final float currentProgressSpeedMultiplier;

	final boolean currentlyTalking;

	final boolean dead;

	final int deadAt;

	final @Nullable WorldPoint destination;

	final boolean didConversionLastTick;

	final boolean died;

	final boolean useInitialiserForEmoteState;
	final @Nullable RuntimeState emoteState;

	final boolean useInitialiserForEyesState;
	final @Nullable RuntimeState eyesState;

	final int fallingStartedAtY;

	final int fmodVoiceIndex;

	/**
	 * Read with json.nextString when present; otherwise it keeps
	 * PawnWrite.DEFAULT_FORCE_CHANGE_STATE.
	 */
	final @Nullable String forceChangeState;

	final boolean forceDeath;

	final boolean forceTantrum;

	final float happiness;

	final float hunger;

	final boolean inBreathable;

	final boolean useInitialiserForInputMasses;
	final @Nullable StoredMassList inputMasses;

	final boolean useInitialiserForInternalRuntimeProperties;
	/**
	 * newInstance starts this from PawnWrite.DEFAULT_INTERNAL_RUNTIME_PROPERTIES and replaces it
	 * only when the key is present.
	 */
	final @Nullable RuntimeProperties internalRuntimeProperties;

	final boolean interrupted;

	final boolean investigatedCrashedShip;

	final boolean useInitialiserForLaserState;
	final @Nullable RuntimeState laserState;

	final int lastConversationFinishedAt;

	final int lastDiaryEntryWrittenAt;

	final int lastLookedForBedAt;

	final int lastMoveCommandIssuedAt;

	final @Nullable String latestTalkingText;

	/**
	 * Non-null in all three constructors. newInstance starts from PawnWrite.getNewDefaultLogs()
	 * and replaces it when a "logs" key is read.
	 */
	final @NonNull LogList logs;

	/**
	 * newInstance starts this at 0.0 rather than a PawnWrite constant, as it does for
	 * totalTemperature.
	 */
	final double mass;

	final boolean mirrored;

	final boolean useInitialiserForMoodState;
	final @Nullable RuntimeState moodState;

	final boolean useInitialiserForMouthState;
	final @Nullable RuntimeState mouthState;

	final float movementTilesPerGameSecond;

	/**
	 * Required when reading a save: newInstance starts it at null and throws NullPointerException
	 * when no "name" key appears.
	 */
	final String name;

	final boolean needsToBeForgetful;

	final @Nullable PawnMovementStyle nextMovementStyle;

	final int nextTantrumTestAt;

	final boolean useInitialiserForOutputMasses;
	final @Nullable StoredMassList outputMasses;

	/**
	 * newInstance starts with a newly constructed PawnPresenceMap and replaces it if the key is
	 * present.
	 */
	final @NonNull PawnPresenceMap pawnPresenceMap;

	final boolean personalErrandActive;

	final float personalErrandCompletion;

	final boolean powerCharging;

	final boolean useInitialiserForPowerConsumable;
	/**
	 * Boxed so the fresh-pawn constructors can leave it null. The full constructor takes a
	 * primitive double that is autoboxed here, so it is never null on that path; powerStorable and
	 * powerSuppliable work the same way.
	 */
	final @Nullable Double powerConsumable;

	final double powerConsumedPercent;

	final boolean useInitialiserForPowerStorable;
	final @Nullable Double powerStorable;

	final double powerStored;

	final boolean useInitialiserForPowerSuppliable;
	final @Nullable Double powerSuppliable;

	final double powerSuppliedPercent;

	/**
	 * newInstance starts with a newly constructed PawnPriorityCollection; the "priorities" key
	 * replaces it.
	 */
	final @NonNull PawnPriorityCollection priorities;

	final float progressDone;

	final float progressLength;

	final boolean resurrected;

	final @Nullable String skinBottomLabel;

	final @Nullable String skinCarryingLabel;

	final @Nullable String skinHairLabel;

	final @Nullable String skinSkinLabel;

	final @Nullable String skinTopLabel;

	final float social;

	final float stamina;

	final boolean useInitialiserForState;
	/**
	 * Read with the pawn type known so far; see newInstance for how the order of keys affects
	 * this.
	 */
	final @Nullable RuntimeState state;

	final boolean useInitialiserForStateMachine;
	/**
	 * Read through SpecialWorldSerializer.unserializePawnStateMachine, which also receives the
	 * pawn type read so far.
	 */
	final @Nullable PawnStateMachine stateMachine;

	final boolean talkingStarter;

	final int talkingUntil;

	final int tantrumUntil;

	final boolean useInitialiserForThoughtState;
	final @Nullable RuntimeState thoughtState;

	/**
	 * Like mass, newInstance defaults this to 0.0 when the key is absent.
	 */
	final double totalTemperature;

	/**
	 * This id and the next two are reference ids where NULL_ID (0) means no reference. The third
	 * constructor and newInstance use NULL_ID when none is given.
	 */
	final long talkingPartnerId;

	final long carryingDeadPawnId;

	final long storedInsideBuildingId;

	/**
	 * Full constructor used when every value is known, for example after reading JSON. All
	 * useInitialiserFor... flags are false. ignoredFirstAttribute is never read.
	 */
	public PawnSingleAttributes(
		final boolean ignoredFirstAttribute,
		final PawnType pawnType,
		final @Nullable PersonalityType personalityType,
		final @Nullable PawnTantrumType tantrumType,
		final @Nullable WorldAction personalErrandAction,
		final @Nullable PawnStep activePawnStep,
		final @Nullable RuntimeState aimingState,
		final @Nullable RuntimeState armsState,
		final int artefactsUncovered,
		final @Nullable RuntimeState breathingState,
		final PawnBuffCollection buffs,
		final boolean connectedEast,
		final boolean connectedNorth,
		final boolean connectedSouth,
		final boolean connectedWest,
		final boolean couldNotEmitLastTick,
		final int createdAt,
		final float currentProgressSpeedMultiplier,
		final boolean currentlyTalking,
		final boolean dead,
		final int deadAt,
		final @Nullable WorldPoint destination,
		final boolean didConversionLastTick,
		final boolean died,
		final @Nullable RuntimeState emoteState,
		final @Nullable RuntimeState eyesState,
		final int fallingStartedAtY,
		final int fmodVoiceIndex,
		final @Nullable String forceChangeState,
		final boolean forceDeath,
		final boolean forceTantrum,
		final float happiness,
		final float hunger,
		final boolean inBreathable,
		final @NonNull StoredMassList inputMasses,
		final @Nullable RuntimeProperties internalRuntimeProperties,
		final boolean interrupted,
		final boolean investigatedCrashedShip,
		final @Nullable RuntimeState laserState,
		final int lastConversationFinishedAt,
		final int lastDiaryEntryWrittenAt,
		final int lastLookedForBedAt,
		final int lastMoveCommandIssuedAt,
		final @Nullable String latestTalkingText,
		final @NonNull LogList logs,
		final double mass,
		final boolean mirrored,
		final @Nullable RuntimeState moodState,
		final @Nullable RuntimeState mouthState,
		final float movementTilesPerGameSecond,
		final String name,
		final boolean needsToBeForgetful,
		final @Nullable PawnMovementStyle nextMovementStyle,
		final int nextTantrumTestAt,
		final @NonNull StoredMassList outputMasses,
		final @NonNull PawnPresenceMap pawnPresenceMap,
		final boolean personalErrandActive,
		final float personalErrandCompletion,
		final boolean powerCharging,
		final double powerConsumable,
		final double powerConsumedPercent,
		final double powerStorable,
		final double powerStored,
		final double powerSuppliable,
		final double powerSuppliedPercent,
		final @NonNull PawnPriorityCollection priorities,
		final float progressDone,
		final float progressLength,
		final boolean resurrected,
		final @Nullable String skinBottomLabel,
		final @Nullable String skinCarryingLabel,
		final @Nullable String skinHairLabel,
		final @Nullable String skinSkinLabel,
		final @Nullable String skinTopLabel,
		final float social,
		final float stamina,
		final @Nullable RuntimeState state,
		final @Nullable PawnStateMachine stateMachine,
		final boolean talkingStarter,
		final int talkingUntil,
		final int tantrumUntil,
		final @Nullable RuntimeState thoughtState,
		final double totalTemperature,
		final long talkingPartnerId,
		final long carryingDeadPawnId,
		final long storedInsideBuildingId)
	{
		// Fields are assigned in parameter order. Every flag is set false, so no value here, null
		// or not, is marked to be filled from the pawn type.
		this.pawnType = pawnType;
		this.personalityType = personalityType;
		this.tantrumType = tantrumType;
		this.personalErrandAction = personalErrandAction;
		this.activePawnStep = activePawnStep;
		this.useInitialiserForAimingState = false;
		this.aimingState = aimingState;
		this.useInitialiserForArmsState = false;
		this.armsState = armsState;
		this.artefactsUncovered = artefactsUncovered;
		this.useInitialiserForBreathingState = false;
		this.breathingState = breathingState;
		this.buffs = buffs;
		this.connectedEast = connectedEast;
		this.connectedNorth = connectedNorth;
		this.connectedSouth = connectedSouth;
		this.connectedWest = connectedWest;
		this.couldNotEmitLastTick = couldNotEmitLastTick;
		this.createdAt = createdAt;
		this.currentProgressSpeedMultiplier = currentProgressSpeedMultiplier;
		this.currentlyTalking = currentlyTalking;
		this.dead = dead;
		this.deadAt = deadAt;
		this.destination = destination;
		this.didConversionLastTick = didConversionLastTick;
		this.died = died;
		this.useInitialiserForEmoteState = false;
		this.emoteState = emoteState;
		this.useInitialiserForEyesState = false;
		this.eyesState = eyesState;
		this.fallingStartedAtY = fallingStartedAtY;
		this.fmodVoiceIndex = fmodVoiceIndex;
		this.forceChangeState = forceChangeState;
		this.forceDeath = forceDeath;
		this.forceTantrum = forceTantrum;
		this.happiness = happiness;
		this.hunger = hunger;
		this.inBreathable = inBreathable;
		this.useInitialiserForInputMasses = false;
		// The parameter is @NonNull here, so a pawn built through this constructor always carries
		// an input mass list.
		this.inputMasses = inputMasses;
		this.useInitialiserForInternalRuntimeProperties = false;
		this.internalRuntimeProperties = internalRuntimeProperties;
		this.interrupted = interrupted;
		this.investigatedCrashedShip = investigatedCrashedShip;
		this.useInitialiserForLaserState = false;
		this.laserState = laserState;
		this.lastConversationFinishedAt = lastConversationFinishedAt;
		this.lastDiaryEntryWrittenAt = lastDiaryEntryWrittenAt;
		this.lastLookedForBedAt = lastLookedForBedAt;
		this.lastMoveCommandIssuedAt = lastMoveCommandIssuedAt;
		this.latestTalkingText = latestTalkingText;
		this.logs = logs;
		this.mass = mass;
		this.mirrored = mirrored;
		this.useInitialiserForMoodState = false;
		this.moodState = moodState;
		this.useInitialiserForMouthState = false;
		this.mouthState = mouthState;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.name = name;
		this.needsToBeForgetful = needsToBeForgetful;
		this.nextMovementStyle = nextMovementStyle;
		this.nextTantrumTestAt = nextTantrumTestAt;
		this.useInitialiserForOutputMasses = false;
		this.outputMasses = outputMasses;
		this.pawnPresenceMap = pawnPresenceMap;
		this.personalErrandActive = personalErrandActive;
		this.personalErrandCompletion = personalErrandCompletion;
		this.powerCharging = powerCharging;
		this.useInitialiserForPowerConsumable = false;
		// The primitive argument is autoboxed into the Double field, so on this path
		// powerConsumable, powerStorable and powerSuppliable are never null.
		this.powerConsumable = powerConsumable;
		this.powerConsumedPercent = powerConsumedPercent;
		this.useInitialiserForPowerStorable = false;
		this.powerStorable = powerStorable;
		this.powerStored = powerStored;
		this.useInitialiserForPowerSuppliable = false;
		this.powerSuppliable = powerSuppliable;
		this.powerSuppliedPercent = powerSuppliedPercent;
		this.priorities = priorities;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.resurrected = resurrected;
		this.skinBottomLabel = skinBottomLabel;
		this.skinCarryingLabel = skinCarryingLabel;
		this.skinHairLabel = skinHairLabel;
		this.skinSkinLabel = skinSkinLabel;
		this.skinTopLabel = skinTopLabel;
		this.social = social;
		this.stamina = stamina;
		this.useInitialiserForState = false;
		// Kept as given even when null, because its flag above is false.
		this.state = state;
		this.useInitialiserForStateMachine = false;
		this.stateMachine = stateMachine;
		this.talkingStarter = talkingStarter;
		this.talkingUntil = talkingUntil;
		this.tantrumUntil = tantrumUntil;
		this.useInitialiserForThoughtState = false;
		this.thoughtState = thoughtState;
		this.totalTemperature = totalTemperature;
		// Reference ids are stored unchecked; 0 means none, and any other value is kept for later
		// resolution.
		this.talkingPartnerId = talkingPartnerId;
		this.carryingDeadPawnId = carryingDeadPawnId;
		this.storedInsideBuildingId = storedInsideBuildingId;
	}

	/**
	 * Constructor for a fresh pawn. Every value that has a useInitialiserFor... flag is left null
	 * with its flag set to true.
	 */
	public PawnSingleAttributes(
		final boolean ignoredFirstAttribute,
		final PawnType pawnType,
		final @Nullable PersonalityType personalityType,
		final @Nullable PawnTantrumType tantrumType,
		final @Nullable WorldAction personalErrandAction,
		final @Nullable PawnStep activePawnStep,
		final int artefactsUncovered,
		final PawnBuffCollection buffs,
		final boolean connectedEast,
		final boolean connectedNorth,
		final boolean connectedSouth,
		final boolean connectedWest,
		final boolean couldNotEmitLastTick,
		final int createdAt,
		final float currentProgressSpeedMultiplier,
		final boolean currentlyTalking,
		final boolean dead,
		final int deadAt,
		final @Nullable WorldPoint destination,
		final boolean didConversionLastTick,
		final boolean died,
		final int fallingStartedAtY,
		final int fmodVoiceIndex,
		final @Nullable String forceChangeState,
		final boolean forceDeath,
		final boolean forceTantrum,
		final float happiness,
		final float hunger,
		final boolean inBreathable,
		final boolean interrupted,
		final boolean investigatedCrashedShip,
		final int lastConversationFinishedAt,
		final int lastDiaryEntryWrittenAt,
		final int lastLookedForBedAt,
		final int lastMoveCommandIssuedAt,
		final @Nullable String latestTalkingText,
		final @NonNull LogList logs,
		final double mass,
		final boolean mirrored,
		final float movementTilesPerGameSecond,
		final String name,
		final boolean needsToBeForgetful,
		final @Nullable PawnMovementStyle nextMovementStyle,
		final int nextTantrumTestAt,
		final @NonNull PawnPresenceMap pawnPresenceMap,
		final boolean personalErrandActive,
		final float personalErrandCompletion,
		final boolean powerCharging,
		final double powerConsumedPercent,
		final double powerStored,
		final double powerSuppliedPercent,
		final @NonNull PawnPriorityCollection priorities,
		final float progressDone,
		final float progressLength,
		final boolean resurrected,
		final @Nullable String skinBottomLabel,
		final @Nullable String skinCarryingLabel,
		final @Nullable String skinHairLabel,
		final @Nullable String skinSkinLabel,
		final @Nullable String skinTopLabel,
		final float social,
		final float stamina,
		final boolean talkingStarter,
		final int talkingUntil,
		final int tantrumUntil,
		final double totalTemperature,
		final long talkingPartnerId,
		final long carryingDeadPawnId,
		final long storedInsideBuildingId)
	{
		// This constructor has no parameters for states, mass lists, runtime properties, power
		// limits or the state machine; all of those fields are set below.
		this.pawnType = pawnType;
		this.personalityType = personalityType;
		this.tantrumType = tantrumType;
		this.personalErrandAction = personalErrandAction;
		this.activePawnStep = activePawnStep;
		// Each flag set true with its value null marks a field to be filled from the pawn type.
		// The same pattern repeats for every state, both mass lists, the runtime properties, the
		// three power limits and the state machine.
		this.useInitialiserForAimingState = true;
		this.aimingState = null;
		this.useInitialiserForArmsState = true;
		this.armsState = null;
		this.artefactsUncovered = artefactsUncovered;
		this.useInitialiserForBreathingState = true;
		this.breathingState = null;
		this.buffs = buffs;
		this.connectedEast = connectedEast;
		this.connectedNorth = connectedNorth;
		this.connectedSouth = connectedSouth;
		this.connectedWest = connectedWest;
		this.couldNotEmitLastTick = couldNotEmitLastTick;
		this.createdAt = createdAt;
		this.currentProgressSpeedMultiplier = currentProgressSpeedMultiplier;
		this.currentlyTalking = currentlyTalking;
		this.dead = dead;
		this.deadAt = deadAt;
		this.destination = destination;
		this.didConversionLastTick = didConversionLastTick;
		this.died = died;
		this.useInitialiserForEmoteState = true;
		this.emoteState = null;
		this.useInitialiserForEyesState = true;
		this.eyesState = null;
		this.fallingStartedAtY = fallingStartedAtY;
		this.fmodVoiceIndex = fmodVoiceIndex;
		this.forceChangeState = forceChangeState;
		this.forceDeath = forceDeath;
		this.forceTantrum = forceTantrum;
		this.happiness = happiness;
		this.hunger = hunger;
		this.inBreathable = inBreathable;
		this.useInitialiserForInputMasses = true;
		// Unlike the full constructor, this leaves the input mass list null, so the type-based
		// fill must supply it.
		this.inputMasses = null;
		this.useInitialiserForInternalRuntimeProperties = true;
		this.internalRuntimeProperties = null;
		this.interrupted = interrupted;
		this.investigatedCrashedShip = investigatedCrashedShip;
		this.useInitialiserForLaserState = true;
		this.laserState = null;
		this.lastConversationFinishedAt = lastConversationFinishedAt;
		this.lastDiaryEntryWrittenAt = lastDiaryEntryWrittenAt;
		this.lastLookedForBedAt = lastLookedForBedAt;
		this.lastMoveCommandIssuedAt = lastMoveCommandIssuedAt;
		this.latestTalkingText = latestTalkingText;
		this.logs = logs;
		this.mass = mass;
		this.mirrored = mirrored;
		this.useInitialiserForMoodState = true;
		this.moodState = null;
		this.useInitialiserForMouthState = true;
		this.mouthState = null;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.name = name;
		this.needsToBeForgetful = needsToBeForgetful;
		this.nextMovementStyle = nextMovementStyle;
		this.nextTantrumTestAt = nextTantrumTestAt;
		this.useInitialiserForOutputMasses = true;
		this.outputMasses = null;
		this.pawnPresenceMap = pawnPresenceMap;
		this.personalErrandActive = personalErrandActive;
		this.personalErrandCompletion = personalErrandCompletion;
		this.powerCharging = powerCharging;
		this.useInitialiserForPowerConsumable = true;
		// The boxed power fields are null here, which the primitive-typed full constructor can
		// never produce.
		this.powerConsumable = null;
		this.powerConsumedPercent = powerConsumedPercent;
		this.useInitialiserForPowerStorable = true;
		this.powerStorable = null;
		this.powerStored = powerStored;
		this.useInitialiserForPowerSuppliable = true;
		this.powerSuppliable = null;
		this.powerSuppliedPercent = powerSuppliedPercent;
		this.priorities = priorities;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.resurrected = resurrected;
		this.skinBottomLabel = skinBottomLabel;
		this.skinCarryingLabel = skinCarryingLabel;
		this.skinHairLabel = skinHairLabel;
		this.skinSkinLabel = skinSkinLabel;
		this.skinTopLabel = skinTopLabel;
		this.social = social;
		this.stamina = stamina;
		this.useInitialiserForState = true;
		this.state = null;
		this.useInitialiserForStateMachine = true;
		// state and stateMachine are both left null with their flags true, as are all the other
		// state fields.
		this.stateMachine = null;
		this.talkingStarter = talkingStarter;
		this.talkingUntil = talkingUntil;
		this.tantrumUntil = tantrumUntil;
		this.useInitialiserForThoughtState = true;
		this.thoughtState = null;
		this.totalTemperature = totalTemperature;
		// These three ids come from the caller; the third constructor passes NULL_ID for each.
		this.talkingPartnerId = talkingPartnerId;
		this.carryingDeadPawnId = carryingDeadPawnId;
		this.storedInsideBuildingId = storedInsideBuildingId;
	}

	/**
	 * Same as the constructor above, but with no references: all three reference ids become
	 * NULL_ID (0).
	 */
	public PawnSingleAttributes(
		final boolean ignoredFirstAttribute,
		final PawnType pawnType,
		final @Nullable PersonalityType personalityType,
		final @Nullable PawnTantrumType tantrumType,
		final @Nullable WorldAction personalErrandAction,
		final @Nullable PawnStep activePawnStep,
		final int artefactsUncovered,
		final PawnBuffCollection buffs,
		final boolean connectedEast,
		final boolean connectedNorth,
		final boolean connectedSouth,
		final boolean connectedWest,
		final boolean couldNotEmitLastTick,
		final int createdAt,
		final float currentProgressSpeedMultiplier,
		final boolean currentlyTalking,
		final boolean dead,
		final int deadAt,
		final @Nullable WorldPoint destination,
		final boolean didConversionLastTick,
		final boolean died,
		final int fallingStartedAtY,
		final int fmodVoiceIndex,
		final @Nullable String forceChangeState,
		final boolean forceDeath,
		final boolean forceTantrum,
		final float happiness,
		final float hunger,
		final boolean inBreathable,
		final boolean interrupted,
		final boolean investigatedCrashedShip,
		final int lastConversationFinishedAt,
		final int lastDiaryEntryWrittenAt,
		final int lastLookedForBedAt,
		final int lastMoveCommandIssuedAt,
		final @Nullable String latestTalkingText,
		final @NonNull LogList logs,
		final double mass,
		final boolean mirrored,
		final float movementTilesPerGameSecond,
		final String name,
		final boolean needsToBeForgetful,
		final @Nullable PawnMovementStyle nextMovementStyle,
		final int nextTantrumTestAt,
		final @NonNull PawnPresenceMap pawnPresenceMap,
		final boolean personalErrandActive,
		final float personalErrandCompletion,
		final boolean powerCharging,
		final double powerConsumedPercent,
		final double powerStored,
		final double powerSuppliedPercent,
		final @NonNull PawnPriorityCollection priorities,
		final float progressDone,
		final float progressLength,
		final boolean resurrected,
		final @Nullable String skinBottomLabel,
		final @Nullable String skinCarryingLabel,
		final @Nullable String skinHairLabel,
		final @Nullable String skinSkinLabel,
		final @Nullable String skinTopLabel,
		final float social,
		final float stamina,
		final boolean talkingStarter,
		final int talkingUntil,
		final int tantrumUntil,
		final double totalTemperature)
	{
		// Arguments must keep exactly the order of the fresh-pawn constructor. Many neighbours
		// share a type, such as social and stamina or talkingUntil and tantrumUntil, so a swapped
		// pair would still compile.
		this(ignoredFirstAttribute, pawnType, personalityType, tantrumType, personalErrandAction, activePawnStep, artefactsUncovered, buffs, connectedEast, connectedNorth, connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, currentProgressSpeedMultiplier, currentlyTalking, dead, deadAt, destination, didConversionLastTick, died, fallingStartedAtY, fmodVoiceIndex, forceChangeState, forceDeath, forceTantrum, happiness, hunger, inBreathable, interrupted, investigatedCrashedShip, lastConversationFinishedAt, lastDiaryEntryWrittenAt, lastLookedForBedAt, lastMoveCommandIssuedAt, latestTalkingText, logs, mass, mirrored, movementTilesPerGameSecond, name, needsToBeForgetful, nextMovementStyle, nextTantrumTestAt, pawnPresenceMap, personalErrandActive, personalErrandCompletion, powerCharging, powerConsumedPercent, powerStored, powerSuppliedPercent, priorities, progressDone, progressLength, resurrected, skinBottomLabel, skinCarryingLabel, skinHairLabel, skinSkinLabel, skinTopLabel, social, stamina, talkingStarter, talkingUntil, tantrumUntil, totalTemperature,
				NULL_ID, NULL_ID, NULL_ID);
	}

	/**
	 * Reads one pawn object as written by PawnReadImpl.serializeToJson. Unknown keys (including
	 * the "id", "x" and "y" written inside the object) are skipped. Absent keys keep the
	 * PawnWrite DEFAULT_ values (zero/false where there is none); the state readers get the pawn
	 * type read so far.
	 */
	@NonNullByDefault
	public static PawnSingleAttributes newInstance(final World world,
		final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException
	{
		// Because state, mass-list, property and state-machine readers receive this value, a
		// "pawnType" key that comes after those keys means they are read with null.
		PawnType loadedType = null; // Assigned by the "pawnType" reader

		// Stays null until the "pawnType" key is read. If the key is missing, reading ends in an
		// exception below, either when a mass list is rebuilt or at the null checks.
		PawnType pawnType = null;

		PersonalityType personalityType = PawnWrite.DEFAULT_PERSONALITY_TYPE;

		PawnTantrumType tantrumType = PawnWrite.DEFAULT_TANTRUM_TYPE;

		WorldAction personalErrandAction = PawnWrite.DEFAULT_PERSONAL_ERRAND_ACTION;

		PawnStep activePawnStep = PawnWrite.DEFAULT_ACTIVE_PAWN_STEP;

		RuntimeState aimingState = PawnWrite.DEFAULT_AIMING_STATE;

		RuntimeState armsState = PawnWrite.DEFAULT_ARMS_STATE;

		int artefactsUncovered = PawnWrite.DEFAULT_ARTEFACTS_UNCOVERED;

		RuntimeState breathingState = PawnWrite.DEFAULT_BREATHING_STATE;

		PawnBuffCollection buffs = PawnWrite.DEFAULT_BUFFS;

		boolean connectedEast = PawnWrite.DEFAULT_CONNECTED_EAST;

		boolean connectedNorth = PawnWrite.DEFAULT_CONNECTED_NORTH;

		boolean connectedSouth = PawnWrite.DEFAULT_CONNECTED_SOUTH;

		boolean connectedWest = PawnWrite.DEFAULT_CONNECTED_WEST;

		boolean couldNotEmitLastTick = PawnWrite.DEFAULT_COULD_NOT_EMIT_LAST_TICK;

		// Starts at 0 rather than at a PawnWrite default, unlike most neighbouring fields.
		int createdAt = 0;

		float currentProgressSpeedMultiplier = PawnWrite.DEFAULT_CURRENT_PROGRESS_SPEED_MULTIPLIER;

		boolean currentlyTalking = PawnWrite.DEFAULT_CURRENTLY_TALKING;

		boolean dead = PawnWrite.DEFAULT_DEAD;

		int deadAt = PawnWrite.DEFAULT_DEAD_AT;

		WorldPoint destination = PawnWrite.DEFAULT_DESTINATION;

		boolean didConversionLastTick = PawnWrite.DEFAULT_DID_CONVERSION_LAST_TICK;

		boolean died = PawnWrite.DEFAULT_DIED;

		RuntimeState emoteState = PawnWrite.DEFAULT_EMOTE_STATE;

		RuntimeState eyesState = PawnWrite.DEFAULT_EYES_STATE;

		int fallingStartedAtY = PawnWrite.DEFAULT_FALLING_STARTED_AT_Y;

		int fmodVoiceIndex = PawnWrite.DEFAULT_FMOD_VOICE_INDEX;

		String forceChangeState = PawnWrite.DEFAULT_FORCE_CHANGE_STATE;

		boolean forceDeath = PawnWrite.DEFAULT_FORCE_DEATH;

		boolean forceTantrum = PawnWrite.DEFAULT_FORCE_TANTRUM;

		float happiness = PawnWrite.DEFAULT_HAPPINESS;

		float hunger = PawnWrite.DEFAULT_HUNGER;

		boolean inBreathable = PawnWrite.DEFAULT_IN_BREATHABLE;

		// Records whether the key was present, so an explicit list is kept and only an absent list
		// is rebuilt from the pawn type.
		boolean foundValueForInputMasses = false;
		@Nullable StoredMassList inputMasses = null;

		RuntimeProperties internalRuntimeProperties = PawnWrite.DEFAULT_INTERNAL_RUNTIME_PROPERTIES;

		boolean interrupted = PawnWrite.DEFAULT_INTERRUPTED;

		boolean investigatedCrashedShip = PawnWrite.DEFAULT_INVESTIGATED_CRASHED_SHIP;

		RuntimeState laserState = PawnWrite.DEFAULT_LASER_STATE;

		int lastConversationFinishedAt = PawnWrite.DEFAULT_LAST_CONVERSATION_FINISHED_AT;

		int lastDiaryEntryWrittenAt = PawnWrite.DEFAULT_LAST_DIARY_ENTRY_WRITTEN_AT;

		int lastLookedForBedAt = PawnWrite.DEFAULT_LAST_LOOKED_FOR_BED_AT;

		int lastMoveCommandIssuedAt = PawnWrite.DEFAULT_LAST_MOVE_COMMAND_ISSUED_AT;

		String latestTalkingText = PawnWrite.DEFAULT_LATEST_TALKING_TEXT;

		// Obtained from a method, not a constant, unlike the other defaults.
		LogList logs = PawnWrite.getNewDefaultLogs();

		double mass = 0.0;

		boolean mirrored = PawnWrite.DEFAULT_MIRRORED;

		RuntimeState moodState = PawnWrite.DEFAULT_MOOD_STATE;

		RuntimeState mouthState = PawnWrite.DEFAULT_MOUTH_STATE;

		float movementTilesPerGameSecond = PawnWrite.DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND;

		// No default name exists; a null left here after the loop fails the name check.
		String name = null;

		boolean needsToBeForgetful = PawnWrite.DEFAULT_NEEDS_TO_BE_FORGETFUL;

		PawnMovementStyle nextMovementStyle = PawnWrite.DEFAULT_NEXT_MOVEMENT_STYLE;

		int nextTantrumTestAt = PawnWrite.DEFAULT_NEXT_TANTRUM_TEST_AT;

		boolean foundValueForOutputMasses = false;
		@Nullable StoredMassList outputMasses = null;

		// pawnPresenceMap and priorities start as newly constructed objects, so they are non-null
		// unless a reader returns null.
		PawnPresenceMap pawnPresenceMap = new PawnPresenceMap();

		boolean personalErrandActive = PawnWrite.DEFAULT_PERSONAL_ERRAND_ACTIVE;

		float personalErrandCompletion = PawnWrite.DEFAULT_PERSONAL_ERRAND_COMPLETION;

		boolean powerCharging = PawnWrite.DEFAULT_POWER_CHARGING;

		double powerConsumable = PawnWrite.DEFAULT_POWER_CONSUMABLE;

		double powerConsumedPercent = PawnWrite.DEFAULT_POWER_CONSUMED_PERCENT;

		double powerStorable = PawnWrite.DEFAULT_POWER_STORABLE;

		double powerStored = PawnWrite.DEFAULT_POWER_STORED;

		double powerSuppliable = PawnWrite.DEFAULT_POWER_SUPPLIABLE;

		double powerSuppliedPercent = PawnWrite.DEFAULT_POWER_SUPPLIED_PERCENT;

		PawnPriorityCollection priorities = new PawnPriorityCollection();

		float progressDone = PawnWrite.DEFAULT_PROGRESS_DONE;

		float progressLength = PawnWrite.DEFAULT_PROGRESS_LENGTH;

		boolean resurrected = PawnWrite.DEFAULT_RESURRECTED;

		String skinBottomLabel = PawnWrite.DEFAULT_SKIN_BOTTOM_LABEL;

		String skinCarryingLabel = PawnWrite.DEFAULT_SKIN_CARRYING_LABEL;

		String skinHairLabel = PawnWrite.DEFAULT_SKIN_HAIR_LABEL;

		String skinSkinLabel = PawnWrite.DEFAULT_SKIN_SKIN_LABEL;

		String skinTopLabel = PawnWrite.DEFAULT_SKIN_TOP_LABEL;

		float social = PawnWrite.DEFAULT_SOCIAL;

		float stamina = PawnWrite.DEFAULT_STAMINA;

		RuntimeState state = PawnWrite.DEFAULT_STATE;

		PawnStateMachine stateMachine = PawnWrite.DEFAULT_STATE_MACHINE;

		boolean talkingStarter = PawnWrite.DEFAULT_TALKING_STARTER;

		int talkingUntil = PawnWrite.DEFAULT_TALKING_UNTIL;

		int tantrumUntil = PawnWrite.DEFAULT_TANTRUM_UNTIL;

		RuntimeState thoughtState = PawnWrite.DEFAULT_THOUGHT_STATE;

		double totalTemperature = 0.0;

		// Absent reference keys leave NULL_ID, which means no reference.
		long talkingPartnerId = NULL_ID;
		long carryingDeadPawnId = NULL_ID;
		long storedInsideBuildingId = NULL_ID;

		// Keys may come in any order. Each case overwrites its local, so a repeated key keeps the
		// last value read.
		json.beginObject();
		while(json.hasNext())
		{
			final String jsonKey = json.nextName();
			switch(jsonKey)
			{
			case "pawnType":
				// Also copied into loadedType so that the state and mass readers for later keys
				// get the type.
				pawnType = PawnType.serializeFromJson(world, json, types);
				loadedType = pawnType;
				break;
			case "personalityType":
				personalityType = PersonalityType.serializeFromJson(world, json, types);
				break;
			case "tantrumType":
				tantrumType = PawnTantrumType.serializeFromJson(world, json, types);
				break;
			case "personalErrandAction":
				personalErrandAction = WorldAction.serializeFromJson(world, json, types);
				break;
			case "activePawnStep":
				activePawnStep = PawnStep.serializeFromJson(world, json, types);
				break;
			case "aimingState":
				// loadedType may still be null here if "pawnType" has not been read yet; the same
				// holds for every other state reader below.
				aimingState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "aimingState", json);
				break;
			case "armsState":
				armsState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "armsState", json);
				break;
			case "artefactsUncovered":
				// Plain numbers, booleans and strings are read directly with the reader's typed
				// next methods.
				artefactsUncovered = json.nextInt();
				break;
			case "breathingState":
				breathingState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "breathingState", json);
				break;
			case "buffs":
				buffs = PawnBuffCollection.serializeFromJson(world, json, types);
				break;
			case "connectedEast":
				connectedEast = json.nextBoolean();
				break;
			case "connectedNorth":
				connectedNorth = json.nextBoolean();
				break;
			case "connectedSouth":
				connectedSouth = json.nextBoolean();
				break;
			case "connectedWest":
				connectedWest = json.nextBoolean();
				break;
			case "couldNotEmitLastTick":
				couldNotEmitLastTick = json.nextBoolean();
				break;
			case "createdAt":
				createdAt = json.nextInt();
				break;
			case "currentProgressSpeedMultiplier":
				currentProgressSpeedMultiplier = json.nextFloat();
				break;
			case "currentlyTalking":
				currentlyTalking = json.nextBoolean();
				break;
			case "dead":
				dead = json.nextBoolean();
				break;
			case "deadAt":
				deadAt = json.nextInt();
				break;
			case "destination":
				// Replaces PawnWrite.DEFAULT_DESTINATION; the value may be absent and stays
				// whatever default applies.
				destination = WorldPoint.serializeFromJson(world, json, types);
				break;
			case "didConversionLastTick":
				didConversionLastTick = json.nextBoolean();
				break;
			case "died":
				died = json.nextBoolean();
				break;
			case "emoteState":
				emoteState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "emoteState", json);
				break;
			case "eyesState":
				eyesState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "eyesState", json);
				break;
			case "fallingStartedAtY":
				fallingStartedAtY = json.nextInt();
				break;
			case "fmodVoiceIndex":
				fmodVoiceIndex = json.nextInt();
				break;
			case "forceChangeState":
				forceChangeState = json.nextString();
				break;
			case "forceDeath":
				forceDeath = json.nextBoolean();
				break;
			case "forceTantrum":
				forceTantrum = json.nextBoolean();
				break;
			case "happiness":
				happiness = json.nextFloat();
				break;
			case "hunger":
				hunger = json.nextFloat();
				break;
			case "inBreathable":
				inBreathable = json.nextBoolean();
				break;
			case "inputMasses":
				foundValueForInputMasses = true;
				// Setting the flag makes this value required: if the reader returns null,
				// requireNonNull after the loop throws instead of rebuilding the list.
				inputMasses = SpecialWorldSerializer.unserializeStoredMassList(world, BasePawnDocs.class, loadedType, "inputMasses", json);
				break;
			case "internalRuntimeProperties":
				// Also given the pawn type read so far, like the state readers.
				internalRuntimeProperties = SpecialWorldSerializer.unserializeRuntimeProperties(world, BasePawnDocs.class, loadedType, "internalRuntimeProperties", json);
				break;
			case "interrupted":
				interrupted = json.nextBoolean();
				break;
			case "investigatedCrashedShip":
				investigatedCrashedShip = json.nextBoolean();
				break;
			case "laserState":
				laserState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "laserState", json);
				break;
			case "lastConversationFinishedAt":
				lastConversationFinishedAt = json.nextInt();
				break;
			case "lastDiaryEntryWrittenAt":
				lastDiaryEntryWrittenAt = json.nextInt();
				break;
			case "lastLookedForBedAt":
				lastLookedForBedAt = json.nextInt();
				break;
			case "lastMoveCommandIssuedAt":
				lastMoveCommandIssuedAt = json.nextInt();
				break;
			case "latestTalkingText":
				latestTalkingText = json.nextString();
				break;
			case "logs":
				// Replaces the list obtained from getNewDefaultLogs.
				logs = LogList.serializeFromJson(world, json, types);
				break;
			case "mass":
				mass = json.nextDouble();
				break;
			case "mirrored":
				mirrored = json.nextBoolean();
				break;
			case "moodState":
				moodState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "moodState", json);
				break;
			case "mouthState":
				mouthState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "mouthState", json);
				break;
			case "movementTilesPerGameSecond":
				movementTilesPerGameSecond = json.nextFloat();
				break;
			case "name":
				name = json.nextString();
				break;
			case "needsToBeForgetful":
				needsToBeForgetful = json.nextBoolean();
				break;
			case "nextMovementStyle":
				// The name comes from unserializeEnum and is turned back into a PawnMovementStyle
				// by valueOf.
				nextMovementStyle = PawnMovementStyle.valueOf(WorldSerializable.unserializeEnum(json));
				break;
			case "nextTantrumTestAt":
				nextTantrumTestAt = json.nextInt();
				break;
			case "outputMasses":
				foundValueForOutputMasses = true;
				// Same rule as inputMasses: a present key must produce a list, otherwise the check
				// after the loop throws.
				outputMasses = SpecialWorldSerializer.unserializeStoredMassList(world, BasePawnDocs.class, loadedType, "outputMasses", json);
				break;
			case "pawnPresenceMap":
				pawnPresenceMap = PawnPresenceMap.serializeFromJson(world, json, types);
				break;
			case "personalErrandActive":
				personalErrandActive = json.nextBoolean();
				break;
			case "personalErrandCompletion":
				personalErrandCompletion = json.nextFloat();
				break;
			case "powerCharging":
				powerCharging = json.nextBoolean();
				break;
			case "powerConsumable":
				// Read as a primitive double, so the three power limits are always concrete
				// numbers on the loading path.
				powerConsumable = json.nextDouble();
				break;
			case "powerConsumedPercent":
				powerConsumedPercent = json.nextDouble();
				break;
			case "powerStorable":
				powerStorable = json.nextDouble();
				break;
			case "powerStored":
				powerStored = json.nextDouble();
				break;
			case "powerSuppliable":
				powerSuppliable = json.nextDouble();
				break;
			case "powerSuppliedPercent":
				powerSuppliedPercent = json.nextDouble();
				break;
			case "priorities":
				priorities = PawnPriorityCollection.serializeFromJson(world, json, types);
				break;
			case "progressDone":
				progressDone = json.nextFloat();
				break;
			case "progressLength":
				progressLength = json.nextFloat();
				break;
			case "resurrected":
				resurrected = json.nextBoolean();
				break;
			case "skinBottomLabel":
				skinBottomLabel = json.nextString();
				break;
			case "skinCarryingLabel":
				skinCarryingLabel = json.nextString();
				break;
			case "skinHairLabel":
				skinHairLabel = json.nextString();
				break;
			case "skinSkinLabel":
				skinSkinLabel = json.nextString();
				break;
			case "skinTopLabel":
				skinTopLabel = json.nextString();
				break;
			case "social":
				social = json.nextFloat();
				break;
			case "stamina":
				stamina = json.nextFloat();
				break;
			case "state":
				// The main state, read like the other states with the pawn type read so far.
				state = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "state", json);
				break;
			case "stateMachine":
				// The state machine reader is given the pawn type read so far as well.
				stateMachine = SpecialWorldSerializer.unserializePawnStateMachine(world, BasePawnDocs.class, loadedType, "stateMachine", json);
				break;
			case "talkingStarter":
				talkingStarter = json.nextBoolean();
				break;
			case "talkingUntil":
				talkingUntil = json.nextInt();
				break;
			case "tantrumUntil":
				tantrumUntil = json.nextInt();
				break;
			case "thoughtState":
				thoughtState = SpecialWorldSerializer.unserializeRuntimeState(world, BasePawnDocs.class, loadedType, "thoughtState", json);
				break;
			case "totalTemperature":
				totalTemperature = json.nextDouble();
				break;
			case "talkingPartnerId":
				// Read as long to match the reference id fields; 0 still means no reference.
				talkingPartnerId = json.nextLong();
				break;
			case "carryingDeadPawnId":
				carryingDeadPawnId = json.nextLong();
				break;
			case "storedInsideBuildingId":
				storedInsideBuildingId = json.nextLong();
				break;
			default:
				// Skips the whole value of any unknown key, including nested objects and arrays,
				// so extra keys do not break loading.
				json.skipValue();
			}
		}
		// Consumes the closing brace so the reader sits after this pawn object when it returns.
		json.endObject();

		// Missing mass lists fall back to empty lists built from the pawn type's definitions.
		if(foundValueForInputMasses)
			inputMasses = NullUtils.requireNonNull("should now be set", inputMasses);
		else
			inputMasses = StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireInputMassDefinitions());
		// If the key is absent, the list is built from the pawn type's definitions. A save that
		// lacks both the mass keys and "pawnType" therefore fails here through
		// requireNonNull(loadedType), before the named null checks run.
		if(foundValueForOutputMasses)
			outputMasses = NullUtils.requireNonNull("should now be set", outputMasses);
		else
			outputMasses = StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireOutputMassDefinitions());

		// NULL CHECKS
		if(pawnType == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "pawnType"));
		// Each check throws a NullPointerException that names the field, for example "buffs was
		// null".
		if(buffs == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "buffs"));
		if(inputMasses == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "inputMasses"));
		if(logs == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "logs"));
		// A save without a "name" key ends here with the message "name was null".
		if(name == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "name"));
		if(outputMasses == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "outputMasses"));
		// pawnPresenceMap and priorities start as new objects, so these two checks fire only if
		// their JSON readers return null.
		if(pawnPresenceMap == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "pawnPresenceMap"));
		if(priorities == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "priorities"));

		// Passes false as the unused first argument. The full constructor sets every
		// useInitialiserFor... flag false, so a state missing from the save stays at its PawnWrite
		// default rather than being refilled from the pawn type.
		return new PawnSingleAttributes(
			false, pawnType, personalityType, tantrumType, personalErrandAction, activePawnStep, aimingState, armsState, artefactsUncovered, breathingState, buffs, connectedEast, connectedNorth, connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, currentProgressSpeedMultiplier, currentlyTalking, dead, deadAt, destination, didConversionLastTick, died, emoteState, eyesState, fallingStartedAtY, fmodVoiceIndex, forceChangeState, forceDeath, forceTantrum, happiness, hunger, inBreathable, inputMasses, internalRuntimeProperties, interrupted, investigatedCrashedShip, laserState, lastConversationFinishedAt, lastDiaryEntryWrittenAt, lastLookedForBedAt, lastMoveCommandIssuedAt, latestTalkingText, logs, mass, mirrored, moodState, mouthState, movementTilesPerGameSecond, name, needsToBeForgetful, nextMovementStyle, nextTantrumTestAt, outputMasses, pawnPresenceMap, personalErrandActive, personalErrandCompletion, powerCharging, powerConsumable, powerConsumedPercent, powerStorable, powerStored, powerSuppliable, powerSuppliedPercent, priorities, progressDone, progressLength, resurrected, skinBottomLabel, skinCarryingLabel, skinHairLabel, skinSkinLabel, skinTopLabel, social, stamina, state, stateMachine, talkingStarter, talkingUntil, tantrumUntil, thoughtState, totalTemperature,
			talkingPartnerId, carryingDeadPawnId, storedInsideBuildingId);
	}
}
