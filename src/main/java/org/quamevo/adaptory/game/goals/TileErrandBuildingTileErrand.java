/*
 * Handles tile errands whose action is read from the errand itself rather than fixed in the
 * constructor. Its movement text supports only BUILDING_OPERATE and uses the English label of the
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
public class TileErrandBuildingTileErrand extends AbstractTileErrandPawnGoal {

    public TileErrandBuildingTileErrand() {
        // WorldAction.NOT_USED is passed to the parent, while getAction below supplies the
        // errand's own action.
        super(WorldAction.NOT_USED, PawnStepType.NEED_TO_START_BUILDING_TILE_ERRAND);
    }

    @Override
    @Deprecated
    public String describeMoving(
            BasePawnGoalDocs goal,
            PathfindableWorld world
    ) {
        final long errandId = goal.getTileErrandId();
        final BaseTileErrandDocs errand = world.getTileErrands().requireById(errandId);
        final BuildingType buildingType = errand.requireBuildingType();
        final WorldAction action = getAction(errand);
        // Only BUILDING_OPERATE has a description; any other action throws
        // IllegalArgumentException.
        switch (action) {
            case BUILDING_OPERATE -> {
                return SafeStringFormatter.sf("going to operate a %s", buildingType.getLabel().getEnglish());
            }
            default -> throw new IllegalArgumentException(SafeStringFormatter.sf("unknown action %s", action));
        }
    }

    @Override
    public WorldAction getAction(final BaseTileErrandDocs errand) {
        // Returns the action stored on each errand instead of one fixed action for all errands.
        return errand.getAction();
    }
}
