/*
 * A resolved supply errand with a pickup point and a drop-off point. When the goal record is
 * filled in, the pickup becomes the position, the drop-off becomes position2, the errand id is
 * linked and the pawn is set as the errand's current pawn. The caller supplies the goal type
 * instead of it being derived from the errand.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ResolvedSupplyErrandGoal extends ResolvedPawnGoal {

    private final SupplyErrandWrite errand;
    private final WorldPoint closestPointToPickUp;
    private final WorldPoint closestPointToDropOff;
    private final PawnGoalType goalType;

    public ResolvedSupplyErrandGoal(final SupplyErrandWrite errand, final WorldPoint closestPointToPickUp,
            final WorldPoint closestPointToDropOff, final PawnGoalType goalType) {
        this.errand = errand;
        this.closestPointToPickUp = closestPointToPickUp;
        this.closestPointToDropOff = closestPointToDropOff;
        this.goalType = goalType;
    }

    @Override
    public void updateNewGoalWith(final PawnGoalWrite goal, final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // The pickup point goes in the primary position and the drop-off in the secondary one, so
        // readers of the goal must use this pairing.
        goal.setPosition(closestPointToPickUp);
        goal.setPosition2(closestPointToDropOff);
        goal.setSupplyErrandId(errand.getId());
        // The errand is modified directly here, which assigns it to this pawn while the goal is
        // created.
        errand.setCurrentPawn(pawn);
    }

    public SupplyErrandWrite getErrand() {
        return errand;
    }

    public WorldPoint getClosestPointToPickUp() {
        return closestPointToPickUp;
    }

    public WorldPoint getClosestPointToDropOff() {
        return closestPointToDropOff;
    }

    @Override
    public PawnGoalType getGoalType() {
        return goalType;
    }
}
