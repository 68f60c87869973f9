package org.quamevo.adaptory.game;

import java.util.Collection;
import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

/**
 * <p>Represents an object with a Z index, by which it can be sorted for drawing.</p>
 *
 */
@NonNullByDefault
public interface HasZIndex {
	public static final Comparator<? super HasZIndex> Z_INDEX_COMPARATOR = new Comparator<HasZIndex>() {
		@Override
		public int compare(HasZIndex o1, HasZIndex o2) {
			return compareBackToFront(o1, o2);
		}
	};

	/**
	 * @return the drawn Z index, where smaller values are drawn on top of larger values
	 */
	int getZIndex();

	/**
	 * Larger Z indices sort first, so a list sorted with this comparator is drawn back to front
	 * and the smallest index is painted last, on top.
	 */
	static int compareBackToFront(HasZIndex o1, HasZIndex o2) {
		return Integer.compare(o2.getZIndex(), o1.getZIndex());
	}

	/**
	 * Copies the input into a new list and sorts the copy, so the caller's collection is never
	 * reordered. An empty input gives an empty list.
	 */
	public static <T extends HasZIndex> RequiringList<T> sortBackToFront(
			Collection<T> list) {
		RequiringList<@NonNull T> result = new RequiringArrayList<>(list);
		result.sort(Z_INDEX_COMPARATOR);
		return result;
	}

	/**
	 * @return returns true if this item would be drawn on top of the supplied item
	 */
	default boolean isZIndexAbove(HasZIndex other) {
		return this.getZIndex() < other.getZIndex();
	}

	/**
	 * @return returns true if the supplied item would be drawn on top of this item
	 */
	default boolean isZIndexBelow(HasZIndex other) {
		return this.getZIndex() > other.getZIndex();
	}

	/**
	 * Gives a value one smaller than this index, which is drawn above this item.
	 */
	default int getNextZIndexRenderedAbove() {
		return getNextZIndexRenderedAbove(this.getZIndex());
	}

	/**
	 * @return the next Z index that will be drawn below this item (e.g. larger, but as close as possible)
	 */
	default int getNextZIndexRenderedBelow() {
		return getNextZIndexRenderedBelow(this.getZIndex());
	}

	/**
	 * @param zIndex the existing Z index
	 * @return the largest Z index that will be drawn above an item with the given Z index (e.g. smaller, but as close
	 * 			as possible)
	 */
	static int getNextZIndexRenderedAbove(int zIndex) {
		// Does not guard the bounds: at Integer.MIN_VALUE this wraps around to MAX_VALUE, which is
		// drawn at the very bottom.
		return zIndex - 1;
	}

	/**
	 * @param zIndex the existing Z index
	 * @return the smallest Z index that will be drawn below an item with the given Z index (e.g. larger, but as close
	 * 			as possible)
	 */
	static int getNextZIndexRenderedBelow(int zIndex) {
		// At Integer.MAX_VALUE this wraps around to MIN_VALUE, which is drawn at the very top.
		return zIndex + 1;
	}

	/**
	 * @param zIndex the existing object to compute an index against
	 * @return the largest Z index that will be drawn above the given object (e.g. smaller, but as close
	 * 			as possible)
	 */
	static int getNextZIndexRenderedAbove(HasZIndex zIndex) {
		return getNextZIndexRenderedAbove(zIndex.getZIndex());
	}

	/**
	 * @param zIndex the existing object to compute an index against
	 * @return the smallest Z index that will be drawn below the given object (e.g. larger, but as close
	 * 			as possible)
	 */
	static int getNextZIndexRenderedBelow(HasZIndex zIndex) {
		return getNextZIndexRenderedBelow(zIndex.getZIndex());
	}
}
