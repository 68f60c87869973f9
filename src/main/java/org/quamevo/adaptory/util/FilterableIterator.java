/*
 * An Iterator that is also Filterable; filter returns non-null filtered results.
 */
package org.quamevo.adaptory.util;

import java.util.Iterator;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;

public interface FilterableIterator<T> extends Iterator<T>, Filterable<T> {
	@Override
	@NonNull
	FilteredIterableResults<T> filter(@NonNull Predicate<T> filter);
}
