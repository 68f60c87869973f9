/*
 * Memoises paths for one PathfindingOption in one world, keyed by PathfindingRequest (start, end,
 * maximum length). Each stored request is also indexed under the chunk areas of its start and end.
 * A change layer watching the option's tile attribute tells getPath when an endpoint has changed.
 * Every request indexed under that endpoint's chunk area is then dropped, and the shared
 * TileImpassableCache is rebuilt. Failed searches are stored as null entries, so they too are
 * served from the cache until invalidated.
 */
package org.quamevo.adaptory.paths;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PathfindingCache implements Countable<@Nullable Path> {
	
	private static final GdxLog log = GdxLog.newLog(PathfindingCache.class);
	private static final boolean DEBUG = false;
	
	private final PathfindableWorld world;
	private final PathfindingOption option;
	private final PathfindingCacheChangeLayer changeLayer;
	public PathfindingCache(final PathfindableWorld world, final PathfindingOption option) {
		this.world = world;
		this.option = option;
		changeLayer = new PathfindingCacheChangeLayer((AbstractChangeLayerManager) world.getChangeLayerManager(), option);
		cache = new TileImpassableCache(world, option);
		chunkAreaPaths = initialiseChunkAreaSets(world);
	}
	
	/**
	 * Null values record failed searches; containsKey, not a null check, tells a cached failure
	 * apart from a missing entry.
	 */
	private final RequiringMap<PathfindingRequest, @Nullable Path> paths = new RequiringHashMap<>();
	/** Contains a map from {@link ChunkArea} to a set of {@link PathfindingRequest}s which start or end in the given {@link ChunkArea} */
	private final RequiringMap<ChunkArea, Set<PathfindingRequest>> chunkAreaPaths;
	
	/**
	 * Shared by all calculatePath calls and replaced as a whole whenever a chunk area is
	 * invalidated.
	 */
	private TileImpassableCache cache;
	
	/**
	 * Switches on getPath's extra caching of the path from its second point onwards.
	 */
	public static final boolean GET_PATH_AUTOMATICALLY_STORES_SECOND_STEP_PATH = true;
	
	private void resetTileInaccessibleCache() {
		this.cache = new TileImpassableCache(world, option);
	}

	/**
	 * Creates an empty request set for every chunk area of the world up front, because storePath
	 * looks these sets up with require rather than creating them.
	 */
	private RequiringMap<ChunkArea, Set<PathfindingRequest>> initialiseChunkAreaSets(final PathfindableWorld world) {
		final RequiringList<ChunkArea> chunkAreas = world.getChunkAreas();
		final RequiringMap<ChunkArea, Set<PathfindingRequest>> result = new RequiringHashMap<>(chunkAreas.size());
		for (final ChunkArea area : chunkAreas) {
			result.putUnique(area, new HashSet<>());
		}
		return result;
	}
	
	/**
	 * Change layer over the single tile attribute that affects this option, labelled per option.
	 */
	private static class PathfindingCacheChangeLayer extends ChangeLayer<WorldTileAttributes> {
		
		private final PathfindingOption option;
		
		public PathfindingCacheChangeLayer(final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager, final PathfindingOption option) {
			super(changeLayerManager, getTileAttributesForLayer(option));
			this.option = option;
		}
		
		private static List<WorldTileAttributes> getTileAttributesForLayer(final PathfindingOption option) {
			return RequiringArrayList.of(option.getTileChangedAttribute());
		}
		
		@Override public List<WorldTileAttributes> getTileAttributesForLayer() {
			return getTileAttributesForLayer(this.option);
		}

		@Override public String getLabel() {
			return SafeStringFormatter.sf("pathfinding-cache-%s", this.option);
		}
		
		@Override public boolean isChangeInTheSameTickConsideredInvalidating() {
			return true;
		}
		
	}
	
	public boolean needsToRecalculatePath(final WorldPoint start, final WorldPoint end) {
		return needsToRecalculatePath(start, end, Integer.MAX_VALUE);
	}
	
	/**
	 * Query only: unlike getPath it neither invalidates nor marks anything valid. It reports true
	 * when the request was never stored or when either endpoint has changed.
	 */
	public boolean needsToRecalculatePath(final WorldPoint start, final WorldPoint end, final int maxLength) {
		final PathfindingRequest req = new PathfindingRequest(start, end, maxLength);
		if (!paths.containsKey(req)) {
			return true;
		}
		if (changeLayer.isInvalid(start, world) || changeLayer.isInvalid(end, world)) {
			return true;
		}
		return false;
	}
	
	public int getAccessibilityNetworkId(final WorldPoint point) {
		final WorldCellImmutable cell = world.getCell(point);
		return PathfindingNetwork.getAccessibilityNetworkIdFor(this.option, cell);
	}
	
	public @Nullable Path getPath(final WorldPoint start, final WorldPoint end) {
		return getPath(start, end, Integer.MAX_VALUE, false);
	}
	
	/**
	 * Endpoints are checked for changes before being marked valid at the current tick. Marking
	 * them first would hide the change and keep stale paths. The returned entry may be null.
	 */
	public @Nullable Path getPath(final WorldPoint start, final WorldPoint end, final int maxLength, final boolean forceRecalculate) {
		if (start.equals(end)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot pathfind within the same point: %s = %s", start, end));
		}
		if (changeLayer.isInvalid(start, world)) {
			invalidatePathsTouching(start);
		}
		if (changeLayer.isInvalid(end, world)) {
			invalidatePathsTouching(end);
		}
		changeLayer.markAsValid(start, world.getTick());
		changeLayer.markAsValid(end, world.getTick());
		
		final PathfindingRequest req = new PathfindingRequest(start, end, maxLength);
		if (forceRecalculate || !paths.containsKey(req)) {
			final @Nullable Path path = calculatePath(req);
			storePath(req, path);
		}
		final @Nullable Path path = paths.getOrNull(req);
		
		/* If the path was found successfully, store the next step of the pathfinding in the cache too. */
		if (GET_PATH_AUTOMATICALLY_STORES_SECOND_STEP_PATH) {
			// At least three points are needed so the sub-path still has two. For example, [A, B,
			// C] also stores request (B, C, maxLength) as [B, C] unless that request is already
			// cached.
			if (path != null && path.size() >= 3) {
				//store it
				final PathfindingRequest subPathReq = new PathfindingRequest(path.second(), end, maxLength);
				if (!paths.containsKey(subPathReq)) {
					storePath(subPathReq, path.subList(1));
				}
			}
		}
		
		return path;
	}
	
	/** Expects the path to be null if pathfinding fails */
	private void storePath(final PathfindingRequest req, final @Nullable Path path) {
		// Only the chunk areas of the two endpoints are indexed, once if they share an area;
		// because these are sets, storing the same request again adds nothing.
		final WorldPoint start = req.getStart();
		final WorldPoint end = req.getEnd();
		final ChunkArea startArea = World.getChunkArea(start);
		final ChunkArea endArea = World.getChunkArea(end);
		paths.put(req, path);
		chunkAreaPaths.require(startArea).add(req);
		if (!startArea.equals(endArea)) {
			chunkAreaPaths.require(endArea).add(req);
		}
	}
	
	/** Should be called when changing tiles e.g. opening/closing doors, digging tunnels, etc */
	private void invalidatePathsTouching(final WorldPoint p) {
		final ChunkArea area = World.getChunkArea(p);
		invalidatePathsTouching(area);
	}
	/**
	 * Rebuilds the tile cache first, even when no request is indexed under the area, then removes
	 * each indexed request from both the area's set and the path map.
	 */
	private void invalidatePathsTouching(final ChunkArea area) {
		resetTileInaccessibleCache();
		final @Nullable Set<PathfindingRequest> toInvalidate = chunkAreaPaths.getOrNull(area);
		if (toInvalidate == null) {
			return;
		}
		
		// Loops over a copy because the set itself is modified inside the loop.
		final List<PathfindingRequest> toRemove = new ArrayList<>(toInvalidate);
		for (final PathfindingRequest req : toRemove) {
			toInvalidate.remove(req);
			paths.remove(req);
		}
	}
	
	/**
	 * Uses the world's network for this option with the shared tile cache, so impassability
	 * lookups carry over between requests until the next invalidation.
	 */
	private @Nullable Path calculatePath(final PathfindingRequest req) {
		final PathfindingNetwork network = world.requirePathfindingNetwork(option);
		final WorldPoint start = req.getStart();
		final WorldPoint end = req.getEnd();
		final int maxLength = req.getMaxLength();
		
		boolean recalculate = false;
		return network.pathfind(this.cache, start, end, maxLength, recalculate);
	}
	
	@Override
	public int count() {
		return paths.size();
	}
	@Override
	public @Nullable Path only() {
		return paths.onlyValue();
	}
	
	public String getLabel() {
		return this.option.name();
	}
	
	public PathfindingOption getOption() {
		return this.option;
	}
	
}
