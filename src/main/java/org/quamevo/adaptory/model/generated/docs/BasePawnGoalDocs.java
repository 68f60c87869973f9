/*
 * Describes a goal queued for a pawn: its goal type, up to two optional positions, a queue order,
 * supply-errand and tile-errand ids, and an optional link back to the pawn.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BasePawnGoalDocs extends UniqueId, HasModelName {
    PawnGoalType getGoalType();
    @NonNull
    PawnGoalType requireGoalType();
    /**
     * position and position2 are optional independently, and each has its own get, require and has
     * trio.
     */
    @Nullable
    WorldPoint getPosition();
    @NonNull
    WorldPoint requirePosition();
    boolean hasPosition();
    @Nullable
    WorldPoint getPosition2();
    @NonNull
    WorldPoint requirePosition2();
    boolean hasPosition2();
    int getQueueOrder();
    /**
     * The two errand ids are bare longs, with no has method or resolved getter here, unlike the
     * pawn link below.
     */
    long getSupplyErrandId();
    long getTileErrandId();
    boolean hasPawn();
    long getPawnId();
    @Nullable
    BasePawnDocs getPawn();
    @NonNull
    BasePawnDocs requirePawn();
}
