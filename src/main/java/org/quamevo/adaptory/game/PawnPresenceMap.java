/*
 * Maps each pawn id to a float count of ticks present within a tick window. It also serves as a
 * Countable over those ids. The weighted presence is ticks divided by the window, and it reads 0
 * for pawns with no entry. Validation runs the same check for both a World and a WorldSnapshot.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.records.generated.BasePawnPresenceMap;
import org.quamevo.adaptory.records.generated.PawnPresenceMapsAttributes;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public class PawnPresenceMap extends BasePawnPresenceMap
		implements Countable<Long>, WorldValidatable<World>, WorldValidatableSnapshot {

	/**
	 * Starts from a new attribute set, with whatever defaults PawnPresenceMapsAttributes supplies.
	 */
	public PawnPresenceMap() {
		this(new PawnPresenceMapsAttributes());
	}
	
	public PawnPresenceMap(final PawnPresenceMapsAttributes attr) {
		super(attr);
	}

	@Override
	public int count() {
		return getPresence().size();
	}

	@Override
	public Long only() {
		return getPresence().onlyKey();
	}

	public boolean hasPresenceFor(final Long pawnId) {
		return this.getPresence().containsKey(pawnId);
	}
	
	/**
	 * Looks the pawn up by id, so two pawn objects with equal ids share one entry.
	 */
	public boolean hasPresenceFor(final CustomPawnImmutable pawn) {
		final Long id = pawn.getId();
		return this.hasPresenceFor(id);
	}
	
	/**
	 * @return Returns the calculated presence, or 0 when not present.
	 */
	public float getWeightedPresenceFor(final Long pawnId) {
		// Returns 0 for an absent pawn before require is reached. A present pawn still goes
		// through the window check below.
		if(!this.hasPresenceFor(pawnId)) {
			return 0;
		}
		return requireWeightedPresenceFor(pawnId);	
	}
	/**
	 * @return Returns the calculated presence, or 0 when not present.
	 */
	public float getWeightedPresenceFor(final CustomPawnImmutable pawn) {
		if(!this.hasPresenceFor(pawn)) {
			return 0;
		}
		return requireWeightedPresenceFor(pawn);	
	}

	/**
	 * Divides the stored ticks by the tick window. For example, 30 ticks in a window of 120 gives
	 * 0.25. Data that passes validation keeps the result between 0 and 1.
	 */
	public float requireWeightedPresenceFor(final Long pawnId) {
		final float ticks = this.getPresence().require(pawnId);
		final float divisor = this.getTicksWindow();
		// A window of 0 passes validation but cannot be divided by, so this throws for any present
		// pawn when the window is 0.
		if(divisor==0) {
			throw new IllegalStateException("div/0");
		}
		return ticks / divisor;
	}
	public float requireWeightedPresenceFor(final CustomPawnImmutable pawn) {
		final Long id = pawn.getId();
		return requireWeightedPresenceFor(id);	
	}

	/**
	 * Both assertValid overloads call this. World and WorldSnapshot are each passed here as a
	 * PathfindableWorld.
	 */
	private void internalAssertValid(final PathfindableWorld world) {
		final int maximum = this.getTicksWindow();
		if(maximum<0) {
			throw new WorldValidationException(SafeStringFormatter.sf("invalid tick window %s", maximum));
		}
		// Each value must be finite and between 0 and the window inclusive. With a window of 120,
		// a value of 120 passes, while 120.5, -1 or NaN throws.
		for(final long pawnId: this.getPresence().keySet()) {
			final float value = this.getPresence().require(pawnId);
			if(!Float.isFinite(value)
				|| value<0
				|| value>maximum) {
					throw new WorldValidationException(SafeStringFormatter.sf("%s=%s is out of bounds for %s", pawnId, value, this));
			}
		}
	}
	
	@Override
	public void assertValid(final WorldSnapshot world) {
		this.internalAssertValid(world);
	}

	@Override
	public void assertValid(final World world) {
		this.internalAssertValid(world);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("PawnPresenceMap [%s]", this.toNamedAttributesMap());
	}
}
