/*
 * A list that re-sorts its whole contents with a subclass-supplied comparator after every
 * superclass operation that adds, removes, replaces or may alter elements, so order comes only
 * from the comparator. Subclasses provide createComparator, whose result is stored once per
 * instance; resort() applies it again on demand.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Sorts the contents of the array every time an operation that changes the size
 * / order of the array takes place. Start empty and add to the list in any
 * order for best results.
 */
public abstract class SortedRequiringArrayList<T> extends RequiringArrayList<@NonNull T> {

	private static final long serialVersionUID = 1L;

	public SortedRequiringArrayList() {
		super();
	}

	/**
	 * The copied elements arrive in the collection's order, so they are sorted here before use.
	 */
	public SortedRequiringArrayList(@NonNull Collection<@NonNull T> list) {
		super(list);
		sortByInternalComparator();
	}

	/**
	 * Needed when elements change in place in ways that move their sort position, since no list
	 * operation runs then.
	 */
	public void resort() {
		sortByInternalComparator();
	}

	private void sortByInternalComparator() {
		Collections.sort(this, internalComparator);
	}

	public abstract @NonNull Comparator<@NonNull T> createComparator();

	/**
	 * Set during field initialisation, which runs after the superclass constructor returns and
	 * before either constructor body continues, so createComparator is called while the object is
	 * still being built.
	 */
	@SuppressWarnings("null")
	private final @NonNull Comparator<@NonNull T> internalComparator = createComparator();

	@SuppressWarnings("null")
	@Override
	public @NonNull T set(int index, @NonNull T element) {
		T result = super.set(index, element);
		sortByInternalComparator();
		return result;
	}

	@Override
	public boolean add(@NonNull T e) {
		boolean result = super.add(e);
		sortByInternalComparator();
		return result;
	}

	/**
	 * The given index is not kept: for example, with natural order, list 1, 3 and add(0, 5) ends
	 * as 1, 3, 5.
	 */
	@Override
	public void add(int index, @NonNull T element) {
		super.add(index, element);
		sortByInternalComparator();
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull T remove(int index) {
		T result = super.remove(index);
		sortByInternalComparator();
		return result;
	}

	@Override
	public boolean remove(Object o) {
		boolean result = super.remove(o);
		sortByInternalComparator();
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends @NonNull T> c) {
		boolean result = super.addAll(c);
		sortByInternalComparator();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends @NonNull T> c) {
		boolean result = super.addAll(index, c);
		sortByInternalComparator();
		return result;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		sortByInternalComparator();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean result = super.removeAll(c);
		sortByInternalComparator();
		return result;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		boolean result = super.retainAll(c);
		sortByInternalComparator();
		return result;
	}

	/**
	 * Re-sorts after the action, so any change the action makes to the elements' sort keys is
	 * reflected in the order.
	 */
	@Override
	public void forEach(Consumer<? super @NonNull T> action) {
		super.forEach(action);
		sortByInternalComparator();
	}

	@Override
	public boolean removeIf(Predicate<? super @NonNull T> filter) {
		boolean result = super.removeIf(filter);
		sortByInternalComparator();
		return result;
	}

	@Override
	public void replaceAll(UnaryOperator<@NonNull T> operator) {
		super.replaceAll(operator);
		sortByInternalComparator();
	}
}
