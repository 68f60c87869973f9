/*
 * Serves WorldSnapshot objects for a World through a cache bounded to MAXIMUM_SNAPSHOT_CACHE
 * entries, keyed by WorldSnapshotRequest. Every get and remove runs under one lock object, so
 * concurrent callers see the cache one operation at a time. A request is refused when it names the
 * tick that SingleWorldUpdateOrchestrator reports as actively simulated. In that case callers use
 * getFallbackWorld, which asks for the previous tick.
 */
package org.quamevo.adaptory.world;

import java.util.ConcurrentModificationException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.util.RequestCacheMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public class WorldSnapshotManager {
    public static final int MAXIMUM_SNAPSHOT_CACHE = 10;
    
    private static class WorldSnapshotCache extends RequestCacheMap<WorldSnapshotRequest, World, WorldSnapshot> {

        public WorldSnapshotCache() {
            super(MAXIMUM_SNAPSHOT_CACHE);
        }

        /**
         * A cache miss builds the snapshot from the world with the request's offset and partial
         * size.
         */
        @Override
        protected WorldSnapshot createResult(World world, WorldSnapshotRequest req) {
            return new WorldSnapshot(world, req.getOffsetX(), req.getOffsetY(), req.getPartialWidth(), req.getPartialHeight());
        }

        /**
         * Orders requests by world tick first and by area second. For example, two requests at
         * tick 5 sized 10x10 and 20x5 both have area 100 and compare as equal.
         */
        @Override
        public int compare(WorldSnapshotRequest o1, WorldSnapshotRequest o2) {
            int cmp = Integer.compare(o1.getWorldTick(), o2.getWorldTick());
            
            if (cmp == 0) {
                int size1 = o1.getPartialWidth() * o1.getPartialHeight();
                int size2 = o2.getPartialWidth() * o2.getPartialHeight();
                
                return Integer.compare(size1, size2);
            }
            
            return cmp;
        }
    }
    
    private final WorldSnapshotCache _snapshotCache = new WorldSnapshotCache();
    private final Object snapshotCacheLock = new Object();
    
    /**
     * While this stays false, every get runs the active-tick check below.
     */
    public static final boolean SNAPSHOTS_CAN_BE_MADE_WITHIN_A_WRITEABLE_TICK = false;

    /**
     * Checks the tick and reads the cache under the same lock. A request for the tick being
     * simulated, for example tick 50 while tick 50 is active, throws
     * ConcurrentModificationException and nothing is cached.
     */
    public WorldSnapshot get(World world, WorldSnapshotRequest req) {
        synchronized (snapshotCacheLock) {
            if (!SNAPSHOTS_CAN_BE_MADE_WITHIN_A_WRITEABLE_TICK) {
                int activeWorldTick = SingleWorldUpdateOrchestrator.activelySimulatedTick;
                
                if (req.getWorldTick() == activeWorldTick) {
                    throw new ConcurrentModificationException(SafeStringFormatter.sf(
                            "you cannot request a snapshot for a world tick that's actively being modified: %s <=> %s", req, activeWorldTick));
                }
            }
            
            return _snapshotCache.get(world, req);
        }
    }
    
    public WorldSnapshot get(World world) {
        return get(world, new WorldSnapshotRequest(world));
    }
    
    /**
     * Requests the whole world one tick back, for example tick 49 when the world is at tick 50.
     * That tick differs from the world's current tick.
     */
    public WorldSnapshot getFallbackWorld(World world) {
        return get(world, new WorldSnapshotRequest(world, world.getTick() - 1));
    }
    
    public @Nullable WorldSnapshot remove(WorldSnapshotRequest req) {
        synchronized (snapshotCacheLock) {
            return _snapshotCache.remove(req);
        }
    }

}
