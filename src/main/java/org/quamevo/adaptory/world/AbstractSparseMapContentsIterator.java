package org.quamevo.adaptory.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.IterableInAnyOrder;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SynchronizedRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class AbstractSparseMapContentsIterator<@NonNull P extends Positionable & HasModelName & UniqueId, WorldType extends AbstractCommonWorld>
		implements StorageAgnosticWorldCellIterator<P> {

	/**
	 * The world we are iterating over.
	 */
	protected final WorldType world;
	/**
	 * The minimum x coordinate at which the iterator will report items (inclusive).
	 */
	protected final int fromX;
	/**
	 * The maximum x coordinate at which the iterator will report items (exclusive).
	 * Set to the width of the world if we want to report everything.
	 */
	protected final int toX;
	/**
	 * The minimum y coordinate at which the iterator will report items (inclusive).
	 */
	protected final int fromY;
	/**
	 * The maximum y coordinate at which the iterator will report items (exclusive).
	 * Set to the height of the world if we want to report everything.
	 */
	protected final int toY;
	/**
	 * An optional filter to apply to items in the map. This will be evaluated
	 * against each P to determine whether or not it is included.
	 * If this is null, then no filtering is performed.
	 */
	protected final @Nullable Predicate<P> filter;

	/**
	 * Creates an iterator over the given world and bounds following the given filter.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 * @param fromY the minimum y to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toY the maximum y to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's height.
	 * @param filter an optional predicate used to perform post-filtering of the
	 *               items in the world before iterating over them
	 */
	public AbstractSparseMapContentsIterator(final WorldType world, int fromX, int toX, int fromY, int toY, @Nullable Predicate<P> filter) {
		// Out-of-range bounds are clamped to the world rather than rejected. For example, on a
		// world 10 wide, fromX -3 and toX 15 become 0 and 10. If fromX ends up at or past toX, the
		// range is empty and nothing is reported.
		fromX = Math.max(0, fromX);
		toX = Math.min(toX, world.getWidth());
		fromY = Math.max(0, fromY);
		toY = Math.min(toY, world.getHeight());
		this.world = world;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.filter = filter;
	}
	
	/**
	 * Creates an iterator over the given world and bounds following the given filter.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 * @param filter an optional predicate used to perform post-filtering of the
	 *               items in the world before iterating over them
	 */
	public AbstractSparseMapContentsIterator(final WorldType world, int fromX, int toX, @Nullable Predicate<P> filter) {
		// Without a y range, all rows of the world are covered.
		this(world, fromX, toX, 0, world.getHeight(), filter);
	}
	
	/**
	 * Creates an iterator over the given world and bounds following no filter.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 * @param fromY the minimum y to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toY the maximum y to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's height.
	 */
	public AbstractSparseMapContentsIterator(WorldType world, int fromX, int toX, int fromY, int toY) {
		this(world, fromX, toX, fromY, toY, null);
	}

	/**
	 * Creates an iterator over the given world and bounds following no filter.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 */
	public AbstractSparseMapContentsIterator(WorldType world, int fromX, int toX) {
		this(world, fromX, toX, null);
	}

	/**
	 * Creates an iterator over the given world and bounds following no filter.
	 * @param world the world to iterate over
	 */
	public AbstractSparseMapContentsIterator(WorldType world) {
		// These are exactly the bounds that make isUnbounded() return true.
		this(world, 0, world.getWidth(), 0, world.getHeight(), null);
	}

	/**
	 * Creates an iterator over the given world and bounds following the given filter.
	 * @param world the world to iterate over
	 * @param filter an optional predicate used to perform post-filtering of the
	 *               items in the world before iterating over them
	 */
	public AbstractSparseMapContentsIterator(final WorldType world, @Nullable Predicate<P> filter) {
		this(world, 0, world.getWidth(), filter);
	}

	// Created lazily from createdList on first access.
	private @Nullable Iterator<P> createdIterator = null;

	/**
	 * Only the iterator is dropped; createdList is kept. After a reset, iteration replays the same
	 * snapshot and does not see later changes to the world.
	 */
	@Override
	public void reset() {
		createdIterator = null;
	}

	@Override
	public boolean hasNext() {
		// hasNext, next and iterator() all share one lazily built iterator, so advancing one
		// advances the others.
		possiblyCreateIterator();
		return NullUtils.expectConcurrentNonNull(createdIterator).hasNext();
	}

	@Override
	public @NonNull P next() {
		possiblyCreateIterator();
		return NullUtils.expectConcurrentNonNull(createdIterator).next();
	}

	@Override
	public Iterator<@NonNull P> iterator() {
		possiblyCreateIterator();
		// This returns the shared cursor, not a fresh one. Two for-each loops without a reset
		// between them share progress.
		return NullUtils.expectConcurrentNonNull(createdIterator);
	}

	private void possiblyCreateIterator() {
		if (createdIterator == null) {
			// If the iterator is not yet created, we might not yet have
			// created the list. This will trigger creation prior to reporting
			// the iterator.
			possiblyCreateList();
			// The list is built before the iterator so that the iterator walks a finished
			// snapshot, not the world's live map.
			createdIterator = NullUtils.expectConcurrentNonNull(createdList).iterator();
		}
	}
	
	// Loaded lazily from the world's sparse map on first access.
	private @Nullable RequiringList<P> createdList = null;
	
	private static final boolean DIRECTLY_QUERY_SMALL_RANGES = false;
	
	/**
	 * The world's map is read only once per iterator. size, get, copy and iteration all answer
	 * from that snapshot until the object is discarded.
	 */
	private void possiblyCreateList() {
		if (createdList == null) {
			RequiringMap<WorldPoint, RequiringList<P>> sparseMap = getUnfilteredSparseMapFromWorld(world);
			@Nullable Predicate<P> filter = this.filter;
			// A one-cell range (for example x 4..5, y 7..8) needs a single lookup. This avoids
			// copying and scanning every key of the map.
			if (toX-fromX==1 && toY-fromY==1) {
				// For a single cell, query the map directly.
				RequiringList<P> result = new RequiringArrayList<>();
				// An absent cell yields an empty list, so a cell with nothing in it produces an
				// empty result rather than an error.
				RequiringList<P> itemsInCell = sparseMap.getOrDefault(new WorldPoint(fromX, fromY), RequiringArrayList.emptyList());
				if (filter == null) {
					result.addAll(itemsInCell);
				} else {
					for (P f : itemsInCell.filter(filter)) {
						result.add(f);
					}
				}
				// The result is always a new list, never the map's own cell list, so later changes
				// to the cell do not alter this snapshot.
				createdList = result;
			} else {
				// For a larger range that might span multiple cells, collect
				// the keys within bounds, sort them, then gather the items of
				// each cell. A synchronized map is cloned first so that it can
				// be iterated safely.
				List<WorldPoint> sortedPointsInBounds = new ArrayList<>();
				RequiringMap<WorldPoint, RequiringList<P>> targetMap;
				// Only these two map kinds are accepted. Any other implementation throws below,
				// because iterating it while the world changes could fail.
				if (sparseMap instanceof ImmutableRequiringMap) {
					// An immutable map can be iterated without copying.
					targetMap = sparseMap;
				} else if (sparseMap instanceof SynchronizedRequiringHashMap<WorldPoint, RequiringList<P>>) {
					SynchronizedRequiringHashMap<WorldPoint, RequiringList<P>> syncMap =
							(SynchronizedRequiringHashMap<WorldPoint, RequiringList<P>>) sparseMap;
					// The clone lets the key scan and the require() calls below run on a copy that
					// other threads cannot change mid-loop.
					targetMap = (RequiringMap) syncMap.clone();
				} else {
					throw new IllegalStateException(SafeStringFormatter.sf(
							"cannot safely create a list for %s", sparseMap.getClass().getSimpleName()
					));
				}
				// This scans every key in the map, so the cost grows with the number of occupied
				// cells in the world, not with the size of the range.
				for (WorldPoint key : targetMap.keySet()) {
					if (key.x >= fromX && key.x < toX && key.y >= fromY && key.y < toY) {
						sortedPointsInBounds.add(key);
					}
				}
				// Hash map key order is unspecified. Sorting makes the reported order stable and
				// independent of the map's internals.
				sortedPointsInBounds.sort(WorldPoint.TOP_LEFT_TO_BOTTOM_RIGHT);
				RequiringList<P> result = new RequiringArrayList<>();
				for (WorldPoint key : sortedPointsInBounds) {
					// The key came from this same cloned map, so require() finds it.
					RequiringList<P> unfiltered = targetMap.require(key);
					if (filter == null) {
						result.addAll(unfiltered);
					} else {
						for (P f : unfiltered.filter(filter)) {
							result.add(f);
						}
					}
				}
				createdList = result;
			}
		}
	}

	/**
	 * Get the world's sparse map of cell contents.
	 * This will be used to create an ordered list of relevant items when
	 * sequential or index-based access is needed.
	 * @param world the world to get the sparse map from
	 * @return the world's sparse map
	 */
	protected abstract RequiringMap<WorldPoint, RequiringList<P>> getUnfilteredSparseMapFromWorld(WorldType world);
	
	/**
	 * Iterating over a bounded range requires us to perform bounds checking as we go.
	 * Iterating over an unbounded range (and similarly a filtered range) requires
	 * a special inAnyOrderView.
	 * @return true if unbounded, false if bounded
	 */
	public boolean isUnbounded() {
		// This is true only when the range covers the whole world, for example 0..width and
		// 0..height after clamping.
		return fromX == 0 && toX == world.getWidth()
				&& fromY == 0 && toY == world.getHeight();
	}
	
	/**
	 * Gets an iterable view on the list values in any order.
	 * Only supported for iterators without bounds or a filter; the view
	 * is created using getQuickIterableInAnyOrder(world).
	 * @return an iterable view in any order
	 */
	@Override
	public @NonNull Iterable<P> inAnyOrder() {
		// The view proceeds only when the range spans the whole world and there is no filter. The
		// quick view ignores both the bounds and the filter.
		if (!isUnbounded()) {
			throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
					"cannot inAnyOrder over a bounded iterator %s", this));
		}
		if (filter != null) {
			throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
					"cannot inAnyOrder over a filtered iterator %s", this));
		}
		// With this flag set, the ordered iterator itself is returned, so the ordering is the
		// deterministic one above.
		if (IterableInAnyOrder.Order.INTEGRATION_TEST_ORDER) {
			return this;
		}
		return getQuickIterableInAnyOrder(world);
	}
	
	protected abstract Iterable<P> getQuickIterableInAnyOrder(WorldType world);
	
	@Override
	public int size() {
		// The size counts the filtered snapshot. Items added to the world after the first access
		// are not counted.
		possiblyCreateList();
		return NullUtils.expectConcurrentNonNull(createdList).size();
	}

	@Override
	public P get(int index) {
		possiblyCreateList();
		return NullUtils.expectConcurrentNonNull(createdList).get(index);
	}

	@Override
	public int count() {
		return size();
	}

	@Override
	public boolean isEmpty() {
		// This reads the live map on every call rather than createdList, and it stops at the first
		// matching cell. The loop visits every coordinate in the range, not only the occupied
		// keys.
		RequiringMap<WorldPoint, RequiringList<P>> sparseMap =
				getUnfilteredSparseMapFromWorld(world);
		for (int x = fromX; x < toX; x++) {
			for (int y = fromY; y < toY; y++) {
				RequiringList<P> itemsInCell =
						sparseMap.getOrNull(new WorldPoint(x, y));
				if (itemsInCell != null) {
					if (filter == null) {
						return false;
					}
					// With a filter, a cell counts as non-empty only if at least one item passes
					// the filter.
					if (!itemsInCell.filter(NullUtils.expectNonNull(filter)).isEmpty()) {
						return false;
					}
				}
			}
		}

		return true;
	}

	protected abstract QueryByUniqueId<P> getLookupByUniqueIdInterface(WorldType world);
	
	/**
	 * Tests if p is within the bounds that this iterator
	 * accepts. This does not verify filter.
	 * @param p a location
	 * @return true if p is within bounds
	 */
	private boolean withinBounds(WorldPoint p) {
		return p.x >= fromX && p.x < toX
				&& p.y >= fromY && p.y < toY;
	}

	/**
	 * Throws an exception if object is non-null but not within bounds.
	 * @param object an object to bounds-check
	 * @param <T> the type of the object
	 * @return object if it is null or within bounds
	 * @throws OutOfIteratorBoundsException result is out of bounds
	 */
	private <T extends Positionable & HasModelName & UniqueId> @Nullable T
	ensureWithinBounds(@Nullable T object) {
		// A null result means "not found" and passes through unchanged. Only an object that is
		// found but lies outside the range throws.
		if (object != null && !withinBounds(object.getPosition())) {
			// The message reports only the x range, even when the y range is what excluded the
			// object.
			throw new OutOfIteratorBoundsException(SafeStringFormatter.stringFormat(
					"%s id=%s is at %s which is out of bounds of %s-%s",
					object.getModelName(), object.getId(), object.getPosition(),
					fromX, toX
			));
		}
		return object;
	}

	/**
	 * Get an object by id.
	 * If the object is outside bounds, it might not be reported. Throws in
	 * this case.
	 */
	@SuppressWarnings("null") // Null is explicitly checked.
	@Override
	public @Nullable P getById(long id) {
		// The lookup covers the whole world and ignores the filter. Only the bounds are checked
		// afterwards.
		@Nullable P object = getLookupByUniqueIdInterface(world).getById(id);
		return ensureWithinBounds(object);
	}
	
	/**
	 * @throws OutOfIteratorBoundsException when the object is out of bounds
	 */
	private <T extends Positionable & HasModelName & UniqueId> T
	ensureWithinBoundsNotNull(final @NonNull T object) {
		if (withinBounds(object.getPosition())) {
			return object;
		}
		throw new OutOfIteratorBoundsException(SafeStringFormatter.sf(
				"%s id=%s is at %s which is out of bounds of %s-%s",
				object.getModelName(), object.getId(), object.getPosition(),
				fromX, toX
		));
	}
	
	/**
	 * Get an object by id. Throws an exception if the object is not there.
	 * If the object is outside bounds, it might not be reported. Throws in
	 * this case.
	 */
	@Override
	public P requireById(long id) {
		@NonNull P object = getLookupByUniqueIdInterface(world).requireById(id);
		return ensureWithinBoundsNotNull(object);
	}
	
	/**
	 * Get an object by id. In the case it does not exist, throw an exception
	 * with the given message.
	 * If the object is outside bounds, it might not be reported. Throws in
	 * this case.
	 */
	@Override
	public P requireById(String message, long id) {
		@NonNull P object = getLookupByUniqueIdInterface(world).requireById(message, id);
		return ensureWithinBoundsNotNull(object);
	}
	
	public boolean hasIdWithinBounds(long id) {
		@Nullable P object =
				getLookupByUniqueIdInterface(world).getById(id);
		// Unlike getById, this returns false instead of throwing when the object lies outside the
		// range.
		return object != null && withinBounds(object.getPosition());
	}

	/**
	 * @return a fresh, modifiable list with this data.
	 */
	@Override
	public RequiringList<P> copy() {
		// possiblyCreateList creates a list holding exactly the items of
		// this iterator, so we can copy off of the list.
		possiblyCreateList();
		// A copy is made so that callers can modify the result without disturbing this iterator's
		// snapshot.
		return NullUtils.expectConcurrentNonNull(createdList).copy();
	}

	public boolean isWithinBounds(WorldPoint p) {
		return p.getX() >= fromX && p.getX() < toX &&
				p.getY() >= fromY && p.getY() < toY;
	}

}
