/*
 * Iterates the testing relationship sources of a TestingWorld and returns them as write objects.
 * It can be limited to a rectangle of cells, to a predicate, or to both. Each narrowing operation
 * (getAt, filter and the name lookups) builds a fresh iterator over the same world with the
 * current bounds rather than altering this one. The base class calls three protected hooks: one
 * for a single cell's items, one for an unordered iterable of every item from the world's lookup
 * cache, and one for lookup by unique id. getSizeFromWorld returns the world's stored total only
 * when neither bounds nor a filter are set.
 */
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

@NonNullByDefault
public class TestingRelationshipSourcesWriteIterator extends
        AbstractWorldCellContentsIterator<@NonNull TestingRelationshipSourceWrite, TestingWorld> implements
        DeleteAllRecursivelyIterator<@NonNull TestingRelationshipSourceWrite, @NonNull TestingWorld> {

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world) {
        super(world);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY,
            int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * Converts the area into coordinate ranges that end at x + width and y + height, so an area at
     * x=2 with width 3 gives fromX 2 and toX 5.
     */
    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, int fromX, int toX,
            @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        super(world, fromX, toX, filter);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY,
            int toY, @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area,
            @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    public TestingRelationshipSourcesWriteIterator(@NonNull TestingWorld world,
            @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        super(world, filter);
    }

    /**
     * Narrows to the single cell at position and keeps any existing filter, so position (3,4)
     * yields x from 3 to 4 and y from 4 to 5. A position outside this iterator's bounds throws
     * IllegalArgumentException instead of giving an empty iterator.
     */
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getAt(WorldPoint position) {
        if (!isWithinBounds(position)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s",
                    position, fromX, fromY, toX, toY));
        }
        // Copies the field into a local so that the null check and the later use see the same
        // value.
        final Predicate<@NonNull TestingRelationshipSourceWrite> filter = this.filter;
        if (filter == null) {
            return new TestingRelationshipSourcesWriteIterator(world, position.getX(), position.getX() + 1,
                    position.getY(), position.getY() + 1);
        } else {
            return new TestingRelationshipSourcesWriteIterator(world, position.getX(), position.getX() + 1,
                    position.getY(), position.getY() + 1, filter);
        }
    }

    /**
     * Supplies one cell's items to the base class's walk over the cells in bounds.
     */
    @Override
    protected @NonNull List<@NonNull TestingRelationshipSourceWrite> getItemsInCellWithPermissions(TestingWorld world,
            int worldX, int worldY) {
        return world.getCell(worldX, worldY).getTestingRelationshipSources();
    }

    /**
     * Returns every item in the world from the lookup cache's values, in no defined order.
     */
    @Override
    protected @NonNull Iterable<@NonNull TestingRelationshipSourceWrite> getQuickIterableInAnyOrder(
            @NonNull TestingWorld world) {
        return NullUtils.expectNonNull((world.internalGetTestingRelationshipSourceLookupCache().values()));
    }

    @Override
    protected @NonNull QueryByUniqueId<
            @NonNull TestingRelationshipSourceWrite> getLookupByUniqueIdInterface(TestingWorld world) {
        return world.getTestingRelationshipSourceWriteLookupInterface();
    }

    /**
     * Delegates so the result carries the current bounds and any earlier filter.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingRelationshipSourceWrite> filter(
            @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        return filterIntoNewIterator(filter);
    }

    public @NonNull TestingRelationshipSourcesWriteIterator filterIntoNewIterator(
            @NonNull Predicate<@NonNull TestingRelationshipSourceWrite> filter) {
        // With no existing filter, the new predicate is used alone. Otherwise it is joined with
        // Predicate.and, which tests the existing filter first and skips the new one when that
        // fails. The bounds are copied unchanged in both cases.
        if (this.filter == null) {
            return new TestingRelationshipSourcesWriteIterator(world, fromX, toX, fromY, toY, filter);
        } else {
            final Predicate<@NonNull TestingRelationshipSourceWrite> chained = NullUtils
                    .expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
            return new TestingRelationshipSourcesWriteIterator(world, fromX, toX, fromY, toY, chained);
        }
    }

    /**
     * Matches items whose name equals the argument; an item with a null name never matches,
     * because equals is called on the argument.
     */
    @NonNullByDefault
    private static Predicate<TestingRelationshipSourceWrite> createPredicateForName(String name) {
        return new Predicate<TestingRelationshipSourceWrite>() {

            @Override
            public boolean test(@NonNull TestingRelationshipSourceWrite t) {
                return name.equals(t.getName());
            }

        };
    }

    public @NonNull TestingRelationshipSourcesWriteIterator getAllWithName(String name) {
        return filterIntoNewIterator(createPredicateForName(name));
    }

    /**
     * Returns null when nothing within the bounds and filter has this name, otherwise the first
     * match from the filtered iterator.
     */
    public @Nullable TestingRelationshipSourceWrite getFirstWithName(String name) {
        final TestingRelationshipSourcesWriteIterator filtered = getAllWithName(name);
        if (filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }

    /**
     * Unlike getFirstWithName, passes the label "name" to first and declares a non-null result.
     */
    public @NonNull TestingRelationshipSourceWrite requireFirstWithName(String name) {
        return getAllWithName(name).first("name");
    }

    /**
     * Same as requireFirstWithName, but goes through only instead of first.
     */
    public @NonNull TestingRelationshipSourceWrite requireOnlyWithName(String name) {
        return getAllWithName(name).only("name");
    }

    /**
     * Builds the filtered iterator and fetches the first match only to test whether one exists.
     */
    public boolean hasAnyWithName(String name) {
        return getFirstWithName(name) != null;
    }

    /**
     * The world keeps a single total for the whole world, which matches this iterator only when it
     * is unbounded and unfiltered; assertNoBoundsOrFilter checks that before the total is
     * returned.
     */
    @Override
    protected int getSizeFromWorld() {
        assertNoBoundsOrFilter();
        return world.getTestingRelationshipSourcesInWorld();
    }

}
