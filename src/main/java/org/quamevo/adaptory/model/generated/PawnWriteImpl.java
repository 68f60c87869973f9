/*
 * Holds the mutable state of one pawn placed in a world cell and exposes it through
 * change-tracking accessors. The constructor copies a PawnSingleAttributes bundle, fills defaults
 * from the pawn type, resolves deferred placeholders against the finished pawn, and only then
 * registers the pawn with the world. Setters compare the old and new values and bump two
 * modification counters on a real change. References to other objects are stored as ids, with 0
 * meaning none, and are resolved on demand through world iterators, while reverse collections are
 * found by scanning those iterators. assertValid enforces the cross-field rules, and the
 * named-attribute methods map string keys onto the same getters and setters.
 */
package org.quamevo.adaptory.model.generated;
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
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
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
 * Accessor, setter and require/has methods for the pawn's state fields. Each
 * setter that changes a value bumps both modification counters.
 * <p>
 * Getters, setters, and required-value and presence checks for the pawn's stored properties.
 * Each setter records a change only when the value actually differs, and then notifies the
 * change counters.
 */
@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell>implements CustomPawnWrite, BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
	/**
	 * The pawn type backs several derived views: getStateMachineType, getRuntimeType,
	 * getSpineAnimationType and getStoredMassDefinitionType all return it. It must therefore be
	 * set before any of them is used, which is why the constructor assigns it before every other
	 * field.
	 */
	private PawnType pawnType;
	/**
	 * Optional, as are tantrumType, personalErrandAction and activePawnStep. A null value here is
	 * a valid "none", and assertValid validates each of them only when it is present.
	 */
	private @Nullable PersonalityType personalityType;
	private @Nullable PawnTantrumType tantrumType;
	private @Nullable WorldAction personalErrandAction;
	private @Nullable PawnStep activePawnStep;
	private @Nullable RuntimeState aimingState;
	private @Nullable RuntimeState armsState;
	/**
	 * Like every int field of the pawn, Integer.MIN_VALUE is reserved as a marker, and assertValid
	 * rejects a pawn that still holds it.
	 */
	private int artefactsUncovered;
	private @Nullable RuntimeState breathingState;
	private PawnBuffCollection buffs;
	/**
	 * The four connected flags may be true only when the runtime type is connective. assertValid
	 * checks each direction on its own.
	 */
	private boolean connectedEast;
	private boolean connectedNorth;
	private boolean connectedSouth;
	private boolean connectedWest;
	/**
	 * A plain per-tick flag, together with didConversionLastTick. Only the setters write these
	 * flags, and they are not part of any validation rule.
	 */
	private boolean couldNotEmitLastTick;
	private int createdAt;
	private float currentProgressSpeedMultiplier;
	private boolean currentlyTalking;
	/**
	 * dead must agree with the current state's isDeadState in both directions, and a dead pawn
	 * needs a deadAt of at least 0. assertValid checks both rules.
	 */
	private boolean dead;
	private int deadAt;
	/**
	 * A null destination requires progressDone and progressLength to both equal -1234. A non-null
	 * destination must be a valid point of the world being validated.
	 */
	private @Nullable WorldPoint destination;
	private boolean didConversionLastTick;
	/**
	 * Separate from dead. No rule in this class ties died to the state or to deadAt, so the
	 * setters update it independently.
	 */
	private boolean died;
	private @Nullable RuntimeState emoteState;
	private @Nullable RuntimeState eyesState;
	private int fallingStartedAtY;
	private int fmodVoiceIndex;
	private @Nullable String forceChangeState;
	private boolean forceDeath;
	private boolean forceTantrum;
	/**
	 * happiness, hunger, social and stamina are each kept in the closed range 0 to 1 by
	 * assertValid. Float.MIN_VALUE is reserved as a marker and fails validation.
	 */
	private float happiness;
	private float hunger;
	private boolean inBreathable;
	/**
	 * This list is never left null by the constructor: when the caller supplies none, it is built
	 * empty from the pawn type's input mass definitions. It must be empty before the pawn can be
	 * deleted.
	 */
	private @NonNull StoredMassList inputMasses;
	@Deprecated
	private @Nullable RuntimeProperties internalRuntimeProperties;
	private boolean interrupted;
	private boolean investigatedCrashedShip;
	private @Nullable RuntimeState laserState;
	private int lastConversationFinishedAt;
	private int lastDiaryEntryWrittenAt;
	private int lastLookedForBedAt;
	private int lastMoveCommandIssuedAt;
	private @Nullable String latestTalkingText;
	private @NonNull LogList logs;
	/**
	 * Must be strictly greater than 0 under assertValid. Its setter moves only the main
	 * modification counter.
	 */
	private double mass;
	/**
	 * true means the pawn faces west. isFacingWest and isFacingEast are both derived from this
	 * flag.
	 */
	private boolean mirrored;
	private @Nullable RuntimeState moodState;
	private @Nullable RuntimeState mouthState;
	private float movementTilesPerGameSecond;
	private String name;
	private boolean needsToBeForgetful;
	private @Nullable PawnMovementStyle nextMovementStyle;
	private int nextTantrumTestAt;
	private @NonNull StoredMassList outputMasses;
	/**
	 * Required and validated through its own assertValid. Its setter replaces the whole map, and a
	 * change counts only when the new map is not equal to the old one.
	 */
	private @NonNull PawnPresenceMap pawnPresenceMap;
	private boolean personalErrandActive;
	private float personalErrandCompletion;
	private boolean powerCharging;
	/**
	 * The three capacities powerConsumable, powerStorable and powerSuppliable treat
	 * Double.MIN_VALUE as "take the runtime type's maximum". The constructor replaces that marker.
	 */
	private double powerConsumable;
	/**
	 * Kept between 0.0 and 1.0 by assertValid, as is powerSuppliedPercent.
	 */
	private double powerConsumedPercent;
	private double powerStorable;
	/**
	 * Must be 0 when the runtime type's maximum storable power is 0, or when the type is not
	 * powered.
	 */
	private double powerStored;
	private double powerSuppliable;
	private double powerSuppliedPercent;
	private @NonNull PawnPriorityCollection priorities;
	/**
	 * Holds -1234, together with progressLength, whenever there is no destination. That value
	 * marks the absence of active progress.
	 */
	private float progressDone;
	private float progressLength;
	private boolean resurrected;
	private @Nullable String skinBottomLabel;
	private @Nullable String skinCarryingLabel;
	private @Nullable String skinHairLabel;
	private @Nullable String skinSkinLabel;
	private @Nullable String skinTopLabel;
	private float social;
	private float stamina;
	/**
	 * The main track (track 0). Its label must not start with any prefix reserved for the
	 * additional tracks.
	 */
	private @Nullable RuntimeState state;
	/**
	 * Non-null whenever the pawn type has a state machine config. The constructor creates the
	 * machine in that case, and assertValid checks that it exists.
	 */
	private @Nullable PawnStateMachine stateMachine;
	private boolean talkingStarter;
	private int talkingUntil;
	private int tantrumUntil;
	private @Nullable RuntimeState thoughtState;
	/**
	 * Must be at least 0, and a value that is basically zero must be exactly 0.0. Its setter moves
	 * only the main modification counter.
	 */
	private double totalTemperature;
	/**
	 * The three reference fields store the target's id, with 0 (NULL_ID) meaning no reference.
	 * They are resolved through world iterators when read, so a stale id is detected only at
	 * lookup or validation time.
	 */
	private long talkingPartnerId;
	private long carryingDeadPawnId;
	/**
	 * Paired with the building's reverse stored-pawn id. setStoredInsideBuilding writes both
	 * sides, while the unsafe and protected id setters write only this one.
	 */
	private long storedInsideBuildingId;
	
	/**
	 * The same 0 that the hasTalkingPartner, hasCarryingDeadPawn and hasStoredInsideBuilding
	 * checks compare against.
	 */
	public static final long NULL_ID = 0L;
	
	/**
	 * Draws a fresh id from IdGenerator, so every call creates a pawn with a new identity.
	 */
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCell cell, final PawnSingleAttributes attributes) {
		this(cell, IdGenerator.next(), attributes);
	}
	
	/**
	 * Converts the cell's permission view back to the concrete WorldCell that the main constructor
	 * needs, and draws a fresh id.
	 */
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCellWritePermissions cell, final PawnSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}
	
	/**
	 * Same conversion as the previous constructor, but keeps the caller-supplied id instead of
	 * drawing one. The id then drives equals and every reference lookup.
	 */
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCellWritePermissions cell, final long id, final PawnSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), id, attributes);
	}
	
	/**
	 * Builds the pawn in four passes. It copies or initialises every field from attributes,
	 * resolves any ResolvesAfterInit placeholders against this pawn, fills each still-null derived
	 * field and each marked power value with its default, and finally registers the pawn with the
	 * world. Each pass depends on the one before it.
	 */
	protected PawnWriteImpl(final @NonNull WorldCell cell, final long id, final PawnSingleAttributes attributes) {
		// The id fixed here is the identity used by equals, hashCode, compareTo and every id-based
		// lookup, including getFrom and requireFrom.
		super(cell, id);
		// Sets the cell's ignore-simulation flag to false as soon as a pawn is placed in it.
		cell.setIgnoreSimulation(false);

		// Assigned before anything else because the later default initialisers reach the type
		// through requirePawnType(). That method throws while this field is null.
		this.pawnType = attributes.pawnType;
		this.personalityType = attributes.personalityType;
		this.tantrumType = attributes.tantrumType;
		this.personalErrandAction = attributes.personalErrandAction;
		this.activePawnStep = attributes.activePawnStep;
		// Each useInitialiserFor flag chooses between the type's label-based default state and the
		// value carried in attributes. A default lookup can still return null when the type has no
		// state with that label.
		if(attributes.useInitialiserForAimingState) {
			this.aimingState = this.getDefaultAimingState();
		} else {
			this.aimingState = attributes.aimingState;
		}
		if(attributes.useInitialiserForArmsState) {
			this.armsState = this.getDefaultArmsState();
		} else {
			this.armsState = attributes.armsState;
		}
		this.artefactsUncovered = attributes.artefactsUncovered;
		if(attributes.useInitialiserForBreathingState) {
			this.breathingState = this.getDefaultBreathingState();
		} else {
			this.breathingState = attributes.breathingState;
		}
		this.buffs = attributes.buffs;
		this.connectedEast = attributes.connectedEast;
		this.connectedNorth = attributes.connectedNorth;
		this.connectedSouth = attributes.connectedSouth;
		this.connectedWest = attributes.connectedWest;
		this.couldNotEmitLastTick = attributes.couldNotEmitLastTick;
		this.createdAt = attributes.createdAt;
		this.currentProgressSpeedMultiplier = attributes.currentProgressSpeedMultiplier;
		this.currentlyTalking = attributes.currentlyTalking;
		this.dead = attributes.dead;
		this.deadAt = attributes.deadAt;
		this.destination = attributes.destination;
		this.didConversionLastTick = attributes.didConversionLastTick;
		this.died = attributes.died;
		if(attributes.useInitialiserForEmoteState) {
			this.emoteState = this.getDefaultEmoteState();
		} else {
			this.emoteState = attributes.emoteState;
		}
		if(attributes.useInitialiserForEyesState) {
			this.eyesState = this.getDefaultEyesState();
		} else {
			this.eyesState = attributes.eyesState;
		}
		this.fallingStartedAtY = attributes.fallingStartedAtY;
		this.fmodVoiceIndex = attributes.fmodVoiceIndex;
		this.forceChangeState = attributes.forceChangeState;
		this.forceDeath = attributes.forceDeath;
		this.forceTantrum = attributes.forceTantrum;
		this.happiness = attributes.happiness;
		this.hunger = attributes.hunger;
		this.inBreathable = attributes.inBreathable;
		if(attributes.useInitialiserForInputMasses) {
			// Starts with an empty list shaped by the pawn type's input mass definitions.
			// requireStoredMassDefinitionType reaches that type through the pawnType field
			// assigned above.
			this.inputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(), requireStoredMassDefinitionType().requireInputMassDefinitions());
		} else {
			// Without the initialiser flag, the caller must supply a list. A null list fails here
			// instead of being left in place.
			this.inputMasses = NullUtils.requireNonNull(attributes.inputMasses);
		}
		if(attributes.useInitialiserForInternalRuntimeProperties) {
			// A fresh properties object bound to this pawn, which getRuntimeProperties later
			// wraps.
			this.internalRuntimeProperties = new RuntimeProperties(this);
		} else {
			this.internalRuntimeProperties = attributes.internalRuntimeProperties;
		}
		this.interrupted = attributes.interrupted;
		this.investigatedCrashedShip = attributes.investigatedCrashedShip;
		if(attributes.useInitialiserForLaserState) {
			this.laserState = this.getDefaultLaserState();
		} else {
			this.laserState = attributes.laserState;
		}
		this.lastConversationFinishedAt = attributes.lastConversationFinishedAt;
		this.lastDiaryEntryWrittenAt = attributes.lastDiaryEntryWrittenAt;
		this.lastLookedForBedAt = attributes.lastLookedForBedAt;
		this.lastMoveCommandIssuedAt = attributes.lastMoveCommandIssuedAt;
		this.latestTalkingText = attributes.latestTalkingText;
		this.logs = attributes.logs;
		this.mass = attributes.mass;
		this.mirrored = attributes.mirrored;
		if(attributes.useInitialiserForMoodState) {
			this.moodState = this.getDefaultMoodState();
		} else {
			this.moodState = attributes.moodState;
		}
		if(attributes.useInitialiserForMouthState) {
			this.mouthState = this.getDefaultMouthState();
		} else {
			this.mouthState = attributes.mouthState;
		}
		this.movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
		this.name = attributes.name;
		this.needsToBeForgetful = attributes.needsToBeForgetful;
		this.nextMovementStyle = attributes.nextMovementStyle;
		this.nextTantrumTestAt = attributes.nextTantrumTestAt;
		if(attributes.useInitialiserForOutputMasses) {
			this.outputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(), requireStoredMassDefinitionType().requireOutputMassDefinitions());
		} else {
			this.outputMasses = NullUtils.requireNonNull(attributes.outputMasses);
		}
		this.pawnPresenceMap = attributes.pawnPresenceMap;
		this.personalErrandActive = attributes.personalErrandActive;
		this.personalErrandCompletion = attributes.personalErrandCompletion;
		this.powerCharging = attributes.powerCharging;
		if(attributes.useInitialiserForPowerConsumable) {
			// The runtime type is the pawn type itself, so this copies the type's maximum
			// consumable power.
			this.powerConsumable = requireRuntimeType().getMaximumPowerConsumable();
		} else {
			// Without the initialiser flag, the attributes must carry an explicit value.
			// Double.MIN_VALUE is still replaced further down.
			this.powerConsumable = NullUtils.requireNonNull(attributes.powerConsumable);
		}
		this.powerConsumedPercent = attributes.powerConsumedPercent;
		if(attributes.useInitialiserForPowerStorable) {
			this.powerStorable = requireRuntimeType().getMaximumPowerStorable();
		} else {
			this.powerStorable = NullUtils.requireNonNull(attributes.powerStorable);
		}
		this.powerStored = attributes.powerStored;
		if(attributes.useInitialiserForPowerSuppliable) {
			this.powerSuppliable = requireRuntimeType().getMaximumPowerSuppliable();
		} else {
			this.powerSuppliable = NullUtils.requireNonNull(attributes.powerSuppliable);
		}
		this.powerSuppliedPercent = attributes.powerSuppliedPercent;
		this.priorities = attributes.priorities;
		this.progressDone = attributes.progressDone;
		this.progressLength = attributes.progressLength;
		this.resurrected = attributes.resurrected;
		this.skinBottomLabel = attributes.skinBottomLabel;
		this.skinCarryingLabel = attributes.skinCarryingLabel;
		this.skinHairLabel = attributes.skinHairLabel;
		this.skinSkinLabel = attributes.skinSkinLabel;
		this.skinTopLabel = attributes.skinTopLabel;
		this.social = attributes.social;
		this.stamina = attributes.stamina;
		if(attributes.useInitialiserForState) {
			// stateMachine is not assigned yet at this point, so hasStateMachine() reads false and
			// state stays null here. The fallback after the resolve pass computes INIT once
			// stateMachine exists.
			this.state = this.hasStateMachine() ? this.requireRuntimeState("INIT") : null;
		} else {
			this.state = attributes.state;
		}
		if(attributes.useInitialiserForStateMachine) {
			// Creates a machine only when the type has a config. Otherwise the field stays null,
			// which assertValid accepts for types without a config.
			this.stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
		} else {
			this.stateMachine = attributes.stateMachine;
		}
		this.talkingStarter = attributes.talkingStarter;
		this.talkingUntil = attributes.talkingUntil;
		this.tantrumUntil = attributes.tantrumUntil;
		if(attributes.useInitialiserForThoughtState) {
			this.thoughtState = this.getDefaultThoughtState();
		} else {
			this.thoughtState = attributes.thoughtState;
		}
		this.totalTemperature = attributes.totalTemperature;
		this.talkingPartnerId = attributes.talkingPartnerId;
		this.carryingDeadPawnId = attributes.carryingDeadPawnId;
		this.storedInsideBuildingId = attributes.storedInsideBuildingId;

		// A field may hold a placeholder that implements ResolvesAfterInit. Each placeholder is
		// swapped for the real value computed from this pawn, which needs every field above to be
		// assigned already. state and stateMachine are resolved before the fallbacks below, which
		// test them for null.
		if(state != null && state instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.state);
			this.state = resolver.resolve(this);
		}
		if(stateMachine != null && stateMachine instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, PawnStateMachine> resolver = (ResolvesAfterInit<PawnWrite, PawnStateMachine>) NullUtils.expectConcurrentNonNull(this.stateMachine);
			this.stateMachine = resolver.resolve(this);
		}
		if(aimingState != null && aimingState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.aimingState);
			this.aimingState = resolver.resolve(this);
		}
		if(armsState != null && armsState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.armsState);
			this.armsState = resolver.resolve(this);
		}
		if(breathingState != null && breathingState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.breathingState);
			this.breathingState = resolver.resolve(this);
		}
		if(emoteState != null && emoteState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.emoteState);
			this.emoteState = resolver.resolve(this);
		}
		if(eyesState != null && eyesState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.eyesState);
			this.eyesState = resolver.resolve(this);
		}
		// Each field is resolved independently, so a resolver sees the values of all other fields
		// but not yet the defaults filled in below.
		if(inputMasses != null && inputMasses instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, StoredMassList> resolver = (ResolvesAfterInit<PawnWrite, StoredMassList>) NullUtils.expectConcurrentNonNull(this.inputMasses);
			this.inputMasses = resolver.resolve(this);
		}
		if(internalRuntimeProperties != null && internalRuntimeProperties instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeProperties> resolver = (ResolvesAfterInit<PawnWrite, RuntimeProperties>) NullUtils.expectConcurrentNonNull(this.internalRuntimeProperties);
			this.internalRuntimeProperties = resolver.resolve(this);
		}
		if(laserState != null && laserState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.laserState);
			this.laserState = resolver.resolve(this);
		}
		if(moodState != null && moodState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.moodState);
			this.moodState = resolver.resolve(this);
		}
		if(mouthState != null && mouthState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.mouthState);
			this.mouthState = resolver.resolve(this);
		}
		if(outputMasses != null && outputMasses instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, StoredMassList> resolver = (ResolvesAfterInit<PawnWrite, StoredMassList>) NullUtils.expectConcurrentNonNull(this.outputMasses);
			this.outputMasses = resolver.resolve(this);
		}
		if(thoughtState != null && thoughtState instanceof ResolvesAfterInit) {
			final ResolvesAfterInit<PawnWrite, RuntimeState> resolver = (ResolvesAfterInit<PawnWrite, RuntimeState>) NullUtils.expectConcurrentNonNull(this.thoughtState);
			this.thoughtState = resolver.resolve(this);
		}

		// Fallback for a state still null after copying and resolving; hasStateMachine() now sees
		// the machine assigned above. Example: attributes with useInitialiserForState set, and a
		// type that has a config, give null in the first pass and the INIT state here.
		if(state == null) {
			this.state = this.hasStateMachine() ? this.requireRuntimeState("INIT") : null;
		}

		// Covers both a null machine passed in and a resolver that returned null. Without a
		// config, the field is left null.
		if(stateMachine == null) {
			this.stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
		}

		// Each visual track falls back to its label default. If the type defines no such label,
		// the field can remain null, and the matching requireX accessor then throws.
		if(aimingState == null) {
			this.aimingState = this.getDefaultAimingState();
		}
		if(armsState == null) {
			this.armsState = this.getDefaultArmsState();
		}
		if(breathingState == null) {
			this.breathingState = this.getDefaultBreathingState();
		}
		if(emoteState == null) {
			this.emoteState = this.getDefaultEmoteState();
		}
		if(eyesState == null) {
			this.eyesState = this.getDefaultEyesState();
		}
		// Reached only when a resolver returned null, because both earlier branches already
		// produced a list. It rebuilds the same empty list the initialiser flag would give.
		if(inputMasses == null) {
			this.inputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(), requireStoredMassDefinitionType().requireInputMassDefinitions());
		}
		if(internalRuntimeProperties == null) {
			this.internalRuntimeProperties = new RuntimeProperties(this);
		}
		if(laserState == null) {
			this.laserState = this.getDefaultLaserState();
		}
		if(moodState == null) {
			this.moodState = this.getDefaultMoodState();
		}
		if(mouthState == null) {
			this.mouthState = this.getDefaultMouthState();
		}
		if(outputMasses == null) {
			this.outputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(), requireStoredMassDefinitionType().requireOutputMassDefinitions());
		}
		// Double.MIN_VALUE is the smallest positive double, not the most negative one, and here it
		// marks "use the type maximum". Example: with a type maximum storable of 100.0, a
		// passed-in Double.MIN_VALUE becomes powerStorable = 100.0, while a passed-in 0.0 is kept
		// as 0.0.
		if(this.powerConsumable == Double.MIN_VALUE) {
			this.powerConsumable = requireRuntimeType().getMaximumPowerConsumable();
		}
		if(this.powerStorable == Double.MIN_VALUE) {
			this.powerStorable = requireRuntimeType().getMaximumPowerStorable();
		}
		if(this.powerSuppliable == Double.MIN_VALUE) {
			this.powerSuppliable = requireRuntimeType().getMaximumPowerSuppliable();
		}
		if(thoughtState == null) {
			this.thoughtState = this.getDefaultThoughtState();
		}

		// Registers the pawn with the cell's world only after every field has its final value, so
		// the world is handed a fully built pawn.
		cell.getWorld().internalAddPawn(this);
	}
	
	/**
	 * Throws with the model name and this pawn in the message when pawnType is null, instead of
	 * returning null.
	 */
	@Override
	public @NonNull PawnType getLoadedType() {
		return NullUtils.requireNonNull("%s should not have a null loadedType: %s", this.getPawnType(), this.getModelName(), this);
	}
	
	/**
	 * Flags the chunk of the current cell with the world's change layer manager. It reads
	 * getCell() at call time, so calling it before and after a move marks both the old chunk and
	 * the new one.
	 */
	private void markPawnsAsChanged() {
		final WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markPawnsAsChanged(chunk);
	}

	@Override
	public PawnType getPawnType() {
		return pawnType;
	}

	/**
	 * Value setters share this pattern: compare with Objects.equals (or != for primitives), always
	 * store, and bump both counters only on a real change. Setting the same type twice therefore
	 * leaves the counters untouched. Changing the type also changes every view derived from it,
	 * such as the runtime and stored mass definition types.
	 */
	@Override
	public void setPawnType(final PawnType pawnType) {
		boolean changed = !Objects.equals(this.pawnType, pawnType);
		this.pawnType = pawnType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	/**
	 * Copies the field to a local so that the checked value is the one returned. A null field
	 * raises a NullPointerException naming the field and this pawn.
	 */
	@Override
	public @NonNull PawnType requirePawnType() {
		final PawnType pawnTypeTemp = this.pawnType;
		if(pawnTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "pawnType", this));
		}
		return pawnTypeTemp;
	}
	
	public boolean hasPawnType() {
		return this.pawnType != null;
	}

	@Override
	public @Nullable PersonalityType getPersonalityType() {
		return personalityType;
	}

	/**
	 * Null is a valid value meaning no personality. Clearing a set value counts as a change and
	 * bumps both counters.
	 */
	@Override
	public void setPersonalityType(final @Nullable PersonalityType personalityType) {
		boolean changed = !Objects.equals(this.personalityType, personalityType);
		this.personalityType = personalityType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	/**
	 * Throws a NullPointerException naming the field when no personality is set. Callers that can
	 * handle absence should test hasPersonalityType first.
	 */
	@Override
	public @NonNull PersonalityType requirePersonalityType() {
		@Nullable PersonalityType personalityTypeTemp = this.personalityType;
		if(personalityTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "personalityType", this));
		}
		return personalityTypeTemp;
	}
	
	@Override
	public boolean hasPersonalityType() {
		return this.personalityType != null;
	}

	@Override
	public @Nullable PawnTantrumType getTantrumType() {
		return tantrumType;
	}

	/**
	 * Null means no tantrum type. assertValid validates a tantrum type only when one is set.
	 */
	@Override
	public void setTantrumType(final @Nullable PawnTantrumType tantrumType) {
		boolean changed = !Objects.equals(this.tantrumType, tantrumType);
		this.tantrumType = tantrumType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	public @NonNull PawnTantrumType requireTantrumType() {
		@Nullable PawnTantrumType tantrumTypeTemp = this.tantrumType;
		if(tantrumTypeTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "tantrumType", this));
		}
		return tantrumTypeTemp;
	}
	
	@Override
	public boolean hasTantrumType() {
		return this.tantrumType != null;
	}

	@Override
	public @Nullable WorldAction getPersonalErrandAction() {
		return personalErrandAction;
	}

    @Override
    public void setPersonalErrandAction(@Nullable final WorldAction value) {
        // Change detection relies on WorldAction equality, so replacing the action with an equal
        // instance does not bump either counter.
        final boolean isChanged = !Objects.equals(this.personalErrandAction, value);
        this.personalErrandAction = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldAction requirePersonalErrandAction() {
        final @Nullable WorldAction temp = this.personalErrandAction;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "personalErrandAction", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasPersonalErrandAction() {
        return this.personalErrandAction != null;
    }

    @Override
    public @Nullable PawnStep getActivePawnStep() {
        return this.activePawnStep;
    }

    @Override
    public void setActivePawnStep(@Nullable final PawnStep value) {
        // Change detection relies on PawnStep equality, so replacing the step with an equal
        // instance does not bump the counters.
        final boolean isChanged = !Objects.equals(this.activePawnStep, value);
        this.activePawnStep = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PawnStep requireActivePawnStep() {
        final @Nullable PawnStep temp = this.activePawnStep;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "activePawnStep", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasActivePawnStep() {
        return this.activePawnStep != null;
    }

    @Override
    public @Nullable RuntimeState getAimingState() {
        return this.aimingState;
    }

    @Override
    public void setAimingState(@Nullable final RuntimeState value) {
        // The aiming state is served as track 4 through getState4. Clearing it to null makes
        // requireState4 throw.
        final boolean isChanged = !Objects.equals(this.aimingState, value);
        this.aimingState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireAimingState() {
        final @Nullable RuntimeState temp = this.aimingState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "aimingState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasAimingState() {
        return this.aimingState != null;
    }

    @Override
    public @Nullable RuntimeState getArmsState() {
        return this.armsState;
    }

    @Override
    public void setArmsState(@Nullable final RuntimeState value) {
        // The arms state is served as track 6 through getState6, so a null value makes that
        // accessor throw.
        final boolean isChanged = !Objects.equals(this.armsState, value);
        this.armsState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireArmsState() {
        final @Nullable RuntimeState temp = this.armsState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "armsState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasArmsState() {
        return this.armsState != null;
    }

    @Override
    public int getArtefactsUncovered() {
        return this.artefactsUncovered;
    }

    @Override
    public void setArtefactsUncovered(final int value) {
        // Primitive fields compare with !=. Integer.MIN_VALUE is stored here like any other value,
        // but assertValid later rejects it.
        final boolean isChanged = this.artefactsUncovered != value;
        this.artefactsUncovered = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getBreathingState() {
        return this.breathingState;
    }

    @Override
    public void setBreathingState(@Nullable final RuntimeState value) {
        // The breathing state is served as track 3 through getState3.
        final boolean isChanged = !Objects.equals(this.breathingState, value);
        this.breathingState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireBreathingState() {
        final @Nullable RuntimeState temp = this.breathingState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "breathingState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasBreathingState() {
        return this.breathingState != null;
    }

    @Override
    public  PawnBuffCollection getBuffs() {
        return this.buffs;
    }

    @Override
    public void setBuffs(final  PawnBuffCollection value) {
        // Buff collections compare with equals, so swapping in an equal collection is not a
        // change. Editing the current collection in place never touches the counters here.
        final boolean isChanged = !Objects.equals(this.buffs, value);
        this.buffs = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PawnBuffCollection requireBuffs() {
        final  PawnBuffCollection temp = this.buffs;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "buffs", this));
        } else {
            return temp;
        }
    }

    public boolean hasBuffs() {
        return this.buffs != null;
    }

    @Override
    public boolean isConnectedEast() {
        return this.connectedEast;
    }

    @Override
    public void setConnectedEast(final boolean value) {
        // Stored regardless of the pawn's type, but assertValid rejects true on a runtime type
        // that is not connective. The same holds for the other three directions.
        final boolean isChanged = this.connectedEast != value;
        this.connectedEast = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedNorth() {
        return this.connectedNorth;
    }

    @Override
    public void setConnectedNorth(final boolean value) {
        final boolean isChanged = this.connectedNorth != value;
        this.connectedNorth = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedSouth() {
        return this.connectedSouth;
    }

    @Override
    public void setConnectedSouth(final boolean value) {
        final boolean isChanged = this.connectedSouth != value;
        this.connectedSouth = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedWest() {
        return this.connectedWest;
    }

    @Override
    public void setConnectedWest(final boolean value) {
        final boolean isChanged = this.connectedWest != value;
        this.connectedWest = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isCouldNotEmitLastTick() {
        return this.couldNotEmitLastTick;
    }

    @Override
    public void setCouldNotEmitLastTick(final boolean value) {
        final boolean isChanged = this.couldNotEmitLastTick != value;
        this.couldNotEmitLastTick = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(final int value) {
        final boolean isChanged = this.createdAt != value;
        this.createdAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getCurrentProgressSpeedMultiplier() {
        return this.currentProgressSpeedMultiplier;
    }

    @Override
    public void setCurrentProgressSpeedMultiplier(final float value) {
        // Float != comparison: NaN is never equal to itself, so storing NaN over NaN still counts
        // as a change. 0.0f and -0.0f compare equal, so switching between them counts as none.
        final boolean isChanged = this.currentProgressSpeedMultiplier != value;
        this.currentProgressSpeedMultiplier = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isCurrentlyTalking() {
        return this.currentlyTalking;
    }

    @Override
    public void setCurrentlyTalking(final boolean value) {
        final boolean isChanged = this.currentlyTalking != value;
        this.currentlyTalking = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isDead() {
        return this.dead;
    }

    @Override
    public void setDead(final boolean value) {
        // Only flips the flag. Keeping it consistent with the state's dead flag and with deadAt is
        // left to the caller, and assertValid checks that combination.
        final boolean isChanged = this.dead != value;
        this.dead = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getDeadAt() {
        return this.deadAt;
    }

    @Override
    public void setDeadAt(final int value) {
        // Must be at least 0 whenever dead is true. While alive, any value except
        // Integer.MIN_VALUE passes validation.
        final boolean isChanged = this.deadAt != value;
        this.deadAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return this.destination;
    }

    @Override
    public void setDestination(@Nullable final WorldPoint value) {
        // Clearing the destination must go with resetting progressDone and progressLength to -1234
        // for assertValid to pass. This setter does not touch them.
        final boolean isChanged = !Objects.equals(this.destination, value);
        this.destination = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    /**
     * Throws a NullPointerException when no destination is set, even though a null destination is
     * a valid state of the pawn.
     */
    @Override
    public @NonNull WorldPoint requireDestination() {
        final @Nullable WorldPoint temp = this.destination;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
        } else {
            return temp;
        }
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
    public void setDidConversionLastTick(final boolean value) {
        final boolean isChanged = this.didConversionLastTick != value;
        this.didConversionLastTick = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isDied() {
        return this.died;
    }

    @Override
    public void setDied(final boolean value) {
        final boolean isChanged = this.died != value;
        this.died = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getEmoteState() {
        return this.emoteState;
    }

    @Override
    public void setEmoteState(@Nullable final RuntimeState value) {
        // The emote state is what getAdditionalState1 returns for the key "thought".
        final boolean isChanged = !Objects.equals(this.emoteState, value);
        this.emoteState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireEmoteState() {
        final @Nullable RuntimeState temp = this.emoteState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "emoteState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasEmoteState() {
        return this.emoteState != null;
    }

    @Override
    public @Nullable RuntimeState getEyesState() {
        return this.eyesState;
    }

    @Override
    public void setEyesState(@Nullable final RuntimeState value) {
        // The eyes state is served as track 2 through getState2.
        final boolean isChanged = !Objects.equals(this.eyesState, value);
        this.eyesState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireEyesState() {
        final @Nullable RuntimeState temp = this.eyesState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "eyesState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasEyesState() {
        return this.eyesState != null;
    }

    @Override
    public int getFallingStartedAtY() {
        return this.fallingStartedAtY;
    }

    @Override
    public void setFallingStartedAtY(final int value) {
        final boolean isChanged = this.fallingStartedAtY != value;
        this.fallingStartedAtY = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getFmodVoiceIndex() {
        return this.fmodVoiceIndex;
    }

    @Override
    public void setFmodVoiceIndex(final int value) {
        final boolean isChanged = this.fmodVoiceIndex != value;
        this.fmodVoiceIndex = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable String getForceChangeState() {
        return this.forceChangeState;
    }

    @Override
    public void setForceChangeState(@Nullable final String value) {
        // Strings compare with equals, so writing an equal string that is a different object is
        // not a change.
        final boolean isChanged = !Objects.equals(this.forceChangeState, value);
        this.forceChangeState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireForceChangeState() {
        final @Nullable String temp = this.forceChangeState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "forceChangeState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasForceChangeState() {
        return this.forceChangeState != null;
    }

    @Override
    public boolean isForceDeath() {
        return this.forceDeath;
    }

    @Override
    public void setForceDeath(final boolean value) {
        final boolean isChanged = this.forceDeath != value;
        this.forceDeath = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isForceTantrum() {
        return this.forceTantrum;
    }

    @Override
    public void setForceTantrum(final boolean value) {
        final boolean isChanged = this.forceTantrum != value;
        this.forceTantrum = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getHappiness() {
        return this.happiness;
    }

    @Override
    public void setHappiness(final float value) {
        // Not clamped: a value outside 0..1 is stored as given and is caught only by assertValid.
        final boolean isChanged = this.happiness != value;
        this.happiness = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getHunger() {
        return this.hunger;
    }

    @Override
    public void setHunger(final float value) {
        // Not clamped, like happiness. assertValid requires a value between 0 and 1.
        final boolean isChanged = this.hunger != value;
        this.hunger = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isInBreathable() {
        return this.inBreathable;
    }

    @Override
    public void setInBreathable(final boolean value) {
        final boolean isChanged = this.inBreathable != value;
        this.inBreathable = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList getInputMasses() {
        return this.inputMasses;
    }

    @Override
    public void setInputMasses(@NonNull final StoredMassList value) {
        // Replacing the list with an equal one is not a change. Mutating the current list in place
        // never reaches this setter, so the counters do not move for it.
        final boolean isChanged = !Objects.equals(this.inputMasses, value);
        this.inputMasses = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList requireInputMasses() {
        // The @NonNull local still receives the field unchecked, and the null test reports a
        // missing list with a named NullPointerException.
        final @NonNull StoredMassList temp = this.inputMasses;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "inputMasses", this));
        } else {
            return temp;
        }
    }

    public boolean hasInputMasses() {
        return this.inputMasses != null;
    }

    @Override
    public @Nullable RuntimeProperties getInternalRuntimeProperties() {
        return this.internalRuntimeProperties;
    }

    @Override
    public void setInternalRuntimeProperties(@Nullable final RuntimeProperties value) {
        // Accepts null, although assertValid requires a non-null value and getRuntimeProperties
        // throws while it is null.
        final boolean isChanged =
                !Objects.equals(this.internalRuntimeProperties, value);
        this.internalRuntimeProperties = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeProperties requireInternalRuntimeProperties() {
        final @Nullable RuntimeProperties temp = this.internalRuntimeProperties;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "internalRuntimeProperties", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasInternalRuntimeProperties() {
        return this.internalRuntimeProperties != null;
    }

    @Override
    public boolean isInterrupted() {
        return this.interrupted;
    }

    @Override
    public void setInterrupted(final boolean value) {
        final boolean isChanged = this.interrupted != value;
        this.interrupted = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isInvestigatedCrashedShip() {
        return this.investigatedCrashedShip;
    }

    @Override
    public void setInvestigatedCrashedShip(final boolean value) {
        final boolean isChanged = this.investigatedCrashedShip != value;
        this.investigatedCrashedShip = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getLaserState() {
        return this.laserState;
    }

    @Override
    public void setLaserState(@Nullable final RuntimeState value) {
        // Plain setter without sound. changeLaserState wraps it and also notifies the sound
        // manager.
        final boolean isChanged = !Objects.equals(this.laserState, value);
        this.laserState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireLaserState() {
        final @Nullable RuntimeState temp = this.laserState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "laserState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasLaserState() {
        return this.laserState != null;
    }

    @Override
    public int getLastConversationFinishedAt() {
        return this.lastConversationFinishedAt;
    }

    @Override
    public void setLastConversationFinishedAt(final int value) {
        final boolean isChanged = this.lastConversationFinishedAt != value;
        this.lastConversationFinishedAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getLastDiaryEntryWrittenAt() {
        return this.lastDiaryEntryWrittenAt;
    }

    @Override
	public void setLastDiaryEntryWrittenAt(int lastDiaryEntryWrittenAt) {
		// Int comparison, as for the other timestamp setters. The same value written again leaves
		// both counters unchanged.
		boolean changed = this.lastDiaryEntryWrittenAt != lastDiaryEntryWrittenAt;
    	this.lastDiaryEntryWrittenAt = lastDiaryEntryWrittenAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public int getLastLookedForBedAt() {
		return this.lastLookedForBedAt;
	}
	@Override
	public void setLastLookedForBedAt(int lastLookedForBedAt) {
		boolean changed = this.lastLookedForBedAt != lastLookedForBedAt;
    	this.lastLookedForBedAt = lastLookedForBedAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public int getLastMoveCommandIssuedAt() {
		return this.lastMoveCommandIssuedAt;
	}
	@Override
	public void setLastMoveCommandIssuedAt(int lastMoveCommandIssuedAt) {
		boolean changed = this.lastMoveCommandIssuedAt != lastMoveCommandIssuedAt;
    	this.lastMoveCommandIssuedAt = lastMoveCommandIssuedAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable String getLatestTalkingText() {
		return this.latestTalkingText;
	}
	@Override
	public void setLatestTalkingText(@Nullable String latestTalkingText) {
		boolean changed = !Objects.equals(this.latestTalkingText,latestTalkingText);
    	this.latestTalkingText = latestTalkingText;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireLatestTalkingText() {
		@Nullable String latestTalkingTextTemp = this.latestTalkingText;
		if(latestTalkingTextTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","latestTalkingText",this));
	    }
		return latestTalkingTextTemp;
	}
	@Override
	public boolean hasLatestTalkingText() {
		return this.latestTalkingText!=null;
	}
	@Override
	public @NonNull LogList getLogs() {
		return this.logs;
	}
	@Override
	public void setLogs(@NonNull LogList logs) {
		// Logs compare with equals, so only a replacement by an unequal list counts. Appending to
		// the current list does not pass through here.
		boolean changed = !Objects.equals(this.logs,logs);
    	this.logs = logs;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull LogList requireLogs() {
		@NonNull LogList logsTemp = this.logs;
		if(logsTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","logs",this));
	    }
		return logsTemp;
	}
	public boolean hasLogs() {
		return this.logs!=null;
	}
	@Override
	public double getMass() {
		return this.mass;
	}
	@Override
	public void setMass(double mass) {
		// Unlike most setters, only the main modification counter moves here, so readers of the
		// lower-frequency counter do not see mass changes.
		boolean changed = this.mass != mass;
    	this.mass = mass;
    	if (changed) {
    		incrementModificationCount();
    	}
	}
	@Override
	public boolean isMirrored() {
		return this.mirrored;
	}
	@Override
	public void setMirrored(boolean mirrored) {
		// Flips the facing that isFacingWest and isFacingEast report.
		boolean changed = this.mirrored != mirrored;
    	this.mirrored = mirrored;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable RuntimeState getMoodState() {
		return this.moodState;
	}
	@Override
	public void setMoodState(@Nullable RuntimeState moodState) {
		// The mood state is served as track 1 through getState1.
		boolean changed = !Objects.equals(this.moodState,moodState);
    	this.moodState = moodState;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull RuntimeState requireMoodState() {
		@Nullable RuntimeState moodStateTemp = this.moodState;
		if(moodStateTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","moodState",this));
	    }
		return moodStateTemp;
	}
	@Override
	public boolean hasMoodState() {
		return this.moodState!=null;
	}
	@Override
	public @Nullable RuntimeState getMouthState() {
		return this.mouthState;
	}
	@Override
	public void setMouthState(@Nullable RuntimeState mouthState) {
		// The mouth state is served as track 5 through getState5.
		boolean changed = !Objects.equals(this.mouthState,mouthState);
    	this.mouthState = mouthState;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull RuntimeState requireMouthState() {
		@Nullable RuntimeState mouthStateTemp = this.mouthState;
		if(mouthStateTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","mouthState",this));
	    }
		return mouthStateTemp;
	}
	@Override
	public boolean hasMouthState() {
		return this.mouthState!=null;
	}
	@Override
	public float getMovementTilesPerGameSecond() {
		return this.movementTilesPerGameSecond;
	}
	@Override
	public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		// A float compared with !=, so the NaN and signed-zero rules described for
		// currentProgressSpeedMultiplier apply here too.
		boolean changed = this.movementTilesPerGameSecond != movementTilesPerGameSecond;
    	this.movementTilesPerGameSecond = movementTilesPerGameSecond;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public void setName(String name) {
		// Accepts null through this method. setNamedAttribute refuses null for this key before
		// calling it.
		boolean changed = !Objects.equals(this.name,name);
    	this.name = name;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	/**
	 * name carries no null annotation, so the class default applies. This check still reports a
	 * null name with a named NullPointerException.
	 */
	@Override
	public @NonNull String requireName() {
		String nameTemp = this.name;
		if(nameTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","name",this));
	    }
		return nameTemp;
	}
	public boolean hasName() {
		return this.name!=null;
	}
	@Override
	public boolean isNeedsToBeForgetful() {
		return this.needsToBeForgetful;
	}
	@Override
	public void setNeedsToBeForgetful(boolean needsToBeForgetful) {
		boolean changed = this.needsToBeForgetful != needsToBeForgetful;
    	this.needsToBeForgetful = needsToBeForgetful;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable PawnMovementStyle getNextMovementStyle() {
		return this.nextMovementStyle;
	}
	@Override
	public void setNextMovementStyle(@Nullable PawnMovementStyle nextMovementStyle) {
		// Null means no queued movement style, and requireNextMovementStyle throws in that case.
		boolean changed = !Objects.equals(this.nextMovementStyle,nextMovementStyle);
    	this.nextMovementStyle = nextMovementStyle;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnMovementStyle requireNextMovementStyle() {
		@Nullable PawnMovementStyle nextMovementStyleTemp = this.nextMovementStyle;
		if(nextMovementStyleTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","nextMovementStyle",this));
	    }
		return nextMovementStyleTemp;
	}
	@Override
	public boolean hasNextMovementStyle() {
		return this.nextMovementStyle!=null;
	}
	@Override
	public int getNextTantrumTestAt() {
		return this.nextTantrumTestAt;
	}
	@Override
	public void setNextTantrumTestAt(int nextTantrumTestAt) {
		boolean changed = this.nextTantrumTestAt != nextTantrumTestAt;
    	this.nextTantrumTestAt = nextTantrumTestAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull StoredMassList getOutputMasses() {
		return this.outputMasses;
	}
	@Override
	public void setOutputMasses(@NonNull StoredMassList outputMasses) {
		// Same rules as setInputMasses. The list must also be empty before deletion, as checked by
		// assertCanDelete.
		boolean changed = !Objects.equals(this.outputMasses,outputMasses);
    	this.outputMasses = outputMasses;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull StoredMassList requireOutputMasses() {
		@NonNull StoredMassList outputMassesTemp = this.outputMasses;
		if(outputMassesTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","outputMasses",this));
	    }
		return outputMassesTemp;
	}
	public boolean hasOutputMasses() {
		return this.outputMasses!=null;
	}
	@Override
	public @NonNull PawnPresenceMap getPawnPresenceMap() {
		return this.pawnPresenceMap;
	}
	@Override
	public void setPawnPresenceMap(@NonNull PawnPresenceMap pawnPresenceMap) {
		boolean changed = !Objects.equals(this.pawnPresenceMap,pawnPresenceMap);
    	this.pawnPresenceMap = pawnPresenceMap;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPresenceMap requirePawnPresenceMap() {
		@NonNull PawnPresenceMap pawnPresenceMapTemp = this.pawnPresenceMap;
		if(pawnPresenceMapTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","pawnPresenceMap",this));
	    }
		return pawnPresenceMapTemp;
	}
	public boolean hasPawnPresenceMap() {
		return this.pawnPresenceMap!=null;
	}
	@Override
	public boolean isPersonalErrandActive() {
		return this.personalErrandActive;
	}
	@Override
	public void setPersonalErrandActive(boolean personalErrandActive) {
		boolean changed = this.personalErrandActive != personalErrandActive;
    	this.personalErrandActive = personalErrandActive;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public float getPersonalErrandCompletion() {
		return this.personalErrandCompletion;
	}
	@Override
	public void setPersonalErrandCompletion(float personalErrandCompletion) {
		// Stored unclamped, but assertValid requires a value between 0 and 1.
		boolean changed = this.personalErrandCompletion != personalErrandCompletion;
    	this.personalErrandCompletion = personalErrandCompletion;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public boolean isPowerCharging() {
		return this.powerCharging;
	}
	@Override
	public void setPowerCharging(boolean powerCharging) {
		boolean changed = this.powerCharging != powerCharging;
    	this.powerCharging = powerCharging;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerConsumable() {
		return this.powerConsumable;
	}
	@Override
	public void setPowerConsumable(double powerConsumable) {
		// Writing Double.MIN_VALUE after construction is stored as is. Only the constructor turns
		// that marker into the type maximum, and assertValid rejects it otherwise.
		boolean changed = this.powerConsumable != powerConsumable;
    	this.powerConsumable = powerConsumable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerConsumedPercent() {
		return this.powerConsumedPercent;
	}
	@Override
	public void setPowerConsumedPercent(double powerConsumedPercent) {
		// A fraction: assertValid requires it to stay between 0.0 and 1.0.
		boolean changed = this.powerConsumedPercent != powerConsumedPercent;
    	this.powerConsumedPercent = powerConsumedPercent;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerStorable() {
		return this.powerStorable;
	}
	@Override
	public void setPowerStorable(double powerStorable) {
		boolean changed = this.powerStorable != powerStorable;
    	this.powerStorable = powerStorable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerStored() {
		return this.powerStored;
	}
	@Override
	public void setPowerStored(double powerStored) {
		// Stored unchecked. assertValid requires 0 for a type that cannot store power or is not
		// powered.
		boolean changed = this.powerStored != powerStored;
    	this.powerStored = powerStored;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerSuppliable() {
		return this.powerSuppliable;
	}
	@Override
	public void setPowerSuppliable(double powerSuppliable) {
		boolean changed = this.powerSuppliable != powerSuppliable;
    	this.powerSuppliable = powerSuppliable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerSuppliedPercent() {
		return this.powerSuppliedPercent;
	}
	@Override
	public void setPowerSuppliedPercent(double powerSuppliedPercent) {
		boolean changed = this.powerSuppliedPercent != powerSuppliedPercent;
    	this.powerSuppliedPercent = powerSuppliedPercent;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPriorityCollection getPriorities() {
		return this.priorities;
	}
	@Override
	public void setPriorities(@NonNull PawnPriorityCollection priorities) {
		// Priority collections compare with equals, so only an unequal replacement bumps the
		// counters.
		boolean changed = !Objects.equals(this.priorities,priorities);
    	this.priorities = priorities;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPriorityCollection requirePriorities() {
		@NonNull PawnPriorityCollection prioritiesTemp = this.priorities;
		if(prioritiesTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","priorities",this));
	    }
		return prioritiesTemp;
	}
	public boolean hasPriorities() {
		return this.priorities!=null;
	}
	@Override
	public float getProgressDone() {
		return this.progressDone;
	}
	@Override
	public void setProgressDone(float progressDone) {
		// -1234 stands for no active progress and is required whenever the destination is null.
		boolean changed = this.progressDone != progressDone;
    	this.progressDone = progressDone;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public float getProgressLength() {
		return this.progressLength;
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
	public boolean isResurrected() {
		return this.resurrected;
	}
	@Override
	public void setResurrected(boolean resurrected) {
		boolean changed = this.resurrected != resurrected;
    	this.resurrected = resurrected;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable String getSkinBottomLabel() {
		return this.skinBottomLabel;
	}
	@Override
	public void setSkinBottomLabel(@Nullable String skinBottomLabel) {
		boolean changed = !Objects.equals(this.skinBottomLabel,skinBottomLabel);
    	this.skinBottomLabel = skinBottomLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinBottomLabel() {
		@Nullable String skinBottomLabelTemp = this.skinBottomLabel;
		if(skinBottomLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinBottomLabel",this));
	    }
		return skinBottomLabelTemp;
	}
	@Override
	public boolean hasSkinBottomLabel() {
		return this.skinBottomLabel!=null;
	}
	@Override
	public @Nullable String getSkinCarryingLabel() {
		return this.skinCarryingLabel;
	}
	@Override
	public void setSkinCarryingLabel(@Nullable String skinCarryingLabel) {
		boolean changed = !Objects.equals(this.skinCarryingLabel,skinCarryingLabel);
    	this.skinCarryingLabel = skinCarryingLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinCarryingLabel() {
		@Nullable String skinCarryingLabelTemp = this.skinCarryingLabel;
		if(skinCarryingLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinCarryingLabel",this));
	    }
		return skinCarryingLabelTemp;
	}
	@Override
	public boolean hasSkinCarryingLabel() {
		return this.skinCarryingLabel!=null;
	}
	@Override
	public @Nullable String getSkinHairLabel() {
		return this.skinHairLabel;
	}
	@Override
	public void setSkinHairLabel(@Nullable String skinHairLabel) {
		boolean changed = !Objects.equals(this.skinHairLabel,skinHairLabel);
    	this.skinHairLabel = skinHairLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinHairLabel() {
		@Nullable String skinHairLabelTemp = this.skinHairLabel;
		if(skinHairLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinHairLabel",this));
	    }
		return skinHairLabelTemp;
	}
	@Override
	public boolean hasSkinHairLabel() {
		return this.skinHairLabel!=null;
	}
	@Override
	public @Nullable String getSkinSkinLabel() {
		return this.skinSkinLabel;
	}
	@Override
	public void setSkinSkinLabel(@Nullable String skinSkinLabel) {
		boolean changed = !Objects.equals(this.skinSkinLabel,skinSkinLabel);
    	this.skinSkinLabel = skinSkinLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinSkinLabel() {
		@Nullable String skinSkinLabelTemp = this.skinSkinLabel;
		if(skinSkinLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinSkinLabel",this));
	    }
		return skinSkinLabelTemp;
	}
	@Override
	public boolean hasSkinSkinLabel() {
		return this.skinSkinLabel!=null;
	}
	@Override
	public @Nullable String getSkinTopLabel() {
		return this.skinTopLabel;
	}
	@Override
	public void setSkinTopLabel(@Nullable String skinTopLabel) {
		boolean changed = !Objects.equals(this.skinTopLabel,skinTopLabel);
    	this.skinTopLabel = skinTopLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinTopLabel() {
		@Nullable String skinTopLabelTemp = this.skinTopLabel;
		if(skinTopLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinTopLabel",this));
	    }
		return skinTopLabelTemp;
	}
	@Override
	public boolean hasSkinTopLabel() {
		return this.skinTopLabel!=null;
	}
	@Override
	public float getSocial() {
		return this.social;
	}
	@Override
	public void setSocial(float social) {
		boolean changed = this.social != social;
    	this.social = social;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public float getStamina() {
		return stamina;
	}
	@Override
	public void setStamina(float stamina) {
		// Stored unclamped. assertValid keeps stamina between 0 and 1.
		boolean changed = this.stamina != stamina;
		this.stamina = stamina;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @Nullable RuntimeState getState() {
		return state;
	}
	
	@Override
	public void setState(@Nullable RuntimeState state) {
		// Plain setter without sound notifications. changeState is the variant that also informs
		// the sound manager.
		boolean changed = !Objects.equals(this.state, state);
		this.state = state;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull RuntimeState requireState() {
		@Nullable RuntimeState stateTemp = state;
		if (stateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "state", this));
		}
		return stateTemp;
	}
	
	@Override
	public boolean hasState() {
		return state != null;
	}
	
	@Override
	public @Nullable PawnStateMachine getStateMachine() {
		return stateMachine;
	}
	
	@Override
	public void setStateMachine(@Nullable PawnStateMachine stateMachine) {
		// Null is accepted here but fails assertValid when the pawn type has a state machine
		// config.
		boolean changed = !Objects.equals(this.stateMachine, stateMachine);
		this.stateMachine = stateMachine;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull PawnStateMachine requireStateMachine() {
		@Nullable PawnStateMachine stateMachineTemp = stateMachine;
		if (stateMachineTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "stateMachine", this));
		}
		return stateMachineTemp;
	}
	
	@Override
	public boolean hasStateMachine() {
		return stateMachine != null;
	}
	
	@Override
	public boolean isTalkingStarter() {
		return talkingStarter;
	}
	
	@Override
	public void setTalkingStarter(boolean talkingStarter) {
		boolean changed = this.talkingStarter != talkingStarter;
		this.talkingStarter = talkingStarter;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public int getTalkingUntil() {
		return talkingUntil;
	}
	@Override
	public void setTalkingUntil(int talkingUntil) {
		boolean changed = this.talkingUntil != talkingUntil;
		this.talkingUntil = talkingUntil;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public int getTantrumUntil() {
		return tantrumUntil;
	}
	@Override
	public void setTantrumUntil(int tantrumUntil) {
		boolean changed = this.tantrumUntil != tantrumUntil;
		this.tantrumUntil = tantrumUntil;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @Nullable RuntimeState getThoughtState() {
		return thoughtState;
	}
	
	@Override
	public void setThoughtState(@Nullable RuntimeState thoughtState) {
		// The thought state is what getAdditionalState0 returns for the key "thought".
		boolean changed = !Objects.equals(this.thoughtState, thoughtState);
		this.thoughtState = thoughtState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull RuntimeState requireThoughtState() {
		@Nullable RuntimeState thoughtStateTemp = thoughtState;
		if (thoughtStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "thoughtState", this));
		}
		return thoughtStateTemp;
	}
	
	@Override
	public boolean hasThoughtState() {
		return thoughtState != null;
	}
	
	@Override
	public double getTotalTemperature() {
		return totalTemperature;
	}
	@Override
	public void setTotalTemperature(double totalTemperature) {
		// Like setMass, this moves only the main modification counter.
		boolean changed = this.totalTemperature != totalTemperature;
		this.totalTemperature = totalTemperature;
		if (changed) {
			incrementModificationCount();
		}
	}
	/**
	 * Unlike the value setters, this does no equality check: both counters move on every call,
	 * even when the same id is written again.
	 */
	protected void setTalkingPartnerId(long talkingPartnerId) {
		this.talkingPartnerId = talkingPartnerId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	/**
	 * 0 is the no-reference id, matching NULL_ID.
	 */
	@Override
	public boolean hasTalkingPartner() {
		return this.talkingPartnerId != 0;
	}
	
	/**
	 * Combines the non-zero check with the iterator's own bounds check, so an id the iterator does
	 * not cover reads as false here.
	 */
	@Override
	public boolean hasTalkingPartnerWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return hasTalkingPartner() && iterator.hasIdWithinBounds(getTalkingPartnerId());
	}
	
	@Override
	public long getTalkingPartnerId() {
		return this.talkingPartnerId;
	}
	
	/**
	 * Returns null only when no id is set. With an id set, it delegates to requireById rather than
	 * a lenient lookup.
	 */
	@Override
	public @Nullable PawnWrite getTalkingPartner(@NonNull PawnsWriteIterator iterator) {
		if (!hasTalkingPartner()) {
			return null;
		}
		
		return iterator.requireById("Pawn.talkingPartner", getTalkingPartnerId()); 
	}
	
	/**
	 * Builds a new iterator from the world on every call. Callers resolving many references can
	 * pass one iterator to the overload instead.
	 */
	@Override
	public @Nullable PawnWrite getTalkingPartner() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getTalkingPartner(newIterator);
	}
	
	/**
	 * Throws IndexOutOfBoundsException, not NullPointerException, when no partner id is set.
	 */
	@Override
	public @NonNull PawnWrite requireTalkingPartner(@NonNull PawnsWriteIterator iterator) {
		if (!hasTalkingPartner()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such talkingPartner assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.talkingPartner", getTalkingPartnerId());
	}
	
	@Override
	public @NonNull PawnWrite requireTalkingPartner() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireTalkingPartner(newIterator);
	}
	
	@Override
	public void setTalkingPartner(@Nullable PawnWrite talkingPartner) {
		// Stores only the partner's id; the partner's own field is not written, so the link runs
		// in one direction. The argument must be a PawnWriteImpl, or the cast throws
		// ClassCastException.
		final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)talkingPartner;
		if (underlyingWriteImpl == null) {
			this.setTalkingPartnerId(0);
		} else {
			this.setTalkingPartnerId(underlyingWriteImpl.getId());
		}
	}
	
	
	/**
	 * Set the value for talkingPartnerId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetTalkingPartnerId(long id) {
		this.setTalkingPartnerId(id);
	}
	/**
	 * Same unconditional counter bump as setTalkingPartnerId.
	 */
	protected void setCarryingDeadPawnId(long carryingDeadPawnId) {
		this.carryingDeadPawnId = carryingDeadPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasCarryingDeadPawn() {
		return this.carryingDeadPawnId != 0;
	}
	
	@Override
	public boolean hasCarryingDeadPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		// True only when an id is set and the given iterator covers it.
		return hasCarryingDeadPawn() && iterator.hasIdWithinBounds(getCarryingDeadPawnId());
	}
	
	@Override
	public long getCarryingDeadPawnId() {
		return this.carryingDeadPawnId;
	}
	
	@Override
	public @Nullable PawnWrite getCarryingDeadPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasCarryingDeadPawn()) {
			return null;
		}
		
		return iterator.requireById("Pawn.carryingDeadPawn", getCarryingDeadPawnId()); 
	}
	
	@Override
	public @Nullable PawnWrite getCarryingDeadPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getCarryingDeadPawn(newIterator);
	}
	
	@Override
	public @NonNull PawnWrite requireCarryingDeadPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasCarryingDeadPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such carryingDeadPawn assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.carryingDeadPawn", getCarryingDeadPawnId());
	}
	
	@Override
	public @NonNull PawnWrite requireCarryingDeadPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireCarryingDeadPawn(newIterator);
	}
	
	@Override
	public void setCarryingDeadPawn(@Nullable PawnWrite carryingDeadPawn) {
		// Like setTalkingPartner, this writes only this pawn's id field. assertValid later rejects
		// a pawn whose carried id equals its own.
		final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)carryingDeadPawn;
		if (underlyingWriteImpl == null) {
			this.setCarryingDeadPawnId(0);
		} else {
			this.setCarryingDeadPawnId(underlyingWriteImpl.getId());
		}
	}
	
	
	/**
	 * Set the value for carryingDeadPawnId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetCarryingDeadPawnId(long id) {
		this.setCarryingDeadPawnId(id);
	}
	/**
	 * Writes only this side. setStoredInsideBuilding also updates the building's reverse id.
	 */
	protected void setStoredInsideBuildingId(long storedInsideBuildingId) {
		this.storedInsideBuildingId = storedInsideBuildingId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasStoredInsideBuilding() {
		return this.storedInsideBuildingId != 0;
	}
	
	@Override
	public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator) {
		return hasStoredInsideBuilding() && iterator.hasIdWithinBounds(getStoredInsideBuildingId());
	}
	
	@Override
	public long getStoredInsideBuildingId() {
		return this.storedInsideBuildingId;
	}
	
	@Override
	public @Nullable BuildingWrite getStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
		if (!hasStoredInsideBuilding()) {
			return null;
		}
		
		return iterator.requireById("Pawn.storedInsideBuilding", getStoredInsideBuildingId()); 
	}
	
	@Override
	public @Nullable BuildingWrite getStoredInsideBuilding() {
		BuildingsWriteIterator newIterator = getWorld().getBuildings();
		return getStoredInsideBuilding(newIterator);
	}
	
	@Override
	public @NonNull BuildingWrite requireStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
		if (!hasStoredInsideBuilding()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such storedInsideBuilding assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.storedInsideBuilding", getStoredInsideBuildingId());
	}
	
	@Override
	public @NonNull BuildingWrite requireStoredInsideBuilding() {
		BuildingsWriteIterator newIterator = getWorld().getBuildings();
		return requireStoredInsideBuilding(newIterator);
	}
	/**
	 * Looks up the currently referenced building through a new iterator over the world, and
	 * returns null when no building id is set.
	 */
	private @Nullable BuildingWriteImpl internalGetStoredInsideBuildingSnapshot() {
		final BuildingsWriteIterator temporaryIterator = new BuildingsWriteIterator(this.getCell().getWorld());
		return (BuildingWriteImpl)getStoredInsideBuilding(temporaryIterator);
	}
	@Override
	public void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding) {
		// Keeps a one-to-one link with the building's reverse stored-pawn id. The previous
		// building's reverse id is reset to 0 first, and then the new building is refused if it
		// already stores a pawn. Because the reset comes first, assigning the building the pawn
		// already occupies passes the check.
		final BuildingWriteImpl underlyingWriteImpl = (BuildingWriteImpl)storedInsideBuilding;
		@Nullable BuildingWriteImpl possiblyExisting = internalGetStoredInsideBuildingSnapshot();
		if (possiblyExisting != null) {
			possiblyExisting.internalSetReverseStoredPawnId(0);
		}
		if (underlyingWriteImpl == null) {
			this.setStoredInsideBuildingId(0);
		} else {
			// A non-zero reverse id means the building already stores some pawn, so a second pawn
			// cannot be placed in it.
			if (underlyingWriteImpl.internalGetReverseStoredPawnId() != 0) {
				throw new IllegalStateException(SafeStringFormatter.sf("cannot change %s.%s to %s: it's already set on %s.%s to %s (%s)",
					"Pawn", "storedInsideBuilding", getId(),
					"Building", "storedPawn", underlyingWriteImpl.internalGetReverseStoredPawnId(),
					possiblyExisting));
			}
			// Both sides are written: this pawn's id field and the building's reverse pointer to
			// this pawn.
			this.setStoredInsideBuildingId(underlyingWriteImpl.getId());
			underlyingWriteImpl.internalSetReverseStoredPawnId(this.getId());
		}
	}
	
	
	/**
	 * Set the value for storedInsideBuildingId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetStoredInsideBuildingId(long id) {
		this.setStoredInsideBuildingId(id);
	}
	/**
	 * A linear scan over every conversation in the world. The cost grows with the total number of
	 * conversations, not with this pawn's share.
	 */
	@Override
	public boolean hasAnyConversationsFrom() {
		PawnConversationsWriteIterator temporaryIterator = new PawnConversationsWriteIterator(this.getWorld());
		return hasAnyConversationsFromWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyConversationsFromWithinIteratorBounds(PawnConversationsWriteIterator iterator) {
		// Stops at the first conversation whose source pawn id equals this pawn's id. An empty
		// iterator gives false.
		for (PawnConversationWrite item : iterator) {
			if (item.getSourcePawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom(PawnConversationsWriteIterator iterator) {
		// Filters the given iterator with a predicate that compares each conversation's source id
		// with this pawn's id, read through PawnWriteImpl.this.
		return iterator.filter(new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite item) {
				return item.getSourcePawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom() {
		PawnConversationsWriteIterator temporaryIterator = this.getWorld().getPawnConversations();
		return getAllConversationsFrom(temporaryIterator);
	}
	/**
	 * Same scan as hasAnyConversationsFrom, matching on the target pawn id instead.
	 */
	@Override
	public boolean hasAnyConversationsTo() {
		PawnConversationsWriteIterator temporaryIterator = new PawnConversationsWriteIterator(this.getWorld());
		return hasAnyConversationsToWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyConversationsToWithinIteratorBounds(PawnConversationsWriteIterator iterator) {
		for (PawnConversationWrite item : iterator) {
			if (item.getTargetPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo(PawnConversationsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite item) {
				return item.getTargetPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo() {
		PawnConversationsWriteIterator temporaryIterator = this.getWorld().getPawnConversations();
		return getAllConversationsTo(temporaryIterator);
	}
	/**
	 * Scans every diary entry in the world for one whose pawn id is this pawn's id.
	 */
	@Override
	public boolean hasAnyDiaryEntries() {
		DiaryEntrysWriteIterator temporaryIterator = new DiaryEntrysWriteIterator(this.getWorld());
		return hasAnyDiaryEntriesWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyDiaryEntriesWithinIteratorBounds(DiaryEntrysWriteIterator iterator) {
		for (DiaryEntryWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries(DiaryEntrysWriteIterator iterator) {
		// Entries are matched by pawn id alone, so the result holds every diary entry written for
		// this pawn whatever its topic.
		return iterator.filter(new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries() {
		DiaryEntrysWriteIterator temporaryIterator = this.getWorld().getDiaryEntries();
		return getAllDiaryEntries(temporaryIterator);
	}
	/**
	 * Matches relationships that start at this pawn. The reverse direction is handled by
	 * hasAnyRelationshipsTo.
	 */
	@Override
	public boolean hasAnyRelationshipsFrom() {
		RelationshipsWriteIterator temporaryIterator = new RelationshipsWriteIterator(this.getWorld());
		return hasAnyRelationshipsFromWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyRelationshipsFromWithinIteratorBounds(RelationshipsWriteIterator iterator) {
		for (RelationshipWrite item : iterator) {
			if (item.getFromPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom(RelationshipsWriteIterator iterator) {
		// At most one of the results points to any single target, as enforced at the end of
		// assertValid.
		return iterator.filter(new Predicate<RelationshipWrite>() {
			@Override
			public boolean test(@NonNull RelationshipWrite item) {
				return item.getFromPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom() {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return getAllRelationshipsFrom(temporaryIterator);
	}
	@Override
	public boolean hasAnyRelationshipsTo() {
		RelationshipsWriteIterator temporaryIterator = new RelationshipsWriteIterator(this.getWorld());
		return hasAnyRelationshipsToWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyRelationshipsToWithinIteratorBounds(RelationshipsWriteIterator iterator) {
		for (RelationshipWrite item : iterator) {
			if (item.getToPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo(RelationshipsWriteIterator iterator) {
		return iterator.filter(new Predicate<RelationshipWrite>() {
			@Override
			public boolean test(@NonNull RelationshipWrite item) {
				return item.getToPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo() {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return getAllRelationshipsTo(temporaryIterator);
	}
	/**
	 * Scans every pawn trait in the world. hasTrait and hasTraitWithId build on the same filtered
	 * collection.
	 */
	@Override
	public boolean hasAnyPawnTraits() {
		PawnTraitsWriteIterator temporaryIterator = new PawnTraitsWriteIterator(this.getWorld());
		return hasAnyPawnTraitsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyPawnTraitsWithinIteratorBounds(PawnTraitsWriteIterator iterator) {
		for (PawnTraitWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits(PawnTraitsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnTraitWrite>() {
			@Override
			public boolean test(@NonNull PawnTraitWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits() {
		PawnTraitsWriteIterator temporaryIterator = this.getWorld().getPawnTraits();
		return getAllPawnTraits(temporaryIterator);
	}
	/**
	 * Possible diary entries are matched by pawn id, exactly like written entries.
	 */
	@Override
	public boolean hasAnyPossibleDiaryEntries() {
		PossibleDiaryEntrysWriteIterator temporaryIterator = new PossibleDiaryEntrysWriteIterator(this.getWorld());
		return hasAnyPossibleDiaryEntriesWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(PossibleDiaryEntrysWriteIterator iterator) {
		for (PossibleDiaryEntryWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries(PossibleDiaryEntrysWriteIterator iterator) {
		return iterator.filter(new Predicate<PossibleDiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull PossibleDiaryEntryWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries() {
		PossibleDiaryEntrysWriteIterator temporaryIterator = this.getWorld().getPossibleDiaryEntries();
		return getAllPossibleDiaryEntries(temporaryIterator);
	}
	/**
	 * Active goals are matched by pawn id. assertValid requires none when the state forbids goals
	 * and the pawn is not interrupted.
	 */
	@Override
	public boolean hasAnyActiveGoals() {
		PawnGoalsWriteIterator temporaryIterator = new PawnGoalsWriteIterator(this.getWorld());
		return hasAnyActiveGoalsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyActiveGoalsWithinIteratorBounds(PawnGoalsWriteIterator iterator) {
		for (PawnGoalWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals(PawnGoalsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnGoalWrite>() {
			@Override
			public boolean test(@NonNull PawnGoalWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals() {
		PawnGoalsWriteIterator temporaryIterator = this.getWorld().getPawnGoals();
		return getAllActiveGoals(temporaryIterator);
	}
	/**
	 * Matches buildings whose assigned pawn id equals this pawn's id, scanning every building in
	 * the world.
	 */
	@Override
	public boolean hasAnyAssignedBuildings() {
		BuildingsWriteIterator temporaryIterator = new BuildingsWriteIterator(this.getWorld());
		return hasAnyAssignedBuildingsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyAssignedBuildingsWithinIteratorBounds(BuildingsWriteIterator iterator) {
		for (BuildingWrite item : iterator) {
			if (item.getAssignedPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault BuildingsWriteIterator getAllAssignedBuildings(BuildingsWriteIterator iterator) {
		// Unlike the collections above, this returns a BuildingsWriteIterator built by
		// filterIntoNewIterator, so callers can apply further iterator operations to the result.
		return iterator.filterIntoNewIterator(new Predicate<BuildingWrite>() {
			@Override
			public boolean test(@NonNull BuildingWrite item) {
				return item.getAssignedPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault BuildingsWriteIterator getAllAssignedBuildings() {
		BuildingsWriteIterator temporaryIterator = this.getWorld().getBuildings();
		return getAllAssignedBuildings(temporaryIterator);
	}
	/**
	 * Tile errands are matched on their current pawn id. A dead pawn must have none, as checked by
	 * assertValid.
	 */
	@Override
	public boolean hasAnyCurrentTileGoals() {
		TileErrandsWriteIterator temporaryIterator = new TileErrandsWriteIterator(this.getWorld());
		return hasAnyCurrentTileGoalsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyCurrentTileGoalsWithinIteratorBounds(TileErrandsWriteIterator iterator) {
		for (TileErrandWrite item : iterator) {
			if (item.getCurrentPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault TileErrandsWriteIterator getAllCurrentTileGoals(TileErrandsWriteIterator iterator) {
		// Returns an iterator type again through filterIntoNewIterator, as getAllAssignedBuildings
		// does.
		return iterator.filterIntoNewIterator(new Predicate<TileErrandWrite>() {
			@Override
			public boolean test(@NonNull TileErrandWrite item) {
				return item.getCurrentPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault TileErrandsWriteIterator getAllCurrentTileGoals() {
		TileErrandsWriteIterator temporaryIterator = this.getWorld().getTileErrands();
		return getAllCurrentTileGoals(temporaryIterator);
	}
	/**
	 * Supply errands are matched on their current pawn id, like tile errands.
	 */
	@Override
	public boolean hasAnyCurrentSupplyGoals() {
		SupplyErrandsWriteIterator temporaryIterator = new SupplyErrandsWriteIterator(this.getWorld());
		return hasAnyCurrentSupplyGoalsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyCurrentSupplyGoalsWithinIteratorBounds(SupplyErrandsWriteIterator iterator) {
		for (SupplyErrandWrite item : iterator) {
			if (item.getCurrentPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault SupplyErrandsWriteIterator getAllCurrentSupplyGoals(SupplyErrandsWriteIterator iterator) {
		return iterator.filterIntoNewIterator(new Predicate<SupplyErrandWrite>() {
			@Override
			public boolean test(@NonNull SupplyErrandWrite item) {
				return item.getCurrentPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault SupplyErrandsWriteIterator getAllCurrentSupplyGoals() {
		SupplyErrandsWriteIterator temporaryIterator = this.getWorld().getSupplyErrands();
		return getAllCurrentSupplyGoals(temporaryIterator);
	}
	@Override
	public boolean hasAnyRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite to) {
		// Both ends must match: the relationship must start at this pawn and point to the given
		// pawn's id. A relationship in the other direction does not count.
		for (RelationshipWrite item : iterator) {
			if (item.getFromPawnId() == this.getId() && item.getToPawnId() == to.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean hasAnyRelationshipTo(@NonNull PawnWrite to) {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return this.hasAnyRelationshipTo(temporaryIterator, to);
	}
	@Override
	public @Nullable RelationshipWrite getRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite to) {
		// Returns the first match, or null after a full scan. assertValid allows at most one
		// relationship from this pawn to any single target.
		for (RelationshipWrite item : iterator) {
			if (item.getFromPawnId() == this.getId() && item.getToPawnId() == to.getId()) {
				return item;
			}
		}
		return null;
	}
	@Override
	public @Nullable RelationshipWrite getRelationshipTo(@NonNull PawnWrite to) {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return this.getRelationshipTo(temporaryIterator, to);
	}
	@Override
	public @NonNull RelationshipWrite requireRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite to) {
		// Throws with this pawn in the message when no relationship to the given pawn exists.
		return NullUtils.requireNonNull("no relationshipTo to PawnWrite from %s", this.getRelationshipTo(iterator, to), this);
	}
	@Override
	public @NonNull RelationshipWrite requireRelationshipTo(@NonNull PawnWrite to) {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return this.requireRelationshipTo(temporaryIterator, to);
	}
	@Override
	public boolean isFacingWest() {
		// Mirrored means facing west.
		return this.isMirrored();
	}
	@Override
	public boolean isFacingEast() {
		return !this.isFacingWest();
	}
	@Override
	public @NonNull Rotation getRotation() {
		// Pawns never rotate.
		return Rotation.NO_ROTATION;
	}
	@Override
	public @NonNull Rotation requireRotation() {
		@NonNull Rotation result = this.getRotation();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "rotation", this));
		return result;
	}
	/**
	 * Delegates to the pawn type, throwing through requirePawnType when the type is missing. A
	 * null result means the type has no config.
	 */
	@Override
	public @Nullable StateMachineConfig<@NonNull PawnExecState> getStateMachineConfig() {
		return this.requirePawnType().getStateMachineConfig();
	}
	@Override
	public @NonNull StateMachineConfig<@NonNull PawnExecState> requireStateMachineConfig() {
		@Nullable StateMachineConfig<@NonNull PawnExecState> result = this.getStateMachineConfig();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
		return result;
	}
	/**
	 * The pawn type itself serves as the Spine rendering type.
	 */
	@Override
	public @NonNull SpineRenderedType getSpineAnimationType() {
		return this.requirePawnType();
	}
	@Override
	public @NonNull SpineRenderedType requireSpineAnimationType() {
		SpineRenderedType result = this.getSpineAnimationType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
		return result;
	}
	/**
	 * Track 0 is the main state. getState1 to getState6 map to mood, eyes, breathing, aiming,
	 * mouth and arms in that order, each through its require accessor.
	 */
	@Override
	public @NonNull StateWithSound getState0() {
		return this.requireState();
	}
	@Override
	public @NonNull StateWithSound requireState0() {
		StateWithSound result = this.getState0();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getAdditionalState0(@NonNull String key) {
		// Resolves an extra state on track 0 by key: "thought" gives the thought state, "laser"
		// gives the laser state, and any other key throws IllegalArgumentException. Example:
		// getAdditionalState0("laser") returns requireLaserState(), which throws if laserState is
		// null.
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
	public @NonNull StateWithSound getAdditionalState1(@NonNull String key) {
		switch (key) {
		// On track 1 the key "thought" maps to the emote state.
		case "thought": return this.requireEmoteState();
		// Only "thought" is known on this track, so "laser" also lands here and throws.
		default: throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key %s", key));
		}
	}
	@Override
	public @NonNull StateWithSound requireAdditionalState1(@NonNull String key) {
		StateWithSound result = this.getAdditionalState1(key);
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "additionalState1", this));
		return result;
	}
	/**
	 * Looks up the type's state by label and returns null when the label is absent. That is how
	 * the constructor can end up with a null mood state.
	 */
	@Override
	public @Nullable RuntimeState getDefaultMoodState() {
		return this.getRuntimeState("MOOD_IDLE");
	}
	@Override
	public @NonNull RuntimeState requireDefaultMoodState() {
		@Nullable RuntimeState result = this.getDefaultMoodState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultMoodState", this));
		return result;
	}
	/**
	 * The same label lookup gives the eyes default. The other default-state getters below follow
	 * this pattern with their own labels.
	 */
	@Override
	public @Nullable RuntimeState getDefaultEyesState() {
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
		return this.getRuntimeState("LASER_NONE");
	}
	@Override
	public @NonNull RuntimeState requireDefaultLaserState() {
		@Nullable RuntimeState result = this.getDefaultLaserState();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultLaserState", this));
		return result;
	}
	/**
	 * The pawn type doubles as state machine type, runtime type and stored mass definition type,
	 * so all of these views change together when setPawnType is called.
	 */
	@Override
	public @NonNull StateMachineType getStateMachineType() {
		return this.requirePawnType();
	}
	@Override
	public @NonNull StateMachineType requireStateMachineType() {
		@NonNull StateMachineType result = this.getStateMachineType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
		return result;
	}
	@Override
	public @NonNull RuntimeTagType getRuntimeType() {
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
		// Pawns have no connection layer.
		throw new UnsupportedOperationException();
	}
	/**
	 * Always ends in UnsupportedOperationException from getConnectionLayer, so the null check
	 * after it is never reached.
	 */
	@Override
	public @NonNull BuildingLayer requireConnectionLayer() {
		@NonNull BuildingLayer result = this.getConnectionLayer();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "connectionLayer", this));
		return result;
	}
	/**
	 * Comes from the pawn type, and throws when the type has no primary element.
	 */
	@Override
	public @NonNull Element getPrimaryElement() {
		return this.requirePawnType().requirePrimaryElement();
	}
	@Override
	public @NonNull Element requirePrimaryElement() {
		@NonNull Element result = this.getPrimaryElement();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "primaryElement", this));
		return result;
	}
	/**
	 * Scans every pawn trait in the world through getAllPawnTraits and compares traits with
	 * equals, so each call walks the full trait collection.
	 */
	@Override
	public boolean hasTrait(@NonNull Trait trait) {
		for (BasePawnTraitDocs pawnTrait : this.getAllPawnTraits()) {
			if (pawnTrait.requireTrait().equals(trait)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * The same scan, comparing trait ids by exact string equality, so a match is case-sensitive.
	 */
	@Override
	public boolean hasTraitWithId(@NonNull String traitId) {
		for (BasePawnTraitDocs pawnTrait : this.getAllPawnTraits()) {
			if (pawnTrait.requireTrait().getId().equals(traitId)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Scans every diary entry of the world. Topics are compared with equals, and requireTopic
	 * throws on an entry without one.
	 */
	@Override
	public boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topic) {
		for (BaseDiaryEntryDocs entry : this.getAllDiaryEntries()) {
			if (entry.requireTopic().equals(topic)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
		return this.requirePawnType();
	}
	@Override
	public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
		@NonNull HasStoredMassDefinitions result = this.getStoredMassDefinitionType();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "storedMassDefinitionType", this));
		return result;
	}
	/**
	 * A new view on each call, so every put goes through the properties the pawn holds at that
	 * moment.
	 */
	@Override
	public @NonNull RuntimeProperties getRuntimeProperties() {
		// Throws through requireInternalRuntimeProperties while the backing properties are null.
		return new RuntimeProperties(this, requireInternalRuntimeProperties());
	}
	@Override
	public @NonNull RuntimeProperties requireRuntimeProperties() {
		RuntimeProperties result = this.getRuntimeProperties();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimeProperties", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState1() {
		return this.requireMoodState();
	}
	@Override
	public @NonNull StateWithSound requireState1() {
		StateWithSound result = this.getState1();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState2() {
		return this.requireEyesState();
	}
	@Override
	public @NonNull StateWithSound requireState2() {
		StateWithSound result = this.getState2();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state2", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState3() {
		return this.requireBreathingState();
	}
	@Override
	public @NonNull StateWithSound requireState3() {
		StateWithSound result = this.getState3();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state3", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState4() {
		return this.requireAimingState();
	}
	@Override
	public @NonNull StateWithSound requireState4() {
		StateWithSound result = this.getState4();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state4", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState5() {
		return this.requireMouthState();
	}
	@Override
	public @NonNull StateWithSound requireState5() {
		StateWithSound result = this.getState5();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state5", this));
		return result;
	}
	@Override
	public @NonNull StateWithSound getState6() {
		return this.requireArmsState();
	}
	@Override
	public @NonNull StateWithSound requireState6() {
		StateWithSound result = this.getState6();
		if (result == null) throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state6", this));
		return result;
	}

    /**
     * Runs every rule for the pawn and turns any IllegalStateException from the assertions into a
     * WorldValidationException. Other exceptions, such as a NullPointerException from a requireX
     * call on a null field, pass through unchanged.
     */
    @Override
    public void assertValid(final @NonNull World write) {
        try {
            this.assertValidForWorld(write);
            this.requirePawnType().assertValid(write);
            if (this.hasPersonalityType()) this.requirePersonalityType().assertValid(write);
            if (this.hasTantrumType()) this.requireTantrumType().assertValid(write);
            // Integer.MIN_VALUE, Float.MIN_VALUE and Double.MIN_VALUE act as the reserved
            // SET_AT_INIT marker for the numeric fields, and any field still holding its marker
            // fails here. Float.MIN_VALUE is the smallest positive float, so a stored 0.0f passes
            // while 1.4E-45f fails.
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
            // For each float and double field, the NaN check runs before the marker check, so a
            // NaN value is reported as NaN rather than as a marker.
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
            // dead must mirror the state: a dead state requires dead to be true, and any other
            // state requires it to be false.
            if (this.requireState().isDeadState())
                SharedModelAssertions.assertIsTrue(this, this.isDead(), "dead: DEAD pawns should be dead");
            if (!this.requireState().isDeadState())
                SharedModelAssertions.assertIsFalse(
                        this, this.isDead(), "dead: not DEAD pawns should not be dead");
            // deadAt must be non-negative for dead pawns. The int is compared against 0.0, so 0
            // itself passes.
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
            // Example: happiness 1.0 passes, 1.01 fails the upper bound, and -0.5 fails the lower
            // one. The same bounds apply to stamina, hunger and social.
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
            // The main state's label may not begin with any prefix used by the additional tracks,
            // so a state belonging to another track cannot sit in the main slot.
            SharedModelAssertions.assertNotStartsWithAnyOf(
                    this,
                    this.requireState().getLabel(),
                    Pawn.getAllStateLabelPrefixesUsedForAdditionalTracks(),
                    "requireState().getLabel(): belongs to the wrong track");
            // Active goals are allowed only if the state permits them or the pawn is interrupted.
            // This check calls getAllActiveGoals, which scans every goal in the world.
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
            // Each skin label may not contain two consecutive spaces. Absent labels skip the
            // check.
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
            // A pawn cannot reference itself as the carried dead pawn. With carryingDeadPawnId at
            // 0, this holds for any pawn whose own id is non-zero.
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
            // A temperature that is basically zero must be stored as exactly 0.0, so a tiny
            // leftover value fails validation.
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
            // Mirrors the constructor: a type with a state machine config must leave a non-null
            // machine.
            if (this.requireStateMachineType().hasStateMachineConfig())
                SharedModelAssertions.assertNotNull(
                        this,
                        this.getStateMachine(),
                        "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
            // Mass list checks against the type's definitions run only when the type defines any,
            // separately for input and output.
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
            // Stored power must stay at 0 when the type's maximum storable power is 0, or when the
            // type is not powered.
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
            // Example: powerConsumedPercent 0.75 passes, while 75.0 fails the upper bound of 1.0.
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getPowerConsumedPercent(), 0.0, "powerConsumedPercent: must be >= 0.0");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getPowerConsumedPercent(), 1.0, "powerConsumedPercent: must be <= 1.0");
            SharedModelAssertions.assertGreaterThanOrEqualTo(
                    this, this.getPowerSuppliedPercent(), 0.0, "powerSuppliedPercent: must be >= 0.0");
            SharedModelAssertions.assertLessThanOrEqualTo(
                    this, this.getPowerSuppliedPercent(), 1.0, "powerSuppliedPercent: must be <= 1.0");
            // Each connected flag is checked against isConnective separately, so the message names
            // the exact direction at fault.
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
            // Example: with no destination, progressDone and progressLength must both be exactly
            // -1234.0f; any other progress value fails.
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
            // Each attribute value that has its own assertValid is checked when non-null, against
            // the same world.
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
            // Each non-zero reference id must resolve in the world. An IndexOutOfBoundsException
            // raised while resolving becomes an IllegalStateException naming the field and the
            // stored id, which the outer catch then wraps.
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
                // Collects target ids in a set, so a second relationship to the same target
                // throws. Example: targets 5, 7, 5 fail on the third relationship, while 5, 7
                // pass.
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


    // ********** State **********

    protected void assertCanDelete(World world) {
        // A pawn can be deleted once, and only with empty input and output mass lists. Mass-list
        // failures arrive as IllegalStateException and are rethrown as WorldValidationException.
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
        try {
            assertStoredMassListIsEmpty(this, getInputMasses(), "inputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
            assertStoredMassListIsEmpty(this, getOutputMasses(), "outputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    @NonNullByDefault
    public void changeState(RuntimeState state,
                            @Nullable ProgressableSoundManager soundManager,
                            PathfindableWorld world,
                            StateChangeReason reason) {
        // Captures the previous state before setState, so the sound manager receives both the old
        // and the new state. Without a sound manager, only the field changes. The counters move
        // only when the new state differs, but the sound manager is told even when it does not.
        RuntimeState prevState = getState();
        setState(state);
        if (soundManager != null) {
            soundManager.stateChanged(this, "state track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateStatePosition(@Nullable ProgressableSoundManager soundManager,
                                    PathfindableWorld world) {
        // A null sound manager makes this a no-op. Otherwise, only a state with enter music gets a
        // position update.
        if (soundManager == null) {
            return;
        }
        RuntimeState currentState = getState();
        if (currentState != null && currentState.hasEnterMusic()) {
            soundManager.updatePosition(this, "state track", currentState, world);
        }
    }

    // ********** LaserState **********

    @Override
    @NonNullByDefault
    public void changeLaserState(RuntimeState state,
                                 @Nullable ProgressableSoundManager soundManager,
                                 PathfindableWorld world,
                                 StateChangeReason reason) {
        // Same pattern as changeState, applied to the laser track and reported under its own track
        // name.
        RuntimeState prevState = getLaserState();
        setLaserState(state);
        if (soundManager != null) {
            soundManager.stateChanged(this, "laserState track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateLaserStatePosition(@Nullable ProgressableSoundManager soundManager,
                                         PathfindableWorld world) {
        // Refreshes the laser track's positional sound under the same conditions as
        // updateStatePosition.
        if (soundManager == null) {
            return;
        }
        RuntimeState currentState = getLaserState();
        if (currentState != null && currentState.hasEnterMusic()) {
            soundManager.updatePosition(this, "laserState track", currentState, world);
        }
    }

    // ********** All **********

    @Override
    public void restartAllStates(@Nullable ProgressableSoundManager soundManager,
                                 PathfindableWorld world,
                                 StateChangeReason reason) {
        // Re-enters the current main and laser states with their own values. setState sees no
        // change and leaves the counters alone, while the sound manager is still told of a change
        // whose old and new states are equal. The other tracks are not restarted.
        @Nullable RuntimeState currentState = getState();
        if (currentState != null) {
            changeState(currentState, soundManager, world, reason);
        }
        @Nullable RuntimeState currentState1 = getLaserState();
        if (currentState1 != null) {
            changeLaserState(currentState1, soundManager, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updatePosition(@Nullable ProgressableSoundManager soundManager,
                               PathfindableWorld world) {
        // Refreshes positional sound for the main and laser tracks only, in that order.
        updateStatePosition(soundManager, world);
        updateLaserStatePosition(soundManager, world);
    }

    // ********** Standard **********

    @Override
    public int compareTo(PawnWriteImpl o) {
        // Orders by id alone, which agrees with equals, since equal ids mean equal pawns of this
        // class.
        return Long.compare(getId(), o.getId());
    }

    @Override
    public String toString() {
        // Prints every stored field. The three references appear as raw ids, so building the text
        // triggers no lookups. Deleted pawns print DELETED for x and y instead of reading the
        // position.
        StringBuffer buf = new StringBuffer();
        buf.append("Pawn[").append("id").append("=").append(getId());
        if (hasBeenDeleted()) {
            buf.append(",x=DELETED,y=DELETED");
        } else {
            buf.append(",x=").append(getX()).append(",y=").append(getY());
        }
        buf.append(",").append("pawnType").append("=").append(getPawnType());
        buf.append(",").append("personalityType").append("=").append(getPersonalityType());
        buf.append(",").append("tantrumType").append("=").append(getTantrumType());
        buf.append(",").append("personalErrandAction").append("=").append(getPersonalErrandAction());
        buf.append(",").append("activePawnStep").append("=").append(getActivePawnStep());
        buf.append(",").append("aimingState").append("=").append(getAimingState());
        buf.append(",").append("armsState").append("=").append(getArmsState());
        buf.append(",").append("artefactsUncovered").append("=").append(getArtefactsUncovered());
        buf.append(",").append("breathingState").append("=").append(getBreathingState());
        buf.append(",").append("buffs").append("=").append(getBuffs());
        buf.append(",").append("connectedEast").append("=").append(isConnectedEast());
        buf.append(",").append("connectedNorth").append("=").append(isConnectedNorth());
        buf.append(",").append("connectedSouth").append("=").append(isConnectedSouth());
        buf.append(",").append("connectedWest").append("=").append(isConnectedWest());
        buf.append(",").append("couldNotEmitLastTick").append("=").append(isCouldNotEmitLastTick());
        buf.append(",").append("createdAt").append("=").append(getCreatedAt());
        buf.append(",").append("currentProgressSpeedMultiplier").append("=").append(getCurrentProgressSpeedMultiplier());
        buf.append(",").append("currentlyTalking").append("=").append(isCurrentlyTalking());
        buf.append(",").append("dead").append("=").append(isDead());
        buf.append(",").append("deadAt").append("=").append(getDeadAt());
        buf.append(",").append("destination").append("=").append(getDestination());
        buf.append(",").append("didConversionLastTick").append("=").append(isDidConversionLastTick());
        buf.append(",").append("died").append("=").append(isDied());
        buf.append(",").append("emoteState").append("=").append(getEmoteState());
        buf.append(",").append("eyesState").append("=").append(getEyesState());
        buf.append(",").append("fallingStartedAtY").append("=").append(getFallingStartedAtY());
        buf.append(",").append("fmodVoiceIndex").append("=").append(getFmodVoiceIndex());
        buf.append(",").append("forceChangeState").append("=").append(getForceChangeState());
        buf.append(",").append("forceDeath").append("=").append(isForceDeath());
        buf.append(",").append("forceTantrum").append("=").append(isForceTantrum());
        buf.append(",").append("happiness").append("=").append(getHappiness());
        buf.append(",").append("hunger").append("=").append(getHunger());
        buf.append(",").append("inBreathable").append("=").append(isInBreathable());
        buf.append(",").append("inputMasses").append("=").append(getInputMasses());
        buf.append(",").append("internalRuntimeProperties").append("=").append(getInternalRuntimeProperties());
        buf.append(",").append("interrupted").append("=").append(isInterrupted());
        buf.append(",").append("investigatedCrashedShip").append("=").append(isInvestigatedCrashedShip());
        buf.append(",").append("laserState").append("=").append(getLaserState());
        buf.append(",").append("lastConversationFinishedAt").append("=").append(getLastConversationFinishedAt());
        buf.append(",").append("lastDiaryEntryWrittenAt").append("=").append(getLastDiaryEntryWrittenAt());
        buf.append(",").append("lastLookedForBedAt").append("=").append(getLastLookedForBedAt());
        buf.append(",").append("lastMoveCommandIssuedAt").append("=").append(getLastMoveCommandIssuedAt());
        buf.append(",").append("latestTalkingText").append("=").append(getLatestTalkingText());
        buf.append(",").append("logs").append("=").append(getLogs());
        buf.append(",").append("mass").append("=").append(getMass());
        buf.append(",").append("mirrored").append("=").append(isMirrored());
        buf.append(",").append("moodState").append("=").append(getMoodState());
        buf.append(",").append("mouthState").append("=").append(getMouthState());
        buf.append(",").append("movementTilesPerGameSecond").append("=").append(getMovementTilesPerGameSecond());
        buf.append(",").append("name").append("=").append(getName());
        buf.append(",").append("needsToBeForgetful").append("=").append(isNeedsToBeForgetful());
        buf.append(",").append("nextMovementStyle").append("=").append(getNextMovementStyle());
        buf.append(",").append("nextTantrumTestAt").append("=").append(getNextTantrumTestAt());
        buf.append(",").append("outputMasses").append("=").append(getOutputMasses());
        buf.append(",").append("pawnPresenceMap").append("=").append(getPawnPresenceMap());
        buf.append(",").append("personalErrandActive").append("=").append(isPersonalErrandActive());
        buf.append(",").append("personalErrandCompletion").append("=").append(getPersonalErrandCompletion());
        buf.append(",").append("powerCharging").append("=").append(isPowerCharging());
        buf.append(",").append("powerConsumable").append("=").append(getPowerConsumable());
        buf.append(",").append("powerConsumedPercent").append("=").append(getPowerConsumedPercent());
        buf.append(",").append("powerStorable").append("=").append(getPowerStorable());
        buf.append(",").append("powerStored").append("=").append(getPowerStored());
        buf.append(",").append("powerSuppliable").append("=").append(getPowerSuppliable());
        buf.append(",").append("powerSuppliedPercent").append("=").append(getPowerSuppliedPercent());
        buf.append(",").append("priorities").append("=").append(getPriorities());
        buf.append(",").append("progressDone").append("=").append(getProgressDone());
        buf.append(",").append("progressLength").append("=").append(getProgressLength());
        buf.append(",").append("resurrected").append("=").append(isResurrected());
        buf.append(",").append("skinBottomLabel").append("=").append(getSkinBottomLabel());
        buf.append(",").append("skinCarryingLabel").append("=").append(getSkinCarryingLabel());
        buf.append(",").append("skinHairLabel").append("=").append(getSkinHairLabel());
        buf.append(",").append("skinSkinLabel").append("=").append(getSkinSkinLabel());
        buf.append(",").append("skinTopLabel").append("=").append(getSkinTopLabel());
        buf.append(",").append("social").append("=").append(getSocial());
        buf.append(",").append("stamina").append("=").append(getStamina());
        buf.append(",").append("state").append("=").append(getState());
        buf.append(",").append("stateMachine").append("=").append(getStateMachine());
        buf.append(",").append("talkingStarter").append("=").append(isTalkingStarter());
        buf.append(",").append("talkingUntil").append("=").append(getTalkingUntil());
        buf.append(",").append("tantrumUntil").append("=").append(getTantrumUntil());
        buf.append(",").append("thoughtState").append("=").append(getThoughtState());
        buf.append(",").append("totalTemperature").append("=").append(getTotalTemperature());
        buf.append(",").append("talkingPartner").append("=").append(getTalkingPartnerId());
        buf.append(",").append("carryingDeadPawn").append("=").append(getCarryingDeadPawnId());
        buf.append(",").append("storedInsideBuilding").append("=").append(getStoredInsideBuildingId());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
        // Adds a derived alive entry and the three reference ids under names ending in Id, next to
        // every stored field. Each key appears once in this list.
        RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("pawnType", getPawnType());
        buf.putUnique("personalityType", getPersonalityType());
        buf.putUnique("tantrumType", getTantrumType());
        buf.putUnique("personalErrandAction", getPersonalErrandAction());
        buf.putUnique("activePawnStep", getActivePawnStep());
        buf.putUnique("aimingState", getAimingState());
        buf.putUnique("armsState", getArmsState());
        buf.putUnique("artefactsUncovered", getArtefactsUncovered());
        buf.putUnique("breathingState", getBreathingState());
        buf.putUnique("buffs", getBuffs());
        buf.putUnique("connectedEast", isConnectedEast());
        buf.putUnique("connectedNorth", isConnectedNorth());
        buf.putUnique("connectedSouth", isConnectedSouth());
        buf.putUnique("connectedWest", isConnectedWest());
        buf.putUnique("couldNotEmitLastTick", isCouldNotEmitLastTick());
        buf.putUnique("createdAt", getCreatedAt());
        buf.putUnique("currentProgressSpeedMultiplier", getCurrentProgressSpeedMultiplier());
        buf.putUnique("currentlyTalking", isCurrentlyTalking());
        buf.putUnique("dead", isDead());
        buf.putUnique("deadAt", getDeadAt());
        buf.putUnique("destination", getDestination());
        buf.putUnique("didConversionLastTick", isDidConversionLastTick());
        buf.putUnique("died", isDied());
        buf.putUnique("emoteState", getEmoteState());
        buf.putUnique("eyesState", getEyesState());
        buf.putUnique("fallingStartedAtY", getFallingStartedAtY());
        buf.putUnique("fmodVoiceIndex", getFmodVoiceIndex());
        buf.putUnique("forceChangeState", getForceChangeState());
        buf.putUnique("forceDeath", isForceDeath());
        buf.putUnique("forceTantrum", isForceTantrum());
        buf.putUnique("happiness", getHappiness());
        buf.putUnique("hunger", getHunger());
        buf.putUnique("inBreathable", isInBreathable());
        buf.putUnique("inputMasses", getInputMasses());
        buf.putUnique("internalRuntimeProperties", getInternalRuntimeProperties());
        buf.putUnique("interrupted", isInterrupted());
        buf.putUnique("investigatedCrashedShip", isInvestigatedCrashedShip());
        buf.putUnique("laserState", getLaserState());
        buf.putUnique("lastConversationFinishedAt", getLastConversationFinishedAt());
        buf.putUnique("lastDiaryEntryWrittenAt", getLastDiaryEntryWrittenAt());
        buf.putUnique("lastLookedForBedAt", getLastLookedForBedAt());
        buf.putUnique("lastMoveCommandIssuedAt", getLastMoveCommandIssuedAt());
        buf.putUnique("latestTalkingText", getLatestTalkingText());
        buf.putUnique("logs", getLogs());
        buf.putUnique("mass", getMass());
        buf.putUnique("mirrored", isMirrored());
        buf.putUnique("moodState", getMoodState());
        buf.putUnique("mouthState", getMouthState());
        buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
        buf.putUnique("name", getName());
        buf.putUnique("needsToBeForgetful", isNeedsToBeForgetful());
        buf.putUnique("nextMovementStyle", getNextMovementStyle());
        buf.putUnique("nextTantrumTestAt", getNextTantrumTestAt());
        buf.putUnique("outputMasses", getOutputMasses());
        buf.putUnique("pawnPresenceMap", getPawnPresenceMap());
        buf.putUnique("personalErrandActive", isPersonalErrandActive());
        buf.putUnique("personalErrandCompletion", getPersonalErrandCompletion());
        buf.putUnique("powerCharging", isPowerCharging());
        buf.putUnique("powerConsumable", getPowerConsumable());
        buf.putUnique("powerConsumedPercent", getPowerConsumedPercent());
        buf.putUnique("powerStorable", getPowerStorable());
        buf.putUnique("powerStored", getPowerStored());
        buf.putUnique("powerSuppliable", getPowerSuppliable());
        buf.putUnique("powerSuppliedPercent", getPowerSuppliedPercent());
        buf.putUnique("priorities", getPriorities());
        buf.putUnique("progressDone", getProgressDone());
        buf.putUnique("progressLength", getProgressLength());
        buf.putUnique("resurrected", isResurrected());
        buf.putUnique("skinBottomLabel", getSkinBottomLabel());
        buf.putUnique("skinCarryingLabel", getSkinCarryingLabel());
        buf.putUnique("skinHairLabel", getSkinHairLabel());
        buf.putUnique("skinSkinLabel", getSkinSkinLabel());
        buf.putUnique("skinTopLabel", getSkinTopLabel());
        buf.putUnique("social", getSocial());
        buf.putUnique("stamina", getStamina());
        buf.putUnique("state", getState());
        buf.putUnique("stateMachine", getStateMachine());
        buf.putUnique("talkingStarter", isTalkingStarter());
        buf.putUnique("talkingUntil", getTalkingUntil());
        buf.putUnique("tantrumUntil", getTantrumUntil());
        buf.putUnique("thoughtState", getThoughtState());
        buf.putUnique("totalTemperature", getTotalTemperature());
        buf.putUnique("alive", isAlive());
        buf.putUnique("talkingPartnerId", getTalkingPartnerId());
        buf.putUnique("carryingDeadPawnId", getCarryingDeadPawnId());
        buf.putUnique("storedInsideBuildingId", getStoredInsideBuildingId());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(String attributeName) {
        // Accepts id, x, y, every stored field and alive. The reference ids listed in
        // toNamedAttributesMap, such as talkingPartnerId, return false here.
        switch (attributeName) {
            case "id": return true;
            case "x": return true;
            case "y": return true;
            case "pawnType": return true;
            case "personalityType": return true;
            case "tantrumType": return true;
            case "personalErrandAction": return true;
            case "activePawnStep": return true;
            case "aimingState": return true;
            case "armsState": return true;
            case "artefactsUncovered": return true;
            case "breathingState": return true;
            case "buffs": return true;
            case "connectedEast": return true;
            case "connectedNorth": return true;
            case "connectedSouth": return true;
            case "connectedWest": return true;
            case "couldNotEmitLastTick": return true;
            case "createdAt": return true;
            case "currentProgressSpeedMultiplier": return true;
            case "currentlyTalking": return true;
            case "dead": return true;
            case "deadAt": return true;
            case "destination": return true;
            case "didConversionLastTick": return true;
            case "died": return true;
            case "emoteState": return true;
            case "eyesState": return true;
            case "fallingStartedAtY": return true;
            case "fmodVoiceIndex": return true;
            case "forceChangeState": return true;
            case "forceDeath": return true;
            case "forceTantrum": return true;
            case "happiness": return true;
            case "hunger": return true;
            case "inBreathable": return true;
            case "inputMasses": return true;
            case "internalRuntimeProperties": return true;
            case "interrupted": return true;
            case "investigatedCrashedShip": return true;
            case "laserState": return true;
            case "lastConversationFinishedAt": return true;
            case "lastDiaryEntryWrittenAt": return true;
            case "lastLookedForBedAt": return true;
            case "lastMoveCommandIssuedAt": return true;
            case "latestTalkingText": return true;
            case "logs": return true;
            case "mass": return true;
            case "mirrored": return true;
            case "moodState": return true;
            case "mouthState": return true;
            case "movementTilesPerGameSecond": return true;
            case "name": return true;
            case "needsToBeForgetful": return true;
            case "nextMovementStyle": return true;
            case "nextTantrumTestAt": return true;
            case "outputMasses": return true;
            case "pawnPresenceMap": return true;
            case "personalErrandActive": return true;
            case "personalErrandCompletion": return true;
            case "powerCharging": return true;
            case "powerConsumable": return true;
            case "powerConsumedPercent": return true;
            case "powerStorable": return true;
            case "powerStored": return true;
            case "powerSuppliable": return true;
            case "powerSuppliedPercent": return true;
            case "priorities": return true;
            case "progressDone": return true;
            case "progressLength": return true;
            case "resurrected": return true;
            case "skinBottomLabel": return true;
            case "skinCarryingLabel": return true;
            case "skinHairLabel": return true;
            case "skinSkinLabel": return true;
            case "skinTopLabel": return true;
            case "social": return true;
            case "stamina": return true;
            case "state": return true;
            case "stateMachine": return true;
            case "talkingStarter": return true;
            case "talkingUntil": return true;
            case "tantrumUntil": return true;
            case "thoughtState": return true;
            case "totalTemperature": return true;
            case "alive": return true;
            default: return false;
        }
    }

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Covers id, x, y and the settable attributes. alive and the reference ids throw here.
		switch (attributeName) {
		case "id":
			return long.class;
		case "x":
			return int.class;
		case "y":
			return int.class;
		case "pawnType":
			return PawnType.class;
		case "personalityType":
			return PersonalityType.class;
		case "tantrumType":
			return PawnTantrumType.class;
		case "personalErrandAction":
			return WorldAction.class;
		case "activePawnStep":
			return PawnStep.class;
		case "aimingState":
			return RuntimeState.class;
		case "armsState":
			return RuntimeState.class;
		case "artefactsUncovered":
			// Integer.TYPE is the same Class object as int.class, so primitive attributes report
			// primitive types while reference attributes report their class.
			return Integer.TYPE;
		case "breathingState":
			return RuntimeState.class;
		case "buffs":
			return PawnBuffCollection.class;
		case "connectedEast":
			return Boolean.TYPE;
		case "connectedNorth":
			return Boolean.TYPE;
		case "connectedSouth":
			return Boolean.TYPE;
		case "connectedWest":
			return Boolean.TYPE;
		case "couldNotEmitLastTick":
			return Boolean.TYPE;
		case "createdAt":
			return Integer.TYPE;
		case "currentProgressSpeedMultiplier":
			return Float.TYPE;
		case "currentlyTalking":
			return Boolean.TYPE;
		case "dead":
			return Boolean.TYPE;
		case "deadAt":
			return Integer.TYPE;
		case "destination":
			return WorldPoint.class;
		case "didConversionLastTick":
			return Boolean.TYPE;
		case "died":
			return Boolean.TYPE;
		case "emoteState":
			return RuntimeState.class;
		case "eyesState":
			return RuntimeState.class;
		case "fallingStartedAtY":
			return Integer.TYPE;
		case "fmodVoiceIndex":
			return Integer.TYPE;
		case "forceChangeState":
			return String.class;
		case "forceDeath":
			return Boolean.TYPE;
		case "forceTantrum":
			return Boolean.TYPE;
		case "happiness":
			return Float.TYPE;
		case "hunger":
			return Float.TYPE;
		case "inBreathable":
			return Boolean.TYPE;
		case "inputMasses":
			return StoredMassList.class;
		case "internalRuntimeProperties":
			return RuntimeProperties.class;
		case "interrupted":
			return Boolean.TYPE;
		case "investigatedCrashedShip":
			return Boolean.TYPE;
		case "laserState":
			return RuntimeState.class;
		case "lastConversationFinishedAt":
			return Integer.TYPE;
		case "lastDiaryEntryWrittenAt":
			return Integer.TYPE;
		case "lastLookedForBedAt":
			return Integer.TYPE;
		case "lastMoveCommandIssuedAt":
			return Integer.TYPE;
		case "latestTalkingText":
			return String.class;
		case "logs":
			return LogList.class;
		case "mass":
			return Double.TYPE;
		case "mirrored":
			return Boolean.TYPE;
		case "moodState":
			return RuntimeState.class;
		case "mouthState":
			return RuntimeState.class;
		case "movementTilesPerGameSecond":
			return Float.TYPE;
		case "name":
			return String.class;
		case "needsToBeForgetful":
			return Boolean.TYPE;
		case "nextMovementStyle":
			return PawnMovementStyle.class;
		case "nextTantrumTestAt":
			return Integer.TYPE;
		case "outputMasses":
			return StoredMassList.class;
		case "pawnPresenceMap":
			return PawnPresenceMap.class;
		case "personalErrandActive":
			return Boolean.TYPE;
		case "personalErrandCompletion":
			return Float.TYPE;
		case "powerCharging":
			return Boolean.TYPE;
		case "powerConsumable":
			return Double.TYPE;
		case "powerConsumedPercent":
			return Double.TYPE;
		case "powerStorable":
			return Double.TYPE;
		case "powerStored":
			return Double.TYPE;
		case "powerSuppliable":
			return Double.TYPE;
		case "powerSuppliedPercent":
			return Double.TYPE;
		case "priorities":
			return PawnPriorityCollection.class;
		case "progressDone":
			return Float.TYPE;
		case "progressLength":
			return Float.TYPE;
		case "resurrected":
			return Boolean.TYPE;
		case "skinBottomLabel":
			return String.class;
		case "skinCarryingLabel":
			return String.class;
		case "skinHairLabel":
			return String.class;
		case "skinSkinLabel":
			return String.class;
		case "skinTopLabel":
			return String.class;
		case "social":
			return Float.TYPE;
		case "stamina":
			return Float.TYPE;
		case "state":
			return RuntimeState.class;
		case "stateMachine":
			return PawnStateMachine.class;
		case "talkingStarter":
			return Boolean.TYPE;
		case "talkingUntil":
			return Integer.TYPE;
		case "tantrumUntil":
			return Integer.TYPE;
		case "thoughtState":
			return RuntimeState.class;
		case "totalTemperature":
			return Double.TYPE;
		default:
			// Unknown names throw, and so do alive and the reference id names.
			throw new IllegalArgumentException(SafeStringFormatter
					.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// Dispatches by name to the matching setter after a cast, so the usual change detection
		// and counters apply. Primitive-backed names reject null before unboxing, while nullable
		// ones pass null through. The value must be the exact boxed type: a Double given for
		// "happiness" throws ClassCastException. id, x, y and alive fall to the default branch.
		switch (name) {
		case "pawnType":
			// pawnType is refused as null here before the cast, even though setPawnType itself
			// would store a null.
			value = NullUtils.requireNonNull(value);
			this.setPawnType((PawnType)value);
			break;
		case "personalityType":
			this.setPersonalityType((@Nullable PersonalityType)value);
			break;
		case "tantrumType":
			this.setTantrumType((@Nullable PawnTantrumType)value);
			break;
		case "personalErrandAction":
			this.setPersonalErrandAction((@Nullable WorldAction)value);
			break;
		case "activePawnStep":
			this.setActivePawnStep((@Nullable PawnStep)value);
			break;
		case "aimingState":
			this.setAimingState((@Nullable RuntimeState)value);
			break;
		case "armsState":
			this.setArmsState((@Nullable RuntimeState)value);
			break;
		case "artefactsUncovered":
			value = NullUtils.requireNonNull(value);
			this.setArtefactsUncovered((Integer)value);
			break;
		case "breathingState":
			this.setBreathingState((@Nullable RuntimeState)value);
			break;
		case "buffs":
			value = NullUtils.requireNonNull(value);
			this.setBuffs((PawnBuffCollection)value);
			break;
		case "connectedEast":
			value = NullUtils.requireNonNull(value);
			this.setConnectedEast((Boolean)value);
			break;
		case "connectedNorth":
			value = NullUtils.requireNonNull(value);
			this.setConnectedNorth((Boolean)value);
			break;
		case "connectedSouth":
			value = NullUtils.requireNonNull(value);
			this.setConnectedSouth((Boolean)value);
			break;
		case "connectedWest":
			value = NullUtils.requireNonNull(value);
			this.setConnectedWest((Boolean)value);
			break;
		case "couldNotEmitLastTick":
			value = NullUtils.requireNonNull(value);
			this.setCouldNotEmitLastTick((Boolean)value);
			break;
		case "createdAt":
			value = NullUtils.requireNonNull(value);
			this.setCreatedAt((Integer)value);
			break;
		case "currentProgressSpeedMultiplier":
			value = NullUtils.requireNonNull(value);
			this.setCurrentProgressSpeedMultiplier((Float)value);
			break;
		case "currentlyTalking":
			value = NullUtils.requireNonNull(value);
			this.setCurrentlyTalking((Boolean)value);
			break;
		case "dead":
			value = NullUtils.requireNonNull(value);
			this.setDead((Boolean)value);
			break;
		case "deadAt":
			value = NullUtils.requireNonNull(value);
			this.setDeadAt((Integer)value);
			break;
		case "destination":
			this.setDestination((@Nullable WorldPoint)value);
			break;
		case "didConversionLastTick":
			value = NullUtils.requireNonNull(value);
			this.setDidConversionLastTick((Boolean)value);
			break;
		case "died":
			value = NullUtils.requireNonNull(value);
			this.setDied((Boolean)value);
			break;
		case "emoteState":
			this.setEmoteState((@Nullable RuntimeState)value);
			break;
		case "eyesState":
			this.setEyesState((@Nullable RuntimeState)value);
			break;
		case "fallingStartedAtY":
			value = NullUtils.requireNonNull(value);
			this.setFallingStartedAtY((Integer)value);
			break;
		case "fmodVoiceIndex":
			value = NullUtils.requireNonNull(value);
			this.setFmodVoiceIndex((Integer)value);
			break;
		case "forceChangeState":
			this.setForceChangeState((@Nullable String)value);
			break;
		case "forceDeath":
			value = NullUtils.requireNonNull(value);
			this.setForceDeath((Boolean)value);
			break;
		case "forceTantrum":
			value = NullUtils.requireNonNull(value);
			this.setForceTantrum((Boolean)value);
			break;
		case "happiness":
			value = NullUtils.requireNonNull(value);
			this.setHappiness((Float)value);
			break;
		case "hunger":
			value = NullUtils.requireNonNull(value);
			this.setHunger((Float)value);
			break;
		case "inBreathable":
			value = NullUtils.requireNonNull(value);
			this.setInBreathable((Boolean)value);
			break;
		case "inputMasses":
			value = NullUtils.requireNonNull(value);
			this.setInputMasses((@NonNull StoredMassList)value);
			break;
		case "internalRuntimeProperties":
			this.setInternalRuntimeProperties((@Nullable RuntimeProperties)value);
			break;
		case "interrupted":
			value = NullUtils.requireNonNull(value);
			this.setInterrupted((Boolean)value);
			break;
		case "investigatedCrashedShip":
			value = NullUtils.requireNonNull(value);
			this.setInvestigatedCrashedShip((Boolean)value);
			break;
		case "laserState":
			this.setLaserState((@Nullable RuntimeState)value);
			break;
		case "lastConversationFinishedAt":
			value = NullUtils.requireNonNull(value);
			this.setLastConversationFinishedAt((Integer)value);
			break;
		case "lastDiaryEntryWrittenAt":
			value = NullUtils.requireNonNull(value);
			this.setLastDiaryEntryWrittenAt((Integer)value);
			break;
		case "lastLookedForBedAt":
			value = NullUtils.requireNonNull(value);
			this.setLastLookedForBedAt((Integer)value);
			break;
		case "lastMoveCommandIssuedAt":
			value = NullUtils.requireNonNull(value);
			this.setLastMoveCommandIssuedAt((Integer)value);
			break;
		case "latestTalkingText":
			this.setLatestTalkingText((@Nullable String)value);
			break;
		case "logs":
			value = NullUtils.requireNonNull(value);
			this.setLogs((@NonNull LogList)value);
			break;
		case "mass":
			value = NullUtils.requireNonNull(value);
			this.setMass((Double)value);
			break;
		case "mirrored":
			value = NullUtils.requireNonNull(value);
			this.setMirrored((Boolean)value);
			break;
		case "moodState":
			this.setMoodState((@Nullable RuntimeState)value);
			break;
		case "mouthState":
			this.setMouthState((@Nullable RuntimeState)value);
			break;
		case "movementTilesPerGameSecond":
			value = NullUtils.requireNonNull(value);
			this.setMovementTilesPerGameSecond((Float)value);
			break;
		case "name":
			value = NullUtils.requireNonNull(value);
			this.setName((String)value);
			break;
		case "needsToBeForgetful":
			value = NullUtils.requireNonNull(value);
			this.setNeedsToBeForgetful((Boolean)value);
			break;
		case "nextMovementStyle":
			this.setNextMovementStyle((@Nullable PawnMovementStyle)value);
			break;
		case "nextTantrumTestAt":
			value = NullUtils.requireNonNull(value);
			this.setNextTantrumTestAt((Integer)value);
			break;
		case "outputMasses":
			value = NullUtils.requireNonNull(value);
			this.setOutputMasses((@NonNull StoredMassList)value);
			break;
		case "pawnPresenceMap":
			value = NullUtils.requireNonNull(value);
			this.setPawnPresenceMap((@NonNull PawnPresenceMap)value);
			break;
		case "personalErrandActive":
			value = NullUtils.requireNonNull(value);
			this.setPersonalErrandActive((Boolean)value);
			break;
		case "personalErrandCompletion":
			value = NullUtils.requireNonNull(value);
			this.setPersonalErrandCompletion((Float)value);
			break;
		case "powerCharging":
			value = NullUtils.requireNonNull(value);
			this.setPowerCharging((Boolean)value);
			break;
		case "powerConsumable":
			value = NullUtils.requireNonNull(value);
			this.setPowerConsumable((Double)value);
			break;
		case "powerConsumedPercent":
			value = NullUtils.requireNonNull(value);
			this.setPowerConsumedPercent((Double)value);
			break;
		case "powerStorable":
			value = NullUtils.requireNonNull(value);
			this.setPowerStorable((Double)value);
			break;
		case "powerStored":
			value = NullUtils.requireNonNull(value);
			this.setPowerStored((Double)value);
			break;
		case "powerSuppliable":
			value = NullUtils.requireNonNull(value);
			this.setPowerSuppliable((Double)value);
			break;
		case "powerSuppliedPercent":
			value = NullUtils.requireNonNull(value);
			this.setPowerSuppliedPercent((Double)value);
			break;
		case "priorities":
			value = NullUtils.requireNonNull(value);
			this.setPriorities((@NonNull PawnPriorityCollection)value);
			break;
		case "progressDone":
			value = NullUtils.requireNonNull(value);
			this.setProgressDone((Float)value);
			break;
		case "progressLength":
			value = NullUtils.requireNonNull(value);
			this.setProgressLength((Float)value);
			break;
		case "resurrected":
			value = NullUtils.requireNonNull(value);
			this.setResurrected((Boolean)value);
			break;
		case "skinBottomLabel":
			this.setSkinBottomLabel((@Nullable String)value);
			break;
		case "skinCarryingLabel":
			this.setSkinCarryingLabel((@Nullable String)value);
			break;
		case "skinHairLabel":
			this.setSkinHairLabel((@Nullable String)value);
			break;
		case "skinSkinLabel":
			this.setSkinSkinLabel((@Nullable String)value);
			break;
		case "skinTopLabel":
			this.setSkinTopLabel((@Nullable String)value);
			break;
		case "social":
			value = NullUtils.requireNonNull(value);
			this.setSocial((Float)value);
			break;
		case "stamina":
			value = NullUtils.requireNonNull(value);
			this.setStamina((Float)value);
			break;
		case "state":
			this.setState((@Nullable RuntimeState)value);
			break;
		case "stateMachine":
			this.setStateMachine((@Nullable PawnStateMachine)value);
			break;
		case "talkingStarter":
			value = NullUtils.requireNonNull(value);
			this.setTalkingStarter((Boolean)value);
			break;
		case "talkingUntil":
			value = NullUtils.requireNonNull(value);
			this.setTalkingUntil((Integer)value);
			break;
		case "tantrumUntil":
			value = NullUtils.requireNonNull(value);
			this.setTantrumUntil((Integer)value);
			break;
		case "thoughtState":
			this.setThoughtState((@Nullable RuntimeState)value);
			break;
		case "totalTemperature":
			value = NullUtils.requireNonNull(value);
			this.setTotalTemperature((Double)value);
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter
					.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	/**
	 * Reads through the current cell, so after setPosition it reflects the destination cell's
	 * world.
	 */
	protected @NonNull World getWorld() {
		return getCell().getWorld();
	}

	@Override
	@NonNullByDefault
	public PawnWrite delete(World world, String reason) {
		// Validates first, so a failed check throws before anything is removed. Then it detaches
		// the pawn from its cell and marks it deleted with the reason. A second call throws
		// because hasBeenDeleted is then true.
		assertCanDelete(world);
		WorldCellWritePermissions container = getCell();
		container.internalRemovePawn(this);
		setAsDeleted(reason);
		return this;
	}

	/**
	 * Used in exception messages and by getLoadedType.
	 */
	@Override
	public @NonNull String getModelName() {
		return "Pawn";
	}

	@Override
	public @NonNull String getCollectionModelName() {
		return "pawn";
	}

	@Override
	public @NonNull PawnWrite getSelfInstance() {
		return this;
	}

	/**
	 * Looks up the pawn with the same id in the given snapshot or world, so a pawn in one copy can
	 * find its counterpart in another. getFrom may return null, while requireFrom goes through
	 * requireById.
	 */
	@Override
	public @Nullable PawnRead getFrom(@NonNull WorldSnapshot world) {
		return world.getPawns().getById(getId());
	}

	@Override
	public @NonNull PawnRead requireFrom(@NonNull WorldSnapshot world) {
		return world.getPawns().requireById(getId());
	}


	@Override
	public @Nullable PawnWrite getFrom(@NonNull World world) {
		return world.getPawns().getById(getId());
	}

	@Override
	public @NonNull PawnWrite requireFrom(@NonNull World world) {
		return world.getPawns().requireById(getId());
	}

	@Override
	public void setPosition(@NonNull WorldPoint p) {
		// Moves the pawn between cells: it marks the old chunk, removes the pawn from the world,
		// switches the cell, re-adds the pawn and marks the new chunk. Both marks are needed
		// because each one reads the cell current at that moment.
		WorldCell startingCell = getCell();
		markPawnsAsChanged();
		WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

		// A false result means the world did not hold this pawn at its recorded cell. The move
		// stops there, before the cell changes.
		if (!startingCell.getWorld().internalRemovePawn(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}

		this.setCell(dest);

		dest.getWorld().internalAddPawn(this);
		markPawnsAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(final World parent) {}

	/**
	 * Bumped by every setter that changes a value, including mass and temperature, and by every
	 * reference-id write. It is public, so other code can also read it directly.
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		this.modificationCount++;
	}

	/**
	 * Bumped on the same events except setMass and setTotalTemperature. Example: a tick that
	 * changes only mass and temperature raises modificationCount by 2 and leaves this counter
	 * unchanged.
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		// Hashes the id modulo 23, which stays consistent with equals, since equal ids give equal
		// remainders. Example: id 47 gives 47 % 23 = 1, and Objects.hash(1L) = 31 + 1 = 32; id 24
		// gives the same hash.
		return Objects.hash(this.getId() % 23L);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass with the same id is not equal to
		// this one.
		if (getClass() != obj.getClass())
			return false;
		PawnWriteImpl other = (PawnWriteImpl) obj;
		return this.getId() == other.getId();
	}
}
