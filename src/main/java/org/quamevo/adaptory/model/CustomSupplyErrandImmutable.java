/*
 * Supplies the read-only rules for a supply errand, the job of bringing material to the tile
 * errand it targets. canBeCompletedBy branches on the target tile errand's action. For builds and
 * automatic supply or storage, it checks what the pawn already carries against what the target
 * needs, and falls back to whether a target item is set. For pawn supply, it matches a carried
 * dead pawn to the building's assigned pawn. getAimLocation sends a pawn to the target item while
 * one is set and to the tile errand otherwise, and a validation helper checks an item's primary
 * element against what the tile errand accepts.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.ItemTypePattern;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface CustomSupplyErrandImmutable extends BaseSupplyErrandDocs, Aimable, Errand {
    /**
     * Whether this supply errand can be completed by the given pawn.
     *
     * This does not factor in whether supplies are available.
     */
    default boolean canBeCompletedBy(
            final CustomPawnImmutable pawn,
            final PathfindableWorld world,
            final AccessibilityCache cache
    ) {
        // A null target means the tile errand has been deleted; returning false keeps pawns from
        // taking an orphaned supply errand.
        final BaseTileErrandDocs tileErrand = getTargetErrand();

        // if the tile errand is deleted, this errand should not be completed
        if(tileErrand == null) {
            return false;
        }

        // hauling an item to a target slot
        switch(tileErrand.getAction()) {
            // For a build, a pawn already holding something in its carrying slot is judged by
            // whether that load can serve the building element; an empty slot leaves the answer to
            // whether a target item has been set.
            case BUILD:
                final InputMassDefinition slot = pawn.getCarryingSlot();
                if(pawn.hasInputMass(slot)) {
                    final Element element = tileErrand.requireBuildingElement();
                    // Only the building element and the world's raw item type are offered to
                    // canSatisfy: both patterns stay null and the slot is not allowed to take
                    // elements and item types at once.
                    final ElementPattern elementPattern = null;
                    final ItemType itemType = world.requireRawItemType();
                    final ItemTypePattern itemTypePattern = null;
                    final StoredMass carrying = pawn.requireInputMass(slot);
                    final boolean slotAllowsBothElementsAndItemTypes = false;

                    return carrying.canSatisfy(
                            element,
                            elementPattern,
                            itemType,
                            itemTypePattern,
                            slotAllowsBothElementsAndItemTypes);
                } else {
                    return hasTargetItem();
                }
            // Automatic supply and storage share one branch: a carried load qualifies if it can
            // satisfy at least one of the target building type's input slots, and the loop returns
            // on the first match; a building type with no input slots yields false.
            case AUTOMATIC_SUPPLY:
            case AUTOMATIC_STORAGE:
                final InputMassDefinition slot2 = pawn.getCarryingSlot();
                if(pawn.hasInputMass(slot2)) {
                    final BaseBuildingDocs building = tileErrand.requireTargetBuilding();
                    final BuildingType buildingType = building.requireBuildingType();
                    final StoredMass carrying = pawn.requireInputMass(slot2);
                    // if we are carrying anything that matches any of the input slots then we can resupply it
                    for(final InputMassDefinition input : buildingType.requireInputMassDefinitions()) {
                        if(carrying.canSatisfy(input, world)) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return hasTargetItem();
                }
            // A pawn carrying nothing can do this, as can one carrying a dead pawn that is the
            // building's assigned pawn; a building with no assigned pawn rejects any carried dead
            // pawn.
            case AUTOMATIC_SUPPLY_PAWN:
                // when carrying a dead pawn, the target building must be assigned to that same pawn
                if(pawn.hasCarryingDeadPawn()) {
                    final BasePawnDocs carrying = pawn.requireCarryingDeadPawn();
                    final BaseBuildingDocs building = tileErrand.requireTargetBuilding();
                    if (!building.hasAssignedPawn()) {
                        return false;
                    }
                    if(!carrying.equals(building.requireAssignedPawn())) {
                        return false;
                    }
                }
                return true;
            // Any other action, such as DIG, is not a supply action and throws rather than
            // returning false.
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown supply errand action type %s", tileErrand.getAction()));
        }
    }

    @Override
    default WorldPoint getAimLocation(WorldSnapshot world) {
        // Aim follows the item to collect while one is set; once it is cleared, as unreserveItem
        // does, the pawn is sent to the tile errand's position.
        if(hasTargetItem()) {
            return requireTargetItem().getPosition();
        } else {
            return requireTargetErrand().getPosition();
        }
    }

    /**
     * A supply errand counts as personal exactly when it names a target pawn.
     */
    default boolean isPersonalSupplyErrand() {
        return hasTargetPawn();
    }

    /**
     * Checks the given errand, not this one. The expected element, pattern or both come from the
     * tile errand's action, and then targetItem's primary element must equal the element and match
     * the pattern, each through SharedModelAssertions with the rule text. For example, a BUILD
     * errand for a given element passes only an item whose primary element is that same element.
     */
    default void assertTargetItemElementMatchesSuppliableElement(
            CustomSupplyErrandImmutable errand,
            CustomItemImmutable targetItem,
            PathfindableWorld world,
            String rule) {
        final BaseTileErrandDocs tileErrand = errand.requireTargetErrand();

        @Nullable
        Element targetElement = null;
        @Nullable
        ElementPattern targetElementPattern = null;
        switch(tileErrand.requireAction()) {
            case BUILD:
                targetElement = tileErrand.requireBuildingElement();
                break;
            case AUTOMATIC_SUPPLY:
            case AUTOMATIC_STORAGE:
                final BuildingType buildingType = tileErrand.requireTargetBuilding().requireBuildingType();
                if(buildingType.getInputMassDefinitions().size() > 1) {
                    // not validated when the building has more than one input slot
                    return;
                }

                final InputMassDefinition slot = tileErrand.requireTargetBuilding().requireBuildingType().requireOnlyInputMassDefinition();
                // A slot may carry an element ID, an element pattern, both or neither; each one
                // present is checked below and a missing one is skipped, so a slot with neither
                // accepts any item.
                targetElement = slot.hasElementId() ? world.requireElement(slot.requireElementId()) : null;
                targetElementPattern = slot.getElementPattern();
                break;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("don't know how to select a target element for %s", tileErrand.requireAction()));
        }
        final Element currentElement = targetItem.requirePrimaryElement();
        if(targetElement != null) {
            SharedModelAssertions.assertEquals(errand, targetElement, currentElement, rule);
        }

        if(targetElementPattern != null) {
            SharedModelAssertions.assertIsTrue(errand, targetElementPattern.matches(currentElement), rule);
        }
    }
}
