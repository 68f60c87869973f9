/*
 * Keeps at most maximumSize objects ordered by ascending float value, holding values and objects
 * in two lists at matching indices. possiblyAdd inserts into both lists at the same position and
 * then trims the largest entry, so the first element has the smallest kept value.
 */
package org.quamevo.adaptory.util;

import java.util.Iterator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class SortedLimitedQueue<T> implements SimpleListMethods<T>, Sizeable {

	private final int maximumSize;
	private final RequiringList<Float> values;
	private final RequiringList<T> objects;

	private SortedLimitedQueue(int maximumSize) {
		this.maximumSize = maximumSize;
		this.values = new RequiringArrayList<>(maximumSize);
		this.objects = new RequiringArrayList<>(maximumSize);
	}

	public static <T> SortedLimitedQueue<T> ofSize(int maximumSize) {
		return new SortedLimitedQueue<T>(maximumSize);
	}

	public float getMinimumValue() {
		if (isEmpty()) {
			return Float.MAX_VALUE;
		}
		return values.first();
	}

	public float getMaximumValue() {
		if (isEmpty()) {
			return Float.MAX_VALUE;
		}
		return values.last();
	}

	/**
	 * A full queue accepts only values strictly below its current largest, so a value tied with
	 * the largest is rejected.
	 */
	public boolean wouldFit(float value) {
		return size() < maximumSize || value < getMaximumValue();
	}

	public void possiblyAdd(float value, T object) {
		if (!wouldFit(value)) {
			return;
		}

		// Defaults to the end; the scan picks the first strictly greater value, so equal values go
		// after the existing ones.
		int newIndex = size();
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) > value) {
				newIndex = i;
				break;
			}
		}

		values.add(newIndex, value);
		objects.add(newIndex, object);

		// For example, with size 3 and values 1, 4, 7, adding 5 inserts at index 2 to give 1, 4,
		// 5, 7, then index 3 (the 7) is dropped.
		if (values.size() > maximumSize) {
			values.remove(maximumSize);
			objects.remove(maximumSize);
		}
	}

	public RequiringList<T> getSortedList() {
		return this.objects;
	}

	@Override
	public Iterator<T> iterator() {
		return getSortedList().iterator();
	}

	@Override
	public int count() {
		return this.objects.size();
	}

	@Override
	public int size() {
		return count();
	}

	@Override
	public T get(int index) {
		return objects.get(index);
	}

	/**
	 * Linear search by equals; returns the value of the first match and throws when no object
	 * matches.
	 */
	public float getValue(T obj) {
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i).equals(obj)) {
				return values.get(i);
			}
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find '%s' in %s", obj, values));
	}

	@Override
	public boolean isEmpty() {
		return objects.isEmpty();
	}

	@Override
	public int hashCode() {
		return Objects.hash(maximumSize, objects, values);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SortedLimitedQueue<?> other = (SortedLimitedQueue<?>) obj;
		return maximumSize == other.maximumSize && Objects.equals(objects, other.objects)
				&& Objects.equals(values, other.values);
	}

	@Override
	public String toString() {
		return NullUtils.expectNonNull(objects.toString());
	}

}
