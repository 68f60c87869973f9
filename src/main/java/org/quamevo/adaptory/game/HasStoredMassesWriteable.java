/*
 * Write-side counterpart of HasStoredMasses. Each setter resolves a slot name or definition to an
 * index through the definition type, then replaces that entry in the input or output
 * StoredMassList. Clearing writes null, which the read side treats as an empty slot. No setter
 * checks the new mass against the slot's maximum or element; that is left to the assertion methods
 * in HasStoredMasses. The deprecated fill methods write every slot at its maximum stored mass.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.StoredMassMethodsContainer;
import org.quamevo.adaptory.world.HasImmutableWorldData;

@NonNullByDefault
public interface HasStoredMassesWriteable extends HasStoredMasses,
    StoredMassMethodsContainer.StoredMassWriteableMethods {

    public default void setInputMass(final String slotName, final Element element, final double mass) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitionIndex(slotName);
        // Replaces whatever the slot held rather than adding to it; any previous mass and
        // temperature are discarded.
        this.requireInputMasses().set(slotIndex, new StoredMass(element, mass));
    }

    public default void setInputMass(final String slotName, final Element element, final double mass,
        final double totalTemperature) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitionIndex(slotName);
        this.requireInputMasses().set(slotIndex, new StoredMass(element, mass, totalTemperature));
    }

    public default void setInputMass(final String slotName, final ItemType itemType, final Element element,
        final double mass) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitionIndex(slotName);
        this.requireInputMasses().set(slotIndex, new StoredMass(itemType, element, mass));
    }

    /**
     * Passing null empties the slot, the same as clearInputMass.
     */
    public default void setInputMass(final InputMassDefinition def, final @Nullable StoredMass current) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(def);
        this.requireInputMasses().set(slotIndex, current);
    }

    public default void setInputMass(final String slotName, final @Nullable StoredMass current) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitionIndex(slotName);
        this.requireInputMasses().set(slotIndex, current);
    }

    public default void clearInputMass(final String slotName) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitionIndex(slotName);
        this.requireInputMasses().set(slotIndex, null);
    }

    public default void clearInputMass(final InputMassDefinition slot) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(slot);
        this.requireInputMasses().set(slotIndex, null);
    }

    public default void setOutputMass(final String slotName, final Element element, final double mass) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireOutputMassDefinitionIndex(slotName);
        this.requireOutputMasses().set(slotIndex, new StoredMass(element, mass));
    }

    public default void setOutputMass(final String slotName, final ItemType itemType, final Element element,
        final double mass) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireOutputMassDefinitionIndex(slotName);
        this.requireOutputMasses().set(slotIndex, new StoredMass(itemType, element, mass));
    }

    public default void setOutputMass(final OutputMassDefinition def, final @Nullable StoredMass current) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireOutputMassDefinitionIndex(def);
        this.requireOutputMasses().set(slotIndex, current);
    }

    public default void clearOutputMass(final String slotName) {
        final int slotIndex = this.requireStoredMassDefinitionType()
            .requireOutputMassDefinitionIndex(slotName);
        this.requireOutputMasses().set(slotIndex, null);
    }

    public default void clearOutputMass(final OutputMassDefinition slot) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireOutputMassDefinitionIndex(slot);
        this.requireOutputMasses().set(slotIndex, null);
    }

    /**
     * Fills every input slot to its maximum stored mass. The element comes from the slot's element
     * id, or otherwise from the item type's default primary element; an explicit element id wins
     * over the item type's default. Slots filled before a failing slot stay filled, because each
     * write happens inside the loop.
     */
    @Deprecated
    public default void fillAllInputMasses(final HasImmutableWorldData world) {
        final HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        for (final InputMassDefinition slot : type.requireInputMassDefinitions()) {
            @Nullable
            Element element = null;
            if (slot.hasElementId()) {
                element = world.requireElement(slot.requireElementId());
            }
            @Nullable
            ItemType itemType = null;
            if (slot.hasItemTypeId()) {
                itemType = world.requireItemType(slot.requireItemTypeId());
                if (element == null) {
                    element = itemType.getDefaultPrimaryElement(world);
                }
            }
            // A slot with neither an element id nor an item type cannot be filled and stops the
            // loop with IllegalStateException.
            if (element == null) {
                throw new IllegalStateException(SafeStringFormatter.sf("%s.%s does not have an element ID or item type"
                    + ", cannot fill it in %s", type, slot, this));
            }
            final double mass = slot.getMaximumStored();
            // itemType stays null for slots without an item type id, giving an element-only mass.
            final StoredMass stored = new StoredMass(itemType, element, mass);
            this.setInputMass(slot, stored);
        }
    }

    /**
     * Output counterpart of fillAllInputMasses, with the same element choice, failure and
     * partial-write behaviour.
     */
    @Deprecated
    public default void fillAllOutputMasses(final HasImmutableWorldData world) {
        final HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        for (final OutputMassDefinition slot : type.requireOutputMassDefinitions()) {
            @Nullable
            Element element = null;
            if (slot.hasElementId()) {
                element = world.requireElement(slot.requireElementId());
            }
            @Nullable
            ItemType itemType = null;
            if (slot.hasItemTypeId()) {
                itemType = world.requireItemType(slot.requireItemTypeId());
                if (element == null) {
                    element = itemType.getDefaultPrimaryElement(world);
                }
            }
            if (element == null) {
                throw new IllegalStateException(SafeStringFormatter.sf("%s.%s does not have an element ID or item type"
                    + ", cannot fill it in %s", type, slot, this));
            }
            final double mass = slot.getMaximumStored();
            final StoredMass stored = new StoredMass(itemType, element, mass);
            this.setOutputMass(slot, stored);
        }
    }

}
