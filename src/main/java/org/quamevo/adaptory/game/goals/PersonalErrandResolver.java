/*
 * Contract for personal errand types: fill in a newly created personal goal using the writable
 * pawn, world and config, and report the goal type and the verb naming the activity.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface PersonalErrandResolver {
    void updateNewPersonalGoalWith(
        PawnGoalWrite goal,
        PawnWrite pawn,
        World world,
        SimulationConfig simulationConfig
    );

    PawnGoalType getGoalType();

    UntranslatedString getVerb();
}
