/*
 * Orders pawn conversations by tick: the interface joins a unique id, the generated conversation
 * docs and Ticked, and supplies two comparators over conversation docs, one ascending and one
 * descending.
 */
package org.quamevo.adaptory.model;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Engine-specific code for {@link PawnConversation}
 */
@NonNullByDefault
public interface CustomPawnConversationImmutable extends UniqueId, BasePawnConversationDocs, Ticked {

    /**
     * Equal ticks compare as 0, so a stable sort such as List.sort keeps their existing order.
     */
    Comparator<BasePawnConversationDocs> EARLIEST_FIRST = new Comparator<BasePawnConversationDocs>() {

        @Override
        public int compare(BasePawnConversationDocs o1, BasePawnConversationDocs o2) {
            return Integer.compare(o1.getTick(), o2.getTick());
        }
    };
    Comparator<BasePawnConversationDocs> LATEST_FIRST = new Comparator<BasePawnConversationDocs>() {

        @Override
        public int compare(BasePawnConversationDocs o1, BasePawnConversationDocs o2) {
            // Arguments are swapped: ticks 5 and 9 give a positive result, so 9 sorts first.
            return Integer.compare(o2.getTick(), o1.getTick());
        }
    };

}
