/*
 * Write side of the target supplied masses: each public setter resolves a slot definition, checks
 * that it is suppliable-mass-modifiable, derives a new TargetSuppliedMass from the existing entry
 * at the slot's index and passes it to one private index-based writer. That writer builds a new
 * TargetSuppliedMassList and hands the whole list to setTargetInputSuppliedMasses, so
 * implementations only supply that single setter. Name-based overloads resolve slot names to
 * definitions and wrap a single element or item type into a one-entry list before delegating.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface HasTargetSuppliedMassesWriteable extends HasTargetSuppliedMasses {
    /**
     * Receives the whole rebuilt list on every per-slot change; implementers store it as the
     * current target list.
     */
    void setTargetInputSuppliedMasses(TargetSuppliedMassList masses);

    default void setOnlyTargetSuppliedMass(double mass) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        // Picks the single input slot with the SUPPLIED strategy and resets its item type filter
        // to ALL_ITEM_TYPES along with the new mass.
        InputMassDefinition def = type.requireOnlyInputMassDefinitionFor(InputMassStrategy.SUPPLIED);
        setTargetSuppliedMass(def, TargetSuppliedMass.ALL_ITEM_TYPES, mass);
    }

    default void setTargetSuppliedMass(String slotName, @Nullable RequiringList<ItemType> itemTypes, double mass) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        InputMassDefinition def = type.getInputMassDefinition(slotName);
        setTargetSuppliedMass(def, itemTypes, mass);
    }
    default void setTargetSuppliedMass(String slotName, ItemType onlyItemType, double mass) {
        // Wraps the single item type into a one-entry list so it becomes the only chosen type for
        // the slot.
        setTargetSuppliedMass(slotName, RequiringArrayList.of(onlyItemType), mass);
    }
    default void setTargetSuppliedMass(String slotName, @Nullable RequiringList<Element> elementTypes) {
        this.setTargetSuppliedMass(this.requireInputMassDefinition(slotName), elementTypes);
    }
    default void setTargetSuppliedMass(String slotName, @Nullable RequiringList<Element> elementTypes,
                                       @Nullable RequiringList<ItemType> itemTypes, double mass) {
        this.setTargetSuppliedMass(this.requireInputMassDefinition(slotName), elementTypes, itemTypes, mass);
    }
    default void setTargetSuppliedMass(String slotName, Element onlyElement,
                                       @Nullable RequiringList<ItemType> itemTypes, double mass) {
        this.setTargetSuppliedMass(this.requireInputMassDefinition(slotName), RequiringArrayList.of(onlyElement), itemTypes, mass);
    }
    default void setTargetSuppliedMass(String slotName, Element onlyElement) {
        this.setTargetSuppliedMass(this.requireInputMassDefinition(slotName), RequiringArrayList.of(onlyElement));
    }

    default void setTargetSuppliedMass(String slotName, double mass) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        InputMassDefinition def = type.getInputMassDefinition(slotName);
        setTargetSuppliedMass(def, mass);
    }

    /**
     * Private - replaces the target supplied mass at the given slot index in a copy of the list. Callers
     * should use the other setTargetSuppliedMass methods instead.
     */
    private void setTargetSuppliedMass(int slotIndex, @Nullable TargetSuppliedMass newValue) {

        // The new list is built and handed to setTargetInputSuppliedMasses rather than edited
        // through the getter, so every change reaches implementations through that one setter.
        RequiringList<@Nullable TargetSuppliedMass> copy = this.requireTargetInputSuppliedMasses().copy();
        copy.set(slotIndex, newValue);
        this.setTargetInputSuppliedMasses(new TargetSuppliedMassList(copy));
    }

    default void setTargetSuppliedMass(InputMassDefinition def,
                                       @Nullable RequiringList<Element> elementTypes,
                                       @Nullable RequiringList<ItemType> itemTypes,
                                       double mass) {
        // Non-modifiable slots have no entry to edit (the validator keeps their positions null),
        // so they are refused with IllegalStateException before any index lookup.
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalStateException(SafeStringFormatter.sf("slot %s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        // require means an entry must already exist at the index; the chained replace calls set
        // mass, elements and item types, and a null list is passed on as given.
        TargetSuppliedMass newMass = requireTargetInputSuppliedMasses().require(slotIndex)
                .replace(mass)
                .replaceElements(elementTypes)
                .replaceItemTypes(itemTypes);
        this.setTargetSuppliedMass(slotIndex, newMass);
    }
    default void setTargetSuppliedMass(InputMassDefinition def, @Nullable RequiringList<ItemType> itemTypes, double mass) {
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalStateException(SafeStringFormatter.sf("slot %s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        TargetSuppliedMass newMass = requireTargetInputSuppliedMasses().require(slotIndex)
                .replace(mass, itemTypes);
        this.setTargetSuppliedMass(slotIndex, newMass);
    }
    default void setTargetSuppliedMass(InputMassDefinition def, @Nullable RequiringList<Element> elements) {
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalStateException(SafeStringFormatter.sf("slot %s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        TargetSuppliedMass newMass = requireTargetInputSuppliedMasses().require(slotIndex)
                .replaceElements(elements);
        this.setTargetSuppliedMass(slotIndex, newMass);
    }
    default void setTargetSuppliedMass(InputMassDefinition def, double mass) {
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalStateException(SafeStringFormatter.sf("slot %s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        TargetSuppliedMass newMass = requireTargetInputSuppliedMasses().require(slotIndex)
                .replace(mass);
        this.setTargetSuppliedMass(slotIndex, newMass);
    }
    default void setTargetSuppliedMass(InputMassDefinition def, TargetSuppliedMass newMass) {
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalStateException(SafeStringFormatter.sf("slot %s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        // Stores the given entry as-is, without the range or pattern checks that the validator
        // applies.
        this.setTargetSuppliedMass(slotIndex, newMass);
    }

}
