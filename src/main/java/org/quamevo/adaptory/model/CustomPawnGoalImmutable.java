/*
 * Lets a read-only pawn goal decide whether it is completed by passing the decision to the
 * resolver of its goal type.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.PathfindableWorld;

/**
 * Engine-specific code for {@link PawnGoal}
 */
@NonNullByDefault
public interface CustomPawnGoalImmutable extends UniqueId, BasePawnGoalDocs {

    @Deprecated
    default boolean isGoalCompleted(CustomPawnImmutable pawn, PathfindableWorld world,
            SimulationConfig simulationConfig) {
        // The resolver receives the goal itself along with the pawn, world and config, so the
        // completion rules live with each goal type.
        PawnGoalType goalType = requireGoalType();
        return goalType.getResolver().isCompleted(pawn, this, world, simulationConfig);
    }
}
