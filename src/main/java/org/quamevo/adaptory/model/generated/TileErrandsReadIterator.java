/*
 * Offers a filtered view over the tile errands held by a WorldSnapshot, optionally limited to an x
 * range or an x and y range. Iteration and the isEmpty, first and only calls come from
 * AbstractSparseMapContentsIterator. This subclass supplies the three sources it reads from the
 * snapshot: a sparse map of errand lists keyed by WorldPoint, a lookup cache for unordered
 * iteration, and a lookup by unique id. Each query builds a new iterator with the same bounds and
 * a predicate, joined with any filter already set. The per-field getAllWith, getFirstWith,
 * requireFirstWith, requireOnlyWith and hasAnyWith methods all go through filterIntoNewIterator
 * and the private predicate factories.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * The elements are TileErrandRead views and the source is a WorldSnapshot. Bounds, the optional
 * filter and the world are inherited fields, which the methods below copy when they narrow a
 * query.
 */
public class TileErrandsReadIterator extends AbstractSparseMapContentsIterator<@NonNull TileErrandRead, @NonNull WorldSnapshot>{
    /**
     * Covers the whole world with no bounds and no filter.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }
    
    /**
     * Limits only the x range. How the ends are treated is decided by the superclass.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
        super(world, fromX, toX);
    }
    
    /**
     * Limits both axes, given as explicit start and end values.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }
    
    /**
     * Turns an area into end coordinates by adding its size. For example x=3, width=4, y=10,
     * height=2 gives fromX=3, toX=7, fromY=10, toY=12.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }
    /**
     * Same x-only bounds as above, but only errands the filter accepts are visited.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        super(world, fromX, toX, filter);
    }
    
    /**
     * This is the full form that filterIntoNewIterator uses, so every narrowed iterator keeps both
     * ranges of the one it came from.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }
    
    /**
     * Does the same area-to-end conversion as the unfiltered area constructor, then applies the
     * filter.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }
    
    /**
     * Covers the whole world, keeping only the errands the filter accepts.
     */
    public TileErrandsReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull TileErrandRead> filter) {
        super(world, filter);
    }
    
    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TileErrandRead>> getUnfilteredSparseMapFromWorld(@NonNull WorldSnapshot world) {
        // Casts through the raw RequiringMap type to view the snapshot's errand map as holding
        // TileErrandRead lists. The cast is unchecked and only changes the compile-time type, so
        // it holds only while the stored values really are TileErrandRead instances.
        return (RequiringMap<WorldPoint, RequiringList<TileErrandRead>>) (RequiringMap) world.internalGetTileErrand();
    }
    
    @Override
    protected @NonNull Iterable<@NonNull TileErrandRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        // Uses the values of the snapshot's lookup cache as the unordered source. expectNonNull is
        // there to match the @NonNull return type.
        return NullUtils.expectNonNull(world.internalGetTileErrandLookupCache().values());
    }
    
    @Override
    protected @NonNull QueryByUniqueId<@NonNull TileErrandRead> getLookupByUniqueIdInterface(@NonNull WorldSnapshot world){
        // Hands the snapshot's unique-id lookup to the superclass, so lookups by id can skip the
        // map walk.
        return world.getTileErrandReadLookupInterface();
    }
    
    @Override
    public @NonNull FilteredIterableResults<@NonNull TileErrandRead> filter(@NonNull Predicate<@NonNull TileErrandRead> filter) {
        // Narrowing through the general filter interface also yields a new
        // TileErrandsReadIterator. That keeps the per-field query methods available on the result.
        return filterIntoNewIterator(filter);
    }
    
    /**
     * Never changes this iterator. It returns a new one over the same world and bounds, with the
     * given predicate added to any existing filter.
     */
    public @NonNull TileErrandsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TileErrandRead> filter) {
        // With no filter set yet, the new predicate is used on its own.
        if(this.filter == null) {
            return new TileErrandsReadIterator(world, fromX, toX, fromY, toY, filter);
        } else {
            // Joins the filters with Predicate.and, so the old filter runs first and the new one
            // is tested only on errands it accepts. For example,
            // getAllWithActive(true).getAllWithUrgent(true) keeps only errands that are both
            // active and urgent. requireNonNull restates for the null checker that the field was
            // just found non-null.
            @NonNull Predicate<@NonNull TileErrandRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
            return new TileErrandsReadIterator(world, fromX, toX, fromY, toY, chained);
        }
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForBuildingType(@Nullable BuildingType buildingType){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                if(buildingType == null){
                    return t.getBuildingType() == null;
                }else{
                    return buildingType.equals(t.getBuildingType());
                }
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForAction(@NonNull WorldAction action){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return action.equals(t.getAction());
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForActive(boolean active){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isActive() == active;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForBuildingElement(@Nullable Element buildingElement){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                if(buildingElement == null){
                    return t.getBuildingElement() == null;
                }else{
                    return buildingElement.equals(t.getBuildingElement());
                }
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForCompletion(double completion){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.getCompletion() == completion;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForConnectEast(boolean connectEast){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isConnectEast() == connectEast;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForConnectNorth(boolean connectNorth){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isConnectNorth() == connectNorth;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForConnectSouth(boolean connectSouth){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isConnectSouth() == connectSouth;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForConnectWest(boolean connectWest){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isConnectWest() == connectWest;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForPawnAccessible(boolean pawnAccessible){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isPawnAccessible() == pawnAccessible;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForRotation(@Nullable Rotation rotation){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                if(rotation == null){
                    return t.getRotation() == null;
                }else{
                    return rotation.equals(t.getRotation());
                }
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForStoredMass(double storedMass){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.getStoredMass() == storedMass;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForStoredTotalTemperature(double storedTotalTemperature){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.getStoredTotalTemperature() == storedTotalTemperature;
            }
        };
    }
    
    @NonNullByDefault
    private static Predicate<TileErrandRead> createPredicateForUrgent(boolean urgent){
        return new Predicate<TileErrandRead>() {
            @Override
            public boolean test(@NonNull TileErrandRead t) {
                return t.isUrgent() == urgent;
            }
        };
    }
    
    
    
    /**
     * Each getAllWith method is lazy. It only builds a new iterator with one more predicate, and
     * the errands are tested when the result is walked.
     */
    public @NonNull TileErrandsReadIterator getAllWithBuildingType(@Nullable BuildingType buildingType) {
        return filterIntoNewIterator(createPredicateForBuildingType(buildingType));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithAction(@NonNull WorldAction action) {
        return filterIntoNewIterator(createPredicateForAction(action));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithActive(boolean active) {
        return filterIntoNewIterator(createPredicateForActive(active));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithBuildingElement(@Nullable Element buildingElement) {
        return filterIntoNewIterator(createPredicateForBuildingElement(buildingElement));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithCompletion(double completion) {
        return filterIntoNewIterator(createPredicateForCompletion(completion));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithConnectEast(boolean connectEast) {
        return filterIntoNewIterator(createPredicateForConnectEast(connectEast));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithConnectNorth(boolean connectNorth) {
        return filterIntoNewIterator(createPredicateForConnectNorth(connectNorth));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithConnectSouth(boolean connectSouth) {
        return filterIntoNewIterator(createPredicateForConnectSouth(connectSouth));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithConnectWest(boolean connectWest) {
        return filterIntoNewIterator(createPredicateForConnectWest(connectWest));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithPawnAccessible(boolean pawnAccessible) {
        return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithRotation(@Nullable Rotation rotation) {
        return filterIntoNewIterator(createPredicateForRotation(rotation));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithStoredMass(double storedMass) {
        return filterIntoNewIterator(createPredicateForStoredMass(storedMass));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithStoredTotalTemperature(double storedTotalTemperature) {
        return filterIntoNewIterator(createPredicateForStoredTotalTemperature(storedTotalTemperature));
    }
    
    public @NonNull TileErrandsReadIterator getAllWithUrgent(boolean urgent) {
        return filterIntoNewIterator(createPredicateForUrgent(urgent));
    }
    
    /**
     * Checks isEmpty before calling first and returns null when nothing matches. This may walk the
     * matches twice, once for the check and once to take the first.
     */
    public @Nullable TileErrandRead getFirstWithBuildingType(@Nullable BuildingType buildingType) {
        TileErrandsReadIterator filtered = getAllWithBuildingType(buildingType);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    /**
     * Delegates to the inherited first, passing the field name as its label. What happens when
     * nothing matches is decided there.
     */
    public @NonNull TileErrandRead requireFirstWithBuildingType(@Nullable BuildingType buildingType) {
        return getAllWithBuildingType(buildingType).first("buildingType");
    }
    
    /**
     * Delegates to the inherited only, passing the field name. Whether zero or several matches is
     * accepted is decided there, not here.
     */
    public @NonNull TileErrandRead requireOnlyWithBuildingType(@Nullable BuildingType buildingType) {
        return getAllWithBuildingType(buildingType).only("buildingType");
    }
    
    public boolean hasAnyWithBuildingType(@Nullable BuildingType buildingType) {
        return getFirstWithBuildingType(buildingType) != null;
    }
    
    /**
     * Follows the same check-then-first pattern as the building type version, with a non-null
     * action as the query.
     */
    public @Nullable TileErrandRead getFirstWithAction(@NonNull WorldAction action) {
        TileErrandsReadIterator filtered = getAllWithAction(action);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithAction(@NonNull WorldAction action) {
        return getAllWithAction(action).first("action");
    }
    
    public @NonNull TileErrandRead requireOnlyWithAction(@NonNull WorldAction action) {
        return getAllWithAction(action).only("action");
    }
    
    public boolean hasAnyWithAction(@NonNull WorldAction action) {
        return getFirstWithAction(action) != null;
    }
    
    /**
     * Returns the first errand whose active flag equals the argument, or null when none does.
     */
    public @Nullable TileErrandRead getFirstWithActive(boolean active) {
        TileErrandsReadIterator filtered = getAllWithActive(active);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithActive(boolean active) {
        return getAllWithActive(active).first("active");
    }
    
    public @NonNull TileErrandRead requireOnlyWithActive(boolean active) {
        return getAllWithActive(active).only("active");
    }
    
    public boolean hasAnyWithActive(boolean active) {
        return getFirstWithActive(active) != null;
    }
    
    /**
     * A null buildingElement searches for errands without an element, not for any element.
     */
    public @Nullable TileErrandRead getFirstWithBuildingElement(@Nullable Element buildingElement) {
        TileErrandsReadIterator filtered = getAllWithBuildingElement(buildingElement);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithBuildingElement(@Nullable Element buildingElement) {
        return getAllWithBuildingElement(buildingElement).first("buildingElement");
    }
    
    public @NonNull TileErrandRead requireOnlyWithBuildingElement(@Nullable Element buildingElement) {
        return getAllWithBuildingElement(buildingElement).only("buildingElement");
    }
    
    public boolean hasAnyWithBuildingElement(@Nullable Element buildingElement) {
        return getFirstWithBuildingElement(buildingElement) != null;
    }
    
    /**
     * Because completion is matched exactly, this often returns null for computed values that
     * differ in the last bits from the stored one.
     */
    public @Nullable TileErrandRead getFirstWithCompletion(double completion) {
        TileErrandsReadIterator filtered = getAllWithCompletion(completion);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithCompletion(double completion) {
        return getAllWithCompletion(completion).first("completion");
    }
    
    public @NonNull TileErrandRead requireOnlyWithCompletion(double completion) {
        return getAllWithCompletion(completion).only("completion");
    }
    
    public boolean hasAnyWithCompletion(double completion) {
        return getFirstWithCompletion(completion) != null;
    }
    
    /**
     * Returns the first errand whose east connection flag equals the argument. "First" means in
     * the order the inherited iteration yields.
     */
    public @Nullable TileErrandRead getFirstWithConnectEast(boolean connectEast) {
        TileErrandsReadIterator filtered = getAllWithConnectEast(connectEast);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithConnectEast(boolean connectEast) {
        return getAllWithConnectEast(connectEast).first("connectEast");
    }
    
    public @NonNull TileErrandRead requireOnlyWithConnectEast(boolean connectEast) {
        return getAllWithConnectEast(connectEast).only("connectEast");
    }
    
    public boolean hasAnyWithConnectEast(boolean connectEast) {
        return getFirstWithConnectEast(connectEast) != null;
    }
    
    /**
     * Looks up the north connection flag with the same null-on-empty behaviour.
     */
    public @Nullable TileErrandRead getFirstWithConnectNorth(boolean connectNorth) {
        TileErrandsReadIterator filtered = getAllWithConnectNorth(connectNorth);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithConnectNorth(boolean connectNorth) {
        return getAllWithConnectNorth(connectNorth).first("connectNorth");
    }
    
    public @NonNull TileErrandRead requireOnlyWithConnectNorth(boolean connectNorth) {
        return getAllWithConnectNorth(connectNorth).only("connectNorth");
    }
    
    public boolean hasAnyWithConnectNorth(boolean connectNorth) {
        return getFirstWithConnectNorth(connectNorth) != null;
    }
    
    /**
     * Looks up the south connection flag with the same null-on-empty behaviour.
     */
    public @Nullable TileErrandRead getFirstWithConnectSouth(boolean connectSouth) {
        TileErrandsReadIterator filtered = getAllWithConnectSouth(connectSouth);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithConnectSouth(boolean connectSouth) {
        return getAllWithConnectSouth(connectSouth).first("connectSouth");
    }
    
    public @NonNull TileErrandRead requireOnlyWithConnectSouth(boolean connectSouth) {
        return getAllWithConnectSouth(connectSouth).only("connectSouth");
    }
    
    public boolean hasAnyWithConnectSouth(boolean connectSouth) {
        return getFirstWithConnectSouth(connectSouth) != null;
    }
    
    /**
     * Looks up the west connection flag with the same null-on-empty behaviour.
     */
    public @Nullable TileErrandRead getFirstWithConnectWest(boolean connectWest) {
        TileErrandsReadIterator filtered = getAllWithConnectWest(connectWest);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithConnectWest(boolean connectWest) {
        return getAllWithConnectWest(connectWest).first("connectWest");
    }
    
    public @NonNull TileErrandRead requireOnlyWithConnectWest(boolean connectWest) {
        return getAllWithConnectWest(connectWest).only("connectWest");
    }
    
    public boolean hasAnyWithConnectWest(boolean connectWest) {
        return getFirstWithConnectWest(connectWest) != null;
    }
    
    /**
     * Returns null rather than failing when no errand has the requested pawn accessibility.
     */
    public @Nullable TileErrandRead getFirstWithPawnAccessible(boolean pawnAccessible) {
        TileErrandsReadIterator filtered = getAllWithPawnAccessible(pawnAccessible);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
    }
    
    public @NonNull TileErrandRead requireOnlyWithPawnAccessible(boolean pawnAccessible) {
        return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
    }
    
    public boolean hasAnyWithPawnAccessible(boolean pawnAccessible) {
        return getFirstWithPawnAccessible(pawnAccessible) != null;
    }
    
    /**
     * A null rotation here finds the first errand whose rotation is null.
     */
    public @Nullable TileErrandRead getFirstWithRotation(@Nullable Rotation rotation) {
        TileErrandsReadIterator filtered = getAllWithRotation(rotation);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithRotation(@Nullable Rotation rotation) {
        return getAllWithRotation(rotation).first("rotation");
    }
    
    public @NonNull TileErrandRead requireOnlyWithRotation(@Nullable Rotation rotation) {
        return getAllWithRotation(rotation).only("rotation");
    }
    
    public boolean hasAnyWithRotation(@Nullable Rotation rotation) {
        return getFirstWithRotation(rotation) != null;
    }
    
    /**
     * Uses an exact match on stored mass, so a query of 0.0 also finds errands storing -0.0.
     */
    public @Nullable TileErrandRead getFirstWithStoredMass(double storedMass) {
        TileErrandsReadIterator filtered = getAllWithStoredMass(storedMass);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithStoredMass(double storedMass) {
        return getAllWithStoredMass(storedMass).first("storedMass");
    }
    
    public @NonNull TileErrandRead requireOnlyWithStoredMass(double storedMass) {
        return getAllWithStoredMass(storedMass).only("storedMass");
    }
    
    public boolean hasAnyWithStoredMass(double storedMass) {
        return getFirstWithStoredMass(storedMass) != null;
    }
    
    /**
     * Uses an exact match on stored total temperature. NaN never finds anything.
     */
    public @Nullable TileErrandRead getFirstWithStoredTotalTemperature(double storedTotalTemperature) {
        TileErrandsReadIterator filtered = getAllWithStoredTotalTemperature(storedTotalTemperature);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull TileErrandRead requireFirstWithStoredTotalTemperature(double storedTotalTemperature) {
        return getAllWithStoredTotalTemperature(storedTotalTemperature).first("storedTotalTemperature");
    }
    
    public @NonNull TileErrandRead requireOnlyWithStoredTotalTemperature(double storedTotalTemperature) {
        return getAllWithStoredTotalTemperature(storedTotalTemperature).only("storedTotalTemperature");
    }
    
    public boolean hasAnyWithStoredTotalTemperature(double storedTotalTemperature) {
        return getFirstWithStoredTotalTemperature(storedTotalTemperature) != null;
    }
    
    /**
     * Returns the first errand with the requested urgent flag inside this iterator's bounds and
     * existing filter.
     */
    public @Nullable TileErrandRead getFirstWithUrgent(boolean urgent) {
        TileErrandsReadIterator filtered = getAllWithUrgent(urgent);
        if(filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    /**
     * The label passed to first is the field name "urgent", matching the pattern of the other
     * require methods.
     */
    public @NonNull TileErrandRead requireFirstWithUrgent(boolean urgent) {
        return getAllWithUrgent(urgent).first("urgent");
    }
    
    public @NonNull TileErrandRead requireOnlyWithUrgent(boolean urgent) {
        return getAllWithUrgent(urgent).only("urgent");
    }
    
    /**
     * Within this iterator's bounds and filter, it is true exactly when getFirstWithUrgent finds
     * an errand.
     */
    public boolean hasAnyWithUrgent(boolean urgent) {
        return getFirstWithUrgent(urgent) != null;
    }
    
}
