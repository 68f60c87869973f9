/*
 * A value pair of ints with equals, hashCode and an order for sorting. Pairs with both coordinates
 * in [-8,8] come from a prebuilt shared array, and add goes through that same lookup. Pairs
 * outside that range, and pairs parsed from text, are newly allocated. Because of this, compare
 * pairs with equals, not ==.
 */
package org.quamevo.adaptory.util;

import java.util.Comparator;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * A pair of X,Y values, usable as a map key. Small values are cached by {@link #valueOf(int, int)}.
 */
@Immutable
@NonNullByDefault
public class IntPair {
	public final int x;
	public final int y;

	public IntPair(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Goes through valueOf, so results within the cached range reuse the shared instances.
	 */
	public IntPair add(int dx, int dy) {
		return valueOf(getX() + dx, getY() + dy);
	}

	@Override
	public int hashCode() {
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
		// Requiring the exact same class means a subclass instance never equals a plain IntPair.
		if (getClass() != obj.getClass()) {
			return false;
		}
		IntPair other = (IntPair) obj;
		return x == other.x && y == other.y;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("(%s,%s)", x, y);
	}

	/**
	 * The split limit of 2 keeps any further commas in the second part, so "1,2,3" fails in
	 * Integer.valueOf with NumberFormatException. " 3 , -4" trims to (3,-4). The result is always
	 * a new instance and never a cached one.
	 */
	public static IntPair valueOf(String string) {
		String[] bits = string.split(",", 2);
		if (bits.length != 2) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("expected 'n,n' but got: '%s'", string));
		}

		return new IntPair(Integer.valueOf(bits[0].trim()), Integer.valueOf(bits[1].trim()));
	}

	/**
	 * This can use INT_PAIR_CACHE_WIDTH although it is declared later, because that field is a
	 * compile-time constant.
	 */
	private static final @NonNull IntPair @NonNull [] INT_PAIR_CACHE = createIntPairCache();
	private static final int INT_PAIR_CACHE_WIDTH = 8;

	/**
	 * Row-major layout with a stride of 17 (2*8+1). For example, (-8,-8) maps to 0, (1,2) maps to
	 * 10*17+9=179, and (8,8) maps to 288, which gives 289 slots.
	 */
	private static int intPairCacheIndex(int x, int y) {
		return (y + INT_PAIR_CACHE_WIDTH) * (1 + INT_PAIR_CACHE_WIDTH * 2) + (x + INT_PAIR_CACHE_WIDTH);
	}

	private static @NonNull IntPair [] createIntPairCache() {
		int size = intPairCacheIndex(INT_PAIR_CACHE_WIDTH, INT_PAIR_CACHE_WIDTH) + 1;
		IntPair[] result = new IntPair[size];
		for (int y = -INT_PAIR_CACHE_WIDTH; y <= INT_PAIR_CACHE_WIDTH; y++) {
			for (int x = -INT_PAIR_CACHE_WIDTH; x <= INT_PAIR_CACHE_WIDTH; x++) {
				int index = intPairCacheIndex(x, y);
				// Catches any change to the index formula that would let two pairs share one slot.
				if (result[index] != null) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
						"Could not add IntPair(%s,%s) to cache at %s: already filled by %s"
							, x, y, index, result[index]));
				}
				result[index] = new IntPair(x, y);
			}
		}
		return NullUtils.requireNonNullArray("should have filled all entries in IntPair cache", result);
	}

	/**
	 * Both coordinates must lie in [-8,8] for the cached instance to be returned; otherwise a new
	 * pair is allocated.
	 */
	public static IntPair valueOf(int x, int y) {
		if (x < -INT_PAIR_CACHE_WIDTH || x > INT_PAIR_CACHE_WIDTH) {
			return new IntPair(x, y);
		}
		if (y < -INT_PAIR_CACHE_WIDTH || y > INT_PAIR_CACHE_WIDTH) {
			return new IntPair(x, y);
		}
		return INT_PAIR_CACHE[intPairCacheIndex(x, y)];
	}

	/**
	 * Provides a stable sort order: by y first, then by x.
	 */
	public static final Comparator<IntPair> TOP_TO_BOTTOM_ORDER = new Comparator<IntPair>() {
		@Override
		public int compare(IntPair o1, IntPair o2) {
			if (o1.getY() == o2.getY()) {
				return Integer.compare(o1.getX(), o2.getX());
			}
			return Integer.compare(o1.getY(), o2.getY());
		}
	};

}
