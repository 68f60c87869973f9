package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Exposed to scripts as "steppedSelect". It picks the value that belongs to the highest threshold
 * not above the input.
 */
@NonNullByDefault
public class SteppedSelectFunction {
	public <T extends Number, U> U call(T value, U initial, Object... thresholdsAndResults) {
		return apply(value, initial, thresholdsAndResults);
	}

	/**
	 * thresholdsAndResults alternates a threshold and its result, with thresholds expected in
	 * ascending order. For example, value 5 with initial "a" and args (0,"b", 3,"c", 10,"d") gives
	 * "c". A value below the first threshold gives initial.
	 */
	public static <T extends Number, U> U apply(T value, U initial, Object... thresholdsAndResults) {
		// At least one threshold and result pair is required.
		if (thresholdsAndResults.length == 0) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("not enough arguments for steppedSelect: %s", thresholdsAndResults.length));
		}

		// An odd argument count would leave a threshold without a result.
		if (thresholdsAndResults.length % 2 != 0) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("mismatched number of arguments: %s", thresholdsAndResults.length));
		}

		U result = initial;
		for (int a = 0; a < thresholdsAndResults.length; a += 2) {
			// A threshold that is not a Number fails here with a ClassCastException. The
			// comparison uses doubleValue, so thresholds of mixed numeric types compare by value.
			T key = (T) thresholdsAndResults[a];

			// A threshold equal to value still selects its result; only a strictly greater
			// threshold stops the scan.
			if (key.doubleValue() > value.doubleValue()) {
				return result;
			}

			result = (U) thresholdsAndResults[a + 1];
		}

		return result;
	}
}
