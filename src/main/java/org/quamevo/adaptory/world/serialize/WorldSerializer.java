/*
 * Loads a World from JSON through the generated World.serializeFromJson and then runs a fixed
 * series of repair passes over the loaded data before handing it back. The passes clamp stored
 * slot masses to their maximums, rebuild target supplied mass lists whose entry counts disagree
 * with the building type, and delete supply errands that request a near-zero mass. They also give
 * the INIT state to state-machine buildings that have no state and clear turn-on requests from
 * buildings that cannot be turned off. Each pass reads and writes the same World in place and logs
 * what it changed.
 */
package org.quamevo.adaptory.world.serialize;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class WorldSerializer extends AbstractWorldSerializer<WorldSnapshot, World> {
	private static final GdxLog log = GdxLog.newLog(WorldSerializer.class);

	@Override
	protected World serializeFromJson(
			SerializedVersion version,
			BetterJsonReader json,
			DatabaseLoadOption loadOption,
			GlobalGameStateResolver gameStateResolver,
			GlobalGameTypeDatabase types) throws IOException {
		// Repairs only start once the whole world has been read, so every pass sees complete
		// buildings and errands.
		World world = World.serializeFromJson(version, json, loadOption, gameStateResolver, types);
		migrateWorld(world);
		return world;
	}

	/**
	 * Both supplied-mass passes can replace a building's list; the second one counts only slots
	 * that are suppliable and modifiable, so it may reset a list that the first one kept.
	 */
	private static void migrateWorld(World world) {
		migrateMaximumStorageOfLiquidMasses(world);
		resetTargetSuppliedMassesIfInvalid(world);
		addTargetSuppliedMassesToAnyBuildingsThatAreNowTargetSuppliable(world);
		removeAnySupplyErrandsWithBasicallyZeroMass(world);
		initialiseStateMachineForAnyBuildingMissingState(world);
		removeAnyInvalidTurnOnRequests(world);
	}

	/**
	 * Only buildings whose type cannot be turned off are checked; any request other than
	 * TurnOnRequest.NULL is logged and replaced by NULL.
	 */
	private static void removeAnyInvalidTurnOnRequests(World world) {
		// clean up any building that currently has a turn on request, but shouldn't
		for (BuildingWrite building : world.getBuildings().inAnyOrder()) {
			BuildingType buildingType = building.requireBuildingType();
			if (!buildingType.isCanBeTurnedOff()) {
				TurnOnRequest request = building.getTurnOnRequest();
				if (request != TurnOnRequest.NULL) {
					log.warn("building %s should not have turn on request %s: reset", building.getId(), request);
					building.setTurnOnRequest(TurnOnRequest.NULL);
				}
			}
		}
	}

	/**
	 * The counter only feeds the single summary log line, which is skipped when no building needed
	 * a state.
	 */
	private static void initialiseStateMachineForAnyBuildingMissingState(World world) {
		// buildings with a state machine but no state yet start in the INIT state
		int count = 0;
		for (BuildingWrite building : world.getBuildings().inAnyOrder()) {
			BuildingType buildingType = building.requireBuildingType();
			if (buildingType.hasStateMachineConfig() && !building.hasState()) {
				// Relies on the building type defining a runtime state named INIT whenever it has
				// a state machine config.
				RuntimeState init = buildingType.requireRuntimeState("INIT");
				building.unsafelySetState(init);
				count++;
			}
		}
		if (count > 0) {
			log.info("applied INIT state to %s buildings", count);
		}
	}

	private static void removeAnySupplyErrandsWithBasicallyZeroMass(World world) {
		// Walks a copy so that deleting errands inside the loop does not alter the collection
		// being iterated.
		for (SupplyErrandWrite supply : world.getSupplyErrands().copy()) {
			// The tolerance for near-zero is whatever MoreMathUtils.isBasicallyZero applies, not
			// an exact comparison with 0.0.
			if (MoreMathUtils.isBasicallyZero(supply.getMassRequested())) {
				// clear the target item and mass before deleting the errand
				supply.setTargetItem(null);
				supply.setMassRequested(0.0);
				// The method name is passed as the label for this deletion.
				supply.deleteRecursively(world, "removeAnySupplyErrandsWithBasicallyZeroMass");
			}
		}
	}

	/**
	 * A list whose size differs from the count of supplied slots is swapped for a fresh empty list
	 * built from all input definitions; for example 2 entries against 3 supplied slots causes a
	 * reset.
	 */
	private static void resetTargetSuppliedMassesIfInvalid(World world) {
		for (BuildingWrite building : world.getBuildings()) {
			BuildingType type = building.requireBuildingType();
			if (building.requireTargetInputSuppliedMasses().size() != type.getAllSuppliedSlots().size()) {
				building.setTargetInputSuppliedMasses(TargetSuppliedMassList.createEmptyListFrom(world, building, type.getInputMassDefinitions()));
			}
		}
	}

	/**
	 * Expected counts slots that are both suppliable and modifiable, while actual counts the
	 * non-null entries. For example, three input slots with two qualifying and a list holding one
	 * non-null entry gives 2 != 1, so the list is rebuilt.
	 */
	private static void addTargetSuppliedMassesToAnyBuildingsThatAreNowTargetSuppliable(World world) {
		for (BuildingWrite building : world.getBuildings()) {
			BuildingType type = building.requireBuildingType();
			int expected = 0;
			for (InputMassDefinition slot : type.getInputMassDefinitions()) {
				if (slot.isSuppliable() && slot.isSuppliableMassModifiable()) {
					expected++;
				}
			}
			int actual = 0;
			TargetSuppliedMassList list = building.getTargetInputSuppliedMasses();
			if (list == null) {
				// a missing list never matches, so it is always recreated
				actual = -1;
			} else {
				for (TargetSuppliedMass item : list) {
					if (item != null) {
						actual++;
					}
				}
			}
			if (expected != actual) {
				log.warn("resetting building %s#%s target input supplied masses: %s != %s", type, building.getId(), expected, actual);
				building.setTargetInputSuppliedMasses(TargetSuppliedMassList.createEmptyListFrom(world, building, type.getInputMassDefinitions()));
			}
		}
	}

	/**
	 * Every input and output slot holding more than its maximum is cut to exactly that maximum
	 * through replace; for example 150 in a slot with a maximum of 100 becomes 100, and slots at
	 * or below the maximum stay untouched.
	 */
	private static void migrateMaximumStorageOfLiquidMasses(World world) {
		for (BuildingWrite building : world.getBuildings()) {
			BuildingType type = building.requireBuildingType();
			for (InputMassDefinition slot : type.getInputMassDefinitions()) {
				if (building.getCurrentMassInSlot(slot) > slot.getMaximumStored()) {
					building.setInputMass(slot, building.requireInputMass(slot).replace(slot.getMaximumStored()));
				}
			}
			for (OutputMassDefinition slot : type.getOutputMassDefinitions()) {
				if (building.getCurrentMassInSlot(slot) > slot.getMaximumStored()) {
					building.setOutputMass(slot, building.requireOutputMass(slot).replace(slot.getMaximumStored()));
				}
			}
		}
	}
}
