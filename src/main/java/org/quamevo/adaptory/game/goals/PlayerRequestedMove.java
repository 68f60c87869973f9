/*
 * Moves a pawn to a position stored on the goal, accepting arrival either at that point or at the
 * point directly south of it. assertValid requires the goal to have a position.
 * getRemainingStepsToComplete paths to the target first and falls back to its south neighbour.
 * isCompleted accepts the same two tiles, so whichever one pathing reached counts as done.
 */
package org.quamevo.adaptory.game.goals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PlayerRequestedMove extends AbstractPawnGoal {

    @Override
    public void assertValid(final BasePawnGoalDocs goal, final PathfindableWorld world, final String rule) {
        assertHasPosition(goal, rule);
    }

    @Override
    public boolean isCompleted(final CustomPawnImmutable pawn, final CustomPawnGoalImmutable activeGoal,
            final PathfindableWorld world, final SimulationConfig simulationConfig) {
        final WorldPoint position = activeGoal.requirePosition();
        if (pawn.getPosition().equals(position)) {
            return true;
        }
        // The south tile counts as arrival, matching the fallback target used when planning steps.
        if (pawn.getPosition().equals(position.south())) {
            return true;
        }
        return false;
    }

    @Override
    public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(final CustomPawnImmutable pawn,
            final CustomPawnGoalImmutable activeGoal, final PathfindableWorld world,
            final SimulationConfig simulationConfig, final AccessibilityCache cache) {
        final WorldPoint target = activeGoal.requirePosition();

        // The order matters: the target is tried before its south neighbour, the first non-null
        // path wins, and null is returned when neither tile can be reached.
        final List<WorldPoint> pointsToTry = new ArrayList<>();
        pointsToTry.add(target);
        pointsToTry.add(target.south());

        for (final WorldPoint movePosition : pointsToTry) {
            final RequiringList<PawnStep> foundPath = getNextStepToPathTo(pawn, movePosition, world, cache);
            if (foundPath != null) {
                return foundPath;
            }
        }
        return null;
    }

    @Override
    public String describeMoving(final BasePawnGoalDocs goal, final PathfindableWorld world) {
        // The coordinates are read from the goal record, not from the pawn.
        return SafeStringFormatter.sf("moving to %s,%s", goal.requirePosition().getX(), goal.requirePosition().getY());
    }
}
