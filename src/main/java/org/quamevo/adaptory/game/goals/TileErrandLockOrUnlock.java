/*
 * Ties the LOCK_OR_UNLOCK world action to the NEED_TO_START_LOCKING_OR_UNLOCKING pawn step.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class TileErrandLockOrUnlock extends AbstractTileErrandPawnGoal {

    public TileErrandLockOrUnlock() {
        super(WorldAction.LOCK_OR_UNLOCK, PawnStepType.NEED_TO_START_LOCKING_OR_UNLOCKING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        // The same fixed text is used for locking and unlocking, since neither the goal nor the
        // world is read.
        return SafeStringFormatter.sf("going to lock or unlock a building");
    }
}
