package org.quamevo.gdx.math;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Small double and float helpers; equality here means within a tolerance, not exact.
 */
@NonNullByDefault
public class MoreMathUtils {
	/**
	 * Differences up to this size count as zero, so 2 and 2.0000001 are basically equal.
	 */
	private static final double BASICALLY_ZERO = 0.000001;

	public static boolean isBasicallyZero(final double value) {
		// The bound is inclusive: a difference of exactly 0.000001 still counts as zero.
		return Math.abs(value) <= BASICALLY_ZERO;
	}

	public static boolean isBasicallyEqual(final double a, final double b) {
		return isBasicallyZero(a - b);
	}

	public static boolean isBasicallyEqual(final double a, final double b, final double delta) {
		return Math.abs(a - b) <= delta;
	}

	/**
	 * a at t = 0, b at t = 1; t is not clamped.
	 */
	public static double lerp(final double a, final double b, final double t) {
		return a + (b - a) * t;
	}

	/**
	 * The inverse of lerp: 0 at min, 1 at max, and outside 0..1 for values outside min..max.
	 */
	public static double progress(final double min, final double max, final double value) {
		// min equal to max divides by zero and gives NaN or infinity, not an exception.
		return (value - min) / (max - min);
	}

	public static float progress(final float min, final float max, final float value) {
		return (value - min) / (max - min);
	}

	/**
	 * The part above the floor, in [0, 1), so negative values wrap too: -0.25 gives 0.75.
	 */
	public static float fract(final float value) {
		return (float) (value - Math.floor(value));
	}

	public static int floor(final float value) {
		// Flooring before the cast makes negatives round down: -0.5 gives -1, where a plain cast
		// gives 0.
		return (int) Math.floor(value);
	}

	public static double roundToNearest(final double value, final double step) {
		// Halves round up: 0.25 with step 0.5 gives round(0.5) * 0.5 = 0.5.
		return Math.round(value / step) * step;
	}

	public static float roundToNearest(final float value, final float step) {
		return Math.round(value / step) * step;
	}

	/**
	 * Integer division that rounds up, e.g. 20 / 8 gives 3.
	 */
	public static int divisionRoundUp(final int dividend, final int divisor) {
		// Negating around floorDiv makes it a ceiling: -floorDiv(-20, 8) = -(-3) = 3, and -20 / 8
		// gives -2.
		return -Math.floorDiv(-dividend, divisor);
	}

	public static int max(final int a, final int b, final int c) {
		return Math.max(a, Math.max(b, c));
	}

	public static double dst(final double x1, final double y1, final double x2, final double y2) {
		final double dx = x2 - x1;
		final double dy = y2 - y1;
		return Math.sqrt(dx * dx + dy * dy);
	}
}
