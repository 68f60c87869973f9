/*
 * Provides a set that cannot be changed after construction. It wraps a private HashSet copy of its
 * input. Reads, iteration and streams go to that copy. Each mutator inherited from the collection
 * interfaces throws UnsupportedOperationException with MESSAGE. To change contents, the cloneAnd
 * methods copy the current elements into a new HashSet, apply the change, and wrap the result in a
 * new instance. The receiver is left as it was.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;

@Immutable
public class ImmutableHashSet<K> implements org.quamevo.adaptory.concurrency.Immutable, ImmutableSet<K> {
	/**
	 * One message shared by every rejected mutation.
	 */
	public static final @NonNull String MESSAGE = "Cannot modify an immutable hash t";
	private final Set<K> delegate;
	
	public ImmutableHashSet() {
		delegate = new HashSet<K>();
	}
	
	/**
	 * The HashSet copy means later changes to wrap do not show through this set.
	 */
	public ImmutableHashSet(Set<K> wrap) {
		delegate = new HashSet<K>(wrap);
	}
	
	/**
	 * Set.of throws IllegalArgumentException for duplicate arguments and NullPointerException for
	 * null ones, so of(1, 1) fails rather than collapsing to one element.
	 */
	public static <K> @NonNull ImmutableHashSet<K> of(K... data) {
		return new ImmutableHashSet<K>(Set.of(data));
	}
	
	public static <K> @NonNull ImmutableHashSet<K> emptySet() {
		return new ImmutableHashSet<K>();
	}
	
	/**
	 * Adding a key already present still returns a new instance, with equal contents.
	 */
	public @NonNull ImmutableHashSet<K> cloneAndAdd(K key) {
		HashSet<K> newSet = new HashSet<K>(this);
		newSet.add(key);
		return new ImmutableHashSet<>(newSet);
	}
	
	public @NonNull ImmutableHashSet<K> cloneAndAddAll(Collection<K> keys) {
		HashSet<K> newSet = new HashSet<K>(this);
		newSet.addAll(keys);
		return new ImmutableHashSet<>(newSet);
	}
	
	public @NonNull ImmutableHashSet<K> cloneAndRemove(K key) {
		HashSet<K> newSet = new HashSet<K>(this);
		newSet.remove(key);
		return new ImmutableHashSet<>(newSet);
	}
	
	public @NonNull ImmutableHashSet<K> cloneAndRemoveAll(@NonNull Collection<K> keys) {
		HashSet<K> newSet = new HashSet<K>(this);
		newSet.removeAll(keys);
		return new ImmutableHashSet<>(newSet);
	}
	
	/**
	 * Deprecation flags calls at compile time; at run time the call always throws.
	 */
	@Override
	@Deprecated
	public boolean removeIf(Predicate<? super K> filter) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean add(K e) {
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
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	@Override
	@Deprecated
	public boolean addAll(Collection<? extends K> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	@Override
	@Deprecated
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException(MESSAGE);
	}

	/**
	 * The action sees each element but cannot modify the set through it.
	 */
	@Override
	public void forEach(Consumer<? super K> action) {
		delegate.forEach(action);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return delegate.contains(o);
	}

	@Override
	public Iterator<K> iterator() {
		// The iterator is read-only; removal through it throws UnsupportedOperationException.
		return Collections.unmodifiableSet(delegate).iterator();
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return delegate.toArray(array);
	}

	@Override
	public boolean equals(Object o) {
		// Compares the backing HashSet with o, so the result follows HashSet's element-based set
		// equality.
		return delegate.equals(o);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public Spliterator<K> spliterator() {
		return delegate.spliterator();
	}
	
	@Override
	public <T> T[] toArray(IntFunction<T[]> generator) {
		return delegate.toArray(generator);
	}

	@Override
	public Stream<K> stream() {
		return delegate.stream();
	}

	@Override
	public Stream<K> parallelStream() {
		return delegate.parallelStream();
	}

}
