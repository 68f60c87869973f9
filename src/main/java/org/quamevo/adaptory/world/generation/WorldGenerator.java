/*
 * Builds a populated World from a template world by running a fixed sequence of passes on a new
 * World. Noise fields and Voronoi points pick a biome for each cell, and a biome element map fills
 * the cells. Later passes add fog, biome blobs, the crash-site POI, procedural POIs, transmitite,
 * pawns, space exposure, crash gas, buried relics and the difficulty budget. The randomised passes
 * each draw from their own fork of the caller's ReproducibleRandom. A ValidWorldTester judges each
 * finished attempt, with up to ten attempts before WorldGenerationException is thrown. Passes
 * share only the game, the options and the World being written, and several depend on earlier
 * ones: crashed gas needs the space-exposure flags and the ship tiles.
 */
package org.quamevo.adaptory.world.generation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import de.articdive.jnoise.core.api.functions.Interpolation;
import de.articdive.jnoise.core.api.modifiers.NoiseModifier;
import de.articdive.jnoise.core.api.pipeline.NoiseSource;
import de.articdive.jnoise.generators.noise_parameters.distance_functions.DistanceFunctionType;
import de.articdive.jnoise.generators.noisegen.perlin.PerlinNoiseGenerator;
import de.articdive.jnoise.generators.noisegen.worley.WorleyNoiseGenerator;
import de.articdive.jnoise.modules.octavation.fractal_functions.FractalFunction;
import de.articdive.jnoise.pipeline.JNoise;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.BiomeBlobGenerator;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.PointOfInterestCategory;
import org.quamevo.adaptory.game.types.generated.ValidWorldCheck;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.records.generated.WorldGenerationCellDataAttributes;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.simulation.WorldTypeArray;
import org.quamevo.adaptory.util.EllipseMask;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.adaptory.util.random.RandomSeed;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.util.random.WeightedRandomSelector;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldGenerationCellDataGenerator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * Holds only the game, which supplies databases and the SimulationConfig, and the options that
 * switch validity checks and the testing layout. All per-run state lives in the World passed to
 * generate.
 */
public class WorldGenerator {

	/**
	 * Unchecked failure for generation that cannot complete: no valid world after the attempt
	 * limit, a required POI that cannot be placed, Voronoi points that cannot be spaced, or pawns
	 * with no standing spot.
	 */
	public static class WorldGenerationException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public WorldGenerationException(String message) {
			super(message);
		}

		public WorldGenerationException(Throwable cause) {
			super(cause);
		}
	}

	//represents the focus point for the game. this is where the initial crashed ship is, etc.
	public static final FloatPair FOCUS_ON = new FloatPair(0.5f, 0.14f);
	private static final GdxLog log = GdxLog.newLog(WorldGenerator.class);

	private final OniTestGame game;
	private final WorldGenerationOptions options;

	public WorldGenerator(OniTestGame game, WorldGenerationOptions options) {
		this.game = game;
		this.options = options;
	}

	/**
	 * Uses default WorldGenerationOptions, so validity checks run unless those defaults say
	 * otherwise.
	 */
	public WorldGenerator(OniTestGame game) {
		this(game, new WorldGenerationOptions());
	}

	/**
	 * Bounds the retry loop in generate; the exception message quotes this value together with the
	 * last failed check and the seed.
	 */
	private static final int MAXIMUM_WORLD_GENERATION_ATTEMPTS = 10;

	/**
	 * Supplies a throwaway ProgressBar started with one unit; the three-argument version resets
	 * the remaining work at the start of every attempt.
	 */
	public World generate(World world, ReproducibleRandom r) {
		return generate(world, r, new ProgressBar().start("ignored", 1));
	}
	private static final boolean DEBUG_SLOW_WORLD_GENERATION = false;
	private static void sleep() {
	}
	/**
	 * Runs the pass sequence on a new World per attempt, keeping the first result the tester
	 * accepts. A WorldGenerationException thrown inside a pass is not caught here, so it ends
	 * generation at once instead of using up the remaining attempts.
	 */
	public World generate(World world, ReproducibleRandom r, SubMonitor progress) {
		// In demo builds the template must not already contain a spring building type; the check
		// fails before any generation work is done.
		if (OniAssetManager.isDemo()) {
			if (world.hasBuildingType("spring")) {
				throw new IllegalStateException("unexpected building type");
			}
		}
		boolean foundValidWorld = false;
		// Captured once so the final failure message can name the seed that produced every failed
		// attempt.
		RandomSeed seed = r.getSeed();
		@Nullable
		ValidWorldCheck failedCheck = null;
		World write = null;
		for (int iter = 0; iter < MAXIMUM_WORLD_GENERATION_ATTEMPTS; iter++) {
			// Restarts the bar at 17 units per attempt so a retry shows progress from the
			// beginning again.
			progress.setWorkRemaining(17);
			progress.setTaskName("Creating a blank slate");
			// A new World is built from the template on each attempt, so passes never start from a
			// previous attempt's write.
			write = new World(world);
			write.assertDatabasesAreValid();
			progress.worked(1);

			// Stays true for the whole pass sequence and is cleared just before the accepted world
			// is returned.
			write.setCurrentlyBeingWorldGenerated(true);
			progress.setTaskName("Checking databases");
			write.assertDatabasesAreValid();
			progress.worked(1);

			sleep();
			log.info("Generating noise...");
			progress.setTaskName("Noise");
			// Stores per-cell generation data (biome and noise attributes) on the world;
			// generateVoronoiBlocks runs next and places the elements.
			generateNoise(write, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Voronoi blocks");
			generateVoronoiBlocks(write, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Fog of war");
			// Hides every cell first; removeFogOfWarFromBuildings then reveals only around
			// buildings present at that point, which are those of the crashed-ship POI, so POIs
			// added later start fogged.
			setFogOfWar(write);
			progress.worked(1);

			sleep();
			progress.setTaskName("Blobs");
			addBlobsToBiomes(write, game, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Crashed ship");
			// Booth builds use a separate crashed-ship POI; both variants are centred on
			// getFocusCenter.
			if (OniAssetManager.isBooth()) {
				addPoi(write, game, r.fork(), "crashed-ship-booth", getFocusCenter(write));
			} else {
				addPoi(write, game, r.fork(), "crashed-ship", getFocusCenter(write));
			}
			removeFogOfWarFromBuildings(write);
			progress.worked(1);

			sleep();
			progress.setTaskName("Procedural POI");
			// Procedural POIs run after the crash site exists, so POI requirement checks and
			// distance ranges see the ship already placed.
			addProceduralPois(write, game, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Remove invalid POI");
			// Runs after procedural placement so foundation and ceiling patterns are checked
			// against the terrain POIs left behind.
			removeInvalidPois(write, game, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Transmitite");
			generateTransmitite(write, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Pawns");
			// Pawns are placed after terrain, POIs and transmitite, so the passability checks see
			// the final ground near the focus point.
			addPawns(write, r.fork());
			progress.worked(1);

			sleep();
			progress.setTaskName("Space exposure");
			// Space exposure follows POI placement so impassable buildings stop the downward
			// column scan; addCrashedGas must follow because it selects only cells flagged here.
			addSpaceExposure(write);
			progress.worked(1);

			sleep();
			progress.setTaskName("Crashed gas");
			addCrashedGas(write);
			progress.worked(1);
			
			sleep();
			progress.setTaskName("Mysterious objects");
			addMysteriousObjects(write, r.fork());
			progress.worked(1);
			
			sleep();
			progress.setTaskName("Difficulty");
			// Sets the event budget last, after the world content is in place.
			applyDifficulty(write);
			progress.worked(1);

			sleep();
			failedCheck = null;
			progress.setTaskName("Validity");
			// With checks ignored, the first completed attempt is accepted.
			if (options.isIgnoreValidWorldChecks()) {
				foundValidWorld = true;
				break;
			} else {
				// A new tester per attempt; getFirstInvalidCheck evaluates the checks again just
				// to report the first one that fails.
				ValidWorldTester tester = new ValidWorldTester(game);
				if (tester.isValid(write)) {
					foundValidWorld = true;
					break;
				}
				failedCheck = tester.getFirstInvalidCheck(write);
				log.warn("could not generate valid world at iter=%s: %s", iter, failedCheck);
			}
		}
		// write can only be null if the loop never ran, which the constant limit of ten rules out;
		// the test also keeps null analysis satisfied.
		if (!foundValidWorld || write == null) {
			throw new WorldGenerationException(SafeStringFormatter.sf("could not generate valid world after %s attempts, last failure: %s for seed=%s", MAXIMUM_WORLD_GENERATION_ATTEMPTS, failedCheck, seed));
		}
		// The testing layout is applied after validation, so the validity checks never see the
		// showcase rows it adds.
		if (options.isTestingWorld()) {
			applyTestingWorld(write);
		}
		write.setCurrentlyBeingWorldGenerated(false);
		return write;
	}
	/**
	 * Tries up to 50 random points in validArea and buries the item in the first cell whose
	 * element is solid and fixed and that holds no items yet. The item gets the type's default
	 * mass and primary element. Returns false if all 50 points fail; callers here ignore the
	 * result, so a relic can be left out quietly.
	 */
	private static boolean tryGenerateBuriedItem(World world, WorldArea validArea, ItemType itemType, ReproducibleRandom r) {
		for (int attempt = 0; attempt < 50; attempt++) {
			WorldPoint p = validArea.getRandomPoint(r);
			WorldCellWritePermissions cell = world.getCell(p);
			if (!cell.isElementSolid()) {
				continue;
			}
			if (!cell.getElement().isFixed()) {
				continue;
			}
			if (!cell.getItems().isEmpty()) {
				continue;//let's not do multiple mysterious objects per cell
			}
			Element element = itemType.requireDefaultPrimaryElement(world);
			ItemWrite item = ItemWrite.newDefaultMassInstance(cell, itemType, element);
			item.setBuried(true);
			item.unsafelySetState("BURIED");
			return true;
		}
		return false;
	}
	/**
	 * Buries relics near the bottom of the world, which is the high y values because y grows
	 * downward from the space rows at the top. Example with height 80: discord relics go into rows
	 * 64 to 79, and team relics go into the bottom (int)(80 * 0.67) = 53 rows, starting at row 27.
	 */
	private void addMysteriousObjects(World world, ReproducibleRandom r) {
		// Discord relics need a world taller than 64 rows; the shuffled list is cut to at most
		// DISCORD_RELIC_COUNT_MAX entries before placement.
		if (world.getHeight() > 64) {
			int discordRelicCount = DISCORD_RELIC_COUNT_MAX;
			RequiringList<ItemType> relics = world.getItemTypesDatabase().filter(f->f.isDiscordRelic()).copy().shuffle(r).first(discordRelicCount);
			WorldArea validArea = new WorldArea(0, world.getHeight()-DISCORD_RELIC_DEPTH, world.getWidth(), DISCORD_RELIC_DEPTH);
			for (ItemType itemType : relics) {
				tryGenerateBuriedItem(world, validArea, itemType, r.fork());
			}
		}
		//TODO: we should probably make sure they don't occur over running water?
		if (world.getHeight() >= TEAM_RELIC_MINIMUM_WORLD_HEIGHT) {
			// Team relics use a lower height threshold and a band proportional to height, so the
			// two bands can overlap; tryGenerateBuriedItem skips occupied cells, so two relics
			// never share a cell.
			int count = TEAM_RELIC_COUNT_MAX;
			RequiringList<ItemType> relics = world.getItemTypesDatabase().filter(f->f.isTeamRelic()).copy().shuffle(r).first(count);
			// Truncating cast: the band is rounded down, e.g. 0.67 * 100 = 67 rows.
			int bottom = (int) (world.getHeight() * TEAM_RELIC_DEPTH);
			WorldArea validArea = new WorldArea(0, world.getHeight()-bottom, world.getWidth(), bottom);
			for (ItemType itemType : relics) {
				tryGenerateBuriedItem(world, validArea, itemType, r.fork());
			}
		}
	}

	private static final int DISCORD_RELIC_COUNT_MAX = 12;
	//TODO: why not just make it exactly this height?
	private static final int DISCORD_RELIC_DEPTH = 16;
	private static final int TEAM_RELIC_MINIMUM_WORLD_HEIGHT = 48;
	private static final int TEAM_RELIC_COUNT_MAX = 10;
	/**
	 * Fraction of the world height, measured up from the bottom, in which team relics may be
	 * buried; at the 48-row minimum that is 32 rows.
	 */
	private static final float TEAM_RELIC_DEPTH = 0.67f;

	/**
	 * Replaces any accumulated event budget with the difficulty level's initial budget, so a
	 * template's earlier budget does not carry over.
	 */
	private static void applyDifficulty(World world) {
		DifficultyLevel difficulty = world.requireDifficultyLevel();
		world.setAccumulatedEventBudget(difficulty.getInitialEventBudget());
	}

	/**
	 * Deletes POI buildings whose type demands a matching element directly below or above them and
	 * does not find it. The loop walks a copy of the building list because deleteRecursively
	 * removes buildings while it runs.
	 */
	private void removeInvalidPois(World world, OniTestGame game, ReproducibleRandom r) {
		for (BuildingWrite building : world.getBuildings().copy()) {
			BuildingType buildingType = building.requireBuildingType();
			boolean process = true;
			// Foundation test: for each column of the building bounds, the cell south of the
			// bottom row must match. Example: bounds x=10, y=20, width 3, height 2 give a bottom
			// row of y=21, and the cells south of (10..12, 21) are tested. One mismatching column
			// deletes the building.
			if (process && buildingType.hasRemoveInstanceAfterWorldGenerationUnlessFoundationMatches()) {
				ElementPattern pattern = buildingType.requireRemoveInstanceAfterWorldGenerationUnlessFoundationMatches();
				WorldArea area = building.getWorldBounds();
				for (int dx = 0; dx < area.getWidth(); dx++) {
					WorldPoint foundation = new WorldPoint(area.getX() + dx, area.getY() + area.getHeight() - 1).south();
					// A foundation cell outside the world counts as a pass, so buildings on the
					// bottom edge keep their place.
					if (!world.isValid(foundation)) {//at the bottom of the world, we're fine
						continue;
					}
					Element e = world.getElementAt(foundation);
					if (!pattern.matches(e)) {
						building.deleteRecursively(world, "invalid-foundation-poi");
						// Clearing process keeps the ceiling test from running on a building that
						// has just been deleted.
						process = false;
						break;
					}
				}
			}
			//only check the ceiling if the building wasn't already removed
			if (process && buildingType.hasRemoveInstanceAfterWorldGenerationUnlessCeilingMatches()) {
				ElementPattern pattern = buildingType.requireRemoveInstanceAfterWorldGenerationUnlessCeilingMatches();
				WorldArea area = building.getWorldBounds();
				for (int dx = 0; dx < area.getWidth(); dx++) {
					WorldPoint ceiling = new WorldPoint(area.getX() + dx, area.getY()).north();
					if (!world.isValid(ceiling)) {//at the top of the world, we're fine
						continue;
					}
					Element e = world.getElementAt(ceiling);
					if (!pattern.matches(e)) {
						building.deleteRecursively(world, "invalid-ceiling-poi");
						break;
					}
				}
			}
		}
	}


	/**
	 * Returns true when any CardinalDirection neighbour of p, inside the parent world, holds a
	 * building whose type id is in SHIP_TILES. The cell p itself is not examined.
	 */
	private static boolean hasCrashedShipTileNearby(World world, WorldPoint p) {
		for (CardinalDirection dir : CardinalDirection.values()) {
			WorldPoint target = p.add(dir);
			if (world.isValidWithinParentWorld(target)) {
				for (BuildingWrite building : world.getBuildingsAt(target)) {
					if (SHIP_TILES.contains(building.requireBuildingType().getId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Building type ids that mark the crashed ship's hull for addCrashedGas.
	 */
	private static final RequiringList<String> SHIP_TILES = RequiringArrayList.of(new String[] { "ship-tile", "ship-tile-base" });

	/**
	 * Fills vacuum right next to the ship's hull with the configured element, within a box around
	 * the focus point. The total mass is split evenly over the chosen cells. Example: total mass
	 * 100 over 25 cells gives 4 per cell; with a default temperature of 300 the total temperature
	 * 30000 becomes 1200 per cell, which is 4 * 300, so each cell sits at the element's default
	 * temperature.
	 */
	private void addCrashedGas(World world) {
		if (!getSimulationConfig().isInitialShipSurroundedByElement()) {
			return;
		}
		//only create crashed gas near the crash site, not in all of space
		Set<WorldPoint> targetCells = new HashSet<>();
		// The box around the focus point is clipped to the parent world; a null result means no
		// overlap at all, which is treated as an error instead of skipping the pass.
		WorldArea area = getFocusCenter(world).toWorldArea().expand(20, 10).clip(world.getParentWorldArea());
		if (area == null) {
			throw new IllegalStateException("expanded area was clipped to null");
		}
		for (WorldCellWritePermissions cell : world.getCells(area)) {
			// Candidates must be space-exposed, vacuum and free of buildings, so gas is not put
			// inside the ship or into cells that are already filled.
			if (cell.isSpaceExposure() && cell.isVacuum() && !cell.hasAnyBuildings()) {
				//need to be near the crash site, not just happen to be somewhere in space -- make sure it's near one of the crash ship
				if (hasCrashedShipTileNearby(world, cell.getPosition())) {
					// A HashSet, so a cell seen twice is still counted once in the per-cell
					// division below.
					targetCells.add(cell.getPosition());
				}
			}
		}
		// With no candidate cells the pass only warns, and the area around the ship stays vacuum;
		// the early return also keeps the division below from using zero cells.
		if (targetCells.isEmpty()) {
			log.warn("could not add any crashed gas: %s", targetCells);
			return;
		}
		double totalMass = getSimulationConfig().getInitialShipSurroundedByElementTotalMass();
		Element e = world.requireElement(getSimulationConfig().getInitialShipSurroundedByElementId());
		double totalTemperature = totalMass * e.getDefaultTemperature();
		double massPerCell = totalMass / targetCells.size();
		double totalTemperaturePerCell = totalTemperature / targetCells.size();
		for (WorldPoint point : targetCells) {
			WorldCellWritePermissions cell = world.getCell(point);
			cell.setElement(e);
			cell.setMassAndTotalTemperature(massPerCell, totalTemperaturePerCell);
		}

	}


	private static final boolean DEBUG_POI_GENERATION_TO_LOG = false;

	private static final boolean ANY_BUILDING_STOPS_SPACE_EXPOSURE = false;
	private static final boolean ONLY_IMPASSABLE_BUILDINGS_STOP_SPACE_EXPOSURE = true;
	private static final boolean ANY_LIQUID_OR_SOLID_STOPS_SPACE_EXPOSURE = true;
	private static final boolean ONLY_SOLID_STOPS_SPACE_EXPOSURE = false;

	/**
	 * Counts one more instance of poi, starting a new key at 0 before the increment. The method is
	 * generic so the same helper counts both POIs and categories.
	 */
	private static <T> void addedPoi(T poi, RequiringMap<T, Integer> counter) {
		if (!counter.containsKey(poi)) {
			counter.putUnique(poi, 0);
		}
		counter.put(poi, counter.require(poi) + 1);
	}

	/**
	 * Places procedural POIs in two phases. Required POIs come first, in descending priority,
	 * until each reaches its minimum; any placement failure throws. Then each category gets a
	 * random number of optional extras up to its maximum. Per-POI and per-category maxima and
	 * minima are evaluated against this world, and the resulting counts are stored on the world as
	 * POI statistics.
	 */
	private void addProceduralPois(World world, OniTestGame game, ReproducibleRandom r) {
		//we do a few rounds of this: first, we generate many required poi, then we generate some optional ones
		@SuppressWarnings("deprecation")
		RequiringMap<String, Integer> stats = new RequiringHashMap<>();
		// Keys of this map are exactly the procedurally generated POIs, so filterKeys on it is how
		// later steps list candidate POIs.
		RequiringMap<PointOfInterest, Integer> maximumGenerated = new RequiringHashMap<>();
		RequiringMap<PointOfInterestCategory, RequiringList<PointOfInterest>> categories = new RequiringHashMap<>();
		RequiringMap<PointOfInterestCategory, Integer> categoryMinimum = new RequiringHashMap<>();
		RequiringMap<PointOfInterestCategory, Integer> categoryMaximum = new RequiringHashMap<>();
		RequiringMap<PointOfInterest, PointOfInterestCategory> poiToCategory = new RequiringHashMap<>();
		// Every category is registered before POIs are, so categories.require below finds the
		// category for any procedurally generated POI.
		for (PointOfInterestCategory category : game.requirePointOfInterestCategoriesDatabase()) {
			categories.putUnique(category, new RequiringArrayList<>());
			categoryMinimum.putUnique(category, category.requireMinimumPoisPerWorld().evaluateToInt(world, game));
			categoryMaximum.putUnique(category, category.requireMaximumPoisPerWorld().evaluateToInt(world, game));
		}
		for (PointOfInterest poi : game.requirePointOfInterestsDatabase()) {
			if (!poi.isProcedurallyGenerated()) {
				continue;
			}
			int max = poi.getMaximumInstancesPerWorld().evaluateToInt(world, game);
			maximumGenerated.putUnique(poi, max);
			PointOfInterestCategory category = game.requirePointOfInterestCategory(poi.getCategoryId());
			categories.require(category).add(poi);
			poiToCategory.putUnique(poi, category);
		}
		RequiringMap<PointOfInterest, Integer> counter = new RequiringHashMap<>();
		RequiringMap<PointOfInterestCategory, Integer> categoryCounter = new RequiringHashMap<>();
		// Required phase: only POIs whose minimum evaluates above zero take part, and only the
		// minimum is consulted here; the per-POI maximum is applied in the optional phase.
		int requiredPoisGenerated = 0;
		//generate required
		RequiringList<PointOfInterest> requiredPoisInOrder = maximumGenerated.filterKeys(p->p.getMinimumInstancesPerWorld().evaluateToInt(world, game) > 0).sortBy(new Comparator<PointOfInterest>() {

			// Negating Float.compare sorts by descending priority, so higher-priority required
			// POIs claim space before lower ones.
			@Override
			public int compare(PointOfInterest o1, PointOfInterest o2) {
				return -Float.compare(o1.getProcedurallyGeneratedPriority(), o2.getProcedurallyGeneratedPriority());
			}
		});
		for (PointOfInterest poi : requiredPoisInOrder) {
			PointOfInterestCategory category = poiToCategory.require(poi);
			int minimum = poi.getMinimumInstancesPerWorld().evaluateToInt(world, game);
			int generatedPois = 0;
			// The loop runs until the instance count reaches the minimum; a POI with minimum 3
			// calls addBoundedPoi three times, and a failed call ends generation with
			// WorldGenerationException.
			while (counter.getOrDefault(poi, 0) < minimum) {
				boolean success;
				success = addBoundedPoi(world, game, r, poi);
				if (!success) {
					throw new WorldGenerationException(SafeStringFormatter.sf("could not add %s required POI %s after %s instances: %s", minimum, poi, counter.getOrDefault(poi, 0), counter));
				}
				addedPoi(poi, counter);
				// Required instances also count toward their category, so they use up the category
				// maximum checked in the optional phase.
				addedPoi(category, categoryCounter);
				requiredPoisGenerated++;
				generatedPois++;
			}
			stats.putUnique(SafeStringFormatter.sf("minimum %s", poi.getId()), generatedPois);
		}
		log.info("Created %s required POIs", requiredPoisGenerated);
		//now we have some, fill in the gaps for poi that aren't minimum required, but still pick up some.
		RequiringList<PointOfInterestCategory> sortedCategories = new RequiringArrayList<>(categories.keySet());
		// Categories with smaller minimums get their optional extras first; the category minimum
		// affects only this order.
		sortedCategories.sort(new Comparator<PointOfInterestCategory>() {

			@Override
			public int compare(PointOfInterestCategory o1, PointOfInterestCategory o2) {
				int min1 = categoryMinimum.require(o1);
				int min2 = categoryMinimum.require(o2);
				return Integer.compare(min1, min2);
			}
		});
		int totalOptionalPois = 0;
		for (PointOfInterestCategory category : sortedCategories) {
			int currentlyGenerated = categoryCounter.getOrDefault(category, 0);
			int max = categoryMaximum.require(category);
			// Required placements can push a category past its own maximum, and that is treated as
			// a configuration error.
			if (currentlyGenerated > max) {
				throw new IllegalStateException(SafeStringFormatter.sf("category %s needs a max of %s but we generated %s", category, max, currentlyGenerated));
			}
			// Draws the number of optional extras from the room left in the category. Example:
			// maximum 5 with 2 already placed draws from nextInt(0, 3).
			int additionalTarget = r.nextInt(0, max - currentlyGenerated);
			stats.putUnique(SafeStringFormatter.sf("category %s initial", category.getId()), currentlyGenerated);
			stats.putUnique(SafeStringFormatter.sf("category %s max", category.getId()), max);
			stats.putUnique(SafeStringFormatter.sf("category %s target", category.getId()), currentlyGenerated + additionalTarget);
			int actuallyCreated = 0;
			for (int i = 0; i < additionalTarget; i++) {
				// Selection is among this category's POIs with room left. The chosen POI counts
				// against the current category.
				RequiringList<PointOfInterest> poisThatCanBeGenerated = maximumGenerated.filterKeys(p->poiToCategory.require(p).equals(category) && counter.getOrDefault(p, 0) < maximumGenerated.require(p));
				// Candidates are this category's POIs still below their own maximum; when none
				// remain, the target cannot be reached and the category stops early.
				if (poisThatCanBeGenerated.isEmpty()) {
					break;
				}
				// Picks among the candidates by generation weight, so heavier POIs are chosen more
				// often while lighter ones can still appear.
				WeightedRandomSelector<PointOfInterest> selector = new WeightedRandomSelector<>(poisThatCanBeGenerated, poi->poi.getGenerationWeight());
				PointOfInterest poi = selector.getRandom(r);
				boolean success;
				success = addBoundedPoi(world, game, r, poi);
				if (!success) {
					// A failed optional placement ends this category only; later categories are
					// still tried.
					break;//okay, we'll just leave and fail I guess?
				}
				addedPoi(poi, counter);
				addedPoi(category, categoryCounter);
				actuallyCreated++;
			}
			stats.putUnique(SafeStringFormatter.sf("category %s result", category.getId()), currentlyGenerated + actuallyCreated);
			totalOptionalPois += actuallyCreated;
		}
		log.info("Created %s additional POIs", totalOptionalPois);
		// The stats map collects per-POI minimum counts and per-category initial, max, target and
		// result values for later inspection.
		world.setWorldGenerationPoiData(new ImmutableStringIntegerMap(stats));
	}

	/**
	 * Scales the amount of ore with world size. Example: a 128 by 96 world gives (96 + 128) * 0.66
	 * = 147.84, truncated to 147 blocks; booth builds double before truncating, giving 295.
	 */
	private void generateTransmitite(World world, ReproducibleRandom r) {
		float blocks = (world.getHeight() + world.getWidth()) * 0.66f;
		if (OniAssetManager.isBooth()) {
			blocks *= 2;
		}
		addElementBlocksInFixedSolidOnly(world, "transmitite", (int)blocks, r);
	}

	/**
	 * Lays out a showcase below the focus point, in rows between one third and two thirds of the
	 * world width: every non-debug building type, then every plant type, then every selectable
	 * item type. Each entry gets oxygen cleared and revealed around it, and x advances past it.
	 * When the next entry would pass maxX, x wraps to minX and y moves down a row.
	 */
	private void applyTestingWorld(World world) {
		int x, y;
		WorldPoint focusCenter = getFocusCenter(world);
		int minX = world.getWidth()/3;
		int maxX = world.getWidth() - minX;
		x = minX;
		// Starts nine rows below the focus centre, which leaves a gap under the crashed ship.
		y = focusCenter.getY() + 3 + 6;
		Element dirt = world.requireElement("dirt");
		for (BuildingType building : world.getBuildingTypesDatabase().sorted()) {
			if (building.isDebugBuildingType()) {
				continue;
			}
			int w = building.getWorldTileWidth();
			// Wraps before placing so a building never crosses maxX; building rows are 5 apart.
			if (w + x > maxX) {
				x = minX;
				y += 5;
			}
			int widthUsed, heightUsed;
			// Connective types are shown as a fully joined 3 by 3 block: corners connect to two
			// neighbours, edges to three and the centre to all four. Root at (x + 1, y - 2) puts
			// the block on rows y - 3 to y - 1, directly above the foundation row y.
			if (building.isConnective()) {
				WorldPoint root = new WorldPoint(x + 1, y - 2);
				BuildingWrite northWest = BuildingWrite.newDefaultMassInstance(world.getCell(root.northWest()), world, building);
				northWest.setConnectedSouth(true);
				northWest.setConnectedEast(true);
				BuildingWrite north = BuildingWrite.newDefaultMassInstance(world.getCell(root.north()), world, building);
				north.setConnectedSouth(true);
				north.setConnectedEast(true);
				north.setConnectedWest(true);
				BuildingWrite northEast = BuildingWrite.newDefaultMassInstance(world.getCell(root.northEast()), world, building);
				northEast.setConnectedSouth(true);
				northEast.setConnectedWest(true);
				BuildingWrite west = BuildingWrite.newDefaultMassInstance(world.getCell(root.west()), world, building);
				west.setConnectedNorth(true);
				west.setConnectedSouth(true);
				west.setConnectedEast(true);
				BuildingWrite center = BuildingWrite.newDefaultMassInstance(world.getCell(root), world, building);
				center.setConnectedNorth(true);
				center.setConnectedSouth(true);
				center.setConnectedEast(true);
				center.setConnectedWest(true);
				BuildingWrite east = BuildingWrite.newDefaultMassInstance(world.getCell(root.east()), world, building);
				east.setConnectedNorth(true);
				east.setConnectedSouth(true);
				east.setConnectedWest(true);
				BuildingWrite southWest = BuildingWrite.newDefaultMassInstance(world.getCell(root.southWest()), world, building);
				southWest.setConnectedNorth(true);
				southWest.setConnectedEast(true);
				BuildingWrite south = BuildingWrite.newDefaultMassInstance(world.getCell(root.south()), world, building);
				south.setConnectedNorth(true);
				south.setConnectedEast(true);
				south.setConnectedWest(true);
				BuildingWrite southEast = BuildingWrite.newDefaultMassInstance(world.getCell(root.southEast()), world, building);
				southEast.setConnectedNorth(true);
				southEast.setConnectedWest(true);
				widthUsed = 3;
				heightUsed = 3;
			} else {
				// The tile offsets move the root so the building's bounds start at column x and
				// end on row y - 1.
				WorldPoint root = new WorldPoint(x + building.getWorldTileDx(), y + building.getWorldTileDy() - 1);
				if (building.isRotatable()) {
					int dx = 0;
					for (Rotation rot : Rotation.values()) {
						// Flip-only types skip the 90 and 270 degree rotations, so they place two
						// copies instead of one per Rotation value.
						if (building.isRotationIsLimitedToFlip()) {
							//only flipped rotations are allowed
							if (rot == Rotation.ROTATED_90 || rot == Rotation.ROTATED_270) {
								continue;
							}
						}
						WorldCellWritePermissions cell = world.getCell(root.east(dx));
						BuildingWrite b = BuildingWrite.newDefaultMassInstance(cell, world, building);
						updateBuildingToBeValid(world, b);
						// Each rotated copy is placed at the running dx, and dx grows by that
						// copy's own bounds width, so copies whose rotation changes the width do
						// not overlap.
						b.setRotation(rot);
						dx += b.getWorldBounds().getWidth();
					}
					widthUsed = dx;
					heightUsed = building.getWorldTileHeight();
				} else {
					WorldCellWritePermissions cell = world.getCell(root);
					BuildingWrite b = BuildingWrite.newDefaultMassInstance(cell, world, building);
					updateBuildingToBeValid(world, b);
					widthUsed = building.getWorldTileWidth();
					heightUsed = building.getWorldTileHeight();
				}
			}
			// Clears one spare column and one row above the building to oxygen; row y is also
			// cleared here but is refilled by the foundation loop that follows, so the order of
			// these two loops matters.
			for (int dx = 0; dx < widthUsed + 1; dx++) {
				for (int dy = 0; dy < heightUsed + 2; dy++) {
					replaceTilesWithOxygenAndRevealThem(world, new WorldPoint(x + dx, y - dy));
				}
			}
			//set foundation
			for (int dx = 0; dx < widthUsed; dx++) {
				WorldCellWritePermissions cell = world.getCell(x + dx, y);
				cell.setMassAndTotalTemperature(0, 0);
				cell.setElement(world.requireElementVacuum());
				BuildingType tile = world.requireBuildingType("tile");
				BuildingWrite.newDefaultMassInstance(cell, world, tile);
			}
			// The extra column leaves a one-tile gap before the next building.
			x += widthUsed + 1;
		}
		//plants: just plop a bunch in a line
		for (PlantType plant : world.getPlantTypesDatabase().sorted()) {
			log.info("generating %s...", plant);
			int w = 1;
			if (w + x > maxX) {
				x = minX;
				y += 4;
			}
			// Steps right past cells that already hold a plant so two showcase plants never share
			// a cell.
			while (true) {
				if (!world.getPlantsAt(x, y - 1).isEmpty()) {
					x++;
					if (w + x > maxX) {
						x = minX;
						y += 4;
					}
				} else {
					break;
				}
			}
			int widthUsed = plant.getWorldTileWidth();
			int heightUsed = plant.getWorldTileHeight();
			for (int dx = 0; dx < widthUsed; dx++) {
				for (int dy = 0; dy < heightUsed + 1; dy++) {
					replaceTilesWithOxygenAndRevealThem(world, new WorldPoint(x + dx, y - dy));
				}
			}
			boolean inBuilding = false;
			WorldCellWritePermissions cell = world.getCell(x, y - 1);
			// The plant goes on row y - 1 and the cell below it becomes dirt with mass 1, so the
			// plant has ground to stand on.
			PlantWrite.newDefaultGrowthWithDefaultTemperatureInstance(cell, plant, inBuilding);
			WorldCellWritePermissions cellBelow = world.getCell(cell.getPosition().south());
			// With mass 1, total temperature equals the cell's temperature.
			cellBelow.setMassAndTotalTemperature(1, 274.15f);
			cellBelow.setElement(dirt);
			x += widthUsed;
		}
		// Items follow the plants in the same rows; each gets a one-column, three-row oxygen
		// pocket and a dirt cell beneath.
		for (ItemType item : world.getItemTypesDatabase().sorted()) {
			if (!item.isSelectable()) {
				continue;
			}
			log.info("generating %s...", item);
			int w = 1;
			if (w + x > maxX) {
				x = minX;
				y += 4;
			}
			int widthUsed = 1;
			int heightUsed = 2;
			for (int dx = 0; dx < widthUsed; dx++) {
				for (int dy = 0; dy < heightUsed + 1; dy++) {
					replaceTilesWithOxygenAndRevealThem(world, new WorldPoint(x + dx, y - dy));
				}
			}
			WorldCellWritePermissions cell = world.getCell(x, y - 1);
			// Creates a one-unit item made of dirt, whatever the item type's own default element.
			ItemWrite.newDefaultTemperatureInstance(cell, item, 1, dirt);
			WorldCellWritePermissions cellBelow = world.getCell(cell.getPosition().south());
			cellBelow.setMassAndTotalTemperature(1, 274.15f);
			cellBelow.setElement(dirt);
			x += widthUsed;
		}
	}
	/**
	 * Springs get the sandbox configuration so the showcase copies have a spring configuration
	 * set; other types are left as they are.
	 */
	private static void updateBuildingToBeValid(World world, BuildingWrite b) {
		if (b.requireBuildingType().isSpring()) {
			b.setSpringConfiguration(SpringConfiguration.getSandboxConfiguration());
		}
	}

	/**
	 * Makes point an oxygen cell with mass 1 and reveals a 9 by 9 square around it, (-4..4,
	 * -4..4); cells outside the parent world are skipped when revealing but point itself is not
	 * checked.
	 */
	private static void replaceTilesWithOxygenAndRevealThem(World world, WorldPoint point) {
		WorldCellWritePermissions cell = world.getCell(point);
		cell.setMassAndTotalTemperature(1, 274.15f);
		cell.setElement(world.requireElementOxygen());
		for (int ddx = -4; ddx <= 4; ddx++) {
			for (int ddy = -4; ddy <= 4; ddy++) {
				WorldPoint bounds = new WorldPoint(cell.getX() + ddx, cell.getY() + ddy);
				if (world.isValidWithinParentWorld(bounds)) {
					WorldCellWritePermissions cell2 = world.getCell(bounds);
					cell2.setHiddenByFogOfWar(false);
				}
			}
		}
	}

	private static boolean isThereABuildingUpToCellsAbove(World world, int x, int y, int distance) {
		for (int dy = 0; dy <= distance; dy++) {
			WorldPoint p = new WorldPoint(x, y - dy);
			if (world.isValid(p) && !world.getBuildingsAt(p).isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Hides every cell when fog of war is enabled; when disabled nothing is hidden, and
	 * removeFogOfWarFromBuildings also does nothing.
	 */
	private void setFogOfWar(World world) {
		if (!getSimulationConfig().isFogOfWar()) {
			return;
		}
		log.info("Fogging up space...");
		for (int x = 0; x < world.getWidth(); x++) {
			for (int y = 0; y < world.getHeight(); y++) {
				WorldCellWritePermissions cell = world.getCell(x, y);
				cell.setHiddenByFogOfWar(true);
			}
		}
	}

	/**
	 * Reveals a disc of radius 5 around the anchor position of each building, not around its full
	 * bounds. Example: a building at (40, 12) can reveal cells from (35, 7) to (45, 17) where the
	 * 11 by 11 ellipse mask is set.
	 */
	private void removeFogOfWarFromBuildings(World world) {
		if (!getSimulationConfig().isFogOfWar()) {
			return;
		}
		log.info("Clearing up fog...");
		//remove all fog of war from anything near a building
		int circleRadius = 5;
		EllipseMask mask = new EllipseMask(circleRadius*2+1, circleRadius*2+1);
		for (BuildingWrite building : world.getBuildings()) {
			for (int x = 0; x < mask.getWidth(); x++) {
				for (int y = 0; y < mask.getHeight(); y++) {
					// Offsets are taken from the mask centre so mask cell (5, 5) maps onto the
					// building's own position.
					int dx = x - mask.getCenterX();
					int dy = y - mask.getCenterY();
					WorldPoint p = building.getPosition().add(dx, dy);
					if (world.isValid(p)) {
						if (mask.getPrimitive(x, y)) {
							WorldCellWritePermissions cell = world.getCell(p);
							cell.setHiddenByFogOfWar(false);
						}
					}
				}
			}
		}
	}
	

	
	/**
	 * Marks cells as exposed to space, column by column from y = 0 downward, up to and including
	 * the first cell holding a liquid or solid element or an impassable building. Example: vacuum
	 * in rows 0 to 10 and dirt at row 11 marks rows 0 to 11.
	 */
	private void addSpaceExposure(World world) {
		log.info("Generating space...");
		//mark each column as exposed to space from the top down until something blocks it
		for (int x = 0; x < world.getWidth(); x++) {
			// Stays 0 when a column contains only gas and vacuum with no impassable building, in
			// which case only row 0 of that column is marked.
			int topOfWorld = 0;
			for (int y = 0; y < world.getHeight(); y++) {
				WorldCellWritePermissions cell = world.getCell(x, y);
				if (!cell.getElement().isVacuum() && !cell.getElement().isGas()) {
					//liquids and solids will stop this
					topOfWorld = y;
					// Gas and vacuum let exposure pass; any other element ends the scan at this
					// row.
					break;
				}
				//as will impassable buildings
				if (!cell.getBuildings().filter(b->b.requireBuildingType().isImpassable()).isEmpty()) {
					// Passable buildings do not stop the scan, only impassable ones.
					topOfWorld = y;
					break;
				}
			}
			// Inclusive bound, so the blocking cell itself is also marked exposed.
			for (int y = 0; y <= topOfWorld; y++) {
				WorldCellWritePermissions cell = world.getCell(x, y);
				cell.setSpaceExposure(true);
			}
		}
	}
	
	private void addLightlyBuriedItems(World write, ReproducibleRandom r, String itemId, int top, int count) {
		addLightlyBuriedItems(write, r, itemId, top, count, true);
	}

	/**
	 * Buries count items of itemId at random cells in the rows above top, each with up to 10 tries
	 * to land in a solid, fixed element. An item that finds no such cell is left out without
	 * notice. Occupied cells are not skipped, so two items may share a cell. The log parameter
	 * shadows the static logger, hence WorldGenerator.log.
	 */
	public void addLightlyBuriedItems(World write, ReproducibleRandom r, String itemId, int top, int count, boolean log) {
		if (log) {
			WorldGenerator.log.info("Generating %s %ss...", count, itemId);
		}
		ItemType itemType = write.requireItemType(itemId);
		Element primaryElement = write.requireElement(itemType.requireDefaultPrimaryElementId());
		double mass = itemType.getDefaultMass();
		// Total temperature is mass times the primary element's default temperature, so the item
		// starts at that element's default temperature.
		double totalTemperature = mass * primaryElement.getDefaultTemperature();
		for (int i = 0; i < count; i++) {
			for (int attempt = 0; attempt < 10; attempt++) {
				WorldPoint p = new WorldPoint(r.nextInt(write.getWidth()), r.nextInt(top));
				if (write.isValid(p)) {
					WorldCellWritePermissions cell = write.getCell(p);
					Element e = cell.getElement();
					if (e.isSolid() && e.isFixed()) {
						ItemWrite item = ItemWrite.newInstance(cell, itemType, mass, primaryElement, totalTemperature);
						item.setBuried(true);
						item.setState(item.requireRuntimeState("BURIED"));
						break;
					}
				}
			}
		}
	}


	/**
	 * Weighted pick by walking the values and subtracting weights from a draw in [0, total).
	 * Example: weights A = 1 and B = 3 give total 4; a draw of 2.5 is above 1, becomes 1.5, and is
	 * at most 3, so B is chosen. The final fallback returns the first value when rounding leaves
	 * the draw above every remaining weight; both loops iterate the same unmodified map, so they
	 * see the same order.
	 */
	private static BiomeBlobGenerator getWeightedRandomSelection(Map<String, BiomeBlobGenerator> db, ReproducibleRandom r) {
		float totalWeight = 0;
		for (BiomeBlobGenerator v : db.values()) {
			totalWeight += v.getWeight();
		}
		float randomValue = r.nextFloat(totalWeight);
		for (BiomeBlobGenerator v : db.values()) {
			if (randomValue <= v.getWeight()) {
				return v;
			}
			randomValue -= v.getWeight();
		}
		return new RequiringArrayList<>(db.values()).first();
	}
	/**
	 * Scatters (width + height) / 2 blobs, e.g. 112 for a 128 by 96 world. The biome at each
	 * blob's root decides the generator, element and size. The blob grows from a random frontier
	 * cell, so it has an irregular shape and can spread into neighbouring biomes.
	 */
	private void addBlobsToBiomes(World write, OniTestGame game, ReproducibleRandom r) {
		int pointsToGenerate = (write.getWidth() + write.getHeight())/2;
		log.info("Generating %s biome blobs...", pointsToGenerate);
		for (int i = 0; i < pointsToGenerate; i++) {
			WorldPoint root = new WorldPoint(r.nextInt(write.getWidth()), r.nextInt(write.getHeight()));
			Biome biome = write.getBiomeAt(root, game.getGameTypesDatabase());
			RequiringCollectionLoaders.BiomeBlobGeneratorCollection blobParams = biome.requireBlobGenerators();
			// Biomes without blob generators skip this blob, so the real number of blobs can be
			// lower than pointsToGenerate.
			if (blobParams.isEmpty()) {
				continue;
			}
			BiomeBlobGenerator generator = getWeightedRandomSelection(blobParams, r);
			// Blob size is drawn from the generator's minimum and maximum point counts.
			int blobPoints = r.nextInt(generator.getMinimumPointsGenerated(), generator.getMaximumPointsGenerated());
			String elementId = generator.requireElementId();
			Element element = write.requireElement(elementId);
			//starting with this exact point, we'll work our way out from here, keeping a list of points that are possible based on fanning directions
			List<WorldPoint> possible = new ArrayList<>();
			// The frontier starts with only the root, and expansion below adds neighbours so the
			// blob stays connected.
			possible.add(root);
			Set<WorldPoint> applied = new HashSet<>();
			for (int pointCount = 0; pointCount < blobPoints; ) {
				if (possible.isEmpty()) {
					break;
				}
				WorldPoint target = NullUtils.requireNonNull("ran out of possible points", possible.get(r.nextInt(possible.size())));
				Element e = write.getElementAt(target);
				// Only cells whose current element matches the generator's replace pattern change;
				// non-matching cells still count toward the blob size and still extend the
				// frontier.
				if (generator.requireReplacePattern().matches(e)) {
					spawn(write, element, target);
				}
				applied.add(target);
				//now expand out
				for (CardinalDirection direction : CardinalDirection.values()) {
					// A neighbour joins the frontier only if it is inside the world and neither
					// already applied nor already queued.
					WorldPoint neighbour = target.direction(direction);
					if (!write.isValid(neighbour)) {
						continue;
					}
					if (applied.contains(neighbour)) {
						continue;
					}
					if (possible.contains(neighbour)) {
						continue;
					}
					possible.add(neighbour);
				}
				pointCount++;
			}
		}
	}
	private void addBlobsOfOnTopOfSolid(World write, OniTestGame game, ReproducibleRandom r, String elementId) {
		int pointsToGenerate = (write.getWidth() + write.getHeight())/2;
		Element element = write.requireElement(elementId);
		log.info("Generating %s blobs of %s...", pointsToGenerate, elementId);
		for (int i = 0; i < pointsToGenerate; i++) {
			
			int blobPoints = r.nextInt(15, 20);
			//starting with this exact point, we'll work our way out from here, keeping a list of points that are possible based on fanning directions
			List<WorldPoint> possible = new ArrayList<>();
			possible.add(new WorldPoint(r.nextInt(write.getWidth()), r.nextInt(write.getHeight())));
			Set<WorldPoint> applied = new HashSet<>();
			for (int pointCount = 0; pointCount < blobPoints; ) {
				if (possible.isEmpty()) {
					break;
				}
				WorldPoint target = NullUtils.requireNonNull("ran out of possible points", possible.get(r.nextInt(possible.size())));
				Element e = write.getElementAt(target);
				if (e.isSolid()) {
					spawn(write, element, target);
				}
				applied.add(target);
				//now expand out
				for (CardinalDirection direction : CardinalDirection.values()) {
					WorldPoint neighbour = target.direction(direction);
					if (!write.isValid(neighbour)) {
						continue;
					}
					if (applied.contains(neighbour)) {
						continue;
					}
					if (possible.contains(neighbour)) {
						continue;
					}
					possible.add(neighbour);
				}
				pointCount++;
			}
		}
	}

	/**
	 * Places a fixed POI centred on center without any distance or requirement checks; integer
	 * division sets the offset, e.g. width 7 gives an offset of -3 in x.
	 */
	private void addPoi(World write, OniTestGame game, ReproducibleRandom r, String poiId, WorldPoint center) {
		PointOfInterest poi = game.requirePointOfInterestsDatabase().requireForId(poiId);
		WorldPoint topLeftTarget = center.add(poi.getWidth()/-2, poi.getHeight()/-2);
		WorldCellDumper.apply(write, poi, topLeftTarget, r);
	}

	/**
	 * Places one instance of a bounded POI at the first candidate top-left position whose centre
	 * lies in the POI's inclusive distance range from the focus point and whose requirements hold
	 * there. Candidates come from an ExhaustiveVeryRandomWorldPointIterator over the allowed
	 * top-left box. Returns false when the box is empty or no candidate fits.
	 */
	private boolean addBoundedPoi(World write, OniTestGame game, ReproducibleRandom r, PointOfInterest poi) {
		BoundedPoiMaximumBounds within = getBoundedPoiMaximumBounds(write, game, poi);
		if (within == null) {
			return false;
		}
		WorldPoint topLeft = within.getTopLeft();
		WorldPoint bottomRight = within.getBottomRight();
		double minimumDistance = poi.requireMinimumDistanceFromStart().evaluateToDouble(write, game);
		double maximumDistance = poi.requireMaximumDistanceFromStart().evaluateToDouble(write, game);
		// An empty or reversed distance range is a data error and throws, which is different from
		// the false returned when no spot fits.
		if (minimumDistance >= maximumDistance) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid distance range %s-%s for %s", minimumDistance, maximumDistance, poi));
		}
		WorldPoint startPoint = getFocusCenter(write);
		int count = 0;
		for (WorldPoint topLeftTarget : new ExhaustiveVeryRandomWorldPointIterator(topLeft, bottomRight, r)) {
			count++;
			// Distance is measured from the POI's centre, not its corner. Example: width 6 and
			// height 4 at top-left (30, 40) give a centre of (33, 42).
			WorldPoint center = topLeftTarget.add(poi.getWidth()/2, poi.getHeight()/2);
			float distance = center.getDistance(startPoint);
			if (distance >= minimumDistance && distance <= maximumDistance) {
				if (poi.satisfiesRequirements(topLeftTarget, write)) {
					WorldCellDumper.WorldCellApplyAddedResults added = WorldCellDumper.apply(write, poi, topLeftTarget, r);
					//make any springs in this update their configuration
					if (poi.isUpdateSpringConfiguration()) {
						for (BuildingWrite building : added.getBuildings()) {
							if (building.requireBuildingType().isSpring()) {
								updateSpringConfiguration(write, building, game, r);
							}
						}
					}
					return true;
				}
			}
		}
		// count is how many candidates were examined before giving up.
		log.info("could not spawn %s after %s attempts", poi, count);
		return false;
	}
	/**
	 * Builds a spring configuration for this building in this world from r and stores it on the
	 * building.
	 */
	private static void updateSpringConfiguration(World world, BuildingWrite building, OniTestGame game, ReproducibleRandom r) {
		SpringConfiguration config = SpringConfiguration.createSpringConfiguration(world, building, game, r);
		building.setSpringConfiguration(config);
	}

	/**
	 * Inclusive range of allowed top-left positions for a POI, as computed by
	 * getBoundedPoiMaximumBounds.
	 */
	private static class BoundedPoiMaximumBounds {
		private final WorldPoint topLeft;
		private final WorldPoint bottomRight;

		public BoundedPoiMaximumBounds(WorldPoint topLeft, WorldPoint bottomRight) {
			this.topLeft = topLeft;
			this.bottomRight = bottomRight;
		}

		public WorldPoint getTopLeft() {
			return topLeft;
		}
		public WorldPoint getBottomRight() {
			return bottomRight;
		}
	}
	/**
	 * Turns the POI's allowed area into the range of top-left positions at which the whole POI
	 * still fits. Example: allowed x 10..50 and width 8 give top-left x 10..43, since 50 - 8 + 1 =
	 * 43 and a POI at 43 covers columns 43 to 50. Both ends are then clamped to the world, and an
	 * empty range returns null so callers report failure instead of placing.
	 */
	private static @Nullable BoundedPoiMaximumBounds getBoundedPoiMaximumBounds(World world, OniTestGame game, PointOfInterest poi) {
		int topLeftX = poi.requireWithinTopLeftX().evaluateToInt(world, game);
		int topLeftY = poi.requireWithinTopLeftY().evaluateToInt(world, game);
		int bottomRightX = poi.requireWithinBottomRightX().evaluateToInt(world, game) - poi.getWidth()+1;
		int bottomRightY = poi.requireWithinBottomRightY().evaluateToInt(world, game) - poi.getHeight()+1;
		// The top-left is clamped to the world size while the bottom-right is clamped to the last
		// column or row where the POI fits inside the world.
		topLeftX = MathUtils.clamp(topLeftX, 0, world.getWidth());
		bottomRightX = MathUtils.clamp(bottomRightX, 0, world.getWidth() - poi.getWidth()+1);
		topLeftY = MathUtils.clamp(topLeftY, 0, world.getHeight());
		bottomRightY = MathUtils.clamp(bottomRightY, 0, world.getHeight() - poi.getHeight()+1);
		//if they're equal, that actually means the POI should fit
		if (topLeftX > bottomRightX) {
			return null;
		}
		if (topLeftY > bottomRightY) {
			return null;
		}
		return new BoundedPoiMaximumBounds(new WorldPoint(topLeftX, topLeftY), new WorldPoint(bottomRightX, bottomRightY));
	}

	private boolean addBoundedPoiRandomly(World write, OniTestGame game, ReproducibleRandom r, PointOfInterest poi) {
		SimulationConfig config = game.getSimulationConfig();

		BoundedPoiMaximumBounds within = getBoundedPoiMaximumBounds(write, game, poi);
		if (within == null) {
			return false;
		}
		WorldPoint topLeft = within.getTopLeft();
		WorldPoint bottomRight = within.getBottomRight();
		double minimumDistance = poi.requireMinimumDistanceFromStart().evaluateToDouble(write, game);
		double maximumDistance = poi.requireMaximumDistanceFromStart().evaluateToDouble(write, game);
		if (minimumDistance >= maximumDistance) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid distance range %s-%s for %s", minimumDistance, maximumDistance, poi));
		}
		WorldPoint startPoint = getFocusCenter(write);
		for (int i = 0; i < MAXIMUM_POI_INSERTION_ATTEMPTS; i++) {
			int x = r.nextInt(topLeft.getX(), bottomRight.getX());
			int y = r.nextInt(topLeft.getX(), bottomRight.getY());
			WorldPoint center = new WorldPoint(x + poi.getWidth()/2, y + poi.getHeight()/2);
			float distance = center.getDistance(startPoint);
			if (distance >= minimumDistance && distance <= maximumDistance) {
				WorldPoint topLeftTarget = new WorldPoint(x, y);
				if (poi.satisfiesRequirements(topLeftTarget, write)) {
					WorldCellDumper.apply(write, poi, topLeftTarget, r);
					return true;
				}
			}
		}
		return false;
	}
	private static final int MAXIMUM_POI_INSERTION_ATTEMPTS = 30;

	/**
	 * Shifts a noise value by a fixed offset; the Perlin sources below use 0.5 before clamping to
	 * 0..1.
	 */
	private static class AddConstant implements NoiseModifier {
		private final double offset;

		public AddConstant(double offset) {
			this.offset = offset;
		}
		@Override
		public double apply(double result) {
			return result + offset;
		}
		
	}
	/**
	 * Scales a noise value by a fixed factor; the depth wiggle uses 0.33 so it only shifts the
	 * linear depth gradient slightly.
	 */
	private static class MultiplyConstant implements NoiseModifier {
		private final double factor;

		public MultiplyConstant(double factor) {
			this.factor = factor;
		}
		@Override
		public double apply(double result) {
			return result * factor;
		}
		
	}
	/**
	 * Sums two sources at a 2D point and clamps to 0..1; only the 2D form is supported, which is
	 * the only form generateNoise uses.
	 */
	private class AddNoiseSources implements NoiseSource {
		private final NoiseSource first;
		private final NoiseSource second;
		private final double min;
		private final double max;

		public AddNoiseSources(NoiseSource first, NoiseSource second, double min, double max) {
			this.first = first;
			this.second = second;
			this.min = min;
			this.max = max;
		}
	
		@Override
		public double evaluateNoise(double x) {
			throw new UnsupportedOperationException();
		}
	
		@Override
		public double evaluateNoise(double x, double y) {
			double localA = first.evaluateNoise(x, y);
			double localB = second.evaluateNoise(x, y);
			double raw = localA + localB;
			return MathUtils.clamp(raw, 0, 1);
		}
	
		@Override
		public double evaluateNoise(double x, double y, double z) {
			throw new UnsupportedOperationException();
		}
	
		@Override
		public double evaluateNoise(double x, double y, double z, double w) {
			throw new UnsupportedOperationException();
		}
	
	}
	/**
	 * Blends first toward second by the selector's value at the same point, then clamps to 0..1. A
	 * selector of 0 gives first and 1 gives second, the same lerp order makeMiddleSafe uses.
	 */
	private class InterpolateNoiseSources implements NoiseSource {
		private final NoiseSource first;
		private final NoiseSource second;
		private final NoiseSource selector;
		private final double min;
		private final double max;

		public InterpolateNoiseSources(NoiseSource first, NoiseSource second, NoiseSource selector, double min, double max) {
			this.first = first;
			this.second = second;
			this.selector = selector;
			this.min = min;
			this.max = max;
		}
	
		@Override
		public double evaluateNoise(double x) {
			throw new UnsupportedOperationException();
		}
	
		@Override
		public double evaluateNoise(double x, double y) {
			double localA = first.evaluateNoise(x, y);
			double localB = second.evaluateNoise(x, y);
			double lerp = selector.evaluateNoise(x, y);
			//returns values in range 0-1
			double raw = MoreMathUtils.lerp(localA, localB, lerp);
			return MathUtils.clamp(raw, 0, 1);
		}
	
		@Override
		public double evaluateNoise(double x, double y, double z) {
			throw new UnsupportedOperationException();
		}
	
		@Override
		public double evaluateNoise(double x, double y, double z, double w) {
			throw new UnsupportedOperationException();
		}
	
	}
	/**
	 * Builds noise fields over coordinates normalised to 0..1 and stores a WorldGenerationData
	 * whose cell generator turns them into a biome and attributes per cell. Biome inputs are
	 * sampled at the nearest Voronoi point, so whole Voronoi regions share a biome. Attribute
	 * values are sampled at the cell itself. The generator's cleanup pass then inserts boundary
	 * biomes and records the locally dominant biome.
	 */
	private void generateNoise(World world, ReproducibleRandom r) {
		BiomeSelector biomeSelector = new BiomeSelector(game.requireBiomesDatabase());
		int width = world.getWidth();
		int height = world.getHeight();
		// (width + height) * 1.33 Voronoi points; a 128 by 96 world gets 297.
		double voronoiPointMultiplier = 1.33;
		
		final List<WorldPoint> points = generateVoronoiPoints(world, r, voronoiPointMultiplier);
		WorldPoint center = getFocusCenter(world);
		// Focus point in normalised coordinates, (0.5, 0.14) up to the integer rounding of
		// getFocusCenter.
		double centerDx = (double)center.getX() / world.getWidth();
		double centerDy = (double)center.getY() / world.getHeight();
		double centerSafety = 0.25;
		// Returns 1 at the focus point, falling linearly to 0 at a normalised distance of 0.25 and
		// beyond; it selects how strongly temperature is pulled toward a mild constant near the
		// start.
		NoiseSource makeMiddleSafe = new NoiseSource() {
	
			@Override
			public double evaluateNoise(double x, double y, double z, double w) {
				throw new UnsupportedOperationException();
			}
	
			@Override
			public double evaluateNoise(double x, double y, double z) {
				throw new UnsupportedOperationException();
			}
	
			@Override
			public double evaluateNoise(double x, double y) {
				//here, we're evaluating between 0 and 1
				//create a safe space in the middle of the world so that we always have biomes that work for making spring-based food, etc.
				double dst = MoreMathUtils.dst(x, y, centerDx, centerDy);
				// Example: a distance of 0.1 becomes 0.4, and lerp(1, 0, 0.4) returns 0.6.
				dst = Math.min(dst, centerSafety) / centerSafety;
				return MoreMathUtils.lerp(1, 0, dst);
			}
	
			@Override
			public double evaluateNoise(double x) {
				throw new UnsupportedOperationException();
			}
		};
		double bottomHot = 0.8;
		//for temperature, make some hotter areas near the bottom of the world at least, so that we end up with volcanos for rare metals
		NoiseSource makeBottomHot = new NoiseSource() {

			@Override
			public double evaluateNoise(double x, double y, double z, double w) {
				throw new UnsupportedOperationException();
			}

			@Override
			public double evaluateNoise(double x, double y, double z) {
				throw new UnsupportedOperationException();
			}

			@Override
			public double evaluateNoise(double x, double y) {
				if (y <= bottomHot) {
					return 0;
				} else {
					double gain = 0.5;
					double percent = MoreMathUtils.progress(bottomHot, 1, y);
					return Interpolation.LINEAR.lerp(percent, 0, gain);
				}
			}

			@Override
			public double evaluateNoise(double x) {
				throw new UnsupportedOperationException();
			}
		};
		// Octave settings are used only by the depth wiggle noise below.
		int octaves = 2;
		double gain = 0.5;
		double lacunarity = 2;
		FractalFunction fractalFunction = FractalFunction.FBM;
		boolean incrementSeed = false;
		// Perlin noise shifted up by 0.5 and clamped so it can be used directly as a 0..1 field.
		NoiseSource temperature1 = JNoise.newBuilder()
				.perlin(PerlinNoiseGenerator.newBuilder().setInterpolation(Interpolation.LINEAR).setSeed(r.nextLong()).build())
				.scale(7)
				.addModifier(new AddConstant(0.5))
				.clamp(0.0, 1.0)
				.build();
		NoiseSource humidity1 = JNoise.newBuilder()
				.perlin(PerlinNoiseGenerator.newBuilder().setInterpolation(Interpolation.LINEAR).setSeed(r.nextLong()).build())
				.scale(8)
				.addModifier(new AddConstant(0.5))
				.clamp(0.0, 1.0)
				.build();
		// Worley fields for richness and weirdness only reach the cell attributes; they do not
		// take part in biome selection.
		NoiseSource richness = JNoise.newBuilder()
				.worley(WorleyNoiseGenerator.newBuilder().setDistanceFunction(DistanceFunctionType.EUCLIDEAN).setSeed(r.nextLong()).build())
				.scale(9)
				.clamp(0.0, 1.0)
				.build();
		NoiseSource weirdness = JNoise.newBuilder()
				.worley(WorleyNoiseGenerator.newBuilder().setDistanceFunction(DistanceFunctionType.EUCLIDEAN).setSeed(r.nextLong()).build())
				.scale(11)
				.clamp(0.0, 1.0)
				.build();
		NoiseSource constantQuarter = JNoise.newBuilder().constant(0.25).build();
		NoiseSource constantHalf = JNoise.newBuilder().constant(0.5).build();
		NoiseSource constantFull = JNoise.newBuilder().constant(1).build();
		NoiseSource constantZero = JNoise.newBuilder().constant(0).build();
		// Near the focus point temperature is pulled toward 0.25, exactly 0.25 at the focus and
		// untouched past a normalised distance of 0.25.
		NoiseSource temperature2 = new InterpolateNoiseSources(temperature1, constantQuarter, makeMiddleSafe, -1, 2);
		// A constant selector of 0.1 blends 10 percent toward 0.5 everywhere, giving 0.9 * t +
		// 0.05, so temperature stays within 0.05..0.95. Example: 0.8 becomes 0.77.
		NoiseSource temperature = new InterpolateNoiseSources(temperature2, constantHalf, new NoiseSource() {
			
			@Override
			public double evaluateNoise(double x, double y, double z, double w) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y, double z) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y) {
				return 0.1;
			}
			
			@Override
			public double evaluateNoise(double x) {
				throw new UnsupportedOperationException();
			}
		}, 0, 1);
		NoiseSource humidity = humidity1;
		// Two-octave fractal Perlin noise scaled to a third, used only as a wiggle on the depth
		// gradient.
		NoiseSource depth1 = JNoise.newBuilder()
				.perlin(PerlinNoiseGenerator.newBuilder().setInterpolation(Interpolation.LINEAR).setSeed(r.nextLong()).build())
				.octavate(octaves, gain, lacunarity, fractalFunction, incrementSeed)
				//more wiggliness
				.scale(11)
				.addModifier(new MultiplyConstant(0.33))
				.build();
		// Linear depth gradient: 0 at the top row and 0.9 at the bottom.
		NoiseSource depth2 = new NoiseSource() {
			
			@Override
			public double evaluateNoise(double x, double y, double z, double w) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y, double z) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y) {
				return y * 0.9;
			}
			
			@Override
			public double evaluateNoise(double x) {
				throw new UnsupportedOperationException();
			}
		};
		// Depth is the gradient plus the wiggle, clamped to 0..1; for example at y = 0.5 the
		// gradient alone gives 0.45.
		NoiseSource depth = new AddNoiseSources(depth1, depth2, 0, 1);
		// Thresholds the Perlin value to a band: 1 inside (0, 0.35) and 0 elsewhere, turning
		// smooth noise into cave regions.
		NoiseSource caves1 = JNoise.newBuilder()
						.perlin(PerlinNoiseGenerator.newBuilder().setInterpolation(Interpolation.LINEAR).setSeed(r.nextLong()).build())
						.scale(9)
						.addModifier(new NoiseModifier() {
		
							@Override
							public double apply(double result) {
								if (result > 0 && result < 0.35) {
									return 1;
								} else {
									return 0;
								}
							}
							
						})
				.build();
		NoiseSource caves2 = JNoise.newBuilder()
						.perlin(PerlinNoiseGenerator.newBuilder().setInterpolation(Interpolation.LINEAR).setSeed(r.nextLong()).build())
						.scale(6)
						.addModifier(new NoiseModifier() {
		
							@Override
							public double apply(double result) {
								if (result > 0 && result < 0.35) {
									return 1;
								} else {
									return 0;
								}
							}
							
						})
				.build();
		// Caves are the product of two banded fields, so a cell is a cave only where both bands
		// overlap.
		NoiseSource caves = new NoiseSource() {
			
			@Override
			public double evaluateNoise(double x, double y, double z, double w) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y, double z) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public double evaluateNoise(double x, double y) {
				//only add caves below the focus point plus a bit
				if (y <= FOCUS_ON.y * 0.9) {
					// Nothing above 0.9 * 0.14 = 0.126 of the height can be a cave, which keeps
					// the space and crash area free of caves.
					return 0;
				}
				//tweak Y so that it looks like caves aren't constant anymore (and weird horizontal stripes don't show)
				y *= 1.5;
				// Stretching y by 1.5 before sampling makes cave bands taller than they are wide.
				double first = caves1.evaluateNoise(x, y);
				double second = caves2.evaluateNoise(x, y);
				//multiply together so that both need to line up for a cave
				return first * second;
			}
			
			@Override
			public double evaluateNoise(double x) {
				throw new UnsupportedOperationException();
			}
		};
		// Focus point in cell coordinates; the biome selector gets distances in cells, not
		// normalised units.
		WorldPoint focus = getFocusCenter(width, height);
		WorldGenerationData newData = new WorldGenerationData(width, height, new WorldGenerationCellDataGenerator() {
			// The dominance window reaches 9 columns and 6 rows each way, 19 by 13 = 247 cells
			// when fully inside the world.
			private static final int FMOD_WINDOW_WIDTH = 9;
			private static final int FMOD_WINDOW_HEIGHT = 6;
			//having 33% of the local cells be that block type means it gets used
			private static final float MINIMUM_COUNT_FOR_FMOD_WINDOW = 0.33f;

			@Override
			public WorldGenerationCellData generate(int x, int y) {
				// Called once per cell; the result depends only on the shared noise fields and
				// Voronoi points, not on other cells.
				WorldPoint p = new WorldPoint(x, y);
				//evaluate noise on scaled coordinates so it is same regardless of size
				double dx = (double)p.getX() / world.getWidth();
				double dy = (double)p.getY() / world.getHeight();
				float humidityValue = (float) humidity.evaluateNoise(dx, dy);
				float temperatureValue = (float) temperature.evaluateNoise(dx, dy);
				float depthValue = (float) depth.evaluateNoise(dx, dy);
				//select the biome from the values at the closest Voronoi point
				WorldPoint voronoi = findClosestPoint(points, p);
				// Sampling at the nearest Voronoi point instead of the cell gives the whole
				// Voronoi region the same temperature, humidity, depth and focus distance, so it
				// gets one biome.
				double vdx = (double)voronoi.getX() / world.getWidth();
				double vdy = (double)voronoi.getY() / world.getHeight();
				humidityValue = (float) humidity.evaluateNoise(vdx, vdy);
				temperatureValue = (float) temperature.evaluateNoise(vdx, vdy);
				depthValue = (float) depth.evaluateNoise(vdx, vdy);
				//above the focus point, everything uses the lowest values
				if (voronoi.getY() < world.getHeight() * FOCUS_ON.y) {
					// Regions whose Voronoi point lies above the focus row get the lowest values,
					// even for their cells that sit below that row.
					temperatureValue = 0;
					humidityValue = 0;
					depthValue = 0;
				}
				float distanceFromFocus = Vector2.dst(focus.getX(), focus.getY(), voronoi.getX(), voronoi.getY());
				Biome biome = biomeSelector.select(temperatureValue, depthValue, humidityValue, distanceFromFocus);
				
				// Attribute values are sampled at the cell itself, so they vary within a region
				// while its biome does not.
				double localdx = (double)x / world.getWidth();
				double localdy = (double)y / world.getHeight();
				float humidityValue1 = (float) humidity.evaluateNoise(localdx, localdy);
				float temperatureValue1 = (float) temperature.evaluateNoise(localdx, localdy);
				float depthValue1 = (float) depth.evaluateNoise(localdx, localdy);
				float richnessValue = (float) richness.evaluateNoise(localdx, localdy);
				float weirdnessValue = (float) weirdness.evaluateNoise(localdx, localdy);
				float cavesValue = (float) caves.evaluateNoise(localdx, localdy);
				boolean hasPointOfInterest = false;
				// The dominant biome is unknown until cleanup, which fills it in.
				Biome fmodBiome = null;
				boolean ignoreFirstAttribute = true;
				WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(ignoreFirstAttribute, temperatureValue1, humidityValue1, depthValue1, richnessValue, weirdnessValue, cavesValue, hasPointOfInterest, biome, fmodBiome);
				return new WorldGenerationCellData(attr);
			}
			
			// Returns the biome most common in the window around (x, y), or null when it covers
			// less than 33 percent of the in-world cells there. Cells without a biome still count
			// toward validCells, and on a tie the biome that reached the top count first wins.
			// Example: a full window of 247 cells needs more than 81.51, and 80 returns null.
			private @Nullable Biome selectMostCommonBiome(int x, int y, WorldTypeArray<WorldGenerationCellData> data) {
				int validCells = 0;
				@Nullable
				Biome found = null;
				RequiringMap<Biome, Integer> count = new RequiringHashMap<>();
				for (int dx = -FMOD_WINDOW_WIDTH; dx <= FMOD_WINDOW_WIDTH; dx++) {
					for (int dy = -FMOD_WINDOW_HEIGHT; dy <= FMOD_WINDOW_HEIGHT; dy++) {
						WorldPoint p = new WorldPoint(x + dx, y + dy);
						if (!data.isValid(p)) {
							continue;
						}
						validCells++;
						Biome b = data.get(p).getBiome();
						if (b == null) {
							continue;
						}
						if (!count.containsKey(b)) {
							count.putUnique(b, 0);
						}
						count.put(b, count.require(b) + 1);
						if (found == null || count.require(b) > count.require(found)) {
							found = b;
						}
					}
				}
				if (found != null && count.require(found) < validCells * MINIMUM_COUNT_FOR_FMOD_WINDOW) {
					return null;
				}
				return found;
			}

			@Override
			public WorldGenerationCellData cleanup(int x, int y, WorldTypeArray<WorldGenerationCellData> original) {
				// Reads from original, the first-pass data, so biome changes made for one cell do
				// not affect the checks for its neighbours.
				WorldGenerationCellData data = original.get(x, y);
				// Biomes are tested in database order and a later match replaces an earlier one,
				// so the last conflicting biome in the database wins for a cell.
				for (Biome b : game.requireBiomesDatabase()) {
					if (hasConflictingBiomeAt(x, y, original, b)) {
						data = data.newInstanceWithBiome(b);
					}
				}
				Biome fmodBiome = selectMostCommonBiome(x, y, original);
				data = data.newInstanceWithFmodBiome(fmodBiome);
				
				return data;
			}

			// True when the biome has inserted-between rules and, for one rule, both named biomes
			// occur within its circular distance of (x, y). Example: a distance of 2.5 gives a 7
			// by 7 square, but (2, 2) at 2.83 lies outside the circle and is skipped.
			private boolean hasConflictingBiomeAt(int x, int y, WorldTypeArray<WorldGenerationCellData> original,
					Biome biome) {
				if (biome.getInsertedBetween().isEmpty()) {
					return false;
				}
				for (ConflictingBiomes conflict : biome.getInsertedBetween()) {
					boolean hasBiome1 = false;
					boolean hasBiome2 = false;
					float size = conflict.getDistance();
					int range = MathUtils.ceil(size);
					for (int dx = -range; dx <= range; dx++) {
						for (int dy = -range; dy <= range; dy++) {
							WorldPoint p = new WorldPoint(x + dx, y+dy);
							if (original.isValid(p)) {
								float dst = Vector2.dst(0, 0, dx, dy);
								if (dst > size) {
									//too far away
									continue;
								}
								Biome b = original.get(p).requireBiome();
								if (!hasBiome1 && conflict.getBiome1Id().equals(b.getId())) {
									hasBiome1 = true;
								}
								if (!hasBiome2 && conflict.getBiome2Id().equals(b.getId())) {
									hasBiome2 = true;
								}
								if (hasBiome1 && hasBiome2) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		});
		world.setWorldGenerationData(newData);
	}


	/**
	 * Scatters (width + height) * mult points, each more than twice the width divided by the point
	 * count from every earlier point. Example: 128 by 96 with 297 points gives a minimum of 2 *
	 * 128 / 297 = 0.862 cells, so points only need to be in different cells. Each point gets up to
	 * 100 tries; if one still fails, generation throws instead of going on with fewer points.
	 */
	private RequiringList<WorldPoint> generateVoronoiPoints(World world, ReproducibleRandom r, double mult) {
		int pointsToGenerate = (int) ((world.getWidth() + world.getHeight()) * mult);
		RequiringList<WorldPoint> points = new RequiringArrayList<>();
		double minimumDistance = 2 * ((double)world.getWidth() / pointsToGenerate);
		// The edge margin is 2 cells for worlds at least 10 wide; narrower worlds get width / 5.
		int minimumDistanceToEdge = Math.min(world.getWidth()/5, 2);//keep points away from the edges
		log.info("Generating %s points...", pointsToGenerate);
		for (int i = 0; i < pointsToGenerate; i++) {
			WorldPoint newPoint = null;
			for (int attempt = 0; attempt < 100; attempt++) {
				int x = minimumDistanceToEdge + r.nextInt(world.getWidth() - minimumDistanceToEdge*2);
				// The y range is drawn from the height, so points cover the full depth of the
				// world.
				int y = minimumDistanceToEdge + r.nextInt(world.getHeight() - minimumDistanceToEdge*2);
				// The first point skips the spacing test, since there is nothing to measure
				// against.
				WorldPoint tempPoint = new WorldPoint(x, y);
				double distance;
				if (points.isEmpty()) {
					//works (first point)
					distance = Double.MAX_VALUE;
				} else {
					WorldPoint closest = findClosestPoint(points, tempPoint);
					distance = Vector2.dst(tempPoint.x, tempPoint.y, closest.x, closest.y);
				}
				if (distance > minimumDistance) {
					newPoint = tempPoint;
					break;
				}
			}
			//if we couldn't place it within 100 attempts, our constraints must be too strict
			if (newPoint == null) {
				throw new WorldGenerationException(SafeStringFormatter.sf("Could not generate a point less than %s away", minimumDistance));
			}
			points.add(newPoint);
		}
		return points;
	}
	
	/**
	 * Fills every cell with the element BiomeElementMapSelector picks for it, using spawn for
	 * default mass and temperature.
	 */
	private void generateVoronoiBlocks(World world, ReproducibleRandom r) {
		log.info("Generating %s elements...", world.getWidth()*world.getHeight());
		BiomeElementMapSelector bms = new BiomeElementMapSelector(game);
		for (int x = 0; x < world.getWidth(); x++) {
			for (int y = 0; y < world.getHeight(); y++) {
				Element element = bms.select(world, new WorldPoint(x, y));
				spawn(world, element, x, y);
			}
		}
		log.info("World generation complete!");
	}
	
	/**
	 * Makes up to 20 random tries per block and converts the first cell whose current element is
	 * fixed; a block whose tries all miss is left out.
	 */
	private void addElementBlocksInFixedSolidOnly(World write, String elementId, int count, ReproducibleRandom r) {
		log.info("Spawning %s %s...", count, elementId);
		for (int i = 0; i < count; i++) {
			for (int attempt = 0; attempt < 20; attempt++) {
				int x = r.nextInt(write.getWidth());
				int y = r.nextInt(write.getHeight());
				if (write.getElementAt(x, y).isFixed()) {
					spawn(write, write.requireElement(elementId), new WorldPoint(x, y));
					break;
				}
			}
		}
	}

	/**
	 * Example: a 128 by 96 world gives (64, 13), since 96 * 0.14 = 13.44 truncates to 13.
	 */
	public static WorldPoint getFocusCenter(PathfindableWorld write) {
		return getFocusCenter(write.getWidth(), write.getHeight());
	}
	public static WorldPoint getFocusCenter(int width, int height) {
		return new WorldPoint((int) (width * FOCUS_ON.x), (int) (height * FOCUS_ON.y));
	}
	
	
	//used to keep all pawns together near the focus point
	
	private static final int PAWN_COUNT = 4;
	/**
	 * Half-ranges in x and y around the focus point; each is tried up to
	 * MAX_GROUND_PLACEMENT_ATTEMPTS times, so one pawn gets up to 150 random spots before
	 * generation fails.
	 */
	private static final List<IntPair> PAWN_SPAWN_BOUNDS = RequiringArrayList.fromArray(new @NonNull IntPair[] {
			//tried in order, from nearest to the focus outward
			IntPair.valueOf(5, 3),
			IntPair.valueOf(7, 5),
			IntPair.valueOf(10, 8)
			});
	private static final int MAX_PAWN_PLACEMENT_ATTEMPTS = 50;
	private static final int MAX_GROUND_PLACEMENT_ATTEMPTS = 50;
	private void addPawns(World write, ReproducibleRandom r) {
		log.info("Spawning %s pawns...", PAWN_COUNT);
		boolean allowDuplicates = false;
		addPawns(write, r, PAWN_COUNT, allowDuplicates);
	}
	/**
	 * Also records the focus centre on the world. Places pawnCount pawns one at a time, searching
	 * the spawn bounds from the smallest outward; a pawn with no standing spot ends generation
	 * with WorldGenerationException.
	 */
	public void addPawns(World world, ReproducibleRandom r, int pawnCount, boolean allowDuplicates) {
		WorldPoint center = getFocusCenter(world);
		world.setFocusCenter(center);
		for (int i = 0; i < pawnCount; ) {
			boolean worked = false;
			// The label lets a successful placement leave both the attempt loop and the bounds
			// loop at once.
			outer: 
				for (IntPair bounds : PAWN_SPAWN_BOUNDS) {
					//prefer to create pawns near the center, including on ground, and near other pawns
					for (int attempt = 0; attempt < MAX_GROUND_PLACEMENT_ATTEMPTS; attempt++) {
						// Random offset within the current half-ranges; for the first bounds that
						// is nextInt(-5, 5) in x and nextInt(-3, 3) in y.
						int dx = r.nextInt(-bounds.x, bounds.x);
						int dy = r.nextInt(-bounds.y, bounds.y);
						int x = center.x + dx;
						int y = center.y + dy;
						if (!world.isValid(x, y)) {
							continue;
						}
						WorldCellWritePermissions cell = world.getCell(x, y);
						WorldPoint below = new WorldPoint(x, y+1);
						// y + 1 is the cell below, and it must be impassable so the pawn has
						// ground under it.
						if (!PathfindingNetwork.isTileImpassable(world, below, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
							continue;
						}
						//check the two above it to get out of things
						WorldPoint root = new WorldPoint(x, y);
						// The pawn's own cell and the cell above must be passable gas so a
						// standing pawn fits and is not stuck in a wall or liquid.
						WorldPoint above = new WorldPoint(x, y-1);
						if (!world.isValid(root) || !world.isValid(above)) {
							continue;
						}
						if (!cell.getElement().isGas()) {
							continue;//need to be standing in gas
						}
						if (PathfindingNetwork.isTileImpassable(world, root, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
							continue;
						}
						if (PathfindingNetwork.isTileImpassable(world, above, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
							continue;
						}
						// Without allowDuplicates a cell holding a pawn is skipped, so the pawns
						// spread over different cells.
						if (allowDuplicates || cell.getPawns().isEmpty()) {
							// Names follow the loop index, Pawn0, Pawn1 and so on.
							String pawnName = SafeStringFormatter.sf("Pawn%s", i);
							PawnWrite pawn = PawnWrite.newDefaultMassInstance(cell, world, pawnName);
							if (getSimulationConfig().isRandomisePawnFacingDirectionAtWorldGeneration()) {
								pawn.setMirrored(r.nextBoolean());
							}
							worked = true;
							break outer;
						}
					}
				}
			if (!worked) {
					throw new WorldGenerationException(SafeStringFormatter.sf("could not place pawn %s after %s x %s attempts: no solid ground found", i, MAX_PAWN_PLACEMENT_ATTEMPTS, PAWN_SPAWN_BOUNDS.size()));
			}
			i++;
		}
	}
	private void ensureOxygenAround(World write, WorldPoint point, int oxygenX, int oxygenY) {
		for (int dx = -oxygenX; dx <= oxygenX; dx++) {
			for (int dy = -oxygenY; dy <= 0; dy++) {
				spawn(write, write.requireElement("oxygen"), point.x + dx, point.y + dy);
			}
		}
	}
	private void addBuildingOnGroundWithSomeSpace(World world, ReproducibleRandom r, String buildingTypeId) {
		log.info("Spawning %s...", buildingTypeId);
		for (int count = 0; count < MAX_GROUND_PLACEMENT_ATTEMPTS; count++) {
			int midx = world.getWidth()/2;
			int midy = world.getHeight()/2;
			int x = midx - 5 + r.nextInt(10);
			int y = midy + r.nextInt(5);
			if (!world.getElementAt(x, y+1).isSolid()) {
				continue;
			}
			WorldCellWritePermissions cell = world.getCell(x, y);
			if (PathfindingNetwork.getBuildingsThatAffect(world, new WorldPoint(x, y)).isEmpty()) {
				BuildingType buildingType = world.requireBuildingType(buildingTypeId);
				Element primaryElement = world.requireElement("gold");
				double mass = buildingType.getMass();
				double totalTemp = mass * primaryElement.getDefaultTemperature();
				BuildingWrite building = BuildingWrite.newInstance(cell, buildingType, mass, primaryElement, totalTemp);
				//now add some oxygen around the building
				int bound = 1;
				for (int dx = -bound; dx <= bound; dx++) {
					for (int dy = -bound; dy <= 0; dy++) {
						spawn(world, world.requireElement("oxygen"), building.getX() + dx, building.getY() + dy);
					}
				}
				return;
			}
		}
		throw new IllegalStateException(SafeStringFormatter.sf("could not place %s after %s goes", buildingTypeId, MAX_GROUND_PLACEMENT_ATTEMPTS));
	}
	
	/**
	 * Linear scan for the nearest point; the strict comparison keeps the earliest point on equal
	 * distances, and an empty list throws.
	 */
	private WorldPoint findClosestPoint(List<WorldPoint> points, WorldPoint target) {
		if (points.isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("need at least one point in %s", points));
		}
		WorldPoint closest = null;
		double closestDistance = -1;
		for (WorldPoint p : points) {
			double distance = Vector2.dst(p.x, p.y, target.x, target.y);
			if (closest == null || distance < closestDistance) {
				closest = p;
				closestDistance = distance;
			}
		}
		if (closest == null) {
			throw new IllegalStateException("should never occur");
		}
		return closest;
	}

	/**
	 * Same as the WorldPoint overload.
	 */
	private boolean spawn(World write, Element e, int x, int y) {
		return spawn(write, e, new WorldPoint(x, y));
	}
	/**
	 * Sets the cell's element with a mass by phase: the element's default mass for solids and
	 * liquids, 2.0 for gases and 0 otherwise, such as vacuum. Total temperature is mass times
	 * default temperature, so the cell sits at the element's default temperature and a massless
	 * cell has 0. Example: a gas with default temperature 300 gets mass 2 and total 600. Returns
	 * whether the element changed, which the callers here ignore.
	 */
	private boolean spawn(World write, Element e, WorldPoint point) {
		boolean changed = !write.getElementAt(point).equals(e);
		WorldCellWritePermissions cell = write.getCell(point);
		// Tags the cell so later inspection can see that generation set it.
		cell.addLog("spawn");
		cell.setElement(e);
		double massGenerated = 0;
		if (e.isSolid() || e.isLiquid()) {
			massGenerated = e.getDefaultMass();
		} else {
			if (e.isGas()) {
				massGenerated = 2.0;
			}
		}
		cell.setMass(massGenerated);
		cell.setTotalTemperature(cell.getMass() * e.getDefaultTemperature());
		return changed;
	}
	
	private String getElementIdFor(World world, WorldPoint p) {
		WorldPoint center = getFocusCenter(world);
		if (p.y < world.getHeight() * (FOCUS_ON.y*1.00f)) {
			return "vacuum";
		}
		double squishx = 0.66;
		double squishy = 1.3;
		double repeats = 15;
		int stratum = (int) (Math.sqrt(Math.pow(p.x - center.x, 2)*squishx + Math.pow(p.y - center.y, 2)*squishy) / (world.getWidth()/repeats));
		switch (stratum % 15) {
		case 0:
			return "dirt";
		case 1:
			return "dirt";
		case 2:
			return "granite";
		case 3:
			return "water";
		case 4:
			return "dirt";
		case 5:
			return "sand";
		case 6:
			return "basalt";
		case 7:
			return "magma";
		//duplicate for longer, less likely to find the diamond
		case 8:
			return "magma";
		case 9:
			return "basalt";
		case 10:
			return "sand";
		case 11:
			return "salt";
		case 12:
			return "basalt";
		case 13:
			return "diamond";
		case 14:
			return "magma";
		default:
			throw new RuntimeException("Unknown stratum");
		}
	}
	private Element getElementFor(World world, WorldPoint p) {
		return world.requireElement(getElementIdFor(world, p));
	}
	
	//utility method
	public void replaceAllElements(World world, String fromElement, String toElement) {
		// Only the element is swapped; every matched cell keeps its mass and total temperature,
		// which are not recalculated for the new element.
		Element from = world.requireElement(fromElement);
		Element to = world.requireElement(toElement);
		for (WorldCellWritePermissions cell : world.getCells()) {
			if (cell.getElement().equals(from)) {
				cell.addLog("replaceAllElements");
				cell.setElement(to);
			}
		}
	}
	
	/**
	 * Read from the game at each call rather than cached, so passes see the game's current
	 * configuration.
	 */
	private SimulationConfig getSimulationConfig() {
		return game.getSimulationConfig();
	}
	
}
