/*
 * A hash set of world points that also keeps a start point and a pathfinding network. Its
 * deprecated search expands outward from the start through the network's neighbours and records
 * each point's parent. It then rebuilds one path per reached point by following the parents back
 * to the start.
 */
package org.quamevo.adaptory.paths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HeuristicallyShortestPathsNetwork;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PathingZone extends HashSet<WorldPoint> {
	private static final long serialVersionUID = 1L;

	private final WorldPoint start;
	private final PathfindingNetwork network;

	public PathingZone(final WorldPoint start, final PathfindingNetwork network) {
		this.start = start;
		this.network = network;
	}

	@Deprecated
	public HeuristicallyShortestPathsNetwork getHeuristicallyShortestPaths(final TileImpassableCache cache,
		final boolean recalculate) {
		final Set<WorldPoint> closedSet = new HashSet<>();

		final RequiringHashMap<WorldPoint, Float> f = new RequiringHashMap<>();
		// The queue is ordered by the value stored in f, so a point's value must be in f before
		// the point is added, and must not change while the point is queued.
		final Queue<WorldPoint> queue = new PriorityQueue<>(new Comparator<WorldPoint>() {
				@Override
				public int compare(final WorldPoint o1, final WorldPoint o2) {
					return f.require(o1).compareTo(f.require(o2));
				}
			});

		f.put(start, 0f);
		queue.add(start);

		final Map<WorldPoint, WorldPoint> parents = new HashMap<>();

		while (!queue.isEmpty()) {
			final @NonNull WorldPoint node = NullUtils.requireNonNull(queue.poll());
			final List<WorldPoint> neighbours = network.getNeighbours(cache, node, closedSet, recalculate);
			closedSet.add(node);
			for (final WorldPoint n : neighbours) {
				// Skipping points that are already queued keeps their f value and parent fixed,
				// which keeps the heap order valid.
				if (queue.contains(n)) {
					continue;
				}
				f.put(n, PathfindingNetwork.heuristic(start, n));
				parents.put(n, node);
				queue.add(n);
			}
		}
		final HeuristicallyShortestPathsNetwork result = new HeuristicallyShortestPathsNetwork();
		for (@Nullable WorldPoint target : closedSet) {
			final List<WorldPoint> currentPath = new ArrayList<>();
			// The start never gets a parent, so each walk ends there; for start→A→B, target B
			// collects B, A, start, and reversing gives [start, A, B].
			while (target != null) {
				currentPath.add(target);
				target = parents.get(target);
			}
			Collections.reverse(currentPath);
			result.add(currentPath);
		}
		return result;
	}

	/**
	 * Copies the set into a new list in the set's iteration order.
	 */
	public List<WorldPoint> values() {
		final List<WorldPoint> result = new ArrayList<>();
		result.addAll(this);
		return result;
	}
}
