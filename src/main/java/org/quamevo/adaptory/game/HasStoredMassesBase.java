/*
 * Read-side slot access for entities that keep two StoredMassList instances, one for input slots
 * and one for output slots. Each default first turns a slot name or definition into an index
 * through the stored-mass definition type, then reads that list position. The get* methods return
 * null for an empty slot, while the require* methods fail with a formatted message naming the
 * slot.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public interface HasStoredMassesBase {

    @Nullable
    public StoredMassList getInputMasses();

    public StoredMassList requireInputMasses();

    public default boolean hasInputMass(final InputMassDefinition def) {
        return this.getInputMass(def) != null;
    }

    @Nullable
    public StoredMassList getOutputMasses();

    public StoredMassList requireOutputMasses();

    public default boolean hasOutputMass(final OutputMassDefinition def) {
        return this.getOutputMass(def) != null;
    }

    public HasStoredMassDefinitions getStoredMassDefinitionType();

    /**
     * Simply returns getStoredMassDefinitionType(), which is declared non-null under
     * NonNullByDefault; there is no separate null check.
     */
    public default HasStoredMassDefinitions requireStoredMassDefinitionType() {
        return this.getStoredMassDefinitionType();
    }

    /**
     * The name is resolved by getIndexOf on the input definitions. What an unknown name yields
     * depends on that collection.
     */
    public default @Nullable StoredMass getInputMass(final String slotName) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireInputMassDefinitions()
            .getIndexOf(slotName);
        return this.requireInputMasses().get(slotIndex);
    }

    public default @Nullable StoredMass getInputMass(final InputMassDefinition def) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(def);
        return this.requireInputMasses().get(slotIndex);
    }

    public default StoredMass requireInputMass(final InputMassDefinition def) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(def);
        // The list's require is given the format string plus the index and definition, so an empty
        // slot reports both.
        return this.requireInputMasses().require("input slot %s was empty", slotIndex, def);
    }

    public default StoredMass requireInputMass(final String slotName) {
        // The string variant looks the slot up first and then rejects null through NullUtils,
        // naming the slot and this.
        return NullUtils.requireNonNull("no current mass in input slot '%s' in %s", this.getInputMass(slotName),
            slotName, this);
    }

    public default InputMassDefinition getInputMassDefinition(final String slotName) {
        return this.requireStoredMassDefinitionType().getInputMassDefinition(slotName);
    }

    public default InputMassDefinition requireInputMassDefinition(final String slotName) {
        // Identical to getInputMassDefinition; there is no extra check.
        return this.getInputMassDefinition(slotName);
    }

    public default @Nullable StoredMass getOutputMass(final String slotName) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireOutputMassDefinitions()
            .getIndexOf(slotName);
        // Output counterpart of the name lookup, using the output definitions' getIndexOf.
        return this.requireOutputMasses().get(slotIndex);
    }

    public default @Nullable StoredMass getOutputMass(final OutputMassDefinition def) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireOutputMassDefinitionIndex(def);
        return this.requireOutputMasses().get(slotIndex);
    }

    public default StoredMass requireOutputMass(final OutputMassDefinition def) {
        final int slotIndex = this.requireStoredMassDefinitionType().requireOutputMassDefinitionIndex(def);
        return this.requireOutputMasses().require("output slot %s was empty", slotIndex, def);
    }

    public default StoredMass requireOutputMass(final String slotName) {
        // Rejects an empty output slot found by name, with the slot name and this in the message.
        return NullUtils.requireNonNull("no current mass in output slot '%s' in %s", this.getOutputMass(slotName),
            slotName, this);
    }

    public default OutputMassDefinition getOutputMassDefinition(final String slotName) {
        return this.requireStoredMassDefinitionType().getOutputMassDefinition(slotName);
    }

    public default OutputMassDefinition requireOutputMassDefinition(final String slotName) {
        return this.getOutputMassDefinition(slotName);
    }

}
