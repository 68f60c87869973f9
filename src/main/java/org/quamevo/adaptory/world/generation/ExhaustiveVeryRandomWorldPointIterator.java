/*
 * Visits every point of an inclusive rectangle once in a shuffled order. The order of the rows is
 * shuffled once for each iterator, and the columns are reshuffled for every row. Each call to
 * iterator() builds new lists from the shared Random, so separate walks draw further values from
 * it and can come out in different orders.
 */
package org.quamevo.adaptory.world.generation;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

public class ExhaustiveVeryRandomWorldPointIterator implements Iterable<WorldPoint> {
	private final WorldPoint topLeft;
	private final WorldPoint bottomRight;
	private final Random random;

	public ExhaustiveVeryRandomWorldPointIterator(WorldPoint topLeft, WorldPoint bottomRight, Random random) {
		if ((topLeft.getX() > bottomRight.getX()) || (topLeft.getY() > bottomRight.getY())) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("invalid world point range %s-%s", topLeft, bottomRight));
		}
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
		this.random = random;
	}

	private static class InternalIterator implements Iterator<WorldPoint> {
		private final WorldPoint topLeft;
		private final WorldPoint bottomRight;
		private final List<Integer> remainingRandomYs;
		private final List<Integer> remainingRandomXs;
		private final Random random;

		public InternalIterator(WorldPoint topLeft, WorldPoint bottomRight, Random r) {
			this.topLeft = topLeft;
			this.bottomRight = bottomRight;
			this.random = r;
			remainingRandomYs = createRandomIntegerList(topLeft.getY(), bottomRight.getY(), r);
			remainingRandomXs = createRandomIntegerList(topLeft.getX(), bottomRight.getX(), r);
		}

		/**
		 * Builds the integers from..to inclusive before shuffling, so 3..5 gives 3, 4 and 5, a
		 * list of to - from + 1 entries.
		 */
		private static List<Integer> createRandomIntegerList(int from, int to, Random r) {
			if (from > to) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("invalid range %s-%s", from, to));
			}
			RequiringList<Integer> result = new RequiringArrayList<>(to - from + 1);
			for (int i = from; i <= to; i++) {
				result.add(i);
			}
			return result.shuffle(r);
		}

		@Override
		public boolean hasNext() {
			// The x list is refilled as soon as it empties, so in practice iteration ends when the
			// last row is removed from the y list.
			return (!remainingRandomXs.isEmpty() && !remainingRandomYs.isEmpty());
		}

		@Override
		public WorldPoint next() {
			// Using a point removes its column, but the row stays at the head of the y list until
			// the row's last column has been used.
			int x = remainingRandomXs.remove(0);
			int y = remainingRandomYs.get(0);

			WorldPoint result = new WorldPoint(x, y);

			// Finishing a row removes it and refills the columns with a new shuffle. For example,
			// an area 3 wide and 2 tall gives the 3 points of one random row and then the 3 points
			// of the other.
			if (remainingRandomXs.isEmpty()) {
				remainingRandomYs.remove(0);
				remainingRandomXs.addAll(createRandomIntegerList(topLeft.getX(), bottomRight.getX(), random));
			}
			return result;
		}
	}

	@Override
	public Iterator<WorldPoint> iterator() {
		return new InternalIterator(topLeft, bottomRight, random);
	}

};
