/*
 * Adds to List a set of default helpers that mostly return a new RequiringArrayList and leave this
 * list untouched: dedupe, filter, sort, reverse, rotate, intersect, slice and remove. The addAll
 * overloads and addToStart are the exceptions and change this list in place.
 * BEST_EFFORT_COMPARATOR supplies the ordering for sorted() and equalsOrderInsensitive, choosing a
 * comparison from the runtime type of its first argument.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasStringId;

@NonNullByDefault
public interface RequiringList<V> extends List<V>, SimpleListMethods<V>, Filterable<V> {
	@Override
	V get(int index);
	@SuppressWarnings("null")
	public static <V> RequiringList<V> emptyList() {
		return ImmutableRequiringArrayList.emptyList();
	}
	default RequiringList<V> unique() {
		// The HashSet remembers what has been seen, so only the first occurrence is kept, in its
		// original position; for example, [a, b, a, c] gives [a, b, c].
		HashSet<V> closed = new HashSet<>(this.size());
		RequiringArrayList<V> result = new RequiringArrayList<>(this.size());
		for (V element : this) {
			if (closed.contains(element)) {
				continue;
			} else {
				closed.add(element);
				result.add(element);
			}
		}
		return result;
	}
	/** Returns a copy of this list where the items that are distinct by the function result are kept. For any duplicates, the first item is kept. */
	default <T> RequiringList<V> unique(Function<V, T> func) {
		RequiringList<V> result = new RequiringArrayList<>();
		Set<T> found = new HashSet<>();
		for (V element : this) {
			T eval = func.apply(element);
			if (!found.contains(eval)) {
				result.add(element);
				found.add(eval);
			}
		}
		return result;
	}
	
	public static <V> RequiringList<V> singletonList(V object) {
		// List.of rejects null, so a null object throws NullPointerException.
		return new ImmutableRequiringArrayList<V>(List.of(object));
	}
	default String join(String delimiter) {
		List<String> bits = new ArrayList<>(this.size());
		for (V v : this) {
			// String.valueOf renders a null element as "null" instead of throwing.
			bits.add(String.valueOf(v));
		}
		return NullUtils.expectNonNull(String.join(delimiter, bits));
	}
	default void addAll(V[] list) {
		for (V item : list) {
			this.add(item);
		}
	}
	
	default void addAll(FilteredIterableResults<V> filter) {
		for (V item : filter) {
			this.add(item);
		}
	}
	@Override
	default boolean isEmpty() {
		// Both inherited supertypes declare isEmpty, so this override picks the SimpleListMethods
		// version.
		return SimpleListMethods.super.isEmpty();
	}
	
	default RequiringList<V> keepOnly(Predicate<V> predicate) {
		RequiringArrayList<V> result = new RequiringArrayList<>();
		for (V item : this) {
			if (predicate.test(item)) {
				result.add(item);
			}
		}
		return result;
	}
	
	default RequiringList<V> keepOnly(Collection<V> kept) {
		RequiringArrayList<V> result = new RequiringArrayList<>();
		for (V item : this) {
			if (kept.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
	
	/** Get all items in any collection, keeping duplicates, in the order the collections are given. */
	@SafeVarargs
	public static <T> RequiringList<T> union(Collection<? extends T>... lists) {
		RequiringList<T> result = new RequiringArrayList<>();
		for (Collection<? extends T> list : lists) {
			result.addAll(list);
		}
		return result;
	}
	
	@Override
	default FilteredRequiringList<V> filter(Predicate<V> filter) {
		return new FilteredRequiringList<V>(this, filter);
	}

	default RequiringArrayList<V> sorted() {
		// Any null element, unsupported type or mix of types makes the comparator throw, and the
		// copy is discarded.
		RequiringArrayList<@NonNull V> result = new RequiringArrayList<>(this);
		Collections.sort(result, BEST_EFFORT_COMPARATOR);
		return result;
	}

	default RequiringArrayList<V> sorted(Comparator<V> comparator) {
		RequiringArrayList<V> result = new RequiringArrayList<>(this);
		Collections.sort(result, comparator);
		return result;
	}

	@SuppressWarnings("null")
	public static final Comparator<@Nullable Object> BEST_EFFORT_COMPARATOR = new Comparator<Object>() {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public int compare(@Nullable Object o1, @Nullable Object o2) {
			// The branch is chosen by o1 alone and o2 is cast to the same kind, so comparing a
			// String with an Integer throws ClassCastException.
			if ((o1 == null) || (o2 == null)) {
				throw new NullPointerException("cannot compare null");
			} else if (o1 instanceof String) {
				String s1 = (String) o1;
				return s1.compareTo((String)o2);
			} else if (o1 instanceof Number) {
				Number s1 = (Number) o1;
				// Numbers compare by double value, so Integer 2 against Double 2.5 gives a
				// negative result.
				return Double.compare(s1.doubleValue(), ((Number)o2).doubleValue());
			} else if (o1 instanceof HasStringId) {
				HasStringId s1 = (HasStringId) o1;
				return s1.getId().compareTo(((HasStringId)o2).getId());
			} else if (o1 instanceof HasLoadedType) {
				HasLoadedType<?> s1 = (HasLoadedType<?>) o1;
				return s1.getLoadedType().getId().compareTo(((HasLoadedType<?>)o2).getLoadedType().getId());
			} else {
				throw new ClassCastException(SafeStringFormatter.sf("don't know how to compare %s '%s'", o1.getClass().getSimpleName(), o1));
			}
		}
	};

	default RequiringArrayList<V> reversed() {
		RequiringArrayList<@NonNull V> result = new RequiringArrayList<>(this);
		Collections.reverse(result);
		return result;
	}
	default RequiringList<V> shift(int offset) {
		if (offset == 0) {
			return this.copy();
		} else if (offset < 0) {
			// A negative offset is moved into positive range before the modulo: with size 5 and
			// offset -2, -2 + 10 = 8 and 8 % 5 = 3, so [a, b, c, d, e] becomes [d, e, a, b, c].
			offset += this.size()*Math.abs(offset);
		}
		// On an empty list, any non-zero offset divides by zero here and throws
		// ArithmeticException.
		offset %= this.size();
		RequiringList<V> result = new RequiringArrayList<>(this.size());
		for (int i = 0; i < this.size(); i++) {
			V item = this.get((i+offset)%this.size());
			result.add(item);
		}
		return result;
	}
	default boolean equalsOrderInsensitive(@Nullable List<V> other) {
		if (other == null) {return false;}
		if (other == this) {
			return true;
		}
		if (this.size() != other.size()) {
			return false;
		}
		// Both sides are sorted copies, so duplicates must match in count: [a, a, b] and [a, b, b]
		// are not equal.
		RequiringList<V> otherSorted = new RequiringArrayList<V>(other).sorted();
		return this.sorted().equals(otherSorted);
	}
	
	default void addToStart(V item) {
		this.add(0, item);
	}

	default boolean intersects(List<V> target) {
		if (this.isEmpty() || target.isEmpty()) {
			return false;
		}
		for (V item : target) {
			// Each contains call scans this list, so the check costs up to the product of both
			// sizes.
			if (this.contains(item)) {
				return true;
			}
		}
		return false;
	}

	default RequiringList<V> intersect(RequiringList<?> target) {
		if (target.isEmpty()) {
			return new RequiringArrayList<>(0);
		}
		RequiringList<V> result = new RequiringArrayList<>(this.size());
		for (V item : this) {
			// Order and duplicates come from this list; target only decides membership.
			if (target.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
	
	/** Returns all but the first X items. */
	default RequiringList<V> withoutFirst(int count) {
		// A count at or past the size yields an empty list instead of an exception.
		if (this.size() <= count) {
			return new RequiringArrayList<>(0);
		}
		RequiringList<V> result = new RequiringArrayList<>(this.size()-count);
		for (int i = count; i < this.size(); i++) {
			result.add(this.get(i));
		}
		return result;
	}
	
	default int requireIndexOf(V obj) {
		int index = this.indexOf(obj);
		// A missing object throws instead of returning -1, with the object and the list in the
		// message.
		if (index == -1) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("'%s' was not in %s", obj, this));
		} else {
			return index;
		}
	}
	
	default RequiringList<V> without(@SuppressWarnings("unchecked") V... items) {
		RequiringList<V> copy = this.copy();
		for (V item : items) {
			// remove drops only the first match for each argument; for example, [a, b, a] without
			// a gives [b, a].
			copy.remove(item);			
		}
		return copy;
	}
	/** Creates a distinct copy of the first x elements of this list.
	 * @param count The maximum number of elements to return.
	 */
	default RequiringList<V> first(int count) {
		// The count is used as the capacity, so a negative count throws IllegalArgumentException
		// from the ArrayList constructor, while a count above the size just returns every element.
		RequiringList<V> result = new RequiringArrayList<>(count);
		for (int i = 0; i < count; i++) {
			if (i < this.size()) {
				result.add(this.get(i));
			}
		}
		return result;
	}
}
