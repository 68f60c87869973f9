/*
 * Iterates objects of this kind in the live world with write access, using the same range, area
 * and predicate options as the read iterator. The base iterator walks cells through
 * getItemsInCellWithPermissions, can draw from the world's lookup cache when order does not
 * matter, and resolves single objects through the world's write lookup. getAt and
 * filterIntoNewIterator derive narrower iterators without altering this one. The class also
 * declares itself a DeleteAllRecursivelyIterator for these objects.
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

@NonNullByDefault
public class OneToOneFromClasssWriteIterator extends AbstractWorldCellContentsIterator<@NonNull OneToOneFromClassWrite, TestingWorld> implements DeleteAllRecursivelyIterator<@NonNull OneToOneFromClassWrite, @NonNull TestingWorld> {
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
		super(world, fromX, toX);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
		// An area becomes bounds from its corner plus its size, e.g. y=2 with height=5 gives
		// fromY=2 and toY=7.
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, @NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		super(world, fromX, toX, filter);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area, @NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}
	public OneToOneFromClasssWriteIterator(@NonNull TestingWorld world, @NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		super(world, filter);
	}
	

	@NonNullByDefault
	public OneToOneFromClasssWriteIterator getAt(WorldPoint position) {
		// Only positions inside this iterator's own range are accepted; the message lists the
		// range as fromX,fromY-toX,toY.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, this.fromX, this.fromY, this.toX, this.toY));
		}
		Predicate<@NonNull OneToOneFromClassWrite> filter = this.filter;
		if (filter == null) {
			// Narrows to one cell, e.g. position (5,8) gives x from 5 to 6 and y from 8 to 9. Any
			// existing filter is carried over in the branch below.
			return new OneToOneFromClasssWriteIterator(this.world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		}
		return new OneToOneFromClasssWriteIterator(this.world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
	}

	@Override
	protected @NonNull List<@NonNull OneToOneFromClassWrite> getItemsInCellWithPermissions(TestingWorld world, int worldX, int worldY) {
		// Reads the live cell's list, so objects added or moved in the world show up here.
		return world.getCell(worldX, worldY).getOneToOneFromClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToOneFromClassWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		// Hands over the world's lookup-cache values directly, with no cell order.
		return NullUtils.<@NonNull Iterable<@NonNull OneToOneFromClassWrite>>expectNonNull(world.internalGetOneToOneFromClassLookupCache().values());
	}
	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToOneFromClassWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		// The write lookup is used, so objects found by id come back as writable.
		return world.getOneToOneFromClassWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToOneFromClassWrite> filter(@NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull OneToOneFromClasssWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToOneFromClassWrite> filter) {
		// With no existing filter, the new predicate is used alone; otherwise both must hold, with
		// the old one tested first through Predicate.and.
		if (this.filter == null) {
			return new OneToOneFromClasssWriteIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, filter);
		}
		Predicate<@NonNull OneToOneFromClassWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).<@NonNull OneToOneFromClassWrite>and(filter));
		return new OneToOneFromClasssWriteIterator(this.world, this.fromX, this.toX, this.fromY, this.toY, chained);
	}

	@Override
	protected int getSizeFromWorld() {
		// The world-wide total only matches an unbounded, unfiltered iterator, so the base class
		// is asked to refuse any other first.
		this.assertNoBoundsOrFilter();
		return this.world.getOneToOneFromClassesInWorld();
	}
}
