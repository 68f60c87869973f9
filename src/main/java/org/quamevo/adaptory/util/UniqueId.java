/*
 * A contract for objects that expose a long id, with NULL_ID fixed at 0 and a comparator that
 * sorts by id.
 */
package org.quamevo.adaptory.util;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface UniqueId {

    public long getId();

    public static long NULL_ID = 0;

    public static Comparator<UniqueId> ID_ASCENDING_ORDER = new Comparator<UniqueId>() {
        @Override
        public int compare(final UniqueId o1, final UniqueId o2) {
            // Long.compare avoids the overflow that subtracting ids could cause; for example,
            // comparing 5 with -3 gives a positive result.
            return Long.compare(o1.getId(), o2.getId());
        }
    };
}
