/*
 * Ties the BUILD world action to the NEED_TO_START_BUILDING pawn step through
 * AbstractTileErrandPawnGoal, and describes the walk using the English label of the errand's
 * building type.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class TileErrandBuild extends AbstractTileErrandPawnGoal {

    public TileErrandBuild() {
        super(WorldAction.BUILD, PawnStepType.NEED_TO_START_BUILDING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        // Looks up the errand through the goal's tile errand id; the errand must still exist and
        // must have a building type.
        final long errandId = goal.getTileErrandId();
        final BaseTileErrandDocs errand = world.getTileErrands().requireById(errandId);
        final BuildingType buildingType = errand.requireBuildingType();
        return SafeStringFormatter.sf("going to build a %s", buildingType.getLabel().getEnglish());
    }
}
