/*
 * Read-side rules for the per-slot target masses a building wants supplied into its input slots,
 * built on its stored masses. Targets come from a TargetSuppliedMassList indexed by each input
 * definition's position in the stored mass definition type. Slots whose definition is not
 * suppliable-mass-modifiable fall back to the definition's maximum stored. Fill fractions and
 * needed mass compare that target with current mass, optionally adding mass held in slots that
 * share the limit. Element and item type filters combine fixed slot requirements with the player's
 * target choices, and a validator checks the list against the definitions.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface HasTargetSuppliedMasses extends HasStoredMasses {


    static final boolean SUPPLIED_MASS_PERCENT_IS_FULL_IF_NO_MASS_IS_REQUIRED = true;

    boolean hasTargetInputSuppliedMasses();

    @Nullable public TargetSuppliedMassList getTargetInputSuppliedMasses();

    public TargetSuppliedMassList requireTargetInputSuppliedMasses();

    default TargetSuppliedMass requireTargetInputSuppliedMassFor(InputMassDefinition slot) {
        // Resolves the slot to its position among the type's input definitions; that position is
        // the index into the target list, so list order must follow definition order.
        int slotIndex = this.getStoredMassDefinitionType().requireInputMassDefinitionIndex(slot);
        return this.requireTargetInputSuppliedMasses().require(slotIndex);
    }

    default TargetSuppliedMass getTargetSuppliedMassInstanceForSlot(InputMassDefinition def) {
        // Only modifiable slots may hold an entry in the target list (the validator below enforces
        // this), so other slots are rejected up front with IllegalArgumentException.
        if (!def.isSuppliableMassModifiable()) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is not suppliable mass modifiable", def));
        }
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        int slotIndex = type.requireInputMassDefinitionIndex(def);
        return this.requireTargetInputSuppliedMasses().require(slotIndex);
    }

    default double getTargetSuppliedMassForSlot(InputMassDefinition def) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        if (def.isSuppliableMassModifiable()) {
            int slotIndex = type.requireInputMassDefinitionIndex(def);
            return this.requireTargetInputSuppliedMasses().require(slotIndex).getTargetMass();
        } else {
            // Non-modifiable slots have no player-set target, so their target is the definition's
            // full capacity, e.g. a slot with maximum 50 always targets 50.
            return def.getMaximumStored();
        }
    }
    default double getTargetSuppliedMassForSlotIncludingSharedOutputSlots(InputMassDefinition def) {
        double maximumStored = getTargetSuppliedMassForSlot(def);
        // Subtracts mass already held in output slots that share this slot's limit: target 10 with
        // 3 in a shared output gives 7, and the result can drop below zero.
        maximumStored -= getTotalMassInSharedSlotsFor(def);
        return maximumStored;
    }
    
    default double getTotalMassInSharedSlotsFor(InputMassDefinition def) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        // this slot's limit can also keep getting used every time mass is output via a shared slot
        double sum = 0;
        // Each name is looked up as an output slot of the same type and its current mass added; an
        // empty name list yields 0.
        for (String sharedWithName : def.requireMaximumStoredSharedWithOutputSlots()) {
            OutputMassDefinition output = type.getOutputMassDefinition(sharedWithName);
            double alreadyUsedMass = this.getCurrentMassInSlot(output);
            sum += alreadyUsedMass;
        }
        return sum;
    }
    @Deprecated
    default  double getTargetSuppliedMassForSlot(OutputMassDefinition def) {
        // TODO if this is a shared maximum slot, don't include the shared slots
        return def.getMaximumStored();
    }

    default double getTargetSuppliedMassForSlotIncludingSharedInputSlots(OutputMassDefinition def) {
        // Capacity left for this output after the input slots sharing it: maximum 20 minus 5 held
        // in a sharing input gives 15.
        double maximumStored = getTargetSuppliedMassForSlot(def);
        maximumStored -= getTotalMassInSharedSlotsFor(def);
        return maximumStored;
    }
    
    default double getTotalMassInSharedSlotsFor(OutputMassDefinition def) {
        HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();
        // this slot's limit can also keep getting used every time mass is stored in an input slot sharing it
        double sum = 0;
        // Reverse of the input overload: scans every input slot and adds its current mass once for
        // each time it lists this output's name.
        for (InputMassDefinition inputSlot : type.requireInputMassDefinitions()) {
            for (String sharedWithName : inputSlot.requireMaximumStoredSharedWithOutputSlots()) {
                if (sharedWithName.equals(def.getSlotName())) {
                    double alreadyUsedMass = this.getCurrentMassInSlot(inputSlot);
                    sum += alreadyUsedMass;
                }
            }
        }
        return sum;
    }

    @Deprecated
    default double getTotalMassStoredAsItems() {
        // Relies on requireOnlyInputMassDefinition picking the single input definition of the
        // type.
        InputMassDefinition slot = this.requireStoredMassDefinitionType().requireOnlyInputMassDefinition();
        return getTotalMassStoredAsItems(slot);
    }
    default double getTotalMassStoredAsItems(InputMassDefinition def) {
        // currently we support only one slot having items, so ignore the input.
        CustomBuildingImmutable self = (CustomBuildingImmutable) this;
        double current = 0d;
        for (BaseItemDocs item : self.getAllStoredItems()) {
            current += item.getMass();
        }
        return current;
    }
    default double getTotalStoredMassesAsTargetPercent() {
        int totalTargets = 0;
        double totalPercent = 0d;
        // Unweighted mean of each input slot's fill fraction with shared output mass counted:
        // fractions 0.5 and 1.0 average to 0.75, slots with a zero target count as 1.0, and a type
        // with no input slots gives 0.
        for (InputMassDefinition slot : this.requireStoredMassDefinitionType().getAllInputSlots()) {
            totalTargets++;
            boolean includeSharedSlots = true;
            totalPercent += getInputMassSuppliedPercent(slot, includeSharedSlots);
        }
        if (totalTargets == 0) {
            return 0;
        }
        return totalPercent / totalTargets;
    }

    default boolean hasAnyNonZeroTargetMass() {
        for (InputMassDefinition slot : this.requireStoredMassDefinitionType().getAllInputSlots()) {
            // Uses the same target rule as getTargetSuppliedMassForSlot, so a non-modifiable slot
            // with a nonzero maximum makes this true.
            if (getTargetSuppliedMassForSlot(slot) != 0d) {
                return true;
            }
        }
        return false;
    }

    default double getInputMassSuppliedPercent(InputMassDefinition def, boolean includeSharedOutputSlots) {
        double target = getTargetSuppliedMassForSlot(def);
        if (target == 0) {
            // no mass is required, so the slot counts as full
            return 1;
        }
        final double current;
        // Item-storing slots measure mass as the sum of stored item masses rather than the slot's
        // own counter.
        if (def.isStoredAsItemsInBuilding()) {
            current = getTotalMassStoredAsItems(def);
        } else {
            current = getCurrentMassInSlot(def);
        }
        // Example: target 10, current 4, shared outputs holding 2 gives 0.6 with sharing and 0.4
        // without; nothing caps the result at 1, and for one-item slots any positive value such as
        // 0.1 becomes 1.
        double percent = includeSharedOutputSlots
                ? (current + getTotalMassInSharedSlotsFor(def)) / target
                : current / target;

        if (!def.isOnlyOneItemAtATime()) {
            return percent;
        }
        else {
            // if we have any items already, we are sated
            return percent > 0 
                    ? 1 
                    : percent;
        }
    }

    /**
     * Mass still wanted to reach the target, measured like getInputMassSuppliedPercent but as a
     * difference, with no special case for a zero target: target 10 and current 12 give -2, so
     * over-supplied slots report negative values.
     */
    default double getInputMassNeeded(InputMassDefinition def, boolean includeSharedInputSlots) {
        double target = getTargetSuppliedMassForSlot(def);
        double current;
        if (def.isStoredAsItemsInBuilding()) {
            current = getTotalMassStoredAsItems(def);
        } else {
            current = getCurrentMassInSlot(def);
        }
        if (includeSharedInputSlots) {
            current += getTotalMassInSharedSlotsFor(def);
        }
        if (!def.isOnlyOneItemAtATime()) {
            return target - current;
        }
        else {
            // if we have any items already, we need none
            return current > 0
                    ? 0
                    : target - current;
        }
    }

    /**
     * Null stands for no restriction, so a null side yields the other list unchanged and both null
     * yields null; only when both are present are they intersected.
     */
    private static <T> @Nullable RequiringList<T> possiblyIntersect(@Nullable RequiringList<T>one,
                                                                    @Nullable RequiringList<T>two) {
        if (one == null) {
            return two;
        }
        else if (two == null) {
            return one;
        }
        else {
            return one.intersect(two);
        }
    }

    /**
     * A null result means any element is accepted. A fixed element id on the slot gives a
     * one-element list, which is narrowed by the player's target elements when the slot is
     * modifiable and a target entry exists at its index.
     */
    default @Nullable RequiringList<Element> getTargetElementNeededFor(InputMassDefinition slot, HasImmutableWorldData world) {
        final @Nullable RequiringList<Element> required;
        if (slot.hasElementId()) {
            String elementId = slot.requireElementId();
            Element element = world.requireElement(elementId);
            required = RequiringArrayList.of(element);
        }
        else {
            required = null;
        }
        // hasTargetInputSuppliedMasses guards the require call, so objects without a target list
        // fall back to the slot's own requirement.
        if (slot.isSuppliableMassModifiable() && this.hasTargetInputSuppliedMasses()) {
            int index = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(slot);
            @Nullable TargetSuppliedMass mass = this.requireTargetInputSuppliedMasses().get(index);
            if (mass != null) {
                return possiblyIntersect(required, mass.getTargetElements());
            }
        }
        return required;
    }

    /**
     * Patterns come only from the slot definition; the world argument is not consulted and no
     * target choice narrows the pattern.
     */
    default @Nullable ElementPattern getTargetElementPatternNeededFor(InputMassDefinition slot, HasImmutableWorldData world) {
        if (slot.hasElementPattern()) {
            return slot.requireElementPattern();
        }
        return null;
    }

    /**
     * Same combination as getTargetElementNeededFor, applied to item types: fixed slot item type
     * intersected with the player's chosen types, null meaning any.
     */
    default @Nullable RequiringList<ItemType> getTargetItemTypeNeededFor(InputMassDefinition slot, HasImmutableWorldData world) {
        final @Nullable RequiringList<ItemType> required;
        if (slot.hasItemTypeId()) {
            String itemTypeId = slot.requireItemTypeId();
            ItemType itemType = world.requireItemType(itemTypeId);
            required = RequiringArrayList.of(itemType);
        }
        else {
            required = null;
        }
        if (slot.isSuppliableMassModifiable() && this.hasTargetInputSuppliedMasses()) {
            int index = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(slot);
            @Nullable TargetSuppliedMass mass = this.requireTargetInputSuppliedMasses().get(index);
            if (mass != null) {
                return possiblyIntersect(required, mass.getTargetItemTypes());
            }
        }
        return required;
    }

    default @Nullable ItemTypePattern getTargetItemTypePatternNeededFor(InputMassDefinition slot,  HasImmutableWorldData world) {
        if (slot.hasItemTypePattern()) {
            return slot.requireItemTypePattern();
        }
        return null;
    }

    /**
     * Fill fraction of an output slot against its definition maximum, optionally adding mass in
     * input slots sharing it: maximum 20, current 5 and shared 5 give 0.5.
     */
    default double getOutputMassStoredPercent(OutputMassDefinition def, boolean includeSharedInputSlots) {
        double target = getTargetSuppliedMassForSlot(def);
        double current = getCurrentMassInSlot(def);
        double percent = includeSharedInputSlots
                ? (current + getTotalMassInSharedSlotsFor(def)) / target
                : current / target;
        return percent;
    }

    default boolean canStoredMassBeTransferredInto(StoredMass mass, InputMassDefinition def, AbstractCommonWorld world) {
        // The default check is the slot definition's own match; implementers can override it to
        // add building-specific conditions.
        return def.matchesStoredMass(mass, world);
    }

    // WIRING FUNCTIONS
    // TODO should these be default methods on HasStoredMassDefinitions?
    default double getOnlyTargetSuppliedMass() {
        // Assumes the building has one supplied slot, which only() selects from
        // getAllSuppliedSlots.
        InputMassDefinition def = this.getAllSuppliedSlots().only();
        return getTargetSuppliedMassForSlot(def);
    }
    default double getOnlyTargetSuppliedMaximum() {
        InputMassDefinition def = this.getAllSuppliedSlots().only();
        // Returns the slot's capacity, not the player's target as getOnlyTargetSuppliedMass does.
        return def.getMaximumStored();
    }
    default Element getOnlyTargetSuppliedElement(PathfindableWorld world) {
        return this.getOnlyTargetSuppliedElement(world.getElementsDatabase());
    }
    default Element getOnlyTargetSuppliedElement(ElementsDatabase db) {
        InputMassDefinition def = this.getAllSuppliedSlots().only();
        // The single supplied slot must carry an element id that exists in the database, or the
        // require calls fail.
        return db.requireForId(def.requireElementId());
    }

    default void assertTargetInputSuppliedMassesAreValidAgainstDefinitions(
            HasTargetSuppliedMasses self, @Nullable TargetSuppliedMassList collection, String message) {
        // Checks run against the type of the self argument, not this.
        HasStoredMassDefinitions type = self.requireStoredMassDefinitionType();
        // A missing list is allowed only when the type has no input definitions at all.
        if (collection == null) {
            if (type.hasAnyInputMassDefinitions()) {
                throw new WorldValidationException(SafeStringFormatter.sf(
                        "type %s defines input slots but we have no target supplied masses in %s in %s",
                        type, collection, self));
            } else {
                // OK! No input slots anyway.
                return;
            }
        }
        int expectedSize = type.requireInputMassDefinitions().size();
        int actualSize = collection.size();
        // The list holds one position per input definition, including positions that must stay
        // null for non-modifiable slots.
        if (expectedSize != actualSize) {
            throw new WorldValidationException(SafeStringFormatter.sf(
                    "from %s, expected target supplied list size of %s, was %s in %s",
                    type, expectedSize, actualSize, self));
        }
        for (InputMassDefinition def : type.requireInputMassDefinitions()) {
            int slotIndex = type.requireInputMassDefinitionIndex(def);
            @Nullable TargetSuppliedMass actual = collection.get(slotIndex);

            // Supplied, modifiable slots need an entry whose target lies within 0 and maximum
            // stored inclusive, e.g. 0 to 50 for a maximum of 50; chosen item types must also
            // match the slot's item type pattern when both exist.
            if (def.requireStrategy().equals(InputMassStrategy.SUPPLIED) &&
                    def.isSuppliableMassModifiable()) {

                if (actual == null) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                            "from %s, slot %s is mass modifiable but has no mass modifiable instance: %s in %s",
                            type, def, actual, self));
                }
                else if (actual.getTargetMass() < 0 ||
                        actual.getTargetMass() > def.getMaximumStored()) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                            "from %s, slot %s has max stored mass of %s but is set to %s in %s",
                            type, def, def.getMaximumStored(), actual, self)
                    );
                }

                // validation: does this slot have an item type pattern defined? TargetSuppliedMass should only
                // specify item types which are allowed in that pattern.
                if (def.hasItemTypePattern() && actual.hasTargetItemTypes()) {
                    for (ItemType itemType : actual.requireTargetItemTypes()) {
                        if (!def.requireItemTypePattern().matches(itemType)) {
                            throw new WorldValidationException(SafeStringFormatter.sf(
                                    "from %s, slot %s has itemTypePattern %s but is set to itemType %s in %s",
                                    type, def, def.getItemTypePattern(), itemType, self));
                        }
                    }
                }
            }
            else {
                // Every other slot must leave its position null, which lets readers treat a
                // non-null entry as a modifiable target.
                if (actual != null) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                            "from %s, slot %s is not mass modifiable but has %s",
                            type, def, actual));
                }
            }
        }
    }
}
