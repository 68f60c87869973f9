/*
 * Offers a pawn an idle errand to walk to a random reachable spot.
 * createAllPersonalPawnErrandsCloserThan applies several cheap gates first: whether the pawn can
 * do idle movement, whether the base weight would fit the queue, the config flag, and a per-tick
 * chance roll. Only after those does getRandomPawnMovableBy sample the pawn's navigation zone for
 * a target. The chosen point is offered with the base weight plus the distance heuristic.
 */
package org.quamevo.adaptory.game.goals;

import java.util.List;
import java.util.Random;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathingZone;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * For if a pawn just wants to move around.
 */
@NonNullByDefault
public class PersonalErrandIdleWander extends AbstractIdlePersonalErrand {

    /**
     * Instance random used only for the per-tick start roll; the point sampling below uses its own
     * generator.
     */
    private final ReproducibleRandom random = new ReproducibleRandom();

    /**
     * Caps sampling attempts, so a zone with few suitable points ends in null rather than a long
     * search.
     */
    private static final int MAXIMUM_RANDOM_LOOKUP_COUNT = 20;

    /**
     * Base weight before the distance heuristic; it is larger than the doorway (1000) and food
     * (100) base weights.
     */
    private static final float WEIGHT = 2000f;

    /**
     * Samples the zone rather than scanning it: each of up to 20 draws picks a uniform index, and
     * repeats are possible. It skips the pawn's own tile and points that fail
     * isAnAppropriateIdleRandomMovementPosition, and returns null on an empty zone or after 20
     * misses.
     */
    private static @Nullable
    WorldPoint getRandomPawnMovableBy (
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SimulationConfig config,
        AccessibilityCache cache
    ) {
        // The network treats doors as passable, so targets beyond doors are included.
        PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();

        PathingZone possible = network.getAllNavigationFrom(cache.getTileInaccessibleCache(),
            pawn.getPosition());

        List<WorldPoint> values = possible.values();

        if (values.isEmpty()) {
            return null;
        }

        // A fresh generator on each call, so the chosen point does not come from the
        // ReproducibleRandom field.
        Random generator = new Random();

        // try a limited number of random reachable points
        for (int i = 0; i < MAXIMUM_RANDOM_LOOKUP_COUNT; i++) {
            WorldPoint p = values.get(generator.nextInt(values.size()));
            if (!p.equals(pawn.getPosition() )) {
                if (isAnAppropriateIdleRandomMovementPosition(world, p, config)) {
                    return p;
                }
            }
        }

        return null;
    }

    @Override
    public void createAllPersonalPawnErrandsCloserThan(
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SortedLimitedQueue<ClosestErrandResult> queue,
        PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context
    ) {
        if (!canPawnDoIdleMovement(pawn, world, context)) {
            return;
        }

        float weight = WEIGHT;

        // Checking the base weight first skips the zone lookup when even the cheapest result could
        // not enter the queue.
        if (!queue.wouldFit(weight)) {
            return;
        }

        SimulationConfig simulationConfig = context.getSimulationConfig();
        if (simulationConfig.isPawnIdleRandomMovement()
                && random.nextFloat() < simulationConfig.chancePawnStartsIdleWanderPerTick) {
            @Nullable WorldPoint randomPoint = getRandomPawnMovableBy(pawn, world,
                context.getSimulationConfig(), context.getAccessibilityCache());
            if (randomPoint == null) {
                return;
            }
            // The final weight is 2000 plus weightedHeuristic for the chosen point, and that total
            // is what the queue compares.
            weight += weightedHeuristic(pawn, randomPoint);
            queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, randomPoint, this));
        }
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        return SafeStringFormatter.sf("idly wandering");
    }

    @Override
    public PawnGoalType getGoalType() {
        return PawnGoalType.PERSONAL_IDLE_WANDER;
    }

    @Override
    public UntranslatedString getVerb() {
        return UntranslatedString.valueOf("wander");
    }
}
