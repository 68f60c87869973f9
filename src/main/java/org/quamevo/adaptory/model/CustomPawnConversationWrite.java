package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

/**
 * Engine-specific code for {@link PawnConversation}
 */
@NonNullByDefault
public interface CustomPawnConversationWrite extends UniqueId, BasePawnConversationDocs,
        CustomPawnConversationImmutable, WorldDeletable2<PawnConversationWrite, World> {

}
