/*
 * Gives a filterable, area-limited view of the particles held in a WorldSnapshot, yielding each as
 * a ParticleRead. The constructors pass the world, optional x and y bounds and an optional
 * predicate to AbstractSparseMapContentsIterator, and the three overridden hooks give it the
 * per-point particle map, a quick any-order iterable and a lookup by unique id. Each property
 * query builds a one-property predicate and hands it to filterIntoNewIterator, which returns a new
 * iterator with the same bounds and the filters combined. The receiver's own bounds and filter
 * stay as they were. The getFirst, requireFirst, requireOnly and hasAny methods then read from
 * that new iterator.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.ParticleType;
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
 * The fields world, fromX, toX, fromY, toY and filter come from the superclass;
 * filterIntoNewIterator reads them back to build derived iterators.
 */
public class ParticlesReadIterator extends AbstractSparseMapContentsIterator<@NonNull ParticleRead, @NonNull WorldSnapshot> {
    public ParticlesReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }

    public ParticlesReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public ParticlesReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * Converts the area into start and end bounds by adding width and height, so x=3, width=4,
     * y=1, height=2 gives fromX 3, toX 7, fromY 1, toY 3.
     */
    public ParticlesReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Restricts only the x range and applies the predicate.
     */
    public ParticlesReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull ParticleRead> filter) {
        super(world, fromX, toX, filter);
    }

    public ParticlesReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull ParticleRead> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    /**
     * Uses the same area-to-bounds conversion as the unfiltered area constructor, then attaches
     * the predicate.
     */
    public ParticlesReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull ParticleRead> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    /**
     * Passes no bounds, only the predicate.
     */
    public ParticlesReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull ParticleRead> filter) {
        super(world, filter);
    }


    /**
     * Java rejects a direct cast between differently parameterized generic types, so the cast goes
     * through the raw type. Nothing is checked at runtime, so a list entry that is not a
     * ParticleRead would fail only later, with a ClassCastException where it is used.
     */
    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ParticleRead>> getUnfilteredSparseMapFromWorld(WorldSnapshot world) {
        // Unchecked re-typing of the stored map's value lists as ParticleRead lists
        return (RequiringMap<WorldPoint, RequiringList<ParticleRead>>) (RequiringMap) world.internalGetParticle();
    }

    /**
     * Reads the values of the snapshot's particle lookup cache, so the order follows that cache's
     * iteration order; expectNonNull asserts the returned collection is non-null for the null
     * analysis.
     */
    @Override
    protected @NonNull Iterable<@NonNull ParticleRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        return NullUtils.expectNonNull(world.internalGetParticleLookupCache().values());
    }

    /**
     * Hands the superclass the snapshot's ParticleRead lookup so that it can find particles by
     * unique id.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull ParticleRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        return world.getParticleReadLookupInterface();
    }

    /**
     * Overridden so that the result is a ParticlesReadIterator, which keeps the typed getAllWith
     * and getFirstWith queries available on the filtered view.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull ParticleRead> filter(@NonNull Predicate<@NonNull ParticleRead> filter) {
        return filterIntoNewIterator(filter);
    }

    /**
     * Copies all four current bounds into the new iterator. Without an existing filter, the given
     * predicate is used alone; otherwise the two are joined, so repeated calls narrow the result
     * step by step.
     */
    public @NonNull ParticlesReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull ParticleRead> filter) {
        if (this.filter == null) {
            return new ParticlesReadIterator(world, fromX, toX, fromY, toY, filter);
        }
        // Predicate.and tests the existing filter first and calls the new one only when that
        // passes. For example, getAllWithExpiresAt(5).getAllWithDestination(p) keeps only
        // particles that expire at 5 and head to p. requireNonNull re-asserts the field for the
        // null analysis because it is read a second time.
        final Predicate<@NonNull ParticleRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
        return new ParticlesReadIterator(world, fromX, toX, fromY, toY, chained);
    }


    


    /**
     * Calls equals on the requested type, so a particle whose getParticleType returns null simply
     * does not match.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForParticleType(ParticleType particleType) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return particleType.equals(t.getParticleType());
            }
        };
    }

    /**
     * A null argument matches only particles that have no parameter map; otherwise
     * StringFloatMap.equals decides, and a particle with a null map does not match.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                if (additionalFmodParameters == null) {
                    return t.getAdditionalFmodParameters() == null;
                }

                return additionalFmodParameters.equals(t.getAdditionalFmodParameters());
            }
        };
    }

    /**
     * Handles null the same way as the parameter map: null matches particles without a
     * destination, and otherwise WorldPoint.equals decides.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForDestination(@Nullable WorldPoint destination) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                if (destination == null) {
                    return t.getDestination() == null;
                }

                return destination.equals(t.getDestination());
            }
        };
    }

    /**
     * Compares the ints exactly.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForExpiresAt(int expiresAt) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getExpiresAt() == expiresAt;
            }
        };
    }

    /**
     * The float comparison uses ==, which is exact. So NaN never matches anything, not even a NaN
     * speed, and 0.0f matches -0.0f.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
            }
        };
    }

    /**
     * Uses the same exact float == test, so a progress that differs in the last bit does not
     * match.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForProgressDone(float progressDone) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getProgressDone() == progressDone;
            }
        };
    }

    /**
     * Uses the exact float == test, the same as the other float predicates.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForProgressLength(float progressLength) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getProgressLength() == progressLength;
            }
        };
    }

    /**
     * Uses an exact float == on the x offset within the tile.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForWorldTileOffsetDx(float worldTileOffsetDx) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getWorldTileOffsetDx() == worldTileOffsetDx;
            }
        };
    }

    /**
     * Uses an exact float == on the y offset within the tile.
     */
    @NonNullByDefault
    private static Predicate<ParticleRead> createPredicateForWorldTileOffsetDy(float worldTileOffsetDy) {
        return new Predicate<ParticleRead>() {
            @Override
            public boolean test(@NonNull ParticleRead t) {
                return t.getWorldTileOffsetDy() == worldTileOffsetDy;
            }
        };
    }


    /**
     * Each getAllWith method wraps one predicate factory and returns a new narrowed iterator
     * without walking any particles itself.
     */
    public @NonNull ParticlesReadIterator getAllWithParticleType(ParticleType particleType) {
        return filterIntoNewIterator(createPredicateForParticleType(particleType));
    }

    /**
     * A null argument selects particles whose parameter map is null.
     */
    public @NonNull ParticlesReadIterator getAllWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        return filterIntoNewIterator(createPredicateForAdditionalFmodParameters(additionalFmodParameters));
    }

    /**
     * A null destination selects particles that have none.
     */
    public @NonNull ParticlesReadIterator getAllWithDestination(@Nullable WorldPoint destination) {
        return filterIntoNewIterator(createPredicateForDestination(destination));
    }

    public @NonNull ParticlesReadIterator getAllWithExpiresAt(int expiresAt) {
        return filterIntoNewIterator(createPredicateForExpiresAt(expiresAt));
    }

    /**
     * Because the comparison is exact, a computed speed may need to be taken straight from a
     * particle to match.
     */
    public @NonNull ParticlesReadIterator getAllWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
    }

    public @NonNull ParticlesReadIterator getAllWithProgressDone(float progressDone) {
        return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
    }

    public @NonNull ParticlesReadIterator getAllWithProgressLength(float progressLength) {
        return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
    }

    public @NonNull ParticlesReadIterator getAllWithWorldTileOffsetDx(float worldTileOffsetDx) {
        return filterIntoNewIterator(createPredicateForWorldTileOffsetDx(worldTileOffsetDx));
    }

    public @NonNull ParticlesReadIterator getAllWithWorldTileOffsetDy(float worldTileOffsetDy) {
        return filterIntoNewIterator(createPredicateForWorldTileOffsetDy(worldTileOffsetDy));
    }




    /**
     * Tests isEmpty first so that first() is called only when there is a match, and returns null
     * when nothing in range passes the combined filters.
     */
    public @Nullable ParticleRead getFirstWithParticleType(ParticleType particleType) {
        ParticlesReadIterator filtered = getAllWithParticleType(particleType);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Hands the property name to first(String) to identify the query, instead of returning null
     * the way getFirstWithParticleType does.
     */
    public @NonNull ParticleRead requireFirstWithParticleType(ParticleType particleType) {
        return getAllWithParticleType(particleType).first("particleType");
    }

    /**
     * Hands the property name to only(String), which is used when exactly one particle is expected
     * to match.
     */
    public @NonNull ParticleRead requireOnlyWithParticleType(ParticleType particleType) {
        return getAllWithParticleType(particleType).only("particleType");
    }

    /**
     * Goes through getFirstWithParticleType and checks for a non-null result.
     */
    public boolean hasAnyWithParticleType(ParticleType particleType) {
        return getFirstWithParticleType(particleType) != null;
    }


    /**
     * Same pattern as the particle type lookup, with the null rules of the parameter map
     * predicate.
     */
    public @Nullable ParticleRead getFirstWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        ParticlesReadIterator filtered = getAllWithAdditionalFmodParameters(additionalFmodParameters);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * A null map here requires a particle whose parameter map is null.
     */
    public @NonNull ParticleRead requireFirstWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        return getAllWithAdditionalFmodParameters(additionalFmodParameters).first("additionalFmodParameters");
    }

    public @NonNull ParticleRead requireOnlyWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        return getAllWithAdditionalFmodParameters(additionalFmodParameters).only("additionalFmodParameters");
    }

    /**
     * Returns true for a null argument when any particle in range has no parameter map.
     */
    public boolean hasAnyWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        return getFirstWithAdditionalFmodParameters(additionalFmodParameters) != null;
    }


    /**
     * When destination is null, the first particle without a destination is returned, not null.
     */
    public @Nullable ParticleRead getFirstWithDestination(@Nullable WorldPoint destination) {
        ParticlesReadIterator filtered = getAllWithDestination(destination);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Hands "destination" to first(String) to identify the query.
     */
    public @NonNull ParticleRead requireFirstWithDestination(@Nullable WorldPoint destination) {
        return getAllWithDestination(destination).first("destination");
    }

    public @NonNull ParticleRead requireOnlyWithDestination(@Nullable WorldPoint destination) {
        return getAllWithDestination(destination).only("destination");
    }

    /**
     * With a null destination, this returns true when any particle lacks one.
     */
    public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
        return getFirstWithDestination(destination) != null;
    }


    /**
     * Looks up the first particle that expires at exactly the given int.
     */
    public @Nullable ParticleRead getFirstWithExpiresAt(int expiresAt) {
        ParticlesReadIterator filtered = getAllWithExpiresAt(expiresAt);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull ParticleRead requireFirstWithExpiresAt(int expiresAt) {
        return getAllWithExpiresAt(expiresAt).first("expiresAt");
    }

    /**
     * Hands "expiresAt" to only(String), which expects a single matching particle.
     */
    public @NonNull ParticleRead requireOnlyWithExpiresAt(int expiresAt) {
        return getAllWithExpiresAt(expiresAt).only("expiresAt");
    }

    public boolean hasAnyWithExpiresAt(int expiresAt) {
        return getFirstWithExpiresAt(expiresAt) != null;
    }


    /**
     * Because the comparison is exact, passing Float.NaN here always returns null.
     */
    public @Nullable ParticleRead getFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        ParticlesReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Hands "movementTilesPerGameSecond" to first(String) to identify the query.
     */
    public @NonNull ParticleRead requireFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
    }

    public @NonNull ParticleRead requireOnlyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
    }

    public boolean hasAnyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
    }


    /**
     * Matches progressDone exactly, so a value computed separately may miss a particle whose
     * progress looks equal when printed.
     */
    public @Nullable ParticleRead getFirstWithProgressDone(float progressDone) {
        ParticlesReadIterator filtered = getAllWithProgressDone(progressDone);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull ParticleRead requireFirstWithProgressDone(float progressDone) {
        return getAllWithProgressDone(progressDone).first("progressDone");
    }

    /**
     * Hands "progressDone" to only(String), which expects a single matching particle.
     */
    public @NonNull ParticleRead requireOnlyWithProgressDone(float progressDone) {
        return getAllWithProgressDone(progressDone).only("progressDone");
    }

    public boolean hasAnyWithProgressDone(float progressDone) {
        return getFirstWithProgressDone(progressDone) != null;
    }


    /**
     * Looks up the first particle whose progressLength is exactly equal to the argument.
     */
    public @Nullable ParticleRead getFirstWithProgressLength(float progressLength) {
        ParticlesReadIterator filtered = getAllWithProgressLength(progressLength);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull ParticleRead requireFirstWithProgressLength(float progressLength) {
        return getAllWithProgressLength(progressLength).first("progressLength");
    }

    public @NonNull ParticleRead requireOnlyWithProgressLength(float progressLength) {
        return getAllWithProgressLength(progressLength).only("progressLength");
    }

    /**
     * Checks for a non-null result from getFirstWithProgressLength.
     */
    public boolean hasAnyWithProgressLength(float progressLength) {
        return getFirstWithProgressLength(progressLength) != null;
    }


    /**
     * Looks up the first particle with exactly this x offset; -0.0f and 0.0f count as equal here.
     */
    public @Nullable ParticleRead getFirstWithWorldTileOffsetDx(float worldTileOffsetDx) {
        ParticlesReadIterator filtered = getAllWithWorldTileOffsetDx(worldTileOffsetDx);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull ParticleRead requireFirstWithWorldTileOffsetDx(float worldTileOffsetDx) {
        return getAllWithWorldTileOffsetDx(worldTileOffsetDx).first("worldTileOffsetDx");
    }

    /**
     * Hands "worldTileOffsetDx" to only(String), which expects a single matching particle.
     */
    public @NonNull ParticleRead requireOnlyWithWorldTileOffsetDx(float worldTileOffsetDx) {
        return getAllWithWorldTileOffsetDx(worldTileOffsetDx).only("worldTileOffsetDx");
    }

    public boolean hasAnyWithWorldTileOffsetDx(float worldTileOffsetDx) {
        return getFirstWithWorldTileOffsetDx(worldTileOffsetDx) != null;
    }


    /**
     * Looks up the first particle with exactly this y offset, returning null when none in range
     * match.
     */
    public @Nullable ParticleRead getFirstWithWorldTileOffsetDy(float worldTileOffsetDy) {
        ParticlesReadIterator filtered = getAllWithWorldTileOffsetDy(worldTileOffsetDy);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull ParticleRead requireFirstWithWorldTileOffsetDy(float worldTileOffsetDy) {
        return getAllWithWorldTileOffsetDy(worldTileOffsetDy).first("worldTileOffsetDy");
    }

    /**
     * Hands "worldTileOffsetDy" to only(String), which expects a single matching particle.
     */
    public @NonNull ParticleRead requireOnlyWithWorldTileOffsetDy(float worldTileOffsetDy) {
        return getAllWithWorldTileOffsetDy(worldTileOffsetDy).only("worldTileOffsetDy");
    }

    /**
     * Checks for a non-null result from getFirstWithWorldTileOffsetDy, so it shares that method's
     * exact float matching.
     */
    public boolean hasAnyWithWorldTileOffsetDy(float worldTileOffsetDy) {
        return getFirstWithWorldTileOffsetDy(worldTileOffsetDy) != null;
    }
}
