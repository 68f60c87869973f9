/*
 * Helps decide on diary entries: base importance comes from the entry's topic, and a game event is
 * active when the topic names a possible event type that the world currently lists as active.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface CustomPossibleDiaryEntryImmutable extends BasePossibleDiaryEntryDocs {

    default float getBaseImportance() {
        return requireTopic().getDiaryEventImportance();
    }

    default boolean isGameEventActive(PathfindableWorld world) {
        DiaryEntryTopicType topic = requireTopic();
        // A topic without an event type never counts as active.
        if (!topic.hasPossibleCharliEventType()) {
            return false;
        }
        CharliEventType event = topic.requirePossibleCharliEventType();
        // Only the presence of the key in the world's active-event map matters; the mapped value
        // is not read.
        if (world.getActiveCharliEvents().containsKey(event)) {
            return true;
        }
        return false;
    }
}
