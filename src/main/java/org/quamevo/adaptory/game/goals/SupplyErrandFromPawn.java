/*
 * Drives a pawn goal that carries another pawn to a tile errand, in two phases like item supply.
 * Validation rejects supply errands that have a target item. The pick-up phase ends when the pawn
 * carries a dead pawn, and the goal counts as completed once its supply errand is gone from the
 * world. After walking to and facing each target, only an AUTOMATIC_SUPPLY_PAWN target errand
 * yields a drop-off step; any other action throws.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class SupplyErrandFromPawn extends AbstractPawnGoal {

    @Override
    public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
        assertHasPosition(goal, rule);
        final BaseSupplyErrandDocs supply = assertHasSupplyErrand(goal, world, rule);
        // The supply errand must not have a target item, because its cargo is a pawn.
        if (supply.hasTargetItem()) {
            throw new IllegalStateException(SafeStringFormatter.sf(
                    "pawn supply errand %s should not have a target item",
                    supply
            ));
        }

        assertPawnHasCurrentSupplyGoal(goal, supply, rule);
    }

    @Override
    public boolean isCompleted(
            final CustomPawnImmutable pawn,
            final CustomPawnGoalImmutable activeGoal,
            final PathfindableWorld world,
            final SimulationConfig simulationConfig
    ) {
        final long errandId = activeGoal.getSupplyErrandId();
        // An id of zero is rejected with an exception instead of being treated as an errand that
        // was removed.
        if (errandId == 0L) {
            throw new IllegalStateException(SafeStringFormatter.sf("goal had no errandId: %s", activeGoal));
        }
        // Completion depends only on the errand being gone from the world's supply errands.
        final boolean errandExists = world.getSupplyErrands().hasById(errandId);
        if (errandExists) {
            return false;
        }
        return true;
    }

    /**
     * Pick-up counts as done when the pawn carries a dead pawn, with no mass comparison and no
     * check against the errand's target pawn.
     */
    private static boolean hasPickedUpTargetSupplyPawn(
            final CustomPawnImmutable pawn,
            final BaseSupplyErrandDocs errand
    ) {
        return pawn.hasCarryingDeadPawn();
    }

    @Override
    public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(
            final CustomPawnImmutable pawn,
            final CustomPawnGoalImmutable activeGoal,
            final PathfindableWorld world,
            final SimulationConfig simulationConfig,
            final AccessibilityCache cache
    ) {
        final long errandId = activeGoal.getSupplyErrandId();
        // Returns null when the errand has already been removed from the world.
        if (!world.getSupplyErrands().hasById(errandId)) {
            return null;
        }
        final BaseSupplyErrandDocs errand = world.getSupplyErrands().requireById(errandId);

        // position is the pick-up anchor and position2 the drop-off anchor used to choose stand
        // points.
        final WorldPoint pickUpPosition = activeGoal.requirePosition();
        final WorldPoint dropOffPosition = activeGoal.requirePosition2();

        final BaseTileErrandDocs tileErrand = errand.getTargetErrand();
        // Without a target tile errand there is no delivery point or access range, so no steps are
        // produced.
        if (tileErrand == null) {
            return null;
        }
        // The access range of the target errand's action applies to both the pick-up and the
        // drop-off stand points.
        final PathfindingNetwork.ErrandAccessRange range = tileErrand.getAction().getErrandAccessRange();

        if (!hasPickedUpTargetSupplyPawn(pawn, errand)) {
            // The target pawn's current position is read on each call, so the stand point follows
            // the target pawn if it moves.
            final BasePawnDocs targetPawn = errand.requireTargetSupplyPawn();
            final WorldPoint targetPawnPosition = targetPawn.getPosition();
            final WorldPoint getClosestPositionToPickUp =
                    getClosestPositionToStart(pawn, pickUpPosition, targetPawnPosition, range, world, cache);

            // Until the pawn reaches the stand point, only the next movement step is returned.
            if (!pawn.getPosition().equals(getClosestPositionToPickUp)) {
                return getNextStepToPathTo(pawn, getClosestPositionToPickUp, world, cache);
            }
            // A non-null result means the pawn must first turn toward the target pawn.
            final @Nullable RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, targetPawnPosition);
            if (facingSteps != null) {
                return facingSteps;
            }

            return singleton(new PawnStep(PawnStepType.NEED_TO_START_PICKING_UP_PAWN, errand.getId()));
        }

        // Already known to be non-null from the earlier check.
        final BaseTileErrandDocs targetErrand = errand.requireTargetErrand();
        final WorldPoint errandPosition = targetErrand.getPosition();
        final WorldPoint getClosestPositionToDropOff =
                getClosestPositionToStart(pawn, dropOffPosition, errandPosition, range, world, cache);
        if (!pawn.getPosition().equals(getClosestPositionToDropOff)) {
            return getNextStepToPathTo(pawn, getClosestPositionToDropOff, world, cache);
        }
        final @Nullable RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, errandPosition);
        if (facingSteps != null) {
            return facingSteps;
        }
        // Only the AUTOMATIC_SUPPLY_PAWN action is accepted for delivering a pawn; every other
        // action throws.
        switch (targetErrand.requireAction()) {
            case AUTOMATIC_SUPPLY_PAWN -> {
                return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_OFF_PAWN_INTO_BUILDING,
                        errand.getId()));
            }
            default -> throw new IllegalStateException(SafeStringFormatter.sf(
                    "unknown drop off action %s",
                    targetErrand.requireAction()
            ));
        }
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        throw new UnsupportedOperationException("TODO implement");
    }
}
