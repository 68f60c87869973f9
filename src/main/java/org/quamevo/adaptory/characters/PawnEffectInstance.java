/*
 * Holds one effect source on a pawn, whether it is permanent, and the tick it expires at, with no
 * setters. The public constructor always makes a timed instance, and only the static factory makes
 * a permanent one.
 */
package org.quamevo.adaptory.characters;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * One effect source active on a pawn: a buff with the tick it expires at, or a permanent source
 * such as a trait.
 */
@Immutable
@NonNullByDefault
public class PawnEffectInstance {
	private final PawnEffectSource source;
	private final boolean permanent;
	private final int expiresAtTick;

	public PawnEffectInstance(PawnEffectSource source, int expiresAtTick) {
		this(source, false, expiresAtTick);
	}

	private PawnEffectInstance(PawnEffectSource source, boolean permanent, int expiresAtTick) {
		this.source = source;
		this.permanent = permanent;
		this.expiresAtTick = expiresAtTick;
	}

	public static PawnEffectInstance newPermanentInstance(PawnEffectSource source) {
		// Permanent instances take the largest int as their expiry tick, so no int tick comes
		// after it.
		return new PawnEffectInstance(source, true, Integer.MAX_VALUE);
	}

	public PawnEffectSource getSource() {
		return source;
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, permanent, expiresAtTick);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PawnEffectInstance other = (PawnEffectInstance) obj;
		// All three fields must match, so the same source with two different expiry ticks gives
		// two unequal instances; hashCode uses the same three fields.
		return permanent == other.permanent && expiresAtTick == other.expiresAtTick && source.equals(other.source);
	}
}
