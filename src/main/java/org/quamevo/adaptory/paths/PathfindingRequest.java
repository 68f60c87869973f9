/*
 * Holds the start point, end point and length cap of one pathfinding request in final fields, and
 * bases equality and hashing on all three, so two requests with equal points and equal cap compare
 * equal and can serve as one map key.
 */
package org.quamevo.adaptory.paths;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PathfindingRequest {
	private final WorldPoint start;
	private final WorldPoint end;
	private final int maxLength;

	/**
	 * Passes Integer.MAX_VALUE, the largest int, as the cap.
	 */
	public PathfindingRequest(final WorldPoint start, final WorldPoint end) {
		this(start, end, Integer.MAX_VALUE);
	}

	public PathfindingRequest(final WorldPoint start, final WorldPoint end, final int maxLength) {
		this.start = start;
		this.end = end;
		this.maxLength = maxLength;
	}

	public WorldPoint getStart() {
		return start;
	}

	public WorldPoint getEnd() {
		return end;
	}

	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("PathfindingRequest [start=%s, end=%s, maxLength=%s]", start, end,
			maxLength);
	}

	@Override
	public int hashCode() {
		return Objects.hash(end, maxLength, start);
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes, so a subclass instance never equals a plain request even
		// when all three fields match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PathfindingRequest other = (PathfindingRequest)obj;
		return Objects.equals(end, other.end) && maxLength == other.maxLength && Objects.equals(start, other.start);
	}
}
