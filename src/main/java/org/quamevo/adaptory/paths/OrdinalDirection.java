/*
 * Steps are unit (dx, dy) pairs with y growing southwards. Every derived direction (opposite, sum,
 * tangents) maps back through valueOf, which throws for any pair outside the eight steps.
 */
package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

/** Eight-way direction, including diagonal moves */
@NonNullByDefault
public enum OrdinalDirection implements Direction2D {
	
	NORTH(0,-1),
	SOUTH(0,1),
	WEST(-1,0),
	EAST(1,0),
	NORTH_WEST(-1,-1),
	NORTH_EAST(1,-1),
	SOUTH_WEST(-1,1),
	SOUTH_EAST(1,1),
	;
	
	public final int dx;
	public final int dy;
	
	private static final double PI = Math.PI;
	
	private OrdinalDirection(final int dx, final int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public @NonNull IntPair toIntPair() {
		return IntPair.valueOf(dx, dy);
	}

	/**
	 * Matches the exact step, so (0,0) and steps longer than one cell throw
	 * IndexOutOfBoundsException.
	 */
	public static OrdinalDirection valueOf(final int dx, final int dy) {
		for (final OrdinalDirection d : values()) {
			if (d.dx == dx && d.dy == dy) {
				return d;
			}
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("unknown ordinal direction %s,%s", dx, dy));
	}
	
	public static @Nullable OrdinalDirection bestDirection(final WorldPoint from, final WorldPoint to) {
		// dy is flipped so that north is positive, and the circle is cut into eight sectors of
		// π/4, each centred on one direction. For example, (0,0) to (2,-1) gives dx 2, dy 1 and
		// theta about 0.46, which falls in (π/8, 3π/8] and returns NORTH_EAST.
		final int dy = -(to.y - from.y);
		final int dx = to.x - from.x;
		if (dx == 0 && dy == 0) {
			return null;
		}
		double theta = Math.atan2(dy, dx);
		if (theta < -PI) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("theta out of bounds for %s,%s: %s", dx, dy, theta));
		} else if (theta <= -7 * PI / 8) {
			return WEST;
		} else if (theta <= -5 * PI / 8) {
			return SOUTH_WEST;
		} else if (theta <= -3 * PI / 8) {
			return SOUTH;
		} else if (theta <= -1 * PI / 8) {
			return SOUTH_EAST;
		} else if (theta <= 1 * PI / 8) {
			return EAST;
		} else if (theta <= 3 * PI / 8) {
			return NORTH_EAST;
		} else if (theta <= 5 * PI / 8) {
			return NORTH;
		} else if (theta <= 7 * PI / 8) {
			return NORTH_WEST;
		} else if (theta <= PI) {
			return WEST;
		} else {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("theta out of bounds for %s,%s: %s", dx, dy, theta));
		}
	}

	@Override public OrdinalDirection opposite() {
		return valueOf(-dx, -dy);
	}

	/**
	 * Adds component by component, so only sums within one step work: NORTH plus EAST gives
	 * NORTH_EAST, while EAST plus NORTH_EAST gives (2,-1) and throws.
	 */
	public OrdinalDirection add(final OrdinalDirection other) {
		return valueOf(dx + other.dx, dy + other.dy);
	}

	/**
	 * Works only for straight directions and returns the diagonal 45 degrees to the left: NORTH
	 * gives NORTH_WEST, EAST gives NORTH_EAST, SOUTH gives SOUTH_EAST and WEST gives SOUTH_WEST.
	 */
	public OrdinalDirection leftTangent() {
		if (dx == 0) {
			return valueOf(1 * dy, dy);
		} else if (dy == 0) {
			return valueOf(dx, -1 * dx);
		} else {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("cannot left tangent for non-cardinal direction %s", this));
		}
	}

	/**
	 * Mirror of leftTangent: NORTH gives NORTH_EAST, EAST gives SOUTH_EAST, SOUTH gives SOUTH_WEST
	 * and WEST gives NORTH_WEST; diagonals throw.
	 */
	public OrdinalDirection rightTangent() {
		if (dx == 0) {
			return valueOf(-1 * dy, dy);
		} else if (dy == 0) {
			return valueOf(dx, 1 * dx);
		} else {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("cannot right tangent for non-cardinal direction %s", this));
		}
	}

	@Override public int getDx() {
		return dx;
	}

	@Override public int getDy() {
		return dy;
	}

}
