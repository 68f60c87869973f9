/*
 * Describes which snapshot is wanted: a world tick plus a rectangle given as an offset and a
 * partial width and height. Equality and hashing cover all five fields. That lets
 * WorldSnapshotManager use a request as a cache key, where two requests for the same tick and
 * rectangle hit the same entry. Convenience constructors cover the whole world at its current tick
 * or at a chosen tick.
 */
package org.quamevo.adaptory.world;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class WorldSnapshotRequest {
    private final int worldTick;
    private final int offsetX;
    private final int offsetY;
    private final int partialWidth;
    private final int partialHeight;

    public WorldSnapshotRequest(int worldTick, int offsetX, int offsetY, int partialWidth, int partialHeight) {
        this.worldTick = worldTick;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.partialWidth = partialWidth;
        this.partialHeight = partialHeight;
    }
    
    public WorldSnapshotRequest(World world) {
        this(world, world.getTick());
    }
    
    /**
     * Covers the whole world at the given tick: offset (0,0) with the world's full width and
     * height.
     */
    public WorldSnapshotRequest(World world, int worldTick) {
        this(worldTick, 0, 0, world.getWidth(), world.getHeight());
    }
    
    /**
     * Builds the same request as WorldSnapshotManager.getFallbackWorld: the current tick minus
     * one, so a world at tick 0 gives tick -1.
     */
    public static WorldSnapshotRequest forFallbackWorld(World world) {
        return new WorldSnapshotRequest(world, world.getTick() - 1);
    }
    
    public int getWorldTick() {
        return worldTick;
    }
    
    public int getOffsetX() {
        return offsetX;
    }
    
    public int getOffsetY() {
        return offsetY;
    }
    
    public int getPartialWidth() {
        return partialWidth;
    }
    
    public int getPartialHeight() {
        return partialHeight;
    }
    
    /**
     * Hashes the same five fields that equals compares, so equal requests land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(offsetX, offsetY, partialHeight, partialWidth, worldTick);
    }
    
    /**
     * Uses getClass, so an instance of a subclass never equals a plain WorldSnapshotRequest even
     * when all fields match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        WorldSnapshotRequest other = (WorldSnapshotRequest) obj;
        return offsetX == other.offsetX &&
                offsetY == other.offsetY &&
                partialHeight == other.partialHeight &&
                partialWidth == other.partialWidth &&
                worldTick == other.worldTick;
    }
    
    @Override
    public String toString() {
        return SafeStringFormatter.sf("WorldSnapshotRequest[tick=%s, x=%s, y=%s, width=%s, height=%s]",
                worldTick, offsetX, offsetY, partialWidth, partialHeight);
    }

}
