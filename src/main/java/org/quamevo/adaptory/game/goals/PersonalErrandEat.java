/*
 * Decides when a pawn carrying food should eat, and walks it through doing so. An errand is
 * offered only while the pawn holds food in either slot and is getting hungry or urgently wants to
 * eat. The target is the pawn's own position when a personal errand may be done there; otherwise
 * it is a spot from getGoodSpotToDoPersonalErrand. Once the pawn is at the goal position,
 * getRemainingStepsToComplete chooses between getting out food, eating and dropping a non-food
 * load. The urgent check also keeps a pawn in the EATING state urgent until its hunger value
 * reaches 1.0.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class PersonalErrandEat extends AbstractPersonalErrandPawnGoal {
	private static final float IDLE_WEIGHT = 100f;
	/**
	 * The urgent base weight is 600 below the idle one, and it is the value passed to
	 * queue.wouldFit before distance is added.
	 */
	private static final float URGENT_WEIGHT = -500f;
	
	private boolean doesPawnWantToBeginEating(CustomPawnImmutable pawn, PathfindableWorld world) {
		// Without food in either slot the pawn never wants to eat, however hungry it is.
		if (!pawn.isCarryingFoodInEitherSlot()) {
			return false;
		}
		
		if (pawn.isPawnGettingHungry(world)) {
			return true;
		}
		
		if (doesPawnUrgentlyWantToBeginEatingOrContinueEating(pawn, world)) {
			return true;
		}
		
		return false;
	}
	
	private boolean doesPawnUrgentlyWantToBeginEatingOrContinueEating(CustomPawnImmutable pawn, PathfindableWorld world) {
		if (!pawn.isCarryingFoodInEitherSlot()) {
			return false;
		}
		
		double currentHunger = pawn.getHunger();
		// While the pawn is eating, a hunger value below 1.0 keeps the want urgent; e.g. 0.7 stays
		// urgent and 1.0 does not.
		double targetHungerLevel = 1.0;
		
		// Starving makes the want urgent whether or not the pawn is already eating.
		if (pawn.isPawnGettingStarving(world)) {
			return true;
		}
		
		if (isPawnEating(pawn) && currentHunger < targetHungerLevel) {
			return true;
		}
		
		return false;
	}
	
	private boolean isPawnEating(CustomPawnImmutable pawn) {
		switch (pawn.requireState().getLabel()) {
		case "EATING":
			return true;
		default:
			return false;
	}
	}

	@Override
	public void createAllPersonalPawnErrandsCloserThan(CustomPawnImmutable pawn, PathfindableWorld world, SortedLimitedQueue<ClosestErrandResult> queue,
			PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context) {
		float weight;
		if (doesPawnUrgentlyWantToBeginEatingOrContinueEating(pawn, world)) {
			weight = URGENT_WEIGHT;
		} else {
			weight = IDLE_WEIGHT;
		}
		
		// Tested before the spot search, so a weight that does not fit avoids that search.
		if (!queue.wouldFit(weight)) {
			return;
		}
		
		if (!doesPawnWantToBeginEating(pawn, world)) {
			return;
		}
		
		@Nullable WorldPoint targetPoint = null;
		// When eating is allowed in place, the pawn's own position becomes the target, and the
		// heuristic for it is added as for any other target.
		if (canEatAt(pawn.getPosition(), world, context.getSimulationConfig())) {
			targetPoint = pawn.getPosition();
		} else {
			targetPoint = getGoodSpotToDoPersonalErrand(world, pawn, context.getSimulationConfig(),
					context.getAccessibilityCache());
			// No usable spot means no errand.
			if (targetPoint == null) {
				return;
			}
		}
		
		weight += weightedHeuristic(pawn, targetPoint);
		queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, targetPoint, this));
	}
	
	@Override
	public boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig) {
		// The goal counts as done as soon as the pawn no longer wants to begin eating, which
		// includes having no food left in either slot.
		if (!doesPawnWantToBeginEating(pawn, world)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Both the errand search and the step planner call this, so both use the same rule for where
	 * eating may happen.
	 */
	private static boolean canEatAt(WorldPoint point, PathfindableWorld world, SimulationConfig config) {
		if (!canDoPersonalErrandAt(world, point, config)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig, AccessibilityCache cache) {
		WorldPoint movePosition = activeGoal.requirePosition();
		
		if (!pawn.getPosition().equals(movePosition)) {
			return getNextStepToPathTo(pawn, movePosition, world, cache);
		}
		
		// Each null return here gives no further step: no food, no wish to eat, or a goal position
		// unfit for eating.
		if (!pawn.isCarryingFoodInEitherSlot()) {
			return null;
		}
		
		if (!doesPawnWantToBeginEating(pawn, world)) {
			return null;
		}
		
		if (!canEatAt(movePosition, world, simulationConfig)) {
			return null;
		}
		
		// With empty hands the pawn takes food out of its food slot if it has any. Holding food,
		// it eats. Holding anything else, it first drops that load, so that a later call can get
		// food out.
		StoredMass carrying = pawn.getCarryingSlotMass();
		if (carrying == null) {
			StoredMass food = pawn.getFoodSlotMass();
			if (food == null) {
				return null;
			} else {
				return singleton(new PawnStep(PawnStepType.NEED_TO_START_GETTING_OUT_FOOD));
			}
		}
		if (carrying.requireItemType().isFood()) {
			return singleton(new PawnStep(PawnStepType.NEED_TO_START_EATING));
		}
		
		return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_CARRYING));
	}
	
	@Override
	public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
		assertHasPosition(goal, rule);
	}
	
	@Override
	public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
		return SafeStringFormatter.sf("moving to eat");
	}
	
	@Override
	public void updateNewPersonalGoalWith(PawnGoalWrite goal, PawnWrite pawn, World world,
			SimulationConfig simulationConfig) {
		// nothing needed
	}
	
	@Override
	public PawnGoalType getGoalType() {
		return PawnGoalType.PERSONAL_EAT;
	}
	
	@Override
	public UntranslatedString getVerb() {
		return UntranslatedString.valueOf("eat");
	}
}
