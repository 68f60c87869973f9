/*
 * Stands in for a ReproducibleRandom by returning preset values instead of generated ones. It
 * holds five arrays, one per value type, each with its own cursor. Every nextX call takes the next
 * element of its array and advances that cursor. Bounded variants draw one such value and throw
 * IllegalStateException if it falls outside the requested range, rather than rescaling it.
 * Exhausting an array throws IndexOutOfBoundsException, and the seed and state methods do not come
 * from any real generator state.
 */
package org.quamevo.adaptory.util.random;

import java.util.Arrays;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

/* supplies preset values instead of random ones, for tests */
@NonNullByDefault
public class MockableRandom extends ReproducibleRandom {
	/** Serializable version identifier.
	 * @serial */
	private static final long serialVersionUID = 1L;

	/**
	 * The cursors are independent and only ever move forward. A bounded call that rejects its
	 * value has already advanced past it.
	 */
	private int intIndex = 0;
	private int floatIndex = 0;
	private int longIndex = 0;
	private int doubleIndex = 0;
	private int booleanIndex = 0;
	
	/**
	 * The constructor stores these arrays by reference, so later changes the caller makes to them
	 * show up in what is returned.
	 */
	private int[] ints;
	private float[] floats;
	private long[] longs;
	private double[] doubles;
	private boolean[] booleans;
	
	/**
	 * Convenience constructors fill unused types with these, so any call for such a type throws at
	 * once.
	 */
	public static final int[] EMPTY_INTS = new int[] { };
	public static final float[] EMPTY_FLOATS = new float[] { };
	public static final long[] EMPTY_LONGS = new long[] { };
	public static final double[] EMPTY_DOUBLES = new double[] { };
	public static final boolean[] EMPTY_BOOLEANS = new boolean[] { };
	
	private static final String NOT_ACTUALLY_RANDOM_MESSAGE = "a mockable random is not actually a random source"; //$NON-NLS-1$
	
	public MockableRandom(final int[] ints, final float[] floats, final long[] longs, final double[] doubles, final boolean[] booleans) {
		this.ints = ints;
		this.floats = floats;
		this.longs = longs;
		this.doubles = doubles;
		this.booleans = booleans;
	}
	
	/* conveniences */
	public MockableRandom(final int[] ints) { this(ints, EMPTY_FLOATS, EMPTY_LONGS, EMPTY_DOUBLES, EMPTY_BOOLEANS); }
	public MockableRandom(final float[] floats) { this(EMPTY_INTS, floats, EMPTY_LONGS, EMPTY_DOUBLES, EMPTY_BOOLEANS); }
	public MockableRandom(final long[] longs) { this(EMPTY_INTS, EMPTY_FLOATS, longs, EMPTY_DOUBLES, EMPTY_BOOLEANS); }
	public MockableRandom(final double[] doubles) { this(EMPTY_INTS, EMPTY_FLOATS, EMPTY_LONGS, doubles, EMPTY_BOOLEANS); }
	public MockableRandom(final boolean[] booleans) { this(EMPTY_INTS, EMPTY_FLOATS, EMPTY_LONGS, EMPTY_DOUBLES, booleans); }
	
	/* additional conveniences */
	public MockableRandom(final int[] ints, final double[] doubles) { this(ints, EMPTY_FLOATS, EMPTY_LONGS, doubles, EMPTY_BOOLEANS); }
	public MockableRandom(final int[] ints, final float[] floats) { this(ints, floats, EMPTY_LONGS, EMPTY_DOUBLES, EMPTY_BOOLEANS); }
	
	/** {@inheritDoc} */
    @Override
    public int nextInt() {
    	// For example, with ints {3, 7}, the first call returns 3, the second returns 7, and the
    	// third throws with max 2.
    	if (this.intIndex >= this.ints.length)
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("ran out of mocked values to supply (max %s)", Integer.valueOf(this.ints.length)));
    	return this.ints[this.intIndex++];
    }
    
    /** {@inheritDoc} */
    @Override
    public int nextInt(final int n) {
    	// n is exclusive: with n = 5, a mocked 4 passes and a mocked 5 throws. Negative values are
    	// not rejected. The message reports intIndex - 1 because the cursor has already advanced.
    	final int r = this.nextInt();
    	if (r >= n) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s@%s is greater than requested maximum %s", Integer.valueOf(r), Integer.valueOf(this.intIndex - 1), Integer.valueOf(n)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @Override
    public int nextInt(final int start, final int end) {
    	// Both bounds are inclusive here, unlike nextInt(n). For example, nextInt(1, 6) accepts
    	// both 1 and 6.
    	final int r = this.nextInt();
    	if (r < start || r > end) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s@%s is greater than requested bounds %s / %s", Integer.valueOf(r), Integer.valueOf(this.intIndex - 1), Integer.valueOf(start), Integer.valueOf(end)));
    	}
    	return r;
    }

    @Override
    public long nextLong() {
    	if (this.longIndex >= this.longs.length)
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("ran out of mocked values to supply (max %s)", Integer.valueOf(this.longs.length)));
    	return this.longs[this.longIndex++];
    }
    
    /** {@inheritDoc} */
    @Override
    public long nextLong(final long n) {
    	// Same exclusive upper check as nextInt(n), but the message carries no cursor position.
    	final long r = this.nextLong();
    	if (r >= n) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s is greater than requested maximum %s", Long.valueOf(r), Long.valueOf(n)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @Override
    public double nextDouble() {
    	if (this.doubleIndex >= this.doubles.length)
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("ran out of mocked values to supply (max %s)", Integer.valueOf(this.doubles.length)));
    	return this.doubles[this.doubleIndex++];
    }
    
    /** {@inheritDoc} */
    @Override
    public double nextDouble(final double n) {
    	// Exclusive upper bound, and no lower check, so negative mocked values pass.
    	final double r = this.nextDouble();
    	if (r >= n) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s is greater than requested maximum %s", Double.valueOf(r), Double.valueOf(n)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @Override
    public double nextDouble(final double start, final double end) {
    	// Inclusive on both ends.
    	final double r = this.nextDouble();
    	if (r < start || r > end) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s is greater than requested bounds %s / %s", Double.valueOf(r), Double.valueOf(start), Double.valueOf(end)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @Override
    public float nextFloat() {
    	if (this.floatIndex >= this.floats.length)
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("ran out of mocked values to supply (max %s)", Integer.valueOf(this.floats.length)));
    	return this.floats[this.floatIndex++];
    }
    
    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unused")
	public float nextFloat(final float n) {
    	// Exclusive upper bound, as in the int and double forms.
    	final float r = this.nextFloat();
    	if (r >= n) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s is greater than requested maximum %s", Float.valueOf(r), Float.valueOf(n)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @SuppressWarnings("unused")
	@Override
    public float nextFloat(final float start, final float end) {
    	// Inclusive on both ends.
    	final float r = this.nextFloat();
    	if (r < start || r > end) {
    		throw new IllegalStateException(SafeStringFormatter.stringFormat("mocked value %s is greater than requested bounds %s / %s", Float.valueOf(r), Float.valueOf(start), Float.valueOf(end)));
    	}
    	return r;
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean nextBoolean() {
    	// Same exhaustion rule as the other types, with its own cursor.
    	if (this.booleanIndex >= this.booleans.length)
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("ran out of mocked values to supply (max %s)", Integer.valueOf(this.booleans.length)));
    	return this.booleans[this.booleanIndex++];
    }
	
    /** {@inheritDoc} */
    @SuppressWarnings("null")
	@Override
	@Deprecated
	public void nextBytes(final byte @Nullable [] bytes) {
    	// Always throws, whatever the argument.
    	throw new UnsupportedOperationException("not yet implemented");
    }
    
    @SuppressWarnings("serial")
	@Override
    public RandomSeed getSeed() {
    	// Always reports the zero pair inside an anonymous subclass whose text reads
    	// "Mockable[[0,0]]". Because RandomSeed.equals compares classes, this seed never equals a
    	// plain RandomSeed(0, 0).
    	return new RandomSeed(0, 0) {
			@Override
			public @NonNull String toString() { return SafeStringFormatter.sf("Mockable[%s]", super.toString()); }
		};
    }
    
	@Override
	@Deprecated
	public long getState(final int seed) {
		// Always throws, whatever the seed index.
		throw new UnsupportedOperationException(NOT_ACTUALLY_RANDOM_MESSAGE);
	}
	
	@Override
	public String toString() {
		// Shows both the cursors and the full arrays, so a test failure reveals how far each
		// sequence was consumed.
		return SafeStringFormatter.sf("MockableRandom [intIndex=%s, floatIndex=%s, longIndex=%s, doubleIndex=%s, booleanIndex=%s, ints=%s, floats=%s, longs=%s, doubles=%s, booleans=%s]", intIndex, floatIndex, longIndex, doubleIndex, booleanIndex, Arrays.toString(ints), Arrays.toString(floats), Arrays.toString(longs), Arrays.toString(doubles), Arrays.toString(booleans)); //$NON-NLS-1$
	}
}
