/*
 * Combines Iterator and Iterable with list, count, unique-id lookup, filter, reset and any-order
 * behaviours into one query result type. The world's getters return this type whatever storage
 * backs them.
 */
package org.quamevo.adaptory.world;

import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.FilterableIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IterableInAnyOrder;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.ResetableIterator;
import org.quamevo.adaptory.util.SimpleListMethods;

public interface StorageAgnosticWorldCellIterator<@NonNull P> extends Iterator<@NonNull P>, Iterable<@NonNull P>, SimpleListMethods<@NonNull P>, Countable<@NonNull P>, QueryByUniqueId<@NonNull P>, FilterableIterator<@NonNull P>, FilteredIterableResults<@NonNull P>, ResetableIterator, IterableInAnyOrder<@NonNull P> {

    /**
     * Runs the membership check on the object copy() returns rather than iterating this object
     * directly.
     */
    default boolean contains(@NonNull Object obj) {
        return copy().contains(obj);
    }

}
