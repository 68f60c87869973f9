/*
 * Lets a hungry or starving pawn fetch food, in two phases. When offering,
 * createAllPersonalPawnErrandsCloserThan finds the nearest accessible food in the pawn's zones and
 * sizes the pickup by three limits: a unit cap, the item's unreserved mass, and the free room in
 * the food slot. It queues a supply errand result with an urgency-based weight plus distance. Once
 * the goal is active, getRemainingStepsToComplete first clears the hands by putting away food or
 * dropping other carried mass. It then paths within pick-up range of the item, faces it, and picks
 * it up from a building or from the ground. isCompleted tracks the supply errand, or the carried
 * food when the goal has no errand.
 */
package org.quamevo.adaptory.game.goals;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class PersonalErrandPickUpFood extends AbstractIdlePersonalErrand {

    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(PersonalErrandPickUpFood.class);

    public static final boolean DO_NOT_DELETE_ACTIVE_GOAL_AFTER_DELETING_SUPPLY_ERRAND = true;

    /**
     * Used when the pawn is hungry but not starving.
     */
    private static final float IDLE_WEIGHT = 100f;

    /**
     * Used when the pawn is starving; negative, unlike the idle weight.
     */
    private static final float URGENT_WEIGHT = -500f;

    @Override
    public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
        super.assertValid(goal, world, rule);
        // A supply errand id of 0 means the goal has no errand, and the pawn must then have no
        // current supply goal. A non-zero id must name an existing errand that is the pawn's
        // current supply goal.
        if (goal.getSupplyErrandId() == 0) {
            assertPawnHasNoCurrentSupplyGoal(goal, rule);
        } else {
            BaseSupplyErrandDocs supply = assertHasSupplyErrand(goal, world, rule);
            assertPawnHasCurrentSupplyGoal(goal, supply, rule);
        }
    }

    /**
     * True only when three things hold: the carrying slot holds mass, the food slot is empty, and
     * the carried item type is food. Carried food with a non-empty food slot counts as false, so
     * it is handled as ordinary carried mass.
     */
    private static boolean isCarryingFoodThatHasntBeenPutAway(CustomPawnImmutable pawn) {
        if (!pawn.hasCarryingSlotMass()) {
            return false;
        }

        if (pawn.hasFoodSlotMass()) {
            return false;
        }

        InputMassDefinition slot = pawn.getCarryingSlot();

        return pawn.requireInputMass(slot).requireItemType().isFood();
    }

    @Override
    public boolean isCompleted(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig
    ) {
        long errandId = activeGoal.getSupplyErrandId();
        // With no errand, the goal finishes once no carried food remains to put away.
        if (errandId == 0) {
            if (isCarryingFoodThatHasntBeenPutAway(pawn)) {
                return false;
            } else {
                return true;
            }
        } else {
            // The errand's disappearance from the world marks completion.
            if (world.getSupplyErrands().hasById(errandId)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public @Nullable
    RequiringList<PawnStep> getRemainingStepsToComplete(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig,
        AccessibilityCache cache
    ) {
        // Step order matters: put away carried food first, then drop any other carried mass, and
        // only then pick up. This keeps the carrying slot free for the new item.
        if (isCarryingFoodThatHasntBeenPutAway(pawn)) {
            return singleton(new PawnStep(PawnStepType.NEED_TO_START_PUTTING_AWAY_FOOD));
        }

        if (pawn.hasCarryingSlotMass()) {
            return singleton(new PawnStep(PawnStepType.NEED_TO_START_DROPPING_CARRYING));
        }

        long errandId = activeGoal.getSupplyErrandId();
        // A goal without an errand has nothing to path to past the carrying steps above, so
        // reaching here with id 0 is treated as an error.
        if (errandId == 0) {
            throw new IllegalStateException(SafeStringFormatter.sf(
                "goal had no errandId: %s", activeGoal));
        }

        if (!world.getSupplyErrands().hasById(errandId)) {
            //the errand no longer exists? this is a junk goal.
            return null;
        }

        //look up the errand using the ID stored in the active goal
        BaseSupplyErrandDocs errand = world.getSupplyErrands().requireById(errandId);

        WorldPoint pickUpPosition = activeGoal.requirePosition();
        // Travel uses the pick-up-food range, while the offer computed its access point with
        // RANGED.
        PathfindingNetwork.ErrandAccessRange range =
            PathfindingNetwork.ErrandAccessRange.getPickUpFoodRange();

        BaseItemDocs item = errand.requireTargetItem();
        WorldPoint itemPosition = item.getPosition();

        // Picks where to stand to reach the item, starting from the goal's stored position and the
        // item's current position.
        WorldPoint getClosestPositionToPickUp = getClosestPositionToStart(
            pawn,
            pickUpPosition,
            itemPosition,
            range, world,
            cache
        );

        if (!pawn.getPosition().equals(getClosestPositionToPickUp)) {
            return getNextStepToPathTo(pawn, getClosestPositionToPickUp, world, cache);
        }

        // The pawn must face the item before any pick-up step is issued.
        RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, itemPosition);
        if (facingSteps != null) {
            return facingSteps;
        }
        // Items inside a building use a separate pick-up step; both steps carry the errand id.
        if (item.hasStoredInsideBuilding()) {
            return singleton(new PawnStep(PawnStepType.NEED_TO_START_PICKING_UP_FROM_BUILDING,
                    errand.getId()));
        }
        return singleton(new PawnStep(PawnStepType.NEED_TO_START_PICKING_UP, errand.getId()));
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

        float weight;

        // Starving is tested first, so a pawn that is both starving and hungry gets the urgent
        // weight. A pawn that is neither gets no errand.
        if (pawn.isPawnGettingStarving(world)) {
            weight = URGENT_WEIGHT;
        } else if (pawn.isPawnGettingHungry(world)) {
            weight = IDLE_WEIGHT;
        } else {
            return;
        }

        // The fit test uses the weight before distance; failing it skips the item search.
        if (!queue.wouldFit(weight)) {
            return;
        }

        // Food already in the food slot stops a new pickup, which matches
        // isCarryingFoodThatHasntBeenPutAway.
        if (pawn.hasFoodSlotMass()) {
            return;
        }

        PathfindingNetwork pathfinder = context.getPathfinder();
        AccessibilityCache cache = context.getAccessibilityCache();

        WorldPoint targetPoint = pawn.getPosition();
        PathfindingNetwork.ItemToPartiallySupplyCheck check = PawnTask.PAWN_ACCESSIBLE_FOOD_TEST;

        // The nearest-item search is limited to the zones the pawn belongs to.
        Set<Integer> pawnZoneIds = pathfinder.getPawnZoneIds(pawn, world);
        @Nullable
        CustomItemImmutable targetItem = pathfinder.findNearestItemToPartiallySupplyWithAccessibility(
            targetPoint, check, pawnZoneIds, cache
        );

        if (targetItem == null) {
            return;
        }

        PathfindingNetwork.ErrandAccessRange range =
            PathfindingNetwork.ErrandAccessRange.RANGED;

        @Nullable
        WorldPoint nearestPoint = pathfinder.getClosestWorldPointToAccessErrandAt(
            range,
            targetItem.getPosition(),
            pawn.getPosition(),
            cache
        );

        // The item passed the accessibility search, so failing to find an access point here means
        // the two lookups disagree, and this is raised as a state error.
        if (nearestPoint == null) {
            throw new IllegalStateException(SafeStringFormatter.sf(
                "found an accessible item that wasn't accessible? pawn = %s item = %s",
                pawn, targetItem));
        }

        InputMassDefinition slot = pawn.getFoodSlot();

        double maximumUnitMass;

        // For example, a config cap of 3 units with a unit mass of 0.5 gives a cap of 1.5. Types
        // without a unit mass are capped only by the other two limits.
        if (targetItem.requireItemType().hasUnitMass()) {
            maximumUnitMass = context.getSimulationConfig().getPawnMaximumUnitsOfFoodToPickUp()
                * targetItem.requireItemType().getUnitMass();
        } else {
            maximumUnitMass = Double.MAX_VALUE;
        }

        double maximumStored = slot.getMaximumStored();
        double currentlyStored = pawn.getCurrentMassInSlot(slot);

        // The pickup is the smallest of the cap, the unreserved mass, and the free slot room
        // clamped at 0. For example, a cap of 1.5, 4 unreserved, and a slot maximum of 2 holding
        // 1.2 gives 0.8.
        double massToPickUp = Math.min(maximumUnitMass,
            Math.min(targetItem.getUnreservedMass(),
            Math.max(0, maximumStored - currentlyStored)));

        // A full slot or a fully reserved item yields no errand.
        if (MoreMathUtils.isBasicallyZero(massToPickUp)) {
            return;
        }

        weight += weightedHeuristic(pawn, nearestPoint);
        queue.possiblyAdd(weight, new ClosestPersonalSupplyErrandResult(
            weight, nearestPoint, targetItem, this, massToPickUp
        ));

        return;
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        return SafeStringFormatter.sf("picking up food");
    }

    @Override
    public PawnGoalType getGoalType() {
        return PawnGoalType.PERSONAL_PICK_UP_FOOD;
    }

    @Override
    public UntranslatedString getVerb() {
        return UntranslatedString.valueOf("pick up food");
    }
}
