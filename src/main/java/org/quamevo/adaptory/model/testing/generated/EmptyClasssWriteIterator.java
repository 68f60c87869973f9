/*
 * A writable counterpart of the read iterator, walking the EmptyClassWrite objects of a live
 * testing world. It can be limited to an x/y range and to a predicate, and it also offers
 * recursive deletion. The base iterator traverses the cells, while this class provides the cell
 * contents, an unordered whole-world iterable, lookup by id and the world-wide count. Filtering
 * and getAt build new iterators and never change the existing one.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class EmptyClasssWriteIterator extends AbstractWorldCellContentsIterator<@NonNull EmptyClassWrite, TestingWorld> implements DeleteAllRecursivelyIterator<@NonNull EmptyClassWrite, @NonNull TestingWorld> {
	public EmptyClasssWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
		// The end coordinates are the origin plus the size. For example, y=1 with height=4 gives
		// fromY 1 and toY 5.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, @NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		super(world, fromX, toX, filter);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area, @NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	public EmptyClasssWriteIterator(@NonNull TestingWorld world, @NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		super(world, filter);
	}

	@NonNullByDefault
	public EmptyClasssWriteIterator getAt(WorldPoint position) {
		// The point must lie inside this iterator's bounds. The result covers a single cell and
		// keeps any filter, so a point (4,7) gives x from 4 to 5 and y from 7 to 8.
		if (!this.isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, this.fromX, this.fromY, this.toX, this.toY));
		}
		Predicate<@NonNull EmptyClassWrite> filter = this.filter;
		// The filter is copied to a local so that the null check and its later use see the same
		// reference.
		if (filter == null) {
			return new EmptyClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		}
		return new EmptyClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
	}

	@Override
	protected @NonNull List<@NonNull EmptyClassWrite> getItemsInCellWithPermissions(TestingWorld world, int worldX, int worldY) {
		// Supplies the objects stored in the live world's cell at the given coordinates.
		return world.getCell(worldX, worldY).getEmptyClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull EmptyClassWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		// Takes the values of the world's id lookup cache, whose order is not tied to cell
		// position.
		return NullUtils.expectNonNull(world.internalGetEmptyClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull EmptyClassWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		return world.getEmptyClassWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull EmptyClassWrite> filter(@NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull EmptyClasssWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull EmptyClassWrite> filter) {
		// An existing filter is and-ed before the new one, so the new predicate only runs on items
		// that the old one accepted.
		if (this.filter == null) {
			return new EmptyClasssWriteIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, filter);
		}
		// combine the existing filter with the new one
		@NonNull
		Predicate<@NonNull EmptyClassWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new EmptyClasssWriteIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, chained);
	}

	@NonNullByDefault
	private static Predicate<EmptyClassWrite> createPredicateForName(String name) {
		return new Predicate<EmptyClassWrite>() {
			@Override
			public boolean test(@NonNull EmptyClassWrite t) {
				// An object with no name never matches, because equals against null is false.
				return name.equals(t.getName());
			}
		};
	}

	public @NonNull EmptyClasssWriteIterator getAllWithName(String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}

	public @Nullable EmptyClassWrite getFirstWithName(String name) {
		EmptyClasssWriteIterator filtered = getAllWithName(name);
		// When nothing matches this returns null instead of calling first on an empty result.
		if (filtered.isEmpty()) { return null; }
		return filtered.first();
	}

	public @NonNull EmptyClassWrite requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}

	public @NonNull EmptyClassWrite requireOnlyWithName(String name) {
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(String name) {
		return getFirstWithName(name) != null;
	}

	@Override
	protected int getSizeFromWorld() {
		// The world-wide count is only valid when the iterator has no bounds and no filter, and
		// the assertion checks this first.
		assertNoBoundsOrFilter();
		return world.getEmptyClassesInWorld();
	}
}
