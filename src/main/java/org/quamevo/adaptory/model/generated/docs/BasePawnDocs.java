/*
 * Declares the read surface of a pawn record: plain scalar fields, optional fields, links to other
 * pawns and buildings, iterables over related records, and values that depend on a tick number.
 * Most optional fields come as a triple of a @Nullable getter, a @NonNull require variant and a
 * boolean has query, so each caller chooses between testing for absence and demanding a value.
 * Links to single records expose both a long id and the resolved object. Every tick-based buffed
 * value has a Ticked overload that reads the tick from its argument and forwards it to the int
 * form. The getFrom and requireFrom overloads at the end map this pawn onto a read view of a
 * WorldSnapshot or a write view of a World.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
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
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BasePawnDocs extends UniqueId, HasModelName, Positionable {

	/**
	 * The return type is non-null by the default above, and there is no has query for it; the
	 * require variant returns the same declared non-null type, so either call may be used when a
	 * value is needed.
	 */
	public PawnType getPawnType();

	public @NonNull PawnType requirePawnType();
	@Nullable
 PersonalityType getPersonalityType();

	public @NonNull PersonalityType requirePersonalityType();
	public boolean hasPersonalityType();
	@Nullable
 PawnTantrumType getTantrumType();

	public @NonNull PawnTantrumType requireTantrumType();
	public boolean hasTantrumType();
	@Nullable
 WorldAction getPersonalErrandAction();

	public @NonNull WorldAction requirePersonalErrandAction();
	public boolean hasPersonalErrandAction();
	/**
	 * The active step is optional, so code that drives the pawn's current step must handle a null
	 * return here or gate the require call on hasActivePawnStep.
	 */
	@Nullable
 PawnStep getActivePawnStep();

	public @NonNull PawnStep requireActivePawnStep();
	public boolean hasActivePawnStep();
	/**
	 * Aiming, arms, breathing, emote, eyes, laser, mood, mouth, thought and the main state all
	 * share the RuntimeState type, so the compiler cannot catch one being passed where another was
	 * meant; go by the accessor name when wiring them.
	 */
	@Nullable
 RuntimeState getAimingState();

	public @NonNull RuntimeState requireAimingState();
	public boolean hasAimingState();
	@Nullable
 RuntimeState getArmsState();

	public @NonNull RuntimeState requireArmsState();
	public boolean hasArmsState();
	/**
	 * Plain int counter with no nullable or require form, so it always yields a number.
	 */
	public int getArtefactsUncovered();
	@Nullable
 RuntimeState getBreathingState();

	public @NonNull RuntimeState requireBreathingState();
	public boolean hasBreathingState();
	/**
	 * Declared non-null by default, unlike the nullable RuntimeState fields; it still has a
	 * require variant but no has query.
	 */
	public PawnBuffCollection getBuffs();

	public @NonNull PawnBuffCollection requireBuffs();
	/**
	 * Four independent flags, one per compass direction; each is a separate boolean, so all four
	 * may be true or false at once.
	 */
	public boolean isConnectedEast();
	public boolean isConnectedNorth();
	public boolean isConnectedSouth();
	public boolean isConnectedWest();
	public boolean isCouldNotEmitLastTick();
	/**
	 * Stored as a plain int with no optional form, like the other ...At fields further down.
	 */
	public int getCreatedAt();
	public float getCurrentProgressSpeedMultiplier();
	public boolean isCurrentlyTalking();
	/**
	 * isDead, getDeadAt, isDied, isForceDeath and isResurrected are separate members; each reads
	 * its own value, and none is declared in terms of another.
	 */
	public boolean isDead();
	public int getDeadAt();
	/**
	 * Destination is optional and typed as a WorldPoint, so code that moves the pawn must test
	 * hasDestination or handle null before using it.
	 */
	@Nullable
 WorldPoint getDestination();

	public @NonNull WorldPoint requireDestination();
	public boolean hasDestination();
	public boolean isDidConversionLastTick();
	public boolean isDied();
	@Nullable
 RuntimeState getEmoteState();

	public @NonNull RuntimeState requireEmoteState();
	public boolean hasEmoteState();
	@Nullable
 RuntimeState getEyesState();

	public @NonNull RuntimeState requireEyesState();
	public boolean hasEyesState();
	public int getFallingStartedAtY();
	public int getFmodVoiceIndex();
	/**
	 * Optional String; the nullable getter, the require variant and the has query follow the same
	 * triple as the typed fields.
	 */
	@Nullable
 String getForceChangeState();

	public @NonNull String requireForceChangeState();
	public boolean hasForceChangeState();
	public boolean isForceDeath();
	public boolean isForceTantrum();
	public float getHappiness();
	public float getHunger();
	public boolean isInBreathable();
	public @NonNull StoredMassList getInputMasses();

	public @NonNull StoredMassList requireInputMasses();
	@Deprecated
	@Nullable
 RuntimeProperties getInternalRuntimeProperties();

	@Deprecated
	public @NonNull RuntimeProperties requireInternalRuntimeProperties();
	@Deprecated
	public boolean hasInternalRuntimeProperties();
	public boolean isInterrupted();
	public boolean isInvestigatedCrashedShip();
	@Nullable
 RuntimeState getLaserState();

	public @NonNull RuntimeState requireLaserState();
	public boolean hasLaserState();
	public int getLastConversationFinishedAt();
	public int getLastDiaryEntryWrittenAt();
	public int getLastLookedForBedAt();
	public int getLastMoveCommandIssuedAt();
	@Nullable
 String getLatestTalkingText();

	public @NonNull String requireLatestTalkingText();
	public boolean hasLatestTalkingText();
	/**
	 * The log list is declared non-null, with a require form and no has query, matching the input
	 * and output mass lists.
	 */
	public @NonNull LogList getLogs();

	public @NonNull LogList requireLogs();
	/**
	 * Mass and the power values below are doubles, while needs such as happiness, hunger, social
	 * and stamina are floats, so mixing them in arithmetic widens the result to double.
	 */
	public double getMass();
	public boolean isMirrored();
	@Nullable
 RuntimeState getMoodState();

	public @NonNull RuntimeState requireMoodState();
	public boolean hasMoodState();
	@Nullable
 RuntimeState getMouthState();

	public @NonNull RuntimeState requireMouthState();
	public boolean hasMouthState();
	/**
	 * Unbuffed movement rate as a float; the tick-based buffed values further down are separate
	 * queries.
	 */
	public float getMovementTilesPerGameSecond();
	/**
	 * Name is non-null by the class default, so getName and requireName share the same contract.
	 */
	public String getName();

	public @NonNull String requireName();
	public boolean isNeedsToBeForgetful();
	@Nullable
 PawnMovementStyle getNextMovementStyle();

	public @NonNull PawnMovementStyle requireNextMovementStyle();
	public boolean hasNextMovementStyle();
	public int getNextTantrumTestAt();
	public @NonNull StoredMassList getOutputMasses();

	public @NonNull StoredMassList requireOutputMasses();
	public @NonNull PawnPresenceMap getPawnPresenceMap();

	public @NonNull PawnPresenceMap requirePawnPresenceMap();
	public boolean isPersonalErrandActive();
	public float getPersonalErrandCompletion();
	public boolean isPowerCharging();
	/**
	 * Six power values come back as doubles; the two Percent getters are separate values, not
	 * derived here from the others.
	 */
	public double getPowerConsumable();
	public double getPowerConsumedPercent();
	public double getPowerStorable();
	public double getPowerStored();
	public double getPowerSuppliable();
	public double getPowerSuppliedPercent();
	public @NonNull PawnPriorityCollection getPriorities();

	public @NonNull PawnPriorityCollection requirePriorities();
	public float getProgressDone();
	public float getProgressLength();
	public boolean isResurrected();
	/**
	 * Five optional String labels (bottom, carrying, hair, skin, top), each with its own nullable
	 * getter, require variant and has query.
	 */
	@Nullable
 String getSkinBottomLabel();

	public @NonNull String requireSkinBottomLabel();
	public boolean hasSkinBottomLabel();
	@Nullable
 String getSkinCarryingLabel();

	public @NonNull String requireSkinCarryingLabel();
	public boolean hasSkinCarryingLabel();
	@Nullable
 String getSkinHairLabel();

	public @NonNull String requireSkinHairLabel();
	public boolean hasSkinHairLabel();
	@Nullable
 String getSkinSkinLabel();

	public @NonNull String requireSkinSkinLabel();
	public boolean hasSkinSkinLabel();
	@Nullable
 String getSkinTopLabel();

	public @NonNull String requireSkinTopLabel();
	public boolean hasSkinTopLabel();
	public float getSocial();
	public float getStamina();
	@Nullable
 RuntimeState getState();

	public @NonNull RuntimeState requireState();
	public boolean hasState();
	/**
	 * The state machine is optional, so callers must check hasStateMachine or handle null before
	 * driving it.
	 */
	@Nullable
 PawnStateMachine getStateMachine();

	public @NonNull PawnStateMachine requireStateMachine();
	public boolean hasStateMachine();
	public boolean isTalkingStarter();
	public int getTalkingUntil();
	public int getTantrumUntil();
	@Nullable
 RuntimeState getThoughtState();

	public @NonNull RuntimeState requireThoughtState();
	public boolean hasThoughtState();
	public double getTotalTemperature();
	/**
	 * Talking-partner link: hasTalkingPartner, a long id and the resolved pawn. The id is a
	 * primitive long and so always yields a number; use the has query to know whether a partner is
	 * set.
	 */
	public boolean hasTalkingPartner();
	public long getTalkingPartnerId();

	/**
	 * Resolves the partner to another BasePawnDocs, which may be null; requireTalkingPartner is
	 * declared non-null for callers that already know a partner exists.
	 */
	@Nullable
 BasePawnDocs getTalkingPartner();

	public @NonNull BasePawnDocs requireTalkingPartner();
	/**
	 * Same has, id and resolved triple as the talking partner, pointing at another pawn.
	 */
	public boolean hasCarryingDeadPawn();
	public long getCarryingDeadPawnId();

	@Nullable
 BasePawnDocs getCarryingDeadPawn();

	public @NonNull BasePawnDocs requireCarryingDeadPawn();
	public boolean hasStoredInsideBuilding();
	public long getStoredInsideBuildingId();

	/**
	 * Resolves to a building rather than a pawn; the long id above is the key and this returns the
	 * object, or null.
	 */
	@Nullable
 BaseBuildingDocs getStoredInsideBuilding();

	public @NonNull BaseBuildingDocs requireStoredInsideBuilding();
	/**
	 * From here on, relations to many records come as a boolean hasAny query plus a getAll
	 * iterable, so a caller can test for any entries without going through the results.
	 */
	public boolean hasAnyConversationsFrom();

	/**
	 * The ? extends wildcard lets an implementation return results of any subtype; callers can
	 * treat each element only as BasePawnConversationDocs. From and To are two separate sets.
	 */
	@NonNull
 FilteredIterableResults<@NonNull ? extends BasePawnConversationDocs> getAllConversationsFrom();

	public boolean hasAnyConversationsTo();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BasePawnConversationDocs> getAllConversationsTo();

	public boolean hasAnyDiaryEntries();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BaseDiaryEntryDocs> getAllDiaryEntries();

	public boolean hasAnyRelationshipsFrom();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BaseRelationshipDocs> getAllRelationshipsFrom();

	public boolean hasAnyRelationshipsTo();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BaseRelationshipDocs> getAllRelationshipsTo();

	public boolean hasAnyPawnTraits();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BasePawnTraitDocs> getAllPawnTraits();

	public boolean hasAnyPossibleDiaryEntries();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BasePossibleDiaryEntryDocs> getAllPossibleDiaryEntries();

	public boolean hasAnyActiveGoals();

	@NonNull
 FilteredIterableResults<@NonNull ? extends BasePawnGoalDocs> getAllActiveGoals();

	public boolean hasAnyAssignedBuildings();

	/**
	 * Assigned buildings, tile goals and supply goals come back as
	 * StorageAgnosticWorldCellIterator rather than FilteredIterableResults, so code that walks
	 * them uses a different type from the relations above.
	 */
	@NonNull
 StorageAgnosticWorldCellIterator<? extends BaseBuildingDocs> getAllAssignedBuildings();

	public boolean hasAnyCurrentTileGoals();

	@NonNull
 StorageAgnosticWorldCellIterator<? extends BaseTileErrandDocs> getAllCurrentTileGoals();

	public boolean hasAnyCurrentSupplyGoals();

	@NonNull
 StorageAgnosticWorldCellIterator<? extends BaseSupplyErrandDocs> getAllCurrentSupplyGoals();
 /**
  * First of many buffed values. Each comes in two forms, the value and its multiplier, and each
  * form takes the tick number at which to evaluate it, so the same pawn may give different results
  * at different ticks.
  */
 float getBuffedWalkingSpeed(int asAtTick);
 /**
  * Reads the tick from the Ticked argument once and forwards it, so if world.getTick() returns 500
  * this gives the same result as getBuffedWalkingSpeed(500). Every Ticked overload below works the
  * same way.
  */
 default float getBuffedWalkingSpeed(Ticked world) { return getBuffedWalkingSpeed(world.getTick()); }
 /**
  * Multiplier counterpart of the walking speed; it is declared as its own abstract query, not
  * computed here from the speed.
  */
 float getBuffedWalkingSpeedMultiplier(int asAtTick);
 default float getBuffedWalkingSpeedMultiplier(Ticked world) { return getBuffedWalkingSpeedMultiplier(world.getTick()); }
 float getBuffedTurnSpeed(int asAtTick);
 default float getBuffedTurnSpeed(Ticked world) { return getBuffedTurnSpeed(world.getTick()); }
 float getBuffedTurnSpeedMultiplier(int asAtTick);
 default float getBuffedTurnSpeedMultiplier(Ticked world) { return getBuffedTurnSpeedMultiplier(world.getTick()); }
 float getBuffedCompletedSpeed(int asAtTick);
 default float getBuffedCompletedSpeed(Ticked world) { return getBuffedCompletedSpeed(world.getTick()); }
 float getBuffedCompletedSpeedMultiplier(int asAtTick);
 default float getBuffedCompletedSpeedMultiplier(Ticked world) { return getBuffedCompletedSpeedMultiplier(world.getTick()); }
 float getBuffedStartingNextMoveSpeed(int asAtTick);
 default float getBuffedStartingNextMoveSpeed(Ticked world) { return getBuffedStartingNextMoveSpeed(world.getTick()); }
 float getBuffedStartingNextMoveSpeedMultiplier(int asAtTick);
 default float getBuffedStartingNextMoveSpeedMultiplier(Ticked world) { return getBuffedStartingNextMoveSpeedMultiplier(world.getTick()); }
 float getBuffedStartingNextMoveBackSpeed(int asAtTick);
 default float getBuffedStartingNextMoveBackSpeed(Ticked world) { return getBuffedStartingNextMoveBackSpeed(world.getTick()); }
 float getBuffedStartingNextMoveBackSpeedMultiplier(int asAtTick);
 default float getBuffedStartingNextMoveBackSpeedMultiplier(Ticked world) { return getBuffedStartingNextMoveBackSpeedMultiplier(world.getTick()); }
 /**
  * Falling, landing, interrupted and arrived speeds follow the same int-tick and Ticked pattern as
  * walking.
  */
 float getBuffedFallingSpeed(int asAtTick);
 default float getBuffedFallingSpeed(Ticked world) { return getBuffedFallingSpeed(world.getTick()); }
 float getBuffedFallingSpeedMultiplier(int asAtTick);
 default float getBuffedFallingSpeedMultiplier(Ticked world) { return getBuffedFallingSpeedMultiplier(world.getTick()); }
 float getBuffedLandingSpeed(int asAtTick);
 default float getBuffedLandingSpeed(Ticked world) { return getBuffedLandingSpeed(world.getTick()); }
 float getBuffedLandingSpeedMultiplier(int asAtTick);
 default float getBuffedLandingSpeedMultiplier(Ticked world) { return getBuffedLandingSpeedMultiplier(world.getTick()); }
 float getBuffedInterruptedSpeed(int asAtTick);
 default float getBuffedInterruptedSpeed(Ticked world) { return getBuffedInterruptedSpeed(world.getTick()); }
 float getBuffedInterruptedSpeedMultiplier(int asAtTick);
 default float getBuffedInterruptedSpeedMultiplier(Ticked world) { return getBuffedInterruptedSpeedMultiplier(world.getTick()); }
 float getBuffedArrivedSpeed(int asAtTick);
 default float getBuffedArrivedSpeed(Ticked world) { return getBuffedArrivedSpeed(world.getTick()); }
 float getBuffedArrivedSpeedMultiplier(int asAtTick);
 default float getBuffedArrivedSpeedMultiplier(Ticked world) { return getBuffedArrivedSpeedMultiplier(world.getTick()); }
 float getBuffedOpenDoorSpeed(int asAtTick);
 default float getBuffedOpenDoorSpeed(Ticked world) { return getBuffedOpenDoorSpeed(world.getTick()); }
 float getBuffedOpenDoorSpeedMultiplier(int asAtTick);
 default float getBuffedOpenDoorSpeedMultiplier(Ticked world) { return getBuffedOpenDoorSpeedMultiplier(world.getTick()); }
 /**
  * The carrying-related speeds (picking up, dropping off, including the pawn and building
  * variants) each have their own value and multiplier pair.
  */
 float getBuffedPickingUpSpeed(int asAtTick);
 default float getBuffedPickingUpSpeed(Ticked world) { return getBuffedPickingUpSpeed(world.getTick()); }
 float getBuffedPickingUpSpeedMultiplier(int asAtTick);
 default float getBuffedPickingUpSpeedMultiplier(Ticked world) { return getBuffedPickingUpSpeedMultiplier(world.getTick()); }
 float getBuffedPickingUpPawnSpeed(int asAtTick);
 default float getBuffedPickingUpPawnSpeed(Ticked world) { return getBuffedPickingUpPawnSpeed(world.getTick()); }
 float getBuffedPickingUpPawnSpeedMultiplier(int asAtTick);
 default float getBuffedPickingUpPawnSpeedMultiplier(Ticked world) { return getBuffedPickingUpPawnSpeedMultiplier(world.getTick()); }
 float getBuffedPickingUpFromBuildingSpeed(int asAtTick);
 default float getBuffedPickingUpFromBuildingSpeed(Ticked world) { return getBuffedPickingUpFromBuildingSpeed(world.getTick()); }
 float getBuffedPickingUpFromBuildingSpeedMultiplier(int asAtTick);
 default float getBuffedPickingUpFromBuildingSpeedMultiplier(Ticked world) { return getBuffedPickingUpFromBuildingSpeedMultiplier(world.getTick()); }
 float getBuffedDroppingOffSpeed(int asAtTick);
 default float getBuffedDroppingOffSpeed(Ticked world) { return getBuffedDroppingOffSpeed(world.getTick()); }
 float getBuffedDroppingOffSpeedMultiplier(int asAtTick);
 default float getBuffedDroppingOffSpeedMultiplier(Ticked world) { return getBuffedDroppingOffSpeedMultiplier(world.getTick()); }
 float getBuffedDroppingOffPawnSpeed(int asAtTick);
 default float getBuffedDroppingOffPawnSpeed(Ticked world) { return getBuffedDroppingOffPawnSpeed(world.getTick()); }
 float getBuffedDroppingOffPawnSpeedMultiplier(int asAtTick);
 default float getBuffedDroppingOffPawnSpeedMultiplier(Ticked world) { return getBuffedDroppingOffPawnSpeedMultiplier(world.getTick()); }
 float getBuffedDropCarryingSpeed(int asAtTick);
 default float getBuffedDropCarryingSpeed(Ticked world) { return getBuffedDropCarryingSpeed(world.getTick()); }
 float getBuffedDropCarryingSpeedMultiplier(int asAtTick);
 default float getBuffedDropCarryingSpeedMultiplier(Ticked world) { return getBuffedDropCarryingSpeedMultiplier(world.getTick()); }
 float getBuffedInteractingWithInventorySpeed(int asAtTick);
 default float getBuffedInteractingWithInventorySpeed(Ticked world) { return getBuffedInteractingWithInventorySpeed(world.getTick()); }
 float getBuffedInteractingWithInventorySpeedMultiplier(int asAtTick);
 default float getBuffedInteractingWithInventorySpeedMultiplier(Ticked world) { return getBuffedInteractingWithInventorySpeedMultiplier(world.getTick()); }
 /**
  * Passing out, waking up, exiting bed, dying and resurrecting are separate buffed speeds, each
  * evaluated at the given tick.
  */
 float getBuffedPassingOutSpeed(int asAtTick);
 default float getBuffedPassingOutSpeed(Ticked world) { return getBuffedPassingOutSpeed(world.getTick()); }
 float getBuffedPassingOutSpeedMultiplier(int asAtTick);
 default float getBuffedPassingOutSpeedMultiplier(Ticked world) { return getBuffedPassingOutSpeedMultiplier(world.getTick()); }
 float getBuffedWakingUpSpeed(int asAtTick);
 default float getBuffedWakingUpSpeed(Ticked world) { return getBuffedWakingUpSpeed(world.getTick()); }
 float getBuffedWakingUpSpeedMultiplier(int asAtTick);
 default float getBuffedWakingUpSpeedMultiplier(Ticked world) { return getBuffedWakingUpSpeedMultiplier(world.getTick()); }
 float getBuffedExitingBedSpeed(int asAtTick);
 default float getBuffedExitingBedSpeed(Ticked world) { return getBuffedExitingBedSpeed(world.getTick()); }
 float getBuffedExitingBedSpeedMultiplier(int asAtTick);
 default float getBuffedExitingBedSpeedMultiplier(Ticked world) { return getBuffedExitingBedSpeedMultiplier(world.getTick()); }
 float getBuffedDyingSpeed(int asAtTick);
 default float getBuffedDyingSpeed(Ticked world) { return getBuffedDyingSpeed(world.getTick()); }
 float getBuffedDyingSpeedMultiplier(int asAtTick);
 default float getBuffedDyingSpeedMultiplier(Ticked world) { return getBuffedDyingSpeedMultiplier(world.getTick()); }
 float getBuffedResurrectingSpeed(int asAtTick);
 default float getBuffedResurrectingSpeed(Ticked world) { return getBuffedResurrectingSpeed(world.getTick()); }
 float getBuffedResurrectingSpeedMultiplier(int asAtTick);
 default float getBuffedResurrectingSpeedMultiplier(Ticked world) { return getBuffedResurrectingSpeedMultiplier(world.getTick()); }
 /**
  * The three per-second consumption rates for stamina, social and hunger are buffed like the
  * speeds, as a value and a multiplier at a tick.
  */
 float getBuffedStaminaConsumedPerSecond(int asAtTick);
 default float getBuffedStaminaConsumedPerSecond(Ticked world) { return getBuffedStaminaConsumedPerSecond(world.getTick()); }
 float getBuffedStaminaConsumedPerSecondMultiplier(int asAtTick);
 default float getBuffedStaminaConsumedPerSecondMultiplier(Ticked world) { return getBuffedStaminaConsumedPerSecondMultiplier(world.getTick()); }
 float getBuffedSocialConsumedPerSecond(int asAtTick);
 default float getBuffedSocialConsumedPerSecond(Ticked world) { return getBuffedSocialConsumedPerSecond(world.getTick()); }
 float getBuffedSocialConsumedPerSecondMultiplier(int asAtTick);
 default float getBuffedSocialConsumedPerSecondMultiplier(Ticked world) { return getBuffedSocialConsumedPerSecondMultiplier(world.getTick()); }
 float getBuffedHungerConsumedPerSecond(int asAtTick);
 default float getBuffedHungerConsumedPerSecond(Ticked world) { return getBuffedHungerConsumedPerSecond(world.getTick()); }
 float getBuffedHungerConsumedPerSecondMultiplier(int asAtTick);
 default float getBuffedHungerConsumedPerSecondMultiplier(Ticked world) { return getBuffedHungerConsumedPerSecondMultiplier(world.getTick()); }
 /**
  * Target happiness is buffed per tick like the rates above.
  */
 float getBuffedTargetHappiness(int asAtTick);
 default float getBuffedTargetHappiness(Ticked world) { return getBuffedTargetHappiness(world.getTick()); }
 float getBuffedTargetHappinessMultiplier(int asAtTick);
 default float getBuffedTargetHappinessMultiplier(Ticked world) { return getBuffedTargetHappinessMultiplier(world.getTick()); }
 /**
  * The tired, exhausted, hungry and starving cut-offs are buffed thresholds, so they can differ by
  * tick; read them at the same tick as the need they are compared with.
  */
 float getBuffedGetsTiredAtStamina(int asAtTick);
 default float getBuffedGetsTiredAtStamina(Ticked world) { return getBuffedGetsTiredAtStamina(world.getTick()); }
 float getBuffedGetsTiredAtStaminaMultiplier(int asAtTick);
 default float getBuffedGetsTiredAtStaminaMultiplier(Ticked world) { return getBuffedGetsTiredAtStaminaMultiplier(world.getTick()); }
 float getBuffedGetsExhaustedAtStamina(int asAtTick);
 default float getBuffedGetsExhaustedAtStamina(Ticked world) { return getBuffedGetsExhaustedAtStamina(world.getTick()); }
 float getBuffedGetsExhaustedAtStaminaMultiplier(int asAtTick);
 default float getBuffedGetsExhaustedAtStaminaMultiplier(Ticked world) { return getBuffedGetsExhaustedAtStaminaMultiplier(world.getTick()); }
 float getBuffedGetsHungryAtHunger(int asAtTick);
 default float getBuffedGetsHungryAtHunger(Ticked world) { return getBuffedGetsHungryAtHunger(world.getTick()); }
 float getBuffedGetsHungryAtHungerMultiplier(int asAtTick);
 default float getBuffedGetsHungryAtHungerMultiplier(Ticked world) { return getBuffedGetsHungryAtHungerMultiplier(world.getTick()); }
 float getBuffedGetsStarvingAtHunger(int asAtTick);
 default float getBuffedGetsStarvingAtHunger(Ticked world) { return getBuffedGetsStarvingAtHunger(world.getTick()); }
 float getBuffedGetsStarvingAtHungerMultiplier(int asAtTick);
 default float getBuffedGetsStarvingAtHungerMultiplier(Ticked world) { return getBuffedGetsStarvingAtHungerMultiplier(world.getTick()); }
 /**
  * Social and happiness thresholds follow the same pattern as the stamina and hunger cut-offs.
  */
 float getBuffedWantsToStartTalkingAtSocial(int asAtTick);
 default float getBuffedWantsToStartTalkingAtSocial(Ticked world) { return getBuffedWantsToStartTalkingAtSocial(world.getTick()); }
 float getBuffedWantsToStartTalkingAtSocialMultiplier(int asAtTick);
 default float getBuffedWantsToStartTalkingAtSocialMultiplier(Ticked world) { return getBuffedWantsToStartTalkingAtSocialMultiplier(world.getTick()); }
 float getBuffedMayStartHavingTantrumBelowHappiness(int asAtTick);
 default float getBuffedMayStartHavingTantrumBelowHappiness(Ticked world) { return getBuffedMayStartHavingTantrumBelowHappiness(world.getTick()); }
 float getBuffedMayStartHavingTantrumBelowHappinessMultiplier(int asAtTick);
 default float getBuffedMayStartHavingTantrumBelowHappinessMultiplier(Ticked world) { return getBuffedMayStartHavingTantrumBelowHappinessMultiplier(world.getTick()); }
 /**
  * Work speeds for digging, building, deconstructing, toggling, locking, harvesting, operating and
  * researching each have their own buffed value and multiplier.
  */
 float getBuffedDiggingSpeed(int asAtTick);
 default float getBuffedDiggingSpeed(Ticked world) { return getBuffedDiggingSpeed(world.getTick()); }
 float getBuffedDiggingSpeedMultiplier(int asAtTick);
 default float getBuffedDiggingSpeedMultiplier(Ticked world) { return getBuffedDiggingSpeedMultiplier(world.getTick()); }
 float getBuffedBuildingSpeed(int asAtTick);
 default float getBuffedBuildingSpeed(Ticked world) { return getBuffedBuildingSpeed(world.getTick()); }
 float getBuffedBuildingSpeedMultiplier(int asAtTick);
 default float getBuffedBuildingSpeedMultiplier(Ticked world) { return getBuffedBuildingSpeedMultiplier(world.getTick()); }
 float getBuffedDeconstructingSpeed(int asAtTick);
 default float getBuffedDeconstructingSpeed(Ticked world) { return getBuffedDeconstructingSpeed(world.getTick()); }
 float getBuffedDeconstructingSpeedMultiplier(int asAtTick);
 default float getBuffedDeconstructingSpeedMultiplier(Ticked world) { return getBuffedDeconstructingSpeedMultiplier(world.getTick()); }
 float getBuffedTogglingSpeed(int asAtTick);
 default float getBuffedTogglingSpeed(Ticked world) { return getBuffedTogglingSpeed(world.getTick()); }
 float getBuffedTogglingSpeedMultiplier(int asAtTick);
 default float getBuffedTogglingSpeedMultiplier(Ticked world) { return getBuffedTogglingSpeedMultiplier(world.getTick()); }
 float getBuffedLockOrUnlockSpeed(int asAtTick);
 default float getBuffedLockOrUnlockSpeed(Ticked world) { return getBuffedLockOrUnlockSpeed(world.getTick()); }
 float getBuffedLockOrUnlockSpeedMultiplier(int asAtTick);
 default float getBuffedLockOrUnlockSpeedMultiplier(Ticked world) { return getBuffedLockOrUnlockSpeedMultiplier(world.getTick()); }
 float getBuffedHarvestSpeed(int asAtTick);
 default float getBuffedHarvestSpeed(Ticked world) { return getBuffedHarvestSpeed(world.getTick()); }
 float getBuffedHarvestSpeedMultiplier(int asAtTick);
 default float getBuffedHarvestSpeedMultiplier(Ticked world) { return getBuffedHarvestSpeedMultiplier(world.getTick()); }
 float getBuffedBuildingOperatingSpeed(int asAtTick);
 default float getBuffedBuildingOperatingSpeed(Ticked world) { return getBuffedBuildingOperatingSpeed(world.getTick()); }
 float getBuffedBuildingOperatingSpeedMultiplier(int asAtTick);
 default float getBuffedBuildingOperatingSpeedMultiplier(Ticked world) { return getBuffedBuildingOperatingSpeedMultiplier(world.getTick()); }
 float getBuffedBuildingResearchingSpeed(int asAtTick);
 default float getBuffedBuildingResearchingSpeed(Ticked world) { return getBuffedBuildingResearchingSpeed(world.getTick()); }
 float getBuffedBuildingResearchingSpeedMultiplier(int asAtTick);
 default float getBuffedBuildingResearchingSpeedMultiplier(Ticked world) { return getBuffedBuildingResearchingSpeedMultiplier(world.getTick()); }
 /**
  * The two personal speeds for writing a diary and entering a bed end the per-name list; the
  * generic form below covers speeds by PawnSpeed.
  */
 float getBuffedPersonalWriteDiarySpeed(int asAtTick);
 default float getBuffedPersonalWriteDiarySpeed(Ticked world) { return getBuffedPersonalWriteDiarySpeed(world.getTick()); }
 float getBuffedPersonalWriteDiarySpeedMultiplier(int asAtTick);
 default float getBuffedPersonalWriteDiarySpeedMultiplier(Ticked world) { return getBuffedPersonalWriteDiarySpeedMultiplier(world.getTick()); }
 float getBuffedPersonalEnterBedSpeed(int asAtTick);
 default float getBuffedPersonalEnterBedSpeed(Ticked world) { return getBuffedPersonalEnterBedSpeed(world.getTick()); }
 float getBuffedPersonalEnterBedSpeedMultiplier(int asAtTick);
 default float getBuffedPersonalEnterBedSpeedMultiplier(Ticked world) { return getBuffedPersonalEnterBedSpeedMultiplier(world.getTick()); }
	/**
	 * Generic form keyed by a PawnSpeed value, for callers that hold the speed as data rather than
	 * calling a named accessor.
	 */
	float getBuffedSpeed(@NonNull PawnSpeed speed, int asAtTick);

	// TODO: Phase this out
	@Deprecated
	default float getBuffedSpeed(@NonNull String speedLabel, int asAtTick) {
		// Converts the label with PawnSpeed.lookup on every call and forwards it with the same
		// tick; what happens for an unknown label depends on lookup.
		return getBuffedSpeed(PawnSpeed.lookup(speedLabel), asAtTick);
	}

	/**
	 * Generic multiplier form keyed by PawnSpeed, paired with getBuffedSpeed above.
	 */
	float getBuffedSpeedMultiplier(@NonNull PawnSpeed speed, int asAtTick);

	// TODO: Phase this out
	@Deprecated
	default float getBuffedSpeedMultiplier(@NonNull String speedLabel, int asAtTick) {
		// Same label conversion as the deprecated speed overload, forwarded to the multiplier
		// form.
		return getBuffedSpeedMultiplier(PawnSpeed.lookup(speedLabel), asAtTick);
	}

	/**
	 * Two ways to test for a trait: by Trait value, or by its id string through hasTraitWithId
	 * below.
	 */
	boolean hasTrait(@NonNull Trait trait);

	boolean hasTraitWithId(@NonNull String id);

	/**
	 * Checks the pawn's diary entries by topic type instead of by entry.
	 */
	boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topicType);
/**
 * The overload is picked at compile time from the argument's static type: a WorldSnapshot gives a
 * PawnRead view, which may be null.
 */
@Nullable
	 PawnRead getFrom(@NonNull WorldSnapshot snapshot);

	/**
	 * Declared non-null, for callers that already know the pawn exists in the snapshot.
	 */
	@NonNull
	 PawnRead requireFrom(@NonNull WorldSnapshot snapshot);
/**
 * With a World argument this gives a PawnWrite view instead of a read view, and the result may be
 * null.
 */
@Nullable
	 PawnWrite getFrom(@NonNull World world);

	/**
	 * Non-null write-view variant, the counterpart of requireFrom for snapshots.
	 */
	@NonNull
	 PawnWrite requireFrom(@NonNull World world);
}
