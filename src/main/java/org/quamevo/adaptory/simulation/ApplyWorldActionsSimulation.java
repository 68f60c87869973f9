/*
 * Applies queued player and debug world actions to the world, both during normal simulation frames
 * and while the game is paused. Each entry point takes a copy of the game's pending action list,
 * applies every command in order through applyWorldAction, and then removes exactly that copy from
 * the game's queue. Commands queued while a pass is running, such as the follow-up open-event
 * command that CHARLI_DELETE_EVENT can add, therefore wait for a later pass. applyWorldAction is
 * one large switch on the command's action that edits cells, pawns, buildings, tile errands,
 * statistics, research and CHARLI state. Small helpers set connection flags, remove pending toggle
 * or lock errands, jitter debug values and count errands placed while paused.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationRunsWhenPaused;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.events.functions.CreatePawnFunction;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.ui.console.ConsoleCommandExecutor;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generation.WorldCellDumper;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.stories.PostcardPawnPropertyReplacer;

/**
 * Runs as the "apply-actions" simulation in normal frames and while paused. It holds no per-frame
 * state beyond the game and config given to it, and every change it makes goes through the World
 * passed into each call.
 */
@NonNullByDefault
public class ApplyWorldActionsSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations>, WorldSimulationRunsWhenPaused {
	/**
	 * Read only by DEBUG_SET_WORLD_DAY, which needs it to convert a game day into a tick count.
	 */
	private final SimulationConfig simulationConfig;
	/**
	 * Shared game object that supplies the pending action queue, controls, random sources, type
	 * database and preferences, and receives any follow-up actions.
	 */
	private final OniTestGame game;
	private static final GdxLog log = GdxLog.newLog(ApplyWorldActionsSimulation.class);
	private static final boolean DEBUG = false;
	
	public ApplyWorldActionsSimulation(final SimulationConfig config, final OniTestGame game) {
		this.simulationConfig = config;
		this.game = game;
	}
	
	/**
	 * Uses the game's own simulation config, so both constructors end up with the same pair of
	 * references.
	 */
	public ApplyWorldActionsSimulation(final OniTestGame game) {
		this(game.getSimulationConfig(), game);
	}
	
	@Override
	public String getSimulationLabel() {
		return "apply-actions";
	}

	@Override
	protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame, float realWorldSeconds, LatencyCounter latency, List<WithWorldCallback> atEndOfSimulation) {
		// The starter is optional, so it is checked with hasStarterAndStopper before
		// requireStarterAndStopper is called.
		if (game.hasStarterAndStopper()) {
			GameStarterAndStopper starter = game.requireStarterAndStopper();
			if (starter.isCurrentlyStopping()) {
				log.warn("game is currently stopping: ignoring");
				return ;
			}
		}
		// Iterating a copy lets applied actions queue new ones without changing the list being
		// walked.
		ImmutableRequiringArrayList<WorldActionCommand> copy = game.getPendingWorldActionsCopy();
		for (WorldActionCommand action: copy) {
			applyWorldAction(world, action);
		}
		// Only the copied commands are removed, so actions added during the loop survive to the
		// next pass. If an action throws, this line is not reached and the whole copy stays
		// queued.
		this.game.removePendingWorldActions(copy);
	}

	@Override
	public boolean computeWhilePaused(World world) {
		boolean madeAnyChanges = false;
		ImmutableRequiringArrayList<WorldActionCommand> copy = game.getPendingWorldActionsCopy();
		for (WorldActionCommand action: copy) {
			applyWorldAction(world, action);
			madeAnyChanges = true;
		}
		this.game.removePendingWorldActions(copy);
		return madeAnyChanges;
	}
	
	/**
	 * Used by BUILD so that a solid cell inside a new building's footprint gets at most one dig
	 * errand from this code.
	 */
	private static boolean doesCellHaveAnyDigErrands(WorldCellWritePermissions cell) {
		for (TileErrandWrite errand: cell.getTileErrands()) {
			if (errand.getAction().equals(WorldAction.DIG)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts one connection for building types that declare a connective stat; types without one
	 * change no statistic.
	 */
	private void incrementTotalConnectedBuildings(World world, BuildingType buildingType) {
		if (buildingType.hasConnectiveWorldStat()) {
			WorldStat stat = buildingType.requireConnectiveWorldStat();
			world.getWorldStatistics().increment(stat, 1);
		}
	}
	
	/**
	 * Fraction of the allowed range used as jitter, so a 0..1 range moves by at most ±0.025.
	 */
	private static final double WITH_A_BIT_OF_RANDOMNESS_AMOUNT = 0.025D;
	
	/**
	 * Adds symmetric jitter to the command's double when it asks for a bit of randomness, then
	 * clamps to [min, max]. For min 0 and max 1, randomRange is 0.025 and nextDouble(0.05) - 0.025
	 * falls in [-0.025, 0.025). A raw 0.5 becomes roughly 0.475..0.525, and a raw 1.0 can only
	 * stay at 1 or drop a little. With jitter on, max must exceed min, because Random.nextDouble
	 * rejects a zero bound. The unseeded Random makes results differ between runs.
	 */
	private static double getPossiblyRandomDouble(WorldActionCommand command, double min, double max) {
		double raw = command.requireDoubleParam();
		if (command.isWithABitOfRandomness()) {
			double range = max - min;
			double randomRange = range * WITH_A_BIT_OF_RANDOMNESS_AMOUNT;
			double randomAdd = (new Random().nextDouble(randomRange * 2D) - randomRange);
			raw += randomAdd;
		}
		return MathUtils.clamp(raw, min, max);
	}
	
	/**
	 * Narrows the double result, so the same jitter and clamp rules apply.
	 */
	private static float getPossiblyRandomFloat(WorldActionCommand command, float min, float max) {
		return (float) getPossiblyRandomDouble(command, min, max);
	}
	
	/**
	 * Counts errands only while the controls are paused; when unpaused nothing is recorded. The
	 * count is applied straight away as a synthetic stat command through applyWorldAction rather
	 * than queued, so it lands in the same pass and passes the same isAppliable check.
	 */
	private void onPlayerPlacedNewTileErrand(World world, TileErrandWrite... errands) {
		if (game.getControls().isPaused()) {
			WorldActionCommand command = WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_TILE_ERRANDS_PLACED_WHILE_PAUSED);
			command.intParam = errands.length;
			applyWorldAction(world, command);
		}
	}

	/**
	 * Returns false when the command is not appliable or when tileset cycling finds no variants.
	 * DEBUG_REPLACE_PAWN_WITH_SEED returns the replacer's result, a few cases return true early,
	 * and any action without a case throws. Every other case falls through to return true.
	 */
	private boolean applyWorldAction(World world, WorldActionCommand command) {
		if (!command.isAppliable(world, game.getControls())) {
			return false;
		}
		// Resolved once for the cell-targeted cases; cases that target a pawn, building or errand
		// by id ignore it.
		final WorldPoint commandPoint = command.getPoint();
		switch (command.action) {
		case DIARY_MARK_AS_READ:
		{
			// The id is looked up in this world, so a stale entry surfaces from requireById
			// instead of being skipped.
			DiaryEntryWrite diary = world.getDiaryEntries().requireById(command.diaryEntryId);
			diary.setReadByPlayer(true);
			break ;
		}
		case DIARY_MARK_AS_UNREAD:
		{
			DiaryEntryWrite diary = world.getDiaryEntries().requireById(command.diaryEntryId);
			diary.setReadByPlayer(false);
			break ;
		}
		case WORLD_STAT_INCREMENT_DIARY_OPENED_WITH_ENTRIES:
			world.getWorldStatistics().increment(WorldStat.DIARY_OPENED_WITH_ENTRIES, 1);
			break ;
		case WORLD_STAT_INCREMENT_DISTRESS_CALLS_TRANSMITTED:
			world.getWorldStatistics().increment(WorldStat.DISTRESS_CALLS_TRANSMITTED, 1);
			break ;
		case WORLD_STAT_INCREMENT_CRASHED_SHIPS_LAUNCHED:
			world.getWorldStatistics().increment(WorldStat.CRASHED_SHIPS_LAUNCHED, 1);
			break ;
		case WORLD_STAT_INCREMENT_PAUSE_COUNT:
			world.getWorldStatistics().increment(WorldStat.PLAYER_PAUSE_COUNT, 1);
			break ;
		case WORLD_STAT_INCREMENT_UNPAUSE_COUNT:
			world.getWorldStatistics().increment(WorldStat.PLAYER_UNPAUSE_COUNT, 1);
			break ;
		// The amount comes from intParam, which onPlayerPlacedNewTileErrand sets to the number of
		// errands it was given.
		case WORLD_STAT_INCREMENT_TILE_ERRANDS_PLACED_WHILE_PAUSED:
		{
			int amount = command.requireIntParam();
			world.getWorldStatistics().increment(WorldStat.TILE_ERRANDS_PLACED_WHILE_PAUSED, amount);
			break ;
		}
		// Runs two passes: every errand in the cell is prepared for deletion before any is
		// deleted. Each pass walks a fresh copy because deletion changes the cell's errand list.
		case CANCEL_ALL:
		{
			for (TileErrandWrite e: world.getCell(commandPoint).getTileErrands().copy()) {
				e.prepareForDeletion(world, "cancel-action");
			}
			for (TileErrandWrite e: world.getCell(commandPoint).getTileErrands().copy()) {
				e.deleteRecursively(world, "cancel-action");
			}
			break ;
		}
		case DEBUG_ADD_PAWN_TRAIT:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			PawnTraitWrite.newVisibleInstance(world, pawn, command.requireTrait());
			break ;
		}
		case DEBUG_ADD_FOG:
		{
			for (WorldCellWritePermissions cell: world.getCells()) {
				cell.setHiddenByFogOfWar(true);
			}
			break ;
		}
		case DEBUG_REMOVE_FOG:
		{
			for (WorldCellWritePermissions cell: world.getCells()) {
				cell.setHiddenByFogOfWar(false);
			}
			break ;
		}
		case DEBUG_CHANGE_STATE:
		{
			// Goes through requireCharacterId here, whereas the other pawn cases read the
			// characterId field directly.
			long pawnId = command.requireCharacterId();
			PawnWrite pawn = world.getPawns().requireById(pawnId);
			pawn.setForceChangeState(command.requireStringParam());
			break ;
		}
		case DEBUG_CONSOLE_EXEC:
		{
			// Logs the command string and whether the world is playable, then runs the string
			// through a new console executor built on the game.
			log.info("executing '%s' (%s)...", command.requireStringParam(), world.isPlayableWorld());
			new ConsoleCommandExecutor(game).exec(command.requireStringParam());
			break ;
		}
		case DEBUG_CREATE_PAWN:
		{
			// Spawns at the position of a randomly chosen existing pawn, so it relies on the world
			// already having at least one pawn.
			WorldPoint spawnPoint = world.getPawns().requireRandom(game.getRandom()).getPosition();
			CreatePawnFunction f = new CreatePawnFunction(game, world);
			f.call(spawnPoint);
			break ;
		}
		case DEBUG_CYCLE_TILESET_VARIANT:
		{
			// Checks the main, above and below tileset ids in that order. Only the first one that
			// has variant textures is cycled, and the method returns straight after.
			BuildingRead building = command.requireTargetBuilding();
			BuildingType buildingType = building.requireBuildingType();
			for (String possibleTilesetId: new String[] { buildingType.getTilesetId(), buildingType.getAboveTilesetId(), buildingType.getBelowTilesetId() }) {
				if (possibleTilesetId == null) {
					continue ;
				}
				TilesetType tileset = game.getGameTypesDatabase().requireTilesetType(possibleTilesetId);
				if (tileset.hasVariantTextures()) {
					// The list starts with null, meaning no variant, followed by the overlay keys.
					// With keys {a, b} it is [null, a, b]: null moves to a, and b (index 2) wraps
					// to (2+1)%3 = 0, which is null. A current variant that is not in the list
					// gives index -1 and so moves to null.
					List<@Nullable String> possibleVariants = new ArrayList<>();
					possibleVariants.add(null);
					possibleVariants.addAll(tileset.getVariantTextureFileOverlays().keySet());
					String currentVariant = building.getTilesetVariant();
					int index = possibleVariants.indexOf(currentVariant);
					int newIndex = (index + 1) % possibleVariants.size();
					@Nullable String newVariant = possibleVariants.get(newIndex);
					// The target is a read view, so the write happens on the building fetched by
					// id from this world.
					world.getBuildings().requireById(building.getId()).setTilesetVariant(newVariant);
					return true;
				}
			}
			// Reached only when none of the three tilesets has variants; no change is made and
			// false is returned.
			log.error("no variants found for %s", buildingType);
			return false;
		}
		case DEBUG_DELETE_ALL_MASS:
		{
			// Each cell becomes vacuum with zero mass and total temperature, and is put back into
			// simulation.
			for (WorldCellWritePermissions cell: world.getCells()) {
				cell.setElement(world.requireElementVacuum());
				cell.setMassAndTotalTemperature(0D, 0D);
				cell.setIgnoreSimulation(false);
			}
			break ;
		}
		case DEBUG_DELETE_WORLD_BORDERS:
		{
			// The kept area is built from half the world's width and height, with an x offset of a
			// quarter of the width. For a 200 by 100 world it is WorldArea(50, 0, 100, 50).
			int width = (world.getWidth() / 2);
			int height = (world.getHeight() / 2);
			WorldArea safe = new WorldArea((width / 2), 0, width, height);
			for (WorldCellWritePermissions cell: world.getCells()) {
				if (!safe.includes(cell.getPosition())) {
					cell.setElement(world.requireElement("dirt"));
					// Total temperature is mass times temperature, so mass 1000 with the element's
					// default temperature times 1000 leaves each filled cell at the default
					// temperature.
					cell.setMassAndTotalTemperature(1000D, world.requireElement("dirt").getDefaultTemperature() * 1000F);
					// Filled border cells are left out of simulation, while the kept area is not
					// touched.
					cell.setIgnoreSimulation(true);
					// Items, buildings and plants are deleted from copies, because deleting
					// changes the cell's lists.
					for (ItemWrite item: cell.getItems().copy()) {
						item.deleteRecursively(world, "deleteWorldBorders");
					}
					for (BuildingWrite building: cell.getBuildings().copy()) {
						building.deleteRecursively(world, "deleteWorldBorders");
					}
					for (PlantWrite plant: cell.getPlants().copy()) {
						plant.deleteRecursively(world, "deleteWorldBorders");
					}
				}
			}
			break ;
		}
		case DEBUG_SET_ALL_PLANT_GROWTH:
		{
			// doubleParam is a fraction of each plant's own maximum growth; 0.5 on a plant whose
			// maximum is 10 sets growth to 5.
			double growthPercent = command.doubleParam;
			for (PlantWrite plant: world.getPlants()) {
				float growthAmount = (float)(plant.requirePlantType().getMaximumGrowth() * growthPercent);
				plant.setGrowth(growthAmount);
			}
			break ;
		}
		case DEBUG_PLANT:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			PlantType plantType = NullUtils.requireNonNull(command.plantType);
			boolean inBuilding = false;
			// The plant is created outside any building, using the command's mass, element and
			// total temperature.
			PlantWrite.newDefaultGrowthInstance(cell, plantType, inBuilding, command.mass, command.requireElement(), command.totalTemperature);
			break ;
		}
		case DEBUG_ELEMENT:
		{
			// Vacuum always gets zero mass and zero total temperature. Any other element needs a
			// positive total temperature, otherwise the command throws before the mass is written.
			Element element = NullUtils.requireNonNull(command.element);
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			cell.setElement(element);
			if (element.isVacuum()) {
				cell.setMass(0D);
				cell.setTotalTemperature(0D);
			} else {
				if (command.totalTemperature <= 0D) {
					throw new IllegalStateException(SafeStringFormatter.sf("Tried to set totalTemperature to 0? %s", command));
				}
				cell.setMass(command.mass);
				cell.setTotalTemperature(command.totalTemperature);
			}
			// move to simulate world-change
			cell.setMovementX((cell.getMovementX() + 4F) % 8F);
			// Adding 4 modulo 8 shifts each movement component by half of 8, for example 1 becomes
			// 5 and 6 becomes 2, so the values always differ from what they were before.
			cell.setMovementY((cell.getMovementY() + 4F) % 8F);
			// Cleared so the edited cell takes part in simulation again, including cells left
			// ignored by DEBUG_DELETE_WORLD_BORDERS.
			cell.setIgnoreSimulation(false);
			break ;
		}
		case DEBUG_TEMPERATURE:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			// Only total temperature is written; mass stays as it was, so the resulting
			// temperature depends on the cell's existing mass.
			cell.setTotalTemperature(command.totalTemperature);
			cell.setIgnoreSimulation(false);
			break ;
		}
		case DEBUG_ITEM:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			ItemType itemType = NullUtils.requireNonNull(command.itemType);
			ItemWrite.newInstance(cell, itemType, command.mass, command.requireElement(), command.totalTemperature);
			break ;
		}
		case DEBUG_PARTICLE:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			ParticleType particleType = NullUtils.requireNonNull(command.particleType);
			ParticleWrite.newDefaultExpiryInstance(cell, world, particleType);
			break ;
		}
		case DEBUG_KILL:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			// Sets the force-death flag instead of the dead state, leaving the death itself to
			// other code that reads the flag.
			pawn.setForceDeath(true);
			break ;
		}
		case DEBUG_KILL_EVERYONE:
		{
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setForceDeath(true);
			}
			break ;
		}
		case DEBUG_REVIVE:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			// Refills the breathing input with oxygen at 1, clears both death flags and forces the
			// state to IDLE.
			pawn.setInputMass("breathing", world.requireElementOxygen(), 1D);
			pawn.setForceDeath(false);
			pawn.setDead(false);
			pawn.unsafelySetState("IDLE");
			break ;
		}
		case DEBUG_REVIVE_EVERYONE:
		{
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setInputMass("breathing", world.requireElementOxygen(), 1D);
				pawn.setForceDeath(false);
				pawn.setDead(false);
				pawn.unsafelySetState("IDLE");
			}
			// Unlike the single-pawn revive, this also deletes every active game event.
			world.getActiveGameEvents().deleteAllRecursively(world, "DEBUG_REVIVE_EVERYONE");
			break ;
		}
		case DEBUG_EVERYONE_FORCE_TANTRUM:
		{
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setForceTantrum(true);
			}
			break ;
		}
		case DEBUG_RANDOMISE_PAWN_HAPPINESS:
		{
			// Unseeded, so each pawn gets a happiness value in [0, 1) that cannot be reproduced
			// between runs.
			Random r = new Random();
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setHappiness(r.nextFloat());
			}
			break ;
		}
		case DEBUG_RANDOMISE_PAWN_ATTRIBUTES:
		{
			Random r = new Random();
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setStamina(r.nextFloat());
				// Breathing input and output are set to independent random values in [0, 1),
				// alongside a random stamina.
				pawn.setInputMass("breathing", world.requireElementOxygen(), r.nextDouble());
				pawn.setOutputMass("breathing", world.requireElementCo2(), r.nextDouble());
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_HUNGER:
		{
			for (PawnWrite pawn: world.getPawns()) {
				float min = 0F;
				float max = 1F;
				// Each pawn calls the helper separately, so with jitter on every pawn gets its own
				// value around the same base.
				pawn.setHunger(getPossiblyRandomFloat(command, min, max));
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_STAMINA:
		{
			for (PawnWrite pawn: world.getPawns()) {
				float min = 0F;
				float max = 1F;
				pawn.setStamina(getPossiblyRandomFloat(command, min, max));
			}
			break ;
		}
		case DEBUG_EVERYONE_WRITE_DIARY:
		{
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setLastDiaryEntryWrittenAt(-99999);
			}
			break ;
		}
		case DEBUG_EVERYONE_DROP_EVERYTHING:
		{
			for (PawnWrite pawn: world.getPawns()) {
				PawnTask.dropAnyCarryingInAllSlots(pawn, world);
			}
			break ;
		}
		case DEBUG_EXTRACT_MARK_POI:
		{
			// Dumps the selected points and required points to YAML on standard output after a
			// "---" separator. Both selections are then cleared, so the next extraction starts
			// empty.
			LinkedHashMap<String, Object> dump = WorldCellDumper.dump(world, new ArrayList<>(game.selectedMarkPoiPoints), new ArrayList<>(game.selectedMarkPoiRequiresPoints));
			String yaml = WrappedYaml.createNewYamlLoader().dump(dump);
			System.out.println("---");
			System.out.println(yaml);
			game.selectedMarkPoiPoints.clear();
			game.selectedMarkPoiRequiresPoints.clear();
			break ;
		}
		case DEBUG_POINT_OF_INTEREST:
		{
			PointOfInterest p = NullUtils.requireNonNull(command.pointOfInterest);
			// A fresh ReproducibleRandom drives the point-of-interest placement, and assertValid
			// checks the world straight after the change.
			ReproducibleRandom r = new ReproducibleRandom();
			WorldCellDumper.apply(world, p, command.getPoint(), r);
			world.assertValid();
			break ;
		}
		case DEBUG_SET_EVENT_BUDGET:
		{
			world.setAccumulatedEventBudget(command.doubleParam);
			break ;
		}
		case DEBUG_BUILDING:
		{
			// A special delete type removes every building in the cell and returns without placing
			// anything. An impassable type first turns the cell into empty vacuum. A type already
			// present in the cell is not placed a second time.
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			BuildingType buildingType = NullUtils.requireNonNull(command.buildingType);
			if (buildingType.isSpecialDeleteBuilding()) {
				for (BuildingWrite building: cell.getBuildings().copy()) {
					building.deleteRecursively(world, "special-delete-building");
				}
				return true;
			}
			if (buildingType.isImpassable()) {
				cell.setElement(world.requireElementVacuum());
				cell.setMass(0D);
				cell.setTotalTemperature(0D);
				cell.setIgnoreSimulation(false);
			}
			// Uses the command's x and y, the same cell as commandPoint, to check for an existing
			// building of this type.
			if (!worldAlreadyHasBuildingTypeAt(world, command.x, command.y, buildingType)) {
				BuildingWrite b = BuildingWrite.newInstance(cell, buildingType, command.mass, command.requireElement(), command.totalTemperature);
				if (buildingType.isSpring()) {
					// Springs get the sandbox configuration; other types keep whatever
					// BuildingWrite.newInstance gives them.
					b.setSpringConfiguration(SpringConfiguration.getSandboxConfiguration());
				}
			}
			break ;
		}
		case PAWN_MOVE:
		{
			// The pawn is interrupted and every active goal is deleted from a copy of its list
			// before a single player-requested move goal is added at the point. The tick of the
			// order is stored on the pawn.
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			pawn.setInterrupted(true);
			// cancel all current goals
			for (PawnGoalWrite goal: pawn.getAllActiveGoals().copy()) {
				goal.deleteRecursively(world, "apply PAWN_MOVE");
			}
			pawn.setLastMoveCommandIssuedAt(world.getTick());
			PawnGoalType goalType = PawnGoalType.PLAYER_REQUESTED_MOVE;
			PawnGoalWrite goal = PawnGoalWrite.newInstance(world, goalType, pawn);
			goal.setPosition(commandPoint);
			break ;
		}
		case DIG:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			// Creates a dig errand without looking for existing ones, then counts it if the game
			// is paused.
			TileErrandWrite errand = TileErrandWrite.newDigInstance(cell);
			onPlayerPlacedNewTileErrand(world, errand);
			break ;
		}
		case BUILD:
		{
			// Fails with the given message when no building type was supplied.
			@NonNull BuildingType buildingType = NullUtils.requireNonNull("no building type supplied", command.buildingType);
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			// For connective types, an existing building of the same type in the cell only gains
			// the requested connection flags. The stat is counted when at least one direction was
			// set, and the method returns without creating an errand.
			if (buildingType.isConnective()) {
				for (BuildingWrite building: cell.getBuildings()) {
					if (building.requireBuildingType().equals(buildingType)) {
						boolean didConnection = setConnective(building, command);
						if (didConnection) {
							incrementTotalConnectedBuildings(world, buildingType);
						}
						return true;
					}
				}
			}
			// An existing build errand on the same building layer blocks a new errand. If it has
			// the same type it takes the connection flags; if the type differs nothing changes.
			// Either way the method returns true. Errands on other layers are ignored.
			for (TileErrandWrite existingErrand: cell.getTileErrands()) {
				if (existingErrand.getAction().equals(command.action)) {
					BuildingType errandBuildingType = existingErrand.requireBuildingType();
					if (errandBuildingType.requireBuildingLayer().equals(buildingType.requireBuildingLayer())) {
						if (existingErrand.requireBuildingType().equals(buildingType)) {
							boolean didConnection = setConnective(existingErrand, command);
							if (didConnection) {
								incrementTotalConnectedBuildings(world, buildingType);
							}
						}
						return true;
					}
				}
			}
			// The build errand is always created with dirt as its element.
			Element element = world.requireElement("dirt");
			Rotation rotation = command.requireRotation();
			TileErrandWrite errand = TileErrandWrite.newBuildInstance(cell, buildingType, element, rotation);
			onPlayerPlacedNewTileErrand(world, errand);
			// The new errand takes the connection flags too, and the connective stat counts only
			// when at least one direction was requested.
			boolean didConnection = setConnective(errand, command);
			if (didConnection) {
				incrementTotalConnectedBuildings(world, buildingType);
			}
			RequiringList<WorldPoint> affectedPoints;
			// Some types clear their whole bounds, the others only the points PathfindingNetwork
			// reports as affected.
			if (buildingType.isBuildErrandsDigOutEntireBounds()) {
				affectedPoints = PathfindingNetwork.getWorldBounds(buildingType, commandPoint, rotation).getAllPointsAsList();
			} else {
				affectedPoints = PathfindingNetwork.getPointsAffectedBy(buildingType, commandPoint, rotation);
			}
			for (WorldPoint affectedPoint: affectedPoints) {
				// Footprint points outside the world are skipped, which happens for buildings
				// placed near the edge.
				if (!world.isValid(affectedPoint)) {
					continue ;
				}
				WorldCellWritePermissions affectedCell = world.getCell(affectedPoint);
				// Only solid cells without a dig errand get one, and each new errand is counted on
				// its own (amount 1) while paused.
				if (affectedCell.getElement().isSolid() && !doesCellHaveAnyDigErrands(affectedCell)) {
					TileErrandWrite digErrand = TileErrandWrite.newDigInstance(affectedCell);
					onPlayerPlacedNewTileErrand(world, digErrand);
				}
			}
			break ;
		}
		case HARVEST:
		{
			// The target plant is resolved by id in this world, and a plant already pending
			// harvest gets no second errand.
			PlantWrite plant = world.getPlants().requireById(command.requireTargetPlant().getId());
			if (!plant.isPendingHarvest(world)) {
				WorldCellWritePermissions cell = world.getCell(commandPoint);
				TileErrandWrite errand = TileErrandWrite.newHarvestInstance(cell, plant);
				onPlayerPlacedNewTileErrand(world, errand);
			}
			break ;
		}
		case HARVEST_ALL:
		{
			// Every plant at the point is checked, and each new errand is created in the command's
			// cell.
			for (PlantWrite plant: world.getPlantsAt(commandPoint)) {
				if (!plant.isPendingHarvest(world)) {
					WorldCellWritePermissions cell = world.getCell(commandPoint);
					TileErrandWrite errand = TileErrandWrite.newHarvestInstance(cell, plant);
					onPlayerPlacedNewTileErrand(world, errand);
				}
			}
			break ;
		}
		case DECONSTRUCT:
		{
			BuildingWrite building = world.getBuildings().requireById(command.requireTargetBuilding().getId());
			if (!building.isPendingDeconstruct(world)) {
				WorldCellWritePermissions cell = world.getCell(commandPoint);
				TileErrandWrite errand = TileErrandWrite.newDeconstructInstance(cell, building);
				onPlayerPlacedNewTileErrand(world, errand);
			}
			break ;
		}
		case DECONSTRUCT_ALL:
		{
			// When the current layer gives no restriction, buildings on every layer pass;
			// otherwise only buildings on that layer do.
			@Nullable BuildingLayer onlyAllowLayer = game.getControls().getLayer().getOnlyAllowDeconstructionOnLayer();
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			for (BuildingWrite building: cell.getBuildings()) {
				// Buildings that cannot be deconstructed, or that already have a pending
				// deconstruct, are skipped before the layer test.
				if (building.requireBuildingType().isDeconstructable() && 
						!building.isPendingDeconstruct(world)) {
					boolean passesLayerTest;
					if (onlyAllowLayer == null) {
						// no layer test, always pass
						passesLayerTest = true;
					} else {
						passesLayerTest = building
								.requireBuildingType()
								.requireBuildingLayer()
								.equals(onlyAllowLayer);
					}
					if (passesLayerTest) {
						TileErrandWrite errand = TileErrandWrite.newDeconstructInstance(cell, building);
						onPlayerPlacedNewTileErrand(world, errand);
					}
				}
			}
			break ;
		}
		case CANCEL_DECONSTRUCT:
		{
			WorldCellWritePermissions cell = world.getCell(commandPoint);
			// Only deconstruct errands aimed at the command's building are deleted; other errands
			// in the cell stay.
			for (TileErrandWrite errand: cell.getTileErrands().copy()) {
				if (errand.getAction().equals(WorldAction.DECONSTRUCT) && errand.getTargetBuildingId() == command.requireTargetBuilding().getId()) {
					errand.deleteRecursively(world, "cancel-deconstruct");
				}
			}
			break ;
		}
		case CANCEL_DIG:
		{
			// Every dig errand in the cell is deleted from a copy of the list.
			for (TileErrandWrite errand: world.getCell(commandPoint).getTileErrands().copy()) {
				if (errand.getAction().equals(WorldAction.DIG)) {
					errand.deleteRecursively(world, "CANCEL_DIG");
				}
			}
			break ;
		}
		case CANCEL_HARVEST:
		{
			// Looks errands up through the world's errand collection at the point instead of
			// through the cell.
			for (TileErrandWrite e: world.getTileErrands().getAt(commandPoint).copy()) {
				if (e.getAction().equals(WorldAction.HARVEST)) {
					e.deleteRecursively(world, "CANCEL_HARVEST");
				}
			}
			break ;
		}
		case CANCEL_TILE_ERRAND:
		{
			// The errand may already be gone when this runs, so a missing id only logs a warning.
			// An existing errand is prepared and then deleted, in the same order as CANCEL_ALL.
			TileErrandRead readErrand = command.requireCancelErrand();
			long id = readErrand.getId();
			if (!world.getTileErrands().hasById(id)) {
				log.warn("could not cancel tile errand id=%s: does not exist in snapshot", id);
			} else {
				TileErrandWrite errand = world.getTileErrands().requireById(id);
				errand.prepareForDeletion(world, "CANCEL_TILE_ERRAND");
				errand.deleteRecursively(world, "CANCEL_TILE_ERRAND");
			}
			break ;
		}
		case UNASSIGN_BUILDING:
		{
			BuildingWrite building = world.getBuildings().requireById(command.requireTargetBuilding().getId());
			building.setAssignedPawn(null);
			break ;
		}
		case BUILD_PANEL_INCREMENT_BUILDING_TYPE_SELECTION_COUNT:
		{
			BuildingType buildingType = command.requireBuildingType();
			// The count map is immutable, so a cloned map with this type's count raised by one
			// (starting from 0) replaces it on the world.
			ImmutableBuildingTypeIntegerMap map = world.getBuildPanelBuildingTypeSelectionCount();
			int defaultValue = 0;
			map = map.cloneAndIncrement(buildingType, defaultValue);
			world.setBuildPanelBuildingTypeSelectionCount(map);
			break ;
		}
		case TOGGLE_BUILDING_ON:
		{
			// Types that cannot be turned off throw. Pending toggle errands for the building are
			// removed before the new request is set, so the new request replaces any earlier one.
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			if (!building.requireBuildingType().isCanBeTurnedOff()) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("cannot turn on a %s building", building.requireBuildingType()));
			}
			removeAnyToggleErrandsFor(world, building);
			building.setTurnOnRequest(TurnOnRequest.TURN_ON);
			break ;
		}
		case TOGGLE_BUILDING_OFF:
		{
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			if (!building.requireBuildingType().isCanBeTurnedOff()) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("cannot turn off a %s building", building.requireBuildingType()));
			}
			removeAnyToggleErrandsFor(world, building);
			building.setTurnOnRequest(TurnOnRequest.TURN_OFF);
			break ;
		}
		case CANCEL_TOGGLE_BUILDING:
		{
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			removeAnyToggleErrandsFor(world, building);
			// Setting the NULL request after removing toggle errands leaves the building with no
			// pending toggle.
			building.setTurnOnRequest(TurnOnRequest.NULL);
			break ;
		}
		case LOCK_BUILDING:
		{
			// Works like the toggle cases but with lock errands, and has no building-type check.
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			removeAnyLockOrUnlockErrandsFor(world, building);
			building.setLockRequest(LockRequest.LOCK);
			break ;
		}
		case UNLOCK_BUILDING:
		{
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			removeAnyLockOrUnlockErrandsFor(world, building);
			building.setLockRequest(LockRequest.UNLOCK);
			break ;
		}
		case CANCEL_LOCK_OR_UNLOCK_BUILDING:
		{
			final BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			removeAnyLockOrUnlockErrandsFor(world, building);
			building.setLockRequest(LockRequest.NULL);
			break ;
		}
		case PRIORITY_URGENT:
		{
			// The errand is resolved by id in this world before its urgency is set.
			TileErrandWrite errand = world.getTileErrands().requireById(command.requirePriorityErrand().getId());
			errand.setUrgent(true);
			break ;
		}
		case PRIORITY_NORMAL:
		{
			TileErrandWrite errand = world.getTileErrands().requireById(command.requirePriorityErrand().getId());
			errand.setUrgent(false);
			break ;
		}
		case PRIORITY_URGENT_ALL:
		{
			// Every errand at the point is marked, while buildings there are marked only when they
			// are urgentable.
			for (TileErrandWrite errand: world.getTileErrandsAt(commandPoint)) {
				errand.setUrgent(true);
			}
			for (BuildingWrite building: world.getBuildingsAt(commandPoint)) {
				if (building.isUrgentable()) {
					building.setUrgent(true);
				}
			}
			break ;
		}
		case PRIORITY_NORMAL_ALL:
		{
			for (TileErrandWrite errand: world.getTileErrandsAt(commandPoint)) {
				errand.setUrgent(false);
			}
			for (BuildingWrite building: world.getBuildingsAt(commandPoint)) {
				if (building.isUrgentable()) {
					building.setUrgent(false);
				}
			}
			break ;
		}
		case SET_BUILDING_ASSIGNED_PAWN:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			PawnWrite pawn = world.getPawns().requireById(command.requireCharacterId());
			building.setAssignedPawn(pawn);
			break ;
		}
		case SET_BUILDING_AUTOMATION_COMPARATOR_OPERATOR:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			// Requires an existing comparator. replace returns a new comparator, which is written
			// back, and the same pattern is used for the number, second number and string variants
			// below.
			AutomationComparator existing = building.requireAutomationComparator();
			DefinedComparator op = NullUtils.requireNonNull(command.getDefinedComparator());
			AutomationComparator replace = existing.replace(op);
			building.setAutomationComparator(replace);
			break ;
		}
		case SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			AutomationComparator existing = building.requireAutomationComparator();
			double value = command.requireDoubleParam();
			AutomationComparator replace = existing.replace(value);
			building.setAutomationComparator(replace);
			break ;
		}
		case SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER2:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			AutomationComparator existing = building.requireAutomationComparator();
			double value = command.requireDoubleParam();
			// replace2 changes the comparator's second number; the case above changes the first.
			AutomationComparator replace = existing.replace2(value);
			building.setAutomationComparator(replace);
			break ;
		}
		case SET_BUILDING_AUTOMATION_COMPARATOR_STRING:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			AutomationComparator existing = building.requireAutomationComparator();
			String value = command.requireStringParam();
			AutomationComparator replace = existing.replace(value);
			building.setAutomationComparator(replace);
			break ;
		}
		case SET_BUILDING_TARGET_SUPPLIED_MASS:
		{
			// set-target-supplied-mass
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			BuildingType buildingType = building.requireBuildingType();
			boolean found = false;
			for (InputMassDefinition slot: buildingType.requireInputMassDefinitions()) {
				if (slot.isSuppliable() && slot.isSuppliableMassModifiable()) {
					building.setTargetSuppliedMass(slot, command.mass);
					found = true;
				}
			}
			if (!found) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s did not have any suppliable mass modifiable slots", buildingType));
			}
			break ;
		}
		case TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE:
		{
			// set-target-supplied-mass
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			// Looks the item type up by id and toggles it in every eligible slot. Unlike the mass
			// case, a building with no eligible slot is left unchanged without an error.
			String itemTypeId = command.requireStringParam();
			ItemType itemType = world.requireItemType(itemTypeId);
			BuildingType buildingType = building.requireBuildingType();
			for (InputMassDefinition input: buildingType.requireInputMassDefinitions()) {
				if (input.isSuppliable() && input.isSuppliableMassModifiable()) {
					TargetSuppliedMass current = building.requireTargetInputSuppliedMassFor(input);
					TargetSuppliedMass replaced = current.toggleItemType(input, itemType, world.getItemTypesDatabase());
					building.setTargetSuppliedMass(input, replaced);
				}
			}
			break ;
		}
		case TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE_SELECT_ALL:
		{
			// set-target-supplied-mass
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			BuildingType buildingType = building.requireBuildingType();
			for (InputMassDefinition input: buildingType.requireInputMassDefinitions()) {
				if (input.isSuppliable() && input.isSuppliableMassModifiable()) {
					TargetSuppliedMass current = building.requireTargetInputSuppliedMassFor(input);
					// Toggles all item types at once in each eligible slot, replacing the stored
					// target with the result.
					TargetSuppliedMass replaced = current.toggleAllItemTypes(input);
					building.setTargetSuppliedMass(input, replaced);
				}
			}
			break ;
		}
		case TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT:
		{
			// set-target-supplied-mass
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			// Same flow as the item-type toggle, but with an element looked up by id against the
			// elements database.
			String elementId = command.requireStringParam();
			Element element = world.requireElement(elementId);
			BuildingType buildingType = building.requireBuildingType();
			for (InputMassDefinition input: buildingType.requireInputMassDefinitions()) {
				if (input.isSuppliable() && input.isSuppliableMassModifiable()) {
					TargetSuppliedMass current = building.requireTargetInputSuppliedMassFor(input);
					TargetSuppliedMass replaced = current.toggleElement(input, element, world.getElementsDatabase());
					building.setTargetSuppliedMass(input, replaced);
				}
			}
			break ;
		}
		case TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT_SELECT_ALL:
		{
			// set-target-supplied-mass
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			BuildingType buildingType = building.requireBuildingType();
			for (InputMassDefinition input: buildingType.requireInputMassDefinitions()) {
				if (input.isSuppliable() && input.isSuppliableMassModifiable()) {
					TargetSuppliedMass current = building.requireTargetInputSuppliedMassFor(input);
					TargetSuppliedMass replaced = current.toggleAllElements(input);
					building.setTargetSuppliedMass(input, replaced);
				}
			}
			break ;
		}
		case REGENERATE_PAWNS_WITH_NEW_SEED:
		{
			// Stores the new seed, clears the once-only event record and sets the NEW_SEED_SET
			// state, then runs a game event pass at once so the change happens even while paused.
			world.setPawnSeed(command.requireStringParam());
			world.getGameEventTypesTriggeredOnce().clear();
			world.setInitState(GameInitState.NEW_SEED_SET);
			new GameEventSimulation(game).computeWhilePaused(world);
			break ;
		}
		case REGENERATE_INDIVIDUAL_PAWN:
		{
			// Every pawn except the chosen id gets the runtime attribute skipGeneration set to
			// "true", then the seed is reset and the same immediate event pass as a new seed runs.
			long id = command.requireCharacterId();
			for (PawnWrite pawn: world.getPawns()) {
				if (pawn.getId() == id) {
					continue;
				}
				pawn.setRuntimeAttributeValue(game, "skipGeneration", "true");
			}
			world.setPawnSeed("");
			world.getGameEventTypesTriggeredOnce().clear();
			world.setInitState(GameInitState.NEW_SEED_SET);
			new GameEventSimulation(game).computeWhilePaused(world);
			break ;
		}
		case START_GAME_WITH_GENERATED_PAWNS:
		case QUICK_START_NEW_GAME:
			// Quick start runs the new-seed event pass first. Both actions then move to
			// PAWNS_SELECTED and unpause the game.
			if (command.action.equals(WorldAction.QUICK_START_NEW_GAME)) {
				world.setInitState(GameInitState.NEW_SEED_SET);
				new GameEventSimulation(game).computeWhilePaused(world);
			}
			world.setInitState(GameInitState.PAWNS_SELECTED);
			game.getControls().setPaused(false);
			break ;
		case PAWN_SET_NAME:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			pawn.setName(command.requireStringParam());
			break ;
		}
		case SET_BUILDING_FILTER_ELEMENT:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			// getElement can return null, which is passed straight to the building's filter.
			Element e = command.getElement();
			building.setFilterElement(e);
			break ;
		}
		case PAWN_SET_CATEGORY_PRIORITY:
		{
			// Priorities are an immutable map, so a clone holding the category id and its new
			// value replaces it.
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			PriorityCategory category = command.requirePriorityCategory();
			int value = command.requireIntParam();
			String key = category.getId();
			pawn.setPriorities(pawn.requirePriorities().cloneAndPut(key, value));
			break ;
		}
		case PAWN_DROP_CONTENTS_OF_SLOT:
		{
			// When the slot holds mass, an item with the same type, element, mass and total
			// temperature is created in the cell north of the pawn and the slot is cleared. An
			// empty slot changes nothing.
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			String slotName = command.requireStringParam();
			InputMassDefinition slot = pawn.requireInputMassDefinition(slotName);
			if (pawn.hasInputMass(slot)) {
				StoredMass current = pawn.requireInputMass(slot);
				WorldCellWritePermissions cell = world.getCell(pawn.getPosition().north());
				ItemType itemType = current.requireItemType();
				Element element = current.requirePrimaryElement();
				double mass = current.getMass();
				double totalTemperature = current.getTotalTemperature();
				ItemWrite.newInstance(cell, itemType, mass, element, totalTemperature);
				pawn.clearInputMass(slot);
			}
			break ;
		}
		case DEBUG_PAWN_SET_PERSONALITY_TYPE:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			pawn.setPersonalityType(command.requirePersonalityType());
			break ;
		}
		case DEBUG_REMOVE_PAWN_TRAIT:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			// Walks a copy of the trait list and deletes every trait equal to the command's, so
			// duplicates all go.
			for (PawnTraitWrite pawnTrait: pawn.getAllPawnTraits().copy()) {
				if (pawnTrait.requireTrait().equals(command.trait)) {
					pawnTrait.deleteRecursively(world, "debugRemovePawnTrait");
				}
			}
			break ;
		}
		case DEBUG_REPLACE_PAWN_WITH_SEED:
		{
			PawnWrite pawn = world.getPawns().requireById(command.characterId);
			PostcardPawnPropertyReplacer replacer = new PostcardPawnPropertyReplacer(game, world);
			// Returns the replacer's result directly instead of falling through to return true.
			return replacer.replace(pawn, command.requireStringParam());
		}
		case DEBUG_LOCK_ALL_RESEARCH:
			world.lockAllResearch();
			break ;
		case DEBUG_UNLOCK_ALL_RESEARCH:
			world.unlockAllResearch();
			break ;
		case DEBUG_UNLOCK_RESEARCH:
		{
			String nodeId = command.requireStringParam();
			ResearchNode node = world.requireResearchNode(nodeId);
			// Sets the node's progress to 1, the same value DEBUG_SET_ALL_RESEARCH_PROGRESS would
			// need to pass for every node.
			world.setResearchProgress(node, 1F);
			break ;
		}
		case DEBUG_SET_ALL_RESEARCH_PROGRESS:
		{
			float progress = (float) command.requireDoubleParam();
			world.setAllResearchNodeProgress(progress);
			break ;
		}
		case SET_CURRENT_RESEARCH:
		{
			// The node may be null, which clears the current research.
			@Nullable ResearchNode node = command.getResearchNode();
			world.setCurrentResearchNode(node);
			break ;
		}
		case SET_BUILDING_CONFIGURABLE_COLOUR:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			ConfigurableColour c = command.getColor();
			building.setConfigurableColour(c);
			break ;
		}
		case SET_BUILDING_OPERATION_REQUEST_ON:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			building.setHasOperationRequest(true);
			break ;
		}
		case SET_BUILDING_OPERATION_REQUEST_OFF:
		{
			BuildingWrite building = command.requireTargetBuilding().requireFrom(world);
			building.setHasOperationRequest(false);
			break ;
		}
		case SIMULATION_EXECUTE_PAWN_TASK_ON_OTHER_ALIVE_PAWNS:
		{
			// Parses the string once and runs it for each living pawn other than the command's
			// character, using the game's story random.
			String q = command.requireStringParam();
			StringCommand qcommand = new StringCommand(q);
			for (PawnWrite pawn: world.getPawns()) {
				if (pawn.getId() != command.characterId) {
					if (!pawn.isDead()) {
						PawnTask.execute(qcommand, pawn, world, game, game.getStoryRandom());
					}
				}
			}
			break ;
		}
		case DEBUG_SET_WORLD_DAY:
		{
			// The requested day minus one is converted to ticks and truncated to int; asking for
			// day 3 uses the ticks for 2 game days. The next incremental tick check is then
			// skipped because the tick was set by hand.
			final int actualTick = (int) world.getTimeManager().getExpectedTicksForGameDays((float)command.doubleParam-1F, simulationConfig);
			world.unsafelySetTick(actualTick);
			world.getTimeManager().skipNextIncrementalTickCheckBecauseOfADebugCommand();
			break ;
		}
		case LAUNCH_CRASHED_SHIP:
		{
			world.setCrashedShipLaunched(true);
			break ;
		}
		case CHARLI_SET_ACTIVE:
		{
			world.setCharliState(CharliState.ACTIVE);
			break ;
		}
		case CHARLI_SET_PASSIVE:
		{
			world.setCharliState(CharliState.PASSIVE);
			break ;
		}
		case CHARLI_OPEN_EVENT:
		{
			// Opens the event, chooses the first step to show, and records the tick it was opened
			// in the world's opened-events map.
			CharliEventType eventType = command.requireCharliEventType();
			world.setCharliOpenEventId(eventType.getId());
			RequiringCollectionLoaders.CharliStepCollectionList steps = eventType.getSteps();
			int latestIndexThatDoesNotPass = 0;
			NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
			// Walks steps from the start while they should be skipped and stops at the first that
			// should not. The stored index is the first shown step, or the last step when every
			// step is skipped, and stays 0 when the first step is already shown or the list is empty.
			for (int i=0; i<steps.size(); i++) {
				CharliStep step = steps.get(i);
				if (!step.shouldSkipThisStepWhenOpeningAnEvent(bindings)) {
					break ;
				}
				// With three steps where the first two are skipped, i=0 gives 1 and i=1 gives 2,
				// then step 2 stops the loop at 2. If all three are skipped, i=2 gives min(3, 2) =
				// 2.
				latestIndexThatDoesNotPass = Math.min(i + 1, steps.size() - 1);
			}
			world.setCharliOpenEventStepIndex(latestIndexThatDoesNotPass);
			world.setOpenedCharliEvents(world.getOpenedCharliEvents().cloneAndPut(eventType, world.getTick()));
			break ;
		}
		case CHARLI_OPEN_EVENT_FROM_MENU:
		{
			// Opening from the menu always starts at step 0 and blocks automatic advancing, while
			// still recording the opening tick.
			CharliEventType eventType = command.requireCharliEventType();
			world.setCharliOpenEventId(eventType.getId());
			world.setCharliOpenEventStepIndex(0);
			world.setCharliPreventAutomaticNext(true);
			world.setOpenedCharliEvents(world.getOpenedCharliEvents().cloneAndPut(eventType, world.getTick()));
			break ;
		}
		case CHARLI_DELETE_EVENT:
		{
			CharliEventType eventType = command.requireCharliEventType();
			// Deleting the open event closes it: the id is cleared, automatic advancing is allowed
			// again and the step index becomes -1.
			if (eventType.getId().equals(world.getCharliOpenEventId())) {
				world.setCharliOpenEventId(null);
				world.setCharliPreventAutomaticNext(false);
				world.setCharliOpenEventStepIndex(-1);
			}
			// Only event types flagged this way are recorded as deleted, so the rest can be opened
			// again later.
			if (eventType.isCompletingEventAlsoIgnoresFutureEvents()) {
				world.setDeletedCharliEvents(world.getDeletedCharliEvents().cloneAndPut(eventType, world.getTick()));
			}
			// automatically open the next event if another event should be opened now
			NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
			RequiringPrefs prefs = game.requirePreferences();
			// Picks the highest-priority recent event that has not been opened or deleted and
			// wants to open automatically. It is queued as a new pending action, so it is applied
			// in a later pass rather than this one.
			if (prefs.get(RequiringPrefs.PreferenceKeyBoolean.CHARLI_AUTOMATICALLY_OPEN_PENDING_EVENTS_ON_CLOSE)) {
				@Nullable CharliEventType nextMostImportantEvent = null;
				for (CharliEventType event: world.getLastCharliEvents().keySet()) {
					if (world.getOpenedCharliEvents().containsKey(event)) {
						continue;
					}
					if (world.getDeletedCharliEvents().containsKey(event)) {
						continue;
					}
					if (!event.shouldBeAutomaticallyOpened(bindings)) {
						continue;
					}
					// The strict greater-than keeps the first candidate met among events of equal
					// priority.
					if (nextMostImportantEvent == null || event.getPriority() > nextMostImportantEvent.getPriority()) {
						nextMostImportantEvent = event;
					}
				}
				if (nextMostImportantEvent != null) {
					game.addPendingWorldAction(WorldActionCommand.newCharliOpenEvent(nextMostImportantEvent));
				}
			}
			break ;
		}
		case CHARLI_SET_STEP_INDEX:
		{
			// Requires an open event. Automatic advancing is blocked when a visible step comes
			// after the new index and allowed otherwise.
			int index = command.requireIntParam();
			world.setCharliOpenEventStepIndex(index);
			NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
			String eventId = world.requireCharliOpenedEventId();
			CharliEventType event = world.requireCharliEventType(eventId);
			@Nullable Integer nextIndex = event.getNextVisibleStep(bindings, index);
			if (nextIndex != null) {
				world.setCharliPreventAutomaticNext(true);
			} else {
				world.setCharliPreventAutomaticNext(false);
			}
			break ;
		}
		case CHARLI_HIDE_EVENT:
		{
			// Hiding only closes the view; the opened and deleted records stay as they are.
			world.setCharliOpenEventId(null);
			world.setCharliOpenEventStepIndex(-1);
			break ;
		}
		case CHARLI_RESET:
		{
			// Walks copied key sets because each removal replaces the map on the world. Only
			// resettable event types are removed, and the state goes back to the world's default.
			for (CharliEventType eventType: world.getDeletedCharliEvents().copyMap().keySet()) {
				if (eventType.isCanBeResetFromOptions()) {
					world.setDeletedCharliEvents(world.getDeletedCharliEvents().cloneAndRemove(eventType));
				}
			}
			for (CharliEventType eventType: world.getOpenedCharliEvents().copyMap().keySet()) {
				if (eventType.isCanBeResetFromOptions()) {
					world.setOpenedCharliEvents(world.getOpenedCharliEvents().cloneAndRemove(eventType));
				}
			}
			world.setCharliState(CommonWorld.getDefaultCharliState(world));
			break ;
		}
		case DEBUG_SET_ALL_BUILDINGS_STORED_MASSES:
		{
			double mult = command.doubleParam;
			for (BuildingWrite building: world.getBuildings()) {
				for (InputMassDefinition slot: building.requireBuildingType().getAllInputSlots()) {
					// A multiplier of 0 clears every input slot to null; any other value asks each
					// slot for a valid mass built from the multiplier.
					@Nullable StoredMass max = mult == 0D ? null : slot.createValidMass(world, mult);
					building.setInputMass(slot, max);
				}
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_BREATHING:
		{
			for (PawnWrite pawn: world.getPawns()) {
				if (pawn.isAlive()) {
					for (InputMassDefinition slot: pawn.requirePawnType().getAllAbsorbedSlots()) {
						StoredMass current = pawn.requireInputMass(slot);
						// Each absorbed slot is set to its maximum times doubleParam at its
						// current temperature. A maximum of 2 with 0.5 at temperature 300 gives
						// mass 1 and total temperature 300. It expects living pawns to already
						// hold mass in every absorbed slot.
						double mass = slot.getMaximumStored() * command.doubleParam;
						double totalTemp = (mass * current.getTemperature());
						pawn.setInputMass(slot, current.replace(mass, totalTemp));
					}
				}
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_HAPPINESS:
		{
			for (PawnWrite pawn: world.getPawns()) {
				float min = 0F;
				float max = 1F;
				pawn.setHappiness(getPossiblyRandomFloat(command, min, max));
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_NEXT_TANTRUM_TEST_AT:
		{
			for (PawnWrite pawn: world.getPawns()) {
				pawn.setNextTantrumTestAt(command.intParam);
			}
			break ;
		}
		case DEBUG_SET_EVERYONES_SOCIAL:
		{
			for (PawnWrite pawn: world.getPawns()) {
				float min = 0F;
				float max = 1F;
				pawn.setSocial(getPossiblyRandomFloat(command, min, max));
				// Also resets the last-conversation time to 0, next to the new social value.
				pawn.setLastConversationFinishedAt(0);
			}
			break ;
		}
		default:
			// Any action without a case here throws, so new actions need a case before they can be
			// queued.
			throw new IllegalArgumentException("Unknown action to apply: " + command.action);
		}
		return true;
	}
	
	/**
	 * Looks only at errands in the building's own position cell, and walks a copy because matches
	 * are deleted while iterating.
	 */
	private static void removeAnyToggleErrandsFor(World world, BuildingWrite building) {
		WorldCellWritePermissions cell = world.getCell(building.getPosition());
		for (TileErrandWrite errand: cell.getTileErrands().copy()) {
			if (errand.getAction().equals(WorldAction.TOGGLE) && building.equals(errand.getTargetBuilding())) {
				errand.deleteRecursively(world, "remove-any-toggle-errands");
			}
		}
	}
	
	/**
	 * Same as the toggle helper, but for lock-or-unlock errands on the building.
	 */
	private static void removeAnyLockOrUnlockErrandsFor(World world, BuildingWrite building) {
		WorldCellWritePermissions cell = world.getCell(building.getPosition());
		for (TileErrandWrite errand: cell.getTileErrands().copy()) {
			if (errand.getAction().equals(WorldAction.LOCK_OR_UNLOCK) && building.equals(errand.getTargetBuilding())) {
				errand.deleteRecursively(world, "remove-any-lock-or-unlock-errands");
			}
		}
	}
	
	/**
	 * Only ever sets flags to true and never clears one. Returns whether at least one direction
	 * was requested, which callers use to count the connective stat.
	 */
	private static boolean setConnective(TileErrandWrite errand, WorldActionCommand command) {
		boolean found = false;
		if (command.isConnectNorth()) {
			errand.setConnectNorth(true);
			found = true;
		}
		if (command.isConnectSouth()) {
			errand.setConnectSouth(true);
			found = true;
		}
		if (command.isConnectWest()) {
			errand.setConnectWest(true);
			found = true;
		}
		if (command.isConnectEast()) {
			errand.setConnectEast(true);
			found = true;
		}
		return found;
	}
	
	/**
	 * The building variant loops over every CardinalDirection through the ConnectRequest interface
	 * instead of naming four directions.
	 */
	public static boolean setConnective(BuildingWrite building, ConnectRequest command) {
		boolean found = false;
		for (CardinalDirection dir: CardinalDirection.values()) {
			if (command.isConnect(dir)) {
				building.setConnected(dir, true);
				found = true;
			}
		}
		return found;
	}

	/**
	 * Compares by building type only, so one building of the type anywhere in the cell counts as
	 * present.
	 */
	private static boolean worldAlreadyHasBuildingTypeAt(World world, int x, int y, BuildingType buildingType) {
		WorldCellWritePermissions cell = world.getCell(x, y);
		for (BuildingWrite building: cell.getBuildings()) {
			if (building.requireBuildingType().equals(buildingType)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.APPLY_WORLD_ACTIONS;
	}

}
