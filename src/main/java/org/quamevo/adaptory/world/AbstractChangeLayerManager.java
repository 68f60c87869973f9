/*
 * Records, for each chunk and tile attribute, the tick of the last top level change and,
 * separately for each registered change layer, the tick up to which that layer was brought up to
 * date. It decides whether a layer is stale by comparing the two. The top level data is created in
 * the constructor and then invalidated for every chunk and attribute, while each layer gets its
 * own data when it is registered. Callers mark a layer valid after refreshing it and invalid to
 * force a refresh, and read staleness through getInvalidAttribute and the isInvalid overloads.
 * Subclasses supply the attribute list, the int arrays indexed [chunkX][chunkY] and the invalidate
 * and reset behaviour.
 */
package org.quamevo.adaptory.world;

import java.util.Collections;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.ConcurrentRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Manages change layers: keeps, per chunk and tile attribute, the tick at which the top level data and each
 * registered layer were last changed.
 */
@NonNullByDefault
public abstract class AbstractChangeLayerManager<@NonNull WorldTileAttributeType, @NonNull IndividualChangeLayerData, CommonWorldType extends AbstractCommonWorld & HasWorldChunks<WorldChunkType>, WorldChunkType> {
	/**
	 * The reference side of every staleness comparison, shared by all layers; within this class it
	 * is written through invalidateLayers from initialiseAllLayersAsChangedAtInit and
	 * markAttributeAsInvalid.
	 */
	private final IndividualChangeLayerData topLevelChangeData;
	/**
	 * One data object per registered layer, keyed by the layer itself; its key set is what
	 * getRegisteredLayers and the label lookups iterate.
	 */
	private final RequiringMap<ChangeLayer<WorldTileAttributeType>, IndividualChangeLayerData> dataPerChangeLayer = new ConcurrentRequiringHashMap<>();

	/**
	 * Chunk counts captured once at construction and used to size every data object, so data made
	 * later by registerChangeLayer matches the top level data's dimensions.
	 */
	private final int chunksWide, chunksHigh;
	private final CommonWorldType write;

	public AbstractChangeLayerManager(final CommonWorldType write) {
		this.write = write;
		this.chunksWide = write.getChunksWide();
		this.chunksHigh = write.getChunksHigh();
		// Must be assigned before initialiseAllLayersAsChangedAtInit runs, since that reads this
		// field through internalGetTopLevelChangeData.
		this.topLevelChangeData = this.createNewChangeLayerData(this.chunksWide, this.chunksHigh);

		initialiseAllLayersAsChangedAtInit();
	}

	/**
	 * Calls invalidateLayers on the top level data for every chunk and every attribute from
	 * getAllWorldTileAttributeValues, with the reason "init", so layers start out needing a
	 * refresh. Unlike the constructor, it re-reads the chunk counts from the world on each loop
	 * test.
	 */
	public void initialiseAllLayersAsChangedAtInit() {
		for (int chunkX = 0; chunkX < this.write.getChunksWide(); chunkX++) {
			for (int chunkY = 0; chunkY < this.write.getChunksHigh(); chunkY++) {
				var chunk = this.write.getChunkUnsafely(chunkX, chunkY);
				for (var attr : getAllWorldTileAttributeValues()) {
					// @formatter:off
					invalidateLayers(
							internalGetTopLevelChangeData(),
							NullUtils.requireNonNull(attr),
							chunk,
							"init");
					// @formatter:on
				}
			}
		}
	}

	/**
	 * Invalidates a specific attribute only, in the top level change data of the given chunk.
	 *
	 * @param attr       The attribute to mark as invalid.
	 * @param chunkArea  The chunk to invalidate it in.
	 * @param tick       Currently unused.
	 * @param reason     Debug description of the change.
	 */
	@SuppressWarnings("null")
	public void markAttributeAsInvalid(final WorldTileAttributeType attr, final ChunkArea chunkArea, final int tick, final String reason) {
		// Passes only the top level data, attribute, chunk and reason, so the tick that gets
		// recorded is left to the four-argument invalidateLayers.
		var chunk = this.write.getChunkUnsafely(chunkArea);
		// @formatter:off
		invalidateLayers(
				internalGetTopLevelChangeData(),
				attr,
				chunk,
				reason);
		// @formatter:on
	}

	public void markAllLayersAsValid(final WorldPoint point, final int worldTick) {
		// Maps the tile to its chunk, e.g. point (17, 5) with 8-tile chunks gives chunk (2, 0).
		var chunk = AbstractCommonWorld.getChunkArea(point);
		markAllLayersAsValid(chunk, worldTick);
	}

	/**
	 * For each registered layer, sets the record of every attribute that layer caches in this
	 * chunk to worldTick, so getInvalidAttribute reports it stale only after a later top level
	 * change, or a same-tick one for layers that count those.
	 */
	public void markAllLayersAsValid(final ChunkArea chunk, final int worldTick) {
		for (var layer : getRegisteredLayers()) {
			// @formatter:off
			markAsValid(
					layer,
					chunk,
					worldTick);
			// @formatter:on
		}
	}


	public void markAllLayersAsValid(ChunkArea chunk, AbstractCommonWorld world) {
		markAllLayersAsValid(chunk, world.getTick());
	}

	public void markAllLayersAsValid(WorldPoint point, AbstractCommonWorld world) {
		markAllLayersAsValid(point, world.getTick());
	}

	public void markAllLayersAsInvalid(final WorldPoint point, final int worldTickInvalidatedAt) {
		var chunk = AbstractCommonWorld.getChunkArea(point);
		markAllLayersAsInvalid(chunk, worldTickInvalidatedAt);
	}

	public void markAllLayersAsInvalid(final WorldPoint point, final AbstractCommonWorld world) {
		// Uses the tick before the current one, e.g. world tick 100 gives 99, so the stored layer
		// record is at most 99.
		final int invalidAsAtTick = world.getTick() - 1;
		markAllLayersAsInvalid(point, invalidAsAtTick);
	}

	/**
	 * Delegates to markAsInvalid for each registered layer; each layer's record ends below its top
	 * level tick, so it reads as stale under either comparison in getInvalidAttribute.
	 */
	public void markAllLayersAsInvalid(final ChunkArea chunk, final int worldTickInvalidatedAt) {
		for (var layer : getRegisteredLayers()) {
			// @formatter:off
			markAsInvalid(
					layer,
					chunk,
					worldTickInvalidatedAt);
			// @formatter:on
		}
	}

	public void markAllLayersAsInvalid(final ChunkArea chunk, final AbstractCommonWorld world) {
		final int invalidAsAtTick = world.getTick() - 1;
		markAllLayersAsInvalid(chunk, invalidAsAtTick);
	}

	/**
	 * Walks every chunk from world.getChunkAreas, invalidating each as at the world tick minus
	 * one.
	 */
	public void markAllLayersEverywhereAsInvalid(AbstractCommonWorld world) {
		for (var chunk : world.getChunkAreas()) {
			markAllLayersAsInvalid(chunk, world);
		}
	}

	/**
	 * Walks every chunk from world.getChunkAreas, marking each valid as at the world's current
	 * tick.
	 */
	public void markAllLayersEverywhereAsValid(AbstractCommonWorld world) {
		for (ChunkArea chunk : world.getChunkAreas()) {
			markAllLayersAsValid(chunk, world);
		}
	}

	protected abstract WorldTileAttributeType[] getAllWorldTileAttributeValues();

	/**
	 * Called for the top level data in the constructor and once per registerChangeLayer, in both
	 * cases with the chunk counts cached at construction.
	 */
	protected abstract IndividualChangeLayerData createNewChangeLayerData(int chunksWide, int chunksHigh);

	/**
	 * The layer starts with freshly created data, and whatever initial ticks
	 * createNewChangeLayerData writes decide whether it reads as stale before its first
	 * markAsValid.
	 */
	public void registerChangeLayer(final ChangeLayer<WorldTileAttributeType> layer) {
		this.dataPerChangeLayer.putUnique(layer, createNewChangeLayerData(this.chunksWide, this.chunksHigh));
	}

	/**
	 * Informs the layers for the specified attribute in the specified chunk that they are now invalid.
	 *
	 * @param layerData        Either {@link #internalGetTopLevelChangeData()} or the data of a single layer.
	 * @param attr             The tile attribute to invalidate.
	 * @param chunk            The chunk to invalidate this in.
	 * @param invalidatingChangeDebugString A string describing the change that caused the invalidation.
	 */
	public abstract void invalidateLayers(IndividualChangeLayerData layerData,
			WorldTileAttributeType attr, WorldChunkType chunk, String invalidatingChangeDebugString);

	/**
	 * Overload that also takes the tick of the invalidation.
	 */
	public abstract void invalidateLayers(IndividualChangeLayerData layerData,
			WorldTileAttributeType attr, WorldChunkType chunk,
			String invalidatingChangeDebugString, int worldTickInvalidatedAt);

	/**
	 * Resets the layers for a particular tile attribute in the given chunk.
	 *
	 * @param layerData The data of a single registered layer.
	 */
	public abstract void resetLayers(
			IndividualChangeLayerData layerData, WorldTileAttributeType attr,
			WorldChunkType chunk, String resettingChangeDebugString, int worldTickInvalidatedAt);

	/**
	 * Calls resetLayers for every registered layer, every attribute it caches and every chunk,
	 * passing NOT_YET_UPDATED_TICK (-2) so each layer is treated as never updated. The layer's
	 * data is looked up once per layer, before the nested loops.
	 */
	public void resetAllRenderedLayers(final String resettingChangeDebugString) {
		for (var changeLayer : getRegisteredLayers()) {
			var individualLayerData = this.dataPerChangeLayer.require(changeLayer);
			for (var attr : changeLayer.getCachedTileAttributesForLayer()) {
				for (int chunkX = 0; chunkX < this.write.getChunksWide(); chunkX++) {
					for (int chunkY = 0; chunkY < this.write.getChunksHigh(); chunkY++) {
						var chunk = this.write.getChunkUnsafely(chunkX, chunkY);
						resetLayers(
								individualLayerData,
								attr,
								chunk,
								resettingChangeDebugString,
								AbstractChangeLayerData.NOT_YET_UPDATED_TICK);
					}
				}
			}
		}
	}

	/**
	 * Do not use - this doesn't dig down to the invalid attribute, which stalls debug.
	 */
	@Deprecated
	public boolean isInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer, final int chunkX,
			final int chunkY, final int asAtTick) {
		// True when getInvalidAttribute finds any stale attribute.
		return getInvalidAttribute(changeLayer, chunkX, chunkY, asAtTick) != null;
	}

	/**
	 * Returns the first attribute of the layer whose top level change is newer than the layer's own record, or
	 * null if there is none.
	 */
	@Deprecated
	public @Nullable WorldTileAttributeType getInvalidAttribute(
			final ChangeLayer<WorldTileAttributeType> changeLayer, final int chunkX, final int chunkY, final int asAtTick) {
		// The layer is expected to have been registered through registerChangeLayer.
		var individualLayerData = this.dataPerChangeLayer.require(changeLayer);

		for (var attr : changeLayer.getCachedTileAttributesForLayer()) {
			int lastChangedTopLevel = getLastTopLevelChangedForTileAttribute(attr, chunkX, chunkY);
			int lastValidForThisLayer = getLastChangedForTileAttribute(individualLayerData, attr, chunkX, chunkY);
			// Same-tick layers compare with >=. With a top level change at tick 10 and a layer
			// record of 10, such a layer is stale, while other layers, compared with >, stay valid
			// until the top level reaches 11.
			if (changeLayer.isChangeInTheSameTickConsideredInvalidating()) {
				if (lastChangedTopLevel >= lastValidForThisLayer) {
					return attr;
				}
			} else {
				if (lastChangedTopLevel > lastValidForThisLayer) {
					return attr;
				}
			}
		}
		// Null means every cached attribute is up to date, which includes a layer that caches no
		// attributes.
		return null;
	}

	@Deprecated
	public boolean isInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer, final int chunkX,
			final int chunkY) {
		// Evaluates as at the world's current tick.
		return isInvalid(changeLayer, chunkX, chunkY, this.write.getTick());
	}

	@Deprecated
	public boolean isInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer,
			final CommonWorldChunk<?, CommonWorldType> chunk) {
		return isInvalid(changeLayer, chunk.getChunkX(), chunk.getChunkY());
	}

	@Deprecated
	public boolean isInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer,
			final ChunkArea chunk) {
		return isInvalid(changeLayer, chunk.getChunkX(), chunk.getChunkY());
	}

	@Deprecated
	public boolean isInvalid(String layerName, int chunkX, int chunkY) {
		// Resolves the label with requireRegisteredLayer, which throws if no layer has it.
		return isInvalid(requireRegisteredLayer(layerName), chunkX, chunkY);
	}

	@Deprecated
	public boolean isInvalid(String layerName, int chunkX, int chunkY, int asAtTick) {
		return isInvalid(requireRegisteredLayer(layerName), chunkX, chunkY, asAtTick);
	}

	/**
	 * The tick of the last top level change of the tile attribute itself in the given chunk.
	 */
	private int getLastTopLevelChangedForTileAttribute(final WorldTileAttributeType attr, final int chunkX,
			final int chunkY) {
		return getLastChangedForTileAttribute(internalGetTopLevelChangeData(), attr, chunkX, chunkY);
	}

	public int getLastChangedForTileAttribute(final WorldTileAttributeType attr, final int chunkX,
			final int chunkY) {
		// Reads the top level record, not any layer's.
		return getLastChangedForTileAttribute(internalGetTopLevelChangeData(), attr, chunkX, chunkY);
	}

	public int getLastChangedForTileAttribute(WorldTileAttributeType attr, CommonWorldChunk<?, CommonWorldType> chunk) {
		return getLastChangedForTileAttribute(attr, chunk.getChunkX(), chunk.getChunkY());
	}

	public int getLastChangedForTileAttribute(WorldTileAttributeType attr, ChunkArea chunk) {
		return getLastChangedForTileAttribute(attr, chunk.getChunkX(), chunk.getChunkY());
	}

	private int getLastChangedForTileAttribute(final IndividualChangeLayerData individualOrTopLevelData,
			final WorldTileAttributeType attr, final int chunkX, final int chunkY) {
		// Indexed [chunkX][chunkY]; coordinates outside the array's dimensions throw
		// ArrayIndexOutOfBoundsException.
		return getModifiableLastChangedIntArray(individualOrTopLevelData, attr)[chunkX][chunkY];
	}

	/**
	 * Must return the live array backing the data, because setLastChangedForTileAttribute writes
	 * through it.
	 */
	protected abstract int[][] getModifiableLastChangedIntArray(IndividualChangeLayerData individualOrTopLevelData,
			WorldTileAttributeType attr);

	@Deprecated
	public void markAsValid(final ChangeLayer<WorldTileAttributeType> changeLayer, final int chunkX, final int chunkY,
			final int worldTick) {

		// Writes worldTick into the layer's own record for each attribute it caches; the top level
		// record is left as it was.
		var individualLayerData = this.dataPerChangeLayer.require(changeLayer);
		for (var attr : changeLayer.getCachedTileAttributesForLayer()) {
			setLastChangedForTileAttribute(individualLayerData, attr, chunkX, chunkY, worldTick);
		}
	}

	@Deprecated
	public void markAsValid(final ChangeLayer<WorldTileAttributeType> changeLayer, final CommonWorldChunk<?, CommonWorldType> chunk,
			final int worldTick) {
		markAsValid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), worldTick);
	}

	@Deprecated
	public void markAsValid(final ChangeLayer<WorldTileAttributeType> changeLayer, final ChunkArea chunk,
			final int worldTick) {
		markAsValid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), worldTick);
	}

	@Deprecated
	public void markAsValid(final ChangeLayer<WorldTileAttributeType> changeLayer, final ChunkArea chunk,
			final AbstractCommonWorld world) {
		markAsValid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), world.getTick());
	}

	@Deprecated
	public void markAsInvalid(final ChangeLayer<WorldTileAttributeType> changedLayer, final int chunkX, final int chunkY,
			final int worldTickInvalidatedAt) {
		var individualLayerData = this.dataPerChangeLayer.require(changedLayer);
		for (var attr : changedLayer.getCachedTileAttributesForLayer()) {
			// Writes the same per-layer record as markAsValid, kept older than the last top level
			// change so the layer later compares as stale.
			int lastChangedTopLevel = getLastTopLevelChangedForTileAttribute(attr, chunkX, chunkY);
			// E.g. with the top level last changed at 50 and an invalidation at 99 this stores 49,
			// while with the top level at 120 and the same invalidation it stores 99.
			setLastChangedForTileAttribute(individualLayerData, attr, chunkX, chunkY,
					Math.min(worldTickInvalidatedAt, lastChangedTopLevel - 1));
		}
	}

	@Deprecated
	public void markAsInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer, final CommonWorldChunk<?, CommonWorldType> chunk,
			final int worldTickInvalidatedAt) {
		markAsInvalid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), worldTickInvalidatedAt);
	}

	@Deprecated
	public void markAsInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer,
			final ChunkArea chunk,
			final int worldTickInvalidatedAt) {
		markAsInvalid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), worldTickInvalidatedAt);
	}

	@Deprecated
	public void markAsInvalid(final ChangeLayer<WorldTileAttributeType> changeLayer,
			final ChunkArea chunk,
			final AbstractCommonWorld world) {
		// Unlike markAllLayersAsInvalid with a world, this passes the current tick itself rather
		// than the tick minus one.
		markAsInvalid(changeLayer, chunk.getChunkX(), chunk.getChunkY(), world.getTick());
	}

	private void setLastChangedForTileAttribute(final IndividualChangeLayerData individualOrTopLevelData,
			final WorldTileAttributeType attr, final int chunkX, final int chunkY, final int worldTick) {
		getModifiableLastChangedIntArray(individualOrTopLevelData, attr)[chunkX][chunkY] = worldTick;
	}

	public boolean hasRegisteredLayer(ChangeLayer<WorldTileAttributeType> changeLayer) {
		return this.dataPerChangeLayer.containsKey(changeLayer);
	}

	public boolean hasRegisteredLayer(String label) {
		// Linear scan comparing labels with equals; it stops at the first match.
		for (var layer : this.dataPerChangeLayer.keySet()) {
			if (layer.getLabel().equals(label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If several layers share a label, the first one met in key set iteration order is returned.
	 */
	public ChangeLayer<WorldTileAttributeType> requireRegisteredLayer(String label) {
		for (var layer : this.dataPerChangeLayer.keySet()) {
			if (layer.getLabel().equals(label)) {
				return layer;
			}
		}

		// Thrown when nothing matches; the message lists the registered layers to help debugging.
		throw new IndexOutOfBoundsException(
				SafeStringFormatter.sf("found no layer labelled '%s' in %s",
						label,
						this.dataPerChangeLayer.keySet()));
	}

	public Set<ChangeLayer<WorldTileAttributeType>> getRegisteredLayers() {
		return this.dataPerChangeLayer.keySet();
	}

	public IndividualChangeLayerData internalGetTopLevelChangeData() {
		return this.topLevelChangeData;
	}

	/**
	 * Collects each registered layer's label and sorts them in natural String order, so the result
	 * does not depend on the map's iteration order.
	 */
	public RequiringList<String> getRegisteredLayerLabels() {
		RequiringArrayList<String> result = new RequiringArrayList<>();
		for (var layer : getRegisteredLayers()) {
			result.add(layer.getLabel());
		}
		Collections.sort(result);
		return result;
	}
}
