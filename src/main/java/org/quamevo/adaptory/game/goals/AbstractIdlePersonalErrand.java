/*
 * Idle-movement goals send a pawn to a free tile and walk it there one step at a time until it
 * stands on the goal position. A tile qualifies only if a personal errand can be done there, no
 * pawn stands on it, no other pawn's current goal ends there, and it has no transmitter building.
 * Idle movement is allowed only after a configured number of game seconds, converted to ticks, has
 * passed since the pawn's last move command. Completion and step planning both read the goal's
 * stored position, which assertValid requires.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Extending classes have similar behavior: they move to a given tile if they are idle. Also, their immediate path must
 * be breathable.
 *
 */
@NonNullByDefault
public abstract class AbstractIdlePersonalErrand extends AbstractPersonalErrandPawnGoal {
	/**
	 * The personal-errand check runs first and covers space exposure, door-like buildings, minimum
	 * breathable oxygen and a solid cell below; any single failed check rejects the tile.
	 */
	protected static boolean isAnAppropriateIdleRandomMovementPosition(PathfindableWorld world,
			WorldPoint point, SimulationConfig config) {
		
		if (!canDoPersonalErrandAt(world, point, config)) {
			return false;
		}

		WorldCellImmutable cell = world.getCell(point);
		if (!cell.getPawns().isEmpty()) {
			return false;
		}
		
		if (isAnotherPawnAlreadyMovingTo(world, point)) {
			// There's already another pawn moving here. Let's not scramble to get into the same position.
			return false;
		}

		if (cell.hasAnyTransmitterBuilding()) {
			// Preferably, pawns won't set themselves on a random movement that intersected with a transmitter tile.
			return false;
		}

		return true;
	}

	/**
	 * Walks every pawn in the world, including the one asking, but looks only at each pawn's first
	 * active goal and only at goal types whose position is where the pawn ends up, so a later
	 * queued goal aimed at the point does not count.
	 */
	private static boolean isAnotherPawnAlreadyMovingTo(PathfindableWorld world, WorldPoint point) {
		for (BasePawnDocs pawn : world.getPawns()) {
			if (!pawn.hasAnyActiveGoals()) {
				continue;
			}
			BasePawnGoalDocs topGoal = pawn.getAllActiveGoals().first();
			PawnGoalType goalType = topGoal.getGoalType();
			if (goalType.isGoalPositionIsPawnsFinalPosition()) {
				if (point.equals(topGoal.requirePosition())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The goal is complete only when the pawn stands exactly on the stored position;
	 * requirePosition relies on assertValid having ensured a position exists.
	 */
	@Override
	public boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal,
			PathfindableWorld world, SimulationConfig simulationConfig) {
		WorldPoint movePosition = activeGoal.requirePosition();
		if (pawn.getPosition().equals(movePosition)) {
			return true;
		}
		
		return false;
	}

	/**
	 * For example, if the configured seconds convert to 120 ticks and the last move command was at
	 * tick 1000, idle movement is allowed from tick 1121, since the comparison is strictly
	 * less-than.
	 */
	protected boolean canPawnDoIdleMovement(
			CustomPawnImmutable pawn, PathfindableWorld world, PotentialPersonalPawnErrandContext context) {
		float gameSeconds = context.getSimulationConfig().getPreventIdleMovementAfterMoveCommandSeconds();
		float ticksRequiredSinceLastMove = world.getTimeManager().getExpectedTicksForGameSeconds(gameSeconds);
		int lastMoveTick = pawn.getLastMoveCommandIssuedAt();
		if (lastMoveTick + ticksRequiredSinceLastMove < world.getTick()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null once the pawn is on the position, matching isCompleted; otherwise the pathing
	 * helper gives one turn, door-opening, climb, jump or walk step, or null when the position is
	 * unreachable.
	 */
	@Override
	public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal,
			PathfindableWorld world, SimulationConfig simulationConfig, AccessibilityCache cache) {
		WorldPoint movePosition = activeGoal.requirePosition();
		if (!pawn.getPosition().equals(movePosition)) {
			return getNextStepToPathTo(pawn, movePosition, world, cache); 
		}
		
		return null;
	}

	@Override
	public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
		assertHasPosition(goal, rule);
	}

	/**
	 * Idle goals need no extra goal or pawn fields when created.
	 */
	@Override
	public void updateNewPersonalGoalWith(
			PawnGoalWrite goal, PawnWrite pawn, World world, SimulationConfig simulationConfig) {
		// Nothing; no-op.
	}

}
