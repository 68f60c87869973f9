/*
 * Models a game world as a fixed width-by-height grid of cells grouped into chunks, together with
 * world-wide scalar settings and two sets of child collections. Pawns, items, plants, errands,
 * mass packets and particles are stored in a per-point sparse map and in an id lookup cache. Each
 * add or remove also marks the chunk containing that point in the change layer manager.
 * World-level lists such as events, networks, goals and diary entries each have their own lookup
 * cache. serializeFromJson reads the size and tick, builds the world, fills the cells, then
 * applies scalar keys and recreates children before rebuilding reverse references. Iteration uses
 * write iterators created per call for the whole grid, a column range, a rectangle, an area or one
 * point, with or without a filter.
 */
package org.quamevo.adaptory.world.generated;
import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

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
import org.quamevo.adaptory.model.generated.ActiveGameEventSingleAttributes;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.ActiveGameEventWriteImpl;
import org.quamevo.adaptory.model.generated.ActiveGameEventsWriteIterator;
import org.quamevo.adaptory.model.generated.AutomationNetworkSingleAttributes;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkWriteImpl;
import org.quamevo.adaptory.model.generated.AutomationNetworksWriteIterator;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.BuildingWriteImpl;
import org.quamevo.adaptory.model.generated.BuildingsWriteIterator;
import org.quamevo.adaptory.model.generated.DiaryEntrySingleAttributes;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWriteImpl;
import org.quamevo.adaptory.model.generated.DiaryEntrysWriteIterator;
import org.quamevo.adaptory.model.generated.ElectricityNetworkSingleAttributes;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWriteImpl;
import org.quamevo.adaptory.model.generated.ElectricityNetworksWriteIterator;
import org.quamevo.adaptory.model.generated.ItemSingleAttributes;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemWriteImpl;
import org.quamevo.adaptory.model.generated.ItemsWriteIterator;
import org.quamevo.adaptory.model.generated.MassPacketSingleAttributes;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketWriteImpl;
import org.quamevo.adaptory.model.generated.MassPacketsWriteIterator;
import org.quamevo.adaptory.model.generated.ParticleSingleAttributes;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticleWriteImpl;
import org.quamevo.adaptory.model.generated.ParticlesWriteIterator;
import org.quamevo.adaptory.model.generated.PawnConversationSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnConversationWriteImpl;
import org.quamevo.adaptory.model.generated.PawnConversationsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnGoalSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWriteImpl;
import org.quamevo.adaptory.model.generated.PawnGoalsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnTraitSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWriteImpl;
import org.quamevo.adaptory.model.generated.PawnTraitsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnWriteImpl;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.model.generated.PendingGameEventSingleAttributes;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWriteImpl;
import org.quamevo.adaptory.model.generated.PendingGameEventsWriteIterator;
import org.quamevo.adaptory.model.generated.PlantSingleAttributes;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantWriteImpl;
import org.quamevo.adaptory.model.generated.PlantsWriteIterator;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntrySingleAttributes;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWriteImpl;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntrysWriteIterator;
import org.quamevo.adaptory.model.generated.RelationshipSingleAttributes;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.RelationshipWriteImpl;
import org.quamevo.adaptory.model.generated.RelationshipsWriteIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandSingleAttributes;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWriteImpl;
import org.quamevo.adaptory.model.generated.SupplyErrandsWriteIterator;
import org.quamevo.adaptory.model.generated.TileErrandSingleAttributes;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWriteImpl;
import org.quamevo.adaptory.model.generated.TileErrandsWriteIterator;
import org.quamevo.adaptory.model.generated.WorldBuffSingleAttributes;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.generated.WorldBuffWriteImpl;
import org.quamevo.adaptory.model.generated.WorldBuffsWriteIterator;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SynchronizedRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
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
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Holds per-type lookup caches keyed by unique id, plus the world's scalar state. Each scalar
 * field has its own lock object, so callbacks for different fields never block each other.
 * <p>
 * Each field has its own private monitor, and a matching lockX method runs a callback while
 * holding it. Two callbacks contend only when they guard the same field. The setters never take
 * these monitors, so a read-modify-write is coordinated only if every writer of that field goes
 * through the matching lockX method. A callback that takes a second lock inside the first can
 * deadlock against another callback nesting the same two locks in the opposite order.
 * <p>
 * Generated world state. Scalar fields each have their own lock object, and each list has add and
 * remove helpers that keep a lookup cache in step with it.
 * <p>
 * Keeps a sparse per-point list for each kind of placed object: pawns, items, plants, tile
 * errands, supply errands, mass packets and particles. Every add, remove and clear keeps three
 * things in step: the sparse map, that kind's lookup cache and the change layer of the chunk
 * holding the point.
 * <p>
 * A world read from a save: a fixed grid of cells plus world-wide state and the entities placed on
 * cells or attached to the world itself.
 * <p>
 * Root of the generated model: every child collection is reached through the inherited getters,
 * and each child kind must appear in all three of internalRepopulateReverseReferences,
 * getAllChildrenEverywhere and deleteEverything so the three stay in step.
 */
@SuppressWarnings("deprecation")
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {
    /**
     * Scalar world state, one field per named attribute. Both full constructors fill each field
     * from its CommonWorld.getDefaultX(this) call. serializeFromJson then overwrites only the
     * fields whose keys appear after the cells object in the save; a field whose key is absent
     * keeps its default.
     */
    private @NonNull String pawnSeed;
    private @NonNull String shipName;
    private @NonNull String planetName;
    private @NonNull WorldStatistics worldStatistics;
    private boolean currentlyBeingWorldGenerated;
    private @NonNull WorldPoint focusCenter;
    private @NonNull GameInitState initState;
    /**
     * One of four nullable scalars, along with lastEventBudgetWorldStatistics, currentResearchNode
     * and charliOpenEventId. requireDifficultyLevel is the checked read, and the loader's
     * difficultyLevel_null key sets this field back to null.
     */
    private @Nullable DifficultyLevel difficultyLevel;
    /**
     * Stored and loaded as a plain double. No method here adds to it or spends from it;
     * setAccumulatedEventBudget replaces it outright.
     */
    private double accumulatedEventBudget;
    private int lastEventBudgetTick;
    /**
     * Nullable snapshot of the same type as worldStatistics. Its has, require, set and lock
     * members sit further down, beside the lastCharliEvents members rather than next to its
     * getter.
     */
    private @Nullable WorldStatistics lastEventBudgetWorldStatistics;
    /**
     * Marked transient, yet serializeFromJson still reads it from the pathfindingNetworks key and
     * toNamedAttributesMap still lists it. The transient modifier only keeps it out of Java object
     * serialization.
     */
    private transient @NonNull PathfindingNetworkManager pathfindingNetworks;
    private @NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce;
    private @NonNull PawnActivityTracker pawnActivityTracker;
    /**
     * This map and the five after it change only through their setters, which assign a new
     * reference. No method in this class edits their contents in place, so every change arrives as
     * a whole new object passed to setX.
     */
    private @NonNull ImmutableElementMassMap massAccessible;
    private @NonNull ImmutableElementMassMap massReserved;
    private @NonNull ImmutableItemTypeMassMap itemTypesAccessible;
    private @NonNull ImmutableItemTypeMassMap itemTypesReserved;
    private @NonNull ImmutableElementMassMap pendingBuildErrandMass;
    private @NonNull ImmutableElementMassMap gasAbsorbableByPawns;
    /**
     * Loaded with json.nextInt and reported as a boxed Integer by toNamedAttributesMap. Nothing in
     * this class compares it with the tick.
     */
    private int resourceCountersLastUpdatedAt;
    private @NonNull WorldGenerationData worldGenerationData;
    private @NonNull ImmutableStringIntegerMap worldGenerationPoiData;
    private @NonNull ImmutableItemTypeSet discoveredItemTypes;
    private @NonNull ImmutableElementSet discoveredElements;
    private @NonNull ImmutableResearchNodeFloatMap researchNodeProgress;
    private @NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked;
    /**
     * Nullable; the currentResearchNode_null key clears it on load. hasCurrentResearchNode is the
     * test to use before the unchecked getter.
     */
    private @Nullable ResearchNode currentResearchNode;
    private boolean distressTransmissionSent;
    private boolean crashedShipInvestigated;
    private boolean crashedShipLaunched;
    /**
     * Five Charli event maps follow. Active, last and pending map to context values; opened and
     * deleted map to integers. Each is replaced whole through its setter and loaded by its own
     * type's serializeFromJson.
     */
    private @NonNull ImmutableCharliEventTypeContextMap activeCharliEvents;
    private @NonNull ImmutableCharliEventTypeContextMap lastCharliEvents;
    private @NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents;
    private @NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents;
    private @NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents;
    private @NonNull CharliState charliState;
    /**
     * Nullable like difficultyLevel, but the loader has no _null key for it. A save can set it
     * only through json.nextString under the charliOpenEventId key.
     */
    private @Nullable String charliOpenEventId;
    private int charliOpenEventStepIndex;
    private boolean charliPreventAutomaticNext;
    /**
     * Replaced whole like the maps above. It is the last entry in both toNamedAttributesMap and
     * getNamedAttributeType.
     */
    private @NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount;
    
    /**
     * Final, and built once at the very end of each full constructor, after the real tick is set,
     * with PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS. No setter exists, so a loaded world gets
     * the fresh cache its constructor made rather than one read from the save.
     */
    @NonNullByDefault
    private final PathfindingCache pathfindingCacheUnlockedDoors;
    
    /**
     * Set to -1 at the start of each full constructor and to the requested value only at its end.
     * Any default getter that reads getTick during construction therefore sees -1. After
     * construction, incrementTick and unsafelySetTick are the only writers in this class.
     */
    private int tick;
    /**
     * Final and assigned straight from the constructor argument. The copy constructor passes
     * template.getTimeManager(), so the new world and its template hold the same WorldTime
     * instance.
     */
    private final @NonNull WorldTime timeManager;
    
    @Override
    public int getTick() {
        return tick;
    }
    
    /**
     * Reads through getTick rather than the field, so a subclass that overrides getTick changes
     * this result too.
     */
    @Override
    public int getWorldTick() {
        return getTick();
    }
    
    /**
     * Assigns the field with no range check and without touching the change layer or the
     * pathfinding cache. Setting 10 while the tick is 50 simply makes the next incrementTick
     * return 11.
     */
    @Deprecated
    public void unsafelySetTick(int tick) {
        this.tick = tick;
    }
    
    /**
     * Both grids are indexed [x][y], as getCellUnsafely and getChunkUnsafely show. Both come from
     * the same CommonWorld.createChunks call, which receives this world's width and height.
     */
    private final WorldChunk[][] chunks;
    private final WorldCell[][] cells;
    /**
     * Fixed at construction. equals and hashCode combine these two with tick, and the
     * out-of-bounds message reports them through getWidth and getHeight.
     */
    private final int width;
    private final int height;
    
    /**
     * Builds a new world with the template's width, height, tick, WorldTime and game state
     * resolver, always using DatabaseLoadOption.FORCE_RELOAD. No scalar value, cell content or
     * child is taken from the template: every scalar starts at its CommonWorld default, and the
     * new cells come fresh from createChunks. The WorldTime object is shared, not duplicated.
     */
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
    
    /**
     * The order of steps matters. First come the size and time manager, then the chunk and cell
     * grids, then every scalar default, then the change layer manager, the real tick and finally
     * the pathfinding cache. Each default getter receives this world while tick is still -1 and
     * changeLayerManager is still null, so a default that calls getTick sees -1 and one that calls
     * getChangeLayerManager gets null.
     */
    @NonNullByDefault
    public World(int width, int height, int tick, WorldTime timeManager, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) {
        // Java runs the CommonWorld constructor first, then this class's field initializers, and
        // only then the lines below. The field initializers create the lookup caches, sparse maps,
        // lock objects and child lists.
        super(loadOption, gameStateResolver);
        this.width = width;
        this.height = height;
        // Placeholder. The requested tick is written near the end, after every default has been
        // computed.
        this.tick = -1;
        this.timeManager = timeManager;
        // createChunks receives this world as well as the width and height, so both size fields
        // are assigned before it runs. The cells array it returns is the one getCellUnsafely
        // indexes.
        WorldChunkAndCells<WorldChunk, WorldCell> chunksAndCells = CommonWorld.createChunks(this, width, height);
        chunks = chunksAndCells.chunks;
        cells = chunksAndCells.cells;
        
        
        
        // From here down to buildPanelBuildingTypeSelectionCount, every scalar takes its
        // CommonWorld default, computed from this partly built world. The calls run in the same
        // order as the field declarations.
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
        
        // The transient pathfindingNetworks field gets a default here like any other scalar; a
        // loaded save may replace it afterwards through setPathfindingNetworks.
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
        
        // Created only after every default is computed. internalAddPawn, internalRemovePawn,
        // internalClearPawns and the other sparse-map helpers all call getChangeLayerManager, so
        // none of them can do their work before this assignment.
        changeLayerManager = new ChangeLayerManager(this);
        // Only from here on does getTick return the requested value instead of -1.
        this.tick = tick;
        // Last step. The cache is handed the fully set-up world, including its real tick.
        pathfindingCacheUnlockedDoors = new PathfindingCache(this, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
    }
    
    /**
     * Follows the same order as the other full constructor. rootPath and allowEmpty are only
     * handed on to the CommonWorld constructor; nothing below reads them.
     */
    public World(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, int tick, @NonNull WorldTime timeManager, @NonNull GlobalGameStateResolver gameStateResolver) {
        super(loadOption, rootPath, allowEmpty, gameStateResolver);
        this.width = width;
        this.height = height;
        // Same -1 placeholder as the other full constructor, replaced once the defaults are done.
        this.tick = -1;
        this.timeManager = timeManager;
        // The grids are built from the constructor's width and height arguments exactly as in the
        // other full constructor.
        WorldChunkAndCells<WorldChunk, WorldCell> chunksAndCells = CommonWorld.createChunks(this, width, height);
        chunks = chunksAndCells.chunks;
        cells = chunksAndCells.cells;
        
        
        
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
        
        // As in the other full constructor, the change layer manager, the real tick and the
        // pathfinding cache come last and in this order.
        changeLayerManager = new ChangeLayerManager(this);
        this.tick = tick;
        pathfindingCacheUnlockedDoors = new PathfindingCache(this, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
    }
    
    /**
     * Starts at tick 0 with new WorldTime(24). That is the same argument serializeFromJson uses
     * when a save stores a rate of 20 or more.
     */
    public World(int width, int height, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(width, height, 0, new WorldTime(24), loadOption, gameStateResolver);
    }
    
    /**
     * Root-path form of the convenience constructor. It also starts at tick 0 with a fresh
     * WorldTime(24), and the load option and resolver pass through unchanged.
     */
    public World(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(loadOption, rootPath, allowEmpty, width, height, 0, new WorldTime(24), gameStateResolver);
    }
    
    /**
     * Keeps the caller's WorldTime instance rather than creating one, and starts at tick 0.
     */
    public World(int width, int height, @NonNull WorldTime timeManager, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(width, height, 0, timeManager, loadOption, gameStateResolver);
    }
    
    /**
     * Increments first and returns the new value, so at tick 5 it returns 6. There is no check at
     * Integer.MAX_VALUE, where Java int arithmetic wraps the next value to Integer.MIN_VALUE.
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
     * Transient and final. It is not restored from a save, so a loaded world starts with the fresh
     * manager its constructor created.
     */
    @NonNullByDefault
    private final transient ChangeLayerManager changeLayerManager;
    
    @Override
    @NonNullByDefault
    public ChangeLayerManager getChangeLayerManager() {
        return changeLayerManager;
    }
    
    /**
     * Each call builds a new iterator over every cell in the world, so separate calls give
     * independent passes.
     */
    @Override
    @NonNullByDefault
    public WorldCellAllWriteIterator getCells() {
        return new WorldCellAllWriteIterator(this);
    }
    
    /**
     * Limits the pass to columns fromX up to toX and keeps every row. toX is exclusive, as
     * getCellsAt shows by asking for x to x + 1.
     */
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsBetween(int fromX, int toX) {
        return new WorldCellAllWriteIterator(this, fromX, toX);
    }
    
    /**
     * Rectangle form, with both upper bounds exclusive. For example, (2, 5, 0, 3) covers x 2, 3, 4
     * and y 0, 1, 2.
     */
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsBetween(int fromX, int toX, int fromY, int toY) {
        return new WorldCellAllWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    /**
     * Turns the area's origin and size into exclusive upper bounds. An area at x 10 with width 4
     * gives columns 10 through 13.
     */
    @NonNullByDefault
    public WorldCellAllWriteIterator getCells(WorldArea area) {
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }
    
    /**
     * Filtered area form. It uses the same origin-plus-size bounds and hands the predicate to the
     * rectangle-with-filter overload.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(WorldArea area, Predicate<WorldCellWritePermissions> filter) {
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    /**
     * A window one cell wide and one cell tall at (x, y), still returned as an iterator.
     */
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsAt(int x, int y) {
        return getCellsBetween(x, x + 1, y, y + 1);
    }
    
    /**
     * Point form of the single-cell window; only the point's x and y are used.
     */
    @NonNullByDefault
    public WorldCellAllWriteIterator getCellsAt(WorldPoint p) {
        return getCellsAt(p.x, p.y);
    }
    
    /**
     * For cells, filtering wraps the unfiltered iterator in FilteredIterator. The placed-object
     * getters further down instead pass their predicate to their own iterator's constructor.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(Predicate<WorldCellWritePermissions> filter) {
        return new FilteredIterator<WorldCellWritePermissions>(getCells(), filter);
    }
    
    /**
     * Column range first, then the predicate; rows are unrestricted.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCells(int fromX, int toX, Predicate<WorldCellWritePermissions> filter) {
        return new FilteredIterator<WorldCellWritePermissions>(getCellsBetween(fromX, toX), filter);
    }
    
    /**
     * Rectangle bounds and predicate together; the predicate sees only cells inside the rectangle.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCellsBetween(int fromX, int toX, int fromY, int toY, Predicate<WorldCellWritePermissions> filter) {
        return new FilteredIterator<WorldCellWritePermissions>(getCellsBetween(fromX, toX, fromY, toY), filter);
    }
    
    /**
     * Filtered single-cell window, using the same x to x + 1 and y to y + 1 bounds as the
     * unfiltered form.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldCellWritePermissions> getCellsAt(int x, int y, Predicate<WorldCellWritePermissions> filter) {
        return getCellsBetween(x, x + 1, y, y + 1, filter);
    }
    
    /**
     * Building iteration mirrors the cell methods. The difference is that every filtered variant
     * hands its predicate to BuildingsWriteIterator itself, so the return type stays
     * BuildingsWriteIterator rather than a generic FilteredIterator.
     */
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings() {
        return new BuildingsWriteIterator(this);
    }
    
    /**
     * Column-range pass over buildings; rows are not restricted.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX) {
        return new BuildingsWriteIterator(this, fromX, toX);
    }
    
    /**
     * Interface form of the rectangle pass; the other building range getters end up here or at the
     * filtered rectangle constructor.
     */
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY) {
        return new BuildingsWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    /**
     * Area form for buildings. An area at y 0 with height 3 covers rows 0, 1 and 2.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(WorldArea area) {
        return getBuildingsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }
    
    /**
     * Filtered area form. The predicate travels with the converted bounds into the five-argument
     * overload.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(WorldArea area, Predicate<BuildingWrite> filter) {
        return getBuildingsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    /**
     * Single-point form that overrides the interface method. It goes through the four-bound
     * overload with a one-cell window.
     */
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(int x, int y) {
        return getBuildingsBetween(x, x + 1, y, y + 1);
    }
    
    /**
     * Reads the point's x and y and delegates to the int form.
     */
    @Override
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(WorldPoint p) {
        return getBuildingsAt(p.x, p.y);
    }
    
    /**
     * Whole-world pass that yields only the buildings the predicate accepts.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(Predicate<BuildingWrite> filter) {
        return new BuildingsWriteIterator(this, filter);
    }
    
    /**
     * Column range plus predicate, passed to the iterator together.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildings(int fromX, int toX, Predicate<BuildingWrite> filter) {
        return new BuildingsWriteIterator(this, fromX, toX, filter);
    }
    
    /**
     * The rectangle-with-filter constructor that the area and point filtered forms reach.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY, Predicate<BuildingWrite> filter) {
        return new BuildingsWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    /**
     * Filtered one-cell window over buildings.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getBuildingsAt(int x, int y, Predicate<BuildingWrite> filter) {
        return getBuildingsBetween(x, x + 1, y, y + 1, filter);
    }
    
    /**
     * Pawn iteration follows the same pattern as buildings. These methods only build iterators;
     * placing pawns in and removing them from pawnSparseMap is done by internalAddPawn,
     * internalRemovePawn and internalClearPawns further down.
     */
    @Override
    @NonNullByDefault
    public PawnsWriteIterator getPawns() {
        return new PawnsWriteIterator(this);
    }


	/**
	 * Column range for pawns, from fromX up to the exclusive toX.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX) {
		return new PawnsWriteIterator(this, fromX, toX);
	}

	/**
	 * Rectangle form that overrides the interface method; the area and point helpers delegate
	 * here.
	 */
	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new PawnsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form. It converts origin plus size into exclusive upper bounds before delegating.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawns(final WorldArea area) {
		return getPawnsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form, keeping the PawnsWriteIterator return type.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawns(final WorldArea area, final Predicate<PawnWrite> filter) {
		return getPawnsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-point window over pawns, x to x + 1 and y to y + 1.
	 */
	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final int x, final int y) {
		return getPawnsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form, reading only p.x and p.y.
	 */
	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final WorldPoint p) {
		return getPawnsAt(p.x, p.y);
	}

	/**
	 * Whole-world pass with the predicate handed to PawnsWriteIterator.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawns(final Predicate<PawnWrite> filter) {
		return new PawnsWriteIterator(this, filter);
	}

	/**
	 * Column range with predicate; rows are unrestricted.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawns(final int fromX, final int toX, final Predicate<PawnWrite> filter) {
		return new PawnsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with predicate, the target of the filtered area and point forms.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<PawnWrite> filter) {
		return new PawnsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-point window over pawns.
	 */
	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final int x, final int y, final Predicate<PawnWrite> filter) {
		return getPawnsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Item iteration, built the same way as pawns. Items are registered per point in itemSparseMap
	 * by internalAddItem.
	 */
	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItems() {
		return new ItemsWriteIterator(this);
	}

	/**
	 * Column-range pass over items.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX) {
		return new ItemsWriteIterator(this, fromX, toX);
	}

	/**
	 * Interface rectangle form for items.
	 */
	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new ItemsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form. An area at x 0 with width 1 covers column 0 only.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItems(final WorldArea area) {
		return getItemsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for items.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItems(final WorldArea area, final Predicate<ItemWrite> filter) {
		return getItemsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-cell window that overrides the interface method.
	 */
	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final int x, final int y) {
		return getItemsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form of the one-cell item window.
	 */
	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final WorldPoint p) {
		return getItemsAt(p.x, p.y);
	}

	/**
	 * Whole-world item pass filtered inside ItemsWriteIterator.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItems(final Predicate<ItemWrite> filter) {
		return new ItemsWriteIterator(this, filter);
	}

	/**
	 * Column range plus item predicate.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItems(final int fromX, final int toX, final Predicate<ItemWrite> filter) {
		return new ItemsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle plus item predicate.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<ItemWrite> filter) {
		return new ItemsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell item window.
	 */
	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final int x, final int y, final Predicate<ItemWrite> filter) {
		return getItemsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Plant iteration, same shape as the other placed objects. Plants are registered per point by
	 * internalAddPlant.
	 */
	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlants() {
		return new PlantsWriteIterator(this);
	}

	/**
	 * Column range over plants.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX) {
		return new PlantsWriteIterator(this, fromX, toX);
	}

	/**
	 * Interface rectangle form for plants.
	 */
	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new PlantsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form for plants, with exclusive upper bounds.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlants(final WorldArea area) {
		return getPlantsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for plants.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlants(final WorldArea area, final Predicate<PlantWrite> filter) {
		return getPlantsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Int point form, the one-cell rectangle at (x, y).
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final int x, final int y) {
		return getPlantsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form that overrides the interface method and delegates to the int form.
	 */
	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final WorldPoint p) {
		return getPlantsAt(p.x, p.y);
	}

	/**
	 * Whole-world plant pass with predicate.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlants(final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, filter);
	}

	/**
	 * Column range with plant predicate.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlants(final int fromX, final int toX, final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with plant predicate.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell plant window.
	 */
	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final int x, final int y, final Predicate<PlantWrite> filter) {
		return getPlantsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Tile errand iteration. Each errand lives at one point in tileErrandSparseMap, maintained by
	 * internalAddTileErrand and internalRemoveTileErrand.
	 */
	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands() {
		return new TileErrandsWriteIterator(this);
	}

	/**
	 * Column range over tile errands.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX) {
		return new TileErrandsWriteIterator(this, fromX, toX);
	}

	/**
	 * Interface rectangle form for tile errands.
	 */
	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new TileErrandsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form for tile errands.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final WorldArea area) {
		return getTileErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for tile errands.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final WorldArea area, final Predicate<TileErrandWrite> filter) {
		return getTileErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-cell window over tile errands.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final int x, final int y) {
		return getTileErrandsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form of the tile errand window.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final WorldPoint p) {
		return getTileErrandsAt(p.x, p.y);
	}

	/**
	 * Whole-world tile errand pass with predicate.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, filter);
	}

	/**
	 * Column range with tile errand predicate.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final int fromX, final int toX, final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with tile errand predicate.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell tile errand window.
	 */
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final int x, final int y, final Predicate<TileErrandWrite> filter) {
		return getTileErrandsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Supply errand iteration. Placement in supplyErrandSparseMap is kept in step with its id
	 * cache by the internal add, remove and clear helpers.
	 */
	@Override
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands() {
		return new SupplyErrandsWriteIterator(this);
	}

	/**
	 * Column range over supply errands.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX) {
		return new SupplyErrandsWriteIterator(this, fromX, toX);
	}

	/**
	 * Rectangle form for supply errands.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form for supply errands.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final WorldArea area) {
		return getSupplyErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for supply errands.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final WorldArea area, final Predicate<SupplyErrandWrite> filter) {
		return getSupplyErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-cell window over supply errands.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final int x, final int y) {
		return getSupplyErrandsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form of the supply errand window.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final WorldPoint p) {
		return getSupplyErrandsAt(p.x, p.y);
	}

	/**
	 * Whole-world supply errand pass with predicate.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, filter);
	}

	/**
	 * Column range with supply errand predicate.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final int fromX, final int toX, final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with supply errand predicate.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell supply errand window.
	 */
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final int x, final int y, final Predicate<SupplyErrandWrite> filter) {
		return getSupplyErrandsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Mass packet iteration, built the same way. massPacketSparseMap and the mass packet lookup
	 * cache are kept in step by internalAddMassPacket and internalRemoveMassPacket.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets() {
		return new MassPacketsWriteIterator(this);
	}

	/**
	 * Column range over mass packets.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX) {
		return new MassPacketsWriteIterator(this, fromX, toX);
	}

	/**
	 * Rectangle form for mass packets.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new MassPacketsWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form for mass packets.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final WorldArea area) {
		return getMassPacketsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for mass packets.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final WorldArea area, final Predicate<MassPacketWrite> filter) {
		return getMassPacketsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-cell window over mass packets.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final int x, final int y) {
		return getMassPacketsBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form of the mass packet window.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final WorldPoint p) {
		return getMassPacketsAt(p.x, p.y);
	}

	/**
	 * Whole-world mass packet pass with predicate.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, filter);
	}

	/**
	 * Column range with mass packet predicate.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final int fromX, final int toX, final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with mass packet predicate.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell mass packet window.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final int x, final int y, final Predicate<MassPacketWrite> filter) {
		return getMassPacketsBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * Particle iteration, the last of the placed-object kinds; particleSparseMap holds them per
	 * point.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticles() {
		return new ParticlesWriteIterator(this);
	}

	/**
	 * Column range over particles.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX) {
		return new ParticlesWriteIterator(this, fromX, toX);
	}

	/**
	 * Rectangle form for particles.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new ParticlesWriteIterator(this, fromX, toX, fromY, toY);
	}

	/**
	 * Area form for particles.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final WorldArea area) {
		return getParticlesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Filtered area form for particles.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final WorldArea area, final Predicate<ParticleWrite> filter) {
		return getParticlesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * One-cell window over particles.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final int x, final int y) {
		return getParticlesBetween(x, x + 1, y, y + 1);
	}

	/**
	 * Point form of the particle window.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final WorldPoint p) {
		return getParticlesAt(p.x, p.y);
	}

	/**
	 * Whole-world particle pass with predicate.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, filter);
	}

	/**
	 * Column range with particle predicate.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final int fromX, final int toX, final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, fromX, toX, filter);
	}

	/**
	 * Rectangle with particle predicate.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Filtered one-cell particle window.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final int x, final int y, final Predicate<ParticleWrite> filter) {
		return getParticlesBetween(x, x + 1, y, y + 1, filter);
	}

	/**
	 * World-level lists have no position, so each kind has only two getters: the full pass and a
	 * filtered pass.
	 */
	@NonNullByDefault
	public ActiveGameEventsWriteIterator getActiveGameEvents() {
		return new ActiveGameEventsWriteIterator(this);
	}

	/**
	 * Filtering wraps a fresh unfiltered iterator in FilteredIterator, so the predicate sees every
	 * active game event.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull ActiveGameEventWrite> getActiveGameEvents(final Predicate<ActiveGameEventWrite> filter) {
		return new FilteredIterator<>(getActiveGameEvents(), filter);
	}

	/**
	 * Full pass over automation networks, a new iterator per call.
	 */
	@NonNullByDefault
	public AutomationNetworksWriteIterator getAutomationNetworks() {
		return new AutomationNetworksWriteIterator(this);
	}

	/**
	 * Filtered automation networks, wrapped rather than passed to the iterator's constructor.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull AutomationNetworkWrite> getAutomationNetworks(final Predicate<AutomationNetworkWrite> filter) {
		return new FilteredIterator<>(getAutomationNetworks(), filter);
	}

	/**
	 * Diary entries are held in a world-level list that internalAddDiaryEntry appends to; this
	 * returns a new iterator on each call.
	 */
	@NonNullByDefault
	public DiaryEntrysWriteIterator getDiaryEntries() {
		return new DiaryEntrysWriteIterator(this);
	}

	/**
	 * Filtered diary entries through FilteredIterator.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull DiaryEntryWrite> getDiaryEntries(final Predicate<DiaryEntryWrite> filter) {
		return new FilteredIterator<>(getDiaryEntries(), filter);
	}

	/**
	 * Full pass over electricity networks.
	 */
	@NonNullByDefault
	public ElectricityNetworksWriteIterator getElectricityNetworks() {
		return new ElectricityNetworksWriteIterator(this);
	}

	/**
	 * Filtered electricity networks through FilteredIterator.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull ElectricityNetworkWrite> getElectricityNetworks(final Predicate<ElectricityNetworkWrite> filter) {
		return new FilteredIterator<>(getElectricityNetworks(), filter);
	}

	/**
	 * Full pass over relationships.
	 */
	@NonNullByDefault
	public RelationshipsWriteIterator getRelationships() {
		return new RelationshipsWriteIterator(this);
	}

	/**
	 * Filtered relationships through FilteredIterator.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull RelationshipWrite> getRelationships(final Predicate<RelationshipWrite> filter) {
		return new FilteredIterator<>(getRelationships(), filter);
	}

	/**
	 * Full pass over pawn conversations.
	 */
	@NonNullByDefault
	public PawnConversationsWriteIterator getPawnConversations() {
		return new PawnConversationsWriteIterator(this);
	}

	/**
	 * Filtered pawn conversations through FilteredIterator.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull PawnConversationWrite> getPawnConversations(final Predicate<PawnConversationWrite> filter) {
		return new FilteredIterator<>(getPawnConversations(), filter);
	}

	/**
	 * Full pass over pawn goals.
	 */
	@NonNullByDefault
	public PawnGoalsWriteIterator getPawnGoals() {
		return new PawnGoalsWriteIterator(this);
	}

	/**
	 * Filtered pawn goals through FilteredIterator.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull PawnGoalWrite> getPawnGoals(final Predicate<PawnGoalWrite> filter) {
		return new FilteredIterator<>(getPawnGoals(), filter);
	}

    /**
     * Full pass over pawn traits.
     */
    @NonNullByDefault
    public PawnTraitsWriteIterator getPawnTraits() {
        return new PawnTraitsWriteIterator(this);
    }

    /**
     * Filtered pawn traits through FilteredIterator.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull PawnTraitWrite> getPawnTraits(Predicate<PawnTraitWrite> filter) {
        return new FilteredIterator<>(getPawnTraits(), filter);
    }

    /**
     * Interface form of the pending game event pass.
     */
    @Override
    @NonNullByDefault
    public PendingGameEventsWriteIterator getPendingGameEvents() {
        return new PendingGameEventsWriteIterator(this);
    }

    /**
     * Filtered pending game events through FilteredIterator.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull PendingGameEventWrite> getPendingGameEvents(Predicate<PendingGameEventWrite> filter) {
        return new FilteredIterator<>(getPendingGameEvents(), filter);
    }

    /**
     * Interface form of the possible diary entry pass.
     */
    @Override
    @NonNullByDefault
    public PossibleDiaryEntrysWriteIterator getPossibleDiaryEntries() {
        return new PossibleDiaryEntrysWriteIterator(this);
    }

    /**
     * Filtered possible diary entries through FilteredIterator.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull PossibleDiaryEntryWrite> getPossibleDiaryEntries(Predicate<PossibleDiaryEntryWrite> filter) {
        return new FilteredIterator<>(getPossibleDiaryEntries(), filter);
    }

    /**
     * Full pass over world buffs.
     */
    @NonNullByDefault
    public WorldBuffsWriteIterator getWorldBuffs() {
        return new WorldBuffsWriteIterator(this);
    }

    /**
     * Filtered world buffs through FilteredIterator.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull WorldBuffWrite> getWorldBuffs(Predicate<WorldBuffWrite> filter) {
        return new FilteredIterator<>(getWorldBuffs(), filter);
    }

    /**
     * Interface form. It returns the write-permissions view of the same WorldCell that
     * getCellUnsafely gives, with the same bounds check and exception.
     */
    @Override
    public @NonNull WorldCellWritePermissions getCell(int worldX, int worldY) {
        return getCellUnsafely(worldX, worldY);
    }

    /**
     * Point form of the interface lookup, through getCellUnsafely(WorldPoint).
     */
    @Override
    public @NonNull WorldCellWritePermissions getCell(WorldPoint p) {
        return getCellUnsafely(p);
    }

    /**
     * Returns the concrete WorldCell, not just its permissions view. Coordinates that isValid
     * rejects throw IndexOutOfBoundsException, and the message names the point and the world's
     * width by height.
     */
    @Deprecated
    public @NonNull WorldCell getCellUnsafely(int worldX, int worldY) {
        if (isValid(worldX, worldY)) {
            return cells[worldX][worldY];
        }
        throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
                "world (%s,%s) is out-of-bounds for a %sx%s world", worldX, worldY, getWidth(), getHeight()));
    }

    @Deprecated
    public @NonNull WorldCell getCellUnsafely(WorldPoint p) {
        // Point form; only p.x and p.y are used.
        return getCellUnsafely(p.x, p.y);
    }

    /**
     * Takes chunk indices, not cell coordinates, and does no bounds check of its own. An index
     * outside the array surfaces as the array access's ArrayIndexOutOfBoundsException.
     */
    @Override
    public @NonNull WorldChunk getChunkUnsafely(int chunkX, int chunkY) {
        return chunks[chunkX][chunkY];

    }

    @Override
    @Deprecated
    public @NonNull WorldChunk getChunkUnsafely(WorldPoint p) {
        // Cell coordinates are converted to chunk indices first. The sparse-map helpers rely on
        // this form to find the chunk whose change layer they mark.
        final int chunkX = getChunkX(p.x);
        final int chunkY = getChunkY(p.y);
        return getChunkUnsafely(chunkX, chunkY);
    }

    /**
     * Id-keyed index of buildings. It is transient and created by its field initializer, so every
     * new World starts with a new cache; getBuildingsInWorld reports its size.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull BuildingWrite> buildingLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Returns the live cache, not a copy. Anything added or removed through it is seen by every
     * lookup and by getBuildingsInWorld.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull BuildingWrite> internalGetBuildingLookupCache() {
        return buildingLookupCache;
    }

    /**
     * Adapter exposing only the three query methods of QueryByUniqueId. Each call goes straight to
     * the cache, so results always match its current contents.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull BuildingWrite> buildingLookupCacheThroughWriteInterface
            = new QueryByUniqueId<BuildingWrite>() {
        @Override
        public @Nullable BuildingWrite getById(long id) {
            // May return null when no building has that id; the require forms are the checked
            // alternative.
            return internalGetBuildingLookupCache().getById(id);
        }

        @Override
        public @NonNull BuildingWrite requireById(long id) {
            // Supplies the label building as the message and delegates to the two-argument form.
            return requireById("building", id);
        }

        @Override
        public @NonNull BuildingWrite requireById(@NonNull String message, long id) {
            return internalGetBuildingLookupCache().requireById(message, id);
        }
    };

    /**
     * Hands out the same adapter instance on every call, so callers may keep it.
     */
    public @NonNull QueryByUniqueId<@NonNull BuildingWrite> getBuildingWriteLookupInterface() {
        return buildingLookupCacheThroughWriteInterface;
    }

    /**
     * Counts the buildings the cache knows about rather than scanning cells.
     */
    public int getBuildingsInWorld() {
        return internalGetBuildingLookupCache().size();
    }
    
    /**
     * Pawn index by id. internalAddPawn updates it after adding to pawnSparseMap, and
     * internalRemovePawn and internalClearPawns update it on removal.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnWrite> pawnLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live cache. Edits made directly here are not mirrored into pawnSparseMap or the change
     * layer.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnWrite> internalGetPawnLookupCache() {
        return pawnLookupCache;
    }

    /**
     * Query-only adapter over the pawn cache; the one-argument requireById passes the label pawn.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnWrite> pawnLookupCacheThroughWriteInterface
            = new QueryByUniqueId<PawnWrite>() {
        @Override
        public @Nullable PawnWrite getById(long id) {
            // Null when no pawn has that id.
            return internalGetPawnLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnWrite requireById(long id) {
            return requireById("pawn", id);
        }

        @Override
        public @NonNull PawnWrite requireById(@NonNull String message, long id) {
            return internalGetPawnLookupCache().requireById(message, id);
        }
    };

    /**
     * Same adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull PawnWrite> getPawnWriteLookupInterface() {
        return pawnLookupCacheThroughWriteInterface;
    }

    /**
     * Counts cached pawns. When every change goes through the add, remove and clear helpers, this
     * equals the total length of the lists in pawnSparseMap.
     */
    public int getPawnsInWorld() {
        return internalGetPawnLookupCache().size();
    }
    
    /**
     * Item index by id, kept beside itemSparseMap by internalAddItem, internalRemoveItem and
     * internalClearItems.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ItemWrite> itemLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live item cache; direct edits bypass the sparse map.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ItemWrite> internalGetItemLookupCache() {
        return itemLookupCache;
    }

    /**
     * Adapter whose failed requireById lookups carry the label item.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ItemWrite> itemLookupCacheThroughWriteInterface
            = new QueryByUniqueId<ItemWrite>() {
        @Override
        public @Nullable ItemWrite getById(long id) {
            // Null for an unknown item id.
            return internalGetItemLookupCache().getById(id);
        }

        @Override
        public @NonNull ItemWrite requireById(long id) {
            return requireById("item", id);
        }

        @Override
        public @NonNull ItemWrite requireById(@NonNull String message, long id) {
            return internalGetItemLookupCache().requireById(message, id);
        }
    };

    /**
     * Same item adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull ItemWrite> getItemWriteLookupInterface() {
        return itemLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached items, not a cell scan.
     */
    public int getItemsInWorld() {
        return internalGetItemLookupCache().size();
    }
    
    /**
     * Plant index by id, updated by the plant add, remove and clear helpers.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PlantWrite> plantLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live plant cache.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PlantWrite> internalGetPlantLookupCache() {
        return plantLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the label plant.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PlantWrite> plantLookupCacheThroughWriteInterface
            = new QueryByUniqueId<PlantWrite>() {
        @Override
        public @Nullable PlantWrite getById(long id) {
            return internalGetPlantLookupCache().getById(id);
        }

        @Override
        public @NonNull PlantWrite requireById(long id) {
            return requireById("plant", id);
        }

        @Override
        public @NonNull PlantWrite requireById(@NonNull String message, long id) {
            return internalGetPlantLookupCache().requireById(message, id);
        }
    };

    /**
     * Same plant adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull PlantWrite> getPlantWriteLookupInterface() {
        return plantLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached plants.
     */
    public int getPlantsInWorld() {
        return internalGetPlantLookupCache().size();
    }
    
    /**
     * Tile errand index by id, kept in step with tileErrandSparseMap by the tile errand helpers.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TileErrandWrite> tileErrandLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live tile errand cache.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TileErrandWrite> internalGetTileErrandLookupCache() {
        return tileErrandLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the label tileErrand.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull TileErrandWrite> tileErrandLookupCacheThroughWriteInterface
            = new QueryByUniqueId<TileErrandWrite>() {
        @Override
        public @Nullable TileErrandWrite getById(long id) {
            return internalGetTileErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull TileErrandWrite requireById(long id) {
            return requireById("tileErrand", id);
        }

        @Override
        public @NonNull TileErrandWrite requireById(@NonNull String message, long id) {
            return internalGetTileErrandLookupCache().requireById(message, id);
        }
    };

    /**
     * Same tile errand adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull TileErrandWrite> getTileErrandWriteLookupInterface() {
        return tileErrandLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached tile errands.
     */
    public int getTileErrandsInWorld() {
        return internalGetTileErrandLookupCache().size();
    }
    
    /**
     * Supply errand index by id, kept in step with supplyErrandSparseMap.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull SupplyErrandWrite> supplyErrandLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live supply errand cache.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull SupplyErrandWrite> internalGetSupplyErrandLookupCache() {
        return supplyErrandLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the label supplyErrand.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull SupplyErrandWrite> supplyErrandLookupCacheThroughWriteInterface
            = new QueryByUniqueId<SupplyErrandWrite>() {
        @Override
        public @Nullable SupplyErrandWrite getById(long id) {
            return internalGetSupplyErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull SupplyErrandWrite requireById(long id) {
            return requireById("supplyErrand", id);
        }

        @Override
        public @NonNull SupplyErrandWrite requireById(@NonNull String message, long id) {
            return internalGetSupplyErrandLookupCache().requireById(message, id);
        }
    };

    /**
     * Same supply errand adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull SupplyErrandWrite> getSupplyErrandWriteLookupInterface() {
        return supplyErrandLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached supply errands.
     */
    public int getSupplyErrandsInWorld() {
        return internalGetSupplyErrandLookupCache().size();
    }
    
    /**
     * Mass packet index by id, kept in step with massPacketSparseMap.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull MassPacketWrite> massPacketLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live mass packet cache.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull MassPacketWrite> internalGetMassPacketLookupCache() {
        return massPacketLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the label massPacket.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull MassPacketWrite> massPacketLookupCacheThroughWriteInterface
            = new QueryByUniqueId<MassPacketWrite>() {
        @Override
        public @Nullable MassPacketWrite getById(long id) {
            return internalGetMassPacketLookupCache().getById(id);
        }

        @Override
        public @NonNull MassPacketWrite requireById(long id) {
            return requireById("massPacket", id);
        }

        @Override
        public @NonNull MassPacketWrite requireById(@NonNull String message, long id) {
            return internalGetMassPacketLookupCache().requireById(message, id);
        }
    };

    /**
     * Same mass packet adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull MassPacketWrite> getMassPacketWriteLookupInterface() {
        return massPacketLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached mass packets.
     */
    public int getMassPacketsInWorld() {
        return internalGetMassPacketLookupCache().size();
    }
    
    /**
     * Particle index by id, kept in step with particleSparseMap.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ParticleWrite> particleLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live particle cache.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ParticleWrite> internalGetParticleLookupCache() {
        return particleLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the label particle.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ParticleWrite> particleLookupCacheThroughWriteInterface
            = new QueryByUniqueId<ParticleWrite>() {
        @Override
        public @Nullable ParticleWrite getById(long id) {
            return internalGetParticleLookupCache().getById(id);
        }

        @Override
        public @NonNull ParticleWrite requireById(long id) {
            return requireById("particle", id);
        }

        @Override
        public @NonNull ParticleWrite requireById(@NonNull String message, long id) {
            return internalGetParticleLookupCache().requireById(message, id);
        }
    };

    /**
     * Same particle adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull ParticleWrite> getParticleWriteLookupInterface() {
        return particleLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached particles.
     */
    public int getParticlesInWorld() {
        return internalGetParticleLookupCache().size();
    }
    /**
     * Checks the eight caches for cell-placed kinds, from buildings to particles. assertValid
     * calls it after every cell and world-level child has been checked.
     */
    private void assertAllChildrenLookupCachesAreValid() {
        buildingLookupCache.assertValid();
        pawnLookupCache.assertValid();
        itemLookupCache.assertValid();
        plantLookupCache.assertValid();
        tileErrandLookupCache.assertValid();
        supplyErrandLookupCache.assertValid();
        massPacketLookupCache.assertValid();
        particleLookupCache.assertValid();
    }

    /**
     * Id index for the world-level active game event list. internalAddActiveGameEvent and
     * internalRemoveActiveGameEvent update it together with the list; setActiveGameEvents does
     * not.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventWrite> activeGameEventLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Live cache for active game events.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventWrite> internalGetActiveGameEventLookupCache() {
        return activeGameEventLookupCache;
    }

    /**
     * Adapter whose one-argument requireById uses the capitalised label ActiveGameEvent, unlike
     * the lower-case labels of the cell-placed kinds.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ActiveGameEventWrite> activeGameEventLookupCacheThroughWriteInterface
            = new QueryByUniqueId<ActiveGameEventWrite>() {
        @Override
        public @Nullable ActiveGameEventWrite getById(long id) {
            return internalGetActiveGameEventLookupCache().getById(id);
        }

        @Override
        public @NonNull ActiveGameEventWrite requireById(long id) {
            return requireById("ActiveGameEvent", id);
        }

        @Override
        public @NonNull ActiveGameEventWrite requireById(@NonNull String message, long id) {
            return internalGetActiveGameEventLookupCache().requireById(message, id);
        }
    };

    /**
     * Same adapter instance every time.
     */
    public @NonNull QueryByUniqueId<@NonNull ActiveGameEventWrite> getActiveGameEventWriteLookupInterface() {
        return activeGameEventLookupCacheThroughWriteInterface;
    }

    /**
     * Counts cached active game events. It matches the list length when every change goes through
     * the add and remove helpers.
     */
    public int getActiveGameEventsInWorld() {
        return internalGetActiveGameEventLookupCache().size();
    }

    /**
     * Id index for automation networks, updated by internalAddAutomationNetwork and
     * internalRemoveAutomationNetwork.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkWrite> automationNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkWrite> internalGetAutomationNetworkLookupCache() {
        return automationNetworkLookupCache;
    }

    /**
     * Adapter with the label AutomationNetwork.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull AutomationNetworkWrite> automationNetworkLookupCacheThroughWriteInterface
            = new QueryByUniqueId<AutomationNetworkWrite>() {
        @Override
        public @Nullable AutomationNetworkWrite getById(long id) {
            return internalGetAutomationNetworkLookupCache().getById(id);
        }

        @Override
        public @NonNull AutomationNetworkWrite requireById(long id) {
            return requireById("AutomationNetwork", id);
        }

        @Override
        public @NonNull AutomationNetworkWrite requireById(@NonNull String message, long id) {
            return internalGetAutomationNetworkLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull AutomationNetworkWrite> getAutomationNetworkWriteLookupInterface() {
        return automationNetworkLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached automation networks.
     */
    public int getAutomationNetworksInWorld() {
        return internalGetAutomationNetworkLookupCache().size();
    }

    /**
     * Id index for diary entries, updated by internalAddDiaryEntry and internalRemoveDiaryEntry.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryWrite> diaryEntryLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryWrite> internalGetDiaryEntryLookupCache() {
        return diaryEntryLookupCache;
    }

    /**
     * Adapter with the label DiaryEntry.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull DiaryEntryWrite> diaryEntryLookupCacheThroughWriteInterface
            = new QueryByUniqueId<DiaryEntryWrite>() {
        @Override
        public @Nullable DiaryEntryWrite getById(long id) {
            return internalGetDiaryEntryLookupCache().getById(id);
        }

        @Override
        public @NonNull DiaryEntryWrite requireById(long id) {
            return requireById("DiaryEntry", id);
        }

        @Override
        public @NonNull DiaryEntryWrite requireById(@NonNull String message, long id) {
            return internalGetDiaryEntryLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull DiaryEntryWrite> getDiaryEntryWriteLookupInterface() {
        return diaryEntryLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached diary entries.
     */
    public int getDiaryEntriesInWorld() {
        return internalGetDiaryEntryLookupCache().size();
    }

    /**
     * Id index for electricity networks, updated by the matching add and remove helpers.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkWrite> electricityNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkWrite> internalGetElectricityNetworkLookupCache() {
        return electricityNetworkLookupCache;
    }

    /**
     * Adapter with the label ElectricityNetwork.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ElectricityNetworkWrite> electricityNetworkLookupCacheThroughWriteInterface = new QueryByUniqueId<ElectricityNetworkWrite>() {
        @Override
        public @Nullable ElectricityNetworkWrite getById(long id) {
            return internalGetElectricityNetworkLookupCache().getById(id);
        }

        @Override
        public @NonNull ElectricityNetworkWrite requireById(long id) {
            return requireById("ElectricityNetwork", id);
        }

        @Override
        public @NonNull ElectricityNetworkWrite requireById(@NonNull String message, long id) {
            return internalGetElectricityNetworkLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull ElectricityNetworkWrite> getElectricityNetworkWriteLookupInterface() {
        return electricityNetworkLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached electricity networks.
     */
    public int getElectricityNetworksInWorld() {
        return internalGetElectricityNetworkLookupCache().size();
    }

    /**
     * Id index for relationships, updated by internalAddRelationship and
     * internalRemoveRelationship.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull RelationshipWrite> relationshipLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull RelationshipWrite> internalGetRelationshipLookupCache() {
        return relationshipLookupCache;
    }

    /**
     * Adapter with the label Relationship.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull RelationshipWrite> relationshipLookupCacheThroughWriteInterface = new QueryByUniqueId<RelationshipWrite>() {
        @Override
        public @Nullable RelationshipWrite getById(long id) {
            return internalGetRelationshipLookupCache().getById(id);
        }

        @Override
        public @NonNull RelationshipWrite requireById(long id) {
            return requireById("Relationship", id);
        }

        @Override
        public @NonNull RelationshipWrite requireById(@NonNull String message, long id) {
            return internalGetRelationshipLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull RelationshipWrite> getRelationshipWriteLookupInterface() {
        return relationshipLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached relationships.
     */
    public int getRelationshipsInWorld() {
        return internalGetRelationshipLookupCache().size();
    }

    /**
     * Id index for pawn conversations.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnConversationWrite> pawnConversationLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnConversationWrite> internalGetPawnConversationLookupCache() {
        return pawnConversationLookupCache;
    }

    /**
     * Adapter with the label PawnConversation.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnConversationWrite> pawnConversationLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnConversationWrite>() {
        @Override
        public @Nullable PawnConversationWrite getById(long id) {
            return internalGetPawnConversationLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnConversationWrite requireById(long id) {
            return requireById("PawnConversation", id);
        }

        @Override
        public @NonNull PawnConversationWrite requireById(@NonNull String message, long id) {
            return internalGetPawnConversationLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnConversationWrite> getPawnConversationWriteLookupInterface() {
        return pawnConversationLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached pawn conversations.
     */
    public int getPawnConversationsInWorld() {
        return internalGetPawnConversationLookupCache().size();
    }

    /**
     * Id index for pawn goals.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnGoalWrite> pawnGoalLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnGoalWrite> internalGetPawnGoalLookupCache() {
        return pawnGoalLookupCache;
    }

    /**
     * Adapter with the label PawnGoal.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnGoalWrite> pawnGoalLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnGoalWrite>() {
        @Override
        public @Nullable PawnGoalWrite getById(long id) {
            return internalGetPawnGoalLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnGoalWrite requireById(long id) {
            return requireById("PawnGoal", id);
        }

        @Override
        public @NonNull PawnGoalWrite requireById(@NonNull String message, long id) {
            return internalGetPawnGoalLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnGoalWrite> getPawnGoalWriteLookupInterface() {
        return pawnGoalLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached pawn goals.
     */
    public int getPawnGoalsInWorld() {
        return internalGetPawnGoalLookupCache().size();
    }

    /**
     * Id index for pawn traits.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnTraitWrite> pawnTraitLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnTraitWrite> internalGetPawnTraitLookupCache() {
        return pawnTraitLookupCache;
    }

    /**
     * Adapter with the label PawnTrait.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnTraitWrite> pawnTraitLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnTraitWrite>() {
        @Override
        public @Nullable PawnTraitWrite getById(long id) {
            return internalGetPawnTraitLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnTraitWrite requireById(long id) {
            return requireById("PawnTrait", id);
        }

        @Override
        public @NonNull PawnTraitWrite requireById(@NonNull String message, long id) {
            return internalGetPawnTraitLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnTraitWrite> getPawnTraitWriteLookupInterface() {
        return pawnTraitLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached pawn traits.
     */
    public int getPawnTraitsInWorld() {
        return internalGetPawnTraitLookupCache().size();
    }

    /**
     * Id index for pending game events.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PendingGameEventWrite> pendingGameEventLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PendingGameEventWrite> internalGetPendingGameEventLookupCache() {
        return pendingGameEventLookupCache;
    }

    /**
     * Adapter with the label PendingGameEvent.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PendingGameEventWrite> pendingGameEventLookupCacheThroughWriteInterface = new QueryByUniqueId<PendingGameEventWrite>() {
        @Override
        public @Nullable PendingGameEventWrite getById(long id) {
            return internalGetPendingGameEventLookupCache().getById(id);
        }

        @Override
        public @NonNull PendingGameEventWrite requireById(long id) {
            return requireById("PendingGameEvent", id);
        }

        @Override
        public @NonNull PendingGameEventWrite requireById(@NonNull String message, long id) {
            return internalGetPendingGameEventLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PendingGameEventWrite> getPendingGameEventWriteLookupInterface() {
        return pendingGameEventLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached pending game events.
     */
    public int getPendingGameEventsInWorld() {
        return internalGetPendingGameEventLookupCache().size();
    }

    /**
     * Id index for possible diary entries.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntryLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryWrite> internalGetPossibleDiaryEntryLookupCache() {
        return possibleDiaryEntryLookupCache;
    }

    /**
     * Adapter with the label PossibleDiaryEntry.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntryLookupCacheThroughWriteInterface = new QueryByUniqueId<PossibleDiaryEntryWrite>() {
        @Override
        public @Nullable PossibleDiaryEntryWrite getById(long id) {
            return internalGetPossibleDiaryEntryLookupCache().getById(id);
        }

        @Override
        public @NonNull PossibleDiaryEntryWrite requireById(long id) {
            return requireById("PossibleDiaryEntry", id);
        }

        @Override
        public @NonNull PossibleDiaryEntryWrite requireById(@NonNull String message, long id) {
            return internalGetPossibleDiaryEntryLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryWrite> getPossibleDiaryEntryWriteLookupInterface() {
        return possibleDiaryEntryLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached possible diary entries.
     */
    public int getPossibleDiaryEntriesInWorld() {
        return internalGetPossibleDiaryEntryLookupCache().size();
    }

    /**
     * Id index for world buffs.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull WorldBuffWrite> worldBuffLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull WorldBuffWrite> internalGetWorldBuffLookupCache() {
        return worldBuffLookupCache;
    }

    /**
     * Adapter with the label WorldBuff.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull WorldBuffWrite> worldBuffLookupCacheThroughWriteInterface = new QueryByUniqueId<WorldBuffWrite>() {
        @Override
        public @Nullable WorldBuffWrite getById(long id) {
            return internalGetWorldBuffLookupCache().getById(id);
        }

        @Override
        public @NonNull WorldBuffWrite requireById(long id) {
            return requireById("WorldBuff", id);
        }

        @Override
        public @NonNull WorldBuffWrite requireById(@NonNull String message, long id) {
            return internalGetWorldBuffLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull WorldBuffWrite> getWorldBuffWriteLookupInterface() {
        return worldBuffLookupCacheThroughWriteInterface;
    }

    /**
     * Number of cached world buffs.
     */
    public int getWorldBuffsInWorld() {
        return internalGetWorldBuffLookupCache().size();
    }

    /**
     * Checks the eleven caches for world-level lists. assertValid runs it last, after the
     * cell-placed caches.
     */
    private void assertAllWorldListLookupCachesAreValid() {
        activeGameEventLookupCache.assertValid();
        automationNetworkLookupCache.assertValid();
        diaryEntryLookupCache.assertValid();
        electricityNetworkLookupCache.assertValid();
        relationshipLookupCache.assertValid();
        pawnConversationLookupCache.assertValid();
        pawnGoalLookupCache.assertValid();
        pawnTraitLookupCache.assertValid();
        pendingGameEventLookupCache.assertValid();
        possibleDiaryEntryLookupCache.assertValid();
        worldBuffLookupCache.assertValid();
    }

    /**
     * hasPawnSeed reads through this getter while requirePawnSeed reads the field, so overriding
     * the getter changes hasPawnSeed but not requirePawnSeed.
     */
    @Override
    public @NonNull String getPawnSeed() {

        return pawnSeed;
    }

    /**
     * Fills the message template with the name pawnSeed and this world, so a failure shows which
     * world lacked the value.
     */
    public @NonNull String requirePawnSeed() {
        return NullUtils.requireNonNull("unexpected null %s in %s", pawnSeed, "pawnSeed",
                this);
    }

    public boolean hasPawnSeed() {
        return getPawnSeed() != null;
    }

    /**
     * Plain assignment with no lock taken. A caller that needs ordering with other lockPawnSeed
     * users must call it from inside that callback.
     */
    public void setPawnSeed(@NonNull String pawnSeed) {
        this.pawnSeed = pawnSeed;
    }

    /**
     * Final and transient. Every lockPawnSeed call synchronizes on this same monitor, and the
     * monitor is not part of Java serialization.
     */
    private final transient @NonNull Object lockPawnSeed = new Object();

    /**
     * Runs the callback with this world on the caller's thread while holding only the pawnSeed
     * monitor. If the callback throws, leaving the synchronized block releases the monitor and the
     * exception propagates.
     */
    public void lockPawnSeed(@NonNull WorldCallback callback) {
        synchronized (lockPawnSeed) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull String getShipName() {

        // Override of the interface getter; hasShipName goes through it, requireShipName does not.
        return shipName;
    }

    public @NonNull String requireShipName() {
        // Reads the field directly and fails with a message naming shipName and this world.
        return NullUtils.requireNonNull("unexpected null %s in %s", shipName, "shipName",
                this);
    }

    public boolean hasShipName() {
        return getShipName() != null;
    }

    public void setShipName(@NonNull String shipName) {
        // serializeFromJson calls this with json.nextString for the shipName key.
        this.shipName = shipName;
    }

    private final transient @NonNull Object lockShipName = new Object();

    public void lockShipName(@NonNull WorldCallback callback) {
        // Holding this monitor only keeps two lockShipName callbacks from running at the same
        // time; reads and writes made elsewhere are not blocked.
        synchronized (lockShipName) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull String getPlanetName() {

        // Override of the interface getter for the planet name.
        return planetName;
    }

    public @NonNull String requirePlanetName() {
        // Checked read of the planet name, naming planetName in its failure message.
        return NullUtils.requireNonNull("unexpected null %s in %s", planetName,
                "planetName", this);
    }

    public boolean hasPlanetName() {
        return getPlanetName() != null;
    }

    public void setPlanetName(@NonNull String planetName) {
        // Loaded from the planetName key with json.nextString.
        this.planetName = planetName;
    }

    private final transient @NonNull Object lockPlanetName = new Object();

    public void lockPlanetName(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockPlanetName.
        synchronized (lockPlanetName) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull WorldStatistics getWorldStatistics() {
        // The current statistics object; lastEventBudgetWorldStatistics is a separate field that
        // may hold another instance.
        return worldStatistics;
    }

    public @NonNull WorldStatistics requireWorldStatistics() {
        // Checked read naming worldStatistics on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", worldStatistics,
                "worldStatistics", this);
    }

    public boolean hasWorldStatistics() {
        return getWorldStatistics() != null;
    }

    public void setWorldStatistics(@NonNull WorldStatistics worldStatistics) {
        // Replaces the reference only. lastEventBudgetWorldStatistics is not updated by this call.
        this.worldStatistics = worldStatistics;
    }

    private final transient @NonNull Object lockWorldStatistics = new Object();

    public void lockWorldStatistics(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockWorldStatistics.
        synchronized (lockWorldStatistics) {
            callback.call(this);
        }
    }

    public boolean isCurrentlyBeingWorldGenerated() {
        // Boolean flags have only is, set and lock members here, no has or require.
        return currentlyBeingWorldGenerated;
    }

    public void setCurrentlyBeingWorldGenerated(boolean currentlyBeingWorldGenerated) {
        // Loaded with json.nextBoolean. No other state in this class changes when the flag flips.
        this.currentlyBeingWorldGenerated = currentlyBeingWorldGenerated;
    }

    private final transient @NonNull Object lockCurrentlyBeingWorldGenerated = new Object();

    public void lockCurrentlyBeingWorldGenerated(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCurrentlyBeingWorldGenerated.
        synchronized (lockCurrentlyBeingWorldGenerated) {
            callback.call(this);
        }
    }

    public @NonNull WorldPoint getFocusCenter() {

        // Returned as stored; no range check against the world's width and height is made when it
        // is set or read.
        return focusCenter;
    }

    public @NonNull WorldPoint requireFocusCenter() {
        // Checked read naming focusCenter on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", focusCenter,
                "focusCenter", this);
    }

    public boolean hasFocusCenter() {
        return getFocusCenter() != null;
    }

    public void setFocusCenter(@NonNull WorldPoint focusCenter) {
        // Loaded through WorldPoint.serializeFromJson with the world under construction.
        this.focusCenter = focusCenter;
    }

    private final transient @NonNull Object lockFocusCenter = new Object();

    public void lockFocusCenter(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockFocusCenter.
        synchronized (lockFocusCenter) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull GameInitState getInitState() {

        // Override of the interface getter for the init state.
        return initState;
    }

    public @NonNull GameInitState requireInitState() {
        // Checked read naming initState on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", initState,
                "initState", this);
    }

    public boolean hasInitState() {
        return getInitState() != null;
    }

    public void setInitState(@NonNull GameInitState initState) {
        // Loaded through GameInitState.serializeFromJson.
        this.initState = initState;
    }

    private final transient @NonNull Object lockInitState = new Object();

    public void lockInitState(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockInitState.
        synchronized (lockInitState) {
            callback.call(this);
        }
    }

    @Override
    public @Nullable DifficultyLevel getDifficultyLevel() {
        // May return null. The overriding requireDifficultyLevel and hasDifficultyLevel give the
        // checked read and the test.
        return difficultyLevel;
    }

    @Override
    public @NonNull DifficultyLevel requireDifficultyLevel() {
        // Fails through NullUtils when the level is null, for example after the loader met
        // difficultyLevel_null.
        return NullUtils.requireNonNull("unexpected null %s in %s", difficultyLevel,
                "difficultyLevel", this);
    }

    @Override
    public boolean hasDifficultyLevel() {
        // False whenever no level is set.
        return getDifficultyLevel() != null;
    }

    public void setDifficultyLevel(@Nullable DifficultyLevel difficultyLevel) {
        // Accepts null, unlike most setters here; passing null is how the loader applies
        // difficultyLevel_null.
        this.difficultyLevel = difficultyLevel;
    }

    private final transient @NonNull Object lockDifficultyLevel = new Object();

    public void lockDifficultyLevel(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockDifficultyLevel.
        synchronized (lockDifficultyLevel) {
            callback.call(this);
        }
    }

    public double getAccumulatedEventBudget() {
        // No has or require member exists for this double.
        return accumulatedEventBudget;
    }

    public void setAccumulatedEventBudget(double accumulatedEventBudget) {
        // Overwrites the whole value. Adding 0.5 to a budget of 2.0 means reading 2.0 and setting
        // 2.5; the two steps act as one only inside lockAccumulatedEventBudget.
        this.accumulatedEventBudget = accumulatedEventBudget;
    }

    private final transient @NonNull Object lockAccumulatedEventBudget = new Object();

    public void lockAccumulatedEventBudget(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockAccumulatedEventBudget.
        synchronized (lockAccumulatedEventBudget) {
            callback.call(this);
        }
    }

    @Override
    public int getLastEventBudgetTick() {
        // Override of the interface getter; the value is a plain int loaded with json.nextInt.
        return lastEventBudgetTick;
    }

    public void setLastEventBudgetTick(int lastEventBudgetTick) {
        // No check against the current tick; any int is stored.
        this.lastEventBudgetTick = lastEventBudgetTick;
    }

    private final transient @NonNull Object lockLastEventBudgetTick = new Object();

    public void lockLastEventBudgetTick(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockLastEventBudgetTick.
        synchronized (lockLastEventBudgetTick) {
            callback.call(this);
        }
    }

    public @Nullable WorldStatistics getLastEventBudgetWorldStatistics() {

        // Nullable. It starts from its CommonWorld default and is cleared on load by the
        // lastEventBudgetWorldStatistics_null key.
        return lastEventBudgetWorldStatistics;
    }

    public boolean hasPathfindingNetworks() {
        // Declared before its getter. Like every has method here it calls the getter, so a
        // subclass override is respected.
        return getPathfindingNetworks() != null;
    }
    @Override
    public @NonNull PathfindingNetworkManager getPathfindingNetworks() {
        // Override of the interface getter for the network manager.
        return pathfindingNetworks;
    }
    @Override
    public @NonNull PathfindingNetworkManager requirePathfindingNetworks() {
        // Reads the field directly, so it can disagree with hasPathfindingNetworks only if
        // getPathfindingNetworks is overridden.
        return NullUtils.requireNonNull("unexpected null %s in %s", pathfindingNetworks, "pathfindingNetworks", this);
    }
    public void setPathfindingNetworks(@NonNull PathfindingNetworkManager pathfindingNetworks) {
        // Called by the loader even though the field is transient, so a save carries the networks
        // under the pathfindingNetworks key.
        this.pathfindingNetworks = pathfindingNetworks;
    }
    private final transient @NonNull Object lockPathfindingNetworks = new Object();
    public void lockPathfindingNetworks(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockPathfindingNetworks.
        synchronized (lockPathfindingNetworks) {
            callback.call(this);
        }
    }
    public boolean hasGameEventTypesTriggeredOnce() {
        // Tests through the getter below.
        return getGameEventTypesTriggeredOnce() != null;
    }
    public @NonNull GameEventTypesTriggeredOnceCollection getGameEventTypesTriggeredOnce() {
        // Returns the stored collection object itself.
        return gameEventTypesTriggeredOnce;
    }
    public @NonNull GameEventTypesTriggeredOnceCollection requireGameEventTypesTriggeredOnce() {
        // Checked read naming gameEventTypesTriggeredOnce on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", gameEventTypesTriggeredOnce, "gameEventTypesTriggeredOnce", this);
    }
    public void setGameEventTypesTriggeredOnce(@NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce) {
        // Replaces the whole collection reference; code still holding the previous object keeps
        // that object.
        this.gameEventTypesTriggeredOnce = gameEventTypesTriggeredOnce;
    }
    private final transient @NonNull Object lockGameEventTypesTriggeredOnce = new Object();
    public void lockGameEventTypesTriggeredOnce(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockGameEventTypesTriggeredOnce.
        synchronized (lockGameEventTypesTriggeredOnce) {
            callback.call(this);
        }
    }
    public boolean hasPawnActivityTracker() {
        // Tests through the getter below.
        return getPawnActivityTracker() != null;
    }
    public @NonNull PawnActivityTracker getPawnActivityTracker() {
        // Returns the stored tracker object itself.
        return pawnActivityTracker;
    }
    public @NonNull PawnActivityTracker requirePawnActivityTracker() {
        // Checked read naming pawnActivityTracker on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", pawnActivityTracker, "pawnActivityTracker", this);
    }
    public void setPawnActivityTracker(@NonNull PawnActivityTracker pawnActivityTracker) {
        // Loaded through PawnActivityTracker.serializeFromJson with the world whose cells are
        // already filled.
        this.pawnActivityTracker = pawnActivityTracker;
    }
    private final transient @NonNull Object lockPawnActivityTracker = new Object();
    public void lockPawnActivityTracker(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockPawnActivityTracker.
        synchronized (lockPawnActivityTracker) {
            callback.call(this);
        }
    }
    public boolean hasMassAccessible() {
        // Tests through the overriding getter below.
        return getMassAccessible() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getMassAccessible() {
        // Override of the interface getter for the accessible element masses.
        return massAccessible;
    }
    public @NonNull ImmutableElementMassMap requireMassAccessible() {
        // Checked read naming massAccessible on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", massAccessible, "massAccessible", this);
    }
    public void setMassAccessible(@NonNull ImmutableElementMassMap massAccessible) {
        // Whole-map replacement; toNamedAttributesMap reports whichever map was set last.
        this.massAccessible = massAccessible;
    }
    private final transient @NonNull Object lockMassAccessible = new Object();
    public void lockMassAccessible(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockMassAccessible.
        synchronized (lockMassAccessible) {
            callback.call(this);
        }
    }
    public boolean hasMassReserved() {
        // Tests through the overriding getter below.
        return getMassReserved() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getMassReserved() {
        // Override of the interface getter for the reserved element masses.
        return massReserved;
    }
    public @NonNull ImmutableElementMassMap requireMassReserved() {
        // Checked read naming massReserved on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", massReserved, "massReserved", this);
    }
    public void setMassReserved(@NonNull ImmutableElementMassMap massReserved) {
        // Independent of massAccessible; setting one leaves the other untouched.
        this.massReserved = massReserved;
    }
    private final transient @NonNull Object lockMassReserved = new Object();
    public void lockMassReserved(@NonNull WorldCallback callback) {
        // Separate monitor from lockMassAccessible, so callbacks on the two maps may run at the
        // same time.
        synchronized (lockMassReserved) {
            callback.call(this);
        }
    }
    public boolean hasItemTypesAccessible() {
        // Tests through the overriding getter below.
        return getItemTypesAccessible() != null;
    }
    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesAccessible() {
        // Override of the interface getter for accessible item type masses.
        return itemTypesAccessible;
    }
    public @NonNull ImmutableItemTypeMassMap requireItemTypesAccessible() {
        // Checked read naming itemTypesAccessible on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", itemTypesAccessible, "itemTypesAccessible", this);
    }
    public void setItemTypesAccessible(@NonNull ImmutableItemTypeMassMap itemTypesAccessible) {
        // Whole-map replacement, loaded through ImmutableItemTypeMassMap.serializeFromJson.
        this.itemTypesAccessible = itemTypesAccessible;
    }
    private final transient @NonNull Object lockItemTypesAccessible = new Object();
    public void lockItemTypesAccessible(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockItemTypesAccessible.
        synchronized (lockItemTypesAccessible) {
            callback.call(this);
        }
    }
    public boolean hasItemTypesReserved() {
        // Tests through the overriding getter below.
        return getItemTypesReserved() != null;
    }
    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesReserved() {
        // Override of the interface getter for reserved item type masses.
        return itemTypesReserved;
    }
    public @NonNull ImmutableItemTypeMassMap requireItemTypesReserved() {
        // Checked read naming itemTypesReserved on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", itemTypesReserved, "itemTypesReserved", this);
    }
    public void setItemTypesReserved(@NonNull ImmutableItemTypeMassMap itemTypesReserved) {
        // Independent of itemTypesAccessible; setting one leaves the other untouched.
        this.itemTypesReserved = itemTypesReserved;
    }
    private final transient @NonNull Object lockItemTypesReserved = new Object();
    public void lockItemTypesReserved(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockItemTypesReserved.
        synchronized (lockItemTypesReserved) {
            callback.call(this);
        }
    }
    public boolean hasPendingBuildErrandMass() {
        // Tests through the getter below.
        return getPendingBuildErrandMass() != null;
    }
    public @NonNull ImmutableElementMassMap getPendingBuildErrandMass() {
        // Unlike the four mass maps above, this getter does not override an interface method.
        return pendingBuildErrandMass;
    }
    public @NonNull ImmutableElementMassMap requirePendingBuildErrandMass() {
        // Checked read naming pendingBuildErrandMass on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", pendingBuildErrandMass, "pendingBuildErrandMass", this);
    }
    public void setPendingBuildErrandMass(@NonNull ImmutableElementMassMap pendingBuildErrandMass) {
        // Whole-map replacement with the same element-mass map type as massAccessible.
        this.pendingBuildErrandMass = pendingBuildErrandMass;
    }
    private final transient @NonNull Object lockPendingBuildErrandMass = new Object();
    public void lockPendingBuildErrandMass(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockPendingBuildErrandMass.
        synchronized (lockPendingBuildErrandMass) {
            callback.call(this);
        }
    }
    public boolean hasGasAbsorbableByPawns() {
        // Tests through the overriding getter below.
        return getGasAbsorbableByPawns() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getGasAbsorbableByPawns() {
        // Override of the interface getter for gas absorbable by pawns.
        return gasAbsorbableByPawns;
    }
    public @NonNull ImmutableElementMassMap requireGasAbsorbableByPawns() {
        // Checked read naming gasAbsorbableByPawns on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", gasAbsorbableByPawns, "gasAbsorbableByPawns", this);
    }
    public void setGasAbsorbableByPawns(@NonNull ImmutableElementMassMap gasAbsorbableByPawns) {
        // Whole-map replacement.
        this.gasAbsorbableByPawns = gasAbsorbableByPawns;
    }
    private final transient @NonNull Object lockGasAbsorbableByPawns = new Object();
    public void lockGasAbsorbableByPawns(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockGasAbsorbableByPawns.
        synchronized (lockGasAbsorbableByPawns) {
            callback.call(this);
        }
    }
    public int getResourceCountersLastUpdatedAt() {
        // Plain int with no has or require member.
        return resourceCountersLastUpdatedAt;
    }
    public void setResourceCountersLastUpdatedAt(int resourceCountersLastUpdatedAt) {
        // Any int is stored as given.
        this.resourceCountersLastUpdatedAt = resourceCountersLastUpdatedAt;
    }
    private final transient @NonNull Object lockResourceCountersLastUpdatedAt = new Object();
    public void lockResourceCountersLastUpdatedAt(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockResourceCountersLastUpdatedAt.
        synchronized (lockResourceCountersLastUpdatedAt) {
            callback.call(this);
        }
    }
    public boolean hasWorldGenerationData() {
        // Tests through the overriding getter below.
        return getWorldGenerationData() != null;
    }
    @Override
    public @NonNull WorldGenerationData getWorldGenerationData() {
        // Override of the interface getter for generation data.
        return worldGenerationData;
    }
    public @NonNull WorldGenerationData requireWorldGenerationData() {
        // Checked read naming worldGenerationData on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", worldGenerationData, "worldGenerationData", this);
    }
    public void setWorldGenerationData(@NonNull WorldGenerationData worldGenerationData) {
        // Loaded through WorldGenerationData.serializeFromJson, which receives the world under
        // construction with its cells already filled.
        this.worldGenerationData = worldGenerationData;
    }
    private final transient @NonNull Object lockWorldGenerationData = new Object();
    public void lockWorldGenerationData(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockWorldGenerationData.
        synchronized (lockWorldGenerationData) {
            callback.call(this);
        }
    }
    public boolean hasWorldGenerationPoiData() {
        // Tests through the getter below.
        return getWorldGenerationPoiData() != null;
    }
    public @NonNull ImmutableStringIntegerMap getWorldGenerationPoiData() {
        // Returns the string-to-integer map as stored.
        return worldGenerationPoiData;
    }
    public @NonNull ImmutableStringIntegerMap requireWorldGenerationPoiData() {
        // Checked read naming worldGenerationPoiData on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", worldGenerationPoiData, "worldGenerationPoiData", this);
    }
    public void setWorldGenerationPoiData(@NonNull ImmutableStringIntegerMap worldGenerationPoiData) {
        // Whole-map replacement.
        this.worldGenerationPoiData = worldGenerationPoiData;
    }
    private final transient @NonNull Object lockWorldGenerationPoiData = new Object();
    public void lockWorldGenerationPoiData(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockWorldGenerationPoiData.
        synchronized (lockWorldGenerationPoiData) {
            callback.call(this);
        }
    }
    public boolean hasDiscoveredItemTypes() {
        // Tests through the getter below.
        return getDiscoveredItemTypes() != null;
    }
    public @NonNull ImmutableItemTypeSet getDiscoveredItemTypes() {
        // Returns the stored set object.
        return discoveredItemTypes;
    }
    public @NonNull ImmutableItemTypeSet requireDiscoveredItemTypes() {
        // Checked read naming discoveredItemTypes on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", discoveredItemTypes, "discoveredItemTypes", this);
    }
    public void setDiscoveredItemTypes(@NonNull ImmutableItemTypeSet discoveredItemTypes) {
        // Whole-set replacement; nothing here adds a single item type in place.
        this.discoveredItemTypes = discoveredItemTypes;
    }
    private final transient @NonNull Object lockDiscoveredItemTypes = new Object();
    public void lockDiscoveredItemTypes(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockDiscoveredItemTypes.
        synchronized (lockDiscoveredItemTypes) {
            callback.call(this);
        }
    }
    public boolean hasDiscoveredElements() {
        // Tests through the getter below.
        return getDiscoveredElements() != null;
    }
    public @NonNull ImmutableElementSet getDiscoveredElements() {
        // Returns the stored set object.
        return discoveredElements;
    }
    public @NonNull ImmutableElementSet requireDiscoveredElements() {
        // Checked read naming discoveredElements on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", discoveredElements, "discoveredElements", this);
    }
    public void setDiscoveredElements(@NonNull ImmutableElementSet discoveredElements) {
        // Whole-set replacement; nothing here adds a single element in place.
        this.discoveredElements = discoveredElements;
    }
    private final transient @NonNull Object lockDiscoveredElements = new Object();
    public void lockDiscoveredElements(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockDiscoveredElements.
        synchronized (lockDiscoveredElements) {
            callback.call(this);
        }
    }
    public boolean hasResearchNodeProgress() {
        // Tests through the overriding getter below.
        return getResearchNodeProgress() != null;
    }
    @Override
    public @NonNull ImmutableResearchNodeFloatMap getResearchNodeProgress() {
        // Override of the interface getter for research progress values.
        return researchNodeProgress;
    }
    public @NonNull ImmutableResearchNodeFloatMap requireResearchNodeProgress() {
        // Checked read naming researchNodeProgress on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", researchNodeProgress, "researchNodeProgress", this);
    }
    @Override
    public void setResearchNodeProgress(@NonNull ImmutableResearchNodeFloatMap researchNodeProgress) {
        // One of only two setters here that override an interface method; the other is
        // setResearchNodeUnlocked.
        this.researchNodeProgress = researchNodeProgress;
    }
    private final transient @NonNull Object lockResearchNodeProgress = new Object();
    public void lockResearchNodeProgress(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockResearchNodeProgress, not those on
        // researchNodeUnlocked.
        synchronized (lockResearchNodeProgress) {
            callback.call(this);
        }
    }
    public boolean hasResearchNodeUnlocked() {
        // Tests through the overriding getter below.
        return getResearchNodeUnlocked() != null;
    }
    @Override
    public @NonNull ImmutableResearchNodeIntegerMap getResearchNodeUnlocked() {
        // Override of the interface getter for unlocked research nodes.
        return researchNodeUnlocked;
    }
    public @NonNull ImmutableResearchNodeIntegerMap requireResearchNodeUnlocked() {
        // Checked read naming researchNodeUnlocked on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", researchNodeUnlocked, "researchNodeUnlocked", this);
    }
    @Override
    public void setResearchNodeUnlocked(@NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked) {
        // Interface setter; replaces the map without changing researchNodeProgress.
        this.researchNodeUnlocked = researchNodeUnlocked;
    }
    private final transient @NonNull Object lockResearchNodeUnlocked = new Object();
    public void lockResearchNodeUnlocked(@NonNull WorldCallback callback) {
        // Separate monitor from lockResearchNodeProgress.
        synchronized (lockResearchNodeUnlocked) {
            callback.call(this);
        }
    }
    @Override
    public boolean hasCurrentResearchNode() {
        // Override of the interface test; false when no node is current.
        return getCurrentResearchNode() != null;
    }
    public @Nullable ResearchNode getCurrentResearchNode() {
        // May return null.
        return currentResearchNode;
    }
    public @NonNull ResearchNode requireCurrentResearchNode() {
        // Fails with a message naming currentResearchNode when no node is current.
        return NullUtils.requireNonNull("unexpected null %s in %s", currentResearchNode, "currentResearchNode", this);
    }
    public void setCurrentResearchNode(@Nullable ResearchNode currentResearchNode) {
        // Accepts null, which is how the loader applies currentResearchNode_null.
        this.currentResearchNode = currentResearchNode;
    }
    private final transient @NonNull Object lockCurrentResearchNode = new Object();
    public void lockCurrentResearchNode(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCurrentResearchNode.
        synchronized (lockCurrentResearchNode) {
            callback.call(this);
        }
    }
    @Override
    public boolean isDistressTransmissionSent() {
        // Flag with only a getter, a setter and a lock; the loader reads it with json.nextBoolean.
        return distressTransmissionSent;
    }
    public void setDistressTransmissionSent(boolean distressTransmissionSent) {
        // Any boolean is accepted; setting true twice has no further effect.
        this.distressTransmissionSent = distressTransmissionSent;
    }
    private final transient @NonNull Object lockDistressTransmissionSent = new Object();
    public void lockDistressTransmissionSent(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockDistressTransmissionSent.
        synchronized (lockDistressTransmissionSent) {
            callback.call(this);
        }
    }
    @Override
    public boolean isCrashedShipInvestigated() {
        // Override of the interface flag getter.
        return crashedShipInvestigated;
    }
    public void setCrashedShipInvestigated(boolean crashedShipInvestigated) {
        // Independent of crashedShipLaunched; nothing here links the two flags.
        this.crashedShipInvestigated = crashedShipInvestigated;
    }
    private final transient @NonNull Object lockCrashedShipInvestigated = new Object();
    public void lockCrashedShipInvestigated(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCrashedShipInvestigated.
        synchronized (lockCrashedShipInvestigated) {
            callback.call(this);
        }
    }
    @Override
    public boolean isCrashedShipLaunched() {
        // Override of the interface flag getter.
        return crashedShipLaunched;
    }
    public void setCrashedShipLaunched(boolean crashedShipLaunched) {
        // Stored as given, with no check of crashedShipInvestigated.
        this.crashedShipLaunched = crashedShipLaunched;
    }
    private final transient @NonNull Object lockCrashedShipLaunched = new Object();
    public void lockCrashedShipLaunched(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCrashedShipLaunched.
        synchronized (lockCrashedShipLaunched) {
            callback.call(this);
        }
    }
    public boolean hasActiveCharliEvents() {
        // Tests through the overriding getter below.
        return getActiveCharliEvents() != null;
    }
    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getActiveCharliEvents() {
        // Override of the interface getter for active Charli events.
        return activeCharliEvents;
    }
    public @NonNull ImmutableCharliEventTypeContextMap requireActiveCharliEvents() {
        // Checked read naming activeCharliEvents on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", activeCharliEvents, "activeCharliEvents", this);
    }
    public void setActiveCharliEvents(@NonNull ImmutableCharliEventTypeContextMap activeCharliEvents) {
        // Whole-map replacement; pendingCharliEvents and lastCharliEvents are not touched.
        this.activeCharliEvents = activeCharliEvents;
    }
    private final transient @NonNull Object lockActiveCharliEvents = new Object();
    public void lockActiveCharliEvents(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockActiveCharliEvents.
        synchronized (lockActiveCharliEvents) {
            callback.call(this);
        }
    }
    public boolean hasLastCharliEvents() {
        // Tests through the overriding getter below.
        return getLastCharliEvents() != null;
    }
    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getLastCharliEvents() {
        // Override of the interface getter for the last Charli events.
        return lastCharliEvents;
    }
    public @NonNull ImmutableCharliEventTypeContextMap requireLastCharliEvents() {
        // Checked read naming lastCharliEvents on failure; the setter and lock for this field
        // follow the lastEventBudgetWorldStatistics members.
        return NullUtils.requireNonNull("unexpected null %s in %s", lastCharliEvents, "lastCharliEvents", this);
    }
    public boolean hasLastEventBudgetWorldStatistics() {
        // Belongs to lastEventBudgetWorldStatistics despite its place among the lastCharliEvents
        // members. It returns false whenever no snapshot is stored.
        return getLastEventBudgetWorldStatistics() != null;
    }
    @Override
    public @NonNull WorldStatistics requireLastEventBudgetWorldStatistics() {
        // Overrides the interface method and fails with a message naming
        // lastEventBudgetWorldStatistics when the snapshot is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", lastEventBudgetWorldStatistics, "lastEventBudgetWorldStatistics", this);
    }
    public void setLastEventBudgetWorldStatistics(@Nullable WorldStatistics lastEventBudgetWorldStatistics) {
        // Accepts null. The loader uses it for both the lastEventBudgetWorldStatistics key and its
        // _null key.
        this.lastEventBudgetWorldStatistics = lastEventBudgetWorldStatistics;
    }
    private final transient @NonNull Object lockLastEventBudgetWorldStatistics = new Object();
    public void lockLastEventBudgetWorldStatistics(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockLastEventBudgetWorldStatistics.
        synchronized (lockLastEventBudgetWorldStatistics) {
            callback.call(this);
        }
    }

    public void setLastCharliEvents(@NonNull ImmutableCharliEventTypeContextMap lastCharliEvents) {
        // Setter for lastCharliEvents. Like the others, it assigns without locking.
        this.lastCharliEvents = lastCharliEvents;
    }

    private final transient @NonNull Object lockLastCharliEvents = new Object();

    public void lockLastCharliEvents(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockLastCharliEvents.
        synchronized(lockLastCharliEvents) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getOpenedCharliEvents() {
        // Override of the interface getter for the opened-events integer map.
        return openedCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeIntegerMap requireOpenedCharliEvents() {
        // Checked read naming openedCharliEvents on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", openedCharliEvents, "openedCharliEvents", this);
    }

    public boolean hasOpenedCharliEvents() {
        // Tests through the overriding getter.
        return getOpenedCharliEvents() != null;
    }

    public void setOpenedCharliEvents(@NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents) {
        // Whole-map replacement, independent of deletedCharliEvents.
        this.openedCharliEvents = openedCharliEvents;
    }

    private final transient @NonNull Object lockOpenedCharliEvents = new Object();

    public void lockOpenedCharliEvents(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockOpenedCharliEvents.
        synchronized(lockOpenedCharliEvents) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getDeletedCharliEvents() {
        // Override of the interface getter for the deleted-events integer map.
        return deletedCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeIntegerMap requireDeletedCharliEvents() {
        // Checked read naming deletedCharliEvents on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", deletedCharliEvents, "deletedCharliEvents", this);
    }

    public boolean hasDeletedCharliEvents() {
        // Tests through the overriding getter.
        return getDeletedCharliEvents() != null;
    }

    public void setDeletedCharliEvents(@NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents) {
        // Whole-map replacement.
        this.deletedCharliEvents = deletedCharliEvents;
    }

    private final transient @NonNull Object lockDeletedCharliEvents = new Object();

    public void lockDeletedCharliEvents(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockDeletedCharliEvents.
        synchronized(lockDeletedCharliEvents) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getPendingCharliEvents() {
        // Override of the interface getter for pending Charli events.
        return pendingCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeContextMap requirePendingCharliEvents() {
        // Checked read naming pendingCharliEvents on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", pendingCharliEvents, "pendingCharliEvents", this);
    }

    public boolean hasPendingCharliEvents() {
        // Tests through the overriding getter.
        return getPendingCharliEvents() != null;
    }

    public void setPendingCharliEvents(@NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents) {
        // Whole-map replacement; activeCharliEvents is not touched.
        this.pendingCharliEvents = pendingCharliEvents;
    }

    private final transient @NonNull Object lockPendingCharliEvents = new Object();

    public void lockPendingCharliEvents(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockPendingCharliEvents.
        synchronized(lockPendingCharliEvents) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull CharliState getCharliState() {
        // Override of the interface getter for the Charli state object.
        return charliState;
    }

    public @NonNull CharliState requireCharliState() {
        // Checked read naming charliState on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", charliState, "charliState", this);
    }

    public boolean hasCharliState() {
        // Tests through the overriding getter.
        return getCharliState() != null;
    }

    public void setCharliState(@NonNull CharliState charliState) {
        // Replaces the state reference; loaded through CharliState.serializeFromJson.
        this.charliState = charliState;
    }

    private final transient @NonNull Object lockCharliState = new Object();

    public void lockCharliState(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCharliState.
        synchronized(lockCharliState) {
            callback.call(this);
        }
    }

    @Override
    public @Nullable String getCharliOpenEventId() {
        // Nullable; hasCharliOpenEventId is the overriding test for it.
        return charliOpenEventId;
    }

    public @NonNull String requireCharliOpenEventId() {
        // Fails with a message naming charliOpenEventId when no event id is set.
        return NullUtils.requireNonNull("unexpected null %s in %s", charliOpenEventId, "charliOpenEventId", this);
    }

    @Override
    public boolean hasCharliOpenEventId() {
        // False whenever the id is null.
        return getCharliOpenEventId() != null;
    }

    public void setCharliOpenEventId(java.lang.@Nullable String charliOpenEventId) {
        // Accepts null through java.lang.@Nullable String, the form Java requires for putting a
        // type annotation on a fully qualified type name.
        this.charliOpenEventId = charliOpenEventId;
    }

    private final transient @NonNull Object lockCharliOpenEventId = new Object();

    public void lockCharliOpenEventId(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCharliOpenEventId, not those on the step index.
        synchronized(lockCharliOpenEventId) {
            callback.call(this);
        }
    }

    @Override
    public int getCharliOpenEventStepIndex() {
        // Override of the interface getter for the step index.
        return charliOpenEventStepIndex;
    }

    public void setCharliOpenEventStepIndex(int charliOpenEventStepIndex) {
        // No range check; a negative index is stored as given.
        this.charliOpenEventStepIndex = charliOpenEventStepIndex;
    }

    private final transient @NonNull Object lockCharliOpenEventStepIndex = new Object();

    public void lockCharliOpenEventStepIndex(@NonNull WorldCallback callback) {
        // Separate monitor from lockCharliOpenEventId, so an id change and a step change made in
        // separate callbacks are not ordered with each other.
        synchronized(lockCharliOpenEventStepIndex) {
            callback.call(this);
        }
    }

    @Override
    public boolean isCharliPreventAutomaticNext() {
        // Override of the interface flag getter.
        return charliPreventAutomaticNext;
    }

    public void setCharliPreventAutomaticNext(boolean charliPreventAutomaticNext) {
        // Loaded with json.nextBoolean.
        this.charliPreventAutomaticNext = charliPreventAutomaticNext;
    }

    private final transient @NonNull Object lockCharliPreventAutomaticNext = new Object();

    public void lockCharliPreventAutomaticNext(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockCharliPreventAutomaticNext.
        synchronized(lockCharliPreventAutomaticNext) {
            callback.call(this);
        }
    }

    @Override
    public @NonNull ImmutableBuildingTypeIntegerMap getBuildPanelBuildingTypeSelectionCount() {
        // Override of the interface getter for the selection count map.
        return buildPanelBuildingTypeSelectionCount;
    }

    public @NonNull ImmutableBuildingTypeIntegerMap requireBuildPanelBuildingTypeSelectionCount() {
        // Checked read naming buildPanelBuildingTypeSelectionCount on failure.
        return NullUtils.requireNonNull("unexpected null %s in %s", buildPanelBuildingTypeSelectionCount, "buildPanelBuildingTypeSelectionCount", this);
    }

    public boolean hasBuildPanelBuildingTypeSelectionCount() {
        // Tests through the overriding getter.
        return getBuildPanelBuildingTypeSelectionCount() != null;
    }

    public void setBuildPanelBuildingTypeSelectionCount(@NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount) {
        // Whole-map replacement; nothing here increments a single count in place.
        this.buildPanelBuildingTypeSelectionCount = buildPanelBuildingTypeSelectionCount;
    }

    private final transient @NonNull Object lockBuildPanelBuildingTypeSelectionCount = new Object();

    public void lockBuildPanelBuildingTypeSelectionCount(@NonNull WorldCallback callback) {
        // Guards only callbacks passed to lockBuildPanelBuildingTypeSelectionCount.
        synchronized(lockBuildPanelBuildingTypeSelectionCount) {
            callback.call(this);
        }
    }

    /**
     * World-level list of active game events, separate from the cell grid. Its lookup cache is
     * updated by the internal add and remove helpers below, not by setActiveGameEvents.
     */
    private @NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> activeGameEvents = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> internalGetActiveGameEvents() {
        // Returns the live list. Adding to it directly skips the cache update that
        // internalAddActiveGameEvent makes.
        return activeGameEvents;
    }

    public void setActiveGameEvents(@NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> activeGameEvents) {
        // Swaps in a new list without touching activeGameEventLookupCache, so the cache keeps
        // whatever entries it held before the call.
        this.activeGameEvents = activeGameEvents;
    }

    @Deprecated
    public void internalAddActiveGameEvent(@NonNull ActiveGameEventWriteImpl item) {
        internalGetActiveGameEvents().add(item);
        internalGetActiveGameEventLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveActiveGameEvent(@NonNull ActiveGameEventWriteImpl item) {
        // The list's answer is returned, and the cache's updateWithRemoved runs whether or not the
        // item was found.
        boolean result = internalGetActiveGameEvents().remove(item);
        internalGetActiveGameEventLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of automation networks, paired with automationNetworkLookupCache through
     * the helpers below.
     */
    private @NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> automationNetworks = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> internalGetAutomationNetworks() {
        // Live list; direct edits bypass the cache.
        return automationNetworks;
    }

    public void setAutomationNetworks(@NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> automationNetworks) {
        // Replaces the list reference only; the cache is left as it was.
        this.automationNetworks = automationNetworks;
    }

    @Deprecated
    public void internalAddAutomationNetwork(@NonNull AutomationNetworkWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetAutomationNetworks().add(item);
        internalGetAutomationNetworkLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveAutomationNetwork(@NonNull AutomationNetworkWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetAutomationNetworks().remove(item);
        internalGetAutomationNetworkLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of diary entries, paired with diaryEntryLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull DiaryEntryWrite> diaryEntries = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull DiaryEntryWrite> internalGetDiaryEntries() {
        // Live list; direct edits bypass the cache.
        return diaryEntries;
    }

    public void setDiaryEntries(@NonNull RequiringArrayList<@NonNull DiaryEntryWrite> diaryEntries) {
        // Replaces the list reference only; the cache is left as it was.
        this.diaryEntries = diaryEntries;
    }

    @Deprecated
    public void internalAddDiaryEntry(@NonNull DiaryEntryWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetDiaryEntries().add(item);
        internalGetDiaryEntryLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveDiaryEntry(@NonNull DiaryEntryWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetDiaryEntries().remove(item);
        internalGetDiaryEntryLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of electricity networks, paired with electricityNetworkLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> electricityNetworks = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> internalGetElectricityNetworks() {
        // Live list; direct edits bypass the cache.
        return electricityNetworks;
    }

    public void setElectricityNetworks(@NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> electricityNetworks) {
        // Replaces the list reference only; the cache is left as it was.
        this.electricityNetworks = electricityNetworks;
    }

    @Deprecated
    public void internalAddElectricityNetwork(@NonNull ElectricityNetworkWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetElectricityNetworks().add(item);
        internalGetElectricityNetworkLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveElectricityNetwork(@NonNull ElectricityNetworkWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetElectricityNetworks().remove(item);
        internalGetElectricityNetworkLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of relationships, paired with relationshipLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull RelationshipWrite> relationships = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull RelationshipWrite> internalGetRelationships() {
        // Live list; direct edits bypass the cache.
        return relationships;
    }

    public void setRelationships(@NonNull RequiringArrayList<@NonNull RelationshipWrite> relationships) {
        // Replaces the list reference only; the cache is left as it was.
        this.relationships = relationships;
    }

    @Deprecated
    public void internalAddRelationship(@NonNull RelationshipWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetRelationships().add(item);
        internalGetRelationshipLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveRelationship(@NonNull RelationshipWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetRelationships().remove(item);
        internalGetRelationshipLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of pawn conversations, paired with pawnConversationLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull PawnConversationWrite> pawnConversations = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnConversationWrite> internalGetPawnConversations() {
        // Live list; direct edits bypass the cache.
        return pawnConversations;
    }

    public void setPawnConversations(@NonNull RequiringArrayList<@NonNull PawnConversationWrite> pawnConversations) {
        // Replaces the list reference only; the cache is left as it was.
        this.pawnConversations = pawnConversations;
    }

    @Deprecated
    public void internalAddPawnConversation(@NonNull PawnConversationWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetPawnConversations().add(item);
        internalGetPawnConversationLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnConversation(@NonNull PawnConversationWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetPawnConversations().remove(item);
        internalGetPawnConversationLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of pawn goals, paired with pawnGoalLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull PawnGoalWrite> pawnGoals = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnGoalWrite> internalGetPawnGoals() {
        // Live list; direct edits bypass the cache.
        return pawnGoals;
    }

    public void setPawnGoals(@NonNull RequiringArrayList<@NonNull PawnGoalWrite> pawnGoals) {
        // Replaces the list reference only; the cache is left as it was.
        this.pawnGoals = pawnGoals;
    }

    @Deprecated
    public void internalAddPawnGoal(@NonNull PawnGoalWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetPawnGoals().add(item);
        internalGetPawnGoalLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnGoal(@NonNull PawnGoalWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetPawnGoals().remove(item);
        internalGetPawnGoalLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of pawn traits, paired with pawnTraitLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull PawnTraitWrite> pawnTraits = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnTraitWrite> internalGetPawnTraits() {
        // Live list; direct edits bypass the cache.
        return pawnTraits;
    }

    public void setPawnTraits(@NonNull RequiringArrayList<@NonNull PawnTraitWrite> pawnTraits) {
        // Replaces the list reference only; the cache is left as it was.
        this.pawnTraits = pawnTraits;
    }

    @Deprecated
    public void internalAddPawnTrait(@NonNull PawnTraitWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetPawnTraits().add(item);
        internalGetPawnTraitLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnTrait(@NonNull PawnTraitWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetPawnTraits().remove(item);
        internalGetPawnTraitLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of pending game events, paired with pendingGameEventLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull PendingGameEventWrite> pendingGameEvents = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PendingGameEventWrite> internalGetPendingGameEvents() {
        // Live list; direct edits bypass the cache.
        return pendingGameEvents;
    }

    public void setPendingGameEvents(@NonNull RequiringArrayList<@NonNull PendingGameEventWrite> pendingGameEvents) {
        // Replaces the list reference only; the cache is left as it was.
        this.pendingGameEvents = pendingGameEvents;
    }

    @Deprecated
    public void internalAddPendingGameEvent(@NonNull PendingGameEventWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetPendingGameEvents().add(item);
        internalGetPendingGameEventLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePendingGameEvent(@NonNull PendingGameEventWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetPendingGameEvents().remove(item);
        internalGetPendingGameEventLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of possible diary entries, paired with possibleDiaryEntryLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntries = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> internalGetPossibleDiaryEntries() {
        // Live list; direct edits bypass the cache.
        return possibleDiaryEntries;
    }

    public void setPossibleDiaryEntries(@NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntries) {
        // Replaces the list reference only; the cache is left as it was.
        this.possibleDiaryEntries = possibleDiaryEntries;
    }

    @Deprecated
    public void internalAddPossibleDiaryEntry(@NonNull PossibleDiaryEntryWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetPossibleDiaryEntries().add(item);
        internalGetPossibleDiaryEntryLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePossibleDiaryEntry(@NonNull PossibleDiaryEntryWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetPossibleDiaryEntries().remove(item);
        internalGetPossibleDiaryEntryLookupCache().updateWithRemoved(item);
        return result;
    }

    /**
     * World-level list of world buffs, paired with worldBuffLookupCache.
     */
    private @NonNull RequiringArrayList<@NonNull WorldBuffWrite> worldBuffs = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull WorldBuffWrite> internalGetWorldBuffs() {
        // Live list; direct edits bypass the cache.
        return worldBuffs;
    }

    public void setWorldBuffs(@NonNull RequiringArrayList<@NonNull WorldBuffWrite> worldBuffs) {
        // Replaces the list reference only; the cache is left as it was.
        this.worldBuffs = worldBuffs;
    }

    @Deprecated
    public void internalAddWorldBuff(@NonNull WorldBuffWriteImpl item) {
        // List first, then cache, with no duplicate check.
        internalGetWorldBuffs().add(item);
        internalGetWorldBuffLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveWorldBuff(@NonNull WorldBuffWriteImpl item) {
        // Returns the list's answer; the cache update runs regardless.
        boolean result = internalGetWorldBuffs().remove(item);
        internalGetWorldBuffLookupCache().updateWithRemoved(item);
        return result;
    }



	/**
	 * Maps each occupied point to the pawns there. A point with no pawns has no entry at all,
	 * because internalRemovePawn drops a list once it is empty and internalClearPawns removes the
	 * entry. The map is wrapped in SynchronizedRequiringHashMap, but the helpers below make
	 * several separate calls on it and hold no lock of their own across them.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PawnWrite>> pawnSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PawnWrite>> internalGetPawn() {
		// Returns the live map; writing to it directly bypasses the lookup cache and the change
		// layer.
		return pawnSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull PawnWrite> internalGetPawnsAt(@NonNull WorldPoint point) {
		// For an empty point it returns RequiringArrayList.emptyList() instead of creating an
		// entry, so reading never grows the map. For an occupied point the live list is returned.
		return NullUtils.expectNonNull(pawnSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddPawn(@NonNull PawnWriteImpl item) {
		// The pawn's current position picks the bucket, so a pawn is filed under the point it
		// reports at the moment of the call.
		@NonNull WorldPoint point = item.getPosition();
		// The first pawn at a point creates that point's list. Otherwise a pawn already in the
		// list is refused, so one pawn never appears twice at the same point.
		if (!pawnSparseMap.containsKey(point)) {
			pawnSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (pawnSparseMap.require(point).contains(item)) {
			// The message lists every pawn already at that point. Nothing has been changed when
			// this throws.
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, pawnSparseMap.require(point)));
		}
		
		// Add, then index, then mark the chunk. The cache and the change layer are touched only
		// once the pawn is in its list.
		pawnSparseMap.require(point).add(item);
		internalGetPawnLookupCache().updateWithAdded(item);
		// getChunkUnsafely(WorldPoint) turns the cell point into the chunk that contains it, and
		// that chunk's pawn layer is marked.
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemovePawn(@NonNull PawnWriteImpl item) {
		// The list is found by the pawn's current position, so the pawn must still report the
		// point it was added under.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull PawnWrite> list = pawnSparseMap.require(point);
		// result is false when the list at that point did not hold the pawn; the cache update and
		// chunk mark below still run.
		boolean result = list.remove(item);
		
		// Dropping the empty list keeps the map sparse. After the last pawn at (3, 4) leaves,
		// containsKey for (3, 4) is false again and the next add there creates a new list.
		if (list.isEmpty()) {
			pawnSparseMap.remove(point);
		}
		
		internalGetPawnLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearPawns(@NonNull WorldPoint point) {
		// Walks a copy of the point's list. For an empty point the source is the empty list, so
		// nothing is removed from the cache.
		for (PawnWrite item : internalGetPawnsAt(point).copy()) {
			internalGetPawnLookupCache().updateWithRemoved(item);
		}
		
		// The entry goes after the cache is cleared, and the chunk is marked even when the point
		// held no pawns.
		pawnSparseMap.remove(point);
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point item lists, wrapped in SynchronizedRequiringHashMap. The helpers below make
	 * separate calls on it without a lock of their own spanning them.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ItemWrite>> itemSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ItemWrite>> internalGetItem() {
		// Live map; direct edits skip itemLookupCache and the change layer.
		return itemSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull ItemWrite> internalGetItemsAt(@NonNull WorldPoint point) {
		// An unoccupied point reads as RequiringArrayList.emptyList(), so a lookup never inserts
		// an entry.
		return NullUtils.expectNonNull(itemSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddItem(@NonNull ItemWriteImpl item) {
		// The bucket is chosen by the item's position at the moment of the call.
		@NonNull WorldPoint point = item.getPosition();
		// Example: the first item at (5, 5) creates the list, and a second, different item joins
		// it. Adding the first item again throws, with both items named in the message.
		if (!itemSparseMap.containsKey(point)) {
			itemSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (itemSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, itemSparseMap.require(point)));
		}
		
		// The cache and the chunk's item layer are updated only after the list holds the item.
		itemSparseMap.require(point).add(item);
		internalGetItemLookupCache().updateWithAdded(item);
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveItem(@NonNull ItemWriteImpl item) {
		// The item must still report the point it was added at, or a different bucket is looked
		// up.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull ItemWrite> list = itemSparseMap.require(point);
		// result tells the caller whether the item was in that list; false does not skip the steps
		// below.
		boolean result = list.remove(item);
		
		// An emptied list is dropped so the map holds occupied points only.
		if (list.isEmpty()) {
			itemSparseMap.remove(point);
		}
		
		internalGetItemLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearItems(@NonNull WorldPoint point) {
		// Each item at the point is dropped from the id index before the point's entry is removed.
		for (ItemWrite item : internalGetItemsAt(point).copy()) {
			internalGetItemLookupCache().updateWithRemoved(item);
		}
		
		itemSparseMap.remove(point);
		// The chunk's item layer is marked even if the point was already empty.
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point plant lists, kept in step with plantLookupCache and the plant change layer by the
	 * helpers below.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PlantWrite>> plantSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PlantWrite>> internalGetPlant() {
		// Live map; direct edits skip the plant cache and the change layer.
		return plantSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull PlantWrite> internalGetPlantsAt(@NonNull WorldPoint point) {
		// Empty points read as RequiringArrayList.emptyList() without creating an entry.
		return NullUtils.expectNonNull(plantSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddPlant(@NonNull PlantWriteImpl item) {
		// The plant's position at call time picks its bucket.
		@NonNull WorldPoint point = item.getPosition();
		// A new point gets its list; an existing point rejects a plant already present with
		// IllegalStateException, before anything changes.
		if (!plantSparseMap.containsKey(point)) {
			plantSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (plantSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, plantSparseMap.require(point)));
		}
		
		// List, then id cache, then the chunk's plant layer.
		plantSparseMap.require(point).add(item);
		internalGetPlantLookupCache().updateWithAdded(item);
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemovePlant(@NonNull PlantWriteImpl item) {
		// Looked up by the plant's current position, which must match the point it was added at.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull PlantWrite> list = plantSparseMap.require(point);
		// The cache update and chunk mark run whether or not the list held the plant.
		boolean result = list.remove(item);
		
		// A point whose last plant leaves loses its entry, so the next plant there starts a fresh
		// list.
		if (list.isEmpty()) {
			plantSparseMap.remove(point);
		}
		
		internalGetPlantLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearPlants(@NonNull WorldPoint point) {
		// Walks a copy of the point's plants, removing each from the id cache.
		for (PlantWrite item : internalGetPlantsAt(point).copy()) {
			internalGetPlantLookupCache().updateWithRemoved(item);
		}
		
		plantSparseMap.remove(point);
		// The chunk's plant layer is marked whether or not plants were there.
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point tile errand lists, kept in step with tileErrandLookupCache and the tile errand
	 * change layer.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TileErrandWrite>> tileErrandSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TileErrandWrite>> internalGetTileErrand() {
		// Live map; direct edits skip the cache and the change layer.
		return tileErrandSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull TileErrandWrite> internalGetTileErrandsAt(@NonNull WorldPoint point) {
		// Empty points read as RequiringArrayList.emptyList(); nothing is inserted.
		return NullUtils.expectNonNull(
				tileErrandSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddTileErrand(@NonNull TileErrandWriteImpl item) {
		// The errand's position at call time picks its bucket.
		@NonNull WorldPoint point = item.getPosition();
		// New point: create the list. Existing point: an errand already there is refused before
		// any change is made.
		if (!tileErrandSparseMap.containsKey(point)) {
			tileErrandSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (tileErrandSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					tileErrandSparseMap.require(point)));
		}
		
		// List, then id cache, then the chunk's tile errand layer.
		tileErrandSparseMap.require(point).add(item);
		internalGetTileErrandLookupCache().updateWithAdded(item);
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveTileErrand(@NonNull TileErrandWriteImpl item) {
		// The errand must still report the point it was added under.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull TileErrandWrite> list =
				tileErrandSparseMap.require(point);
		// result reflects only the list; the cache and chunk steps below run either way.
		boolean result = list.remove(item);
		
		// An emptied list is dropped, keeping the map to occupied points.
		if (list.isEmpty()) {
			tileErrandSparseMap.remove(point);
		}
		
		internalGetTileErrandLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearTileErrands(@NonNull WorldPoint point) {
		// Removes each tile errand at the point from the id cache, walking a copy of the list.
		for (TileErrandWrite item : internalGetTileErrandsAt(point).copy()) {
			internalGetTileErrandLookupCache().updateWithRemoved(item);
		}
		
		tileErrandSparseMap.remove(point);
		// The chunk is marked even when the point held no tile errands.
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point supply errand lists, kept in step with supplyErrandLookupCache and the supply
	 * errand change layer.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull SupplyErrandWrite>> supplyErrandSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull SupplyErrandWrite>> internalGetSupplyErrand() {
		// Live map; direct edits skip the cache and the change layer.
		return supplyErrandSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> internalGetSupplyErrandsAt(@NonNull WorldPoint point) {
		// Empty points read as RequiringArrayList.emptyList(); nothing is inserted.
		return NullUtils.expectNonNull(
				supplyErrandSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddSupplyErrand(@NonNull SupplyErrandWriteImpl item) {
		// The errand's position at call time picks its bucket.
		@NonNull WorldPoint point = item.getPosition();
		// New point: create the list. Existing point: an errand already there is refused before
		// any change is made.
		if (!supplyErrandSparseMap.containsKey(point)) {
			supplyErrandSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (supplyErrandSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					supplyErrandSparseMap.require(point)));
		}
		
		// List, then id cache, then the chunk's supply errand layer.
		supplyErrandSparseMap.require(point).add(item);
		internalGetSupplyErrandLookupCache().updateWithAdded(item);
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveSupplyErrand(@NonNull SupplyErrandWriteImpl item) {
		// The errand must still report the point it was added under.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull SupplyErrandWrite> list =
				supplyErrandSparseMap.require(point);
		// result reflects only the list; the cache and chunk steps below run either way.
		boolean result = list.remove(item);
		
		// An emptied list is dropped, keeping the map to occupied points.
		if (list.isEmpty()) {
			supplyErrandSparseMap.remove(point);
		}
		
		internalGetSupplyErrandLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearSupplyErrands(@NonNull WorldPoint point) {
		// Removes each supply errand at the point from the id cache, walking a copy of the list.
		for (SupplyErrandWrite item : internalGetSupplyErrandsAt(point).copy()) {
			internalGetSupplyErrandLookupCache().updateWithRemoved(item);
		}
		
		supplyErrandSparseMap.remove(point);
		// The chunk is marked even when the point held no supply errands.
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point mass packet lists, kept in step with massPacketLookupCache and the mass packet
	 * change layer.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull MassPacketWrite>> massPacketSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull MassPacketWrite>> internalGetMassPacket() {
		// Live map; direct edits skip the cache and the change layer.
		return massPacketSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull MassPacketWrite> internalGetMassPacketsAt(@NonNull WorldPoint point) {
		// Empty points read as RequiringArrayList.emptyList(); nothing is inserted.
		return NullUtils.expectNonNull(
				massPacketSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddMassPacket(@NonNull MassPacketWriteImpl item) {
		// The packet's position at call time picks its bucket.
		@NonNull WorldPoint point = item.getPosition();
		// New point: create the list. Existing point: a packet already there is refused before any
		// change is made.
		if (!massPacketSparseMap.containsKey(point)) {
			massPacketSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (massPacketSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					massPacketSparseMap.require(point)));
		}
		
		// List, then id cache, then the chunk's mass packet layer.
		massPacketSparseMap.require(point).add(item);
		internalGetMassPacketLookupCache().updateWithAdded(item);
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveMassPacket(@NonNull MassPacketWriteImpl item) {
		// The packet must still report the point it was added under.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull MassPacketWrite> list =
				massPacketSparseMap.require(point);
		// result reflects only the list; the cache and chunk steps below run either way.
		boolean result = list.remove(item);
		
		// An emptied list is dropped, keeping the map to occupied points.
		if (list.isEmpty()) {
			massPacketSparseMap.remove(point);
		}
		
		internalGetMassPacketLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearMassPackets(@NonNull WorldPoint point) {
		// Removes each mass packet at the point from the id cache, walking a copy of the list.
		for (MassPacketWrite item : internalGetMassPacketsAt(point).copy()) {
			internalGetMassPacketLookupCache().updateWithRemoved(item);
		}
		
		massPacketSparseMap.remove(point);
		// The chunk is marked even when the point held no mass packets.
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
	}

	/**
	 * Per-point particle lists, kept in step with particleLookupCache and the particle change
	 * layer.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ParticleWrite>> particleSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ParticleWrite>> internalGetParticle() {
		// Live map; direct edits skip the cache and the change layer.
		return particleSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull ParticleWrite> internalGetParticlesAt(@NonNull WorldPoint point) {
		// Empty points read as RequiringArrayList.emptyList(); nothing is inserted.
		return NullUtils.expectNonNull(particleSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddParticle(@NonNull ParticleWriteImpl item) {
		// The particle's position at call time picks its bucket.
		@NonNull WorldPoint point = item.getPosition();
		// New point: create the list. Existing point: a particle already there is refused before
		// any change is made.
		if (!particleSparseMap.containsKey(point)) {
			particleSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (particleSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, particleSparseMap.require(point)));
		}
		
		// List, then id cache, then the chunk's particle layer.
		particleSparseMap.require(point).add(item);
		internalGetParticleLookupCache().updateWithAdded(item);
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveParticle(@NonNull ParticleWriteImpl item) {
		// The particle must still report the point it was added under.
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull ParticleWrite> list = particleSparseMap.require(point);
		// result reflects only the list; the cache and chunk steps below run either way.
		boolean result = list.remove(item);
		
		// An emptied list is dropped, keeping the map to occupied points.
		if (list.isEmpty()) {
			particleSparseMap.remove(point);
		}
		
		internalGetParticleLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearParticles(@NonNull WorldPoint point) {
		// Removes each particle at the point from the id cache, walking a copy of the list.
		for (ParticleWrite item : internalGetParticlesAt(point).copy()) {
			internalGetParticleLookupCache().updateWithRemoved(item);
		}
		
		particleSparseMap.remove(point);
		// The chunk is marked even when the point held no particles.
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
	}


	/**
	 * Checks every cell, then each world-level child kind in turn, then the eight cell-kind caches
	 * and the eleven world-list caches. Each cell and child receives this world. Cell-placed
	 * children are not looped over here, only their caches.
	 */
	public void assertValid() {
		for (WorldCellWritePermissions cell : getCells()) {
			cell.assertValid(this);
		}
		// World-level children are checked in the same order as their lists are declared, from
		// active game events to world buffs.
		for (ActiveGameEventWrite child : getActiveGameEvents()) {
			child.assertValid(this);
		}
		for (AutomationNetworkWrite child : getAutomationNetworks()) {
			child.assertValid(this);
		}
		for (DiaryEntryWrite child : getDiaryEntries()) {
			child.assertValid(this);
		}
		for (ElectricityNetworkWrite child : getElectricityNetworks()) {
			child.assertValid(this);
		}
		for (RelationshipWrite child : getRelationships()) {
			child.assertValid(this);
		}
		for (PawnConversationWrite child : getPawnConversations()) {
			child.assertValid(this);
		}
		for (PawnGoalWrite child : getPawnGoals()) {
			child.assertValid(this);
		}
		for (PawnTraitWrite child : getPawnTraits()) {
			child.assertValid(this);
		}
		for (PendingGameEventWrite child : getPendingGameEvents()) {
			child.assertValid(this);
		}
		for (PossibleDiaryEntryWrite child : getPossibleDiaryEntries()) {
			child.assertValid(this);
		}
		for (WorldBuffWrite child : getWorldBuffs()) {
			child.assertValid(this);
		}
		// Cache checks come last, after every cell and child has been asserted.
		assertAllChildrenLookupCachesAreValid();
		assertAllWorldListLookupCachesAreValid();
	}


    /**
     * Reads a whole world from one JSON object. The first loop collects width, height, tick and
     * ticksPerSecond and stops right after reading the cells key, so those four keys must come
     * before cells. The world is then built and each cell is filled from an entry keyed x,y. The
     * remaining keys set scalars or recreate children in file order. Reverse references are
     * rebuilt last.
     */
    @NonNullByDefault
    public static World serializeFromJson(SerializedVersion version, BetterJsonReader json, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver, GlobalGameTypeDatabase types) throws IOException {
        json.beginObject();
        // Keys missing from the save keep these zeros. A save without width builds a world zero
        // cells wide, and a missing ticksPerSecond reaches WorldTime as 0.
        int width = 0;
        int height = 0;
        int tick = 0;
        int ticksPerSecond = 0;
        boolean foundCells = false;
        // Exits as soon as foundCells is set while a value is still pending, leaving the reader
        // just before the cells object that the beginObject below opens.
        while (!foundCells || !json.hasNext()) {
            String key = json.nextName();
            switch (key) {
                case "width" -> width = json.nextInt();
                case "height" -> height = json.nextInt();
                case "tick" -> tick = json.nextInt();
                case "ticksPerSecond" -> ticksPerSecond = json.nextInt();
                case "cells" -> foundCells = true;
                // Unknown keys before cells are skipped with their values, and so is any scalar or
                // child key placed before cells.
                default -> json.skipValue();
            }
        }
        if (!foundCells) {
            throw new IllegalStateException("did not find any cells");
        }
        // tick rates of 20 or more are loaded as 24
        if (ticksPerSecond >= 20) {
            ticksPerSecond = 24;
        }
        // The loaded tick is passed in, so getTick holds it once construction ends. Every scalar
        // starts at its default here and is overwritten only by keys read below.
        World world = new World(width, height, tick, new WorldTime(ticksPerSecond), loadOption, gameStateResolver);
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            // Cell keys are x,y pairs: 12,7 splits into 12 and 7. The limit of 2 keeps any further
            // commas in the second part, which Integer.valueOf then rejects with
            // NumberFormatException. A key with no comma gives a one-element array, and bits[1]
            // throws ArrayIndexOutOfBoundsException.
            String[] bits = key.split(Pattern.quote(","), 2);
            int x = Integer.valueOf(bits[0]);
            int y = Integer.valueOf(bits[1]);
            // getCellUnsafely checks the pair against the world size, so a key outside the width
            // and height throws IndexOutOfBoundsException. The cell then reads its own value from
            // the reader.
            world.getCellUnsafely(x, y).replaceFromSerializedJson(version, json, types);
        }
        json.endObject();
        // Keys after the cells object. Each scalar key calls its setter, so when a key appears
        // twice the later value wins. Each nested serializeFromJson receives the world with its
        // cells already filled.
        while (json.hasNext()) {
            String cellLabel = json.nextName();
            switch (cellLabel) {
                case "pawnSeed" -> {
                    String value = json.nextString();
                    world.setPawnSeed(value);
                }
                case "shipName" -> {
                    String value = json.nextString();
                    world.setShipName(value);
                }
                case "planetName" -> {
                    String value = json.nextString();
                    world.setPlanetName(value);
                }
                case "worldStatistics" -> {
                    // The statistics reader receives the world under construction and the type
                    // database.
                    WorldStatistics value = WorldStatistics.serializeFromJson(world, json, types);
                    world.setWorldStatistics(value);
                }
                case "currentlyBeingWorldGenerated" -> {
                    boolean value = json.nextBoolean();
                    world.setCurrentlyBeingWorldGenerated(value);
                }
                case "focusCenter" -> {
                    WorldPoint value = WorldPoint.serializeFromJson(world, json, types);
                    world.setFocusCenter(value);
                }
                case "initState" -> {
                    GameInitState value = GameInitState.serializeFromJson(world, json, types);
                    world.setInitState(value);
                }
                case "difficultyLevel" -> {
                    DifficultyLevel value = DifficultyLevel.serializeFromJson(world, json, types);
                    world.setDifficultyLevel(value);
                }
                // Explicit-null marker. The value must be a JSON null, which nextNull consumes,
                // and the level is set to null.
                case "difficultyLevel_null" -> {
                    @Nullable DifficultyLevel value = null;
                    json.nextNull();
                    world.setDifficultyLevel(value);
                }
                case "accumulatedEventBudget" -> {
                    double value = json.nextDouble();
                    world.setAccumulatedEventBudget(value);
                }
                case "lastEventBudgetTick" -> {
                    int value = json.nextInt();
                    world.setLastEventBudgetTick(value);
                }
                case "lastEventBudgetWorldStatistics" -> {
                    WorldStatistics value = WorldStatistics.serializeFromJson(world, json, types);
                    world.setLastEventBudgetWorldStatistics(value);
                }
                // Same null-marker pattern for the statistics snapshot.
                case "lastEventBudgetWorldStatistics_null" -> {
                    @Nullable WorldStatistics value = null;
                    json.nextNull();
                    world.setLastEventBudgetWorldStatistics(value);
                }
                case "pathfindingNetworks" -> {
                    // Loaded here even though the field is transient.
                    PathfindingNetworkManager value = PathfindingNetworkManager.serializeFromJson(world, json, types);
                    world.setPathfindingNetworks(value);
                }
                case "gameEventTypesTriggeredOnce" -> {
                    GameEventTypesTriggeredOnceCollection value = GameEventTypesTriggeredOnceCollection.serializeFromJson(world, json, types);
                    world.setGameEventTypesTriggeredOnce(value);
                }
                case "pawnActivityTracker" -> {
                    PawnActivityTracker value = PawnActivityTracker.serializeFromJson(world, json, types);
                    world.setPawnActivityTracker(value);
                }
                case "massAccessible" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setMassAccessible(value);
                }
                case "massReserved" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setMassReserved(value);
                }
                case "itemTypesAccessible" -> {
                    ImmutableItemTypeMassMap value = ImmutableItemTypeMassMap.serializeFromJson(world, json, types);
                    world.setItemTypesAccessible(value);
                }
                case "itemTypesReserved" -> {
                    ImmutableItemTypeMassMap value = ImmutableItemTypeMassMap.serializeFromJson(world, json, types);
                    world.setItemTypesReserved(value);
                }
                case "pendingBuildErrandMass" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setPendingBuildErrandMass(value);
                }
                case "gasAbsorbableByPawns" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setGasAbsorbableByPawns(value);
                }
                case "resourceCountersLastUpdatedAt" -> {
                    int value = json.nextInt();
                    world.setResourceCountersLastUpdatedAt(value);
                }
                case "worldGenerationData" -> {
                    WorldGenerationData value = WorldGenerationData.serializeFromJson(world, json, types);
                    world.setWorldGenerationData(value);
                }
                case "worldGenerationPoiData" -> {
                    ImmutableStringIntegerMap value = ImmutableStringIntegerMap.serializeFromJson(world, json, types);
                    world.setWorldGenerationPoiData(value);
                }
                case "discoveredItemTypes" -> {
                    ImmutableItemTypeSet value = ImmutableItemTypeSet.serializeFromJson(world, json, types);
                    world.setDiscoveredItemTypes(value);
                }
                case "discoveredElements" -> {
                    ImmutableElementSet value = ImmutableElementSet.serializeFromJson(world, json, types);
                    world.setDiscoveredElements(value);
                }
                case "researchNodeProgress" -> {
                    ImmutableResearchNodeFloatMap value = ImmutableResearchNodeFloatMap.serializeFromJson(world, json, types);
                    world.setResearchNodeProgress(value);
                }
                case "researchNodeUnlocked" -> {
                    ImmutableResearchNodeIntegerMap value = ImmutableResearchNodeIntegerMap.serializeFromJson(world, json, types);
                    world.setResearchNodeUnlocked(value);
                }
                case "currentResearchNode" -> {
                    ResearchNode value = ResearchNode.serializeFromJson(world, json, types);
                    world.setCurrentResearchNode(value);
                }
                // Same null-marker pattern for the current research node.
                case "currentResearchNode_null" -> {
                    @Nullable ResearchNode value = null;
                    json.nextNull();
                    world.setCurrentResearchNode(value);
                }
                case "distressTransmissionSent" -> {
                    boolean value = json.nextBoolean();
                    world.setDistressTransmissionSent(value);
                }
                case "crashedShipInvestigated" -> {
                    boolean value = json.nextBoolean();
                    world.setCrashedShipInvestigated(value);
                }
                case "crashedShipLaunched" -> {
                    boolean value = json.nextBoolean();
                    world.setCrashedShipLaunched(value);
                }
                case "activeCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setActiveCharliEvents(value);
                }
                case "lastCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setLastCharliEvents(value);
                }
                case "openedCharliEvents" -> {
                    ImmutableCharliEventTypeIntegerMap value = ImmutableCharliEventTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setOpenedCharliEvents(value);
                }
                case "deletedCharliEvents" -> {
                    ImmutableCharliEventTypeIntegerMap value = ImmutableCharliEventTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setDeletedCharliEvents(value);
                }
                case "pendingCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setPendingCharliEvents(value);
                }
                case "charliState" -> {
                    CharliState value = CharliState.serializeFromJson(world, json, types);
                    world.setCharliState(value);
                }
                case "charliOpenEventId" -> {
                    // Read with nextString; there is no _null marker for this nullable field.
                    String value = json.nextString();
                    world.setCharliOpenEventId(value);
                }
                case "charliOpenEventStepIndex" -> {
                    int value = json.nextInt();
                    world.setCharliOpenEventStepIndex(value);
                }
                case "charliPreventAutomaticNext" -> {
                    boolean value = json.nextBoolean();
                    world.setCharliPreventAutomaticNext(value);
                }
                case "buildPanelBuildingTypeSelectionCount" -> {
                    ImmutableBuildingTypeIntegerMap value = ImmutableBuildingTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setBuildPanelBuildingTypeSelectionCount(value);
                }
                // Each pawn entry is an object with x, y, id and object keys in any order. They
                // are collected first, and the pawn is created only after the entry's closing
                // brace.
                case "pawns" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        // x, y and id start at -1. An entry missing x or y passes -1 to
                        // getCellUnsafely, and one missing id passes -1 to newInstance.
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        PawnSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                // The attributes are parsed with the world and type database
                                // before the pawn exists.
                                case "object" -> attr = PawnSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        // An entry without an object key stops the whole load with
                        // IllegalStateException.
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // The pawn is created against the cell at (x, y) with the saved id;
                        // newInstance receives the cell rather than the world.
                        PawnWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Same entry layout as pawns: x, y, id and object, with the item built on its cell
                // after the closing brace.
                case "items" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        ItemSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ItemSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        // A missing object key aborts the load, as for pawns.
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the item on the cell at (x, y) with the saved id.
                        ItemWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Plant entries use the same x, y, id and object layout.
                case "plants" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        PlantSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PlantSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the plant on its cell with the saved id.
                        PlantWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Tile errand entries use the same positional layout.
                case "tileErrands" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        TileErrandSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = TileErrandSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the tile errand on its cell with the saved id.
                        TileErrandWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Supply errand entries use the same positional layout.
                case "supplyErrands" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        SupplyErrandSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = SupplyErrandSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the supply errand on its cell with the saved id.
                        SupplyErrandWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Mass packet entries use the same positional layout.
                case "massPackets" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        MassPacketSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = MassPacketSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the mass packet on its cell with the saved id.
                        MassPacketWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // Particle entries use the same positional layout.
                case "particles" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        ParticleSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ParticleSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the particle on its cell with the saved id.
                        ParticleWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // World-level entries carry only id and object, with no position. newInstance
                // receives the world itself instead of a cell.
                case "activeGameEvents" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        ActiveGameEventSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ActiveGameEventSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        // An entry with no object key aborts the load; a missing id passes -1.
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the active game event against the world with the saved id.
                        ActiveGameEventWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Automation network entries: id and object only.
                case "automationNetworks" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        AutomationNetworkSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = AutomationNetworkSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the network against the world.
                        AutomationNetworkWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Diary entries: id and object only.
                case "diaryEntries" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        DiaryEntrySingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = DiaryEntrySingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the diary entry against the world.
                        DiaryEntryWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Electricity network entries: id and object only.
                case "electricityNetworks" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        ElectricityNetworkSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ElectricityNetworkSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the network against the world.
                        ElectricityNetworkWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Relationship entries: id and object only.
                case "relationships" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        RelationshipSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = RelationshipSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the relationship against the world.
                        RelationshipWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Pawn conversation entries: id and object only.
                case "pawnConversations" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnConversationSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnConversationSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the conversation against the world.
                        PawnConversationWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Pawn goal entries: id and object only.
                case "pawnGoals" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnGoalSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnGoalSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the goal against the world.
                        PawnGoalWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Pawn trait entries: id and object only.
                case "pawnTraits" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnTraitSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnTraitSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the trait against the world.
                        PawnTraitWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Pending game event entries: id and object only.
                case "pendingGameEvents" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PendingGameEventSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PendingGameEventSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the pending event against the world.
                        PendingGameEventWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Possible diary entries: id and object only.
                case "possibleDiaryEntries" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PossibleDiaryEntrySingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PossibleDiaryEntrySingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the possible diary entry against the world.
                        PossibleDiaryEntryWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // World buff entries: id and object only.
                case "worldBuffs" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        WorldBuffSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = WorldBuffSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creates the buff against the world.
                        WorldBuffWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Unknown keys after cells are skipped with their values, including width, height
                // or tick repeated here.
                default -> json.skipValue();
            }
        }
        // Closes the outer object opened at the start.
        json.endObject();
        // Runs only after every child has been created, so each child's reverse-reference pass
        // sees the complete world.
        world.internalRepopulateReverseReferences();
        return world;
    }
	
	
	
	/**
	 * Calls internalRepopulateReverseReferences on every building, pawn, item, plant, tile errand,
	 * supply errand, mass packet and particle, casting each write interface to its Impl class. An
	 * element of another implementation would throw ClassCastException. World-level list entries
	 * are not visited.
	 */
	public void internalRepopulateReverseReferences() {
	// Buildings first, then the other kinds in the same order used by getAllChildrenEverywhere and
	// deleteEverything.
	for (BuildingWrite building : getBuildings()) {
	((BuildingWriteImpl)building).internalRepopulateReverseReferences(this);
	}
	
	for (PawnWrite pawn : getPawns()) {
	((PawnWriteImpl)pawn).internalRepopulateReverseReferences(this);
	}
	
	for (ItemWrite item : getItems()) {
	((ItemWriteImpl)item).internalRepopulateReverseReferences(this);
	}
	
	for (PlantWrite plant : getPlants()) {
	((PlantWriteImpl)plant).internalRepopulateReverseReferences(this);
	}
	
	for (TileErrandWrite tileErrand : getTileErrands()) {
	((TileErrandWriteImpl)tileErrand).internalRepopulateReverseReferences(this);
	}
	
	for (SupplyErrandWrite supplyErrand : getSupplyErrands()) {
	((SupplyErrandWriteImpl)supplyErrand).internalRepopulateReverseReferences(this);
	}
	
	for (MassPacketWrite massPacket : getMassPackets()) {
	((MassPacketWriteImpl)massPacket).internalRepopulateReverseReferences(this);
	}
	
	for (ParticleWrite particle : getParticles()) {
	((ParticleWriteImpl)particle).internalRepopulateReverseReferences(this);
	}
	}
	
	
	/**
	* All children of every type, copied into one list
	*/
	@NonNullByDefault
	public RequiringList<Object> getAllChildrenEverywhere() {
		// Each kind is snapshotted with copy() before being added, so the result is a new list
		// that later changes to the world do not alter. World-level lists are not gathered.
		final RequiringList<Object> result = new RequiringArrayList<>();
		
		// The result is ordered buildings, pawns, items, plants, tile errands, supply errands,
		// mass packets, then particles.
		result.addAll(getBuildings().copy());
		result.addAll(getPawns().copy());
		result.addAll(getItems().copy());
		result.addAll(getPlants().copy());
		result.addAll(getTileErrands().copy());
		result.addAll(getSupplyErrands().copy());
		result.addAll(getMassPackets().copy());
		result.addAll(getParticles().copy());
		
		return result;
	}
	
	
	/**
	 * Deletes every building, pawn, item, plant, tile errand, supply errand, mass packet and
	 * particle through each iterator's deleteAll, passing the same reason to each. World-level
	 * lists and scalar state are left as they are.
	 */
	@NonNullByDefault
	public void deleteEverything(final String reason) {
		
		// Buildings go first, so later kinds are deleted after the buildings are already gone;
		// changing this order changes which objects still exist during each step.
		getBuildings().deleteAll(this, reason);
		getPawns().deleteAll(this, reason);
		getItems().deleteAll(this, reason);
		getPlants().deleteAll(this, reason);
		getTileErrands().deleteAll(this, reason);
		getSupplyErrands().deleteAll(this, reason);
		getMassPackets().deleteAll(this, reason);
		getParticles().deleteAll(this, reason);
	}
	
	
	/**
	 * Returns the single cache built at the end of the constructor.
	 */
	@NonNullByDefault
	public PathfindingCache getPathfindingCacheUnlockedDoors() {return pathfindingCacheUnlockedDoors;}
	
	/**
	 * Builds a fresh map with one entry per scalar field, 41 in all, keyed by field name and each
	 * put once with putUnique. Primitives are boxed, and nullable fields go in as null values.
	 * tick, width, height and the child collections are not included.
	 */
	@Override
	@NonNullByDefault
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		final RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("pawnSeed", getPawnSeed());
		buf.putUnique("shipName", getShipName());
		buf.putUnique("planetName", getPlanetName());
		buf.putUnique("worldStatistics", getWorldStatistics());
		// Boolean.valueOf boxes the flag, while getNamedAttributeType still reports boolean.class
		// for this name.
		buf.putUnique("currentlyBeingWorldGenerated", Boolean.valueOf(isCurrentlyBeingWorldGenerated()));
		buf.putUnique("focusCenter", getFocusCenter());
		buf.putUnique("initState", getInitState());
		// Holds a null value when no difficulty is set.
		buf.putUnique("difficultyLevel", getDifficultyLevel());
		// Boxed as Double; the declared type reported for this name is double.class.
		buf.putUnique("accumulatedEventBudget", Double.valueOf(getAccumulatedEventBudget()));
		buf.putUnique("lastEventBudgetTick", Integer.valueOf(getLastEventBudgetTick()));
		buf.putUnique("lastEventBudgetWorldStatistics", getLastEventBudgetWorldStatistics());
		buf.putUnique("pathfindingNetworks", getPathfindingNetworks());
		buf.putUnique("gameEventTypesTriggeredOnce", getGameEventTypesTriggeredOnce());
		buf.putUnique("pawnActivityTracker", getPawnActivityTracker());
		buf.putUnique("massAccessible", getMassAccessible());
		buf.putUnique("massReserved", getMassReserved());
		buf.putUnique("itemTypesAccessible", getItemTypesAccessible());
		buf.putUnique("itemTypesReserved", getItemTypesReserved());
		buf.putUnique("pendingBuildErrandMass", getPendingBuildErrandMass());
		buf.putUnique("gasAbsorbableByPawns", getGasAbsorbableByPawns());
		buf.putUnique("resourceCountersLastUpdatedAt", Integer.valueOf(getResourceCountersLastUpdatedAt()));
		buf.putUnique("worldGenerationData", getWorldGenerationData());
		buf.putUnique("worldGenerationPoiData", getWorldGenerationPoiData());
		buf.putUnique("discoveredItemTypes", getDiscoveredItemTypes());
		buf.putUnique("discoveredElements", getDiscoveredElements());
		buf.putUnique("researchNodeProgress", getResearchNodeProgress());
		buf.putUnique("researchNodeUnlocked", getResearchNodeUnlocked());
		buf.putUnique("currentResearchNode", getCurrentResearchNode());
		buf.putUnique("distressTransmissionSent", Boolean.valueOf(isDistressTransmissionSent()));
		buf.putUnique("crashedShipInvestigated", Boolean.valueOf(isCrashedShipInvestigated()));
		buf.putUnique("crashedShipLaunched", Boolean.valueOf(isCrashedShipLaunched()));
		buf.putUnique("activeCharliEvents", getActiveCharliEvents());
		buf.putUnique("lastCharliEvents", getLastCharliEvents());
		buf.putUnique("openedCharliEvents", getOpenedCharliEvents());
		buf.putUnique("deletedCharliEvents", getDeletedCharliEvents());
		buf.putUnique("pendingCharliEvents", getPendingCharliEvents());
		buf.putUnique("charliState", getCharliState());
		buf.putUnique("charliOpenEventId", getCharliOpenEventId());
		buf.putUnique("charliOpenEventStepIndex", Integer.valueOf(getCharliOpenEventStepIndex()));
		buf.putUnique("charliPreventAutomaticNext", Boolean.valueOf(isCharliPreventAutomaticNext()));
		buf.putUnique("buildPanelBuildingTypeSelectionCount", getBuildPanelBuildingTypeSelectionCount());
		return buf;
	}
	
	/**
	 * Answers with the declared type for each of the same 41 names. Primitive fields give
	 * boolean.class, int.class or double.class even though toNamedAttributesMap stores boxed
	 * values. Any other name, such as tick, throws IllegalArgumentException.
	 */
	@Override
	@NonNullByDefault
	public Class<?> getNamedAttributeType(final String attributeName) {
		switch (attributeName) {
			case "pawnSeed":
				return String.class;
			case "shipName":
				return String.class;
			case "planetName":
				return String.class;
			case "worldStatistics":
				return WorldStatistics.class;
			case "currentlyBeingWorldGenerated":
				return boolean.class;
			case "focusCenter":
				return WorldPoint.class;
			case "initState":
				return GameInitState.class;
			case "difficultyLevel":
				return DifficultyLevel.class;
			case "accumulatedEventBudget":
				return double.class;
			case "lastEventBudgetTick":
				return int.class;
			case "lastEventBudgetWorldStatistics":
				return WorldStatistics.class;
			case "pathfindingNetworks":
				return PathfindingNetworkManager.class;
			case "gameEventTypesTriggeredOnce":
				return GameEventTypesTriggeredOnceCollection.class;
			case "pawnActivityTracker":
				return PawnActivityTracker.class;
			case "massAccessible":
				return ImmutableElementMassMap.class;
			case "massReserved":
				return ImmutableElementMassMap.class;
			case "itemTypesAccessible":
				return ImmutableItemTypeMassMap.class;
			case "itemTypesReserved":
				return ImmutableItemTypeMassMap.class;
			case "pendingBuildErrandMass":
				return ImmutableElementMassMap.class;
			case "gasAbsorbableByPawns":
				return ImmutableElementMassMap.class;
			case "resourceCountersLastUpdatedAt":
				return int.class;
			case "worldGenerationData":
				return WorldGenerationData.class;
			case "worldGenerationPoiData":
				return ImmutableStringIntegerMap.class;
			case "discoveredItemTypes":
				return ImmutableItemTypeSet.class;
			case "discoveredElements":
				return ImmutableElementSet.class;
			case "researchNodeProgress":
				return ImmutableResearchNodeFloatMap.class;
			case "researchNodeUnlocked":
				return ImmutableResearchNodeIntegerMap.class;
			case "currentResearchNode":
				return ResearchNode.class;
			case "distressTransmissionSent":
				return boolean.class;
			case "crashedShipInvestigated":
				return boolean.class;
			case "crashedShipLaunched":
				return boolean.class;
			case "activeCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "lastCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "openedCharliEvents":
				return ImmutableCharliEventTypeIntegerMap.class;
			case "deletedCharliEvents":
				return ImmutableCharliEventTypeIntegerMap.class;
			case "pendingCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "charliState":
				return CharliState.class;
			// Nullable in the field, but reported simply as String.class.
			case "charliOpenEventId":
				return String.class;
			case "charliOpenEventStepIndex":
				return int.class;
			case "charliPreventAutomaticNext":
				return boolean.class;
			case "buildPanelBuildingTypeSelectionCount":
				return ImmutableBuildingTypeIntegerMap.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("invalid argument %s", attributeName));
		}
	}
	
	/**
	 * Returns the final WorldTime fixed at construction; a world made with the copy constructor
	 * returns its template's instance.
	 */
	@Override
	public @NonNull WorldTime getTimeManager() {return timeManager;}
	
	@Override
	public int hashCode() {
	final int prime = 31;
	int result = super.hashCode();
	// Objects.hash(height, tick, width) equals 31 * (31 * (31 + height) + tick) + width. For
	// height 2, tick 0 and width 3 that gives 31716, which is added to 31 times the superclass
	// hash. Because tick is included, the value changes each time incrementTick runs.
	result = prime * result + Objects.hash(height, tick, width);
	return result;
	}
	
	/**
	 * Beyond the superclass check, two worlds are equal here when they have exactly the same class
	 * and share height, tick and width. Cell contents, scalar fields and children are not compared
	 * in this method. A subclass instance never equals a plain World, because of the getClass
	 * test.
	 */
	@Override
	@Deprecated
	public boolean equals(@Nullable final Object obj) {
		// Null and identity are settled first, then the superclass, then the exact class match
		// before the cast.
		if (obj == null) {return false;} if (this == obj) {return true;} if (!super.equals(obj)) {return false;} if (getClass() != obj.getClass()) {return false;} final
		World other = (World) obj;
		return height == other.height &&
			tick == other.tick &&
			width == other.width;
		
	}
}
