/*
 * Builds a RequiringArrayList whose contents are fixed by whichever superclass constructor is
 * used. Each mutator overridden here throws UnsupportedOperationException with MESSAGE, including
 * set, the add and remove forms, clear, sort, replaceAll and the protected removeRange. Other
 * behaviour comes from RequiringArrayList unchanged. A single shared empty instance backs
 * emptyList.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.concurrency.Immutable;

public class ImmutableRequiringArrayList<V> extends RequiringArrayList<V> implements ImmutableRequiringList<V>, Immutable {
	private static final long serialVersionUID = 1L;
	
	public static final String MESSAGE = "cannot modify an immutable list";
	
	public ImmutableRequiringArrayList() {
	}
	
	public ImmutableRequiringArrayList(@NonNull Collection<V> collection) {
		super(collection);
	}
	
	public ImmutableRequiringArrayList(int size) {
		super(size);
	}
	
	/**
	 * Being private, this Iterable constructor can be called only from inside this class.
	 */
	@Deprecated
	private ImmutableRequiringArrayList(@NonNull Iterable<V> iterable) {
		super(iterable);
	}
	
	public ImmutableRequiringArrayList(@NonNull V[] list) {
		super(list);
	}
	
	/**
	 * Goes through the array constructor; the varargs array becomes the list's contents.
	 */
	@SafeVarargs
	public static <@NonNull V> ImmutableRequiringArrayList<V> of(@NonNull V... objects) {
		return new ImmutableRequiringArrayList<@NonNull V>(objects);
	}
	
	@Override
	@Deprecated
	public V set(int index, V element) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean add(V e) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void add(int index, V element) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public V remove(int index) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean remove(Object o) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void clear() {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean addAll(Collection<? extends V> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean addAll(int index, Collection<? extends V> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	/**
	 * removeRange is protected, but overriding it still stops subclasses and inherited bulk
	 * operations that call it from clearing a range.
	 */
	@Override
	@Deprecated
	protected void removeRange(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean removeIf(Predicate<? super V> filter) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void replaceAll(UnaryOperator<V> operator) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public void sort(Comparator<? super V> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}
	
	/**
	 * One instance is shared by every caller of emptyList.
	 */
	public static final @NonNull ImmutableRequiringArrayList<?> EMPTY_LIST = new ImmutableRequiringArrayList<>();
	
	/**
	 * The unchecked cast works for any V because the shared instance holds no elements and its add
	 * methods throw.
	 */
	@SuppressWarnings("unchecked")
	public static <V> @NonNull ImmutableRequiringArrayList<V> emptyList() {
		return (ImmutableRequiringArrayList<V>) EMPTY_LIST;
	}
}
