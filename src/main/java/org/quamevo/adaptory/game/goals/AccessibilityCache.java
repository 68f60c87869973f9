/*
 * Memoizes, per target, which pawn is nearest to reach it. It keeps two maps, one limited to idle
 * pawns and one over all pawns, plus a tile-impassable cache built for the same world and
 * pathfinding option. Both public lookups share one private routine, each supplying its own finder
 * strategy and map. On a miss the routine asks the pathfinding network, stores the answer (null
 * included) and returns it. A stored idle pawn is rechecked on each lookup and recomputed once it
 * stops being idle, while a stored all-pawn result is reused unchanged.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class AccessibilityCache {
	private final PathfindableWorld world;
	private final PathfindingNetwork pathfinder;
	/**
	 * Keyed by target; a null value records that no idle pawn could reach that target, and it is
	 * returned without another search.
	 */
	private final RequiringMap<Positionable, @Nullable CustomPawnImmutable> nearestIdlePawnCache;
	/**
	 * Same shape as the idle map, but filled by searches that ignore idleness.
	 */
	private final RequiringMap<Positionable, @Nullable CustomPawnImmutable> nearestNonIdlePawnCache;
	private final TileImpassableCache tileInaccessibleCache;

	public AccessibilityCache(PathfindableWorld world, PathfindingNetwork pathfinder, RequiringMap<Positionable, @Nullable CustomPawnImmutable> nearestIdlePawnCache, RequiringMap<Positionable, @Nullable CustomPawnImmutable> nearestNonIdlePawnCache, TileImpassableCache tileInaccessibleCache) {
		super();
		this.world = world;
		this.pathfinder = pathfinder;
		this.nearestIdlePawnCache = nearestIdlePawnCache;
		this.nearestNonIdlePawnCache = nearestNonIdlePawnCache;
		this.tileInaccessibleCache = tileInaccessibleCache;
	}
	
	public AccessibilityCache(PathfindableWorld world, PathfindingNetwork pathfinder) {
		// Starts with empty maps and a tile cache built from the same world and the pathfinder's
		// own option, so every first lookup is computed afresh.
		this(world, pathfinder, new RequiringHashMap<Positionable, @Nullable CustomPawnImmutable>(), new RequiringHashMap<Positionable, @Nullable CustomPawnImmutable>(), new TileImpassableCache(world, pathfinder.getOption()));
	}
	
	public static AccessibilityCache newTestCache(World world, PathfindingOption option) {
		// Resolves the network for the given option from the world's networks, then builds the
		// cache with the default empty maps.
		PathfindingNetwork pathfinder = world.getPathfindingNetworks().require(option);
		return newTestCache(world, pathfinder);
	}
	
	public static AccessibilityCache newTestCache(PathfindableWorld world, PathfindingNetwork pathfinder) {
		return new AccessibilityCache(world, pathfinder);
	}

	/**
	 * Returns the idle-pawn map only; the all-pawn map has no getter here.
	 */
	public RequiringMap<Positionable, @Nullable CustomPawnImmutable> getNearestPawnCache() {
		return nearestIdlePawnCache;
	}

	public TileImpassableCache getTileInaccessibleCache() {
		return tileInaccessibleCache;
	}

	/**
	 * Strategy that both fills a map on a miss and decides whether a stored non-null pawn may
	 * still be returned.
	 */
	private interface PawnFinderInterface {
		boolean isPreviousResultValid(CustomPawnImmutable previously);
		@Nullable CustomPawnImmutable getClosestPawnToAccess(Positionable target);
	}
	/**
	 * Idle strategy: a stored pawn stays valid only while it reports idle, and a fresh search
	 * passes true to the network's pawn search.
	 */
	private final PawnFinderInterface idlePawnFinder = new PawnFinderInterface() {
		@Override
		public boolean isPreviousResultValid(CustomPawnImmutable previously) {
			return previously.isIdle();
		}

		@Override
		public @Nullable CustomPawnImmutable getClosestPawnToAccess(Positionable target) {
			return pathfinder.getClosestPawnToAccess(getWorld(), target, true);
		}
	};
	/**
	 * All-pawn strategy: any stored pawn stays valid, and a fresh search passes false.
	 */
	private final PawnFinderInterface nonIdlePawnFinder = new PawnFinderInterface() {

		@Override
		public boolean isPreviousResultValid(@SuppressWarnings("unused") CustomPawnImmutable previously) {
			return true;
		}

		@Override
		public @Nullable CustomPawnImmutable getClosestPawnToAccess(Positionable target) {
			return pathfinder.getClosestPawnToAccess(getWorld(), target, false);
		}
	};
	public @Nullable CustomPawnImmutable getClosestIdlePawnToAccess(Positionable target) {
		return getClosestPawnToAccess(target, idlePawnFinder, nearestIdlePawnCache);
	}

	public @Nullable CustomPawnImmutable getClosestPawnToAccess(Positionable target) {
		return getClosestPawnToAccess(target, nonIdlePawnFinder, nearestNonIdlePawnCache);
	}

	private @Nullable CustomPawnImmutable getClosestPawnToAccess(Positionable target, PawnFinderInterface tester, RequiringMap<Positionable, @Nullable CustomPawnImmutable> cache) {
		boolean needsRecalculation = false;
		if (!cache.containsKey(target)) {
			needsRecalculation = true;
		} else {
			@Nullable CustomPawnImmutable closest = cache.get(target);
			// A stored null is never tested, so a target that no pawn could reach keeps that
			// answer for as long as the map holds it.
			if (closest != null) {
				if (!tester.isPreviousResultValid(closest)) {
					needsRecalculation = true;
					// The stale entry is removed so the key is absent again when putUnique stores
					// the new result, just as in the missing-key case.
					cache.remove(target);
				}
			}
		}
		if (needsRecalculation) {
			final @Nullable CustomPawnImmutable closestPawn = tester.getClosestPawnToAccess(target);
			cache.putUnique(target, closestPawn);
		}
		
		// Both paths read back from the map, so the caller gets exactly what is now stored for the
		// target.
		return cache.get(target);
	}
	
	public PathfindableWorld getWorld() {
		return world;
	}

	public PathfindingNetwork getPathfindingNetwork() {
		return pathfinder;
	}
	
}
