/*
 * Maps an integer offset (dx, dy) to one of five aim directions by looking it up in a table built
 * once at class load. The table holds 66 keys, with dx from 0 to MAXIMUM_D and dy from -MAXIMUM_D
 * to MAXIMUM_D. A negative dx is mirrored to positive before lookup, so left and right offsets
 * share a direction. None is never produced.
 */
package org.quamevo.adaptory;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

public enum AimDirection {
	None,
	East, NorthEast, North, SouthEast, South;
	
	/**
	 * MAXIMUM_D and PI are compile-time constants, so they already hold their values when this
	 * initializer runs ahead of their declarations.
	 */
	private static final RequiringMap<IntPair, AimDirection> solutions = initSolutions();
	
	public static final int MAXIMUM_D = 5;
	
	private final static double PI = Math.PI;
	
	private static RequiringMap<IntPair, AimDirection> initSolutions() {
		final RequiringMap<IntPair, AimDirection> result = new RequiringHashMap<>();
		for (int dx = 0; dx <= MAXIMUM_D; dx++) {
			for (int dy = -MAXIMUM_D; dy <= MAXIMUM_D; dy++) {
				// With dx never negative, atan2 stays within [-PI/2, PI/2]. For example, dx=2,
				// dy=-1 gives about -0.46, which is below -PI/8 (about -0.39) but not below
				// -3PI/8, so it maps to NorthEast. dx=0, dy=3 gives exactly PI/2 and falls through
				// to South.
				final double theta = Math.atan2(dy, dx);
				final AimDirection d;
				if (dx == 0 && dy == 0) {
					d = East; // doesn't matter
				}
				else if (theta < -PI / 2 || theta > PI / 2) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
							"did not expect abs(t) > pi/2 for %s,%s: %s", dx, dy, theta));
				}
				else if (theta < -PI * 3 / 8) {
					d = North;
				}
				else if (theta < -PI / 8) {
					d = NorthEast;
				}
				else if (theta < PI / 8) {
					d = East;
				}
				else if (theta < PI * 3 / 8) {
					d = SouthEast;
				}
				else {
					d = South;
				}
				
				result.putUnique(IntPair.valueOf(dx, dy), d);
			}
		}
		return result;
	}
	
	public static AimDirection getAimDirectionFor(int dx, int dy) {
		if (dx < 0) {
			dx = -dx;
		}
		
		// Offsets whose |dx| or dy lies outside the table have no entry, and the lookup goes
		// through require with the out-of-bounds message.
		return solutions.require("dx=%s, dy=%s was out of bounds", new IntPair(dx, dy), dx, dy);
	}
	
	public static AimDirection getAimDirectionFor(@NonNull IntPair d) {
		return getAimDirectionFor(d.x, d.y);
	}
}
