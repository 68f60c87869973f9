/*
 * Answers queries about the mass packets of a WorldSnapshot, optionally bounded to an X range, an
 * X/Y range or a WorldArea, and optionally narrowed by a predicate. The base class holds the
 * world, bounds and filter. It reads packets through the three protected hooks: the world's
 * per-point packet map, a fast unordered view of the lookup cache, and lookup by unique id. Every
 * getAllWith, getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith call builds a fresh
 * iterator through filterIntoNewIterator. That method ANDs a field-equality predicate onto any
 * existing filter and keeps the same bounds, leaving the receiver's own filter untouched.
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
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * An iterator over the mass packets of a world, optionally limited to an X/Y range or area and
 * optionally filtered by a predicate.
 */
@SuppressWarnings("NullAway")
public class MassPacketsReadIterator extends AbstractSparseMapContentsIterator<@NonNull MassPacketRead, @NonNull WorldSnapshot> {

  /**
   * Covers the whole world: no coordinate bounds and no filter are passed to the base class.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world) {
    super(world);
  }

  /**
   * Limits iteration to an X range only; the Y range is left to the base class's default.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
    super(world, fromX, toX);
  }

  /**
   * Limits iteration to both an X range and a Y range.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
    super(world, fromX, toX, fromY, toY);
  }

  public MassPacketsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
    // Turns the area's size into end coordinates. For example, an area with x=10 and width=5 gives
    // fromX=10 and toX=15, and the Y values are derived the same way.
    this(world, area.x, area.x + area.width, area.y, area.y + area.height);
  }

  /**
   * Filter-only variant: the whole world, with each packet tested against the predicate.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull MassPacketRead> filter) {
    super(world, filter);
  }

  /**
   * X range plus predicate; the Y range is left to the base class's default.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull MassPacketRead> filter) {
    super(world, fromX, toX, filter);
  }

  /**
   * Full form used by filterIntoNewIterator, so every derived query passes through it.
   */
  public MassPacketsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull MassPacketRead> filter) {
    super(world, fromX, toX, fromY, toY, filter);
  }

  public MassPacketsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull MassPacketRead> filter) {
    // Same area-to-coordinate conversion as the unfiltered area constructor, with the predicate
    // passed along.
    this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
  }

  /**
   * The cast goes through the raw RequiringMap because Java won't cast directly between maps with
   * different type arguments. Being unchecked, it needs the world's map to hold lists of
   * MassPacketRead for each WorldPoint.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull MassPacketRead>> getUnfilteredSparseMapFromWorld(
      WorldSnapshot world) {
    return (RequiringMap<WorldPoint, RequiringList<MassPacketRead>>) (RequiringMap) world.internalGetMassPacket();
  }

  @Override
  protected @NonNull Iterable<@NonNull MassPacketRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
    return NullUtils.expectNonNull(world.internalGetMassPacketLookupCache().values());
  }

  /**
   * Hands the base class the world's unique-id lookup for mass packets.
   */
  @Override
  protected @NonNull QueryByUniqueId<@NonNull MassPacketRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
    return world.getMassPacketReadLookupInterface();
  }

  /**
   * Returns the concrete MassPacketsReadIterator, so a caller holding the base type still gets a
   * result whose filter is chained onto this one.
   */
  @Override
  public @NonNull FilteredIterableResults<@NonNull MassPacketRead> filter(@NonNull Predicate<@NonNull MassPacketRead> filter) {
    return filterIntoNewIterator(filter);
  }

  public @NonNull MassPacketsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull MassPacketRead> filter) {
    // With no existing filter, the new predicate is used alone and the same bounds are kept.
    if (this.filter == null) {
      return new MassPacketsReadIterator(world, fromX, toX, fromY, toY, filter);
    }
    // Predicate.and runs the existing filter first and short-circuits, so the new predicate only
    // sees packets that already passed. For example,
    // getAllWithMass(2.0).getAllWithDepthFromSink(3) keeps only packets with mass 2.0 and depth 3.
    Predicate<@NonNull MassPacketRead> chained = NullUtils.expectNonNull(NullUtils
        .requireNonNull(this.filter).and(filter));
    return new MassPacketsReadIterator(world, fromX, toX, fromY, toY, chained);
  }

  /**
   * Each factory captures its argument in an anonymous Predicate that compares one getter of the
   * packet against it.
   */
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForMassPacketType(
      MassPacketType massPacketType
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // @NonNullByDefault makes massPacketType non-null, so equals is called on the argument and
        // never on a possibly null packet value.
        return massPacketType.equals(t.getMassPacketType());
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForDepthFromSink(
      int depthFromSink
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // Plain int equality; for example, depthFromSink 0 matches only packets whose
        // getDepthFromSink() returns exactly 0.
        return t.getDepthFromSink() == depthFromSink;
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForDestination(
      @Nullable WorldPoint destination
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // A null argument matches only packets that have no destination, and does not match every
        // packet.
        if (destination == null) {
          return t.getDestination() == null;
        }
        // Calling equals on the non-null argument means a packet with a null destination simply
        // fails the test.
        return destination.equals(t.getDestination());
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForMass(
      double mass
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // Exact == on doubles: a packet matches only if its stored mass is the same value. 0.0 and
        // -0.0 count as equal, and a NaN argument matches nothing.
        return t.getMass() == mass;
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForMovementTilesPerGameSecond(
      float movementTilesPerGameSecond
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // Exact float comparison, with the same rules as mass: NaN matches nothing, and values
        // that differ in their last bit do not match.
        return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForProgressDone(
      float progressDone
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // Exact float match on progressDone, so packets partway through an update step match only
        // if the value is identical.
        return t.getProgressDone() == progressDone;
      }
    };
  }
  @NonNullByDefault
  private static Predicate<MassPacketRead> createPredicateForProgressLength(
      float progressLength
  ) {
    return new Predicate<MassPacketRead>() {
      @Override
      public boolean test(@NonNull MassPacketRead t) {
        // Exact float match on progressLength.
        return t.getProgressLength() == progressLength;
      }
    };
  }

  /**
   * Each getAllWith method returns a new filtered iterator; chaining several of them ANDs their
   * conditions.
   */
  public @NonNull MassPacketsReadIterator getAllWithMassPacketType(
      MassPacketType massPacketType
  ) {
    return filterIntoNewIterator(createPredicateForMassPacketType(massPacketType));
  }
  public @NonNull MassPacketsReadIterator getAllWithDepthFromSink(
      int depthFromSink
  ) {
    return filterIntoNewIterator(createPredicateForDepthFromSink(depthFromSink));
  }
  public @NonNull MassPacketsReadIterator getAllWithDestination(
      @Nullable WorldPoint destination
  ) {
    return filterIntoNewIterator(createPredicateForDestination(destination));
  }
  public @NonNull MassPacketsReadIterator getAllWithMass(
      double mass
  ) {
    return filterIntoNewIterator(createPredicateForMass(mass));
  }
  public @NonNull MassPacketsReadIterator getAllWithMovementTilesPerGameSecond(
      float movementTilesPerGameSecond
  ) {
    return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
  }
  public @NonNull MassPacketsReadIterator getAllWithProgressDone(
      float progressDone
  ) {
    return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
  }
  public @NonNull MassPacketsReadIterator getAllWithProgressLength(
      float progressLength
  ) {
    return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
  }


  /**
   * isEmpty is checked first so that an empty result returns null rather than calling first() on
   * an empty iterator.
   */
  public @Nullable MassPacketRead getFirstWithMassPacketType(
      MassPacketType massPacketType
  ) {
    MassPacketsReadIterator filtered = getAllWithMassPacketType(massPacketType);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithMassPacketType(
      MassPacketType massPacketType) {
    // The field name is passed as a string to the base class's first, so its failure behaviour
    // comes from that class.
    return getAllWithMassPacketType(massPacketType).first("massPacketType");
  }

  public @NonNull MassPacketRead requireOnlyWithMassPacketType(
      MassPacketType massPacketType) {
    // Delegates to the base class's only with the field name; this method adds no uniqueness check
    // of its own.
    return getAllWithMassPacketType(massPacketType).only("massPacketType");
  }

  public boolean hasAnyWithMassPacketType(MassPacketType massPacketType) {
    // Works through getFirstWithMassPacketType and discards the packet, keeping only whether one
    // was found.
    return getFirstWithMassPacketType(massPacketType) != null;
  }

  public @Nullable MassPacketRead getFirstWithDepthFromSink(
      int depthFromSink
  ) {
    MassPacketsReadIterator filtered = getAllWithDepthFromSink(depthFromSink);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithDepthFromSink(
      int depthFromSink) {
    return getAllWithDepthFromSink(depthFromSink).first("depthFromSink");
  }

  public @NonNull MassPacketRead requireOnlyWithDepthFromSink(
      int depthFromSink) {
    return getAllWithDepthFromSink(depthFromSink).only("depthFromSink");
  }

  public boolean hasAnyWithDepthFromSink(int depthFromSink) {
    return getFirstWithDepthFromSink(depthFromSink) != null;
  }

  /**
   * A null destination selects packets without a destination, following
   * createPredicateForDestination.
   */
  public @Nullable MassPacketRead getFirstWithDestination(
      @Nullable WorldPoint destination
  ) {
    MassPacketsReadIterator filtered = getAllWithDestination(destination);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithDestination(
      @Nullable WorldPoint destination) {
    // A null destination is allowed here too and is passed on to the predicate unchanged.
    return getAllWithDestination(destination).first("destination");
  }

  public @NonNull MassPacketRead requireOnlyWithDestination(
      @Nullable WorldPoint destination) {
    return getAllWithDestination(destination).only("destination");
  }

  public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
    return getFirstWithDestination(destination) != null;
  }

  /**
   * Exact-match lookup, so a mass computed by arithmetic may miss packets whose stored mass
   * differs only by rounding.
   */
  public @Nullable MassPacketRead getFirstWithMass(
      double mass
  ) {
    MassPacketsReadIterator filtered = getAllWithMass(mass);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithMass(
      double mass) {
    return getAllWithMass(mass).first("mass");
  }

  public @NonNull MassPacketRead requireOnlyWithMass(
      double mass) {
    return getAllWithMass(mass).only("mass");
  }

  public boolean hasAnyWithMass(double mass) {
    return getFirstWithMass(mass) != null;
  }

  /**
   * Exact float match on movement speed, using the same isEmpty check before first().
   */
  public @Nullable MassPacketRead getFirstWithMovementTilesPerGameSecond(
      float movementTilesPerGameSecond
  ) {
    MassPacketsReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithMovementTilesPerGameSecond(
      float movementTilesPerGameSecond) {
    return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
  }

  public @NonNull MassPacketRead requireOnlyWithMovementTilesPerGameSecond(
      float movementTilesPerGameSecond) {
    return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
  }

  public boolean hasAnyWithMovementTilesPerGameSecond(
      float movementTilesPerGameSecond) {
    return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
  }

  /**
   * Exact float match on progressDone; returns null when no packet in range passes the combined
   * filter.
   */
  public @Nullable MassPacketRead getFirstWithProgressDone(
      float progressDone
  ) {
    MassPacketsReadIterator filtered = getAllWithProgressDone(progressDone);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithProgressDone(
      float progressDone) {
    return getAllWithProgressDone(progressDone).first("progressDone");
  }

  public @NonNull MassPacketRead requireOnlyWithProgressDone(
      float progressDone) {
    return getAllWithProgressDone(progressDone).only("progressDone");
  }

  public boolean hasAnyWithProgressDone(float progressDone) {
    return getFirstWithProgressDone(progressDone) != null;
  }

  /**
   * Exact float match on progressLength, following the same isEmpty-then-first pattern as the
   * other getFirstWith methods.
   */
  public @Nullable MassPacketRead getFirstWithProgressLength(
      float progressLength
  ) {
    MassPacketsReadIterator filtered = getAllWithProgressLength(progressLength);
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull MassPacketRead requireFirstWithProgressLength(
      float progressLength) {
    return getAllWithProgressLength(progressLength).first("progressLength");
  }

  public @NonNull MassPacketRead requireOnlyWithProgressLength(
      float progressLength) {
    return getAllWithProgressLength(progressLength).only("progressLength");
  }

  public boolean hasAnyWithProgressLength(float progressLength) {
    // Returns false when the bounded, filtered set is empty or when no packet has exactly this
    // progressLength.
    return getFirstWithProgressLength(progressLength) != null;
  }


}
