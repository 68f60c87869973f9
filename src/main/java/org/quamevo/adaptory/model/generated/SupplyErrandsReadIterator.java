/*
 * Queries the supply errands held in a WorldSnapshot, either per map position within an x/y range
 * or through the snapshot's lookup cache, optionally narrowed by a predicate. Every narrowing call
 * builds a new iterator with the same bounds and the combined predicate, so the receiver stays
 * unchanged and calls can be chained. The getAllWith methods each build one predicate for an
 * errand property. The getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods run
 * that filtered iterator and take a single result from it. The base class drives iteration through
 * the three overridden data sources.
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
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

public class SupplyErrandsReadIterator extends AbstractSparseMapContentsIterator<@NonNull SupplyErrandRead, @NonNull WorldSnapshot> {

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }

    /**
     * Limits iteration to columns fromX to toX and passes no row range.
     */
    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
        // Turns an area into start and end bounds by adding the size to the origin: x 3 with width
        // 4 gives fromX 3 and toX 7, matching the x to x + 1 span the write iterator's getAt uses
        // for a single tile.
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX,
            @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        super(world, fromX, toX, filter);
    }

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY,
            @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    /**
     * Filters over the whole map, with no explicit bounds.
     */
    public SupplyErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        super(world, filter);
    }

    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull SupplyErrandRead>> getUnfilteredSparseMapFromWorld(
            WorldSnapshot world) {
        // The double cast through the raw RequiringMap lets the world's per-position errand map be
        // viewed with SupplyErrandRead elements, whatever element type the world declares for it.
        return (RequiringMap<WorldPoint, RequiringList<SupplyErrandRead>>) (RequiringMap) world.internalGetSupplyErrand();
    }

    @Override
    protected @NonNull Iterable<@NonNull SupplyErrandRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        // Supplies every errand from the snapshot's lookup cache for callers that do not need
        // position order; expectNonNull asserts to the null analysis that values() returned a
        // view.
        return NullUtils.expectNonNull(world.internalGetSupplyErrandLookupCache().values());
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull SupplyErrandRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        // Gives the base class the snapshot's read-side lookup by unique id.
        return world.getSupplyErrandReadLookupInterface();
    }
    
    @Override
    public @NonNull FilteredIterableResults<@NonNull SupplyErrandRead> filter(@NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // Overridden so that filtering through the base interface still yields this concrete type,
        // whose typed query methods can then be chained.
        return filterIntoNewIterator(filter);
    }

    public @NonNull SupplyErrandsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull SupplyErrandRead> filter) {
        // With no existing filter, the given predicate is used on its own.
        if (this.filter == null) {
            return new SupplyErrandsReadIterator(world, fromX, toX, fromY, toY, filter);
        }

        // Predicate.and short-circuits, so the existing filter runs first and the new one runs
        // only on errands that pass it; requireNonNull re-reads the field for the null analysis.
        Predicate<@NonNull SupplyErrandRead> chained = NullUtils
                .expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));

        // The bounds are copied unchanged, so narrowing never widens or moves the region being
        // searched.
        return new SupplyErrandsReadIterator(world, fromX, toX, fromY, toY, chained);
    }

    /**
     * A null request matches only errands whose item type is null; otherwise equals is called on
     * the requested value, so an errand with a null item type never matches a non-null request.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandRead> createPredicateForItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        return new Predicate<SupplyErrandRead>() {
            @Override
            public boolean test(@NonNull SupplyErrandRead t) {
                if(itemTypeRequested == null) {
                    return t.getItemTypeRequested() == null;
                } else {
                    return itemTypeRequested.equals(t.getItemTypeRequested());
                }
            }
        };
    }

    /**
     * Uses the same null rule as the item type predicate, applied to the requested element.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandRead> createPredicateForElementRequested(@Nullable Element elementRequested) {
        return new Predicate<SupplyErrandRead>() {
            @Override
            public boolean test(@NonNull SupplyErrandRead t) {
                if(elementRequested == null) {
                    return t.getElementRequested() == null;
                } else {
                    return elementRequested.equals(t.getElementRequested());
                }
            }
        };
    }

    /**
     * Compares with exact double equality, so a request of 0.3 does not match a stored 0.1 + 0.2,
     * and a NaN request matches no errand.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandRead> createPredicateForMassRequested(double massRequested) {
        return new Predicate<SupplyErrandRead>() {
            @Override
            public boolean test(@NonNull SupplyErrandRead t) {
                return t.getMassRequested() == massRequested;
            }
        };
    }

    /**
     * Matches errands whose flag equals the given value, so passing false selects the errands that
     * are not accessible.
     */
    @NonNullByDefault
    private static Predicate<SupplyErrandRead> createPredicateForPawnAccessible(boolean pawnAccessible) {
        return new Predicate<SupplyErrandRead>() {
            @Override
            public boolean test(@NonNull SupplyErrandRead t) {
                return t.isPawnAccessible() == pawnAccessible;
            }
        };
    }

    /**
     * Each call creates a fresh predicate and iterator, so
     * getAllWithItemTypeRequested(a).getAllWithMassRequested(m) keeps only errands that satisfy
     * both.
     */
    public @NonNull SupplyErrandsReadIterator getAllWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        return filterIntoNewIterator(createPredicateForItemTypeRequested(itemTypeRequested));
    }

    public @NonNull SupplyErrandsReadIterator getAllWithElementRequested(@Nullable Element elementRequested) {
        return filterIntoNewIterator(createPredicateForElementRequested(elementRequested));
    }

    public @NonNull SupplyErrandsReadIterator getAllWithMassRequested(double massRequested) {
        return filterIntoNewIterator(createPredicateForMassRequested(massRequested));
    }

    public @NonNull SupplyErrandsReadIterator getAllWithPawnAccessible(boolean pawnAccessible) {
        return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
    }

    public @Nullable SupplyErrandRead getFirstWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        SupplyErrandsReadIterator filtered = getAllWithItemTypeRequested(itemTypeRequested);
        // The emptiness check comes before first(), so a miss returns null instead of reaching
        // first() on an empty result.
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandRead requireFirstWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // Performs no emptiness check here; the empty case is left to first(String), which
        // receives the property name.
        return getAllWithItemTypeRequested(itemTypeRequested).first("itemTypeRequested");
    }

    public @NonNull SupplyErrandRead requireOnlyWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // Passes the property name to only(String), which handles the cases of zero matches and
        // more than one.
        return getAllWithItemTypeRequested(itemTypeRequested).only("itemTypeRequested");
    }

    public boolean hasAnyWithItemTypeRequested(@Nullable ItemType itemTypeRequested) {
        // Built on getFirstWithItemTypeRequested, so it is true exactly when that method finds a
        // match.
        return getFirstWithItemTypeRequested(itemTypeRequested) != null;
    }

    /**
     * Follows the same pattern as getFirstWithItemTypeRequested, using the element predicate.
     */
    public @Nullable SupplyErrandRead getFirstWithElementRequested(@Nullable Element elementRequested) {
        SupplyErrandsReadIterator filtered = getAllWithElementRequested(elementRequested);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandRead requireFirstWithElementRequested(@Nullable Element elementRequested) {
        return getAllWithElementRequested(elementRequested).first("elementRequested");
    }

    public @NonNull SupplyErrandRead requireOnlyWithElementRequested(@Nullable Element elementRequested) {
        return getAllWithElementRequested(elementRequested).only("elementRequested");
    }

    public boolean hasAnyWithElementRequested(@Nullable Element elementRequested) {
        return getFirstWithElementRequested(elementRequested) != null;
    }

    /**
     * Finds a match only when the stored mass equals the given value exactly.
     */
    public @Nullable SupplyErrandRead getFirstWithMassRequested(double massRequested) {
        SupplyErrandsReadIterator filtered = getAllWithMassRequested(massRequested);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandRead requireFirstWithMassRequested(double massRequested) {
        return getAllWithMassRequested(massRequested).first("massRequested");
    }

    public @NonNull SupplyErrandRead requireOnlyWithMassRequested(double massRequested) {
        return getAllWithMassRequested(massRequested).only("massRequested");
    }

    /**
     * Depends on exact double equality, so a mass computed by arithmetic may miss a stored value
     * that differs only by rounding.
     */
    public boolean hasAnyWithMassRequested(double massRequested) {
        return getFirstWithMassRequested(massRequested) != null;
    }

    public @Nullable SupplyErrandRead getFirstWithPawnAccessible(boolean pawnAccessible) {
        SupplyErrandsReadIterator filtered = getAllWithPawnAccessible(pawnAccessible);
        if(filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull SupplyErrandRead requireFirstWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
    }

    public @NonNull SupplyErrandRead requireOnlyWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
    }

    /**
     * Returns true if at least one errand in range passes the current filter and has the given
     * flag value.
     */
    public boolean hasAnyWithPawnAccessible(boolean pawnAccessible) {
        return getFirstWithPawnAccessible(pawnAccessible) != null;
    }
}
