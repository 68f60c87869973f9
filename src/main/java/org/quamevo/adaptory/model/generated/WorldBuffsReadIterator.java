/*
 * Gives read-only queries over the world buffs held in a WorldSnapshot. The three overridden hooks
 * pass the snapshot's buff list and its unique-id lookup to AbstractWorldListIterator, and filter
 * wraps this iterator and a predicate in a FilteredIterator. Each query by world buff type, alert
 * id or start value builds a predicate from a private factory and sends it through filter. The
 * results are then read in one of several forms: all matches, the first match or null, a required
 * first match, a required single match, or a yes/no flag.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

public class WorldBuffsReadIterator extends AbstractWorldListIterator<@NonNull WorldBuffRead, @NonNull WorldSnapshot> {
	public WorldBuffsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}
	
	/**
	 * This hook and getQuickIterableInAnyOrder both return the result of internalGetWorldBuffs, so
	 * the ordered and any-order views draw on the same snapshot data.
	 */
	@Override
	protected @NonNull List<@NonNull WorldBuffRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
		return world.internalGetWorldBuffs();
	}
	
	@Override
	protected @NonNull Iterable<@NonNull WorldBuffRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return world.internalGetWorldBuffs();
	}
	
	/**
	 * Hands the base class the snapshot's own buff lookup interface, which it uses for unique-id
	 * queries.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull WorldBuffRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getWorldBuffReadLookupInterface();
	}
	
	/**
	 * Every getAllWith query goes through this method, so changing it changes what every lookup
	 * below can match.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull WorldBuffRead> filter(@NonNull Predicate<@NonNull WorldBuffRead> filter) {
		return new FilteredIterator<@NonNull WorldBuffRead>(this, filter);
	}
	
	/**
	 * equals is called on the given type and not on the buff's value, so a buff whose type is null
	 * fails the test instead of throwing.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffRead> createPredicateForWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return new Predicate<@NonNull WorldBuffRead>() {
			@Override
			public boolean test(@NonNull WorldBuffRead t) {
				return worldBuffType.equals(t.getWorldBuffType());
			}
		};
	}
	
	/**
	 * Matches only on exact numeric equality with the alert id; there is no range or wildcard
	 * value.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffRead> createPredicateForAlertId(long alertId) {
		return new Predicate<@NonNull WorldBuffRead>() {
			@Override
			public boolean test(@NonNull WorldBuffRead t) {
				return t.getAlertId() == alertId;
			}
		};
	}
	
	/**
	 * Exact match on the start value: with startedAt 120, buffs started at 100, 120 and 120 give
	 * two matches.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffRead> createPredicateForStartedAt(int startedAt) {
		return new Predicate<@NonNull WorldBuffRead>() {
			@Override
			public boolean test(@NonNull WorldBuffRead t) {
				return t.getStartedAt() == startedAt;
			}
		};
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffRead> getAllWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return this.filter(createPredicateForWorldBuffType(worldBuffType));
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffRead> getAllWithAlertId(long alertId) {
		return this.filter(createPredicateForAlertId(alertId));
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffRead> getAllWithStartedAt(int startedAt) {
		return this.filter(createPredicateForStartedAt(startedAt));
	}
	
	/**
	 * Builds the filtered results once and checks isEmpty before calling first, so an empty result
	 * returns null instead of reaching first.
	 */
	public @Nullable WorldBuffRead getFirstWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		FilteredIterableResults<@NonNull WorldBuffRead> filtered = getAllWithWorldBuffType(worldBuffType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	/**
	 * The field name is passed to first as a label; what happens when nothing matches is decided
	 * by FilteredIterableResults, not here.
	 */
	public @NonNull WorldBuffRead requireFirstWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getAllWithWorldBuffType(worldBuffType).first("worldBuffType");
	}
	
	/**
	 * only receives the same label, and FilteredIterableResults decides what happens when there
	 * are zero matches or more than one.
	 */
	public @NonNull WorldBuffRead requireOnlyWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getAllWithWorldBuffType(worldBuffType).only("worldBuffType");
	}
	
	/**
	 * Relies on getFirstWithWorldBuffType returning null only when the filter is empty.
	 */
	public boolean hasAnyWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getFirstWithWorldBuffType(worldBuffType) != null;
	}
	
	/**
	 * Uses the same isEmpty-then-first steps as the world buff type lookup, keyed on alert id.
	 */
	public @Nullable WorldBuffRead getFirstWithAlertId(long alertId) {
		FilteredIterableResults<@NonNull WorldBuffRead> filtered = getAllWithAlertId(alertId);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	public @NonNull WorldBuffRead requireFirstWithAlertId(long alertId) {
		return getAllWithAlertId(alertId).first("alertId");
	}
	
	public @NonNull WorldBuffRead requireOnlyWithAlertId(long alertId) {
		return getAllWithAlertId(alertId).only("alertId");
	}
	
	public boolean hasAnyWithAlertId(long alertId) {
		return getFirstWithAlertId(alertId) != null;
	}
	
	/**
	 * Uses the same isEmpty-then-first steps, keyed on the start value; in the 120 example this
	 * returns whichever of the two matches first comes first.
	 */
	public @Nullable WorldBuffRead getFirstWithStartedAt(int startedAt) {
		FilteredIterableResults<@NonNull WorldBuffRead> filtered = getAllWithStartedAt(startedAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	public @NonNull WorldBuffRead requireFirstWithStartedAt(int startedAt) {
		return getAllWithStartedAt(startedAt).first("startedAt");
	}
	
	public @NonNull WorldBuffRead requireOnlyWithStartedAt(int startedAt) {
		return getAllWithStartedAt(startedAt).only("startedAt");
	}
	
	public boolean hasAnyWithStartedAt(int startedAt) {
		return getFirstWithStartedAt(startedAt) != null;
	}
	
}
