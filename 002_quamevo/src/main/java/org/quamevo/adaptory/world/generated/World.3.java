package org.quamevo.adaptory.world.generated;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnTraitsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventsWriteIterator;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntrysWriteIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.generated.WorldBuffsWriteIterator;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.gdx.geometry.WorldPoint;

public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {

    private final WorldChunk[][] chunks;
    /**
     * Cell grid indexed [worldX][worldY], one entry per world cell.
     */
    private final WorldCell[][] cells;

    /**
     * Each call builds a new iterator over this world, so two calls do not share iteration state.
     */
    @NonNullByDefault
    public PawnTraitsWriteIterator getPawnTraits() {
        return new PawnTraitsWriteIterator(this);
    }

    @NonNullByDefault
    public FilteredIterator<@NonNull PawnTraitWrite> getPawnTraits(Predicate<PawnTraitWrite> filter) {
        return new FilteredIterator<>(getPawnTraits(), filter);
    }

    @Override
    @NonNullByDefault
    public PendingGameEventsWriteIterator getPendingGameEvents() {
        return new PendingGameEventsWriteIterator(this);
    }

    @NonNullByDefault
    public FilteredIterator<@NonNull PendingGameEventWrite> getPendingGameEvents(Predicate<PendingGameEventWrite> filter) {
        return new FilteredIterator<>(getPendingGameEvents(), filter);
    }

    @Override
    @NonNullByDefault
    public PossibleDiaryEntrysWriteIterator getPossibleDiaryEntries() {
        return new PossibleDiaryEntrysWriteIterator(this);
    }

    @NonNullByDefault
    public FilteredIterator<@NonNull PossibleDiaryEntryWrite> getPossibleDiaryEntries(Predicate<PossibleDiaryEntryWrite> filter) {
        return new FilteredIterator<>(getPossibleDiaryEntries(), filter);
    }

    @NonNullByDefault
    public WorldBuffsWriteIterator getWorldBuffs() {
        return new WorldBuffsWriteIterator(this);
    }

    @NonNullByDefault
    public FilteredIterator<@NonNull WorldBuffWrite> getWorldBuffs(Predicate<WorldBuffWrite> filter) {
        return new FilteredIterator<>(getWorldBuffs(), filter);
    }

    /**
     * Returns the cell through the WorldCellWritePermissions view, so callers of the interface see
     * only what that type exposes. Bounds behaviour is the same as getCellUnsafely: out-of-range
     * coordinates throw IndexOutOfBoundsException.
     */
    @Override
    public @NonNull WorldCellWritePermissions getCell(int worldX, int worldY) {
        return getCellUnsafely(worldX, worldY);
    }

    @Override
    public @NonNull WorldCellWritePermissions getCell(WorldPoint p) {
        return getCellUnsafely(p);
    }

    /**
     * Bounds-checked lookup that returns the concrete WorldCell rather than the permission view.
     * isValid is checked before indexing, so an out-of-range coordinate raises
     * IndexOutOfBoundsException with a message naming the point and the world size, not a bare
     * ArrayIndexOutOfBoundsException. Cells are indexed [x][y], so the first index is the column.
     */
    @Deprecated
    public @NonNull WorldCell getCellUnsafely(int worldX, int worldY) {
        if (isValid(worldX, worldY)) {
            return cells[worldX][worldY];
        }
        throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
                "world (%s,%s) is out-of-bounds for a %sx%s world", worldX, worldY, getWidth(), getHeight()));
    }

    /**
     * Shorthand for the int overload using p.x and p.y, with the same bounds check and exception.
     */
    @Deprecated
    public @NonNull WorldCell getCellUnsafely(WorldPoint p) {
        return getCellUnsafely(p.x, p.y);
    }

    /**
     * Chunk coordinates, not world coordinates, indexed [chunkX][chunkY] like the cell array. This
     * method itself does no range check before indexing the array.
     */
    @Override
    public @NonNull WorldChunk getChunkUnsafely(int chunkX, int chunkY) {
        return chunks[chunkX][chunkY];

    }

    /**
     * Converts a world point to chunk coordinates with getChunkX and getChunkY, then delegates.
     * Passing world coordinates straight to the int overload would select the wrong chunk.
     */
    @Override
    @Deprecated
    public @NonNull WorldChunk getChunkUnsafely(WorldPoint p) {
        final int chunkX = getChunkX(p.x);
        final int chunkY = getChunkY(p.y);
        return getChunkUnsafely(chunkX, chunkY);
    }

    /**
     * Transient, so these id caches are not written with the world; after the world is loaded they
     * start empty from this initializer. Every per-type cache below follows the same layout: the
     * cache itself, a deprecated raw accessor, a QueryByUniqueId view over the Write type, and a
     * count.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull BuildingWrite> buildingLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull BuildingWrite> internalGetBuildingLookupCache() {
        return buildingLookupCache;
    }

    /**
     * The wrapper always reads through internalGetBuildingLookupCache() rather than the field, so
     * every query goes through the same accessor. Callers receive only QueryByUniqueId, which
     * keeps them away from the cache's other methods.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull BuildingWrite> buildingLookupCacheThroughWriteInterface
            = new QueryByUniqueId<BuildingWrite>() {
        @Override
        public @Nullable BuildingWrite getById(long id) {
            return internalGetBuildingLookupCache().getById(id);
        }

        @Override
        public @NonNull BuildingWrite requireById(long id) {
            // The one-argument form fills in the label "building" for the error message raised
            // when no building has the id. getById returns null for a missing id instead of
            // failing.
            return requireById("building", id);
        }

        @Override
        public @NonNull BuildingWrite requireById(@NonNull String message, long id) {
            return internalGetBuildingLookupCache().requireById(message, id);
        }
    };

    /**
     * The same wrapper instance is returned on every call, since it is a final field created once
     * per world.
     */
    public @NonNull QueryByUniqueId<@NonNull BuildingWrite> getBuildingWriteLookupInterface() {
        return buildingLookupCacheThroughWriteInterface;
    }

    /**
     * Reports the number of buildings currently held in the id cache. It reflects what has been
     * registered in the cache, not a fresh count from the world.
     */
    public int getBuildingsInWorld() {
        return internalGetBuildingLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PawnWrite> pawnLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PawnWrite> internalGetPawnLookupCache() {
        return pawnLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull PawnWrite> pawnLookupCacheThroughWriteInterface
            = new QueryByUniqueId<PawnWrite>() {
        @Override
        public @Nullable PawnWrite getById(long id) {
            return internalGetPawnLookupCache().getById(id);
        }

        @Override
        public @NonNull PawnWrite requireById(long id) {
            // Default label "pawn" for the missing-id error message.
            return requireById("pawn", id);
        }

        @Override
        public @NonNull PawnWrite requireById(@NonNull String message, long id) {
            return internalGetPawnLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PawnWrite> getPawnWriteLookupInterface() {
        return pawnLookupCacheThroughWriteInterface;
    }

    public int getPawnsInWorld() {
        return internalGetPawnLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ItemWrite> itemLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ItemWrite> internalGetItemLookupCache() {
        return itemLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull ItemWrite> itemLookupCacheThroughWriteInterface
            = new QueryByUniqueId<ItemWrite>() {
        @Override
        public @Nullable ItemWrite getById(long id) {
            return internalGetItemLookupCache().getById(id);
        }

        @Override
        public @NonNull ItemWrite requireById(long id) {
            // Default label "item" for the missing-id error message.
            return requireById("item", id);
        }

        @Override
        public @NonNull ItemWrite requireById(@NonNull String message, long id) {
            return internalGetItemLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull ItemWrite> getItemWriteLookupInterface() {
        return itemLookupCacheThroughWriteInterface;
    }

    public int getItemsInWorld() {
        return internalGetItemLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull PlantWrite> plantLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull PlantWrite> internalGetPlantLookupCache() {
        return plantLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull PlantWrite> plantLookupCacheThroughWriteInterface
            = new QueryByUniqueId<PlantWrite>() {
        @Override
        public @Nullable PlantWrite getById(long id) {
            return internalGetPlantLookupCache().getById(id);
        }

        @Override
        public @NonNull PlantWrite requireById(long id) {
            // Default label "plant" for the missing-id error message.
            return requireById("plant", id);
        }

        @Override
        public @NonNull PlantWrite requireById(@NonNull String message, long id) {
            return internalGetPlantLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull PlantWrite> getPlantWriteLookupInterface() {
        return plantLookupCacheThroughWriteInterface;
    }

    public int getPlantsInWorld() {
        return internalGetPlantLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TileErrandWrite> tileErrandLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TileErrandWrite> internalGetTileErrandLookupCache() {
        return tileErrandLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull TileErrandWrite> tileErrandLookupCacheThroughWriteInterface
            = new QueryByUniqueId<TileErrandWrite>() {
        @Override
        public @Nullable TileErrandWrite getById(long id) {
            return internalGetTileErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull TileErrandWrite requireById(long id) {
            // Default label "tileErrand" for the missing-id error message.
            return requireById("tileErrand", id);
        }

        @Override
        public @NonNull TileErrandWrite requireById(@NonNull String message, long id) {
            return internalGetTileErrandLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull TileErrandWrite> getTileErrandWriteLookupInterface() {
        return tileErrandLookupCacheThroughWriteInterface;
    }

    public int getTileErrandsInWorld() {
        return internalGetTileErrandLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull SupplyErrandWrite> supplyErrandLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull SupplyErrandWrite> internalGetSupplyErrandLookupCache() {
        return supplyErrandLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull SupplyErrandWrite> supplyErrandLookupCacheThroughWriteInterface
            = new QueryByUniqueId<SupplyErrandWrite>() {
        @Override
        public @Nullable SupplyErrandWrite getById(long id) {
            return internalGetSupplyErrandLookupCache().getById(id);
        }

        @Override
        public @NonNull SupplyErrandWrite requireById(long id) {
            // Default label "supplyErrand" for the missing-id error message.
            return requireById("supplyErrand", id);
        }

        @Override
        public @NonNull SupplyErrandWrite requireById(@NonNull String message, long id) {
            return internalGetSupplyErrandLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull SupplyErrandWrite> getSupplyErrandWriteLookupInterface() {
        return supplyErrandLookupCacheThroughWriteInterface;
    }

    public int getSupplyErrandsInWorld() {
        return internalGetSupplyErrandLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull MassPacketWrite> massPacketLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull MassPacketWrite> internalGetMassPacketLookupCache() {
        return massPacketLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull MassPacketWrite> massPacketLookupCacheThroughWriteInterface
            = new QueryByUniqueId<MassPacketWrite>() {
        @Override
        public @Nullable MassPacketWrite getById(long id) {
            return internalGetMassPacketLookupCache().getById(id);
        }

        @Override
        public @NonNull MassPacketWrite requireById(long id) {
            // Default label "massPacket" for the missing-id error message.
            return requireById("massPacket", id);
        }

        @Override
        public @NonNull MassPacketWrite requireById(@NonNull String message, long id) {
            return internalGetMassPacketLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull MassPacketWrite> getMassPacketWriteLookupInterface() {
        return massPacketLookupCacheThroughWriteInterface;
    }

    public int getMassPacketsInWorld() {
        return internalGetMassPacketLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ParticleWrite> particleLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ParticleWrite> internalGetParticleLookupCache() {
        return particleLookupCache;
    }

    private final transient @NonNull QueryByUniqueId<@NonNull ParticleWrite> particleLookupCacheThroughWriteInterface
            = new QueryByUniqueId<ParticleWrite>() {
        @Override
        public @Nullable ParticleWrite getById(long id) {
            return internalGetParticleLookupCache().getById(id);
        }

        @Override
        public @NonNull ParticleWrite requireById(long id) {
            // Default label "particle" for the missing-id error message.
            return requireById("particle", id);
        }

        @Override
        public @NonNull ParticleWrite requireById(@NonNull String message, long id) {
            return internalGetParticleLookupCache().requireById(message, id);
        }
    };

    public @NonNull QueryByUniqueId<@NonNull ParticleWrite> getParticleWriteLookupInterface() {
        return particleLookupCacheThroughWriteInterface;
    }

    public int getParticlesInWorld() {
        return internalGetParticleLookupCache().size();
    }
    /**
     * Runs assertValid on the eight entity caches listed here, from building through particle. The
     * game event, automation network, diary entry and electricity network caches are not among
     * them.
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
     * The game event, network and diary caches follow the same pattern as the entity caches above.
     * Their default requireById labels start with a capital letter, for example "ActiveGameEvent"
     * rather than "activeGameEvent".
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventWrite> activeGameEventLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ActiveGameEventWrite> internalGetActiveGameEventLookupCache() {
        return activeGameEventLookupCache;
    }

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

    public @NonNull QueryByUniqueId<@NonNull ActiveGameEventWrite> getActiveGameEventWriteLookupInterface() {
        return activeGameEventLookupCacheThroughWriteInterface;
    }

    public int getActiveGameEventsInWorld() {
        return internalGetActiveGameEventLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkWrite> automationNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull AutomationNetworkWrite> internalGetAutomationNetworkLookupCache() {
        return automationNetworkLookupCache;
    }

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

    public int getAutomationNetworksInWorld() {
        return internalGetAutomationNetworkLookupCache().size();
    }

    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryWrite> diaryEntryLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull DiaryEntryWrite> internalGetDiaryEntryLookupCache() {
        return diaryEntryLookupCache;
    }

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

    public int getDiaryEntriesInWorld() {
        return internalGetDiaryEntryLookupCache().size();
    }

    /**
     * This cache has the raw accessor only. Unlike the others, it has no QueryByUniqueId view and
     * no count method.
     */
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkWrite> electricityNetworkLookupCache = new WorldUniqueIdLookupCache<>();

    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull ElectricityNetworkWrite> internalGetElectricityNetworkLookupCache() {
        return electricityNetworkLookupCache;
    }

}
