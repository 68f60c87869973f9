/*
 * Captures a world's state at one tick as a read-only snapshot that covers either the whole grid
 * or one rectangle of it. The constructor copies scalar state from a World, builds one
 * WorldCellSnapshot per covered cell, and wraps the world's positioned entities (pawns, items,
 * plants, tile errands, supply errands, mass packets, particles) into read objects keyed by point,
 * keeping only points inside the rectangle. Non-positioned collections such as events, networks,
 * diary entries and buffs are wrapped whole, with no rectangle filter. Range iterators, lazily
 * built id lookup caches, validation, JSON output and a name-to-attribute map then read only these
 * stored structures. Callers pass world coordinates throughout; the rectangle's offset is
 * subtracted only when the cell array is indexed.
 */
package org.quamevo.adaptory.world.generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.generated.ActiveGameEventRead;
import org.quamevo.adaptory.model.generated.ActiveGameEventReadImpl;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.ActiveGameEventsReadIterator;
import org.quamevo.adaptory.model.generated.AutomationNetworkRead;
import org.quamevo.adaptory.model.generated.AutomationNetworkReadImpl;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworksReadIterator;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingsReadIterator;
import org.quamevo.adaptory.model.generated.DiaryEntryRead;
import org.quamevo.adaptory.model.generated.DiaryEntryReadImpl;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.DiaryEntrysReadIterator;
import org.quamevo.adaptory.model.generated.ElectricityNetworkRead;
import org.quamevo.adaptory.model.generated.ElectricityNetworkReadImpl;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworksReadIterator;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.ItemReadImpl;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemsReadIterator;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.MassPacketReadImpl;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketsReadIterator;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.model.generated.ParticleReadImpl;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticlesReadIterator;
import org.quamevo.adaptory.model.generated.PawnConversationRead;
import org.quamevo.adaptory.model.generated.PawnConversationReadImpl;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnConversationsReadIterator;
import org.quamevo.adaptory.model.generated.PawnGoalRead;
import org.quamevo.adaptory.model.generated.PawnGoalReadImpl;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnGoalsReadIterator;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnReadImpl;
import org.quamevo.adaptory.model.generated.PawnTraitRead;
import org.quamevo.adaptory.model.generated.PawnTraitReadImpl;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnTraitsReadIterator;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnsReadIterator;
import org.quamevo.adaptory.model.generated.PendingGameEventRead;
import org.quamevo.adaptory.model.generated.PendingGameEventReadImpl;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventsReadIterator;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.PlantReadImpl;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantsReadIterator;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryRead;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryReadImpl;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntrysReadIterator;
import org.quamevo.adaptory.model.generated.RelationshipRead;
import org.quamevo.adaptory.model.generated.RelationshipReadImpl;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.RelationshipsReadIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.SupplyErrandReadImpl;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandsReadIterator;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandReadImpl;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandsReadIterator;
import org.quamevo.adaptory.model.generated.WorldBuffRead;
import org.quamevo.adaptory.model.generated.WorldBuffReadImpl;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.generated.WorldBuffsReadIterator;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonWorldSnapshot;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.ImmutableResearchNodeIntegerMap;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * A point-in-time read-only view of a World, or of a rectangular part of it.
 */
public class WorldSnapshot extends CommonWorldSnapshot implements WorldValidatable<@NonNull WorldSnapshot> {
    /**
     * World tick read once in the constructor; getTick and getWorldTick both report it, and equals
     * and hashCode compare it.
     */
    private final int tick;

    /**
     * Time manager as the world returned it, with no copy made here; serializeToJson reads ticks
     * per game second from it, and it takes part in equals and hashCode.
     */
    private final @NonNull WorldTime timeManager;

    /** The time manager at the time of the snapshot. */
    @Override
    public @NonNull WorldTime getTimeManager() {
        // Returns the time manager captured at construction, not the world's current one if the
        // world has since replaced it.
        return timeManager;
    }

    /** Tick-related data. */
    @Override
    public int getTick() {
        // Primitive copy, so it keeps the world's tick at the moment the snapshot was built even
        // while the world moves on.
        return tick;
    }

    /** Tick-related data. */
    @Override
    public int getWorldTick() {
        // Goes through getTick rather than the field, so a subclass that overrides getTick changes
        // this result too.
        return getTick();
    }

    /**
     * Change layer manager as returned by the world at construction; it is one of the fields that
     * equals and hashCode compare.
     */
    private final @NonNull ChangeLayerManager changeLayerManager;

    @Override
    @NonNullByDefault
    public @NonNull ChangeLayerManager getChangeLayerManager() {
        // Returns the manager captured in the constructor; no copy is made in this class.
        return changeLayerManager;
    }

    /**
     * Cell snapshots for the covered rectangle only, indexed [worldX - offsetX][worldY - offsetY];
     * the outer array has partialWidth columns of partialHeight cells each, so a 5x3 rectangle
     * holds 15 cells.
     */
    private final WorldCellSnapshot[][] cells;

    /**
     * Full world width, kept even for a partial snapshot; getWidth reports this value, not the
     * rectangle's width.
     */
    private final int width;
    /**
     * Full world height, reported by getHeight whatever the rectangle size.
     */
    private final int height;
    /**
     * Left edge of the covered rectangle in world coordinates; subtracted from any world x before
     * the cell array is indexed.
     */
    private final int offsetX;
    /**
     * Lower edge of the covered rectangle in world y; subtracted from any world y before indexing.
     */
    private final int offsetY;
    /**
     * Number of covered columns; for a whole-world snapshot this equals width.
     */
    private final int partialWidth;
    /**
     * Number of covered rows; for a whole-world snapshot this equals height.
     */
    private final int partialHeight;

    /**
     * Builds a world snapshot representing all of the given world.
     */
    public WorldSnapshot(@NonNull World world) {
        // Whole-grid case: offset (0,0) with the world's own width and height, so both edge checks
        // in the main constructor pass, since 0 + width is not greater than width.
        this(world, 0, 0, world.getWidth(), world.getHeight());
    }

    /**
     * Builds a world snapshot representing a specific rectangular area of the given world.
     */
    public WorldSnapshot(@NonNull World world, int offsetX, int offsetY, int partialWidth, int partialHeight) {
        // The super constructor runs first with the world and its game state resolver, before any
        // field of this class is assigned.
        super(world, world.internalGetGameStateResolver());
        // Rejects a rectangle that runs past the right edge: world width 100 with offsetX 90 and
        // partialWidth 20 gives 110 > 100 and throws IllegalArgumentException, while 90 + 10 = 100
        // is accepted.
        if (offsetX + partialWidth > world.getWidth()) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("offset X %s + width %s > world width %s", offsetX, partialWidth, world.getWidth()));
        }
        // Same test on the vertical axis: offsetY + partialHeight may equal the world height but
        // not exceed it.
        if (offsetY + partialHeight > world.getHeight()) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("offset Y %s + height %s > world height %s", offsetY, partialHeight, world.getHeight()));
        }
        // Size, tick, time, layer and rectangle fields are set before any cell is built, because
        // each cell receives this snapshot and the entity passes below call isValidWithinBounds
        // and getCellUnsafely, which read the offset and partial size fields.
        this.width = world.getWidth();
        this.height = world.getHeight();
        this.tick = world.getTick();
        this.timeManager = world.getTimeManager();
        this.changeLayerManager = world.getChangeLayerManager();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.partialWidth = partialWidth;
        this.partialHeight = partialHeight;

        // initialize all of our cells.
        WorldCellSnapshot[][] cells = new WorldCellSnapshot[partialWidth][];

        // Fills column by column; dx and dy are local to the rectangle, while worldX and worldY
        // are real coordinates, e.g. offset (10,20) with dx=2, dy=5 reads world cell (12,25) into
        // cells[2][5].
        for (int dx = 0; dx < partialWidth; dx++) {
            // Each column gets its own array of partialHeight entries; a zero partialHeight leaves
            // every column empty.
            cells[dx] = new WorldCellSnapshot[partialHeight];
            for (int dy = 0; dy < partialHeight; dy++) {
                int worldX = offsetX + dx;
                int worldY = offsetY + dy;
                // The world's getCellUnsafely receives coordinates that the checks above keep
                // below the world's width and height.
                WorldCell cell = world.getCellUnsafely(worldX, worldY);
                // Each cell snapshot is handed this snapshot as owner, its world coordinates and
                // the live world cell to read from; at this point only the fields assigned above
                // are set.
                cells[dx][dy] = new WorldCellSnapshot(this, worldX, worldY, cell);
            }
        }
        // The filled array is stored before the entity passes below, because getCellUnsafely reads
        // this field to find the cell each wrapper is tied to; moving this line later would make
        // those passes fail.
        this.cells = cells;
        // From here on, strings, points, flags and maps are stored exactly as the world's getters
        // return them, with no copy made in this class, except for values explicitly passed
        // through toImmutableCopy.
        this.pawnSeed = world.getPawnSeed();
        this.shipName = world.getShipName();
        this.planetName = world.getPlanetName();
        // World statistics are replaced by the result of toImmutableCopy before being stored, so
        // the snapshot does not keep the world's own statistics instance.
        @NonNull WorldStatistics instance = world.getWorldStatistics();
        instance = instance.toImmutableCopy();
        this.worldStatistics = instance;

        // Primitive flag read once; later changes in the world do not reach this field.
        this.currentlyBeingWorldGenerated = world.isCurrentlyBeingWorldGenerated();

        // Focus point stored as the world returned it.
        this.focusCenter = world.getFocusCenter();

        // Init state kept by reference as returned by the world.
        this.initState = world.getInitState();

        // Difficulty level may be null here; the field is declared nullable and serializeToJson
        // writes a separate key for that case.
        this.difficultyLevel = world.getDifficultyLevel();

        // Event budget is a primitive double, held by value as of construction.
        this.accumulatedEventBudget = world.getAccumulatedEventBudget();

        // Primitive tick of the last event budget update, held by value.
        this.lastEventBudgetTick = world.getLastEventBudgetTick();

        // Nullable statistics: toImmutableCopy is applied only when a value is present, and a null
        // from the world is stored as null.
        @Nullable WorldStatistics instance1 = world.getLastEventBudgetWorldStatistics();
        if (instance1 != null) {
            instance1 = instance1.toImmutableCopy();
        }
        this.lastEventBudgetWorldStatistics = instance1;

        // Pathfinding network manager stored as returned, without a copy made here.
        this.pathfindingNetworks = world.getPathfindingNetworks();

        // Triggered-once collection goes through toImmutableCopy like the world statistics, so the
        // result of that call is what the snapshot keeps.
        @NonNull GameEventTypesTriggeredOnceCollection instance2 = world.getGameEventTypesTriggeredOnce();
        instance2 = instance2.toImmutableCopy();
        this.gameEventTypesTriggeredOnce = instance2;

        // Pawn activity tracker also goes through toImmutableCopy before being stored.
        @NonNull PawnActivityTracker instance3 = world.getPawnActivityTracker();
        instance3 = instance3.toImmutableCopy();
        this.pawnActivityTracker = instance3;

        // Accessible mass map stored as returned; its declared type is ImmutableElementMassMap.
        this.massAccessible = world.getMassAccessible();

        // Reserved mass map stored as returned from the world.
        this.massReserved = world.getMassReserved();

        // Accessible item-type map stored as returned; declared as ImmutableItemTypeMassMap.
        this.itemTypesAccessible = world.getItemTypesAccessible();

        // Reserved item-type map stored as returned.
        this.itemTypesReserved = world.getItemTypesReserved();

        // Pending build errand mass stored as returned.
        this.pendingBuildErrandMass = world.getPendingBuildErrandMass();

        // Gas absorbable by pawns stored as returned.
        this.gasAbsorbableByPawns = world.getGasAbsorbableByPawns();

        // Primitive int, so it keeps the value the world held at construction.
        this.resourceCountersLastUpdatedAt = world.getResourceCountersLastUpdatedAt();

        // World generation data stored as returned by the world.
        this.worldGenerationData = world.getWorldGenerationData();

        // Points-of-interest data map stored as returned.
        this.worldGenerationPoiData = world.getWorldGenerationPoiData();

        // Discovered item types stored as the world's immutable set.
        this.discoveredItemTypes = world.getDiscoveredItemTypes();

        // Discovered elements stored as returned.
        this.discoveredElements = world.getDiscoveredElements();

        // Research progress map stored as returned; declared as an immutable float map.
        this.researchNodeProgress = world.getResearchNodeProgress();

        // Research unlock map stored as returned.
        this.researchNodeUnlocked = world.getResearchNodeUnlocked();

        // Current research node may be null; requireCurrentResearchNode throws in that case while
        // getCurrentResearchNode returns null.
        this.currentResearchNode = world.getCurrentResearchNode();

        // The three ship and transmission flags are primitives read once.
        this.distressTransmissionSent = world.isDistressTransmissionSent();

        this.crashedShipInvestigated = world.isCrashedShipInvestigated();

        this.crashedShipLaunched = world.isCrashedShipLaunched();

        // The Charli event maps are stored as returned by the world, each under its declared
        // immutable map type.
        this.activeCharliEvents = world.getActiveCharliEvents();

        this.lastCharliEvents = world.getLastCharliEvents();

        this.openedCharliEvents = world.getOpenedCharliEvents();

        this.deletedCharliEvents = world.getDeletedCharliEvents();

        this.pendingCharliEvents = world.getPendingCharliEvents();

        // Charli state stored as returned.
        this.charliState = world.getCharliState();

        // Open event id may be null; serializeToJson then writes charliOpenEventId_null instead.
        this.charliOpenEventId = world.getCharliOpenEventId();

        // Step index and the prevent flag are primitives, held by value.
        this.charliOpenEventStepIndex = world.getCharliOpenEventStepIndex();

        this.charliPreventAutomaticNext = world.isCharliPreventAutomaticNext();

        // Build panel selection counts stored as returned.
        this.buildPanelBuildingTypeSelectionCount = world.getBuildPanelBuildingTypeSelectionCount();

        // First of seven passes of the same shape, one per positioned kind: pawns, items, plants,
        // tile errands, supply errands, mass packets and particles. Each reads the world's
        // point-to-list map and builds a read map of immutable lists.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<PawnWrite>> sourceMap = world.internalGetPawn();
        // Sized to the full source map, even though the rectangle filter may keep fewer keys; with
        // a whole-world snapshot every key is kept.
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<PawnRead>> mapWithImmutableLists = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<PawnRead>>(sourceMap.size());
        // Keys outside the partial rectangle have no cell here, so they are left out.
        for (WorldPoint point : sourceMap.keySet()) {
            // The test is in world coordinates; isValidWithinBounds subtracts the offset, so with
            // offset (10,20) and size 5x5 the key (14,24) is kept and (15,20) is skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            // require is given a key taken from the map's own key set, so the list is present.
            List<@NonNull PawnWrite> writeList = sourceMap.require(point);
            // One read wrapper per write object, in the write list's order; an empty write list
            // gives an empty read list that is still stored under its key.
            List<@NonNull PawnRead> readList = new ArrayList<>(writeList.size());
            for (PawnWrite item : writeList) {
                // Each wrapper is tied to the snapshot cell at the child's own position, not at
                // the map key.
                readList.add(new PawnReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Each key is put once because keys come from a key set; the read list is frozen as an
            // ImmutableRequiringArrayList before storing.
            mapWithImmutableLists.putUnique(point, new ImmutableRequiringArrayList<@NonNull PawnRead>(readList));
        }
        // The finished map is frozen and assigned; internalGetPawn, internalGetPawnAt and the pawn
        // part of serializeToJson read this field.
        this.pawnSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PawnRead>>(mapWithImmutableLists);
        // Items: same filter-and-wrap pass as pawns, reading the world's item map.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<ItemWrite>> sourceMap1 = world.internalGetItem();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<ItemRead>> mapWithImmutableLists1 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<ItemRead>>(sourceMap1.size());
        for (WorldPoint point : sourceMap1.keySet()) {
            // A key outside the rectangle drops the whole item list at that point.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull ItemWrite> writeList = sourceMap1.require(point);
            List<@NonNull ItemRead> readList = new ArrayList<>(writeList.size());
            for (ItemWrite item : writeList) {
                // getCellUnsafely throws IndexOutOfBoundsException if an item's own position lies
                // outside the rectangle, even when the map key it is stored under lies inside.
                readList.add(new ItemReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Frozen item list stored under the same point key as in the world.
            mapWithImmutableLists1.putUnique(point, new ImmutableRequiringArrayList<@NonNull ItemRead>(readList));
        }
        // Assigned as the item map read by internalGetItem and internalGetItemAt.
        this.itemSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ItemRead>>(mapWithImmutableLists1);
        // Plants: third pass, reading the world's plant map.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<PlantWrite>> sourceMap2 = world.internalGetPlant();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<PlantRead>> mapWithImmutableLists2 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<PlantRead>>(sourceMap2.size());
        for (WorldPoint point : sourceMap2.keySet()) {
            // Plant keys outside the rectangle are skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull PlantWrite> writeList = sourceMap2.require(point);
            List<@NonNull PlantRead> readList = new ArrayList<>(writeList.size());
            for (PlantWrite item : writeList) {
                // Each plant wrapper binds to the snapshot cell at the plant's position; a
                // position outside the rectangle throws here.
                readList.add(new PlantReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Plant list frozen and stored once per point.
            mapWithImmutableLists2.putUnique(point, new ImmutableRequiringArrayList<@NonNull PlantRead>(readList));
        }
        // Assigned as the plant map behind internalGetPlant.
        this.plantSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PlantRead>>(mapWithImmutableLists2);
        // Tile errands: fourth pass over the world's tile errand map.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<TileErrandWrite>> sourceMap3 = world.internalGetTileErrand();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<TileErrandRead>> mapWithImmutableLists3 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<TileErrandRead>>(sourceMap3.size());
        for (WorldPoint point : sourceMap3.keySet()) {
            // Tile errand keys outside the rectangle are skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull TileErrandWrite> writeList = sourceMap3.require(point);
            List<@NonNull TileErrandRead> readList = new ArrayList<>(writeList.size());
            for (TileErrandWrite item : writeList) {
                // Wrapper bound to the cell at the errand's own position.
                readList.add(new TileErrandReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Frozen tile errand list stored per point.
            mapWithImmutableLists3.putUnique(point, new ImmutableRequiringArrayList<@NonNull TileErrandRead>(readList));
        }
        // Assigned as the tile errand map behind internalGetTileErrand.
        this.tileErrandSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead>>(mapWithImmutableLists3);
        // Supply errands: fifth pass over the world's supply errand map.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<SupplyErrandWrite>> sourceMap4 = world.internalGetSupplyErrand();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<SupplyErrandRead>> mapWithImmutableLists4 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<SupplyErrandRead>>(sourceMap4.size());
        for (WorldPoint point : sourceMap4.keySet()) {
            // Supply errand keys outside the rectangle are skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull SupplyErrandWrite> writeList = sourceMap4.require(point);
            List<@NonNull SupplyErrandRead> readList = new ArrayList<>(writeList.size());
            for (SupplyErrandWrite item : writeList) {
                // Wrapper bound to the cell at the supply errand's position.
                readList.add(new SupplyErrandReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Frozen supply errand list stored per point.
            mapWithImmutableLists4.putUnique(point, new ImmutableRequiringArrayList<@NonNull SupplyErrandRead>(readList));
        }
        // Assigned as the supply errand map behind internalGetSupplyErrand.
        this.supplyErrandSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead>>(mapWithImmutableLists4);
        // Mass packets: sixth pass over the world's mass packet map.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<MassPacketWrite>> sourceMap5 = world.internalGetMassPacket();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<MassPacketRead>> mapWithImmutableLists5 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<MassPacketRead>>(sourceMap5.size());
        for (WorldPoint point : sourceMap5.keySet()) {
            // Mass packet keys outside the rectangle are skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull MassPacketWrite> writeList = sourceMap5.require(point);
            List<@NonNull MassPacketRead> readList = new ArrayList<>(writeList.size());
            for (MassPacketWrite item : writeList) {
                // Wrapper bound to the cell at the packet's own position.
                readList.add(new MassPacketReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Frozen packet list stored per point.
            mapWithImmutableLists5.putUnique(point, new ImmutableRequiringArrayList<@NonNull MassPacketRead>(readList));
        }
        // Assigned as the mass packet map behind internalGetMassPacket.
        this.massPacketSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead>>(mapWithImmutableLists5);
        // Particles: seventh and last positioned pass.
        RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<ParticleWrite>> sourceMap6 = world.internalGetParticle();
        RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<ParticleRead>> mapWithImmutableLists6 = new RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<ParticleRead>>(sourceMap6.size());
        for (WorldPoint point : sourceMap6.keySet()) {
            // Particle keys outside the rectangle are skipped.
            if (!isValidWithinBounds(point.x, point.y)) continue;
            List<@NonNull ParticleWrite> writeList = sourceMap6.require(point);
            List<@NonNull ParticleRead> readList = new ArrayList<>(writeList.size());
            for (ParticleWrite item : writeList) {
                // Wrapper bound to the cell at the particle's own position.
                readList.add(new ParticleReadImpl(getCellUnsafely(item.getPosition()), item));
            }
            // Frozen particle list stored per point.
            mapWithImmutableLists6.putUnique(point, new ImmutableRequiringArrayList<@NonNull ParticleRead>(readList));
        }
        // Assigned as the particle map behind internalGetParticle.
        this.particleSparseMap = new ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead>>(mapWithImmutableLists6);

        // Non-positioned collections start here; each element is wrapped with this snapshot as
        // owner and none is filtered by the rectangle, so even a one-cell snapshot holds every
        // active game event the world returns.
        List<@NonNull ActiveGameEventRead> activeGameEvents = new ArrayList<>();
        for (ActiveGameEventWrite item : world.getActiveGameEvents()) {
            // Elements are appended in the world's iteration order, and that order is kept in the
            // stored list.
            activeGameEvents.add(new ActiveGameEventReadImpl(this, item));
        }
        // Frozen list assigned; internalGetActiveGameEvents returns it and the active game event
        // lookup cache is later built from it.
        this.activeGameEvents = new ImmutableRequiringArrayList<@NonNull ActiveGameEventRead>(activeGameEvents);


        // Automation networks: wrapped whole with this snapshot as owner, no rectangle filter.
        List<@NonNull AutomationNetworkRead> automationNetworks = new ArrayList<>();
        for (AutomationNetworkWrite item : world.getAutomationNetworks()) {
            automationNetworks.add(new AutomationNetworkReadImpl(this, item));
        }
        // Frozen list behind internalGetAutomationNetworks and its lookup cache.
        this.automationNetworks = new ImmutableRequiringArrayList<@NonNull AutomationNetworkRead>(automationNetworks);


        // Diary entries: wrapped whole in world order.
        List<@NonNull DiaryEntryRead> diaryEntries = new ArrayList<>();
        for (DiaryEntryWrite item : world.getDiaryEntries()) {
            diaryEntries.add(new DiaryEntryReadImpl(this, item));
        }
        // Frozen list behind internalGetDiaryEntries.
        this.diaryEntries = new ImmutableRequiringArrayList<@NonNull DiaryEntryRead>(diaryEntries);


        // Electricity networks: wrapped whole, not filtered by the rectangle.
        List<@NonNull ElectricityNetworkRead> electricityNetworks = new ArrayList<>();
        for (ElectricityNetworkWrite item : world.getElectricityNetworks()) {
            electricityNetworks.add(new ElectricityNetworkReadImpl(this, item));
        }
        // Frozen list behind internalGetElectricityNetworks.
        this.electricityNetworks = new ImmutableRequiringArrayList<@NonNull ElectricityNetworkRead>(electricityNetworks);


        // Relationships: wrapped whole with this snapshot as owner.
        List<@NonNull RelationshipRead> relationships = new ArrayList<>();
        for (RelationshipWrite item : world.getRelationships()) {
            relationships.add(new RelationshipReadImpl(this, item));
        }
        // Frozen list behind internalGetRelationships.
        this.relationships = new ImmutableRequiringArrayList<@NonNull RelationshipRead>(relationships);


        // Pawn conversations are kept in full even when the pawns themselves fall outside the
        // rectangle, since this pass has no bounds test.
        List<@NonNull PawnConversationRead> pawnConversations = new ArrayList<>();
        for (PawnConversationWrite item : world.getPawnConversations()) {
            pawnConversations.add(new PawnConversationReadImpl(this, item));
        }
        // Frozen list behind internalGetPawnConversations.
        this.pawnConversations = new ImmutableRequiringArrayList<@NonNull PawnConversationRead>(pawnConversations);


        // Pawn goals: wrapped whole, with no bounds test.
        List<@NonNull PawnGoalRead> pawnGoals = new ArrayList<>();
        for (PawnGoalWrite item : world.getPawnGoals()) {
            pawnGoals.add(new PawnGoalReadImpl(this, item));
        }
        // Frozen list behind internalGetPawnGoals.
        this.pawnGoals = new ImmutableRequiringArrayList<@NonNull PawnGoalRead>(pawnGoals);


        // Pawn traits: wrapped whole, with no bounds test.
        List<@NonNull PawnTraitRead> pawnTraits = new ArrayList<>();
        for (PawnTraitWrite item : world.getPawnTraits()) {
            pawnTraits.add(new PawnTraitReadImpl(this, item));
        }
        // Frozen list behind internalGetPawnTraits.
        this.pawnTraits = new ImmutableRequiringArrayList<@NonNull PawnTraitRead>(pawnTraits);


        // Pending game events: wrapped whole in world order.
        List<@NonNull PendingGameEventRead> pendingGameEvents = new ArrayList<>();
        for (PendingGameEventWrite item : world.getPendingGameEvents()) {
            pendingGameEvents.add(new PendingGameEventReadImpl(this, item));
        }
        // Frozen list behind internalGetPendingGameEvents.
        this.pendingGameEvents = new ImmutableRequiringArrayList<@NonNull PendingGameEventRead>(pendingGameEvents);


        // Possible diary entries: wrapped whole in world order.
        List<@NonNull PossibleDiaryEntryRead> possibleDiaryEntries = new ArrayList<>();
        for (PossibleDiaryEntryWrite item : world.getPossibleDiaryEntries()) {
            possibleDiaryEntries.add(new PossibleDiaryEntryReadImpl(this, item));
        }
        // Frozen list behind internalGetPossibleDiaryEntries.
        this.possibleDiaryEntries = new ImmutableRequiringArrayList<@NonNull PossibleDiaryEntryRead>(possibleDiaryEntries);


        // World buffs: last collection wrapped; once this list is stored every final field
        // declared in this class has been assigned.
        List<@NonNull WorldBuffRead> worldBuffs = new ArrayList<>();
        for (WorldBuffWrite item : world.getWorldBuffs()) {
            worldBuffs.add(new WorldBuffReadImpl(this, item));
        }
        // Frozen list behind internalGetWorldBuffs.
        this.worldBuffs = new ImmutableRequiringArrayList<@NonNull WorldBuffRead>(worldBuffs);

    }

    /**
     * @see World#getWidth()
     */
    @Override
    public int getWidth() {
        // Full world width even for a partial snapshot; the covered columns are getOffsetX() up to
        // getOffsetX() + getPartialWidth(), exclusive.
        return this.width;
    }

    /**
     * @see World#getHeight()
     */
    @Override
    public int getHeight() {
        // Full world height; the covered rows come from getOffsetY and getPartialHeight.
        return this.height;
    }

    /**
     * Left edge of the rectangle in world x; 0 for a whole-world snapshot.
     */
    public int getOffsetX() {
        // Returned as given to the constructor; only its sum with partialWidth was checked there.
        return offsetX;
    }

    /**
     * Lower edge of the rectangle in world y; 0 for a whole-world snapshot.
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Covered width: with offsetX 10 and partialWidth 5, columns 10 to 14 are covered.
     */
    public int getPartialWidth() {
        return this.partialWidth;
    }

    /**
     * Covered height, counted from getOffsetY.
     */
    public int getPartialHeight() {
        return this.partialHeight;
    }

    /**
     * @return a read interface to all instances of WorldCells in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull WorldCellAllReadIterator getCells() {
        // Iterator built over this snapshot with no explicit range arguments.
        return new WorldCellAllReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of WorldCells between fromX and toX.
     */
    @NonNullByDefault
    public WorldCellAllReadIterator getCellsBetween(int fromX, int toX) {
        // Only an x range is passed; the y range is left to the iterator's two-bound constructor.
        return new WorldCellAllReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of WorldCells between fromX and toX and fromY and toY.
     */
    @NonNullByDefault
    public WorldCellAllReadIterator getCellsBetween(int fromX, int toX, int fromY, int toY) {
        // Bounds are half-open: fromX=2, toX=5 visits columns 2, 3 and 4, and equal from and to
        // bounds give an empty range.
        return new WorldCellAllReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * An area becomes half-open bounds: x=3, width=2 gives fromX=3, toX=5, so columns 3 and 4; the
     * y axis is converted the same way.
     */
    @NonNullByDefault
    public WorldCellAllReadIterator getCells(WorldArea area) {
        // Width and height are added to the corner, so a zero-width area yields an empty range.
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Single-cell query: bounds [x, x+1) by [y, y+1) select exactly one cell position.
     */
    @NonNullByDefault
    public WorldCellAllReadIterator getCellsAt(int x, int y) {
        // Delegates to the four-bound form, so range rules stay in one place.
        return getCellsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Unpacks the point and reuses the coordinate form.
     */
    @NonNullByDefault
    public WorldCellAllReadIterator getCellsAt(WorldPoint p) {
        return getCellsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of WorldCell.
     * @return a read interface to instances of WorldCell which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull WorldCellReadPermissions> getCells(@NonNull Predicate<@NonNull WorldCellReadPermissions> filter) {
        // Wraps the unfiltered iterator, so the predicate is tested on each cell as
        // FilteredIterator walks it.
        return new FilteredIterator<@NonNull WorldCellReadPermissions>(getCells(), filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of WorldCell.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of WorldCell which match the given predicate between fromX and toX.
     */
    public @NonNull FilteredIterator<@NonNull WorldCellReadPermissions> getCellsBetween(int fromX, int toX, @NonNull Predicate<@NonNull WorldCellReadPermissions> filter) {
        // Column-range variant; the filter is applied on top of getCellsBetween(fromX, toX).
        return new FilteredIterator<@NonNull WorldCellReadPermissions>(getCellsBetween(fromX, toX), filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of WorldCell.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of WorldCell the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull FilteredIterator<@NonNull WorldCellReadPermissions> getCellsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull WorldCellReadPermissions> filter) {
        // Full rectangle variant with a filter layered over the plain range iterator.
        return new FilteredIterator<@NonNull WorldCellReadPermissions>(getCellsBetween(fromX, toX, fromY, toY), filter);
    }

    /**
     * One-cell filtered query; the result holds that cell only if it passes the predicate.
     */
    public @NonNull FilteredIterator<@NonNull WorldCellReadPermissions> getCellsAt(int x, int y, @NonNull Predicate<@NonNull WorldCellReadPermissions> filter) {
        return getCellsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of Buildings in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull BuildingsReadIterator getBuildings() {
        // Iterator over buildings, built from this snapshot with no range arguments.
        return new BuildingsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of BuildingRead between fromX and toX.
     */
    @NonNullByDefault
    public BuildingsReadIterator getBuildingsBetween(int fromX, int toX) {
        // Building query over a column range only.
        return new BuildingsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of BuildingRead between fromX and toX and fromY and toY.
     */
    @Override
    @NonNullByDefault
    public BuildingsReadIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of buildings, e.g. fromY=0, toY=2 covers rows 0 and 1.
        return new BuildingsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Converts the area to half-open building bounds the same way as the cell query.
     */
    @NonNullByDefault
    public BuildingsReadIterator getBuildings(WorldArea area) {
        // The corner plus size gives the exclusive end, so area (4,4,3,1) covers x 4..6 and y 4.
        return getBuildingsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Buildings at one position, as the range [x, x+1) by [y, y+1).
     */
    @Override
    @NonNullByDefault
    public BuildingsReadIterator getBuildingsAt(int x, int y) {
        // Delegates to the four-bound building query.
        return getBuildingsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position building query.
     */
    @Override
    @NonNullByDefault
    public BuildingsReadIterator getBuildingsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getBuildingsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of BuildingRead.
     * @return a read interface to instances of BuildingRead which match the given predicate.
     */
    public @NonNull BuildingsReadIterator getBuildings(@NonNull Predicate<@NonNull BuildingRead> filter) {
        // Unlike the cell queries, the predicate is passed into BuildingsReadIterator itself
        // rather than wrapped in FilteredIterator, so the return type stays BuildingsReadIterator.
        return new BuildingsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of BuildingRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of BuildingRead which match the given predicate between fromX and toX.
     */
    public @NonNull BuildingsReadIterator getBuildingsBetween(int fromX, int toX, @NonNull Predicate<@NonNull BuildingRead> filter) {
        // Filtered building query over a column range, handled inside the iterator.
        return new BuildingsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of BuildingRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of BuildingRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull BuildingsReadIterator getBuildingsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull BuildingRead> filter) {
        // Filtered building query over a full half-open rectangle.
        return new BuildingsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position building query.
     */
    public @NonNull BuildingsReadIterator getBuildingsAt(int x, int y, @NonNull Predicate<@NonNull BuildingRead> filter) {
        // Bounds grow by one in each axis to select exactly the given point.
        return getBuildingsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of Pawns in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull PawnsReadIterator getPawns() {
        // Iterator over pawns, built from this snapshot with no range arguments.
        return new PawnsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of PawnRead between fromX and toX.
     */
    @NonNullByDefault
    public PawnsReadIterator getPawnsBetween(int fromX, int toX) {
        // Pawn query over a column range only.
        return new PawnsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of PawnRead between fromX and toX and fromY and toY.
     */
    @Override
    @NonNullByDefault
    public PawnsReadIterator getPawnsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of pawns; toX and toY are excluded.
        return new PawnsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open pawn bounds.
     */
    @NonNullByDefault
    public PawnsReadIterator getPawns(WorldArea area) {
        // Exclusive ends are corner plus size, e.g. area (0,0,2,2) covers the four points from
        // (0,0) to (1,1).
        return getPawnsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Pawns at one position.
     */
    @Override
    @NonNullByDefault
    public PawnsReadIterator getPawnsAt(int x, int y) {
        // Single position expressed as a one-wide, one-high range.
        return getPawnsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position pawn query.
     */
    @Override
    @NonNullByDefault
    public PawnsReadIterator getPawnsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getPawnsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnRead.
     * @return a read interface to instances of PawnRead which match the given predicate.
     */
    public @NonNull PawnsReadIterator getPawns(@NonNull Predicate<@NonNull PawnRead> filter) {
        // The predicate is handed to PawnsReadIterator itself, keeping the pawn iterator type.
        return new PawnsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of PawnRead which match the given predicate between fromX and toX.
     */
    public @NonNull PawnsReadIterator getPawnsBetween(int fromX, int toX, @NonNull Predicate<@NonNull PawnRead> filter) {
        // Filtered pawn query over a column range.
        return new PawnsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of PawnRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull PawnsReadIterator getPawnsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull PawnRead> filter) {
        // Filtered pawn query over a full half-open rectangle.
        return new PawnsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position pawn query.
     */
    public @NonNull PawnsReadIterator getPawnsAt(int x, int y, @NonNull Predicate<@NonNull PawnRead> filter) {
        // Reuses the filtered rectangle form with one-cell bounds.
        return getPawnsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of Items in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull ItemsReadIterator getItems() {
        // Iterator over items, built from this snapshot with no range arguments.
        return new ItemsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of ItemRead between fromX and toX.
     */
    @NonNullByDefault
    public ItemsReadIterator getItemsBetween(int fromX, int toX) {
        // Item query over a column range only.
        return new ItemsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of ItemRead between fromX and toX and fromY and toY.
     */
    @Override
    @NonNullByDefault
    public ItemsReadIterator getItemsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of items.
        return new ItemsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open item bounds.
     */
    @NonNullByDefault
    public ItemsReadIterator getItems(WorldArea area) {
        // Exclusive ends are the area's corner plus its width and height.
        return getItemsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Items at one position.
     */
    @Override
    @NonNullByDefault
    public ItemsReadIterator getItemsAt(int x, int y) {
        // One-cell range around (x, y).
        return getItemsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position item query.
     */
    @Override
    @NonNullByDefault
    public ItemsReadIterator getItemsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getItemsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ItemRead.
     * @return a read interface to instances of ItemRead which match the given predicate.
     */
    public @NonNull ItemsReadIterator getItems(@NonNull Predicate<@NonNull ItemRead> filter) {
        // The predicate goes into ItemsReadIterator itself.
        return new ItemsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ItemRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of ItemRead which match the given predicate between fromX and toX.
     */
    public @NonNull ItemsReadIterator getItemsBetween(int fromX, int toX, @NonNull Predicate<@NonNull ItemRead> filter) {
        // Filtered item query over a column range.
        return new ItemsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ItemRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of ItemRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull ItemsReadIterator getItemsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull ItemRead> filter) {
        // Filtered item query over a full half-open rectangle.
        return new ItemsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position item query.
     */
    public @NonNull ItemsReadIterator getItemsAt(int x, int y, @NonNull Predicate<@NonNull ItemRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getItemsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of Plants in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull PlantsReadIterator getPlants() {
        // Iterator over plants, built from this snapshot with no range arguments.
        return new PlantsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of PlantRead between fromX and toX.
     */
    @NonNullByDefault
    public PlantsReadIterator getPlantsBetween(int fromX, int toX) {
        // Plant query over a column range only.
        return new PlantsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of PlantRead between fromX and toX and fromY and toY.
     */
    @Override
    @NonNullByDefault
    public PlantsReadIterator getPlantsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of plants.
        return new PlantsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open plant bounds.
     */
    @NonNullByDefault
    public PlantsReadIterator getPlants(WorldArea area) {
        // Corner plus size gives the exclusive ends.
        return getPlantsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Plants at one position.
     */
    @NonNullByDefault
    public PlantsReadIterator getPlantsAt(int x, int y) {
        // One-cell range around (x, y).
        return getPlantsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position plant query.
     */
    @Override
    @NonNullByDefault
    public PlantsReadIterator getPlantsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getPlantsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PlantRead.
     * @return a read interface to instances of PlantRead which match the given predicate.
     */
    public @NonNull PlantsReadIterator getPlants(@NonNull Predicate<@NonNull PlantRead> filter) {
        // The predicate goes into PlantsReadIterator itself.
        return new PlantsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PlantRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of PlantRead which match the given predicate between fromX and toX.
     */
    public @NonNull PlantsReadIterator getPlantsBetween(int fromX, int toX, @NonNull Predicate<@NonNull PlantRead> filter) {
        // Filtered plant query over a column range.
        return new PlantsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PlantRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of PlantRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull PlantsReadIterator getPlantsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull PlantRead> filter) {
        // Filtered plant query over a full half-open rectangle.
        return new PlantsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position plant query.
     */
    public @NonNull PlantsReadIterator getPlantsAt(int x, int y, @NonNull Predicate<@NonNull PlantRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getPlantsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of TileErrands in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull TileErrandsReadIterator getTileErrands() {
        // Iterator over tile errands, built from this snapshot with no range arguments.
        return new TileErrandsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of TileErrandRead between fromX and toX.
     */
    @NonNullByDefault
    public TileErrandsReadIterator getTileErrandsBetween(int fromX, int toX) {
        // Tile errand query over a column range only.
        return new TileErrandsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of TileErrandRead between fromX and toX and fromY and toY.
     */
    @Override
    @NonNullByDefault
    public TileErrandsReadIterator getTileErrandsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of tile errands.
        return new TileErrandsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open tile errand bounds.
     */
    @NonNullByDefault
    public TileErrandsReadIterator getTileErrands(WorldArea area) {
        // Corner plus size gives the exclusive ends.
        return getTileErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Tile errands at one position.
     */
    @NonNullByDefault
    public TileErrandsReadIterator getTileErrandsAt(int x, int y) {
        // One-cell range around (x, y).
        return getTileErrandsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position tile errand query.
     */
    @NonNullByDefault
    public TileErrandsReadIterator getTileErrandsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getTileErrandsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of TileErrandRead.
     * @return a read interface to instances of TileErrandRead which match the given predicate.
     */
    public @NonNull TileErrandsReadIterator getTileErrands(@NonNull Predicate<@NonNull TileErrandRead> filter) {
        // The predicate goes into TileErrandsReadIterator itself.
        return new TileErrandsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of TileErrandRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of TileErrandRead which match the given predicate between fromX and toX.
     */
    public @NonNull TileErrandsReadIterator getTileErrandsBetween(int fromX, int toX, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        // Filtered tile errand query over a column range.
        return new TileErrandsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of TileErrandRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of TileErrandRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull TileErrandsReadIterator getTileErrandsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        // Filtered tile errand query over a full half-open rectangle.
        return new TileErrandsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position tile errand query.
     */
    public @NonNull TileErrandsReadIterator getTileErrandsAt(int x, int y, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getTileErrandsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of SupplyErrands in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull SupplyErrandsReadIterator getSupplyErrands() {
        // Iterator over supply errands, built from this snapshot with no range arguments.
        return new SupplyErrandsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of SupplyErrandRead between fromX and toX.
     */
    @NonNullByDefault
    public SupplyErrandsReadIterator getSupplyErrandsBetween(int fromX, int toX) {
        // Supply errand query over a column range only.
        return new SupplyErrandsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of SupplyErrandRead between fromX and toX and fromY and toY.
     */
    @NonNullByDefault
    public SupplyErrandsReadIterator getSupplyErrandsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of supply errands.
        return new SupplyErrandsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open supply errand bounds.
     */
    @NonNullByDefault
    public SupplyErrandsReadIterator getSupplyErrands(WorldArea area) {
        // Corner plus size gives the exclusive ends.
        return getSupplyErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Supply errands at one position.
     */
    @NonNullByDefault
    public SupplyErrandsReadIterator getSupplyErrandsAt(int x, int y) {
        // One-cell range around (x, y).
        return getSupplyErrandsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position supply errand query.
     */
    @NonNullByDefault
    public SupplyErrandsReadIterator getSupplyErrandsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getSupplyErrandsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of SupplyErrandRead.
     * @return a read interface to instances of SupplyErrandRead which match the given predicate.
     */
    public @NonNull SupplyErrandsReadIterator getSupplyErrands(@NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // The predicate goes into SupplyErrandsReadIterator itself.
        return new SupplyErrandsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of SupplyErrandRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of SupplyErrandRead which match the given predicate between fromX and toX.
     */
    public @NonNull SupplyErrandsReadIterator getSupplyErrandsBetween(int fromX, int toX, @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // Filtered supply errand query over a column range.
        return new SupplyErrandsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of SupplyErrandRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of SupplyErrandRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull SupplyErrandsReadIterator getSupplyErrandsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // Filtered supply errand query over a full half-open rectangle.
        return new SupplyErrandsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position supply errand query.
     */
    public @NonNull SupplyErrandsReadIterator getSupplyErrandsAt(int x, int y, @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getSupplyErrandsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of MassPackets in the World.
     */
    @NonNullByDefault
    public @NonNull MassPacketsReadIterator getMassPackets() {
        // Iterator over mass packets, built from this snapshot with no range arguments.
        return new MassPacketsReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of MassPacketRead between fromX and toX.
     */
    @NonNullByDefault
    public MassPacketsReadIterator getMassPacketsBetween(int fromX, int toX) {
        // Mass packet query over a column range only.
        return new MassPacketsReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of MassPacketRead between fromX and toX and fromY and toY.
     */
    @NonNullByDefault
    public MassPacketsReadIterator getMassPacketsBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of mass packets.
        return new MassPacketsReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open mass packet bounds.
     */
    @NonNullByDefault
    public MassPacketsReadIterator getMassPackets(WorldArea area) {
        // Corner plus size gives the exclusive ends.
        return getMassPacketsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Mass packets at one position.
     */
    @NonNullByDefault
    public MassPacketsReadIterator getMassPacketsAt(int x, int y) {
        // One-cell range around (x, y).
        return getMassPacketsBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position mass packet query.
     */
    @NonNullByDefault
    public MassPacketsReadIterator getMassPacketsAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getMassPacketsAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of MassPacketRead.
     * @return a read interface to instances of MassPacketRead which match the given predicate.
     */
    public @NonNull MassPacketsReadIterator getMassPackets(@NonNull Predicate<@NonNull MassPacketRead> filter) {
        // The predicate goes into MassPacketsReadIterator itself.
        return new MassPacketsReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of MassPacketRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of MassPacketRead which match the given predicate between fromX and toX.
     */
    public @NonNull MassPacketsReadIterator getMassPacketsBetween(int fromX, int toX, @NonNull Predicate<@NonNull MassPacketRead> filter) {
        // Filtered mass packet query over a column range.
        return new MassPacketsReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of MassPacketRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of MassPacketRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull MassPacketsReadIterator getMassPacketsBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull MassPacketRead> filter) {
        // Filtered mass packet query over a full half-open rectangle.
        return new MassPacketsReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position mass packet query.
     */
    public @NonNull MassPacketsReadIterator getMassPacketsAt(int x, int y, @NonNull Predicate<@NonNull MassPacketRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getMassPacketsBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of Particles in the World.
     */
    @NonNullByDefault
    public @NonNull ParticlesReadIterator getParticles() {
        // Iterator over particles, built from this snapshot with no range arguments.
        return new ParticlesReadIterator(this);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of ParticleRead between fromX and toX.
     */
    @NonNullByDefault
    public ParticlesReadIterator getParticlesBetween(int fromX, int toX) {
        // Particle query over a column range only.
        return new ParticlesReadIterator(this, fromX, toX);
    }

    /**
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of ParticleRead between fromX and toX and fromY and toY.
     */
    @NonNullByDefault
    public ParticlesReadIterator getParticlesBetween(int fromX, int toX, int fromY, int toY) {
        // Half-open rectangle of particles.
        return new ParticlesReadIterator(this, fromX, toX, fromY, toY);
    }

    /**
     * Area converted to half-open particle bounds.
     */
    @NonNullByDefault
    public ParticlesReadIterator getParticles(WorldArea area) {
        // Corner plus size gives the exclusive ends.
        return getParticlesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Particles at one position.
     */
    @NonNullByDefault
    public ParticlesReadIterator getParticlesAt(int x, int y) {
        // One-cell range around (x, y).
        return getParticlesBetween(x, x + 1, y, y + 1);
    }

    /**
     * Point form of the single-position particle query.
     */
    @NonNullByDefault
    public ParticlesReadIterator getParticlesAt(WorldPoint p) {
        // Unpacks the point into coordinates.
        return getParticlesAt(p.x, p.y);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ParticleRead.
     * @return a read interface to instances of ParticleRead which match the given predicate.
     */
    public @NonNull ParticlesReadIterator getParticles(@NonNull Predicate<@NonNull ParticleRead> filter) {
        // The predicate goes into ParticlesReadIterator itself.
        return new ParticlesReadIterator(this, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ParticleRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @return a read interface to instances of ParticleRead which match the given predicate between fromX and toX.
     */
    public @NonNull ParticlesReadIterator getParticlesBetween(int fromX, int toX, @NonNull Predicate<@NonNull ParticleRead> filter) {
        // Filtered particle query over a column range.
        return new ParticlesReadIterator(this, fromX, toX, filter);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ParticleRead.
     * @param fromX (inclusive)
     * @param toX (exclusive)
     * @param fromY (inclusive)
     * @param toY (exclusive)
     * @return a read interface to instances of ParticleRead the given predicate between fromX and toX and fromY and toY.
     */
    public @NonNull ParticlesReadIterator getParticlesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull ParticleRead> filter) {
        // Filtered particle query over a full half-open rectangle.
        return new ParticlesReadIterator(this, fromX, toX, fromY, toY, filter);
    }

    /**
     * Filtered single-position particle query.
     */
    public @NonNull ParticlesReadIterator getParticlesAt(int x, int y, @NonNull Predicate<@NonNull ParticleRead> filter) {
        // One-cell bounds passed to the filtered rectangle form.
        return getParticlesBetween(x, x + 1, y, y + 1, filter);
    }

    /**
     * @return a read interface to all instances of ActiveGameEvents in the World.
     */
    @NonNullByDefault
    public @NonNull ActiveGameEventsReadIterator getActiveGameEvents() {
        // Non-positioned kinds have no range queries, only a whole-collection iterator over this
        // snapshot and a filtered form.
        return new ActiveGameEventsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ActiveGameEventRead.
     * @return a read interface to instances of ActiveGameEventRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull ActiveGameEventRead> getActiveGameEvents(@NonNull Predicate<@NonNull ActiveGameEventRead> filter) {
        // Filtering is layered with FilteredIterator over the full active game event iterator.
        return new FilteredIterator<@NonNull ActiveGameEventRead>(getActiveGameEvents(), filter);
    }

    /**
     * @return a read interface to all instances of AutomationNetworks in the World.
     */
    @NonNullByDefault
    public @NonNull AutomationNetworksReadIterator getAutomationNetworks() {
        // Iterator over automation networks held by this snapshot.
        return new AutomationNetworksReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of AutomationNetworkRead.
     * @return a read interface to instances of AutomationNetworkRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull AutomationNetworkRead> getAutomationNetworks(@NonNull Predicate<@NonNull AutomationNetworkRead> filter) {
        // FilteredIterator over the full automation network iterator.
        return new FilteredIterator<@NonNull AutomationNetworkRead>(getAutomationNetworks(), filter);
    }

    /**
     * @return a read interface to all instances of DiaryEntrys in the World.
     */
    @NonNullByDefault
    public @NonNull DiaryEntrysReadIterator getDiaryEntries() {
        // Iterator over diary entries held by this snapshot.
        return new DiaryEntrysReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of DiaryEntryRead.
     * @return a read interface to instances of DiaryEntryRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull DiaryEntryRead> getDiaryEntries(@NonNull Predicate<@NonNull DiaryEntryRead> filter) {
        // FilteredIterator over the full diary entry iterator.
        return new FilteredIterator<@NonNull DiaryEntryRead>(getDiaryEntries(), filter);
    }

    /**
     * @return a read interface to all instances of ElectricityNetworks in the World.
     */
    @NonNullByDefault
    public @NonNull ElectricityNetworksReadIterator getElectricityNetworks() {
        // Iterator over electricity networks held by this snapshot.
        return new ElectricityNetworksReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of ElectricityNetworkRead.
     * @return a read interface to instances of ElectricityNetworkRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull ElectricityNetworkRead> getElectricityNetworks(@NonNull Predicate<@NonNull ElectricityNetworkRead> filter) {
        // FilteredIterator over the full electricity network iterator.
        return new FilteredIterator<@NonNull ElectricityNetworkRead>(getElectricityNetworks(), filter);
    }

    /**
     * @return a read interface to all instances of Relationships in the World.
     */
    @NonNullByDefault
    public @NonNull RelationshipsReadIterator getRelationships() {
        // Iterator over relationships held by this snapshot.
        return new RelationshipsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of RelationshipRead.
     * @return a read interface to instances of RelationshipRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull RelationshipRead> getRelationships(@NonNull Predicate<@NonNull RelationshipRead> filter) {
        // FilteredIterator over the full relationship iterator.
        return new FilteredIterator<@NonNull RelationshipRead>(getRelationships(), filter);
    }

    /**
     * @return a read interface to all instances of PawnConversations in the World.
     */
    @NonNullByDefault
    public @NonNull PawnConversationsReadIterator getPawnConversations() {
        // Iterator over pawn conversations held by this snapshot.
        return new PawnConversationsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnConversationRead.
     * @return a read interface to instances of PawnConversationRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull PawnConversationRead> getPawnConversations(@NonNull Predicate<@NonNull PawnConversationRead> filter) {
        // FilteredIterator over the full pawn conversation iterator.
        return new FilteredIterator<@NonNull PawnConversationRead>(getPawnConversations(), filter);
    }

    /**
     * @return a read interface to all instances of PawnGoals in the World.
     */
    @NonNullByDefault
    public @NonNull PawnGoalsReadIterator getPawnGoals() {
        // Iterator over pawn goals held by this snapshot.
        return new PawnGoalsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnGoalRead.
     * @return a read interface to instances of PawnGoalRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull PawnGoalRead> getPawnGoals(@NonNull Predicate<@NonNull PawnGoalRead> filter) {
        // FilteredIterator over the full pawn goal iterator.
        return new FilteredIterator<@NonNull PawnGoalRead>(getPawnGoals(), filter);
    }

    /**
     * @return a read interface to all instances of PawnTraits in the World.
     */
    @NonNullByDefault
    public @NonNull PawnTraitsReadIterator getPawnTraits() {
        // Iterator over pawn traits held by this snapshot.
        return new PawnTraitsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PawnTraitRead.
     * @return a read interface to instances of PawnTraitRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull PawnTraitRead> getPawnTraits(@NonNull Predicate<@NonNull PawnTraitRead> filter) {
        // FilteredIterator over the full pawn trait iterator.
        return new FilteredIterator<@NonNull PawnTraitRead>(getPawnTraits(), filter);
    }

    /**
     * @return a read interface to all instances of PendingGameEvents in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull PendingGameEventsReadIterator getPendingGameEvents() {
        // Iterator over pending game events held by this snapshot.
        return new PendingGameEventsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PendingGameEventRead.
     * @return a read interface to instances of PendingGameEventRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull PendingGameEventRead> getPendingGameEvents(@NonNull Predicate<@NonNull PendingGameEventRead> filter) {
        // FilteredIterator over the full pending game event iterator.
        return new FilteredIterator<@NonNull PendingGameEventRead>(getPendingGameEvents(), filter);
    }

    /**
     * @return a read interface to all instances of PossibleDiaryEntrys in the World.
     */
    @Override
    @NonNullByDefault
    public @NonNull PossibleDiaryEntrysReadIterator getPossibleDiaryEntries() {
        // Iterator over possible diary entries held by this snapshot.
        return new PossibleDiaryEntrysReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of PossibleDiaryEntryRead.
     * @return a read interface to instances of PossibleDiaryEntryRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull PossibleDiaryEntryRead> getPossibleDiaryEntries(@NonNull Predicate<@NonNull PossibleDiaryEntryRead> filter) {
        // FilteredIterator over the full possible diary entry iterator.
        return new FilteredIterator<@NonNull PossibleDiaryEntryRead>(getPossibleDiaryEntries(), filter);
    }

    /**
     * @return a read interface to all instances of WorldBuffs in the World.
     */
    @NonNullByDefault
    public @NonNull WorldBuffsReadIterator getWorldBuffs() {
        // Iterator over world buffs held by this snapshot.
        return new WorldBuffsReadIterator(this);
    }

    /**
     * @param filter a predicate filter that will be applied to instances of WorldBuffRead.
     * @return a read interface to instances of WorldBuffRead which match the given predicate.
     */
    public @NonNull FilteredIterator<@NonNull WorldBuffRead> getWorldBuffs(@NonNull Predicate<@NonNull WorldBuffRead> filter) {
        // FilteredIterator over the full world buff iterator.
        return new FilteredIterator<@NonNull WorldBuffRead>(getWorldBuffs(), filter);
    }

    /**
     * @return WorldCellSnapshots.
     */
    @Override
    public @NonNull WorldCellReadPermissions getCell(int worldX, int worldY) {
        // Both getCell forms go through the range-checked getCellUnsafely, so a coordinate outside
        // the rectangle throws IndexOutOfBoundsException rather than returning a value.
        return getCellUnsafely(worldX, worldY);
    }

    /**
     * Point form of getCell; same bounds rule as the coordinate form.
     */
    @Override
    public @NonNull WorldCellReadPermissions getCell(WorldPoint p) {
        // Delegates with the point unchanged.
        return getCellUnsafely(p);
    }

    /**
     * Returns the snapshot cell at the given world coordinates; throws if it lies outside this snapshot.
     *
     * @param worldX
     *            world coordinate X.
     * @param worldY
     *            world coordinate Y.
     */
    @Deprecated
    public @NonNull WorldCellSnapshot getCellUnsafely(int worldX, int worldY) {
        // Checked first so a bad coordinate fails with a message naming the point, the world size
        // and the covered range, instead of a bare array index error.
        if (!isValidWithinBounds(worldX, worldY)) {
            // Message reports the covered range as (offsetX,offsetY-endX,endY), e.g. offset
            // (10,20) with size 5x5 shows (10,20-15,25), where both ends are exclusive.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("world (%s,%s) is out-of-bounds for " +
                    "a %sx%s (%s,%s-%s,%s) world", worldX, worldY, getWidth(), getHeight(), offsetX, offsetY,
                    offsetX + partialWidth, offsetY + partialHeight));
        }
        // World to array coordinates: point (12,25) with offset (10,20) reads cells[2][5].
        return cells[worldX - offsetX][worldY - offsetY];
    }

    /**
     * True only for points inside the snapshot's rectangle, not the whole world; the constructor's
     * entity passes use this to drop keys.
     */
    @Override
    public boolean isValidWithinBounds(int worldX, int worldY) {
        // Subtracts on the parameter copies; the fields stay unchanged.
        worldX -= offsetX;
        worldY -= offsetY;

        // Half-open on both axes: with offsetX 10 and partialWidth 5, x=14 becomes 4 (inside),
        // x=15 becomes 5 (outside) and x=9 becomes -1 (outside).
        return worldX >= 0 && worldY >= 0 && worldX < partialWidth && worldY < partialHeight;
    }

    /**
     * Point form of getCellUnsafely; same bounds check and exception.
     */
    @Deprecated
    public @NonNull WorldCellSnapshot getCellUnsafely(WorldPoint p) {
        // Unpacks the point and uses the coordinate form.
        return getCellUnsafely(p.x, p.y);
    }

    /**
     * Building id index, null until first use; marked transient so Java serialization leaves it
     * out.
     */
    private transient WorldUniqueIdLookupCache<@NonNull BuildingRead> buildingLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull BuildingRead> internalGetBuildingLookupCache() {
        // Locking on this makes the null test and the build one step, so concurrent first callers
        // build the index once; each lazy cache in this class locks on the same object.
        synchronized (this) {
            if (this.buildingLookupCache == null) {
                // Bounds are the snapshot's own rectangle in world coordinates: offset (10,20)
                // with size 5x5 gives x from 10 to 15 and y from 20 to 25, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // copy() turns the iterator into a list so the cache can be sized to the count
                // found before the buildings are added.
                List<@NonNull BuildingRead> copy = getBuildingsBetween(fromX, toX, fromY, toY).copy();
                this.buildingLookupCache = new WorldUniqueIdLookupCache<@NonNull BuildingRead>(copy.size());
                // Every building found in the rectangle is added in one call.
                this.buildingLookupCache.addAll(copy);
            }
            // Returned under the same lock; requireNonNull names the field if it were somehow
            // still null.
            return NullUtils.requireNonNull("buildingLookupCache", buildingLookupCache);
        }
    }

    /**
     * Query object created with the snapshot; each call goes through
     * internalGetBuildingLookupCache, so the index is built on the first lookup rather than in the
     * constructor.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull BuildingRead> buildingLookupCacheThroughReadInterface = new QueryByUniqueId<BuildingRead>() {
        @Override
        public @Nullable BuildingRead getById(long id) {
            // Result may be null, as declared for getById.
            return internalGetBuildingLookupCache().getById(id);
        }

        @Override
        public @NonNull BuildingRead requireById(long id) {
            // Supplies the label "building" to the two-argument form for its error message.
            return requireById("building", id);
        }

        @Override
        public @NonNull BuildingRead requireById(@NonNull String message, long id) {
            // The cache's requireById is given the caller's message and id.
            return internalGetBuildingLookupCache().requireById(message, id);
        }
    };

    /**
     * Returns the same query object on every call, since the field is final.
     */
    public @NonNull QueryByUniqueId<@NonNull BuildingRead> getBuildingReadLookupInterface() {
        return this.buildingLookupCacheThroughReadInterface;
    }

    /**
     * Counts buildings inside the rectangle only, and builds the index on first call.
     */
    public int getBuildingsInWorld() {
        return this.internalGetBuildingLookupCache().size();
    }

    /**
     * Pawn id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PawnRead> pawnLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnRead> internalGetPawnLookupCache() {
        // Same lazy build under the snapshot lock as the building index.
        synchronized (this) {
            if (this.pawnLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the pawns found in the rectangle into a list sized for the cache.
                List<@NonNull PawnRead> copy = getPawnsBetween(fromX, toX, fromY, toY).copy();
                this.pawnLookupCache = new WorldUniqueIdLookupCache<@NonNull PawnRead>(copy.size());
                this.pawnLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("pawnLookupCache", pawnLookupCache);
        }
    }

    /**
     * Pawn query object; each method goes through internalGetPawnLookupCache, so the first lookup
     * triggers the build.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnRead> pawnLookupCacheThroughReadInterface = new QueryByUniqueId<PawnRead>() {
        @Override
        public @Nullable PawnRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPawnLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnRead requireById(long id) {
            // Supplies the label "pawn" for the error message.
            return requireById("pawn", id);
        }

        @Override
        public @NonNull PawnRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPawnLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PawnRead> getPawnReadLookupInterface() {
        return this.pawnLookupCacheThroughReadInterface;
    }

    /**
     * Pawns inside the rectangle only, counted from the lazily built index.
     */
    public int getPawnsInWorld() {
        return this.internalGetPawnLookupCache().size();
    }

    /**
     * Item id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull ItemRead> itemLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ItemRead> internalGetItemLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.itemLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the items found in the rectangle into a list sized for the cache.
                List<@NonNull ItemRead> copy = getItemsBetween(fromX, toX, fromY, toY).copy();
                this.itemLookupCache = new WorldUniqueIdLookupCache<@NonNull ItemRead>(copy.size());
                this.itemLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("itemLookupCache", itemLookupCache);
        }
    }

    /**
     * Item query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ItemRead> itemLookupCacheThroughReadInterface = new QueryByUniqueId<ItemRead>() {
        @Override
        public @Nullable ItemRead getById(long id) {
            // Result may be null, as declared.
            return internalGetItemLookupCache().getById(id);
        }

        @Override
        public @NonNull ItemRead requireById(long id) {
            // Supplies the label "item" for the error message.
            return requireById("item", id);
        }

        @Override
        public @NonNull ItemRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetItemLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull ItemRead> getItemReadLookupInterface() {
        return this.itemLookupCacheThroughReadInterface;
    }

    /**
     * Items inside the rectangle only.
     */
    public int getItemsInWorld() {
        return this.internalGetItemLookupCache().size();
    }

    /**
     * Plant id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PlantRead> plantLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PlantRead> internalGetPlantLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.plantLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the plants found in the rectangle into a list sized for the cache.
                List<@NonNull PlantRead> copy = getPlantsBetween(fromX, toX, fromY, toY).copy();
                this.plantLookupCache = new WorldUniqueIdLookupCache<@NonNull PlantRead>(copy.size());
                this.plantLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("plantLookupCache", plantLookupCache);
        }
    }

    /**
     * Plant query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PlantRead> plantLookupCacheThroughReadInterface = new QueryByUniqueId<PlantRead>() {
        @Override
        public @Nullable PlantRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPlantLookupCache().getById(id);
        }

        @Override
        public @NonNull PlantRead requireById(long id) {
            // Supplies the label "plant" for the error message.
            return requireById("plant", id);
        }

        @Override
        public @NonNull PlantRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPlantLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PlantRead> getPlantReadLookupInterface() {
        return this.plantLookupCacheThroughReadInterface;
    }

    /**
     * Plants inside the rectangle only.
     */
    public int getPlantsInWorld() {
        return this.internalGetPlantLookupCache().size();
    }

    /**
     * Tile errand id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull TileErrandRead> tileErrandLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TileErrandRead> internalGetTileErrandLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.tileErrandLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the tile errands found in the rectangle into a list sized for the
                // cache.
                List<@NonNull TileErrandRead> copy = getTileErrandsBetween(fromX, toX, fromY, toY).copy();
                this.tileErrandLookupCache = new WorldUniqueIdLookupCache<@NonNull TileErrandRead>(copy.size());
                this.tileErrandLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("tileErrandLookupCache", tileErrandLookupCache);
        }
    }

    /**
     * Tile errand query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull TileErrandRead> tileErrandLookupCacheThroughReadInterface = new QueryByUniqueId<TileErrandRead>() {
        @Override
        public @Nullable TileErrandRead getById(long id) {
            // Result may be null, as declared.
            return internalGetTileErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull TileErrandRead requireById(long id) {
            // Supplies the label "tileErrand" for the error message.
            return requireById("tileErrand", id);
        }

        @Override
        public @NonNull TileErrandRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetTileErrandLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull TileErrandRead> getTileErrandReadLookupInterface() {
        return this.tileErrandLookupCacheThroughReadInterface;
    }

    /**
     * Tile errands inside the rectangle only.
     */
    public int getTileErrandsInWorld() {
        return this.internalGetTileErrandLookupCache().size();
    }

    /**
     * Supply errand id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull SupplyErrandRead> supplyErrandLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull SupplyErrandRead> internalGetSupplyErrandLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.supplyErrandLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the supply errands found in the rectangle into a list sized for the
                // cache.
                List<@NonNull SupplyErrandRead> copy = getSupplyErrandsBetween(fromX, toX, fromY, toY).copy();
                this.supplyErrandLookupCache = new WorldUniqueIdLookupCache<@NonNull SupplyErrandRead>(copy.size());
                this.supplyErrandLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("supplyErrandLookupCache", supplyErrandLookupCache);
        }
    }

    /**
     * Supply errand query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull SupplyErrandRead> supplyErrandLookupCacheThroughReadInterface = new QueryByUniqueId<SupplyErrandRead>() {
        @Override
        public @Nullable SupplyErrandRead getById(long id) {
            // Result may be null, as declared.
            return internalGetSupplyErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull SupplyErrandRead requireById(long id) {
            // Supplies the label "supplyErrand" for the error message.
            return requireById("supplyErrand", id);
        }

        @Override
        public @NonNull SupplyErrandRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetSupplyErrandLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull SupplyErrandRead> getSupplyErrandReadLookupInterface() {
        return this.supplyErrandLookupCacheThroughReadInterface;
    }

    /**
     * Supply errands inside the rectangle only.
     */
    public int getSupplyErrandsInWorld() {
        return this.internalGetSupplyErrandLookupCache().size();
    }

    /**
     * Mass packet id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull MassPacketRead> massPacketLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull MassPacketRead> internalGetMassPacketLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.massPacketLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the mass packets found in the rectangle into a list sized for the
                // cache.
                List<@NonNull MassPacketRead> copy = getMassPacketsBetween(fromX, toX, fromY, toY).copy();
                this.massPacketLookupCache = new WorldUniqueIdLookupCache<@NonNull MassPacketRead>(copy.size());
                this.massPacketLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("massPacketLookupCache", massPacketLookupCache);
        }
    }

    /**
     * Mass packet query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull MassPacketRead> massPacketLookupCacheThroughReadInterface = new QueryByUniqueId<MassPacketRead>() {
        @Override
        public @Nullable MassPacketRead getById(long id) {
            // Result may be null, as declared.
            return internalGetMassPacketLookupCache().getById(id);
        }

        @Override
        public @NonNull MassPacketRead requireById(long id) {
            // Supplies the label "massPacket" for the error message.
            return requireById("massPacket", id);
        }

        @Override
        public @NonNull MassPacketRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetMassPacketLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull MassPacketRead> getMassPacketReadLookupInterface() {
        return this.massPacketLookupCacheThroughReadInterface;
    }

    /**
     * Mass packets inside the rectangle only.
     */
    public int getMassPacketsInWorld() {
        return this.internalGetMassPacketLookupCache().size();
    }

    /**
     * Particle id index, null until first use and excluded from Java serialization.
     */
    private transient WorldUniqueIdLookupCache<@NonNull ParticleRead> particleLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ParticleRead> internalGetParticleLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.particleLookupCache == null) {
                // Rectangle bounds in world coordinates, ends excluded.
                int fromX = offsetX;
                int toX = offsetX + partialWidth;
                int fromY = offsetY;
                int toY = offsetY + partialHeight;

                // Collects the particles found in the rectangle into a list sized for the cache.
                List<@NonNull ParticleRead> copy = getParticlesBetween(fromX, toX, fromY, toY).copy();
                this.particleLookupCache = new WorldUniqueIdLookupCache<@NonNull ParticleRead>(copy.size());
                this.particleLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("particleLookupCache", particleLookupCache);
        }
    }

    /**
     * Particle query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ParticleRead> particleLookupCacheThroughReadInterface = new QueryByUniqueId<ParticleRead>() {
        @Override
        public @Nullable ParticleRead getById(long id) {
            // Result may be null, as declared.
            return internalGetParticleLookupCache().getById(id);
        }

        @Override
        public @NonNull ParticleRead requireById(long id) {
            // Supplies the label "particle" for the error message.
            return requireById("particle", id);
        }

        @Override
        public @NonNull ParticleRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetParticleLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull ParticleRead> getParticleReadLookupInterface() {
        return this.particleLookupCacheThroughReadInterface;
    }

    /**
     * Particles inside the rectangle only.
     */
    public int getParticlesInWorld() {
        return this.internalGetParticleLookupCache().size();
    }

    /**
     * Active game event id index; unlike the positioned kinds it has no rectangle bounds.
     */
    private transient WorldUniqueIdLookupCache<@NonNull ActiveGameEventRead> activeGameEventLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventRead> internalGetActiveGameEventLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.activeGameEventLookupCache == null) {
                // Built straight from the stored list, not from an iterator, so it holds every
                // active game event captured at construction regardless of the rectangle.
                List<@NonNull ActiveGameEventRead> copy = internalGetActiveGameEvents();
                this.activeGameEventLookupCache = new WorldUniqueIdLookupCache<@NonNull ActiveGameEventRead>(copy.size());
                this.activeGameEventLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("activeGameEventLookupCache", activeGameEventLookupCache);
        }
    }

    /**
     * Active game event query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ActiveGameEventRead> activeGameEventLookupCacheThroughReadInterface = new QueryByUniqueId<ActiveGameEventRead>() {
        @Override
        public @Nullable ActiveGameEventRead getById(long id) {
            // Result may be null, as declared.
            return internalGetActiveGameEventLookupCache().getById(id);
        }

        @Override
        public @NonNull ActiveGameEventRead requireById(long id) {
            // Label passed for the error message is "ActiveGameEvent", capitalized, unlike the
            // positioned kinds' labels.
            return requireById("ActiveGameEvent", id);
        }

        @Override
        public @NonNull ActiveGameEventRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetActiveGameEventLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull ActiveGameEventRead> getActiveGameEventReadLookupInterface() {
        return this.activeGameEventLookupCacheThroughReadInterface;
    }

    /**
     * Equals the size of the whole stored list, since no bounds apply.
     */
    public int getActiveGameEventsInWorld() {
        return this.internalGetActiveGameEventLookupCache().size();
    }

    /**
     * Automation network id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull AutomationNetworkRead> automationNetworkLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkRead> internalGetAutomationNetworkLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.automationNetworkLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull AutomationNetworkRead> copy = internalGetAutomationNetworks();
                this.automationNetworkLookupCache = new WorldUniqueIdLookupCache<@NonNull AutomationNetworkRead>(copy.size());
                this.automationNetworkLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("automationNetworkLookupCache", automationNetworkLookupCache);
        }
    }

    /**
     * Automation network query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull AutomationNetworkRead> automationNetworkLookupCacheThroughReadInterface = new QueryByUniqueId<AutomationNetworkRead>() {
        @Override
        public @Nullable AutomationNetworkRead getById(long id) {
            // Result may be null, as declared.
            return internalGetAutomationNetworkLookupCache().getById(id);
        }

        @Override
        public @NonNull AutomationNetworkRead requireById(long id) {
            // Supplies the label "AutomationNetwork" for the error message.
            return requireById("AutomationNetwork", id);
        }

        @Override
        public @NonNull AutomationNetworkRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetAutomationNetworkLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull AutomationNetworkRead> getAutomationNetworkReadLookupInterface() {
        return this.automationNetworkLookupCacheThroughReadInterface;
    }

    /**
     * Count of every automation network captured at construction.
     */
    public int getAutomationNetworksInWorld() {
        return this.internalGetAutomationNetworkLookupCache().size();
    }

    /**
     * Diary entry id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull DiaryEntryRead> diaryEntryLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryRead> internalGetDiaryEntryLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.diaryEntryLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull DiaryEntryRead> copy = internalGetDiaryEntries();
                this.diaryEntryLookupCache = new WorldUniqueIdLookupCache<@NonNull DiaryEntryRead>(copy.size());
                this.diaryEntryLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("diaryEntryLookupCache", diaryEntryLookupCache);
        }
    }

    /**
     * Diary entry query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull DiaryEntryRead> diaryEntryLookupCacheThroughReadInterface = new QueryByUniqueId<DiaryEntryRead>() {
        @Override
        public @Nullable DiaryEntryRead getById(long id) {
            // Result may be null, as declared.
            return internalGetDiaryEntryLookupCache().getById(id);
        }

        @Override
        public @NonNull DiaryEntryRead requireById(long id) {
            // Supplies the label "DiaryEntry" for the error message.
            return requireById("DiaryEntry", id);
        }

        @Override
        public @NonNull DiaryEntryRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetDiaryEntryLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull DiaryEntryRead> getDiaryEntryReadLookupInterface() {
        return this.diaryEntryLookupCacheThroughReadInterface;
    }

    /**
     * Count of every diary entry captured at construction.
     */
    public int getDiaryEntriesInWorld() {
        return this.internalGetDiaryEntryLookupCache().size();
    }

    /**
     * Electricity network id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull ElectricityNetworkRead> electricityNetworkLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkRead> internalGetElectricityNetworkLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.electricityNetworkLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull ElectricityNetworkRead> copy = internalGetElectricityNetworks();
                this.electricityNetworkLookupCache = new WorldUniqueIdLookupCache<@NonNull ElectricityNetworkRead>(copy.size());
                this.electricityNetworkLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("electricityNetworkLookupCache", electricityNetworkLookupCache);
        }
    }

    /**
     * Electricity network query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ElectricityNetworkRead> electricityNetworkLookupCacheThroughReadInterface = new QueryByUniqueId<ElectricityNetworkRead>() {
        @Override
        public @Nullable ElectricityNetworkRead getById(long id) {
            // Result may be null, as declared.
            return internalGetElectricityNetworkLookupCache().getById(id);
        }

        @Override
        public @NonNull ElectricityNetworkRead requireById(long id) {
            // Supplies the label "ElectricityNetwork" for the error message.
            return requireById("ElectricityNetwork", id);
        }

        @Override
        public @NonNull ElectricityNetworkRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetElectricityNetworkLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull ElectricityNetworkRead> getElectricityNetworkReadLookupInterface() {
        return this.electricityNetworkLookupCacheThroughReadInterface;
    }

    /**
     * Count of every electricity network captured at construction.
     */
    public int getElectricityNetworksInWorld() {
        return this.internalGetElectricityNetworkLookupCache().size();
    }

    /**
     * Relationship id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull RelationshipRead> relationshipLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull RelationshipRead> internalGetRelationshipLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.relationshipLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull RelationshipRead> copy = internalGetRelationships();
                this.relationshipLookupCache = new WorldUniqueIdLookupCache<@NonNull RelationshipRead>(copy.size());
                this.relationshipLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("relationshipLookupCache", relationshipLookupCache);
        }
    }

    /**
     * Relationship query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull RelationshipRead> relationshipLookupCacheThroughReadInterface = new QueryByUniqueId<RelationshipRead>() {
        @Override
        public @Nullable RelationshipRead getById(long id) {
            // Result may be null, as declared.
            return internalGetRelationshipLookupCache().getById(id);
        }

        @Override
        public @NonNull RelationshipRead requireById(long id) {
            // Supplies the label "Relationship" for the error message.
            return requireById("Relationship", id);
        }

        @Override
        public @NonNull RelationshipRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetRelationshipLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull RelationshipRead> getRelationshipReadLookupInterface() {
        return this.relationshipLookupCacheThroughReadInterface;
    }

    /**
     * Count of every relationship captured at construction.
     */
    public int getRelationshipsInWorld() {
        return this.internalGetRelationshipLookupCache().size();
    }

    /**
     * Pawn conversation id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PawnConversationRead> pawnConversationLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnConversationRead> internalGetPawnConversationLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.pawnConversationLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull PawnConversationRead> copy = internalGetPawnConversations();
                this.pawnConversationLookupCache = new WorldUniqueIdLookupCache<@NonNull PawnConversationRead>(copy.size());
                this.pawnConversationLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("pawnConversationLookupCache", pawnConversationLookupCache);
        }
    }

    /**
     * Pawn conversation query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnConversationRead> pawnConversationLookupCacheThroughReadInterface = new QueryByUniqueId<PawnConversationRead>() {
        @Override
        public @Nullable PawnConversationRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPawnConversationLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnConversationRead requireById(long id) {
            // Supplies the label "PawnConversation" for the error message.
            return requireById("PawnConversation", id);
        }

        @Override
        public @NonNull PawnConversationRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPawnConversationLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PawnConversationRead> getPawnConversationReadLookupInterface() {
        return this.pawnConversationLookupCacheThroughReadInterface;
    }

    /**
     * Count of every pawn conversation captured at construction.
     */
    public int getPawnConversationsInWorld() {
        return this.internalGetPawnConversationLookupCache().size();
    }

    /**
     * Pawn goal id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PawnGoalRead> pawnGoalLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnGoalRead> internalGetPawnGoalLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.pawnGoalLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull PawnGoalRead> copy = internalGetPawnGoals();
                this.pawnGoalLookupCache = new WorldUniqueIdLookupCache<@NonNull PawnGoalRead>(copy.size());
                this.pawnGoalLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("pawnGoalLookupCache", pawnGoalLookupCache);
        }
    }

    /**
     * Pawn goal query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnGoalRead> pawnGoalLookupCacheThroughReadInterface = new QueryByUniqueId<PawnGoalRead>() {
        @Override
        public @Nullable PawnGoalRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPawnGoalLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnGoalRead requireById(long id) {
            // Supplies the label "PawnGoal" for the error message.
            return requireById("PawnGoal", id);
        }

        @Override
        public @NonNull PawnGoalRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPawnGoalLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PawnGoalRead> getPawnGoalReadLookupInterface() {
        return this.pawnGoalLookupCacheThroughReadInterface;
    }

    /**
     * Count of every pawn goal captured at construction.
     */
    public int getPawnGoalsInWorld() {
        return this.internalGetPawnGoalLookupCache().size();
    }

    /**
     * Pawn trait id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PawnTraitRead> pawnTraitLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnTraitRead> internalGetPawnTraitLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.pawnTraitLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull PawnTraitRead> copy = internalGetPawnTraits();
                this.pawnTraitLookupCache = new WorldUniqueIdLookupCache<@NonNull PawnTraitRead>(copy.size());
                this.pawnTraitLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("pawnTraitLookupCache", pawnTraitLookupCache);
        }
    }

    /**
     * Pawn trait query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnTraitRead> pawnTraitLookupCacheThroughReadInterface = new QueryByUniqueId<PawnTraitRead>() {
        @Override
        public @Nullable PawnTraitRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPawnTraitLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnTraitRead requireById(long id) {
            // Supplies the label "PawnTrait" for the error message.
            return requireById("PawnTrait", id);
        }

        @Override
        public @NonNull PawnTraitRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPawnTraitLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PawnTraitRead> getPawnTraitReadLookupInterface() {
        return this.pawnTraitLookupCacheThroughReadInterface;
    }

    /**
     * Count of every pawn trait captured at construction.
     */
    public int getPawnTraitsInWorld() {
        return this.internalGetPawnTraitLookupCache().size();
    }

    /**
     * Pending game event id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PendingGameEventRead> pendingGameEventLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PendingGameEventRead> internalGetPendingGameEventLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.pendingGameEventLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull PendingGameEventRead> copy = internalGetPendingGameEvents();
                this.pendingGameEventLookupCache = new WorldUniqueIdLookupCache<@NonNull PendingGameEventRead>(copy.size());
                this.pendingGameEventLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("pendingGameEventLookupCache", pendingGameEventLookupCache);
        }
    }

    /**
     * Pending game event query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PendingGameEventRead> pendingGameEventLookupCacheThroughReadInterface = new QueryByUniqueId<PendingGameEventRead>() {
        @Override
        public @Nullable PendingGameEventRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPendingGameEventLookupCache().getById(id);
        }

        @Override
        public @NonNull PendingGameEventRead requireById(long id) {
            // Supplies the label "PendingGameEvent" for the error message.
            return requireById("PendingGameEvent", id);
        }

        @Override
        public @NonNull PendingGameEventRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPendingGameEventLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PendingGameEventRead> getPendingGameEventReadLookupInterface() {
        return this.pendingGameEventLookupCacheThroughReadInterface;
    }

    /**
     * Count of every pending game event captured at construction.
     */
    public int getPendingGameEventsInWorld() {
        return this.internalGetPendingGameEventLookupCache().size();
    }

    /**
     * Possible diary entry id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryRead> possibleDiaryEntryLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryRead> internalGetPossibleDiaryEntryLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.possibleDiaryEntryLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull PossibleDiaryEntryRead> copy = internalGetPossibleDiaryEntries();
                this.possibleDiaryEntryLookupCache = new WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryRead>(copy.size());
                this.possibleDiaryEntryLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("possibleDiaryEntryLookupCache", possibleDiaryEntryLookupCache);
        }
    }

    /**
     * Possible diary entry query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryRead> possibleDiaryEntryLookupCacheThroughReadInterface = new QueryByUniqueId<PossibleDiaryEntryRead>() {
        @Override
        public @Nullable PossibleDiaryEntryRead getById(long id) {
            // Result may be null, as declared.
            return internalGetPossibleDiaryEntryLookupCache().getById(id);
        }

        @Override
        public @NonNull PossibleDiaryEntryRead requireById(long id) {
            // Supplies the label "PossibleDiaryEntry" for the error message.
            return requireById("PossibleDiaryEntry", id);
        }

        @Override
        public @NonNull PossibleDiaryEntryRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetPossibleDiaryEntryLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryRead> getPossibleDiaryEntryReadLookupInterface() {
        return this.possibleDiaryEntryLookupCacheThroughReadInterface;
    }

    /**
     * Count of every possible diary entry captured at construction.
     */
    public int getPossibleDiaryEntriesInWorld() {
        return this.internalGetPossibleDiaryEntryLookupCache().size();
    }

    /**
     * World buff id index, built from the full stored list.
     */
    private transient WorldUniqueIdLookupCache<@NonNull WorldBuffRead> worldBuffLookupCache = null;

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull WorldBuffRead> internalGetWorldBuffLookupCache() {
        // Lazy build under the snapshot lock.
        synchronized (this) {
            if (this.worldBuffLookupCache == null) {
                // Uses the stored list directly; no rectangle bounds apply.
                List<@NonNull WorldBuffRead> copy = internalGetWorldBuffs();
                this.worldBuffLookupCache = new WorldUniqueIdLookupCache<@NonNull WorldBuffRead>(copy.size());
                this.worldBuffLookupCache.addAll(copy);
            }
            // Returned under the lock after the build step.
            return NullUtils.requireNonNull("worldBuffLookupCache", worldBuffLookupCache);
        }
    }

    /**
     * World buff query object; the first lookup builds the index.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull WorldBuffRead> worldBuffLookupCacheThroughReadInterface = new QueryByUniqueId<WorldBuffRead>() {
        @Override
        public @Nullable WorldBuffRead getById(long id) {
            // Result may be null, as declared.
            return internalGetWorldBuffLookupCache().getById(id);
        }

        @Override
        public @NonNull WorldBuffRead requireById(long id) {
            // Supplies the label "WorldBuff" for the error message.
            return requireById("WorldBuff", id);
        }

        @Override
        public @NonNull WorldBuffRead requireById(@NonNull String message, long id) {
            // Delegates with the caller's message and id.
            return internalGetWorldBuffLookupCache().requireById(message, id);
        }
    };

    /**
     * Same query object on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull WorldBuffRead> getWorldBuffReadLookupInterface() {
        return this.worldBuffLookupCacheThroughReadInterface;
    }

    /**
     * Count of every world buff captured at construction.
     */
    public int getWorldBuffsInWorld() {
        return this.internalGetWorldBuffLookupCache().size();
    }
    /**
     * Pawn seed string as the world returned it at construction.
     */
    private final @NonNull String pawnSeed;

    @Override
    public @NonNull String getPawnSeed() {
        return pawnSeed;
    }

    public @NonNull String requirePawnSeed() {
        // The require forms pass NullUtils a format with two placeholders, filled with the field
        // name and this snapshot, and return the value when it is present.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.pawnSeed, "pawnSeed", this);
    }

    public boolean hasPawnSeed() {
        // The has forms test the getter's result against null, so an override of the getter
        // changes the answer.
        return getPawnSeed() != null;
    }
    /**
     * Ship name string read once in the constructor.
     */
    private final @NonNull String shipName;

    @Override
    public @NonNull String getShipName() {
        return shipName;
    }

    public @NonNull String requireShipName() {
        // Throws through NullUtils with "shipName" in the message if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.shipName, "shipName", this);
    }

    public boolean hasShipName() {
        return getShipName() != null;
    }
    /**
     * Planet name string read once in the constructor.
     */
    private final @NonNull String planetName;

    @Override
    public @NonNull String getPlanetName() {
        return planetName;
    }

    public @NonNull String requirePlanetName() {
        // Throws through NullUtils with "planetName" in the message if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.planetName, "planetName", this);
    }

    public boolean hasPlanetName() {
        return getPlanetName() != null;
    }
    /**
     * Result of toImmutableCopy on the world's statistics.
     */
    private final @NonNull WorldStatistics worldStatistics;

    @Override
    public @NonNull WorldStatistics getWorldStatistics() {
        return worldStatistics;
    }

    public @NonNull WorldStatistics requireWorldStatistics() {
        // Throws through NullUtils naming worldStatistics if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.worldStatistics, "worldStatistics", this);
    }

    public boolean hasWorldStatistics() {
        return getWorldStatistics() != null;
    }
    /**
     * Primitive flag captured at construction.
     */
    private final boolean currentlyBeingWorldGenerated;

    public boolean isCurrentlyBeingWorldGenerated() {
        return currentlyBeingWorldGenerated;
    }
    /**
     * Focus point captured at construction; serializeToJson writes it through its own
     * serializeToJson.
     */
    private final @NonNull WorldPoint focusCenter;

    public @NonNull WorldPoint getFocusCenter() {
        return focusCenter;
    }

    public @NonNull WorldPoint requireFocusCenter() {
        // Throws through NullUtils naming focusCenter if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.focusCenter, "focusCenter", this);
    }

    public boolean hasFocusCenter() {
        return getFocusCenter() != null;
    }
    /**
     * Init state captured at construction.
     */
    private final @NonNull GameInitState initState;

    @Override
    public @NonNull GameInitState getInitState() {
        return initState;
    }

    public @NonNull GameInitState requireInitState() {
        // Throws through NullUtils naming initState if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.initState, "initState", this);
    }

    public boolean hasInitState() {
        return getInitState() != null;
    }
    /**
     * Nullable: holds null when the world's getter returned null.
     */
    private final @Nullable DifficultyLevel difficultyLevel;

    @Override
    public @Nullable DifficultyLevel getDifficultyLevel() {
        // May return null; use requireDifficultyLevel where a value must be present.
        return difficultyLevel;
    }

    @Override
    public @NonNull DifficultyLevel requireDifficultyLevel() {
        // Throws through NullUtils naming difficultyLevel when no level was captured.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.difficultyLevel, "difficultyLevel", this);
    }

    @Override
    public boolean hasDifficultyLevel() {
        // False exactly when the captured level is null.
        return getDifficultyLevel() != null;
    }
    /**
     * Primitive budget value, serialized with writer.value as a number.
     */
    private final double accumulatedEventBudget;

    public double getAccumulatedEventBudget() {
        return accumulatedEventBudget;
    }
    /**
     * Primitive tick value, captured at construction.
     */
    private final int lastEventBudgetTick;

    @Override
    public int getLastEventBudgetTick() {
        return lastEventBudgetTick;
    }
    /**
     * Nullable statistics; when present they are the result of toImmutableCopy.
     */
    private final @Nullable WorldStatistics lastEventBudgetWorldStatistics;

    public @Nullable WorldStatistics getLastEventBudgetWorldStatistics() {
        // May return null; the require form throws instead.
        return lastEventBudgetWorldStatistics;
    }

    @Override
    public @NonNull WorldStatistics requireLastEventBudgetWorldStatistics() {
        // Throws through NullUtils naming lastEventBudgetWorldStatistics when none were captured.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.lastEventBudgetWorldStatistics, "lastEventBudgetWorldStatistics", this);
    }

    public boolean hasLastEventBudgetWorldStatistics() {
        // False exactly when no statistics were captured.
        return getLastEventBudgetWorldStatistics() != null;
    }
    /**
     * Pathfinding manager captured by reference at construction.
     */
    private final @NonNull PathfindingNetworkManager pathfindingNetworks;

    @Override
    public @NonNull PathfindingNetworkManager getPathfindingNetworks() {
        return pathfindingNetworks;
    }

    @Override
    public @NonNull PathfindingNetworkManager requirePathfindingNetworks() {
        // Throws through NullUtils naming pathfindingNetworks if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.pathfindingNetworks, "pathfindingNetworks", this);
    }

    public boolean hasPathfindingNetworks() {
        return getPathfindingNetworks() != null;
    }
    /**
     * Result of toImmutableCopy on the world's triggered-once collection.
     */
    private final @NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce;

    public @NonNull GameEventTypesTriggeredOnceCollection getGameEventTypesTriggeredOnce() {
        return gameEventTypesTriggeredOnce;
    }

    public @NonNull GameEventTypesTriggeredOnceCollection requireGameEventTypesTriggeredOnce() {
        // Throws through NullUtils naming gameEventTypesTriggeredOnce if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.gameEventTypesTriggeredOnce, "gameEventTypesTriggeredOnce", this);
    }

    public boolean hasGameEventTypesTriggeredOnce() {
        return getGameEventTypesTriggeredOnce() != null;
    }
    /**
     * Result of toImmutableCopy on the world's pawn activity tracker.
     */
    private final @NonNull PawnActivityTracker pawnActivityTracker;

    public @NonNull PawnActivityTracker getPawnActivityTracker() {
        return pawnActivityTracker;
    }

    public @NonNull PawnActivityTracker requirePawnActivityTracker() {
        // Throws through NullUtils naming pawnActivityTracker if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.pawnActivityTracker, "pawnActivityTracker", this);
    }

    public boolean hasPawnActivityTracker() {
        return getPawnActivityTracker() != null;
    }
    /**
     * Accessible mass map captured as returned.
     */
    private final @NonNull ImmutableElementMassMap massAccessible;

    @Override
    public @NonNull ImmutableElementMassMap getMassAccessible() {
        return massAccessible;
    }

    public @NonNull ImmutableElementMassMap requireMassAccessible() {
        // Throws through NullUtils naming massAccessible if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.massAccessible, "massAccessible", this);
    }

    public boolean hasMassAccessible() {
        return getMassAccessible() != null;
    }
    /**
     * Reserved mass map captured as returned.
     */
    private final @NonNull ImmutableElementMassMap massReserved;

    @Override
    public @NonNull ImmutableElementMassMap getMassReserved() {
        return massReserved;
    }

    public @NonNull ImmutableElementMassMap requireMassReserved() {
        // Throws through NullUtils naming massReserved if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.massReserved, "massReserved", this);
    }

    public boolean hasMassReserved() {
        return getMassReserved() != null;
    }
    /**
     * Accessible item-type map captured as returned.
     */
    private final @NonNull ImmutableItemTypeMassMap itemTypesAccessible;

    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesAccessible() {
        return itemTypesAccessible;
    }

    public @NonNull ImmutableItemTypeMassMap requireItemTypesAccessible() {
        // Throws through NullUtils naming itemTypesAccessible if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.itemTypesAccessible, "itemTypesAccessible", this);
    }

    public boolean hasItemTypesAccessible() {
        return getItemTypesAccessible() != null;
    }
    /**
     * Reserved item-type map captured as returned.
     */
    private final @NonNull ImmutableItemTypeMassMap itemTypesReserved;

    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesReserved() {
        return itemTypesReserved;
    }

    public @NonNull ImmutableItemTypeMassMap requireItemTypesReserved() {
        // Throws through NullUtils naming itemTypesReserved if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.itemTypesReserved, "itemTypesReserved", this);
    }

    public boolean hasItemTypesReserved() {
        return getItemTypesReserved() != null;
    }
    /**
     * Pending build errand mass map captured as returned.
     */
    private final @NonNull ImmutableElementMassMap pendingBuildErrandMass;

    public @NonNull ImmutableElementMassMap getPendingBuildErrandMass() {
        return pendingBuildErrandMass;
    }

    public @NonNull ImmutableElementMassMap requirePendingBuildErrandMass() {
        // Throws through NullUtils naming pendingBuildErrandMass if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.pendingBuildErrandMass, "pendingBuildErrandMass", this);
    }

    public boolean hasPendingBuildErrandMass() {
        return getPendingBuildErrandMass() != null;
    }
    /**
     * Absorbable gas map captured as returned.
     */
    private final @NonNull ImmutableElementMassMap gasAbsorbableByPawns;

    @Override
    public @NonNull ImmutableElementMassMap getGasAbsorbableByPawns() {
        return gasAbsorbableByPawns;
    }

    public @NonNull ImmutableElementMassMap requireGasAbsorbableByPawns() {
        // Throws through NullUtils naming gasAbsorbableByPawns if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.gasAbsorbableByPawns, "gasAbsorbableByPawns", this);
    }

    public boolean hasGasAbsorbableByPawns() {
        return getGasAbsorbableByPawns() != null;
    }
    /**
     * Primitive int captured at construction.
     */
    private final int resourceCountersLastUpdatedAt;

    public int getResourceCountersLastUpdatedAt() {
        return resourceCountersLastUpdatedAt;
    }
    /**
     * World generation data captured as returned.
     */
    private final @NonNull WorldGenerationData worldGenerationData;

    @Override
    public @NonNull WorldGenerationData getWorldGenerationData() {
        return worldGenerationData;
    }

    public @NonNull WorldGenerationData requireWorldGenerationData() {
        // Throws through NullUtils naming worldGenerationData if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.worldGenerationData, "worldGenerationData", this);
    }

    public boolean hasWorldGenerationData() {
        return getWorldGenerationData() != null;
    }
    /**
     * String-to-integer map captured as returned.
     */
    private final @NonNull ImmutableStringIntegerMap worldGenerationPoiData;

    public @NonNull ImmutableStringIntegerMap getWorldGenerationPoiData() {
        return worldGenerationPoiData;
    }

    public @NonNull ImmutableStringIntegerMap requireWorldGenerationPoiData() {
        // Throws through NullUtils naming worldGenerationPoiData if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.worldGenerationPoiData, "worldGenerationPoiData", this);
    }

    public boolean hasWorldGenerationPoiData() {
        return getWorldGenerationPoiData() != null;
    }
    /**
     * Discovered item type set captured as returned.
     */
    private final @NonNull ImmutableItemTypeSet discoveredItemTypes;

    public @NonNull ImmutableItemTypeSet getDiscoveredItemTypes() {
        return discoveredItemTypes;
    }

    public @NonNull ImmutableItemTypeSet requireDiscoveredItemTypes() {
        // Throws through NullUtils naming discoveredItemTypes if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.discoveredItemTypes, "discoveredItemTypes", this);
    }

    public boolean hasDiscoveredItemTypes() {
        return getDiscoveredItemTypes() != null;
    }
    /**
     * Discovered element set captured as returned.
     */
    private final @NonNull ImmutableElementSet discoveredElements;

    public @NonNull ImmutableElementSet getDiscoveredElements() {
        return discoveredElements;
    }

    public @NonNull ImmutableElementSet requireDiscoveredElements() {
        // Throws through NullUtils naming discoveredElements if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.discoveredElements, "discoveredElements", this);
    }

    public boolean hasDiscoveredElements() {
        return getDiscoveredElements() != null;
    }
    /**
     * Research progress map captured as returned.
     */
    private final @NonNull ImmutableResearchNodeFloatMap researchNodeProgress;

    @Override
    public @NonNull ImmutableResearchNodeFloatMap getResearchNodeProgress() {
        return researchNodeProgress;
    }

    public @NonNull ImmutableResearchNodeFloatMap requireResearchNodeProgress() {
        // Throws through NullUtils naming researchNodeProgress if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.researchNodeProgress, "researchNodeProgress", this);
    }

    public boolean hasResearchNodeProgress() {
        return getResearchNodeProgress() != null;
    }
    /**
     * Research unlock map captured as returned.
     */
    private final @NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked;

    @Override
    public @NonNull ImmutableResearchNodeIntegerMap getResearchNodeUnlocked() {
        return researchNodeUnlocked;
    }

    public @NonNull ImmutableResearchNodeIntegerMap requireResearchNodeUnlocked() {
        // Throws through NullUtils naming researchNodeUnlocked if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.researchNodeUnlocked, "researchNodeUnlocked", this);
    }

    public boolean hasResearchNodeUnlocked() {
        return getResearchNodeUnlocked() != null;
    }
    /**
     * Nullable: null when the world had no current research node.
     */
    private final @Nullable ResearchNode currentResearchNode;

    public @Nullable ResearchNode getCurrentResearchNode() {
        // May return null; serializeToJson writes currentResearchNode_null in that case.
        return currentResearchNode;
    }

    public @NonNull ResearchNode requireCurrentResearchNode() {
        // Throws through NullUtils naming currentResearchNode when none was captured.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.currentResearchNode, "currentResearchNode", this);
    }

    @Override
    public boolean hasCurrentResearchNode() {
        // False exactly when no current research node was captured.
        return getCurrentResearchNode() != null;
    }
    /**
     * Primitive flag captured at construction.
     */
    private final boolean distressTransmissionSent;

    @Override
    public boolean isDistressTransmissionSent() {
        return distressTransmissionSent;
    }
    /**
     * Primitive flag captured at construction.
     */
    private final boolean crashedShipInvestigated;

    @Override
    public boolean isCrashedShipInvestigated() {
        return crashedShipInvestigated;
    }
    /**
     * Primitive flag captured at construction.
     */
    private final boolean crashedShipLaunched;

    @Override
    public boolean isCrashedShipLaunched() {
        return crashedShipLaunched;
    }
    /**
     * Active Charli event map captured as returned.
     */
    private final @NonNull ImmutableCharliEventTypeContextMap activeCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getActiveCharliEvents() {
        return activeCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeContextMap requireActiveCharliEvents() {
        // Throws through NullUtils naming activeCharliEvents if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.activeCharliEvents, "activeCharliEvents", this);
    }

    public boolean hasActiveCharliEvents() {
        return getActiveCharliEvents() != null;
    }
    /**
     * Last Charli event map captured as returned.
     */
    private final @NonNull ImmutableCharliEventTypeContextMap lastCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getLastCharliEvents() {
        return lastCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeContextMap requireLastCharliEvents() {
        // Throws through NullUtils naming lastCharliEvents if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.lastCharliEvents, "lastCharliEvents", this);
    }

    public boolean hasLastCharliEvents() {
        return getLastCharliEvents() != null;
    }
    /**
     * Opened Charli event counts captured as returned.
     */
    private final @NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getOpenedCharliEvents() {
        return openedCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeIntegerMap requireOpenedCharliEvents() {
        // Throws through NullUtils naming openedCharliEvents if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.openedCharliEvents, "openedCharliEvents", this);
    }

    public boolean hasOpenedCharliEvents() {
        return getOpenedCharliEvents() != null;
    }
    /**
     * Deleted Charli event counts captured as returned.
     */
    private final @NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getDeletedCharliEvents() {
        return deletedCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeIntegerMap requireDeletedCharliEvents() {
        // Throws through NullUtils naming deletedCharliEvents if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.deletedCharliEvents, "deletedCharliEvents", this);
    }

    public boolean hasDeletedCharliEvents() {
        return getDeletedCharliEvents() != null;
    }
    /**
     * Pending Charli event map captured as returned.
     */
    private final @NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getPendingCharliEvents() {
        return pendingCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeContextMap requirePendingCharliEvents() {
        // Throws through NullUtils naming pendingCharliEvents if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.pendingCharliEvents, "pendingCharliEvents", this);
    }

    public boolean hasPendingCharliEvents() {
        return getPendingCharliEvents() != null;
    }
    /**
     * Charli state captured as returned.
     */
    private final @NonNull CharliState charliState;

    @Override
    public @NonNull CharliState getCharliState() {
        return charliState;
    }

    public @NonNull CharliState requireCharliState() {
        // Throws through NullUtils naming charliState if the value is null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.charliState, "charliState", this);
    }

    public boolean hasCharliState() {
        return getCharliState() != null;
    }
    /**
     * Nullable id string; null when the world returned none.
     */
    private final @Nullable String charliOpenEventId;

    @Override
    public @Nullable String getCharliOpenEventId() {
        // May return null; the require form throws instead.
        return charliOpenEventId;
    }

    public @NonNull String requireCharliOpenEventId() {
        // Throws through NullUtils naming charliOpenEventId when no id was captured.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.charliOpenEventId, "charliOpenEventId", this);
    }

    @Override
    public boolean hasCharliOpenEventId() {
        // False exactly when no open event id was captured.
        return getCharliOpenEventId() != null;
    }
    /**
     * Primitive index captured at construction.
     */
    private final int charliOpenEventStepIndex;

    @Override
    public int getCharliOpenEventStepIndex() {
        return charliOpenEventStepIndex;
    }
    /**
     * Primitive flag captured at construction.
     */
    private final boolean charliPreventAutomaticNext;

    @Override
    public boolean isCharliPreventAutomaticNext() {
        return charliPreventAutomaticNext;
    }
    /**
     * Build panel selection counts captured as returned.
     */
    private final @NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount;

    @Override
    public @NonNull ImmutableBuildingTypeIntegerMap getBuildPanelBuildingTypeSelectionCount() {
        return buildPanelBuildingTypeSelectionCount;
    }

    public @NonNull ImmutableBuildingTypeIntegerMap requireBuildPanelBuildingTypeSelectionCount() {
        // Throws through NullUtils naming buildPanelBuildingTypeSelectionCount if the value is
        // null.
        return NullUtils.requireNonNull("unexpected null %s in %s", this.buildPanelBuildingTypeSelectionCount, "buildPanelBuildingTypeSelectionCount", this);
    }

    public boolean hasBuildPanelBuildingTypeSelectionCount() {
        return getBuildPanelBuildingTypeSelectionCount() != null;
    }
    /**
     * Frozen list of active game event wrappers built in the constructor; source for its iterator,
     * lookup cache and JSON array.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull ActiveGameEventRead> activeGameEvents;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull ActiveGameEventRead> internalGetActiveGameEvents() {
        // Returns the stored list itself, not a copy.
        return activeGameEvents;
    }

    /**
     * Frozen automation network wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull AutomationNetworkRead> automationNetworks;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull AutomationNetworkRead> internalGetAutomationNetworks() {
        // Returns the stored list itself.
        return automationNetworks;
    }

    /**
     * Frozen diary entry wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull DiaryEntryRead> diaryEntries;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull DiaryEntryRead> internalGetDiaryEntries() {
        // Returns the stored list itself.
        return diaryEntries;
    }

    /**
     * Frozen electricity network wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull ElectricityNetworkRead> electricityNetworks;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull ElectricityNetworkRead> internalGetElectricityNetworks() {
        // Returns the stored list itself.
        return electricityNetworks;
    }

    /**
     * Frozen relationship wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull RelationshipRead> relationships;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull RelationshipRead> internalGetRelationships() {
        // Returns the stored list itself.
        return relationships;
    }

    /**
     * Frozen pawn conversation wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull PawnConversationRead> pawnConversations;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnConversationRead> internalGetPawnConversations() {
        // Returns the stored list itself.
        return pawnConversations;
    }

    /**
     * Frozen pawn goal wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull PawnGoalRead> pawnGoals;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnGoalRead> internalGetPawnGoals() {
        // Returns the stored list itself.
        return pawnGoals;
    }

    /**
     * Frozen pawn trait wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull PawnTraitRead> pawnTraits;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnTraitRead> internalGetPawnTraits() {
        // Returns the stored list itself.
        return pawnTraits;
    }

    /**
     * Frozen pending game event wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull PendingGameEventRead> pendingGameEvents;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PendingGameEventRead> internalGetPendingGameEvents() {
        // Returns the stored list itself.
        return pendingGameEvents;
    }

    /**
     * Frozen possible diary entry wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull PossibleDiaryEntryRead> possibleDiaryEntries;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PossibleDiaryEntryRead> internalGetPossibleDiaryEntries() {
        // Returns the stored list itself.
        return possibleDiaryEntries;
    }

    /**
     * Frozen world buff wrappers from the constructor.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull WorldBuffRead> worldBuffs;

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull WorldBuffRead> internalGetWorldBuffs() {
        // Returns the stored list itself.
        return worldBuffs;
    }

    /**
     * Point-to-pawns map holding only points inside the rectangle; absent points have no entry
     * rather than an empty list.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PawnRead>> pawnSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PawnRead>> internalGetPawn() {
        // Returns the stored map itself; serializeToJson walks its key set.
        return pawnSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnRead> internalGetPawnAt(@NonNull WorldPoint point) {
        // A point with no entry, including any outside the rectangle, yields the shared empty list
        // instead of null.
        return NullUtils.expectNonNull(pawnSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-items map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ItemRead>> itemSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ItemRead>> internalGetItem() {
        // Returns the stored map itself.
        return itemSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull ItemRead> internalGetItemAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(itemSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-plants map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PlantRead>> plantSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull PlantRead>> internalGetPlant() {
        // Returns the stored map itself.
        return plantSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull PlantRead> internalGetPlantAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(plantSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-tile-errands map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead>> tileErrandSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead>> internalGetTileErrand() {
        // Returns the stored map itself.
        return tileErrandSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead> internalGetTileErrandAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(tileErrandSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-supply-errands map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead>> supplyErrandSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead>> internalGetSupplyErrand() {
        // Returns the stored map itself.
        return supplyErrandSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead> internalGetSupplyErrandAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(supplyErrandSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-mass-packets map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead>> massPacketSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead>> internalGetMassPacket() {
        // Returns the stored map itself.
        return massPacketSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead> internalGetMassPacketAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(massPacketSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Point-to-particles map holding only points inside the rectangle.
     */
    private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead>> particleSparseMap;

    @Deprecated
    public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead>> internalGetParticle() {
        // Returns the stored map itself.
        return particleSparseMap;
    }

    @Deprecated
    public @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead> internalGetParticleAt(@NonNull WorldPoint point) {
        // Missing points yield the empty list instead of null.
        return NullUtils.expectNonNull(particleSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
    }

    /**
     * Check for data integrity.
     */
    public void assertValid() {
        // Cells are checked first, each given this snapshot as context, then each non-positioned
        // collection in declaration order; the positioned kinds have no loop of their own in this
        // method.
        for (WorldCellReadPermissions cell : getCells()) {
            cell.assertValid(this);
        }
        // Active game events are checked through their iterator with this snapshot as context.
        for (ActiveGameEventRead child : getActiveGameEvents()) {
            child.assertValid(this);
        }
        // Automation networks checked against this snapshot.
        for (AutomationNetworkRead child : getAutomationNetworks()) {
            child.assertValid(this);
        }
        // Diary entries checked against this snapshot.
        for (DiaryEntryRead child : getDiaryEntries()) {
            child.assertValid(this);
        }
        // Electricity networks checked against this snapshot.
        for (ElectricityNetworkRead child : getElectricityNetworks()) {
            child.assertValid(this);
        }
        // Relationships checked against this snapshot.
        for (RelationshipRead child : getRelationships()) {
            child.assertValid(this);
        }
        // Pawn conversations checked against this snapshot.
        for (PawnConversationRead child : getPawnConversations()) {
            child.assertValid(this);
        }
        // Pawn goals checked against this snapshot.
        for (PawnGoalRead child : getPawnGoals()) {
            child.assertValid(this);
        }
        // Pawn traits checked against this snapshot.
        for (PawnTraitRead child : getPawnTraits()) {
            child.assertValid(this);
        }
        // Pending game events checked against this snapshot.
        for (PendingGameEventRead child : getPendingGameEvents()) {
            child.assertValid(this);
        }
        // Possible diary entries checked against this snapshot.
        for (PossibleDiaryEntryRead child : getPossibleDiaryEntries()) {
            child.assertValid(this);
        }
        // World buffs are the last collection checked.
        for (WorldBuffRead child : getWorldBuffs()) {
            child.assertValid(this);
        }

    }

    /**
     * Writes this snapshot, its cells, attributes and children as a JSON object.
     */
    @NonNullByDefault
    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // One JSON object holds everything: size and timing, cells, the attributes in a fixed
        // order, then one array per entity kind; a reader that depends on key order must follow
        // this sequence.
        writer.beginObject();


        // World
        writer.name("width").value(getWidth());
        // width and height are the full world size, while the cells object below covers only the
        // rectangle, so a partial snapshot writes fewer cells than width times height.
        writer.name("height").value(getHeight());
        writer.name("tick").value(getTick());
        // Read from the stored time manager at write time.
        writer.name("ticksPerSecond").value(getTimeManager().getTicksPerGameSecond());

        // Cells go into a nested object keyed by coordinates rather than an array.
        writer.name("cells");
        writer.beginObject();
        // Keys are written as "x,y" in column-major order, so "0,0" is followed by "0,1".
        // Coordinates run over this snapshot's rectangle, in world coordinates.
        for (int x = offsetX; x < offsetX + partialWidth; x++) {
            for (int y = offsetY; y < offsetY + partialHeight; y++) {
                // Keys use world coordinates, so a snapshot at offset (10,20) writes "10,20"
                // first, then "10,21".
                String key = x + "," + y;
                writer.name(key);
                // getCell is range-checked, and the loop bounds keep it inside the rectangle.
                getCell(x, y).serializeToJson(writer);
            }
        }

        writer.endObject();

        // Plain strings are written with writer.value; nested types such as statistics write
        // themselves after their name.
        String value = getPawnSeed();
        writer.name("pawnSeed");
        writer.value(value);

        String value1 = getShipName();
        writer.name("shipName");
        writer.value(value1);

        String value2 = getPlanetName();
        writer.name("planetName");
        writer.value(value2);

        // Statistics serialize themselves after the name is written.
        WorldStatistics value3 = getWorldStatistics();
        writer.name("worldStatistics");
        value3.serializeToJson(writer);

        boolean value4 = isCurrentlyBeingWorldGenerated();
        writer.name("currentlyBeingWorldGenerated");
        writer.value(value4);

        // The focus point writes itself as a nested value.
        WorldPoint value5 = getFocusCenter();
        writer.name("focusCenter");
        value5.serializeToJson(writer);

        GameInitState value6 = getInitState();
        writer.name("initState");
        value6.serializeToJson(writer);

        DifficultyLevel value7 = getDifficultyLevel();
        // Absent values use a different key: "difficultyLevel_null" with a JSON null, instead of
        // "difficultyLevel" with a null value.
        if (value7 == null) {
            writer.name("difficultyLevel_null");
            writer.nullValue();
        } else {
            writer.name("difficultyLevel");
            value7.serializeToJson(writer);
        }

        // Double written as a plain number.
        double value8 = getAccumulatedEventBudget();
        writer.name("accumulatedEventBudget");
        writer.value(value8);

        int value9 = getLastEventBudgetTick();
        writer.name("lastEventBudgetTick");
        writer.value(value9);

        WorldStatistics value10 = getLastEventBudgetWorldStatistics();
        // Absent statistics are written as "lastEventBudgetWorldStatistics_null" with a JSON null.
        if (value10 == null) {
            writer.name("lastEventBudgetWorldStatistics_null");
            writer.nullValue();
        } else {
            writer.name("lastEventBudgetWorldStatistics");
            value10.serializeToJson(writer);
        }

        // The remaining object-valued attributes each write their own JSON after their name.
        PathfindingNetworkManager value11 = getPathfindingNetworks();
        writer.name("pathfindingNetworks");
        value11.serializeToJson(writer);

        GameEventTypesTriggeredOnceCollection value12 = getGameEventTypesTriggeredOnce();
        writer.name("gameEventTypesTriggeredOnce");
        value12.serializeToJson(writer);

        PawnActivityTracker value13 = getPawnActivityTracker();
        writer.name("pawnActivityTracker");
        value13.serializeToJson(writer);

        ImmutableElementMassMap value14 = getMassAccessible();
        writer.name("massAccessible");
        value14.serializeToJson(writer);

        ImmutableElementMassMap value15 = getMassReserved();
        writer.name("massReserved");
        value15.serializeToJson(writer);

        ImmutableItemTypeMassMap value16 = getItemTypesAccessible();
        writer.name("itemTypesAccessible");
        value16.serializeToJson(writer);

        ImmutableItemTypeMassMap value17 = getItemTypesReserved();
        writer.name("itemTypesReserved");
        value17.serializeToJson(writer);

        ImmutableElementMassMap value18 = getPendingBuildErrandMass();
        writer.name("pendingBuildErrandMass");
        value18.serializeToJson(writer);

        ImmutableElementMassMap value19 = getGasAbsorbableByPawns();
        writer.name("gasAbsorbableByPawns");
        value19.serializeToJson(writer);

        // Primitive int written as a plain number.
        int value20 = getResourceCountersLastUpdatedAt();
        writer.name("resourceCountersLastUpdatedAt");
        writer.value(value20);

        WorldGenerationData value21 = getWorldGenerationData();
        writer.name("worldGenerationData");
        value21.serializeToJson(writer);

        ImmutableStringIntegerMap value22 = getWorldGenerationPoiData();
        writer.name("worldGenerationPoiData");
        value22.serializeToJson(writer);

        ImmutableItemTypeSet value23 = getDiscoveredItemTypes();
        writer.name("discoveredItemTypes");
        value23.serializeToJson(writer);

        ImmutableElementSet value24 = getDiscoveredElements();
        writer.name("discoveredElements");
        value24.serializeToJson(writer);

        ImmutableResearchNodeFloatMap value25 = getResearchNodeProgress();
        writer.name("researchNodeProgress");
        value25.serializeToJson(writer);

        ImmutableResearchNodeIntegerMap value26 = getResearchNodeUnlocked();
        writer.name("researchNodeUnlocked");
        value26.serializeToJson(writer);

        ResearchNode value27 = getCurrentResearchNode();
        // Absent research node is written as "currentResearchNode_null" with a JSON null.
        if (value27 == null) {
            writer.name("currentResearchNode_null");
            writer.nullValue();
        } else {
            writer.name("currentResearchNode");
            value27.serializeToJson(writer);
        }

        // The three flags are written as JSON booleans.
        boolean value28 = isDistressTransmissionSent();
        writer.name("distressTransmissionSent");
        writer.value(value28);

        boolean value29 = isCrashedShipInvestigated();
        writer.name("crashedShipInvestigated");
        writer.value(value29);

        boolean value30 = isCrashedShipLaunched();
        writer.name("crashedShipLaunched");
        writer.value(value30);

        ImmutableCharliEventTypeContextMap value31 = getActiveCharliEvents();
        writer.name("activeCharliEvents");
        value31.serializeToJson(writer);

        ImmutableCharliEventTypeContextMap value32 = getLastCharliEvents();
        writer.name("lastCharliEvents");
        value32.serializeToJson(writer);

        ImmutableCharliEventTypeIntegerMap value33 = getOpenedCharliEvents();
        writer.name("openedCharliEvents");
        value33.serializeToJson(writer);

        ImmutableCharliEventTypeIntegerMap value34 = getDeletedCharliEvents();
        writer.name("deletedCharliEvents");
        value34.serializeToJson(writer);

        ImmutableCharliEventTypeContextMap value35 = getPendingCharliEvents();
        writer.name("pendingCharliEvents");
        value35.serializeToJson(writer);

        CharliState value36 = getCharliState();
        writer.name("charliState");
        value36.serializeToJson(writer);

        String value37 = getCharliOpenEventId();
        // A missing open event id is written as "charliOpenEventId_null" with a JSON null; a
        // present id is written as a plain string.
        if (value37 == null) {
            writer.name("charliOpenEventId_null");
            writer.nullValue();
        } else {
            writer.name("charliOpenEventId");
            writer.value(value37);
        }

        // Step index and prevent flag are written as plain values.
        int value38 = getCharliOpenEventStepIndex();
        writer.name("charliOpenEventStepIndex");
        writer.value(value38);

        boolean value39 = isCharliPreventAutomaticNext();
        writer.name("charliPreventAutomaticNext");
        writer.value(value39);

        ImmutableBuildingTypeIntegerMap value40 = getBuildPanelBuildingTypeSelectionCount();
        writer.name("buildPanelBuildingTypeSelectionCount");
        value40.serializeToJson(writer);

        // Positioned kinds are written as flat arrays; each element has x and y from the entity
        // itself, its id, and its own JSON under "object", and the map's point key is not written
        // separately.
        writer.name("pawns");
        writer.beginArray();
        // Order follows the map's key set, then list order within each point; only points kept by
        // the constructor's rectangle filter appear.
        for (WorldPoint point : internalGetPawn().keySet()) {
            for (PawnRead child : internalGetPawn().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Items array, same element layout as pawns.
        writer.name("items");
        writer.beginArray();
        for (WorldPoint point : internalGetItem().keySet()) {
            for (ItemRead child : internalGetItem().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Plants array, same element layout.
        writer.name("plants");
        writer.beginArray();
        for (WorldPoint point : internalGetPlant().keySet()) {
            for (PlantRead child : internalGetPlant().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Tile errands array, same element layout.
        writer.name("tileErrands");
        writer.beginArray();
        for (WorldPoint point : internalGetTileErrand().keySet()) {
            for (TileErrandRead child : internalGetTileErrand().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Supply errands array, same element layout.
        writer.name("supplyErrands");
        writer.beginArray();
        for (WorldPoint point : internalGetSupplyErrand().keySet()) {
            for (SupplyErrandRead child : internalGetSupplyErrand().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Mass packets array, same element layout.
        writer.name("massPackets");
        writer.beginArray();
        for (WorldPoint point : internalGetMassPacket().keySet()) {
            for (MassPacketRead child : internalGetMassPacket().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Particles array, same element layout.
        writer.name("particles");
        writer.beginArray();
        for (WorldPoint point : internalGetParticle().keySet()) {
            for (ParticleRead child : internalGetParticle().require(point)) {
                writer.beginObject();
                writer.name("x");
                writer.value(child.getX());
                writer.name("y");
                writer.value(child.getY());
                writer.name("id");
                writer.value(child.getId());
                writer.name("object");
                child.serializeToJson(writer);
                writer.endObject();
            }
        }
        writer.endArray();
        // Non-positioned kinds are written from the stored lists in list order; each element
        // carries only id and object, with no coordinates.
        writer.name("activeGameEvents");
        writer.beginArray();
        for (ActiveGameEventRead child : internalGetActiveGameEvents()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Automation networks array, id and object per element.
        writer.name("automationNetworks");
        writer.beginArray();
        for (AutomationNetworkRead child : internalGetAutomationNetworks()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Diary entries array, id and object per element.
        writer.name("diaryEntries");
        writer.beginArray();
        for (DiaryEntryRead child : internalGetDiaryEntries()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Electricity networks array, id and object per element.
        writer.name("electricityNetworks");
        writer.beginArray();
        for (ElectricityNetworkRead child : internalGetElectricityNetworks()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Relationships array, id and object per element.
        writer.name("relationships");
        writer.beginArray();
        for (RelationshipRead child : internalGetRelationships()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Pawn conversations array, id and object per element.
        writer.name("pawnConversations");
        writer.beginArray();
        for (PawnConversationRead child : internalGetPawnConversations()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Pawn goals array, id and object per element.
        writer.name("pawnGoals");
        writer.beginArray();
        for (PawnGoalRead child : internalGetPawnGoals()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Pawn traits array, id and object per element.
        writer.name("pawnTraits");
        writer.beginArray();
        for (PawnTraitRead child : internalGetPawnTraits()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Pending game events array, id and object per element.
        writer.name("pendingGameEvents");
        writer.beginArray();
        for (PendingGameEventRead child : internalGetPendingGameEvents()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // Possible diary entries array, id and object per element.
        writer.name("possibleDiaryEntries");
        writer.beginArray();
        for (PossibleDiaryEntryRead child : internalGetPossibleDiaryEntries()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();
        // World buffs array, the last one written.
        writer.name("worldBuffs");
        writer.beginArray();
        for (WorldBuffRead child : internalGetWorldBuffs()) {
            writer.beginObject();
            writer.name("id");
            writer.value(child.getId());
            writer.name("object");
            child.serializeToJson(writer);
            writer.endObject();
        }
        writer.endArray();

        // Closes the object opened at the start; cells, attributes and arrays all sit inside it.
        writer.endObject();
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
        // A new map is built on each call, so callers may change the result without touching the
        // snapshot's fields.
        RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<String, @Nullable Object>();

        // Every name is distinct, so putUnique never meets a key twice; primitive values are
        // autoboxed when put.
        buf.putUnique("pawnSeed", this.getPawnSeed());

        buf.putUnique("shipName", this.getShipName());

        buf.putUnique("planetName", this.getPlanetName());

        buf.putUnique("worldStatistics", this.getWorldStatistics());

        buf.putUnique("currentlyBeingWorldGenerated", this.isCurrentlyBeingWorldGenerated());

        buf.putUnique("focusCenter", this.getFocusCenter());

        buf.putUnique("initState", this.getInitState());

        // May store null: the value type is @Nullable Object and difficulty level is nullable.
        buf.putUnique("difficultyLevel", this.getDifficultyLevel());

        buf.putUnique("accumulatedEventBudget", this.getAccumulatedEventBudget());

        buf.putUnique("lastEventBudgetTick", this.getLastEventBudgetTick());

        // May store null when no statistics were captured.
        buf.putUnique("lastEventBudgetWorldStatistics", this.getLastEventBudgetWorldStatistics());

        buf.putUnique("pathfindingNetworks", this.getPathfindingNetworks());

        buf.putUnique("gameEventTypesTriggeredOnce", this.getGameEventTypesTriggeredOnce());

        buf.putUnique("pawnActivityTracker", this.getPawnActivityTracker());

        buf.putUnique("massAccessible", this.getMassAccessible());

        buf.putUnique("massReserved", this.getMassReserved());

        buf.putUnique("itemTypesAccessible", this.getItemTypesAccessible());

        buf.putUnique("itemTypesReserved", this.getItemTypesReserved());

        buf.putUnique("pendingBuildErrandMass", this.getPendingBuildErrandMass());

        buf.putUnique("gasAbsorbableByPawns", this.getGasAbsorbableByPawns());

        buf.putUnique("resourceCountersLastUpdatedAt", this.getResourceCountersLastUpdatedAt());

        buf.putUnique("worldGenerationData", this.getWorldGenerationData());

        buf.putUnique("worldGenerationPoiData", this.getWorldGenerationPoiData());

        buf.putUnique("discoveredItemTypes", this.getDiscoveredItemTypes());

        buf.putUnique("discoveredElements", this.getDiscoveredElements());

        buf.putUnique("researchNodeProgress", this.getResearchNodeProgress());

        buf.putUnique("researchNodeUnlocked", this.getResearchNodeUnlocked());

        // May store null when no research node was captured.
        buf.putUnique("currentResearchNode", this.getCurrentResearchNode());

        buf.putUnique("distressTransmissionSent", this.isDistressTransmissionSent());

        buf.putUnique("crashedShipInvestigated", this.isCrashedShipInvestigated());

        buf.putUnique("crashedShipLaunched", this.isCrashedShipLaunched());

        buf.putUnique("activeCharliEvents", this.getActiveCharliEvents());

        buf.putUnique("lastCharliEvents", this.getLastCharliEvents());

        buf.putUnique("openedCharliEvents", this.getOpenedCharliEvents());

        buf.putUnique("deletedCharliEvents", this.getDeletedCharliEvents());

        buf.putUnique("pendingCharliEvents", this.getPendingCharliEvents());

        buf.putUnique("charliState", this.getCharliState());

        // May store null when no open event id was captured.
        buf.putUnique("charliOpenEventId", this.getCharliOpenEventId());

        buf.putUnique("charliOpenEventStepIndex", this.getCharliOpenEventStepIndex());

        buf.putUnique("charliPreventAutomaticNext", this.isCharliPreventAutomaticNext());

        buf.putUnique("buildPanelBuildingTypeSelectionCount", this.getBuildPanelBuildingTypeSelectionCount());

        // The map holds attributes only; cells, size, tick and entity collections are not part of
        // it.
        return buf;
    }

    @Override
    @NonNullByDefault
    public Class<?> getNamedAttributeType(String attributeName) {
        // Names match the keys of toNamedAttributesMap; primitive attributes report their
        // primitive class, such as boolean.class or int.class, although the map holds boxed
        // values.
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
            case "charliOpenEventId":
                return String.class;
            case "charliOpenEventStepIndex":
                return int.class;
            case "charliPreventAutomaticNext":
                return boolean.class;
            case "buildPanelBuildingTypeSelectionCount":
                return ImmutableBuildingTypeIntegerMap.class;
        }
        // Any name without a case ends here with IllegalArgumentException naming it.
        throw new IllegalArgumentException(SafeStringFormatter.sf("invalid argument %s", attributeName));
    }

    @Override
    public int hashCode() {
        // Standard multiplier 31 combines the super class hash with this class's own fields.
        final int prime = 31;
        // Starts from the super class hash, then mixes in the change layer manager, world size,
        // rectangle, tick and time manager; cells, attributes and entity collections do not take
        // part.
        int result = super.hashCode();
        result = prime * result
                + Objects.hash(changeLayerManager, height, offsetX, offsetY, partialHeight, partialWidth, tick, timeManager, width);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A null argument is never equal.
        if (obj == null) {
            return false;
        }
        // The same instance is always equal, checked before the more costly comparisons.
        if (this == obj) {
            return true;
        }
        // The super class comparison comes before the class check; if it fails, the result is
        // false.
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match, so a subclass instance is never equal to a plain WorldSnapshot.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WorldSnapshot other = (WorldSnapshot) obj;
        // Compares the same fields that hashCode mixes in, keeping equal snapshots at equal
        // hashes; two snapshots of different worlds with matching size, rectangle, tick and
        // managers compare equal unless the super class comparison tells them apart.
        return Objects.equals(changeLayerManager, other.changeLayerManager) && height == other.height
                && offsetX == other.offsetX && offsetY == other.offsetY && partialHeight == other.partialHeight
                && partialWidth == other.partialWidth && tick == other.tick
                && Objects.equals(timeManager, other.timeManager) && width == other.width;
    }
}
