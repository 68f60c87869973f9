/*
 * Base for a goal already chosen for a pawn, which turns it into a new goal record.
 * createNewGoalFor creates the record with the subclass's goal type, then calls updateNewGoalWith
 * to fill in positions and errand links.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class ResolvedPawnGoal {

    public abstract PawnGoalType getGoalType();

    public PawnGoalWrite createNewGoalFor(final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // The goal type is needed at creation time, so getGoalType must work before
        // updateNewGoalWith runs.
        final PawnGoalWrite goal = PawnGoalWrite.newInstance(world, getGoalType(), pawn);
        updateNewGoalWith(goal, pawn, world, simulationConfig);
        return goal;
    }

    public abstract void updateNewGoalWith(PawnGoalWrite goal, PawnWrite pawn, World world,
            SimulationConfig simulationConfig);
}
