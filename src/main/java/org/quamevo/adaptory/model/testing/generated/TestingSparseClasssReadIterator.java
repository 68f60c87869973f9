/*
 * Iterates the read-only snapshot objects of the sparse class, which the snapshot stores as lists
 * keyed by world point. The iteration can be limited to an x range or an x-and-y range and to a
 * predicate. The base iterator does the walking, and this class supplies three things: the
 * snapshot's point map, an any-order view of its lookup cache, and its id lookup. Every filter
 * call returns a new iterator over the same snapshot and bounds, and the name queries are built on
 * that.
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
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

public class TestingSparseClasssReadIterator
        extends
            AbstractSparseMapContentsIterator<@NonNull TestingSparseClassRead, @NonNull TestingWorldSnapshot> {

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world) {
        super(world);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * An area becomes x to x+width and y to y+height. For example, an area with x=2 and width=3
     * gives fromX 2 and toX 5.
     */
    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        super(world, fromX, toX, filter);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY,
            @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    public TestingSparseClasssReadIterator(@NonNull TestingWorldSnapshot world, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        super(world, filter);
    }

    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TestingSparseClassRead>> getUnfilteredSparseMapFromWorld(TestingWorldSnapshot world) {
        // Casting through RequiringMap<?, ?> lets the snapshot's map be viewed with read-typed
        // lists. It is a cast, not a copy.
        return (RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TestingSparseClassRead>>) (RequiringMap<?, ?>) world.internalGetTestingSparseClass();
    }

    @Override
    protected @NonNull Iterable<@NonNull TestingSparseClassRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
        // Yields the values of the snapshot's lookup cache, in whatever order that cache gives
        // them.
        return NullUtils.expectNonNull(world.internalGetTestingSparseClassLookupCache().values());
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull TestingSparseClassRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
        return world.getTestingSparseClassReadLookupInterface();
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingSparseClassRead> filter(@NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        return filterIntoNewIterator(filter);
    }

    public @NonNull TestingSparseClasssReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
        // With no existing filter, the new one is used alone. Otherwise Predicate.and chains them,
        // so the existing filter runs first and the new one sees only objects it accepted. This
        // iterator itself is never changed.
        if (this.filter == null) {
            return new TestingSparseClasssReadIterator(world, fromX, toX, fromY, toY, filter);
        } else {
            Predicate<@NonNull TestingSparseClassRead> chained = NullUtils
                    .expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
            return new TestingSparseClasssReadIterator(world, fromX, toX, fromY, toY, chained);
        }
    }

    @NonNullByDefault
    private static Predicate<TestingSparseClassRead> createPredicateForName(String name) {
        return new Predicate<TestingSparseClassRead>() {
            @Override
            public boolean test(@NonNull TestingSparseClassRead t) {
                // equals is called on the query name, so an object with a null name simply fails
                // to match, while a null query name would throw NullPointerException.
                return name.equals(t.getName());
            }
        };
    }

    public @NonNull TestingSparseClasssReadIterator getAllWithName(String name) {
        return filterIntoNewIterator(createPredicateForName(name));
    }

    /**
     * Returns null when nothing matches, and otherwise the first match in the base iterator's
     * order.
     */
    public @Nullable TestingSparseClassRead getFirstWithName(String name) {
        TestingSparseClasssReadIterator filtered = getAllWithName(name);
        if (filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }

    /**
     * The require forms pass the label "name" to the base class's first and only methods.
     */
    public @NonNull TestingSparseClassRead requireFirstWithName(String name) {
        return getAllWithName(name).first("name");
    }

    public @NonNull TestingSparseClassRead requireOnlyWithName(String name) {
        return getAllWithName(name).only("name");
    }

    /**
     * Builds a filtered iterator and checks whether it yields a first match.
     */
    public boolean hasAnyWithName(String name) {
        return getFirstWithName(name) != null;
    }
}
