/*
 * Iterates the OneToOneToClassRead objects of a TestingWorldSnapshot, optionally limited to an x/y
 * range and filtered by a predicate. AbstractWorldCellContentsIterator drives the iteration and
 * calls hooks defined here. These return a cell's list, an unordered iterable from the snapshot's
 * lookup cache, the lookup by unique id, and the world-wide count. filter never changes this
 * iterator; it builds a new one with the same bounds and a combined predicate.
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

public class OneToOneToClasssReadIterator
		extends AbstractWorldCellContentsIterator<@NonNull OneToOneToClassRead, @NonNull TestingWorldSnapshot> {

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world) {
		super(world);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX,
			final int toX) {
		super(world, fromX, toX);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX,
			final int toX, final int fromY, final int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, @NonNull final WorldArea area) {
		// The area becomes bounds via toX = x + width and toY = y + height. For example, x=2 and
		// width=3 give fromX 2 and toX 5.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX,
			final int toX, @NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		super(world, fromX, toX, filter);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX,
			final int toX, final int fromY, final int toY,
			@NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world, @NonNull final WorldArea area,
			@NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	public OneToOneToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			@NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		super(world, filter);
	}

	@Override
	protected @NonNull List<@NonNull OneToOneToClassRead> getItemsInCellWithPermissions(
			final TestingWorldSnapshot world, final int worldX, final int worldY) {
		// Called with world coordinates and returns the list that the snapshot cell holds.
		return world.getCell(worldX, worldY).getOneToOneToClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToOneToClassRead> getQuickIterableInAnyOrder(
			@NonNull final TestingWorldSnapshot world) {
		// Values of the snapshot's lookup cache, for callers that do not need cell order.
		return NullUtils.expectNonNull(world.internalGetOneToOneToClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToOneToClassRead> getLookupByUniqueIdInterface(
			final TestingWorldSnapshot world) {
		return world.getOneToOneToClassReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToOneToClassRead> filter(
			@NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull OneToOneToClasssReadIterator filterIntoNewIterator(
			@NonNull final Predicate<@NonNull OneToOneToClassRead> filter) {
		// Without a filter, the new iterator gets only the given predicate. Otherwise the existing
		// predicate is joined with and(), so it runs first and short-circuits the new one.
		if (this.filter == null) {
			return new OneToOneToClasssReadIterator(world, fromX, toX, fromY, toY, filter);
		}
		final Predicate<@NonNull OneToOneToClassRead> chained = NullUtils
				.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new OneToOneToClasssReadIterator(world, fromX, toX, fromY, toY, chained);
	}

	@Override
	protected int getSizeFromWorld() {
		// The snapshot's total count is right only for an unbounded, unfiltered iterator, so
		// assertNoBoundsOrFilter guards that case first.
		assertNoBoundsOrFilter();
		return world.getOneToOneToClassesInWorld();
	}
}
