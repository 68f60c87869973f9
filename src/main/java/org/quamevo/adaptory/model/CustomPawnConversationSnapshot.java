/*
 * Snapshot form of a pawn conversation, adding nothing beyond the immutable interface.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomPawnConversationSnapshot extends UniqueId, BasePawnConversationDocs,
        CustomPawnConversationImmutable {

}
