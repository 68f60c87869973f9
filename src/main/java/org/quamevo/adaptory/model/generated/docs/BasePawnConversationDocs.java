/*
 * Describes a conversation between two pawns: a non-null source text and target text, the tick at
 * which it happened, and optional links to the source pawn and the target pawn.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BasePawnConversationDocs extends UniqueId, HasModelName {
    @NonNull
    String getSourceText();
    @NonNull
    String requireSourceText();
    @NonNull
    String getTargetText();
    @NonNull
    String requireTargetText();
    int getTick();
    boolean hasSourcePawn();
    long getSourcePawnId();
    @Nullable
    BasePawnDocs getSourcePawn();
    @NonNull
    BasePawnDocs requireSourcePawn();
    boolean hasTargetPawn();
    long getTargetPawnId();
    @Nullable
    BasePawnDocs getTargetPawn();
    @NonNull
    BasePawnDocs requireTargetPawn();
}
