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

public class TestingRelationshipSourcesReadIterator extends
		AbstractWorldCellContentsIterator<@NonNull TestingRelationshipSourceRead, @NonNull TestingWorldSnapshot> {	

	/**
	 * Constructed internally by a world.
	 * @param world
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, int fromX, 
			int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 * @param area
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area) {
		// The area is converted to bounds x to x+width and y to y+height. For example, x=2,
		// width=3 gives fromX=2, toX=5.
		this(world, area.x, area.x+area.width, area.y, area.y+area.height);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX,
			@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		super(world, fromX, toX, filter);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, int fromX, 
			int toX, int fromY, int toY,
			@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 * @param area
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area,
			@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		this(world, area.x, area.x+area.width, area.y, area.y+area.height, filter);
	}
	
	/**
	 * Constructed internally by a world.
	 * @param world
	 * @param filter
	 */
	public TestingRelationshipSourcesReadIterator(@NonNull TestingWorldSnapshot world,
			@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		super(world, filter);
	}	
	
	// ##### GETTING LISTS OF THIS FROM THE CELL ##### // 
			
	@Override
	protected @NonNull List<@NonNull TestingRelationshipSourceRead> getItemsInCellWithPermissions(TestingWorldSnapshot world, int worldX,
			int worldY) {
		return world.getCell(worldX, worldY).getTestingRelationshipSources();
	}
	
	@Override
	protected @NonNull Iterable<@NonNull TestingRelationshipSourceRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		// This goes through the world's lookup cache values, so iteration order is unspecified. It
		// is used only where order does not matter.
		return NullUtils.expectNonNull(world.internalGetTestingRelationshipSourceLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingRelationshipSourceRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getTestingRelationshipSourceReadLookupInterface();
	}
	
	// ##### FILTERING METHODS ##### //
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingRelationshipSourceRead> filter(@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		return filterIntoNewIterator(filter);
	}
	
	public @NonNull TestingRelationshipSourcesReadIterator filterIntoNewIterator(
			@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		// With no existing filter, the new predicate is used alone. Otherwise both must pass. The
		// world, bounds and this iterator's own filter stay unchanged either way.
		if (this.filter == null) {
			return new TestingRelationshipSourcesReadIterator(world, fromX, toX, fromY, toY, filter);
		} else {
			Predicate<@NonNull TestingRelationshipSourceRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
			return new TestingRelationshipSourcesReadIterator(world, fromX, toX, fromY, toY, chained);
		}
	}	

	@NonNullByDefault
	private static Predicate<TestingRelationshipSourceRead> createPredicateForName(final String name) {
        return new Predicate<TestingRelationshipSourceRead>() {
			@Override
			public boolean test(@NonNull TestingRelationshipSourceRead t) {
				// name.equals is called on the given name, so passing null throws a
				// NullPointerException once an item is tested. An item with a null name simply
				// does not match.
				return name.equals(t.getName());
			}
        };
    }
	
	/**
	 * Filters to only get TestingRelationshipSources with attributes that match the ones given. 
	 * @param name - name matching this
	 */
	public @NonNull TestingRelationshipSourcesReadIterator getAllWithName(
			String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}	
	
	/**
	 * Return a TestingRelationshipSource with the given attributes in the set that match, or returns null if not found.
	 */
	@Nullable public TestingRelationshipSourceRead getFirstWithName(
			String name) {
		TestingRelationshipSourcesReadIterator filtered = getAllWithName(name);
		// Checking isEmpty first means first() is only called when at least one item matches, so
		// the no-match case returns null.
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	
	/**
	 * Return the first TestingRelationshipSource with the given attributes in the set that match, and throws if there
	 * is none. 
	 */
	public @NonNull TestingRelationshipSourceRead requireFirstWithName(
			String name) {
		// The "name" argument labels the error thrown when nothing matches.
		return getAllWithName(name).first("name");
	}
	
	/**
	 * Return the one and only TestingRelationshipSource with the given attributes in the set that match, and throws if there
	 * is more than one or none. 
	 */
	public @NonNull TestingRelationshipSourceRead requireOnlyWithName(
			String name) {
		// Throws when there is no match or more than one match.
		return getAllWithName(name).only("name");
	}
	
	/**
	 * Return true, if there is matching with the given attributes.
	 */
	public boolean hasAnyWithName(
			String name) {
		// This stops at the first match rather than counting every match.
		return getFirstWithName(name) != null;
	}
	
	@Override
	protected int getSizeFromWorld() {
		// The size comes from the world-wide total, so it is only correct for an unbounded,
		// unfiltered iterator. Any bounds or filter make this throw.
		assertNoBoundsOrFilter();
		return world.getTestingRelationshipSourcesInWorld();
	}
}
