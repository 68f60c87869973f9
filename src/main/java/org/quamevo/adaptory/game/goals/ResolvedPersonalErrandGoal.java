/*
 * A resolved personal errand: a destination point paired with the resolver that produced it. When
 * the goal record is filled in, the point becomes the goal's position and the record is then
 * handed to the resolver for errand-specific setup. The goal type also comes from the resolver.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ResolvedPersonalErrandGoal extends ResolvedPawnGoal {

    private final WorldPoint closestPointToDestination;
    private final PersonalErrandResolver resolver;

    public ResolvedPersonalErrandGoal(final WorldPoint closestPointToDestination,
            final PersonalErrandResolver resolver) {
        this.closestPointToDestination = closestPointToDestination;
        this.resolver = resolver;
    }

    @Override
    public void updateNewGoalWith(final PawnGoalWrite goal, final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // The position is set first, so the resolver receives a goal that already has it.
        goal.setPosition(closestPointToDestination);
        resolver.updateNewPersonalGoalWith(goal, pawn, world, simulationConfig);
    }

    public WorldPoint getClosestPointToDestination() {
        return closestPointToDestination;
    }

    @Override
    public PawnGoalType getGoalType() {
        return resolver.getGoalType();
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("ResolvedPersonalErrandGoal [closestPointToDestination=%s, resolver=%s]",
                closestPointToDestination, resolver);
    }
}
