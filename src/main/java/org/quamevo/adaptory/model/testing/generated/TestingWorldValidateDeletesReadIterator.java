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

/**
 * Read-only iteration over the TestingWorldValidateDelete objects in a snapshot, optionally
 * limited to a cell range and a predicate.
 */
public class TestingWorldValidateDeletesReadIterator
		extends
			AbstractWorldCellContentsIterator<
					@NonNull TestingWorldValidateDeleteRead,
					@NonNull TestingWorldSnapshot> {
	
	public TestingWorldValidateDeletesReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			int fromX,
			int toX) {
		super(world,
				fromX,
				toX);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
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
	 * Converts the area to end coordinates: x=2,width=3 gives fromX=2, toX=5.
	 */
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			@NonNull WorldArea area) {
		this(world,
				area.x,
				area.x + area.width,
				area.y,
				area.y + area.height);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			int fromX,
			int toX,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		super(world,
				fromX,
				toX,
				filter);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			int fromX,
			int toX,
			int fromY,
			int toY,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		super(world,
				fromX,
				toX,
				fromY,
				toY,
				filter);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			@NonNull WorldArea area,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		this(world,
				area.x,
				area.x + area.width,
				area.y,
				area.y + area.height,
				filter);
	}
	
	public TestingWorldValidateDeletesReadIterator(
			@NonNull TestingWorldSnapshot world,
			@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		super(world,
				filter);
	}
	
	@Override
	protected @NonNull List<@NonNull TestingWorldValidateDeleteRead> getItemsInCellWithPermissions(
			TestingWorldSnapshot world, int worldX, int worldY) {
		// Returns the objects held in one cell; the base class calls this for each cell in the
		// range.
		return world.getCell(worldX, worldY)
				.getTestingWorldValidateDeletes();
	}
	
	@Override
	protected @NonNull Iterable<@NonNull TestingWorldValidateDeleteRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		// Uses the lookup cache values, which have no ordering guarantee, so callers must not rely
		// on ordering here.
		return NullUtils.expectNonNull(world.internalGetTestingWorldValidateDeleteLookupCache().values());
	}
	
	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getTestingWorldValidateDeleteReadLookupInterface();
	}
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingWorldValidateDeleteRead> filter(@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		return filterIntoNewIterator(filter);
	}
	
	/**
	 * Filters the TestingWorldValidateDeleteRead objects that exist within the chunks contained within this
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
	public @NonNull TestingWorldValidateDeletesReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		// With no existing filter, the new one is used alone; otherwise it is ANDed with the
		// existing filter, so filters never loosen.
		if (this.filter == null) {
			return new TestingWorldValidateDeletesReadIterator(world,
					fromX,
					toX,
					fromY,
					toY,
					filter);
		}
		
		// Because this.filter is a field, it is read again through requireNonNull so the null
		// check is repeated at the point of use.
		Predicate<@NonNull TestingWorldValidateDeleteRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new TestingWorldValidateDeletesReadIterator(world,
				fromX,
				toX,
				fromY,
				toY,
				chained);
	}
	
	@NonNullByDefault
	private static Predicate<TestingWorldValidateDeleteRead> createPredicateForName(String name) {
		return new Predicate<TestingWorldValidateDeleteRead>() {
			@Override
			public boolean test(@NonNull TestingWorldValidateDeleteRead t) {
				// name.equals means a null argument throws when the predicate runs; an object with
				// a null name simply does not match.
				return name.equals(t.getName());
			}
		};
	}
	
	/**
	 * Returns an iterator that will provide only those TestingWorldValidateDeleteRead
	 * objects which pass the "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return A "filtered" view of the contents of this iterator.
	 */
	public @NonNull TestingWorldValidateDeletesReadIterator getAllWithName(String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}
	
	/**
	 * Retrieves the first object that is returned from an iterator using the
	 * "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return The first object, or <tt>null</tt>
	 */
	public @Nullable TestingWorldValidateDeleteRead getFirstWithName(String name) {
		TestingWorldValidateDeletesReadIterator filtered = getAllWithName(name);
		// Checks isEmpty first, so an empty result returns null and first() is never called on it.
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	/**
	 * Returns the first TestingWorldValidateDeleteRead object that is returned from an
	 * iterator using the "getName" filter, failing if the iterator is empty.
	 * 
	 * @param name name parameter to filter by
	 * @return The first object in the iterator
	 */
	public @NonNull TestingWorldValidateDeleteRead requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}
	
	/**
	 * Returns the first--and only -- TestingWorldValidateDeleteRead object that is returned
	 * from an iterator using the "getName" filter, failing if the iterator is
	 * empty or more than one match is found.
	 * 
	 * @param name name parameter to filter by
	 * @return first object in the iterator
	 */
	public @NonNull TestingWorldValidateDeleteRead requireOnlyWithName(String name) {
		// Fails when there are zero matches and also when there are two or more.
		return getAllWithName(name).only("name");
	}
	
	/**
	 * Checks if there are any TestingWorldValidateDeleteRead objects that match the
	 * "getName" filter.
	 * 
	 * @param name name parameter to filter by
	 * @return true if there is at least one match
	 */
	public boolean hasAnyWithName(String name) {
		// Builds a filtered iterator and fetches its first element each time.
		return (getFirstWithName(name) != null);
	}
	
	@Override
	protected int getSizeFromWorld() {
		// The world-wide total is only valid with no bounds or filter, so any restriction must
		// fail here instead of returning a count that is too large.
		assertNoBoundsOrFilter();
		return world.getTestingWorldValidateDeletesInWorld();
	}
	
}
