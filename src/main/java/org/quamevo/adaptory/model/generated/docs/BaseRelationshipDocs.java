/*
 * Describes a one-way relationship from one pawn to another, with a float attitude and optional
 * links to the from and to pawns.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BaseRelationshipDocs extends UniqueId, HasModelName {
    /**
     * As interface fields these are implicitly public, static and final. They span -1f to 1f, a
     * width of 2 with 0 at the midpoint.
     */
    public static final float MINIMUM_ATTITUDE = -1f;
    public static final float MAXIMUM_ATTITUDE = 1f;
    public float getAttitude();
    boolean hasFromPawn();
    long getFromPawnId();
    @Nullable
    BasePawnDocs getFromPawn();
    @NonNull
    BasePawnDocs requireFromPawn();
    boolean hasToPawn();
    long getToPawnId();
    @Nullable
    BasePawnDocs getToPawn();
    @NonNull
    BasePawnDocs requireToPawn();
}
