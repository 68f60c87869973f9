/*
 * Advances each building's scripted state machine by running one text command at a time against
 * it. The buildings seen through the write iterator are the models the base StateMachineTask
 * drives. exec splits each command, dispatches on its first word to one handler, and returns the
 * BuildingEvents that pick the machine's next transition. Check handlers read the building, its
 * cells or the fallback WorldSnapshot and turn what they find into events, while set and transfer
 * handlers change the building in place. Several wider changes are queued through
 * atEndOfSimulation and run later against the World, among them creating or deleting buildings and
 * errands, making items from combined mass, pending game events, world flags and research
 * progress.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.AmbientParticleDefinition;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.generated.WorldBuffsWriteIterator;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.script.functions.SteppedSelectFunction;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachine;

/**
 * Progresses buildings in time.
 */
@NonNullByDefault
public class BuildingTask
		extends
		StateMachineTask<@NonNull BuildingWrite, @NonNull BuildingExecState, @NonNull BuildingEvent, @NonNull StringCommand> {

	/** Logger instance. */
	private static final GdxLog log = GdxLog.newLog(BuildingTask.class);

	/** Serialization version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Input slot name that holds the research desk's data chips. applyResearchProgress requires a
	 * mass in this slot, while checkCurrentResearchNode reports notEnoughResourcesToResearch when
	 * the slot is empty.
	 */
	private static final String RESEARCH_DESK_DATA_CHIP_SLOT_NAME = "data-chips";

	/**
	 * Input slot name that holds the research desk's artefacts. It is read only when the current
	 * research node needs artefacts.
	 */
	private static final String RESEARCH_DESK_ARTEFACT_SLOT_NAME = "artefacts";

	/** Create a new instance. */
	public BuildingTask(
			final WorldCellAllWriteIterator pCells,
			final WorldSnapshot pFallbackWorld,
			final StateMachineTaskContext pContext) {
		// Passes the cell iterator, the read-only fallback snapshot and the shared context
		// straight to the base task; nothing else is set up here.
		super(pCells, pFallbackWorld, pContext);
	}

	@Override
	protected FilteredIterableResults<@NonNull BuildingWrite> getAllChildrenModels(
			final WorldCellAllWriteIterator pCells) {
		// The buildings reachable through this iterator are the models whose state machines this
		// task advances; buildings outside it are not stepped by this instance.
		return pCells.getBuildings();
	}

	@Override
	protected @NonNull StringCommand createStepCommand() {
		// "step" is also a case in exec, and its handler returns exactly one BuildingEvent.step,
		// so the plain step command always gives the state machine one event to react to.
		return new StringCommand("step");
	}

	@Override
	protected @NonNull StateMachine<@NonNull BuildingEvent, @NonNull StringCommand, @NonNull BuildingExecState> createNewStateMachine(
			final StateMachine<@NonNull BuildingEvent, @NonNull StringCommand, @NonNull BuildingExecState> pPrevious,
			final StateMachine.Transition<@NonNull BuildingEvent, @NonNull StringCommand, @NonNull BuildingExecState> pTransition) {
		// Each transition gets a fresh BuildingStateMachine built from the previous machine and
		// the transition taken. setStateMachine depends on this concrete type.
		return new BuildingStateMachine(pPrevious, pTransition);
	}

	@Override
	protected void setStateMachine(
			final BuildingWrite pWrite,
			final StateMachine<@NonNull BuildingEvent, @NonNull StringCommand, @NonNull BuildingExecState> pStateMachine) {
		// The cast succeeds for machines made by createNewStateMachine; any other StateMachine
		// implementation passed here would throw ClassCastException.
		pWrite.setStateMachine((BuildingStateMachine) pStateMachine);
	}

	/**
	 * Unchecked exception for a building whose layout does not fit the requested action.
	 * checkConnectedAutomationNetworkBothPoints throws it when a building does not have exactly
	 * two automation read points.
	 */
	public static class BuildingActionException
			extends
			RuntimeException {
		/** Serialization version. */
		private static final long serialVersionUID = 1L;

		/** Create a new instance. */
		public BuildingActionException(
				final String pMessage) {
			super(pMessage);
		}
	}

	/**
	 * Turns one script command into the events for the next transition, or throws. The handler is
	 * picked from the first word alone. Each handler's returned list goes back to the base task
	 * unchanged, so an empty list means the command raised no event. Only beginProgress gets the
	 * state variables and ExecState, which it uses to reject calls from exec blocks and to use up
	 * the frame's remaining game time.
	 */
	@SuppressWarnings("null")
	@Override
	protected List<@NonNull BuildingEvent> exec(
			final @NonNull StringCommand pAction,
			final WorldCellAllWriteIterator pBounds,
			final BuildingWrite pThis,
			final StateVariables pStateVariables,
			final ExecState pExecState) {
		// bits has at most two entries, the first word and the untouched rest. For "setState
		// WORKING" bits[1] is "WORKING", and an argument that itself has spaces stays in one
		// piece. A case that reads bits[1] needs at least two words, otherwise the index throws
		// ArrayIndexOutOfBoundsException.
		final @NonNull String[] bits = NullUtils.expectNonNullArray(pAction.getCommand().split(" ", 2));
		// Splits on every space, up to 99 pieces, for the one handler that takes two separate
		// arguments. "playSoundUnlessCurrentStateStartsWith OFF stop" gives spaceSeparated[1]
		// "OFF" and spaceSeparated[2] "stop".
		final @NonNull String[] spaceSeparated = NullUtils.expectNonNullArray(pAction.getCommand().split(" ", 99));
		// String switch on the first word. The case labels must match the script's command names
		// exactly, including case; anything else reaches the default and throws.
		switch (bits[0]) {
			case "addOutputMassFromSpringConfiguration":
				return addOutputMassFromSpringConfiguration(pThis, pBounds);
			case "applyResearchProgress":
				return applyResearchProgress(pThis, pBounds);
			case "beginProgress":
				return beginProgress(pThis, pBounds, bits[1], pStateVariables, pExecState);
			case "beginAnimationProgress":
				return beginAnimationProgress(pThis, pBounds, pStateVariables);
			case "checkAbsorbedMass":
				return checkAbsorbedMass(pThis, pBounds);
			case "checkAbsorbedAndLiquidPipedOutMass":
				return checkAbsorbedAndLiquidPipedOutMass(pThis, pBounds);
			case "checkAbsorbedAndGasPipedOutMass":
				return checkAbsorbedAndGasPipedOutMass(pThis, pBounds);
			case "checkAbsorbedAndAnyPipedOutMass":
				return checkAbsorbedAndAnyPipedOutMass(pThis, pBounds);
			case "checkAccessibility":
				return checkAccessibility(pThis, pBounds);
			case "checkActiveResearchDeskBuilding":
				return checkActiveResearchDeskBuilding(pThis, pBounds);
			case "checkAllInputMassesAreFull":
				return checkAllInputMassesAreFull(pThis, pBounds);
			case "checkAnyPawnsHere":
				return checkAnyPawnsHere(pThis, pBounds);
			case "checkAutomaticBuildingTileErrand":
				return checkAutomaticBuildingTileErrand(pThis, pBounds);
			case "checkAutomationComparatorSet":
				return checkAutomationComparatorSet(pThis, pBounds);
			case "checkAvailableStorageSpaceForConversion":
				return checkAvailableStorageSpaceForConversion(pThis, pBounds);
			case "checkAvailableStorageSpaceForPowerGeneration":
				return checkAvailableStorageSpaceForPowerGeneration(pThis, pBounds);
			case "checkCeiling":
				return checkCeiling(pThis, pBounds);
			case "checkCeilingIfRequired":
				return checkCeilingIfRequired(pThis, pBounds);
			case "checkConfigurationOfTargetInputSuppliedMasses":
				return checkConfigurationOfTargetInputSuppliedMasses(pThis, pBounds);
			case "checkConnectedAutomationNetwork":
				return checkConnectedAutomationNetwork(pThis, pBounds);
			case "checkConnectedAutomationNetworkBothPoints":
				return checkConnectedAutomationNetworkBothPoints(pThis, pBounds);
			case "checkConnectedAutomationNetworkWrite":
				return checkConnectedAutomationNetworkWrite(pThis, pBounds);
			case "checkConnectionToElectricityNetwork":
				return checkConnectionToElectricityNetwork(pThis, pBounds);
			case "checkCrashedShipLaunched":
				return checkCrashedShipLaunched(pThis, pBounds);
			case "checkCurrentResearchNode":
				return checkCurrentResearchNode(pThis, pBounds);
			case "checkDidConversionLastTick":
				return checkDidConversionLastTick(pThis, pBounds);
			case "checkDidEmissionLastTick":
				return checkDidEmissionLastTick(pThis, pBounds);
			case "checkDistressTransmissionSent":
				return checkDistressTransmissionSent(pThis, pBounds);
			case "checkFoundation":
				return checkFoundation(pThis, pBounds);
			case "checkFoundationIfRequired":
				return checkFoundationIfRequired(pThis, pBounds);
			case "checkFoundationBasedOnRotation":
				return checkFoundationBasedOnRotation(pThis, pBounds);
			case "checkFilterElementSet":
				return checkFilterElementSet(pThis, pBounds);
			case "checkHasOperationRequest":
				return checkHasOperationRequest(pThis, pBounds);
			case "checkHasOpenRequest":
				return checkHasOpenRequest(pThis, pBounds);
			case "checkHasStoredPawn":
				return checkHasStoredPawn(pThis, pBounds);
			case "checkInputMasses":
				return checkInputMasses(pThis, pBounds);
			case "checkInUseState":
				return checkInUseState(pThis, pBounds);
			case "checkLightLevel":
				return checkLightLevel(pThis, pBounds);
			case "checkLockedState":
				return checkLockedState(pThis, pBounds);
			case "checkOrCreateAutomaticBuildingTileErrand":
				return checkOrCreateAutomaticBuildingTileErrand(pThis, pBounds);
			case "checkOutputMasses":
				return checkOutputMasses(pThis, pBounds);
			case "checkPlantTypeFoundation":
				return checkPlantTypeFoundation(pThis, pBounds);
			case "checkPowerConsumedPercent":
				return checkPowerConsumedPercent(pThis, pBounds);
			case "checkPowerChargeAndDischargeLevels":
				return checkPowerChargeAndDischargeLevels(pThis, pBounds);
			case "checkTargetPipedInMass":
				return checkTargetPipedInMass(pThis, pBounds);
			case "checkTargetSuppliedMass":
				return checkTargetSuppliedMass(pThis, pBounds);
			case "checkTurnedOn":
				return checkTurnedOn(pThis, pBounds);
			case "checkWorldBuffs":
				return checkWorldBuffs(pThis, pBounds);
			case "clearCurrentResearchNode":
				return clearCurrentResearchNode(pThis, pBounds);
			case "createBuildingUsingCombinedMass":
				return createBuildingUsingCombinedMass(pThis, pBounds, bits[1]);
			case "createItemUsingCombinedMass":
				return createItemUsingCombinedMass(pThis, pBounds, bits[1]);
			case "createParticle":
				return createParticle(pThis, pBounds, bits[1]);
			case "createPendingGameEvent":
				return createPendingGameEvent(pThis, pBounds, bits[1]);
			case "deleteBuilding":
				return deleteBuilding(pThis, pBounds);
			case "deleteAllStoredMasses":
				return deleteAllStoredMasses(pThis, pBounds);
			case "deleteAllSuppliedMasses":
				return deleteAllSuppliedMasses(pThis, pBounds);
			case "deleteAutomaticBuildingTileErrand":
				return deleteAutomaticBuildingTileErrand(pThis, pBounds);
			case "ejectAnyMismatchedSuppliedMasses":
				return ejectAnyMismatchedSuppliedMasses(pThis, pBounds);
			case "evaluateAutomationComparator":
				return evaluateAutomationComparator(pThis, pBounds);
			case "fillAllOutputMasses":
				return fillAllOutputMasses(pThis, pBounds);
			case "generatePowerFromLightLevel":
				return generatePowerFromLightLevel(pThis, pBounds);
			case "playSoundUnlessCurrentStateStartsWith":
				// Needs three words: a state label prefix and a sound name. Any words after the
				// third are ignored.
				return playSoundUnlessCurrentStateStartsWith(pThis, pBounds, spaceSeparated[1], spaceSeparated[2]);
			case "possiblyCreateAmbientParticle":
				return possiblyCreateAmbientParticle(pThis, pBounds);
			case "possiblyCreatePlantFromSuppliedSeed":
				return possiblyCreatePlantFromSuppliedSeed(pThis, pBounds);
			case "possiblyCreateTransmissionGameEvent":
				return possiblyCreateTransmissionGameEvent(pThis, pBounds);
			case "possiblySetAutomationState":
				return possiblySetAutomationState(pThis, pBounds, bits[1]);
			case "resetAutomaticBuildingTileErrandCompletion":
				return resetAutomaticBuildingTileErrandCompletion(pThis, pBounds);
			case "setCrashedShipInvestigated":
				return setCrashedShipInvestigated(pThis, pBounds);
			case "setInvestigatedCrashedShipOnNearestAlivePawn":
				return setInvestigatedCrashedShipOnNearestAlivePawn(pThis, pBounds);
			case "setSendingAutomationSignal":
				return setSendingAutomationSignal(pThis, pBounds, bits[1]);
			case "setSingleTintFromElementBuildingLayerColor":
				return setSingleTintFromElementBuildingLayerColor(pThis, pBounds, bits[1]);
			case "setSingleTintFromInputMassElementBuildingLayerColor":
				return setSingleTintFromInputMassElementBuildingLayerColor(pThis, pBounds);
			case "setSingleTintFromInputMassSlot":
				return setSingleTintFromInputMassSlot(pThis, pBounds, bits[1]);
			case "setSuppliedState":
				return setSuppliedState(pThis, pBounds);
			case "setSuppliedStateAny":
				return setSuppliedStateAny(pThis, pBounds);
			case "setSuppliedStateBinary":
				return setSuppliedStateBinary(pThis, pBounds);
			case "setSuppliedStateFromChargeLevel":
				return setSuppliedStateFromChargeLevel(pThis, pBounds);
			case "setSuppliedStateFromSlot":
				return setSuppliedStateFromSlot(pThis, pBounds, bits[1]);
			case "setDead":
				return setDead(pThis, pBounds, bits[1]);
			case "setHasOperationRequest":
				return setHasOperationRequest(pThis, pBounds, bits[1]);
			case "setImpassableState":
				return setImpassableState(pThis, pBounds, bits[1]);
			case "setInUseState":
				return setInUseState(pThis, pBounds, bits[1]);
			case "setHasOpenRequest":
				return setHasOpenRequest(pThis, pBounds, bits[1]);
			case "setGasPipedOutMassToMaximum":
				return setGasPipedOutMassToMaximum(pThis, pBounds, bits[1]);
			case "setLiquidPipedOutMassToMaximum":
				return setLiquidPipedOutMassToMaximum(pThis, pBounds, bits[1]);
			case "setLockedState":
				return setLockedState(pThis, pBounds, bits[1]);
			case "setPowerConsumable":
				return setPowerConsumable(pThis, pBounds, bits[1]);
			case "setPowerSuppliable":
				return setPowerSuppliable(pThis, pBounds, bits[1]);
			case "setState":
				return setState(pThis, pBounds, bits[1]);
			case "setStateIfNotAlready":
				return setStateIfNotAlready(pThis, pBounds, bits[1]);
			case "setTargetSuppliedMassesToMultiple":
				return setTargetSuppliedMassesToMultiple(pThis, pBounds, bits[1]);
			case "setTurnedOff":
				return setTurnedOff(pThis, pBounds, bits[1]);
			case "step":
				return step(pThis, pBounds);
			case "transferInputMassUsingFilter":
				return transferInputMassUsingFilter(pThis, pBounds);
			case "unassignAssignedPawn":
				return unassignAssignedPawn(pThis, pBounds);
			default:
				// Names both the full command and the building type id, so a typo in a building's
				// script can be traced to the type that uses it.
				throw new IllegalArgumentException(
						SafeStringFormatter.sf("unknown command %s for %s", pAction.getCommand(), pThis.requireBuildingType().getId()));
		}
	}

	/**
	 * Looks only at the bottom row of the points this building covers. It raises
	 * hasNotWhereAPawnCouldBe at the first tile that fails isTileWhereAPawnCouldBe. When every
	 * bottom tile passes, or the building covers no points, no event is raised.
	 */
	private List<@NonNull BuildingEvent> checkAccessibility(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		for (final WorldPoint foundation : getAllFoundationPoints(pThis.getWorldPointsAffectedByThis())) {
			if (!isTileWhereAPawnCouldBe(foundation)) {
				return singleton(BuildingEvent.hasNotWhereAPawnCouldBe);
			}
		}
		return emptyList();
	}

	/**
	 * Keeps only the points that share the largest y, the row treated as southmost, in their
	 * original order. An empty list is returned unchanged. Example: (0,3), (1,3), (0,2) gives
	 * (0,3), (1,3); the point with y 2 is below the current maximum and is dropped.
	 */
	private static RequiringList<@NonNull WorldPoint> getAllFoundationPoints(
			final RequiringList<@NonNull WorldPoint> pPoints) {
		if (pPoints.isEmpty()) {
			return pPoints;
		}
		/* keep only the points on the southmost row */
		final RequiringList<WorldPoint> result = new RequiringArrayList<>(pPoints.size());
		int southMostY = -1;
		for (final WorldPoint p : pPoints) {
			final int y = p.getY();
			// A larger y starts a new row, so everything collected for the previous maximum is
			// discarded before the new point is added.
			if (y > southMostY) {
				result.clear();
				southMostY = y;
				result.add(p);
			} else if (y == southMostY) {
				result.add(p);
			}
		}
		return result;
	}

	private List<@NonNull BuildingEvent> unassignAssignedPawn(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Clears only the building's link to its pawn and raises no event. Whatever the pawn holds
		// is not changed here.
		pThis.setAssignedPawn(null);
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setInvestigatedCrashedShipOnNearestAlivePawn(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// The search runs inside a queued callback against the full World. It therefore sees every
		// pawn, not only those inside this iterator's bounds, and the flag is set when the
		// callback runs, not during exec.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				PawnWrite nearestPawn = null;
				float nearestDistance = Float.MAX_VALUE;
				for (final PawnWrite pawn : pWorld.getPawns()) {
					if (pawn.isAlive()) {
						final float distance = PathfindingNetwork.distance(pThis.getPosition(), pawn.getPosition());
						// The comparison is strict, so when two alive pawns are equally far away
						// the first one found is kept.
						if (distance < nearestDistance) {
							nearestPawn = pawn;
							nearestDistance = distance;
						}
					}
				}
				// Raised inside the queued callback, so a world without alive pawns fails when the
				// queued callbacks run, not when the command is executed.
				if (nearestPawn == null) {
					throw new IllegalStateException("no alive pawns");
				}
				nearestPawn.setInvestigatedCrashedShip(true);
			}
		});
		return emptyList();
	}

	private List<@NonNull BuildingEvent> possiblyCreateAmbientParticle(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Building types without an ambient particle definition raise nothing and use no random
		// draw.
		final AmbientParticleDefinition def = pThis.requireBuildingType().getAmbientParticle();
		if (def == null) {
			return emptyList();
		}
		final ReproducibleRandom random = getThreadRandom();
		final float chance = def.getChanceToAppearPerFrame();
		// A draw above the per-frame chance skips this frame. With a chance of 0.05, only draws at
		// or below 0.05 go on to pick a particle type.
		if (random.nextFloat() > chance) {
			return emptyList();
		}
		// Picks one id from the definition's list with the same random source.
		// possiblyCreateParticle then creates nothing if a particle of that type already sits on
		// the building's position.
		final String particleTypeId = def.requireParticleTypeIds().requireRandom(random);
		return possiblyCreateParticle(pThis, pCells, particleTypeId);
	}

	private List<@NonNull BuildingEvent> setCrashedShipInvestigated(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Sets the world-wide flag in a queued callback; the command itself raises no event.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				pWorld.setCrashedShipInvestigated(true);
			}
		});
		return emptyList();
	}

	private List<@NonNull BuildingEvent> deleteBuilding(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Recursive deletion is queued, so deletedBuilding is returned while the building still
		// exists. Later commands in the same pass still see it.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				pThis.deleteRecursively(pWorld, "deleteBuilding");
			}
		});
		return singleton(BuildingEvent.deletedBuilding);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> createBuildingUsingCombinedMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pBuildingTypeId) {
		// Mass and total temperature are read now, before the callback is queued. Example: a
		// building of mass 100 holding 20 of stored mass gives 120, and the two total temperatures
		// are added the same way.
		final double totalMass = pThis.getMass() + pThis.getTotalStoredMass();
		final double totalTemp = pThis.getTotalTemperature() + pThis.getTotalStoredTotalTemperature();
		final Element primaryElement = pThis.getPrimaryElement();
		// The new building is made at this building's position with this building's primary
		// element. The type id is only looked up when the callback runs, so an unknown id throws
		// then.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void call(
					final World pWorld) {
				final BuildingType buildingType = pCells.requireBuildingType(pBuildingTypeId);
				final WorldCellWritePermissions cell = pWorld.getCell(pThis.getPosition());
				// Nothing here removes this building or its stored masses; the new building simply
				// gets the combined figures.
				BuildingWrite.newInstance(cell, buildingType, totalMass, primaryElement, totalTemp);
			}
		});
		return singleton(BuildingEvent.createdBuilding);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> createItemUsingCombinedMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pItemTypeId) {
		// Same mass and temperature sums as createBuildingUsingCombinedMass, taken before the
		// callback is queued.
		final double totalMass = pThis.getMass() + pThis.getTotalStoredMass();
		final double totalTemp = pThis.getTotalTemperature() + pThis.getTotalStoredTotalTemperature();
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void call(
					final World pWorld) {
				final ItemType itemType = pCells.requireItemType(pItemTypeId);
				final WorldCellWritePermissions cell = pWorld.getCell(pThis.getPosition());
				// Unlike the building variant, the new item's element is the item type's default
				// primary element, not this building's.
				final Element primaryElement = pWorld.requireElement(itemType.requireDefaultPrimaryElementId());
				ItemWrite.newInstance(cell, itemType, totalMass, primaryElement, totalTemp);
			}
		});
		return singleton(BuildingEvent.createdItem);
	}

	private List<@NonNull BuildingEvent> checkCrashedShipLaunched(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reads the world flag through the iterator. When the flag is not set, no event is raised.
		if (pCells.isCrashedShipLaunched()) {
			return singleton(BuildingEvent.crashedShipLaunched);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkDistressTransmissionSent(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reads the world flag through the iterator. When the flag is not set, no event is raised.
		if (pCells.isDistressTransmissionSent()) {
			return singleton(BuildingEvent.distressTransmissionSent);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setTargetSuppliedMassesToMultiple(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pMultiplier) {
		// Double.valueOf throws NumberFormatException for a non-numeric argument. The number is
		// passed on unchecked, so 0 clears every target and values above 1 ask for more than a
		// slot can hold.
		final double value = Double.valueOf(pMultiplier).doubleValue();
		setTargetSuppliedMassesToMultiple(pThis, value);
		return singleton(BuildingEvent.setTargetSuppliedMassesUsingMultiplier);
	}

	/** Set the {@link TargetSuppliedMass#getTargetMass()} values to a multiple of their maximum. */
	public static void setTargetSuppliedMassesToMultiple(
			final BuildingWrite pThis,
			final double pMultiplier) {
		// Tracks whether at least one slot got a target, so a building type with no adjustable
		// supplied slot fails loudly instead of doing nothing.
		boolean found = false;
		for (final InputMassDefinition slot : pThis.requireBuildingType().getAllInputSlots()) {
			// Only slots that are suppliable and whose supplied mass can be changed get a target.
			// Example: maximum stored 200 with multiplier 0.25 sets a target of 50.
			if (slot.isSuppliable() && slot.isSuppliableMassModifiable()) {
				final double maximum = slot.getMaximumStored();
				pThis.setTargetSuppliedMass(slot, maximum * pMultiplier);
				found = true;
			}
		}
		// Thrown after the loop, when no slot of the type qualified.
		if (!found) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("no suppliable mass modifiable slots in %s", pThis.requireBuildingType()));
		}
	}

	private List<@NonNull BuildingEvent> deleteAllSuppliedMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Clears only the SUPPLIED-strategy input slots. Other inputs and every output slot keep
		// their mass, and nothing is dropped into the world here.
		for (final InputMassDefinition slot : pThis.requireBuildingType().getAllInputSlotsFor(InputMassStrategy.SUPPLIED)) {
			pThis.clearInputMass(slot);
		}
		return singleton(BuildingEvent.deletedAllSuppliedMasses);
	}

	private List<BuildingEvent> deleteAllStoredMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Clears every input slot and then every output slot. No item is created for the removed
		// mass.
		for (final InputMassDefinition slot : pThis.requireBuildingType().getAllInputSlots()) {
			pThis.clearInputMass(slot);
		}
		for (final OutputMassDefinition slot : pThis.requireBuildingType().getAllOutputSlots()) {
			pThis.clearOutputMass(slot);
		}
		return singleton(BuildingEvent.deletedAllStoredMasses);
	}

	/** Call {@link World#setDistressTransmissionSent(boolean)} and {@link #createPendingGameEvent(BuildingWrite,
	 * WorldCellAllWriteIterator, String)}. */
	private List<@NonNull BuildingEvent> possiblyCreateTransmissionGameEvent(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// The flag and the game event go into two separate queued callbacks; the flag's callback
		// is queued first.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				pWorld.setDistressTransmissionSent(true);
			}
		});
		final @NonNull String eventId;
		// The event id depends on the OniAssetManager checks: the booth id when isBooth is true,
		// otherwise the demo id when isDemo is true, otherwise the plain transmission id.
		if (OniAssetManager.isBooth()) {
			eventId = "transmission-booth";
		} else {
			if (OniAssetManager.isDemo()) {
				eventId = "transmission-demo";
			} else {
				eventId = "transmission";
			}
		}
		return createPendingGameEvent(pThis, pCells, eventId);
	}

	private List<@NonNull BuildingEvent> createPendingGameEvent(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final @NonNull String pEventId) {
		// Adds directly to the end-of-simulation list. The event type is looked up from the id
		// only when the callback runs, so an unknown id throws then, after createdPendingGameEvent
		// has already been returned.
		getAtEndOfSimulation().add(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				final GameEventType event = pWorld.requireGameEventType(pEventId);
				PendingGameEventWrite.newInstance(pWorld, event, -1);
			}
		});
		return singleton(BuildingEvent.createdPendingGameEvent);
	}

	private List<@NonNull BuildingEvent> setHasOperationRequest(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, including
		// typos, sets the flag to false. No event is raised.
		final boolean hasOperationRequest = Boolean.valueOf(pValueText);
		pThis.setHasOperationRequest(hasOperationRequest);
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkActiveResearchDeskBuilding(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Looks up the type by its fixed id, so a world without a "research-desk" type throws
		// here. The desks themselves are read from the fallback snapshot, not through the
		// iterator.
		final BuildingType researchDesk = pCells.requireBuildingType("research-desk");
		boolean foundOne = false;
		for (final BuildingRead desk : getFallbackWorld().getBuildings().getAllWithBuildingType(researchDesk)) {
			foundOne = true;
			// The first desk found in a working state decides the result. A COMPLETED or FINISHED
			// label adds a second event in front of activeResearchDeskBuilding.
			if (desk.requireState().isWorkingState()) {
				switch (desk.requireState().getLabel()) {
					case "COMPLETED":
						return doubleton(BuildingEvent.completedStepResearchDeskBuilding,
								BuildingEvent.activeResearchDeskBuilding);
					case "FINISHED":
						return doubleton(BuildingEvent.finishedResearchResearchDeskBuilding,
								BuildingEvent.activeResearchDeskBuilding);
					default:
						return singleton(BuildingEvent.activeResearchDeskBuilding);
				}
			}
		}
		// Reached only when no desk is working. Existing desks count as idle; no desks at all
		// gives noResearchDeskBuilding.
		if (foundOne) {
			return singleton(BuildingEvent.idleResearchDeskBuilding);
		}
		return singleton(BuildingEvent.noResearchDeskBuilding);
	}

	private List<@NonNull BuildingEvent> clearCurrentResearchNode(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Clears the world's current node in a queued callback, so the node stays selected for the
		// rest of this pass.
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@Override
			public void call(
					final World pWorld) {
				pWorld.setCurrentResearchNode(null);
			}
		});
		return emptyList();
	}

	private List<@NonNull BuildingEvent> applyResearchProgress(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		/* get and remove data chips and artefacts */
		final WorldSnapshot world = getFallbackWorld();
		final ResearchNode node = world.requireCurrentResearchNode();
		// Resolution is the size of one research step. Example: 2 chips used per completed action
		// and 10 chips required gives 0.2, so progress moves in fifths.
		final float resolutionOfResearch = getSimulationConfig()
				.getResearchDataChipsConsumedPerCompletedResearchAction()
				/ node.getDataChipsRequired();
		// Chips are taken out of the desk right away, but the progress they pay for is only
		// written by the queued callback below.
		final float finalProgressToAdd;
		{
			final ItemType itemType = world.requireDataChipItemType();
			final StoredMass stored = pThis.requireInputMass(RESEARCH_DESK_DATA_CHIP_SLOT_NAME);
			final double unitMass = itemType.getUnitMass();
			final float dataChipsConsumedInThisStep = node
					.getDataChipsConsumedPerCompletedResearchAction(getSimulationConfig());
			final double massConsumedInThisStep = dataChipsConsumedInThisStep * unitMass;
			// subtractOrNull removes the mass together with mass times the stored temperature, so
			// what remains keeps its temperature. A null result, meaning the chips are used up,
			// empties the slot through setInputMass.
			final StoredMass result = stored.subtractOrNull(massConsumedInThisStep,
					massConsumedInThisStep * stored.getTemperature());
			pThis.setInputMass(RESEARCH_DESK_DATA_CHIP_SLOT_NAME, result);
			// The fraction of the node paid for by this step. Example: 2 of 10 required chips adds
			// 0.2.
			finalProgressToAdd = dataChipsConsumedInThisStep
					/ node.getDataChipsRequired();
		}
		// Artefacts are subtracted the same way as chips but add no progress of their own.
		if (node.hasArtefactsRequired()) {
			final ItemType itemType = world.requireArtefactItemType();
			final StoredMass stored = pThis.requireInputMass(RESEARCH_DESK_ARTEFACT_SLOT_NAME);
			final double unitMass = itemType.getUnitMass();
			final float artefactsConsumedInThisStep = node
					.getArtefactsConsumedPerCompletedResearchAction(getSimulationConfig());
			final double massConsumedByArtefacts = artefactsConsumedInThisStep * unitMass;
			final StoredMass result = stored.subtractOrNull(massConsumedByArtefacts,
					massConsumedByArtefacts * stored.getTemperature());
			pThis.setInputMass(RESEARCH_DESK_ARTEFACT_SLOT_NAME, result);
		}
		/* apply progress */
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void call(
					final World pWorld) {
				// Progress is read from the live World when the callback runs, so several
				// callbacks queued for the same node in one pass build on each other.
				final float existingProgress = node.getResearchProgress(pWorld);
				// Capped at 1. Example: 0.6 plus 0.2 gives 0.8, while 0.9 plus 0.2 becomes 1.
				float newProgress = Math.min(1f, existingProgress + finalProgressToAdd);
				/* round to the nearest research step */
				if (ROUND_RESEARCH_PROGRESS_TO_NEAREST_STEP) {
					// Snaps the sum to the nearest multiple of the step size, so repeated float
					// additions such as five steps of 0.2 land on a multiple of 0.2 instead of
					// drifting.
					newProgress = MoreMathUtils.roundToNearest(newProgress, resolutionOfResearch);
				}
				pWorld.setResearchProgress(node, newProgress);
				final boolean isComplete = node.isResearchCompleted(pWorld);
				// The unlock map gets the node only once, stored with the current world tick;
				// later callbacks for a node already in the map change only its progress.
				if (isComplete && !pWorld.getResearchNodeUnlocked()
						.containsKey(node)) {
					pWorld.setResearchNodeUnlocked(
							pWorld.getResearchNodeUnlocked()
									.cloneAndPutUnique(node, Integer.valueOf(pWorld.getTick())));
					/* only increment the stat once per unlocked node */
					if (!Objects.equals(node, lastResearchNodeUnlocked)) {
						// Counted once per node for this task instance: the same node completing
						// again right after it was last counted does not raise the statistic
						// twice.
						pWorld.getWorldStatistics().increment(WorldStat.RESEARCH_COMPLETED, 1);
						lastResearchNodeUnlocked = node;
					}
				}
			}
		});
		return singleton(BuildingEvent.researchStepCompleted);
	}

	/** The last research node counted as completed in the world statistics. */
	private @Nullable ResearchNode lastResearchNodeUnlocked = null;

	/**
	 * While true, applyResearchProgress rounds each new progress value to the step size.
	 */
	private static final boolean ROUND_RESEARCH_PROGRESS_TO_NEAREST_STEP = true;

	private static boolean doesWorldHaveWorkingBuildingType(
			final WorldSnapshot pWorld,
			final BuildingType pBuildingType) {
		for (final BuildingRead b : pWorld.getBuildings().getAllWithBuildingType(pBuildingType)) {
			if (b.hasState() && b.requireState().isWorkingState()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any building of the type has a state that is working or idle. Buildings without a
	 * state are skipped, and a world with none of the type gives false.
	 */
	private static boolean doesWorldHaveIdleOrWorkingBuildingType(
			final WorldSnapshot pWorld,
			final BuildingType pBuildingType) {
		for (final BuildingRead b : pWorld.getBuildings().getAllWithBuildingType(pBuildingType)) {
			if (b.hasState() && (b.requireState().isWorkingState() || b.requireState().isIdle())) {
				return true;
			}
		}
		return false;
	}

	private List<@NonNull BuildingEvent> checkCurrentResearchNode(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// The checks run in a fixed order and the first failure decides the single event: no node,
		// completed, not startable, required mainframe or analyser, then data chips, then
		// artefacts. Later checks are not reached once one fails.
		final WorldSnapshot world = getFallbackWorld();
		final @Nullable ResearchNode node = world.getCurrentResearchNode();
		if (node == null) {
			// With no node selected, allResearchUnlocked takes precedence over noResearchSelected.
			if (world.isAllResearchUnlocked()) {
				return singleton(BuildingEvent.allResearchUnlocked);
			}
			return singleton(BuildingEvent.noResearchSelected);
		}
		if (node.isResearchCompleted(world)) {
			return singleton(BuildingEvent.researchAlreadyCompleted);
		}
		if (!node.isResearchStartable(world)) {
			return singleton(BuildingEvent.researchNotStartable);
		}
		if (node.isRequiresResearchMainframe()) {
			final BuildingType buildingType = world.requireBuildingType("research-mainframe");
			// An idle mainframe is enough; only a world with none that is idle or working fails.
			if (!doesWorldHaveIdleOrWorkingBuildingType(world, buildingType)) {
				return singleton(BuildingEvent.researchMainframeNotWorking);
			}
		}
		if (node.isRequiresResearchAnalyser()) {
			final BuildingType buildingType = world.requireBuildingType("research-analyser");
			if (!doesWorldHaveIdleOrWorkingBuildingType(world, buildingType)) {
				return singleton(BuildingEvent.researchAnalyserNotWorking);
			}
		}
		if (node.getDataChipsRequired() > 0) {
			final ItemType itemType = world.requireDataChipItemType();
			final StoredMass stored = pThis.getInputMass(RESEARCH_DESK_DATA_CHIP_SLOT_NAME);
			// An empty data chip slot cannot pay for a step and fails at once.
			if (stored == null) {
				return singleton(BuildingEvent.notEnoughResourcesToResearch);
			}
			final double unitMass = itemType.getUnitMass();
			final float dataChipsConsumedInThisFrame = node
					.getDataChipsConsumedPerCompletedResearchAction(getSimulationConfig());
			final double massConsumedInThisStep = unitMass * dataChipsConsumedInThisFrame;
			final double remainingMass = stored.getMass() - massConsumedInThisStep;
			// Enough means what remains is positive or close enough to zero. Example: unit mass 1
			// and 2 chips per action with exactly 2 stored leaves 0 and passes, while 1.5 stored
			// leaves -0.5 and fails.
			if (remainingMass > 0 || MoreMathUtils.isBasicallyZero(remainingMass)) {
				/* have enough mass for this frame */
			} else {
				return singleton(BuildingEvent.notEnoughResourcesToResearch);
			}
		}
		if (node.getArtefactsRequired() > 0) {
			final ItemType itemType = world.requireArtefactItemType();
			final StoredMass stored = pThis.getInputMass(RESEARCH_DESK_ARTEFACT_SLOT_NAME);
			if (stored == null) {
				return singleton(BuildingEvent.notEnoughResourcesToResearch);
			}
			final double unitMass = itemType.getUnitMass();
			final float unitsConsumedInThisStep = node.getArtefactsConsumedPerCompletedResearchAction(
					getSimulationConfig());
			final double massConsumedInThisStep = unitMass * unitsConsumedInThisStep;
			final double remainingMass = stored.getMass() - massConsumedInThisStep;
			// The same enough-mass test as for data chips, applied to the artefact slot.
			if (remainingMass > 0 || MoreMathUtils.isBasicallyZero(remainingMass)) {
				/* have enough mass for this frame */
			} else {
				return singleton(BuildingEvent.notEnoughResourcesToResearch);
			}
		}
		return singleton(BuildingEvent.researchStartable);
	}

	private List<@NonNull BuildingEvent> checkHasStoredPawn(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Both links must agree: the building has an assigned pawn, and that pawn's stored-inside
		// building is this very building. A pawn stored in another building counts as no stored
		// pawn.
		if (pThis.hasAssignedPawn()) {
			final PawnWrite pawn = pThis.requireAssignedPawn();
			if (pawn.hasStoredInsideBuilding()) {
				final BuildingWrite actual = pawn.requireStoredInsideBuilding();
				if (actual.equals(pThis)) {
					return singleton(BuildingEvent.hasStoredPawn);
				}
			}
		}
		return singleton(BuildingEvent.hasNoStoredPawn);
	}

	private List<@NonNull BuildingEvent> fillAllOutputMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Filling is left to BuildingWrite.fillAllOutputMasses, which gets the iterator; the event
		// is raised whatever it does.
		pThis.fillAllOutputMasses(pCells);
		return singleton(BuildingEvent.filledOutputMasses);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> deleteAutomaticBuildingTileErrand(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// requireAutomaticBuildingAction throws for building types without an automatic action.
		final WorldAction action = buildingType.requireAutomaticBuildingAction();
		if (pThis.hasAnyCurrentTileErrand(action)) {
			// The errand is captured now, and only its recursive deletion is queued. When there is
			// no errand, nothing is queued and no event is raised.
			final TileErrandWrite errand = pThis.requireCurrentTileErrand(action);
			atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
				@SuppressWarnings("synthetic-access")
				@Override
				public void call(
						final World pWorld) {
					errand.deleteRecursively(pWorld, "delete-automatic-building-tile-errand");
				}
			});
			return singleton(BuildingEvent.deletedAutomaticBuildingTileErrand);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkAutomaticBuildingTileErrand(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Unlike deleteAutomaticBuildingTileErrand, this checks the type flag first and throws a
		// message that names the building type.
		if (!buildingType.isCreatesAutomaticBuildingAction()) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s does not create automatic actions", buildingType));
		}
		final WorldAction action = buildingType.requireAutomaticBuildingAction();
		if (pThis.hasAnyCurrentTileErrand(action)) {
			final TileErrandWrite errand = pThis.requireCurrentTileErrand(action);
			// Completion is checked before activity, so a completed errand reports completed even
			// if it is still marked active.
			if (errand.isCompleted()) {
				return singleton(BuildingEvent.automaticBuildingTileErrandIsCompleted);
			} else if (errand.isActive()) {
				return singleton(BuildingEvent.automaticBuildingTileErrandIsActive);
			} else {
				return singleton(BuildingEvent.automaticBuildingTileErrandIsNotActive);
			}
		}
		// The empty list for a missing errand is the signal
		// checkOrCreateAutomaticBuildingTileErrand uses to create one.
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkOrCreateAutomaticBuildingTileErrand(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		@SuppressWarnings("null")
		final BuildingType buildingType = pThis.requireBuildingType();
		final List<@NonNull BuildingEvent> checked = checkAutomaticBuildingTileErrand(pThis, pCells);
		// Only a missing errand leads to creation; an existing one just passes its check event on.
		if (checked.isEmpty()) {
			final WorldAction action = buildingType.requireAutomaticBuildingAction();
			final IntPair diff = buildingType.requireAutomaticBuildingActionPoint();
			// The errand cell is the building position moved by the type's action point. Example:
			// position (10,5) with offset (1,0) puts the errand at (11,5).
			final WorldCellWritePermissions cell = pCells.getCell(pThis.getPosition()
					.add(diff));
			// Created right away on a cell from the write iterator, not queued. Its urgency is
			// then set from this building before the command returns.
			final TileErrandWrite errand = TileErrandWrite.newOnTargetBuildingInstance(cell, pThis, action);
			TileErrandSimulation.updateErrandWithUrgency(pThis, errand);
			// The new errand is reported as not active as well, so scripts can treat a fresh
			// errand like an existing inactive one.
			return doubleton(BuildingEvent.createdAutomaticBuildingTileErrand,
					BuildingEvent.automaticBuildingTileErrandIsNotActive);
		}
		return checked;
	}

	private List<@NonNull BuildingEvent> resetAutomaticBuildingTileErrandCompletion(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		@SuppressWarnings("null")
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.isCreatesAutomaticBuildingAction()) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s does not create automatic actions", buildingType));
		}
		final WorldAction action = buildingType.requireAutomaticBuildingAction();
		// requireCurrentTileErrand throws when no errand exists, so this command needs an errand
		// made by checkOrCreateAutomaticBuildingTileErrand beforehand.
		final TileErrandWrite errand = pThis.requireCurrentTileErrand(action);
		// Only completion goes back to 0.0; the errand itself and its other fields stay as they
		// are.
		errand.setCompletion(0.0);
		return singleton(BuildingEvent.automaticBuildingTileErrandCompletionReset);
	}

	private List<@NonNull BuildingEvent> setSingleTintFromElementBuildingLayerColor(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pElementId) {
		// An unknown element id or an element without a building layer color throws; no event is
		// raised on success.
		final Element element = pCells.requireElement(pElementId);
		pThis.setSingleTintColor(element.requireBuildingLayerColor());
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setSingleTintFromInputMassElementBuildingLayerColor(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		@SuppressWarnings("null")
		final InputMassDefinition slot = pThis.requireBuildingType().requireOnlyInputMassDefinition();
		final StoredMass mass = pThis.getInputMass(slot);
		// An empty slot leaves the current tint unchanged.
		if (mass != null) {
			final Element element = mass.requirePrimaryElement();
			pThis.setSingleTintColor(element.requireBuildingLayerColor());
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setSingleTintFromInputMassSlot(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pSlotName) {
		// Same as the single-slot variant, but the slot is named by the command argument, so a
		// type may have several inputs.
		final InputMassDefinition slot = pThis.requireBuildingType().requireInputMassDefinition(pSlotName);
		final StoredMass mass = pThis.getInputMass(slot);
		if (mass != null) {
			final Element element = mass.requirePrimaryElement();
			pThis.setSingleTintColor(element.requireBuildingLayerColor());
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> possiblyCreatePlantFromSuppliedSeed(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		@Nullable
		ItemType plantingSeed = null;
		StoredMass seedMass = null;
		// Looks for item-typed mass across all supplied slots. A second item-typed mass in any
		// slot throws, so a building may hold one seed at most.
		for (final InputMassDefinition slot : pThis.requireBuildingType().getAllSuppliedSlots()) {
			final StoredMass mass = pThis.getInputMass(slot);
			if (mass != null && mass.hasItemType()) {
				if (plantingSeed == null) {
					plantingSeed = mass.requireItemType();
					seedMass = mass;
				} else {
					/* only one seed across all supplied slots is supported */
					throw new IllegalStateException(
							SafeStringFormatter.sf("already have seed %s for stored mass %s in %s", plantingSeed, mass, pThis));
				}
			}
		}
		if (plantingSeed == null) {
			return singleton(BuildingEvent.notCarryingAnySuppliedSeed);
		}
		if (seedMass == null) {
			throw new IllegalStateException("should never happen");
		}
		// The plant type comes from the seed item type's plant id; a seed type without one throws.
		final String plantTypeId = plantingSeed.requirePlantTypeCreatedId();
		final PlantType plantType = pCells.requirePlantType(plantTypeId);
		final WorldCellWritePermissions cell = pCells.getCell(pThis.getPosition());
		// One plant per cell: if the building's cell already has a plant, nothing is created and
		// the seed mass stays in place.
		if (cell.hasAnyPlants()) {
			return singleton(BuildingEvent.plantAlreadyInCell);
		}
		final double temperature = seedMass.getTemperature();
		final boolean inBuilding = true;
		// The plant is made on the building's cell at the seed's temperature and marked as inside
		// a building. The supplied seed mass itself is not removed here.
		PlantWrite.newDefaultGrowthWithTemperatureInstance(cell, temperature, plantType, inBuilding);
		return singleton(BuildingEvent.createdPlantFromSuppliedSeed);
	}

	private List<@NonNull BuildingEvent> playSoundUnlessCurrentStateStartsWith(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pPrefix,
			final String pSoundName) {
		final String currentStateLabel = pThis.requireStateLabel();
		// If the building's state label already starts with the prefix, no sound is played and no
		// event is raised.
		if (currentStateLabel.startsWith(pPrefix)) {
			return emptyList();
		}
		// Two FMOD event paths are built: one under the building type's FMOD name and one under
		// the common folder. OptionalFMODEvent gets both, so a type without its own sound can use
		// the common one.
		final String buildingPath = SafeStringFormatter.sf("event:/Buildings/%s/%s",
				pThis.requireBuildingType()
						.getFMODNameFromId(),
				pSoundName);
		final String commonPath = SafeStringFormatter.sf("event:/Buildings/(Common)/%s", pSoundName);
		final OptionalFMODEvent event = new OptionalFMODEvent(buildingPath, commonPath, getFMODPlayer());
		// When neither event exists in FMOD nothing plays, but playingStateSound is still
		// returned.
		if (event.isExistsInFmod()) {
			final boolean ignoreSeekSpeed = false;
			final World world = pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
			ProgressableSoundManager.possiblyStartPlaying(event, ignoreSeekSpeed, pThis, world, context.getGame());
		}
		return singleton(BuildingEvent.playingStateSound);
	}

	private List<@NonNull BuildingEvent> ejectAnyMismatchedSuppliedMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		boolean foundMismatched = false;
		final WorldCellWritePermissions cell = pCells.getCell(pThis.getPosition());
		final HasStoredMassDefinitions type = pThis.getStoredMassDefinitionType();
		// Only supplied slots whose supplied mass can be changed are checked; fixed slots are
		// never ejected from.
		for (final InputMassDefinition slot : type.getAllSuppliedSlots()) {
			if (!slot.isSuppliableMassModifiable()) {
				continue;
			}
			final TargetSuppliedMass targetSuppliedMass = pThis.getTargetSuppliedMassInstanceForSlot(slot);
			// Item slots are checked item by item. totalMass counts the matching mass already
			// kept, so matching items fill the target in list order.
			if (slot.isStoredAsItemsInBuilding()) {
				double totalMass = 0.0;
				for (final ItemWrite current : pThis.getAllStoredItems()
						.copy()) {
					final double allowedMass;
					// A non-matching item may keep no mass at all. A matching one may keep what is
					// left of the target after the items before it.
					if (!targetSuppliedMass.matchesPattern(current, slot, pCells)) {
						allowedMass = 0.0;
					} else {
						allowedMass = Math.max(0.0, targetSuppliedMass.getTargetMass() - totalMass);
					}
					// Example: target 5 with matching items of 3 and 4. The first item fits and
					// totalMass becomes 3; the second may keep 2, so 2 is ejected.
					if (allowedMass >= current.getMass()) {
						/* the whole item can remain */
						totalMass += current.getMass();
						continue;
					}
					/* either the item matches, but we don't have enough space for the whole item, or the mass doesn't match */
					final double massThatCanRemain = Math.min(allowedMass, current.getMass());
					totalMass += massThatCanRemain;
					final double outputMass = current.getMass() - massThatCanRemain;
					final double outputTotalTemperature = current.getTemperature() * outputMass;
					// The ejected part becomes a new item on the building's cell with the
					// original's type and element. Its total temperature is mass times the
					// original temperature, so both parts keep the same temperature.
					final ItemWrite ejected = ItemWrite.newInstance(cell, current.requireItemType(), outputMass,
							current.requirePrimaryElement(),
							outputTotalTemperature);
					final World world = pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
					// The new item may be split into unit masses, so an ejected stack is broken
					// into separate items.
					ejected.possiblySplitUpMassIntoUnitMasses(world);
					final double remainingMass = current.getMass() - outputMass;
					// A fully ejected item, such as any non-matching one, is deleted. A partly
					// ejected one keeps the remaining mass and total temperature.
					if (MoreMathUtils.isBasicallyZero(remainingMass)) {
						current.deleteRecursively(world, "mismatched-mass-inside-building");
					} else {
						current.setMassAndTotalTemperature(current.getMass() - outputMass,
								current.getTotalTemperature() - outputTotalTemperature);
					}
					foundMismatched = true;
					final ParticleType particleType = pCells.requireParticleType("pushed-out");
					// Each ejection adds a "pushed-out" particle on the building's cell.
					ParticleWrite.newDefaultExpiryInstance(cell, pCells, particleType);
				}
			} else {
				final @Nullable StoredMass current = pThis.getInputMass(slot);
				// A non-item slot is judged as a whole: a stored mass that does not match the
				// target is made into an item on the cell, and the slot is cleared.
				if (current != null && !targetSuppliedMass.matches(current, slot, pCells)) {
					/* does not match! */
					current.extractMassAsNewItem(cell, pCells);
					pThis.clearInputMass(slot);
					foundMismatched = true;
					final ParticleType particleType = pCells.requireParticleType("pushed-out");
					ParticleWrite.newDefaultExpiryInstance(cell, pCells, particleType);
					/* remove any plants in the tile */
					for (final PlantWrite plants : cell.getPlants()
							.copy()) {
						// Plants on the cell are deleted with the mismatched mass; the plant list
						// is copied first because deletion changes it.
						plants.deleteRecursively(pCells, "ejectAnyMismatchedSuppliedMasses");
					}
				}
			}
		}
		// One hadMismatchedTargetSuppliedMass event covers any number of ejections across all
		// slots.
		if (foundMismatched) {
			return singleton(BuildingEvent.hadMismatchedTargetSuppliedMass);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> possiblyCreateParticle(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pParticleTypeId) {
		// Only particles at the building's own position are checked, and a match by type id is
		// enough to skip creation.
		for (final ParticleWrite particle : pCells.getParticles()
				.getAt(pThis.getPosition())) {
			if (particle.requireParticleType()
					.getId()
					.equals(pParticleTypeId)) {
				// particle of same type already exists
				return emptyList();
			}
		}
		return createParticle(pThis, pCells, pParticleTypeId);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> createParticle(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pParticleTypeId) {
		// Unlike possiblyCreateParticle, this adds a particle even if one of the same type already
		// exists, then lets the particle play its sound through the context's sound manager.
		final WorldPoint position = pThis.getPosition();
		final WorldCellWritePermissions cell = pCells.getCell(position);
		final ParticleType particleType = pCells.requireParticleType(pParticleTypeId);
		final ParticleWrite particle = ParticleWrite.newDefaultExpiryInstance(cell, pCells, particleType);
		final World world = pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		particle.possiblyPlaySound(context.getSoundManager(), world);
		return singleton(BuildingEvent.createdParticle);
	}

	private List<@NonNull BuildingEvent> beginProgress(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pSpeedLabel,
			final StateVariables pStateVariables,
			final ExecState pExecState) {
		// Inside an exec block, progress would not advance time as expected, so the call is
		// rejected; scripts must use beginProgress from entry or exit.
		if (pExecState == ExecState.IN_EXEC) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"you cannot beginProgress within an exec: block; the object will not actually progress time or progress as expected. beginProgress must appear in entry: or exit:"));
		}
		// The speed is the type's unbuffed speed for the given label; an unknown label throws.
		final float speed = pThis.requireBuildingType().requireUnbuffedSpeed(pSpeedLabel);
		final WorldPoint target = pThis.getPosition();
		// Progress runs "towards" the building's own position, so the building does not move, only
		// its progress advances.
		pThis.startMoveProgress(target, speed);
		final float remainingGameTimeSeconds = pStateVariables.getRemainingGameSeconds();
		// All remaining game seconds of this frame are spent on the new progress at once, then set
		// to zero so nothing else in the frame uses them again.
		pThis.consumeProgress(remainingGameTimeSeconds);
		pStateVariables.setRemainingGameSeconds(0);
		return singleton(BuildingEvent.startedProgress);
	}

	/** Like {@link #beginProgress(BuildingWrite, WorldCellAllWriteIterator, String, StateVariables, ExecState)} but
	 * uses the {@link RuntimeState#getAnimationSpeedIncludingSimulationSpeed()} if it is set. */
	private List<@NonNull BuildingEvent> beginAnimationProgress(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final StateVariables pStateVariables) {
		final RuntimeState buildingState = pThis.requireState();
		final float animationSpeed = buildingState.getAnimationSpeedIncludingSimulationSpeed();
		// A state with zero animation speed starts no progress and raises no event.
		if (animationSpeed == 0f) {
			return emptyList();
		}
		final WorldPoint target = pThis.getPosition();
		// Unlike beginProgress, this neither checks ExecState nor uses up the frame's remaining
		// seconds.
		pThis.startMoveProgress(target, animationSpeed);
		/* unlike beginProgress, the remaining game seconds are not consumed here */
		return singleton(BuildingEvent.startedProgress);
	}

	private List<@NonNull BuildingEvent> checkInUseState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final @Nullable RuntimeState state = pThis.getInUseState();
		// A building without an in-use state gets noInUseState. Any label other than the three
		// listed gives unknownInUseState, not an exception.
		if (state == null) {
			return singleton(BuildingEvent.noInUseState);
		}
		switch (state.requireLabel()) {
			case "IN_USE_PICK_UP": {
				return singleton(BuildingEvent.inUsePickUp);
			}
			case "IN_USE_DROP_OFF": {
				return singleton(BuildingEvent.inUseDropOff);
			}
			case "IN_USE_DROP_OFF_PAWN": {
				return singleton(BuildingEvent.inUseDropOffPawn);
			}
			default: {
				return singleton(BuildingEvent.unknownInUseState);
			}
		}
	}

	private List<@NonNull BuildingEvent> setState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValue) {
		// The state is looked up by label in the type's spine config; an unknown label throws.
		@SuppressWarnings("null")
		final RuntimeState newState = pThis.requireBuildingType()
				.getSpineConfig()
				.require(pValue);
		// The change goes through the writable world from the iterator, with the sound manager and
		// SIMULATION as the reason.
		pThis.changeState(newState, getSoundManager(), pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				StateChangeReason.SIMULATION);
		return singleton(BuildingEvent.stateChanged);
	}

	private List<@NonNull BuildingEvent> setStateIfNotAlready(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValue) {
		@SuppressWarnings("null")
		final RuntimeState newState = pThis.requireBuildingType()
				.getSpineConfig()
				.require(pValue);
		// The state is changed only when it differs from the current one; otherwise no event is
		// raised.
		if (!pThis.requireState()
				.equals(newState)) {
			return setState(pThis, pCells, pValue);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setDead(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Parsed with Boolean.valueOf, so any text other than "true" in any letter case counts as
		// false. The event is picked from the parsed value.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setDead(value);
		return singleton(value ? BuildingEvent.alive : BuildingEvent.dead);
	}

	private List<@NonNull BuildingEvent> setTurnedOff(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Same parsing as setDead. The returned event is picked from the parsed value.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setTurnedOff(value);
		return singleton(value ? BuildingEvent.turnedOn : BuildingEvent.turnedOff);
	}

	private List<@NonNull BuildingEvent> setImpassableState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Same parsing as setDead. true raises impassableState and false raises passableState.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setImpassableState(value);
		return singleton(value ? BuildingEvent.impassableState : BuildingEvent.passableState);
	}

	private List<@NonNull BuildingEvent> setInUseState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValue) {
		@SuppressWarnings("null")
		final RuntimeState newState = pThis.requireBuildingType()
				.getSpineConfig()
				.require(pValue);
		// Unlike setState, the in-use change is given the fallback snapshot rather than the
		// iterator's world. No event is raised.
		pThis.changeInUseState(newState, getSoundManager(), getFallbackWorld(), StateChangeReason.SIMULATION);
		return emptyList();
	}

	private List<@NonNull BuildingEvent> possiblySetAutomationState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValue) {
		// Types without an automation state ignore the command and raise nothing, so scripts can
		// call it unconditionally.
		if (pThis.requireBuildingType()
				.hasAutomationState()) {
			@SuppressWarnings("null")
			final RuntimeState newState = pThis.requireBuildingType()
					.getSpineConfig()
					.require(pValue);
			pThis.changeAutomationState(newState, getSoundManager(), getFallbackWorld(), StateChangeReason.SIMULATION);
			return singleton(BuildingEvent.changedAutomationState);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setHasOpenRequest(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// The event matches the parsed value: hasOpenRequest for true, noOpenRequest otherwise.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setHasOpenRequest(value);
		return singleton(value ? BuildingEvent.hasOpenRequest : BuildingEvent.noOpenRequest);
	}

	private List<@NonNull BuildingEvent> setLockedState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Parsed with Boolean.valueOf and stored; no event is raised.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setLockedState(value);
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setSendingAutomationSignal(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		// Stores the outgoing automation signal; evaluateAutomationComparator reads it back as its
		// current value.
		final boolean value = Boolean.valueOf(pValueText).booleanValue();
		pThis.setSendingAutomationSignal(value);
		return emptyList();
	}

	private List<@NonNull BuildingEvent> setSuppliedState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Types without a supplied state are rejected before any slot is read.
		if (!buildingType.hasSuppliedState()) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("building type %s cannot have a supplied state: %s", buildingType, pThis));
		}
		/* average the supplied percent over all supplied slots */
		int slots = 0;
		double totalPercent = 0.0;
		double totalMassNeeded = 0.0;
		for (final InputMassDefinition slot : buildingType.requireInputMassDefinitions()) {
			if (slot.requireStrategy() == InputMassStrategy.SUPPLIED) {
				slots++;
				final boolean includeSharedSlots = true;
				final double percent = pThis.getInputMassSuppliedPercent(slot, includeSharedSlots);
				totalPercent += percent;
				final double mass = pThis.getTargetSuppliedMassForSlot(slot);
				totalMassNeeded += mass;
			}
		}
		final double overallPercent = totalPercent / slots;
		// The summed target mass is passed along together with the average.
		return setSuppliedStateFromValue(pThis, totalMassNeeded, overallPercent);
	}

	private static final boolean SUPPLIED_STATE_FOR_ZERO_TARGET_SUPPLY_MASS_IS_SUPPLIED_EMPTY = true;

	private String getSuppliedStateLabel(
			final BuildingWrite pThis,
			final double pTotalMassNeeded,
			double pOverallPercent) {
		if (SUPPLIED_STATE_FOR_ZERO_TARGET_SUPPLY_MASS_IS_SUPPLIED_EMPTY) {
			if (pTotalMassNeeded == 0) {
				return "SUPPLIED_EMPTY";
			}
		} else {
			if (pOverallPercent < 0.001) {
				return "SUPPLIED_EMPTY";
			}
		}
		if (Double.isNaN(pOverallPercent)) {
			/* should never happen */
			throw new IllegalArgumentException("NaN");
		}
		if (Double.isInfinite(pOverallPercent)) {
			/* should never happen */
			throw new IllegalArgumentException("inf");
		}
		final RequiringMapLoaders.SteppedLabelMap suppliedStateMap = pThis.requireBuildingType()
				.requireSuppliedStateMap();
		final @NonNull String label = suppliedStateMap
				.requireLowestLabelFor((float) pOverallPercent);
		return label;
	}

	private List<@NonNull BuildingEvent> setSuppliedStateFromSlot(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pSlotName) {
		final BuildingType buildingType = pThis.requireBuildingType();
		final InputMassDefinition slot = buildingType.requireInputMassDefinition(pSlotName);
		final StoredMass currentMass = pThis.getInputMass(slot);
		// The fraction is current mass over the slot maximum; an empty slot counts as 0. Example:
		// 30 of 120 gives 0.25.
		final double overallPercent = currentMass == null
				? 0
				: currentMass.getMass() / slot.getMaximumStored();
		return setSuppliedStateFromValue(pThis, slot.getMaximumStored(), overallPercent);
	}

	private List<@NonNull BuildingEvent> setSuppliedStateFromValue(
			final BuildingWrite pThis,
			final double pTotalMassNeeded,
			final double pOverallPercent) {
		final RequiringMapLoaders.SteppedLabelMap suppliedStateMap = pThis.requireBuildingType()
				.requireSuppliedStateMap();
		// The type's stepped label map gives the lowest label for the fraction, narrowed to float.
		// requireRuntimeState throws if the building has no state with that label.
		final @NonNull String label = suppliedStateMap
				.requireLowestLabelFor((float) pOverallPercent);
		pThis.setSuppliedState(pThis.requireRuntimeState(label));
		return singleton(BuildingEvent.setSuppliedState);
	}

	private List<@NonNull BuildingEvent> setSuppliedStateBinary(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		String label = "SUPPLIED_";
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.hasSuppliedState()) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("building type %s cannot have a supplied state: %s", buildingType, pThis));
		}
		// Names are sorted so each bit in the label has a fixed position, whatever order the type
		// defines its slots in.
		final RequiringList<String> suppliedSlotsInOrder = new RequiringArrayList<>();
		for (final InputMassDefinition slot : buildingType.requireInputMassDefinitions()) {
			if (slot.requireStrategy() == InputMassStrategy.SUPPLIED) {
				suppliedSlotsInOrder.add(slot.getSlotName());
			}
		}
		Collections.sort(suppliedSlotsInOrder);
		boolean hasNonEmpty = false;
		boolean allNonEmpty = true;
		for (final String slotName : suppliedSlotsInOrder) {
			final InputMassDefinition slot = pThis.requireInputMassDefinition(slotName);
			final boolean includeSharedSlots = true;
			final double percent = pThis.getInputMassSuppliedPercent(slot, includeSharedSlots);
			// A slot at half its supplied percent or more counts as 1, anything less as 0.
			final boolean nonEmpty = percent >= 0.5;
			label += nonEmpty ? "1" : "0";
			hasNonEmpty = hasNonEmpty || nonEmpty;
			allNonEmpty = allNonEmpty && nonEmpty;
		}
		// Mixed slots keep the bit label. Example: slots "a" at 0.7 and "b" at 0.2 give
		// "SUPPLIED_10"; all set gives SUPPLIED_FULL and none set gives SUPPLIED_EMPTY.
		if (hasNonEmpty) {
			if (allNonEmpty) {
				label = "SUPPLIED_FULL";
			}
		} else {
			label = "SUPPLIED_EMPTY";
		}
		pThis.setSuppliedState(pThis.requireRuntimeState(label));
		return singleton(BuildingEvent.setSuppliedState);
	}

	private List<@NonNull BuildingEvent> setSuppliedStateFromChargeLevel(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// The charge fraction is checked to lie between 0 and 1 before it is mapped.
		final double percent = getPoweredBuildingPercentFull(pThis);
		// The four thresholds split the fraction into five labels, CHARGED_1 for the lowest band
		// and CHARGED_5 for the highest; the building must define each label as a runtime state.
		final @NonNull String label = SteppedSelectFunction.apply(percent,
				"CHARGED_1", 0.2,
				"CHARGED_2", 0.4,
				"CHARGED_3", 0.6,
				"CHARGED_4", 0.8,
				"CHARGED_5");
		pThis.setSuppliedState(pThis.requireRuntimeState(label));
		return singleton(BuildingEvent.setSuppliedState);
	}

	private List<@NonNull BuildingEvent> setSuppliedStateAny(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		if (!pThis.requireBuildingType()
				.hasSuppliedState()) {
			throw new IllegalStateException(SafeStringFormatter.sf("building type %s cannot have a supplied state: %s",
					pThis.requireBuildingType(), pThis));
		}
		// Needs exactly one SUPPLIED slot; only its percent decides.
		final InputMassDefinition input = pThis.requireBuildingType()
				.requireOnlyInputMassDefinitionFor(InputMassStrategy.SUPPLIED);
		final boolean includeSharedSlots = true;
		final double percent = pThis.getInputMassSuppliedPercent(input, includeSharedSlots);
		/* either fill or empty, but no levels */
		final @NonNull String label = percent > 0 ? "SUPPLIED_FULL" : "SUPPLIED_EMPTY";
		pThis.setSuppliedState(pThis.requireRuntimeState(label));
		return singleton(BuildingEvent.setSuppliedState);
	}

	/** If it has absorbed any mass. */
	private List<@NonNull BuildingEvent> checkAbsorbedMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Up to TINY_MASS, including exactly TINY_MASS, counts as no absorbed mass, so leftover
		// traces do not keep the building running.
		if (pThis.getAbsorbedMass() <= TINY_MASS) {
			return singleton(BuildingEvent.noAbsorbedMass);
		}
		return singleton(BuildingEvent.hasAbsorbedMass);
	}

	/** If it has absorbed any mass. */
	private List<@NonNull BuildingEvent> checkAbsorbedAndLiquidPipedOutMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Needs exactly one absorbed input and one liquid piped-out output.
		return checkAbsorbedAndPipedOutMass(pThis, pCells, OutputMassStrategy.LIQUID_PIPED_OUT);
	}

	/** If it has absorbed any mass. */
	private List<@NonNull BuildingEvent> checkAbsorbedAndGasPipedOutMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Needs exactly one absorbed input and one gas piped-out output.
		return checkAbsorbedAndPipedOutMass(pThis, pCells, OutputMassStrategy.GAS_PIPED_OUT);
	}

	/** If it has absorbed any mass. */
	private List<@NonNull BuildingEvent> checkAbsorbedAndPipedOutMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final OutputMassStrategy pPipedOut) {
		final BuildingType buildingType = pThis.requireBuildingType();
		@SuppressWarnings("null")
		final InputMassDefinition absorbedSlot = buildingType
				.requireOnlyInputMassDefinitionFor(InputMassStrategy.ABSORBED);
		final OutputMassDefinition pipedOutSlot = buildingType
				.requireOnlyOutputMassDefinitionFor(pPipedOut);
		final boolean includeSharedSlots = true;
		// Both percents include shared slots. Unlike checkAbsorbedMass, any absorbed percent above
		// zero counts, with no tiny-mass threshold.
		final double absorbedPercent = pThis.getInputMassSuppliedPercent(absorbedSlot, includeSharedSlots);
		final double pipedOutPercent = pThis.getOutputMassStoredPercent(pipedOutSlot, includeSharedSlots);
		if (absorbedPercent > 0) {
			// A full output with absorbed input is split further: the DidConversionLastTick
			// variant is returned when the building converted on the previous tick.
			if (pipedOutPercent >= 1) {
				if (pThis.isDidConversionLastTick()) {
					return singleton(BuildingEvent.hasAbsorbedMassAndPipedOutIsFullButDidConversionLastTick);
				}
				return singleton(BuildingEvent.hasAbsorbedMassAndPipedOutIsFull);
			}
			return singleton(BuildingEvent.hasAbsorbedMass);
		}
		return singleton(BuildingEvent.noAbsorbedMass);
	}

	/** Checks using the strategy of the first output slot. */
	private List<@NonNull BuildingEvent> checkAbsorbedAndAnyPipedOutMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Returns on the first output. A piped strategy is delegated, any other strategy throws,
		// and a type with no outputs throws after the loop.
		for (final OutputMassDefinition output : pThis.requireBuildingType()
				.getOutputMassDefinitions()) {
			final OutputMassStrategy outputStrategy = output.getStrategy();
			switch (outputStrategy) {
				case GAS_PIPED_OUT:
				case LIQUID_PIPED_OUT:
					return checkAbsorbedAndPipedOutMass(pThis, pCells, outputStrategy);
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown strategy %s", outputStrategy));
			}
		}
		throw new IllegalStateException(SafeStringFormatter.sf("found no outputs for %s", pThis.requireBuildingType()));
	}

	private List<@NonNull BuildingEvent> checkInputMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// The first slot holding mass is enough for hasInputMass; a type with no input definitions
		// reports hasNoInputMass.
		for (final InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			if (pThis.hasInputMass(slot)) {
				return singleton(BuildingEvent.hasInputMass);
			}
		}
		return singleton(BuildingEvent.hasNoInputMass);
	}

	private List<@NonNull BuildingEvent> checkOutputMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// The first slot holding mass is enough for hasOutputMass; a type with no output
		// definitions reports hasNoOutputMass.
		for (final OutputMassDefinition slot : buildingType.getOutputMassDefinitions()) {
			if (pThis.hasOutputMass(slot)) {
				return singleton(BuildingEvent.hasOutputMass);
			}
		}
		return singleton(BuildingEvent.hasNoOutputMass);
	}

	private List<@NonNull BuildingEvent> checkAllInputMassesAreFull(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Every input slot must hold at least its maximum; an empty slot or one below maximum
		// fails at once. A type with no inputs counts as all full.
		for (final InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			final StoredMass mass = pThis.getInputMass(slot);
			if (mass == null) {
				return singleton(BuildingEvent.notAllInputMassesAreFull);
			}
			if (mass.getMass() < slot.getMaximumStored()) {
				return singleton(BuildingEvent.notAllInputMassesAreFull);
			}
		}
		return singleton(BuildingEvent.allInputMassesAreFull);
	}

	/**
	 * Mass threshold used by checkAbsorbedMass; absorbed mass at or below it counts as none.
	 */
	public static final double TINY_MASS = 0.0001;

	private List<@NonNull BuildingEvent> checkDidConversionLastTick(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Only a conversion raises an event; otherwise the list is empty.
		if (pThis.isDidConversionLastTick()) {
			return singleton(BuildingEvent.didConversionLastTick);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkDidEmissionLastTick(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reads the could-not-emit flag; when the building could emit, no event is raised.
		if (pThis.isCouldNotEmitLastTick()) {
			return singleton(BuildingEvent.couldNotEmissionLastTick);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> transferInputMassUsingFilter(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Both checks throw rather than raise an event, so only filter building types should run
		// this command.
		if (!buildingType.isFilterable()) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("%s cannot be filterable in %s", pThis, buildingType));
		}
		boolean foundInputMass = false;
		boolean foundOutputSpace = false;
		@Nullable
		final Element filterElement = pThis.getFilterElement();
		if (!buildingType.hasFilterMassPerSecond()) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"did not expect filter task for a non-filter building %s: %s", buildingType, pThis));
		}
		// Cleared before the loop and set again on every transfer, so afterwards it shows whether
		// this call moved any mass.
		pThis.setDidConversionLastTick(false);
		for (final InputMassDefinition inputSlot : buildingType.getInputMassDefinitions()) {
			@Nullable
			StoredMass currentInput = pThis.getInputMass(inputSlot);
			// Each input is tried against every output in turn, and currentInput is replaced after
			// each transfer, so later outputs see the reduced input. A null input skips the
			// remaining outputs.
			for (final OutputMassDefinition outputSlot : buildingType.getOutputMassDefinitions()) {
				if (currentInput != null) {
					foundInputMass = true;
					// As soon as any input holds mass and no power can be consumed, the call
					// returns without moving anything.
					if (pThis.getPowerConsumable() <= 0) {
						return singleton(BuildingEvent.hasInputMassButNoPowerConsumption);
					}
					final StoredMass currentOutput = pThis.getOutputMass(outputSlot);
					final boolean hasSpace = currentOutput == null
							|| currentOutput.getMass() < outputSlot.getMaximumStored();
					// An output may take mass only if it has room and is empty or already holds
					// the input's element, so elements never mix in one slot.
					final boolean elementMatches = currentOutput == null
							|| currentOutput.requirePrimaryElement()
									.equals(currentInput.requirePrimaryElement());
					if (hasSpace && elementMatches) {
						final boolean isFilterSlot = outputSlot.isFilterSlot();
						final boolean matchesFilter = filterElement != null
								&& filterElement.equals(currentInput.requirePrimaryElement());
						final boolean shouldTransferIn;
						// The filtered element goes only to filter slots, and every other element
						// goes only to non-filter slots. With no filter element set, nothing
						// matches, so all mass goes to non-filter slots.
						if (isFilterSlot && matchesFilter) {
							shouldTransferIn = true;
						} else if (isFilterSlot || matchesFilter) {
							shouldTransferIn = false;
						} else {
							/* not a filter slot, not the filtered element */
							shouldTransferIn = true;
						}
						if (shouldTransferIn) {
							foundOutputSpace = true;
							final double currentMass = currentOutput == null ? 0 : currentOutput.getMass();
							final double spaceAvailableToTransferIn = outputSlot.getMaximumStored() - currentMass;
							// The transfer is limited by input mass, free space and the rate.
							// Example: 5 input, 3 free, filter rate 2 per second over a 0.5 second
							// frame moves 1.
							double transferMass = Math.min(currentInput.getMass(), spaceAvailableToTransferIn);
							/* limit to rate */
							final float frameGameSeconds = context
									.getGameTimeSecondsPerExecutedSimulationFrame();
							final double maximumMassPerFrame = frameGameSeconds * buildingType.getFilterMassPerSecond();
							transferMass = Math.min(transferMass, maximumMassPerFrame);
							// Total temperature moved is mass times input temperature, so both
							// sides keep their temperatures.
							final double transferTemperature = transferMass * currentInput.getTemperature();
							final StoredMass newOutput;
							if (currentOutput == null) {
								newOutput = new StoredMass(currentInput.getPrimaryElement(), transferMass,
										transferTemperature);
							} else {
								if (!currentOutput.getPrimaryElement()
										.equals(currentInput.getPrimaryElement())) {
									/* will never happen */
									throw new IllegalStateException(SafeStringFormatter.sf(
											"element mismatch between input %s and output %s in %s", currentInput,
											currentOutput, pThis));
								}
								newOutput = currentOutput.add(transferMass, transferTemperature);
							}
							currentInput = currentInput.subtractOrNull(transferMass, transferTemperature);
							pThis.setInputMass(inputSlot, currentInput);
							pThis.setOutputMass(outputSlot, newOutput);
							pThis.setDidConversionLastTick(true);
						}
					}
				}
			}
		}
		// Events in order of precedence: some transfer happened, input existed but no output could
		// take it, or there was no input at all.
		if (foundInputMass) {
			if (foundOutputSpace) {
				return singleton(BuildingEvent.transferredInputMassIntoOutputSlot);
			}
			return singleton(BuildingEvent.couldNotTransferInputMassIntoFullOutputSlot);
		}
		return singleton(BuildingEvent.hasNoInputMass);
	}

	private List<@NonNull BuildingEvent> checkHasOpenRequest(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reports the stored flag directly, set earlier by setHasOpenRequest.
		if (pThis.hasOpenRequest()) {
			return singleton(BuildingEvent.hasOpenRequest);
		}
		return singleton(BuildingEvent.noOpenRequest);
	}

	private List<@NonNull BuildingEvent> checkHasOperationRequest(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reports the flag stored by setHasOperationRequest.
		if (pThis.hasOperationRequest()) {
			return singleton(BuildingEvent.hasOperationRequest);
		}
		return singleton(BuildingEvent.noOperationRequest);
	}

	private List<@NonNull BuildingEvent> checkLockedState(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Reports the flag stored by setLockedState.
		if (pThis.isLockedState()) {
			return singleton(BuildingEvent.isLocked);
		}
		return singleton(BuildingEvent.isUnlocked);
	}

	private List<@NonNull BuildingEvent> checkAnyPawnsHere(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Uses every point the building affects, not only its bottom row; a pawn sharing any point
		// counts.
		@SuppressWarnings("null")
		final RequiringList<WorldPoint> affectedPoints = PathfindingNetwork.getPointsAffectedBy(
				pThis.requireBuildingType(),
				pThis);
		for (final PawnWrite pawn : pCells.getPawns()) {
			final RequiringList<WorldPoint> pawnPoints = pawn.getWorldPointsAffectedByThis();
			if (pawnPoints.intersects(affectedPoints)) {
				return singleton(BuildingEvent.pawnHere);
			}
		}
		return singleton(BuildingEvent.noPawnsHere);
	}

	private List<@NonNull BuildingEvent> checkCeilingIfRequired(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Types that do not need a ceiling raise no event at all, not hasCeiling.
		if (pThis.requireBuildingType()
				.isRequiresCeiling()) {
			return checkCeiling(pThis, pCells);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkFoundationIfRequired(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Types that do not need a foundation raise no event at all, not hasFoundation.
		if (pThis.requireBuildingType()
				.isRequiresFoundation()) {
			return checkFoundation(pThis, pCells);
		}
		return emptyList();
	}

	private List<@NonNull BuildingEvent> checkFoundationBasedOnRotation(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// ROTATED_0 needs ground below and ROTATED_180 needs a ceiling above. Any other rotation
		// throws.
		switch (pThis.getRotation()) {
			case ROTATED_0:
				return checkFoundation(pThis, pCells);
			case ROTATED_180:
				return checkCeiling(pThis, pCells);
			default:
				throw new IllegalStateException(
						SafeStringFormatter.sf("unknown rotation %s for %s", pThis.getRotation(), pThis));
		}
	}

	private List<@NonNull BuildingEvent> checkFoundation(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Required foundation points outside the parent world are skipped, so the world's edge
		// counts as support. The first passable point inside gives noFoundation.
		for (final WorldPoint test : CanApplyWorldAction.getRequiredFoundations(pThis.getPosition(),
				pThis.requireBuildingType())) {
			if (pCells.isValidWithinParentWorld(test)) {
				if (!isTileImpassable(test)) {
					return singleton(BuildingEvent.noFoundation);
				}
			}
		}
		return singleton(BuildingEvent.hasFoundation);
	}

	private List<@NonNull BuildingEvent> checkFilterElementSet(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Only whether a filter element is set is reported; the element itself is not checked.
		if (pThis.hasFilterElement()) {
			return singleton(BuildingEvent.filterElementSet);
		}
		return singleton(BuildingEvent.noFilterElementSet);
	}

	private List<@NonNull BuildingEvent> checkAutomationComparatorSet(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// A comparator counts as set only when it holds the values its type needs: a string, one
		// number, or two numbers for range and outside. Any other comparator type throws.
		if (pThis.hasAutomationComparator()) {
			final AutomationComparatorType cmpType = pThis.requireBuildingType()
					.requireAutomationComparatorType();
			final AutomationComparator cmp = pThis.requireAutomationComparator();
			if (cmpType.isString()) {
				if (!cmp.hasString()) {
					return singleton(BuildingEvent.noAutomationComparatorSet);
				}
			}
			else if (cmpType.isNumber()) {
				if (!cmp.hasNumber()) {
					return singleton(BuildingEvent.noAutomationComparatorSet);
				}
			} else if (cmpType.isRange() || cmpType.isOutside()) {
				if (!cmp.hasNumber() || !cmp.hasNumber2()) {
					return singleton(BuildingEvent.noAutomationComparatorSet);
				}
			} else {
				throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown comparator type %s", cmpType));
			}
			return singleton(BuildingEvent.automationComparatorSet);
		}
		return singleton(BuildingEvent.noAutomationComparatorSet);
	}

	private List<@NonNull BuildingEvent> checkCeiling(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		getFallbackWorld();
		// Mirror of checkFoundation using the type's required ceiling points; points outside the
		// parent world are skipped and the first passable one gives noCeiling.
		for (final WorldPoint test : CanApplyWorldAction.getRequiredCeilings(pThis.getPosition(),
				pThis.requireBuildingType())) {
			if (pCells.isValidWithinParentWorld(test)) {
				if (!isTileImpassable(test)) {
					return singleton(BuildingEvent.noCeiling);
				}
			}
		}
		return singleton(BuildingEvent.hasCeiling);
	}

	private List<BuildingEvent> checkLightLevel(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType type = pThis.requireBuildingType();
		// One affected tile strictly above the type's minimum light level is enough. A level equal
		// to the minimum counts as below.
		for (final WorldPoint point : PathfindingNetwork.getPointsAffectedBy(pThis.requireBuildingType(),
				pThis)) {
			final WorldCellWritePermissions cell = pCells.getCell(point);
			final double level = cell.getLightLevel();
			if (level > type.getMinimumLightLevel()) {
				return singleton(BuildingEvent.aboveMinimumLightLevel);
			}
		}
		return singleton(BuildingEvent.belowMinimumLightLevel);
	}

	private List<@NonNull BuildingEvent> checkTurnedOn(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Maps the stored turned-off flag to one of two events.
		if (pThis.isTurnedOff()) {
			return singleton(BuildingEvent.turnedOff);
		}
		return singleton(BuildingEvent.turnedOn);
	}

	private List<@NonNull BuildingEvent> checkWorldBuffs(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final World writeableWorld = pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		final WorldBuffsWriteIterator activeBuffs = writeableWorld.getWorldBuffs();
		// One event per active buff whose type triggers building events, so the list may be empty
		// or hold several events.
		final List<@NonNull BuildingEvent> result = new ArrayList<>(activeBuffs.size());
		for (final WorldBuffWrite buff : activeBuffs) {
			final WorldBuffType buffType = buff.requireWorldBuffType();
			if (buffType.isTriggersBuildingEvent()) {
				// The event name is built from the buff id: hyphen case to camel case, first
				// letter upper case, prefixed with worldBuff. Example: "heat-wave" gives
				// worldBuffHeatWave, and BuildingEvent must declare that constant.
				final String key = StringUtil.upcaseFirst(StringUtil.toCamelCaseFromHyphenCase(
						buff.requireWorldBuffType()
								.getId()));
				/* the event is looked up by name */
				final String buildingEventLabel = SafeStringFormatter.sf("worldBuff%s", key);
				/* throws IllegalArgumentException if it can't be found */
				result.add(BuildingEvent.valueOf(buildingEventLabel));
			}
		}
		return result;
	}

	private List<@NonNull BuildingEvent> checkPowerConsumedPercent(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.isPowered()) {
			return singleton(BuildingEvent.buildingTypeIsNotPowered);
		}
		// Checks in order: dead first, then no power demand, then consumed percent against the
		// type's minimum, where equal counts as above.
		final double level = pThis.getPowerConsumedPercent();
		if (pThis.isDead()) {
			return singleton(BuildingEvent.poweredBuildingIsDead);
		} else if (pThis.getPowerConsumable() == 0) {
			return singleton(BuildingEvent.poweredBuildingHasNoDemand);
		} else if (level >= buildingType.getMinimumPowerConsumedPercent()) {
			return singleton(BuildingEvent.aboveMinimumPowerConsumedPercent);
		} else {
			return singleton(BuildingEvent.belowMinimumPowerConsumedPercent);
		}
	}

	private double getPoweredBuildingPercentFull(
			final BuildingWrite pThis) {
		final double percentFull;
		// A building that can store no power counts as empty instead of dividing by zero. Example:
		// 30 stored of 120 storable gives 0.25.
		if (pThis.getPowerStorable() == 0) {
			percentFull = 0;
		} else {
			percentFull = pThis.getPowerStored() / pThis.getPowerStorable();
		}
		// A fraction outside 0 to 1 means inconsistent charge and throws with both figures.
		if (percentFull < 0 || percentFull > 1) {
			throw new IllegalStateException(SafeStringFormatter.sf("battery had too much charge: %s / %s = %s: %s",
					Double.valueOf(pThis.getPowerStored()),
					Double.valueOf(pThis.getPowerStorable()),
					Double.valueOf(percentFull),
					pThis));
		}
		return percentFull;
	}

	private List<@NonNull BuildingEvent> checkPowerChargeAndDischargeLevels(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final double percentFull = getPoweredBuildingPercentFull(pThis);
		// Zero charge gives powerEmpty whether charging or not. Otherwise the charging flag picks
		// between powerCharging and powerDischarging.
		if (pThis.isPowerCharging()) {
			if (percentFull > 0) {
				return singleton(BuildingEvent.powerCharging);
			}
			return singleton(BuildingEvent.powerEmpty);
		}
		if (percentFull > 0) {
			return singleton(BuildingEvent.powerDischarging);
		}
		return singleton(BuildingEvent.powerEmpty);
	}

	private List<@NonNull BuildingEvent> checkConfigurationOfTargetInputSuppliedMasses(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final TargetSuppliedMassList list = pThis.getTargetInputSuppliedMasses();
		// With no list at all, only noTargetSuppliedInputMasses is raised.
		if (list == null) {
			return singleton(BuildingEvent.noTargetSuppliedInputMasses);
		}
		boolean hasAtLeastOneTargetSuppliedMass = false;
		boolean hasAtLeastOneListOfItemTypesInTarget = false;
		boolean hasAtLeastOneNonEmptyItemTypeList = false;
		// Null entries are skipped. A target without an item type list allows any mass and
		// therefore counts as a non-empty list.
		for (final @Nullable TargetSuppliedMass target : list) {
			if (target != null) {
				hasAtLeastOneTargetSuppliedMass = true;
				if (target.hasTargetItemTypes()) {
					hasAtLeastOneListOfItemTypesInTarget = true;
					if (!target.requireTargetItemTypes().isEmpty()) {
						hasAtLeastOneNonEmptyItemTypeList = true;
					}
				} else {
					/* no item type list: any mass is allowed */
					hasAtLeastOneNonEmptyItemTypeList = true;
				}
			}
		}
		// Up to three events are returned, and exactly one of them is
		// hasAtLeastOneNonEmptyItemTypeList or hasNoNonEmptyItemTypeLists.
		final List<@NonNull BuildingEvent> result = new RequiringArrayList<>(3);
		if (hasAtLeastOneTargetSuppliedMass) {
			result.add(BuildingEvent.hasAtLeastOneTargetSuppliedMass);
		}
		if (hasAtLeastOneListOfItemTypesInTarget) {
			result.add(BuildingEvent.hasAtLeastOneListOfItemTypesInTarget);
		}
		if (hasAtLeastOneNonEmptyItemTypeList) {
			result.add(BuildingEvent.hasAtLeastOneNonEmptyItemTypeList);
		} else {
			result.add(BuildingEvent.hasNoNonEmptyItemTypeLists);
		}
		return result;
	}

	private List<@NonNull BuildingEvent> checkTargetSuppliedMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		boolean allSuppliableSlotsAreEmpty = true;
		boolean allSuppliableSlotsAreFull = true;
		boolean hasAnySuppliableSlot = false;
		final HasStoredMassDefinitions type = pThis.requireStoredMassDefinitionType();
		// A slot counts as empty only at zero percent and as full only at 100 percent or more;
		// shared slots are included.
		for (final InputMassDefinition def : type.getAllSuppliedSlots()) {
			hasAnySuppliableSlot = true;
			final boolean includeSharedSlots = true;
			final double supplied = pThis.getInputMassSuppliedPercent(def, includeSharedSlots);
			if (supplied > 0) {
				allSuppliableSlotsAreEmpty = false;
			}
			if (supplied < 1) {
				allSuppliableSlotsAreFull = false;
			}
		}
		final boolean hasAnyStorageMasses = pThis.hasAnyStoredItems();
		final @NonNull BuildingEvent thirdEvent;
		if (allSuppliableSlotsAreFull) {
			thirdEvent = BuildingEvent.allSuppliableSlotsAreFull;
		} else {
			thirdEvent = BuildingEvent.someSuppliableSlotIsNotFull;
		}
		// Precedence: no supplied slots, then stored items, then all full, all empty, or partly
		// filled. The first two return one event; the others return three.
		if (!hasAnySuppliableSlot) {
			return singleton(BuildingEvent.hasNoSuppliableInputSlots);
		}
		if (hasAnyStorageMasses) {
			return singleton(BuildingEvent.hasStorageMasses);
		}
		if (allSuppliableSlotsAreFull) {
			return tripleton(BuildingEvent.allSuppliableSlotsAreFull, BuildingEvent.hasSuppliedMass, thirdEvent);
		}
		if (allSuppliableSlotsAreEmpty) {
			return tripleton(BuildingEvent.allSuppliableSlotsAreEmpty, BuildingEvent.hasNoSuppliedMass, thirdEvent);
		}
		return tripleton(BuildingEvent.oneSuppliableSlotHasMass, BuildingEvent.hasSuppliedMass, thirdEvent);
	}

	private List<@NonNull BuildingEvent> checkTargetPipedInMass(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		boolean allSuppliableSlotsAreEmpty = true;
		boolean allSuppliableSlotsAreFull = true;
		boolean hasAnySuppliableSlot = false;
		final HasStoredMassDefinitions type = pThis.requireStoredMassDefinitionType();
		// Liquid and gas piped-in slots are treated together as one set.
		for (final InputMassDefinition def : RequiringList.union(type.getAllLiquidPipedInSlots(),
				type.getAllGasPipedInSlots())) {
			hasAnySuppliableSlot = true;
			final boolean includeSharedSlots = true;
			final double supplied = pThis.getInputMassSuppliedPercent(def, includeSharedSlots);
			if (supplied > 0) {
				allSuppliableSlotsAreEmpty = false;
			}
			if (supplied < 1) {
				allSuppliableSlotsAreFull = false;
			}
		}
		final @NonNull BuildingEvent thirdEvent;
		if (allSuppliableSlotsAreFull) {
			thirdEvent = BuildingEvent.allPipedInSlotsAreFull;
		} else {
			thirdEvent = BuildingEvent.somePipedInSlotIsNotFull;
		}
		// Same precedence as checkTargetSuppliedMass, without the stored-items case.
		if (!hasAnySuppliableSlot) {
			return singleton(BuildingEvent.hasNoPipedInInputSlots);
		}
		if (allSuppliableSlotsAreFull) {
			return tripleton(BuildingEvent.allPipedInSlotsAreFull, BuildingEvent.hasPipedInMass, thirdEvent);
		}
		if (allSuppliableSlotsAreEmpty) {
			return tripleton(BuildingEvent.allPipedInSlotsAreEmpty, BuildingEvent.hasNoPipedInMass, thirdEvent);
		}
		return tripleton(BuildingEvent.onePipedInSlotHasMass, BuildingEvent.hasPipedInMass, thirdEvent);
	}

	/** Returns {@link AutomationNetworkCellState#NETWORK_DOES_NOT_EXIST} if the cell has a network id, but no such
	 * network exists. */
	public static AutomationNetworkCellState getAutomationNetworkStateAt(
			final WorldCellImmutable pCell) {
		// A network id of 0 means the cell is on no automation network.
		final int networkId = pCell.getAutomationNetworkAccessibilityNetworkId();
		if (networkId == 0) {
			return AutomationNetworkCellState.NO_NETWORK_FOUND;
		}
		final @Nullable BaseAutomationNetworkDocs automationNetwork;
		// The network is looked up in the world that owns the cell, whether the cell has write or
		// read permissions; any other cell class throws.
		if (pCell instanceof WorldCellWritePermissions) {
			automationNetwork = ((WorldCellWritePermissions) pCell).getWorld()
					.getAutomationNetworks()
					.getFirstWithAccessibilityNetworkId(networkId);
		} else if (pCell instanceof WorldCellReadPermissions) {
			automationNetwork = ((WorldCellReadPermissions) pCell).getWorld()
					.getAutomationNetworks()
					.getFirstWithAccessibilityNetworkId(networkId);
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("unknown class %s for %s", pCell.getClass(), pCell));
		}
		// A non-zero id with no matching network gives NETWORK_DOES_NOT_EXIST rather than no
		// network.
		if (automationNetwork == null) {
			return AutomationNetworkCellState.NETWORK_DOES_NOT_EXIST;
		}
		if (automationNetwork.isAutomationState()) {
			return AutomationNetworkCellState.NETWORK_IS_TRUE;
		}
		return AutomationNetworkCellState.NETWORK_IS_FALSE;
	}

	/** Branches if a foundation or ceiling is required by the plant AND the rotation does not satisfy it. */
	private List<@NonNull BuildingEvent> checkPlantTypeFoundation(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// An empty mass list or an empty first slot means there is no seed to check. Otherwise the
		// single mass must have an item type that names a plant type.
		final StoredMassList masses = pThis.getInputMasses();
		if (masses.isEmpty()) {
			return singleton(BuildingEvent.hasNoSuppliedMass);
		}
		if (masses.get(0) == null) {
			return singleton(BuildingEvent.notCarryingAnySuppliedSeed);
		}
		final ItemType itemType = masses.only()
				.requireItemType();
		final String plantTypeId = itemType.requirePlantTypeCreatedId();
		final PlantType plantType = pCells.requirePlantType(plantTypeId);
		// A plant needing a foundation must sit in a building with ROTATED_0, and one needing a
		// ceiling in ROTATED_180. No event means the rotation fits.
		if (plantType.isRequiresFoundation()) {
			if (pThis.requireRotation() != Rotation.ROTATED_0) {
				return singleton(BuildingEvent.plantRequiresFoundation);
			}
		}
		if (plantType.isRequiresCeiling()) {
			if (pThis.requireRotation() != Rotation.ROTATED_180) {
				return singleton(BuildingEvent.plantRequiresCeiling);
			}
		}
		return emptyList();
	}

	/** Get the {@link AutomationNetworkCellState} for the given point in the world, using a {@link WorldCellAllWriteIterator},
	 * but falling back to {@link #getFallbackWorld()}. */
	private AutomationNetworkCellState getAutomationNetworkStateAt(
			final @NonNull WorldPoint pPoint,
			final WorldCellAllWriteIterator pCells) {
		// The cell comes from the iterator, with the fallback snapshot passed along, so points
		// outside this task's own cells can still be read.
		final WorldCellImmutable cell = pCells.getCellWithFallback(pPoint, getFallbackWorld());
		return getAutomationNetworkStateAt(cell);
	}

	/**
	 * Runtime state label set when the network is false; the building type must define it.
	 */
	public static final String AUTOMATION_STATE_FALSE = "AUTOMATION_FALSE";

	/**
	 * Runtime state label set when a read point's network is true.
	 */
	public static final String AUTOMATION_STATE_TRUE = "AUTOMATION_TRUE";

	/**
	 * Runtime state label set when no read or write point touches a network.
	 */
	public static final String AUTOMATION_STATE_NONE = "AUTOMATION_NONE";

	private List<@NonNull BuildingEvent> checkConnectedAutomationNetwork(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		boolean foundConnection = false;
		boolean networkExists = false;
		boolean foundAnyReadOrWritePoint = false;
		// Read points come first. The first read point on a true network returns
		// automationNetworkIsTrue at once and sets the TRUE automation state.
		for (final WorldPoint readPoint : pThis.getAutomationReadPoints()) {
			foundAnyReadOrWritePoint = true;
			final AutomationNetworkCellState state = getAutomationNetworkStateAt(readPoint, pCells);
			switch (state) {
				case NO_NETWORK_FOUND:
					/* nothing to do */
					continue;
				// A missing network marks a connection without marking that the network exists, so
				// a later real network still decides the result.
				case NETWORK_DOES_NOT_EXIST:
					/* if we also find a network that does exist set the state to that
					 * but otherwise, return this network-does-not-exist event */
					foundConnection = true;
					/* but don't set networkExists */
					continue;
				case NETWORK_IS_FALSE:
					foundConnection = true;
					networkExists = true;
					continue;
				case NETWORK_IS_TRUE:
					possiblySetAutomationStateOn(pThis, AutomationNetworkCellState.NETWORK_IS_TRUE);
					return singleton(BuildingEvent.automationNetworkIsTrue);
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", state));
			}
		}
		// Write points only mark a connection or an existing network. A true network on a write
		// point does not give automationNetworkIsTrue.
		for (final WorldPoint writePoint : pThis.getAutomationWritePoints()) {
			foundAnyReadOrWritePoint = true;
			final AutomationNetworkCellState state = getAutomationNetworkStateAt(writePoint, pCells);
			switch (state) {
				case NO_NETWORK_FOUND:
					/* nothing to do */
					continue;
				case NETWORK_DOES_NOT_EXIST:
					foundConnection = true;
					continue;
				case NETWORK_IS_FALSE:
				case NETWORK_IS_TRUE:
					foundConnection = true;
					networkExists = true;
					continue;
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", state));
			}
		}
		// A building with neither read nor write points throws.
		if (!foundAnyReadOrWritePoint) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s did not have any read/write automation points",
					pThis.requireBuildingType()));
		}
		// An existing network that was not true gives automationNetworkIsFalse. A connection only
		// to missing networks gives automationNetworkDoesNotExist and leaves the automation state
		// unchanged.
		if (foundConnection) {
			if (networkExists) {
				/* always propagate any updates from the network to the building */
				possiblySetAutomationStateOn(pThis, AutomationNetworkCellState.NETWORK_IS_FALSE);
				return singleton(BuildingEvent.automationNetworkIsFalse);
			}
			return singleton(BuildingEvent.automationNetworkDoesNotExist);
		}
		/* always propagate any updates from the network to the building */
		possiblySetAutomationStateOn(pThis, AutomationNetworkCellState.NO_NETWORK_FOUND);
		return singleton(BuildingEvent.notConnectedToAutomationNetwork);
	}

	private void possiblySetAutomationStateOn(
			final BuildingWrite pThis,
			final AutomationNetworkCellState pState) {
		// Types without an automation state are left alone, so callers need not check.
		if (!pThis.requireBuildingType()
				.hasAutomationState()) {
			return;
		}
		switch (pState) {
			case NO_NETWORK_FOUND:
				pThis.setAutomationState(pThis.requireRuntimeState(AUTOMATION_STATE_NONE));
				break;
			// Callers must not pass this state; it throws instead of choosing a label.
			case NETWORK_DOES_NOT_EXIST:
				throw new IllegalArgumentException(
						SafeStringFormatter.sf("do not try to change automation states while they're temporarily being updated"));
			case NETWORK_IS_FALSE:
				pThis.setAutomationState(pThis.requireRuntimeState(AUTOMATION_STATE_FALSE));
				break;
			case NETWORK_IS_TRUE:
				pThis.setAutomationState(pThis.requireRuntimeState(AUTOMATION_STATE_TRUE));
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected state %s", pState));
		}
	}

	/** Like {@link #checkConnectedAutomationNetwork(BuildingWrite, WorldCellAllWriteIterator)} but requires exactly two
	 * read points and reports which of them are true. */
	private List<@NonNull BuildingEvent> checkConnectedAutomationNetworkBothPoints(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final RequiringList<WorldPoint> points = pThis.getAutomationReadPoints();
		// Exactly two read points are required; any other count throws BuildingActionException.
		if (points.size() != 2) {
			throw new BuildingActionException(
					SafeStringFormatter.sf("%s does not have two read points: %s", pThis, points));
		}
		final AutomationNetworkCellState firstPoint = getAutomationNetworkStateAt(points.first(), pCells);
		final AutomationNetworkCellState secondPoint = getAutomationNetworkStateAt(points.second(), pCells);
		final boolean firstTrue = firstPoint == AutomationNetworkCellState.NETWORK_IS_TRUE;
		final boolean secondTrue = secondPoint == AutomationNetworkCellState.NETWORK_IS_TRUE;
		// A missing network on either point wins over everything else. NO_NETWORK_FOUND counts as
		// false, so an unconnected point can give firstTrue, secondTrue or allFalse.
		final boolean eitherNetworkNotYetUpdated = firstPoint == AutomationNetworkCellState.NETWORK_DOES_NOT_EXIST
				|| secondPoint == AutomationNetworkCellState.NETWORK_DOES_NOT_EXIST;
		if (eitherNetworkNotYetUpdated) {
			return singleton(BuildingEvent.automationNetworkDoesNotExist);
		}
		if (firstTrue) {
			if (secondTrue) {
				return singleton(BuildingEvent.allTrue);
			}
			return singleton(BuildingEvent.firstTrue);
		}
		if (secondTrue) {
			return singleton(BuildingEvent.secondTrue);
		}
		return singleton(BuildingEvent.allFalse);
	}

	/** Returns no events if any write point is on a network, otherwise reports that it is not connected. */
	private List<@NonNull BuildingEvent> checkConnectedAutomationNetworkWrite(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		for (final WorldPoint point : pThis.getAutomationWritePoints()) {
			final AutomationNetworkCellState state = getAutomationNetworkStateAt(point, pCells);
			// Any network state other than NO_NETWORK_FOUND counts as connected, even a missing
			// network.
			switch (state) {
				case NO_NETWORK_FOUND:
					/* doesn't affect us */
					continue;
				case NETWORK_DOES_NOT_EXIST:
				case NETWORK_IS_FALSE:
				case NETWORK_IS_TRUE:
					/* we found a network; it doesn't matter if it's true or false, it connects us */
					return emptyList();
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", state));
			}
		}
		return singleton(BuildingEvent.notConnectedToAutomationNetwork);
	}

	private List<@NonNull BuildingEvent> evaluateAutomationComparator(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.hasAutomationComparatorType()) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has no comparator type", buildingType));
		}
		final AutomationComparator comparator = pThis.requireAutomationComparator();
		final WorldCellWritePermissions cell = pCells.getCell(pThis.getPosition());
		// The current outgoing signal is passed only to the numeric comparison.
		final boolean currentValue = pThis.isSendingAutomationSignal();
		final AutomationComparatorType cmpType = buildingType.requireAutomationComparatorType();
		final boolean result; 
		// String comparators compare the building's current automation string. All other types
		// compare its numeric value, both read from the building's own cell.
		if (cmpType.isString()) {
			final @NonNull String actual = pThis.getCurrentAutomationValueString(cell, getSimulationConfig());
			result = comparator.compare(actual);
		} else {
			final double actual = pThis.getCurrentAutomationValue(cell, getSimulationConfig());
			result = comparator.compare(actual, currentValue);
		}
		// The result is only reported as allTrue or allFalse. Sending the signal is left to
		// setSendingAutomationSignal.
		if (result) {
			return singleton(BuildingEvent.allTrue);
		}
		return singleton(BuildingEvent.allFalse);
	}

	private List<@NonNull BuildingEvent> checkConnectionToElectricityNetwork(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.isPowered()) {
			return singleton(BuildingEvent.buildingTypeIsNotPowered);
		}
		// Only the first conductive point is checked for a path to an electricity network.
		final WorldPoint conductivePoint = pThis.getConductivePoints()
				.first();
		final World world = pCells.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		if (PathfindingNetwork.hasConnectionToElectricityNetwork(world, conductivePoint)) {
			return singleton(BuildingEvent.connectedToElectricityNetwork);
		}
		return singleton(BuildingEvent.notConnectedToElectricityNetwork);
	}

	private List<@NonNull BuildingEvent> setPowerConsumable(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Unlike setPowerSuppliable, a type without power raises buildingTypeIsNotPowered instead
		// of throwing.
		if (!buildingType.isPowered()) {
			return singleton(BuildingEvent.buildingTypeIsNotPowered);
		}
		final double value;
		// Accepts "0", the keyword "maximumPowerConsumable" for the type's maximum, or any number;
		// other text throws NumberFormatException.
		if (pValueText.equals("0")) {
			value = 0;
		} else if (pValueText.equals("maximumPowerConsumable")) {
			value = buildingType.getMaximumPowerConsumable();
		} else {
			value = Double.valueOf(pValueText)
					.doubleValue();
		}
		pThis.setPowerConsumable(value);
		return singleton(BuildingEvent.setPowerConsumable);
	}

	private List<@NonNull BuildingEvent> setPowerSuppliable(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pValueText) {
		final BuildingType buildingType = pThis.requireBuildingType();
		if (!buildingType.isPowered()) {
			// Unlike setPowerConsumable, a type without power throws here.
			throw new IllegalStateException(
					SafeStringFormatter.sf("building type %s is not powered: %s", buildingType, pThis));
		}
		final double value;
		// Accepts "0", the keyword "maximumPowerSuppliable" for the type's maximum, or any number;
		// other text throws NumberFormatException.
		if (pValueText.equals("0")) {
			value = 0;
		} else if (pValueText.equals("maximumPowerSuppliable")) {
			value = buildingType.getMaximumPowerSuppliable();
		} else {
			value = Double.valueOf(pValueText)
					.doubleValue();
		}
		pThis.setPowerSuppliable(value);
		return singleton(BuildingEvent.setPowerSuppliable);
	}

	private List<@NonNull BuildingEvent> checkAvailableStorageSpaceForConversion(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// An empty conversion input slot decides at once, before any ratio is calculated.
		final boolean isAnySlotEmpty = ElementTask.areAnyConversionInputSlotsEmpty(pThis);
		if (isAnySlotEmpty) {
			return singleton(BuildingEvent.anInputSlotIsEmpty);
		}
		final boolean ignoreConversionRequiresState = true;
		// The ratio is worked out for this frame's game seconds while ignoring the conversion's
		// state requirement. A null result or a ratio of zero counts as no space.
		final ElementTask.ConversionResult conversion = ElementTask.calculateConversionRatio(pCells, pThis,
				getGameTimeSeconds(), ignoreConversionRequiresState);
		if (conversion != null && conversion.getFinalConversionRatio() > 0) {
			return singleton(BuildingEvent.storageSpaceAvailable);
		}
		return singleton(BuildingEvent.notEnoughStorageSpaceAvailable);
	}

	private List<@NonNull BuildingEvent> checkAvailableStorageSpaceForPowerGeneration(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// Same test as checkAvailableStorageSpaceForConversion, with the same events.
		final boolean isAnySlotEmpty = ElementTask.areAnyConversionInputSlotsEmpty(pThis);
		if (isAnySlotEmpty) {
			return singleton(BuildingEvent.anInputSlotIsEmpty);
		}
		final boolean ignoreConversionRequiresState = true;
		final ElementTask.ConversionResult conversion = ElementTask.calculateConversionRatio(pCells, pThis,
				getGameTimeSeconds(), ignoreConversionRequiresState);
		if (conversion != null && conversion.getFinalConversionRatio() > 0) {
			return singleton(BuildingEvent.storageSpaceAvailable);
		}
		return singleton(BuildingEvent.notEnoughStorageSpaceAvailable);
	}

	private List<@NonNull BuildingEvent> setLiquidPipedOutMassToMaximum(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pElementId) {
		// Needs exactly one liquid piped-out slot.
		return setPipedOutMassToMaximum(pThis, pCells, pElementId, OutputMassStrategy.LIQUID_PIPED_OUT);
	}

	private List<@NonNull BuildingEvent> setGasPipedOutMassToMaximum(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pElementId) {
		// Needs exactly one gas piped-out slot.
		return setPipedOutMassToMaximum(pThis, pCells, pElementId, OutputMassStrategy.GAS_PIPED_OUT);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> setPipedOutMassToMaximum(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells,
			final String pElementId,
			final OutputMassStrategy pOutputStrategy) {
		final Element element = pCells.requireElement(pElementId);
		final HasStoredMassDefinitions type = pThis.requireStoredMassDefinitionType();
		// requireOnlyOutputMassDefinitionFor expects exactly one output slot with this strategy.
		final OutputMassDefinition slot = type.requireOnlyOutputMassDefinitionFor(pOutputStrategy);
		final double mass = slot.getMaximumStored();
		/* overwriting! */
		pThis.setOutputMass(slot, new StoredMass(element, mass));
		return singleton(BuildingEvent.pipedOutStoredMassChanged);
	}

	@SuppressWarnings("null")
	private List<@NonNull BuildingEvent> addOutputMassFromSpringConfiguration(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final SpringConfiguration config = pThis.requireSpringConfiguration();
		final HasStoredMassDefinitions type = pThis.requireStoredMassDefinitionType();
		final OutputMassDefinition slot = type.requireOnlyOutputMassDefinition();
		final Element element = pCells.requireElement(config.getPrimaryElementId());
		final float frameSeconds = getGameTimeSeconds();
		// The spring is sampled at the game time of the current world tick; its output rate also
		// depends on the building's state.
		final float gameSeconds = pCells.getTimeManager()
				.getExpectedGameSecondsForTicks(pCells.getWorldTick());
		final double generatedMassPerSecond = config.getCurrentMass(gameSeconds, getSimulationConfig(),
				pThis.requireState());
		// Rate times frame length. Example: 2 per second over a 0.5 second frame gives 1.
		final double generatedMass = frameSeconds * generatedMassPerSecond;
		final double temp = config.getCurrentTemperature(gameSeconds);
		final StoredMass current = pThis.getOutputMass(slot);
		StoredMass output;
		// A zero or negative rate adds nothing, and the existing output is kept as it is.
		if (generatedMass > 0) {
			/* only add to the output if actually generating mass */
			if (current == null) {
				output = new StoredMass(element, generatedMass, generatedMass * temp);
			} else {
				output = current.add(generatedMass, generatedMass * temp);
			}
		} else {
			output = current;
		}
		/* cap the output at the slot maximum */
		if (output != null && output.getMass() > slot.getMaximumStored()) {
			output = output.subtract(output.getMass() - slot.getMaximumStored());
		}
		pThis.setOutputMass(slot, output);
		return singleton(BuildingEvent.springGeneratedMass);
	}

	private List<@NonNull BuildingEvent> generatePowerFromLightLevel(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		final BuildingType buildingType = pThis.requireBuildingType();
		// Types that cannot make power from light throw.
		if (!buildingType.isGeneratesPowerFromLightLevel()) {
			throw new IllegalStateException(
					SafeStringFormatter.stringFormat("expected %s to be able to generate power (for %s)", buildingType, pThis));
		}
		final WorldCellWritePermissions cell = pCells.getCell(pThis.getPosition());
		final double lightLevel = cell.getLightLevel();
		// MoreMathUtils.progress places the cell's light level between the type's minimum and
		// maximum light levels, and that fraction scales the maximum suppliable power.
		final double amount = MoreMathUtils.progress(buildingType.getMinimumLightLevel(),
				buildingType.getMaximumLightLevel(), lightLevel);
		final double powerGenerated = amount * buildingType.getMaximumPowerSuppliable();
		pThis.setPowerSuppliable(powerGenerated);
		// A light level equal to the minimum counts as below the minimum.
		if (lightLevel <= buildingType.getMinimumLightLevel()) {
			return singleton(BuildingEvent.belowMinimumLightLevel);
		}
		return singleton(BuildingEvent.aboveMinimumLightLevel);
	}

	private List<@NonNull BuildingEvent> step(
			final BuildingWrite pThis,
			final WorldCellAllWriteIterator pCells) {
		// No work is done; the event lets the state machine take a transition on every step.
		return singleton(BuildingEvent.step);
	}
}
