/*
 * Holds a read-only snapshot of one pawn inside a world cell snapshot, filled once from a
 * PawnWrite and then answering every query from its own fields. Plain attributes are read through
 * get, require and has accessors. References to other pawns, buildings, conversations,
 * relationships, traits, diary entries, goals and errands are resolved by scanning iterators taken
 * from the owning WorldSnapshot; each no-argument overload builds a fresh iterator and delegates
 * to the overload that takes one. assertValid checks the snapshot's rules against a world and
 * rethrows any IllegalStateException as a WorldValidationException. The same attributes are also
 * offered as a string, a name-keyed map, name-based lookups and a JSON object, while equality,
 * hashing and ordering depend on the id alone.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.ImmutableRuntimeProperties;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Pawn;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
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
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * Immutable/read-only view of a {@link PawnWrite}.
 */
@NonNullByDefault
public class PawnReadImpl 
		extends 
			SharedProgressableObject<@NonNull WorldCellSnapshot>
		
		implements
			CustomPawnSnapshot, 
			BasePawnDocs, 
			PawnRead, 
			Comparable<PawnReadImpl> {

	/**
	 * The pawn type. Most derived accessors below reach it through requirePawnType: the state
	 * machine config and type, spine animation type, runtime type, primary element and stored-mass
	 * definitions. When it is null, each of those throws NullPointerException instead of returning
	 * a value.
	 */
	private final PawnType pawnType;
	/**
	 * Optional. assertValid validates it against the world only when it is present, and
	 * serializeToJson leaves the key out entirely when it is null.
	 */
	private final @Nullable PersonalityType personalityType;
	/**
	 * Optional in the same way as personalityType: validated only when set, and left out of the
	 * JSON when null.
	 */
	private final @Nullable PawnTantrumType tantrumType;
	/**
	 * Optional. No validation rule refers to it, and it is written to JSON only when non-null.
	 */
	private final @Nullable WorldAction personalErrandAction;
	/**
	 * Optional current step. It is exposed through the get, require and has accessors and is
	 * written to JSON only when present.
	 */
	private final @Nullable PawnStep activePawnStep;
	/**
	 * One of ten RuntimeState tracks this snapshot holds. getState4 returns it through
	 * requireAimingState, and its default is looked up by the label AIMING_NONE.
	 */
	private final @Nullable RuntimeState aimingState;
	/**
	 * Track returned by getState6 through requireArmsState; its default is found under the label
	 * ARMS_IDLE.
	 */
	private final @Nullable RuntimeState armsState;
	/**
	 * Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so assertValid rejects a snapshot
	 * still holding it. The same check covers createdAt, deadAt, fallingStartedAtY,
	 * fmodVoiceIndex, the four last-at ticks, nextTantrumTestAt, talkingUntil and tantrumUntil.
	 */
	private final int artefactsUncovered;
	/**
	 * Track returned by getState3 through requireBreathingState; its default is found under the
	 * label BREATHING_IDLE.
	 */
	private final @Nullable RuntimeState breathingState;
	/**
	 * Stored as PawnWrite.getBuffs returned it, without the toImmutableCopy step the mass lists
	 * and logs receive. assertValid calls requireBuffs, so a null value makes validation throw.
	 */
	private final PawnBuffCollection buffs;
	/**
	 * The four connected flags must all be false when the runtime type reports isConnective false.
	 * assertValid checks each direction on its own, so the failure message names the first
	 * offending side in the order north, south, west, east.
	 */
	private final boolean connectedEast;
	private final boolean connectedNorth;
	private final boolean connectedSouth;
	private final boolean connectedWest;
	/**
	 * Plain flag copied from the writer. No validation rule or derived accessor reads it.
	 */
	private final boolean couldNotEmitLastTick;
	/**
	 * Creation tick. Only the Integer.MIN_VALUE marker is ruled out, so zero or negative values
	 * pass validation.
	 */
	private final int createdAt;
	/**
	 * Float attribute that assertValid checks with assertNotNaN and also compares against
	 * Float.MIN_VALUE, the reserved SET_AT_INIT marker for floats. The same pair of checks applies
	 * to every float and double field the default-values section lists.
	 */
	private final float currentProgressSpeedMultiplier;
	private final boolean currentlyTalking;
	/**
	 * Must agree with the main state. assertValid requires it to be true exactly when
	 * requireState().isDeadState() is true, checking both directions separately.
	 */
	private final boolean dead;
	/**
	 * When dead is true, assertValid requires this to be at least 0.0 after widening. For a living
	 * pawn only the Integer.MIN_VALUE marker is rejected.
	 */
	private final int deadAt;
	/**
	 * Null means no destination. In that case progressDone and progressLength must both equal
	 * -1234.0f exactly. When set, assertValid checks it with assertValidWorldPoint against the
	 * world passed in.
	 */
	private final @Nullable WorldPoint destination;
	private final boolean didConversionLastTick;
	/**
	 * Kept apart from dead. assertValid places no rule on it, so the two may disagree without
	 * failing validation.
	 */
	private final boolean died;
	/**
	 * Track returned by getAdditionalState1 for the key thought; its default is found under the
	 * label EMOTE_NONE.
	 */
	private final @Nullable RuntimeState emoteState;
	/**
	 * Track returned by getState2 through requireEyesState; its default is found under the label
	 * EYES_BLINKING.
	 */
	private final @Nullable RuntimeState eyesState;
	private final int fallingStartedAtY;
	private final int fmodVoiceIndex;
	/**
	 * Optional string, written to JSON only when non-null; no rule constrains its content.
	 */
	private final @Nullable String forceChangeState;
	private final boolean forceDeath;
	private final boolean forceTantrum;
	/**
	 * Must lie in 0.0 to 1.0 inclusive and be finite. For example 0.0 and 1.0 both pass, while
	 * 1.01 or -0.01 fails.
	 */
	private final float happiness;
	/**
	 * Range 0.0 to 1.0 inclusive, checked the same way as happiness.
	 */
	private final float hunger;
	private final boolean inBreathable;
	/**
	 * Holds the result of toImmutableCopy on the writer's list rather than the writer's list
	 * itself. assertValid checks absorbable input rates for every pawn, and checks against the
	 * definitions only when the type has input mass definitions.
	 */
	private final @NonNull StoredMassList inputMasses;
	/**
	 * Declared nullable, but assertValid demands it be non-null. getRuntimePropertiesReadOnly
	 * reads it through requireInternalRuntimeProperties, so a null value makes that call throw.
	 */
	@Deprecated
	private final @Nullable RuntimeProperties internalRuntimeProperties;
	/**
	 * When false and the state's isCanHaveActiveGoal is false, assertValid requires that no pawn
	 * goal refers to this pawn. Setting it true lifts that rule.
	 */
	private final boolean interrupted;
	private final boolean investigatedCrashedShip;
	/**
	 * Extra track returned by getAdditionalState0 for the key laser; its default is found under
	 * the label LASER_NONE.
	 */
	private final @Nullable RuntimeState laserState;
	private final int lastConversationFinishedAt;
	private final int lastDiaryEntryWrittenAt;
	private final int lastLookedForBedAt;
	private final int lastMoveCommandIssuedAt;
	/**
	 * Optional; written to JSON only when non-null.
	 */
	private final @Nullable String latestTalkingText;
	/**
	 * Like inputMasses, stored as the result of toImmutableCopy on the writer's log list.
	 */
	private final @NonNull LogList logs;
	/**
	 * Must be finite and strictly greater than 0.0. A positive value that
	 * MoreMathUtils.isBasicallyZero accepts also fails, because that branch then demands exactly
	 * 0.0.
	 */
	private final double mass;
	/**
	 * The only input to facing: true makes isFacingWest true and false makes isFacingEast true.
	 */
	private final boolean mirrored;
	/**
	 * Track returned by getState1 through requireMoodState; its default is found under the label
	 * MOOD_IDLE.
	 */
	private final @Nullable RuntimeState moodState;
	/**
	 * Track returned by getState5 through requireMouthState; its default is found under the label
	 * MOUTH_IDLE.
	 */
	private final @Nullable RuntimeState mouthState;
	/**
	 * Checked only for being finite and for not being the Float.MIN_VALUE marker. No range is
	 * enforced, so zero or a negative speed passes validation.
	 */
	private final float movementTilesPerGameSecond;
	/**
	 * Not marked nullable, yet requireName and hasName still test it for null. serializeToJson
	 * writes it unconditionally.
	 */
	private final String name;
	private final boolean needsToBeForgetful;
	/**
	 * Optional; serialized through its own serializeToJson only when present.
	 */
	private final @Nullable PawnMovementStyle nextMovementStyle;
	private final int nextTantrumTestAt;
	/**
	 * Result of toImmutableCopy on the writer's list. It is checked against output mass
	 * definitions only when the pawn type has any.
	 */
	private final @NonNull StoredMassList outputMasses;
	/**
	 * Stored as the writer returned it, with no copy call in the constructor. assertValid
	 * validates it through requirePawnPresenceMap.
	 */
	private final @NonNull PawnPresenceMap pawnPresenceMap;
	private final boolean personalErrandActive;
	/**
	 * Range 0.0 to 1.0 inclusive, checked in the domain section alongside the finiteness check.
	 */
	private final float personalErrandCompletion;
	private final boolean powerCharging;
	/**
	 * The power figures are all checked for finiteness and the MIN_VALUE marker. Only powerStored
	 * and the two percent fields carry further range rules.
	 */
	private final double powerConsumable;
	/**
	 * A fraction rather than a percentage: 0.5 passes, but 50.0 fails the upper bound of 1.0.
	 */
	private final double powerConsumedPercent;
	private final double powerStorable;
	/**
	 * Must be exactly 0.0 when the runtime type's maximum storable power is 0.0, and also when the
	 * runtime type is not powered.
	 */
	private final double powerStored;
	private final double powerSuppliable;
	/**
	 * Same 0.0 to 1.0 range as powerConsumedPercent.
	 */
	private final double powerSuppliedPercent;
	/**
	 * Stored as returned by the writer; validated through requirePriorities.
	 */
	private final @NonNull PawnPriorityCollection priorities;
	/**
	 * Only meaningful while a destination is set. Without one, it and progressLength must both
	 * equal -1234.0f.
	 */
	private final float progressDone;
	private final float progressLength;
	private final boolean resurrected;
	/**
	 * Each skin label is optional. When present it may not contain two consecutive spaces, so "red
	 * shirt" fails while "red shirt" passes.
	 */
	private final @Nullable String skinBottomLabel;
	private final @Nullable String skinCarryingLabel;
	private final @Nullable String skinHairLabel;
	private final @Nullable String skinSkinLabel;
	private final @Nullable String skinTopLabel;
	/**
	 * Range 0.0 to 1.0 inclusive.
	 */
	private final float social;
	/**
	 * Range 0.0 to 1.0 inclusive.
	 */
	private final float stamina;
	/**
	 * Main track, returned as getState0. It is nullable here, but assertValid calls requireState,
	 * so a snapshot with no state throws there. Its label must not start with any prefix from
	 * Pawn.getAllStateLabelPrefixesUsedForAdditionalTracks.
	 */
	private final @Nullable RuntimeState state;
	/**
	 * Required to be non-null only when the state machine type reports a state machine config.
	 */
	private final @Nullable PawnStateMachine stateMachine;
	private final boolean talkingStarter;
	/**
	 * Tick value guarded only against the Integer.MIN_VALUE marker.
	 */
	private final int talkingUntil;
	private final int tantrumUntil;
	/**
	 * Extra track returned by getAdditionalState0 for the key thought; its default is found under
	 * the label THOUGHT_NONE.
	 */
	private final @Nullable RuntimeState thoughtState;
	/**
	 * Must be finite and at least 0.0, so zero is allowed here, unlike mass.
	 */
	private final double totalTemperature;
	/**
	 * Id of the partner pawn, or NULL_ID for none. Only the number is kept, and it is resolved
	 * through a PawnsReadIterator on demand.
	 */
	private final long talkingPartnerId;
	/**
	 * Pawn id or NULL_ID. assertValid forbids it from equalling this pawn's own id.
	 */
	private final long carryingDeadPawnId;
	/**
	 * Building id or NULL_ID, resolved through a BuildingsReadIterator rather than the pawn
	 * iterators.
	 */
	private final long storedInsideBuildingId;
	
	/**
	 * Sentinel meaning "no reference". The three has methods for reference ids compare against it,
	 * so a reference to an object whose id is 0 would read as absent.
	 */
	public static final long NULL_ID = 0;

	/**
	 * The writer's modification counter as it stood when this snapshot was built. It is final, and
	 * internalGetModificationCount returns it unchanged.
	 */
	public final int modificationCount;
	/**
	 * Second counter read from the writer at construction, returned by
	 * internalGetLowerFrequencyModificationCount.
	 */
	public final int lowerFrequencyModificationCount;

	/**
	 * Reads the writer once, field by field. The cell given here is how getWorld and every
	 * no-argument reference lookup later reach the world snapshot. The id handed to the superclass
	 * is what equals, hashCode, compareTo and all reverse-reference filters compare against. Later
	 * changes the writer makes to primitive fields do not show up in this object.
	 */
	public PawnReadImpl(@NonNull WorldCellSnapshot cell, @NonNull PawnWrite copy) {
		super(cell, copy.getId());
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		
			this.pawnType = copy.getPawnType();
		
			this.personalityType = copy.getPersonalityType();
		
			this.tantrumType = copy.getTantrumType();
		
			this.personalErrandAction = copy.getPersonalErrandAction();
		
			this.activePawnStep = copy.getActivePawnStep();
		
			this.aimingState = copy.getAimingState();
		
			this.armsState = copy.getArmsState();
		
			this.artefactsUncovered = copy.getArtefactsUncovered();
		
			this.breathingState = copy.getBreathingState();
		
			this.buffs = copy.getBuffs();
		
			this.connectedEast = copy.isConnectedEast();
		
			this.connectedNorth = copy.isConnectedNorth();
		
			this.connectedSouth = copy.isConnectedSouth();
		
			this.connectedWest = copy.isConnectedWest();
		
			this.couldNotEmitLastTick = copy.isCouldNotEmitLastTick();
		
			this.createdAt = copy.getCreatedAt();
		
			this.currentProgressSpeedMultiplier = copy.getCurrentProgressSpeedMultiplier();
		
			this.currentlyTalking = copy.isCurrentlyTalking();
		
			this.dead = copy.isDead();
		
			this.deadAt = copy.getDeadAt();
		
			this.destination = copy.getDestination();
		
			this.didConversionLastTick = copy.isDidConversionLastTick();
		
			this.died = copy.isDied();
		
			this.emoteState = copy.getEmoteState();
		
			this.eyesState = copy.getEyesState();
		
			this.fallingStartedAtY = copy.getFallingStartedAtY();
		
			this.fmodVoiceIndex = copy.getFmodVoiceIndex();
		
			this.forceChangeState = copy.getForceChangeState();
		
			this.forceDeath = copy.isForceDeath();
		
			this.forceTantrum = copy.isForceTantrum();
		
			this.happiness = copy.getHappiness();
		
			this.hunger = copy.getHunger();
		
			this.inBreathable = copy.isInBreathable();
		
			// toImmutableCopy is applied only to the two mass lists and the log list. Other
			// object-valued attributes, such as buffs, priorities, the presence map and the state
			// machine, are stored exactly as the writer returns them.
			this.inputMasses = copy.getInputMasses().toImmutableCopy();
		
			this.internalRuntimeProperties = copy.getInternalRuntimeProperties();
		
			this.interrupted = copy.isInterrupted();
		
			this.investigatedCrashedShip = copy.isInvestigatedCrashedShip();
		
			this.laserState = copy.getLaserState();
		
			this.lastConversationFinishedAt = copy.getLastConversationFinishedAt();
		
			this.lastDiaryEntryWrittenAt = copy.getLastDiaryEntryWrittenAt();
		
			this.lastLookedForBedAt = copy.getLastLookedForBedAt();
		
			this.lastMoveCommandIssuedAt = copy.getLastMoveCommandIssuedAt();
		
			this.latestTalkingText = copy.getLatestTalkingText();
		
			// Same treatment as inputMasses: the stored value is what toImmutableCopy returned.
			this.logs = copy.getLogs().toImmutableCopy();
		
			this.mass = copy.getMass();
		
			this.mirrored = copy.isMirrored();
		
			this.moodState = copy.getMoodState();
		
			this.mouthState = copy.getMouthState();
		
			this.movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
		
			this.name = copy.getName();
		
			this.needsToBeForgetful = copy.isNeedsToBeForgetful();
		
			this.nextMovementStyle = copy.getNextMovementStyle();
		
			this.nextTantrumTestAt = copy.getNextTantrumTestAt();
		
			this.outputMasses = copy.getOutputMasses().toImmutableCopy();
		
			this.pawnPresenceMap = copy.getPawnPresenceMap();
		
			this.personalErrandActive = copy.isPersonalErrandActive();
		
			this.personalErrandCompletion = copy.getPersonalErrandCompletion();
		
			this.powerCharging = copy.isPowerCharging();
		
			this.powerConsumable = copy.getPowerConsumable();
		
			this.powerConsumedPercent = copy.getPowerConsumedPercent();
		
			this.powerStorable = copy.getPowerStorable();
		
			this.powerStored = copy.getPowerStored();
		
			this.powerSuppliable = copy.getPowerSuppliable();
		
			this.powerSuppliedPercent = copy.getPowerSuppliedPercent();
		
			this.priorities = copy.getPriorities();
		
			this.progressDone = copy.getProgressDone();
		
			this.progressLength = copy.getProgressLength();
		
			this.resurrected = copy.isResurrected();
		
			this.skinBottomLabel = copy.getSkinBottomLabel();
		
			this.skinCarryingLabel = copy.getSkinCarryingLabel();
		
			this.skinHairLabel = copy.getSkinHairLabel();
		
			this.skinSkinLabel = copy.getSkinSkinLabel();
		
			this.skinTopLabel = copy.getSkinTopLabel();
		
			this.social = copy.getSocial();
		
			this.stamina = copy.getStamina();
		
			this.state = copy.getState();
		
			this.stateMachine = copy.getStateMachine();
		
			this.talkingStarter = copy.isTalkingStarter();
		
			this.talkingUntil = copy.getTalkingUntil();
		
			this.tantrumUntil = copy.getTantrumUntil();
		
			this.thoughtState = copy.getThoughtState();
		
			this.totalTemperature = copy.getTotalTemperature();
		
			// The three reference ids are copied as raw numbers, with no check that their targets
			// exist. That check happens only in assertValid.
			this.talkingPartnerId = copy.getTalkingPartnerId();
		
			this.carryingDeadPawnId = copy.getCarryingDeadPawnId();
		
			this.storedInsideBuildingId = copy.getStoredInsideBuildingId();
		
	}
	
	/**
	 * Passes pawnType through NullUtils.requireNonNull with a message template, the model name and
	 * this snapshot as arguments.
	 */
	@Override
	public @NonNull PawnType getLoadedType() {
		return NullUtils.requireNonNull("%s should not have a null loadedType: %s", this.getPawnType(), this.getModelName(), this);
	}
	
	@Override
	public PawnType getPawnType() { return this.pawnType; }
	
	/**
	 * Reads the field once into a local. If it is null, throws NullPointerException naming the
	 * attribute and embedding this snapshot's toString. Every single-field require accessor below
	 * follows this shape.
	 */
	@Override
	public @NonNull PawnType requirePawnType() { 
		PawnType pawnTypeTemp = this.pawnType;
		if (pawnTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "pawnType", this));
		}
		return pawnTypeTemp;
	}
	
	public boolean hasPawnType() { 
		return this.pawnType != null;
	}
	
	@Override
	public @Nullable PersonalityType getPersonalityType() { return this.personalityType; }
	
	@Override
	public @NonNull PersonalityType requirePersonalityType() { 
		@Nullable PersonalityType personalityTypeTemp = this.personalityType;
		if (personalityTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "personalityType", this));
		}
		return personalityTypeTemp;
	}
	
	/**
	 * True only when the field is non-null. assertValid and nothing else here uses it to decide
	 * whether to validate the personality type.
	 */
	@Override
	public boolean hasPersonalityType() { 
		return this.personalityType != null;
	}
	
	@Override
	public @Nullable PawnTantrumType getTantrumType() { return this.tantrumType; }
	
	@Override
	public @NonNull PawnTantrumType requireTantrumType() { 
		@Nullable PawnTantrumType tantrumTypeTemp = this.tantrumType;
		if (tantrumTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "tantrumType", this));
		}
		return tantrumTypeTemp;
	}
	
	/**
	 * Guards the optional tantrum type check in assertValid in the same way.
	 */
	@Override
	public boolean hasTantrumType() { 
		return this.tantrumType != null;
	}
	
	@Override
	public @Nullable WorldAction getPersonalErrandAction() { return this.personalErrandAction; }
	
	@Override
	public @NonNull WorldAction requirePersonalErrandAction() { 
		@Nullable WorldAction personalErrandActionTemp = this.personalErrandAction;
		if (personalErrandActionTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "personalErrandAction", this));
		}
		return personalErrandActionTemp;
	}
	
	@Override
	public boolean hasPersonalErrandAction() { 
		return this.personalErrandAction != null;
	}
	
	@Override
	public @Nullable PawnStep getActivePawnStep() { return this.activePawnStep; }
	
	@Override
	public @NonNull PawnStep requireActivePawnStep() { 
		@Nullable PawnStep activePawnStepTemp = this.activePawnStep;
		if (activePawnStepTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "activePawnStep", this));
		}
		return activePawnStepTemp;
	}
	
	@Override
	public boolean hasActivePawnStep() { 
		// Plain null test on the stored step. Nothing here derives the step from other attributes.
		return this.activePawnStep != null;
	}
	
	@Override
	public @Nullable RuntimeState getAimingState() { return this.aimingState; }
	
	@Override
	public @NonNull RuntimeState requireAimingState() { 
		@Nullable RuntimeState aimingStateTemp = this.aimingState;
		if (aimingStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "aimingState", this));
		}
		return aimingStateTemp;
	}
	
	@Override
	public boolean hasAimingState() { 
		return this.aimingState != null;
	}
	
	@Override
	public @Nullable RuntimeState getArmsState() { return this.armsState; }
	
	@Override
	public @NonNull RuntimeState requireArmsState() { 
		@Nullable RuntimeState armsStateTemp = this.armsState;
		if (armsStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "armsState", this));
		}
		return armsStateTemp;
	}
	
	@Override
	public boolean hasArmsState() { 
		return this.armsState != null;
	}
	
	@Override
	public int getArtefactsUncovered() { return this.artefactsUncovered; }
	
	@Override
	public @Nullable RuntimeState getBreathingState() { return this.breathingState; }
	
	@Override
	public @NonNull RuntimeState requireBreathingState() { 
		@Nullable RuntimeState breathingStateTemp = this.breathingState;
		if (breathingStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "breathingState", this));
		}
		return breathingStateTemp;
	}
	
	@Override
	public boolean hasBreathingState() { 
		return this.breathingState != null;
	}
	
	@Override
	public PawnBuffCollection getBuffs() { return this.buffs; }
	
	/**
	 * Same shape as requirePawnType, although buffs is not declared nullable, so the null branch
	 * only matters if the writer handed over null.
	 */
	@Override
	public @NonNull PawnBuffCollection requireBuffs() { 
		PawnBuffCollection buffsTemp = this.buffs;
		if (buffsTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buffs", this));
		}
		return buffsTemp;
	}
	
	public boolean hasBuffs() { 
		return this.buffs != null;
	}
	
	@Override
	public boolean isConnectedEast() { return this.connectedEast; }
	
	@Override
	public boolean isConnectedNorth() { return this.connectedNorth; }
	
	@Override
	public boolean isConnectedSouth() { return this.connectedSouth; }
	
	@Override
	public boolean isConnectedWest() { return this.connectedWest; }
	
	@Override
	public boolean isCouldNotEmitLastTick() { return this.couldNotEmitLastTick; }
	
	@Override
	public int getCreatedAt() { return this.createdAt; }
	
	@Override
	public float getCurrentProgressSpeedMultiplier() { return this.currentProgressSpeedMultiplier; }
	
	@Override
	public boolean isCurrentlyTalking() { return this.currentlyTalking; }
	
	@Override
	public boolean isDead() { return this.dead; }
	
	@Override
	public int getDeadAt() { return this.deadAt; }
	
	@Override
	public @Nullable WorldPoint getDestination() { return this.destination; }
	
	@Override
	public @NonNull WorldPoint requireDestination() { 
		@Nullable WorldPoint destinationTemp = this.destination;
		if (destinationTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
		}
		return destinationTemp;
	}
	
	/**
	 * Used by assertValid to decide which progress rule applies: with a destination the point is
	 * bounds-checked, without one the -1234.0f rule applies.
	 */
	@Override
	public boolean hasDestination() { 
		return this.destination != null;
	}
	
	@Override
	public boolean isDidConversionLastTick() { return this.didConversionLastTick; }
	
	@Override
	public boolean isDied() { return this.died; }
	
	@Override
	public @Nullable RuntimeState getEmoteState() { return this.emoteState; }
	
	@Override
	public @NonNull RuntimeState requireEmoteState() { 
		@Nullable RuntimeState emoteStateTemp = this.emoteState;
		if (emoteStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "emoteState", this));
		}
		return emoteStateTemp;
	}
	
	@Override
	public boolean hasEmoteState() { 
		return this.emoteState != null;
	}
	
	@Override
	public @Nullable RuntimeState getEyesState() { return this.eyesState; }
	
	@Override
	public @NonNull RuntimeState requireEyesState() { 
		@Nullable RuntimeState eyesStateTemp = this.eyesState;
		if (eyesStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "eyesState", this));
		}
		return eyesStateTemp;
	}
	
	@Override
	public boolean hasEyesState() { 
		return this.eyesState != null;
	}
	
	@Override
	public int getFallingStartedAtY() { return this.fallingStartedAtY; }
	
	@Override
	public int getFmodVoiceIndex() { return this.fmodVoiceIndex; }
	
	@Override
	public @Nullable String getForceChangeState() { return this.forceChangeState; }
	
	@Override
	public @NonNull String requireForceChangeState() { 
		@Nullable String forceChangeStateTemp = this.forceChangeState;
		if (forceChangeStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "forceChangeState", this));
		}
		return forceChangeStateTemp;
	}
	
	@Override
	public boolean hasForceChangeState() { 
		return this.forceChangeState != null;
	}
	
	@Override
	public boolean isForceDeath() { return this.forceDeath; }
	
	@Override
	public boolean isForceTantrum() { return this.forceTantrum; }
	
	@Override
	public float getHappiness() { return this.happiness; }
	
	@Override
	public float getHunger() { return this.hunger; }
	
	@Override
	public boolean isInBreathable() { return this.inBreathable; }
	
	@Override
	public @NonNull StoredMassList getInputMasses() { return this.inputMasses; }
	
	/**
	 * The NullPointerException message embeds this snapshot's toString, which itself prints every
	 * attribute.
	 */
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
	public @Nullable RuntimeProperties getInternalRuntimeProperties() { return this.internalRuntimeProperties; }
	
	@Override
	public @NonNull RuntimeProperties requireInternalRuntimeProperties() { 
		@Nullable RuntimeProperties internalRuntimePropertiesTemp = this.internalRuntimeProperties;
		if (internalRuntimePropertiesTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "internalRuntimeProperties", this));
		}
		return internalRuntimePropertiesTemp;
	}
	
	@Override
	public boolean hasInternalRuntimeProperties() { 
		return this.internalRuntimeProperties != null;
	}
	
	@Override
	public boolean isInterrupted() { return this.interrupted; }
	
	@Override
	public boolean isInvestigatedCrashedShip() { return this.investigatedCrashedShip; }
	
	@Override
	public @Nullable RuntimeState getLaserState() { return this.laserState; }
	
	@Override
	public @NonNull RuntimeState requireLaserState() { 
		@Nullable RuntimeState laserStateTemp = this.laserState;
		if (laserStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "laserState", this));
		}
		return laserStateTemp;
	}
	
	@Override
	public boolean hasLaserState() { 
		return this.laserState != null;
	}
	
	@Override
	public int getLastConversationFinishedAt() { return this.lastConversationFinishedAt; }
	
	@Override
	public int getLastDiaryEntryWrittenAt() { return this.lastDiaryEntryWrittenAt; }
	
	@Override
	public int getLastLookedForBedAt() { return this.lastLookedForBedAt; }
	
	@Override
	public int getLastMoveCommandIssuedAt() { return this.lastMoveCommandIssuedAt; }
	
	@Override
	public @Nullable String getLatestTalkingText() { return this.latestTalkingText; }
	
	@Override
	public @NonNull String requireLatestTalkingText() { 
		@Nullable String latestTalkingTextTemp = this.latestTalkingText;
		if (latestTalkingTextTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "latestTalkingText", this));
		}
		return latestTalkingTextTemp;
	}
	
	@Override
	public boolean hasLatestTalkingText() { 
		return this.latestTalkingText != null;
	}
	
	@Override
	public @NonNull LogList getLogs() { return this.logs; }
	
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
	public double getMass() { return this.mass; }
	
	@Override
	public boolean isMirrored() { return this.mirrored; }
	
	@Override
	public @Nullable RuntimeState getMoodState() { return this.moodState; }
	
	@Override
	public @NonNull RuntimeState requireMoodState() { 
		@Nullable RuntimeState moodStateTemp = this.moodState;
		if (moodStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "moodState", this));
		}
		return moodStateTemp;
	}
	
	@Override
	public boolean hasMoodState() { 
		return this.moodState != null;
	}
	
	@Override
	public @Nullable RuntimeState getMouthState() { return this.mouthState; }
	
	@Override
	public @NonNull RuntimeState requireMouthState() { 
		@Nullable RuntimeState mouthStateTemp = this.mouthState;
		if (mouthStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "mouthState", this));
		}
		return mouthStateTemp;
	}
	
	@Override
	public boolean hasMouthState() { 
		return this.mouthState != null;
	}
	
	@Override
	public float getMovementTilesPerGameSecond() { return this.movementTilesPerGameSecond; }
	
	@Override
	public String getName() { return this.name; }
	
	@Override
	public @NonNull String requireName() { 
		String nameTemp = this.name;
		if (nameTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
		}
		return nameTemp;
	}
	
	public boolean hasName() { 
		return this.name != null;
	}
	
	@Override
	public boolean isNeedsToBeForgetful() { return this.needsToBeForgetful; }
	
	@Override
	public @Nullable PawnMovementStyle getNextMovementStyle() { return this.nextMovementStyle; }
	
	@Override
	public @NonNull PawnMovementStyle requireNextMovementStyle() { 
		@Nullable PawnMovementStyle nextMovementStyleTemp = this.nextMovementStyle;
		if (nextMovementStyleTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "nextMovementStyle", this));
		}
		return nextMovementStyleTemp;
	}
	
	@Override
	public boolean hasNextMovementStyle() { 
		return this.nextMovementStyle != null;
	}
	
	@Override
	public int getNextTantrumTestAt() { return this.nextTantrumTestAt; }
	
	@Override
	public @NonNull StoredMassList getOutputMasses() { return this.outputMasses; }
	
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
	public @NonNull PawnPresenceMap getPawnPresenceMap() { return this.pawnPresenceMap; }
	
	@Override
	public @NonNull PawnPresenceMap requirePawnPresenceMap() { 
		@NonNull PawnPresenceMap pawnPresenceMapTemp = this.pawnPresenceMap;
		if (pawnPresenceMapTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "pawnPresenceMap", this));
		}
		return pawnPresenceMapTemp;
	}
	
	public boolean hasPawnPresenceMap() { 
		return this.pawnPresenceMap != null;
	}
	
	@Override
	public boolean isPersonalErrandActive() { return this.personalErrandActive; }
	
	@Override
	public float getPersonalErrandCompletion() { return this.personalErrandCompletion; }
	
	@Override
	public boolean isPowerCharging() { return this.powerCharging; }
	
	@Override
	public double getPowerConsumable() { return this.powerConsumable; }
	
	@Override
	public double getPowerConsumedPercent() { return this.powerConsumedPercent; }
	
	@Override
	public double getPowerStorable() { return this.powerStorable; }
	
	@Override
	public double getPowerStored() { return this.powerStored; }
	
	@Override
	public double getPowerSuppliable() { return this.powerSuppliable; }
	
	@Override
	public double getPowerSuppliedPercent() { return this.powerSuppliedPercent; }
	
	@Override
	public @NonNull PawnPriorityCollection getPriorities() { return this.priorities; }
	
	@Override
	public @NonNull PawnPriorityCollection requirePriorities() { 
		@NonNull PawnPriorityCollection prioritiesTemp = this.priorities;
		if (prioritiesTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "priorities", this));
		}
		return prioritiesTemp;
	}
	
	public boolean hasPriorities() { 
		return this.priorities != null;
	}
	
	@Override
	public float getProgressDone() { return this.progressDone; }
	
	@Override
	public float getProgressLength() { return this.progressLength; }
	
	@Override
	public boolean isResurrected() { return this.resurrected; }
	
	@Override
	public @Nullable String getSkinBottomLabel() { return this.skinBottomLabel; }
	
	@Override
	public @NonNull String requireSkinBottomLabel() { 
		@Nullable String skinBottomLabelTemp = this.skinBottomLabel;
		if (skinBottomLabelTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinBottomLabel", this));
		}
		return skinBottomLabelTemp;
	}
	
	@Override
	public boolean hasSkinBottomLabel() { 
		return this.skinBottomLabel != null;
	}
	
	@Override
	public @Nullable String getSkinCarryingLabel() { return this.skinCarryingLabel; }
	
	@Override
	public @NonNull String requireSkinCarryingLabel() { 
		@Nullable String skinCarryingLabelTemp = this.skinCarryingLabel;
		if (skinCarryingLabelTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinCarryingLabel", this));
		}
		return skinCarryingLabelTemp;
	}
	
	@Override
	public boolean hasSkinCarryingLabel() { 
		return this.skinCarryingLabel != null;
	}
	
	@Override
	public @Nullable String getSkinHairLabel() { return this.skinHairLabel; }
	
	@Override
	public @NonNull String requireSkinHairLabel() { 
		@Nullable String skinHairLabelTemp = this.skinHairLabel;
		if (skinHairLabelTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinHairLabel", this));
		}
		return skinHairLabelTemp;
	}
	
	@Override
	public boolean hasSkinHairLabel() { 
		return this.skinHairLabel != null;
	}
	
	@Override
	public @Nullable String getSkinSkinLabel() { return this.skinSkinLabel; }
	
	@Override
	public @NonNull String requireSkinSkinLabel() { 
		@Nullable String skinSkinLabelTemp = this.skinSkinLabel;
		if (skinSkinLabelTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinSkinLabel", this));
		}
		return skinSkinLabelTemp;
	}
	
	@Override
	public boolean hasSkinSkinLabel() { 
		return this.skinSkinLabel != null;
	}
	
	@Override
	public @Nullable String getSkinTopLabel() { return this.skinTopLabel; }
	
	@Override
	public @NonNull String requireSkinTopLabel() { 
		@Nullable String skinTopLabelTemp = this.skinTopLabel;
		if (skinTopLabelTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "skinTopLabel", this));
		}
		return skinTopLabelTemp;
	}
	
	@Override
	public boolean hasSkinTopLabel() { 
		return this.skinTopLabel != null;
	}
	
	@Override
	public float getSocial() { return this.social; }
	
	@Override
	public float getStamina() { return this.stamina; }
	
	@Override
	public @Nullable RuntimeState getState() { return this.state; }
	
	/**
	 * assertValid calls this several times, so a pawn without a main state cannot pass validation;
	 * the NullPointerException it throws is not one that assertValid catches.
	 */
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
	public @Nullable PawnStateMachine getStateMachine() { return this.stateMachine; }
	
	/**
	 * Only demanded by assertValid when the state machine type has a config, so a pawn whose type
	 * has no config may legitimately make this throw.
	 */
	@Override
	public @NonNull PawnStateMachine requireStateMachine() { 
		@Nullable PawnStateMachine stateMachineTemp = this.stateMachine;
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
	public boolean isTalkingStarter() { return this.talkingStarter; }
	
	@Override
	public int getTalkingUntil() { return this.talkingUntil; }
	
	@Override
	public int getTantrumUntil() { return this.tantrumUntil; }
	
	@Override
	public @Nullable RuntimeState getThoughtState() { return this.thoughtState; }
	
	@Override
	public @NonNull RuntimeState requireThoughtState() { 
		@Nullable RuntimeState thoughtStateTemp = this.thoughtState;
		if (thoughtStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "thoughtState", this));
		}
		return thoughtStateTemp;
	}
	
	@Override
	public boolean hasThoughtState() { 
		return this.thoughtState != null;
	}
	
	@Override
	public double getTotalTemperature() { return this.totalTemperature; }
	
	/**
	 * True whenever the id differs from NULL_ID. It does not say whether a pawn with that id
	 * exists; the WithinIteratorBounds variant and assertValid look at that.
	 */
	@Override
	public boolean hasTalkingPartner() {
		return this.talkingPartnerId != NULL_ID;
	}
	
	@Override
	public boolean hasTalkingPartnerWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
		return this.hasTalkingPartner() && iterator.hasIdWithinBounds(this.getTalkingPartnerId());
	}
	
	@Override
	public long getTalkingPartnerId() {
		return this.talkingPartnerId;
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable PawnRead getTalkingPartner(@NonNull PawnsReadIterator iterator) {
		// Returns null for an unset reference. Otherwise it hands the id to requireById with the
		// label Pawn.talkingPartner, which appears in that lookup's messages.
		if (!this.hasTalkingPartner()) return null;
		return iterator.requireById("Pawn.talkingPartner", this.getTalkingPartnerId());
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable PawnRead getTalkingPartner() {
		// Builds a new pawn iterator from this snapshot's world on every call. Callers making many
		// lookups can pass one iterator to the other overload instead.
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.getTalkingPartner(newIterator);
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull PawnRead requireTalkingPartner(@NonNull PawnsReadIterator iterator) {
		// Unlike getTalkingPartner, an unset reference throws IndexOutOfBoundsException here
		// rather than returning null. assertValid catches exactly that exception type around this
		// call.
		if (!this.hasTalkingPartner()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such talkingPartner assigned to %s", this));
		return iterator.requireById("Pawn.talkingPartner", this.getTalkingPartnerId());
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull PawnRead requireTalkingPartner() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.requireTalkingPartner(newIterator);
	}

	@Override
	public boolean hasCarryingDeadPawn() {
		// Same NULL_ID test as hasTalkingPartner, applied to the carried pawn reference.
		return this.carryingDeadPawnId != NULL_ID;
	}
	
	@Override
	public boolean hasCarryingDeadPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
		return this.hasCarryingDeadPawn() && iterator.hasIdWithinBounds(this.getCarryingDeadPawnId());
	}
	
	@Override
	public long getCarryingDeadPawnId() {
		return this.carryingDeadPawnId;
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable PawnRead getCarryingDeadPawn(@NonNull PawnsReadIterator iterator) {
		// Resolves through requireById under the label Pawn.carryingDeadPawn once the id is known
		// to be set.
		if (!this.hasCarryingDeadPawn()) return null;
		return iterator.requireById("Pawn.carryingDeadPawn", this.getCarryingDeadPawnId());
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable PawnRead getCarryingDeadPawn() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.getCarryingDeadPawn(newIterator);
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull PawnRead requireCarryingDeadPawn(@NonNull PawnsReadIterator iterator) {
		// Throws IndexOutOfBoundsException when nothing is carried, matching the talking-partner
		// pattern.
		if (!this.hasCarryingDeadPawn()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such carryingDeadPawn assigned to %s", this));
		return iterator.requireById("Pawn.carryingDeadPawn", this.getCarryingDeadPawnId());
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull PawnRead requireCarryingDeadPawn() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.requireCarryingDeadPawn(newIterator);
	}

	@Override
	public boolean hasStoredInsideBuilding() {
		// Building reference test. It uses the same NULL_ID sentinel as the pawn references,
		// although it points into the building collection.
		return this.storedInsideBuildingId != NULL_ID;
	}
	
	@Override
	public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsReadIterator iterator) {
		return this.hasStoredInsideBuilding() && iterator.hasIdWithinBounds(this.getStoredInsideBuildingId());
	}
	
	@Override
	public long getStoredInsideBuildingId() {
		return this.storedInsideBuildingId;
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable BuildingRead getStoredInsideBuilding(@NonNull BuildingsReadIterator iterator) {
		if (!this.hasStoredInsideBuilding()) return null;
		// Resolved against a building iterator, so the id must belong to a building, not a pawn.
		return iterator.requireById("Pawn.storedInsideBuilding", this.getStoredInsideBuildingId());
	}
	
	/** Returns null if there is none */
	@Override
	public @Nullable BuildingRead getStoredInsideBuilding() {
		// Takes the building iterator from this snapshot's world on each call.
		BuildingsReadIterator newIterator = this.getWorld().getBuildings();
		return this.getStoredInsideBuilding(newIterator);
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull BuildingRead requireStoredInsideBuilding(@NonNull BuildingsReadIterator iterator) {
		// Throws IndexOutOfBoundsException for an unset building reference; the set case goes to
		// requireById with the label Pawn.storedInsideBuilding.
		if (!this.hasStoredInsideBuilding()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such storedInsideBuilding assigned to %s", this));
		return iterator.requireById("Pawn.storedInsideBuilding", this.getStoredInsideBuildingId());
	}
	
	/** Throws IndexOutOfBoundsException if there is none */
	@Override
	public @NonNull BuildingRead requireStoredInsideBuilding() {
		BuildingsReadIterator newIterator = this.getWorld().getBuildings();
		return this.requireStoredInsideBuilding(newIterator);
	}
	
	/** Reverse reference from {@link PawnConversationRead#getSourcePawnId()}. */
	@Override
	public boolean hasAnyConversationsFrom() {
		// Constructs a new PawnConversationsReadIterator over the world, while
		// getAllConversationsFrom() uses world.getPawnConversations(). Both feed their iterator to
		// the overload that takes one.
		PawnConversationsReadIterator temp = new PawnConversationsReadIterator(this.getWorld());
		return hasAnyConversationsFromWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link PawnConversationRead#getSourcePawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyConversationsFromWithinIteratorBounds(PawnConversationsReadIterator iterator) {
		// Linear scan that stops at the first conversation whose source id equals this pawn's id.
		// An empty iterator yields false.
		for (PawnConversationRead item : iterator) {
			if (item.getSourcePawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link PawnConversationRead#getSourcePawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsFrom(PawnConversationsReadIterator iterator) {
		// Hands iterator.filter a predicate comparing each conversation's source pawn id with this
		// snapshot's id; the matching is left to FilteredIterableResults.
		return iterator.filter(new Predicate<PawnConversationRead>() {

			@Override
			public boolean test(@NonNull PawnConversationRead item) {
				return item.getSourcePawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link PawnConversationRead#getSourcePawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsFrom() {
		PawnConversationsReadIterator temp = this.getWorld().getPawnConversations();
		return getAllConversationsFrom(temp);
	}
	
	/** Reverse reference from {@link PawnConversationRead#getTargetPawnId()}. */
	@Override
	public boolean hasAnyConversationsTo() {
		// Same structure as hasAnyConversationsFrom, but matches on the target pawn id.
		PawnConversationsReadIterator temp = new PawnConversationsReadIterator(this.getWorld());
		return hasAnyConversationsToWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link PawnConversationRead#getTargetPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyConversationsToWithinIteratorBounds(PawnConversationsReadIterator iterator) {
		// Stops at the first conversation targeting this pawn. A conversation whose source and
		// target are both this pawn counts for both directions.
		for (PawnConversationRead item : iterator) {
			if (item.getTargetPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link PawnConversationRead#getTargetPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsTo(PawnConversationsReadIterator iterator) {
		// Filters on the target id. Combined with getAllConversationsFrom, this covers
		// conversations in either direction.
		return iterator.filter(new Predicate<PawnConversationRead>() {

			@Override
			public boolean test(@NonNull PawnConversationRead item) {
				return item.getTargetPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link PawnConversationRead#getTargetPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsTo() {
		PawnConversationsReadIterator temp = this.getWorld().getPawnConversations();
		return getAllConversationsTo(temp);
	}
	
	/** Reverse reference from {@link DiaryEntryRead#getPawnId()}. */
	@Override
	public boolean hasAnyDiaryEntries() {
		// Builds a diary entry iterator over the world and checks whether any entry belongs to
		// this pawn.
		DiaryEntrysReadIterator temp = new DiaryEntrysReadIterator(this.getWorld());
		return hasAnyDiaryEntriesWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link DiaryEntryRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyDiaryEntriesWithinIteratorBounds(DiaryEntrysReadIterator iterator) {
		// Stops at the first entry whose pawn id matches; false when the iterator is empty or no
		// entry matches.
		for (DiaryEntryRead item : iterator) {
			if (item.getPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link DiaryEntryRead#getPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull DiaryEntryRead> getAllDiaryEntries(DiaryEntrysReadIterator iterator) {
		// hasWrittenDiaryEntryAbout iterates the no-argument form of this filter.
		return iterator.filter(new Predicate<DiaryEntryRead>() {

			@Override
			public boolean test(@NonNull DiaryEntryRead item) {
				return item.getPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link DiaryEntryRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull DiaryEntryRead> getAllDiaryEntries() {
		DiaryEntrysReadIterator temp = this.getWorld().getDiaryEntries();
		return getAllDiaryEntries(temp);
	}
	
	/** Reverse reference from {@link RelationshipRead#getFromPawnId()}. */
	@Override
	public boolean hasAnyRelationshipsFrom() {
		// Looks at outgoing relationships only; incoming ones are covered by
		// hasAnyRelationshipsTo.
		RelationshipsReadIterator temp = new RelationshipsReadIterator(this.getWorld());
		return hasAnyRelationshipsFromWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link RelationshipRead#getFromPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsFromWithinIteratorBounds(RelationshipsReadIterator iterator) {
		// Returns true on the first relationship starting at this pawn, whatever its target.
		for (RelationshipRead item : iterator) {
			if (item.getFromPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link RelationshipRead#getFromPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsFrom(RelationshipsReadIterator iterator) {
		// assertValid iterates the no-argument form of this to prove that no two outgoing
		// relationships share a target.
		return iterator.filter(new Predicate<RelationshipRead>() {

			@Override
			public boolean test(@NonNull RelationshipRead item) {
				return item.getFromPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link RelationshipRead#getFromPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsFrom() {
		RelationshipsReadIterator temp = this.getWorld().getRelationships();
		return getAllRelationshipsFrom(temp);
	}
	
	/** Reverse reference from {@link RelationshipRead#getToPawnId()}. */
	@Override
	public boolean hasAnyRelationshipsTo() {
		// Checks incoming relationships: those whose to-pawn id is this pawn.
		RelationshipsReadIterator temp = new RelationshipsReadIterator(this.getWorld());
		return hasAnyRelationshipsToWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link RelationshipRead#getToPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsToWithinIteratorBounds(RelationshipsReadIterator iterator) {
		// Scans until a relationship pointing at this pawn is found.
		for (RelationshipRead item : iterator) {
			if (item.getToPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link RelationshipRead#getToPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsTo(RelationshipsReadIterator iterator) {
		return iterator.filter(new Predicate<RelationshipRead>() {

			@Override
			public boolean test(@NonNull RelationshipRead item) {
				return item.getToPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link RelationshipRead#getToPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsTo() {
		RelationshipsReadIterator temp = this.getWorld().getRelationships();
		return getAllRelationshipsTo(temp);
	}
	
	/** Reverse reference from {@link PawnTraitRead#getPawnId()}. */
	@Override
	public boolean hasAnyPawnTraits() {
		// Builds a trait iterator over the world and looks for any trait record owned by this
		// pawn.
		PawnTraitsReadIterator temp = new PawnTraitsReadIterator(this.getWorld());
		return hasAnyPawnTraitsWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link PawnTraitRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyPawnTraitsWithinIteratorBounds(PawnTraitsReadIterator iterator) {
		// Stops at the first trait record with a matching pawn id.
		for (PawnTraitRead item : iterator) {
			if (item.getPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link PawnTraitRead#getPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull PawnTraitRead> getAllPawnTraits(PawnTraitsReadIterator iterator) {
		// hasTrait and hasTraitWithId iterate the no-argument form of this, and assertValid passes
		// its result to assertNoMutuallyExclusivePawnTraits.
		return iterator.filter(new Predicate<PawnTraitRead>() {

			@Override
			public boolean test(@NonNull PawnTraitRead item) {
				return item.getPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link PawnTraitRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull PawnTraitRead> getAllPawnTraits() {
		PawnTraitsReadIterator temp = this.getWorld().getPawnTraits();
		return getAllPawnTraits(temp);
	}
	
	/** Reverse reference from {@link PossibleDiaryEntryRead#getPawnId()}. */
	@Override
	public boolean hasAnyPossibleDiaryEntries() {
		// Checks for candidate diary entries tied to this pawn, which are kept separately from
		// written diary entries.
		PossibleDiaryEntrysReadIterator temp = new PossibleDiaryEntrysReadIterator(this.getWorld());
		return hasAnyPossibleDiaryEntriesWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link PossibleDiaryEntryRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(PossibleDiaryEntrysReadIterator iterator) {
		// Stops at the first candidate diary entry owned by this pawn.
		for (PossibleDiaryEntryRead item : iterator) {
			if (item.getPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link PossibleDiaryEntryRead#getPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllPossibleDiaryEntries(PossibleDiaryEntrysReadIterator iterator) {
		return iterator.filter(new Predicate<PossibleDiaryEntryRead>() {

			@Override
			public boolean test(@NonNull PossibleDiaryEntryRead item) {
				return item.getPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link PossibleDiaryEntryRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllPossibleDiaryEntries() {
		PossibleDiaryEntrysReadIterator temp = this.getWorld().getPossibleDiaryEntries();
		return getAllPossibleDiaryEntries(temp);
	}
	
	/** Reverse reference from {@link PawnGoalRead#getPawnId()}. */
	@Override
	public boolean hasAnyActiveGoals() {
		// Checks goals by pawn id. assertValid uses the filtered form to forbid goals in states
		// that do not permit them.
		PawnGoalsReadIterator temp = new PawnGoalsReadIterator(this.getWorld());
		return hasAnyActiveGoalsWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link PawnGoalRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyActiveGoalsWithinIteratorBounds(PawnGoalsReadIterator iterator) {
		// Returns true on the first goal owned by this pawn.
		for (PawnGoalRead item : iterator) {
			if (item.getPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link PawnGoalRead#getPawnId()}. */
	@NonNullByDefault
	@Override
	public FilteredIterableResults<@NonNull PawnGoalRead> getAllActiveGoals(PawnGoalsReadIterator iterator) {
		// assertValid passes this result to assertIsEmpty when the state forbids active goals and
		// the pawn is not interrupted.
		return iterator.filter(new Predicate<PawnGoalRead>() {

			@Override
			public boolean test(@NonNull PawnGoalRead item) {
				return item.getPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link PawnGoalRead#getPawnId()}. */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull PawnGoalRead> getAllActiveGoals() {
		PawnGoalsReadIterator temp = this.getWorld().getPawnGoals();
		return getAllActiveGoals(temp);
	}
	
	/** Reverse reference from {@link BuildingRead#getAssignedPawnId()}. */
	@Override
	public boolean hasAnyAssignedBuildings() {
		// Matches buildings by assigned pawn id, the reverse of the storedInsideBuilding
		// reference.
		BuildingsReadIterator temp = new BuildingsReadIterator(this.getWorld());
		return hasAnyAssignedBuildingsWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link BuildingRead#getAssignedPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyAssignedBuildingsWithinIteratorBounds(BuildingsReadIterator iterator) {
		// Stops at the first building assigned to this pawn.
		for (BuildingRead item : iterator) {
			if (item.getAssignedPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link BuildingRead#getAssignedPawnId()}. */
	@NonNullByDefault
	@Override
	public BuildingsReadIterator getAllAssignedBuildings(BuildingsReadIterator iterator) {
		// Unlike the conversation, relationship and trait lookups, this returns a
		// BuildingsReadIterator built by filterIntoNewIterator, so the result can be passed to any
		// method taking one.
		return iterator.filterIntoNewIterator(new Predicate<BuildingRead>() {

			@Override
			public boolean test(@NonNull BuildingRead item) {
				return item.getAssignedPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link BuildingRead#getAssignedPawnId()}. */
	@Override
	@NonNullByDefault
	public BuildingsReadIterator getAllAssignedBuildings() {
		BuildingsReadIterator temp = this.getWorld().getBuildings();
		return getAllAssignedBuildings(temp);
	}
	
	/** Reverse reference from {@link TileErrandRead#getCurrentPawnId()}. */
	@Override
	public boolean hasAnyCurrentTileGoals() {
		// Tile errands are matched by their current pawn id. assertValid requires a dead pawn to
		// have none.
		TileErrandsReadIterator temp = new TileErrandsReadIterator(this.getWorld());
		return hasAnyCurrentTileGoalsWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link TileErrandRead#getCurrentPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyCurrentTileGoalsWithinIteratorBounds(TileErrandsReadIterator iterator) {
		// Stops at the first tile errand currently worked by this pawn.
		for (TileErrandRead item : iterator) {
			if (item.getCurrentPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link TileErrandRead#getCurrentPawnId()}. */
	@NonNullByDefault
	@Override
	public TileErrandsReadIterator getAllCurrentTileGoals(TileErrandsReadIterator iterator) {
		// Returns a filtered TileErrandsReadIterator. assertValid checks it for emptiness when the
		// pawn is dead.
		return iterator.filterIntoNewIterator(new Predicate<TileErrandRead>() {

			@Override
			public boolean test(@NonNull TileErrandRead item) {
				return item.getCurrentPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link TileErrandRead#getCurrentPawnId()}. */
	@Override
	@NonNullByDefault
	public TileErrandsReadIterator getAllCurrentTileGoals() {
		TileErrandsReadIterator temp = this.getWorld().getTileErrands();
		return getAllCurrentTileGoals(temp);
	}
	
	/** Reverse reference from {@link SupplyErrandRead#getCurrentPawnId()}. */
	@Override
	public boolean hasAnyCurrentSupplyGoals() {
		// Supply errands are matched by current pawn id, like tile errands, but no validation rule
		// restricts them for dead pawns.
		SupplyErrandsReadIterator temp = new SupplyErrandsReadIterator(this.getWorld());
		return hasAnyCurrentSupplyGoalsWithinIteratorBounds(temp);
	}
	
	/** Reverse reference from {@link SupplyErrandRead#getCurrentPawnId()}. */
	@Override
	@NonNullByDefault
	public boolean hasAnyCurrentSupplyGoalsWithinIteratorBounds(SupplyErrandsReadIterator iterator) {
		// Stops at the first supply errand whose current pawn is this one.
		for (SupplyErrandRead item : iterator) {
			if (item.getCurrentPawnId() == this.getId()) return true;
		}
		return false;
	}
	
	/** Reverse reference from {@link SupplyErrandRead#getCurrentPawnId()}. */
	@NonNullByDefault
	@Override
	public SupplyErrandsReadIterator getAllCurrentSupplyGoals(SupplyErrandsReadIterator iterator) {
		// Returns a new SupplyErrandsReadIterator holding only errands currently assigned to this
		// pawn.
		return iterator.filterIntoNewIterator(new Predicate<SupplyErrandRead>() {

			@Override
			public boolean test(@NonNull SupplyErrandRead item) {
				return item.getCurrentPawnId() == PawnReadImpl.this.getId();
			}
			
		});
	}
	
	/** Reverse reference from {@link SupplyErrandRead#getCurrentPawnId()}. */
	@Override
	@NonNullByDefault
	public SupplyErrandsReadIterator getAllCurrentSupplyGoals() {
		SupplyErrandsReadIterator temp = this.getWorld().getSupplyErrands();
		return getAllCurrentSupplyGoals(temp);
	}
	
	@Override
	public boolean hasAnyRelationshipTo(@NonNull RelationshipsReadIterator iterator, @NonNull PawnRead to) {
		// Both ends must match: the relationship must start at this pawn and end at the given
		// pawn. For example, with relationships 5→7 and 7→5, pawn 5 asking about pawn 7 matches
		// only the first.
		for (RelationshipRead item : iterator) {
			if (item.getFromPawnId() == this.getId() && item.getToPawnId() == to.getId() ) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean hasAnyRelationshipTo(@NonNull PawnRead to) {
		RelationshipsReadIterator temp = this.getWorld().getRelationships();
		// Takes the relationship iterator from this snapshot's world, not from the world of the
		// pawn passed in.
		return this.hasAnyRelationshipTo(temp, to);
	}
	
	@Override
	public @Nullable RelationshipRead getRelationshipTo(@NonNull RelationshipsReadIterator iterator, @NonNull PawnRead to) {
		// Returns the first match in iteration order. assertValid's uniqueness check is what makes
		// that match the only one.
		for (RelationshipRead item : iterator) {
			if (item.getFromPawnId() == this.getId() && item.getToPawnId() == to.getId() ) {
				return item;
			}
		}
		return null;
	}
	
	@Override
	public @Nullable RelationshipRead getRelationshipTo(@NonNull PawnRead to) {
		RelationshipsReadIterator temp = this.getWorld().getRelationships();
		return this.getRelationshipTo(temp, to);
	}
	
	@Override
	public @NonNull RelationshipRead requireRelationshipTo(@NonNull RelationshipsReadIterator iterator, @NonNull PawnRead to) {
		// Delegates to getRelationshipTo and passes its possibly null result to
		// NullUtils.requireNonNull, naming this pawn in the message.
		return NullUtils.requireNonNull("no relationshipTo to PawnRead from %s", this.getRelationshipTo(iterator, to), this);
	}
	
	@Override
	public @NonNull RelationshipRead requireRelationshipTo(@NonNull PawnRead to) {
		RelationshipsReadIterator temp = this.getWorld().getRelationships();
		return this.requireRelationshipTo(temp, to);
	}
	
	@Override
	public boolean isFacingWest() {
		// Facing comes straight from mirrored; there is no separate stored direction.
		return this.isMirrored();
	}
	
	@Override
	public boolean isFacingEast() {
		// Defined as the negation of isFacingWest, so exactly one of the two facing methods is
		// true.
		return !this.isFacingWest();
	}
	
	@Override
	public @NonNull Rotation getRotation() {
		// Pawns report a constant rotation; every snapshot returns Rotation.NO_ROTATION.
		return Rotation.NO_ROTATION;
	}
	
	@Override
	public @NonNull Rotation requireRotation() {
		@NonNull Rotation result = this.getRotation();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "rotation", this));
		return result;
	}
	
	@Override
	public @Nullable StateMachineConfig<@NonNull PawnExecState> getStateMachineConfig() {
		// Read from the pawn type on each call. A null pawnType therefore throws
		// NullPointerException here even though the return type is nullable; null comes back only
		// when the type's config is null.
		return this.requirePawnType().getStateMachineConfig();
	}
	
	@Override
	public @NonNull StateMachineConfig<@NonNull PawnExecState> requireStateMachineConfig() {
		@Nullable StateMachineConfig<@NonNull PawnExecState> result = this.getStateMachineConfig();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
		return result;
	}
	
	@Override
	public SpineRenderedType getSpineAnimationType() {
		// The pawn type itself serves as the spine animation type, as it also does for the state
		// machine type, runtime type and stored-mass definition type.
		return this.requirePawnType();
	}
	
	@Override
	public @NonNull SpineRenderedType requireSpineAnimationType() {
		SpineRenderedType result = this.getSpineAnimationType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
		return result;
	}
	
	@Override
	public StateWithSound getState0() {
		// The numbered state getters go through the matching require accessor, so an absent track
		// throws NullPointerException rather than returning null.
		return this.requireState();
	}
	
	@Override
	public @NonNull StateWithSound requireState0() {
		StateWithSound result = this.getState0();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
		return result;
	}
	
	@Override
	public StateWithSound getAdditionalState0(@NonNull String key) {
		// Maps a string key to an extra track: thought gives thoughtState and laser gives
		// laserState, each through its require accessor. The switch is case-sensitive, so Thought
		// or any other key throws IllegalArgumentException.
		switch (key) {
		case "thought": return this.requireThoughtState();
		case "laser": return this.requireLaserState();
		default: throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key %s", key));
		}
	}
	
	@Override
	public @NonNull StateWithSound requireAdditionalState0(@NonNull String key) {
		StateWithSound result = this.getAdditionalState0(key);
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "additionalState0", this));
		return result;
	}
	
	@Override
	public StateWithSound getAdditionalState1(@NonNull String key) {
		// Only the key thought is known here, and it yields emoteState. The key laser and every
		// other key throw IllegalArgumentException.
		switch (key) {
		case "thought": return this.requireEmoteState();
		default: throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key %s", key));
		}
	}
	
	@Override
	public @NonNull StateWithSound requireAdditionalState1(@NonNull String key) {
		StateWithSound result = this.getAdditionalState1(key);
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "additionalState1", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultMoodState() {
		// Looks the default up by label through getRuntimeState. The result is null when that
		// lookup finds nothing, and the require form turns that null into a NullPointerException.
		return this.getRuntimeState("MOOD_IDLE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultMoodState() {
		@Nullable RuntimeState result = this.getDefaultMoodState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultMoodState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultEyesState() {
		// Same label lookup as the mood default, using the eyes label. No value is cached, so each
		// call repeats the lookup.
		return this.getRuntimeState("EYES_BLINKING");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultEyesState() {
		@Nullable RuntimeState result = this.getDefaultEyesState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultEyesState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultBreathingState() {
		// Label lookup for the breathing track's default; null when no state carries that label.
		return this.getRuntimeState("BREATHING_IDLE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultBreathingState() {
		@Nullable RuntimeState result = this.getDefaultBreathingState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultBreathingState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultAimingState() {
		// Label lookup for the aiming track's default.
		return this.getRuntimeState("AIMING_NONE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultAimingState() {
		@Nullable RuntimeState result = this.getDefaultAimingState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultAimingState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultMouthState() {
		// Label lookup for the mouth track's default.
		return this.getRuntimeState("MOUTH_IDLE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultMouthState() {
		@Nullable RuntimeState result = this.getDefaultMouthState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultMouthState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultArmsState() {
		// Label lookup for the arms track's default.
		return this.getRuntimeState("ARMS_IDLE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultArmsState() {
		@Nullable RuntimeState result = this.getDefaultArmsState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultArmsState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultThoughtState() {
		// Label lookup for the thought track's default.
		return this.getRuntimeState("THOUGHT_NONE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultThoughtState() {
		@Nullable RuntimeState result = this.getDefaultThoughtState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultThoughtState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultEmoteState() {
		// Label lookup for the emote track's default.
		return this.getRuntimeState("EMOTE_NONE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultEmoteState() {
		@Nullable RuntimeState result = this.getDefaultEmoteState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultEmoteState", this));
		return result;
	}
	
	@Override
	public @Nullable RuntimeState getDefaultLaserState() {
		// Label lookup for the laser track's default.
		return this.getRuntimeState("LASER_NONE");
	}
	
	@Override
	public @NonNull RuntimeState requireDefaultLaserState() {
		@Nullable RuntimeState result = this.getDefaultLaserState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultLaserState", this));
		return result;
	}
	
	@Override
	public @NonNull StateMachineType getStateMachineType() {
		// Returns the pawn type itself. assertValid asks it whether a state machine config exists
		// before demanding a state machine.
		return this.requirePawnType();
	}
	
	@Override
	public @NonNull StateMachineType requireStateMachineType() {
		@NonNull StateMachineType result = this.getStateMachineType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
		return result;
	}
	
	@Override
	public RuntimeTagType getRuntimeType() {
		// The pawn type also serves as the runtime type. assertValid queries it for maximum
		// storable power, for whether it is powered, and for connectivity.
		return this.requirePawnType();
	}
	
	@Override
	public @NonNull RuntimeTagType requireRuntimeType() {
		RuntimeTagType result = this.getRuntimeType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimeType", this));
		return result;
	}
	
	@Override
	public @NonNull BuildingLayer getConnectionLayer() {
		// Pawns have no connection layer. This method and requireConnectionLayer both throw
		// UnsupportedOperationException on every call.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public @NonNull BuildingLayer requireConnectionLayer() {
		@NonNull BuildingLayer result = this.getConnectionLayer();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "connectionLayer", this));
		return result;
	}
	
	@Override
	public @NonNull Element getPrimaryElement() {
		// Both the pawn type and its primary element must be present, since each step uses a
		// require accessor.
		return this.requirePawnType().requirePrimaryElement();
	}
	
	@Override
	public @NonNull Element requirePrimaryElement() {
		@NonNull Element result = this.getPrimaryElement();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "primaryElement", this));
		return result;
	}
	
	@Override
	public boolean hasTrait(@NonNull Trait trait) {
		// Scans every trait record whose pawn id matches this pawn, using a fresh iterator from
		// the world, and stops at the first trait equal to the argument.
		for (BasePawnTraitDocs pawnTrait : this.getAllPawnTraits()) {
	        if (pawnTrait.requireTrait().equals(trait)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public boolean hasTraitWithId(@NonNull String traitId) {
		for (BasePawnTraitDocs pawnTrait : this.getAllPawnTraits()) {
	        // Same scan, but compares the trait's id string with equals, so the match is exact and
	        // case-sensitive.
	        if (pawnTrait.requireTrait().getId().equals(traitId)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topic) {
		// Scans this pawn's written diary entries and compares each topic with equals; false when
		// the pawn has none.
		for (BaseDiaryEntryDocs entry : this.getAllDiaryEntries()) {
	        if (entry.requireTopic().equals(topic)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
		// The pawn type provides the stored mass definitions. assertValid asks it whether input or
		// output definitions exist before checking the mass lists.
		return this.requirePawnType();
	}
	
	@Override
	public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
		@NonNull HasStoredMassDefinitions result = this.getStoredMassDefinitionType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "storedMassDefinitionType", this));
		return result;
	}
	
	@Override
	public ImmutableRuntimeProperties getRuntimePropertiesReadOnly() {
		// Wraps the stored properties in a new ImmutableRuntimeProperties on every call, and
		// throws NullPointerException when internalRuntimeProperties is null.
		return new ImmutableRuntimeProperties(this.requireInternalRuntimeProperties());
	}
	
	@Override
	public @NonNull ImmutableRuntimeProperties requireRuntimePropertiesReadOnly() {
		ImmutableRuntimeProperties result = this.getRuntimePropertiesReadOnly();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimePropertiesReadOnly", this));
		return result;
	}
	
	@Override
	public StateWithSound getState1() {
		// State index 1 is the mood track. Indexes 1 to 6 map to mood, eyes, breathing, aiming,
		// mouth and arms, and index 0 is the main state.
		return this.requireMoodState();
	}
	
	@Override
	public @NonNull StateWithSound requireState1() {
		StateWithSound result = this.getState1();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
		return result;
	}
	
	@Override
	public StateWithSound getState2() {
		return this.requireEyesState();
	}
	
	@Override
	public @NonNull StateWithSound requireState2() {
		StateWithSound result = this.getState2();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state2", this));
		return result;
	}
	
	@Override
	public StateWithSound getState3() {
		return this.requireBreathingState();
	}
	
	@Override
	public @NonNull StateWithSound requireState3() {
		StateWithSound result = this.getState3();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state3", this));
		return result;
	}
	
	@Override
	public StateWithSound getState4() {
		return this.requireAimingState();
	}
	
	@Override
	public @NonNull StateWithSound requireState4() {
		StateWithSound result = this.getState4();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state4", this));
		return result;
	}
	
	@Override
	public StateWithSound getState5() {
		return this.requireMouthState();
	}
	
	@Override
	public @NonNull StateWithSound requireState5() {
		StateWithSound result = this.getState5();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state5", this));
		return result;
	}
	
	@Override
	public StateWithSound getState6() {
		return this.requireArmsState();
	}
	
	@Override
	public @NonNull StateWithSound requireState6() {
		StateWithSound result = this.getState6();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state6", this));
		return result;
	}
	
	/**
	 * Validates this pawn against the given world; any {@link IllegalStateException} is rethrown as a {@link WorldValidationException}.
	 */
	@Override
	public void assertValid(@NonNull WorldSnapshot write) {
		// Only IllegalStateException is caught and wrapped. A NullPointerException from a require
		// accessor, such as requireState on a snapshot with no state, leaves this method
		// unwrapped.
		try {
			
			// Inherited checks run first, so a failure there stops every pawn-specific rule below.
			this.assertValidForWorld(write);
			
			// Reference validation:
			this.requirePawnType().assertValid(write);
			// Optional types are validated only when present. The pawn type is required, so a
			// missing one throws from requirePawnType.
			if (this.hasPersonalityType()) this.requirePersonalityType().assertValid(write);
			if (this.hasTantrumType()) this.requireTantrumType().assertValid(write);
			
			
			// Default values:
						
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getArtefactsUncovered(), "artefactsUncovered value cannot be the reserved SET_AT_INIT value");
			
				// Nested collections validate themselves against the same world; the buffs must be
				// non-null to reach this call.
				this.requireBuffs().assertValid(write);
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getCreatedAt(), "createdAt value cannot be the reserved SET_AT_INIT value");
			
				// Floats and doubles get two checks: finiteness, then inequality with the type's
				// MIN_VALUE. Float.MIN_VALUE is the smallest positive float, so exactly that value
				// is rejected while 0.0 and other values pass.
				SharedModelAssertions.assertNotNaN(this, this.getCurrentProgressSpeedMultiplier(), "currentProgressSpeedMultiplier should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getCurrentProgressSpeedMultiplier(), "currentProgressSpeedMultiplier value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getDeadAt(), "deadAt value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getFallingStartedAtY(), "fallingStartedAtY value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getFmodVoiceIndex(), "fmodVoiceIndex value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getHappiness(), "happiness should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getHappiness(), "happiness value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getHunger(), "hunger should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getHunger(), "hunger value cannot be the reserved SET_AT_INIT value");
			
					// Input masses are validated as a list here, before the domain rules compare
					// them with definitions and consumption rates.
					this.requireInputMasses().assertValid(write);
				
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getLastConversationFinishedAt(), "lastConversationFinishedAt value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getLastDiaryEntryWrittenAt(), "lastDiaryEntryWrittenAt value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getLastLookedForBedAt(), "lastLookedForBedAt value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getLastMoveCommandIssuedAt(), "lastMoveCommandIssuedAt value cannot be the reserved SET_AT_INIT value");
			
					this.requireLogs().assertValid(write);
				
			
				// Double.MIN_VALUE is likewise the smallest positive double, so only that exact
				// value trips the marker check.
				SharedModelAssertions.assertNotNaN(this, this.getMass(), "mass should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getMass(), "mass value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getNextTantrumTestAt(), "nextTantrumTestAt value cannot be the reserved SET_AT_INIT value");
			
					this.requireOutputMasses().assertValid(write);
				
			
					this.requirePawnPresenceMap().assertValid(write);
				
			
				SharedModelAssertions.assertNotNaN(this, this.getPersonalErrandCompletion(), "personalErrandCompletion should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getPersonalErrandCompletion(), "personalErrandCompletion value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerConsumable(), "powerConsumable should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerConsumable(), "powerConsumable value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerConsumedPercent(), "powerConsumedPercent should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerConsumedPercent(), "powerConsumedPercent value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerStorable(), "powerStorable should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerStorable(), "powerStorable value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerStored(), "powerStored should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerStored(), "powerStored value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerSuppliable(), "powerSuppliable should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerSuppliable(), "powerSuppliable value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getPowerSuppliedPercent(), "powerSuppliedPercent should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerSuppliedPercent(), "powerSuppliedPercent value cannot be the reserved SET_AT_INIT value");
			
					this.requirePriorities().assertValid(write);
				
			
				SharedModelAssertions.assertNotNaN(this, this.getProgressDone(), "progressDone should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getProgressLength(), "progressLength should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getSocial(), "social should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getSocial(), "social value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getStamina(), "stamina should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getStamina(), "stamina value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getTalkingUntil(), "talkingUntil value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getTantrumUntil(), "tantrumUntil value cannot be the reserved SET_AT_INIT value");
			
				SharedModelAssertions.assertNotNaN(this, this.getTotalTemperature(), "totalTemperature should not be NaN or Infinity");
				SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getTotalTemperature(), "totalTemperature value cannot be the reserved SET_AT_INIT value");
			
			
			// Domain-specific validation:
				if (this.requireState().isDeadState()) SharedModelAssertions.assertIsTrue(this, this.isDead(), "dead: DEAD pawns should be dead");
				// Together with the previous rule, this makes dead equal
				// requireState().isDeadState(). A dead state with dead false fails the first
				// check; a living state with dead true fails this one.
				if (!this.requireState().isDeadState()) SharedModelAssertions.assertIsFalse(this, this.isDead(), "dead: not DEAD pawns should not be dead");
				// The int tick is compared with 0.0 after widening, so deadAt 0 passes and -1
				// fails for a dead pawn.
				if (this.isDead()) SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getDeadAt(), 0.0, "deadAt: DEAD pawns must have a death date");
				// Runs for every pawn, whether or not the type has input mass definitions, and
				// compares each absorbable input rate with the pawn's consumption rate in the
				// world.
				assertAllAbsorbableInputRatesAreGreaterThanConsumptionRate(this, this.getInputMasses(), write, "inputMasses: must be at least a few times greater than the consumption rate");
				// Bounds are inclusive on both sides. The four needs (happiness, stamina, hunger,
				// social) all share the 0.0 to 1.0 range.
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getHappiness(), 0.0, "happiness: \"greaterThanOrEqualTo Pawn.HAPPINESS_MINIMUM\"");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getHappiness(), 1.0, "happiness: \"lessThanOrEqualTo Pawn.HAPPINESS_MAXIMUM\"");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getStamina(), 0.0, "stamina: \"greaterThanOrEqualTo Pawn.STAMINA_MINIMUM\"");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getStamina(), 1.0, "stamina: \"lessThanOrEqualTo Pawn.STAMINA_MAXIMUM\"");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getHunger(), 0.0, "hunger: \"greaterThanOrEqualTo Pawn.HUNGER_MINIMUM\"");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getHunger(), 1.0, "hunger: \"lessThanOrEqualTo Pawn.HUNGER_MAXIMUM\"");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getSocial(), 0.0, "social: \"greaterThanOrEqualTo Pawn.SOCIAL_MINIMUM\"");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getSocial(), 1.0, "social: \"lessThanOrEqualTo Pawn.SOCIAL_MAXIMUM\"");
				// The main state's label must not begin with any prefix reserved for the extra
				// tracks, so an extra-track state stored in the main slot fails here.
				SharedModelAssertions.assertNotStartsWithAnyOf(this, this.requireState().getLabel(), Pawn.getAllStateLabelPrefixesUsedForAdditionalTracks(), "requireState().getLabel(): belongs to the wrong track");
				// The goal scan runs only when the state forbids active goals and the pawn is not
				// interrupted; an interrupted pawn may keep goals in such a state.
				if (!this.requireState().isCanHaveActiveGoal() && !this.isInterrupted()) SharedModelAssertions.assertIsEmpty(this, this.getAllActiveGoals(), "getAllActiveGoals(): cannot have an active goal in a state that does not permit active goals");
				// Only tile errands are checked for dead pawns; supply errands are not scanned
				// here.
				if (this.isDead()) SharedModelAssertions.assertIsEmpty(this, this.getAllCurrentTileGoals(), "getAllCurrentTileGoals(): dead pawns cannot have any assigned tile goals");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPersonalErrandCompletion(), 0.0, "personalErrandCompletion: \"greaterThanOrEqualTo 0\"");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getPersonalErrandCompletion(), 1.0, "personalErrandCompletion: \"lessThanOrEqualTo 1\"");
				// Passes every trait record owned by this pawn to a helper that rejects two
				// mutually exclusive traits.
				assertNoMutuallyExclusivePawnTraits(this, this.getAllPawnTraits(), write, "allPawnTraits: cannot have two mutually exclusive traits");
				// Each present skin label is checked for a double space; absent labels are
				// skipped.
				if (this.hasSkinSkinLabel()) SharedModelAssertions.assertNotContains(this, this.requireSkinSkinLabel(), "  ", "requireSkinSkinLabel(): {\"if\" => \"hasSkinSkinLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
				if (this.hasSkinTopLabel()) SharedModelAssertions.assertNotContains(this, this.requireSkinTopLabel(), "  ", "requireSkinTopLabel(): {\"if\" => \"hasSkinTopLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
				if (this.hasSkinBottomLabel()) SharedModelAssertions.assertNotContains(this, this.requireSkinBottomLabel(), "  ", "requireSkinBottomLabel(): {\"if\" => \"hasSkinBottomLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
				if (this.hasSkinHairLabel()) SharedModelAssertions.assertNotContains(this, this.requireSkinHairLabel(), "  ", "requireSkinHairLabel(): {\"if\" => \"hasSkinHairLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
				if (this.hasSkinCarryingLabel()) SharedModelAssertions.assertNotContains(this, this.requireSkinCarryingLabel(), "  ", "requireSkinCarryingLabel(): {\"if\" => \"hasSkinCarryingLabel()\", \"then\" => \"notContains StringUtil.TWO_SPACES\"}");
				// Compares the carried id with the pawn's own id. An unset value of 0 passes as
				// long as the pawn's own id is not 0.
				SharedModelAssertions.assertNotEquals(this, this.getCarryingDeadPawnId(), this.getId(), "getCarryingDeadPawnId(): pawns cannot carry themselves");
				// Strictly positive, so a mass of exactly 0.0 fails here before the near-zero rule
				// is reached.
				SharedModelAssertions.assertGreaterThan(this, this.getMass(), 0.0, "mass: \"greaterThan 0\"");
				// Reached only for positive masses; one that isBasicallyZero accepts then fails,
				// because it cannot also equal 0.0.
				if (MoreMathUtils.isBasicallyZero(this.getMass())) SharedModelAssertions.assertEquals(this, this.getMass(), 0.0, "mass: basically zero mass must be exactly zero");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
				// A temperature that isBasicallyZero accepts must be exactly 0.0, so a tiny
				// positive remainder fails while 0.0 itself passes.
				if (MoreMathUtils.isBasicallyZero(this.getTotalTemperature())) SharedModelAssertions.assertEquals(this, this.getTotalTemperature(), 0.0, "totalTemperature: basically zero total temperature must be exactly zero");
				// Makes the deprecated properties field mandatory for a valid snapshot despite its
				// nullable declaration.
				SharedModelAssertions.assertNotNull(this, this.getInternalRuntimeProperties(), "internalRuntimeProperties: \"notNull\"");
				// Uses the pawn type, as state machine type, to decide whether a missing state
				// machine is an error.
				if (this.requireStateMachineType().hasStateMachineConfig()) SharedModelAssertions.assertNotNull(this, this.getStateMachine(), "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
				// Definition checks for the mass lists run only when the stored mass definition
				// type declares definitions of that kind.
				if (this.requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) assertInputMassesAreValidAgainstDefinitions(this, this.getInputMasses(), write, "inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
				if (this.requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()) assertOutputMassesAreValidAgainstDefinitions(this, this.getOutputMasses(), write, "outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
				// Either a zero storage capacity or an unpowered type forces powerStored to
				// exactly 0.0; the two rules are checked independently.
				if (this.requireRuntimeType().getMaximumPowerStorable() == 0.0) SharedModelAssertions.assertEquals(this, this.getPowerStored(), 0.0, "powerStored: objects that can't store power should not have power stored");
				if (!this.requireRuntimeType().isPowered()) SharedModelAssertions.assertEquals(this, this.getPowerStored(), 0.0, "powerStored: non-powered objects cannot store power");
				// Both percentages are fractions bounded to 0.0 through 1.0 inclusive.
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerConsumedPercent(), 0.0, "powerConsumedPercent: must be >= 0.0");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getPowerConsumedPercent(), 1.0, "powerConsumedPercent: must be <= 1.0");
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerSuppliedPercent(), 0.0, "powerSuppliedPercent: must be >= 0.0");
				SharedModelAssertions.assertLessThanOrEqualTo(this, this.getPowerSuppliedPercent(), 1.0, "powerSuppliedPercent: must be <= 1.0");
				// Each direction is tested separately against the same isConnective answer.
				if (!this.requireRuntimeType().isConnective()) SharedModelAssertions.assertIsFalse(this, this.isConnectedNorth(), "connectedNorth: non-connective objects cannot be connective north");
				if (!this.requireRuntimeType().isConnective()) SharedModelAssertions.assertIsFalse(this, this.isConnectedSouth(), "connectedSouth: non-connective objects cannot be connective south");
				if (!this.requireRuntimeType().isConnective()) SharedModelAssertions.assertIsFalse(this, this.isConnectedWest(), "connectedWest: non-connective objects cannot be connective west");
				if (!this.requireRuntimeType().isConnective()) SharedModelAssertions.assertIsFalse(this, this.isConnectedEast(), "connectedEast: non-connective objects cannot be connective east");
				// Only a set destination is bounds-checked against the world passed in.
				if (this.getDestination() != null) SharedModelAssertions.assertValidWorldPoint(this, this.getDestination(), write, "destination: progressable destination is out-of-bounds");
				// Without a destination both progress fields must equal -1234.0f exactly, compared
				// as floats; any other value, including 0.0, fails.
				if (!this.hasDestination()) SharedModelAssertions.assertEquals(this, this.getProgressDone(), -1234.0f, "progressDone: a progressable without a destination must not have a progress done");
				if (!this.hasDestination()) SharedModelAssertions.assertEquals(this, this.getProgressLength(), -1234.0f, "progressLength: a progressable without a destination must not have a progress length");
	            
			// Single-references to other snapshots:
				{
						{ PawnType pawnType = this.getPawnType(); if (pawnType != null) pawnType.assertValid(write); }
					
						{ @Nullable PersonalityType personalityType = this.getPersonalityType(); if (personalityType != null) personalityType.assertValid(write); }
					
						{ @Nullable PawnTantrumType tantrumType = this.getTantrumType(); if (tantrumType != null) tantrumType.assertValid(write); }
					
				}
				
				{
						{ PawnBuffCollection buffs = this.getBuffs(); if (buffs != null) buffs.assertValid(write); }
					
				}
				
				{ @NonNull StoredMassList inputMasses = this.getInputMasses(); if (inputMasses != null) inputMasses.assertValid(write); }
					
				{ @NonNull LogList logs = this.getLogs(); if (logs != null) logs.assertValid(write); }
					
				{ @NonNull StoredMassList outputMasses = this.getOutputMasses(); if (outputMasses != null) outputMasses.assertValid(write); }
					
				{ @NonNull PawnPresenceMap pawnPresenceMap = this.getPawnPresenceMap(); if (pawnPresenceMap != null) pawnPresenceMap.assertValid(write); }
					
				{ @NonNull PawnPriorityCollection priorities = this.getPriorities(); if (priorities != null) priorities.assertValid(write); }
					
					{
						// The literal 0 here equals NULL_ID, so only set references are resolved.
						if (this.talkingPartnerId != 0) {
							try {
								// The no-argument lookup is used, so the partner is searched in
								// this pawn's own world snapshot rather than in the write
								// argument.
								SharedModelAssertions.assertNotNull(this, this.requireTalkingPartner(), "talkingPartner reference must exist");
							} catch (IndexOutOfBoundsException e) {
								// Turns the lookup failure into IllegalStateException carrying the
								// model name, attribute and dangling id; the outer catch then
								// wraps it as WorldValidationException.
								throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Pawn", "talkingPartner", this.talkingPartnerId, this), e);
							}
						}
					}
				
					{
						if (this.carryingDeadPawnId != 0) {
							try {
								// Checks that the carried pawn exists in this pawn's own world.
								SharedModelAssertions.assertNotNull(this, this.requireCarryingDeadPawn(), "carryingDeadPawn reference must exist");
							} catch (IndexOutOfBoundsException e) {
								throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Pawn", "carryingDeadPawn", this.carryingDeadPawnId, this), e);
							}
						}
					}
				
					{
						if (this.storedInsideBuildingId != 0) {
							try {
								// Resolves the building through this pawn's own world and its
								// building collection.
								SharedModelAssertions.assertNotNull(this, this.requireStoredInsideBuilding(), "storedInsideBuilding reference must exist");
							} catch (IndexOutOfBoundsException e) {
								throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Pawn", "storedInsideBuilding", this.storedInsideBuildingId, this), e);
							}
						}
					}
				
				{ // at most one relationship from this pawn to any other pawn
					// Collects target ids in a HashSet; seeing a target id a second time means two
					// relationships from this pawn to the same pawn. For example, targets 7, 9, 7
					// fail on the third item, while 7 and 9 pass.
					@NonNull Iterable<@NonNull RelationshipRead> iterator = this.getAllRelationshipsFrom();
					Set<Long> found = new HashSet<>();
					for (RelationshipRead to : iterator) {
						Long toId = to.getToPawnId();
						if (found.contains(toId)) throw new IllegalStateException(SafeStringFormatter.stringFormat("found more than one %s from %s=%s to %s", "relationshipTo", "Pawn", "fromPawnId", to));
						found.add(toId);
					}
				}
					
				
			// Reached only when every rule above passed; nothing is returned or recorded on
			// success.
			return;
		} catch (IllegalStateException e) {
			// The cause is kept as the wrapped exception, so the rule's message stays available to
			// callers.
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Sort by ID attribute
	 */
	@Override
	public int compareTo(PawnReadImpl o) {
		// Orders by id alone using Long.compare, which cannot overflow the way subtracting two
		// longs can, and agrees with equals, which also compares ids.
		return Long.compare(this.getId(), o.getId());
	}

	@Override
	public String toString() {
		// Prints every stored attribute plus position. Each require accessor embeds this string in
		// its NullPointerException message, so those messages can be long.
		StringBuffer buf = new StringBuffer();
		buf.append("Pawn[id=").append(this.getId());
		// x and y come from the superclass, not from fields of this class.
		buf.append(",x=").append(this.getX()).append(",y=").append(this.getY());
			buf.append(",pawnType=").append(this.getPawnType()); 
			buf.append(",personalityType=").append(this.getPersonalityType()); 
			buf.append(",tantrumType=").append(this.getTantrumType()); 
			buf.append(",personalErrandAction=").append(this.getPersonalErrandAction()); 
			buf.append(",activePawnStep=").append(this.getActivePawnStep()); 
			buf.append(",aimingState=").append(this.getAimingState()); 
			buf.append(",armsState=").append(this.getArmsState()); 
			buf.append(",artefactsUncovered=").append(this.getArtefactsUncovered()); 
			buf.append(",breathingState=").append(this.getBreathingState()); 
			buf.append(",buffs=").append(this.getBuffs()); 
			buf.append(",connectedEast=").append(this.isConnectedEast()); 
			buf.append(",connectedNorth=").append(this.isConnectedNorth()); 
			buf.append(",connectedSouth=").append(this.isConnectedSouth()); 
			buf.append(",connectedWest=").append(this.isConnectedWest()); 
			buf.append(",couldNotEmitLastTick=").append(this.isCouldNotEmitLastTick()); 
			buf.append(",createdAt=").append(this.getCreatedAt()); 
			buf.append(",currentProgressSpeedMultiplier=").append(this.getCurrentProgressSpeedMultiplier()); 
			buf.append(",currentlyTalking=").append(this.isCurrentlyTalking()); 
			buf.append(",dead=").append(this.isDead()); 
			buf.append(",deadAt=").append(this.getDeadAt()); 
			buf.append(",destination=").append(this.getDestination()); 
			buf.append(",didConversionLastTick=").append(this.isDidConversionLastTick()); 
			buf.append(",died=").append(this.isDied()); 
			buf.append(",emoteState=").append(this.getEmoteState()); 
			buf.append(",eyesState=").append(this.getEyesState()); 
			buf.append(",fallingStartedAtY=").append(this.getFallingStartedAtY()); 
			buf.append(",fmodVoiceIndex=").append(this.getFmodVoiceIndex()); 
			buf.append(",forceChangeState=").append(this.getForceChangeState()); 
			buf.append(",forceDeath=").append(this.isForceDeath()); 
			buf.append(",forceTantrum=").append(this.isForceTantrum()); 
			buf.append(",happiness=").append(this.getHappiness()); 
			buf.append(",hunger=").append(this.getHunger()); 
			buf.append(",inBreathable=").append(this.isInBreathable()); 
			buf.append(",inputMasses=").append(this.getInputMasses()); 
			buf.append(",internalRuntimeProperties=").append(this.getInternalRuntimeProperties()); 
			buf.append(",interrupted=").append(this.isInterrupted()); 
			buf.append(",investigatedCrashedShip=").append(this.isInvestigatedCrashedShip()); 
			buf.append(",laserState=").append(this.getLaserState()); 
			buf.append(",lastConversationFinishedAt=").append(this.getLastConversationFinishedAt()); 
			buf.append(",lastDiaryEntryWrittenAt=").append(this.getLastDiaryEntryWrittenAt()); 
			buf.append(",lastLookedForBedAt=").append(this.getLastLookedForBedAt()); 
			buf.append(",lastMoveCommandIssuedAt=").append(this.getLastMoveCommandIssuedAt()); 
			buf.append(",latestTalkingText=").append(this.getLatestTalkingText()); 
			buf.append(",logs=").append(this.getLogs()); 
			buf.append(",mass=").append(this.getMass()); 
			buf.append(",mirrored=").append(this.isMirrored()); 
			buf.append(",moodState=").append(this.getMoodState()); 
			buf.append(",mouthState=").append(this.getMouthState()); 
			buf.append(",movementTilesPerGameSecond=").append(this.getMovementTilesPerGameSecond()); 
			buf.append(",name=").append(this.getName()); 
			buf.append(",needsToBeForgetful=").append(this.isNeedsToBeForgetful()); 
			buf.append(",nextMovementStyle=").append(this.getNextMovementStyle()); 
			buf.append(",nextTantrumTestAt=").append(this.getNextTantrumTestAt()); 
			buf.append(",outputMasses=").append(this.getOutputMasses()); 
			buf.append(",pawnPresenceMap=").append(this.getPawnPresenceMap()); 
			buf.append(",personalErrandActive=").append(this.isPersonalErrandActive()); 
			buf.append(",personalErrandCompletion=").append(this.getPersonalErrandCompletion()); 
			buf.append(",powerCharging=").append(this.isPowerCharging()); 
			buf.append(",powerConsumable=").append(this.getPowerConsumable()); 
			buf.append(",powerConsumedPercent=").append(this.getPowerConsumedPercent()); 
			buf.append(",powerStorable=").append(this.getPowerStorable()); 
			buf.append(",powerStored=").append(this.getPowerStored()); 
			buf.append(",powerSuppliable=").append(this.getPowerSuppliable()); 
			buf.append(",powerSuppliedPercent=").append(this.getPowerSuppliedPercent()); 
			buf.append(",priorities=").append(this.getPriorities()); 
			buf.append(",progressDone=").append(this.getProgressDone()); 
			buf.append(",progressLength=").append(this.getProgressLength()); 
			buf.append(",resurrected=").append(this.isResurrected()); 
			buf.append(",skinBottomLabel=").append(this.getSkinBottomLabel()); 
			buf.append(",skinCarryingLabel=").append(this.getSkinCarryingLabel()); 
			buf.append(",skinHairLabel=").append(this.getSkinHairLabel()); 
			buf.append(",skinSkinLabel=").append(this.getSkinSkinLabel()); 
			buf.append(",skinTopLabel=").append(this.getSkinTopLabel()); 
			buf.append(",social=").append(this.getSocial()); 
			buf.append(",stamina=").append(this.getStamina()); 
			buf.append(",state=").append(this.getState()); 
			buf.append(",stateMachine=").append(this.getStateMachine()); 
			buf.append(",talkingStarter=").append(this.isTalkingStarter()); 
			buf.append(",talkingUntil=").append(this.getTalkingUntil()); 
			buf.append(",tantrumUntil=").append(this.getTantrumUntil()); 
			buf.append(",thoughtState=").append(this.getThoughtState()); 
			buf.append(",totalTemperature=").append(this.getTotalTemperature()); 
			// Reference attributes print their stored id, which is 0 when unset; nothing is
			// resolved, so building the string never scans the world.
			buf.append(",talkingPartner=").append(this.getTalkingPartnerId()); 
			buf.append(",carryingDeadPawn=").append(this.getCarryingDeadPawnId()); 
			buf.append(",storedInsideBuilding=").append(this.getStoredInsideBuildingId()); 
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Carries the same names that hasNamedAttribute accepts, plus talkingPartnerId,
		// carryingDeadPawnId and storedInsideBuildingId.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", Long.valueOf(this.getId()));
		buf.putUnique("x", Integer.valueOf(this.getX()));
		buf.putUnique("y", Integer.valueOf(this.getY()));
		buf.putUnique("pawnType", this.getPawnType());
		buf.putUnique("personalityType", this.getPersonalityType());
		buf.putUnique("tantrumType", this.getTantrumType());
		buf.putUnique("personalErrandAction", this.getPersonalErrandAction());
		buf.putUnique("activePawnStep", this.getActivePawnStep());
		buf.putUnique("aimingState", this.getAimingState());
		buf.putUnique("armsState", this.getArmsState());
		buf.putUnique("artefactsUncovered", Integer.valueOf(this.getArtefactsUncovered()));
		buf.putUnique("breathingState", this.getBreathingState());
		buf.putUnique("buffs", this.getBuffs());
		buf.putUnique("connectedEast", Boolean.valueOf(this.isConnectedEast()));
		buf.putUnique("connectedNorth", Boolean.valueOf(this.isConnectedNorth()));
		buf.putUnique("connectedSouth", Boolean.valueOf(this.isConnectedSouth()));
		buf.putUnique("connectedWest", Boolean.valueOf(this.isConnectedWest()));
		buf.putUnique("couldNotEmitLastTick", Boolean.valueOf(this.isCouldNotEmitLastTick()));
		buf.putUnique("createdAt", Integer.valueOf(this.getCreatedAt()));
		buf.putUnique("currentProgressSpeedMultiplier", Float.valueOf(this.getCurrentProgressSpeedMultiplier()));
		buf.putUnique("currentlyTalking", Boolean.valueOf(this.isCurrentlyTalking()));
		buf.putUnique("dead", Boolean.valueOf(this.isDead()));
		buf.putUnique("deadAt", Integer.valueOf(this.getDeadAt()));
		buf.putUnique("destination", this.getDestination());
		buf.putUnique("didConversionLastTick", Boolean.valueOf(this.isDidConversionLastTick()));
		buf.putUnique("died", Boolean.valueOf(this.isDied()));
		buf.putUnique("emoteState", this.getEmoteState());
		buf.putUnique("eyesState", this.getEyesState());
		buf.putUnique("fallingStartedAtY", Integer.valueOf(this.getFallingStartedAtY()));
		buf.putUnique("fmodVoiceIndex", Integer.valueOf(this.getFmodVoiceIndex()));
		buf.putUnique("forceChangeState", this.getForceChangeState());
		buf.putUnique("forceDeath", Boolean.valueOf(this.isForceDeath()));
		buf.putUnique("forceTantrum", Boolean.valueOf(this.isForceTantrum()));
		buf.putUnique("happiness", Float.valueOf(this.getHappiness()));
		buf.putUnique("hunger", Float.valueOf(this.getHunger()));
		buf.putUnique("inBreathable", Boolean.valueOf(this.isInBreathable()));
		buf.putUnique("inputMasses", this.getInputMasses());
		buf.putUnique("internalRuntimeProperties", this.getInternalRuntimeProperties());
		buf.putUnique("interrupted", Boolean.valueOf(this.isInterrupted()));
		buf.putUnique("investigatedCrashedShip", Boolean.valueOf(this.isInvestigatedCrashedShip()));
		buf.putUnique("laserState", this.getLaserState());
		buf.putUnique("lastConversationFinishedAt", Integer.valueOf(this.getLastConversationFinishedAt()));
		buf.putUnique("lastDiaryEntryWrittenAt", Integer.valueOf(this.getLastDiaryEntryWrittenAt()));
		buf.putUnique("lastLookedForBedAt", Integer.valueOf(this.getLastLookedForBedAt()));
		buf.putUnique("lastMoveCommandIssuedAt", Integer.valueOf(this.getLastMoveCommandIssuedAt()));
		buf.putUnique("latestTalkingText", this.getLatestTalkingText());
		buf.putUnique("logs", this.getLogs());
		buf.putUnique("mass", Double.valueOf(this.getMass()));
		buf.putUnique("mirrored", Boolean.valueOf(this.isMirrored()));
		buf.putUnique("moodState", this.getMoodState());
		buf.putUnique("mouthState", this.getMouthState());
		buf.putUnique("movementTilesPerGameSecond", Float.valueOf(this.getMovementTilesPerGameSecond()));
		buf.putUnique("name", this.getName());
		buf.putUnique("needsToBeForgetful", Boolean.valueOf(this.isNeedsToBeForgetful()));
		buf.putUnique("nextMovementStyle", this.getNextMovementStyle());
		buf.putUnique("nextTantrumTestAt", Integer.valueOf(this.getNextTantrumTestAt()));
		buf.putUnique("outputMasses", this.getOutputMasses());
		buf.putUnique("pawnPresenceMap", this.getPawnPresenceMap());
		buf.putUnique("personalErrandActive", Boolean.valueOf(this.isPersonalErrandActive()));
		buf.putUnique("personalErrandCompletion", Float.valueOf(this.getPersonalErrandCompletion()));
		buf.putUnique("powerCharging", Boolean.valueOf(this.isPowerCharging()));
		buf.putUnique("powerConsumable", Double.valueOf(this.getPowerConsumable()));
		buf.putUnique("powerConsumedPercent", Double.valueOf(this.getPowerConsumedPercent()));
		buf.putUnique("powerStorable", Double.valueOf(this.getPowerStorable()));
		buf.putUnique("powerStored", Double.valueOf(this.getPowerStored()));
		buf.putUnique("powerSuppliable", Double.valueOf(this.getPowerSuppliable()));
		buf.putUnique("powerSuppliedPercent", Double.valueOf(this.getPowerSuppliedPercent()));
		buf.putUnique("priorities", this.getPriorities());
		buf.putUnique("progressDone", Float.valueOf(this.getProgressDone()));
		buf.putUnique("progressLength", Float.valueOf(this.getProgressLength()));
		buf.putUnique("resurrected", Boolean.valueOf(this.isResurrected()));
		buf.putUnique("skinBottomLabel", this.getSkinBottomLabel());
		buf.putUnique("skinCarryingLabel", this.getSkinCarryingLabel());
		buf.putUnique("skinHairLabel", this.getSkinHairLabel());
		buf.putUnique("skinSkinLabel", this.getSkinSkinLabel());
		buf.putUnique("skinTopLabel", this.getSkinTopLabel());
		buf.putUnique("social", Float.valueOf(this.getSocial()));
		buf.putUnique("stamina", Float.valueOf(this.getStamina()));
		buf.putUnique("state", this.getState());
		buf.putUnique("stateMachine", this.getStateMachine());
		buf.putUnique("talkingStarter", Boolean.valueOf(this.isTalkingStarter()));
		buf.putUnique("talkingUntil", Integer.valueOf(this.getTalkingUntil()));
		buf.putUnique("tantrumUntil", Integer.valueOf(this.getTantrumUntil()));
		buf.putUnique("thoughtState", this.getThoughtState());
		buf.putUnique("totalTemperature", Double.valueOf(this.getTotalTemperature()));
		// alive comes from isAlive rather than a field of this class; it is the one derived entry
		// in the map.
		buf.putUnique("alive", Boolean.valueOf(this.isAlive()));
		// Reference ids are stored boxed as Long, with 0 standing for no reference.
		buf.putUnique("talkingPartnerId", Long.valueOf(this.getTalkingPartnerId()));
		buf.putUnique("carryingDeadPawnId", Long.valueOf(this.getCarryingDeadPawnId()));
		buf.putUnique("storedInsideBuildingId", Long.valueOf(this.getStoredInsideBuildingId()));
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Case-sensitive name test. The three reference-id keys from toNamedAttributesMap are not
		// among these names, so they answer false here.
		switch (attributeName) {
		case "id":
		case "x":
		case "y":
		case "pawnType":
		case "personalityType":
		case "tantrumType":
		case "personalErrandAction":
		case "activePawnStep":
		case "aimingState":
		case "armsState":
		case "artefactsUncovered":
		case "breathingState":
		case "buffs":
		case "connectedEast":
		case "connectedNorth":
		case "connectedSouth":
		case "connectedWest":
		case "couldNotEmitLastTick":
		case "createdAt":
		case "currentProgressSpeedMultiplier":
		case "currentlyTalking":
		case "dead":
		case "deadAt":
		case "destination":
		case "didConversionLastTick":
		case "died":
		case "emoteState":
		case "eyesState":
		case "fallingStartedAtY":
		case "fmodVoiceIndex":
		case "forceChangeState":
		case "forceDeath":
		case "forceTantrum":
		case "happiness":
		case "hunger":
		case "inBreathable":
		case "inputMasses":
		case "internalRuntimeProperties":
		case "interrupted":
		case "investigatedCrashedShip":
		case "laserState":
		case "lastConversationFinishedAt":
		case "lastDiaryEntryWrittenAt":
		case "lastLookedForBedAt":
		case "lastMoveCommandIssuedAt":
		case "latestTalkingText":
		case "logs":
		case "mass":
		case "mirrored":
		case "moodState":
		case "mouthState":
		case "movementTilesPerGameSecond":
		case "name":
		case "needsToBeForgetful":
		case "nextMovementStyle":
		case "nextTantrumTestAt":
		case "outputMasses":
		case "pawnPresenceMap":
		case "personalErrandActive":
		case "personalErrandCompletion":
		case "powerCharging":
		case "powerConsumable":
		case "powerConsumedPercent":
		case "powerStorable":
		case "powerStored":
		case "powerSuppliable":
		case "powerSuppliedPercent":
		case "priorities":
		case "progressDone":
		case "progressLength":
		case "resurrected":
		case "skinBottomLabel":
		case "skinCarryingLabel":
		case "skinHairLabel":
		case "skinSkinLabel":
		case "skinTopLabel":
		case "social":
		case "stamina":
		case "state":
		case "stateMachine":
		case "talkingStarter":
		case "talkingUntil":
		case "tantrumUntil":
		case "thoughtState":
		case "totalTemperature":
		case "alive":
			return true;
		default:
			return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Primitive values come back boxed through autoboxing. Unknown names throw
		// IllegalArgumentException, so a null result always means a known attribute whose value is
		// null.
		switch (attributeName) {
		case "id": return this.getId();
		case "x": return this.getX();
		case "y": return this.getY();
		case "pawnType": return this.getPawnType();
		case "personalityType": return this.getPersonalityType();
		case "tantrumType": return this.getTantrumType();
		case "personalErrandAction": return this.getPersonalErrandAction();
		case "activePawnStep": return this.getActivePawnStep();
		case "aimingState": return this.getAimingState();
		case "armsState": return this.getArmsState();
		case "artefactsUncovered": return this.getArtefactsUncovered();
		case "breathingState": return this.getBreathingState();
		case "buffs": return this.getBuffs();
		case "connectedEast": return this.isConnectedEast();
		case "connectedNorth": return this.isConnectedNorth();
		case "connectedSouth": return this.isConnectedSouth();
		case "connectedWest": return this.isConnectedWest();
		case "couldNotEmitLastTick": return this.isCouldNotEmitLastTick();
		case "createdAt": return this.getCreatedAt();
		case "currentProgressSpeedMultiplier": return this.getCurrentProgressSpeedMultiplier();
		case "currentlyTalking": return this.isCurrentlyTalking();
		case "dead": return this.isDead();
		case "deadAt": return this.getDeadAt();
		case "destination": return this.getDestination();
		case "didConversionLastTick": return this.isDidConversionLastTick();
		case "died": return this.isDied();
		case "emoteState": return this.getEmoteState();
		case "eyesState": return this.getEyesState();
		case "fallingStartedAtY": return this.getFallingStartedAtY();
		case "fmodVoiceIndex": return this.getFmodVoiceIndex();
		case "forceChangeState": return this.getForceChangeState();
		case "forceDeath": return this.isForceDeath();
		case "forceTantrum": return this.isForceTantrum();
		case "happiness": return this.getHappiness();
		case "hunger": return this.getHunger();
		case "inBreathable": return this.isInBreathable();
		case "inputMasses": return this.getInputMasses();
		case "internalRuntimeProperties": return this.getInternalRuntimeProperties();
		case "interrupted": return this.isInterrupted();
		case "investigatedCrashedShip": return this.isInvestigatedCrashedShip();
		case "laserState": return this.getLaserState();
		case "lastConversationFinishedAt": return this.getLastConversationFinishedAt();
		case "lastDiaryEntryWrittenAt": return this.getLastDiaryEntryWrittenAt();
		case "lastLookedForBedAt": return this.getLastLookedForBedAt();
		case "lastMoveCommandIssuedAt": return this.getLastMoveCommandIssuedAt();
		case "latestTalkingText": return this.getLatestTalkingText();
		case "logs": return this.getLogs();
		case "mass": return this.getMass();
		case "mirrored": return this.isMirrored();
		case "moodState": return this.getMoodState();
		case "mouthState": return this.getMouthState();
		case "movementTilesPerGameSecond": return this.getMovementTilesPerGameSecond();
		case "name": return this.getName();
		case "needsToBeForgetful": return this.isNeedsToBeForgetful();
		case "nextMovementStyle": return this.getNextMovementStyle();
		case "nextTantrumTestAt": return this.getNextTantrumTestAt();
		case "outputMasses": return this.getOutputMasses();
		case "pawnPresenceMap": return this.getPawnPresenceMap();
		case "personalErrandActive": return this.isPersonalErrandActive();
		case "personalErrandCompletion": return this.getPersonalErrandCompletion();
		case "powerCharging": return this.isPowerCharging();
		case "powerConsumable": return this.getPowerConsumable();
		case "powerConsumedPercent": return this.getPowerConsumedPercent();
		case "powerStorable": return this.getPowerStorable();
		case "powerStored": return this.getPowerStored();
		case "powerSuppliable": return this.getPowerSuppliable();
		case "powerSuppliedPercent": return this.getPowerSuppliedPercent();
		case "priorities": return this.getPriorities();
		case "progressDone": return this.getProgressDone();
		case "progressLength": return this.getProgressLength();
		case "resurrected": return this.isResurrected();
		case "skinBottomLabel": return this.getSkinBottomLabel();
		case "skinCarryingLabel": return this.getSkinCarryingLabel();
		case "skinHairLabel": return this.getSkinHairLabel();
		case "skinSkinLabel": return this.getSkinSkinLabel();
		case "skinTopLabel": return this.getSkinTopLabel();
		case "social": return this.getSocial();
		case "stamina": return this.getStamina();
		case "state": return this.getState();
		case "stateMachine": return this.getStateMachine();
		case "talkingStarter": return this.isTalkingStarter();
		case "talkingUntil": return this.getTalkingUntil();
		case "tantrumUntil": return this.getTantrumUntil();
		case "thoughtState": return this.getThoughtState();
		case "totalTemperature": return this.getTotalTemperature();
		case "alive": return this.isAlive();
		// The message names the model as Pawn through getModelName.
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Primitive attributes report the primitive class, such as float.class, even though
		// getNamedAttributeValue returns them boxed. The accepted names match that method.
		switch (attributeName) {
		case "id": return long.class;
		case "x": return int.class;
		case "y": return int.class;
		case "pawnType": return PawnType.class;
		case "personalityType": return PersonalityType.class;
		case "tantrumType": return PawnTantrumType.class;
		case "personalErrandAction": return WorldAction.class;
		case "activePawnStep": return PawnStep.class;
		case "aimingState": return RuntimeState.class;
		case "armsState": return RuntimeState.class;
		case "artefactsUncovered": return int.class;
		case "breathingState": return RuntimeState.class;
		case "buffs": return PawnBuffCollection.class;
		case "connectedEast": return boolean.class;
		case "connectedNorth": return boolean.class;
		case "connectedSouth": return boolean.class;
		case "connectedWest": return boolean.class;
		case "couldNotEmitLastTick": return boolean.class;
		case "createdAt": return int.class;
		case "currentProgressSpeedMultiplier": return float.class;
		case "currentlyTalking": return boolean.class;
		case "dead": return boolean.class;
		case "deadAt": return int.class;
		case "destination": return WorldPoint.class;
		case "didConversionLastTick": return boolean.class;
		case "died": return boolean.class;
		case "emoteState": return RuntimeState.class;
		case "eyesState": return RuntimeState.class;
		case "fallingStartedAtY": return int.class;
		case "fmodVoiceIndex": return int.class;
		case "forceChangeState": return String.class;
		case "forceDeath": return boolean.class;
		case "forceTantrum": return boolean.class;
		case "happiness": return float.class;
		case "hunger": return float.class;
		case "inBreathable": return boolean.class;
		case "inputMasses": return StoredMassList.class;
		case "internalRuntimeProperties": return RuntimeProperties.class;
		case "interrupted": return boolean.class;
		case "investigatedCrashedShip": return boolean.class;
		case "laserState": return RuntimeState.class;
		case "lastConversationFinishedAt": return int.class;
		case "lastDiaryEntryWrittenAt": return int.class;
		case "lastLookedForBedAt": return int.class;
		case "lastMoveCommandIssuedAt": return int.class;
		case "latestTalkingText": return String.class;
		case "logs": return LogList.class;
		case "mass": return double.class;
		case "mirrored": return boolean.class;
		case "moodState": return RuntimeState.class;
		case "mouthState": return RuntimeState.class;
		case "movementTilesPerGameSecond": return float.class;
		case "name": return String.class;
		case "needsToBeForgetful": return boolean.class;
		case "nextMovementStyle": return PawnMovementStyle.class;
		case "nextTantrumTestAt": return int.class;
		case "outputMasses": return StoredMassList.class;
		case "pawnPresenceMap": return PawnPresenceMap.class;
		case "personalErrandActive": return boolean.class;
		case "personalErrandCompletion": return float.class;
		case "powerCharging": return boolean.class;
		case "powerConsumable": return double.class;
		case "powerConsumedPercent": return double.class;
		case "powerStorable": return double.class;
		case "powerStored": return double.class;
		case "powerSuppliable": return double.class;
		case "powerSuppliedPercent": return double.class;
		case "priorities": return PawnPriorityCollection.class;
		case "progressDone": return float.class;
		case "progressLength": return float.class;
		case "resurrected": return boolean.class;
		case "skinBottomLabel": return String.class;
		case "skinCarryingLabel": return String.class;
		case "skinHairLabel": return String.class;
		case "skinSkinLabel": return String.class;
		case "skinTopLabel": return String.class;
		case "social": return float.class;
		case "stamina": return float.class;
		case "state": return RuntimeState.class;
		case "stateMachine": return PawnStateMachine.class;
		case "talkingStarter": return boolean.class;
		case "talkingUntil": return int.class;
		case "tantrumUntil": return int.class;
		case "thoughtState": return RuntimeState.class;
		case "totalTemperature": return double.class;
		case "alive": return boolean.class;
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		// Model name used in error messages, including those from getLoadedType and the
		// named-attribute lookups.
		return "Pawn";
	}
	
	@Override
	public @NonNull String getCollectionModelName() {
		// Lower-case collection name, kept apart from the singular model name.
		return "pawn";
	}

	private @NonNull WorldCellReadPermissions getModelObjectContainer() {
		return this.getCell();
	}
	/**
	 * Every no-argument reference lookup reaches other objects through the cell's world, so they
	 * all see the snapshot this pawn belongs to.
	 */
	public @NonNull WorldSnapshot getWorld() {
		return this.getCell().getWorld();
	}
	@Override
	public @Nullable PawnRead getFrom(@NonNull WorldSnapshot world) {
		// Finds the pawn with this id in another snapshot; the result may be a different instance
		// with different values, or null if that snapshot lacks it.
		return world.getPawns().getById(this.getId());
	}
	@Override
	public @NonNull PawnRead requireFrom(@NonNull WorldSnapshot world) {
		// Same lookup as getFrom, but through requireById instead of getById.
		return world.getPawns().requireById(this.getId());
	}
	@Override
	public @Nullable PawnWrite getFrom(@NonNull World world) {
		// Looks up the writer with the same id in a World, the writable counterpart of the
		// snapshot lookups above.
		return world.getPawns().getById(this.getId());
	}
	@Override
	public @NonNull PawnWrite requireFrom(@NonNull World world) {
		return world.getPawns().requireById(this.getId());
	}
	

	/**
	 * Writes this pawn as a JSON object; related objects are written by ID only.
	 * 
	 * The attribute order is fixed and the "id" attribute is always first.
	 */
	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		// Nullable attributes are skipped entirely when null rather than written as JSON null.
		// Reference ids are written last, after every stored attribute.
		writer.beginObject();
				writer.name("id").value(this.getId());
				writer.name("x").value(this.getX());
				writer.name("y").value(this.getY());
				{
					// The pawn type is written unconditionally after passing through
					// NullUtils.expectNonNull; it serializes itself.
					PawnType pawnType = NullUtils.expectNonNull(this.getPawnType());
					writer.name("pawnType"); pawnType.serializeToJson(writer);
				}
				// The null test comes first, so expectNonNull here only receives non-null values.
				if (this.getPersonalityType() != null) {
					final @Nullable PersonalityType personalityType = NullUtils.expectNonNull(this.getPersonalityType());
					writer.name("personalityType"); personalityType.serializeToJson(writer);
				}
				if (this.getTantrumType() != null) {
					final @Nullable PawnTantrumType tantrumType = NullUtils.expectNonNull(this.getTantrumType());
					writer.name("tantrumType"); tantrumType.serializeToJson(writer);
				}
				if (this.getPersonalErrandAction() != null) {
					final @Nullable WorldAction personalErrandAction = NullUtils.expectNonNull(this.getPersonalErrandAction());
					writer.name("personalErrandAction"); personalErrandAction.serializeToJson(writer);
				}
				if (this.getActivePawnStep() != null) {
					final @Nullable PawnStep activePawnStep = NullUtils.expectNonNull(this.getActivePawnStep());
					writer.name("activePawnStep"); activePawnStep.serializeToJson(writer);
				}
				if (this.getAimingState() != null) {
					final @Nullable RuntimeState aimingState = NullUtils.expectNonNull(this.getAimingState());
					// RuntimeState tracks are written through SpecialWorldSerializer with this
					// pawn and the attribute name, unlike type references, which serialize
					// themselves.
					writer.name("aimingState"); SpecialWorldSerializer.serializeToJson(this, aimingState, "aimingState", writer);
				}
				if (this.getArmsState() != null) {
					final @Nullable RuntimeState armsState = NullUtils.expectNonNull(this.getArmsState());
					writer.name("armsState"); SpecialWorldSerializer.serializeToJson(this, armsState, "armsState", writer);
				}
				{
					// NullUtils.expectNonNull is applied even to primitives, which boxes the value
					// for the call and unboxes it again.
					int artefactsUncovered = NullUtils.expectNonNull(this.getArtefactsUncovered());
					writer.name("artefactsUncovered"); writer.value(artefactsUncovered);
				}
				if (this.getBreathingState() != null) {
					final @Nullable RuntimeState breathingState = NullUtils.expectNonNull(this.getBreathingState());
					writer.name("breathingState"); SpecialWorldSerializer.serializeToJson(this, breathingState, "breathingState", writer);
				}
				{
					PawnBuffCollection buffs = NullUtils.expectNonNull(this.getBuffs());
					writer.name("buffs"); buffs.serializeToJson(writer);
				}
				{
					boolean connectedEast = NullUtils.expectNonNull(this.isConnectedEast());
					writer.name("connectedEast"); writer.value(connectedEast);
				}
				{
					boolean connectedNorth = NullUtils.expectNonNull(this.isConnectedNorth());
					writer.name("connectedNorth"); writer.value(connectedNorth);
				}
				{
					boolean connectedSouth = NullUtils.expectNonNull(this.isConnectedSouth());
					writer.name("connectedSouth"); writer.value(connectedSouth);
				}
				{
					boolean connectedWest = NullUtils.expectNonNull(this.isConnectedWest());
					writer.name("connectedWest"); writer.value(connectedWest);
				}
				{
					boolean couldNotEmitLastTick = NullUtils.expectNonNull(this.isCouldNotEmitLastTick());
					writer.name("couldNotEmitLastTick"); writer.value(couldNotEmitLastTick);
				}
				{
					int createdAt = NullUtils.expectNonNull(this.getCreatedAt());
					writer.name("createdAt"); writer.value(createdAt);
				}
				{
					float currentProgressSpeedMultiplier = NullUtils.expectNonNull(this.getCurrentProgressSpeedMultiplier());
					writer.name("currentProgressSpeedMultiplier"); writer.value(currentProgressSpeedMultiplier);
				}
				{
					boolean currentlyTalking = NullUtils.expectNonNull(this.isCurrentlyTalking());
					writer.name("currentlyTalking"); writer.value(currentlyTalking);
				}
				{
					boolean dead = NullUtils.expectNonNull(this.isDead());
					writer.name("dead"); writer.value(dead);
				}
				{
					int deadAt = NullUtils.expectNonNull(this.getDeadAt());
					writer.name("deadAt"); writer.value(deadAt);
				}
				if (this.getDestination() != null) {
					final @Nullable WorldPoint destination = NullUtils.expectNonNull(this.getDestination());
					writer.name("destination"); destination.serializeToJson(writer);
				}
				{
					boolean didConversionLastTick = NullUtils.expectNonNull(this.isDidConversionLastTick());
					writer.name("didConversionLastTick"); writer.value(didConversionLastTick);
				}
				{
					boolean died = NullUtils.expectNonNull(this.isDied());
					writer.name("died"); writer.value(died);
				}
				if (this.getEmoteState() != null) {
					final @Nullable RuntimeState emoteState = NullUtils.expectNonNull(this.getEmoteState());
					writer.name("emoteState"); SpecialWorldSerializer.serializeToJson(this, emoteState, "emoteState", writer);
				}
				if (this.getEyesState() != null) {
					final @Nullable RuntimeState eyesState = NullUtils.expectNonNull(this.getEyesState());
					writer.name("eyesState"); SpecialWorldSerializer.serializeToJson(this, eyesState, "eyesState", writer);
				}
				{
					int fallingStartedAtY = NullUtils.expectNonNull(this.getFallingStartedAtY());
					writer.name("fallingStartedAtY"); writer.value(fallingStartedAtY);
				}
				{
					int fmodVoiceIndex = NullUtils.expectNonNull(this.getFmodVoiceIndex());
					writer.name("fmodVoiceIndex"); writer.value(fmodVoiceIndex);
				}
				if (this.getForceChangeState() != null) {
					final @Nullable String forceChangeState = NullUtils.expectNonNull(this.getForceChangeState());
					writer.name("forceChangeState"); writer.value(forceChangeState);
				}
				{
					boolean forceDeath = NullUtils.expectNonNull(this.isForceDeath());
					writer.name("forceDeath"); writer.value(forceDeath);
				}
				{
					boolean forceTantrum = NullUtils.expectNonNull(this.isForceTantrum());
					writer.name("forceTantrum"); writer.value(forceTantrum);
				}
				{
					float happiness = NullUtils.expectNonNull(this.getHappiness());
					writer.name("happiness"); writer.value(happiness);
				}
				{
					float hunger = NullUtils.expectNonNull(this.getHunger());
					writer.name("hunger"); writer.value(hunger);
				}
				{
					boolean inBreathable = NullUtils.expectNonNull(this.isInBreathable());
					writer.name("inBreathable"); writer.value(inBreathable);
				}
				{
					@NonNull StoredMassList inputMasses = NullUtils.expectNonNull(this.getInputMasses());
					// Mass lists go through SpecialWorldSerializer like the state tracks, not
					// through their own serializer.
					writer.name("inputMasses"); SpecialWorldSerializer.serializeToJson(this, inputMasses, "inputMasses", writer);
				}
				if (this.getInternalRuntimeProperties() != null) {
					final @Nullable RuntimeProperties internalRuntimeProperties = NullUtils.expectNonNull(this.getInternalRuntimeProperties());
					// The deprecated properties are written only when present, although
					// assertValid treats their absence as invalid.
					writer.name("internalRuntimeProperties"); SpecialWorldSerializer.serializeToJson(this, internalRuntimeProperties, "internalRuntimeProperties", writer);
				}
				{
					boolean interrupted = NullUtils.expectNonNull(this.isInterrupted());
					writer.name("interrupted"); writer.value(interrupted);
				}
				{
					boolean investigatedCrashedShip = NullUtils.expectNonNull(this.isInvestigatedCrashedShip());
					writer.name("investigatedCrashedShip"); writer.value(investigatedCrashedShip);
				}
				if (this.getLaserState() != null) {
					final @Nullable RuntimeState laserState = NullUtils.expectNonNull(this.getLaserState());
					writer.name("laserState"); SpecialWorldSerializer.serializeToJson(this, laserState, "laserState", writer);
				}
				{
					int lastConversationFinishedAt = NullUtils.expectNonNull(this.getLastConversationFinishedAt());
					writer.name("lastConversationFinishedAt"); writer.value(lastConversationFinishedAt);
				}
				{
					int lastDiaryEntryWrittenAt = NullUtils.expectNonNull(this.getLastDiaryEntryWrittenAt());
					writer.name("lastDiaryEntryWrittenAt"); writer.value(lastDiaryEntryWrittenAt);
				}
				{
					int lastLookedForBedAt = NullUtils.expectNonNull(this.getLastLookedForBedAt());
					writer.name("lastLookedForBedAt"); writer.value(lastLookedForBedAt);
				}
				{
					int lastMoveCommandIssuedAt = NullUtils.expectNonNull(this.getLastMoveCommandIssuedAt());
					writer.name("lastMoveCommandIssuedAt"); writer.value(lastMoveCommandIssuedAt);
				}
				if (this.getLatestTalkingText() != null) {
					final @Nullable String latestTalkingText = NullUtils.expectNonNull(this.getLatestTalkingText());
					writer.name("latestTalkingText"); writer.value(latestTalkingText);
				}
				{
					@NonNull LogList logs = NullUtils.expectNonNull(this.getLogs());
					// Logs serialize themselves directly with the shared writer.
					writer.name("logs"); logs.serializeToJson(writer);
				}
				{
					double mass = NullUtils.expectNonNull(this.getMass());
					writer.name("mass"); writer.value(mass);
				}
				{
					boolean mirrored = NullUtils.expectNonNull(this.isMirrored());
					writer.name("mirrored"); writer.value(mirrored);
				}
				if (this.getMoodState() != null) {
					final @Nullable RuntimeState moodState = NullUtils.expectNonNull(this.getMoodState());
					writer.name("moodState"); SpecialWorldSerializer.serializeToJson(this, moodState, "moodState", writer);
				}
				if (this.getMouthState() != null) {
					final @Nullable RuntimeState mouthState = NullUtils.expectNonNull(this.getMouthState());
					writer.name("mouthState"); SpecialWorldSerializer.serializeToJson(this, mouthState, "mouthState", writer);
				}
				{
					float movementTilesPerGameSecond = NullUtils.expectNonNull(this.getMovementTilesPerGameSecond());
					writer.name("movementTilesPerGameSecond"); writer.value(movementTilesPerGameSecond);
				}
				{
					// The name is written unconditionally as a JSON string.
					String name = NullUtils.expectNonNull(this.getName());
					writer.name("name"); writer.value(name);
				}
				{
					boolean needsToBeForgetful = NullUtils.expectNonNull(this.isNeedsToBeForgetful());
					writer.name("needsToBeForgetful"); writer.value(needsToBeForgetful);
				}
				if (this.getNextMovementStyle() != null) {
					final @Nullable PawnMovementStyle nextMovementStyle = NullUtils.expectNonNull(this.getNextMovementStyle());
					writer.name("nextMovementStyle"); nextMovementStyle.serializeToJson(writer);
				}
				{
					int nextTantrumTestAt = NullUtils.expectNonNull(this.getNextTantrumTestAt());
					writer.name("nextTantrumTestAt"); writer.value(nextTantrumTestAt);
				}
				{
					@NonNull StoredMassList outputMasses = NullUtils.expectNonNull(this.getOutputMasses());
					writer.name("outputMasses"); SpecialWorldSerializer.serializeToJson(this, outputMasses, "outputMasses", writer);
				}
				{
					@NonNull PawnPresenceMap pawnPresenceMap = NullUtils.expectNonNull(this.getPawnPresenceMap());
					writer.name("pawnPresenceMap"); pawnPresenceMap.serializeToJson(writer);
				}
				{
					boolean personalErrandActive = NullUtils.expectNonNull(this.isPersonalErrandActive());
					writer.name("personalErrandActive"); writer.value(personalErrandActive);
				}
				{
					float personalErrandCompletion = NullUtils.expectNonNull(this.getPersonalErrandCompletion());
					writer.name("personalErrandCompletion"); writer.value(personalErrandCompletion);
				}
				{
					boolean powerCharging = NullUtils.expectNonNull(this.isPowerCharging());
					writer.name("powerCharging"); writer.value(powerCharging);
				}
				{
					double powerConsumable = NullUtils.expectNonNull(this.getPowerConsumable());
					writer.name("powerConsumable"); writer.value(powerConsumable);
				}
				{
					double powerConsumedPercent = NullUtils.expectNonNull(this.getPowerConsumedPercent());
					writer.name("powerConsumedPercent"); writer.value(powerConsumedPercent);
				}
				{
					double powerStorable = NullUtils.expectNonNull(this.getPowerStorable());
					writer.name("powerStorable"); writer.value(powerStorable);
				}
				{
					double powerStored = NullUtils.expectNonNull(this.getPowerStored());
					writer.name("powerStored"); writer.value(powerStored);
				}
				{
					double powerSuppliable = NullUtils.expectNonNull(this.getPowerSuppliable());
					writer.name("powerSuppliable"); writer.value(powerSuppliable);
				}
				{
					double powerSuppliedPercent = NullUtils.expectNonNull(this.getPowerSuppliedPercent());
					writer.name("powerSuppliedPercent"); writer.value(powerSuppliedPercent);
				}
				{
					@NonNull PawnPriorityCollection priorities = NullUtils.expectNonNull(this.getPriorities());
					writer.name("priorities"); priorities.serializeToJson(writer);
				}
				{
					float progressDone = NullUtils.expectNonNull(this.getProgressDone());
					writer.name("progressDone"); writer.value(progressDone);
				}
				{
					float progressLength = NullUtils.expectNonNull(this.getProgressLength());
					writer.name("progressLength"); writer.value(progressLength);
				}
				{
					boolean resurrected = NullUtils.expectNonNull(this.isResurrected());
					writer.name("resurrected"); writer.value(resurrected);
				}
				if (this.getSkinBottomLabel() != null) {
					final @Nullable String skinBottomLabel = NullUtils.expectNonNull(this.getSkinBottomLabel());
					writer.name("skinBottomLabel"); writer.value(skinBottomLabel);
				}
				if (this.getSkinCarryingLabel() != null) {
					final @Nullable String skinCarryingLabel = NullUtils.expectNonNull(this.getSkinCarryingLabel());
					writer.name("skinCarryingLabel"); writer.value(skinCarryingLabel);
				}
				if (this.getSkinHairLabel() != null) {
					final @Nullable String skinHairLabel = NullUtils.expectNonNull(this.getSkinHairLabel());
					writer.name("skinHairLabel"); writer.value(skinHairLabel);
				}
				if (this.getSkinSkinLabel() != null) {
					final @Nullable String skinSkinLabel = NullUtils.expectNonNull(this.getSkinSkinLabel());
					writer.name("skinSkinLabel"); writer.value(skinSkinLabel);
				}
				if (this.getSkinTopLabel() != null) {
					final @Nullable String skinTopLabel = NullUtils.expectNonNull(this.getSkinTopLabel());
					writer.name("skinTopLabel"); writer.value(skinTopLabel);
				}
				{
					float social = NullUtils.expectNonNull(this.getSocial());
					writer.name("social"); writer.value(social);
				}
				{
					float stamina = NullUtils.expectNonNull(this.getStamina());
					writer.name("stamina"); writer.value(stamina);
				}
				if (this.getState() != null) {
					final @Nullable RuntimeState state = NullUtils.expectNonNull(this.getState());
					writer.name("state"); SpecialWorldSerializer.serializeToJson(this, state, "state", writer);
				}
				if (this.getStateMachine() != null) {
					final @Nullable PawnStateMachine stateMachine = NullUtils.expectNonNull(this.getStateMachine());
					// The state machine is handed to SpecialWorldSerializer only when one exists.
					writer.name("stateMachine"); SpecialWorldSerializer.serializeToJson(this, stateMachine, "stateMachine", writer);
				}
				{
					boolean talkingStarter = NullUtils.expectNonNull(this.isTalkingStarter());
					writer.name("talkingStarter"); writer.value(talkingStarter);
				}
				{
					int talkingUntil = NullUtils.expectNonNull(this.getTalkingUntil());
					writer.name("talkingUntil"); writer.value(talkingUntil);
				}
				{
					int tantrumUntil = NullUtils.expectNonNull(this.getTantrumUntil());
					writer.name("tantrumUntil"); writer.value(tantrumUntil);
				}
				if (this.getThoughtState() != null) {
					final @Nullable RuntimeState thoughtState = NullUtils.expectNonNull(this.getThoughtState());
					writer.name("thoughtState"); SpecialWorldSerializer.serializeToJson(this, thoughtState, "thoughtState", writer);
				}
				{
					double totalTemperature = NullUtils.expectNonNull(this.getTotalTemperature());
					writer.name("totalTemperature"); writer.value(totalTemperature);
				}
					// Reference ids are written unconditionally, with 0 standing for an unset
					// reference.
					writer.name("talkingPartnerId").value(this.getTalkingPartnerId());
					writer.name("carryingDeadPawnId").value(this.getCarryingDeadPawnId());
					writer.name("storedInsideBuildingId").value(this.getStoredInsideBuildingId());
		// Closes the object opened at the start; the three id keys are its final entries.
		writer.endObject();
	}
	
	/**
	 * Returns the counter captured at construction, not the writer's current count.
	 */
	@Override public int internalGetModificationCount() {
		return this.modificationCount;
	}
	@Override public int internalGetLowerFrequencyModificationCount() {
		return this.lowerFrequencyModificationCount;
	}

	@Override
	public int hashCode() {
		// Hashes only id % 23, which for Java longs ranges from -22 to 22; ids 5 and 28 both hash
		// from 5. Equal ids give equal remainders, so this stays consistent with equals.
		return Objects.hash(this.getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    // Requires the exact same runtime class, so an instance of a subclass with the same id is
	    // not equal.
	    if (getClass() != obj.getClass())
	        return false;
	    PawnReadImpl other = (PawnReadImpl) obj;
	    // Only the id is compared; two snapshots of the same pawn taken at different times count
	    // as equal even if their attributes differ.
	    return this.getId() == other.getId();
	}
	
}
