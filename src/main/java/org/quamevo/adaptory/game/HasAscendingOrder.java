/*
 * Orders objects by their integer getOrder value, smallest first.
 */
package org.quamevo.adaptory.game;

import java.util.Collection;
import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface HasAscendingOrder {
    Comparator<? super HasAscendingOrder> ASCENDING_ORDER_COMPARATOR = new Comparator<HasAscendingOrder>() {
        @Override
        public int compare(HasAscendingOrder o1, HasAscendingOrder o2) {
            // Integer.compare avoids the overflow that subtracting two large orders could cause.
            return Integer.compare(o1.getOrder(), o2.getOrder());
        }
    };

    int getOrder();

    /**
     * Copies the collection into a new RequiringArrayList, sorts that with the comparator and
     * returns it.
     */
    static <T extends HasAscendingOrder> RequiringList<T> sortAscending(Collection<T> list) {
        RequiringList<@NonNull T> result = new RequiringArrayList<>(list);
        result.sort(ASCENDING_ORDER_COMPARATOR);
        return result;
    }
}
