/*
 * Objects identified by a string id, sortable in ascending id order through a shared comparator.
 */
package org.quamevo.adaptory.game;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasStringId {

    public static final Comparator<? super HasStringId> ID_ASCENDING_COMPARATOR = new Comparator<HasStringId>() {
        @Override
        public int compare(final HasStringId o1, final HasStringId o2) {
            return compareAscending(o1, o2);
        }
    };

    public String getId();

    /**
     * Uses String.compareTo, so ordering is case-sensitive by character code, and "B" sorts before
     * "a".
     */
    public static int compareAscending(final HasStringId o1, final HasStringId o2) {
        return o1.getId().compareTo(o2.getId());
    }

}
