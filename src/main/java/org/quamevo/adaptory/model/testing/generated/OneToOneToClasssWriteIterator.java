/*
 * Iterates the writable OneToOneToClassWrite objects of a TestingWorld, optionally limited to an
 * x/y range and filtered, and also serves as a DeleteAllRecursivelyIterator. The base class drives
 * iteration through hooks defined here. These return a cell's list, an unordered iterable from the
 * world's lookup cache, the lookup by unique id, and the world-wide count. getAt and filter never
 * change this iterator; each returns a new one, narrowed to one cell or with a combined predicate.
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
public class OneToOneToClasssWriteIterator
		extends AbstractWorldCellContentsIterator<@NonNull OneToOneToClassWrite, TestingWorld>
		implements
		DeleteAllRecursivelyIterator<@NonNull OneToOneToClassWrite, @NonNull TestingWorld> {

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world) {
		super(world);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX,
			final int toX) {
		super(world, fromX, toX);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX,
			final int toX, final int fromY, final int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, @NonNull final WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX,
			final int toX, @NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		super(world, fromX, toX, filter);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX,
			final int toX, final int fromY, final int toY,
			@NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world, @NonNull final WorldArea area,
			@NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	public OneToOneToClasssWriteIterator(@NonNull final TestingWorld world,
			@NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		super(world, filter);
	}

	@NonNullByDefault
	public OneToOneToClasssWriteIterator getAt(final WorldPoint position) {
		// A position outside this iterator's bounds is rejected with IllegalArgumentException
		// instead of yielding an empty iterator.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"%s is out of bounds of %s,%s-%s,%s",
					position, fromX, fromY, toX, toY));
		}
		// Reading the field once into a local means the null check and the constructor use the
		// same predicate.
		final Predicate<@NonNull OneToOneToClassWrite> filter = this.filter;
		if (filter == null) {
			// The bounds shrink to a single cell. For example, position (4,7) gives x 4 to 5 and y
			// 7 to 8, and any existing filter is carried over.
			return new OneToOneToClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
					position.getY() + 1);
		} else {
			return new OneToOneToClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
					position.getY() + 1, filter);
		}
	}

	@Override
	protected @NonNull List<@NonNull OneToOneToClassWrite> getItemsInCellWithPermissions(
			final TestingWorld world, final int worldX, final int worldY) {
		// Called with world coordinates and returns the writable list held by that cell.
		return world.getCell(worldX, worldY).getOneToOneToClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToOneToClassWrite> getQuickIterableInAnyOrder(
			@NonNull final TestingWorld world) {
		// Values of the world's lookup cache, for callers that do not need cell order.
		return NullUtils.expectNonNull(world.internalGetOneToOneToClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToOneToClassWrite> getLookupByUniqueIdInterface(
			final TestingWorld world) {
		// The id lookup comes from the world's write-side interface, so results are writable
		// objects.
		return world.getOneToOneToClassWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToOneToClassWrite> filter(
			@NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	public @NonNull OneToOneToClasssWriteIterator filterIntoNewIterator(
			@NonNull final Predicate<@NonNull OneToOneToClassWrite> filter) {
		// Without a filter, the new iterator gets only the given predicate. Otherwise the existing
		// predicate is joined with and(), so it runs first and short-circuits the new one.
		if (this.filter == null) {
			return new OneToOneToClasssWriteIterator(world, fromX, toX, fromY, toY, filter);
		}
		final Predicate<@NonNull OneToOneToClassWrite> chained = NullUtils
				.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new OneToOneToClasssWriteIterator(world, fromX, toX, fromY, toY, chained);
	}

	@Override
	protected int getSizeFromWorld() {
		// The world's total count is right only for an unbounded, unfiltered iterator, so
		// assertNoBoundsOrFilter guards that case first.
		assertNoBoundsOrFilter();
		return world.getOneToOneToClassesInWorld();
	}

}
