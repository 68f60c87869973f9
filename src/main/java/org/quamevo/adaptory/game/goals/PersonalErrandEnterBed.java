/*
 * Sends a tired pawn to its nearest assigned bed and manages its stay there.
 * createAllPersonalPawnErrandsCloserThan offers an errand only if the action cache lets the pawn
 * do PERSONAL_ENTER_BED and the pawn is exhausted or tired. It adds the action's tile errand
 * weight to the chosen base. getRemainingStepsToComplete looks up the nearest assigned bed again
 * on every call, then, in order, drops any carried load, sleeps or exits when already in bed,
 * paths to the goal position, and finally asks to enter the bed. Being in bed covers both the
 * IN_BED and ENTERING_BED states.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class PersonalErrandEnterBed extends AbstractPersonalErrandPawnGoalWithAction {
	private static final float IDLE_WEIGHT = 100f;
	/**
	 * Exhaustion takes the urgent base, 600 below the idle base used for a merely tired pawn; a
	 * pawn that is neither gets no errand.
	 */
	private static final float URGENT_WEIGHT = -500f;

	@Override
	public WorldAction getAction() {
		return WorldAction.PERSONAL_ENTER_BED;
	}
	
	private boolean isPawnInBed(CustomPawnImmutable pawn) {
		switch (pawn.requireState().getLabel()) {
		case "IN_BED":
		case "ENTERING_BED":
			return true;
		default:
			return false;
	}
	}

	@Override
	public void createAllPersonalPawnErrandsCloserThan(CustomPawnImmutable pawn, PathfindableWorld world, SortedLimitedQueue<ClosestErrandResult> queue,
			PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context) {
		AccessibleErrandFinder.PawnActionPriorityCache actionCache = context.getActionCache();
		if (!actionCache.canPawnDo(getAction())) {
			return;
		}
		
		float weight;
		if (pawn.isPawnGettingExhausted(world)) {
			weight = URGENT_WEIGHT;
		} else if (pawn.isPawnGettingTired(world)) {
			weight = IDLE_WEIGHT;
		} else {
			return;
		}
		
		// The action's tile errand weight shifts the base before the queue test; e.g. an idle base
		// of 100 with a tile weight of 20 tests 120.
		weight += actionCache.getTileErrandWeight(getAction());
		
		if (!queue.wouldFit(weight)) {
			return;
		}
		
		// A pawn already in bed or entering it needs no new errand.
		if (isPawnInBed(pawn)) {
			return;
		}

		@Nullable BaseBuildingDocs bed = PawnTask.getNearestAssignedBed(pawn, world);
		if (bed == null) {
			return;
		}

		// Dead beds are rejected; isBedValid checks nothing else.
		if (!isBedValid(pawn, bed)) {
			return;
		}

		// The errand targets the bed's own position.
		WorldPoint nearestPoint = bed.getPosition();
		weight += weightedHeuristic(pawn, nearestPoint);
		queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, nearestPoint, this));
	}

	private static boolean isBedValid(CustomPawnImmutable pawn, BaseBuildingDocs bed) {
		if (bed.isDead()) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig) {
		if (isPawnInBed(pawn)) {
			return false;
		}

		@Nullable BaseBuildingDocs bed = PawnTask.getNearestAssignedBed(pawn, world);
		if (bed == null) {
			return false;
		}

		if (!isBedValid(pawn, bed)) {
			return false;
		}
		
		return false;
	}
	
	@Override
	public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig, AccessibilityCache cache) {
	
		// The bed is looked up again on each call, so a pawn that no longer has an assigned bed,
		// or whose bed is dead, gets null and no further step.
		@Nullable BaseBuildingDocs bed = PawnTask.getNearestAssignedBed(pawn, world);
		if (bed == null) {
			return null;
		}

		if (!isBedValid(pawn, bed)) {
			return null;
		}

		// Any carried load is dropped before the pawn enters or stays in bed.
		if (pawn.hasCarryingSlotMass()) {
			return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_CARRYING));
		}
		
		// This is checked before the position test, so a pawn in bed gets a sleep or exit step
		// wherever its goal position lies.
		if (isPawnInBed(pawn)) {
			if (pawn.isPawnWakingUp(world)) {
				return singleton(new PawnStep(PawnStepType.NEED_TO_START_EXITING_BED));
			}
			return singleton(new PawnStep(PawnStepType.NEED_TO_SLEEP));
		}
		
		WorldPoint movePosition = activeGoal.requirePosition();
		if (!pawn.getPosition().equals(movePosition)) {
			return getNextStepToPathTo(pawn, movePosition, world, cache);
		}
		return singleton(new PawnStep(PawnStepType.NEED_TO_START_ENTERING_BED));
	}
	
	@Override
	public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
		assertHasPosition(goal, rule);
	}
	
	@Override
	public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
		return SafeStringFormatter.sf("moving to go to bed");
	}
	
	@Override
	public void updateNewPersonalGoalWith(PawnGoalWrite goal, PawnWrite pawn, World world,
			SimulationConfig simulationConfig) {
		// nothing needed
	}
	
	@Override
	public PawnGoalType getGoalType() {
		return PawnGoalType.PERSONAL_ENTER_BED;
	}
	
	@Override
	public UntranslatedString getVerb() {
		return UntranslatedString.valueOf("enter bed");
	}
}
