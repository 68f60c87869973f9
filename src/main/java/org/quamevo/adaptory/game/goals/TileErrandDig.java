/*
 * Ties the DIG world action to the NEED_TO_START_DIGGING pawn step, and names the element to be
 * dug in the description of the walk.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class TileErrandDig extends AbstractTileErrandPawnGoal {

    public TileErrandDig() {
        super(WorldAction.DIG, PawnStepType.NEED_TO_START_DIGGING);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        final long errandId = goal.getTileErrandId();
        final BaseTileErrandDocs errand = world.getTileErrands().requireById(errandId);
        // The element is read from the world at the errand's position when the description is
        // built, so it reflects the tile as it is now.
        final WorldPoint pos = errand.getPosition();
        final Element element = world.getElementAt(pos);
        return SafeStringFormatter.sf("going to dig %s", element.getLabel().getEnglish());
    }
}
