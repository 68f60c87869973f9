/*
 * Gives mutable queries over the world buffs of a live World, following the same pattern as the
 * snapshot iterator but yielding WorldBuffWrite items. It passes the world's buff list and its
 * write lookup interface to AbstractWorldListIterator, and is also typed as a
 * DeleteAllRecursivelyIterator over World. Queries by world buff type, alert id or start value
 * each build a predicate and send it through filter into a FilteredIterator. The matches are then
 * read as a full result set, a nullable first match, a required first or single match, or a
 * boolean.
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
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class WorldBuffsWriteIterator extends AbstractWorldListIterator<@NonNull WorldBuffWrite, World> implements DeleteAllRecursivelyIterator<@NonNull WorldBuffWrite, @NonNull World> {
	public WorldBuffsWriteIterator(@NonNull World world) {
		super(world);
	}
	
	/**
	 * Both list hooks call internalGetWorldBuffs on the same World, so ordered and any-order
	 * iteration cover the same buffs.
	 */
	@Override
	protected @NonNull List<@NonNull WorldBuffWrite> getItemsInWorldWithPermissions(World world) {
		return world.internalGetWorldBuffs();
	}
	
	@Override
	protected @NonNull Iterable<@NonNull WorldBuffWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		return world.internalGetWorldBuffs();
	}
	
	/**
	 * Uses the write-side lookup interface, so lookups by unique id yield WorldBuffWrite items
	 * rather than read views.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull WorldBuffWrite> getLookupByUniqueIdInterface(World world) {
		return world.getWorldBuffWriteLookupInterface();
	}
	
	/**
	 * All getAllWith queries go through this method, so the FilteredIterator built here is the
	 * only filtering path in this class.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull WorldBuffWrite> filter(@NonNull Predicate<@NonNull WorldBuffWrite> filter) {
		return new FilteredIterator<@NonNull WorldBuffWrite>(this, filter);
	}
	
	/**
	 * Calling equals on the argument means a buff whose type is null simply fails to match.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffWrite> createPredicateForWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return new Predicate<@NonNull WorldBuffWrite>() {
			@Override
			public boolean test(@NonNull WorldBuffWrite t) {
				return worldBuffType.equals(t.getWorldBuffType());
			}
		};
	}
	
	/**
	 * Exact equality on alert id; for example, alert id 7 matches only buffs whose getAlertId
	 * returns 7.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffWrite> createPredicateForAlertId(long alertId) {
		return new Predicate<@NonNull WorldBuffWrite>() {
			@Override
			public boolean test(@NonNull WorldBuffWrite t) {
				return t.getAlertId() == alertId;
			}
		};
	}
	
	/**
	 * Exact equality on the start value, with no range: startedAt 50 does not match a buff started
	 * at 51.
	 */
	@NonNullByDefault
	private static Predicate<WorldBuffWrite> createPredicateForStartedAt(int startedAt) {
		return new Predicate<@NonNull WorldBuffWrite>() {
			@Override
			public boolean test(@NonNull WorldBuffWrite t) {
				return t.getStartedAt() == startedAt;
			}
		};
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffWrite> getAllWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return this.filter(createPredicateForWorldBuffType(worldBuffType));
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffWrite> getAllWithAlertId(long alertId) {
		return this.filter(createPredicateForAlertId(alertId));
	}
	
	public @NonNull FilteredIterableResults<@NonNull WorldBuffWrite> getAllWithStartedAt(int startedAt) {
		return this.filter(createPredicateForStartedAt(startedAt));
	}
	
	/**
	 * isEmpty is checked before first, so callers get null rather than whatever first does when
	 * there are no matches.
	 */
	public @Nullable WorldBuffWrite getFirstWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		FilteredIterableResults<@NonNull WorldBuffWrite> filtered = getAllWithWorldBuffType(worldBuffType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	/**
	 * The label "worldBuffType" goes to first, and FilteredIterableResults decides how a missing
	 * match is handled.
	 */
	public @NonNull WorldBuffWrite requireFirstWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getAllWithWorldBuffType(worldBuffType).first("worldBuffType");
	}
	
	/**
	 * only is handed the same label and decides how zero or several matches are treated.
	 */
	public @NonNull WorldBuffWrite requireOnlyWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getAllWithWorldBuffType(worldBuffType).only("worldBuffType");
	}
	
	/**
	 * True exactly when the null-returning lookup finds a buff of this type.
	 */
	public boolean hasAnyWithWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		return getFirstWithWorldBuffType(worldBuffType) != null;
	}
	
	/**
	 * Uses the same steps as the type lookup, keyed on alert id; null means no buff carries that
	 * id.
	 */
	public @Nullable WorldBuffWrite getFirstWithAlertId(long alertId) {
		FilteredIterableResults<@NonNull WorldBuffWrite> filtered = getAllWithAlertId(alertId);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	public @NonNull WorldBuffWrite requireFirstWithAlertId(long alertId) {
		return getAllWithAlertId(alertId).first("alertId");
	}
	
	public @NonNull WorldBuffWrite requireOnlyWithAlertId(long alertId) {
		return getAllWithAlertId(alertId).only("alertId");
	}
	
	/**
	 * Delegates to getFirstWithAlertId, so it is false only when the filter is empty.
	 */
	public boolean hasAnyWithAlertId(long alertId) {
		return getFirstWithAlertId(alertId) != null;
	}
	
	/**
	 * Uses the same isEmpty-then-first steps, keyed on the start value.
	 */
	public @Nullable WorldBuffWrite getFirstWithStartedAt(int startedAt) {
		FilteredIterableResults<@NonNull WorldBuffWrite> filtered = getAllWithStartedAt(startedAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	public @NonNull WorldBuffWrite requireFirstWithStartedAt(int startedAt) {
		return getAllWithStartedAt(startedAt).first("startedAt");
	}
	
	public @NonNull WorldBuffWrite requireOnlyWithStartedAt(int startedAt) {
		return getAllWithStartedAt(startedAt).only("startedAt");
	}
	
	public boolean hasAnyWithStartedAt(int startedAt) {
		return getFirstWithStartedAt(startedAt) != null;
	}
	
}
