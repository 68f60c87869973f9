/*
 * Builds a table of colours by linear interpolation and maps a fraction from 0 to 1 onto one entry
 * of it. There are three ways to make a scale: from two end colours, by joining scales with
 * append, or through construct. construct sorts coloured value points, gives each neighbouring
 * pair a segment sized by its share of the value range, and appends the segments in order. The
 * lookup array is set at construction, and append returns a new scale, so equality and hashing
 * follow the array's contents.
 */
package org.quamevo.gdx.color;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Linear colour scales in variable dimesions
 * 
 * TODO: Extend to more than just linear
 */
@NonNullByDefault
public class ColourScale {

	/**
	 * Colours in ascending order; get maps 0 to the first entry and 1 to the last.
	 */
	protected final @NonNull Color[] lookup;

	public ColourScale(Color start, Color end) {
		this(start, end, 256);
	}

	public ColourScale(Color start, Color end, int steps) {
		this(createColorLookups(start, end, steps));
	}

	public ColourScale(@NonNull Color[] lookup) {
		super();
		this.lookup = lookup;
	}

	/** @return the linearly interpolated colours between the two extremes */
	public static @NonNull Color[] createColorLookups(Color start, Color end, int steps) {
		@NonNull Color[] lookup = new @NonNull Color[steps];
		float startRed = start.getRed();
		float startGreen = start.getGreen();
		float startBlue = start.getBlue();
		float startAlpha = start.getAlpha();
		float endRed = end.getRed();
		float endGreen = end.getGreen();
		float endBlue = end.getBlue();
		float endAlpha = end.getAlpha();
		for (int i = 0; i < steps; i++) {
			// Dividing by steps - 1 makes the first entry exactly start and the last exactly end;
			// with 3 steps endScale is 0, 0.5 and 1, so the middle entry is the channel-wise
			// average, alpha included.
			float endScale = i * 1f / (steps - 1); // To end colour
			float startScale = 1f - endScale; // To start colour
			lookup[i] = new Color(//
					startRed * startScale + endRed * endScale, //
					startGreen * startScale + endGreen * endScale, //
					startBlue * startScale + endBlue * endScale, //
					startAlpha * startScale + endAlpha * endScale//
			);
		}
		return lookup;
	}

	/**
	 * Append another scale to this scale, leaving this scale unchanged in favour
	 * of a new scale
	 */
	public ColourScale append(ColourScale other) {
		@NonNull
		Color[] newLookup = new @NonNull Color[lookup.length + other.lookup.length];
		// Entries of this scale come first, then those of other; the arrays are copied, but the
		// Color objects are shared.
		System.arraycopy(lookup, 0, newLookup, 0, lookup.length);
		System.arraycopy(other.lookup, 0, newLookup, lookup.length, other.lookup.length);
		return new ColourScale(newLookup);
	}

	@Deprecated
	private Color get(int i) {
		return lookup[i];
	}

	public Color get(float f) {
		// Bounds are checked before indexing, so a value outside 0..1 fails here with its value in
		// the message.
		if (f < 0 || f > 1)
			throw new IndexOutOfBoundsException("Colour index out of bounds: " + f);
		return get(getIndex(f));
	}

	public Color get(double f) {
		if (f < 0 || f > 1)
			throw new IndexOutOfBoundsException("Colour index out of bounds: " + f);
		return get(getIndex(f));
	}

	public int getIndex(float f) {
		// Truncates towards zero: with 256 entries, 0.5 gives (int)127.5 = 127, and only exactly 1
		// reaches the last index, 255.
		return (int)(f * (lookup.length - 1));
	}

	public int getIndex(double f) {
		return (int)(f * (lookup.length - 1));
	}

	public int getSteps() {
		return lookup.length;
	}

	/**
	 * Pairs a colour with the value at which construct places it; values are relative, since
	 * construct rescales them between the lowest and highest point.
	 */
	public static class ColourPoint {
		private final Color color;
		private final double value;

		public ColourPoint(Color color, double value) {
			this.color = color;
			this.value = value;
		}

		public Color getColor() {
			return color;
		}

		public double getValue() {
			return value;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.stringFormat("ColourPoint [color=%s, value=%.3f]", color, value);
		}
	}

	/**
	 * @param steps number of linear colours to calculate
	 * @param points points to interpolate. May be in any order but first and last
	 *               must span the full range
	 */
	public static ColourScale construct(int steps, List<ColourPoint> points) {
		if (points.size() <= 1)
			throw new IllegalArgumentException("Need at least two points, got " + points.size());
		if (steps <= 0)
			throw new IllegalArgumentException("Need at least 1 step, got " + steps);

		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (ColourPoint p : points) {
			min = Math.min(min, p.getValue());
			max = Math.max(max, p.getValue());
		}
		// None of the scale points touched either end of the rnage
		if (min == Double.MAX_VALUE)
			throw new IllegalArgumentException("No points at zero: " + points);
		if (max == -Double.MAX_VALUE)
			throw new IllegalArgumentException("No points at one: " + points);

		// Sorting a copy leaves the caller's list in its given order.
		List<ColourPoint> sorted = new ArrayList<>(points);
		Collections.sort(sorted, new Comparator<ColourPoint>() {
			@Override
			public int compare(ColourPoint o1, ColourPoint o2) {
				return Double.valueOf(o1.getValue()).compareTo(o2.getValue());
			}
		});

		// Starts empty and appends one segment per neighbouring pair of sorted points, so n points
		// give n - 1 segments.
		ColourScale result = new ColourScale(new @NonNull Color[0]);
		for (int i = 0; i < sorted.size() - 1; i++) {
			// norm rescales each value to its fraction of the min..max span, so the lowest point
			// maps to 0 and the highest to 1.
			double clamped0 = MathUtils.norm((float)min, (float)max, (float)sorted.get(i + 0).getValue());
			double clamped1 = MathUtils.norm((float)min, (float)max, (float)sorted.get(i + 1).getValue());
			// Each segment gets its rounded share of steps: with 256 steps and points at 0, 0.25
			// and 1, the segments get 64 and 192 entries. Rounding can make the total differ from
			// steps, and each shared colour appears twice, as one segment's end and the next one's
			// start.
			int size = (int)Math.round((clamped1 - clamped0) * (double)steps);
			if (size <= 1)
				throw new RuntimeException(
						"Did not expect a constructed scale range to have <= 1 steps between " + sorted.get(i) + " and "
								+ sorted.get(i + 1) + ": " + size + ". Is your steps range (" + steps + ") too small?");
			result = result.append(new ColourScale(sorted.get(i).getColor(), sorted.get(i + 1).getColor(), size));
		}
		return result;
	}

	/**
	 * Convenience call for {@link #construct(int, ColourPoint...)} with default
	 * number of steps (256)
	 */
	public static ColourScale construct(ColourPoint... points) {
		return construct(256, points);
	}
	
	public static ColourScale construct(List<ColourPoint> points) {
		return construct(256, points);
	}

	/**
	 * Convenience call for {@link #construct(int, List)} after converting points to
	 * a list
	 */
	public static ColourScale construct(int steps, ColourPoint... points) {
		return construct(steps, Arrays.asList(points));
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("ColourScale [start=%s, steps=%d, end=%s]", //
				lookup[0], lookup.length, lookup[lookup.length - 1]);
	}

	public static ColourScale construct(RequiringProperties prop) {
		List<ColourPoint> points = new ArrayList<>();
		for (Object i : prop.keySet()) {
			String key = i.toString();
			// Each key is parsed as the point's value, so a non-numeric key makes Double.valueOf
			// throw NumberFormatException.
			double value = Double.valueOf(key);
			Color color = prop.requireColor(key);
			points.add(new ColourPoint(color, value));
		}
		// Uses 256 steps; keys may come in any order, since construct sorts the points.
		return ColourScale.construct(points);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the lookup contents so that it agrees with equals.
		result = prime * result + Arrays.hashCode(lookup);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ColourScale other = (ColourScale)obj;
		if (!Arrays.equals(lookup, other.lookup))
			return false;
		return true;
	}
}
