package org.quamevo.adaptory.util;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface SteppedLabelMapMethods extends Map<Float, String> {

	/**
	 * @param value the number to search for
	 * @return the label whose key is the value (or, if value not present, the
	 *         highest key lower than the searched-for value), e.g. if there are
	 *         entries of 500 -> Foo, 700 -> Bar, and searched for value 600,
	 *         return Foo; or null if no key is at or below the value
	 */
	default @Nullable String getLowestLabelFor(float value) {
		String found = null;
		// Float.MIN_VALUE is the smallest positive float, not the most negative; the found == null
		// check below keeps zero and negative keys selectable.
		float highestValueLessThan = Float.MIN_VALUE;
		for (float key : NullUtils.expectNonNull(keySet())) {
			if (key > value) {
				// too large
				continue;
			}
			// Equal keys do not replace an earlier match, so the first qualifying key seen wins
			// ties.
			if (found != null && !(key > highestValueLessThan)) {
				// previously found a value (highestValueLessThan) and not larger than it
				continue;
			}
			highestValueLessThan = key;
			found = get(key);
		}
		return found;
	}

	/**
	 * Like getLowestLabelFor but throws instead of returning null when every key exceeds the
	 * value.
	 */
	default String requireLowestLabelFor(float value) {
		String label = getLowestLabelFor(value);
		if (label == null) {
			throw new IndexOutOfBoundsException(
					SafeStringFormatter.sf("there were no values above lower than %s in %s", value, this));
		}
		return label;
	}

}
