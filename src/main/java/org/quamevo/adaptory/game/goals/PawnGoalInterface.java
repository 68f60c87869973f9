/*
 * Base class for the per-type goal logic that each PawnGoalType holds as its resolver. Subclasses
 * decide completion, produce the remaining concrete PawnStep list, validate a stored goal and
 * describe movement. isPossibleToComplete is derived from that step list, so the two answers
 * cannot disagree. The protected static helpers are shared validation checks; they report failures
 * through SharedModelAssertions or WorldValidationException and attach the caller's rule text to
 * each.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public abstract class PawnGoalInterface {

    public abstract boolean isCompleted(CustomPawnImmutable pawn, CustomPawnGoalImmutable goal, PathfindableWorld world, SimulationConfig config);

    public boolean isPossibleToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable activeGoal, PathfindableWorld world, SimulationConfig config,
            AccessibilityCache cache) {
        // Any non-null list counts as possible, even an empty one; only null means the goal cannot
        // be completed. This runs the full step computation, so it costs as much as
        // getRemainingStepsToComplete.
        @Nullable RequiringList<PawnStep> remainingSteps = getRemainingStepsToComplete(pawn, activeGoal, world, config, cache);

        if (remainingSteps == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns a NONNULL list if possible, returns NULL if impossible.
     * Overlaps with isPossibleToComplete().
     */
    public abstract @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(CustomPawnImmutable pawn, CustomPawnGoalImmutable goal, PathfindableWorld world, SimulationConfig config,
            AccessibilityCache cache);

    /**
     * Checks a stored goal against the world; rule is the text attached to any failure.
     */
    public abstract void assertValid(BasePawnGoalDocs pawnGoal, PathfindableWorld world, String rule);

    protected static void assertHasPosition(BasePawnGoalDocs pawnGoal, String rule) {
        SharedModelAssertions.assertNotNull(pawnGoal, pawnGoal.getPosition(), rule);
    }

    protected static void assertHasErrandId(BasePawnGoalDocs pawnGoal, String rule) {
        // An id of 0 counts as no tile errand, so this requires the goal to reference a real one.
        SharedModelAssertions.assertNotEquals(pawnGoal, 0L, pawnGoal.getTileErrandId(), rule);
    }

    protected static void assertPawnHasCurrentTileGoal(BasePawnGoalDocs pawnGoal, BaseTileErrandDocs tileErrand,
            String rule) {
        BasePawnDocs pawn = pawnGoal.requirePawn();
        // The any-goals check runs before the membership check, so a pawn with no tile goals fails
        // on the first assertion.
        SharedModelAssertions.assertIsTrue(pawnGoal, pawn.hasAnyCurrentTileGoals(), rule);
        SharedModelAssertions.assertContains(pawnGoal, pawn.getAllCurrentTileGoals(), tileErrand, rule);
    }

    protected static void assertPawnHasCurrentSupplyGoal(BasePawnGoalDocs pawnGoal, BaseSupplyErrandDocs supplyErrand,
            String rule) {
        BasePawnDocs pawn = pawnGoal.requirePawn();
        SharedModelAssertions.assertIsTrue(pawnGoal, pawn.hasAnyCurrentSupplyGoals(), rule);
        SharedModelAssertions.assertContains(pawnGoal, pawn.getAllCurrentSupplyGoals(), supplyErrand, rule);
    }

    protected static void assertPawnHasNoCurrentSupplyGoal(BasePawnGoalDocs pawnGoal,
            String rule) {
        BasePawnDocs pawn = pawnGoal.requirePawn();
        // Fails if the pawn holds any current supply goal at all, whichever errand it belongs to.
        SharedModelAssertions.assertIsFalse(pawnGoal, pawn.hasAnyCurrentSupplyGoals(), rule);
    }

    protected static BaseTileErrandDocs assertHasTileErrand(BasePawnGoalDocs pawnGoal,
            PathfindableWorld world, String rule) {
        long errandId = pawnGoal.getTileErrandId();
        // Checking existence first turns a dangling id into a WorldValidationException that names
        // the id, the goal and the rule, instead of whatever requireById throws.
        if (!world.getTileErrands().hasById(errandId)) {
            throw new WorldValidationException(SafeStringFormatter.sf("no tileErrand id=%s for %s: %s", errandId, pawnGoal, rule));
        }
        return world.getTileErrands().requireById(errandId);
    }

    protected static BaseSupplyErrandDocs assertHasSupplyErrand(BasePawnGoalDocs pawnGoal,
            PathfindableWorld world, String rule) {
        long errandId = pawnGoal.getSupplyErrandId();
        // This is the same check as for tile errands, but uses the goal's supply errand id and the
        // world's supply errand collection.
        if (!world.getSupplyErrands().hasById(errandId)) {
            throw new WorldValidationException(SafeStringFormatter.sf("no supplyErrand id=%s for %s: %s", errandId, pawnGoal, rule));
        }
        return world.getSupplyErrands().requireById(errandId);
    }

    public abstract String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world);

}
