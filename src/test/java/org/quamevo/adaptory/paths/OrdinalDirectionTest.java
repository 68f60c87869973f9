package org.quamevo.adaptory.paths;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The left tangent of an axis direction leans to its left, seen facing that way, for the
 * horizontal directions as for the vertical ones; the right tangent leans the other way.
 */
class OrdinalDirectionTest {

	@Test
	void eastTangentsTurnTheSameWayAsNorthTangents() {
		// NORTH gives NORTH_WEST on the left, so EAST gives NORTH_EAST
		assertEquals(OrdinalDirection.NORTH_EAST, OrdinalDirection.EAST.leftTangent());
		assertEquals(OrdinalDirection.SOUTH_EAST, OrdinalDirection.EAST.rightTangent());
	}
}
