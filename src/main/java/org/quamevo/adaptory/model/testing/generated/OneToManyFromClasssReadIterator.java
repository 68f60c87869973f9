/*
 * Iterates the OneToManyFromClassRead models of a TestingWorldSnapshot, optionally limited to a
 * rectangle of cells and to a predicate. It supplies the world-specific hooks that the shared
 * cell-contents base iterator calls: the list held by one cell, an unordered view of the world's
 * lookup cache, and a lookup by unique ID. The constructors differ only in which bounds and filter
 * they pass to the base class. Filtering never changes this iterator; it builds a new one with the
 * same bounds.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

/**
 * An iterator with filtering over all models of type {@link OneToManyFromClass},
 * associated with {@link TestingWorldSnapshot}.
 */
public class OneToManyFromClasssReadIterator extends
		AbstractWorldCellContentsIterator<@NonNull OneToManyFromClassRead, @NonNull TestingWorldSnapshot>
		{

	public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}

  public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}

  public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area) {
		// Converts the area into start and end coordinates, so x=3 with width=2 gives fromX=3 and
		// toX=5, and y is handled the same way.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		super(world, fromX, toX, filter);
	}

  public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

  public OneToManyFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		super(world, filter);
	}

	@Override
	protected @NonNull List<@NonNull OneToManyFromClassRead> getItemsInCellWithPermissions(
			TestingWorldSnapshot world, int worldX, int worldY) {
		// Takes the models straight from the snapshot cell at this coordinate; the base class
		// decides which cells are visited.
		return world.getCell(worldX, worldY).getOneToManyFromClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToManyFromClassRead> getQuickIterableInAnyOrder(
			@NonNull TestingWorldSnapshot world) {
		// Returns the cache's value collection in whatever order the map holds it. expectNonNull
		// only narrows the type to @NonNull for the null analysis.
		return NullUtils.expectNonNull(world.internalGetOneToManyFromClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToManyFromClassRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getOneToManyFromClassReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToManyFromClassRead> filter(@NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		// Delegates so that callers that need the concrete iterator type can use
		// filterIntoNewIterator directly.
		return filterIntoNewIterator(filter);
	}

	/** Returns a new iterator with the same bounds, chaining the given filter onto any existing one. */
	public @NonNull OneToManyFromClasssReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {

		// With no earlier filter, the new predicate is used on its own.
		if (this.filter == null) {
			return new OneToManyFromClasssReadIterator(world, fromX, toX, fromY, toY, filter);
		}

		// Predicate.and short-circuits, so the existing filter runs first and the new one is
		// tested only on items that pass it.
		Predicate<@NonNull OneToManyFromClassRead> chained = NullUtils.expectNonNull(
				NullUtils.requireNonNull(this.filter).and(filter)
		);

		return new OneToManyFromClasssReadIterator(world, fromX, toX, fromY, toY, chained);

	}

  @Override
  protected int getSizeFromWorld() {
    // The world-wide count matches this iterator only when it has neither bounds nor a filter, so
    // that condition is asserted before the count is used.
    assertNoBoundsOrFilter();
    return world.getOneToManyFromClassesInWorld();
  }

}
