/*
 * Decides when a pawn should go and catch its breath, and drives it there.
 * createAllPersonalPawnErrandsCloserThan offers an errand at the nearest accessible oxygen point,
 * and isCompleted ends the goal once the pawn no longer wants oxygen. getRemainingStepsToComplete
 * paths to the stored goal position, then asks to start catching breath. All three rest on two
 * threshold checks against the pawn type's "breathing" mass slot, each scaling a per-type fraction
 * by the slot's maximum stored mass. The urgent check also keeps a pawn already in the
 * CATCHING_BREATH state wanting oxygen until it reaches a separate target level, so breathing is
 * not dropped the moment it crosses the low line.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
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
public class PersonalErrandCatchBreath extends AbstractPersonalErrandPawnGoal {
	private static final float IDLE_WEIGHT = 100f;
	/**
	 * The urgent base weight is 1100 below the idle one; whichever base is chosen is what
	 * queue.wouldFit sees first, before any distance is added.
	 */
	private static final float URGENT_WEIGHT = -1000f;
	
	/**
	 * True when the slot holds less than the idle threshold, or when the urgent check holds; e.g.
	 * a maximum of 10 and an idle level of 0.5 give a threshold of 5, so a current mass of 4
	 * returns true.
	 */
	private boolean doesPawnWantToGoToOxygen(CustomPawnImmutable pawn) {
		PawnType pawnType = pawn.requirePawnType();
		InputMassDefinition slot = pawnType.requireInputMassDefinition("breathing");
		
		double currentMass = pawn.getCurrentMassInSlot(slot);
		double lowOxygenLevelWhenIdle = pawnType.getLowOxygenWhenIdleLevel() * slot.getMaximumStored();
		
		if (currentMass < lowOxygenLevelWhenIdle) {
			return true;
		}
		
		// Needed so a pawn in CATCHING_BREATH below its target level still counts as wanting
		// oxygen even when it is above the idle threshold.
		if (doesPawnUrgentlyWantToGoToOxygen(pawn)) {
			return true;
		}
		
		return false;
	}
	
	private boolean doesPawnUrgentlyWantToGoToOxygen(CustomPawnImmutable pawn) {
		PawnType pawnType = pawn.requirePawnType();
		InputMassDefinition slot = pawnType.requireInputMassDefinition("breathing");
		
		double currentMass = pawn.getCurrentMassInSlot(slot);
		double lowOxygenLevel = pawnType.getLowOxygenLevel() * slot.getMaximumStored();
		double targetOxygenLevel = pawnType.getTargetOxygenLevelDuringCatchingBreath() * slot.getMaximumStored();
		
		if (currentMass < lowOxygenLevel) {
			return true;
		}
		
		// Once catching breath, the pawn stays urgent until it refills to the target fraction;
		// e.g. a target of 0.9 with a maximum of 10 keeps a pawn holding 8 urgent.
		if (isPawnCatchingBreath(pawn) && currentMass < targetOxygenLevel) {
			return true;
		}
		
		return false;
	}
	
	private boolean isPawnCatchingBreath(CustomPawnImmutable pawn) {
		switch (pawn.requireState().getLabel()) {
		case "CATCHING_BREATH":
			return true;
		default:
			return false;
	}
	}

	@Override
	public void createAllPersonalPawnErrandsCloserThan(CustomPawnImmutable pawn, PathfindableWorld world, SortedLimitedQueue<ClosestErrandResult> queue,
			PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context) {
		float weight;
		if (doesPawnUrgentlyWantToGoToOxygen(pawn)) {
			weight = URGENT_WEIGHT;
		} else {
			weight = IDLE_WEIGHT;
		}
		
		// The base weight is tested before the oxygen search, so a weight that cannot enter the
		// queue skips that search.
		if (!queue.wouldFit(weight)) {
			return;
		}
		
		// The want is checked only after the queue test; a pawn above both thresholds offers no
		// errand.
		if (!doesPawnWantToGoToOxygen(pawn)) {
			return;
		}
		
		boolean allowLadders = true;
		@Nullable WorldPoint nearestAbsorbablePoint = PawnTask.findNearestAccessibleOxygen(pawn, world,
				context.getAccessibilityCache().getTileInaccessibleCache(), allowLadders);
		// No reachable oxygen point means no errand.
		if (nearestAbsorbablePoint == null) {
			return;
		}
		
		// The distance term from weightedHeuristic is added to the base before the final insert,
		// which may still reject the result.
		weight += weightedHeuristic(pawn, nearestAbsorbablePoint);
		queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, nearestAbsorbablePoint, this));
	}
	
	@Override
	public boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig) {
		if (!doesPawnWantToGoToOxygen(pawn)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world,
			SimulationConfig simulationConfig, AccessibilityCache cache) {
		WorldPoint movePosition = activeGoal.requirePosition();
		
		// Until the pawn stands on the goal position, each call returns just the next pathing
		// step.
		if (!pawn.getPosition().equals(movePosition)) {
			return getNextStepToPathTo(pawn, movePosition, world, cache);
		}
		
		// Null is returned once the pawn is satisfied, or below when oxygen cannot be absorbed at
		// the goal position, so no further step is given.
		if (!doesPawnWantToGoToOxygen(pawn)) {
			return null;
		}
		
		Element oxygen = world.requireElementOxygen();
		boolean breathableHere = PathfindingNetwork.pawnCanAbsorbElementAt(world, oxygen, movePosition);
		if (breathableHere) {
			return singleton(new PawnStep(PawnStepType.NEED_TO_START_CATCHING_BREATH));
		}
		
		return null;
	}
	
	@Override
	public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
		assertHasPosition(goal, rule);
	}
	
	@Override
	public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
		return SafeStringFormatter.sf("moving to catch breath");
	}
	
	@Override
	public void updateNewPersonalGoalWith(PawnGoalWrite goal, PawnWrite pawn, World world,
			SimulationConfig simulationConfig) {
		// catch breath: none needed :)
	}
	
	@Override
	public PawnGoalType getGoalType() {
		return PawnGoalType.PERSONAL_CATCH_BREATH;
	}
	
	@Override
	public UntranslatedString getVerb() {
		return UntranslatedString.valueOf("catch breath");
	}
}
