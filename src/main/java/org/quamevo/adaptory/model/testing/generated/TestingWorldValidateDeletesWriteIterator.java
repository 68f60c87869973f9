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

/**
 * Write-side twin of the read iterator over a TestingWorld; it also acts as the recursive
 * delete-all iterator for these objects.
 */
@NonNullByDefault
public class TestingWorldValidateDeletesWriteIterator
		extends AbstractWorldCellContentsIterator<@NonNull TestingWorldValidateDeleteWrite, TestingWorld>
		implements
				DeleteAllRecursivelyIterator<@NonNull TestingWorldValidateDeleteWrite, @NonNull TestingWorld> {
	
	public TestingWorldValidateDeletesWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}
	
	public TestingWorldValidateDeletesWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
		super(world,
				fromX,
				toX);
	}
	
	public TestingWorldValidateDeletesWriteIterator(
			@NonNull TestingWorld world,
			int fromX,
			int toX,
			int fromY,
			int toY) {
		super(world,
				fromX,
				toX,
				fromY,
				toY);
	}
	
	/**
	 * The end values are computed as x+width and y+height.
	 */
	public TestingWorldValidateDeletesWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
		this(world,
				area.x,
				area.x + area.width,
				area.y,
				area.y + area.height);
	}
	
	public TestingWorldValidateDeletesWriteIterator(
			@NonNull TestingWorld world,
			int fromX,
			int toX,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		super(world,
				fromX,
				toX,
				filter);
	}
	
	public TestingWorldValidateDeletesWriteIterator(
			@NonNull TestingWorld world,
			int fromX,
			int toX,
			int fromY,
			int toY,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		super(world,
				fromX,
				toX,
				fromY,
				toY,
				filter);
	}
	
	public TestingWorldValidateDeletesWriteIterator(
			@NonNull TestingWorld world,
			@NonNull WorldArea area,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		this(world,
				area.x,
				area.x + area.width,
				area.y,
				area.y + area.height,
				filter);
	}
	
	public TestingWorldValidateDeletesWriteIterator(
			@NonNull TestingWorld world,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		super(world,
				filter);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesWriteIterator getAt(WorldPoint position) {
		// The point must fall inside this iterator's range; the message lists the range as
		// fromX,fromY-toX,toY.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s",
					position,
					fromX,
					fromY,
					toX,
					toY));
		}
		
		// Copied into a local so the null check and its use see the same value.
		Predicate<@NonNull TestingWorldValidateDeleteWrite> filter = this.filter;
		if (filter == null) {
			// Gives a one-cell range, from x to x+1 and from y to y+1, keeping any existing
			// filter.
			return new TestingWorldValidateDeletesWriteIterator(world,
					position.getX(),
					position.getX() + 1,
					position.getY(),
					position.getY() + 1);
		}
		
		return new TestingWorldValidateDeletesWriteIterator(world,
				position.getX(),
				position.getX() + 1,
				position.getY(),
				position.getY() + 1,
				filter);
	}
	
	@Override
	protected @NonNull List<@NonNull TestingWorldValidateDeleteWrite> getItemsInCellWithPermissions(
			TestingWorld world, int worldX, int worldY) {
		return world.getCell(worldX, worldY)
				.getTestingWorldValidateDeletes();
	}
	
	@Override
	protected @NonNull Iterable<@NonNull TestingWorldValidateDeleteWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		// Taken from the lookup cache in no set order, so order must not matter to callers.
		return NullUtils.expectNonNull(world.internalGetTestingWorldValidateDeleteLookupCache().values());
	}
	
	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		return world.getTestingWorldValidateDeleteWriteLookupInterface();
	}
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingWorldValidateDeleteWrite> filter(@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		return filterIntoNewIterator(filter);
	}
	
	/**
	 * Filters the TestingWorldValidateDeleteWrite objects that exist within the chunks
	 * contained within this
	 * iterator using the specified predicate filter and returns a new iterator
	 * instance that can iterate over the matching objects within the specified
	 * range.
	 * <p>
	 * Note that the objects that match this filter are not loaded into memory,
	 * so this operation is relatively inexpensive.
	 * <p>
	 * If any filter is already set on this instance, then the two filters are
	 * chained together such that a new object can only by returned if the
	 * object matches both. In other words, a logical AND test of a pre-existing
	 * filter with the newly-specified filter.
	 * 
	 * @param filter Predicate filter to apply to this iterator
	 * @return A new instance that matches the objects in the same range as is
	 *         defined by this instance with the additional filter applied.
	 */
	public @NonNull TestingWorldValidateDeletesWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TestingWorldValidateDeleteWrite> filter) {
		// When a filter already exists, the new one is ANDed with it, so results can only narrow.
		if (this.filter == null) {
			return new TestingWorldValidateDeletesWriteIterator(world,
					fromX,
					toX,
					fromY,
					toY,
					filter);
		}
		
		Predicate<@NonNull TestingWorldValidateDeleteWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new TestingWorldValidateDeletesWriteIterator(world,
				fromX,
				toX,
				fromY,
				toY,
				chained);
	}
	
	@NonNullByDefault
	private static Predicate<TestingWorldValidateDeleteWrite> createPredicateForName(String name) {
		return new Predicate<TestingWorldValidateDeleteWrite>() {
			@Override
			public boolean test(@NonNull TestingWorldValidateDeleteWrite t) {
				// A null name argument throws when the predicate is tested, not when it is
				// created.
				return name.equals(t.getName());
			}
		};
	}
	
	/**
	 * Returns an iterator that will provide only those
	 * TestingWorldValidateDeleteWrite objects which pass the "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return A "filtered" view of the contents of this iterator.
	 */
	public @NonNull TestingWorldValidateDeletesWriteIterator getAllWithName(String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}
	
	/**
	 * Retrieves the first object that is returned from an iterator using the
	 * "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return The first object, or <tt>null</tt>
	 */
	public @Nullable TestingWorldValidateDeleteWrite getFirstWithName(String name) {
		TestingWorldValidateDeletesWriteIterator filtered = getAllWithName(name);
		// Returns null instead of calling first() on an empty result.
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	/**
	 * Returns the first TestingWorldValidateDeleteWrite object that is returned
	 * from an
	 * iterator using the "getName" filter, failing if the iterator is empty.
	 * 
	 * @param name name parameter to filter by
	 * @return The first object in the iterator
	 */
	public @NonNull TestingWorldValidateDeleteWrite requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}
	
	/**
	 * Returns the first--and only -- TestingWorldValidateDeleteWrite object
	 * that is returned
	 * from an iterator using the "getName" filter, failing if the iterator is
	 * empty or more than one match is found.
	 * 
	 * @param name name parameter to filter by
	 * @return first object in the iterator
	 */
	public @NonNull TestingWorldValidateDeleteWrite requireOnlyWithName(String name) {
		// Fails on zero matches or on more than one.
		return getAllWithName(name).only("name");
	}
	
	/**
	 * Checks if there are any TestingWorldValidateDeleteWrite objects that
	 * match the "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return true if there is at least one match
	 */
	public boolean hasAnyWithName(String name) {
		return (getFirstWithName(name) != null);
	}
	
	@Override
	protected int getSizeFromWorld() {
		// The world total ignores bounds and filters, so it may only be used when neither is set.
		assertNoBoundsOrFilter();
		return world.getTestingWorldValidateDeletesInWorld();
	}
}
