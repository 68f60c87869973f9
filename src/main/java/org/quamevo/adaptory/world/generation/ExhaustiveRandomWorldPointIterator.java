/*
 * Visits every point of an inclusive rectangle exactly once, starting from a given point. Each row
 * begins at the start column, runs to the right edge, wraps to the left edge and ends before the
 * start column comes up again. After the bottom row the walk wraps to the top row, and it finishes
 * when the cursor is back on the start point. Each call to iterator() returns a fresh cursor at
 * the start point, so the rectangle can be walked more than once.
 */
package org.quamevo.adaptory.world.generation;

import java.util.Iterator;

import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

public class ExhaustiveRandomWorldPointIterator implements Iterable<WorldPoint> {
	private final WorldPoint topLeft;
	private final WorldPoint bottomRight;
	private int x;
	private int y;
	private final int startX;
	private final int startY;

	public ExhaustiveRandomWorldPointIterator(WorldPoint topLeft, WorldPoint bottomRight, int x, int y) {
		// The start point must lie inside the rectangle, edges included.
		if ((x < topLeft.getX()) || (x > bottomRight.getX()) || (y < topLeft.getY()) || (y > bottomRight.getY())) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("invalid starting %s,%s for %s-%s", x, y, topLeft, bottomRight));
		}
		if ((topLeft.getX() > bottomRight.getX()) || (topLeft.getY() > bottomRight.getY())) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("invalid world point range %s-%s", topLeft, bottomRight));
		}
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
		this.x = x;
		this.y = y;
		startX = x;
		startY = y;
	}

	public ExhaustiveRandomWorldPointIterator(WorldPoint topLeft, WorldPoint bottomRight, WorldPoint start) {
		this(topLeft, bottomRight, start.getX(), start.getY());
	}

	private static class InternalIterator implements Iterator<WorldPoint> {
		private final WorldPoint topLeft;
		private final WorldPoint bottomRight;
		private boolean hasWrapped = false;
		private int x;
		private int y;
		private final int startX;
		private final int startY;

		public InternalIterator(WorldPoint topLeft, WorldPoint bottomRight, int x, int y) {
			this.topLeft = topLeft;
			this.bottomRight = bottomRight;
			this.x = x;
			this.y = y;
			startX = x;
			startY = y;
		}

		@Override
		public boolean hasNext() {
			// Before the wrap every position counts as having a next point. After the wrap, the
			// walk is done exactly when the cursor is back on the start point.
			return (!hasWrapped || (x != startX) || (y != startY));
		}

		@Override
		public WorldPoint next() {
			WorldPoint result = new WorldPoint(x, y);
			step();
			return result;
		}

		private void step() {
			x++;
			// Coming back to the start column ends a row. For example, in columns 0..2 with start
			// column 1, each row visits 1, 2, 0.
			if (x == startX) {
				y++;
			}else if (x > bottomRight.getX()) {
				x = topLeft.getX();
				// When the start column is the left edge, the wrap itself finishes the row, and a
				// 1x1 area ends right after its single point.
				if (x == startX) {
					y++;
				}
			}
			if (y > bottomRight.getY()) {
				// next() does not check hasNext(), so calls made past the end keep returning
				// points until this second wrap throws.
				if (hasWrapped) {
					throw new IllegalStateException("we have already wrapped around once");
				}
				hasWrapped = true;
				y = topLeft.getY();
			}
		}
	}

	@Override
	public Iterator<WorldPoint> iterator() {
		return new InternalIterator(topLeft, bottomRight, startX, startY);
	}

};
