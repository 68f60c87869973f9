/*
 * Extends libGDX's RandomXS128 with seed capture and restore, along with its own range helpers.
 * getSeed packs the two state words into a RandomSeed, and the RandomSeed constructor feeds them
 * back so the same sequence can be replayed from that point.
 */
package org.quamevo.adaptory.util.random;

import com.badlogic.gdx.math.RandomXS128;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class ReproducibleRandom extends RandomXS128 {
	private static final long serialVersionUID = 1L;
	
	/* inherited constructors */
	public ReproducibleRandom() { }
	public ReproducibleRandom(final long seed) { super(seed); }
	
	public ReproducibleRandom(final RandomSeed seed) {
		super(seed.getSeed0(), seed.getSeed1());
	}
	
	
	public RandomSeed getSeed() {
		// Reading state words 0 and 1 captures the current position without drawing from the
		// generator.
		return new RandomSeed(this.getState(0), this.getState(1));
	}
	
	@Override
	public int nextInt(final int start, final int end) {
		// Inclusive of end: nextInt(2, 5) calls nextInt(4), which yields 0 to 3, and adding 2
		// gives 2 to 5.
		return start + this.nextInt((end - start) + 1);
	}
	
	/* maps a random long into [start, end] using the high half of a 128-bit product */
	@Override
	public long nextLong(long start, long end) {
		// The draw happens before any bound swap, so every call consumes exactly one long.
		// Reversed bounds are accepted and swapped.
		final long rand = this.nextLong();
		if (end < start) {
	    	final long t = end;
	    	end = start;
	    	start = t;
	    }
	    final long bound = (end - start) + 1;
	    long randLow = (rand & 0xFFFFFFFFL);
	    final long boundLow = (bound & 0xFFFFFFFFL);
	    long randHigh = rand >>> 32;
	    final long boundHigh = bound >>> 32;

	    // Approximates the upper 64 bits of rand × bound, with both treated as unsigned, using
	    // 32-bit halves. The low×low term and the carries are dropped. With bound = 1, boundHigh
	    // is 0 and randHigh × 1 >>> 32 is 0, so the result is always start.
	    return start + ((randHigh * boundLow) >>> 32) + ((randLow * boundHigh) >>> 32) + (randHigh * boundHigh);
	}
	
	@Override
	public float nextFloat(final float start, final float end) {
		return start + nextFloat() * (end - start);
	}
	
	@Override
	public double nextDouble(final double start, final double end) {
		// Draws a float, so results have only float resolution even though the range is given as
		// doubles.
		return start + nextFloat() * (end - start);
	}
	
	@Override
	public float nextFloat(final float end) {
		// Subtracting MIN_NORMAL pulls the inclusive upper end of the two-argument form just below
		// end.
		return this.nextFloat(0, end - Float.MIN_NORMAL);
	}
	
	@Override
	public double nextDouble(final double end) {
		return this.nextDouble(0, end - Double.MIN_NORMAL);
	}
	
	/**
	 * Seeds the child from one draw, so forking advances this generator by one long and the child
	 * is reproducible from this one's state.
	 */
	public ReproducibleRandom fork() { return new ReproducibleRandom(this.nextLong()); }
}
