/*
 * Names every event a pawn's state machine can react to. PawnExecState and PawnStateMachine are
 * parameterised on this enum. Many constants come in pairs or families that report the two or more
 * outcomes of one check, such as nothingUnder and somethingUnder. Inserting a constant shifts the
 * ordinal of every later one, and renaming one changes the name that valueOf looks up.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum PawnEvent {
	
	/**
	 * The per-tick event, kept apart from the outcome events below it.
	 */
	step,
	
	startedProgress,
	hasForceDeath,
	addedWorldAction,
	
	hasInterrupted,
	startedInterrupted,
	
	hasForgetful,
	
	/**
	 * Each pair reports opposite results of the same test, so only one of the two applies at a
	 * time.
	 */
	nothingUnder,
    somethingUnder,
    
    climbableHere,
    climbableUnder,
    
    /**
     * Either errandExists or noErrandExists applies. The nearestErrandIs events then tell a tile
     * errand from a supply errand.
     */
    errandExists,
    noErrandExists,
    nearestErrandIsTile,
    nearestErrandIsSupply,
    
    noAccessibleErrands,
    errandIsAccessible,
    errandIsNotAccessible,
    
    /**
     * Two separate thresholds, one for passing out and one for waking up, so a pawn can stay in
     * one state until the other level is reached.
     */
    staminaAtPassingOutLevel,
    staminaAtWakingUpLevel,
	    
	/**
	 * Oxygen checks come before the recovery steps: first whether oxygen is lacking, then moving
	 * to a recovery point, catching breath and arriving.
	 */
	hasNoOxygen,
	hasLowOxygen,
	hasLowOxygenWhenIdle,
    hasEnoughOxygen,
	hasNoAccessibleOxygen,
    movingToOxygenRecovery,
    currentlyCatchingBreath,
    arrivedAtOxygenRecovery,
    
    completedDeath,
    completedAlive,
    
    hasMoveErrandToAssignedErrand,
    cannotMoveToAssignedErrand,
    arrivedAtMoveDestination,
    
    /**
     * willHaveNextPath, hasNextPath and noPathFound cover the possible results of a path lookup.
     */
    willHaveNextPath,
    hasNextPath,
    noPathFound,
    
    startedMove,
    startedLanding,
    
    notFacingLeft,
    notFacingRight,
    
    couldNotFindAnyIdlePoint,
    inImpassable,
    noPossiblePushLocation,
    
    canAccessNonStrandedBuilding,
    canNotAccessNonStrandedBuilding,
    noNonStrandedBuildingToAccess,
    
    /**
     * Aim events are separate from the tile and supply errand events that follow.
     */
    hasNoAimErrand,
    changedAimErrand,
    
    startedDigTileErrand,
    startedBuildTileErrand,
    startedDeconstructTileErrand,

    startedToggleTileErrand,
    startedLockOrUnlockTileErrand,
    startedPersonalDiaryWriteTileErrand,
    
    startedSupplyErrand,
    supplyErrandHasNoSourceItem,
    finishedErrand,
    
    finishedPickUp,
    alreadyCarryingEnoughToSupplyErrand,
    startedDroppingOff,
    createdMoveErrand,
    
    /**
     * Tile and personal errands each report an applied completion followed by either complete or
     * not complete. A tile errand has an extra outcome for when a building manages it.
     */
    hasNoAssignedErrand,
    appliedTileErrandCompletion,
    tileErrandNotComplete,
    tileErrandComplete,
    tileErrandCompleteButManagedByBuilding,
    appliedPersonalErrandCompletion,
    personalErrandNotComplete,
    personalErrandComplete,
    
    /**
     * The carrying events cover the general carrying slot, and the InFood pair covers the food
     * slot named in Pawn.
     */
    carryingWrongType,
    carryingSomething,
    carryingNothing,
    carryingSomethingInFood,
    carryingNothingInFood,
    
    movedSlotIntoCarryingSlot,
    movedCarryingSlotIntoSlot,
    
    setInUseState,

    /**
     * Each changed event matches one of the MOOD_, THOUGHT_, EYES_, BREATHING_, EMOTE_, MOUTH_ and
     * ARMS_ prefixes listed in Pawn.
     */
    moodChanged,
    thoughtChanged,
    eyesChanged,
    breathingChanged,
    emoteChanged,
    mouthChanged,
    armsChanged,
    
    removedExpiredBuffs,
    updatedBuffs,
    addedSpecificBuff,
    removedSpecificBuff,
    relationshipsRandomised,
    incrementedStatistic,
    
    incrementedBuiltStatistic,
    incrementedDeconstructedStatistic,
    
    hasNoPendingDiaryEntry,
    
    completedWriteDiaryEntry,
    updatedPossibleDiaryEntries,
    buffsCannotBeDiaryEntryTopics,
    
    hasExistingPersonalTileErrand,
    createdPersonalTileErrand,
    startedPersonalErrand,
    alreadyDoingPersonalTileErrand,
    deletedPersonalTileErrand,
    
    assignedToBed,
    noUnassignedBedsFound,
    bedIsImmediatelyAccessible,
    
    hasNoAccessibleBed,
    hasNoAssignedBed,

    interruptedTileErrand,
    deletedSupplyErrand,
    
    addedPawnTrait,
    removedAllPawnTraits,
    
    hasNoPersonalityType,
    socialLevelIsAboveMinimum,
    failedStartingConversationFrequencyTest,

    noNearbyTalkablePawn,
    startedTalkingConversation,
    stillTalkingConversation,
    finishedTalkingConversation,
    couldNotStartConversation,
    couldNotResolveConversation,
    justFinishedLastConversation,
    talkingPartnerIsVertical,
    talkingPartnerIsWestButSelfIsFacingEast,
    talkingPartnerIsEastButSelfIsFacingWest,
    
    backstoryTemplateReturnedNull,
    backstoryPropertyUpdated,

    postcardPropertiesReplaced,
    postcardPropertiesReplacedWithRandomSeed,
    
    setRuntimeAttribute,
    
    consumedCarriedFood,
    addedBuffFromConsumedFood,
    hungerAtHungryLevel,
    hungerAtStarvingLevel,
    hungerAtZero,
    noAccessibleFoodFound,
    
    plantDoesNotHaveEnoughGrowthToFruit,
    
    beingCarried,
    notBeingCarried,
    notCarryingPawn,
    
    updatedCarriedPawnWithCarrierPosition,
    
    storedInsideBuilding,
    notStoredInsideBuilding,
    storedBuildingErrandComplete,
    storedBuildingErrandNotComplete,
    
    /**
     * The goal events report each outcome of creating, completing or dropping an active goal.
     * cannotCompleteGoalFromTantrum is kept distinct from the general cannotCompleteGoal.
     */
    hasNoActiveGoal,
    removedAllActiveGoals,
    removedAllActiveGoalsThatAreNot,
    completedActiveGoal,
    cannotCompleteGoal,
    cannotCompleteGoalFromTantrum,
    alreadyHasActiveGoal,
    noGoalsAvailable,
    createdNewActiveGoal,
    noLongerHasActiveGoal,
    
    hasNoActiveGoalToCreateTileErrand,
    
    /**
     * Every needsTo event from here down asks the machine to begin one concrete action, such as
     * turning, moving, a tile task, bed, breath, food or carrying.
     */
    needsToTurnLeft,
    needsToTurnRight,
    
    needsToWalkTo,
    needsToJumpTo,
    needsToClimbUpTo,
    needsToClimbDownTo,
    needsToOpenDoor,
    
    needsToStartDigging,
    needsToStartBuilding,
    needsToStartDeconstructing,
    needsToStartLockingOrUnlocking,
    needsToStartToggling,
    needsToStartHarvesting,
    needsToStartBuildingTileErrand,
    
    needsToStartWritingDiary,
    
    needsToStartEnteringBed,
    needsToSleep,
    needsToStartExitingBed,
    
    needsToStartCatchingBreath,
    
    needsToStartEating,
    needsToStartPuttingAwayFood,
    needsToStartGettingOutFood,
    
    needsToStartPickingUp,
    needsToStartPickingUpFromBuilding,
    needsToStartPickingUpPawn,
    needsToStartDroppingOff,
    needsToStartDroppingOffIntoBuilding,
    needsToStartDroppingOffPawnIntoBuilding,
    needsToStartDroppingCarrying,
    
    needsToStartAngryStand,
    needsToStartGrumpySit,
    needsToStartHidingInCorner,
    
    createdPendingGameEvent,
    
    /**
     * The forceStateTo events come in numbered variants, for example Arguing1 and Arguing2, so
     * each participant can be sent to a different state.
     */
    forceStateToApologising,
    forceStateToArguing1,
    forceStateToArguing2,

    forceStateToCheering1,
    forceStateToCheering2,
    
    setNextMovementStyle,
    resetNextMovementStyle,
    
    todoDeleteMe
    
	
}
