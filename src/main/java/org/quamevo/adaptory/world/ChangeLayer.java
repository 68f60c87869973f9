/*
 * A per-layer handle over a shared AbstractChangeLayerManager, which holds the chunk validity
 * state for this layer by tick. Every overload turns a ChunkArea, WorldPoint or PathfindableWorld
 * into chunk coordinates and a tick. It then forwards them to the manager with this layer as the
 * key. Subclasses supply the tile attributes the layer watches and a label, and may override the
 * two behaviour flags at the end.
 */
package org.quamevo.adaptory.world;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class ChangeLayer<@NonNull WorldTileAttributeType> {

	private final AbstractChangeLayerManager<WorldTileAttributeType, ?, ?, ?> manager;

	private final static boolean CHANGE_LAYERS_REQUIRE_ATTRIBUTES = false;

	private final List<WorldTileAttributeType> cachedTileAttributesForLayer;

	public ChangeLayer(AbstractChangeLayerManager<WorldTileAttributeType, ?, ?, ?> changeLayerManager) {
		// getTileAttributesForLayer runs here, while the superclass is still being constructed, so
		// subclass fields are not yet assigned and the result must not depend on them. The manager
		// is also handed this object before any subclass constructor body has run.
		this.cachedTileAttributesForLayer = getTileAttributesForLayer();
		// Registers this layer with the manager so its chunks are tracked for invalidation.
		this.manager = changeLayerManager;
		this.manager.registerChangeLayer(this);
	}

	public ChangeLayer(AbstractChangeLayerManager<WorldTileAttributeType, ?, ?, ?> changeLayerManager, List<WorldTileAttributeType> tileAttributesForLayer) {
		// This constructor takes the attribute list as given and skips the abstract call.
		this.cachedTileAttributesForLayer = tileAttributesForLayer;
		// Registers this layer with the manager so its chunks are tracked for invalidation.
		this.manager = changeLayerManager;
		this.manager.registerChangeLayer(this);
	}

	public @Nullable WorldTileAttributeType getInvalidAttribute(int chunkX, int chunkY, int worldTick) {
		return manager.getInvalidAttribute(this, chunkX, chunkY, worldTick);
	}

	public @Nullable WorldTileAttributeType getInvalidAttribute(ChunkArea area, PathfindableWorld world) {
		return getInvalidAttribute(area.getChunkX(), area.getChunkY(), world.getTick());
	}

	public boolean isInvalid(int chunkX, int chunkY, int worldTick) {
		return manager.isInvalid(this, chunkX, chunkY, worldTick);
	}

	public boolean isInvalid(int chunkX, int chunkY, PathfindableWorld world) {
		return isInvalid(chunkX, chunkY, world.getTick());
	}

	public boolean isInvalid(ChunkArea chunk, int worldTick) {
		return isInvalid(chunk.chunkX, chunk.chunkY, worldTick);
	}

	public boolean isInvalid(ChunkArea chunk, PathfindableWorld world) {
		return isInvalid(chunk.chunkX, chunk.chunkY, world.getTick());
	}

	public boolean isInvalid(WorldPoint point, int worldTick) {
		// A point resolves to the chunk that contains it, so any point in the same chunk gives the
		// same answer.
		ChunkArea area = AbstractCommonWorld.getChunkArea(point);
		return isInvalid(area, worldTick);
	}

	public boolean isInvalid(WorldPoint point, PathfindableWorld world) {
		ChunkArea area = AbstractCommonWorld.getChunkArea(point);
		return isInvalid(area, world);
	}

	public void markAsValid(int chunkX, int chunkY, int worldTick) {
		manager.markAsValid(this, chunkX, chunkY, worldTick);
	}

	public void markAsValid(ChunkArea chunk, int worldTick) {
		markAsValid(chunk.chunkX, chunk.chunkY, worldTick);
	}

	public void markAsValid(ChunkArea chunk, PathfindableWorld world) {
		markAsValid(chunk.chunkX, chunk.chunkY, world.getTick());
	}

	public void markAsValid(WorldPoint point, int worldTick) {
		markAsValid(World.getChunkArea(point), worldTick);
	}

	public void markAsValid(WorldPoint point, PathfindableWorld world) {
		markAsValid(World.getChunkArea(point), world);
	}

	public abstract List<WorldTileAttributeType> getTileAttributesForLayer();

	/**
	 * Returns the list captured at construction; it does not call getTileAttributesForLayer again.
	 */
	protected List<WorldTileAttributeType> getCachedTileAttributesForLayer() {
		return cachedTileAttributesForLayer;
	}

	public abstract String getLabel();

	/**
	 * Defaults: a change affects only its own chunk, and a change in the same tick counts as
	 * invalidating. Subclasses override these to alter that.
	 */
	public boolean doesChangeLayerImpactNeighbouringChunks() {
		return false;
	}

	public boolean isChangeInTheSameTickConsideredInvalidating() {
		return true;
	}

}
