/*
 * Serves as the abstract base for the game world, providing the chunk and cell grids, test-world
 * factories, and per-category totals of mass, total temperature and potential energy. It also
 * supplies the default values used for world record fields and helpers that set research progress
 * and unlock state together. Totals and research helpers read cells and databases through abstract
 * accessors such as getCells and getResearchNodesDatabase, which concrete subclasses supply. Test
 * factories build a World, fill each cell with one element at a given mass and temperature, attach
 * blank generation data, and then unlock all research, in that order.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.ContainedItem;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.MeteorTile;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.records.generated.WorldGenerationCellDataAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class CommonWorld extends AbstractCommonWorld implements PathfindableWorld {
	/**
	 * Each constructor only forwards to AbstractCommonWorld, which handles database loading and
	 * the game state resolver.
	 */
	public CommonWorld(DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) {
		super(loadOption, gameStateResolver);
	}

	public CommonWorld(CommonWorldDatabases world, GlobalGameStateResolver gameStateResolver) {
		super(world, gameStateResolver);
	}

	public CommonWorld(DatabaseLoadOption loadOption, String rootPath, boolean allowEmpty, GlobalGameStateResolver gameStateResolver) {
		super(loadOption, rootPath, allowEmpty, gameStateResolver);
	}

	/**
	 * Builds both grids eagerly and indexes them column first, [x][y]; for example width 3 and
	 * height 2 gives cells[3][2], six cells, each created with its own coordinates.
	 */
	public static WorldChunkAndCells<WorldChunk, WorldCell> createChunks(final World world, final int worldWidth, final int worldHeight) {
		final int chunksWide = getChunksWide(worldWidth);
		final int chunksHigh = getChunksHigh(worldHeight);
		
		// Chunk counts come from getChunksWide and getChunksHigh, so the chunk grid size is
		// derived from the cell size rather than passed in.
		@NonNull WorldChunk[][] chunks = new @NonNull WorldChunk[chunksWide][];
		for ( int chunkX = 0; chunkX < chunksWide; chunkX++ ) {
			chunks[chunkX] = new @NonNull WorldChunk[chunksHigh];
			for ( int chunkY = 0; chunkY < chunksHigh; chunkY++ ) {
				chunks[chunkX][chunkY] = new WorldChunk(world, chunkX, chunkY);
			}
		}
		@NonNull WorldCell[][] cells = new @NonNull WorldCell[worldWidth][];
		for ( int x = 0; x < worldWidth; x++ ) {
			cells[x] = new @NonNull WorldCell[worldHeight];
			for ( int y = 0; y < worldHeight; y++ ) {
				cells[x][y] = new WorldCell(world, x, y);
			}
		}
		return new WorldChunkAndCells<>(chunks, cells);
	}

	/**
	 * Uses one unit of mass of "oxygen" per cell at that element's default temperature, loaded
	 * with CACHE_IN_TEST.
	 */
	public static World newTestInstanceWithBiome(final int width, final int height, @Nullable final Biome biome) {
		return newTestInstance(width, height, DatabaseLoadOption.CACHE_IN_TEST, 1.0d, "oxygen", biome);
	}

	public static World newTestInstance(final int width, final int height) {
		return newTestInstanceWithBiome(width, height, null);
	}

	public static World newTestInstance(final int width, final int height, final DatabaseLoadOption loadOption) {
		return newTestInstance(width, height, loadOption, 1.0d, "oxygen", null);
	}
	
	public static World newTestInstance(final int width, final int height, final WorldTime worldTime) {
		return newTestInstance(width, height, worldTime, DatabaseLoadOption.CACHE_IN_TEST, 1.0d, "oxygen", null);
	}

	@Deprecated
	private static final GlobalGameStateResolver NULL_GAME_STATE_RESOLVER = new NullGameStateResolver();

	public static final boolean POTENTIAL_ENERGY_INCLUDES_ABSORBED_MASS = false;

	/**
	 * Aokaina.
	 */
	public static final String DEFAULT_SHIP_NAME = "Aokaina";

	/**
	 * Aetera IV.
	 */
	public static final String DEFAULT_PLANET_NAME = "Aetera IV";
	/**
	 * 100000000 has nine digits, and it and ten times it minus one bound the pawn seed range in
	 * createNewPawnSeed.
	 */
	private static final long NUMBER_WITH_MORE_THAN_EIGHT_DIGITS = 100000000l;

	public static World newTestInstance(
			final int width, final int height, final DatabaseLoadOption loadOption,
			final double mass, final String elementId, @Nullable final Biome biome
	) {
		// This 1 by 1 world exists only to look up the element and its default temperature. The
		// given load option applies to this lookup world, while the returned world comes from the
		// temperature overload, which builds with CACHE_IN_TEST.
		final World world = new World(1, 1, loadOption, NULL_GAME_STATE_RESOLVER);

		final Element e = world.requireElement(elementId);
		return newTestInstance(width, height, mass, elementId, e.getDefaultTemperature(), biome);
	}
	public static World newTestInstance(
			final int width, final int height, final WorldTime worldTime, final DatabaseLoadOption loadOption,
			final double mass, final String elementId, @Nullable final Biome biome
	) {
		final World world = new World(1, 1, loadOption, NULL_GAME_STATE_RESOLVER);

		final Element e = world.requireElement(elementId);
		return newTestInstance(width, height, worldTime, mass, elementId, e.getDefaultTemperature(), biome);
	}

	/**
	 * Requires a world that is already sized; it overwrites every cell and replaces the generation
	 * data and research state.
	 */
	private static void populateNewTestInstance(
			final World world,
			final double mass, final String elementId, final double temp, @Nullable final Biome biome
	) {
		final Element e = world.requireElement(elementId);

		for ( final WorldCellWritePermissions cell : world.getCells() ) {
			cell.addLog("newTestInstance");
			cell.setElement(e);
			cell.setMass(mass);
			// Total temperature is stored as mass times temperature, so setMass must run first
			// because this line reads the mass back. For example, mass 1.0 at temperature 290
			// stores 290.
			cell.setTotalTemperature(cell.getMass() * temp);
		}

		// Every cell gets the same attributes: false flags, zero values, the requested biome
		// (which may be null) and a null fmod biome.
		final WorldGenerationData d = new WorldGenerationData(world.getWidth(), world.getHeight(), new WorldGenerationCellDataGenerator() {
			@Override
			public WorldGenerationCellData generate(final int x, final int y) {
				final @Nullable Biome fmodBiome = null;
				return new WorldGenerationCellData(new WorldGenerationCellDataAttributes(
						false, 0f, 0f, 0f, 0f, 0f, 0f, false, biome, fmodBiome
				));
			}
		});
		world.setWorldGenerationData(d);

		// Research is unlocked after the cells are filled, so each test world starts with every
		// node at full progress.
		world.unlockAllResearch();
		world.requireElementVacuum();
	}

	public static World newTestInstance(
			final int width, final int height,
			final double mass, final String elementId, final double temp, @Nullable final Biome biome
	) {
		final World world = new World(width, height, DatabaseLoadOption.CACHE_IN_TEST, NULL_GAME_STATE_RESOLVER);
		populateNewTestInstance(world, mass, elementId, temp, biome);
		return world;
	}
	public static World newTestInstance(
			final int width, final int height, final WorldTime worldTime,
			final double mass, final String elementId, final double temp, @Nullable final Biome biome
	) {
		final World world = new World(width, height, worldTime, DatabaseLoadOption.CACHE_IN_TEST, NULL_GAME_STATE_RESOLVER);
		populateNewTestInstance(world, mass, elementId, temp, biome);
		return world;
	}

	/**
	 * The cells are left exactly as the loaded databases produce them; allowEmpty is passed as
	 * true and no element or research setup is applied.
	 */
	public static World newTestInstance(final String rootPath, final int width, final int height) {
		final World world = new World(DatabaseLoadOption.CACHE_IN_TEST, rootPath, true, width, height, NULL_GAME_STATE_RESOLVER);
		return world;
	}

	public static World newTestInstanceWithPawn(final String rootPath, final int width, final int height) {
		final World world = newTestInstance(rootPath, width, height);
		createTestPawn(world);
		return world;
	}
	
	public static World newTestInstanceWithPawn(final int width, final int height) {
		return newTestInstanceWithPawnAndBiome(width, height, null);
	}
	public static World newTestInstanceWithPawnAndBiome(final int width, final int height, @Nullable final Biome biome) {
		final World world = newTestInstanceWithBiome(width, height, biome);
		createTestPawn(world);
		return world;
	}
	
	public static World newTestInstanceWithPawns(final int width, final int height, final int pawnCount) {
		final World world = newTestInstance(width, height);
		for ( int i = 0; i < pawnCount; i++ ) {
			// Names run Pawn0, Pawn1 and so on, and every pawn is placed in the same cell by
			// createTestPawn.
			createTestPawn(world, SafeStringFormatter.sf("Pawn%s", i));
		}
		return world;
	}

	public static PawnWrite createTestPawn(final World world) {
		return createTestPawn(world, "Pawn");
	}

	public static PawnWrite createTestPawn(final World world, final String pawnName) {
		// The pawn is always placed at cell (2, 2), so the world needs at least 3 by 3 cells for
		// that position to exist.
		final WorldCellWritePermissions cell = world.getCell(2, 2);
		return PawnWrite.newDefaultMassInstance(cell, world, pawnName);
	}

	/**
	 * Each category is summed separately under a distinct key, and putUnique rejects a repeated
	 * key, so each category appears once.
	 */
	@Deprecated
	public CategorisedDoubles getTotalMass() {
		final CategorisedDoubles result = new CategorisedDoubles();

		double totalMass = 0;
		for ( final WorldCellWritePermissions cell : getCells() ) {
			totalMass += cell.getMass();
		}
		result.putUnique("cells", totalMass);

		double pawnsMass = 0;
		// Pawns, buildings and plants count their own mass plus whatever they store. Tile errands
		// count only stored mass.
		for ( final PawnWrite c : getCells().getPawns() ) {
			pawnsMass += c.getMass();
			pawnsMass += c.getTotalStoredMass();
		}
		result.putUnique("pawns", pawnsMass);

		double buildingsMass = 0;
		for ( final BuildingWrite b : getCells().getBuildings() ) {
			buildingsMass += b.getMass();
			buildingsMass += b.getTotalStoredMass();
		}
		result.putUnique("buildings", buildingsMass);

		double tileErrandsMass = 0;
		for ( final TileErrandWrite t : getCells().getTileErrands() ) {
			tileErrandsMass += t.getStoredMass();
		}
		result.putUnique("tileErrands", tileErrandsMass);

		double itemsMass = 0;
		// An item counts its own mass plus the mass of each meteor tile and each contained item it
		// carries, when present.
		for ( final ItemWrite item : getCells().getItems() ) {
			itemsMass += item.getMass();
			if ( item.hasMeteorContents() ) {
				for ( final MeteorTile t : item.requireMeteorContents() ) {
					itemsMass += t.getMass();
				}
			}
			if ( item.hasContainedItemContents() ) {
				for ( final ContainedItem t : item.requireContainedItemContents() ) {
					itemsMass += t.getMass();
				}
			}
		}
		result.putUnique("items", itemsMass);

		double plantsMass = 0;
		for ( final PlantWrite b : getCells().getPlants() ) {
			plantsMass += b.getMass();
			plantsMass += b.getTotalStoredMass();
		}
		result.putUnique("plants", plantsMass);

		return result;
	}

	@Override
	public abstract WorldCellAllWriteIterator getCells();

	@Override
	public abstract WorldCellWritePermissions getCell(int worldX, int worldY);

	@Override
	public abstract WorldCellWritePermissions getCell(WorldPoint p);

	@Override
	public abstract @NonNull ImmutableResearchNodeFloatMap getResearchNodeProgress();

	public abstract void setResearchNodeProgress(ImmutableResearchNodeFloatMap progress);

	public abstract void setResearchNodeUnlocked(ImmutableResearchNodeIntegerMap unlocked);
	
	/**
	 * Follows the same categories and inclusion rules as getTotalMass, but sums mass-weighted
	 * total temperature instead of mass.
	 */
	@Deprecated
	public CategorisedDoubles getTotalTotalTemperature() {
		final CategorisedDoubles result = new CategorisedDoubles();

		double totalTemp = 0;
		for ( final WorldCellWritePermissions cell : getCells() ) {
			totalTemp += cell.getTotalTemperature();
		}
		result.putUnique("cells", totalTemp);

		double pawnsTemperature = 0;
		for ( final PawnWrite c : getCells().getPawns() ) {
			pawnsTemperature += c.getTotalTemperature();
			pawnsTemperature += c.getTotalStoredTotalTemperature();
		}
		result.putUnique("pawns", pawnsTemperature);

		double buildingsTemperature = 0;
		for ( final BuildingWrite b : getCells().getBuildings() ) {
			buildingsTemperature += b.getTotalTemperature();
			buildingsTemperature += b.getTotalStoredTotalTemperature();
		}
		result.putUnique("buildings", buildingsTemperature);

		double tileErrandsTemperature = 0;
		for ( final TileErrandWrite t : getCells().getTileErrands() ) {
			tileErrandsTemperature += t.getStoredTotalTemperature();
		}
		result.putUnique("tileErrands", tileErrandsTemperature);

		double itemsTemperature = 0;
		for ( final ItemWrite item : getCells().getItems() ) {
			itemsTemperature += item.getTotalTemperature();
			if ( item.hasMeteorContents() ) {
				for ( final MeteorTile t : item.requireMeteorContents() ) {
					itemsTemperature += t.getTotalTemperature();
				}
			}
			if ( item.hasContainedItemContents() ) {
				for ( final ContainedItem t : item.requireContainedItemContents() ) {
					itemsTemperature += t.getTotalTemperature();
				}
			}
		}
		result.putUnique("items", itemsTemperature);

		double plantsTemperature = 0;
		for ( final PlantWrite b : getCells().getPlants() ) {
			plantsTemperature += b.getTotalTemperature();
			plantsTemperature += b.getTotalStoredTotalTemperature();
		}
		result.putUnique("plants", plantsTemperature);

		return result;
	}

	/**
	 * Only liquid and solid cells contribute. Raw and drop items are matched by item type, while
	 * meteor and contained contents are measured at the carrying item's position.
	 */
	@Deprecated
	public CategorisedDoubles getTotalPotentialEnergy() {
		final CategorisedDoubles result = new CategorisedDoubles();

		double totalPe = 0;
		for ( final WorldCellWritePermissions cell : getCells() ) {
			final Element e = cell.getElement();
			// Gas cells, and any element that is neither liquid nor solid, are skipped and add
			// nothing to the cell total.
			if ( !e.isLiquid() && !e.isSolid() ) {
				continue;
			}
			totalPe += getPotentialEnergyAt(cell.getPosition(), cell.getMass());
		}
		result.putUnique("liquids-and-solids", totalPe);

		double rawItemsPe = 0;
		for ( final ItemWrite item : getCells().getItems() ) {
			if ( item.requireItemType().equals(requireRawItemType()) ) {
				rawItemsPe += getPotentialEnergyAt(item.getPosition(), item.getMass());
			}
		}
		result.putUnique("raw-items", rawItemsPe);

		double dropsPe = 0;
		for ( final ItemWrite item : getCells().getItems() ) {
			if ( item.requireItemType().equals(requireDropItemType()) ) {
				dropsPe += getPotentialEnergyAt(item.getPosition(), item.getMass());
			}
		}
		result.putUnique("drops", dropsPe);

		double meteorPe = 0;
		for ( final ItemWrite item : getCells().getItems() ) {
			if ( item.hasMeteorContents() ) {
				for ( final MeteorTile t : item.requireMeteorContents() ) {
					meteorPe += getPotentialEnergyAt(item.getPosition(), t.getMass());
				}
			}
		}
		result.putUnique("meteor", meteorPe);

		double containedPe = 0;
		for ( final ItemWrite item : getCells().getItems() ) {
			if ( item.hasContainedItemContents() ) {
				for ( final ContainedItem t : item.requireContainedItemContents() ) {
					containedPe += getPotentialEnergyAt(item.getPosition(), t.getMass());
				}
			}
		}
		result.putUnique("contained", containedPe);

		return result;
	}

	/**
	 * Height above the bottom row is getHeight minus y, times mass, with no gravity factor, so the
	 * value is only relative. For example, height 100, y 30 and mass 2 gives 140. Row y = 0 gives
	 * the largest value.
	 */
	private double getPotentialEnergyAt(final WorldPoint p, final double mass) {
		return (getHeight() - p.y) * mass;
	}

	@Override
	public Element getElementAt(final int worldX, final int worldY) {
		final WorldCellWritePermissions cell = getCell(worldX, worldY);
		return cell.getElement();
	}

	@Override
	public Element getElementAt(WorldPoint p) {
		return getElementAt(p.x, p.y);
	}

	/**
	 * Casts this to World before deleting, so it works only when the runtime object is a World.
	 * Each element's deleteRecursively receives the same reason string.
	 */
	public <T extends WorldDeletable2<T, World>> void deleteAllRecursively(
			final Iterable<T> collection, String reason
	) {
		World world = (World) this;
		for ( final T item : collection ) {
			item.deleteRecursively(world, reason);
		}
	}
	
	/*
	 * World Records IO Defaults
	 */
	public static WorldStatistics getDefaultWorldStatistics(CommonWorld world) {
		return new WorldStatistics();
	}

	public static boolean getDefaultCurrentlyBeingWorldGenerated(CommonWorld world) {
		return false;
	}

	public static WorldPoint getDefaultFocusCenter(CommonWorld world) {
		return new WorldPoint(0, 0);
	}

	public static GameInitState getDefaultInitState(CommonWorld world) {
		return GameInitState.INIT;
	}

	public static String getDefaultShipName(CommonWorld world) {
		return DEFAULT_SHIP_NAME; 
	}

	public static String getDefaultPlanetName(CommonWorld world) {
		return DEFAULT_PLANET_NAME;
	}
	
	/**
	 * Produces a fresh seed on each call instead of a stored one.
	 */
	public static String getDefaultPawnSeed(CommonWorld world) {
		return createNewPawnSeed();
	}

	public static String createNewPawnSeed() {
		// Any value between 100000000 and 999999999 has nine digits, so the seed string is a
		// nine-digit number.
		return SafeStringFormatter.sf("%s", new ReproducibleRandom().nextLong(NUMBER_WITH_MORE_THAN_EIGHT_DIGITS, NUMBER_WITH_MORE_THAN_EIGHT_DIGITS * 10 - 1));
	}

	/**
	 * Returns null when no difficulty levels are loaded. Otherwise it requires an entry with id
	 * "default".
	 */
	public static @Nullable DifficultyLevel getDefaultDifficultyLevel(CommonWorld world) {
		if ( world.getDifficultyLevelsDatabase().isEmpty() ) {
			return null;
		}
		return world.getDifficultyLevelsDatabase().requireForId("default");
	}
	
	public static PathfindingNetworkManager getDefaultPathfindingNetworks(CommonWorld world) {
		return new PathfindingNetworkManager();
	}

	public static double getDefaultAccumulatedEventBudget(CommonWorld world) {
		return 0d;
	}

	/**
	 * Uses -1 as the tick, which is below any tick counted from zero, to mean no event budget has
	 * been computed yet.
	 */
	public static int getDefaultLastEventBudgetTick(CommonWorld world) {
		return -1;
	}

	/**
	 * Despite the nullable return type, this returns a fresh empty statistics object rather than
	 * null.
	 */
	public static @Nullable WorldStatistics getDefaultLastEventBudgetWorldStatistics(CommonWorld world) {
		return getDefaultWorldStatistics(world);
	}

	public static GameEventTypesTriggeredOnceCollection getDefaultGameEventTypesTriggeredOnce(CommonWorld world) {
		return new GameEventTypesTriggeredOnceCollection();
	}

	/**
	 * The tracker takes the world's time manager, so that manager must already exist when this
	 * default is read.
	 */
	public static PawnActivityTracker getDefaultPawnActivityTracker(CommonWorld world) {
		return new PawnActivityTracker(world.getTimeManager());
	}

	public static ImmutableElementMassMap getDefaultMassAccessible(CommonWorld world) {
		return new ImmutableElementMassMap();
	}
	
	public static ImmutableElementMassMap getDefaultMassReserved(CommonWorld world) {
		return new ImmutableElementMassMap();
	}


	public static ImmutableItemTypeMassMap getDefaultItemTypesAccessible(CommonWorld world) {
		return new ImmutableItemTypeMassMap();
	}

	public static ImmutableItemTypeMassMap getDefaultItemTypesReserved(CommonWorld world) {
		return new ImmutableItemTypeMassMap();
	}

	public static ImmutableElementMassMap getDefaultPendingBuildErrandMass(CommonWorld world) {
		return new ImmutableElementMassMap();
	}
	public static ImmutableElementMassMap getDefaultGasAbsorbableByPawns(CommonWorld world) {
		return new ImmutableElementMassMap();
	}

	public static @Nullable ResearchNode getDefaultCurrentResearchNode(World world) {
		return null;
	}

	public static ImmutableItemTypeCountMap getDefaultItemTypesAccessibleCount(CommonWorld world) {
		// A world whose databases lack "oxygen-candle" starts with an empty count map. Otherwise
		// it starts with 3 of that item type.
		if ( !world.hasItemType("oxygen-candle") ) {
			return new ImmutableItemTypeCountMap();
		}
		return new ImmutableItemTypeCountMap(RequiringHashMap.of(world.requireItemType("oxygen-candle"), 3));
	}

	public static boolean getDefaultDistressTransmissionSent(World world) {
		return false;
	}

	public static boolean getDefaultCrashedShipInvestigated(World world) {
		return false;
	}

	public static boolean getDefaultCrashedShipLaunched(World world) {
		return false;
	}

	public static ImmutableCharliEventTypeContextMap getDefaultActiveCharliEvents(World world) {
		return new ImmutableCharliEventTypeContextMap();
	}

	public static ImmutableCharliEventTypeContextMap getDefaultLastCharliEvents(World world) {
		return new ImmutableCharliEventTypeContextMap();
	}

	public static ImmutableCharliEventTypeIntegerMap getDefaultOpenedCharliEvents(World world) {
		return new ImmutableCharliEventTypeIntegerMap();
	}
	
	public static ImmutableCharliEventTypeIntegerMap getDefaultDeletedCharliEvents(World world) {
		return new ImmutableCharliEventTypeIntegerMap();
	}

	public static ImmutableCharliEventTypeContextMap getDefaultPendingCharliEvents(World world) {
		return new ImmutableCharliEventTypeContextMap();
	}

	public static CharliState getDefaultCharliState(World world) {
		return CharliState.ACTIVE;
	}

	public static @Nullable String getDefaultCharliOpenEventId(World world) {
		return null;
	}

	public static int getDefaultCharliOpenEventStepIndex(World world) {
		return -1;
	}

	public static boolean getDefaultCharliPreventAutomaticNext(World world) {
		return false;
	}

	public static ImmutableBuildingTypeIntegerMap getDefaultBuildPanelBuildingTypeSelectionCount(World world) {
		return new ImmutableBuildingTypeIntegerMap();
	}

	/**
	 * Built once at class initialisation and shared; getDefaultSuppliedStateMap returns this same
	 * instance on every call.
	 */
	private static final RequiringMapLoaders.SteppedLabelMap DEFAULT_SUPPLIED_STATE_MAP = createDefaultSuppliedStateMap();
	/**
	 * Marks resource counters that have never been updated, using -1 as the tick value.
	 */
	public static final int NOT_UPDATED = -1;
	/**
	 * Maps rising fill thresholds from -1 to 0.8 to supplied labels. putUnique makes sure no
	 * threshold appears twice.
	 */
	private static RequiringMapLoaders.SteppedLabelMap createDefaultSuppliedStateMap() {
		final RequiringMap<Float, String> map = new RequiringHashMap<>();
		map.putUnique(-1f, "SUPPLIED_EMPTY");
		map.putUnique(0.1f, "SUPPLIED_1");
		map.putUnique(0.4f, "SUPPLIED_2");
		map.putUnique(0.6f, "SUPPLIED_3");
		map.putUnique(0.8f, "SUPPLIED_FULL");
		return new RequiringMapLoaders.SteppedLabelMap(map);
	}
	public static RequiringMapLoaders.SteppedLabelMap getDefaultSuppliedStateMap() {
		return DEFAULT_SUPPLIED_STATE_MAP;
	}

	public static int getDefaultResourceCountersLastUpdatedAt(CommonWorld world) {
		return NOT_UPDATED;
	}

	public static WorldGenerationData getDefaultWorldGenerationData(World world) {
		return WorldGenerationData.blankData(world.getWidth(), world.getHeight());
	}

	public static ImmutableStringIntegerMap getDefaultWorldGenerationPoiData(World world) {
		return new ImmutableStringIntegerMap();
	}

	public static ImmutableItemTypeSet getDefaultDiscoveredItemTypes(World world) {
		return new ImmutableItemTypeSet();
	}

	public static ImmutableElementSet getDefaultDiscoveredElements(World world) {
		return new ImmutableElementSet();
	}

	/**
	 * Because && binds tighter than ||, a node starts researched if it is researched at start, or
	 * demo-flagged in a demo build, or booth-flagged in a booth build. Such nodes get progress 1;
	 * all other nodes are left out of the map.
	 */
	public static ImmutableResearchNodeFloatMap getDefaultResearchNodeProgress(CommonWorld world) {
		final RequiringMap<ResearchNode, Float> map = new RequiringHashMap<>();
		for ( final ResearchNode node : world.getResearchNodesDatabase() ) {
			final boolean shouldBeResearched = node.isResearchedAtStart()
					|| OniAssetManager.isDemo() && node.isResearchedAtStartDemo() ||
					OniAssetManager.isBooth() && node.isResearchedAtStartBooth();
			if ( shouldBeResearched ) {
				map.putUnique(node, 1f);
			}

			// Otherwise, don't define the progress yet.
		}
		return new ImmutableResearchNodeFloatMap(map);
	}

	/**
	 * Uses the same start-researched test as getDefaultResearchNodeProgress and records the
	 * current tick as each matching node's unlock time, so the two defaults cover the same nodes.
	 */
	public static ImmutableResearchNodeIntegerMap getDefaultResearchNodeUnlocked(World world) {
		final RequiringMap<ResearchNode, Integer> map = new RequiringHashMap<>();
		for ( final ResearchNode node : world.getResearchNodesDatabase() ) {
			final boolean shouldBeResearched = node.isResearchedAtStart()
					|| OniAssetManager.isDemo() && node.isResearchedAtStartDemo() ||
					OniAssetManager.isBooth() && node.isResearchedAtStartBooth();
			if ( shouldBeResearched ) {
				map.putUnique(node, world.getTick());
			}

			// Otherwise, don't define the unlocked time yet.
		}
		return new ImmutableResearchNodeIntegerMap(map);
	}

	@Override
	public RequiringList<String> getAllPawnNames() {
		// Uses requireName on each pawn, so every pawn is expected to have a name.
		return getPawns().map(pawn -> pawn.requireName());
	}

	public void unlockAllResearch() {
		setAllResearchNodeProgress(1f);
	}
	/**
	 * Writes the same progress to every node. Only at 1 or above is each node also marked
	 * unlocked, with Integer.MIN_VALUE as its tick. Below 1 the unlocked map is replaced by an
	 * empty one, so for example 0.5 leaves every node at half progress and none unlocked.
	 */
	public void setAllResearchNodeProgress(float progress) {
		final RequiringMap<ResearchNode, Float> newMap = new RequiringHashMap<>();
		final RequiringMap<ResearchNode, Integer> unlockedMap = new RequiringHashMap<>();
		for ( final ResearchNode node : getResearchNodesDatabase() ) {
			newMap.putUnique(node, progress);
			if ( progress >= 1f ) {
				unlockedMap.putUnique(node, Integer.MIN_VALUE);
			}
		}
		// The progress map is set before the unlocked map, and both are replaced wholesale rather
		// than merged.
		setResearchNodeProgress(new ImmutableResearchNodeFloatMap(newMap));
		setResearchNodeUnlocked(new ImmutableResearchNodeIntegerMap(unlockedMap));
	}

	/**
	 * Clears progress and unlock times for every node by installing empty maps.
	 */
	public void lockAllResearch() {
		setResearchNodeProgress(new ImmutableResearchNodeFloatMap());
		setResearchNodeUnlocked(new ImmutableResearchNodeIntegerMap());
	}

	/**
	 * Copies the current progress map with this node's value replaced and installs the copy. The
	 * unlocked map is not touched, so reaching 1 here records no unlock tick.
	 */
	public void setResearchProgress(ResearchNode node, float progress) {
		final RequiringMap<ResearchNode, Float> newMap = getResearchNodeProgress()
				.cloneAndPut(node, Float.valueOf(progress));
		setResearchNodeProgress(new ImmutableResearchNodeFloatMap(newMap));
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if ( obj == null ) {
			return false;
		}
		if ( this == obj ) {
			return true;
		}
		if ( !super.equals(obj) ) {
			return false;
		}
		// Two worlds are equal only when the parent considers them equal and their runtime classes
		// match exactly.
		if ( getClass() != obj.getClass() ) {
			return false;
		}
		return true;
	}
}
