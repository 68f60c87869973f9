/*
 * Describes one trait held by a pawn: the non-null Trait, an alternate label index, a flag for
 * visibility to the player, and an optional link to the owning pawn.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BasePawnTraitDocs extends UniqueId, HasModelName {
    int getAlternateLabelIndex();
    @NonNull
    Trait getTrait();
    @NonNull
    Trait requireTrait();
    boolean isVisibleToPlayer();
    boolean hasPawn();
    long getPawnId();
    @Nullable
    BasePawnDocs getPawn();
    @NonNull
    BasePawnDocs requirePawn();
}
