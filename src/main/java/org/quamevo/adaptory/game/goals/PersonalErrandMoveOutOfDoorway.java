/*
 * Gives a pawn that is standing on a door-like building an errand to step off it, then walks the
 * pawn there. The offer path checks, in order: queue fit for the fixed weight, the config flag,
 * and a door at the pawn's tile. It then flood-fills from the pawn using the network with doors as
 * they are, and offers the first point that is not a door. Once the goal is active,
 * getRemainingStepsToComplete paths toward the goal's stored position, and isCompleted reports
 * done when the pawn stands on it. No extra goal fields are set when the goal is created.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;

/**
 * For if a pawn should not be in a doorway.
 */
@NonNullByDefault
public class PersonalErrandMoveOutOfDoorway extends AbstractPersonalErrandPawnGoal {

    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(PersonalErrandMoveOutOfDoorway.class);

    /**
     * The weight is fixed: unlike the wander and food errands, no distance heuristic is added.
     */
    private static final float WEIGHT = 1000f;

    @Override
    public void createAllPersonalPawnErrandsCloserThan(
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SortedLimitedQueue<ClosestErrandResult> queue,
        PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context
    ) {
        SimulationConfig simulationConfig = context.getSimulationConfig();
        float weight = WEIGHT;
        // The queue-fit test runs before the config flag, so a full queue returns early either
        // way.
        if (!queue.wouldFit(weight)) {
            return;
        }

        if (!simulationConfig.pawnsMoveOutOfDoorwaysWhenIdle) {
            return;
        }

        if (isThereADoorLikeBuildingAt(world, pawn.getPosition())) {
            // Doors are taken as they are, so the escape route does not pass through doors that
            // this network treats as blocked.
            PathfindingNetwork network = world.getPawnPathfinderWithDoorsAsIs();

            // A new impassable cache is built from this network's option instead of using the
            // context's accessibility cache.
            TileImpassableCache temporaryCacheForNewNetwork =
                new TileImpassableCache(world, network.getOption());

            // flood fill until we find a reachable point that is not in a doorway
            for (WorldPoint p : network.floodFillPointsWhereAPawnCanBeFrom(temporaryCacheForNewNetwork,
                pawn)) {
                // The first non-door point in flood-fill order wins. If every reachable point is a
                // door, no errand is offered.
                if (!isThereADoorLikeBuildingAt(world, p)) {
                    queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, p, this));
                    return; //only make one such move errand
                }
            }
        } else {
            return;
        }
    }

    @Override
    public boolean isCompleted(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig
    ) {
        // requirePosition relies on the position that assertValid insists the goal has.
        WorldPoint movePosition = activeGoal.requirePosition();
        if (pawn.getPosition().equals(movePosition)) {
            return true;
        }

        return false;
    }

    @Override
    public @Nullable
    RequiringList<PawnStep> getRemainingStepsToComplete(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig,
        AccessibilityCache cache
    ) {
        WorldPoint movePosition = activeGoal.requirePosition();
        // Returns null, meaning no steps remain, exactly when isCompleted would report the pawn at
        // the position.
        if (!pawn.getPosition().equals(movePosition)) {
            return getNextStepToPathTo(pawn, movePosition, world, cache);
        }
        return null;
    }

    @Override
    public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
        assertHasPosition(goal, rule);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        return SafeStringFormatter.sf("getting out of a doorway");
    }

    @Override
    public void updateNewPersonalGoalWith(
        PawnGoalWrite goal,
        PawnWrite pawn,
        World world,
        SimulationConfig simulationConfig
    ) {
    }

    @Override
    public PawnGoalType getGoalType() {
        return PawnGoalType.PERSONAL_MOVE_OUT_OF_DOORWAY;
    }

    @Override
    public UntranslatedString getVerb() {
        return UntranslatedString.valueOf("move away from a door");
    }

}
