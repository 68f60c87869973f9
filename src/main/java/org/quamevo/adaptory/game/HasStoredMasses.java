/*
 * Default methods over an entity's input and output mass slots: lookups by slot definition,
 * filtering slots by strategy, whole-entity totals, and validation checks that throw
 * WorldValidationException. Every slot is resolved through requireStoredMassDefinitionType(),
 * whose input and output definition collections give each slot's index into the matching
 * StoredMassList, and a null entry there means the slot is empty. The validation methods take the
 * entity and the list to check as parameters, but some still read through this. Shared output
 * slots, for example, are read from this object's own output masses rather than from a passed
 * list.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.generated.StoredMassMethodsContainer;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public interface HasStoredMasses extends StoredMassMethodsContainer.StoredMassMethods, Deadable {

    public default boolean hasConversionLogic() {
        return this.requireStoredMassDefinitionType().hasConversionLogic();
    }

    /**
     * An empty input slot reads as zero mass, so callers can add slot masses without checking for
     * null.
     */
    public default double getCurrentMassInSlot(final InputMassDefinition def) {
        final StoredMass current = this.getInputMass(def);
        return current == null ? 0 : current.getMass();
    }

    /**
     * Returns true at the first slot whose strategy is among anyOf (compared with ==) and that
     * holds a mass. With no strategies passed, the result is false.
     */
    public default boolean hasNonEmptyInputMass(final InputMassStrategy... anyOf) {
        for (final InputMassDefinition slot : this.requireStoredMassDefinitionType()
            .requireInputMassDefinitions().values()) {
            for (final InputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    if (this.hasInputMass(slot)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Keeps definition order and skips empty slots; the list is presized to the definition count.
     * A strategy repeated in anyOf adds the same slot's mass once per repeat.
     */
    public default RequiringList<StoredMass> getNonEmptyInputMasses(final InputMassStrategy... anyOf) {
        final RequiringCollectionLoaders.InputMassDefinitionCollection defs = this.requireStoredMassDefinitionType()
            .requireInputMassDefinitions();
        final RequiringList<StoredMass> result = new RequiringArrayList<>(defs.size());
        for (final InputMassDefinition slot : defs.values()) {
            for (final InputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    final StoredMass mass = this.getInputMass(slot);
                    if (mass != null) {
                        result.add(mass);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Output counterpart: an empty output slot reads as zero mass.
     */
    public default double getCurrentMassInSlot(final OutputMassDefinition def) {
        final StoredMass current = this.getOutputMass(def);
        return current == null ? 0 : current.getMass();
    }

    /**
     * A slot counts as occupied exactly when its list entry is non-null.
     */
    @Override
    public default boolean hasOutputMass(final OutputMassDefinition def) {
        return this.getOutputMass(def) != null;
    }

    /**
     * Output counterpart of hasNonEmptyInputMass: true at the first matching occupied slot, and
     * false when anyOf is empty.
     */
    public default boolean hasNonEmptyOutputMass(final OutputMassStrategy... anyOf) {
        for (final OutputMassDefinition slot : this.requireStoredMassDefinitionType()
            .requireOutputMassDefinitions().values()) {
            for (final OutputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    if (this.hasOutputMass(slot)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Output counterpart of getNonEmptyInputMasses, with the same ordering and the same duplicate
     * behaviour for repeated strategies.
     */
    public default RequiringList<StoredMass> getNonEmptyOutputMasses(final OutputMassStrategy... anyOf) {
        final RequiringCollectionLoaders.OutputMassDefinitionCollection defs = this.requireStoredMassDefinitionType()
            .requireOutputMassDefinitions();
        final RequiringList<StoredMass> result = new RequiringArrayList<>(defs.size());
        for (final OutputMassDefinition slot : defs.values()) {
            for (final OutputMassStrategy s : anyOf) {
                if (slot.requireStrategy() == s) {
                    final StoredMass mass = this.getOutputMass(slot);
                    if (mass != null) {
                        result.add(mass);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Read-only pairing of a carried mass with the input slot definition it came from. Every mass
     * query forwards to the wrapped StoredMass, so the slot only adds its name.
     */
    public static class StoredMassWithSlotReference implements HasMassElementAndItemType, Immutable {

        private InputMassDefinition slot;
        private StoredMass storedMass;

        public StoredMassWithSlotReference(final InputMassDefinition slot, final StoredMass storedMass) {
            this.slot = slot;
            this.storedMass = storedMass;
        }

        public String getSlotName() {
            return this.slot.getSlotName();
        }

        @Override
        public double getTemperature() {
            return this.storedMass.getTemperature();
        }

        @Override
        public Element getPrimaryElement() {
            return this.storedMass.getPrimaryElement();
        }

        @Override
        public double getMass() {
            return this.storedMass.getMass();
        }

        @Override
        @Nullable
        public ItemType getItemType() {
            return this.storedMass.getItemType();
        }

        @Override
        public double getTotalTemperature() {
            return this.storedMass.getTotalTemperature();
        }

    }

    /**
     * Only slots from getAllCarriedSlots() that currently hold a mass appear. Checking
     * hasInputMass first keeps requireInputMass from failing on an empty slot.
     */
    public default RequiringList<StoredMassWithSlotReference> getAllCarriedMasses() {
        final RequiringList<StoredMassWithSlotReference> result = new RequiringArrayList<>();
        for (final InputMassDefinition slot : this.getAllCarriedSlots()) {
            if (this.hasInputMass(slot)) {
                result.add(new StoredMassWithSlotReference(slot, this.requireInputMass(slot)));
            }
        }

        return result;
    }

    /**
     * For each ABSORBED input slot, the slot's maximum absorption rate is passed to
     * SharedModelAssertions.assertGreaterThan against consumption ratio times the conversion
     * logic's maximum consumed per second. For example, a ratio of 0.5 and 4.0 per second give a
     * consumption rate of 2.0. The list is only checked for null.
     */
    public default void assertAllAbsorbableInputRatesAreGreaterThanConsumptionRate(final HasStoredMasses self,
        @Nullable final StoredMassList list, final PathfindableWorld world, final String message) {
        if (list == null) {
            throw new WorldValidationException(SafeStringFormatter.sf("list for %s was null", message));
        }
        final HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();

        for (final InputMassDefinition def : type.requireInputMassDefinitions()) {
            // The strategy is matched with equals here, and requireConversionLogic is reached only
            // when at least one ABSORBED slot exists.
            if (def.requireStrategy().equals(InputMassStrategy.ABSORBED)) {
                final double absorptionRate = def.getMaximumAbsorptionRate();
                final double consumptionRate = def.getConsumptionRatio()
                    * type.requireConversionLogic().getMaximumConsumedPerSecond();

                SharedModelAssertions.assertGreaterThan(self, absorptionRate, consumptionRate, message);
            }
        }
    }

    /**
     * The list must have one entry per input definition, and each entry must pass its definition's
     * own check. An input slot's mass plus the masses in the output slots it shares its maximum
     * with must also not exceed that maximum.
     */
    public default void assertInputMassesAreValidAgainstDefinitions(final HasStoredMasses self,
        @Nullable final StoredMassList list, final PathfindableWorld world, final String message) {
        if (list == null) {
            throw new WorldValidationException(SafeStringFormatter.sf("list for %s was null", message));
        }
        final HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();

        // The size mismatch is reported before any per-slot lookup, with self and the whole list
        // in the message.
        final int expectedSize = type.getInputMassDefinitions().size();
        final int actualSize = list.size();
        if (expectedSize != actualSize) {
            throw new WorldValidationException(SafeStringFormatter.sf(
                "mismatched input masses: %s != %s"
                    + " for %s"
                    + ", list = %s",
                expectedSize, actualSize, self, list));
        }

        for (final InputMassDefinition def : type.requireInputMassDefinitions()) {
            final int slotIndex = type.requireInputMassDefinitionIndex(def);
            try {
                final StoredMass current = list.get(slotIndex);
                def.assertStoredMassIsValid(current);
                // Worked case: 3.0 in the input slot plus 2.5 in one shared output slot against a
                // maximum of 5.0 gives 5.5, a difference of 0.5, which throws.
                double currentMassAcrossSharedSlots = current == null ? 0.0d : current.getMass();
                for (final String outputSlotName : def.getMaximumStoredSharedWithOutputSlots()) {
                    final OutputMassDefinition outputDef = type.requireOutputMassDefinition(outputSlotName);
                    currentMassAcrossSharedSlots += this.getCurrentMassInSlot(outputDef);
                }
                final double difference = currentMassAcrossSharedSlots - def.getMaximumStored();
                // A positive difference that MoreMathUtils.isBasicallyZero accepts is tolerated,
                // so rounding in a slot that is exactly full does not fail validation.
                if (difference > 0.0d && !MoreMathUtils.isBasicallyZero(difference)) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                        "had too much mass shared across input slots: "
                        + "current mass %s"
                        + ", total mass %s"
                        + ", max mass %s for %s",
                        current, currentMassAcrossSharedSlots, def.getMaximumStored(), this));
                }
            } catch (final WorldValidationException e) {
                // Rewraps the failure with the type id, slot name and index, keeping the cause.
                // Only WorldValidationException is rewrapped; other exceptions pass through
                // unchanged.
                throw new WorldValidationException(SafeStringFormatter.sf("%s.%s[%s] was invalid: %s", type.getId(),
                    def.getSlotName(), slotIndex, e.getMessage()), e);
            }
        }
    }

    /**
     * Same checks as the input variant, but output slots share nothing, so the total is just the
     * slot's own mass.
     */
    public default void assertOutputMassesAreValidAgainstDefinitions(final HasStoredMasses self,
        @Nullable final StoredMassList list, final PathfindableWorld world, final String message) {
        if (list == null) {
            throw new WorldValidationException(SafeStringFormatter.sf("list for %s was null", message));
        }
        final HasStoredMassDefinitions type = this.requireStoredMassDefinitionType();

        final int expectedSize = type.getOutputMassDefinitions().size();
        final int actualSize = list.size();
        if (expectedSize != actualSize) {
            throw new WorldValidationException(SafeStringFormatter.sf(
                "mismatched output masses: %s != %s"
                    + " for %s"
                    + ", list = %s",
                expectedSize, actualSize, self, list));
        }

        for (final OutputMassDefinition def : type.requireOutputMassDefinitions()) {
            final int slotIndex = type.requireOutputMassDefinitionIndex(def);
            try {
                final StoredMass current = list.get(slotIndex);
                def.assertStoredMassIsValid(current);
                final double currentMassAcrossSharedSlots = current == null ? 0.0d : current.getMass();
                final double difference = currentMassAcrossSharedSlots - def.getMaximumStored();
                if (difference > 0.0d && !MoreMathUtils.isBasicallyZero(difference)) {
                    throw new WorldValidationException(SafeStringFormatter.sf(
                        "had too much mass in output slot: "
                        + "current mass %s"
                        + ", total mass %s"
                        + ", max mass %s for %s",
                        current, currentMassAcrossSharedSlots, def.getMaximumStored(), this));
                }
            } catch (final WorldValidationException e) {
                throw new WorldValidationException(SafeStringFormatter.sf("%s.%s[%s] was invalid: %s", type.getId(),
                    def.getSlotName(), slotIndex, e.getMessage()), e);
            }
        }
    }

    /**
     * Throws at the first occupied entry. An all-null list, including an empty one, passes.
     */
    public default void assertStoredMassListIsEmpty(final HasStoredMasses self,
        @Nullable final StoredMassList list, final String message) {
        if (list == null) {
            throw new WorldValidationException(SafeStringFormatter.sf("list for %s was null", message));
        }
        for (final StoredMass child : list) {
            if (child != null) {
                throw new WorldValidationException(SafeStringFormatter.sf("non-empty %s was found in %s", child, list));
            }
        }
    }

    /**
     * Where an input slot shares its maximum with output slots, both sides must hold the same
     * primary element whenever both are occupied. An empty slot on either side is skipped. Masses
     * are read through self, not from the list parameter.
     */
    public default void assertAllSharedStoredMassesHaveTheSameElement(final HasStoredMasses self,
        @Nullable final StoredMassList inputMassesIgnored, final String message) {
        final HasStoredMassDefinitions type = self.getStoredMassDefinitionType();
        // Sharing needs both kinds of slot, so types lacking either kind pass at once.
        if (type.hasAnyInputMassDefinitions() && type.hasAnyOutputMassDefinitions()) {
            for (final InputMassDefinition inputSlot : type.getInputMassDefinitions()) {
                @Nullable
                final StoredMass inputMass = self.getInputMass(inputSlot);
                if (inputMass == null) {
                    continue;
                }
                if (inputSlot.hasMaximumStoredSharedWithOutputSlots()) {
                    for (final String slotId : inputSlot.getMaximumStoredSharedWithOutputSlots()) {
                        final OutputMassDefinition outputSlot = type.requireOutputMassDefinition(slotId);
                        @Nullable
                        final StoredMass outputMass = self.getOutputMass(outputSlot);
                        if (outputMass == null) {
                            continue;
                        }
                        if (!inputMass.requirePrimaryElement().equals(outputMass.requirePrimaryElement())) {
                            throw new WorldValidationException(SafeStringFormatter.sf(
                                "%s: mismatched elements between input slot %s (%s)"
                                    + " and output slot %s (%s)"
                                    + " for %s",
                                message, inputSlot, inputMass, outputSlot, outputMass, self));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums the masses of both lists, with empty slots adding nothing. Both lists must exist, since
     * requireInputMasses and requireOutputMasses are used.
     */
    public default double getTotalStoredMass() {
        double sum = 0;
        for (final StoredMass child : this.requireInputMasses()) {
            if (child != null) {
                sum += child.getMass();
            }
        }
        for (final StoredMass child : this.requireOutputMasses()) {
            if (child != null) {
                sum += child.getMass();
            }
        }
        return sum;
    }

    /**
     * Same walk as getTotalStoredMass, summing each stored mass's total temperature instead.
     */
    public default double getTotalStoredTotalTemperature() {
        double sum = 0;
        for (final StoredMass child : this.requireInputMasses()) {
            if (child != null) {
                sum += child.getTotalTemperature();
            }
        }
        for (final StoredMass child : this.requireOutputMasses()) {
            if (child != null) {
                sum += child.getTotalTemperature();
            }
        }
        return sum;
    }
}
