/*
 * Tile-errand goals tie a pawn to an errand in the world's tile errand list by its id and a target
 * position. Each planning call first paths the pawn toward a start position, refined when nearby,
 * then turns it toward the errand tile and the errand's required facing, and only then issues the
 * fixed step type with the errand id. The goal is complete once the errand id is gone from the
 * world.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Action that is performed at a given tile, with a given action.
 *
 */
@NonNullByDefault
public abstract class AbstractTileErrandPawnGoal extends AbstractPawnGoal {
	/**
	 * The action is what getAction reports for every errand, and the step type is issued once the
	 * pawn is in place and facing correctly.
	 */
	public AbstractTileErrandPawnGoal(WorldAction action, PawnStepType stepType) {
		this.action = action;
		this.stepType = stepType;
	}
	
	private final WorldAction action;
	
	private final PawnStepType stepType;
	
	@Override
	public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
		assertHasPosition(goal, rule);
		BaseTileErrandDocs errand = assertHasTileErrand(goal, world, rule);
		
		// Checks that the errand's own action matches getAction, which by default ignores the
		// errand and returns the constructor's action.
		SharedModelAssertions.assertEquals(goal, getAction(errand), errand.requireAction(), rule);
		
		assertPawnHasCurrentTileGoal(goal, errand, rule);
	}
	
	@Override
	public boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal,
			PathfindableWorld world, SimulationConfig simulationConfig) {
		// Is completed when the errand is no longer present in the world.
		
		long errandId = activeGoal.getTileErrandId();
		// An id of 0 means the goal was never linked to an errand, so it fails loudly instead of
		// reporting completion.
		if (errandId == 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("goal had no errandId: %s", activeGoal));
		}
		if (world.getTileErrands().hasById(errandId)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal,
			PathfindableWorld world, SimulationConfig simulationConfig, AccessibilityCache cache) {
		long errandId = activeGoal.getTileErrandId();
		// If the errand has vanished, there are no steps left, consistent with isCompleted
		// returning true.
		if (!world.getTileErrands().hasById(errandId)) {
			return null;
		}
		
		BaseTileErrandDocs errand = world.getTileErrands().requireById(errandId);
		WorldPoint errandPosition = errand.getPosition();
		
		WorldPoint movePosition = activeGoal.requirePosition();
		// Within four tiles of the stored position, this may swap in a closer accessible tile
		// reachable by a path of up to eight steps; otherwise the stored position is kept.
		WorldPoint closestPositionToStartGoal = getClosestPositionToStart(pawn, movePosition, errand, world, cache);
		if (!pawn.getPosition().equals(closestPositionToStartGoal)) {
			return getNextStepToPathTo(pawn, closestPositionToStartGoal, world, cache);
		}

		// Only one turn is returned per call, so facing the errand's column is fixed before the
		// errand's required direction is checked.
		RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, errandPosition);
		if (facingSteps != null) {
			return facingSteps;
		}

		RequiringList<PawnStep> facingDirection = checkFacingDirection(
				pawn, errand.getAction().getErrandFacingDirection());
		if (facingDirection != null) {
			return facingDirection;
		}
		return singleton(new PawnStep(stepType, errand.getId()));
	}
	
	public WorldAction getAction(BaseTileErrandDocs errand) {
		return action;
	}
}
