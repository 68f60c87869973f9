/*
 * Maps a fraction of a range, from 0 to 1, to a value that lies a whole number of steps from min,
 * kept between min and max.
 */
package org.quamevo.gdx.ui.cssbox;

import com.badlogic.gdx.math.MathUtils;

import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.math.MoreMathUtils;

public class InputRangeNearestStepValueCalculator {

	private InputRangeNearestStepValueCalculator() {
	}

	/**
	 * calculates ( 'percent' => 'value rounded to nearest step' )
	 */
	public static double roundValueToStep(final double min, final double max, final double step, final double percent) {
		// Only fractions from 0 to 1 inclusive are accepted; anything else throws.
		if (percent < 0 || percent > 1)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s is out of bounds", percent));
		final double range = max-min;
		// rounding is done in [0-1] space
		final double percentRounded = Math.round(percent * range / step) * (step/range);
		// keep the rounded percent within [0, 1]
		final double boundedPercentRounded = MathUtils.clamp(percentRounded, 0.0, 1.0);
		// Example with min 0, max 10, step 3: percent 0.5 rounds to 2 steps (fraction 0.6), giving
		// 6; with step 4, percent 1 rounds to 3 steps (fraction 1.2), clamped to 1, giving 10.
		final double value = MoreMathUtils.lerp(min, max, boundedPercentRounded);
		return value;
	}
}
