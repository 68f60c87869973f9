/*
 * Produces filtered results for a predicate; hasAny checks whether those results yield at least
 * one element.
 */
package org.quamevo.adaptory.util;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;

public interface Filterable<T> {
	@NonNull
	FilteredIterableResults<T> filter(@NonNull Predicate<T> filter);

	default boolean hasAny(@NonNull Predicate<T> filter) {
		return filter(filter).iterator().hasNext();
	}
}
