/*
 * Extends ArrayList as the concrete RequiringList, with constructors and static factories that
 * build a new list from collections, iterables, iterators, arrays, filtered lists or several
 * sources joined together. Each source is read in its own order and its elements are appended, so
 * duplicates are kept. ids maps every element to its string id, and filter wraps this list in a
 * FilteredRequiringList with a predicate.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;

@NonNullByDefault
public class RequiringArrayList<V> extends ArrayList<V> implements RequiringList<V> {
	private static final long serialVersionUID = 1L;
	public RequiringArrayList() {
		super();
	}
	public RequiringArrayList(Collection<V> collection) {
		super(collection);
	}
	public RequiringArrayList(RequiringList<V> collection) {
		super(collection);
	}
	public RequiringArrayList(RequiringArrayList<V> collection) {
		super(collection);
	}
	/**
	 * The argument is only the initial capacity; the list starts empty.
	 */
	public RequiringArrayList(int size) {
		super(size);
	}

	public RequiringArrayList(Iterable<V> iterable) {
		for (V item : iterable) {
			this.add(item);
		}
	}
	public RequiringArrayList(Iterator<V> iter) {
		while (iter.hasNext()) {
			this.add(iter.next());
		}
	}

	public RequiringArrayList(SimpleListMethods<V> collection) {
		// Presizes to the source's size, then copies it element by element through its iterator.
		super(collection.size());
		Iterator<V> it = collection.iterator();
		while (it.hasNext()) {
			this.add(it.next());
		}
	}
	/**
	 * Return a mutable copy of an {@link Array}.
	 */
	public RequiringArrayList(V[] list) {
		// List.of throws NullPointerException on any null element, so an array containing null
		// fails here and in of(V...), while fromArray accepts it.
		super(List.of(list));
	}
	public RequiringArrayList(SimpleListMethods<V> list, Predicate<V> filter) {
		super(list.size());
		for (V item : list) {
			if (filter.test(item)) {
				this.add(item);
			}
		}
	}
	/**
	 * With exactly one argument, Java picks this overload over the varargs one, giving a list with
	 * capacity one.
	 */
	public static <V> RequiringArrayList<V> of(final V object) {
		RequiringArrayList<V> result = new RequiringArrayList<>(1);
		result.add(object);
		return result;
	}
	@SafeVarargs
	public static <V> RequiringArrayList<V> of(final V... objects) {
		return new RequiringArrayList<>(objects);
	}
	public static <V> ImmutableRequiringArrayList<V> emptyList() {
		return ImmutableRequiringArrayList.emptyList();
	}
	
	/** Convenience method for converting an array to a {@link RequiringList} */
	@SafeVarargs
	public static <V> RequiringArrayList<V> fromArray(V... keys) {
		RequiringArrayList<V> result = new RequiringArrayList<>(keys.length);
		for (V obj : keys) {
			result.add(obj);
		}
		return result;
	}
	
	/** Convenience method for concatenating several collections together to a {@link RequiringList} */
	@SafeVarargs
	public static <V> RequiringArrayList<V> fromMany(List<V>... lists) {
		RequiringArrayList<V> result = new RequiringArrayList<>();
		for (List<V> list : lists) {
			// Lists are appended in argument order; with no arguments the result is empty.
			result.addAll(list);
		}
		return result;
	}
	
	public RequiringList<String> ids() {
		RequiringList<String> result = new RequiringArrayList<>();
		for (V k : this) {
			if (k instanceof HasStringId) {
				result.add(((HasStringId)k).getId());
			} else {
				// The first element that lacks an id aborts the whole call; an empty list returns
				// an empty result.
				throw new ClassCastException(SafeStringFormatter.stringFormat("%s could not be cast to something with an ID: %s", k.getClass(), k));
			}
		}
		return result;
	}
	
	@Override
	public FilteredRequiringList<V> filter(Predicate<V> filter) {
		return new FilteredRequiringList<>(this, filter);
	}
	/** Get all items in the collection as a new list. */
	public static <T> RequiringArrayList<T> union(Collection<? extends T> a) {
		// Delegates to the two-argument union with an empty second collection, so the result is a
		// plain copy of a.
		return union(a, emptyList());
	}
	/** Get all items in either collection, keeping duplicates. Order: parameter (a) first, then parameter (b). */
	public static <T> RequiringArrayList<T> union(Collection<? extends T> a, Collection<? extends T> b) {
		RequiringArrayList<T> result = new RequiringArrayList<>();
		// For example, union([x, y], [y]) gives [x, y, y].
		result.addAll(a);
		result.addAll(b);
		return result;
	}
	/** Get all items in any collection, keeping duplicates. Order: first, then second, then third. */
	public static <T> RequiringArrayList<T> union(Collection<? extends T> a, Collection<? extends T> b, Collection<? extends T> c) {
		RequiringArrayList<T> result = new RequiringArrayList<>();
		result.addAll(a);
		result.addAll(b);
		result.addAll(c);
		return result;
	}
}
