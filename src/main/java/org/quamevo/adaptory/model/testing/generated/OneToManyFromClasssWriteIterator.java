/*
 * Iterates the mutable OneToManyFromClassWrite models of a TestingWorld, with optional cell bounds
 * and a predicate. It feeds the shared base iterator the same three hooks as the snapshot variant:
 * per-cell lists, the lookup cache, and a by-ID lookup. It also declares
 * DeleteAllRecursivelyIterator. getAt narrows an existing iterator to a single cell and keeps its
 * filter. filterIntoNewIterator keeps the bounds and combines predicates, so every derived
 * iterator is a new object built from this one's fields.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * An iterator with filtering over all models of type {@link OneToManyFromClass},
 * associated with {@link TestingWorld}.
 */
@NonNullByDefault
public class OneToManyFromClasssWriteIterator extends
		AbstractWorldCellContentsIterator<@NonNull OneToManyFromClassWrite, TestingWorld>
		implements DeleteAllRecursivelyIterator<@NonNull OneToManyFromClassWrite, @NonNull TestingWorld> {

	public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}

  public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
		super(world, fromX, toX);
	}

  public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, @NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {
		super(world, fromX, toX, filter);
	}

  public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area, @NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

  public OneToManyFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {
		super(world, filter);
	}

	@NonNullByDefault
	public OneToManyFromClasssWriteIterator getAt(WorldPoint position) {
    // Refuses a point outside the current bounds, so getAt can only narrow an iterator and never
    // widen it.
    if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
		}

		// Reads the field into a local so the null check and the later use see the same value,
		// which the null analysis needs in order to accept passing it as @NonNull.
		Predicate<@NonNull OneToManyFromClassWrite> filter = this.filter;

		if (filter == null) {
			// Builds a one-cell range using an end one past the start: the point (4,7) gives x 4
			// to 5 and y 7 to 8.
			return new OneToManyFromClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		} else {
			// Keeps the existing filter, so the narrowed iterator yields only items that the
			// original would have yielded in that cell.
			return new OneToManyFromClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
		}

	}

	@Override
	protected @NonNull List<@NonNull OneToManyFromClassWrite> getItemsInCellWithPermissions(
			TestingWorld world, int worldX, int worldY) {
		// Returns the write-side cell's own list of models for this coordinate.
		return world.getCell(worldX, worldY).getOneToManyFromClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToManyFromClassWrite> getQuickIterableInAnyOrder(
			@NonNull TestingWorld world) {
		// Unordered view over every model in the world's cache. It ignores bounds, so it serves
		// only the base class's fast path.
		return NullUtils.expectNonNull(world.internalGetOneToManyFromClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToManyFromClassWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		return world.getOneToManyFromClassWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToManyFromClassWrite> filter(@NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	/** Returns a new iterator with the same bounds, chaining the given filter onto any existing one. */
	public @NonNull OneToManyFromClasssWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToManyFromClassWrite> filter) {

		// With no earlier filter, the new predicate is used alone. Otherwise both are combined
		// below, existing filter first.
		if (this.filter == null) {
			return new OneToManyFromClasssWriteIterator(world, fromX, toX, fromY, toY, filter);
		}

		Predicate<@NonNull OneToManyFromClassWrite> chained = NullUtils.expectNonNull(
				NullUtils.requireNonNull(this.filter).and(filter)
		);

		return new OneToManyFromClasssWriteIterator(world, fromX, toX, fromY, toY, chained);

	}

  @Override
  protected int getSizeFromWorld() {
    // The world total is valid only for an unbounded, unfiltered iterator, so that condition is
    // asserted first.
    assertNoBoundsOrFilter();
    return world.getOneToManyFromClassesInWorld();
  }

}
