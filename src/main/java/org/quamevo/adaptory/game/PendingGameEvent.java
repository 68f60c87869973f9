/*
 * Joins the generated pending-game-event documentation accessors with a unique id. It adds no
 * members of its own.
 */
package org.quamevo.adaptory.game;

import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface PendingGameEvent extends BasePendingGameEventDocs, UniqueId {

}
