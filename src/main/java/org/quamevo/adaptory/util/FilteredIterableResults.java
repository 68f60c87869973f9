/*
 * Filtered sequence that is iterable, list-like and countable. isEmpty probes a fresh iterator,
 * and only() uses the SimpleListMethods default.
 */
package org.quamevo.adaptory.util;

import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNull;

public interface FilteredIterableResults<P> extends Iterable<P>, SimpleListMethods<P>, Countable<P>, Filterable<P> {
	@Override
	default boolean isEmpty() {
		final Iterator<P> iterator = this.iterator();
		return !iterator.hasNext();
	}

	@Override
	default @NonNull P only() {
		return SimpleListMethods.super.only();
	}


}
