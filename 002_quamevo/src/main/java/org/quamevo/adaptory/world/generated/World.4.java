package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Holds per-type lookup caches keyed by unique id, plus the world's scalar state. Each scalar
 * field has its own lock object, so callbacks for different fields never block each other.
 */
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventWrite> activeGameEventLookupCache = new WorldUniqueIdLookupCache<>();

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkWrite> automationNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryWrite> diaryEntryLookupCache = new WorldUniqueIdLookupCache<>();

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkWrite> electricityNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Exposes the electricity network cache through QueryByUniqueId, so callers get lookups
     * without holding the cache itself. The casts narrow the cache's results to the write type.
     * The cache is declared with that same element type, so the casts add no extra restriction.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull ElectricityNetworkWrite> electricityNetworkLookupCacheThroughWriteInterface = new QueryByUniqueId<ElectricityNetworkWrite>() {
        @Override
        public @Nullable ElectricityNetworkWrite getById(long id) {
            return (ElectricityNetworkWrite) internalGetElectricityNetworkLookupCache().getById(id);
        }

        @Override
        public @NonNull ElectricityNetworkWrite requireById(long id) {
            // Uses the type name as the default message, so a failed lookup reads as the entity
            // kind plus the id.
            return requireById("ElectricityNetwork", id);
        }

        @Override
        public @NonNull ElectricityNetworkWrite requireById(@NonNull String message, long id) {
            return (ElectricityNetworkWrite) internalGetElectricityNetworkLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull ElectricityNetworkWrite> getElectricityNetworkWriteLookupInterface() {
        return electricityNetworkLookupCacheThroughWriteInterface;
    }

    /**
     * Counts the entries currently held by the cache. This is live, so it can change between two
     * calls.
     */
    public int getElectricityNetworksInWorld() {
        return internalGetElectricityNetworkLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull RelationshipWrite> relationshipLookupCache = new WorldUniqueIdLookupCache<>();

    /**
     * Marked deprecated to steer callers to the QueryByUniqueId view below. It still returns the
     * mutable cache itself, not a copy.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull RelationshipWrite> internalGetRelationshipLookupCache() {
        return relationshipLookupCache;
    }

    /**
     * Same wrapper pattern as the electricity network view. The only difference is the default
     * message passed to requireById.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull RelationshipWrite> relationshipLookupCacheThroughWriteInterface = new QueryByUniqueId<RelationshipWrite>() {
        @Override
        public @Nullable RelationshipWrite getById(long id) {
            return (RelationshipWrite) internalGetRelationshipLookupCache().getById(id);
        }

        @Override
        public @NonNull RelationshipWrite requireById(long id) {
            // The no-message overload delegates to the two-argument overload of this same
            // anonymous class, not straight to the cache.
            return requireById("Relationship", id);
        }

        @Override
        public @NonNull RelationshipWrite requireById(@NonNull String message, long id) {
            return (RelationshipWrite) internalGetRelationshipLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull RelationshipWrite> getRelationshipWriteLookupInterface() {
        return relationshipLookupCacheThroughWriteInterface;
    }

    public int getRelationshipsInWorld() {
        return internalGetRelationshipLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnConversationWrite> pawnConversationLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnConversationWrite> internalGetPawnConversationLookupCache() {
        return pawnConversationLookupCache;
    }

    /**
     * Read-only view of the pawn conversation cache, with a "PawnConversation" default message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnConversationWrite> pawnConversationLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnConversationWrite>() {
        @Override
        public @Nullable PawnConversationWrite getById(long id) {
            return (PawnConversationWrite) internalGetPawnConversationLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnConversationWrite requireById(long id) {
            return requireById("PawnConversation", id);
        }

        @Override
        public @NonNull PawnConversationWrite requireById(@NonNull String message, long id) {
            return (PawnConversationWrite) internalGetPawnConversationLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnConversationWrite> getPawnConversationWriteLookupInterface() {
        return pawnConversationLookupCacheThroughWriteInterface;
    }

    public int getPawnConversationsInWorld() {
        return internalGetPawnConversationLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnGoalWrite> pawnGoalLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnGoalWrite> internalGetPawnGoalLookupCache() {
        return pawnGoalLookupCache;
    }

    /**
     * Read-only view of the pawn goal cache, with a "PawnGoal" default message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnGoalWrite> pawnGoalLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnGoalWrite>() {
        @Override
        public @Nullable PawnGoalWrite getById(long id) {
            return (PawnGoalWrite) internalGetPawnGoalLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnGoalWrite requireById(long id) {
            return requireById("PawnGoal", id);
        }

        @Override
        public @NonNull PawnGoalWrite requireById(@NonNull String message, long id) {
            return (PawnGoalWrite) internalGetPawnGoalLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnGoalWrite> getPawnGoalWriteLookupInterface() {
        return pawnGoalLookupCacheThroughWriteInterface;
    }

    public int getPawnGoalsInWorld() {
        return internalGetPawnGoalLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnTraitWrite> pawnTraitLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnTraitWrite> internalGetPawnTraitLookupCache() {
        return pawnTraitLookupCache;
    }

    /**
     * Read-only view of the pawn trait cache, with a "PawnTrait" default message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PawnTraitWrite> pawnTraitLookupCacheThroughWriteInterface = new QueryByUniqueId<PawnTraitWrite>() {
        @Override
        public @Nullable PawnTraitWrite getById(long id) {
            return (PawnTraitWrite) internalGetPawnTraitLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnTraitWrite requireById(long id) {
            return requireById("PawnTrait", id);
        }

        @Override
        public @NonNull PawnTraitWrite requireById(@NonNull String message, long id) {
            return (PawnTraitWrite) internalGetPawnTraitLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnTraitWrite> getPawnTraitWriteLookupInterface() {
        return pawnTraitLookupCacheThroughWriteInterface;
    }

    public int getPawnTraitsInWorld() {
        return internalGetPawnTraitLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PendingGameEventWrite> pendingGameEventLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PendingGameEventWrite> internalGetPendingGameEventLookupCache() {
        return pendingGameEventLookupCache;
    }

    /**
     * Read-only view of the pending game event cache, with a "PendingGameEvent" default message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PendingGameEventWrite> pendingGameEventLookupCacheThroughWriteInterface = new QueryByUniqueId<PendingGameEventWrite>() {
        @Override
        public @Nullable PendingGameEventWrite getById(long id) {
            return (PendingGameEventWrite) internalGetPendingGameEventLookupCache().getById(id);
        }

        @Override
        public @NonNull PendingGameEventWrite requireById(long id) {
            return requireById("PendingGameEvent", id);
        }

        @Override
        public @NonNull PendingGameEventWrite requireById(@NonNull String message, long id) {
            return (PendingGameEventWrite) internalGetPendingGameEventLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PendingGameEventWrite> getPendingGameEventWriteLookupInterface() {
        return pendingGameEventLookupCacheThroughWriteInterface;
    }

    public int getPendingGameEventsInWorld() {
        return internalGetPendingGameEventLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntryLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PossibleDiaryEntryWrite> internalGetPossibleDiaryEntryLookupCache() {
        return possibleDiaryEntryLookupCache;
    }

    /**
     * Read-only view of the possible diary entry cache, with a "PossibleDiaryEntry" default
     * message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntryLookupCacheThroughWriteInterface = new QueryByUniqueId<PossibleDiaryEntryWrite>() {
        @Override
        public @Nullable PossibleDiaryEntryWrite getById(long id) {
            return (PossibleDiaryEntryWrite) internalGetPossibleDiaryEntryLookupCache().getById(id);
        }

        @Override
        public @NonNull PossibleDiaryEntryWrite requireById(long id) {
            return requireById("PossibleDiaryEntry", id);
        }

        @Override
        public @NonNull PossibleDiaryEntryWrite requireById(@NonNull String message, long id) {
            return (PossibleDiaryEntryWrite) internalGetPossibleDiaryEntryLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryWrite> getPossibleDiaryEntryWriteLookupInterface() {
        return possibleDiaryEntryLookupCacheThroughWriteInterface;
    }

    public int getPossibleDiaryEntriesInWorld() {
        return internalGetPossibleDiaryEntryLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull WorldBuffWrite> worldBuffLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull WorldBuffWrite> internalGetWorldBuffLookupCache() {
        return worldBuffLookupCache;
    }

    /**
     * Read-only view of the world buff cache, with a "WorldBuff" default message.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull WorldBuffWrite> worldBuffLookupCacheThroughWriteInterface = new QueryByUniqueId<WorldBuffWrite>() {
        @Override
        public @Nullable WorldBuffWrite getById(long id) {
            return (WorldBuffWrite) internalGetWorldBuffLookupCache().getById(id);
        }

        @Override
        public @NonNull WorldBuffWrite requireById(long id) {
            return requireById("WorldBuff", id);
        }

        @Override
        public @NonNull WorldBuffWrite requireById(@NonNull String message, long id) {
            return (WorldBuffWrite) internalGetWorldBuffLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull WorldBuffWrite> getWorldBuffWriteLookupInterface() {
        return worldBuffLookupCacheThroughWriteInterface;
    }

    public int getWorldBuffsInWorld() {
        return internalGetWorldBuffLookupCache().size();
    }

    /**
     * Runs assertValid on every lookup cache declared here, electricity and relationship included,
     * in declaration order. A new cache needs a line here to be covered.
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
     * Has no initializer, so it stays null until setPawnSeed is called despite the NonNull
     * annotation. hasPawnSeed and requirePawnSeed exist to detect that state.
     */
    private @NonNull String pawnSeed;

    @Override
    public @NonNull String getPawnSeed() {

        return pawnSeed;
    }

    /**
     * Fails through NullUtils with a message naming the field and this world, rather than
     * returning null.
     */
    public @NonNull String requirePawnSeed() {
        return NullUtils.requireNonNull("unexpected null %s in %s", pawnSeed, "pawnSeed",
                this);
    }

    public boolean hasPawnSeed() {
        return getPawnSeed() != null;
    }

    public void setPawnSeed(@NonNull String pawnSeed) {
        this.pawnSeed = pawnSeed;
    }

    /**
     * Only excludes other callers of lockPawnSeed. getPawnSeed and setPawnSeed take no lock, so
     * code that needs a consistent read-modify-write must do it inside the callback.
     */
    private final transient @NonNull Object lockPawnSeed = new Object();

    /**
     * Runs the callback on the calling thread while holding this field's lock. The callback
     * receives this world.
     */
    public void lockPawnSeed(@NonNull WorldCallback callback) {
        synchronized (lockPawnSeed) {
            callback.call(this);
        }
    }

    /**
     * Starts null until setShipName is called. hasShipName reports whether it has been set.
     */
    private @NonNull String shipName;

    @Override
    public @NonNull String getShipName() {

        return shipName;
    }

    public @NonNull String requireShipName() {
        return NullUtils.requireNonNull("unexpected null %s in %s", shipName, "shipName",
                this);
    }

    public boolean hasShipName() {
        return getShipName() != null;
    }

    public void setShipName(@NonNull String shipName) {
        this.shipName = shipName;
    }

    private final transient @NonNull Object lockShipName = new Object();

    public void lockShipName(@NonNull WorldCallback callback) {
        synchronized (lockShipName) {
            callback.call(this);
        }
    }

    /**
     * Starts null until setPlanetName is called. hasPlanetName reports whether it has been set.
     */
    private @NonNull String planetName;

    @Override
    public @NonNull String getPlanetName() {

        return planetName;
    }

    public @NonNull String requirePlanetName() {
        return NullUtils.requireNonNull("unexpected null %s in %s", planetName,
                "planetName", this);
    }

    public boolean hasPlanetName() {
        return getPlanetName() != null;
    }

    public void setPlanetName(@NonNull String planetName) {
        this.planetName = planetName;
    }

    private final transient @NonNull Object lockPlanetName = new Object();

    public void lockPlanetName(@NonNull WorldCallback callback) {
        synchronized (lockPlanetName) {
            callback.call(this);
        }
    }

    /**
     * Starts null until setWorldStatistics is called. The setter stores the reference as given.
     */
    private @NonNull WorldStatistics worldStatistics;

    @Override
    public @NonNull WorldStatistics getWorldStatistics() {
        return worldStatistics;
    }

    public @NonNull WorldStatistics requireWorldStatistics() {
        return NullUtils.requireNonNull("unexpected null %s in %s", worldStatistics,
                "worldStatistics", this);
    }

    public boolean hasWorldStatistics() {
        return getWorldStatistics() != null;
    }

    public void setWorldStatistics(@NonNull WorldStatistics worldStatistics) {
        this.worldStatistics = worldStatistics;
    }

    private final transient @NonNull Object lockWorldStatistics = new Object();

    public void lockWorldStatistics(@NonNull WorldCallback callback) {
        synchronized (lockWorldStatistics) {
            callback.call(this);
        }
    }

    /**
     * Defaults to false. It changes only through the setter, which takes no lock.
     */
    private boolean currentlyBeingWorldGenerated = false;

    public boolean isCurrentlyBeingWorldGenerated() {
        return currentlyBeingWorldGenerated;
    }

    public void setCurrentlyBeingWorldGenerated(boolean currentlyBeingWorldGenerated) {
        this.currentlyBeingWorldGenerated = currentlyBeingWorldGenerated;
    }

    private final transient @NonNull Object lockCurrentlyBeingWorldGenerated = new Object();

    public void lockCurrentlyBeingWorldGenerated(@NonNull WorldCallback callback) {
        synchronized (lockCurrentlyBeingWorldGenerated) {
            callback.call(this);
        }
    }

    /**
     * Starts null until setFocusCenter is called. requireFocusCenter fails rather than returning
     * null before then.
     */
    private @NonNull WorldPoint focusCenter;

    public @NonNull WorldPoint getFocusCenter() {

        return focusCenter;
    }

    public @NonNull WorldPoint requireFocusCenter() {
        return NullUtils.requireNonNull("unexpected null %s in %s", focusCenter,
                "focusCenter", this);
    }

    public boolean hasFocusCenter() {
        return getFocusCenter() != null;
    }

    public void setFocusCenter(@NonNull WorldPoint focusCenter) {
        this.focusCenter = focusCenter;
    }

    private final transient @NonNull Object lockFocusCenter = new Object();

    public void lockFocusCenter(@NonNull WorldCallback callback) {
        synchronized (lockFocusCenter) {
            callback.call(this);
        }
    }

    /**
     * Starts null until setInitState is called. hasInitState reports whether it has been set.
     */
    private @NonNull GameInitState initState;

    @Override
    public @NonNull GameInitState getInitState() {

        return initState;
    }

    public @NonNull GameInitState requireInitState() {
        return NullUtils.requireNonNull("unexpected null %s in %s", initState,
                "initState", this);
    }

    public boolean hasInitState() {
        return getInitState() != null;
    }

    public void setInitState(@NonNull GameInitState initState) {
        this.initState = initState;
    }

    private final transient @NonNull Object lockInitState = new Object();

    public void lockInitState(@NonNull WorldCallback callback) {
        synchronized (lockInitState) {
            callback.call(this);
        }
    }

    /**
     * The only scalar field declared Nullable. The setter accepts null, so hasDifficultyLevel can
     * become false again after being true.
     */
    @Nullable
    private DifficultyLevel difficultyLevel;

    @Override
    public @Nullable DifficultyLevel getDifficultyLevel() {
        return difficultyLevel;
    }

    /**
     * Throws through NullUtils while the level is unset, naming difficultyLevel in the message.
     */
    @Override
    public @NonNull DifficultyLevel requireDifficultyLevel() {
        return NullUtils.requireNonNull("unexpected null %s in %s", difficultyLevel,
                "difficultyLevel", this);
    }

    @Override
    public boolean hasDifficultyLevel() {
        return getDifficultyLevel() != null;
    }

    public void setDifficultyLevel(@Nullable DifficultyLevel difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    private final transient @NonNull Object lockDifficultyLevel = new Object();

    public void lockDifficultyLevel(@NonNull WorldCallback callback) {
        synchronized (lockDifficultyLevel) {
            callback.call(this);
        }
    }

    /**
     * Defaults to 0.0 and has no has or require accessor, because a primitive is never null.
     */
    private double accumulatedEventBudget;

    public double getAccumulatedEventBudget() {
        return accumulatedEventBudget;
    }

    /**
     * Stores the value as given, with no range check. Negative or NaN values are kept unchanged.
     */
    public void setAccumulatedEventBudget(double accumulatedEventBudget) {
        this.accumulatedEventBudget = accumulatedEventBudget;
    }

    private final transient @NonNull Object lockAccumulatedEventBudget = new Object();

    public void lockAccumulatedEventBudget(@NonNull WorldCallback callback) {
        synchronized (lockAccumulatedEventBudget) {
            callback.call(this);
        }
    }

    /**
     * Defaults to 0 until set. The setter applies no ordering check against the previous tick.
     */
    private int lastEventBudgetTick;

    @Override
    public int getLastEventBudgetTick() {
        return lastEventBudgetTick;
    }

    public void setLastEventBudgetTick(int lastEventBudgetTick) {
        this.lastEventBudgetTick = lastEventBudgetTick;
    }

    private final transient @NonNull Object lockLastEventBudgetTick = new Object();

    public void lockLastEventBudgetTick(@NonNull WorldCallback callback) {
        synchronized (lockLastEventBudgetTick) {
            callback.call(this);
        }
    }

    /**
     * May be null before any value is stored. Only a getter is declared here, so callers must
     * handle null.
     */
    private @Nullable WorldStatistics lastEventBudgetWorldStatistics;

    public @Nullable WorldStatistics getLastEventBudgetWorldStatistics() {

        return lastEventBudgetWorldStatistics;
    }

}
