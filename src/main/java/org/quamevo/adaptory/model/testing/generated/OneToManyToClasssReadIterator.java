/*
 * Walks the OneToManyToClassRead objects stored in a TestingWorldSnapshot, optionally limited to
 * an x/y range and a predicate. AbstractWorldCellContentsIterator does the walking and calls back
 * into this class for three things: the list of objects in one cell, an unordered view of every
 * object in the snapshot, and the by-id lookup. Filtering never changes an existing iterator. It
 * builds a new one over the same bounds, so successive filters combine with a logical AND.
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
 * <strong>GENERATED CODE</strong>
 */
public class OneToManyToClasssReadIterator 
	extends AbstractWorldCellContentsIterator<@NonNull OneToManyToClassRead, @NonNull TestingWorldSnapshot> {

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world) {
		super(world);
	}

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			final int fromX, final int toX) {
		super(world, fromX, toX);
	}

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			final int fromX, final int toX, final int fromY, final int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			@NonNull final WorldArea area) {
        // The area is turned into start and end coordinates by adding its extent to its origin.
        // For example, x=4 and width=3 give fromX=4 and toX=7.
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX, final int toX,
			@NonNull final Predicate<@NonNull OneToManyToClassRead> filter) {
		super(world, fromX, toX, filter);
	}
	
	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world, final int fromX, final int toX,
			final int fromY, final int toY,
			@NonNull final Predicate<@NonNull OneToManyToClassRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

    public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			@NonNull final WorldArea area,
            @NonNull final Predicate<@NonNull OneToManyToClassRead> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

	public OneToManyToClasssReadIterator(@NonNull final TestingWorldSnapshot world,
			@NonNull final Predicate<@NonNull OneToManyToClassRead> filter) {
		super(world, filter);
	}


	@Override
	protected @NonNull List<@NonNull OneToManyToClassRead> getItemsInCellWithPermissions(TestingWorldSnapshot world, int worldX, int worldY) {
		// Called per cell during a bounded walk; the list comes straight from the snapshot cell at
		// these world coordinates.
		return world.getCell(worldX, worldY).getOneToManyToClasses();
	}

	@Override
	protected @NonNull Iterable<@NonNull OneToManyToClassRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		// The values of the snapshot's lookup cache, in whatever order that cache keeps them. This
		// suits callers that don't need cell order.
		return NullUtils.expectNonNull(world.internalGetOneToManyToClassLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull OneToManyToClassRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getOneToManyToClassReadLookupInterface();
	}


	@Override
	public @NonNull FilteredIterableResults<@NonNull OneToManyToClassRead> filter(@NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
		return filterIntoNewIterator(filter);
	}
	
	
	public @NonNull OneToManyToClasssReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
        
        // With no filter yet, the new predicate is used alone. The copy keeps this iterator's
        // bounds and world.
        if (this.filter == null) {
            return new OneToManyToClasssReadIterator(world, fromX, toX, fromY, toY, filter);
        }
        
        // Predicate.and tests the existing filter first and only calls the new one when the first
        // passes. An item must therefore satisfy every filter applied so far.
        final Predicate<@NonNull OneToManyToClassRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
        return new OneToManyToClasssReadIterator(world, fromX, toX, fromY, toY, chained);
    }
	
	
	@Override
	protected int getSizeFromWorld() {
		// The world-wide count only matches this iterator's contents when no bounds or filter are
		// set, so that is asserted before the count is used.
		assertNoBoundsOrFilter();
        return world.getOneToManyToClassesInWorld();
    }
}
