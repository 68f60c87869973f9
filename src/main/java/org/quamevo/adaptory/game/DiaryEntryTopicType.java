/*
 * Describes a loaded diary topic type: its event importance, its per-pawn occurrence limits and an
 * optional linked CharliEventType. A comparator orders topics by that importance.
 */
package org.quamevo.adaptory.game;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public interface DiaryEntryTopicType extends LoadedType {
    float getDiaryEventImportance();
    boolean isTopicOnlyOccursOncePerPawn();
    boolean isStrictlyOnlyOneDiaryEntryPerPawn();
    @Nullable CharliEventType getPossibleCharliEventType();
    default boolean hasPossibleCharliEventType() { return getPossibleCharliEventType() != null; }
    default CharliEventType requirePossibleCharliEventType() {
        return NullUtils.requireNonNull("possibleCharliEventType", getPossibleCharliEventType());
    }

    /**
     * Float.compare with swapped arguments sorts in descending order, so importances 0.2 and 0.9
     * order as 0.9 then 0.2. NaN, which Float.compare ranks highest, comes first.
     */
    Comparator<? super DiaryEntryTopicType> HIGHEST_IMPORTANCE_FIRST_COMPARATOR = new Comparator<DiaryEntryTopicType>() {
        @Override
        public int compare(DiaryEntryTopicType o1, DiaryEntryTopicType o2) {
            // descending by importance
            return Float.compare(o2.getDiaryEventImportance(), o1.getDiaryEventImportance());
        }
    };
}
