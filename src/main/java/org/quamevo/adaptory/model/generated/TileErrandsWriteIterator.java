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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Provides ways to iterate, filter, and search {@link TileErrandWrite} objects.
 */
@NonNullByDefault
public class TileErrandsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull TileErrandWrite, World>
  implements DeleteAllRecursivelyIterator<@NonNull TileErrandWrite, @NonNull World> {

  /**
   * Creates an iterator that will iterate over the given contents type in the given world (or world part).
   * 
   * @param world The world to iterate over.
   */
  public TileErrandsWriteIterator(@NonNull World world) {
    super(world);
  }

  /**
   * Creates an iterator that will iterate over a limited range of the X-axis.
   * 
   * @param world The world to iterate over.
   * @param fromX The leftmost (inclusive) iteration position on the X-axis.
   * @param exclusiveToX The rightmost (non-inclusive) iteration position on the X-axis.
   */
  public TileErrandsWriteIterator(@NonNull World world, int fromX, int exclusiveToX) {
    super(world, fromX, exclusiveToX);
  }


  /**
   * Creates an iterator that will iterate over a limited range of the given world which is specified by two 2D
   * Cartesian points representing opposite corners of the area to iterate over.
   * 
   * @param world The world to iterate over.
   * @param fromX The leftmost (inclusive) iteration position on the X-axis.
   * @param exclusiveToX The rightmost (non-inclusive) iteration position on the X-axis.
   * @param fromY The first (inclusive) iteration position on the Y-axis.
   * @param exclusiveToY The last (non-inclusive) iteration position on the Y-axis.
   */
  public TileErrandsWriteIterator(
    @NonNull World world, int fromX, int exclusiveToX, int fromY, int exclusiveToY) {
    super(world, fromX, exclusiveToX, fromY, exclusiveToY);
  }

  /**
   * Creates an iterator that will iterate over a limited range of the given world which is specified by a universal
   * coordinate {@link WorldArea}.
   * 
   * @param world The world to iterate over.
   * @param worldArea The {@link WorldArea} to limit our iterator's results against.
   */
  public TileErrandsWriteIterator(@NonNull World world, @NonNull WorldArea worldArea) {
    // The area's width and height become exclusive upper bounds, so an area at x=3 with width 2
    // covers columns 3 and 4 (fromX 3, exclusiveToX 5).
    this(world, worldArea.x, worldArea.x + worldArea.width, worldArea.y,
      worldArea.y + worldArea.height);
  }

  /**
   * Creates an iterator that will iterate over the given contents type in the given world (or world part) and will
   * return only those results which are accepted by the given filter.
   * 
   * @param world The world to iterate over.
   * @param filter The filter that should be applied.
   */
  public TileErrandsWriteIterator(
    @NonNull World world, int fromX, int exclusiveToX, @NonNull Predicate<@NonNull TileErrandWrite> filter) {
    super(world, fromX, exclusiveToX, filter);
  }

  /**
   * Creates an iterator that will iterate over a limited range of the given world (specified by 2D Cartesian bounding
   * coordinates) and will return only those results which are accepted by the given filter.
   * 
   * @param world The world to iterate over.
   * @param fromX The leftmost (inclusive) iteration position on the X-axis.
   * @param exclusiveToX The rightmost (non-inclusive) iteration position on the X-axis.
   * @param fromY The first (inclusive) iteration position on the Y-axis.
   * @param exclusiveToY The last (non-inclusive) iteration position on the Y-axis.
   * @param filter The filter that should be applied.
   */
  public TileErrandsWriteIterator(
    @NonNull World world, int fromX, int exclusiveToX, int fromY, int exclusiveToY,
    @NonNull Predicate<@NonNull TileErrandWrite> filter) {
    super(world, fromX, exclusiveToX, fromY, exclusiveToY, filter);
  }

  /**
   * Creates an iterator that will iterate over a limited range of the given world which is specified by a universal
   * coordinate {@link WorldArea} and will return only those results which are accepted by the given filter.
   * 
   * @param world The world to iterate over.
   * @param worldArea The {@link WorldArea} to limit our iterator's results against.
   * @param filter The filter that should be applied.
   */
  public TileErrandsWriteIterator(
    @NonNull World world, @NonNull WorldArea worldArea, @NonNull Predicate<@NonNull TileErrandWrite> filter) {
    // Same conversion as the unfiltered area constructor: x + width and y + height are exclusive,
    // so a zero width or height gives an empty range.
    this(world, worldArea.x, worldArea.x + worldArea.width, worldArea.y,
      worldArea.y + worldArea.height, filter);
  }

  /**
   * Creates an iterator that will iterate over the given contents type in the given world (or world part) and will
   * return only those results which are accepted by the given filter.
   * 
   * @param world The world to iterate over.
   * @param filter The filter that should be applied.
   */
  public TileErrandsWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull TileErrandWrite> filter) {
    super(world, filter);
  }

  /**
   * Create a new iterator that will only look at tile errands which were located at the specific given location and
   * will return all tile errands which match this filter's criteria.
   * 
   * @param point The location to limit the selection to.
   * 
   * @return A new iterator which has all its results limited to only those which are at the given location and match
   *         this filter's criteria.
   * 
   * @throws IllegalArgumentException If the given location is out of bounds of this iterator.
   */
  @NonNullByDefault
  public TileErrandsWriteIterator getAt(WorldPoint point) {
    // Checked before any new iterator is built, so a point outside this iterator's own range fails
    // here instead of quietly giving results from elsewhere in the world.
    if (!isWithinBounds(point)) {
      throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s",
        point,
        fromX, fromY, toX, toY));
    }

    // The field is copied to a local so the null check and the use read the same value, which lets
    // the null analysis accept passing it to the filtered constructor.
    Predicate<@NonNull TileErrandWrite> currentFilter = filter;
    if (currentFilter == null) {
      // A one-cell range: x to x + 1 and y to y + 1 are exclusive ends, so the point (4, 7) covers
      // only column 4 and row 7.
      return new TileErrandsWriteIterator(world, point.getX(), point.getX() + 1, point.getY(), point.getY() + 1);
    }

    // An existing filter is carried onto the one-cell iterator, so the result is this iterator's
    // matches at that point, not every errand there.
    return new TileErrandsWriteIterator(world, point.getX(), point.getX() + 1, point.getY(), point.getY() + 1,
      currentFilter);
  }

  @Override
  protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull TileErrandWrite>> 
    getUnfilteredSparseMapFromWorld(World world) {
    // The world's map is cast through a wildcard map because its declared type does not match this
    // element type directly. The double cast compiles only this way and is not checked at run
    // time.
    return (RequiringMap<
        @NonNull WorldPoint, @NonNull RequiringList<@NonNull TileErrandWrite>>) (RequiringMap<?, ?>) world
            .internalGetTileErrand();
  }

  @Override
  protected @NonNull Iterable<@NonNull TileErrandWrite> getQuickIterableInAnyOrder(@NonNull World world) {
    // The lookup cache values have no defined order, which matches the contract of this method.
    // The null expectation is there only because the map's values() has no non-null annotation.
    return NullUtils
        .expectNonNull(world.internalGetTileErrandLookupCache().values());
  }

  @Override
  protected @NonNull QueryByUniqueId<@NonNull TileErrandWrite>
    getLookupByUniqueIdInterface(World world) {
    // Unique-id lookups go through the world's own lookup interface, not through a scan of the
    // sparse map.
    return world.getTileErrandWriteLookupInterface();
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull TileErrandWrite>
    filter(@NonNull Predicate<@NonNull TileErrandWrite> filter) {
    // Returns the concrete iterator type, so callers can keep chaining the getAllWith,
    // getFirstWith and requireWith methods.
    return filterIntoNewIterator(filter);
  }

  /**
   * Create a new iterator that will pre-filter all objects found against the given predicate before returning any
   * results. This is exactly the same as calling {@link #filter(Predicate)} but this method returns an iterator type
   * rather than a more generic type.
   */
  public @NonNull TileErrandsWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TileErrandWrite> filter) {
    // With no filter yet, the new predicate is used as it is. Otherwise it is joined to the
    // existing one, so repeated filtering narrows the results and never replaces an earlier
    // filter.
    if (this.filter == null) {
      // The new iterator keeps this iterator's bounds, so filtering never widens the searched
      // area.
      return new TileErrandsWriteIterator(world, fromX, toX, fromY, toY, filter);
    } else {
      @NonNull
      Predicate<@NonNull TileErrandWrite> currentFilter = NullUtils.requireNonNull(this.filter);
      // Predicate.and short-circuits, so the existing filter runs first and the new one is tested
      // only on objects that pass it.
      Predicate<@NonNull TileErrandWrite> chainedFilter = NullUtils.expectNonNull(currentFilter.and(filter));
      return new TileErrandsWriteIterator(world, fromX, toX, fromY, toY, chainedFilter);
    }
  }

  /*
   * ---- predicates
   */
  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForBuildingType(@Nullable BuildingType buildingType) {
    // A null building type matches only errands whose building type is also null, so passing null
    // searches for "no building type" and does not match everything.
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        if (buildingType == null) {
          // Identity comparison is enough here because both sides are null.
          return (checkObject.getBuildingType() == null);
        } else {
          return buildingType.equals(checkObject.getBuildingType());
        }
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForAction(@NonNull WorldAction action) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // Uses equals on the given action, so the action must not be null. The nullness annotation
        // on the parameter enforces this.
        return action.equals(checkObject.getAction());
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForActive(boolean active) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // A plain boolean comparison: passing false selects inactive errands, not all errands.
        return (checkObject.isActive() == active);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForBuildingElement(@Nullable Element buildingElement) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // A null element matches only errands with no building element, in the same way as the
        // building-type predicate.
        if (buildingElement == null) {
          return (checkObject.getBuildingElement() == null);
        } else {
          return buildingElement.equals(checkObject.getBuildingElement());
        }
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForCompletion(double completion) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // Exact double equality: a completion stored as 0.30000000000000004 does not match 0.3.
        // NaN never matches, because NaN == NaN is false.
        return (checkObject.getCompletion() == completion);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForConnectEast(boolean connectEast) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isConnectEast() == connectEast);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForConnectNorth(boolean connectNorth) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isConnectNorth() == connectNorth);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForConnectSouth(boolean connectSouth) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isConnectSouth() == connectSouth);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForConnectWest(boolean connectWest) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isConnectWest() == connectWest);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForPawnAccessible(boolean pawnAccessible) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isPawnAccessible() == pawnAccessible);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForRotation(@Nullable Rotation rotation) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // A null rotation matches only errands with no rotation set.
        if (rotation == null) {
          return (checkObject.getRotation() == null);
        } else {
          return rotation.equals(checkObject.getRotation());
        }
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForStoredMass(double storedMass) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // Exact double equality, so results of arithmetic may not match a typed literal, and NaN
        // never matches.
        return (checkObject.getStoredMass() == storedMass);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite>
    createPredicateForStoredTotalTemperature(double storedTotalTemperature) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        // Exact double equality, with the same limits as the other double predicates.
        return (checkObject.getStoredTotalTemperature() == storedTotalTemperature);
      }
    };
  }

  @NonNullByDefault
  private static Predicate<TileErrandWrite> createPredicateForUrgent(boolean urgent) {
    return new Predicate<TileErrandWrite>() {
      @Override
      public boolean test(@NonNull TileErrandWrite checkObject) {
        return (checkObject.isUrgent() == urgent);
      }
    };
  }

  /*
   * ---- filters
   */
  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given
   * {@link BuildingType}.
   * 
   * @param buildingType The {@link BuildingType} to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given {@link BuildingType}.
   */
  public @NonNull TileErrandsWriteIterator
    getAllWithBuildingType(@Nullable BuildingType buildingType) {
    return filterIntoNewIterator(createPredicateForBuildingType(buildingType));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given
   * {@link WorldAction}.
   * 
   * @param action The {@link WorldAction} to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given {@link WorldAction}.
   */
  public @NonNull TileErrandsWriteIterator
    getAllWithAction(@NonNull WorldAction action) {
    return filterIntoNewIterator(createPredicateForAction(action));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given active.
   * 
   * @param active The active to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given active.
   */
  public @NonNull TileErrandsWriteIterator getAllWithActive(boolean active) {
    return filterIntoNewIterator(createPredicateForActive(active));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given
   * {@link Element}.
   * 
   * @param buildingElement The {@link Element} to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given {@link Element}.
   */
  public @NonNull TileErrandsWriteIterator
    getAllWithBuildingElement(@Nullable Element buildingElement) {
    return filterIntoNewIterator(createPredicateForBuildingElement(buildingElement));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given completion.
   * 
   * @param completion The completion to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given completion.
   */
  public @NonNull TileErrandsWriteIterator getAllWithCompletion(double completion) {
    return filterIntoNewIterator(createPredicateForCompletion(completion));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given connectEast.
   * 
   * @param connectEast The connectEast to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given connectEast.
   */
  public @NonNull TileErrandsWriteIterator getAllWithConnectEast(boolean connectEast) {
    return filterIntoNewIterator(createPredicateForConnectEast(connectEast));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given connectNorth.
   * 
   * @param connectNorth The connectNorth to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given connectNorth.
   */
  public @NonNull TileErrandsWriteIterator getAllWithConnectNorth(boolean connectNorth) {
    return filterIntoNewIterator(createPredicateForConnectNorth(connectNorth));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given connectSouth.
   * 
   * @param connectSouth The connectSouth to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given connectSouth.
   */
  public @NonNull TileErrandsWriteIterator getAllWithConnectSouth(boolean connectSouth) {
    return filterIntoNewIterator(createPredicateForConnectSouth(connectSouth));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given connectWest.
   * 
   * @param connectWest The connectWest to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given connectWest.
   */
  public @NonNull TileErrandsWriteIterator getAllWithConnectWest(boolean connectWest) {
    return filterIntoNewIterator(createPredicateForConnectWest(connectWest));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given pawnAccessible.
   * 
   * @param pawnAccessible The pawnAccessible to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given pawnAccessible.
   */
  public @NonNull TileErrandsWriteIterator getAllWithPawnAccessible(boolean pawnAccessible) {
    return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given
   * {@link Rotation}.
   * 
   * @param rotation The {@link Rotation} to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given {@link Rotation}.
   */
  public @NonNull TileErrandsWriteIterator
    getAllWithRotation(@Nullable Rotation rotation) {
    return filterIntoNewIterator(createPredicateForRotation(rotation));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given storedMass.
   * 
   * @param storedMass The storedMass to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given storedMass.
   */
  public @NonNull TileErrandsWriteIterator getAllWithStoredMass(double storedMass) {
    return filterIntoNewIterator(createPredicateForStoredMass(storedMass));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given storedTotalTemperature.
   * 
   * @param storedTotalTemperature The storedTotalTemperature to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given storedTotalTemperature.
   */
  public @NonNull TileErrandsWriteIterator getAllWithStoredTotalTemperature(double storedTotalTemperature) {
    return filterIntoNewIterator(createPredicateForStoredTotalTemperature(storedTotalTemperature));
  }

  /**
   * Create a new iterator that will pre-filter all objects found to only include {@link TileErrandWrite} which have
   * the given urgent.
   * 
   * @param urgent The urgent to search for.
   * 
   * @return A new iterator which has all its results limited to only those which have the given urgent.
   */
  public @NonNull TileErrandsWriteIterator getAllWithUrgent(boolean urgent) {
    return filterIntoNewIterator(createPredicateForUrgent(urgent));
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given {@link BuildingType} and return that errand.
   * 
   * @param buildingType The {@link BuildingType} to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given {@link BuildingType} or null if no tile errand has
   *         the given {@link BuildingType}.
   */
  public @Nullable TileErrandWrite getFirstWithBuildingType(@Nullable BuildingType buildingType) {
    // The filtered iterator keeps this iterator's bounds and any existing filter, so "first" means
    // first among those results.
    TileErrandsWriteIterator filteredIterator = getAllWithBuildingType(buildingType);
    // Emptiness is checked first so a missing match returns null, where calling first() directly
    // on an empty result would not.
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given {@link BuildingType}. If no errand exists with this
   * {@link BuildingType} then throw an exception.
   * 
   * @param buildingType The {@link BuildingType} to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a {@link BuildingType} equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithBuildingType(@Nullable BuildingType buildingType) {
    // The field name is passed so a failure from first() can name the field that was searched.
    return getAllWithBuildingType(buildingType).first("buildingType");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given {@link BuildingType}. If there is not exactly one such
   * errand then throw an exception.
   * 
   * @param buildingType The {@link BuildingType} to search for.
   * 
   * @return The only tile errand found which has a {@link BuildingType} equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithBuildingType(@Nullable BuildingType buildingType) {
    // only() requires exactly one match. Both zero matches and two or more matches fail.
    return getAllWithBuildingType(buildingType).only("buildingType");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given {@link BuildingType} and return true if such errand exists.
   * 
   * @param buildingType The {@link BuildingType} to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given {@link BuildingType} or false if not.
   */
  public boolean hasAnyWithBuildingType(@Nullable BuildingType buildingType) {
    // Stops at the first match and does not count the others.
    return getFirstWithBuildingType(buildingType) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given {@link WorldAction} and return that errand.
   * 
   * @param action The {@link WorldAction} to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given {@link WorldAction} or null if no tile errand has
   *         the given {@link WorldAction}.
   */
  public @Nullable TileErrandWrite getFirstWithAction(@NonNull WorldAction action) {
    // The filtered search keeps this iterator's bounds and any existing filter.
    TileErrandsWriteIterator filteredIterator = getAllWithAction(action);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given {@link WorldAction}. If no errand exists with this
   * {@link WorldAction} then throw an exception.
   * 
   * @param action The {@link WorldAction} to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a {@link WorldAction} equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithAction(@NonNull WorldAction action) {
    // Fails when no errand in range has this action, instead of returning null.
    return getAllWithAction(action).first("action");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given {@link WorldAction}. If there is not exactly one such
   * errand then throw an exception.
   * 
   * @param action The {@link WorldAction} to search for.
   * 
   * @return The only tile errand found which has a {@link WorldAction} equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithAction(@NonNull WorldAction action) {
    // Fails unless exactly one errand in range has this action.
    return getAllWithAction(action).only("action");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given {@link WorldAction} and return true if such errand exists.
   * 
   * @param action The {@link WorldAction} to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given {@link WorldAction} or false if not.
   */
  public boolean hasAnyWithAction(@NonNull WorldAction action) {
    return getFirstWithAction(action) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given active and return that errand.
   * 
   * @param active The active to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given active or null if no tile errand has the given
   *         active.
   */
  public @Nullable TileErrandWrite getFirstWithActive(boolean active) {
    // The null return covers the case where no errand in range has this active state.
    TileErrandsWriteIterator filteredIterator = getAllWithActive(active);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given active. If no errand exists with this active then throw
   * an exception.
   * 
   * @param active The active to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a active equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithActive(boolean active) {
    return getAllWithActive(active).first("active");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given active. If there is not exactly one such errand then throw
   * an exception.
   * 
   * @param active The active to search for.
   * 
   * @return The only tile errand found which has a active equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithActive(boolean active) {
    return getAllWithActive(active).only("active");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given active and return true if such errand exists.
   * 
   * @param active The active to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given active or false if not.
   */
  public boolean hasAnyWithActive(boolean active) {
    return getFirstWithActive(active) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given {@link Element} and return that errand.
   * 
   * @param buildingElement The {@link Element} to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given {@link Element} or null if no tile errand has the
   *         given {@link Element}.
   */
  public @Nullable TileErrandWrite getFirstWithBuildingElement(@Nullable Element buildingElement) {
    // A null element searches for errands with no building element.
    TileErrandsWriteIterator filteredIterator = getAllWithBuildingElement(buildingElement);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given {@link Element}. If no errand exists with this
   * {@link Element} then throw an exception.
   * 
   * @param buildingElement The {@link Element} to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a {@link Element} equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithBuildingElement(@Nullable Element buildingElement) {
    return getAllWithBuildingElement(buildingElement).first("buildingElement");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given {@link Element}. If there is not exactly one such errand
   * then throw an exception.
   * 
   * @param buildingElement The {@link Element} to search for.
   * 
   * @return The only tile errand found which has a {@link Element} equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithBuildingElement(@Nullable Element buildingElement) {
    return getAllWithBuildingElement(buildingElement).only("buildingElement");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given {@link Element} and return true if such errand exists.
   * 
   * @param buildingElement The {@link Element} to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given {@link Element} or false if not.
   */
  public boolean hasAnyWithBuildingElement(@Nullable Element buildingElement) {
    return getFirstWithBuildingElement(buildingElement) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given completion and return that errand.
   * 
   * @param completion The completion to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given completion or null if no tile errand has the given
   *         completion.
   */
  public @Nullable TileErrandWrite getFirstWithCompletion(double completion) {
    // The search uses exact double comparison, so the value must match bit for bit, apart from 0.0
    // and -0.0, which compare equal.
    TileErrandsWriteIterator filteredIterator = getAllWithCompletion(completion);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given completion. If no errand exists with this completion then
   * throw an exception.
   * 
   * @param completion The completion to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a completion equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithCompletion(double completion) {
    // Because the comparison is exact, a rounding difference in the given completion leads to an
    // exception here.
    return getAllWithCompletion(completion).first("completion");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given completion. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param completion The completion to search for.
   * 
   * @return The only tile errand found which has a completion equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithCompletion(double completion) {
    return getAllWithCompletion(completion).only("completion");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given completion and return true if such errand exists.
   * 
   * @param completion The completion to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given completion or false if not.
   */
  public boolean hasAnyWithCompletion(double completion) {
    return getFirstWithCompletion(completion) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given connectEast and return that errand.
   * 
   * @param connectEast The connectEast to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given connectEast or null if no tile errand has the given
   *         connectEast.
   */
  public @Nullable TileErrandWrite getFirstWithConnectEast(boolean connectEast) {
    TileErrandsWriteIterator filteredIterator = getAllWithConnectEast(connectEast);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given connectEast. If no errand exists with this connectEast
   * then throw an exception.
   * 
   * @param connectEast The connectEast to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a connectEast equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithConnectEast(boolean connectEast) {
    return getAllWithConnectEast(connectEast).first("connectEast");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given connectEast. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param connectEast The connectEast to search for.
   * 
   * @return The only tile errand found which has a connectEast equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithConnectEast(boolean connectEast) {
    return getAllWithConnectEast(connectEast).only("connectEast");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given connectEast and return true if such errand exists.
   * 
   * @param connectEast The connectEast to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given connectEast or false if not.
   */
  public boolean hasAnyWithConnectEast(boolean connectEast) {
    return getFirstWithConnectEast(connectEast) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given connectNorth and return that errand.
   * 
   * @param connectNorth The connectNorth to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given connectNorth or null if no tile errand has the
   *         given connectNorth.
   */
  public @Nullable TileErrandWrite getFirstWithConnectNorth(boolean connectNorth) {
    TileErrandsWriteIterator filteredIterator = getAllWithConnectNorth(connectNorth);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given connectNorth. If no errand exists with this connectNorth
   * then throw an exception.
   * 
   * @param connectNorth The connectNorth to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a connectNorth equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithConnectNorth(boolean connectNorth) {
    return getAllWithConnectNorth(connectNorth).first("connectNorth");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given connectNorth. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param connectNorth The connectNorth to search for.
   * 
   * @return The only tile errand found which has a connectNorth equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithConnectNorth(boolean connectNorth) {
    return getAllWithConnectNorth(connectNorth).only("connectNorth");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given connectNorth and return true if such errand exists.
   * 
   * @param connectNorth The connectNorth to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given connectNorth or false if not.
   */
  public boolean hasAnyWithConnectNorth(boolean connectNorth) {
    return getFirstWithConnectNorth(connectNorth) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given connectSouth and return that errand.
   * 
   * @param connectSouth The connectSouth to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given connectSouth or null if no tile errand has the
   *         given connectSouth.
   */
  public @Nullable TileErrandWrite getFirstWithConnectSouth(boolean connectSouth) {
    TileErrandsWriteIterator filteredIterator = getAllWithConnectSouth(connectSouth);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given connectSouth. If no errand exists with this connectSouth
   * then throw an exception.
   * 
   * @param connectSouth The connectSouth to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a connectSouth equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithConnectSouth(boolean connectSouth) {
    return getAllWithConnectSouth(connectSouth).first("connectSouth");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given connectSouth. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param connectSouth The connectSouth to search for.
   * 
   * @return The only tile errand found which has a connectSouth equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithConnectSouth(boolean connectSouth) {
    return getAllWithConnectSouth(connectSouth).only("connectSouth");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given connectSouth and return true if such errand exists.
   * 
   * @param connectSouth The connectSouth to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given connectSouth or false if not.
   */
  public boolean hasAnyWithConnectSouth(boolean connectSouth) {
    return getFirstWithConnectSouth(connectSouth) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given connectWest and return that errand.
   * 
   * @param connectWest The connectWest to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given connectWest or null if no tile errand has the given
   *         connectWest.
   */
  public @Nullable TileErrandWrite getFirstWithConnectWest(boolean connectWest) {
    TileErrandsWriteIterator filteredIterator = getAllWithConnectWest(connectWest);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given connectWest. If no errand exists with this connectWest
   * then throw an exception.
   * 
   * @param connectWest The connectWest to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a connectWest equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithConnectWest(boolean connectWest) {
    return getAllWithConnectWest(connectWest).first("connectWest");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given connectWest. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param connectWest The connectWest to search for.
   * 
   * @return The only tile errand found which has a connectWest equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithConnectWest(boolean connectWest) {
    return getAllWithConnectWest(connectWest).only("connectWest");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given connectWest and return true if such errand exists.
   * 
   * @param connectWest The connectWest to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given connectWest or false if not.
   */
  public boolean hasAnyWithConnectWest(boolean connectWest) {
    return getFirstWithConnectWest(connectWest) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given pawnAccessible and return that errand.
   * 
   * @param pawnAccessible The pawnAccessible to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given pawnAccessible or null if no tile errand has the
   *         given pawnAccessible.
   */
  public @Nullable TileErrandWrite getFirstWithPawnAccessible(boolean pawnAccessible) {
    TileErrandsWriteIterator filteredIterator = getAllWithPawnAccessible(pawnAccessible);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given pawnAccessible. If no errand exists with this
   * pawnAccessible then throw an exception.
   * 
   * @param pawnAccessible The pawnAccessible to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a pawnAccessible equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithPawnAccessible(boolean pawnAccessible) {
    return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given pawnAccessible. If there is not exactly one such errand
   * then throw an exception.
   * 
   * @param pawnAccessible The pawnAccessible to search for.
   * 
   * @return The only tile errand found which has a pawnAccessible equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithPawnAccessible(boolean pawnAccessible) {
    return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given pawnAccessible and return true if such errand exists.
   * 
   * @param pawnAccessible The pawnAccessible to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given pawnAccessible or false if not.
   */
  public boolean hasAnyWithPawnAccessible(boolean pawnAccessible) {
    return getFirstWithPawnAccessible(pawnAccessible) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given {@link Rotation} and return that errand.
   * 
   * @param rotation The {@link Rotation} to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given {@link Rotation} or null if no tile errand has the
   *         given {@link Rotation}.
   */
  public @Nullable TileErrandWrite getFirstWithRotation(@Nullable Rotation rotation) {
    TileErrandsWriteIterator filteredIterator = getAllWithRotation(rotation);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given {@link Rotation}. If no errand exists with this
   * {@link Rotation} then throw an exception.
   * 
   * @param rotation The {@link Rotation} to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a {@link Rotation} equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithRotation(@Nullable Rotation rotation) {
    return getAllWithRotation(rotation).first("rotation");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given {@link Rotation}. If there is not exactly one such errand
   * then throw an exception.
   * 
   * @param rotation The {@link Rotation} to search for.
   * 
   * @return The only tile errand found which has a {@link Rotation} equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithRotation(@Nullable Rotation rotation) {
    return getAllWithRotation(rotation).only("rotation");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given {@link Rotation} and return true if such errand exists.
   * 
   * @param rotation The {@link Rotation} to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given {@link Rotation} or false if not.
   */
  public boolean hasAnyWithRotation(@Nullable Rotation rotation) {
    return getFirstWithRotation(rotation) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given storedMass and return that errand.
   * 
   * @param storedMass The storedMass to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given storedMass or null if no tile errand has the given
   *         storedMass.
   */
  public @Nullable TileErrandWrite getFirstWithStoredMass(double storedMass) {
    // The search uses exact double comparison of storedMass.
    TileErrandsWriteIterator filteredIterator = getAllWithStoredMass(storedMass);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given storedMass. If no errand exists with this storedMass then
   * throw an exception.
   * 
   * @param storedMass The storedMass to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a storedMass equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithStoredMass(double storedMass) {
    return getAllWithStoredMass(storedMass).first("storedMass");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given storedMass. If there is not exactly one such errand then
   * throw an exception.
   * 
   * @param storedMass The storedMass to search for.
   * 
   * @return The only tile errand found which has a storedMass equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithStoredMass(double storedMass) {
    return getAllWithStoredMass(storedMass).only("storedMass");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given storedMass and return true if such errand exists.
   * 
   * @param storedMass The storedMass to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given storedMass or false if not.
   */
  public boolean hasAnyWithStoredMass(double storedMass) {
    return getFirstWithStoredMass(storedMass) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given storedTotalTemperature and return that errand.
   * 
   * @param storedTotalTemperature The storedTotalTemperature to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given storedTotalTemperature or null if no tile errand has
   *         the given storedTotalTemperature.
   */
  public @Nullable TileErrandWrite getFirstWithStoredTotalTemperature(double storedTotalTemperature) {
    // The search uses exact double comparison of storedTotalTemperature.
    TileErrandsWriteIterator filteredIterator = getAllWithStoredTotalTemperature(storedTotalTemperature);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given storedTotalTemperature. If no errand exists with this
   * storedTotalTemperature then throw an exception.
   * 
   * @param storedTotalTemperature The storedTotalTemperature to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a storedTotalTemperature equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithStoredTotalTemperature(double storedTotalTemperature) {
    return getAllWithStoredTotalTemperature(storedTotalTemperature).first("storedTotalTemperature");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given storedTotalTemperature. If there is not exactly one such
   * errand then throw an exception.
   * 
   * @param storedTotalTemperature The storedTotalTemperature to search for.
   * 
   * @return The only tile errand found which has a storedTotalTemperature equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithStoredTotalTemperature(double storedTotalTemperature) {
    return getAllWithStoredTotalTemperature(storedTotalTemperature).only("storedTotalTemperature");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given storedTotalTemperature and return true if such errand
   * exists.
   * 
   * @param storedTotalTemperature The storedTotalTemperature to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given storedTotalTemperature or false if not.
   */
  public boolean hasAnyWithStoredTotalTemperature(double storedTotalTemperature) {
    return getFirstWithStoredTotalTemperature(storedTotalTemperature) != null;
  }

  /**
   * Search for the first {@link TileErrandWrite} with the given urgent and return that errand.
   * 
   * @param urgent The urgent to search for.
   * 
   * @return The first {@link TileErrandWrite} found with the given urgent or null if no tile errand has the given
   *         urgent.
   */
  public @Nullable TileErrandWrite getFirstWithUrgent(boolean urgent) {
    TileErrandsWriteIterator filteredIterator = getAllWithUrgent(urgent);
    if (filteredIterator.isEmpty()) {
      return null;
    } else {
      return filteredIterator.first();
    }
  }

  /**
   * Get the first {@link TileErrandWrite} that has the given urgent. If no errand exists with this urgent then throw
   * an exception.
   * 
   * @param urgent The urgent to search for.
   * 
   * @return The first {@link TileErrandWrite} found which has a urgent equal to the given one.
   */
  public @NonNull TileErrandWrite requireFirstWithUrgent(boolean urgent) {
    return getAllWithUrgent(urgent).first("urgent");
  }

  /**
   * Get the only {@link TileErrandWrite} that has the given urgent. If there is not exactly one such errand then throw
   * an exception.
   * 
   * @param urgent The urgent to search for.
   * 
   * @return The only tile errand found which has a urgent equal to the given one.
   */
  public @NonNull TileErrandWrite requireOnlyWithUrgent(boolean urgent) {
    return getAllWithUrgent(urgent).only("urgent");
  }

  /**
   * Search for any {@link TileErrandWrite} with the given urgent and return true if such errand exists.
   * 
   * @param urgent The urgent to search for.
   * 
   * @return True if any {@link TileErrandWrite} exists with the given urgent or false if not.
   */
  public boolean hasAnyWithUrgent(boolean urgent) {
    return getFirstWithUrgent(urgent) != null;
  }

}
