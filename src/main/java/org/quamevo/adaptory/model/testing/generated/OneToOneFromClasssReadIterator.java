/*
 * Iterates objects of this kind in a read-only world snapshot, optionally limited to an x range,
 * an x and y range or an area, and optionally filtered by a predicate. The base iterator walks
 * cells through getItemsInCellWithPermissions and can draw from the snapshot's lookup cache when
 * order does not matter. It finds single objects through the snapshot's unique-id lookup.
 * Filtering never alters this iterator but returns a new one with the same bounds.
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

public class OneToOneFromClasssReadIterator extends AbstractWorldCellContentsIterator<@NonNull OneToOneFromClassRead, @NonNull TestingWorldSnapshot> {
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area) {
		// An area becomes coordinate bounds from its corner plus its size, e.g. x=3 with width=4
		// gives fromX=3 and toX=7.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		super(world, fromX, toX, filter);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}
	public OneToOneFromClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		super(world, filter);
	}

	@Override
	protected @NonNull List<@NonNull OneToOneFromClassRead> getItemsInCellWithPermissions(TestingWorldSnapshot world, int worldX, int worldY) {
		// Supplies the per-cell list the base iterator walks when bounds are set.
		return world.getCell(worldX, worldY).getOneToOneFromClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToOneFromClassRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		// Hands over the snapshot's lookup-cache values directly, with no cell order.
		return NullUtils.<@NonNull Iterable<@NonNull OneToOneFromClassRead>>expectNonNull(world.internalGetOneToOneFromClassLookupCache().values());
	}
	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToOneFromClassRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getOneToOneFromClassReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToOneFromClassRead> filter(@NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull OneToOneFromClasssReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		// With no existing filter, the new predicate is used alone; otherwise both must hold, with
		// the old one tested first through Predicate.and.
		if (this.filter == null) {
			return new OneToOneFromClasssReadIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, filter);
		}
		Predicate<@NonNull OneToOneFromClassRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).<@NonNull OneToOneFromClassRead>and(filter));
		return new OneToOneFromClasssReadIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, chained);
	}

	@Override
	protected int getSizeFromWorld() {
		// The whole-world count only matches an unbounded, unfiltered iterator, so the base class
		// is asked to refuse any other before it is returned.
		this.assertNoBoundsOrFilter();
		return this.world.getOneToOneFromClassesInWorld();
	}
}
