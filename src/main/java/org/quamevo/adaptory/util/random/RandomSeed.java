/*
 * Immutable pair of longs holding the two state words of a generator, with value-based equals and
 * hashCode so seeds can be compared or used as keys.
 */
package org.quamevo.adaptory.util.random;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class RandomSeed implements Immutable {
	private final long seed0;
	private final long seed1;
	
	public RandomSeed(final long seed0, final long seed1) {
		this.seed0 = seed0;
		this.seed1 = seed1;
	}
	
	public long getSeed0() { return this.seed0; }
	public long getSeed1() { return this.seed1; }
	
	@Override
	public String toString() {
		// For example, seeds 1 and 2 print as "[1,2]".
		return SafeStringFormatter.sf("[%s,%s]", Long.valueOf(this.seed0), Long.valueOf(this.seed1));
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(Long.valueOf(this.seed0), Long.valueOf(this.seed1));
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a plain RandomSeed with the
		// same longs, and equality stays symmetric.
		if (this.getClass() != obj.getClass())
			return false;
		final RandomSeed other = (RandomSeed) obj;
		return (this.seed0 == other.seed0) && (this.seed1 == other.seed1);
	}
}
