/*
 * Lazy filtered view over a RequiringList. Nothing is copied up front: each iterator() walks the
 * underlying list by index and skips elements the predicate rejects. The predicate is applied
 * again on each pass, so results follow the list's current contents. size and count build a full
 * copy to measure it, and get(index) walks from the start, so each costs a pass over the list.
 */
package org.quamevo.adaptory.util;

import java.util.Iterator;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

public class FilteredRequiringList<V> implements FilteredIterableResults<V>, SlowSizeable {
	private final @NonNull RequiringList<V> list;
	private final @NonNull Predicate<V> filter;

	public FilteredRequiringList(@NonNull RequiringList<V> list, @NonNull Predicate<V> filter) {
		this.list = list;
		this.filter = filter;
	}

	@NonNullByDefault
	private static class FilteredRequiringListIterator<T> implements Iterator<T> {

		private int cursor = 0;
		private boolean hasNext = true;
		private final RequiringList<T> list;
		private final Predicate<T> filter;

		public FilteredRequiringListIterator(RequiringList<T> list, Predicate<T> filter) {
			this.list = list;
			this.filter = filter;
			// Moves the cursor onto the first matching element before any hasNext call.
			skipToNext();
		}

		private void skipToNext() {
			// Take [1,2,3] with an even-number filter. Construction stops at index 1, and next
			// returns 2 and advances to index 2. There 3 fails, the cursor reaches size 3, and
			// hasNext becomes false.
			if (cursor >= list.size()) {
				hasNext = false;
				return;
			}
			while (!filter.test(list.get(cursor))) {
				cursor += 1;
				if (cursor >= list.size()) {
					hasNext = false;
					return;
				}
			}
			hasNext = true;
			return;
		}

		@Override
		public boolean hasNext() {
			return hasNext;
		}

		@Override
		public T next() {
			// next does not consult hasNext; it reads whatever index the cursor holds.
			T result = list.get(cursor);
			cursor += 1;
			skipToNext();
			return result;
		}

	}

	@Override
	public Iterator<V> iterator() {
		return new FilteredRequiringListIterator<>(list, filter);
	}

	@Override
	@Deprecated
	public int size() {
		return copy().size();
	}

	@Override
	public V get(int index) {
		Iterator<V> it = iterator();
		// Skips index matches, so get(0) is the first accepted element.
		for (int skipped = 0; skipped < index; ++skipped) {
			it.next();
		}
		return it.next();
	}

	@Override
	@Deprecated
	public int count() {
		return size();
	}

	@Override
	public @NonNull FilteredRequiringList<V> filter(@NonNull Predicate<V> filter) {
		// Combines the predicates with and over the same base list, so no view is nested inside
		// another.
		return new FilteredRequiringList<>(list, this.filter.and(filter));
	}

	@Override
	@NonNullByDefault
	public RequiringList<V> copy() {
		final RequiringList<V> result = new RequiringArrayList<>();
		for (V item : this.list) {
			if (filter.test(item)) {
				result.add(item);
			}
		}
		return result;
	}

}
