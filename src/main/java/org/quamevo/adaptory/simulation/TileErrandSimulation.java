/*
 * Keeps the world's automatic tile errands in step with building and plant state on each run:
 * doComputeBeforeCallback first deletes errands whose reason has gone, then creates errands that
 * are newly needed. Validation walks every errand and branches on its WorldAction. Creation walks
 * every building through four possiblyCreate helpers and every plant through the harvest helper.
 * The two passes mirror each other: a supply or storage errand is created while a SUPPLIED input
 * slot is below 100 percent, and it is removed once every such slot reaches 100 percent. Both
 * passes refuse turned-off buildings through isBuildingTurnedOff, and DIG checks rely on the
 * ELEMENT simulation having run first, as declared at the end.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Manages automatic tile errands
 */
@NonNullByDefault
public class TileErrandSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {
	private static final GdxLog log = GdxLog.newLog(TileErrandSimulation.class);

	private final SimulationConfig simulationConfig;

	private static final boolean DEBUG = false;
	public static final boolean NON_AUTOMATIC_BUILDING_TYPES_CAN_BE_URGENT = true;

	public TileErrandSimulation(SimulationConfig config) {
		this.simulationConfig = config;
	}

	@Override
	protected String getSimulationLabel() {
		return "tile-errand";
	}

	@Override
	protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds, LatencyCounter latency,
			List<WithWorldCallback> atEndOfSimulation) {
		// Stale errands are removed before creation runs, so the creation pass works against the
		// errands that survived validation.
		checkAllTileErrandsAreValid(world);
		latency.mark("valid");
		createNewAutomaticTileErrands(world);
		latency.mark("createNewAutomatic");
	}

	private void checkAllTileErrandsAreValid(World world) {
		// Loops over copy() rather than the live collection because deleteRecursively removes
		// errands while the loop is running.
		for (TileErrandWrite errand : world.getTileErrands().copy()) {
			final WorldAction action = errand.requireAction();

			// An errand whose action needs a target building but has none is deleted and skipped,
			// so the switch below can call requireTargetBuilding without meeting null.
			if (action.isRequiresTargetBuilding()) {
				@Nullable BuildingWrite building = errand.getTargetBuilding();
				if (building == null) {
					//target building is missing
					errand.deleteRecursively(world, "lost-target-building");
					continue;
				}
			}

			switch (action) {
			case AUTOMATIC_SUPPLY:
			case AUTOMATIC_STORAGE:
			case AUTOMATIC_SUPPLY_PAWN:

				//this code is part of the big 'check for buildings that no longer need supply'
				final BuildingWrite building = errand.requireTargetBuilding();

				final BuildingType buildingType = building.requireBuildingType();

				// Turned-off buildings lose their supply, storage and pawn errands;
				// isBuildingTurnedOff only reports off for types that can be turned off.
				if (isBuildingTurnedOff(building)) {
					errand.deleteRecursively(world, "building-turned-off");
					continue;
				}

				// The pawn test that follows is a separate if, not an else if, so an
				// AUTOMATIC_STORAGE errand that passes this check falls into the final else
				// branch, as AUTOMATIC_SUPPLY does, and both get the supplied-percent test.
				if (action.equals(WorldAction.AUTOMATIC_STORAGE)) {
					if (!buildingType.isCanStoreItems()) {
						//check if this building shouldn't still store items
						errand.deleteRecursively(world, "building-cannot-store-items");
						continue;
					}
				} if (action == WorldAction.AUTOMATIC_SUPPLY_PAWN) {

					if (!buildingType.isCanStorePawns()) {
						errand.deleteRecursively(world, "building-cannot-store-pawns");
						continue;
					}

					if (building.hasAssignedPawn()) {
						PawnWrite pawn = building.requireAssignedPawn();
						// Deletion here needs both the assigned pawn standing on the building's
						// position and its state label equal to DEAD_IN_BUILDING; any other state
						// keeps the errand.
						if (pawn.getPosition().equals(building.getPosition())) {
							//the assigned pawn is already inside the building, so the pawn supply errand is no longer needed
							String stateLabel = pawn.requireStateLabel();
							if (stateLabel.equals("DEAD_IN_BUILDING")) {
								errand.deleteRecursively(world, "building-now-has-assigned-pawn");
							}
						}
					}
				} else {
					// The errand is deleted only when the type has at least one SUPPLIED slot and
					// every such slot is at 1.0 or more; slots at 1.0 and 0.4 keep it, and a type
					// with no SUPPLIED slot never deletes it here.
					boolean hasSupplySlot = false;
					boolean allSlotsAreOverSupplied = true;
					for (InputMassDefinition slot : buildingType.requireInputMassDefinitions()) {
						if (slot.requireStrategy().equals(InputMassStrategy.SUPPLIED)) {
							hasSupplySlot = true;
							boolean includeSharedSlots = true;
							double percent = building.getInputMassSuppliedPercent(slot, includeSharedSlots); //we include shared slots in the computation, so they can delete the error for each other
							if (percent >= 1.0) {
								continue;
							}
							allSlotsAreOverSupplied = false;
						}					
					}
					if (hasSupplySlot && allSlotsAreOverSupplied) {
						errand.deleteRecursively(world, "target-is-supplied");
					}
				}

				break; //otherwise continue
			case DIG:
				// A DIG errand survives only while its cell still holds a diggable tile or plant,
				// and the ELEMENT dependency declared below places this check after that
				// simulation.
				final WorldCellWritePermissions cell = world.getCell(errand.getPosition());
				if (!CustomTileErrandImmutable.isADiggableTileOrPlantAt(cell)) {
					errand.deleteRecursively(world, "no-diggable-object");
				}
				break; //otherwise continue
			default:
				break;
			}

		}
	}

	/** 
	 * Creates new automatic tile errands for buildings and plants
	 */
	private void createNewAutomaticTileErrands(World world) {
		// Every building is offered each errand kind in turn, and each helper guards creation with
		// its own check for an existing errand of its action.
		for (BuildingWrite building : world.getBuildings().inAnyOrder()) {			
			possiblyCreateToggleErrand(building, world);
			possiblyCreateLockErrand(building, world);
			possiblyCreateAutomaticSupplyErrand(building, world);
			possiblyCreateAutomaticSupplyPawnErrand(building, world);
		}

		for (PlantWrite plant : world.getPlants().inAnyOrder()) {			
			possiblyCreateHarvestErrand(plant, world);
		}
	}

	/**
	 * Copy all current building urgency over to an errand
	 */
	public static void updateErrandWithUrgency(BuildingWrite building, TileErrandWrite errand) {
		// Urgency is copied once, when a helper creates the errand; nothing in this class updates
		// it later if the building's urgency changes.
		errand.setUrgent(building.isUrgent());
	}

	private static void possiblyCreateHarvestErrand(PlantWrite plant, World world) {
		// A harvest errand is made only for a fruit-making plant that is overgrown and has no
		// pending harvest.
		if (plant.requirePlantType().isMakesFruit()) {
			if (plant.isOvergrown()) {					

				boolean hasPendingErrand = plant.isPendingHarvest(world);
				if (!hasPendingErrand) {
					WorldCellWritePermissions cell = world.getCell(plant.getPosition());
					TileErrandWrite.newHarvestInstance(cell, plant);
				}
			}
		}
	}

	private static void possiblyCreateToggleErrand(BuildingWrite building, World world) {
		final BuildingType buildingType = building.requireBuildingType();
		// Needs a type that can be turned off, a pending toggle request and no current TOGGLE
		// errand; the lock helper below follows the same pattern with LOCK_OR_UNLOCK.
		if (buildingType.isCanBeTurnedOff()) {
			if (building.hasPendingToggleRequest()) {
				if (!building.hasAnyCurrentTileErrand(WorldAction.TOGGLE)) {
					WorldCellWritePermissions cell = world.getCell(building.getPosition());
					final TileErrandWrite errand = TileErrandWrite.newToggleInstance(cell, building);

					updateErrandWithUrgency(building, errand);
				}
			}
		}
	}

	private static void possiblyCreateLockErrand(BuildingWrite building, World world) {
		final BuildingType buildingType = building.requireBuildingType();
		if (buildingType.isCanBeLocked()) {
			if (building.hasPendingLockRequest()) {
				if (!building.hasAnyCurrentTileErrand(WorldAction.LOCK_OR_UNLOCK)) {
					WorldCellWritePermissions cell = world.getCell(building.getPosition());
					final TileErrandWrite errand = TileErrandWrite.newLockOrUnlockInstance(cell, building);

					updateErrandWithUrgency(building, errand);
				}
			}
		}
	}

	private static void possiblyCreateAutomaticSupplyErrand(BuildingWrite building, World world) {
		// Turned-off buildings get no supply errand, and dead ones get one only when their type
		// sets isDeadInstancesCreateAutomaticTileErrands.
		if (isBuildingTurnedOff(building)) {
			return;
		}

		final BuildingType buildingType = building.requireBuildingType();

		if (building.isDead()) {
			if (!buildingType.isDeadInstancesCreateAutomaticTileErrands()) {
				return;
			}
		}

		for (InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			if (slot.requireStrategy().equals(InputMassStrategy.SUPPLIED)) {
				// An existing AUTOMATIC_SUPPLY or AUTOMATIC_STORAGE errand ends the whole method,
				// not just this slot, since either kind serves the building.
				if (building.hasAnyCurrentTileErrand(WorldAction.AUTOMATIC_SUPPLY)) {
					return;
				}
				if (building.hasAnyCurrentTileErrand(WorldAction.AUTOMATIC_STORAGE)) {
					return;
				}

				boolean includeSharedSlots = true;
				double percent = building.getInputMassSuppliedPercent(slot, includeSharedSlots); //include shared slots so the computation is more reliable, so they delete each others errand
				// Below 1 is the mirror of the >= 1.0 deletion test in validation; shared slots
				// are counted in both places so the two tests agree.
				if (percent < 1) {
					WorldCellWritePermissions cell = world.getCell(building.getPosition());

					// Types that can store items get a storage errand and others get a supply
					// errand; validation deletes storage errands once the type can no longer store
					// items.
					boolean shouldBeStorageErrand = buildingType.isCanStoreItems();
					if (shouldBeStorageErrand) {
						TileErrandWrite errand = TileErrandWrite.newAutomaticStorageInstance(cell, building);
						updateErrandWithUrgency(building, errand);
					} else {
						TileErrandWrite errand = TileErrandWrite.newAutomaticSupplyInstance(cell, building);
						updateErrandWithUrgency(building, errand);
					}
				}
			}					
		}
	}

	private static void possiblyCreateAutomaticSupplyPawnErrand(BuildingWrite building, World world) {
		if (isBuildingTurnedOff(building)) {
			return;
		}

		// Unlike the supply helper, a dead building never gets a pawn errand, whatever its type
		// says.
		if (building.isDead()) {
			return;
		}

		final BuildingType buildingType = building.requireBuildingType();

		if (!buildingType.isCanStorePawns()) {
			return;
		}

		if (building.hasAnyCurrentTileErrand(WorldAction.AUTOMATIC_SUPPLY_PAWN)) {
			return;
		}
		if (building.hasAssignedPawn()) {
			return;
		}

		//create a supply pawn errand
		WorldCellWritePermissions cell = world.getCell(building.getPosition());

		final TileErrandWrite errand = TileErrandWrite.newAutomaticSupplyPawnInstance(cell, building);
		updateErrandWithUrgency(building, errand);
	}

	private static boolean isBuildingTurnedOff(BuildingWrite building) {
		final BuildingType buildingType = building.requireBuildingType();
		// A building counts as off only if its type can be turned off, so isTurnedOff is ignored
		// for types that cannot be turned off.
		return (buildingType.isCanBeTurnedOff() && building.isTurnedOff());
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.TILE_ERRANDS;
	}

	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		return RequiringHashMap.of(OniSimulations.ELEMENT, "DIG errands validity depends on element task executing first");
	}

}
