/*
 * Describes a diary entry that a pawn might write: a non-null topic, creation and expiry ticks, a
 * map of variables, and an optional link to the pawn.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BasePossibleDiaryEntryDocs extends UniqueId, HasModelName {
    @NonNull
    DiaryEntryTopicType getTopic();
    @NonNull
    DiaryEntryTopicType requireTopic();
    /**
     * Both times are plain ints with no nullable form.
     */
    int getCreatedAt();
    int getExpiresAt();
    ImmutablePrimitiveRequiringHashMap getVariables();
    @NonNull
    ImmutablePrimitiveRequiringHashMap requireVariables();
    boolean hasPawn();
    long getPawnId();
    @Nullable
    BasePawnDocs getPawn();
    @NonNull
    BasePawnDocs requirePawn();
}
