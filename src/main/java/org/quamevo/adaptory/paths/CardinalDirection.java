/*
 * Four-way grid direction stored as a unit step (dx, dy) in which y grows southwards, so NORTH is
 * (0,-1). Instances convert to and from step pairs, pick the direction nearest the line between
 * two points, rotate by a Rotation and reverse. Rotation and reversal both map back through
 * valueOf, so a result that is not one of the four unit steps throws.
 */
package org.quamevo.adaptory.paths;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum CardinalDirection implements Direction2D, WorldSerializable {
	
	NORTH(0,-1),
	SOUTH(0,1),
	WEST(-1,0),
	EAST(1,0),
	;
	
	public final int dx;
	public final int dy;
	
	private static final double PI = Math.PI;
	
	private CardinalDirection(final int dx, final int dy) {
		this.dx = dx;
		this.dy = dy;
	}
	
	public IntPair toIntPair() {
		return IntPair.valueOf(dx, dy);
	}

	/**
	 * Scans the four constants, so (0,0), a diagonal or any longer step throws
	 * IndexOutOfBoundsException.
	 */
	public static CardinalDirection valueOf(final int dx, final int dy) {
		for (final CardinalDirection d : values()) {
			if (d.dx == dx && d.dy == dy) {
				return d;
			}
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("unknown cardinal direction %s,%s", dx, dy));
	}
	
	public static @Nullable CardinalDirection bestDirection(final WorldPoint from, final WorldPoint to) {
		// Negated so that dy counts northwards for atan2. For example, going from (0,0) to (3,1)
		// gives dx 3, dy -1 and theta about -0.32, which lies in (-π/4, π/4] and returns EAST.
		final int dy = -(to.y - from.y);
		final int dx = to.x - from.x;
		if (dx == 0 && dy == 0) {
			return null;
		}
		double theta = Math.atan2(dy, dx);
		if (theta < -PI) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("theta out of bounds for %s,%s: %s", dx, dy, theta));
		} else if (theta <= -3 * PI / 4) {
			return WEST;
		} else if (theta <= -1 * PI / 4) {
			return SOUTH;
		} else if (theta <= 1 * PI / 4) {
			return EAST;
		} else if (theta <= 3 * PI / 4) {
			return NORTH;
		} else if (theta <= PI) {
			return WEST;
		} else {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("theta out of bounds for %s,%s: %s", dx, dy, theta));
		}
	}
	
	public CardinalDirection rotateClockwise(final Rotation rotation) {
		// Applies an integer rotation matrix; with cos 0 and sin 1, NORTH (0,-1) becomes (1,0),
		// which is EAST.
		final int nx = rotation.cos * dx - rotation.sin * dy;
		final int ny = rotation.sin * dx + rotation.cos * dy;
		return valueOf(nx, ny);
	}
	
	@Override public CardinalDirection opposite() {
		return valueOf(-dx, -dy);
	}

	@Override public int getDx() {
		return dx;
	}

	@Override public int getDy() {
		return dy;
	}

	@Override public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

}
