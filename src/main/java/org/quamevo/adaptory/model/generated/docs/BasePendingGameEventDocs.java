/*
 * Describes a game event scheduled to fire: the event type to trigger, the tick to trigger at, and
 * a map of variables.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BasePendingGameEventDocs extends UniqueId, HasModelName {
    GameEventType getGameEventToTrigger();
    @NonNull
    GameEventType requireGameEventToTrigger();
    int getTriggerAtTick();
    ImmutablePrimitiveRequiringHashMap getVariables();
    @NonNull
    ImmutablePrimitiveRequiringHashMap requireVariables();
}
