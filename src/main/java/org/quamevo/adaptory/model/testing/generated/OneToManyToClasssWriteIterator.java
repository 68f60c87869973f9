/*
 * Walks the live, writable OneToManyToClassWrite objects of a TestingWorld, optionally limited to
 * an x/y range and a predicate. AbstractWorldCellContentsIterator drives the walk and calls this
 * class's hooks for per-cell lists, an unordered view of every object, and lookup by id. Filtering
 * returns a new iterator with the same bounds and the predicates ANDed together, and getAt narrows
 * the iterator to a single cell while keeping its filter. The class also declares itself a
 * DeleteAllRecursivelyIterator for this object type.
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
 * <strong>GENERATED CODE</strong>
 */
@NonNullByDefault
public class OneToManyToClasssWriteIterator
	extends AbstractWorldCellContentsIterator<@NonNull OneToManyToClassWrite, TestingWorld>
	implements DeleteAllRecursivelyIterator<@NonNull OneToManyToClassWrite, @NonNull TestingWorld> {

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world) {
		super(world);
	}

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world,
			final int fromX, final int toX) {
		super(world, fromX, toX);
	}

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world,
			final int fromX, final int toX, final int fromY, final int toY) {
		super(world, fromX, toX, fromY, toY);
	}
	
	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world,
			@NonNull final WorldArea area) {
        // The end coordinates are the origin plus the extent, e.g. y=1 and height=2 give fromY=1
        // and toY=3.
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX, final int toX,
			@NonNull final Predicate<@NonNull OneToManyToClassWrite> filter) {
		super(world, fromX, toX, filter);
	}

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world, final int fromX, final int toX,
			final int fromY, final int toY,
			@NonNull final Predicate<@NonNull OneToManyToClassWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

    public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world,
			@NonNull final WorldArea area,
            @NonNull final Predicate<@NonNull OneToManyToClassWrite> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

	public OneToManyToClasssWriteIterator(@NonNull final TestingWorld world,
			@NonNull final Predicate<@NonNull OneToManyToClassWrite> filter) {
		super(world, filter);
	}
	
	/**
	 * returns a new iterator limited to the given position, keeping the current filter
	 */
	@NonNullByDefault
	public OneToManyToClasssWriteIterator getAt(WorldPoint position) {
		if (!isWithinBounds(position)) {
			// The message lists the current bounds as fromX,fromY-toX,toY.
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
		}
		
		// Copying the field into a local means the null check and the constructor call below both
		// use the same predicate.
		final Predicate<@NonNull OneToManyToClassWrite> filter = this.filter;
		if (filter == null) {
			// The range is a single cell: it starts at the position and ends one further along
			// each axis. For example, (5,2) gives x 5 to 6 and y 2 to 3.
			return new OneToManyToClasssWriteIterator(world,
		                              position.getX(),
		                              position.getX() + 1,
		                              position.getY(),
		                              position.getY() + 1);	
		} else {
			return new OneToManyToClasssWriteIterator(world,
		                              position.getX(),
		                              position.getX() + 1,
		                              position.getY(),
		                              position.getY() + 1,
		                              filter);
		}
	}
	

	@Override
	protected @NonNull List<@NonNull OneToManyToClassWrite> getItemsInCellWithPermissions(TestingWorld world, int worldX, int worldY) {
		// Returns the live list held by the world cell at these coordinates.
		return world.getCell(worldX, worldY).getOneToManyToClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToManyToClassWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		// Returns every object from the world's lookup cache, in the cache's own order and without
		// any cell bounds.
		return NullUtils.expectNonNull(world.internalGetOneToManyToClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToManyToClassWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		// The world supplies the lookup that resolves objects of this type by their unique id.
		return world.getOneToManyToClassWriteLookupInterface();
	}


	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToManyToClassWrite> filter(@NonNull Predicate<@NonNull OneToManyToClassWrite> filter) {
		return filterIntoNewIterator(filter);
	}
	
	
	public @NonNull OneToManyToClasssWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToManyToClassWrite> filter) {
        
        // With no current filter, the given predicate becomes the only filter of the new iterator.
        if (this.filter == null) {
            return new OneToManyToClasssWriteIterator(world, fromX, toX, fromY, toY, filter);
        }
        
        // The existing predicate runs first, and the new one is applied only to items that pass
        // it. Repeated calls to filter keep narrowing the results.
        final Predicate<@NonNull OneToManyToClassWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
        return new OneToManyToClasssWriteIterator(world, fromX, toX, fromY, toY, chained);
    }
	
	
	@Override
	protected int getSizeFromWorld() {
		// The world-wide total is correct only for an unbounded, unfiltered iterator, so any
		// bounds or filter cause the assertion to fail instead of giving a wrong size.
		assertNoBoundsOrFilter();
        return world.getOneToManyToClassesInWorld();
    }
}
