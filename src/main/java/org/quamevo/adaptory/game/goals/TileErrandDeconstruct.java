/*
 * Ties the DECONSTRUCT world action to the NEED_TO_START_DECONSTRUCTING pawn step, and describes
 * the walk using the English label of the building being taken down.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class TileErrandDeconstruct extends AbstractTileErrandPawnGoal {

    public TileErrandDeconstruct() {
        super(WorldAction.DECONSTRUCT, PawnStepType.NEED_TO_START_DECONSTRUCTING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        final long errandId = goal.getTileErrandId();
        final BaseTileErrandDocs errand = world.getTileErrands().requireById(errandId);
        // The building type comes from the errand's target building, not from the errand itself,
        // so the errand must have a target building.
        final BaseBuildingDocs building = errand.requireTargetBuilding();
        final BuildingType buildingType = building.requireBuildingType();
        return SafeStringFormatter.sf("going to deconstruct a %s", buildingType.getLabel().getEnglish());
    }
}
