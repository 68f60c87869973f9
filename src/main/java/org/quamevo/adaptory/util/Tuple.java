package org.quamevo.adaptory.util;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Two values of possibly different types; equal when both values are equal, so it can be used as
 * a key or in a set.
 */
@NonNullByDefault
public class Tuple<X, Y> {
	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields that equals compares, so equal tuples always hash alike.
		return Objects.hash(x, y);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so a subclass of Tuple never equals a plain Tuple holding the
		// same two values.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Tuple<?, ?> other = (Tuple<?, ?>) obj;
		return Objects.equals(x, other.x) && Objects.equals(y, other.y);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("(%s,%s)", x, y);
	}
}
