/*
 * Walks the TestingTwoReferencesWrite objects of a TestingWorld cell by cell over an x/y range,
 * optionally narrowed by a predicate. The constructors only pass the range and filter to the
 * shared cell-iterator base. The protected hooks tell that base where to read each cell's list,
 * the world-wide lookup cache and the unique-id lookup. Narrowing never changes this iterator:
 * getAt, filter and the mass queries each build a fresh iterator over the same world with a
 * tighter range or a combined predicate.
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
public class TestingTwoReferencessWriteIterator extends
		AbstractWorldCellContentsIterator<@NonNull TestingTwoReferencesWrite, TestingWorld> 
		implements DeleteAllRecursivelyIterator<@NonNull TestingTwoReferencesWrite, @NonNull TestingWorld> {
	
	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Turns the area's origin and size into end coordinates one past the last column and row, as
	 * getAt does for a single cell; an area at x 2 with width 3 gives fromX 2 and toX 5.
	 */
	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, int fromX, int toX,
            @NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		super(world, fromX, toX, filter);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY,
            @NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area,
            @NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Convenience method for filtering a single cell
	 */
	@NonNullByDefault
	public TestingTwoReferencessWriteIterator getAt(WorldPoint position) {
		// Rejects a point outside this iterator's own range, so getAt can only narrow the range,
		// never widen it.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s",
							position, fromX, fromY, toX, toY));
		}

		// Reads the inherited filter into a local once, so the null check and the later use see
		// the same value. A present filter is carried into the one-cell iterator, so a point at
		// (3,5) gives x 3 to 4 and y 5 to 6 with the same predicate.
		Predicate<@NonNull TestingTwoReferencesWrite> filter = this.filter;
		if (filter == null) {
			return new TestingTwoReferencessWriteIterator(world, position.getX(), position.getX() + 1,
					position.getY(), position.getY() + 1);
		}
		return new TestingTwoReferencessWriteIterator(world, position.getX(), position.getX() + 1,
				position.getY(), position.getY() + 1, filter);
	}

	public TestingTwoReferencessWriteIterator(@NonNull TestingWorld world,
			@NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		super(world, filter);
	}

	@Override
	protected @NonNull
			List<@NonNull TestingTwoReferencesWrite> getItemsInCellWithPermissions(TestingWorld world,
					int worldX, int worldY) {
		// Returns the cell's own list for these world coordinates; the base iterator visits one
		// cell at a time.
		return world.getCell(worldX, worldY).getTestingTwoReferences();
	}

	@Override
	protected @NonNull Iterable<@NonNull TestingTwoReferencesWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		// Supplies every object from the world's lookup cache with no ordering, for walks that
		// need no cell order.
		return NullUtils.expectNonNull(world.internalGetTestingTwoReferencesLookupCache().values());
	}

	@SuppressWarnings("null")
	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesWrite> getLookupByUniqueIdInterface(
			TestingWorld world) {
		return world.getTestingTwoReferencesWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingTwoReferencesWrite> filter(
			@NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull TestingTwoReferencessWriteIterator filterIntoNewIterator(
			@NonNull Predicate<@NonNull TestingTwoReferencesWrite> filter) {
		// With no existing filter the new predicate is used alone; otherwise Predicate.and chains
		// the two, testing the existing filter first and skipping the new one when it fails.
		if (this.filter == null) {
			return new TestingTwoReferencessWriteIterator(world, fromX, toX, fromY, toY, filter);
		}

		Predicate<@NonNull TestingTwoReferencesWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new TestingTwoReferencessWriteIterator(world, fromX, toX, fromY, toY, chained);
	}

	@SuppressWarnings("null")
	@NonNullByDefault
	private static Predicate<TestingTwoReferencesWrite> createPredicateForMass(double mass) {
		return new Predicate<TestingTwoReferencesWrite>() {
			@Override
			public boolean test(@NonNull TestingTwoReferencesWrite t) {
				// Uses exact double equality, so NaN never matches and 0.0 matches -0.0.
				return t.getMass() == mass;
			}
		};
	}

	public @NonNull TestingTwoReferencessWriteIterator getAllWithMass(double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	/**
	 * Returns null instead of throwing when no object in range and filter has this exact mass.
	 */
	public @Nullable TestingTwoReferencesWrite getFirstWithMass(double mass) {
		TestingTwoReferencessWriteIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull TestingTwoReferencesWrite requireFirstWithMass(double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull TestingTwoReferencesWrite requireOnlyWithMass(double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(double mass) {
		return getFirstWithMass(mass) != null;
	}

	@Override
	protected int getSizeFromWorld() {
		// The world-wide count only fits an iterator with no range or filter, so this check must
		// run before the count is read.
		assertNoBoundsOrFilter();
		return world.getTestingTwoReferencesInWorld();
	}

}
