/*
 * Declares the writable form of one pawn in the world model. It holds a DEFAULT_ constant for each
 * stored attribute, get, set, require and has accessors, lookups of linked pawns, buildings and
 * related records, buff helpers and static factories. Nullable attributes pair a getter with a
 * require form and a default has method that tests the getter against null. The factories pack
 * their arguments or the DEFAULT_ constants into a PawnSingleAttributes and pass it with the world
 * cell to PawnWriteImpl. The forms that take a talking partner, carried pawn or building set those
 * on the new pawn after it is built.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasPawnMovementStyle;
import org.quamevo.adaptory.characters.HasPawnSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.ConnectiveWriteable;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.DoesConversionWriteable;
import org.quamevo.adaptory.game.DoesEmissionWriteable;
import org.quamevo.adaptory.game.HasCreatedAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparateWriteable;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasProgressSpeedMultiplierWriteable;
import org.quamevo.adaptory.game.HasRuntimePropertiesWriteable;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Mirrorable;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.PoweredWriteable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.RuntimeTagsWriteable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.PawnRuntimeStateDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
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
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface PawnWrite extends WorldValidatable<World>, CustomPawnWrite, BasePawnDocs, PawnBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<PawnWrite, World>, ProgressableObjectReadWriteMethods, Positionable, Destinationable, HasSelectionBounds, Mirrorable, HasPawnMovementStyle, HasStateMachineWriteable<@NonNull PawnExecState, @NonNull PawnEvent, @NonNull StringCommand>, MultiAnimationCharacter, RuntimeTagsWriteable, HasLoadedType<@NonNull PawnType>, HasPawnSpineSkin, PawnRuntimeStateDocs, HasCreatedAt, HasMassWriteable, HasMassAndTemperatureSeparateWriteable, HasProgressSpeedMultiplierWriteable, HasRuntimePropertiesWriteable, HasRuntimeStateWriteable, HasStoredMassesWriteable, DoesConversionWriteable, DoesEmissionWriteable, Loggable, PoweredWriteable, ConnectiveWriteable, WorldTileSizeInstance {
	/**
	 * Every boolean default in this interface is false except DEFAULT_IN_BREATHABLE, which is
	 * true. newDefaultMassInstance passes the same boolean values as literals, in the same
	 * argument positions.
	 */
	boolean DEFAULT_MIRRORED = false;

	/**
	 * Dead and died are separate flags, each with its own getter and setter below. Every factory
	 * here starts both at false.
	 */
	boolean DEFAULT_DEAD = false;

	boolean DEFAULT_DIED = false;

	boolean DEFAULT_RESURRECTED = false;

	boolean DEFAULT_FORCE_DEATH = false;

	boolean DEFAULT_FORCE_TANTRUM = false;

	boolean DEFAULT_INTERRUPTED = false;

	int DEFAULT_FMOD_VOICE_INDEX = 0;

	/**
	 * The short newInstance overloads pass this one shared instance into every pawn they build.
	 * newDefaultMassInstance creates a new PawnPriorityCollection for each call instead.
	 */
	@NonNull PawnPriorityCollection DEFAULT_PRIORITIES = new PawnPriorityCollection();

	boolean DEFAULT_INVESTIGATED_CRASHED_SHIP = false;

	/**
	 * Stamina and hunger both start at 1F. newDefaultMassInstance passes the literal 1F for each.
	 */
	float DEFAULT_STAMINA = 1F;

	/**
	 * 0.80000001F is the float nearest 0.8, the same float that the literal 0.8F in
	 * newDefaultMassInstance produces. Both paths therefore start happiness at an identical value.
	 */
	float DEFAULT_HAPPINESS = 0.80000001F;

	float DEFAULT_HUNGER = 1F;

	boolean DEFAULT_PERSONAL_ERRAND_ACTIVE = false;

	float DEFAULT_PERSONAL_ERRAND_COMPLETION = 0F;

	/**
	 * The int tick defaults from here down are large negative values. DEFAULT_DEAD_AT and
	 * DEFAULT_TALKING_UNTIL share the value -2147482413, while the others each differ by one.
	 * newDefaultMassInstance writes these numbers as literals instead of reading the constants, so
	 * the two sets only match while each literal equals its constant.
	 */
	int DEFAULT_DEAD_AT = -2147482413;

	int DEFAULT_LAST_LOOKED_FOR_BED_AT = -2147482414;

	/**
	 * Unlike the other last...At tick defaults, this one starts at 0 rather than a large negative
	 * value.
	 */
	int DEFAULT_LAST_DIARY_ENTRY_WRITTEN_AT = 0;

	int DEFAULT_ARTEFACTS_UNCOVERED = 0;

	/**
	 * A falling start row of -1 is the starting value. newDefaultMassInstance passes the same -1.
	 */
	int DEFAULT_FALLING_STARTED_AT_Y = -1;

	int DEFAULT_LAST_MOVE_COMMAND_ISSUED_AT = -2147482415;

	int DEFAULT_NEXT_TANTRUM_TEST_AT = -2147482416;

	int DEFAULT_TANTRUM_UNTIL = -2147482417;

	boolean DEFAULT_NEEDS_TO_BE_FORGETFUL = false;

	/**
	 * The short newInstance overloads hand this one shared map to every pawn they create.
	 * newDefaultMassInstance builds a fresh PawnPresenceMap per pawn.
	 */
	@NonNull PawnPresenceMap DEFAULT_PAWN_PRESENCE_MAP = new PawnPresenceMap();

	float DEFAULT_SOCIAL = 0F;

	boolean DEFAULT_CURRENTLY_TALKING = false;

	boolean DEFAULT_TALKING_STARTER = false;

	/**
	 * This equals DEFAULT_DEAD_AT, and it is one below DEFAULT_LAST_CONVERSATION_FINISHED_AT on
	 * the next line.
	 */
	int DEFAULT_TALKING_UNTIL = -2147482413;

	int DEFAULT_LAST_CONVERSATION_FINISHED_AT = -2147482412;

	boolean DEFAULT_IN_BREATHABLE = true;

	/**
	 * emptyMap() runs once, when the interface is initialised. The short factories reuse this
	 * result, while newDefaultMassInstance calls PawnBuffCollection.emptyMap() again for each
	 * pawn.
	 */
	PawnBuffCollection DEFAULT_BUFFS = PawnBuffCollection.emptyMap();

	float DEFAULT_CURRENT_PROGRESS_SPEED_MULTIPLIER = 1F;

	/**
	 * Reads the world's current tick at the moment of the call, so each factory stamps createdAt
	 * when the pawn is built. For example, a pawn made while the world is on tick 500 gets
	 * createdAt 500. Both WorldCellWritePermissions and World are passed here, so each of them is
	 * a HasImmutableWorldData.
	 */
	static int getNewDefaultCreatedAt(final HasImmutableWorldData world) {
		return world.getWorldTick();
	}

	@Nullable RuntimeProperties DEFAULT_INTERNAL_RUNTIME_PROPERTIES = null;

	@Nullable PawnStateMachine DEFAULT_STATE_MACHINE = null;

	@Nullable RuntimeState DEFAULT_STATE = null;

	boolean DEFAULT_DID_CONVERSION_LAST_TICK = false;

	boolean DEFAULT_COULD_NOT_EMIT_LAST_TICK = false;

	/**
	 * 5.0E-324D is Double.MIN_VALUE, the smallest positive double. The suppliable, consumable and
	 * storable power defaults are therefore above zero, unlike the 0D defaults for the supplied
	 * percent, consumed percent and stored values.
	 */
	double DEFAULT_POWER_SUPPLIABLE = 5.0E-324D;

	double DEFAULT_POWER_SUPPLIED_PERCENT = 0D;

	double DEFAULT_POWER_CONSUMABLE = 5.0E-324D;

	double DEFAULT_POWER_CONSUMED_PERCENT = 0D;

	double DEFAULT_POWER_STORABLE = 5.0E-324D;

	double DEFAULT_POWER_STORED = 0D;

	boolean DEFAULT_POWER_CHARGING = false;

	/**
	 * All four connection sides start unconnected. The short factories pass them in east, north,
	 * south, west order, which matches the parameter order of the long factories.
	 */
	boolean DEFAULT_CONNECTED_NORTH = false;

	boolean DEFAULT_CONNECTED_SOUTH = false;

	boolean DEFAULT_CONNECTED_WEST = false;

	boolean DEFAULT_CONNECTED_EAST = false;

	/**
	 * A method rather than a constant, so each call returns a new LogList. Each pawn built by the
	 * factories here therefore gets its own log list instead of sharing one instance the way
	 * DEFAULT_PRIORITIES is shared.
	 */
	static @NonNull LogList getNewDefaultLogs() {
		return new LogList();
	}

	/**
	 * The pawn type is non-null. Its require form is declared alongside the plain getter all the
	 * same, as it is for every other non-null attribute here.
	 */
	@Override
	@NonNull PawnType getPawnType();

	void setPawnType(@NonNull PawnType pawnType);

	@Override
	@NonNull PawnType requirePawnType();

	/**
	 * This is the first of the nullable attributes, which follow one shape: a nullable getter, a
	 * setter that accepts null, a non-null require form and a has default below that tests the
	 * getter.
	 */
	@Override
	@Nullable PersonalityType getPersonalityType();

	void setPersonalityType(@Nullable PersonalityType personalityType);

	@Override
	@NonNull PersonalityType requirePersonalityType();

	/**
	 * Pawns built by the short factories start with no destination, so hasDestination returns
	 * false until setDestination receives a point.
	 */
	@Nullable WorldPoint DEFAULT_DESTINATION = null;

	/**
	 * Progress done and progress length both start at -1234F, and movement speed starts at -1235F.
	 * newDefaultMassInstance passes these as literals in the same positions.
	 */
	float DEFAULT_PROGRESS_DONE = -1234F;

	float DEFAULT_PROGRESS_LENGTH = -1234F;

	float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = -1235F;

	/**
	 * The nullable defaults from here to DEFAULT_SKIN_CARRYING_LABEL are all null, so the short
	 * factories start each of these attributes empty.
	 */
	@Nullable PawnMovementStyle DEFAULT_NEXT_MOVEMENT_STYLE = null;

	@Nullable String DEFAULT_FORCE_CHANGE_STATE = null;

	@Nullable PersonalityType DEFAULT_PERSONALITY_TYPE = null;

	@Nullable WorldAction DEFAULT_PERSONAL_ERRAND_ACTION = null;

	@Nullable String DEFAULT_LATEST_TALKING_TEXT = null;

	@Nullable PawnTantrumType DEFAULT_TANTRUM_TYPE = null;

	@Nullable PawnStep DEFAULT_ACTIVE_PAWN_STEP = null;

	@Nullable RuntimeState DEFAULT_MOOD_STATE = null;

	@Nullable RuntimeState DEFAULT_EYES_STATE = null;

	@Nullable RuntimeState DEFAULT_BREATHING_STATE = null;

	@Nullable RuntimeState DEFAULT_AIMING_STATE = null;

	@Nullable RuntimeState DEFAULT_MOUTH_STATE = null;

	@Nullable RuntimeState DEFAULT_ARMS_STATE = null;

	@Nullable RuntimeState DEFAULT_THOUGHT_STATE = null;

	@Nullable RuntimeState DEFAULT_EMOTE_STATE = null;

	@Nullable RuntimeState DEFAULT_LASER_STATE = null;

	@Nullable String DEFAULT_SKIN_SKIN_LABEL = null;

	@Nullable String DEFAULT_SKIN_TOP_LABEL = null;

	@Nullable String DEFAULT_SKIN_BOTTOM_LABEL = null;

	@Nullable String DEFAULT_SKIN_HAIR_LABEL = null;

	@Nullable String DEFAULT_SKIN_CARRYING_LABEL = null;

	/**
	 * Returns true only when getPersonalityType returns non-null. Every has default in this
	 * interface follows this shape, so the implementation's getter alone decides the answer.
	 */
	@Override
	default boolean hasPersonalityType() {
	    return getPersonalityType() != null;
	}

	/**
	 * The tantrum type is nullable and starts as DEFAULT_TANTRUM_TYPE, which is null. Its has
	 * default below uses the same null test.
	 */
	@Override
	@Nullable PawnTantrumType getTantrumType();

	void setTantrumType(@Nullable PawnTantrumType tantrumType);

	@Override
	@NonNull PawnTantrumType requireTantrumType();

	@Override
	default boolean hasTantrumType() {
	    return getTantrumType() != null;
	}

	@Override
	@Nullable WorldAction getPersonalErrandAction();

	void setPersonalErrandAction(@Nullable WorldAction personalErrandAction);

	@Override
	@NonNull WorldAction requirePersonalErrandAction();

	@Override
	default boolean hasPersonalErrandAction() {
	    return getPersonalErrandAction() != null;
	}

	@Override
	@Nullable PawnStep getActivePawnStep();

	void setActivePawnStep(@Nullable PawnStep activePawnStep);

	@Override
	@NonNull PawnStep requireActivePawnStep();

	@Override
	default boolean hasActivePawnStep() {
	    return getActivePawnStep() != null;
	}

	/**
	 * The body-part runtime states (aiming, arms, breathing, emote, eyes, mood, mouth, thought)
	 * each have a setter. Laser state and the main state change instead through changeLaserState
	 * and changeState further down, or through their deprecated setters.
	 */
	@Override
	@Nullable RuntimeState getAimingState();

	void setAimingState(@Nullable RuntimeState aimingState);

	@Override
	@NonNull RuntimeState requireAimingState();

	@Override
	default boolean hasAimingState() {
	    return getAimingState() != null;
	}

	@Override
	@Nullable RuntimeState getArmsState();

	void setArmsState(@Nullable RuntimeState armsState);

	@Override
	@NonNull RuntimeState requireArmsState();

	@Override
	default boolean hasArmsState() {
	    return getArmsState() != null;
	}

	/**
	 * Artefacts uncovered is a plain int count that starts at DEFAULT_ARTEFACTS_UNCOVERED, 0.
	 */
	@Override
	int getArtefactsUncovered();

	void setArtefactsUncovered(int artefactsUncovered);

	@Override
	@Nullable RuntimeState getBreathingState();

	void setBreathingState(@Nullable RuntimeState breathingState);

	@Override
	@NonNull RuntimeState requireBreathingState();

	@Override
	default boolean hasBreathingState() {
	    return getBreathingState() != null;
	}

	/**
	 * The buff collection is non-null and starts as DEFAULT_BUFFS in the short factories.
	 */
	@Override
	@NonNull PawnBuffCollection getBuffs();

	/**
	 * Deprecated. Within this interface, putBuff, putUniqueBuff and removeBuff call it, each
	 * passing the collection returned by a clone method on getBuffs().
	 */
	@Deprecated
	void setBuffs(@NonNull PawnBuffCollection buffs);

	@Override
	@NonNull PawnBuffCollection requireBuffs();

	/**
	 * The four connection flags override ConnectiveWriteable's setters as well as its getters.
	 */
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

	/**
	 * createdAt holds a world tick. Every factory that does not take it as an argument fills it
	 * from getNewDefaultCreatedAt.
	 */
	@Override
	int getCreatedAt();

	void setCreatedAt(int createdAt);

	@Override
	float getCurrentProgressSpeedMultiplier();

	@Override
	void setCurrentProgressSpeedMultiplier(float currentProgressSpeedMultiplier);

	@Override
	boolean isCurrentlyTalking();

	void setCurrentlyTalking(boolean currentlyTalking);

	/**
	 * The setter's parameter is named isDead, while the sibling died flag below uses died.
	 */
	@Override
	boolean isDead();

	void setDead(boolean isDead);

	/**
	 * deadAt starts at DEFAULT_DEAD_AT, the large negative tick shared with DEFAULT_TALKING_UNTIL.
	 */
	@Override
	int getDeadAt();

	void setDeadAt(int deadAt);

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
	boolean isDied();

	void setDied(boolean died);

	@Override
	@Nullable RuntimeState getEmoteState();

	void setEmoteState(@Nullable RuntimeState emoteState);

	@Override
	@NonNull RuntimeState requireEmoteState();

	@Override
	default boolean hasEmoteState() {
	    return getEmoteState() != null;
	}

	@Override
	@Nullable RuntimeState getEyesState();

	void setEyesState(@Nullable RuntimeState eyesState);

	@Override
	@NonNull RuntimeState requireEyesState();

	@Override
	default boolean hasEyesState() {
	    return getEyesState() != null;
	}

	@Override
	int getFallingStartedAtY();

	void setFallingStartedAtY(int fallingStartedAtY);

	@Override
	int getFmodVoiceIndex();

	void setFmodVoiceIndex(int fmodVoiceIndex);

	/**
	 * The forced state change is stored as a nullable String rather than a RuntimeState.
	 */
	@Override
	@Nullable String getForceChangeState();

	void setForceChangeState(@Nullable String forceChangeState);

	@Override
	@NonNull String requireForceChangeState();

	@Override
	default boolean hasForceChangeState() {
	    return getForceChangeState() != null;
	}

	@Override
	boolean isForceDeath();

	void setForceDeath(boolean forceDeath);

	@Override
	boolean isForceTantrum();

	void setForceTantrum(boolean forceTantrum);

	@Override
	float getHappiness();

	void setHappiness(float happiness);

	@Override
	float getHunger();

	void setHunger(float hunger);

	@Override
	boolean isInBreathable();

	void setInBreathable(boolean inBreathable);

	/**
	 * Input and output masses are non-null StoredMassLists. The short factories pass no value for
	 * them, so what they start as is decided by the shorter PawnSingleAttributes constructor.
	 */
	@Override
	@NonNull StoredMassList getInputMasses();

	void setInputMasses(@NonNull StoredMassList inputMasses);

	@Override
	@NonNull StoredMassList requireInputMasses();

	/**
	 * The deprecated internal runtime properties are nullable, while getRuntimeProperties further
	 * down returns a non-null RuntimeProperties.
	 */
	@Override
	@Deprecated
	@Nullable RuntimeProperties getInternalRuntimeProperties();

	@Override
	@Deprecated
	void setInternalRuntimeProperties(@Nullable RuntimeProperties internalRuntimeProperties);

	@Override
	@Deprecated
	@NonNull RuntimeProperties requireInternalRuntimeProperties();

	@Override
	@Deprecated
	default boolean hasInternalRuntimeProperties() {
	    return getInternalRuntimeProperties() != null;
	}

	@Override
	boolean isInterrupted();

	void setInterrupted(boolean interrupted);

	@Override
	boolean isInvestigatedCrashedShip();

	void setInvestigatedCrashedShip(boolean investigatedCrashedShip);

	/**
	 * Laser state has no plain setter here; it is set through changeLaserState or the deprecated
	 * setLaserState declared near the end of the interface.
	 */
	@Override
	@Nullable RuntimeState getLaserState();

	@Override
	@NonNull RuntimeState requireLaserState();

	@Override
	default boolean hasLaserState() {
	    return getLaserState() != null;
	}

	@Override
	int getLastConversationFinishedAt();

	void setLastConversationFinishedAt(int lastConversationFinishedAt);

	@Override
	int getLastDiaryEntryWrittenAt();

	void setLastDiaryEntryWrittenAt(int lastDiaryEntryWrittenAt);

	@Override
	int getLastLookedForBedAt();

	void setLastLookedForBedAt(int lastLookedForBedAt);

	@Override
	int getLastMoveCommandIssuedAt();

	void setLastMoveCommandIssuedAt(int lastMoveCommandIssuedAt);

	@Override
	@Nullable String getLatestTalkingText();

	void setLatestTalkingText(@Nullable String latestTalkingText);

	@Override
	@NonNull String requireLatestTalkingText();

	@Override
	default boolean hasLatestTalkingText() {
	    return getLatestTalkingText() != null;
	}

	/**
	 * The log list is non-null. The short factories fill it from getNewDefaultLogs, so each pawn
	 * gets its own list.
	 */
	@Override
	@NonNull LogList getLogs();

	void setLogs(@NonNull LogList logs);

	@Override
	@NonNull LogList requireLogs();

	/**
	 * Mass is a double supplied by every factory. newDefaultMassInstance takes it from the world's
	 * only pawn type.
	 */
	@Override
	double getMass();

	@Override
	void setMass(double mass);

	@Override
	boolean isMirrored();

	void setMirrored(boolean mirrored);

	@Override
	@Nullable RuntimeState getMoodState();

	void setMoodState(@Nullable RuntimeState moodState);

	@Override
	@NonNull RuntimeState requireMoodState();

	@Override
	default boolean hasMoodState() {
	    return getMoodState() != null;
	}

	@Override
	@Nullable RuntimeState getMouthState();

	void setMouthState(@Nullable RuntimeState mouthState);

	@Override
	@NonNull RuntimeState requireMouthState();

	@Override
	default boolean hasMouthState() {
	    return getMouthState() != null;
	}

	@Override
	float getMovementTilesPerGameSecond();

	@Override
	void setMovementTilesPerGameSecond(float movementTilesPerGameSecond);

	/**
	 * The name is non-null. Every factory takes it as a caller-supplied argument and never fills
	 * it from a default.
	 */
	@Override
	@NonNull String getName();

	void setName(@NonNull String name);

	@Override
	@NonNull String requireName();

	@Override
	boolean isNeedsToBeForgetful();

	void setNeedsToBeForgetful(boolean needsToBeForgetful);

	@Override
	@Nullable PawnMovementStyle getNextMovementStyle();

	void setNextMovementStyle(@Nullable PawnMovementStyle nextMovementStyle);

	@Override
	@NonNull PawnMovementStyle requireNextMovementStyle();

	@Override
	default boolean hasNextMovementStyle() {
	    return getNextMovementStyle() != null;
	}

	/**
	 * nextTantrumTestAt starts at DEFAULT_NEXT_TANTRUM_TEST_AT, one of the large negative tick
	 * defaults.
	 */
	@Override
	int getNextTantrumTestAt();

	void setNextTantrumTestAt(int nextTantrumTestAt);

	@Override
	@NonNull StoredMassList getOutputMasses();

	void setOutputMasses(@NonNull StoredMassList outputMasses);

	@Override
	@NonNull StoredMassList requireOutputMasses();

	/**
	 * The presence map is non-null. Pawns from the short factories all receive the single
	 * DEFAULT_PAWN_PRESENCE_MAP instance.
	 */
	@Override
	@NonNull PawnPresenceMap getPawnPresenceMap();

	void setPawnPresenceMap(@NonNull PawnPresenceMap pawnPresenceMap);

	@Override
	@NonNull PawnPresenceMap requirePawnPresenceMap();

	@Override
	boolean isPersonalErrandActive();

	void setPersonalErrandActive(boolean personalErrandActive);

	@Override
	float getPersonalErrandCompletion();

	void setPersonalErrandCompletion(float personalErrandCompletion);

	/**
	 * The power attributes override PoweredWriteable for both reading and writing. The short
	 * factories pass only charging, consumed percent, stored and supplied percent; suppliable,
	 * consumable and storable are left to the shorter PawnSingleAttributes constructor.
	 */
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

	/**
	 * The priority collection is non-null. Pawns from the short factories share the single
	 * DEFAULT_PRIORITIES instance.
	 */
	@Override
	@NonNull PawnPriorityCollection getPriorities();

	void setPriorities(@NonNull PawnPriorityCollection priorities);

	@Override
	@NonNull PawnPriorityCollection requirePriorities();

	/**
	 * Progress done and progress length override ProgressableObjectReadWriteMethods, and both
	 * start at -1234F.
	 */
	@Override
	float getProgressDone();

	@Override
	void setProgressDone(float progressDone);

	@Override
	float getProgressLength();

	@Override
	void setProgressLength(float progressLength);

	@Override
	boolean isResurrected();

	void setResurrected(boolean resurrected);

	/**
	 * The five skin labels (bottom, carrying, hair, skin, top) are nullable Strings that start
	 * null. Each has a has default that tests its getter.
	 */
	@Override
	@Nullable String getSkinBottomLabel();

	void setSkinBottomLabel(@Nullable String skinBottomLabel);

	@Override
	@NonNull String requireSkinBottomLabel();

	@Override
	default boolean hasSkinBottomLabel() {
	    return getSkinBottomLabel() != null;
	}

	@Override
	@Nullable String getSkinCarryingLabel();

	void setSkinCarryingLabel(@Nullable String skinCarryingLabel);

	@Override
	@NonNull String requireSkinCarryingLabel();

	@Override
	default boolean hasSkinCarryingLabel() {
	    return getSkinCarryingLabel() != null;
	}

	@Override
	@Nullable String getSkinHairLabel();

	void setSkinHairLabel(@Nullable String skinHairLabel);

	@Override
	@NonNull String requireSkinHairLabel();

	@Override
	default boolean hasSkinHairLabel() {
	    return getSkinHairLabel() != null;
	}

	@Override
	@Nullable String getSkinSkinLabel();

	void setSkinSkinLabel(@Nullable String skinSkinLabel);

	@Override
	@NonNull String requireSkinSkinLabel();

	@Override
	default boolean hasSkinSkinLabel() {
	    return getSkinSkinLabel() != null;
	}

	@Override
	@Nullable String getSkinTopLabel();

	void setSkinTopLabel(@Nullable String skinTopLabel);

	@Override
	@NonNull String requireSkinTopLabel();

	@Override
	default boolean hasSkinTopLabel() {
	    return getSkinTopLabel() != null;
	}

	@Override
	float getSocial();

	void setSocial(float social);

	@Override
	float getStamina();

	void setStamina(float stamina);

	/**
	 * The main runtime state has no non-deprecated setter in this interface. Changes go through
	 * changeState, which also receives a sound manager, world and reason; setState is the
	 * deprecated alternative.
	 */
	@Override
	@Nullable RuntimeState getState();

	@Override
	@NonNull RuntimeState requireState();

	@Override
	default boolean hasState() {
	    return getState() != null;
	}

	@Override
	@Nullable PawnStateMachine getStateMachine();

	void setStateMachine(@Nullable PawnStateMachine stateMachine);

	@Override
	@NonNull PawnStateMachine requireStateMachine();

	@Override
	default boolean hasStateMachine() {
	    return getStateMachine() != null;
	}

	@Override
	boolean isTalkingStarter();

	void setTalkingStarter(boolean talkingStarter);

	@Override
	int getTalkingUntil();

	void setTalkingUntil(int talkingUntil);

	@Override
	int getTantrumUntil();

	void setTantrumUntil(int tantrumUntil);

	@Override
	@Nullable RuntimeState getThoughtState();

	void setThoughtState(@Nullable RuntimeState thoughtState);

	@Override
	@NonNull RuntimeState requireThoughtState();

	@Override
	default boolean hasThoughtState() {
	    return getThoughtState() != null;
	}

	/**
	 * Total temperature is a double. newDefaultMassInstance sets it to the pawn type's default
	 * mass times its default temperature.
	 */
	@Override
	double getTotalTemperature();

	@Override
	void setTotalTemperature(double totalTemperature);

	/**
	 * Each linked pawn or building below has the same set of members: a has check, a long id
	 * getter, get and require, and a setter. Both has and get and require also come in a form that
	 * takes a write iterator of the target kind.
	 */
	@Override
	boolean hasTalkingPartner();

	boolean hasTalkingPartnerWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);

	/**
	 * The link is exposed as a long id as well as an object, so callers can read the id without
	 * resolving the pawn.
	 */
	@Override
	long getTalkingPartnerId();

	@Nullable PawnWrite getTalkingPartner(@NonNull PawnsWriteIterator iterator);

	@Override
	@Nullable PawnWrite getTalkingPartner();

	@NonNull PawnWrite requireTalkingPartner(@NonNull PawnsWriteIterator iterator);

	@Override
	@NonNull PawnWrite requireTalkingPartner();

	/**
	 * The factories that take a talking partner call this after the pawn is built, passing a null
	 * argument through unchanged.
	 */
	void setTalkingPartner(@Nullable PawnWrite talkingPartner);

	@Override
	boolean hasCarryingDeadPawn();

	boolean hasCarryingDeadPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);

	@Override
	long getCarryingDeadPawnId();

	@Nullable PawnWrite getCarryingDeadPawn(@NonNull PawnsWriteIterator iterator);

	@Override
	@Nullable PawnWrite getCarryingDeadPawn();

	@NonNull PawnWrite requireCarryingDeadPawn(@NonNull PawnsWriteIterator iterator);

	@Override
	@NonNull PawnWrite requireCarryingDeadPawn();

	/**
	 * Like setTalkingPartner, the factories that take the carried dead pawn call this on the
	 * already built instance.
	 */
	void setCarryingDeadPawn(@Nullable PawnWrite carryingDeadPawn);

	@Override
	boolean hasStoredInsideBuilding();

	boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator);

	@Override
	long getStoredInsideBuildingId();

	@Nullable BuildingWrite getStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator);

	@Override
	@Nullable BuildingWrite getStoredInsideBuilding();

	@NonNull BuildingWrite requireStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator);

	@Override
	@NonNull BuildingWrite requireStoredInsideBuilding();

	/**
	 * The linked building is a BuildingWrite, so its iterator overloads take a
	 * BuildingsWriteIterator rather than a PawnsWriteIterator.
	 */
	void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding);

	/**
	 * Conversations are linked in both directions, from this pawn and to it. Each direction has
	 * its own has and getAll members, and each getAll returns a FilteredIterableResults of
	 * PawnConversationWrite.
	 */
	@Override
	boolean hasAnyConversationsFrom();

	boolean hasAnyConversationsFromWithinIteratorBounds(@NonNull PawnConversationsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom(@NonNull PawnConversationsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom();

	@Override
	boolean hasAnyConversationsTo();

	boolean hasAnyConversationsToWithinIteratorBounds(@NonNull PawnConversationsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo(@NonNull PawnConversationsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo();

	/**
	 * Diary entries follow the has, WithinIteratorBounds and getAll pattern, with the iterator
	 * form taking a DiaryEntrysWriteIterator.
	 */
	@Override
	boolean hasAnyDiaryEntries();

	boolean hasAnyDiaryEntriesWithinIteratorBounds(@NonNull DiaryEntrysWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries(@NonNull DiaryEntrysWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries();

	/**
	 * Relationships, like conversations, are split into those from this pawn and those to it.
	 */
	@Override
	boolean hasAnyRelationshipsFrom();

	boolean hasAnyRelationshipsFromWithinIteratorBounds(@NonNull RelationshipsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom(@NonNull RelationshipsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom();

	@Override
	boolean hasAnyRelationshipsTo();

	boolean hasAnyRelationshipsToWithinIteratorBounds(@NonNull RelationshipsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo(@NonNull RelationshipsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo();

	/**
	 * The pawn's traits are listed as PawnTraitWrite records. hasTrait and hasTraitWithId further
	 * down test for a single trait.
	 */
	@Override
	boolean hasAnyPawnTraits();

	boolean hasAnyPawnTraitsWithinIteratorBounds(@NonNull PawnTraitsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits(@NonNull PawnTraitsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits();

	@Override
	boolean hasAnyPossibleDiaryEntries();

	boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(@NonNull PossibleDiaryEntrysWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries(@NonNull PossibleDiaryEntrysWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries();

	/**
	 * Active goals are returned as FilteredIterableResults of PawnGoalWrite.
	 */
	@Override
	boolean hasAnyActiveGoals();

	boolean hasAnyActiveGoalsWithinIteratorBounds(@NonNull PawnGoalsWriteIterator iterator);

	@NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals(@NonNull PawnGoalsWriteIterator iterator);

	@Override
	@NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals();

	/**
	 * Assigned buildings, current tile goals and current supply goals return write iterators
	 * rather than FilteredIterableResults. The iterator form takes an iterator of the same type it
	 * returns.
	 */
	@Override
	boolean hasAnyAssignedBuildings();

	boolean hasAnyAssignedBuildingsWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator);

	@NonNull BuildingsWriteIterator getAllAssignedBuildings(@NonNull BuildingsWriteIterator iterator);

	@Override
	@NonNull BuildingsWriteIterator getAllAssignedBuildings();

	@Override
	boolean hasAnyCurrentTileGoals();

	boolean hasAnyCurrentTileGoalsWithinIteratorBounds(@NonNull TileErrandsWriteIterator iterator);

	@NonNull TileErrandsWriteIterator getAllCurrentTileGoals(@NonNull TileErrandsWriteIterator iterator);

	@Override
	@NonNull TileErrandsWriteIterator getAllCurrentTileGoals();

	@Override
	boolean hasAnyCurrentSupplyGoals();

	boolean hasAnyCurrentSupplyGoalsWithinIteratorBounds(@NonNull SupplyErrandsWriteIterator iterator);

	@NonNull SupplyErrandsWriteIterator getAllCurrentSupplyGoals(@NonNull SupplyErrandsWriteIterator iterator);

	@Override
	@NonNull SupplyErrandsWriteIterator getAllCurrentSupplyGoals();

	/**
	 * The relationship lookups take the other pawn as a second argument. Each of has, get and
	 * require comes with and without a RelationshipsWriteIterator.
	 */
	boolean hasAnyRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite pawn);

	boolean hasAnyRelationshipTo(@NonNull PawnWrite pawn);

	@Nullable RelationshipWrite getRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite pawn);

	@Nullable RelationshipWrite getRelationshipTo(@NonNull PawnWrite pawn);

	@NonNull RelationshipWrite requireRelationshipTo(@NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite pawn);

	@NonNull RelationshipWrite requireRelationshipTo(@NonNull PawnWrite pawn);

	/**
	 * Facing west and facing east are separate queries beside getRotation, which returns a
	 * non-null Rotation.
	 */
	boolean isFacingWest();

	boolean isFacingEast();

	@Override
	@NonNull Rotation getRotation();

	@NonNull Rotation requireRotation();

	/**
	 * The state machine config is nullable, with a non-null require form, and is typed by
	 * PawnExecState like the HasStateMachineWriteable parent.
	 */
	@Override
	@Nullable StateMachineConfig<@NonNull PawnExecState> getStateMachineConfig();

	@Override
	@NonNull StateMachineConfig<@NonNull PawnExecState> requireStateMachineConfig();

	@Override
	@NonNull SpineRenderedType getSpineAnimationType();

	@Override
	@NonNull SpineRenderedType requireSpineAnimationType();

	/**
	 * getState0 to getState6 and the two keyed additional-state getters all return non-null
	 * StateWithSound values.
	 */
	@Override
	@NonNull StateWithSound getState0();

	@Override
	@NonNull StateWithSound requireState0();

	/**
	 * The keyed forms take a non-null String key and still return non-null results.
	 */
	@Override
	@NonNull StateWithSound getAdditionalState0(@NonNull String key);

	@Override
	@NonNull StateWithSound requireAdditionalState0(@NonNull String key);

	@Override
	@NonNull StateWithSound getAdditionalState1(@NonNull String key);

	@Override
	@NonNull StateWithSound requireAdditionalState1(@NonNull String key);

	/**
	 * These per-pawn default state methods are separate from the DEFAULT_ state constants above,
	 * which are all null. Each pairs a nullable getter with a non-null require form.
	 */
	@Nullable RuntimeState getDefaultMoodState();

	@NonNull RuntimeState requireDefaultMoodState();

	@Nullable RuntimeState getDefaultEyesState();

	@NonNull RuntimeState requireDefaultEyesState();

	@Nullable RuntimeState getDefaultBreathingState();

	@NonNull RuntimeState requireDefaultBreathingState();

	@Nullable RuntimeState getDefaultAimingState();

	@NonNull RuntimeState requireDefaultAimingState();

	@Nullable RuntimeState getDefaultMouthState();

	@NonNull RuntimeState requireDefaultMouthState();

	@Nullable RuntimeState getDefaultArmsState();

	@NonNull RuntimeState requireDefaultArmsState();

	@Nullable RuntimeState getDefaultThoughtState();

	@NonNull RuntimeState requireDefaultThoughtState();

	@Nullable RuntimeState getDefaultEmoteState();

	@NonNull RuntimeState requireDefaultEmoteState();

	@Nullable RuntimeState getDefaultLaserState();

	@NonNull RuntimeState requireDefaultLaserState();

	@Override
	@NonNull StateMachineType getStateMachineType();

	@Override
	@NonNull StateMachineType requireStateMachineType();

	@Override
	@NonNull RuntimeTagType getRuntimeType();

	@Override
	@NonNull RuntimeTagType requireRuntimeType();

	/**
	 * getConnectionLayer overrides a parent method, while requireConnectionLayer is declared only
	 * here.
	 */
	@Override
	@NonNull BuildingLayer getConnectionLayer();

	@NonNull BuildingLayer requireConnectionLayer();

	@Override
	@NonNull Element getPrimaryElement();

	@Override
	@NonNull Element requirePrimaryElement();

	/**
	 * hasTrait takes a Trait object, while hasTraitWithId matches by a String id.
	 */
	@Override
	boolean hasTrait(@NonNull Trait trait);

	@Override
	boolean hasTraitWithId(@NonNull String id);

	/**
	 * Checks, by DiaryEntryTopicType, whether the pawn has written a diary entry on a topic.
	 */
	@Override
	boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topicType);

	@Override
	@NonNull HasStoredMassDefinitions getStoredMassDefinitionType();

	@Override
	@NonNull HasStoredMassDefinitions requireStoredMassDefinitionType();

	/**
	 * The non-null runtime properties sit beside the deprecated nullable internal runtime
	 * properties declared earlier.
	 */
	@Override
	@NonNull RuntimeProperties getRuntimeProperties();

	@Override
	@NonNull RuntimeProperties requireRuntimeProperties();

	@Override
	@NonNull StateWithSound getState1();

	@Override
	@NonNull StateWithSound requireState1();

	@Override
	@NonNull StateWithSound getState2();

	@Override
	@NonNull StateWithSound requireState2();

	@Override
	@NonNull StateWithSound getState3();

	@Override
	@NonNull StateWithSound requireState3();

	@Override
	@NonNull StateWithSound getState4();

	@Override
	@NonNull StateWithSound requireState4();

	@Override
	@NonNull StateWithSound getState5();

	@Override
	@NonNull StateWithSound requireState5();

	@Override
	@NonNull StateWithSound getState6();

	@Override
	@NonNull StateWithSound requireState6();

	/**
	 * Tests membership by key in the current buff collection. The expiry tick stored with a buff
	 * plays no part in the check.
	 */
	default boolean hasBuff(final @NonNull PawnBuff buff) {
		return getBuffs().containsKey(buff);
	}

	/**
	 * Calls onNewBuffAdded only when a sound manager is given and the buff is not already present.
	 * Its callers run it before writing the new buff, because afterwards hasBuff would already be
	 * true and the notice would never fire. A null sound manager skips the notice even for a new
	 * buff.
	 */
	private void possiblyTriggerNewBuff(final @NonNull PawnBuff buff, final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world) {
		if (soundManager != null && !hasBuff(buff)) {
			soundManager.onNewBuffAdded(this, buff, world);
		}
	}

	/**
	 * For example, on a pawn without buff B and with a sound manager, the first putBuff(B, 900,
	 * ...) sends onNewBuffAdded and then stores B with expiry 900. A second putBuff(B, 1200, ...)
	 * sends no notice, because hasBuff(B) is then true. The collection returned by cloneAndPut
	 * replaces the pawn's buffs through setBuffs.
	 */
	default void putBuff(final @NonNull PawnBuff buff, final int expiryTick, final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world) {
		possiblyTriggerNewBuff(buff, soundManager, world);
		setBuffs(getBuffs().cloneAndPut(buff, expiryTick));
	}

	/**
	 * Same notice rule and order as putBuff, but the new collection comes from cloneAndPutUnique,
	 * and setBuffs stores it on the pawn.
	 */
	default void putUniqueBuff(final @NonNull PawnBuff buff, final int expiryTick, final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world) {
		possiblyTriggerNewBuff(buff, soundManager, world);
		setBuffs(getBuffs().cloneAndPutUnique(buff, expiryTick));
	}

	/**
	 * Removing a buff sends no sound manager notice. The collection returned by cloneAndRemove is
	 * stored through setBuffs, even when the buff was absent.
	 */
	@SuppressWarnings("null")
	default void removeBuff(final @NonNull PawnBuff buff) {
		setBuffs(getBuffs().cloneAndRemove(buff));
	}

	/**
	 * The state change receives the sound manager, which may be null, the world and a
	 * StateChangeReason.
	 */
	@Override
	@NonNullByDefault
	void changeState(final @NonNull RuntimeState state, final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world, final @NonNull StateChangeReason reason);

	@Override
	@NonNullByDefault
	@Deprecated
	void setState(final @NonNull RuntimeState state);

	/**
	 * Takes the same nullable sound manager and world as changeState, but no new state.
	 */
	@NonNullByDefault
	void updateStatePosition(final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world);

	/**
	 * The laser counterpart of changeState, with the same nullable sound manager, world and reason
	 * parameters.
	 */
	@NonNullByDefault
	void changeLaserState(final @NonNull RuntimeState laserState, final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world, final @NonNull StateChangeReason reason);

	@Deprecated
	@NonNullByDefault
	void setLaserState(final @NonNull RuntimeState laserState);

	/**
	 * The laser counterpart of updateStatePosition.
	 */
	@NonNullByDefault
	void updateLaserStatePosition(final @Nullable ProgressableSoundManager soundManager, final @NonNull PathfindableWorld world);

	/**
	 * Every stored attribute is taken as an argument, with no DEFAULT_ constant used. createdAt,
	 * logs and each collection come straight from the caller, so nothing here reads the world tick
	 * or makes a new LogList.
	 */
	@SuppressWarnings("null")
	static @NonNull PawnWrite newInstance(
		@NonNull WorldCellWritePermissions cell,
		final @NonNull PawnType pawnType,
		final @Nullable PersonalityType personalityType,
		final @Nullable PawnTantrumType tantrumType,
		final @Nullable WorldAction personalErrandAction,
		final @Nullable PawnStep activePawnStep,
		final @Nullable RuntimeState aimingState,
		final @Nullable RuntimeState armsState,
		final int artefactsUncovered,
		final @Nullable RuntimeState breathingState,
		final @NonNull PawnBuffCollection buffs,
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
		final @Deprecated @Nullable RuntimeProperties internalRuntimeProperties,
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
		final @Deprecated @Nullable PawnStateMachine stateMachine,
		final boolean talkingStarter,
		final int talkingUntil,
		final int tantrumUntil,
		final @Nullable RuntimeState thoughtState,
		final double totalTemperature
	) {
		// Builds the attributes with the full constructor form, so every argument is passed into
		// the attributes. The three trailing zeros fill the reference slots.
		final PawnSingleAttributes attributes = new PawnSingleAttributes(
			false,
			pawnType,
			personalityType,
			tantrumType,
			personalErrandAction,
			activePawnStep,
			aimingState,
			armsState,
			artefactsUncovered,
			breathingState,
			buffs,
			connectedEast,
			connectedNorth,
			connectedSouth,
			connectedWest,
			couldNotEmitLastTick,
			createdAt,
			currentProgressSpeedMultiplier,
			currentlyTalking,
			dead,
			deadAt,
			destination,
			didConversionLastTick,
			died,
			emoteState,
			eyesState,
			fallingStartedAtY,
			fmodVoiceIndex,
			forceChangeState,
			forceDeath,
			forceTantrum,
			happiness,
			hunger,
			inBreathable,
			inputMasses,
			internalRuntimeProperties,
			interrupted,
			investigatedCrashedShip,
			laserState,
			lastConversationFinishedAt,
			lastDiaryEntryWrittenAt,
			lastLookedForBedAt,
			lastMoveCommandIssuedAt,
			latestTalkingText,
			logs,
			mass,
			mirrored,
			moodState,
			mouthState,
			movementTilesPerGameSecond,
			name,
			needsToBeForgetful,
			nextMovementStyle,
			nextTantrumTestAt,
			outputMasses,
			pawnPresenceMap,
			personalErrandActive,
			personalErrandCompletion,
			powerCharging,
			powerConsumable,
			powerConsumedPercent,
			powerStorable,
			powerStored,
			powerSuppliable,
			powerSuppliedPercent,
			priorities,
			progressDone,
			progressLength,
			resurrected,
			skinBottomLabel,
			skinCarryingLabel,
			skinHairLabel,
			skinSkinLabel,
			skinTopLabel,
			social,
			stamina,
			state,
			stateMachine,
			talkingStarter,
			talkingUntil,
			tantrumUntil,
			thoughtState,
			totalTemperature,
			0,
			0,
			0		);
		// Passes through the two-argument newInstance, so the PawnWriteImpl construction lives in
		// one place.
		return newInstance(cell, attributes);
	}

	/**
	 * This overload leaves the pawn's id to PawnWriteImpl. The deprecation suppression covers the
	 * PawnWriteImpl constructor call, which is the only call in the body.
	 */
	@SuppressWarnings("deprecation")
	static @NonNull PawnWrite newInstance(@NonNull WorldCellWritePermissions cell, final PawnSingleAttributes attributes) {
		return new PawnWriteImpl(cell, attributes);
	}

	/**
	 * Same as the two-argument form, but passes a caller-supplied long id into PawnWriteImpl.
	 */
	@SuppressWarnings("deprecation")
	static @NonNull PawnWrite newInstance(@NonNull WorldCellWritePermissions cell, final long id, final PawnSingleAttributes attributes) {
		return new PawnWriteImpl(cell, id, attributes);
	}

	/**
	 * Takes the same arguments as the full factory above plus the talking partner, the carried
	 * dead pawn and the storing building. Any of these three may be null.
	 */
	@SuppressWarnings("null")
	static @NonNull PawnWrite newInstance(
		@NonNull WorldCellWritePermissions cell,
		final @NonNull PawnType pawnType,
		final @Nullable PersonalityType personalityType,
		final @Nullable PawnTantrumType tantrumType,
		final @Nullable WorldAction personalErrandAction,
		final @Nullable PawnStep activePawnStep,
		final @Nullable RuntimeState aimingState,
		final @Nullable RuntimeState armsState,
		final int artefactsUncovered,
		final @Nullable RuntimeState breathingState,
		final @NonNull PawnBuffCollection buffs,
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
		final @Deprecated @Nullable RuntimeProperties internalRuntimeProperties,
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
		final @Deprecated @Nullable PawnStateMachine stateMachine,
		final boolean talkingStarter,
		final int talkingUntil,
		final int tantrumUntil,
		final @Nullable RuntimeState thoughtState,
		final double totalTemperature,
		final @Nullable PawnWrite talkingPartner,
		final @Nullable PawnWrite carryingDeadPawn,
		final @Nullable BuildingWrite storedInsideBuilding
	) {
		// Built exactly as in the reference-free full factory, with zeros in the trailing slots.
		// The links are applied afterwards by the setters.
		final PawnSingleAttributes attributes = new PawnSingleAttributes(
			false,
			pawnType,
			personalityType,
			tantrumType,
			personalErrandAction,
			activePawnStep,
			aimingState,
			armsState,
			artefactsUncovered,
			breathingState,
			buffs,
			connectedEast,
			connectedNorth,
			connectedSouth,
			connectedWest,
			couldNotEmitLastTick,
			createdAt,
			currentProgressSpeedMultiplier,
			currentlyTalking,
			dead,
			deadAt,
			destination,
			didConversionLastTick,
			died,
			emoteState,
			eyesState,
			fallingStartedAtY,
			fmodVoiceIndex,
			forceChangeState,
			forceDeath,
			forceTantrum,
			happiness,
			hunger,
			inBreathable,
			inputMasses,
			internalRuntimeProperties,
			interrupted,
			investigatedCrashedShip,
			laserState,
			lastConversationFinishedAt,
			lastDiaryEntryWrittenAt,
			lastLookedForBedAt,
			lastMoveCommandIssuedAt,
			latestTalkingText,
			logs,
			mass,
			mirrored,
			moodState,
			mouthState,
			movementTilesPerGameSecond,
			name,
			needsToBeForgetful,
			nextMovementStyle,
			nextTantrumTestAt,
			outputMasses,
			pawnPresenceMap,
			personalErrandActive,
			personalErrandCompletion,
			powerCharging,
			powerConsumable,
			powerConsumedPercent,
			powerStorable,
			powerStored,
			powerSuppliable,
			powerSuppliedPercent,
			priorities,
			progressDone,
			progressLength,
			resurrected,
			skinBottomLabel,
			skinCarryingLabel,
			skinHairLabel,
			skinSkinLabel,
			skinTopLabel,
			social,
			stamina,
			state,
			stateMachine,
			talkingStarter,
			talkingUntil,
			tantrumUntil,
			thoughtState,
			totalTemperature,
			0,
			0,
			0		);
		// The pawn is created first, because the link setters are methods on the instance and need
		// it to exist.
		final PawnWrite withoutReferences = newInstance(cell, attributes);
		// The talking partner, the carried dead pawn and the building are set in that order, each
		// argument passed through unchanged, including nulls.
		withoutReferences.setTalkingPartner(talkingPartner);
		withoutReferences.setCarryingDeadPawn(carryingDeadPawn);
		withoutReferences.setStoredInsideBuilding(storedInsideBuilding);
		return withoutReferences;
	}

	/**
	 * This short factory takes only pawn type, mass, name and total temperature; every other
	 * attribute that the shorter constructor accepts comes from a DEFAULT_ constant.
	 */
	static @NonNull PawnWrite newInstance(@NonNull WorldCellWritePermissions cell, final @NonNull PawnType pawnType, final double mass, final String name, final double totalTemperature) {
		// The cell is read under the name world only to supply the current tick to
		// getNewDefaultCreatedAt.
		final WorldCellWritePermissions world = cell;
		// Uses the shorter PawnSingleAttributes constructor, which takes no runtime states, input
		// or output masses, internal runtime properties, state machine, or suppliable, consumable
		// and storable power values. createdAt is the cell's current tick, logs is a fresh
		// LogList, and the rest are the DEFAULT_ constants in parameter order.
		final PawnSingleAttributes attributes = new PawnSingleAttributes(false, pawnType,
				DEFAULT_PERSONALITY_TYPE,
				DEFAULT_TANTRUM_TYPE,
				DEFAULT_PERSONAL_ERRAND_ACTION,
				DEFAULT_ACTIVE_PAWN_STEP,
				DEFAULT_ARTEFACTS_UNCOVERED,
				DEFAULT_BUFFS,
				DEFAULT_CONNECTED_EAST,
				DEFAULT_CONNECTED_NORTH,
				DEFAULT_CONNECTED_SOUTH,
				DEFAULT_CONNECTED_WEST,
				DEFAULT_COULD_NOT_EMIT_LAST_TICK,
				getNewDefaultCreatedAt(world),
				DEFAULT_CURRENT_PROGRESS_SPEED_MULTIPLIER,
				DEFAULT_CURRENTLY_TALKING,
				DEFAULT_DEAD,
				DEFAULT_DEAD_AT,
				DEFAULT_DESTINATION,
				DEFAULT_DID_CONVERSION_LAST_TICK,
				DEFAULT_DIED,
				DEFAULT_FALLING_STARTED_AT_Y,
				DEFAULT_FMOD_VOICE_INDEX,
				DEFAULT_FORCE_CHANGE_STATE,
				DEFAULT_FORCE_DEATH,
				DEFAULT_FORCE_TANTRUM,
				DEFAULT_HAPPINESS,
				DEFAULT_HUNGER,
				DEFAULT_IN_BREATHABLE,
				DEFAULT_INTERRUPTED,
				DEFAULT_INVESTIGATED_CRASHED_SHIP,
				DEFAULT_LAST_CONVERSATION_FINISHED_AT,
				DEFAULT_LAST_DIARY_ENTRY_WRITTEN_AT,
				DEFAULT_LAST_LOOKED_FOR_BED_AT,
				DEFAULT_LAST_MOVE_COMMAND_ISSUED_AT,
				DEFAULT_LATEST_TALKING_TEXT,
				getNewDefaultLogs(),
				mass,
				DEFAULT_MIRRORED,
				DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
				name,
				DEFAULT_NEEDS_TO_BE_FORGETFUL,
				DEFAULT_NEXT_MOVEMENT_STYLE,
				DEFAULT_NEXT_TANTRUM_TEST_AT,
				DEFAULT_PAWN_PRESENCE_MAP,
				DEFAULT_PERSONAL_ERRAND_ACTIVE,
				DEFAULT_PERSONAL_ERRAND_COMPLETION,
				DEFAULT_POWER_CHARGING,
				DEFAULT_POWER_CONSUMED_PERCENT,
				DEFAULT_POWER_STORED,
				DEFAULT_POWER_SUPPLIED_PERCENT,
				DEFAULT_PRIORITIES,
				DEFAULT_PROGRESS_DONE,
				DEFAULT_PROGRESS_LENGTH,
				DEFAULT_RESURRECTED,
				DEFAULT_SKIN_BOTTOM_LABEL,
				DEFAULT_SKIN_CARRYING_LABEL,
				DEFAULT_SKIN_HAIR_LABEL,
				DEFAULT_SKIN_SKIN_LABEL,
				DEFAULT_SKIN_TOP_LABEL,
				DEFAULT_SOCIAL,
				DEFAULT_STAMINA,
				DEFAULT_TALKING_STARTER,
				DEFAULT_TALKING_UNTIL,
				DEFAULT_TANTRUM_UNTIL,
				totalTemperature
			);
		// Hands the attributes to the two-argument newInstance, which wraps them in a
		// PawnWriteImpl.
		return newInstance(cell, attributes);
	}

	/**
	 * Combines the short defaults of the factory above with the three links that the long
	 * reference factory accepts.
	 */
	static @NonNull PawnWrite newInstance(@NonNull WorldCellWritePermissions cell, final @NonNull PawnType pawnType, final double mass, final String name, final double totalTemperature, final @Nullable PawnWrite talkingPartner, final @Nullable PawnWrite carryingDeadPawn, final @Nullable BuildingWrite storedInsideBuilding) {
		final WorldCellWritePermissions world = cell;
		// The argument list matches the short factory above, except for the three trailing zeros
		// passed after totalTemperature.
		final PawnSingleAttributes attributes = new PawnSingleAttributes(false, pawnType,
				DEFAULT_PERSONALITY_TYPE,
				DEFAULT_TANTRUM_TYPE,
				DEFAULT_PERSONAL_ERRAND_ACTION,
				DEFAULT_ACTIVE_PAWN_STEP,
				DEFAULT_ARTEFACTS_UNCOVERED,
				DEFAULT_BUFFS,
				DEFAULT_CONNECTED_EAST,
				DEFAULT_CONNECTED_NORTH,
				DEFAULT_CONNECTED_SOUTH,
				DEFAULT_CONNECTED_WEST,
				DEFAULT_COULD_NOT_EMIT_LAST_TICK,
				getNewDefaultCreatedAt(world),
				DEFAULT_CURRENT_PROGRESS_SPEED_MULTIPLIER,
				DEFAULT_CURRENTLY_TALKING,
				DEFAULT_DEAD,
				DEFAULT_DEAD_AT,
				DEFAULT_DESTINATION,
				DEFAULT_DID_CONVERSION_LAST_TICK,
				DEFAULT_DIED,
				DEFAULT_FALLING_STARTED_AT_Y,
				DEFAULT_FMOD_VOICE_INDEX,
				DEFAULT_FORCE_CHANGE_STATE,
				DEFAULT_FORCE_DEATH,
				DEFAULT_FORCE_TANTRUM,
				DEFAULT_HAPPINESS,
				DEFAULT_HUNGER,
				DEFAULT_IN_BREATHABLE,
				DEFAULT_INTERRUPTED,
				DEFAULT_INVESTIGATED_CRASHED_SHIP,
				DEFAULT_LAST_CONVERSATION_FINISHED_AT,
				DEFAULT_LAST_DIARY_ENTRY_WRITTEN_AT,
				DEFAULT_LAST_LOOKED_FOR_BED_AT,
				DEFAULT_LAST_MOVE_COMMAND_ISSUED_AT,
				DEFAULT_LATEST_TALKING_TEXT,
				getNewDefaultLogs(),
				mass,
				DEFAULT_MIRRORED,
				DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
				name,
				DEFAULT_NEEDS_TO_BE_FORGETFUL,
				DEFAULT_NEXT_MOVEMENT_STYLE,
				DEFAULT_NEXT_TANTRUM_TEST_AT,
				DEFAULT_PAWN_PRESENCE_MAP,
				DEFAULT_PERSONAL_ERRAND_ACTIVE,
				DEFAULT_PERSONAL_ERRAND_COMPLETION,
				DEFAULT_POWER_CHARGING,
				DEFAULT_POWER_CONSUMED_PERCENT,
				DEFAULT_POWER_STORED,
				DEFAULT_POWER_SUPPLIED_PERCENT,
				DEFAULT_PRIORITIES,
				DEFAULT_PROGRESS_DONE,
				DEFAULT_PROGRESS_LENGTH,
				DEFAULT_RESURRECTED,
				DEFAULT_SKIN_BOTTOM_LABEL,
				DEFAULT_SKIN_CARRYING_LABEL,
				DEFAULT_SKIN_HAIR_LABEL,
				DEFAULT_SKIN_SKIN_LABEL,
				DEFAULT_SKIN_TOP_LABEL,
				DEFAULT_SOCIAL,
				DEFAULT_STAMINA,
				DEFAULT_TALKING_STARTER,
				DEFAULT_TALKING_UNTIL,
				DEFAULT_TANTRUM_UNTIL,
				totalTemperature,
				0,
				0,
				0			);
		// As in the long form, the pawn is built first and the links are applied to it afterwards.
		final PawnWrite withoutReferences = newInstance(cell, attributes);
		// The talking partner, carried dead pawn and storing building are set in the same order as
		// in the long factory, each argument passed through unchanged.
		withoutReferences.setTalkingPartner(talkingPartner);
		withoutReferences.setCarryingDeadPawn(carryingDeadPawn);
		withoutReferences.setStoredInsideBuilding(storedInsideBuilding);
		return withoutReferences;
	}

	/**
	 * Takes the pawn type, mass and temperature from the world's only pawn type and the creation
	 * tick from world rather than from cell. Every other value is a literal equal to the matching
	 * DEFAULT_ constant; the buffs, presence map and priorities are new objects made for each
	 * call.
	 */
	static @NonNull PawnWrite newDefaultMassInstance(@NonNull WorldCellWritePermissions cell, final @NonNull World world, final String name) {
		// Total temperature is default mass times default temperature. A type with default mass 70
		// and default temperature 300 starts with mass 70 and total temperature 21000.
		// requireOnlyPawnType is called three times, once for the type and once for each of the
		// two defaults.
		final PawnSingleAttributes attributes = new PawnSingleAttributes(
			false,
			world.requireOnlyPawnType(),
			null,
			null,
			null,
			null,
			0,
			PawnBuffCollection.emptyMap(),
			false,
			false,
			false,
			false,
			false,
			getNewDefaultCreatedAt(world),
			1F,
			false,
			false,
			-2147482413,
			null,
			false,
			false,
			-1,
			0,
			null,
			false,
			false,
			0.8F,
			1F,
			true,
			false,
			false,
			-2147482412,
			0,
			-2147482414,
			-2147482415,
			null,
			getNewDefaultLogs(),
			world.requireOnlyPawnType().getDefaultMass(),
			false,
			-1235F,
			name,
			false,
			null,
			-2147482416,
			new PawnPresenceMap(),
			false,
			0F,
			false,
			0D,
			0D,
			0D,
			new PawnPriorityCollection(),
			-1234F,
			-1234F,
			false,
			null,
			null,
			null,
			null,
			null,
			0F,
			1F,
			false,
			-2147482413,
			-2147482417,
			world.requireOnlyPawnType().getDefaultMass() * world.requireOnlyPawnType().getDefaultTemperature()
		);
		// The attributes are wrapped through the two-argument newInstance, and the pawn is
		// returned without setting any links.
		final PawnWrite write = newInstance(cell, attributes);
		return write;
	}

	/**
	 * Every factory here passes the literal false as the first PawnSingleAttributes argument,
	 * rather than reading this constant.
	 */
	boolean IGNORED_FIRST_ATTRIBUTE = false;
}
