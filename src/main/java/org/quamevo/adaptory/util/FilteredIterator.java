package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;

public class FilteredIterator<@NonNull P> implements Iterator<P>, Iterable<P>, SimpleListMethods<P>, FilterableIterator<P>, FilteredIterableResults<P>, Countable<P> {
	/**
	 * Results are copied up front, so later changes to the source do not affect this list. The
	 * iterator behind hasNext and next is created once and shared; iterator() starts a new pass.
	 */
	private final @NonNull List<P> list;
	private final @NonNull Iterator<P> iterator;

	public FilteredIterator(@NonNull Iterable<@NonNull P> iterable, @NonNull Predicate<@NonNull P> filter) {
		this.list = createListFrom(iterable, filter);
		this.iterator = NullUtils.requireNonNull("list.iterator should not return null", list.iterator());
	}

	private static <P> @NonNull List<P> createListFrom(@NonNull Iterable<@NonNull P> iterable, @NonNull Predicate<@NonNull P> filter) {
		final List<P> result = new ArrayList<>();
		for (P item : iterable) {
			if (filter.test(item)) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public int count() {
		return size();
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public @NonNull P only() {
		if (size() != 1) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("expected only one item, had %s in %s", size(), copy()));
		}
		return NullUtils.requireNonNull(get(0));
	}

	@Override
	public @NonNull P get(int index) {
		return list.get(index);
	}


	@Override
	public Iterator<P> iterator() {
		return list.iterator();
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public P next() {
		return iterator.next();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull P> filter(@NonNull Predicate<@NonNull P> filter) {
		// The nested filter reads a new pass over this object's results, so it sees all of them.
		return new FilteredIterator<>(this, filter);
	}

}
