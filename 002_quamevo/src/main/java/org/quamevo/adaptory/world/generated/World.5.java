package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.ImmutableResearchNodeIntegerMap;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.generation.WorldGenerationData;

/**
 * Each field has its own private monitor, and a matching lockX method runs a callback while
 * holding it. Two callbacks contend only when they guard the same field. The setters never take
 * these monitors, so a read-modify-write is coordinated only if every writer of that field goes
 * through the matching lockX method. A callback that takes a second lock inside the first can
 * deadlock against another callback nesting the same two locks in the opposite order.
 */
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {
    /**
     * Nullable and read back through requireLastEventBudgetWorldStatistics, which throws while
     * nothing has been stored yet.
     */
    private @Nullable WorldStatistics lastEventBudgetWorldStatistics;
    /**
     * Transient, so it is left out of Java serialization of the world. After such a load this is
     * null despite the annotation until setPathfindingNetworks runs, which is why
     * hasPathfindingNetworks exists.
     */
    private transient @NonNull PathfindingNetworkManager pathfindingNetworks;
    private @NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce;
    private @NonNull PawnActivityTracker pawnActivityTracker;
    /**
     * The mass and item maps are immutable values. Changing one means building a new map and
     * storing it with the setter, so concurrent updaters must hold the field's lock or one
     * replacement can overwrite the other.
     */
    private @NonNull ImmutableElementMassMap massAccessible;
    private @NonNull ImmutableElementMassMap massReserved;
    private @NonNull ImmutableItemTypeMassMap itemTypesAccessible;
    private @NonNull ImmutableItemTypeMassMap itemTypesReserved;
    private @NonNull ImmutableElementMassMap pendingBuildErrandMass;
    private @NonNull ImmutableElementMassMap gasAbsorbableByPawns;
    /**
     * Plain int with no null state; it reads 0 until first set.
     */
    private int resourceCountersLastUpdatedAt;
    private @NonNull WorldGenerationData worldGenerationData;
    private @NonNull ImmutableStringIntegerMap worldGenerationPoiData;
    private @NonNull ImmutableItemTypeSet discoveredItemTypes;
    private @NonNull ImmutableElementSet discoveredElements;
    private @NonNull ImmutableResearchNodeFloatMap researchNodeProgress;
    private @NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked;
    /**
     * The only reference field declared nullable; null here is an ordinary state rather than an
     * error.
     */
    private @Nullable ResearchNode currentResearchNode;
    private boolean distressTransmissionSent;
    private boolean crashedShipInvestigated;
    private boolean crashedShipLaunched;
    private @NonNull ImmutableCharliEventTypeContextMap activeCharliEvents;
    private @NonNull ImmutableCharliEventTypeContextMap lastCharliEvents;

    /**
     * Tests the field against null even though it is declared non-null, because the field stays
     * null until assigned and after deserialization.
     */
    public boolean hasPathfindingNetworks() {
        return getPathfindingNetworks() != null;
    }
    @Override
    public @NonNull PathfindingNetworkManager getPathfindingNetworks() {
        return pathfindingNetworks;
    }
    @Override
    public @NonNull PathfindingNetworkManager requirePathfindingNetworks() {
        // Use this where a missing manager is a bug. It fails with a message naming the field and
        // this world, instead of letting a null reach a later dereference.
        return NullUtils.requireNonNull("unexpected null %s in %s", pathfindingNetworks, "pathfindingNetworks", this);
    }
    public void setPathfindingNetworks(@NonNull PathfindingNetworkManager pathfindingNetworks) {
        this.pathfindingNetworks = pathfindingNetworks;
    }
    /**
     * Final and created with the instance, so every caller of lockPathfindingNetworks synchronizes
     * on the same monitor for this world. Being transient, it is not part of the serialized form.
     */
    private final transient @NonNull Object lockPathfindingNetworks = new Object();
    /**
     * The callback receives this world and runs entirely inside the monitor. Any exception it
     * throws propagates and releases the monitor.
     */
    public void lockPathfindingNetworks(@NonNull WorldCallback callback) {
        synchronized (lockPathfindingNetworks) {
            callback.call(this);
        }
    }
    /**
     * Null is possible before the collection is first assigned, despite the annotation.
     */
    public boolean hasGameEventTypesTriggeredOnce() {
        return getGameEventTypesTriggeredOnce() != null;
    }
    public @NonNull GameEventTypesTriggeredOnceCollection getGameEventTypesTriggeredOnce() {
        return gameEventTypesTriggeredOnce;
    }
    /**
     * Throws with the field name and this world in the message when the collection has not been
     * assigned.
     */
    public @NonNull GameEventTypesTriggeredOnceCollection requireGameEventTypesTriggeredOnce() {
        return NullUtils.requireNonNull("unexpected null %s in %s", gameEventTypesTriggeredOnce, "gameEventTypesTriggeredOnce", this);
    }
    public void setGameEventTypesTriggeredOnce(@NonNull GameEventTypesTriggeredOnceCollection gameEventTypesTriggeredOnce) {
        this.gameEventTypesTriggeredOnce = gameEventTypesTriggeredOnce;
    }
    private final transient @NonNull Object lockGameEventTypesTriggeredOnce = new Object();
    public void lockGameEventTypesTriggeredOnce(@NonNull WorldCallback callback) {
        synchronized (lockGameEventTypesTriggeredOnce) {
            callback.call(this);
        }
    }
    /**
     * Same null check as the other has methods: true only after a tracker has been stored.
     */
    public boolean hasPawnActivityTracker() {
        return getPawnActivityTracker() != null;
    }
    public @NonNull PawnActivityTracker getPawnActivityTracker() {
        return pawnActivityTracker;
    }
    public @NonNull PawnActivityTracker requirePawnActivityTracker() {
        return NullUtils.requireNonNull("unexpected null %s in %s", pawnActivityTracker, "pawnActivityTracker", this);
    }
    public void setPawnActivityTracker(@NonNull PawnActivityTracker pawnActivityTracker) {
        this.pawnActivityTracker = pawnActivityTracker;
    }
    private final transient @NonNull Object lockPawnActivityTracker = new Object();
    public void lockPawnActivityTracker(@NonNull WorldCallback callback) {
        synchronized (lockPawnActivityTracker) {
            callback.call(this);
        }
    }
    /**
     * False until the first accessible-mass snapshot is stored.
     */
    public boolean hasMassAccessible() {
        return getMassAccessible() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getMassAccessible() {
        return massAccessible;
    }
    public @NonNull ImmutableElementMassMap requireMassAccessible() {
        return NullUtils.requireNonNull("unexpected null %s in %s", massAccessible, "massAccessible", this);
    }
    /**
     * Replaces the whole snapshot; readers holding the previous map keep seeing the old values.
     */
    public void setMassAccessible(@NonNull ImmutableElementMassMap massAccessible) {
        this.massAccessible = massAccessible;
    }
    /**
     * Guards only massAccessible. massReserved has a separate monitor, so updating both
     * consistently means taking both locks, always in one fixed order.
     */
    private final transient @NonNull Object lockMassAccessible = new Object();
    public void lockMassAccessible(@NonNull WorldCallback callback) {
        synchronized (lockMassAccessible) {
            callback.call(this);
        }
    }
    public boolean hasMassReserved() {
        return getMassReserved() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getMassReserved() {
        return massReserved;
    }
    public @NonNull ImmutableElementMassMap requireMassReserved() {
        return NullUtils.requireNonNull("unexpected null %s in %s", massReserved, "massReserved", this);
    }
    /**
     * Replaces the reserved snapshot; it does not merge with the previous one.
     */
    public void setMassReserved(@NonNull ImmutableElementMassMap massReserved) {
        this.massReserved = massReserved;
    }
    private final transient @NonNull Object lockMassReserved = new Object();
    public void lockMassReserved(@NonNull WorldCallback callback) {
        synchronized (lockMassReserved) {
            callback.call(this);
        }
    }
    public boolean hasItemTypesAccessible() {
        return getItemTypesAccessible() != null;
    }
    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesAccessible() {
        return itemTypesAccessible;
    }
    public @NonNull ImmutableItemTypeMassMap requireItemTypesAccessible() {
        return NullUtils.requireNonNull("unexpected null %s in %s", itemTypesAccessible, "itemTypesAccessible", this);
    }
    /**
     * Replaces the accessible item-type snapshot wholesale.
     */
    public void setItemTypesAccessible(@NonNull ImmutableItemTypeMassMap itemTypesAccessible) {
        this.itemTypesAccessible = itemTypesAccessible;
    }
    private final transient @NonNull Object lockItemTypesAccessible = new Object();
    public void lockItemTypesAccessible(@NonNull WorldCallback callback) {
        synchronized (lockItemTypesAccessible) {
            callback.call(this);
        }
    }
    public boolean hasItemTypesReserved() {
        return getItemTypesReserved() != null;
    }
    @Override
    public @NonNull ImmutableItemTypeMassMap getItemTypesReserved() {
        return itemTypesReserved;
    }
    public @NonNull ImmutableItemTypeMassMap requireItemTypesReserved() {
        return NullUtils.requireNonNull("unexpected null %s in %s", itemTypesReserved, "itemTypesReserved", this);
    }
    /**
     * Replaces the reserved item-type snapshot wholesale.
     */
    public void setItemTypesReserved(@NonNull ImmutableItemTypeMassMap itemTypesReserved) {
        this.itemTypesReserved = itemTypesReserved;
    }
    private final transient @NonNull Object lockItemTypesReserved = new Object();
    public void lockItemTypesReserved(@NonNull WorldCallback callback) {
        synchronized (lockItemTypesReserved) {
            callback.call(this);
        }
    }
    public boolean hasPendingBuildErrandMass() {
        return getPendingBuildErrandMass() != null;
    }
    public @NonNull ImmutableElementMassMap getPendingBuildErrandMass() {
        return pendingBuildErrandMass;
    }
    public @NonNull ImmutableElementMassMap requirePendingBuildErrandMass() {
        return NullUtils.requireNonNull("unexpected null %s in %s", pendingBuildErrandMass, "pendingBuildErrandMass", this);
    }
    /**
     * Replaces the pending build mass snapshot wholesale.
     */
    public void setPendingBuildErrandMass(@NonNull ImmutableElementMassMap pendingBuildErrandMass) {
        this.pendingBuildErrandMass = pendingBuildErrandMass;
    }
    private final transient @NonNull Object lockPendingBuildErrandMass = new Object();
    public void lockPendingBuildErrandMass(@NonNull WorldCallback callback) {
        synchronized (lockPendingBuildErrandMass) {
            callback.call(this);
        }
    }
    public boolean hasGasAbsorbableByPawns() {
        return getGasAbsorbableByPawns() != null;
    }
    @Override
    public @NonNull ImmutableElementMassMap getGasAbsorbableByPawns() {
        return gasAbsorbableByPawns;
    }
    public @NonNull ImmutableElementMassMap requireGasAbsorbableByPawns() {
        return NullUtils.requireNonNull("unexpected null %s in %s", gasAbsorbableByPawns, "gasAbsorbableByPawns", this);
    }
    /**
     * Replaces the absorbable gas snapshot wholesale.
     */
    public void setGasAbsorbableByPawns(@NonNull ImmutableElementMassMap gasAbsorbableByPawns) {
        this.gasAbsorbableByPawns = gasAbsorbableByPawns;
    }
    private final transient @NonNull Object lockGasAbsorbableByPawns = new Object();
    public void lockGasAbsorbableByPawns(@NonNull WorldCallback callback) {
        synchronized (lockGasAbsorbableByPawns) {
            callback.call(this);
        }
    }
    public int getResourceCountersLastUpdatedAt() {
        return resourceCountersLastUpdatedAt;
    }
    /**
     * Stores the caller's value as given; nothing here checks that it only moves forward.
     */
    public void setResourceCountersLastUpdatedAt(int resourceCountersLastUpdatedAt) {
        this.resourceCountersLastUpdatedAt = resourceCountersLastUpdatedAt;
    }
    private final transient @NonNull Object lockResourceCountersLastUpdatedAt = new Object();
    /**
     * The int itself is written atomically, but compare-then-set against its old value needs this
     * lock.
     */
    public void lockResourceCountersLastUpdatedAt(@NonNull WorldCallback callback) {
        synchronized (lockResourceCountersLastUpdatedAt) {
            callback.call(this);
        }
    }
    /**
     * False until generation data is assigned.
     */
    public boolean hasWorldGenerationData() {
        return getWorldGenerationData() != null;
    }
    @Override
    public @NonNull WorldGenerationData getWorldGenerationData() {
        return worldGenerationData;
    }
    public @NonNull WorldGenerationData requireWorldGenerationData() {
        return NullUtils.requireNonNull("unexpected null %s in %s", worldGenerationData, "worldGenerationData", this);
    }
    public void setWorldGenerationData(@NonNull WorldGenerationData worldGenerationData) {
        this.worldGenerationData = worldGenerationData;
    }
    private final transient @NonNull Object lockWorldGenerationData = new Object();
    public void lockWorldGenerationData(@NonNull WorldCallback callback) {
        synchronized (lockWorldGenerationData) {
            callback.call(this);
        }
    }
    public boolean hasWorldGenerationPoiData() {
        return getWorldGenerationPoiData() != null;
    }
    public @NonNull ImmutableStringIntegerMap getWorldGenerationPoiData() {
        return worldGenerationPoiData;
    }
    public @NonNull ImmutableStringIntegerMap requireWorldGenerationPoiData() {
        return NullUtils.requireNonNull("unexpected null %s in %s", worldGenerationPoiData, "worldGenerationPoiData", this);
    }
    /**
     * Replaces the map of point-of-interest counts wholesale.
     */
    public void setWorldGenerationPoiData(@NonNull ImmutableStringIntegerMap worldGenerationPoiData) {
        this.worldGenerationPoiData = worldGenerationPoiData;
    }
    private final transient @NonNull Object lockWorldGenerationPoiData = new Object();
    public void lockWorldGenerationPoiData(@NonNull WorldCallback callback) {
        synchronized (lockWorldGenerationPoiData) {
            callback.call(this);
        }
    }
    public boolean hasDiscoveredItemTypes() {
        return getDiscoveredItemTypes() != null;
    }
    public @NonNull ImmutableItemTypeSet getDiscoveredItemTypes() {
        return discoveredItemTypes;
    }
    public @NonNull ImmutableItemTypeSet requireDiscoveredItemTypes() {
        return NullUtils.requireNonNull("unexpected null %s in %s", discoveredItemTypes, "discoveredItemTypes", this);
    }
    /**
     * The set is immutable, so marking a new type as discovered means storing a new set. Do that
     * inside lockDiscoveredItemTypes so that two discoveries cannot drop each other.
     */
    public void setDiscoveredItemTypes(@NonNull ImmutableItemTypeSet discoveredItemTypes) {
        this.discoveredItemTypes = discoveredItemTypes;
    }
    private final transient @NonNull Object lockDiscoveredItemTypes = new Object();
    public void lockDiscoveredItemTypes(@NonNull WorldCallback callback) {
        synchronized (lockDiscoveredItemTypes) {
            callback.call(this);
        }
    }
    public boolean hasDiscoveredElements() {
        return getDiscoveredElements() != null;
    }
    public @NonNull ImmutableElementSet getDiscoveredElements() {
        return discoveredElements;
    }
    public @NonNull ImmutableElementSet requireDiscoveredElements() {
        return NullUtils.requireNonNull("unexpected null %s in %s", discoveredElements, "discoveredElements", this);
    }
    /**
     * Same replace-the-set rule as discovered item types, guarded by lockDiscoveredElements.
     */
    public void setDiscoveredElements(@NonNull ImmutableElementSet discoveredElements) {
        this.discoveredElements = discoveredElements;
    }
    private final transient @NonNull Object lockDiscoveredElements = new Object();
    public void lockDiscoveredElements(@NonNull WorldCallback callback) {
        synchronized (lockDiscoveredElements) {
            callback.call(this);
        }
    }
    public boolean hasResearchNodeProgress() {
        return getResearchNodeProgress() != null;
    }
    @Override
    public @NonNull ImmutableResearchNodeFloatMap getResearchNodeProgress() {
        return researchNodeProgress;
    }
    public @NonNull ImmutableResearchNodeFloatMap requireResearchNodeProgress() {
        return NullUtils.requireNonNull("unexpected null %s in %s", researchNodeProgress, "researchNodeProgress", this);
    }
    @Override
    public void setResearchNodeProgress(@NonNull ImmutableResearchNodeFloatMap researchNodeProgress) {
        this.researchNodeProgress = researchNodeProgress;
    }
    private final transient @NonNull Object lockResearchNodeProgress = new Object();
    public void lockResearchNodeProgress(@NonNull WorldCallback callback) {
        synchronized (lockResearchNodeProgress) {
            callback.call(this);
        }
    }
    public boolean hasResearchNodeUnlocked() {
        return getResearchNodeUnlocked() != null;
    }
    @Override
    public @NonNull ImmutableResearchNodeIntegerMap getResearchNodeUnlocked() {
        return researchNodeUnlocked;
    }
    public @NonNull ImmutableResearchNodeIntegerMap requireResearchNodeUnlocked() {
        return NullUtils.requireNonNull("unexpected null %s in %s", researchNodeUnlocked, "researchNodeUnlocked", this);
    }
    @Override
    public void setResearchNodeUnlocked(@NonNull ImmutableResearchNodeIntegerMap researchNodeUnlocked) {
        this.researchNodeUnlocked = researchNodeUnlocked;
    }
    private final transient @NonNull Object lockResearchNodeUnlocked = new Object();
    public void lockResearchNodeUnlocked(@NonNull WorldCallback callback) {
        synchronized (lockResearchNodeUnlocked) {
            callback.call(this);
        }
    }
    /**
     * The usual way to ask whether any research node is selected, since null is a normal value
     * here.
     */
    @Override
    public boolean hasCurrentResearchNode() {
        return getCurrentResearchNode() != null;
    }
    public @Nullable ResearchNode getCurrentResearchNode() {
        return currentResearchNode;
    }
    /**
     * Throws when no node is selected, so check hasCurrentResearchNode first where none is
     * allowed.
     */
    public @NonNull ResearchNode requireCurrentResearchNode() {
        return NullUtils.requireNonNull("unexpected null %s in %s", currentResearchNode, "currentResearchNode", this);
    }
    /**
     * Accepts null, which clears the selection.
     */
    public void setCurrentResearchNode(@Nullable ResearchNode currentResearchNode) {
        this.currentResearchNode = currentResearchNode;
    }
    private final transient @NonNull Object lockCurrentResearchNode = new Object();
    public void lockCurrentResearchNode(@NonNull WorldCallback callback) {
        synchronized (lockCurrentResearchNode) {
            callback.call(this);
        }
    }
    @Override
    public boolean isDistressTransmissionSent() {
        return distressTransmissionSent;
    }
    /**
     * Plain flag setter; it can be set back to false, and no ordering with the other flags is
     * enforced here.
     */
    public void setDistressTransmissionSent(boolean distressTransmissionSent) {
        this.distressTransmissionSent = distressTransmissionSent;
    }
    private final transient @NonNull Object lockDistressTransmissionSent = new Object();
    public void lockDistressTransmissionSent(@NonNull WorldCallback callback) {
        synchronized (lockDistressTransmissionSent) {
            callback.call(this);
        }
    }
    @Override
    public boolean isCrashedShipInvestigated() {
        return crashedShipInvestigated;
    }
    /**
     * Independent of the other crashed-ship flag; no ordering between them is enforced here.
     */
    public void setCrashedShipInvestigated(boolean crashedShipInvestigated) {
        this.crashedShipInvestigated = crashedShipInvestigated;
    }
    private final transient @NonNull Object lockCrashedShipInvestigated = new Object();
    public void lockCrashedShipInvestigated(@NonNull WorldCallback callback) {
        synchronized (lockCrashedShipInvestigated) {
            callback.call(this);
        }
    }
    @Override
    public boolean isCrashedShipLaunched() {
        return crashedShipLaunched;
    }
    /**
     * Independent of the investigated flag; no ordering between them is enforced here.
     */
    public void setCrashedShipLaunched(boolean crashedShipLaunched) {
        this.crashedShipLaunched = crashedShipLaunched;
    }
    private final transient @NonNull Object lockCrashedShipLaunched = new Object();
    public void lockCrashedShipLaunched(@NonNull WorldCallback callback) {
        synchronized (lockCrashedShipLaunched) {
            callback.call(this);
        }
    }
    public boolean hasActiveCharliEvents() {
        return getActiveCharliEvents() != null;
    }
    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getActiveCharliEvents() {
        return activeCharliEvents;
    }
    public @NonNull ImmutableCharliEventTypeContextMap requireActiveCharliEvents() {
        return NullUtils.requireNonNull("unexpected null %s in %s", activeCharliEvents, "activeCharliEvents", this);
    }
    /**
     * Replaces the active event map wholesale; hold lockActiveCharliEvents when deriving it from
     * the current map.
     */
    public void setActiveCharliEvents(@NonNull ImmutableCharliEventTypeContextMap activeCharliEvents) {
        this.activeCharliEvents = activeCharliEvents;
    }
    private final transient @NonNull Object lockActiveCharliEvents = new Object();
    public void lockActiveCharliEvents(@NonNull WorldCallback callback) {
        synchronized (lockActiveCharliEvents) {
            callback.call(this);
        }
    }
    /**
     * False until the field is first assigned.
     */
    public boolean hasLastCharliEvents() {
        return getLastCharliEvents() != null;
    }
    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getLastCharliEvents() {
        return lastCharliEvents;
    }
    public @NonNull ImmutableCharliEventTypeContextMap requireLastCharliEvents() {
        return NullUtils.requireNonNull("unexpected null %s in %s", lastCharliEvents, "lastCharliEvents", this);
    }
    /**
     * Delegates to the getter, so it reports whether a statistics snapshot is currently stored.
     */
    public boolean hasLastEventBudgetWorldStatistics() {
        return getLastEventBudgetWorldStatistics() != null;
    }
    @Override
    public @NonNull WorldStatistics requireLastEventBudgetWorldStatistics() {
        return NullUtils.requireNonNull("unexpected null %s in %s", lastEventBudgetWorldStatistics, "lastEventBudgetWorldStatistics", this);
    }
    /**
     * Accepts null, which makes requireLastEventBudgetWorldStatistics throw until a new snapshot
     * is stored.
     */
    public void setLastEventBudgetWorldStatistics(@Nullable WorldStatistics lastEventBudgetWorldStatistics) {
        this.lastEventBudgetWorldStatistics = lastEventBudgetWorldStatistics;
    }
    private final transient @NonNull Object lockLastEventBudgetWorldStatistics = new Object();
    public void lockLastEventBudgetWorldStatistics(@NonNull WorldCallback callback) {
        synchronized (lockLastEventBudgetWorldStatistics) {
            callback.call(this);
        }
    }
}
