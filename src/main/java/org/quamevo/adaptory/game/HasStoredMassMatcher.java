/*
 * Checks stored masses against a slot's element and item-type requirements, which come from the
 * inherited element and item-type matcher accessors. assertStoredMassIsValid throws
 * WorldValidationException when a mass fails. matchesStoredMass resolves the configured ids
 * through the world and leaves the decision to the mass's canSatisfy.
 * isSeparateElementAndItemTypePatterns switches between requiring every criterion and accepting
 * either an element match or an item-type match.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.HasImmutableWorldData;

@NonNullByDefault
public interface HasStoredMassMatcher extends HasElementMatcher, HasItemTypeMatcher {
    /**
     * False by default, so every criterion must hold unless an implementer overrides this.
     */
    public default boolean isSeparateElementAndItemTypePatterns() {
        return false;
    }

    public default void assertStoredMassIsValid(@Nullable StoredMass mass) {
        // A null mass is accepted without any checks.
        if (mass == null) {
            return;
        }

        boolean matchesElement = matchesElement(mass.getPrimaryElement());

        boolean matchesItemTypeId;
        // A criterion that is not configured counts as matched, but a configured one fails when
        // the mass has no item type.
        if (hasItemTypeId()) {
            matchesItemTypeId = mass.hasItemType() && mass.requireItemType().getId().equals(requireItemTypeId());
        } else {
            matchesItemTypeId = true;
        }

        boolean matchesItemTypePattern;
        if (hasItemTypePattern()) {
            matchesItemTypePattern = mass.hasItemType() && requireItemTypePattern().matches(mass.requireItemType());
        } else {
            matchesItemTypePattern = true;
        }

        boolean success;
        // Example: the element matches but the item type id differs. In separate mode that
        // succeeds because matchesElement is true; in combined mode it throws.
        if (isSeparateElementAndItemTypePatterns()) {
            success = matchesElement || (matchesItemTypeId && matchesItemTypePattern);
        } else {
            success = matchesElement && matchesItemTypeId && matchesItemTypePattern;
        }

        if (!success) {
            throw new WorldValidationException(SafeStringFormatter.sf(
                    "%s does not match element=%s itemTypeId=%s itemTypePattern=%s for %s",
                    mass,
                    getElementPatternDebugString(),
                    getItemTypeId(), getItemTypePattern(),
                    this
            ));
        }
    }

    public default boolean matchesStoredMass(HasMassElementAndItemType mass, HasImmutableWorldData world) {
        String elementId = getElementId();
        ElementPattern elementPattern = getElementPattern();
        String itemTypeId = getItemTypeId();
        ItemTypePattern itemTypePattern = getItemTypePattern();

        // Ids that are not set become null and are passed to canSatisfy as null. Ids that are set
        // must resolve through the world's require methods.
        Element element = (elementId == null) ? null : world.requireElement(elementId);
        ItemType itemType = (itemTypeId == null) ? null : world.requireItemType(itemTypeId);

        boolean slotAllowsBothElementsAndItemTypes;
        // Only an InputMassDefinition can allow both elements and item types, and only when both
        // of its modifiable flags are set; any other implementer passes false.
        if (this instanceof InputMassDefinition) {
            InputMassDefinition slot = (InputMassDefinition) this;

            slotAllowsBothElementsAndItemTypes = slot.isSuppliableElementsModifiable() && slot.isSuppliableItemTypesModifiable();
        } else {
            slotAllowsBothElementsAndItemTypes = false;
        }
        return mass.canSatisfy(element, elementPattern, itemType, itemTypePattern, slotAllowsBothElementsAndItemTypes);
    }

    @Override
    public default String getElementPatternDebugString() {
        return SafeStringFormatter.sf(
                "itemTypeId=%s elementId=%s elementPattern=%s itemTypePattern=%s",
                getItemTypeId(), getElementId(), getElementPattern(), getItemTypePattern()
        );
    }
}
