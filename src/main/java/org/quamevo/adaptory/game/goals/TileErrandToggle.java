/*
 * Ties the TOGGLE world action to the NEED_TO_START_TOGGLING pawn step.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class TileErrandToggle extends AbstractTileErrandPawnGoal {

    public TileErrandToggle() {
        super(WorldAction.TOGGLE, PawnStepType.NEED_TO_START_TOGGLING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        // The text is fixed and does not name the building being toggled.
        return SafeStringFormatter.sf("going to toggle a building");
    }
}
