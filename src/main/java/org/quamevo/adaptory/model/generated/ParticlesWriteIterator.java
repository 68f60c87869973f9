/*
 * Gives a filterable, queryable view of the particles held in a World, typed through ParticleWrite
 * and limited to an x/y tile range. The constructors only pass bounds and an optional predicate to
 * the sparse-map base class, which supplies iteration, isEmpty, first and only. getAt, filter and
 * the getAllWith methods each build a new iterator over the same world and bounds, ANDing a new
 * predicate onto any existing one, so queries chain without changing the receiver. The
 * getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods for each particle
 * attribute are thin layers over the matching getAllWith.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ParticlesWriteIterator
		extends AbstractSparseMapContentsIterator<@NonNull ParticleWrite, World>
		implements DeleteAllRecursivelyIterator<@NonNull ParticleWrite, @NonNull World> {

	public ParticlesWriteIterator(@NonNull World world) {
		super(world);
	}

	/**
	 * Limits only the x range; the y bounds are whatever the base class sets for this constructor.
	 */
	public ParticlesWriteIterator(@NonNull World world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	public ParticlesWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Converts the area's origin and size into end coordinates: an area at x=10 with width=4 gives
	 * fromX=10, toX=14, and the same for y with height.
	 */
	public ParticlesWriteIterator(@NonNull World world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Same x-only bounds as above, with the predicate as the starting filter that later narrowing
	 * ANDs onto.
	 */
	public ParticlesWriteIterator(@NonNull World world, int fromX, int toX,
			@NonNull Predicate<@NonNull ParticleWrite> filter) {
		super(world, fromX, toX, filter);
	}

	public ParticlesWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY,
			@NonNull Predicate<@NonNull ParticleWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	public ParticlesWriteIterator(@NonNull World world, @NonNull WorldArea area,
			@NonNull Predicate<@NonNull ParticleWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Keeps the base class's default bounds and only adds the starting filter.
	 */
	public ParticlesWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull ParticleWrite> filter) {
		super(world, filter);
	}

	/**
	 * Narrows to one tile and keeps the current filter. Position (5,7) gives x 5..6 and y 7..8,
	 * the same end-equals-start-plus-size rule as the WorldArea constructor. Positions outside
	 * this iterator's bounds throw IllegalArgumentException rather than yielding an empty result.
	 */
	@NonNullByDefault
	public ParticlesWriteIterator getAt(WorldPoint position) {
		if (!isWithinBounds(position))
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX,
							toY));
		// Copied into a local so that the null check and the later use see the same value, which
		// lets the null analysis accept passing it as non-null.
		Predicate<@NonNull ParticleWrite> filter = this.filter;
		if (filter == null) {
			return new ParticlesWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
					position.getY() + 1);
		}

		return new ParticlesWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
				position.getY() + 1, filter);
	}

	/**
	 * Going through the raw RequiringMap is needed because Java generics are invariant: a direct
	 * cast between the two parameterizations of RequiringMap does not compile.
	 */
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ParticleWrite>> getUnfilteredSparseMapFromWorld(
			World world) {
		// the world stores the concrete particle type; view it through the write interface
		return (RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ParticleWrite>>) (RequiringMap) world
				.internalGetParticle();
	}

	/**
	 * Supplies the base class's unordered fast path from the values of the world's particle lookup
	 * cache instead of the sparse map. expectNonNull only asserts non-null to the null analysis.
	 */
	@Override
	protected @NonNull Iterable<@NonNull ParticleWrite> getQuickIterableInAnyOrder(
			@NonNull World world) {
		return NullUtils.expectNonNull(world.internalGetParticleLookupCache().values());
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull ParticleWrite> getLookupByUniqueIdInterface(World world) {
		return world.getParticleWriteLookupInterface();
	}

	/**
	 * Narrows the declared return type of the general filter operation to this class by
	 * delegating, so callers of filter still get a ParticlesWriteIterator at runtime.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull ParticleWrite> filter(
			@NonNull Predicate<@NonNull ParticleWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * Builds a new iterator with the same world and bounds. With no existing filter, the argument
	 * becomes the only filter; otherwise it is ANDed after the existing one. So filtering by type
	 * A and then by expiresAt 100 keeps only particles that pass both tests.
	 */
	public @NonNull ParticlesWriteIterator filterIntoNewIterator(
			@NonNull Predicate<@NonNull ParticleWrite> filter) {
		if (this.filter == null) {
			return new ParticlesWriteIterator(world, fromX, toX, fromY, toY, filter);
		} else {
			// Predicate.and short-circuits, so the new predicate runs only on particles the
			// existing filter already accepted.
			Predicate<@NonNull ParticleWrite> chained = NullUtils
					.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
			return new ParticlesWriteIterator(world, fromX, toX, fromY, toY, chained);
		}
	}

	/**
	 * Matches by equals with the given type as receiver; under NonNullByDefault the type is
	 * expected to be non-null.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForParticleType(ParticleType particleType) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return particleType.equals(t.getParticleType());
			}
		};
	}
	/**
	 * A null argument matches only particles whose parameters are null. A non-null argument uses
	 * its own equals, so a particle with null parameters never matches it.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				if (additionalFmodParameters == null) {
					return t.getAdditionalFmodParameters() == null;
				} else {
					return additionalFmodParameters.equals(t.getAdditionalFmodParameters());
				}
			}
		};
	}
	/**
	 * Same null rule as the parameters predicate: null matches only particles without a
	 * destination, and a non-null point matches by equals.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForDestination(@Nullable WorldPoint destination) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				if (destination == null) {
					return t.getDestination() == null;
				} else {
					return destination.equals(t.getDestination());
				}
			}
		};
	}
	/**
	 * Exact int comparison; there is no tolerance or range.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForExpiresAt(int expiresAt) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getExpiresAt() == expiresAt;
			}
		};
	}
	/**
	 * Float comparison with == means a NaN argument matches no particle, while 0.0f and -0.0f
	 * match each other. Values that differ only by rounding do not match.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}
	/**
	 * Same exact float equality as the movement predicate, including the NaN and signed-zero
	 * behaviour.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForProgressDone(float progressDone) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}
	/**
	 * Exact float equality, as in the other float predicates.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForProgressLength(float progressLength) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}
	/**
	 * Exact float equality on the horizontal tile offset.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForWorldTileOffsetDx(float worldTileOffsetDx) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getWorldTileOffsetDx() == worldTileOffsetDx;
			}
		};
	}
	/**
	 * Exact float equality on the vertical tile offset.
	 */
	@NonNullByDefault
	private static Predicate<ParticleWrite> createPredicateForWorldTileOffsetDy(float worldTileOffsetDy) {
		return new Predicate<ParticleWrite>() {
			@Override
			public boolean test(@NonNull ParticleWrite t) {
				return t.getWorldTileOffsetDy() == worldTileOffsetDy;
			}
		};
	}

	/**
	 * Each getAllWith method wraps one predicate factory in filterIntoNewIterator, so it keeps
	 * this iterator's bounds and existing filter.
	 */
	public @NonNull ParticlesWriteIterator getAllWithParticleType(ParticleType particleType) {
		return filterIntoNewIterator(createPredicateForParticleType(particleType));
	}
	public @NonNull ParticlesWriteIterator getAllWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		return filterIntoNewIterator(createPredicateForAdditionalFmodParameters(additionalFmodParameters));
	}
	public @NonNull ParticlesWriteIterator getAllWithDestination(@Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}
	public @NonNull ParticlesWriteIterator getAllWithExpiresAt(int expiresAt) {
		return filterIntoNewIterator(createPredicateForExpiresAt(expiresAt));
	}
	public @NonNull ParticlesWriteIterator getAllWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}
	public @NonNull ParticlesWriteIterator getAllWithProgressDone(float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}
	public @NonNull ParticlesWriteIterator getAllWithProgressLength(float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}
	public @NonNull ParticlesWriteIterator getAllWithWorldTileOffsetDx(float worldTileOffsetDx) {
		return filterIntoNewIterator(createPredicateForWorldTileOffsetDx(worldTileOffsetDx));
	}
	public @NonNull ParticlesWriteIterator getAllWithWorldTileOffsetDy(float worldTileOffsetDy) {
		return filterIntoNewIterator(createPredicateForWorldTileOffsetDy(worldTileOffsetDy));
	}
	/**
	 * Makes up to two passes over the filtered view, one for isEmpty and one for first, and turns
	 * the empty case into null.
	 */
	public @Nullable ParticleWrite getFirstWithParticleType(ParticleType particleType) {
		ParticlesWriteIterator filtered = getAllWithParticleType(particleType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	/**
	 * Skips the emptiness check and leaves the no-match case to the base class's first, which gets
	 * the attribute name.
	 */
	public @NonNull ParticleWrite requireFirstWithParticleType(ParticleType particleType) {
		return getAllWithParticleType(particleType).first("particleType");
	}
	/**
	 * Leaves the no-match and several-match cases to the base class's only, which gets the
	 * attribute name.
	 */
	public @NonNull ParticleWrite requireOnlyWithParticleType(ParticleType particleType) {
		return getAllWithParticleType(particleType).only("particleType");
	}
	/**
	 * True exactly when getFirstWithParticleType finds a particle, so it does the same work as
	 * that lookup.
	 */
	public boolean hasAnyWithParticleType(ParticleType particleType) {
		return getFirstWithParticleType(particleType) != null;
	}
	/**
	 * With a null argument this finds the first particle whose parameters are null, not the first
	 * particle overall.
	 */
	public @Nullable ParticleWrite getFirstWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		ParticlesWriteIterator filtered = getAllWithAdditionalFmodParameters(additionalFmodParameters);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		return getAllWithAdditionalFmodParameters(additionalFmodParameters).first("additionalFmodParameters");
	}
	public @NonNull ParticleWrite requireOnlyWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		return getAllWithAdditionalFmodParameters(additionalFmodParameters).only("additionalFmodParameters");
	}
	public boolean hasAnyWithAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
		return getFirstWithAdditionalFmodParameters(additionalFmodParameters) != null;
	}
	/**
	 * A null destination looks for particles that have no destination set.
	 */
	public @Nullable ParticleWrite getFirstWithDestination(@Nullable WorldPoint destination) {
		ParticlesWriteIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}
	public @NonNull ParticleWrite requireOnlyWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}
	public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}
	/**
	 * Needs an exact tick-value match, per the int predicate.
	 */
	public @Nullable ParticleWrite getFirstWithExpiresAt(int expiresAt) {
		ParticlesWriteIterator filtered = getAllWithExpiresAt(expiresAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithExpiresAt(int expiresAt) {
		return getAllWithExpiresAt(expiresAt).first("expiresAt");
	}
	public @NonNull ParticleWrite requireOnlyWithExpiresAt(int expiresAt) {
		return getAllWithExpiresAt(expiresAt).only("expiresAt");
	}
	public boolean hasAnyWithExpiresAt(int expiresAt) {
		return getFirstWithExpiresAt(expiresAt) != null;
	}
	/**
	 * Exact float match; NaN never finds a particle here.
	 */
	public @Nullable ParticleWrite getFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		ParticlesWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}
	public @NonNull ParticleWrite requireOnlyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}
	public boolean hasAnyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}
	/**
	 * Exact float match against progressDone.
	 */
	public @Nullable ParticleWrite getFirstWithProgressDone(float progressDone) {
		ParticlesWriteIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}
	public @NonNull ParticleWrite requireOnlyWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}
	public boolean hasAnyWithProgressDone(float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}
	/**
	 * Exact float match against progressLength.
	 */
	public @Nullable ParticleWrite getFirstWithProgressLength(float progressLength) {
		ParticlesWriteIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}
	public @NonNull ParticleWrite requireOnlyWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}
	public boolean hasAnyWithProgressLength(float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}
	/**
	 * Exact float match against the horizontal offset.
	 */
	public @Nullable ParticleWrite getFirstWithWorldTileOffsetDx(float worldTileOffsetDx) {
		ParticlesWriteIterator filtered = getAllWithWorldTileOffsetDx(worldTileOffsetDx);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithWorldTileOffsetDx(float worldTileOffsetDx) {
		return getAllWithWorldTileOffsetDx(worldTileOffsetDx).first("worldTileOffsetDx");
	}
	public @NonNull ParticleWrite requireOnlyWithWorldTileOffsetDx(float worldTileOffsetDx) {
		return getAllWithWorldTileOffsetDx(worldTileOffsetDx).only("worldTileOffsetDx");
	}
	public boolean hasAnyWithWorldTileOffsetDx(float worldTileOffsetDx) {
		return getFirstWithWorldTileOffsetDx(worldTileOffsetDx) != null;
	}
	/**
	 * Exact float match against the vertical offset, with the same two-pass isEmpty-then-first
	 * lookup.
	 */
	public @Nullable ParticleWrite getFirstWithWorldTileOffsetDy(float worldTileOffsetDy) {
		ParticlesWriteIterator filtered = getAllWithWorldTileOffsetDy(worldTileOffsetDy);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}
	public @NonNull ParticleWrite requireFirstWithWorldTileOffsetDy(float worldTileOffsetDy) {
		return getAllWithWorldTileOffsetDy(worldTileOffsetDy).first("worldTileOffsetDy");
	}
	public @NonNull ParticleWrite requireOnlyWithWorldTileOffsetDy(float worldTileOffsetDy) {
		return getAllWithWorldTileOffsetDy(worldTileOffsetDy).only("worldTileOffsetDy");
	}
	/**
	 * Delegates to getFirstWithWorldTileOffsetDy, so it costs the same scan.
	 */
	public boolean hasAnyWithWorldTileOffsetDy(float worldTileOffsetDy) {
		return getFirstWithWorldTileOffsetDy(worldTileOffsetDy) != null;
	}

}
