/*
 * Drives a pawn goal that carries a stored item from where it lies to a tile errand. The goal
 * lives only as long as its supply errand: the goal counts as completed once the errand is gone
 * from the world, and no steps are returned while the errand or its target tile errand is missing.
 * getRemainingStepsToComplete works in two phases and returns only the next step. It first walks
 * to the item, faces it and starts picking up. Once the carried mass reaches the requested mass,
 * it walks to the target errand, faces it and starts the drop-off that fits the errand's action.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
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
public class SupplyErrandFromItem extends AbstractPawnGoal {

    @Override
    public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
        // The goal needs a position and a supply errand before the item checks run, and the pawn
        // must also list this errand as its current supply goal.
        assertHasPosition(goal, rule);
        final BaseSupplyErrandDocs supply = assertHasSupplyErrand(goal, world, rule);
        if (supply.hasTargetItem()) {
            final BaseItemDocs targetItem = supply.requireTargetItem();
            // The cast requires the goal's pawn to be a CustomPawnImmutable; any other pawn type
            // fails here with a ClassCastException.
            final CustomPawnImmutable pawn = (CustomPawnImmutable) goal.requirePawn();
            final StoredMass carrying = pawn.getCarryingSlotMass();
            // A pawn with an empty carrying slot passes; a pawn already carrying mass must carry
            // the same primary element as the target item.
            if (carrying != null) {
                SharedModelAssertions.assertEquals(goal, targetItem.getPrimaryElement(), carrying.getPrimaryElement(),
                        rule);
            }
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
        // An id of zero is rejected with an exception instead of being looked up, so a goal
        // without an errand is never reported as completed.
        if (errandId == 0L) {
            throw new IllegalStateException(SafeStringFormatter.sf("goal had no errandId: %s", activeGoal));
        }
        // Completion depends only on the errand being gone from the world's supply errands; the
        // pawn's own state is not consulted.
        final boolean errandExists = world.getSupplyErrands().hasById(errandId);
        if (errandExists) {
            return false;
        }
        return true;
    }

    /**
     * Tells the two phases apart by comparing the mass in the pawn type's "carrying" input slot
     * with the mass the errand requested.
     */
    private static boolean hasPickedUpTargetSupplyItem(
            final CustomPawnImmutable pawn,
            final BaseSupplyErrandDocs errand
    ) {
        // An errand without a target item has nothing to fetch, so it counts as picked up and the
        // pawn goes straight to the drop-off phase.
        if (!errand.hasTargetItem()) {
            return true;
        }
        final double targetSupplyMass = errand.getMassRequested();

        final InputMassDefinition slot = pawn.requirePawnType().requireInputMassDefinition("carrying");
        final double currentMass = pawn.getCurrentMassInSlot(slot);
        // For example, with 5.0 requested and 3.0 carried, this returns false and pick-up steps
        // continue; once 5.0 or more is carried, it returns true.
        if (currentMass >= targetSupplyMass) {
            return true;
        }
        return false;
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
        // Returns null instead of throwing when the errand has already been removed.
        if (!world.getSupplyErrands().hasById(errandId)) {
            return null;
        }
        final BaseSupplyErrandDocs errand = world.getSupplyErrands().requireById(errandId);

        // position is the pick-up anchor and position2 the drop-off anchor. Each is passed to
        // getClosestPositionToStart together with its target.
        final WorldPoint pickUpPosition = activeGoal.requirePosition();
        final WorldPoint dropOffPosition = activeGoal.requirePosition2();

        final BaseTileErrandDocs tileErrand = errand.getTargetErrand();
        // Without a target tile errand there is no delivery spot or access range, so no steps are
        // produced.
        if (tileErrand == null) {
            return null;
        }
        // The access range comes from the target errand's action and is used for both the pick-up
        // and the drop-off stand points.
        final PathfindingNetwork.ErrandAccessRange range = tileErrand.getAction().getErrandAccessRange();

        if (!hasPickedUpTargetSupplyItem(pawn, errand)) {
            final BaseItemDocs item = errand.requireTargetItem();
            final WorldPoint itemPosition = item.getPosition();
            final WorldPoint getClosestPositionToPickUp =
                    getClosestPositionToStart(pawn, pickUpPosition, itemPosition, range, world, cache);

            // Until the pawn stands on the chosen point, only the next movement step is returned;
            // a later call resumes from the pawn's new position.
            if (!pawn.getPosition().equals(getClosestPositionToPickUp)) {
                return getNextStepToPathTo(pawn, getClosestPositionToPickUp, world, cache);
            }
            // A non-null result means the pawn must turn toward the item before it can start
            // picking up.
            final @Nullable RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, itemPosition);
            if (facingSteps != null) {
                return facingSteps;
            }

            // Items stored inside a building need their own pick-up step type.
            if (item.hasStoredInsideBuilding()) {
                return singleton(new PawnStep(PawnStepType.NEED_TO_START_PICKING_UP_FROM_BUILDING, errand.getId()));
            } else {
                return singleton(new PawnStep(PawnStepType.NEED_TO_START_PICKING_UP, errand.getId()));
            }
        }

        // Already checked as non-null above, so this require call cannot fail here.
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
        // The drop-off step type depends on the target errand's action. BUILD and AUTOMATIC_SUPPLY
        // use the plain drop-off step, AUTOMATIC_STORAGE drops into a building, and any other
        // action throws.
        switch (targetErrand.requireAction()) {
            case BUILD, AUTOMATIC_SUPPLY -> {
                return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_OFF, errand.getId()));
            }
            case AUTOMATIC_STORAGE -> {
                return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_OFF_INTO_BUILDING, errand.getId()));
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
