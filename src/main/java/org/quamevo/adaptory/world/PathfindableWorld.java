/*
 * Defines the read-only view of a game world that pathfinding and game logic query. The view
 * covers pawns, buildings, items, errands, plants, cells, research, difficulty, the Charli event
 * state and world statistics. Implementors supply the abstract getters. The default methods build
 * derived answers only from those getters, so they stay consistent with whatever storage backs the
 * implementation. Per-type queries come in whole-world, rectangle and single-cell forms, each
 * returning a StorageAgnosticWorldCellIterator that callers can filter, count or iterate.
 */
package org.quamevo.adaptory.world;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPlantImmutable;
import org.quamevo.adaptory.model.CustomSupplyErrandImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.paths.CommonPathfindingNetworksInWorld;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldDatabases;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface PathfindableWorld
        extends Ticked, HasWorldDimensions, WorldDatabases, HasTimeManager, HasImmutableWorldData, HasChangeLayerManager<ChangeLayerManager>, NamedAttributes, CommonPathfindingNetworksInWorld {
    
    public static final String RESEARCH_DESK = "research-desk";
    public static final String RESEARCH_MAINFRAME = "research-mainframe";
    
    public static final String RESEARCH_ANALYSER = "research-analyser";
    
    /**
     * Pawns can be asked for across the whole world, inside an x/y rectangle, or at one cell given
     * either as coordinates or as a WorldPoint.
     */
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPawnImmutable> getPawns();
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPawnImmutable> getPawnsBetween(int minX, int maxX, int minY, int maxY);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPawnImmutable> getPawnsAt(int x, int y);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPawnImmutable> getPawnsAt(@NonNull WorldPoint point);
    
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomBuildingImmutable> getBuildings();
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomBuildingImmutable> getBuildingsBetween(int minX, int maxX, int minY, int maxY);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomBuildingImmutable> getBuildingsAt(int x, int y);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomBuildingImmutable> getBuildingsAt(@NonNull WorldPoint point);
    
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomItemImmutable> getItems();
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomItemImmutable> getItemsBetween(int minX, int maxX, int minY, int maxY);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomItemImmutable> getItemsAt(int x, int y);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomItemImmutable> getItemsAt(@NonNull WorldPoint point);
    
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomTileErrandImmutable> getTileErrands();
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomTileErrandImmutable> getTileErrandsBetween(int minX, int maxX, int minY, int maxY);
    
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomSupplyErrandImmutable> getSupplyErrands();
    
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPlantImmutable> getPlants();
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPlantImmutable> getPlantsAt(@NonNull WorldPoint point);
    @NonNull StorageAgnosticWorldCellIterator<? extends CustomPlantImmutable> getPlantsBetween(int minX, int maxX, int minY, int maxY);

    @NonNull AbstractWorldListIterator<? extends BasePossibleDiaryEntryDocs, ? extends PathfindableWorld> getPossibleDiaryEntries();
    @NonNull AbstractWorldListIterator<? extends BasePendingGameEventDocs, ? extends PathfindableWorld> getPendingGameEvents();

    /**
     * Mass totals per element, split into what is accessible and what is reserved; item types
     * below follow the same split.
     */
    ImmutableElementMassMap getMassAccessible();
    ImmutableElementMassMap getMassReserved();

    ImmutableItemTypeMassMap getItemTypesAccessible();
    ImmutableItemTypeMassMap getItemTypesReserved();
    
    ImmutableElementMassMap getGasAbsorbableByPawns();
    
    @NonNullByDefault
    AbstractWorldCellIterator<? extends WorldCellImmutable, ? extends AbstractCommonWorld> getCells();

    @NonNull WorldCellImmutable getCell(int x, int y);
    
    RequiringList<ChunkArea> getChunkAreas();

    /**
     * Point overload that unpacks p.x and p.y into the coordinate lookup, so both forms return the
     * same cell.
     */
    default @NonNull WorldCellImmutable getCell(@NonNull WorldPoint p) {
        return getCell(p.x, p.y);
    }
    
    /**
     * Reads the element from the cell the point resolves to, through the same getCell path as the
     * coordinate overload below.
     */
    default @NonNull Element getElementAt(@NonNull WorldPoint p) {
        return getCell(p.x, p.y).getElement();
    }
    
    default @NonNull Element getElementAt(int x, int y) {
        return getCell(x, y).getElement();
    }
    
    ImmutableResearchNodeFloatMap getResearchNodeProgress();
    ImmutableResearchNodeIntegerMap getResearchNodeUnlocked();
    boolean hasCurrentResearchNode();
    
    ImmutableBuildingTypeIntegerMap getBuildPanelBuildingTypeSelectionCount();
    
    String getShipName();
    String getPlanetName();

    @Nullable DifficultyLevel getDifficultyLevel();
    boolean hasDifficultyLevel();
    DifficultyLevel requireDifficultyLevel();
    
    PathfindingNetworkManager getPathfindingNetworks();
    
    @Override
    public @NonNull PathfindingNetwork requirePathfindingNetwork(@NonNull PathfindingOption option);
    
    /**
     * Sorts the building category database with the shared ascending-order comparator, so
     * categories come back ranked by their order value.
     */
    default RequiringList<BuildingCategory> getBuildingCategoriesInOrder() {
        return getBuildingCategoriesDatabase().sortBy(HasAscendingOrder.ASCENDING_ORDER_COMPARATOR);
    }
    
    /**
     * Adds each building's required type at the point into a HashSet. Two buildings of the same
     * type therefore give one entry, and an empty cell gives an empty set. The set has no defined
     * order.
     */
    default Set<BuildingType> getUniqueBuildingTypesAt(WorldPoint point) {
        Set<BuildingType> result = new HashSet<>();
        
        for (BaseBuildingDocs building : getBuildingsAt(point)) {
            result.add(building.requireBuildingType());
        }
        
        return result;
    }

    WorldGenerationData getWorldGenerationData();
    
    /**
     * Looks the biome up in the world generation data at p. The db argument takes no part in the
     * lookup.
     */
    default Biome getBiomeAt(WorldPoint p, GlobalGameTypeDatabase db) {
        WorldGenerationData data = getWorldGenerationData();
        
        return data.get(p).requireBiome();
    }

    /**
     * Delegates to the node, passing this world so the node can read progress and unlock state
     * from it.
     */
    default boolean isResearchCompleted(ResearchNode node) {
        return node.isResearchCompleted(this);
    }
    
    /**
     * Stops at the first node that is not completed. With an empty research database the loop
     * never runs, so the method answers true.
     */
    default boolean isAllResearchUnlocked() {
        for (ResearchNode node : getResearchNodesDatabase()) {
            if (!node.isResearchCompleted(this)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Walks every node with the same completion test as isAllResearchUnlocked. The count therefore
     * equals the database size exactly when that method returns true.
     */
    default int getUnlockedResearchNodeCount() {
        int i = 0;
        for (ResearchNode node : getResearchNodesDatabase()) {
            if (node.isResearchCompleted(this)) {
                i++;
            }
        }
        return i;
    }

    /**
     * True as soon as the filtered building view is non-empty, that is, when at least one
     * building's type equals the given type.
     */
    default boolean hasAtLeastOneBuildingType(BuildingType type) {
        return !getBuildings().filter(b -> b.getBuildingType().equals(type)).isEmpty();
    }
    
    /**
     * Counts only buildings whose type reports itself as a research building.
     */
    default int getResearchBuildingCount() {
        return getBuildings().filter(b -> b.getBuildingType().isResearchBuilding()).count();
    }

    WorldStatistics getWorldStatistics();

    GameInitState getInitState();
    WorldStatistics requireLastEventBudgetWorldStatistics();
    int getLastEventBudgetTick();
    ImmutableCharliEventTypeContextMap getActiveCharliEvents();
    ImmutableCharliEventTypeContextMap getPendingCharliEvents();
    @Nullable String getCharliOpenEventId();
    
    default boolean hasCharliOpenEventId() {
        return getCharliOpenEventId() != null;
    }
    
    /**
     * Passes the open event id through NullUtils.requireNonNull under the label
     * "charliOpenedEventId". It is meant for callers that have confirmed hasCharliOpenEventId
     * first.
     */
    default String requireCharliOpenedEventId() {
        return NullUtils.requireNonNull("charliOpenedEventId", getCharliOpenEventId());
    }
    
    int getCharliOpenEventStepIndex();
    boolean isCharliPreventAutomaticNext();
    CharliState getCharliState();
    
    default boolean isCharliActive() {
        return getCharliState() == CharliState.ACTIVE;
    }

    ImmutableCharliEventTypeIntegerMap getDeletedCharliEvents();
    
    ImmutableCharliEventTypeIntegerMap getOpenedCharliEvents();
    ImmutableCharliEventTypeContextMap getLastCharliEvents();
    
    /**
     * True when any deleted or any opened Charli event type allows a reset from the options.
     * Deleted types are checked first, then opened ones. If both maps are empty, or no key allows
     * a reset, it answers false.
     */
    default boolean canCharliEventsBeReset() {
        for (CharliEventType event : getDeletedCharliEvents().keySet()) {
            if (event.isCanBeResetFromOptions()) {
                return true;
            }
        }
        
        for (CharliEventType event : getOpenedCharliEvents().keySet()) {
            if (event.isCanBeResetFromOptions()) {
                return true;
            }
        }
        return false;
    }
    
    String getPawnSeed();
    
    /**
     * Statistics are incremented and logged only for worlds that pass isPlayableWorld, so narrow
     * worlds never touch the running statistics.
     */
    default void logStatistics() {
        if (isPlayableWorld()) {
            getWorldStatistics().incrementAndLogRunningStatistics();
        }
    }
    
    boolean isDistressTransmissionSent();
    boolean isCrashedShipInvestigated();
    boolean isCrashedShipLaunched();
    
    /**
     * Width alone decides this: a world 16 wide answers false, and one 17 wide answers true.
     */
    default boolean isPlayableWorld() {
        return getWidth() > 16; // TODO: come up with a more reliable way
    }

    /**
     * Resolves the pawn type through requirePawnType with a fixed id.
     */
    default PawnType requireOnlyPawnType() {
        return requirePawnType("pawn");
    }

    /**
     * Returns the first pawn whose name equals the argument, or null when none matches;
     * requirePawnByName below is the non-null variant.
     */
    default @Nullable CustomPawnImmutable getPawnByName(String name) {
        return getPawns().getFirst(p -> p.getName().equals(name));
    }

    default CustomPawnImmutable requirePawnByName(String name) {
        return getPawns().requireFirst(p -> p.getName().equals(name));
    }

    /**
     * Counts tile errands whose action is not an automatic command, so errands the game issues by
     * itself are left out.
     */
    default int getPendingNonAutomaticErrandsCount() {
        return getTileErrands().filter(p -> !p.getAction().isAutomaticCommand()).count();
    }

    /**
     * Averages the positions of living pawns only; dead pawns are skipped in both the sums and the
     * count. For example, living pawns at (2,4) and (4,8) plus a dead one at (100,100) give (3,6).
     * The method returns null when no living pawn exists, which also keeps the division from
     * running on a zero count.
     */
    default @Nullable WorldPoint2F getAveragePositionOfAllPawns() {
        float x = 0, y = 0;
        int count = 0;
        for (CustomPawnImmutable pawn : getPawns()) {
            if (!pawn.isDead()) {
                x += pawn.getX();
                y += pawn.getY();
                count += 1;
            }
        }
        if (count == 0) {
            return null;
        }
        return new WorldPoint2F(x / count, y / count);
    }
}
