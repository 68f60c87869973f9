/*
 * Queries and narrows the supply errands of a mutable World, per map position within an x/y range
 * or through the world's lookup cache, with an optional predicate. Narrowing calls return new
 * iterators that keep the bounds and combine predicates, so the receiver stays unchanged. getAt
 * cuts the range down to one tile and keeps the filter. The typed getAllWith, getFirstWith,
 * requireFirstWith, requireOnlyWith and hasAnyWith methods build one property predicate and take
 * results from the filtered iterator. The base class performs the iteration through the three
 * overridden data sources, which read the World's write-side maps and lookup.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class SupplyErrandsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull SupplyErrandWrite, World> implements DeleteAllRecursivelyIterator<@NonNull SupplyErrandWrite, @NonNull World> {

    public SupplyErrandsWriteIterator(@NonNull World world) {
        super(world);
    }

    /**
     * Limits iteration to columns fromX to toX and passes no row range.
     */
    public SupplyErrandsWriteIterator(@NonNull World world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public SupplyErrandsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    public SupplyErrandsWriteIterator(@NonNull World world, @NonNull WorldArea area) {
        // Adds the area's size to its origin, so x 3 with width 4 gives fromX 3 and toX 7, in the
        // same end form getAt uses when it sets toX to x + 1.
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    public SupplyErrandsWriteIterator(@NonNull World world, int fromX, int toX, @NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        super(world, fromX, toX, filter);
    }

    public SupplyErrandsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    public SupplyErrandsWriteIterator(@NonNull World world, @NonNull WorldArea area, @NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    /**
     * Applies the filter over the whole map, with no explicit bounds.
     */
    public SupplyErrandsWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        super(world, filter);
    }

    /**
     * Narrows to the one tile at position: the point (5, 2) gives columns 5 to 6 and rows 2 to 3.
     * The bounds check runs first, so a point outside this iterator's range throws instead of
     * returning an empty iterator.
     */
    @NonNullByDefault
    public SupplyErrandsWriteIterator getAt(WorldPoint position) {
        final int x = position.getX();
        final int y = position.getY();

        if(!isWithinBounds(position)) {
            // The message lists the range as fromX,fromY-toX,toY, so a range of x 0 to 10 and y 0
            // to 8 prints as 0,0-10,8.
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
        }

        // Copying the field into a local means the null check and the constructor call see the
        // same value, and the null analysis accepts it as non-null in the else branch.
        Predicate<@NonNull SupplyErrandWrite> filter = this.filter;
        if(filter == null) {
            return new SupplyErrandsWriteIterator(world, x, x + 1, y, y + 1);
        } else {
            return new SupplyErrandsWriteIterator(world, x, x + 1, y, y + 1, filter);
        }
    }

    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull SupplyErrandWrite>> getUnfilteredSparseMapFromWorld(
            World world) {
        // The double cast through the raw RequiringMap lets the world's per-position errand map be
        // viewed with SupplyErrandWrite elements, whatever element type the world declares for it.
        return (RequiringMap<WorldPoint, RequiringList<SupplyErrandWrite>>) (RequiringMap) world.internalGetSupplyErrand();
    }

    @Override
    protected @NonNull Iterable<@NonNull SupplyErrandWrite> getQuickIterableInAnyOrder(@NonNull World world) {
        // Supplies every errand from the world's lookup cache, without position order;
        // expectNonNull asserts to the null analysis that values() returned a view.
        return NullUtils.expectNonNull(world.internalGetSupplyErrandLookupCache().values());
    }
    
    @Override
    protected @NonNull QueryByUniqueId<@NonNull SupplyErrandWrite> getLookupByUniqueIdInterface(World world) {
        // Gives the base class the world's write-side lookup by unique id.
        return world.getSupplyErrandWriteLookupInterface();
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull SupplyErrandWrite> filter(@NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        // Overridden so that filtering through the base interface still returns this concrete
        // type, keeping getAt and the typed queries available.
        return filterIntoNewIterator(filter);
    }

    public @NonNull SupplyErrandsWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull SupplyErrandWrite> filter) {
        // When no filter is set yet, the given predicate becomes the whole filter.
        if (this.filter == null) {
            return new SupplyErrandsWriteIterator(world, fromX, toX, fromY, toY, filter);
        }

        // Predicate.and evaluates the existing filter first and the new one only if it passes;
        // requireNonNull re-reads the field for the null analysis.
        Predicate<@NonNull SupplyErrandWrite> chained = NullUtils
                .expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));

        // The same bounds are reused, so repeated narrowing only ever removes errands from the
        // result.
        return new SupplyErrandsWriteIterator(world, fromX, toX, fromY, toY, chained);
    }

    /**
     * A null request matches only errands with no item type; otherwise equals is called on the
     * request, so an errand with a null item type never matches a non-null request.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandWrite> createPredicateForItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        return new Predicate<SupplyErrandWrite>() {
            @Override
            public boolean test(@NonNull SupplyErrandWrite t) {
                if(itemTypeRequested == null) {
                    return t.getItemTypeRequested() == null;
                } else {
                    return itemTypeRequested.equals(t.getItemTypeRequested());
                }
            }
        };
    }

    /**
     * Applies the same null rule as the item type predicate to the requested element.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandWrite> createPredicateForElementRequested(@Nullable Element elementRequested) {
        return new Predicate<SupplyErrandWrite>() {
            @Override
            public boolean test(@NonNull SupplyErrandWrite t) {
                if(elementRequested == null) {
                    return t.getElementRequested() == null;
                } else {
                    return elementRequested.equals(t.getElementRequested());
                }
            }
        };
    }

    /**
     * Uses exact double equality: 0.1 + 0.2 does not match 0.3, and NaN matches nothing.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandWrite> createPredicateForMassRequested(double massRequested) {
        return new Predicate<SupplyErrandWrite>() {
            @Override
            public boolean test(@NonNull SupplyErrandWrite t) {
                return t.getMassRequested() == massRequested;
            }
        };
    }

    /**
     * Matches on equality with the flag, so passing false selects the errands that are not
     * accessible.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandWrite> createPredicateForPawnAccessible(boolean pawnAccessible) {
        return new Predicate<SupplyErrandWrite>() {
            @Override
            public boolean test(@NonNull SupplyErrandWrite t) {
                return t.isPawnAccessible() == pawnAccessible;
            }
        };
    }

    /**
     * Each call builds a new predicate and iterator; chaining two getAllWith calls keeps only
     * errands that satisfy both.
     */
    public @NonNull SupplyErrandsWriteIterator getAllWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        return filterIntoNewIterator(createPredicateForItemTypeRequested(itemTypeRequested));
    }

    public @NonNull SupplyErrandsWriteIterator getAllWithElementRequested(@Nullable Element elementRequested) {
        return filterIntoNewIterator(createPredicateForElementRequested(elementRequested));
    }

    public @NonNull SupplyErrandsWriteIterator getAllWithMassRequested(double massRequested) {
        return filterIntoNewIterator(createPredicateForMassRequested(massRequested));
    }

    public @NonNull SupplyErrandsWriteIterator getAllWithPawnAccessible(boolean pawnAccessible) {
        return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
    }

    public @Nullable SupplyErrandWrite getFirstWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        SupplyErrandsWriteIterator filtered = getAllWithItemTypeRequested(itemTypeRequested);
        // The check on empty results happens before first(), so a miss gives null rather than
        // calling first() on nothing.
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandWrite requireFirstWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // No emptiness check is done here; first(String) receives the property name and handles an
        // empty result.
        return getAllWithItemTypeRequested(itemTypeRequested).first("itemTypeRequested");
    }

    public @NonNull SupplyErrandWrite requireOnlyWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // only(String) receives the property name and handles results with no match or with
        // several matches.
        return getAllWithItemTypeRequested(itemTypeRequested).only("itemTypeRequested");
    }

    public boolean hasAnyWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // True exactly when getFirstWithItemTypeRequested finds a match.
        return getFirstWithItemTypeRequested(itemTypeRequested) != null;
    }

    public @Nullable SupplyErrandWrite getFirstWithElementRequested(@Nullable Element elementRequested) {
        SupplyErrandsWriteIterator filtered = getAllWithElementRequested(elementRequested);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandWrite requireFirstWithElementRequested(@Nullable Element elementRequested) {
        return getAllWithElementRequested(elementRequested).first("elementRequested");
    }

    public @NonNull SupplyErrandWrite requireOnlyWithElementRequested(@Nullable Element elementRequested) {
        return getAllWithElementRequested(elementRequested).only("elementRequested");
    }

    public boolean hasAnyWithElementRequested(@Nullable Element elementRequested) {
        return getFirstWithElementRequested(elementRequested) != null;
    }

    /**
     * Uses the same pattern as the item type query, with exact mass equality.
     */
    public @Nullable SupplyErrandWrite getFirstWithMassRequested(double massRequested) {
        SupplyErrandsWriteIterator filtered = getAllWithMassRequested(massRequested);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandWrite requireFirstWithMassRequested(double massRequested) {
        return getAllWithMassRequested(massRequested).first("massRequested");
    }

    public @NonNull SupplyErrandWrite requireOnlyWithMassRequested(double massRequested) {
        return getAllWithMassRequested(massRequested).only("massRequested");
    }

    /**
     * Because it compares exactly, a mass produced by arithmetic can miss a stored value that
     * differs only by rounding.
     */
    public boolean hasAnyWithMassRequested(double massRequested) {
        return getFirstWithMassRequested(massRequested) != null;
    }

    public @Nullable SupplyErrandWrite getFirstWithPawnAccessible(boolean pawnAccessible) {
        SupplyErrandsWriteIterator filtered = getAllWithPawnAccessible(pawnAccessible);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandWrite requireFirstWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
    }

    public @NonNull SupplyErrandWrite requireOnlyWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
    }

    /**
     * True if any errand that passes the current filter and lies within the bounds has the given
     * flag value.
     */
    public boolean hasAnyWithPawnAccessible(boolean pawnAccessible) {
        return getFirstWithPawnAccessible(pawnAccessible) != null;
    }
}
