package org.quamevo.adaptory.world;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.IterableInAnyOrder;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SlowSizeable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * This iterator walks cells in place, row by row, without a snapshot. It reads each cell's list
 * from the world as it reaches that cell.
 */
@NonNullByDefault
public abstract class AbstractWorldCellContentsIterator<
		P extends Positionable & HasModelName & UniqueId,
		WorldType extends AbstractCommonWorld
		>
		implements
		StorageAgnosticWorldCellIterator<P>,
		SlowSizeable {

	/**
	 * The world we are iterating over.
	 */
	protected final WorldType world;

	/**
	 * These three form the cursor: cursorX and cursorY name the cell, and cursorList is the index
	 * within that cell's filtered list.
	 */
	private int cursorX;
	private int cursorY;
	private int cursorList;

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
	protected final @Nullable Predicate<P> filter;
	private boolean hasDoneFirstStep = false;
	/**
	 * This is true only for the whole-world constructor. In that case size and isEmpty ask the
	 * world instead of scanning every cell.
	 */
	private final boolean isSizeAvailableFromWorld;

	private static final boolean SIZE_AVAILABLE_FROM_WORLD = true;
	private static final boolean SIZE_NOT_AVAILABLE_FROM_WORLD = false;

	/**
	 * Construct an iterator over the given world and bounds.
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
	public AbstractWorldCellContentsIterator(WorldType world, int fromX, int toX, int fromY, int toY, @Nullable Predicate<@NonNull P> filter) {
		this(world, fromX, toX, fromY, toY, filter, SIZE_NOT_AVAILABLE_FROM_WORLD);
	}
	
	public AbstractWorldCellContentsIterator(
			WorldType world, int fromX, int toX, int fromY, int toY,
			@Nullable Predicate<@NonNull P> filter,
			boolean isSizeAvailableFromWorld
	) {
		// Bounds are clamped to the world. For example, fromY -2 and toY 50 on a world 20 high
		// become 0 and 20.
		fromX = Math.max(0, fromX);
		toX = Math.min(toX, world.getWidth());
		fromY = Math.max(0, fromY);
		toY = Math.min(toY, world.getHeight());
		this.world = world;

		// Start the cursor at the first cell within bounds.
		cursorX = fromX;
		// The cursor starts at the top-left corner of the range even if that cell is empty. The
		// first stepToNext moves it to the first occupied cell.
		cursorY = fromY;
		cursorList = 0;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.filter = filter;
		this.isSizeAvailableFromWorld = isSizeAvailableFromWorld;
	}
	
	/**
	 * Construct an iterator over the given world and bounds.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 * @param filter an optional predicate used to perform post-filtering of the
	 *               items in the world before iterating over them
	 */
	public AbstractWorldCellContentsIterator(final WorldType world, int fromX, int toX, @Nullable Predicate<P> filter) {
		this(world, fromX, toX, 0, world.getHeight(), filter);
	}
	
	/**
	 * Construct an iterator over the given world and bounds.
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
	public AbstractWorldCellContentsIterator(WorldType world, int fromX, int toX, int fromY, int toY) {
		this(world, fromX, toX, fromY, toY, null);
	}

	/**
	 * Construct an iterator over the given world and bounds.
	 * @param world the world to iterate over
	 * @param fromX the minimum x to iterate from. If we have a bounded iterator,
	 *              this will be greater than zero
	 * @param toX the maximum x to iterate to. If we have a bounded iterator,
	 *            this will be less than the world's width.
	 */
	public AbstractWorldCellContentsIterator(WorldType world, int fromX, int toX) {
		this(world, fromX, toX, null);
	}

	/**
	 * Construct an iterator spanning the entire bounds of the world.
	 * @param world the world to iterate over
	 */
	public AbstractWorldCellContentsIterator(WorldType world) {
		// This passes the whole-world bounds with no filter. That is the only case where the
		// world's own count matches what this iterator reports.
		this(
				world, 0, world.getWidth(), 0, world.getHeight(), null,
				SIZE_AVAILABLE_FROM_WORLD
		);
	}

	/**
	 * Construct an iterator over the given world and bounds.
	 * @param world the world to iterate over
	 * @param filter an optional predicate used to perform post-filtering of the
	 *               items in the world before iterating over them
	 */
	public AbstractWorldCellContentsIterator(WorldType world, @Nullable Predicate<P> filter) {
		this(world, 0, world.getWidth(), filter);
	}

	private boolean atEnd = false;
	private @Nullable List<P> lastFetchedList = null;
	// An additional check (in addition to setting lastFetchedList to null) to ensure that between a call to hasNext()
	// and a subsequent call to next() there isn't an external modification to the collection.
	private int lastFetchedListSize = -1;

	/**
	 * This leaves the cursor on the next item to report, or sets atEnd. Cells advance along x
	 * first, then y. For example, with x 2..4, after x 3 the cursor wraps to x 2 on the next row.
	 */
	private void stepToNext() {
		hasDoneFirstStep = true;

		// An empty range, such as fromX equal to toX, skips the loop and sets atEnd immediately.
		while (cursorX < toX && cursorY < toY) {
			List<P> list = lastFetchedList;
			if (list == null) {
				// The list is fetched once per cell, and its size is remembered so that next() can
				// detect a change made between steps.
				list = lastFetchedList = getFilteredItemsInCellWithPermissions(world, cursorX, cursorY);
				lastFetchedListSize = list.size();
			}
			// An empty cell has size 0 and falls through to the advance branch, so empty cells are
			// skipped without being reported.
			if (cursorList < lastFetchedListSize) {
				// The current cell still has items to report.
				return;
			} else {
				// This needs to be reset so that the next call to
				// stepToNext will always do this check on a brand new list object.
				lastFetchedList = null;
				list = null;
				lastFetchedListSize = -1;
				cursorX++;
				cursorList = 0;
				if (cursorX >= toX) {
					cursorX = fromX;
					cursorY++;
				}
			}
		}
		atEnd = true;
	}

	/**
	 * All cursor state must be restored together. A stale lastFetchedList would make the next step
	 * reuse the old cell's items.
	 */
	@Override
	public void reset() {
		cursorX = fromX;
		cursorY = fromY;
		cursorList = 0;
		atEnd = false;
		hasDoneFirstStep = false;
		lastFetchedList = null;
		lastFetchedListSize = -1;
	}

	@Override
	public boolean hasNext() {
		// The first call to hasNext might need to move us down to an actual populated element so accessors work.
		// Only do this once (guarded by a boolean) in case hasNext is called many times before calling any other method.
		if (!hasDoneFirstStep) {
			stepToNext();
		}

		// After the first step, atEnd is updated only by the stepToNext call inside next().
		return !atEnd;
	}

	protected abstract List<P> getItemsInCellWithPermissions(WorldType world, int worldX, int worldY);

	/**
	 * Iterating over a bounded range requires us to perform bounds checking as we go.
	 * Iterating over an unbounded range (and similarly a filtered range) requires
	 * a special inAnyOrderView.
	 * @return true if unbounded, false if bounded
	 */
	public boolean isUnbounded() {
		return fromX == 0 && toX == world.getWidth()
				&& fromY == 0 && toY == world.getHeight();
	}
	
	@Override
	public Iterable<P> inAnyOrder() {
		if (!isUnbounded()) {
			throw new UnsupportedOperationException(SafeStringFormatter.sf(
					"cannot inAnyOrder over a bounded iterator %s", this));
		}
		if (filter != null) {
			throw new UnsupportedOperationException(SafeStringFormatter.sf(
					"cannot inAnyOrder over a filtered iterator %s", this));
		}
		if (IterableInAnyOrder.Order.INTEGRATION_TEST_ORDER) {
			return this;
		}
		return getQuickIterableInAnyOrder(world);
	}
	
	protected abstract Iterable<P> getQuickIterableInAnyOrder(WorldType world);

	/**
	 * With a filter, a new list is built, so the size check in next() compares against that copy
	 * rather than the world's cell.
	 */
	private List<P> getFilteredItemsInCellWithPermissions(WorldType world, int worldX, int worldY) {
		Predicate<P> filter = this.filter;
		List<P> actual = getItemsInCellWithPermissions(world, worldX, worldY);
		if (filter == null) {
			return actual;
		}
		List<P> result = new ArrayList<>(actual.size());
		for (P p : actual) {
			if (filter.test(p)) {
				result.add(p);
			}
		}
		return result;
	}

	@Override
	public P next() {
		// The first call to next might need to move us down to an actual populated element so accessors work. Only do
		// this once (guarded by a boolean) in case next is called many times before calling any other method.
		if (!hasDoneFirstStep) {
			stepToNext();
		}

		// A null here means stepToNext ran past the last cell and cleared the list.
		List<P> list = lastFetchedList;
		if (list == null) {
			// Stepping has reached the end of the bounds.
			throw new IndexOutOfBoundsException("ran out of items");
		} else if (list.size() != lastFetchedListSize) {
			// The contents of the current cell changed since we last called stepToNext, so the cursor
			// may no longer be correct.
			throw new ConcurrentModificationException("list size unexpectedly changed");
		}
		// This indexes the remembered list, not a fresh fetch. That is why the size check above is
		// needed before reading.
		P item = list.get(cursorList);
		cursorList++;
		// Stepping immediately after each item keeps atEnd correct for the next hasNext().
		stepToNext();
		return item;

	}

	@Override
	public Iterator<P> iterator() {
		// The iterator is itself the Iterator, so separate loops share one cursor unless reset()
		// is called between them.
		return this;
	}

	@Override
	public int size() {
		if (isSizeAvailableFromWorld) {
			return getSizeFromWorld();
		} else {
			return calculateSizeManually();
		}
	}

	/**
	 * This scans every cell in the range with the filter applied. It is linear in the area of the
	 * range, not in the number of items.
	 */
	private int calculateSizeManually() {
		int sumSize = 0;
		int localCursorX = fromX;
		int localCursorY = fromY;
		while (localCursorX < toX && localCursorY < toY) {
			List<P> list = getFilteredItemsInCellWithPermissions(world, localCursorX, localCursorY);
			sumSize += list.size();
			localCursorX++;
			if (localCursorX >= toX) {
				localCursorX = fromX;
				localCursorY++;
			}
		}
		return sumSize;
	}

	private boolean calculateIsEmptyManually() {
		int localCursorX = fromX;
		int localCursorY = fromY;
		while (localCursorX < toX && localCursorY < toY) {
			List<P> list = getFilteredItemsInCellWithPermissions(world, localCursorX, localCursorY);
			if (!list.isEmpty()) {
				return false;
			}
			localCursorX++;
			if (localCursorX >= toX) {
				localCursorX = fromX;
				localCursorY++;
			}
		}
		return true;
	}

	@Override
	@Deprecated
	public P get(int index) {
		// The index counts filtered items across cells, row by row as iteration does. Each call
		// rescans from the start of the range, so indexing in a loop is quadratic.
		int size = 0;
		int remaining = index;
		for (int y = fromY; y < toY; y++) {
			for (int x = fromX; x < toX; x++) {
				List<P> list = getFilteredItemsInCellWithPermissions(world, x, y);
				if (remaining < list.size()) {
					return list.get(remaining);
				} else {
					remaining -= list.size();
					size += list.size();
				}
			}
		}
		// size here is the total counted in the range, reported for context. Negative indexes are
		// never found and fall through to this throw.
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf(
				"index %s was out of bounds of a list with %s items: %s",
				index, size, this
		));
	}

	@Override
	public int count() {
		return size();
	}

	@Override
	public boolean isEmpty() {
		if (isSizeAvailableFromWorld) {
			// This is only valid because isSizeAvailableFromWorld is true solely for the
			// unfiltered, whole-world constructor.
			return getSizeFromWorld() == 0;
		} else {
			return calculateIsEmptyManually();
		}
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
		if (object != null && !withinBounds(object.getPosition())) {
			// Null passes through unchanged. The message reports only the x range.
			throw new OutOfIteratorBoundsException(SafeStringFormatter.sf(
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
		// The lookup is world-wide and ignores the filter. Only the position is checked against
		// the bounds.
		@Nullable P object = getLookupByUniqueIdInterface(world).getById(id);
		return ensureWithinBounds(object);
	}
	
	/**
	 * @throws OutOfIteratorBoundsException when the object is out of bounds
	 */
	private <T extends Positionable & HasModelName & UniqueId> T
	ensureWithinBoundsNotNull(T object) {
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
		P object = getLookupByUniqueIdInterface(world).requireById(id);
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
		P object = getLookupByUniqueIdInterface(world).requireById(message, id);
		return ensureWithinBoundsNotNull(object);
	}

	
	public boolean hasIdWithinBounds(long id) {
		@Nullable P object =
				getLookupByUniqueIdInterface(world).getById(id);
		// This returns false for an object out of range, where getById would throw.
		return object != null && withinBounds(object.getPosition());
	}

	@Override
	public RequiringList<P> copy() {
		// The result is in the same row-major order as iteration, and it is filtered. It is a new
		// list that callers may modify.
		RequiringList<P> result = new RequiringArrayList<>();
		int localCursorX = fromX;
		int localCursorY = fromY;		
		while (localCursorX < toX && localCursorY < toY) {
			result.addAll(getFilteredItemsInCellWithPermissions(
					world, localCursorX, localCursorY
			));
			localCursorX++;
			if (localCursorX >= toX) {
				localCursorX = fromX;
				localCursorY++;
			}
		}
		return result;
	}

	public boolean isWithinBounds(WorldPoint p) {
		return p.getX() >= fromX && p.getX() < toX &&
				p.getY() >= fromY && p.getY() < toY;
	}

	@Override
	public boolean isSlowSizeable() {
		// The size is slow whenever it must be computed by scanning cells, that is, in every case
		// except the whole-world, unfiltered one.
		return !isSizeAvailableFromWorld;
	}

	protected abstract int getSizeFromWorld();

	protected void assertNoBoundsOrFilter() {
		if (filter != null) {
			throw new UnsupportedOperationException(SafeStringFormatter.sf("iterator %s has a filter", this));
		}
		// This is the same whole-world test as isUnbounded(). Subclasses call it before using the
		// world's own storage directly.
		if (!(fromX == 0 && fromY == 0 && toX == world.getWidth() && toY == world.getHeight())) {
			throw new UnsupportedOperationException(SafeStringFormatter.sf(
					"iterator %s has bounds %s-%s,%s-%s on %s",
					this,
					fromX, toX, fromY, toY, world
			));
		}
	}
}
