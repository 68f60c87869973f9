/*
 * Runs each plant's state machine over a bounded region of world cells: plants come from the cell
 * iterator, and each gets a PlantStateMachine whose string commands are dispatched in exec. Each
 * handler reads the plant's type and surroundings, changes the plant or spawns items, and returns
 * the events the machine consumes next. Growth is throttled by world tick and a random chance, and
 * the resulting growth value drives both the fruit skin and the growth spine state. Removing a
 * plant is queued for the end of the simulation pass instead of happening during the pass.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PlantEvent;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.script.functions.SteppedSelectFunction;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachine;

@NonNullByDefault
public class PlantTask extends StateMachineTask<
							   PlantWrite, PlantExecState, PlantEvent, StringCommand> {

	private static final GdxLog log = GdxLog.newLog(PlantTask.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Used two ways: checkStillInBuilding resolves it to a BuildingType and compares types, while
	 * getContainingBuilding compares the building type's id string directly.
	 */
	private static final String PLANTER_BOX_ID = "planter-box";

	public PlantTask(
			final WorldCellAllWriteIterator cells,
			final WorldSnapshot fallbackWorld,
			final StateMachineTaskContext context) {
		super(cells, fallbackWorld, context);
	}

	@Override
	protected FilteredIterableResults<PlantWrite> getAllChildrenModels(
			final WorldCellAllWriteIterator cells) {
		return cells.getPlants();
	}

	@Override
	protected StringCommand createStepCommand() {
		// The text must match a case in exec; "step" goes to step(), which only emits
		// PlantEvent.step.
		return new StringCommand("step");
	}

	@Override
	protected StateMachine<PlantEvent, StringCommand, PlantExecState>
			createNewStateMachine(
					final StateMachine<PlantEvent, StringCommand, PlantExecState>
							previous,
					final StateMachine.Transition<PlantEvent, StringCommand,
							PlantExecState> transition) {
		return new PlantStateMachine(previous, transition);
	}

	@Override
	protected void setStateMachine(final PlantWrite write,
			final StateMachine<PlantEvent, StringCommand, PlantExecState>
					stateMachine) {
		// The cast holds only for machines built by createNewStateMachine; any other StateMachine
		// implementation would throw ClassCastException here.
		write.setStateMachine((PlantStateMachine)stateMachine);
	}

	
	public static class PlantActionException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public PlantActionException(final String message) {
			super(message);
		}
	}

		
	@Override
	protected List<PlantEvent> exec(final StringCommand command,
			final WorldCellAllWriteIterator bounds,
			final PlantWrite plant,
			final StateVariables stateVariables,
			final ExecState inEntryOrExit) {

		// A limit of 2 keeps everything after the first space as one argument, so "setState a b"
		// gives ["setState", "a b"]; a command with no space gives a one-element array, so
		// setState and setStateIfNotAlready need an argument or bits[1] throws.
		final @NonNull String[] bits = NullUtils.expectNonNullArray(command.getCommand().split(" ", 2));

		switch (bits[0]) {
		case "checkDugUp":
			return checkDugUp(plant, bounds);
		case "checkPosition":
			return checkPosition(plant, bounds);
		case "checkStillInBuilding":
			return checkStillInBuilding(plant, bounds);
		case "deleteSelf":
			return deleteSelf(plant, bounds);
		case "possiblyAutomaticallyDropFruitFromGrowth":
			return possiblyAutomaticallyDropFruitFromGrowth(plant, bounds);
		case "possiblyCreateSeedFromSelf":
			return possiblyCreateSeedFromSelf(plant, bounds);
		case "possiblyDeleteSeedInContainingBuilding":
			return possiblyDeleteSeedInContainingBuilding(plant, bounds);
		case "possiblyExecuteGrowth":
			return possiblyExecuteGrowth(plant, bounds);
		case "possiblyFillUpOutputSlot":
			return possiblyFillUpOutputSlot(plant, bounds);
		case "setState":
			return setState(plant, bounds, bits[1]);
		case "setStateIfNotAlready":
			return setStateIfNotAlready(plant, bounds, bits[1]);
		case "step":
			return step(plant, bounds);
		case "updateGrowthState":
			return updateGrowthState(plant, bounds);
		case "updatePlantSkins":
			return updatePlantSkins(plant, bounds);
		default:
			// Unrecognised commands fail loudly, naming the plant type to help trace which spine
			// config issued them.
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown command %s for %s",
					command.getCommand(), plant.requirePlantType()));
		}
	}

	private List<PlantEvent> checkDugUp(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		if (plant.isDugUp()) {
			return singleton(PlantEvent.dugUp);
		} else {
			return emptyList();
		}
	}
	
	
	
	/**
	 * Each stage carries the fruit skin label used by updatePlantSkins and the spine state label
	 * that updateGrowthState looks up in the plant type's config.
	 */
	private enum GrowthState {
		GROWTH_EMPTY("fruit/empty", "GROWTH_EMPTY"),
		GROWTH_1("fruit/1", "GROWTH_1"),
		GROWTH_2("fruit/2", "GROWTH_2"),
		GROWTH_FULL("fruit/full", "GROWTH_FULL"),
		;

		private final String skinLabel;
		private final String stateLabel;

		private GrowthState(final String skinLabel, final String stateLabel) {
			this.skinLabel = skinLabel;
			this.stateLabel = stateLabel;
		}
		
		public String getSkinLabel() {
			return skinLabel;
		}

		public String getStateLabel() {
			return stateLabel;
		}
	}
	

	/**
	 * Growth at or above fruitAtGrowth is full without dividing, so a fruitAtGrowth of 0 with
	 * non-negative growth returns GROWTH_FULL before any division by zero. Otherwise the fraction,
	 * e.g. growth 5 of 10 giving 0.5, is stepped against the 0.33 and 0.67 breakpoints.
	 */
	private static GrowthState getPlantGrowthState(final PlantWrite plant) {
		final PlantType plantType = plant.requirePlantType();

		final float growth = plant.getGrowth();

		if (growth >= plantType.getFruitAtGrowth()) {
			return GrowthState.GROWTH_FULL;
		}

		final float percent = plant.getGrowth() / plantType.getFruitAtGrowth();

		return SteppedSelectFunction.apply(percent, GrowthState.GROWTH_EMPTY,
				0.33, GrowthState.GROWTH_1,
				0.67, GrowthState.GROWTH_2);
	}

	/**
	 * Emits updatedGrowthState only when the looked-up state differs from the current one, so
	 * changeGrowthState is not re-triggered every time the command runs.
	 */
	private List<PlantEvent> updateGrowthState(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		
		final PlantType plantType = plant.requirePlantType();
		
		if (!plantType.hasGrowthState()) {
			return emptyList();
		}
		
		final GrowthState state = getPlantGrowthState(plant);
		final RuntimeState runtimeState = plantType.requireSpineConfig().require(state.getStateLabel());
		
		final RuntimeState currentState = plant.getGrowthState();
		
		if (runtimeState.equals(currentState)) {
			return emptyList();
		}
		
		plant.changeGrowthState(runtimeState,
				getSoundManager(), getFallbackWorld(), StateChangeReason.SIMULATION);
		return singleton(PlantEvent.updatedGrowthState);
	}

	/**
	 * All three labels are rewritten and updatedSkins is emitted on every call, even when nothing
	 * changed. The tree follows isGrowing, the fruit follows the growth stage, and the base
	 * follows whether the plant sits in a building.
	 */
	private List<PlantEvent> updatePlantSkins(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		final String treeLabel;

		if (plant.isGrowing()) {
			treeLabel = "tree/alive";
		} else {
			treeLabel = "tree/dead";
		}

		final String fruitLabel = getPlantGrowthState(plant).getSkinLabel();

		final String baseLabel;
		if (plant.isInBuilding()) {
			baseLabel = "base/box";
		} else {
			baseLabel = "base/dirt";
		}

		plant.setSkinTreeLabel(treeLabel);
		plant.setSkinFruitLabel(fruitLabel);
		plant.setSkinBaseLabel(baseLabel);

		return singleton(PlantEvent.updatedSkins);
	}

	/**
	 * Types that bear no fruit report doesNotFruit rather than an empty list. Once growth reaches
	 * the drop threshold, one fruit's worth of growth is spent, e.g. growth 12 with
	 * fruitGrowthSize 5 leaves 7, and a fruit item is spawned.
	 */
	private List<PlantEvent> possiblyAutomaticallyDropFruitFromGrowth(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		
		final PlantType plantType = plant.requirePlantType();
		if (!plantType.isMakesFruit()) {
			return singleton(PlantEvent.doesNotFruit);
		}
		
		final boolean automaticallyDropsFruit = (plant.getGrowth() >= plantType.getAutomaticallyDropsFruitAtGrowth());
		if (automaticallyDropsFruit) {
			plant.setGrowth(plant.getGrowth() - plantType.getFruitGrowthSize());
			
			final double mass = plantType.getFruitMass();
			final ItemType itemType = plantType.requireFruitItemType();
			final Element element = plantType.requireFruitElement();
			// The item takes a mass-weighted temperature total, e.g. mass 2 at temperature 300
			// gives 600, the same form the seed and output-mass code use.
			final double totalTemperature = mass * plant.getTemperature();

			final WorldPoint fruitSpawnLocation = plant.getFruitCreatedAtPoint();
			final WorldCellWritePermissions cell;
			// The fruit point may lie outside the region this iterator can write, in which case
			// the fruit is spawned in the plant's own cell.
			if (bounds.isWithinBounds(fruitSpawnLocation)) {
				cell = bounds.getCell(fruitSpawnLocation);
			} else {
				cell = bounds.getCell(plant.getPosition());
			}
			
			ItemWrite.newInstance(cell, itemType, mass, element, totalTemperature);

			// FMOD
			final String path = SafeStringFormatter.sf("event:/Plants/%s/Dropped fruit", plantType.getFMODNameFromId()); 
			final String commonPath = SafeStringFormatter.sf("event:/Plants/(Common)/Dropped fruit");
			// Built from the per-type event path plus a shared fallback path; a sound is started
			// only if the event exists in FMOD.
			final OptionalFMODEvent event = new OptionalFMODEvent(path, commonPath, getFMODPlayer());
			if (event.isExistsInFmod()) {
				final boolean ignoreSeekSpeed = false;

				// we don't really expect parallax coefficient, since it is in the bounds
				// of this cell, so just providing the world.
				final World world = bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
				ProgressableSoundManager.possiblyStartPlaying(event, ignoreSeekSpeed, plant, world, context.getGame());
			}

			return singleton(PlantEvent.automaticallyDroppedFruitFromGrowth);
		} else {
			return emptyList();
		}
	}

	/**
	 * Growth is tested at most once every plantGrowthTestEveryTicks. For example, with a last tick
	 * of 100 and an interval of 50, ticks 100 to 149 only report the current growing or dying
	 * status, and tick 150 runs the test.
	 */
	private List<PlantEvent> possiblyExecuteGrowth(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {

		final int lastGrowthTick = plant.getLastGrowthTick();
		final int currentTick = bounds.getWorldTick();

		if (currentTick < (lastGrowthTick + getSimulationConfig().plantGrowthTestEveryTicks)) {
			if (plant.isGrowing()) {
				return singleton(PlantEvent.plantAlreadyGrowing);
			} else {
				return singleton(PlantEvent.plantAlreadyDying);
			}
		}

		// The tick is recorded before the chance roll, so a failed roll still waits a full
		// interval before the next attempt and then returns an empty list.
		plant.setLastGrowthTick(currentTick);

		if (getThreadRandom().nextFloat() <= getSimulationConfig().plantGrowthTestChance) {

			final PlantType plantType = plant.requirePlantType();
			boolean isDying = false;

			if ((isDying == false)) {
				// The requirements are checked in order: temperature, light, atmosphere element,
				// then pressure. The first unmet one marks the plant as dying, and the checks
				// after it are skipped.
				if (plantType.isDependsOnTemperature() && !plant.isSatisfiesTemperatureRequirement(bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator())) {
					isDying = true;
				}
			}
			
			if ((isDying == false)) {
				if (plantType.isDependsOnLight() && !plant.isSatisfiesLightRequirement(bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator())) {
					isDying = true;
				}
			}

			if ((isDying == false)) {
				if (plantType.isDependsOnAtmosphereElement() && !plant.isSatisfiesAtmosphereElementRequirement(bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator())) {
					isDying = true;
				}
			}

			if ((isDying == false)) {
				if (plantType.isDependsOnAtmospherePressure() && !plant.isSatisfiesAtmospherePressureRequirement(bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator())) {
					isDying = true;
				}
			}
			
			float newGrowth = plant.getGrowth();
			if (isDying) {
				newGrowth += getSimulationConfig().plantGrowthFailedGrowthAmount;
				plant.setGrowing(false);
			} else {
				newGrowth += getSimulationConfig().plantGrowthSuccessfulGrowthAmount;
				plant.setGrowing(true);
			}
			
			// Growth is clamped to the range 0 to maximumGrowth. For example, growth 1 with a
			// failed amount of -2 becomes 0, which gives plantDeath for types that uproot at zero
			// growth and plantDying for all others.
			newGrowth = MathUtils.clamp(newGrowth, 0, plantType.getMaximumGrowth());
			plant.setGrowth(newGrowth);
			
			if (MoreMathUtils.isBasicallyZero(newGrowth)) {
				if (plantType.isAutomaticallyUprootsAtZeroGrowth()) {
					return singleton(PlantEvent.plantDeath);
				} else {
					return singleton(PlantEvent.plantDying);
				}
			} else if (isDying) {
				return singleton(PlantEvent.plantDying);
			} else {
				return singleton(PlantEvent.plantGrowth);
			}

		}

		return emptyList();
	}

	/**
	 * Only slots with the EMITTED strategy are touched. Each one is overwritten with its full
	 * maximum mass on every call instead of accumulating. Non-growing plants report
	 * plantIsNotGrowing and their slots are left as they are.
	 */
	private List<PlantEvent> possiblyFillUpOutputSlot(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {

		final PlantType plantType = plant.requirePlantType();
		if (!plantType.hasAnyOutputMassDefinitions()) {
			return emptyList();
		}
		
		if (!plant.isGrowing()) {
			return singleton(PlantEvent.plantIsNotGrowing);
		}

		boolean didUpdate = false;
		for (final OutputMassDefinition slot : plantType.getOutputMassDefinitions()) {
			if (slot.requireStrategy() != OutputMassStrategy.EMITTED) {
				continue;
			}
			
			final double temperature = plant.getTemperature();
			final double mass = slot.getMaximumStored();

			final String elementId = slot.requireElementId();
			final Element element = bounds.requireElement(elementId);
			
			plant.setOutputMass(slot, new StoredMass(element, mass, mass * temperature));
			didUpdate = true;
		}

		if (didUpdate) {
			return singleton(PlantEvent.updatedOutputMasses);
		} else {
			return emptyList();
		}
	}

	/**
	 * Plants not flagged as in a building report wildPlantNotInBuilding. The others report
	 * stillInBuilding if any building in their own cell is a planter box, and noLongerInBuilding
	 * if none is.
	 */
	private List<PlantEvent> checkStillInBuilding(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {

		if (!plant.isInBuilding()) {
			return singleton(PlantEvent.wildPlantNotInBuilding);
		}

		final BuildingType planterBox = bounds.requireBuildingType(PLANTER_BOX_ID);

		boolean stillInValidBuilding = false;
		final WorldCellWritePermissions cell = bounds.getCell(plant.getPosition());
		
		for (final BuildingWrite building : cell.getBuildings()) {
			if (building.requireBuildingType().equals(planterBox)) {
				stillInValidBuilding = true;
			}
		}

		if (stillInValidBuilding) {
			return singleton(PlantEvent.stillInBuilding);
		} else {
			return singleton(PlantEvent.noLongerInBuilding);
		}

	}

	/**
	 * Spawns a seed item of its type's default mass in the plant's own cell, using the same
	 * mass-times-temperature total as fruit, and always reports createdSeedFromSelf.
	 */
	private List<PlantEvent> possiblyCreateSeedFromSelf(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {

		final PlantType type = plant.requirePlantType();
		final ItemType seedType = type.requireSeedItemType();
		final Element seedElement = type.requireSeedElement();
		final double seedMass = seedType.getDefaultMass();
		final double seedTotalTemperature = seedMass * plant.getTemperature();

		final WorldCellWritePermissions cell = bounds.getCell(plant.getPosition());
		
		ItemWrite.newInstance(cell, seedType, seedMass, seedElement,
				seedTotalTemperature);

		return singleton(PlantEvent.createdSeedFromSelf);
	}

	
	/**
	 * Returns the first building at the plant's position whose type id is the planter box, or null
	 * if there is none.
	 */
	private static @Nullable BuildingWrite getContainingBuilding(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		
		for (final BuildingWrite building : bounds.getBuildings()
				.getAt(plant.getPosition())) {
			if (building.requireBuildingType().getId().equals(PLANTER_BOX_ID)) {
				return building;
			}
		}
		
		return null;
	}

	/**
	 * Wild plants are ignored. For plants in a building, the planter box's "seed" input is
	 * cleared, or noLongerInBuilding is reported when no planter box remains at the position.
	 */
	private List<PlantEvent> possiblyDeleteSeedInContainingBuilding(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		if (!plant.isInBuilding()) {
			return emptyList();
		}
		
		final BuildingWrite building = getContainingBuilding(plant, bounds);
		if (building == null) {
			return singleton(PlantEvent.noLongerInBuilding);
		}
		
		final String slotName = "seed";
		
		building.clearInputMass(slotName);
		return emptyList();
	}

	private List<PlantEvent> deleteSelf(
			PlantWrite plant,
			WorldCellAllWriteIterator bounds) {
		// The recursive delete is queued on the end-of-simulation list instead of running now,
		// while deletedSelf is reported at once.
		getAtEndOfSimulation().add(world -> plant.deleteRecursively(world, "deleteSelf"));
		return singleton(PlantEvent.deletedSelf);
	}
	
	/**
	 * A plant on an impassable tile reports inImpassable. A required foundation or ceiling counts
	 * as missing only when the neighbouring tile lies inside the parent world and is passable, so
	 * tiles outside the world count as support. Both missing cases report the same nothingUnder
	 * event.
	 */
	private RequiringList<PlantEvent> checkPosition(
			final PlantWrite plant, final WorldCellAllWriteIterator write) {
		if (isTileImpassable(plant)) {
			return singleton(PlantEvent.inImpassable);
		}

		final PlantType plantType = plant.requirePlantType();
		
		if (plantType.isRequiresFoundation()) {
			final WorldPoint below = plant.getPosition().south();
			if (write.isValidWithinParentWorld(below) && !isTileImpassable(below)) {
				return singleton(PlantEvent.nothingUnder);
			}
		}

		if (plantType.isRequiresCeiling()) {
			final WorldPoint above = plant.getPosition().north();
			if (write.isValidWithinParentWorld(above) && !isTileImpassable(above)) {
				return singleton(PlantEvent.nothingUnder);
			}
		}

		return singleton(PlantEvent.somethingUnder);

	}

	private List<PlantEvent> step(
			final PlantWrite plant,
			final WorldCellAllWriteIterator bounds) {
		return singleton(PlantEvent.step);
	}

	/**
	 * The requested state is looked up first so that changeState, with its sound side effects, is
	 * skipped when the plant is already in that state.
	 */
	private List<PlantEvent> setStateIfNotAlready(
			final PlantWrite plant, final WorldCellAllWriteIterator write,
			final String value) {
		final RuntimeState newState = plant.requirePlantType().getSpineConfig().require(value);
		if (!plant.requireState().equals(newState)) {
			return setState(plant, write, value);
		} else {
			return emptyList();
		}
	}

	/**
	 * Changes the spine state with the simulation as the reason and emits no events of its own.
	 */
	private List<PlantEvent> setState(final PlantWrite plant, final WorldCellAllWriteIterator write,
			final String value) {
		final RuntimeState newState = plant.requirePlantType().getSpineConfig().require(value);
		plant.changeState(newState, getSoundManager(),
				write.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				StateChangeReason.SIMULATION);
		return emptyList();
	}

}
