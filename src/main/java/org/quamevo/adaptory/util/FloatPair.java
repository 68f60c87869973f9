package org.quamevo.adaptory.util;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.random.ReproducibleRandom;

/**
 * A pair of x,y floats; also used as a range from x to y.
 */
@NonNullByDefault
public class FloatPair implements Immutable {
	/**
	 * Nothing requires x <= y; a range is used as given.
	 */
	public final float x;
	public final float y;

	public FloatPair(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static FloatPair valueOf(float x, float y) {
		return new FloatPair(x, y);
	}

	/**
	 * Parses "x,y", for example "0.5, 2". As in IntPair.valueOf, only the first comma splits.
	 */
	public static FloatPair valueOf(String string) {
		String[] bits = string.split(",", 2);
		// A string with no comma leaves one piece and fails here; "1,2,3" passes this check and
		// then fails in parseFloat on "2,3".
		if (bits.length != 2) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("expected 'x,y' but got: '%s'", string));
		}
		// Trimming allows spaces around the comma, as in "0.5, 2".
		return new FloatPair(Float.parseFloat(bits[0].trim()), Float.parseFloat(bits[1].trim()));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * A random value in the range x to y, from libGDX's shared generator.
	 */
	public float random() {
		return MathUtils.random(x, y);
	}

	/**
	 * A random value in the range x to y, from the given generator so the result can be repeated.
	 */
	public float random(ReproducibleRandom r) {
		return r.nextFloat(x, y);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("(%s,%s)", x, y);
	}
}
