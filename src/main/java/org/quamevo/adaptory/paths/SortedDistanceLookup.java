/*
 * Precomputes, for each whole distance from 0 to 20, the integer x and y offsets whose distance
 * from the origin is at most that distance, sorted nearest first, under two distance functions
 * from PathfindingNetwork. Both tables are built once when the class loads. The lookup methods
 * check the range and return the list stored for the requested distance. The create methods build
 * a new table or list on every call.
 */
package org.quamevo.adaptory.paths;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class SortedDistanceLookup {
	/**
	 * Gives the distance from the origin to offset (dx, dy); the lists are filtered and sorted by
	 * it.
	 */
	@FunctionalInterface
	public interface DistanceFunction {
		double call(int dx, int dy);
	}

	public static final int MAXIMUM_ACTUAL_DISTANCE = 20;
	public static final int MAXIMUM_LINEAR_DISTANCE = 20;

	/**
	 * The two function fields are declared above the caches, so they are already set when the
	 * cache initializers run; declared lower, they would still be null at that point.
	 */
	public static final @NonNull DistanceFunction ACTUAL_DISTANCE = new DistanceFunction() {
		@Override
		public double call(final int dx, final int dy) {
			return PathfindingNetwork.distance(0, 0, dx, dy);
		}
	};
	public static final @NonNull DistanceFunction LINEAR_DISTANCE = new DistanceFunction() {
		@Override
		public double call(final int dx, final int dy) {
			return PathfindingNetwork.linearDistance(0, 0, dx, dy);
		}
	};

	/**
	 * Holds one list per distance at the index equal to that distance, so indexes 0 through 20
	 * exist and 21 lists are built.
	 */
	private static final @NonNull RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> actualDistanceCache =
		createActualDistanceCache();

	private static final @NonNull RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> linearDistanceCache =
		createLinearDistanceCache();

	/**
	 * @param maximumActualDistance The maximum distance to consider.
	 * @return A sorted list of x- and y- offsets that are less than or
	 *         equal to the requested maximum distance.
	 * @throws IllegalArgumentException if the given maximum distance is
	 *                                  negative or greater than
	 *                                  {@link #MAXIMUM_ACTUAL_DISTANCE}.
	 */
	public static @NonNull RequiringList<@NonNull IntPair> getActualDistanceLookupPairs(
		final int maximumActualDistance) {
		// Only 0 through 20 are accepted, which are exactly the cache's indexes.
		if (maximumActualDistance < 0) {
			throw new IllegalArgumentException("distance cannot be negative");
		}
		if (maximumActualDistance > MAXIMUM_ACTUAL_DISTANCE) {
			throw new IllegalArgumentException(
				SafeStringFormatter.sf("cannot lookup distances greater than %s: %s", MAXIMUM_ACTUAL_DISTANCE,
					maximumActualDistance));
		}
		return actualDistanceCache.require(maximumActualDistance);
	}

	/**
	 * @param maximumLinearDistance The maximum distance to consider.
	 * @return A sorted list of x- and y- offsets that are less than or
	 *         equal to the requested maximum distance.
	 * @throws IllegalArgumentException if the given maximum distance is
	 *                                  negative or greater than
	 *                                  {@link #MAXIMUM_LINEAR_DISTANCE}.
	 */
	public static @NonNull RequiringList<@NonNull IntPair> getLinearDistanceLookupPairs(
		final int maximumLinearDistance) {
		if (maximumLinearDistance < 0) {
			throw new IllegalArgumentException("distance cannot be negative");
		}
		if (maximumLinearDistance > MAXIMUM_LINEAR_DISTANCE) {
			throw new IllegalArgumentException(
				SafeStringFormatter.sf("cannot lookup distances greater than %s: %s", MAXIMUM_LINEAR_DISTANCE,
					maximumLinearDistance));
		}
		return linearDistanceCache.require(maximumLinearDistance);
	}

	/**
	 * Returns a new table on each call, separate from the cached one that the lookup methods read.
	 */
	public static @NonNull RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> createActualDistanceCache() {
		return createDistanceCache(MAXIMUM_ACTUAL_DISTANCE, ACTUAL_DISTANCE);
	}

	public static @NonNull RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> createLinearDistanceCache() {
		return createDistanceCache(MAXIMUM_LINEAR_DISTANCE, LINEAR_DISTANCE);
	}

	/**
	 * Builds a new list for the largest distance, 20, instead of reading it from the cache.
	 */
	public static @NonNull RequiringList<@NonNull IntPair> createActualDistanceList() {
		return createDistanceList(MAXIMUM_ACTUAL_DISTANCE, ACTUAL_DISTANCE);
	}

	public static @NonNull RequiringList<@NonNull IntPair> createLinearDistanceList() {
		return createDistanceList(MAXIMUM_LINEAR_DISTANCE, LINEAR_DISTANCE);
	}

	private static @NonNull RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> createDistanceCache(
		final int maxDistance, final @NonNull DistanceFunction function) {
		final RequiringArrayList<@NonNull RequiringList<@NonNull IntPair>> finalResult =
			new RequiringArrayList<>();
		// Builds each list from scratch, so the 0 to 20 table costs the sum of (2d+1)² calls,
		// 21·41·43/3 = 12341 function calls.
		for (int distance = 0; distance <= maxDistance; distance++) {
			final RequiringList<@NonNull IntPair> result =
				createDistanceList(distance, function);
			finalResult.add(result);
		}
		return finalResult;
	}

	private static @NonNull RequiringList<@NonNull IntPair> createDistanceList(
		final int distance, final @NonNull DistanceFunction function) {
		final RequiringList<@NonNull IntPair> result = new RequiringArrayList<>();
		// Scans the square from -distance to distance on each axis, 25 offsets for distance 2, and
		// keeps those whose function value is at most distance.
		for (int dx = -distance; dx <= distance; dx++) {
			for (int dy = -distance; dy <= distance; dy++) {
				final double d = function.call(dx, dy);
				if (d <= distance) {
					result.add(IntPair.valueOf(dx, dy));
				}
			}
		}
		// Sort the offsets by the given distance function.
		result.sort(new Comparator<@NonNull IntPair>() {
			@Override
			public int compare(final @NonNull IntPair o1, final @NonNull IntPair o2) {
				// Recomputes both distances on every comparison instead of storing them; equal
				// distances compare as 0.
				final double d1 = function.call(o1.x, o1.y);
				final double d2 = function.call(o2.x, o2.y);
				return Double.compare(d1, d2);
			}
		});
		return result;
	}

}
