/*
 * Holds an immutable set of five MassStates, parsed from a five-token string such as "0 >0 >1 0
 * 0". equals and hashCode cover all five fields, so instances can serve as map keys. mirror
 * returns the key with west and east swapped.
 */
package org.quamevo.glsl.polyblob;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A lookup for finding out what kind of Polygon to render at a node, based on
 * the mass state at the node itself (self) and at its four cardinal
 * neighbours.
 */
public class NodeLookup {

	public final @NonNull MassState self;
	public final @NonNull MassState west;
	public final @NonNull MassState east;
	public final @NonNull MassState north;
	public final @NonNull MassState south;

	/**
	 * The parameter order is self, north, south, west, east, which differs from the field
	 * declaration order; callers must follow the parameter order.
	 */
	public NodeLookup(@NonNull MassState self, @NonNull MassState north, @NonNull MassState south, @NonNull MassState west,
			@NonNull MassState east) {
		this.self = self;
		this.west = west;
		this.east = east;
		this.north = north;
		this.south = south;
	}

	public static NodeLookup valueOf(String string) {
		// Splits on single spaces. Doubled or leading spaces produce empty tokens, which either
		// change the count or are rejected by MassState.valueFor; split drops trailing spaces.
		String[] bits = string.split(" ");
		if (bits.length != 5)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("expected 5 bits, got '%s' = %s", string, bits.length));
		// Tokens are read in the constructor's parameter order: self, north, south, west, east.
		MassState self = MassState.valueFor(bits[0]);
		MassState north = MassState.valueFor(bits[1]);
		MassState south = MassState.valueFor(bits[2]);
		MassState west = MassState.valueFor(bits[3]);
		MassState east = MassState.valueFor(bits[4]);
		return new NodeLookup(self, north, south, west, east);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(east, north, self, south, west);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NodeLookup other = (NodeLookup) obj;
		// MassState is an enum, so identity comparison is exact.
		return east == other.east && north == other.north && self == other.self && south == other.south
				&& west == other.west;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("NodeLookup [self=%s, north=%s, south=%s, west=%s, east=%s]", self, north, south, west, east);
	}

	public NodeLookup mirror() {
		// East goes into the west slot and west into the east slot, while self, north and south
		// stay put, so mirroring twice gives an equal lookup.
		return new NodeLookup(self, north, south, east, west);
	}
	
}
