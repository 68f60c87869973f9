/*
 * Ties the HARVEST world action to the NEED_TO_START_HARVESTING pawn step.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class TileErrandHarvest extends AbstractTileErrandPawnGoal {

    public TileErrandHarvest() {
        super(WorldAction.HARVEST, PawnStepType.NEED_TO_START_HARVESTING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        // The text is fixed and reads nothing from the goal or the world.
        return SafeStringFormatter.sf("going to harvest a plant");
    }
}
