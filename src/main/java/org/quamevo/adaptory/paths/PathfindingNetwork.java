/*
 * Finds paths and reachable tiles on the world grid for one PathfindingOption: pawns with their
 * door handling, the ANYWHERE mode, the electricity and automation wire networks, or the
 * unobstructed errand reach. The A* search in pathfind and the breadth-first flood in
 * getAllNavigationFrom both expand tiles through getWorldpointNeighbours. That method dispatches
 * on the option, either to isWorldpointAccessible or, for UNOBSTRUCTED, to the ray-traced errand
 * neighbourhood. Impassability comes from a TileImpassableCache. Zone checks read the
 * accessibility network ids stored per cell, where 0 means the cell lies in no zone and is refused
 * as a search key. On top of this sit searches for the nearest reachable item, building, pawn or
 * absorbable element, a per-target zone cache, and geometry helpers for footprints, straight lines
 * and distances.
 */
package org.quamevo.adaptory.paths;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Building;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.simulation.SupplyErrandSimulation;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

public class PathfindingNetwork implements ConnectivityCalculator, CommonPathfindingMethods {
	private static final @NonNull GdxLog log = GdxLog.newLog(PathfindingNetwork.class);
	private static final boolean DEBUG = false;
	/**
	 * Chooses the neighbour rule in isWorldpointAccessible, the stored per-cell network id used
	 * for zone checks, and the door handling that isTileImpassable(world, x, y) passes on.
	 */
	private final @NonNull PathfindingOption option;
	/**
	 * When true, pawn steps and standing tiles are refused if either cell involved is hidden by
	 * fog of war.
	 */
	public static final boolean PREVENT_ACCESS_TO_ERRANDS_IN_FOG_OF_WAR = true;
	/**
	 * Step cap used by the pathfind overloads that take no explicit limit. It takes part in equals
	 * and hashCode together with option.
	 */
	private int maxLength;
	private static final boolean NEED_TO_CHECK_PASSABILITY_FOR_IDENTICAL_NETWORK_IDS = true;
	private static final boolean IGNORE_PENDING_BUILD_TILE_ERRANDS = false;

	public PathfindingNetwork(@NonNull PathfindingOption option) {
		// Integer.MAX_VALUE leaves the step count effectively unbounded.
		this(option, Integer.MAX_VALUE);
	}

	public PathfindingNetwork(@NonNull PathfindingOption option, int maxLength) {
		this.option = option;
		this.maxLength = maxLength;
	}

	/**
	 * Wraps a single result as a RequiringList, so the DIRECT lookup returns the same list type
	 * whether or not it finds a tile.
	 */
	@NonNullByDefault
	protected static <@NonNull T> RequiringList<T> singleton(T single) {
		return RequiringArrayList.of(single);
	}

	@NonNullByDefault
	protected static <@NonNull T> RequiringList<T> emptyList() {
		return RequiringArrayList.emptyList();
	}

	/**
	 * Thrown when an option is used with a method that cannot handle it, and when a search breaks
	 * one of its own size invariants.
	 */
	@NonNullByDefault
	public static class UnexpectedPathfindingException extends RuntimeException {
		private static final long serialVersionUID = 1l;

		public UnexpectedPathfindingException(String message) {
			super(message);
		}
	}

	@NonNullByDefault
	public @Nullable Path pathfind(TileImpassableCache cache, WorldPoint start, WorldPoint end) {
		// Uses the instance step cap and always recalculates accessibility per step.
		return pathfind(cache, start, end, maxLength);
	}

	public enum PathfindingParameter {
		STRICTLY_IMPASSABLE, ALLOW_DOORS;
	}

	/**
	 * Returns a path from the start point to the end point, or null if no path
	 * could be found.
	 */
	@NonNullByDefault
	public @Nullable Path pathfind(TileImpassableCache cache, WorldPoint start, WorldPoint end,
			boolean recalculate) {
		// With recalculate false, neighbours are taken from the stored network ids rather than
		// rechecked one by one (see getWorldpointNeighbours).
		return pathfind(cache, start, end, maxLength, recalculate);
	}

	@NonNullByDefault
	private @Nullable Path pathfind(TileImpassableCache cache, WorldPoint start, WorldPoint end,
			int maxLength) {
		return pathfind(cache, start, end, maxLength, true);
	}

	/**
	 * A* search from start to end, limited to maxLength steps.
	 */
	@NonNullByDefault
	public @Nullable Path pathfind(TileImpassableCache cache, WorldPoint start, WorldPoint end,
			int maxLength, boolean recalculate) {
		// Points that have been polled. getNeighbours filters them out, so each point is expanded
		// at most once.
		Set<WorldPoint> closedSet = new HashSet<>();
		// Maps each discovered point to the point it was best reached from. constructPath walks
		// this map back from the end.
		Map<WorldPoint, WorldPoint> parents = new HashMap<>();
		// f is the cost so far plus the scaled remaining estimate, g is the cost so far, and
		// length is the number of tile steps taken. Missing entries are read as Float.MAX_VALUE
		// through requireOrInit.
		RequiringMap<WorldPoint, Float> f = new RequiringHashMap<>();
		RequiringMap<WorldPoint, Float> g = new RequiringHashMap<>();
		RequiringMap<WorldPoint, Integer> length = new RequiringHashMap<>();
		f.put(start, heuristic(start, end));
		g.put(start, 0f);
		length.put(start, 0);
		// The comparator reads f at the moment of comparison. A point that has no f entry yet is
		// initialised to Float.MAX_VALUE and sorts last.
		PriorityQueue<WorldPoint> openList = new PriorityQueue<>(
				new Comparator<WorldPoint>() {
					@Override
					public int compare(WorldPoint o1, WorldPoint o2) {
						// will auto-initialise if necessary
						float f1 = f.requireOrInit(o1, Float.MAX_VALUE);
						float f2 = f.requireOrInit(o2, Float.MAX_VALUE);
						int cmp = Float.compare(f1, f2);
						return cmp;
					}
				});
		openList.add(start);
		while (!openList.isEmpty()) {
			WorldPoint current = openList.poll();
			closedSet.add(current);
			// The goal is accepted when it is polled, not when it is first discovered, so its
			// parent chain is the one that was best at that moment.
			if (current.equals(end)) {
				return constructPath(start, end, parents);
			}
			// stop searching if we've exceeded the maximum length (note: tile
			// length, not distance)
			if (length.require(current) >= maxLength) {
				continue;
			}
			for (WorldPoint neighbour : getNeighbours(cache, current, closedSet, recalculate)) {
				// Step cost uses the heuristic, so a straight two-tile jump costs 2.1 while a
				// diagonal step costs about 1.414.
				float actualDistance = heuristic(current, neighbour);
				// The current point's g is known here, because a point is queued only after its g
				// has been set.
				float tentativeGscore = g.requireOrInit(current, Float.MAX_VALUE) + actualDistance;
				if (tentativeGscore < g.requireOrInit(neighbour, Float.MAX_VALUE)) {
					// this is currently the best path to neighbour
					parents.put(neighbour, current);
					g.put(neighbour, tentativeGscore);
					float neighbourDistance = heuristic(neighbour, end);
					// weight the remaining estimate slightly lower than the
					// actual cost so far
					neighbourDistance *= 0.9f;
					f.put(neighbour, g.requireOrInit(neighbour, Float.MAX_VALUE) + neighbourDistance);
					length.put(neighbour, length.require(current) + 1);
					// Each point is queued once. A later improvement only rewrites its g, f,
					// length and parent entries.
					if (!openList.contains(neighbour)) {
						openList.add(neighbour);
					}
				}
			}
		}
		// no path to the end point could be found
		return null;
	}

	/**
	 * Follows parents from end back to start, then reverses the list. The start has no parent,
	 * which stops the loop; when start equals end, the path is that single point.
	 */
	private static Path constructPath(WorldPoint start, WorldPoint end,
			Map<WorldPoint, WorldPoint> parents) {
		Path path = new Path();
		WorldPoint node = end;
		while (parents.get(node) != null) {
			path.add(node);
			node = parents.get(node);
		}
		// add the start node too
		path.add(node);
		Collections.reverse(path);
		return path;
	}

	@Override
	@NonNullByDefault
	public PathingZone getAllNavigationFrom(TileImpassableCache cache, WorldPoint start) {
		return getAllNavigationFrom(cache, start, true);
	}

	/**
	 * Breadth-first flood of every tile reachable from start under this option, collected into a
	 * PathingZone.
	 */
	@NonNullByDefault
	public PathingZone getAllNavigationFrom(TileImpassableCache cache, WorldPoint start,
			boolean recalculate) {
		PathfindableWorld world = cache.getWorld();
		// The UNOBSTRUCTED neighbourhood is a 5 by 7 errand box that ignores standing rules, so a
		// flood over it is refused.
		if (option == PathfindingOption.UNOBSTRUCTED) {
			throw new UnexpectedPathfindingException(
					SafeStringFormatter.sf("#getAllNavigationFrom with %s would likely make a mess", option));
		}
		PathingZone result = new PathingZone(start, this);
		Set<WorldPoint> visited = new HashSet<>();
		Queue<WorldPoint> queue = new LinkedList<>();
		queue.add(start);
		while (!queue.isEmpty()) {
			// The contains check below keeps duplicates out of the queue. A queue longer than the
			// number of cells therefore means an invariant was broken.
			if (queue.size() > world.getWidth() * world.getHeight()) {
				throw new UnexpectedPathfindingException(
						"We should never have a queue bigger than the world size!");
			}
			WorldPoint child = queue.poll();
			// The start is added even when it is not accessible. In that case
			// getWorldpointNeighbours returns nothing and the zone holds only the start.
			visited.add(child);
			result.add(child);
			for (WorldPoint n : getWorldpointNeighbours(cache, child.x, child.y, recalculate)) {
				if (!visited.contains(n)) {
					if (!queue.contains(n)) {
						queue.add(n);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the tiles one move away from (x, y) under this option. The offsets come from the
	 * option's dx/dy arrays, or from the errand neighbourhood for UNOBSTRUCTED.
	 */
	@NonNullByDefault
	public List<WorldPoint> getWorldpointNeighbours(TileImpassableCache cache, int x, int y,
			boolean recalculate) {
		PathfindableWorld world = cache.getWorld();
		if (option == PathfindingOption.UNOBSTRUCTED) {
			// A fresh AccessibilityCache is built on every call. The returned list includes (x, y)
			// itself, because getPawnErrandNeighbours puts the start first.
			AccessibilityCache accessibilityCache = new AccessibilityCache(world, this);
			List<WorldPoint> result = getPawnErrandNeighbours(new WorldPoint(x, y),
					accessibilityCache);
			return new ArrayList<>(result);
		} else {
			// The zero offset tests the start tile itself. For pawns it must be standable, and for
			// wire networks it must hold a connective building on the layer.
			if (!isWorldpointAccessible(cache, x, y, 0, 0)) {
				return RequiringArrayList.emptyList();
			}
			int startAccessibilityNetworkId = getAccessibilityNetworkIdFor(option,
					world.getCell(x, y));
			// Without recalculation, a start with stored id 0 belongs to no network and so has no
			// neighbours.
			if (!recalculate && (startAccessibilityNetworkId == 0)) {
				return RequiringArrayList.emptyList();
			}
			List<WorldPoint> result = new ArrayList<>();
			// The two arrays are paired by index. Entry i describes the move (dx[i], dy[i]).
			int[] dxArray = option.requireDx();
			int[] dyArray = option.requireDy();
			for (int i = 0; i < dxArray.length; i++) {
				int dx = dxArray[i];
				int dy = dyArray[i];
				WorldPoint p = new WorldPoint(x + dx, y + dy);
				if (world.isValidWithinParentWorld(p)) {
					// With recalculate, each move gets the full per-option check. Without it, a
					// move qualifies when the target carries the same stored network id and
					// isWorldpointPawnPassable accepts the step.
					if (recalculate) {
						if (isWorldpointAccessible(cache, x, y, dx, dy)) {
							result.add(p);
						}
					} else {
						WorldCellImmutable cell = world.getCell(p);
						if (getAccessibilityNetworkIdFor(option, cell) == startAccessibilityNetworkId
								&& isWorldpointPawnPassable(cache, x, y, dx, dy)) {
							result.add(p);
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Picks the stored id field that matches the option. UNOBSTRUCTED, like any other unlisted
	 * option, falls to the default case and throws.
	 */
	@NonNullByDefault
	public static int getAccessibilityNetworkIdFor(PathfindingOption option, WorldCellImmutable cell) {
		switch (option) {
		case ANYWHERE:
			return cell.getAnywhereAccessibilityNetworkId();
		case AUTOMATION_NETWORK:
			return cell.getAutomationNetworkAccessibilityNetworkId();
		case ELECTRICITY_NETWORK:
			return cell.getElectricityNetworkAccessibilityNetworkId();
		case PAWN:
			return cell.getPawnAccessibilityNetworkId();
		case PAWN_THROUGH_UNLOCKED_DOORS:
			return cell.getPawnThroughDoorsAccessibilityNetworkId();
		case PAWN_THROUGH_LOCKED_DOORS:
			return cell.getPawnThroughLockedDoorsAccessibilityNetworkId();
		default:
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("unknown pathfinding option %s", option));
		}
	}

	@NonNullByDefault
	public int getAccessibilityNetworkIdFor(WorldCellImmutable cell) {
		return getAccessibilityNetworkIdFor(option, cell);
	}

	/**
	 * Checks whether the line from the start point moving with differences of
	 * dx and dy crosses an impassable tile.
	 * 
	 * Ignores the start and target points
	 */
	@NonNullByDefault
	private boolean raytrace(WorldPoint start, int dx, int dy, AccessibilityCache caches) {
		PathfindableWorld world = caches.getWorld();
		TileImpassableCache cache = caches.getTileInaccessibleCache();
		// The cache has to have been built for this network's option, otherwise its impassability
		// answers would use different door rules.
		cache.assertPathfindingOption(option);
		for (WorldPoint point : straightLinePath(world, start, dx, dy)) {
			if (cache.isTileImpassable(point)) {
				return true;
			}
		}
		return false;
	}

	@NonNullByDefault
	public boolean raytrace(WorldPoint start, WorldPoint target, AccessibilityCache cache) {
		// Same blocked-when-true meaning as the offset form. The target must lie inside the world,
		// or straightLinePath throws.
		return raytrace(start, target.x - start.x, target.y - start.y, cache);
	}

	/**
	 * Does not include the start and target points
	 */
	@NonNullByDefault
	public static List<WorldPoint> straightLinePath(
			AbstractWorldCellIterator<? extends WorldCellImmutable, ? extends AbstractCommonWorld> bounds,
			WorldPoint start, WorldPoint target) {
		// The result excludes both endpoints.
		return straightLinePath(bounds, start, target.x - start.x, target.y - start.y);
	}

	@NonNullByDefault
	public static List<WorldPoint> straightLinePath(PathfindableWorld world, WorldPoint start,
			WorldPoint target) {
		AbstractWorldCellIterator<? extends WorldCellImmutable, ? extends AbstractCommonWorld> bounds = world
				.getCells();
		return straightLinePath(bounds, start, target.x - start.x, target.y - start.y);
	}

	@NonNullByDefault
	private static List<WorldPoint> straightLinePath(PathfindableWorld world, WorldPoint start,
			int dx, int dy) {
		AbstractWorldCellIterator<? extends WorldCellImmutable, ? extends AbstractCommonWorld> bounds = world
				.getCells();
		return straightLinePath(bounds, start, dx, dy);
	}

	/**
	 * Samples the segment at evenly spaced fractions and rounds each sample to a tile. It returns
	 * the distinct tiles strictly between start and start + (dx, dy), in order from start.
	 */
	@NonNullByDefault
	private static List<WorldPoint> straightLinePath(
			AbstractWorldCellIterator<? extends WorldCellImmutable, ? extends AbstractCommonWorld> bounds,
			WorldPoint start, int dx, int dy) {
		// A zero offset has no tiles in between. The shared empty list is returned rather than a
		// new ArrayList.
		if (dx == 0 && dy == 0) {
			return RequiringArrayList.emptyList();
		}
		if (!bounds.isWithinBounds(start)) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("%s is out of bounds of %s", start, bounds));
		}
		if (!bounds.isWithinBounds(start.x + dx, start.y + dy)) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("%s + %d,%d is out of bounds of %s", start, dx, dy, bounds));
		}
		// The step count is the Manhattan distance, raised to the next odd number. With an odd
		// count, i * d / steps can never be exactly k + 0.5, because 2 * i * d is even while (2k +
		// 1) * steps is odd, so Math.round never meets a tie.
		int steps = linearDistance(start.x, start.y, start.x + dx, start.y + dy);
		if (steps % 2 == 0) {
			steps++;
		}
		float intdx = (float) dx / (float) steps;
		float intdy = (float) dy / (float) steps;
		List<WorldPoint> result = new ArrayList<>();
		for (int i = 0; i < steps; i++) {
			// Example: dx 2, dy 1 gives 3 steps. Sample 1 is (0.67, 0.33), which rounds to (1, 0),
			// and sample 2 is (1.33, 0.67), which rounds to (1, 1). A diagonal neighbour (1, 1)
			// yields no tiles, because its samples round to the start and to the target.
			int x = Math.round(intdx * i);
			int y = Math.round(intdy * i);
			// skip if we're on the start point or target point
			if (!((x == 0 && y == 0) || (x == dx && y == dy))) {
				WorldPoint p = new WorldPoint(start.x + x, start.y + y);
				// Two samples can round to the same tile. Only the first copy is kept, so the
				// order runs from start outwards.
				if (!result.contains(p)) {
					result.add(p);
				}
			}
		}
		// Post-condition checks: the endpoint filter above must have removed both start and
		// target.
		if (result.contains(start)) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("straightLinePath should not contain %s: %s", start, result));
		}
		WorldPoint target = new WorldPoint(start.x + dx, start.y + dy);
		if (result.contains(target)) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("straightLinePath should not contain %s: %s", target, result));
		}
		return result;
	}

	/**
	 * For diagonal moves, checks whether the move is blocked when stopping one
	 * tile short of the target on the diagonal. Non-diagonal moves are always
	 * treated as blocked.
	 */
	@NonNullByDefault
	private boolean tweakedRaytrace(WorldPoint start,
			int dx, int dy, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		// Straight moves have no such alternative, so they count as blocked here and must be
		// judged by the other checks.
		if (dx == 0 || dy == 0) {
			return true;
		}
		// Example: dx 2, dy -3 gives ddx -1 and ddy +1, so the tile tested is start + (1, -2).
		int ddx = (dx > 0) ? -1 : 1;
		int ddy = (dy > 0) ? -1 : 1;
		WorldPoint p = new WorldPoint(start.x + dx + ddx, start.y + dy + ddy);
		if (!world.isValidWithinParentWorld(p)) {
			return true;
		}
		// raytrace never tests its endpoints, so the stopping tile is checked on its own here.
		if (cache.getTileInaccessibleCache().isTileImpassable(p)) {
			return true;
		}
		return raytrace(start, dx + ddx, dy + ddy, cache);
	}

	/**
	 * The bounds of a putative maximum errand area around a given world area
	 */
	@NonNullByDefault
	public static WorldArea expandWorldAreaByMaximumErrandDistance(WorldArea area) {
		int north = Math.abs(ERRAND_NEIGHBOUR_DY_MINIMUM);
		int south = Math.abs(ERRAND_NEIGHBOUR_DY_MAXIMUM);
		int west = Math.abs(ERRAND_NEIGHBOUR_DX_MINIMUM);
		int east = Math.abs(ERRAND_NEIGHBOUR_DX_MAXIMUM);
		return area.expand(north, south, west, east);
	}
	/**
	 * Together these four bounds make the errand box 5 tiles wide and 7 tall around a pawn's tile.
	 */
	public static final int ERRAND_NEIGHBOUR_DX_MINIMUM = -2;
	public static final int ERRAND_NEIGHBOUR_DX_MAXIMUM = 2;
	public static final int ERRAND_NEIGHBOUR_DY_MINIMUM = -3;
	public static final int ERRAND_NEIGHBOUR_DY_MAXIMUM = 3;

	/**
	 * Returns the start point and all points within the errand neighbour range
	 * that can be reached from it, sorted by distance.
	 */
	@NonNullByDefault
	public List<WorldPoint> getPawnErrandNeighbours(WorldPoint start, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		List<WorldPoint> result = new ArrayList<>();
		RequiringHashMap<WorldPoint, Float> distance = new RequiringHashMap<>();
		// our best position is always where we're standing
		result.add(start);
		distance.putUnique(start, 0f);
		// A second vantage point one row above the start, since north is y - 1.
		WorldPoint startAbove = start.north();
		for (int dx = ERRAND_NEIGHBOUR_DX_MINIMUM; dx <= ERRAND_NEIGHBOUR_DX_MAXIMUM; dx++) {
			for (int dy = ERRAND_NEIGHBOUR_DY_MINIMUM; dy <= ERRAND_NEIGHBOUR_DY_MAXIMUM; dy++) {
				// skip if dx=dy=0 as we always add the start point first
				if (dx == 0 && dy == 0) {
					continue;
				}
				WorldPoint point = start.add(dx, dy);
				// world boundary check
				if (!world.isValidWithinParentWorld(point)) {
					continue;
				}
				// reachable by a direct line, by a line ending one tile short on
				// the diagonal, or by a line from the tile above the start
				if (raytrace(start, dx, dy, cache) && tweakedRaytrace(start, dx, dy, cache)
						&& !(dx != 0 && world.isValidWithinParentWorld(startAbove)
								&& !raytrace(startAbove, dx, dy + 1, cache))) {
					continue;
				}
				result.add(point);
				// Euclidean distance, used only for sorting. putUnique cannot collide here,
				// because each (dx, dy) gives a different point.
				distance.putUnique(point, distance(start, point));
			}
		}
		// Sorts by distance, with ties broken by x and then y so the order is deterministic. The
		// start comes first with distance 0, and (start.x - 1, start.y) comes before (start.x + 1,
		// start.y).
		Collections.sort(result, new Comparator<WorldPoint>() {
			@Override
			public int compare(WorldPoint o1, WorldPoint o2) {
				int cmp = distance.require(o1).compareTo(distance.require(o2));
				if (cmp == 0) {
					cmp = Integer.compare(o1.x, o2.x);
					if (cmp == 0) {
						cmp = Integer.compare(o1.y, o2.y);
					}
				}
				return cmp;
			}
		});
		return result;
	}

	/**
	 * Checks whether the tile is impassable using the door handling of this
	 * network's PathfindingOption
	 */
	@NonNullByDefault
	public boolean isTileImpassable(PathfindableWorld world, int x, int y) {
		return isTileImpassable(world, x, y, option.isThroughDoors());
	}

	/**
	 * Checks whether the tile is impassable using the door handling of this
	 * network's PathfindingOption
	 */
	@NonNullByDefault
	public boolean isTileImpassable(PathfindableWorld world, WorldPoint point) {
		return isTileImpassable(world, point.getX(), point.getY());
	}

	/**
	 * How doors count when testing impassability: as they currently are, or treated as open when
	 * unlocked or even when locked.
	 */
	public enum DoorState {
		DOORS_AS_IS, UNLOCKED_DOORS_ARE_PASSABLE, LOCKED_DOORS_ARE_PASSABLE;
	}

	@NonNullByDefault
	public static boolean isTileImpassable(PathfindableWorld world, int x, int y,
			DoorState doorState) {
		// Overloads without the flag leave pending BUILD errands out.
		return isTileImpassable(world.getElementAt(x, y), world, new WorldPoint(x, y), doorState,
				false);
	}

	@NonNullByDefault
	public static boolean isTileImpassable(PathfindableWorld world, WorldPoint point,
			DoorState doorState) {
		return isTileImpassable(world.getElementAt(point), world, point, doorState, false);
	}

	@NonNullByDefault
	public static boolean isTileImpassable(PathfindableWorld world, WorldPoint point,
			DoorState doorState, boolean includeBuildTileErrands) {
		return isTileImpassable(world.getElementAt(point), world, point, doorState,
				includeBuildTileErrands);
	}

	@NonNullByDefault
	public static boolean isTileImpassable(Element element, PathfindableWorld world,
			WorldPoint point, DoorState doorState) {
		return isTileImpassable(element, world, point, doorState, false);
	}

	/**
	 * With includeBuildTileErrands, pending BUILD errands whose buildings would
	 * be impassable also make the tile impassable.
	 */
	@NonNullByDefault
	public static boolean isTileImpassable(Element element, PathfindableWorld world,
			WorldPoint point, DoorState doorState, boolean includeBuildTileErrands) {
		if (element.isSolid()) {
			return true;
		}
		if (isTileImpassableFromAffectedBuilding(world, point, doorState)) {
			return true;
		}
		if (includeBuildTileErrands) {
			for (BaseTileErrandDocs errand : getBuildTileErrandsThatWouldAffect(world, point)) {
				// getBuildTileErrandsThatWouldAffect returns BUILD errands only, so any other
				// action here breaks that invariant.
				if (!errand.getAction().equals(WorldAction.BUILD)) {
					throw new IllegalStateException(SafeStringFormatter.sf("expected BUILD not %s", errand));
				}
				if (Building.isBuildingCurrentlyImpassable(errand.requireBuildingType(), false)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Combines an element that is already known with a building answer the caller has already
	 * computed.
	 */
	@NonNullByDefault
	public static boolean isTileImpassable(Element element, boolean isBuildingImpassable) {
		if (element.isSolid()) {
			return true;
		}
		if (isBuildingImpassable) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if a building affecting the given position is currently
	 * impassable
	 */
	@NonNullByDefault
	public static boolean isTileImpassableFromAffectedBuilding(PathfindableWorld world, WorldPoint point,
			DoorState doorState) {
		for (CustomBuildingImmutable b : getBuildingsThatAffect(world, point)) {
			if (b.isCurrentlyImpassableWithDoorState(doorState)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A climbable tile must first be passable with doors as they are, and then hold a climbable
	 * building in its own cell. isClimbableAt further down skips the passability test.
	 */
	@NonNullByDefault
	public static boolean isTileClimbable(PathfindableWorld world, WorldPoint p) {
		if (isTileImpassable(world, p, DoorState.DOORS_AS_IS)) {
			return false;
		}
		for (BaseBuildingDocs b : world.getCell(p).getBuildings()) {
			if (b.getBuildingType().isClimbable()) {
				return true;
			}
		}
		return false;
	}

	@Deprecated
	@NonNullByDefault
	public static boolean isTileClimbable(PathfindableWorld world, int x, int y) {
		return isTileClimbable(world, new WorldPoint(x, y));
	}

	/**
	 * Bundles the parts that differ between wire networks: the building layer, the search radius
	 * for bridging buildings, and how to get a building type's connective points.
	 */
	@NonNullByDefault
	private static abstract class WorldpointAccessibleThroughWires {
		public abstract BuildingLayer getBuildingLayer();

		public abstract int getMaximumConnectiveDistance();

		public abstract boolean hasConnectivePoints(BuildingType buildingType);

		public abstract RequiringList<WorldPoint> getConnectivePoints(BuildingType buildingType,
				WorldPoint position, Rotation rotation);
	}

	/**
	 * The electricity network uses the WIRES layer and the conductive points of buildings.
	 */
	@NonNullByDefault
	private static final @NonNull WorldpointAccessibleThroughWires ACCESSIBLE_THROUGH_ELECTRICITY_NETWORK = new WorldpointAccessibleThroughWires() {
		@Override
		public BuildingLayer getBuildingLayer() {
			return BuildingLayer.WIRES;
		}

		@Override
		public int getMaximumConnectiveDistance() {
			// Radius around the first tile searched for buildings whose connective points could
			// join the two tiles.
			return 3;
		}

		@Override
		public boolean hasConnectivePoints(BuildingType buildingType) {
			return buildingType.hasConductivePoints();
		}

		@Override
		public RequiringList<WorldPoint> getConnectivePoints(BuildingType buildingType,
				WorldPoint position, Rotation rotation) {
			return Connective.getConductivePoints(buildingType, position, rotation);
		}
	};

	/**
	 * The automation network uses the AUTOMATION layer and the automation write points of
	 * buildings.
	 */
	@NonNullByDefault
	private static final @NonNull WorldpointAccessibleThroughWires ACCESSIBLE_THROUGH_AUTOMATION_NETWORK = new WorldpointAccessibleThroughWires() {
		@Override
		public BuildingLayer getBuildingLayer() {
			return BuildingLayer.AUTOMATION;
		}

		@Override
		public int getMaximumConnectiveDistance() {
			return 3;
		}

		@Override
		public boolean hasConnectivePoints(BuildingType buildingType) {
			return buildingType.hasAutomationWritePoints();
		}

		@Override
		public RequiringList<WorldPoint> getConnectivePoints(BuildingType buildingType,
				WorldPoint position, Rotation rotation) {
			return Connective.getAutomationWritePoints(buildingType, position, rotation);
		}
	};
	private static final boolean PAWNS_CAN_PATHFIND_THROUGH_FOG_OF_WAR_ONE_WIDE = false;

	/**
	 * Decides whether a wire network joins (x, y) to (x + dx, y + dy). Two adjacent wires must
	 * each report a connection towards the other; otherwise a nearby building has to list both
	 * tiles among its connective points.
	 */
	@NonNullByDefault
	private static boolean isWorldpointAccessibleThroughWires(WorldpointAccessibleThroughWires selector,
			PathfindableWorld world, int x, int y, int dx, int dy) {
		// The zero offset asks whether the tile itself belongs to the network, meaning it holds a
		// connective building on this layer.
		if (dx == 0 && dy == 0) {
			return hasConnectedBuilding(world, x, y, selector.getBuildingLayer());
		}
		// diagonal tiles are never connected
		if (dx != 0 && dy != 0) {
			return false;
		}
		// A single step in y or in x; together they cover all four one-tile cardinal moves.
		boolean oneTileY = dx == 0 && (dy == -1 || dy == 1);
		boolean oneTileX = dy == 0 && (dx == -1 || dx == 1);
		boolean directlyConnective;
		if (oneTileX || oneTileY) {
			// direct connectivity
			CardinalDirection direction = CardinalDirection.valueOf(dx, dy);
			// Both directions must agree. A wire connected east whose eastern neighbour is not
			// connected west does not join the two tiles.
			directlyConnective = isConnected(world, x, y, direction, selector.getBuildingLayer())
					&& isConnected(world, x + dx, y + dy, direction.opposite(),
							selector.getBuildingLayer());
		} else {
			directlyConnective = false;
		}
		if (directlyConnective) {
			return true;
		} else {
			// otherwise look for a nearby building whose connective points
			// include both tiles
			int maximumDistance = selector.getMaximumConnectiveDistance();
			WorldPoint thisPoint = new WorldPoint(x, y);
			WorldPoint lookingForPoint = thisPoint.add(dx, dy);
			// Searches buildings within 3 tiles of the first tile, for instance a multi-tile
			// machine whose connective points cover both tiles.
			FilteredIterableResults<? extends BaseBuildingDocs> buildingsThatAffect = getBuildingsThatAffect(
					world, thisPoint, maximumDistance, maximumDistance);
			for (BaseBuildingDocs building : buildingsThatAffect) {
				boolean hasThisPoint = false;
				boolean hasLookingForPoint = false;
				BuildingType buildingType = building.requireBuildingType();
				if (selector.hasConnectivePoints(buildingType)) {
					for (WorldPoint point : selector.getConnectivePoints(buildingType,
							building.getPosition(), building.getRotation())) {
						hasThisPoint = hasThisPoint || point.equals(thisPoint);
						hasLookingForPoint = hasLookingForPoint || point.equals(lookingForPoint);
						if (hasThisPoint && hasLookingForPoint) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	@Override
	@NonNullByDefault
	public boolean isWorldpointAccessible(TileImpassableCache cache, int x, int y, int dx,
			int dy) {
		WorldPoint p = new WorldPoint(x + dx, y + dy);
		PathfindableWorld world = cache.getWorld();
		switch (option) {
		case ANYWHERE:
			// ANYWHERE accepts any target that is not impassable and not liquid. Only the target
			// tile is tested.
			if (cache.isTileImpassable(p)) {
				return false;
			}
			Element e = world.getElementAt(p);
			if (e.isLiquid()) {
				return false;
			}
			return true;
		case AUTOMATION_NETWORK:
			return isWorldpointAccessibleThroughWires(ACCESSIBLE_THROUGH_AUTOMATION_NETWORK, world,
					x, y, dx, dy);
		case ELECTRICITY_NETWORK:
			return isWorldpointAccessibleThroughWires(ACCESSIBLE_THROUGH_ELECTRICITY_NETWORK,
					world, x, y, dx, dy);
		// The three pawn options share the same check here.
		case PAWN:
			return isWorldpointPawnAccessible(cache, x, y, dx, dy);
		case PAWN_THROUGH_UNLOCKED_DOORS:
			return isWorldpointPawnAccessible(cache, x, y, dx, dy);
		case PAWN_THROUGH_LOCKED_DOORS:
			return isWorldpointPawnAccessible(cache, x, y, dx, dy);
		case UNOBSTRUCTED:
			throw new UnexpectedPathfindingException(
					"Don't use #isWorldpointAccessible directly with UNOBSTRUCTED pathfinding; use #getWorldpointNeighbours instead");
		default:
			throw new UnexpectedPathfindingException("Unknown pathfinding option " + option);
		}
	}

	/**
	 * True when a connective building on the given layer stands in the cell.
	 */
	public static boolean hasConnectedBuilding(@NonNull PathfindableWorld latestWorld,
			int x, int y, @NonNull BuildingLayer buildingLayer) {
		for (BaseBuildingDocs building : latestWorld.getBuildingsAt(x, y)) {
			BuildingType type = building.requireBuildingType();
			if (type.isConnective()) {
				if (type.requireBuildingLayer().equals(buildingLayer)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A connective building on the layer must also report itself connected towards direction. The
	 * cast relies on every connective building type being a Connective instance.
	 */
	public static boolean isConnected(@NonNull PathfindableWorld latestWorld, int x,
			int y, @NonNull CardinalDirection direction,
			@NonNull BuildingLayer buildingLayer) {
		for (BaseBuildingDocs building : latestWorld.getBuildingsAt(x, y)) {
			BuildingType type = building.requireBuildingType();
			if (type.isConnective()) {
				if (type.requireBuildingLayer().equals(buildingLayer)) {
					if (((Connective) building).isConnected(direction)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A pawn move needs a passable step and a target tile where a pawn could stand.
	 */
	@NonNullByDefault
	private static boolean isWorldpointPawnAccessible(TileImpassableCache cache, int x, int y,
			int dx, int dy) {
		if (!isWorldpointPawnPassable(cache, x, y, dx, dy)) {
			return false;
		} else {
			return isTileWhereAPawnCouldBe(cache, new WorldPoint(x + dx, y + dy));
		}
	}

	/**
	 * Tests whether the move itself is possible: the target is passable and visible, the tile
	 * above the target exists, and two-tile jumps are not obstructed. Whether the pawn can stand
	 * on the target is decided elsewhere.
	 */
	private static boolean isWorldpointPawnPassable(TileImpassableCache cache, int x, int y, int dx,
			int dy) {
		WorldPoint targetPosition = new WorldPoint(x + dx, y + dy);
		if (cache.isTileImpassable(targetPosition)) {
			return false;
		} else {
			PathfindableWorld world = cache.getWorld();
			if (PREVENT_ACCESS_TO_ERRANDS_IN_FOG_OF_WAR && (world.getCell(x, y).isHiddenByFogOfWar()
					|| (world.getCell(targetPosition).isHiddenByFogOfWar()))) {
				return false;
			}
			// the tile above the target must be within the world
			if (!world.isValidWithinParentWorld(x + dx, y + dy - 1)) {
				return false;
			}
			// For a two-column jump, both tiles of the column passed over, at the target's row and
			// the row above, must be visible and passable. Example: from x 5 with dx -2, ddx is +1
			// and the middle column is 4.
			if (Math.abs(dx) == 2) {
				if (Math.abs(dy) == 2) {
					// jumping two tiles in both x and y at once is disallowed
					return false;
				}
				// the tiles passed over in the middle of the jump
				int ddx = (dx < 0) ? +1 : -1;
				WorldPoint midBottom = new WorldPoint(x + dx + ddx, y + dy);
				WorldPoint midTop = new WorldPoint(x + dx + ddx, y + dy - 1);
				if (world.getCell(midBottom).isHiddenByFogOfWar()
						|| world.getCell(midTop).isHiddenByFogOfWar()) {
					return false;
				}
				if (cache.isTileImpassable(midBottom) || cache.isTileImpassable(midTop)) {
					return false;
				}
			}
			// A two-up diagonal step is refused only when both ways round the corner are blocked:
			// the tile two above the start and the tile below the target. Example: from (5, 10)
			// with dx 1, those tiles are (5, 8) and (6, 9).
			if (dy == -2 && Math.abs(dx) == 1) {
				if (cache.isTileImpassable(new WorldPoint(x, y + dy))) {
					if (world.isValidWithinParentWorld(x + dx, y + dy + 1)
							&& cache.isTileImpassable(new WorldPoint(x + dx, y + dy + 1))) {
						return false;
					}
				}
			}
			// A two-down diagonal step is refused when both the side tile (x + dx, y) and the tile
			// below the start (x, y + 1) are blocked. Example: from (5, 10) with dx 1, those tiles
			// are (6, 10) and (5, 11).
			if (dy == 2 && Math.abs(dx) == 1) {
				if (cache.isTileImpassable(new WorldPoint(x + dx, y))) {
					if (cache.isTileImpassable(new WorldPoint(x, y + dy - 1))) {
						return false;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Some buildings give pawns a floor inside their footprint. South-edge floors lie on the
	 * building's bottom row, and north-edge floors lie on the row just above its top. Example:
	 * bounds starting at y 10 with height 3 put a south floor at y 12 and a north floor at y 9.
	 */
	@NonNullByDefault
	public static boolean doesTileHaveInternalFloorAt(PathfindableWorld world, WorldPoint point) {
		// buildings here providing an internal floor on their south edge
		for (CustomBuildingImmutable building : getBuildingsThatAffect(world, point)) {
			if (building.requireBuildingType().isProvidesInternalPawnEdgeSouth()) {
				WorldArea bounds = getWorldBounds(building.requireBuildingType(), building);
				if (bounds.getY() + bounds.getHeight() - 1 == point.getY()) {
					return true;
				}
			}
		}
		// buildings below providing an internal floor on their north edge
		WorldPoint south = point.south();
		// The tile below is searched, because the building whose north edge carries this floor
		// covers the row beneath the point, not the point itself.
		for (CustomBuildingImmutable building : getBuildingsThatAffect(world, south)) {
			if (building.requireBuildingType().isProvidesInternalPawnEdgeNorth()) {
				WorldArea bounds = getWorldBounds(building.requireBuildingType(), building);
				if (bounds.getY() - 1 == point.getY()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A pawn can stand on a tile when the tile exists, is visible, and has a free tile above it.
	 * It must also have either an internal floor, or be clear with something solid below, or a
	 * climbable building in it or below it.
	 */
	@NonNullByDefault
	public static boolean isTileWhereAPawnCouldBe(TileImpassableCache cache, WorldPoint p) {
		PathfindableWorld world = cache.getWorld();
		if (!world.isValidWithinParentWorld(p)) {
			return false;
		}
		if (PREVENT_ACCESS_TO_ERRANDS_IN_FOG_OF_WAR && world.getCell(p).isHiddenByFogOfWar()) {
			return false;
		}
		WorldPoint north = p.north();
		WorldPoint south = p.south();
		// There is no row above, and a pawn needs two rows.
		if (!world.isValidWithinParentWorld(north)) {
			// this is a world boundary and therefore solid
			return false;
		}
		boolean solidAbove = cache.isTileImpassable(north);
		// An internal floor only needs headroom. The tile itself and the tile below are not tested
		// on this branch.
		if (doesTileHaveInternalFloorAt(world, p)) {
			if (solidAbove) {
				return false;
			}
			return true;
		}
		boolean solidHere = cache.isTileImpassable(p);
		// The bottom edge of the world counts as solid ground.
		boolean solidBelow = (!world.isValidWithinParentWorld(south)
				|| cache.isTileImpassable(south));
		if (!solidAbove && !solidHere && solidBelow) {
			// standing on the floor
			return true;
		}
		// isTileClimbable also refuses impassable tiles, so a ladder inside a solid tile does not
		// count.
		boolean climbableHere = isTileClimbable(world, p);
		boolean climbableBelow = world.isValidWithinParentWorld(south)
				&& isTileClimbable(world, south);
		if (!solidAbove && (climbableHere || climbableBelow)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether a path exists between the two points
	 */
	@NonNullByDefault
	public boolean hasPath(TileImpassableCache cache, WorldPoint from, WorldPoint to) {
		// Runs a full A* with the network's step cap. Its cost grows with the searched area even
		// when no path exists.
		return pathfind(cache, from, to) != null;
	}

	/**
	 * The neighbours from getWorldpointNeighbours that are not yet closed. The A* loop uses it so
	 * that closed points are never relaxed again.
	 */
	@NonNullByDefault
	public List<WorldPoint> getNeighbours(TileImpassableCache cache, WorldPoint n,
			Set<WorldPoint> closedSet, boolean recalculate) {
		List<WorldPoint> result = new ArrayList<>();
		for (WorldPoint point : getWorldpointNeighbours(cache, n.x, n.y, recalculate)) {
			if (!closedSet.contains(point)) {
				result.add(point);
			}
		}
		return result;
	}

	@NonNullByDefault
	public static enum ErrandAccessRange {
		/**
		 * Pawn may reach the errand from a nearby tile
		 */
		RANGED,
		/**
		 * Pawn must be able to stand in the cell to reach the errand
		 */
		DIRECT,
		/**
		 * The pawn may stand in the errand's cell or in the cell directly below it.
		 */
		DIRECT_OR_BELOW;
		public static ErrandAccessRange getPickUpFoodRange() {
			return RANGED;
		}
	}

	/**
	 * Predicate for choosing items in the nearest-item searches.
	 */
	public static interface ItemToPartiallySupplyCheck {
		boolean matches(@NonNull CustomItemImmutable item);
	}

	@NonNullByDefault
	public static interface BuildingCheck extends PositionableObjectCheck<BuildingWrite> {
	}

	/**
	 * Predicate for choosing positioned objects in findNearestObjectWithAccessibility.
	 */
	@NonNullByDefault
	public static interface PositionableObjectCheck<T extends Positionable & HasModelName & UniqueId> {
		boolean matches(T object);
	}

	/**
	 * Returns the tiles from which a pawn in one of the given zones can work on an errand at
	 * point, according to range. Zone id 0 is refused, and only the pawn options are accepted.
	 */
	@NonNullByDefault
	public List<WorldPoint> getTilesThatCanAccessErrandsAt(ErrandAccessRange range,
			WorldPoint point, Set<Integer> pawnZoneIds, AccessibilityCache cache) {
		if (pawnZoneIds.contains(0)) {
			throw new IllegalArgumentException("It makes no sense to search for a pawnZoneId of 0");
		}
		if (!VALID_PAWN_PATHFINDING_OPTIONS.contains(option)) {
			throw new IllegalArgumentException(
					"I don't think it makes sense to look for Pawn-accessible tiles using "
							+ option);
		}
		switch (range) {
		case DIRECT:
			return getTilesThatCanAccessErrandsAtDirect(point, pawnZoneIds, cache);
		case DIRECT_OR_BELOW:
			return getTilesThatCanAccessErrandsAtDirectOrBelow(point, pawnZoneIds, cache);
		case RANGED:
			return getTilesThatCanAccessErrandsAtRanged(point, pawnZoneIds, cache);
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown range %s", range));
		}
	}

	/**
	 * Merges the DIRECT tiles for point and for the tile below it. The recursive calls repeat the
	 * argument checks of the public method.
	 */
	@NonNullByDefault
	private List<WorldPoint> getTilesThatCanAccessErrandsAtDirectOrBelow(WorldPoint point,
			Set<Integer> pawnZoneIds, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		WorldPoint below = point.south();
		List<WorldPoint> directTiles = getTilesThatCanAccessErrandsAt(ErrandAccessRange.DIRECT,
				point, pawnZoneIds, cache);
		if (!world.isValidWithinParentWorld(below)) {
			return directTiles;
		}
		List<WorldPoint> belowTiles = getTilesThatCanAccessErrandsAt(ErrandAccessRange.DIRECT,
				below, pawnZoneIds, cache);
		RequiringList<WorldPoint> result = new RequiringArrayList<>(
				directTiles.size() + belowTiles.size());
		result.addAll(directTiles);
		result.addAll(belowTiles);
		return result;
	}

	/**
	 * The errand cell itself qualifies when its stored id is in the set and the cell is passable.
	 * The result is one tile or none.
	 */
	@NonNullByDefault
	private List<WorldPoint> getTilesThatCanAccessErrandsAtDirect(WorldPoint point,
			Set<Integer> pawnZoneIds, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		WorldCellImmutable cell = world.getCell(point);
		int pawnZoneId = getAccessibilityNetworkIdFor(cell);
		if ((pawnZoneId != 0) && pawnZoneIds.contains(pawnZoneId)) {
			if (!cache.getTileInaccessibleCache().isTileImpassable(point)) {
				return singleton(point);
			}
		}
		return emptyList();
	}

	/**
	 * Scans a 9 by 9 box clamped to the world. Each tile in one of the zones qualifies when point
	 * is among its errand neighbours. A box of radius 4 covers every tile within the 2 by 3 errand
	 * offsets of point. Each tested tile costs up to 34 ray traces.
	 */
	@NonNullByDefault
	private List<WorldPoint> getTilesThatCanAccessErrandsAtRanged(WorldPoint point,
			Set<Integer> pawnZoneIds, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		List<WorldPoint> result = new ArrayList<>();
		int maximumReach = 4;
		int minX = Math.max(0, point.getX() - maximumReach);
		int maxX = Math.min(world.getWidth() - 1, point.getX() + maximumReach);
		int minY = Math.max(0, point.getY() - maximumReach);
		int maxY = Math.min(world.getHeight() - 1, point.getY() + maximumReach);
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				WorldCellImmutable cell = world.getCell(x, y);
				int pawnZoneId = getAccessibilityNetworkIdFor(cell);
				if ((pawnZoneId != 0) && pawnZoneIds.contains(pawnZoneId)) {
					// a tile in one of the given zones; count it if the errand
					// point is one of its errand neighbours
					WorldPoint pawnPoint = new WorldPoint(x, y);
					List<WorldPoint> neighbours = getPawnErrandNeighbours(pawnPoint, cache);
					for (WorldPoint neighbour : neighbours) {
						if (neighbour.equals(point)) {
							result.add(pawnPoint);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The distinct non-zero zone ids of the tiles that can reach the errand. The result is
	 * therefore a subset of pawnZoneIds.
	 */
	@NonNullByDefault
	public Set<Integer> getPawnZonesThatCanAccessErrandsAt(ErrandAccessRange range,
			WorldPoint point, Set<Integer> pawnZoneIds, AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		Set<Integer> result = new HashSet<>();
		List<WorldPoint> tiles = getTilesThatCanAccessErrandsAt(range, point, pawnZoneIds, cache);
		for (WorldPoint tile : tiles) {
			WorldCellImmutable cell = world.getCell(tile);
			int zoneId = getAccessibilityNetworkIdFor(cell);
			if (zoneId != 0) {
				result.add(zoneId);
			}
		}
		return result;
	}

	/**
	 * Returns the tile closest to the pawn from which the errand can be
	 * accessed, or null if there is none.
	 */
	@NonNullByDefault
	public @Nullable WorldPoint getClosestWorldPointToAccessErrandAt(
			ErrandAccessRange range,
			WorldPoint errandPosition,
			WorldPoint pawnPosition,
			AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();

		WorldCellImmutable cell = world.getCell(pawnPosition);
		int pawnZoneId = getAccessibilityNetworkIdFor(cell);
		if (pawnZoneId == 0) {
			return null;
		}

		List<WorldPoint> accessibleTiles = getTilesThatCanAccessErrandsAt(range,
				errandPosition, Collections.singleton(pawnZoneId), cache);
		if (!accessibleTiles.isEmpty()) {
			return getClosestWorldPointTo(accessibleTiles, pawnPosition);
		} else {
			return null;
		}
	}

	@NonNullByDefault
	public static WorldPoint closestPointTo(WorldPoint target, List<WorldPoint> options) {
		if (options.isEmpty()) {
			throw new IllegalArgumentException(
					"Cannot return closest point from an empty set: " + options);
		}
		WorldPoint result = options.get(0);
		double distance = heuristic(target, result);
		for (int i = 1; i < options.size(); i++) {
			WorldPoint thisPoint = options.get(i);
			double thisDistance = heuristic(target, thisPoint);
			if (thisDistance < distance) {
				result = thisPoint;
				distance = thisDistance;
			}
		}
		return result;
	}

	@NonNullByDefault
	public static WorldPoint getClosestWorldPointTo(List<WorldPoint> points, WorldPoint target) {
		if (points.isEmpty()) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("cannot return closest point for an empty list: %s", points));
		}
		double distanceToClosest = Double.MAX_VALUE;
		WorldPoint closest = null;
		for (WorldPoint point : points) {
			double distance = heuristic(point, target);
			if (distance < distanceToClosest) {
				distanceToClosest = distance;
				closest = point;
			}
		}
		if (closest == null) {
			throw new NullPointerException();
		}
		return closest;
	}

	/**
	 * Runs a path search from target to each point, capped at maxLength. Points are ranked by
	 * total path length, and unreachable points are skipped. Each candidate costs a full A*.
	 */
	@NonNullByDefault
	public @Nullable WorldPoint getClosestWorldPointToConsideringImpassability(
			List<WorldPoint> points, WorldPoint target, TileImpassableCache cache, int maxLength) {
		if (points.isEmpty()) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("cannot return closest point for an empty list: %s", points));
		}
		double distanceToClosest = Double.MAX_VALUE;
		WorldPoint closest = null;
		for (WorldPoint point : points) {
			Path path = pathfind(cache, target, point, maxLength);
			if (path == null) {
				continue;
			}
			double distance = path.getTotalLength();
			if (distance < distanceToClosest) {
				distanceToClosest = distance;
				closest = point;
			}
		}
		// null if none of the points could be reached
		if (closest == null) {
			return null;
		}
		return closest;
	}

	/**
	 * Ranks pawns by straight-line distance only. With onlyIdle, busy pawns are skipped. The
	 * result is null when no pawn qualifies.
	 */
	@NonNullByDefault
	public @Nullable CustomPawnImmutable getClosestPawnToAccess(PathfindableWorld world,
			Positionable target, boolean onlyIdle) {
		float closestDistance = Float.MAX_VALUE;
		@Nullable
		CustomPawnImmutable closestPawn = null;
		for (CustomPawnImmutable pawn : world.getPawns()) {
			if (onlyIdle && !pawn.isIdle()) {
				continue;
			}
			float distance = distance(pawn.getPosition(), target.getPosition());
			if (distance < closestDistance) {
				closestDistance = distance;
				closestPawn = pawn;
			}
		}
		return closestPawn;
	}

	@NonNullByDefault
	public @Nullable CustomItemImmutable findNearestItemToPartiallySupplyWithAccessibility(
			WorldPoint target, Element element, double mass, Set<Integer> pawnZoneIds,
			AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		ItemToPartiallySupplyCheck check = createItemToPartiallySupplyCheck(world, element, mass);
		return findNearestItemToPartiallySupplyWithAccessibility(target, check, pawnZoneIds, cache);
	}

	/**
	 * Accepts raw items of the given element that still have unreserved mass.
	 */
	@NonNullByDefault
	public ItemToPartiallySupplyCheck createItemToPartiallySupplyCheck(PathfindableWorld world,
			Element element, double mass) {
		return new ItemToPartiallySupplyCheck() {
			@Override
			public boolean matches(CustomItemImmutable item) {
				if (item.getItemType().equals(world.requireRawItemType())
						&& item.getPrimaryElement().equals(element)
						&& item.getUnreservedMass() > 0d) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Accepts items of the given type only when none of their mass is reserved.
	 */
	@NonNullByDefault
	public @Nullable CustomItemImmutable findNearestItemToPartiallySupplyWithAccessibility(
			WorldPoint target, ItemType itemType, Set<Integer> pawnZoneIds,
			AccessibilityCache cache) {
		ItemToPartiallySupplyCheck check = new ItemToPartiallySupplyCheck() {
			@Override
			public boolean matches(CustomItemImmutable item) {
				if (item.getItemType().equals(itemType) && item.getReservedMass() == 0d) {
					return true;
				}
				return false;
			}
		};
		return findNearestItemToPartiallySupplyWithAccessibility(target, check, pawnZoneIds, cache);
	}

	/**
	 * @param availableItems
	 *            The items to search through
	 */
	@NonNullByDefault
	public @Nullable CustomItemImmutable findNearestItemToPartiallySupplyWithAccessibility(
			WorldPoint target, SupplyErrandSimulation.SupplyRequest request, Set<Integer> pawnZoneIds,
			List<? extends CustomItemImmutable> availableItems, AccessibilityCache cache) {
		ItemToPartiallySupplyCheck check = new ItemToPartiallySupplyCheck() {
			@Override
			public boolean matches(CustomItemImmutable item) {
				if (request.matches(item)) {
					return true;
				}
				return false;
			}
		};
		return findNearestItemToPartiallySupplyWithAccessibility(target, check, pawnZoneIds,
				availableItems, cache);
	}

	/**
	 * Searches every item in the world.
	 */
	@NonNullByDefault
	public @Nullable CustomItemImmutable findNearestItemToPartiallySupplyWithAccessibility(
			WorldPoint target, ItemToPartiallySupplyCheck check, Set<Integer> pawnZoneIds,
			AccessibilityCache cache) {
		PathfindableWorld world = cache.getWorld();
		return findNearestItemToPartiallySupplyWithAccessibility(target, check, pawnZoneIds,
				world.getItems(), cache);
	}

	/**
	 * First finds the zones that can reach target by ranged access. An item then counts only if it
	 * can be reached from one of those zones. If target is reachable from no zone, that set is
	 * empty and the result is null.
	 */
	@NonNullByDefault
	public @Nullable CustomItemImmutable findNearestItemToPartiallySupplyWithAccessibility(
			WorldPoint target,
			ItemToPartiallySupplyCheck check,
			Set<Integer> pawnZoneIds,
			Iterable<? extends CustomItemImmutable> availableItems,
			AccessibilityCache cache) {

		PathfindableWorld world = cache.getWorld();
		if (pawnZoneIds.contains(0)) {
			throw new IllegalArgumentException("It makes no sense to search for a pawnZoneId of 0");
		}
		CustomItemImmutable closestItem = null;
		double distanceToClosestItem = Double.MAX_VALUE;
		ErrandAccessRange range = ErrandAccessRange.RANGED;
		List<WorldPoint> targetAccessibleTiles = getTilesThatCanAccessErrandsAt(range, target,
				pawnZoneIds, cache);
		Set<Integer> targetPawnZoneIds = new HashSet<>();
		for (WorldPoint point : targetAccessibleTiles) {
			WorldCellImmutable cell = world.getCell(point);
			int zoneId = getAccessibilityNetworkIdFor(cell);
			if (zoneId != 0) {
				targetPawnZoneIds.add(zoneId);
			}
		}
		// Buried items and items that are not pawn-accessible are skipped.
		for (CustomItemImmutable item : availableItems) {
			if (!item.isPawnAccessible() || item.isBuried()) {
				continue;
			}
			double distance = heuristic(target, item.getPosition());
			// The match check and the access lookup run only for items nearer than the current
			// best, which saves the costly ranged lookup for most items.
			if (distance < distanceToClosestItem && check.matches(item)) {
				List<WorldPoint> accessibleTiles = getTilesThatCanAccessErrandsAt(range,
						item.getPosition(), targetPawnZoneIds, cache);
				if (!accessibleTiles.isEmpty()) {
					closestItem = item;
					distanceToClosestItem = distance;
				}
			}
		}
		return closestItem;
	}

	@NonNullByDefault
	public @Nullable BuildingWrite findNearestBuildingWithAccessibility(World world,
			WorldPoint source, BuildingCheck check, Set<Integer> pawnZoneIds,
			AccessibilityCache cache) {
		ErrandAccessRange range = ErrandAccessRange.RANGED;
		return findNearestObjectWithAccessibility(range, world, world.getBuildings(), source, check,
				pawnZoneIds, cache);
	}

	/**
	 * Works the same way as the item search, but over any positioned collection, with the access
	 * range as a parameter. An empty zone set returns null before any work is done.
	 */
	@NonNullByDefault
	public <T extends Positionable & HasModelName & UniqueId> @Nullable T findNearestObjectWithAccessibility(
			ErrandAccessRange range,
			PathfindableWorld world,
			StorageAgnosticWorldCellIterator<? extends T> collection,
			WorldPoint source,
			PositionableObjectCheck<T> check,
			Set<Integer> pawnZoneIds,
			AccessibilityCache cache) {
		if (pawnZoneIds.isEmpty()) {
			return null;
		}
		if (pawnZoneIds.contains(0)) {
			throw new IllegalArgumentException("it makes no sense to search for a pawnZoneId of 0");
		}
		@Nullable
		T closestObject = null;
		double distanceToClosestObject = Double.MAX_VALUE;
		List<WorldPoint> targetAccessibleTiles = getTilesThatCanAccessErrandsAt(range, source,
				pawnZoneIds, cache);
		Set<Integer> targetPawnZoneIds = new HashSet<>();
		for (WorldPoint point : targetAccessibleTiles) {
			WorldCellImmutable cell = world.getCell(point);
			int networkId = getAccessibilityNetworkIdFor(cell);
			if (networkId != 0) {
				targetPawnZoneIds.add(networkId);
			}
		}
		for (T object : collection) {
			double distance = heuristic(source, object.getPosition());
			if (distance < distanceToClosestObject && check.matches(object)) {
				List<WorldPoint> accessibleTiles = getTilesThatCanAccessErrandsAt(range,
						object.getPosition(), targetPawnZoneIds, cache);
				if (!accessibleTiles.isEmpty()) {
					closestObject = object;
					distanceToClosestObject = distance;
				}
			}
		}

		return closestObject;
	}

	/**
	 * Pawn zone queries and the flood fill accept only these options.
	 */
	private static final @NonNull RequiringList<@NonNull PathfindingOption> VALID_PAWN_PATHFINDING_OPTIONS = RequiringArrayList
			.of(PathfindingOption.PAWN, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS,
					PathfindingOption.PAWN_THROUGH_LOCKED_DOORS);

	/**
	 * Lazy breadth-first flood from a position over standable tiles in the given zones. It yields
	 * one ring at a time, each ring sorted by distance from the tile that discovered it. The
	 * iterator returns itself, so it can be walked only once.
	 */
	@NonNullByDefault
	private class FloodFillCanHoldPawnIterator implements Iterator<WorldPoint>, Iterable<WorldPoint> {
		private final PathfindableWorld world;
		private final TileImpassableCache cache;
		private final Set<Integer> zoneIds;
		/**
		 * The frontier from which the next ring is expanded. It is seeded with the start whether
		 * or not the start is yielded.
		 */
		private final RequiringArrayList<WorldPoint> cursors = new RequiringArrayList<>();
		/**
		 * Discovered points. Each point is yielded at most once.
		 */
		private final Set<WorldPoint> closedSet = new HashSet<>();
		private final LinkedList<WorldPoint> buffer = new LinkedList<>();

		public FloodFillCanHoldPawnIterator(TileImpassableCache cache, Set<Integer> zoneIds,
				WorldPoint position) {
			world = cache.getWorld();
			this.zoneIds = zoneIds;
			this.cursors.add(position);
			this.cache = cache;
			if (!VALID_PAWN_PATHFINDING_OPTIONS.contains(option)) {
				throw new IllegalArgumentException(
						"I don't think it makes sense to look for Pawn-accessible tiles using "
								+ option);
			}
			// The start is yielded first only when it lies in the zones and a pawn could stand
			// there.
			if (isAccessible(position)) {
				if (isTileWhereAPawnCouldBe(cache, position)) {
					this.buffer.add(position);
					this.closedSet.add(position);
				}
			}
		}

		/**
		 * Stored network id of the cell, tested against the zone set. An empty set matches
		 * nothing.
		 */
		private boolean isAccessible(WorldPoint point) {
			WorldCellImmutable cell = world.getCell(point);
			int id = getAccessibilityNetworkIdFor(cell);
			return this.zoneIds.contains(id);

		}

		/**
		 * Refills the buffer with the next ring only when it is empty. next() depends on this
		 * refill.
		 */
		@Override
		public boolean hasNext() {
			// refill the buffer from the neighbours of the current cursors
			if (this.buffer.isEmpty()) {
				if (this.cursors.isEmpty()) {
					// everything has been discovered
					return false;
				}
				// The frontier is copied and then cleared, so this pass collects the next ring
				// into cursors.
				List<WorldPoint> tempCursors = this.cursors.copy();
				this.cursors.clear();
				// sort by distance to cursors
				final RequiringMap<WorldPoint, Float> distanceCache = new RequiringHashMap<>();
				for (WorldPoint cursor : tempCursors) {
					// Uses stored network ids instead of rechecking each move (recalculate false).
					for (WorldPoint n : getWorldpointNeighbours(cache, cursor.x, cursor.y, false)) {
						if (!this.closedSet.contains(n)) {
							if (isAccessible(n)) {
								if (isTileWhereAPawnCouldBe(cache, n)) {
									this.closedSet.add(n);
									// The distance is measured from the cursor that first found
									// the tile, not from the start, because later cursors see the
									// tile already closed.
									distanceCache.put(n, distance(cursor, n));
									this.buffer.add(n);
									this.cursors.add(n);
								}
							}
						}
					}
				}
				Collections.sort(this.buffer, new Comparator<WorldPoint>() {
					@Override
					public int compare(WorldPoint o1, WorldPoint o2) {
						return distanceCache.require(o1).compareTo(distanceCache.require(o2));
					}
				});
			}
			return !this.buffer.isEmpty();
		}

		@Override
		public WorldPoint next() {
			return NullUtils.expectNonNull(this.buffer.pop());
		}

		@Override
		public Iterator<WorldPoint> iterator() {
			return this;
		}
	}

	/**
	 * Flood-fills outwards from the pawn's position, within the pawn's zones,
	 * over the points where a pawn could be.
	 */
	@NonNullByDefault
	public Iterable<WorldPoint> floodFillPointsWhereAPawnCanBeFrom(TileImpassableCache cache,
			CustomPawnImmutable pawn) {
		PathfindableWorld world = cache.getWorld();
		Set<Integer> zoneIds = getPawnZoneIds(pawn, world);
		return new FloodFillCanHoldPawnIterator(cache, zoneIds, pawn.getPosition());
	}

	/**
	 * Returns the first flood-filled point from which the pawn can absorb the
	 * element, or null if there is none.
	 */
	@NonNullByDefault
	public @Nullable WorldPoint findTheClosestElementAbsorbableBy(TileImpassableCache cache, PawnWrite pawn,
			Element element) {
		PathfindableWorld world = cache.getWorld();
		for (WorldPoint point : floodFillPointsWhereAPawnCanBeFrom(cache, pawn)) {
			if (pawnCanAbsorbElementAt(world, element, point)) {
				return point;
			}
		}
		return null;
	}

	/**
	 * Accepts every cell.
	 */
	@NonNullByDefault
	public @Nullable WorldPoint findTheClosestElementAbsorbableBy(TileImpassableCache cache,
			PawnWrite pawn, Element element,
			double targetMass, double slope, double ignoreDistance) {
		return findTheClosestElementAbsorbableBy(cache, pawn, element, targetMass, slope,
				ignoreDistance, new Predicate<WorldCellImmutable>() {
					@Override
					public boolean test(WorldCellImmutable t) {
						return true;
					}
				});
	}

	/**
	 * Returns the first flood-filled point whose distance-weighted mass reaches
	 * targetMass, otherwise the point with the best weighted mass found.
	 */
	@NonNullByDefault
	public @Nullable WorldPoint findTheClosestElementAbsorbableBy(TileImpassableCache cache,
			CustomPawnImmutable pawn, Element element,
			double targetMass, double slope, double ignoreDistance,
			@Nullable Predicate<WorldCellImmutable> predicate) {
		@Nullable
		WorldPoint bestPointSoFar = null;
		double bestValueSoFar = Double.MIN_VALUE;
		PathfindableWorld world = cache.getWorld();
		final WorldPoint pawnPoint = pawn.getPosition();
		for (WorldPoint point : floodFillPointsWhereAPawnCanBeFrom(cache, pawn)) {
			if (pawnCanAbsorbElementAt(world, element, point)) {
				WorldCellImmutable cell = world.getCell(point);
				if (predicate != null) {
					if (!predicate.test(cell)) {
						continue;
					}
				}
				double distance = distance(pawnPoint, point);
				// penalise points further away than ignoreDistance
				double k = Math.max(1, slope * (distance - ignoreDistance));
				double value = world.getCell(point).getMass() / k;
				if (value >= targetMass) {
					return point;
				} else if (value > bestValueSoFar) {
					bestPointSoFar = point;
					bestValueSoFar = value;
				}
			}
		}
		return bestPointSoFar;
	}

	/**
	 * Tests the cells at each offset in ElementTask.PAWN_ABSORPTION_LOCATIONS. Offsets outside the
	 * world are skipped.
	 */
	@NonNullByDefault
	public static boolean pawnCanAbsorbElementAt(PathfindableWorld world, Element element,
			WorldPoint point) {
		for (IntPair dx : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
			WorldPoint p = point.add(dx);
			if (world.isValidWithinParentWorld(p)
					&& world.getElementAt(p).equals(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param minimumMassKg
	 *            The minimum mass the absorbable cell must have
	 */
	@NonNullByDefault
	public static boolean pawnCanAbsorbElementAt(PathfindableWorld world, Element element,
			WorldPoint point, float minimumMassKg) {
		for (IntPair dx : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
			WorldPoint p = point.add(dx);
			if (world.isValidWithinParentWorld(p)) {
				WorldCellImmutable cell = world.getCell(p);
				if (cell.getPrimaryElement().equals(element)) {
					if (cell.getMass() >= minimumMassKg) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Caches the pawn zones that can access ranged errands at each point.
	 */
	@NonNullByDefault
	public class AccessibleWithinSameZonesCache {
		private final World world;
		private final Set<Integer> pawnZoneIds;
		private final RequiringMap<WorldPoint, Set<Integer>> pawnZonesThatCanAccessRangedErrandsAt = new RequiringHashMap<>();
		private final AccessibilityCache cache;

		public AccessibleWithinSameZonesCache(World world, Set<Integer> pawnZoneIds,
				AccessibilityCache cache) {
			this.world = world;
			this.pawnZoneIds = pawnZoneIds;
			this.cache = cache;
		}

		/**
		 * Computed on first request and then served from the map, so later changes to the world
		 * are not reflected.
		 */
		public Set<Integer> getPawnZonesThatCanAccessRangedErrandsAt(WorldPoint target) {
			if (!pawnZonesThatCanAccessRangedErrandsAt.containsKey(target)) {
				ErrandAccessRange range = ErrandAccessRange.RANGED;
				Set<Integer> result = PathfindingNetwork.this.getPawnZonesThatCanAccessErrandsAt(
						range, target, this.pawnZoneIds, this.cache);
				pawnZonesThatCanAccessRangedErrandsAt.putUnique(target, result);
			}
			return pawnZonesThatCanAccessRangedErrandsAt.require(target);
		}
	}

	@NonNullByDefault
	public static interface SatisfyWorldPointCheck {
		boolean matches(WorldPoint point, PathfindableWorld world);
	}

	/**
	 * Uses the world's own network for this option, so the cache agrees with the world's stored
	 * ids.
	 */
	@NonNullByDefault
	public AccessibleWithinSameZonesCache createAccessibleWithinSameZonesCache(World world,
			Set<Integer> pawnZoneIds) {
		return new AccessibleWithinSameZonesCache(world, pawnZoneIds,
				new AccessibilityCache(world, world.requirePathfindingNetwork(this.option)));
	}

	/**
	 * Decides whether source and target can both be served from one allowed zone. They may share a
	 * zone, one of them may lie in no zone but be reachable from the other's zone, or both may be
	 * ranged-reachable from a common zone.
	 */
	@NonNullByDefault
	public boolean accessibleWithinSameZones(World world, WorldPoint source, WorldPoint target,
			Set<Integer> pawnZoneIds, AccessibleWithinSameZonesCache cache) {
		if (pawnZoneIds.contains(0)) {
			throw new IllegalArgumentException("It makes no sense to search for a pawnZoneId of 0");
		}
		// These are reference comparisons: the same Set instance given to the cache must be passed
		// here.
		if (cache.world != world) {
			throw new IllegalStateException("world mismatch");
		}
		if (cache.pawnZoneIds != pawnZoneIds) {
			throw new IllegalStateException("pawnZoneIds mismatch");
		}
		int sourceRawId = getAccessibilityNetworkIdFor(world.getCell(source));
		int targetRawId = getAccessibilityNetworkIdFor(world.getCell(target));
		// if the two are in the same pathing zone and that pathing zone is one
		// that the pawn is allowed to go into, count it as reachable
		if (sourceRawId != 0) {
			if (sourceRawId == targetRawId) {
				if (pawnZoneIds.contains(sourceRawId)) {
					return true;
				}
			}
		}
		// the source is in no zone, but can be accessed from one of the zones
		if (sourceRawId == 0 && pawnZoneIds.contains(targetRawId)) {
			Set<Integer> sourceTiles = cache.getPawnZonesThatCanAccessRangedErrandsAt(source);
			for (Integer integer : sourceTiles) {
				int sourceTileZone = integer;
				if (pawnZoneIds.contains(sourceTileZone)) {
					return true;
				}
			}
		}
		// the target is in no zone, but can be accessed from one of the zones
		if (targetRawId == 0 && pawnZoneIds.contains(sourceRawId)) {
			Set<Integer> targetTiles = cache.getPawnZonesThatCanAccessRangedErrandsAt(target);
			for (Integer integer : targetTiles) {
				int targetTileZone = integer;
				if (pawnZoneIds.contains(targetTileZone)) {
					return true;
				}
			}
		}
		// Also reached when both points are in allowed but different zones. In that case they
		// still count as accessible if some zone can serve both.
		Set<Integer> sourceTiles = cache.getPawnZonesThatCanAccessRangedErrandsAt(source);
		Set<Integer> targetTiles = cache.getPawnZonesThatCanAccessRangedErrandsAt(target);
		if (intersects(sourceTiles, targetTiles)) {
			return true;
		}
		return false;
	}

	@NonNullByDefault
	public Set<Integer> getPawnZoneIds(BasePawnDocs pawn, PathfindableWorld world) {
		return getAccessibilityIds(pawn.getPosition(), world);
	}

	/**
	 * Returns an empty set for id 0 and a one-element set otherwise, so callers never pass zone 0
	 * on to the 0-rejecting searches.
	 */
	@NonNullByDefault
	public Set<Integer> getAccessibilityIds(WorldPoint position, PathfindableWorld world) {
		WorldCellImmutable cell = world.getCell(position);
		int zoneId = getAccessibilityNetworkIdFor(cell);
		if (zoneId == 0) {
			return NullUtils.expectNonNull(Collections.<Integer>emptySet());
		}
		return NullUtils.expectNonNull(Collections.singleton(NullUtils.expectNonNull(Integer.valueOf(zoneId))));
	}

	/**
	 * Dead pawns and pawns standing in no zone add nothing.
	 */
	@NonNullByDefault
	public Set<Integer> getAllUniquePawnZoneIds(PathfindableWorld world) {
		Set<Integer> pawnZoneIds = new HashSet<>();
		for (CustomPawnImmutable pawn : world.getPawns()) {
			if (pawn.isDead()) {
				continue;
			}
			WorldCellImmutable cell = world.getCell(pawn.getPosition());
			int zoneId = getAccessibilityNetworkIdFor(cell);
			if (zoneId != 0) {
				pawnZoneIds.add(zoneId);
			}
		}
		return pawnZoneIds;
	}

	@NonNullByDefault
	public static FilteredIterableResults<? extends CustomBuildingImmutable> getBuildingsThatAffect(
			PathfindableWorld world, WorldPoint point) {
		// Default search radius of 5 tiles on each axis.
		return getBuildingsThatAffect(world, point, 5, 5);
	}

	/**
	 * Only searches buildings within the given distances of the point
	 */
	@NonNullByDefault
	public static FilteredIterableResults<? extends CustomBuildingImmutable> getBuildingsThatAffect(
			PathfindableWorld world, WorldPoint point, int maximumHorizontalDistance,
			int maximumVerticalDistance) {
		int minX = point.x - maximumHorizontalDistance;
		int maxX = point.x + maximumHorizontalDistance + 1;
		int minY = point.y - maximumVerticalDistance;
		int maxY = point.y + maximumVerticalDistance + 1;
		StorageAgnosticWorldCellIterator<? extends CustomBuildingImmutable> readonly = world
				.getBuildingsBetween(minX, maxX, minY, maxY);
		return readonly.filter(building -> {
			BuildingType type = building.requireBuildingType();
			if (getPointsAffectedBy(type, building.getPosition(), building.getRotation())
					.contains(point)) {
				return true;
			}
			return false;
		});
	}

	/**
	 * Filters pending BUILD errands within 5 tiles by the footprint that the planned building
	 * would have.
	 */
	@NonNullByDefault
	public static FilteredIterableResults<? extends BaseTileErrandDocs> getBuildTileErrandsThatWouldAffect(
			PathfindableWorld world, WorldPoint point) {
		int minX = point.x - 5;
		int maxX = point.x + 5 + 1;
		int minY = point.y - 5;
		int maxY = point.y + 5 + 1;
		StorageAgnosticWorldCellIterator<? extends BaseTileErrandDocs> readonly = world
				.getTileErrandsBetween(minX, maxX, minY, maxY);
		return readonly.filter(errand -> {
			if (errand.getAction().equals(WorldAction.BUILD)) {
				if (getPointsAffectedBy(errand.requireBuildingType(), errand.getPosition(),
						errand.requireRotation()).contains(point)) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Pawns are searched in a box 1 column and 2 rows around the point, with their footprint
	 * unrotated.
	 */
	@NonNullByDefault
	public static FilteredIterableResults<? extends BasePawnDocs> getPawnsThatAffect(
			PathfindableWorld world, WorldPoint point) {
		int minX = point.x - 1;
		int maxX = point.x + 1 + 1;
		int minY = point.y - 2;
		int maxY = point.y + 2 + 1;
		StorageAgnosticWorldCellIterator<? extends BasePawnDocs> readonly = world.getPawnsBetween(minX,
				maxX, minY, maxY);
		return readonly.filter(pawn -> {
			PawnType type = pawn.requirePawnType();
			if (getPointsAffectedBy(type, pawn.getPosition(), Rotation.NO_ROTATION)
					.contains(point)) {
				return true;
			}
			return false;
		});
	}

	/**
	 * Plants use the same small box as pawns, with their own rotation applied.
	 */
	@NonNullByDefault
	public static FilteredIterableResults<@NonNull ? extends BasePlantDocs> getPlantsThatAffect(
			PathfindableWorld world, WorldPoint point) {
		int minX = point.x - 1;
		int maxX = point.x + 1 + 1;
		int minY = point.y - 2;
		int maxY = point.y + 2 + 1;
		StorageAgnosticWorldCellIterator<? extends BasePlantDocs> readonly = world.getPlantsBetween(minX,
				maxX, minY, maxY);
		return readonly.filter((plant) -> {
			PlantType type = plant.requirePlantType();
			if (getPointsAffectedBy(type, plant.getPosition(), plant.getRotation()).contains(point)) {
				return true;
			}
			return false;
		});
	}

	@NonNullByDefault
	public static <T extends Positionable & Rotatable> boolean isObjectCompletelyBuried(HasWorldTileSize objectType,
			T object, PathfindableWorld world) {
		return isObjectCompletelyBuried(objectType, object.getPosition(), object.getRotation(), world);
	}

	/**
	 * True when every footprint tile is impassable with doors as they are. An empty footprint
	 * yields true.
	 */
	@NonNullByDefault
	public static boolean isObjectCompletelyBuried(HasWorldTileSize objectType, WorldPoint position,
			Rotation rotation, PathfindableWorld world) {
		for (WorldPoint p : getPointsAffectedBy(objectType, position, rotation)) {
			if (!isTileImpassable(world, p, DoorState.DOORS_AS_IS)) {
				return false;
			}
		}
		return true;
	}

	@NonNullByDefault
	public static <T extends Positionable & Rotatable> RequiringList<WorldPoint> getPointsAffectedBy(HasWorldTileSize objectType,
			T object) {
		return getPointsAffectedBy(objectType, object.getPosition(), object.getRotation());
	}

	/**
	 * Custom points are offsets from the type's root origin, rotated clockwise around that origin.
	 * Otherwise the footprint is every tile of the rotated bounds.
	 */
	@NonNullByDefault
	public static RequiringList<WorldPoint> getPointsAffectedBy(HasWorldTileSize objectType,
			WorldPoint objectPosition,
			Rotation rotation) {
		if (objectType.hasCustomAffectedPoints()) {
			WorldPoint origin = objectType.getRootOrigin(objectPosition);
			RequiringList<WorldPoint> customPoints = objectType.requireCustomAffectedPoints()
					.map(pair -> {
						WorldPoint point = origin.add(pair).rotateClockwise(origin, rotation);
						return point;
					});
			return customPoints;
		}
		return getWorldBounds(objectType, objectPosition, rotation).getAllPointsAsList();
	}

	@NonNullByDefault
	public static <T extends Positionable & Rotatable> WorldArea getWorldBounds(
			HasWorldTileSize objectType, T object) {
		return getWorldBounds(objectType, object.getPosition(), object.getRotation());
	}

	/**
	 * The position marks the object's bottom row, so the top row is y - height + 1, shifted by the
	 * type's dy. Example: height 3, dy 0 and y 10 give rows 8 to 10.
	 */
	@NonNullByDefault
	public static WorldArea getWorldBounds(HasWorldTileSize objectType, WorldPoint objectPosition,
			Rotation rotation) {
		// objectPosition refers to the bottom of the object
		int offsetX = objectType.getWorldTileDx();
		int offsetY = objectType.getWorldTileDy();
		return new WorldArea(objectPosition.x - offsetX,
				objectPosition.y - objectType.getWorldTileHeight() + 1 + offsetY,
				objectType.getWorldTileWidth(), objectType.getWorldTileHeight())
						.rotateClockwiseLocally(offsetX, offsetY, rotation);
	}

	/**
	 * Checks whether the points affected by the two objects intersect.
	 */
	@NonNullByDefault
	public static boolean wouldAWorldSizedObjectAffect(
			HasWorldTileSize objectType, WorldPoint objectPoint, Rotation objectRotation,
			HasWorldTileSize targetType, WorldPoint targetPoint, Rotation targetRotation) {
		RequiringList<WorldPoint> objectArea = objectType.getWorldPointsAffectedByThisAt(objectPoint,
				objectRotation);
		RequiringList<WorldPoint> targetArea = targetType.getWorldPointsAffectedByThisAt(targetPoint,
				targetRotation);
		return objectArea.intersects(targetArea);
	}

	/**
	 * Asks the world's electricity network whether the cell carries a non-zero stored id.
	 */
	@NonNullByDefault
	public static boolean hasConnectionToElectricityNetwork(PathfindableWorld world, WorldPoint point) {
		PathfindingNetwork network = world
				.requirePathfindingNetwork(PathfindingOption.ELECTRICITY_NETWORK);
		return network.hasNetworkAt(world, point);
	}

	@NonNullByDefault
	public boolean hasNetworkAt(PathfindableWorld world, WorldPoint point) {
		WorldCellImmutable cell = world.getCell(point);
		int networkId = getAccessibilityNetworkIdFor(cell);
		return networkId != 0;
	}

	/**
	 * Orders points by Euclidean distance to a fixed target. Its constructor is private, so
	 * instances are made only within this class.
	 */
	public static class DistanceToWorldPointComparator implements Comparator<@NonNull WorldPoint> {
		private final @NonNull WorldPoint target;

		private DistanceToWorldPointComparator(@NonNull WorldPoint target) {
			this.target = target;
		}

		@Override
		public int compare(@NonNull WorldPoint o1, @NonNull WorldPoint o2) {
			double d1 = distance(target, o1);
			double d2 = distance(target, o2);
			return Double.compare(d1, d2);
		}
	}

	/**
	 * @param maximumSquareDistance
	 *            Exclusive limit on the depth of the squares searched around
	 *            the start point
	 * @return The nearest matching WorldPoint within maximumSquareDistance, or
	 *         null if none is found
	 */
	@NonNullByDefault
	public static @Nullable WorldPoint getNearestWorldPointThatSatisfies(PathfindableWorld world,
			WorldPoint start, int maximumSquareDistance, SatisfyWorldPointCheck check) {
		if (check.matches(start, world)) {
			return start;
		}
		// at depth 1, we check the square [-1..1][-1..1]
		DistanceToWorldPointComparator sorter = new DistanceToWorldPointComparator(start);
		for (int depth = 1; depth < maximumSquareDistance; depth++) {
			// depth * depth is only an initial capacity. A square of half-width depth has (2 *
			// depth + 1)^2 tiles.
			RequiringList<WorldPoint> passesTest = new RequiringArrayList<>(depth * depth);
			for (int dx = -depth; dx <= depth; dx++) {
				for (int dy = -depth; dy <= depth; dy++) {
					WorldPoint p = start.add(dx, dy);
					if (check.matches(p, world)) {
						passesTest.add(p);
					}
				}
			}
			if (!passesTest.isEmpty()) {
				passesTest.sort(sorter);
				return passesTest.first();
			}
		}
		return null;
	}

	/**
	 * Straight-line nearest among living pawns. The result is null when none are alive.
	 */
	public static @Nullable CustomPawnImmutable getNearestAlivePawnTo(PathfindableWorld world,
			WorldPoint position) {
		float nearest = Float.MAX_VALUE;
		CustomPawnImmutable result = null;
		for (CustomPawnImmutable pawn : world.getPawns()) {
			if (pawn.isAlive()) {
				float distance = distance(pawn.getPosition(), position);
				if (distance < nearest) {
					nearest = distance;
					result = pawn;
				}
			}
		}
		return result;
	}

	/**
	 * An empty path yields true.
	 */
	@NonNullByDefault
	public static boolean isPathAllClimbable(PathfindableWorld world, List<WorldPoint> path) {
		for (WorldPoint point : path) {
			if (!isClimbableAt(world, point)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same column: the tiles from start to end inclusive may contain single gaps between ladders,
	 * but not two gaps in a row, and at least one ladder is needed. Other moves need every tile on
	 * the line to be climbable.
	 */
	@NonNullByDefault
	public static boolean doesMovementRequireClimbingOnly(PathfindableWorld world, WorldPoint from,
			WorldPoint to) {
		// A non-zero offset makes straightLinePath return a fresh ArrayList, so the endpoints can
		// be added to it.
		if (from.equals(to)) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("from cannot equal to: %s->%s", from, to));
		}
		if (from.getX() == to.getX()) {
			// same column: allow single gaps between climbable tiles
			List<WorldPoint> path = straightLinePath(world, from, to);
			path.add(0, from);
			path.add(to);
			int gapCount = 0;
			int laddersFound = 0;
			for (WorldPoint p : path) {
				if (isClimbableAt(world, p)) {
					laddersFound++;
					gapCount = 0;
					continue;
				} else {
					// Example column: ladder, gap, ladder passes, while ladder, gap, gap fails at
					// the second gap.
					if (++gapCount >= 2) {
						return false;
					}
				}
			}
			return laddersFound >= 1;
		} else {
			// every tile on the path must be climbable
			List<WorldPoint> path = straightLinePath(world, from, to);
			path.add(0, from);
			path.add(to);
			for (WorldPoint p : path) {
				if (!isClimbableAt(world, p)) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Only looks for a climbable building in the cell, with no passability test.
	 */
	@NonNullByDefault
	public static boolean isClimbableAt(PathfindableWorld world, WorldPoint point) {
		return world.getBuildingsAt(point)
				.hasAny(b -> b.requireBuildingType().isClimbable());
	}

	@SuppressWarnings("null")
	public static boolean intersects(Set<?> a, Set<?> b) {
		// True when the two sets share at least one element.
		if (a.isEmpty() || b.isEmpty()) {
			return false;
		} else {
			for (Object o1 : a) {
				if (b.contains(o1)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * The heuristic used by the pathfinder system
	 */
	@NonNullByDefault
	public static float heuristic(WorldPoint from, WorldPoint to) {
		return heuristic(from.getX(), from.getY(), to.getX(), to.getY());
	}

	@NonNullByDefault
	public static float heuristic(int fromX, int fromY, int toX, int toY) {
		float dist = distance(fromX, fromY, toX, toY);
		if (dist == 2) {
			// make a single two-tile move cost more than two one-tile moves
			return PREFER_TWO_ONE_TILE_JUMPS_OVER_ONE_TWO_TILE_JUMP;
		}
		return dist;
	}

	private static final float PREFER_TWO_ONE_TILE_JUMPS_OVER_ONE_TWO_TILE_JUMP = 2.1f;

	@NonNullByDefault
	public static float distance(int fromX, int fromY, int toX, int toY) {
		// Euclidean distance as a float.
		return Vector2.dst(fromX, fromY, toX, toY);
	}

	@NonNullByDefault
	public static float distance(float fromX, float fromY, float toX, float toY) {
		return Vector2.dst(fromX, fromY, toX, toY);
	}

	/**
	 * Returns the straight distance between two points.
	 */
	@NonNullByDefault
	public static float distance(WorldPoint from, WorldPoint to) {
		return distance(from.getX(), from.getY(), to.getX(), to.getY());
	}

	@NonNullByDefault
	public static float distance(WorldPoint2F from, WorldPoint2F to) {
		return distance(from.getX(), from.getY(), to.getX(), to.getY());
	}

	/**
	 * Returns the Manhattan distance between two points.
	 */
	@NonNullByDefault
	public static int linearDistance(int fromX, int fromY, int toX, int toY) {
		// Example: from (1, 1) to (4, 3) gives 3 + 2 = 5.
		return Math.abs(fromX - toX) + Math.abs(fromY - toY);
	}

	@NonNullByDefault
	public static int linearDistance(WorldPoint from, WorldPoint to) {
		return linearDistance(from.getX(), from.getY(), to.getX(), to.getY());
	}

	public @NonNull PathfindingOption getOption() {
		return this.option;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
		return Objects.hash(maxLength, option);
	}

	@Override
	public boolean equals(Object obj) {
		// Two networks are equal when they have the same option and the same step cap.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PathfindingNetwork other = (PathfindingNetwork) obj;
		return maxLength == other.maxLength && option == other.option;
	}
}
