/*
 * Iterates the writable objects of the sparse class in a live world, mirroring the read iterator
 * but typed to the write interface. The world's point-to-list map, its lookup cache and its id
 * lookup feed the base iterator, which applies the optional x and y bounds and the predicate.
 * Filtering and the name queries always create a new iterator over the same world and bounds.
 * getAt narrows an iterator to a single point while keeping its filter. The class also declares
 * itself a DeleteAllRecursivelyIterator.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class TestingSparseClasssWriteIterator
        extends
            AbstractSparseMapContentsIterator<@NonNull TestingSparseClassWrite, TestingWorld>
        implements
            DeleteAllRecursivelyIterator<@NonNull TestingSparseClassWrite, @NonNull TestingWorld> {

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world) {
        super(world);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * The area becomes x to x+width and y to y+height. For example, y=0 with height=4 gives fromY
     * 0 and toY 4.
     */
    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, @NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        super(world, fromX, toX, filter);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, @NonNull WorldArea area, @NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    public TestingSparseClasssWriteIterator(@NonNull TestingWorld world, @NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        super(world, filter);
    }

    /**
     * Rejects points outside this iterator's bounds, then builds a one-cell range from x to x+1
     * and y to y+1. Position (4,7) becomes x 4..5 and y 7..8, treating each upper bound as one
     * past the last covered coordinate.
     */
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getAt(WorldPoint position) {
        if (!isWithinBounds(position)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
        }
        // Copying the field into a local means the null check and the constructor call use the
        // same predicate.
        Predicate<@NonNull TestingSparseClassWrite> filter = this.filter;

        if (filter == null) {
            return new TestingSparseClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
        } else {
            return new TestingSparseClasssWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
        }
    }

    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TestingSparseClassWrite>> getUnfilteredSparseMapFromWorld(TestingWorld world) {
        // Casting through RequiringMap<?, ?> lets the world's map be viewed with write-typed
        // lists, without copying it.
        return (RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TestingSparseClassWrite>>) (RequiringMap<?, ?>) world.internalGetTestingSparseClass();
    }

    @Override
    protected @NonNull Iterable<@NonNull TestingSparseClassWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
        // Yields the values of the world's lookup cache, in whatever order the cache gives them.
        return NullUtils.expectNonNull(world.internalGetTestingSparseClassLookupCache().values());
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull TestingSparseClassWrite> getLookupByUniqueIdInterface(TestingWorld world) {
        return world.getTestingSparseClassWriteLookupInterface();
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingSparseClassWrite> filter(@NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        return filterIntoNewIterator(filter);
    }

    public @NonNull TestingSparseClasssWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TestingSparseClassWrite> filter) {
        // A new predicate is chained after any existing one with Predicate.and, so objects must
        // pass both. The result is a fresh iterator, and this one is left unchanged.
        if (this.filter == null) {
            return new TestingSparseClasssWriteIterator(world, fromX, toX, fromY, toY, filter);
        } else {
            Predicate<@NonNull TestingSparseClassWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
            return new TestingSparseClasssWriteIterator(world, fromX, toX, fromY, toY, chained);
        }
    }

    @NonNullByDefault
    private static Predicate<TestingSparseClassWrite> createPredicateForName(String name) {
        return new Predicate<TestingSparseClassWrite>() {
            @Override
            public boolean test(@NonNull TestingSparseClassWrite t) {
                // An object whose name is null never matches, and a null query name would throw
                // NullPointerException.
                return name.equals(t.getName());
            }
        };
    }

    public @NonNull TestingSparseClasssWriteIterator getAllWithName(String name) {
        return filterIntoNewIterator(createPredicateForName(name));
    }

    /**
     * Returns null for no match, and otherwise the first match in the base iterator's order.
     */
    public @Nullable TestingSparseClassWrite getFirstWithName(String name) {
        TestingSparseClasssWriteIterator filtered = getAllWithName(name);
        if (filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }

    /**
     * requireFirstWithName and requireOnlyWithName hand the label "name" to the base class's first
     * and only methods.
     */
    public @NonNull TestingSparseClassWrite requireFirstWithName(String name) {
        return getAllWithName(name).first("name");
    }

    public @NonNull TestingSparseClassWrite requireOnlyWithName(String name) {
        return getAllWithName(name).only("name");
    }

    /**
     * Answers by asking for a first match, so it builds a filtered iterator each time it is
     * called.
     */
    public boolean hasAnyWithName(String name) {
        return getFirstWithName(name) != null;
    }
}
