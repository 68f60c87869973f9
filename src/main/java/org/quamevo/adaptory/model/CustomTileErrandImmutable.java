/*
 * Holds the read-only rules for a tile errand, a job tied to one world position such as digging,
 * building, toggling or harvesting. canBeCompletedBy filters by completion and personal ownership,
 * then by action. Only BUILD needs real checking, which isBuildCompletableByPawn does by requiring
 * enough stored mass and no solid cells in the building's footprint, and, for default-layer
 * buildings, that each footprint point is reachable. The assert methods are world validation rules
 * that throw WorldValidationException, and the remaining helpers give the aim point, debug text,
 * completion and required mass.
 */
package org.quamevo.adaptory.model;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.TileErrandDescribe;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.simulation.ErrandAccessibilitySimulation;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface CustomTileErrandImmutable extends BaseTileErrandDocs, Aimable, Errand, ConnectRequest {
    default boolean isPersonal() {
        return hasPersonalTo();
    }

    /**
     * Whether this tile errand can be completed by the given pawn.
     *
     * This does not factor in whether supplies are available.
     */
    default boolean canBeCompletedBy(
            final CustomPawnImmutable pawn,
            final PathfindableWorld world,
            final AccessibilityCache cache
    ) {
        // A finished errand is rejected unless its action is one the building simulation deletes,
        // in which case completion alone does not rule it out.
        if(isCompleted() && !getAction().isBuildingActionDeletedByTheBuildingSimulation()) {
            return false;
        }
        // A personal errand accepts only the pawn whose ID matches getPersonalToId.
        if(hasPersonalTo() && pawn.getId() != getPersonalToId()) {
            return false;
        }
        final WorldAction action = getAction();
        // Personal commands and building commands return true here, ahead of the per-action
        // switch.
        if(action.isPersonalCommand()) {
            return true;
        }
        if(action.isBuildingCommand()) {
            return true;
        }
        switch(getAction()) {
            case CANCEL_ALL:
                // CANCEL_ALL is never a pawn job and throws instead of answering false.
                throw new IllegalArgumentException("a pawn should never be asked to do a Cancel");
            case DIG:
                return true;
            case BUILD:
                return isBuildCompletableByPawn(world, cache);
            // The automatic actions are never completed by a pawn directly at the tile; supply
            // errands that target them handle the delivery.
            case AUTOMATIC_SUPPLY:
                return false;
            case AUTOMATIC_STORAGE:
                return false;
            case AUTOMATIC_SUPPLY_PAWN:
                return false;
            case DECONSTRUCT:
                return true;
            case TOGGLE:
                return true;
            case LOCK_OR_UNLOCK:
                return true;
            case HARVEST:
                return true;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown action type '%s'", action));
        }
    }

    /**
     * Whether a pawn can physically build the thing that this tile errand wants to be built.
     *
     * It can be considered as physically exploring the world and asking if there is an accessible tile adjacent to
     * every location that the pawn will build into.
     *
     * This assumes that the pawn has since completed unlocking any unlockable doors.
     */
    @Deprecated
    default boolean isBuildCompletableByPawn(final PathfindableWorld world) {
        // Builds a new AccessibilityCache over the pawn network through unlocked doors on every
        // call, so repeated calls redo that work; the two-argument form reuses a caller's cache.
        return isBuildCompletableByPawn(
                world,
                new AccessibilityCache(world, world.requirePathfindingNetwork(PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS)));
    }
    default boolean isBuildCompletableByPawn(final PathfindableWorld world, final AccessibilityCache cache) {
        // Building cannot start until stored mass reaches the building type's mass; for example,
        // 40 kg stored of 100 kg needed returns false.
        if(getStoredMass() < getBuildingMass()) {
            return false;
        }

        final BuildingType buildingType = requireBuildingType();

        // none of the points that the building needs may be solid
        final RequiringList<WorldPoint> requiredPoints;
        // Building types flagged to dig out their whole bounds check every point of the rotated
        // bounding box; others check only the points the building affects.
        if(buildingType.isBuildErrandsDigOutEntireBounds()) {
            requiredPoints = PathfindingNetwork.getWorldBounds(buildingType, getPosition(), requireRotation()).getAllPointsAsList();
        } else {
            requiredPoints = PathfindingNetwork.getPointsAffectedBy(buildingType, getPosition(), requireRotation());
        }

        for(final WorldPoint point : requiredPoints) {
            final WorldCellImmutable cell = world.getCell(point);
            if(cell.getElement().isSolid()) {
                return false;
            }
        }


        // buildings outside the default layer need no accessibility check
        if(!buildingType.getBuildingLayer().equals(BuildingLayer.DEFAULT)) {
            return true;
        }

        // every required point must be accessible
        for(final WorldPoint point : requiredPoints) {
            // Each footprint point must be reachable for this errand according to the shared
            // cache; one unreachable point fails the whole build.
            if(!ErrandAccessibilitySimulation.isTileErrandAccessibleToAccessibleWorldPoint(this, point, cache)) {
                return false;
            }
        }

        return true;
    }

    default void assertNoOtherTargetBuildingActionsReferToTargetBuildingWithSameAction(
            final BaseTileErrandDocs self,
            @Nullable BaseBuildingDocs building,
            final PathfindableWorld world,
            final String rule
    ) {
        // self must be this very object; anything else throws IllegalArgumentException rather than
        // failing the rule.
        if(this != self) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected self != this: %s, %s", self, this));
        }
        building = NullUtils.requireNonNull("expected a building", building);
        // A building whose ID differs from the errand's target ID throws IllegalStateException.
        if(building.getId() != self.getTargetBuildingId()) {
            throw new IllegalStateException(SafeStringFormatter.sf("building ID %s did not match self target building ID %s", building.getId(), self.getTargetBuildingId()));
        }

        final long buildingId = self.getTargetBuildingId();
        final WorldAction action = self.getAction();
        // Scans every tile errand in the world; any other errand with the same action and target
        // building ID is a duplicate, for example two TOGGLE errands on one building, and fails
        // the rule.
        for(final BaseTileErrandDocs other : world.getTileErrands()) {
            if(!action.equals(other.getAction())) {
                continue;
            }
            if(other.getTargetBuildingId() == buildingId && other != this) {
                throw new WorldValidationException(SafeStringFormatter.sf("%s: found duplicate %s errand referring to %s: %s, %s",
                        rule,
                        action,
                        building.getId(),
                        other,
                        this));
            }
        }
    }

    default void assertThisIsInTheSameLocation(
            final BaseTileErrandDocs self,
            final CustomBuildingImmutable targetBuilding,
            final String rule) {
        // The errand's position must be one of the building's valid tile errand positions.
        final Set<WorldPoint> allowed = targetBuilding.getAllValidTileErrandPositions();
        SharedModelAssertions.assertContains(
                this,
                allowed,
                getPosition(),
                rule);
    }

    default void assertCurrentGoalPawnIsEmptyOrPersonalTo(
            final BaseTileErrandDocs self,
            @Nullable BasePawnDocs expected,
            final PathfindableWorld world,
            final String reason) {
        if(this != self) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected self != this: %s, %s", self, this));
        }
        expected = NullUtils.requireNonNull("expected a pawn", expected);
        final @Nullable BasePawnDocs actual = self.getCurrentPawn();
        // No current pawn, or the pawn the errand is personal to, passes; any other pawn fails the
        // rule.
        if(actual == null || actual.equals(expected)) {
            return;
        }
        throw new WorldValidationException(SafeStringFormatter.sf("%s: personal errand %s is assigned to %s but being done by %s",
                reason,
                this,
                expected,
                actual));
    }

    default void assertTargetElementOrPlantIsDiggable(
            final BaseTileErrandDocs self,
            @Nullable final Object ignored,
            final PathfindableWorld world,
            final String reason) {
        if(this != self) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected self != this: %s, %s", self, this));
        }

        // Checks the cell at the errand's own position; on failure the message reports that cell's
        // element and mass.
        final WorldCellImmutable cell = world.getCell(self.getPosition());
        if(isADiggableTileOrPlantAt(cell)) {
            return;
        }
        final double mass = cell.getMass();
        throw new WorldValidationException(SafeStringFormatter.sf("%s: element %s mass=%s at %s is not diggable: for %s",
                        reason,
                        cell.getPrimaryElement(),
                        mass,
                        self.getPosition(),
                        this));
    }

    /**
     * A cell is diggable if its primary element is diggable or if at least one plant in it has a
     * diggable plant type; a non-diggable element with no plants returns false.
     */
    static boolean isADiggableTileOrPlantAt(WorldCellImmutable cell) {
        // if the primary element is diggable, then this cell is diggable
        if(cell.requirePrimaryElement().isDiggable()) {
            return true;
        }

        // if none of the _plants_ occupying the element can be dug, then the cell cannot be dug
        for (CustomPlantImmutable plant : cell.getPlants()) {
            if(plant.requirePlantType().isDiggable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    default WorldPoint getAimLocation(WorldSnapshot world) {
        return getPosition();
    }

    default String describe(final OniTestGame game, final PathfindableWorld world) {
        return TileErrandDescribe.describe(game.getDictionary().getI18n(), world, this);
    }

    /**
     * Completion counts as done at 1.0 or above, so 0.99 is still in progress.
     */
    default boolean isCompleted() {
        return getCompletion() >= 1.0;
    }

    /**
     * The required mass is taken from the building type, which must be set.
     */
    default double getBuildingMass() {
        return requireBuildingType().getMass();
    }
}
