package org.quamevo.adaptory.world.generated;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.BuildingsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.ImmutableResearchNodeIntegerMap;
import org.quamevo.adaptory.world.WorldChunkAndCells;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {
    private @NonNull String pawnSeed;
    private @NonNull String shipName;
    private @NonNull String planetName;
    private @NonNull WorldStatistics worldStatistics;
    private boolean currentlyBeingWorldGenerated;
    private @NonNull WorldPoint focusCenter;
    private @NonNull GameInitState initState;
    private @Nullable DifficultyLevel difficultyLevel;
    private double accumulatedEventBudget;
    private int lastEventBudgetTick;
    private @Nullable WorldStatistics lastEventBudgetWorldStatistics;
    /**
     * Transient, like the change layer manager, so Java serialization skips it and it comes back
     * null after deserialization.
     */
    private transient @NonNull PathfindingNetworkManager pathfindingNetworks;
    private @NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce;
    private @NonNull PawnActivityTracker pawnActivityTracker;
    private @NonNull ImmutableElementMassMap massAccessible;
    private @NonNull ImmutableElementMassMap massReserved;
    private @NonNull ImmutableItemTypeMassMap itemTypesAccessible;
    private @NonNull ImmutableItemTypeMassMap itemTypesReserved;
    private @NonNull ImmutableElementMassMap pendingBuildErrandMass;
    private @NonNull ImmutableElementMassMap gasAbsorbableByPawns;
    private int resourceCountersLastUpdatedAt;
    private @NonNull WorldGenerationData worldGenerationData;
    private @NonNull ImmutableStringIntegerMap worldGenerationPoiData;
    private @NonNull ImmutableItemTypeSet discoveredItemTypes;
    private @NonNull ImmutableElementSet discoveredElements;
    private @NonNull ImmutableResearchNodeFloatMap researchNodeProgress;
    private @NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked;
    private @Nullable ResearchNode currentResearchNode;
    private boolean distressTransmissionSent;
    private boolean crashedShipInvestigated;
    private boolean crashedShipLaunched;
    private @NonNull ImmutableCharliEventTypeContextMap activeCharliEvents;
    private @NonNull ImmutableCharliEventTypeContextMap lastCharliEvents;
    private @NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents;
    private @NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents;
    private @NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents;
    private @NonNull CharliState charliState;
    private @Nullable String charliOpenEventId;
    private int charliOpenEventStepIndex;
    private boolean charliPreventAutomaticNext;
    private @NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount;
    
    @NonNullByDefault
    private final PathfindingCache pathfindingCacheUnlockedDoors;
    
    private int tick;
    private final @NonNull WorldTime timeManager;
    
    @Override
    public int getTick() {
        return tick;
    }
    
    @Override
    public int getWorldTick() {
        // The world tick is the same counter as getTick().
        return getTick();
    }
    
    /**
     * This sets the tick with no other bookkeeping. Nothing else in this class reacts to the
     * change.
     */
    @Deprecated
    public void unsafelySetTick(int tick) {
        this.tick = tick;
    }
    
    private final WorldChunk[][] chunks;
    private final WorldCell[][] cells;
    private final int width;
    private final int height;
    
    @NonNullByDefault
    public World(World template) {
        this(
            template.getWidth(),
            template.getHeight(),
            template.getTick(),
            template.getTimeManager(),
            DatabaseLoadOption.FORCE_RELOAD,
            template.internalGetGameStateResolver()
        );
    }
    
    @NonNullByDefault
    public World(int width, int height, int tick, WorldTime timeManager, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) {
        super(loadOption, gameStateResolver);
        this.width = width;
        this.height = height;
        // The tick is held at -1 while chunks, defaults and the change layer manager are built, so
        // any of those that read getTick() from this half-built world see -1, not the requested
        // tick. The real tick is assigned only near the end.
        this.tick = -1;
        this.timeManager = timeManager;
        // Chunks and cells are created before any default is computed, so the getDefault* calls
        // below can already reach the cell grid through this world.
        WorldChunkAndCells<WorldChunk, WorldCell> chunksAndCells = CommonWorld.createChunks(this, width, height);
        chunks = chunksAndCells.chunks;
        cells = chunksAndCells.cells;
        
        
        
        // Each default receives this partly built world. Fields assigned further down are still
        // null, false or 0 when earlier defaults run, so a default that reads another field must
        // come after that field in this list.
        pawnSeed = CommonWorld.getDefaultPawnSeed(this);
        
        shipName = CommonWorld.getDefaultShipName(this);
        
        planetName = CommonWorld.getDefaultPlanetName(this);
        
        worldStatistics = CommonWorld.getDefaultWorldStatistics(this);
        
        currentlyBeingWorldGenerated = CommonWorld.getDefaultCurrentlyBeingWorldGenerated(this);
        
        focusCenter = CommonWorld.getDefaultFocusCenter(this);
        
        initState = CommonWorld.getDefaultInitState(this);
        
        difficultyLevel = CommonWorld.getDefaultDifficultyLevel(this);
        
        accumulatedEventBudget = CommonWorld.getDefaultAccumulatedEventBudget(this);
        
        lastEventBudgetTick = CommonWorld.getDefaultLastEventBudgetTick(this);
        
        lastEventBudgetWorldStatistics = CommonWorld.getDefaultLastEventBudgetWorldStatistics(this);
        
        pathfindingNetworks = CommonWorld.getDefaultPathfindingNetworks(this);
        
        gameEventTypesTriggeredOnce = CommonWorld.getDefaultGameEventTypesTriggeredOnce(this);
        
        pawnActivityTracker = CommonWorld.getDefaultPawnActivityTracker(this);
        
        massAccessible = CommonWorld.getDefaultMassAccessible(this);
        
        massReserved = CommonWorld.getDefaultMassReserved(this);
        
        itemTypesAccessible = CommonWorld.getDefaultItemTypesAccessible(this);
        
        itemTypesReserved = CommonWorld.getDefaultItemTypesReserved(this);
        
        pendingBuildErrandMass = CommonWorld.getDefaultPendingBuildErrandMass(this);
        
        gasAbsorbableByPawns = CommonWorld.getDefaultGasAbsorbableByPawns(this);
        
        resourceCountersLastUpdatedAt = CommonWorld.getDefaultResourceCountersLastUpdatedAt(this);
        
        worldGenerationData = CommonWorld.getDefaultWorldGenerationData(this);
        
        worldGenerationPoiData = CommonWorld.getDefaultWorldGenerationPoiData(this);
        
        discoveredItemTypes = CommonWorld.getDefaultDiscoveredItemTypes(this);
        
        discoveredElements = CommonWorld.getDefaultDiscoveredElements(this);
        
        researchNodeProgress = CommonWorld.getDefaultResearchNodeProgress(this);
        
        researchNodeUnlocked = CommonWorld.getDefaultResearchNodeUnlocked(this);
        
        currentResearchNode = CommonWorld.getDefaultCurrentResearchNode(this);
        
        distressTransmissionSent = CommonWorld.getDefaultDistressTransmissionSent(this);
        
        crashedShipInvestigated = CommonWorld.getDefaultCrashedShipInvestigated(this);
        
        crashedShipLaunched = CommonWorld.getDefaultCrashedShipLaunched(this);
        
        activeCharliEvents = CommonWorld.getDefaultActiveCharliEvents(this);
        
        lastCharliEvents = CommonWorld.getDefaultLastCharliEvents(this);
        
        openedCharliEvents = CommonWorld.getDefaultOpenedCharliEvents(this);
        
        deletedCharliEvents = CommonWorld.getDefaultDeletedCharliEvents(this);
        
        pendingCharliEvents = CommonWorld.getDefaultPendingCharliEvents(this);
        
        charliState = CommonWorld.getDefaultCharliState(this);
        
        charliOpenEventId = CommonWorld.getDefaultCharliOpenEventId(this);
        
        charliOpenEventStepIndex = CommonWorld.getDefaultCharliOpenEventStepIndex(this);
        
        charliPreventAutomaticNext = CommonWorld.getDefaultCharliPreventAutomaticNext(this);
        
        buildPanelBuildingTypeSelectionCount = CommonWorld.getDefaultBuildPanelBuildingTypeSelectionCount(this);
        
        // Built after every default but before the real tick is set, so it also sees a tick of -1
        // during its construction.
        changeLayerManager = new ChangeLayerManager(this);
        // From here on getTick() returns the caller's tick. For example, passing tick = 500 gives
        // -1 during setup and 500 once this line has run.
        this.tick = tick;
        // Created last, so the cache is built against a world whose fields and tick are all in
        // their final state.
        pathfindingCacheUnlockedDoors = new PathfindingCache(this, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
    }
    
    public World(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, int tick, @NonNull WorldTime timeManager, @NonNull GlobalGameStateResolver gameStateResolver) {
        super(loadOption, rootPath, allowEmpty, gameStateResolver);
        this.width = width;
        this.height = height;
        // As in the other full constructor, the tick stays at -1 until the defaults and change
        // layer manager are in place.
        this.tick = -1;
        this.timeManager = timeManager;
        // Chunks and cells are created before any default is computed, so the defaults below can
        // read the cell grid.
        WorldChunkAndCells<WorldChunk, WorldCell> chunksAndCells = CommonWorld.createChunks(this, width, height);
        chunks = chunksAndCells.chunks;
        cells = chunksAndCells.cells;
        
        
        
        // The defaults run in field order against this partly built world, so a later field is
        // still unset when an earlier default reads it.
        pawnSeed = CommonWorld.getDefaultPawnSeed(this);
        
        shipName = CommonWorld.getDefaultShipName(this);
        
        planetName = CommonWorld.getDefaultPlanetName(this);
        
        worldStatistics = CommonWorld.getDefaultWorldStatistics(this);
        
        currentlyBeingWorldGenerated = CommonWorld.getDefaultCurrentlyBeingWorldGenerated(this);
        
        focusCenter = CommonWorld.getDefaultFocusCenter(this);
        
        initState = CommonWorld.getDefaultInitState(this);
        
        difficultyLevel = CommonWorld.getDefaultDifficultyLevel(this);
        
        accumulatedEventBudget = CommonWorld.getDefaultAccumulatedEventBudget(this);
        
        lastEventBudgetTick = CommonWorld.getDefaultLastEventBudgetTick(this);
        
        lastEventBudgetWorldStatistics = CommonWorld.getDefaultLastEventBudgetWorldStatistics(this);
        
        pathfindingNetworks = CommonWorld.getDefaultPathfindingNetworks(this);
        
        gameEventTypesTriggeredOnce = CommonWorld.getDefaultGameEventTypesTriggeredOnce(this);
        
        pawnActivityTracker = CommonWorld.getDefaultPawnActivityTracker(this);
        
        massAccessible = CommonWorld.getDefaultMassAccessible(this);
        
        massReserved = CommonWorld.getDefaultMassReserved(this);
        
        itemTypesAccessible = CommonWorld.getDefaultItemTypesAccessible(this);
        
        itemTypesReserved = CommonWorld.getDefaultItemTypesReserved(this);
        
        pendingBuildErrandMass = CommonWorld.getDefaultPendingBuildErrandMass(this);
        
        gasAbsorbableByPawns = CommonWorld.getDefaultGasAbsorbableByPawns(this);
        
        resourceCountersLastUpdatedAt = CommonWorld.getDefaultResourceCountersLastUpdatedAt(this);
        
        worldGenerationData = CommonWorld.getDefaultWorldGenerationData(this);
        
        worldGenerationPoiData = CommonWorld.getDefaultWorldGenerationPoiData(this);
        
        discoveredItemTypes = CommonWorld.getDefaultDiscoveredItemTypes(this);
        
        discoveredElements = CommonWorld.getDefaultDiscoveredElements(this);
        
        researchNodeProgress = CommonWorld.getDefaultResearchNodeProgress(this);
        
        researchNodeUnlocked = CommonWorld.getDefaultResearchNodeUnlocked(this);
        
        currentResearchNode = CommonWorld.getDefaultCurrentResearchNode(this);
        
        distressTransmissionSent = CommonWorld.getDefaultDistressTransmissionSent(this);
        
        crashedShipInvestigated = CommonWorld.getDefaultCrashedShipInvestigated(this);
        
        crashedShipLaunched = CommonWorld.getDefaultCrashedShipLaunched(this);
        
        activeCharliEvents = CommonWorld.getDefaultActiveCharliEvents(this);
        
        lastCharliEvents = CommonWorld.getDefaultLastCharliEvents(this);
        
        openedCharliEvents = CommonWorld.getDefaultOpenedCharliEvents(this);
        
        deletedCharliEvents = CommonWorld.getDefaultDeletedCharliEvents(this);
        
        pendingCharliEvents = CommonWorld.getDefaultPendingCharliEvents(this);
        
        charliState = CommonWorld.getDefaultCharliState(this);
        
        charliOpenEventId = CommonWorld.getDefaultCharliOpenEventId(this);
        
        charliOpenEventStepIndex = CommonWorld.getDefaultCharliOpenEventStepIndex(this);
        
        charliPreventAutomaticNext = CommonWorld.getDefaultCharliPreventAutomaticNext(this);
        
        buildPanelBuildingTypeSelectionCount = CommonWorld.getDefaultBuildPanelBuildingTypeSelectionCount(this);
        
        // This follows the same order as the other full constructor: change layer manager, then
        // the real tick, then the pathfinding cache.
        changeLayerManager = new ChangeLayerManager(this);
        this.tick = tick;
        pathfindingCacheUnlockedDoors = new PathfindingCache(this, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
    }
    
    public World(int width, int height, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        // A new world starts at tick 0 with a fresh WorldTime(24).
        this(width, height, 0, new WorldTime(24), loadOption, gameStateResolver);
    }
    
    public World(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, @NonNull GlobalGameStateResolver gameStateResolver) {
        // This uses the same defaults as the size-only constructor, a tick of 0 and WorldTime(24),
        // but loads from rootPath.
        this(loadOption, rootPath, allowEmpty, width, height, 0, new WorldTime(24), gameStateResolver);
    }
    
    public World(int width, int height, @NonNull WorldTime timeManager, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        // The tick starts at 0, while the caller supplies the time manager.
        this(width, height, 0, timeManager, loadOption, gameStateResolver);
    }
    
    /**
     * This advances one tick and returns the new value, so the first call on a fresh world returns
     * 1. At Integer.MAX_VALUE the next call wraps to Integer.MIN_VALUE.
     */
    public int incrementTick() {
        tick++;
        return tick;
    }
    
    /** Returns the width/horizontal size of the world in cells. */
    @Override
    public int getWidth() {
        return width;
    }
    
    /** Returns the height/vertical size of the world in cells. */
    @Override
    public int getHeight() {
        return height;
    }
    
    /**
     * Transient, so it is not written by Java serialization, and it is final, so deserialization
     * leaves it null.
     */
    @NonNullByDefault
    private final transient ChangeLayerManager changeLayerManager;
    
    @Override
    @NonNullByDefault
    public ChangeLayerManager getChangeLayerManager() {
        return changeLayerManager;
    }
    
    @Override
    @NonNullByDefault
    public WorldCellAllWriteIterator getCells() {
        // Each call returns a new iterator over every cell, so separate calls do not share a
        // position.
        return new WorldCellAllWriteIterator(this);
    }
    
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsBetween(int fromX, int toX) {
        return new WorldCellAllWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsBetween(int fromX, int toX, int fromY, int toY) {
        return new WorldCellAllWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public WorldCellAllWriteIterator getCells(WorldArea area) {
        // Ranges are half-open, [from, to), which getCellsAt shows by passing x and x + 1. For an
        // area with x = 3 and width = 4, this covers columns 3, 4, 5 and 6.
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(WorldArea area, Predicate<WorldCellWritePermissions> filter) {
        // This uses the same half-open bounds as the unfiltered version, with the filter applied
        // on top of the area iterator.
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsAt(int x, int y) {
        // This is a single-cell range, [x, x + 1) by [y, y + 1).
        return getCellsBetween(x, x + 1, y, y + 1);
    }
    
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsAt(WorldPoint p) {
        return getCellsAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(Predicate<WorldCellWritePermissions> filter) {
        // The filter wraps an iterator over the whole world, so each call walks every cell and
        // then applies the filter.
        return new FilteredIterator<WorldCellWritePermissions>(getCells(), filter);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(int fromX, int toX, Predicate<WorldCellWritePermissions> filter) {
        // Only the x range is bounded, [fromX, toX), so every row in those columns is included.
        return new FilteredIterator<WorldCellWritePermissions>(getCellsBetween(fromX, toX), filter);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCellsBetween(int fromX, int toX, int fromY, int toY, Predicate<WorldCellWritePermissions> filter) {
        return new FilteredIterator<WorldCellWritePermissions>(getCellsBetween(fromX, toX, fromY, toY), filter);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCellsAt(int x, int y, Predicate<WorldCellWritePermissions> filter) {
        // This is the filtered form of getCellsAt, using the same one-cell half-open range.
        return getCellsBetween(x, x + 1, y, y + 1, filter);
    }
    
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings() {
        // Each call returns a new iterator over every building.
        return new BuildingsWriteIterator(this);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX) {
        return new BuildingsWriteIterator(this, fromX, toX);
    }
    
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY) {
        return new BuildingsWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(WorldArea area) {
        // Buildings use the same half-open area bounds as cells. For an area with y = 10 and
        // height = 2, this covers rows 10 and 11.
        return getBuildingsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(WorldArea area, Predicate<BuildingWrite> filter) {
        // Unlike the cell overloads, the building filter is handed straight to
        // BuildingsWriteIterator instead of being wrapped in a FilteredIterator.
        return getBuildingsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(int x, int y) {
        // This is a one-cell range at (x, y), [x, x + 1) by [y, y + 1).
        return getBuildingsBetween(x, x + 1, y, y + 1);
    }
    
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(WorldPoint p) {
        return getBuildingsAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(Predicate<BuildingWrite> filter) {
        return new BuildingsWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(int fromX, int toX, Predicate<BuildingWrite> filter) {
        // Only the x range is bounded here, [fromX, toX), across every row.
        return new BuildingsWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY, Predicate<BuildingWrite> filter) {
        return new BuildingsWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(int x, int y, Predicate<BuildingWrite> filter) {
        // This is the filtered one-cell query at (x, y).
        return getBuildingsBetween(x, x + 1, y, y + 1, filter);
    }
    
    @Override
    @NonNullByDefault
    public PawnsWriteIterator getPawns() {
        // Each call returns a new iterator over every pawn.
        return new PawnsWriteIterator(this);
    }

}
