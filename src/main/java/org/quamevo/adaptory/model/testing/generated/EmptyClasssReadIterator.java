/*
 * A read-only iterator over the EmptyClassRead objects in a world snapshot, which can be limited
 * to an x/y range and to a predicate. The base iterator drives the traversal, and this class
 * supplies each cell's contents, an unordered whole-world iterable, lookup by id and the
 * world-wide count. Adding a filter never changes an existing iterator but returns a new one with
 * the same bounds, and the name queries are built on that.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

public class EmptyClasssReadIterator extends AbstractWorldCellContentsIterator<@NonNull EmptyClassRead, @NonNull TestingWorldSnapshot> {
	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area) {
		// The area's width and height are added to its origin to get the end coordinates. For
		// example, x=2 with width=3 gives fromX 2 and toX 5.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		super(world, fromX, toX, filter);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	public EmptyClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		super(world, filter);
	}

	@Override
	protected @NonNull List<@NonNull EmptyClassRead> getItemsInCellWithPermissions(TestingWorldSnapshot world, int worldX, int worldY) {
		// Supplies the objects stored in the snapshot cell at the given coordinates.
		return world.getCell(worldX, worldY).getEmptyClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull EmptyClassRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		// Takes the values of the snapshot's id lookup cache, whose order is not tied to cell
		// position.
		return NullUtils.expectNonNull(world.internalGetEmptyClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull EmptyClassRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getEmptyClassReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull EmptyClassRead> filter(@NonNull Predicate<@NonNull EmptyClassRead> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull EmptyClasssReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull EmptyClassRead> filter) {
		// Without an existing filter the new predicate is used as it is. Otherwise the old filter
		// is and-ed with the new one, old first, so the new predicate only sees items that passed
		// the old one.
		if (this.filter == null) {
			return new EmptyClasssReadIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, filter);
		}
		// combine the existing filter with the new one
		@NonNull
		Predicate<@NonNull EmptyClassRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new EmptyClasssReadIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, chained);
	}

	@NonNullByDefault
	private static Predicate<EmptyClassRead> createPredicateForName(String name) {
		return new Predicate<EmptyClassRead>() {
			@Override
			public boolean test(@NonNull EmptyClassRead t) {
				// Objects whose name is unset never match, because equals against null returns
				// false.
				return name.equals(t.getName());
			}
		};
	}

	public @NonNull EmptyClasssReadIterator getAllWithName(String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}

	public @Nullable EmptyClassRead getFirstWithName(String name) {
		EmptyClasssReadIterator filtered = getAllWithName(name);
		// Checking isEmpty first makes a query with no match return null instead of calling first
		// on an empty result.
		if (filtered.isEmpty()) { return null; }
		return filtered.first();
	}

	public @NonNull EmptyClassRead requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}

	public @NonNull EmptyClassRead requireOnlyWithName(String name) {
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(String name) {
		return getFirstWithName(name) != null;
	}

	@Override
	protected int getSizeFromWorld() {
		// The world-wide count is only correct for an iterator with no bounds and no filter, which
		// the assertion enforces before the count is read.
		assertNoBoundsOrFilter();
		return world.getEmptyClassesInWorld();
	}
}
