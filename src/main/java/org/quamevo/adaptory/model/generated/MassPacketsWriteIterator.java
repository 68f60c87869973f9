/*
 * Queries a world's mass packets as MassPacketWrite objects, limited to an x/y rectangle and an
 * optional predicate. Three overridden hooks supply the world data: a position-keyed sparse map,
 * an any-order iterable from the world's lookup cache, and a lookup by unique id. Every narrowing
 * call (getAt, filter, the getAllWith methods) builds a new iterator over the same world and
 * bounds and never changes this one. Filters combine with logical AND in call order. The
 * getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods for each field are all
 * built on that field's getAllWith filter.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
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

/**
 * The fields world, filter, fromX, toX, fromY and toY are inherited from the superclass; no method
 * here writes them, so narrowing results always come back as new instances.
 */
@NonNullByDefault
public class MassPacketsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull MassPacketWrite, World> implements DeleteAllRecursivelyIterator<@NonNull MassPacketWrite, @NonNull World> {
	public MassPacketsWriteIterator(@NonNull World world) {
		super(world);
	}
	
	/**
	 * Restricts only the x range and leaves the y bounds to the superclass.
	 */
	public MassPacketsWriteIterator(@NonNull World world, int fromX, int toX) {
		super(world, fromX, toX);
	}
	
	public MassPacketsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}
	
	/**
	 * Turns the area into start-plus-extent bounds, so an area at x=3 with width 2 gives fromX=3
	 * and toX=5, and the same for y.
	 */
	public MassPacketsWriteIterator(@NonNull World world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	/**
	 * The filter variants mirror the constructors above, and the predicate becomes this.filter,
	 * which getAt and filterIntoNewIterator later read back.
	 */
	public MassPacketsWriteIterator(@NonNull World world, int fromX, int toX, @NonNull Predicate<@NonNull MassPacketWrite> filter) {
		super(world, fromX, toX, filter);
	}
	
	public MassPacketsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull MassPacketWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	
	public MassPacketsWriteIterator(@NonNull World world, @NonNull WorldArea area, @NonNull Predicate<@NonNull MassPacketWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}
	
	public MassPacketsWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull MassPacketWrite> filter) {
		super(world, filter);
	}
	
	/**
	 * Narrows to the single tile at the position and keeps this iterator's filter. It fails fast
	 * instead of returning an empty iterator when the point lies outside the current bounds.
	 */
	@NonNullByDefault
	public MassPacketsWriteIterator getAt(WorldPoint position) {
		if(!isWithinBounds(position)) {
			// The message lists the current bounds in the order fromX,fromY-toX,toY.
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
		}
		
		// A local copy is taken so that the null check and the later use see the same reference,
		// which lets the null analysis treat it as non-null in the else branch.
		Predicate<@NonNull MassPacketWrite> filter = this.filter;
		if(filter == null) {
			// Uses the same start-plus-extent convention as the area constructor, so position
			// (7,4) gives x 7..8 and y 4..5, which is a single tile.
			return new MassPacketsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		} else {
			return new MassPacketsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
		}
	}
	
	/**
	 * Feeds the superclass the world's per-position packet lists.
	 */
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull MassPacketWrite>> getUnfilteredSparseMapFromWorld(World world) {
		// The cast goes through the raw RequiringMap type so the compiler accepts viewing the
		// world's map with MassPacketWrite elements. The cast is unchecked, and nothing converts
		// the elements.
		return (RequiringMap<WorldPoint, RequiringList<MassPacketWrite>>) (RequiringMap) world.internalGetMassPacket();
	}
	
	/**
	 * Reads the lookup cache's values instead of walking the position map, so the order of the
	 * packets is not defined.
	 */
	@Override
	protected @NonNull Iterable<@NonNull MassPacketWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		return NullUtils.expectNonNull(world.internalGetMassPacketLookupCache().values());
	}
	
	/**
	 * Delegates id lookups to the world's own MassPacketWrite query interface.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull MassPacketWrite> getLookupByUniqueIdInterface(World world) {
		return world.getMassPacketWriteLookupInterface();
	}
	
	/**
	 * Returns the concrete iterator type, so a caller can keep chaining the typed getAllWith
	 * methods after filter.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull MassPacketWrite> filter(@NonNull Predicate<@NonNull MassPacketWrite> filter) {
		return filterIntoNewIterator(filter);
	}
	
	/**
	 * Keeps the world and all four bounds. For example,
	 * getAllWithMass(2.0).getAllWithDepthFromSink(3) gives a new iterator that keeps only packets
	 * with mass 2.0 and depth 3.
	 */
	public @NonNull MassPacketsWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull MassPacketWrite> filter) {
		if(this.filter == null) {
			return new MassPacketsWriteIterator(world, fromX, toX, fromY, toY, filter);
		}
		// Predicate.and runs the existing filter first and skips the new one whenever the existing
		// one rejects a packet.
		Predicate<@NonNull MassPacketWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new MassPacketsWriteIterator(world, fromX, toX, fromY, toY, chained);
	}
	
	/**
	 * Each predicate builder captures its argument in an anonymous Predicate. This one matches a
	 * packet when the captured type equals the packet's type according to MassPacketType.equals.
	 */
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForMassPacketType(final MassPacketType massPacketType) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return massPacketType.equals(t.getMassPacketType());
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForDepthFromSink(final int depthFromSink) {
		// Exact int match, so only packets at exactly that depth pass.
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return t.getDepthFromSink() == depthFromSink;
			}
		};
	}
	
	/**
	 * A null destination matches only packets whose destination is also null. A non-null one
	 * matches through WorldPoint.equals.
	 */
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForDestination(final @Nullable WorldPoint destination) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				if(destination == null) {
					return t.getDestination() == null;
				}
				return destination.equals(t.getDestination());
			}
		};
	}
	
	/**
	 * Uses exact == comparison, so a value that is off by rounding, such as 0.1000001 against 0.1,
	 * does not match, and NaN never matches anything.
	 */
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForMass(final double mass) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return t.getMass() == mass;
			}
		};
	}
	
	/**
	 * The float predicates for movement speed, progress done and progress length use the same
	 * exact == test, with the same rounding and NaN behaviour as mass.
	 */
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForProgressDone(final float progressDone) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<MassPacketWrite> createPredicateForProgressLength(final float progressLength) {
		return new Predicate<MassPacketWrite>() {

			@Override
			public boolean test(@NonNull MassPacketWrite t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}
	
	/**
	 * Each getAllWith method wraps its field predicate and sends it through filterIntoNewIterator,
	 * so it inherits the AND-chaining with any earlier filter.
	 */
	public @NonNull MassPacketsWriteIterator getAllWithMassPacketType(MassPacketType massPacketType) {
		return filterIntoNewIterator(createPredicateForMassPacketType(massPacketType));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithDepthFromSink(int depthFromSink) {
		return filterIntoNewIterator(createPredicateForDepthFromSink(depthFromSink));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithDestination(@Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithMass(double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithProgressDone(float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}
	
	public @NonNull MassPacketsWriteIterator getAllWithProgressLength(float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}
	
	/**
	 * Returns null when nothing matches, checking isEmpty before calling first().
	 */
	public @Nullable MassPacketWrite getFirstWithMassPacketType(MassPacketType massPacketType) {
		MassPacketsWriteIterator filtered = getAllWithMassPacketType(massPacketType);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	/**
	 * Leaves the empty case to first(String) and passes it the field name. There is no emptiness
	 * check here, unlike getFirstWithMassPacketType.
	 */
	public @NonNull MassPacketWrite requireFirstWithMassPacketType(MassPacketType massPacketType) {
		return getAllWithMassPacketType(massPacketType).first("massPacketType");
	}
	
	/**
	 * Calls only(String) instead of first, so the match is expected to be the single one.
	 */
	public @NonNull MassPacketWrite requireOnlyWithMassPacketType(MassPacketType massPacketType) {
		return getAllWithMassPacketType(massPacketType).only("massPacketType");
	}
	
	/**
	 * Builds a new filtered iterator on each call and tests the first match against null.
	 */
	public boolean hasAnyWithMassPacketType(MassPacketType massPacketType) {
		return getFirstWithMassPacketType(massPacketType) != null;
	}
	
	public @Nullable MassPacketWrite getFirstWithDepthFromSink(int depthFromSink) {
		MassPacketsWriteIterator filtered = getAllWithDepthFromSink(depthFromSink);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithDepthFromSink(int depthFromSink) {
		return getAllWithDepthFromSink(depthFromSink).first("depthFromSink");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithDepthFromSink(int depthFromSink) {
		return getAllWithDepthFromSink(depthFromSink).only("depthFromSink");
	}
	
	public boolean hasAnyWithDepthFromSink(int depthFromSink) {
		return getFirstWithDepthFromSink(depthFromSink) != null;
	}
	
	/**
	 * Passing null here looks for packets that have no destination, following
	 * createPredicateForDestination.
	 */
	public @Nullable MassPacketWrite getFirstWithDestination(@Nullable WorldPoint destination) {
		MassPacketsWriteIterator filtered = getAllWithDestination(destination);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}
	
	public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}
	
	/**
	 * The exact comparison carries over, so getFirstWithMass(1.0) skips a packet whose mass is
	 * 0.9999999.
	 */
	public @Nullable MassPacketWrite getFirstWithMass(double mass) {
		MassPacketsWriteIterator filtered = getAllWithMass(mass);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithMass(double mass) {
		return getAllWithMass(mass).first("mass");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithMass(double mass) {
		return getAllWithMass(mass).only("mass");
	}
	
	public boolean hasAnyWithMass(double mass) {
		return getFirstWithMass(mass) != null;
	}
	
	/**
	 * Returns the first match in the filtered iterator's order, which depends on how the
	 * superclass walks the map.
	 */
	public @Nullable MassPacketWrite getFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		MassPacketsWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}
	
	public boolean hasAnyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}
	
	public @Nullable MassPacketWrite getFirstWithProgressDone(float progressDone) {
		MassPacketsWriteIterator filtered = getAllWithProgressDone(progressDone);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}
	
	public boolean hasAnyWithProgressDone(float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}
	
	/**
	 * A progressLength value built by arithmetic may miss the stored float because of rounding;
	 * these lookups only find exact matches.
	 */
	public @Nullable MassPacketWrite getFirstWithProgressLength(float progressLength) {
		MassPacketsWriteIterator filtered = getAllWithProgressLength(progressLength);
		if(filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}
	
	public @NonNull MassPacketWrite requireFirstWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}
	
	public @NonNull MassPacketWrite requireOnlyWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}
	
	/**
	 * Like the other hasAny methods, it builds a new filtered iterator each time and keeps no
	 * result between calls.
	 */
	public boolean hasAnyWithProgressLength(float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}
}
