package org.quamevo.adaptory.game;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;

/** Indicates an object with a creation time, so that it can be ordered with other such objects. **/
@NonNullByDefault
public interface HasCreatedAt {
    /**
     * Ties return 0, so a stable sort keeps their existing order.
     */
    Comparator<? super HasCreatedAt> EARLIEST_FIRST = new Comparator<HasCreatedAt>() {
        @Override
        public int compare(HasCreatedAt o1, HasCreatedAt o2) {
            return Integer.compare(o1.getCreatedAt(), o2.getCreatedAt());
        }
    };
    /**
     * Swaps the arguments, which gives the reverse of EARLIEST_FIRST.
     */
    Comparator<? super HasCreatedAt> LATEST_FIRST = new Comparator<HasCreatedAt>() {
        @Override
        public int compare(HasCreatedAt o1, HasCreatedAt o2) {
            return Integer.compare(o2.getCreatedAt(), o1.getCreatedAt());
        }
    };

    int getCreatedAt();
}
