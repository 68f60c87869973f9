package org.quamevo.adaptory.model.generated;
import java.util.Objects;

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
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell>implements CustomPawnWrite, BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
	private PawnType pawnType;
	private @Nullable PersonalityType personalityType;
	private @Nullable PawnTantrumType tantrumType;
	private @Nullable WorldAction personalErrandAction;
	private @Nullable PawnStep activePawnStep;
	private @Nullable RuntimeState aimingState;
	private @Nullable RuntimeState armsState;
	private int artefactsUncovered;
	private @Nullable RuntimeState breathingState;
	private PawnBuffCollection buffs;
	private boolean connectedEast;
	private boolean connectedNorth;
	private boolean connectedSouth;
	private boolean connectedWest;
	private boolean couldNotEmitLastTick;
	private int createdAt;
	private float currentProgressSpeedMultiplier;
	private boolean currentlyTalking;
	private boolean dead;
	private int deadAt;
	private @Nullable WorldPoint destination;
	private boolean didConversionLastTick;
	private boolean died;
	private @Nullable RuntimeState emoteState;
	private @Nullable RuntimeState eyesState;
	private int fallingStartedAtY;
	private int fmodVoiceIndex;
	private @Nullable String forceChangeState;
	private boolean forceDeath;
	private boolean forceTantrum;
	private float happiness;
	private float hunger;
	private boolean inBreathable;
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
	private double mass;
	private boolean mirrored;
	private @Nullable RuntimeState moodState;
	private @Nullable RuntimeState mouthState;
	private float movementTilesPerGameSecond;
	private String name;
	private boolean needsToBeForgetful;
	private @Nullable PawnMovementStyle nextMovementStyle;
	private int nextTantrumTestAt;
	private @NonNull StoredMassList outputMasses;
	private @NonNull PawnPresenceMap pawnPresenceMap;
	private boolean personalErrandActive;
	private float personalErrandCompletion;
	private boolean powerCharging;
	private double powerConsumable;
	private double powerConsumedPercent;
	private double powerStorable;
	private double powerStored;
	private double powerSuppliable;
	private double powerSuppliedPercent;
	private @NonNull PawnPriorityCollection priorities;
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
	private @Nullable RuntimeState state;
	private @Nullable PawnStateMachine stateMachine;
	private boolean talkingStarter;
	private int talkingUntil;
	private int tantrumUntil;
	private @Nullable RuntimeState thoughtState;
	private double totalTemperature;
	private long talkingPartnerId;
	private long carryingDeadPawnId;
	private long storedInsideBuildingId;
	
	public static final long NULL_ID = 0L;
	
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCell cell, final PawnSingleAttributes attributes) {
		this(cell, IdGenerator.next(), attributes);
	}
	
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCellWritePermissions cell, final PawnSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}
	
	@Deprecated
	public PawnWriteImpl(final @NonNull WorldCellWritePermissions cell, final long id, final PawnSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), id, attributes);
	}
	
	protected PawnWriteImpl(final @NonNull WorldCell cell, final long id, final PawnSingleAttributes attributes) {
		super(cell, id);
		cell.setIgnoreSimulation(false);

		this.pawnType = attributes.pawnType;
		this.personalityType = attributes.personalityType;
		this.tantrumType = attributes.tantrumType;
		this.personalErrandAction = attributes.personalErrandAction;
		this.activePawnStep = attributes.activePawnStep;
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
			this.inputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(), requireStoredMassDefinitionType().requireInputMassDefinitions());
		} else {
			this.inputMasses = NullUtils.requireNonNull(attributes.inputMasses);
		}
		if(attributes.useInitialiserForInternalRuntimeProperties) {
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
			this.powerConsumable = requireRuntimeType().getMaximumPowerConsumable();
		} else {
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
			this.state = this.hasStateMachine() ? this.requireRuntimeState("INIT") : null;
		} else {
			this.state = attributes.state;
		}
		if(attributes.useInitialiserForStateMachine) {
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

		if(state == null) {
			this.state = this.hasStateMachine() ? this.requireRuntimeState("INIT") : null;
		}

		if(stateMachine == null) {
			this.stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
		}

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

		cell.getWorld().internalAddPawn(this);
	}
	
	@Override
	public @NonNull PawnType getLoadedType() {
		return NullUtils.requireNonNull("%s should not have a null loadedType: %s", this.getPawnType(), this.getModelName(), this);
	}
	
	private void markPawnsAsChanged() {
		final WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markPawnsAsChanged(chunk);
	}

	@Override
	public PawnType getPawnType() {
		return pawnType;
	}

	@Override
	public void setPawnType(final PawnType pawnType) {
		boolean changed = !Objects.equals(this.pawnType, pawnType);
		this.pawnType = pawnType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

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

	@Override
	public void setPersonalityType(final @Nullable PersonalityType personalityType) {
		boolean changed = !Objects.equals(this.personalityType, personalityType);
		this.personalityType = personalityType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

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


}
