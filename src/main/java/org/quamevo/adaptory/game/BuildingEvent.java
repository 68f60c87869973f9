/*
 * Names every event that a building's state machine reacts to, grouped by the comments into
 * lifecycle, mass buffers, light, power, tile access, supply, automation, pawns, research and game
 * events. lookup turns a string key into a constant by its exact name.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;

/**
 * Events that drive a building's state machine.
 */
@NonNullByDefault
public enum BuildingEvent {
	/**
	 * These general lifecycle and effect events come before the first group comment.
	 */
	step, startedProgress, playingStateSound, stateChanged, alive, dead, createdItem, createdBuilding, deletedBuilding, absorbedElementChanged, pipedOutStoredMassChanged, springGeneratedMass,

	// Effects that change the mass of any slots.
	deletedAllSuppliedMasses, deletedAllStoredMasses,

	// Input-side accumulation into internal buffers.
	noAbsorbedMass, hasAbsorbedMass, hasAbsorbedMassAndPipedOutIsFull, hasAbsorbedMassAndPipedOutIsFullButDidConversionLastTick, didConversionLastTick, didNotConversionLastTick, couldNotEmissionLastTick,

	// Internal buffers.
	hasInputMass, hasNoInputMass, allInputMassesAreFull, notAllInputMassesAreFull, hasOutputMass, hasNoOutputMass, filledOutputMasses, transferredInputMassIntoOutputSlot,
	/**
	 * The conversion outcomes and power-consumption events here belong to the same internal-buffer
	 * group as the line above.
	 */
	couldNotTransferInputMassIntoFullOutputSlot, hasInputMassButNoPowerConsumption, absorbedNotFullAndPipedOutNotEmpty,

	// Light preconditions.
	belowMinimumLightLevel, aboveMinimumLightLevel,

	// Power preconditions.
	belowMinimumPowerConsumedPercent, aboveMinimumPowerConsumedPercent, powerEmpty, powerCharging, powerDischarging,

	// Tile and access preconditions.
	hasFoundation, noFoundation, hasCeiling, noCeiling, impassableState, passableState, hasOpenRequest, noOpenRequest, hasOperationRequest, noOperationRequest, isLocked, isUnlocked,
	/**
	 * These access-network and pawn-presence events belong to the tile and access group.
	 */
	markedAccessibilityNetworksRequireUpdate, hasNotWhereAPawnCouldBe, pawnHere, noPawnsHere,

	// States of consumer's supply-related buffers.
	hasNoSuppliableInputSlots, allSuppliableSlotsAreEmpty, oneSuppliableSlotHasMass, allSuppliableSlotsAreFull, someSuppliableSlotIsNotFull, hasSuppliedMass, hasNoSuppliedMass, hasStorageMasses,
	/**
	 * This supply multiplier event belongs to the supplied-buffer group above.
	 */
	setTargetSuppliedMassesUsingMultiplier,

	// States of consumer's independent inputs.
	hasNoPipedInInputSlots, allPipedInSlotsAreEmpty, onePipedInSlotHasMass, allPipedInSlotsAreFull, somePipedInSlotIsNotFull, hasPipedInMass, hasNoPipedInMass,

	// Filterer filter states.
	filterElementSet, noFilterElementSet,

	// Power graph states.
	connectedToElectricityNetwork, notConnectedToElectricityNetwork, buildingTypeIsNotPowered, poweredBuildingIsDead, poweredBuildingHasNoDemand, setPowerConsumable, setPowerSuppliable,
	/**
	 * These storage-space events sit under the power graph comment.
	 */
	storageSpaceAvailable, notEnoughStorageSpaceAvailable,

	// States of carrying cargo.
	anInputSlotIsEmpty, turnedOn, turnedOff, carryingNothing, carryingItemOfType, carryingWrongItemOfType, consumedCarryingToGenerateStoredElement, setSuppliedState,
	/**
	 * The target-supplied-mass and item-type-list events continue the cargo group onto the next
	 * line.
	 */
	hadMismatchedTargetSuppliedMass, noTargetSuppliedInputMasses, hasAtLeastOneTargetSuppliedMass, hasAtLeastOneListOfItemTypesInTarget, hasNoNonEmptyItemTypeLists,
	hasAtLeastOneNonEmptyItemTypeList,

	// Planting.
	notCarryingAnySuppliedSeed, plantAlreadyInCell, createdPlantFromSuppliedSeed, plantRequiresFoundation, plantRequiresCeiling,

	/**
	 * This world-buff event stands alone, outside any of the named groups.
	 */
	worldBuffSolarFlare,

	// Automation networks and automatic building tile errands.
	notConnectedToAutomationNetwork, automationNetworkDoesNotExist, automationNetworkIsTrue, automationNetworkIsFalse, allFalse, firstTrue, secondTrue, allTrue, automationComparatorSet,
	/**
	 * These comparator and state-change events continue the automation group, and the lines below
	 * cover automatic tile errands.
	 */
	noAutomationComparatorSet, changedAutomationState, createdAutomaticBuildingTileErrand, deletedAutomaticBuildingTileErrand, automaticBuildingTileErrandIsCompleted,
	automaticBuildingTileErrandIsActive, automaticBuildingTileErrandIsNotActive, automaticBuildingTileErrandCompletionReset,

	// States of storing pawns.
	hasStoredPawn, hasNoStoredPawn, resurrectedStoredPawn, noInUseState, unknownInUseState, notInUse, inUsePickUp, inUseDropOff, inUseDropOffPawn,

	// Research desks.
	noResearchSelected, allResearchUnlocked, researchAlreadyCompleted, researchNotStartable, researchMainframeNotWorking, researchAnalyserNotWorking,
	/**
	 * The resource check, step completion and errand-progress synchronisation events continue the
	 * research desk group.
	 */
	notEnoughResourcesToResearch, researchStartable, researchStepCompleted, updatedCreatedAutomaticBuildingTileErrandWithReserachProgress,
	updatedResearchProgressWithAutomaticBuildingTileErrandCompletion, noResearchDeskBuilding, idleResearchDeskBuilding, activeResearchDeskBuilding, completedStepResearchDeskBuilding,
	finishedResearchResearchDeskBuilding,

	// Game events and particles.
	createdPendingGameEvent, distressTransmissionSent, crashedShipLaunched, createdParticle;

	/**
	 * The key must match a constant name exactly, including case; for example "step" resolves to
	 * step. Renaming a constant changes which keys resolve.
	 */
	public static BuildingEvent lookup(String key) {
		return NullUtils.requireNonNull("no such BuildingEvent '%s'", valueOf(key), key);
	}

}
