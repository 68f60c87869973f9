/*
 * Declares an empty interface that adds nothing beyond UniqueId.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface PawnConversationDefaults extends UniqueId {

}
