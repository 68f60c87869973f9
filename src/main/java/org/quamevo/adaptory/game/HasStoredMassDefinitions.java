/*
 * Answers questions about a definition's input and output mass slots: lookup by slot name or
 * index, filtering by strategy, and checks such as whether anything can be stored. Input and
 * output slots come from two collections exposed by abstract get and require accessors. Some
 * defaults read through the get accessors and others through the require accessors. Every
 * per-strategy helper builds a fresh list through getInputMassDefinitionsFor or
 * getOutputMassDefinitionsFor, and the hasAny and requireOnly variants are derived from those
 * lists. It also checks that input slots sharing storage with output slots name output slots that
 * exist.
 */
package org.quamevo.adaptory.game;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;

@NonNullByDefault
public interface HasStoredMassDefinitions extends HasWorldTileSize, HasStringId {
    public boolean hasConversionLogic();
    public ConversionLogic requireConversionLogic();

    public RequiringCollectionLoaders.InputMassDefinitionCollection getInputMassDefinitions();
    public RequiringCollectionLoaders.InputMassDefinitionCollection requireInputMassDefinitions();
    public RequiringCollectionLoaders.OutputMassDefinitionCollection getOutputMassDefinitions();
    public RequiringCollectionLoaders.OutputMassDefinitionCollection requireOutputMassDefinitions();

    public default InputMassDefinition getInputMassDefinition(String slotName) {
        // The lookup goes through the collection's require, passing a template and arguments that
        // name the slot and this owner. The return type is non-null under NonNullByDefault, so
        // callers get a definition rather than null.
        return requireInputMassDefinitions().require("input slot '%s' in %s", slotName, slotName, this);
    }

    /**
     * Alias for getInputMassDefinition; the get and require names behave identically here.
     */
    public default InputMassDefinition requireInputMassDefinition(String slotName) {
        return getInputMassDefinition(slotName);
    }

    public default InputMassDefinition requireOnlyInputMassDefinition() {
        // Expects exactly one input slot; what happens with zero or several is decided by
        // onlyValue.
        return requireInputMassDefinitions().onlyValue();
    }
    /**
     * Finds the index by matching the definition object; the overload below finds it by slot name
     * instead.
     */
    public default int requireInputMassDefinitionIndex(InputMassDefinition def) {
        return requireInputMassDefinitions().indexOf(def);
    }
    public default int requireInputMassDefinitionIndex(String slotName) {
        return requireInputMassDefinitions().getIndexOf(slotName);
    }

    public default OutputMassDefinition getOutputMassDefinition(String slotName) {
        return requireOutputMassDefinitions().require("output slot '%s' in %s", slotName, slotName, this);
    }
    public default OutputMassDefinition requireOutputMassDefinition(String slotName) {
        return getOutputMassDefinition(slotName);
    }

    public default OutputMassDefinition requireOnlyOutputMassDefinition() {
        return requireOutputMassDefinitions().onlyValue();
    }
    public default int requireOutputMassDefinitionIndex(OutputMassDefinition def) {
        return requireOutputMassDefinitions().indexOf(def);
    }
    public default int requireOutputMassDefinitionIndex(String slotName) {
        return requireOutputMassDefinitions().getIndexOf(slotName);
    }

    /**
     * A slot counts only when its maximum stored is strictly above zero. Inputs are scanned first
     * and the method returns on the first hit. For example, inputs all at 0 and one output at 5
     * gives true from the second loop; all at 0 gives false.
     */
    public default boolean hasAnyStoredMassDefinitions() {
        for (InputMassDefinition def : requireInputMassDefinitions()) {
            if (def.getMaximumStored() > 0) {
                return true;
            }
        }

        for (OutputMassDefinition def : requireOutputMassDefinitions()) {
            if (def.getMaximumStored() > 0) {
                return true;
            }
        }

        return false;
    }

    public default boolean hasAnyInputMassDefinitions() {
        return !requireInputMassDefinitions().isEmpty();
    }

    public default boolean hasAnyOutputMassDefinitions() {
        return !requireOutputMassDefinitions().isEmpty();
    }

    /**
     * True if any input slot's strategy is ABSORBED; gives the same answer as hasAnyAbsorbedSlots
     * without building a list.
     */
    public default boolean isAbsorbable() {
        for (InputMassDefinition def : requireInputMassDefinitions()) {
            if (def.requireStrategy().equals(InputMassStrategy.ABSORBED)) {
                return true;
            }
        }
        return false;
    }

    public default boolean hasInputMassDefinitionWithStoredAsItemsInBuilding() {
        // Reads through getInputMassDefinitions rather than the require accessor used by most
        // neighbouring methods.
        for (InputMassDefinition def : getInputMassDefinitions()) {
            if (def.isStoredAsItemsInBuilding()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "input strategy" label is passed to only for its failure text when the match count is
     * not one.
     */
    public default InputMassDefinition requireOnlyInputMassDefinitionFor(InputMassStrategy strategy) {
        return getInputMassDefinitionsFor(strategy).only("input strategy");
    }

    /**
     * Returns a new list in the collection's iteration order, empty when no slot has the strategy.
     * Each call rescans all input slots.
     */
    public default RequiringList<InputMassDefinition> getInputMassDefinitionsFor(InputMassStrategy strategy) {
        RequiringList<InputMassDefinition> result = new RequiringArrayList<>();
        for (InputMassDefinition def : requireInputMassDefinitions()) {
            if (def.requireStrategy().equals(strategy)) {
                result.add(def);
            }
        }
        return result;
    }

    public default OutputMassDefinition requireOnlyOutputMassDefinitionFor(OutputMassStrategy strategy) {
        return getOutputMassDefinitionsFor(strategy).only("output strategy");
    }

    public default RequiringList<OutputMassDefinition> getOutputMassDefinitionsFor(OutputMassStrategy strategy) {
        RequiringList<OutputMassDefinition> result = new RequiringArrayList<>();
        for (OutputMassDefinition def : requireOutputMassDefinitions()) {
            if (def.requireStrategy().equals(strategy)) {
                result.add(def);
            }
        }
        return result;
    }

    /**
     * Builds a new RequiringArrayList from the underlying collection of the get accessor, not the
     * require accessor.
     */
    public default RequiringList<InputMassDefinition> getAllInputSlots() {
        return new RequiringArrayList<>(getInputMassDefinitions().getCollection());
    }

    public default RequiringList<OutputMassDefinition> getAllOutputSlots() {
        return new RequiringArrayList<>(getOutputMassDefinitions().getCollection());
    }

    /**
     * Each of these per-strategy helpers is a single filter call with a fixed strategy.
     */
    public default RequiringList<InputMassDefinition> getAllCarriedSlots() {
        return getInputMassDefinitionsFor(InputMassStrategy.CARRIED);
    }

    public default RequiringList<InputMassDefinition> getAllSuppliedSlots() {
        return getInputMassDefinitionsFor(InputMassStrategy.SUPPLIED);
    }

    public default RequiringList<InputMassDefinition> getAllAbsorbedSlots() {
        return getInputMassDefinitionsFor(InputMassStrategy.ABSORBED);
    }

    public default RequiringList<InputMassDefinition> getAllLiquidPipedInSlots() {
        return getInputMassDefinitionsFor(InputMassStrategy.LIQUID_PIPED_IN);
    }

    public default RequiringList<InputMassDefinition> getAllGasPipedInSlots() {
        return getInputMassDefinitionsFor(InputMassStrategy.GAS_PIPED_IN);
    }

    public default RequiringList<OutputMassDefinition> getAllEmittedSlots() {
        return getOutputMassDefinitionsFor(OutputMassStrategy.EMITTED);
    }

    public default RequiringList<OutputMassDefinition> getAllDroppedSlots() {
        return getOutputMassDefinitionsFor(OutputMassStrategy.DROPPED);
    }

    public default RequiringList<OutputMassDefinition> getAllStoredSlots() {
        return getOutputMassDefinitionsFor(OutputMassStrategy.STORED);
    }

    public default RequiringList<OutputMassDefinition> getAllLiquidPipedOutSlots() {
        return getOutputMassDefinitionsFor(OutputMassStrategy.LIQUID_PIPED_OUT);
    }

    public default RequiringList<OutputMassDefinition> getAllGasPipedOutSlots() {
        return getOutputMassDefinitionsFor(OutputMassStrategy.GAS_PIPED_OUT);
    }


    /**
     * Aliases for the strategy filters, kept under the "slots" naming.
     */
    public default RequiringList<InputMassDefinition> getAllInputSlotsFor(InputMassStrategy strategy) {
        return getInputMassDefinitionsFor(strategy);
    }

    public default RequiringList<OutputMassDefinition> getAllOutputSlotsFor(OutputMassStrategy strategy) {
        return getOutputMassDefinitionsFor(strategy);
    }

    /**
     * Each hasAny check builds the full filtered list and then tests it for emptiness.
     */
    public default boolean hasAnyCarriedSlots() {
        return !getAllCarriedSlots().isEmpty();
    }

    public default boolean hasAnySuppliedSlots() {
        return !getAllSuppliedSlots().isEmpty();
    }

    public default boolean hasAnyAbsorbedSlots() {
        return !getAllAbsorbedSlots().isEmpty();
    }

    public default boolean hasAnyLiquidPipedInSlots() {
        return !getAllLiquidPipedInSlots().isEmpty();
    }

    public default boolean hasAnyGasPipedInSlots() {
        return !getAllGasPipedInSlots().isEmpty();
    }

    public default boolean hasAnyEmittedSlots() {
        return !getAllEmittedSlots().isEmpty();
    }

    public default boolean hasAnyStoredSlots() {
        return !getAllStoredSlots().isEmpty();
    }

    public default boolean hasAnyLiquidPipedOutSlots() {
        return !getAllLiquidPipedOutSlots().isEmpty();
    }

    public default boolean hasAnyGasPipedOutSlots() {
        return !getAllGasPipedOutSlots().isEmpty();
    }

    /**
     * These use only() without a label, unlike the requireOnly...For methods, which pass one.
     */
    public default InputMassDefinition requireOnlyCarriedInputMassDefinition() {
        return getAllCarriedSlots().only();
    }

    public default InputMassDefinition requireOnlySuppliedInputMassDefinition() {
        return getAllSuppliedSlots().only();
    }

    public default InputMassDefinition requireOnlyAbsorbedInputMassDefinition() {
        return getAllAbsorbedSlots().only();
    }

    public default InputMassDefinition requireOnlyLiquidPipedInInputMassDefinition() {
        return getAllLiquidPipedInSlots().only();
    }

    public default InputMassDefinition requireOnlyGasPipedInInputMassDefinition() {
        return getAllGasPipedInSlots().only();
    }

    /**
     * Despite "Input" in these names, the methods from here down return output definitions
     * filtered by output strategies.
     */
    public default OutputMassDefinition requireOnlyEmittedInputMassDefinition() {
        return getAllEmittedSlots().only();
    }

    public default OutputMassDefinition requireOnlyStoredInputMassDefinition() {
        return getAllStoredSlots().only();
    }

    public default OutputMassDefinition requireOnlyLiquidPipedOutInputMassDefinition() {
        return getAllLiquidPipedOutSlots().only();
    }

    public default OutputMassDefinition requireOnlyGasPipedOutInputMassDefinition() {
        return getAllGasPipedOutSlots().only();
    }

    public boolean isPowered();
    public boolean isGeneratesPowerFromSuppliedMass();
    public double getMaximumPowerSuppliable();
    public double getGeneratesPowerFromSuppliedMassEfficiency();

    /**
     * Looks only at supplied slots, and a slot must have both modifiable flags set to count.
     */
    public default boolean hasAnyModifiableSuppliableMassesByPlayer() {
        for (InputMassDefinition slot : getAllSuppliedSlots()) {
            if (slot.isSuppliableMassModifiable() && slot.isSuppliableMassModifiableByPlayer()) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @return The source slot, NOT the source2 slot
     */
    public default @Nullable OutputMassDefinition getOutputSourceSlot() {
        // Returns the first output slot not flagged as source2, in iteration order; null if there
        // are no output slots or all are source2.
        for (OutputMassDefinition slot : getOutputMassDefinitions()) {
            if (!slot.isSource2Slot()) {
                return slot;
            }
        }
        return null;
    }

    /**
     *
     * @return The source2 slot, NOT the source slot
     */
    public default @Nullable OutputMassDefinition getOutputSource2Slot() {
        // Mirror of the method above: returns the first slot flagged source2, or null when there
        // is none.
        for (OutputMassDefinition slot : getOutputMassDefinitions()) {
            if (slot.isSource2Slot()) {
                return slot;
            }
        }
        return null;
    }

    public default TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser() {
        // Implementers get DEFAULT unless they override this.
        return TargetSuppliedMassListInitialiser.DEFAULT;
    }

    /**
     * True if any input slot's strategy equals any of the given strategies. For example, (CARRIED,
     * SUPPLIED) is true when at least one slot is carried or supplied; an empty argument list
     * always gives false.
     */
    public default boolean hasInputMassStrategy(InputMassStrategy... anyOf) {
        for (InputMassDefinition slot : getInputMassDefinitions().values()) {
            for (InputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    return true;
                }
            }
        }
        return false;
    }

    public default boolean hasOutputMassStrategy(OutputMassStrategy... anyOf) {
        for (OutputMassDefinition slot : getOutputMassDefinitions().values()) {
            for (OutputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both conditions must hold on the same slot. A supplied slot that is not stored as items,
     * next to a different slot stored as items, does not count.
     */
    public default boolean hasSuppliedSlotStoringItemsInBuilding() {
        for (InputMassDefinition slot : getInputMassDefinitions().values()) {
            if (slot.requireStrategy() == InputMassStrategy.SUPPLIED && slot.isStoredAsItemsInBuilding()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes self explicitly, and the input collection checked is passed in, so it need not be
     * self's own inputs. Throws WorldValidationException at the first referenced output slot name
     * that is missing, prefixed with message.
     */
    public default void assertAllReferencedOutputSlotsExist(
            HasStoredMassDefinitions self,
            RequiringCollectionLoaders.InputMassDefinitionCollection collection, String message
    ) {
        // Output slot names are gathered once so that each input's references can be checked
        // against them.
        List<String> outputSlotNames = new ArrayList<>();
        for (OutputMassDefinition def : self.requireOutputMassDefinitions()) {
            outputSlotNames.add(def.getSlotName());
        }
        for (InputMassDefinition def : collection) {
            // Each input slot lists the output slot names whose maximum stored it shares; every
            // name listed must be among self's output slots.
            for (String slotName : def.requireMaximumStoredSharedWithOutputSlots()) {
                if (!outputSlotNames.contains(slotName)) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                            "%s: %s referred to output slot %s that was not present in %s",
                            message,
                            self,
                            slotName,
                            outputSlotNames
                    ));
                }
            }
        }
    }
}
