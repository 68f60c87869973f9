/*
 * Occasionally moves an idle pawn away from a tile it shares with other pawns. The errand is
 * offered only when idle movement is allowed, the pawn's tile holds more than one pawn, the config
 * switch is on, and a random draw falls under the per-tick chance. The destination is then the
 * first point of a flood fill from the pawn that passes the idle movement position check.
 */
package org.quamevo.adaptory.game.goals;

import java.util.List;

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

@NonNullByDefault
public class PersonalErrandIdleGetAwayFromOthers extends AbstractIdlePersonalErrand {
	/**
	 * Each instance draws from its own ReproducibleRandom, making one draw per call that gets past
	 * the config switch.
	 */
	private final ReproducibleRandom random = new ReproducibleRandom();
	private static final float WEIGHT = 1500f;
	
	private static @Nullable WorldPoint getRandomGetAwayDestination(CustomPawnImmutable pawn,
			PathfindableWorld world, SimulationConfig config, AccessibilityCache cache) {
		PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();
		// If no navigation is reachable from the pawn's position, null is returned before the
		// flood fill runs.
		PathingZone possible = network.getAllNavigationFrom(cache.getTileInaccessibleCache(), pawn.getPosition());
		List<WorldPoint> values = possible.values();
		if (values.isEmpty()) {
			return null;
		}
		
		// Returns the first point, in the flood fill's iteration order, that passes the idle
		// position check; no random draw is made here.
		for (WorldPoint p : network.floodFillPointsWhereAPawnCanBeFrom(cache.getTileInaccessibleCache(), pawn)) {
			if (isAnAppropriateIdleRandomMovementPosition(world, p, config)) {
				return p;
			}
		}
		
		return null;
	}
	
	@Override
	public void createAllPersonalPawnErrandsCloserThan(CustomPawnImmutable pawn, PathfindableWorld world,
			SortedLimitedQueue<ClosestErrandResult> queue, PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context) {
		if (!canPawnDoIdleMovement(pawn, world, context)) {
			return;
		}
		
		float weight = WEIGHT;
		// Tested before the crowd check and the random draw, so a weight that does not fit costs
		// no draw.
		if (!queue.wouldFit(weight)) {
			return;
		}
		
		WorldPoint me = pawn.getPosition();
		if (world.getPawnsAt(me).size() <= 1) {
			// alone - so don't run away!
			return;
		}
		
		SimulationConfig simulationConfig = context.getSimulationConfig();
		if (simulationConfig.isPawnIdleGetAwayFromOthers() &&
				random.nextFloat() < simulationConfig.chancePawnStartsIdleGetAwayFromOthersPerTick) {
			WorldPoint randomPoint = getRandomGetAwayDestination(pawn, world, context.getSimulationConfig(),
					context.getAccessibilityCache());
			if (randomPoint == null) {
				return;
			}
			
			weight += weightedHeuristic(pawn, randomPoint);
			queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, randomPoint, this));
			return;
		}
	}

	@Override
	public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
		return SafeStringFormatter.sf("idly moving");
	}
	
	@Override
	public PawnGoalType getGoalType() {
		return PawnGoalType.PERSONAL_IDLE_GET_AWAY_FROM_OTHERS;
	}
	@Override
	public UntranslatedString getVerb() {
		return UntranslatedString.valueOf("get out of the way");
	}
}
