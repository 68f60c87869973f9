/*
 * Ordered list of world points forming a route, with its total travelled length and tail
 * sub-paths.
 */
package org.quamevo.adaptory.paths;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class Path extends RequiringArrayList<WorldPoint> {

	private static final long serialVersionUID = 1L;
	
	public Path() {}
	
	public Path(final Collection<WorldPoint> collection) {
		super(collection);
	}

	public Path(final int size) {
		super(size);
	}
	
	/**
	 * Sums PathfindingNetwork.distance over each consecutive pair, so an empty or single-point
	 * path has length 0.
	 */
	public float getTotalLength() {
		if (isEmpty()) {
			return 0;
		}
		float sum = 0;
		final Iterator<WorldPoint> iterator = iterator();
		WorldPoint cursor = iterator.next();
		while (iterator.hasNext()) {
			final WorldPoint next = iterator.next();
			sum += PathfindingNetwork.distance(cursor, next);
			cursor = next;
		}
		return sum;
	}
	
	/**
	 * Wraps the points from startIndex to the end in a new Path; PathfindingCache uses subList(1)
	 * to drop the first point.
	 */
	public Path subList(final int startIndex) {
		return new Path(subList(startIndex, size()));
	}

}
