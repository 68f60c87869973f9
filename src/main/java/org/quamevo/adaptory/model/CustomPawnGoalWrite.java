/*
 * Writable form of a pawn goal: the immutable goal's completion check plus the world-deletion
 * contract of WorldDeletable2, typed on PawnGoalWrite and World.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomPawnGoalWrite extends UniqueId, BasePawnGoalDocs,
        CustomPawnGoalImmutable, WorldDeletable2<PawnGoalWrite, World> {

}
