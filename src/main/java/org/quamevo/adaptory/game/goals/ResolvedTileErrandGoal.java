/*
 * A resolved tile errand: an existing tile errand plus the point from which to do it. The goal
 * type is derived from the errand's action when the object is constructed. When the goal record is
 * filled in, it stores the destination and the errand id, and sets the pawn as the errand's
 * current pawn.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ResolvedTileErrandGoal extends ResolvedPawnGoal {

    private final TileErrandWrite errand;
    private final WorldPoint destinationToDoErrand;
    private final PawnGoalType goalType;

    public ResolvedTileErrandGoal(final TileErrandWrite errand, final WorldPoint destinationToDoErrand) {
        this.errand = errand;
        this.destinationToDoErrand = destinationToDoErrand;
        // The goal type is computed once, so an action without a mapping throws at construction
        // rather than later.
        this.goalType = getGoalTypeFor(errand);
    }

    private static PawnGoalType getGoalTypeFor(final TileErrandWrite errand) {
        final WorldAction action = errand.getAction();
        // Building commands are checked before the switch, and all of them map to one goal type.
        if (action.isBuildingCommand()) {
            return PawnGoalType.TILE_ERRAND_BUILDING_TASK;
        }
        switch (action) {
        case DIG:
            return PawnGoalType.TILE_ERRAND_DIG;
        case BUILD:
            return PawnGoalType.TILE_ERRAND_BUILD;
        case DECONSTRUCT:
            return PawnGoalType.TILE_ERRAND_DECONSTRUCT;
        case LOCK_OR_UNLOCK:
            return PawnGoalType.TILE_ERRAND_LOCK_OR_UNLOCK;
        case TOGGLE:
            return PawnGoalType.TILE_ERRAND_TOGGLE;
        case HARVEST:
            return PawnGoalType.TILE_ERRAND_HARVEST;
        // Any action with neither a building flag nor a listed case is rejected here.
        default:
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown errand action '%s'", action));
        }
    }

    @Override
    public void updateNewGoalWith(final PawnGoalWrite goal, final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // The destination is where the pawn stands to do the errand, not necessarily the errand's
        // tile.
        goal.setPosition(destinationToDoErrand);
        goal.setTileErrandId(errand.getId());
        errand.setCurrentPawn(pawn);
    }

    public TileErrandWrite getErrand() {
        return errand;
    }

    public WorldPoint getDestinationToDoErrand() {
        return destinationToDoErrand;
    }

    @Override
    public PawnGoalType getGoalType() {
        return goalType;
    }

    @Override
    public String toString() {
        // Only the action and the goal type are printed, not the destination.
        return SafeStringFormatter.sf("ResolvedTileErrandGoal [action=%s, goalType=%s]", errand.getAction(), goalType);
    }
}
