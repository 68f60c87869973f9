/*
 * Gives objects read and write access to their stored masses, chosen by slot strategy. There are
 * five input strategies (absorbed, supplied, carried, liquid piped in, gas piped in) and five
 * output strategies (emitted, stored, dropped, liquid piped out, gas piped out), and each gets the
 * same default methods. On the read side, StoredMassMethods asks the definition type for the slot
 * definitions of a strategy, turns the single slot into an index, and reads the StoredMass at that
 * index in the input or output mass list. On the write side, StoredMassWriteableMethods builds a
 * new StoredMass and sets it at the strategy's index in the same list. The index taken from the
 * definitions is used directly as a position in the mass list, so the definitions and the list
 * must stay in the same order. Read helpers map an empty slot to 0.0 or null, require helpers turn
 * that into a failure, and the element setters read the current mass before they write.
 */
package org.quamevo.adaptory.util.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasStoredMassesBase;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Utility methods for {@link HasStoredMasses} and {@link HasStoredMassesBase}.
 *
 */
@NonNullByDefault
public interface StoredMassMethodsContainer {
	/**
	 * Convenience methods for {@link HasStoredMassesBase}.
	 */
	public static interface StoredMassMethods extends HasStoredMassesBase {
		/**
		 * Returns every input slot definition that uses the absorbed strategy, straight from the
		 * definition type. Unlike the single-slot lookup below, it calls
		 * getStoredMassDefinitionType rather than the require variant.
		 */
		public default RequiringList<InputMassDefinition> getAllAbsorbedSlots() {
			return getStoredMassDefinitionType().getAllAbsorbedSlots();
		}

		/**
		 * Finds the one absorbed input slot with requireForStrategy, turns it into a position with
		 * requireInputMassDefinitionIndex, and returns the input mass at that position. The result
		 * is null when the slot is empty. Any RuntimeException thrown by the lookup, the index or
		 * the list access is rethrown wrapped, with the definition type and the cause's message in
		 * the text. The definition type is required before the try, so a failure there is not
		 * wrapped.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyAbsorbedStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				InputMassDefinition slot = type.requireInputMassDefinitions()
						.requireForStrategy(InputMassStrategy.ABSORBED);
				int slotIndex = type.requireInputMassDefinitionIndex(slot);
				return requireInputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only absorbed mass for %s: %s", type, e.getMessage()), e);
			}
		}

		/**
		 * Same lookup as getOnlyAbsorbedStoredMass, but an empty absorbed slot becomes a failure
		 * from NullUtils.requireNonNull instead of a null result.
		 */
		@Deprecated
		public default StoredMass requireOnlyAbsorbedStoredMass() {
			return NullUtils.requireNonNull(getOnlyAbsorbedStoredMass());
		}

		/**
		 * Checks the absorbed slots in list order and returns true at the first one for which
		 * hasInputMass reports mass. With no absorbed slots defined, the loop never runs and the
		 * result is false, without throwing.
		 */
		public default boolean hasAnyAbsorbed() {
			for (InputMassDefinition slot : getAllAbsorbedSlots()) {
				if (hasInputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Reads the single absorbed slot and returns 0.0 when it is empty, so a caller cannot tell
		 * an empty slot from a stored mass of zero. A missing absorbed slot definition still
		 * throws from getOnlyAbsorbedStoredMass rather than giving 0.0.
		 */
		@Deprecated
		public default double getAbsorbedMass() {
			@Nullable
			StoredMass mass = getOnlyAbsorbedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		/**
		 * Same null-to-0.0 rule, returning the total temperature. The three-argument setters below
		 * fill this field with mass times the element's default temperature: for example, 2.0 of
		 * an element whose default is 300.0 stores 600.0.
		 */
		@Deprecated
		public default double getAbsorbedTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyAbsorbedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		/**
		 * Returns the stored mass's own temperature, or 0.0 for an empty slot. That 0.0 marks the
		 * empty case and is not a reading taken from any mass.
		 */
		@Deprecated
		public default double getAbsorbedTemperature() {
			@Nullable
			StoredMass mass = getOnlyAbsorbedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		/**
		 * Returns the primary element of the absorbed mass, or null when the slot is empty.
		 */
		@Deprecated
		public default @Nullable Element getAbsorbedElement() {
			@Nullable
			StoredMass mass = getOnlyAbsorbedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		/**
		 * Fails through NullUtils.requireNonNull whenever getAbsorbedElement returns null.
		 */
		@Deprecated
		public default Element requireAbsorbedElement() {
			return NullUtils.requireNonNull(getAbsorbedElement());
		}

		/**
		 * May return null even when the slot holds mass, because createStoredMass accepts a null
		 * item type.
		 */
		@Deprecated
		public default @Nullable ItemType getAbsorbedItemType() {
			@Nullable
			StoredMass mass = getOnlyAbsorbedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		/**
		 * Fails when the absorbed slot is empty or holds a mass that has no item type, such as one
		 * written by setAbsorbedElement or by the element-only setters.
		 */
		@Deprecated
		public default ItemType requireAbsorbedItemType() {
			return NullUtils.requireNonNull(getAbsorbedItemType());
		}

		/**
		 * Lists the input slot definitions that use the supplied strategy. An empty list makes
		 * hasAnySupplied return false.
		 */
		public default RequiringList<InputMassDefinition> getAllSuppliedSlots() {
			return getStoredMassDefinitionType().getAllSuppliedSlots();
		}

		/**
		 * Reads the single supplied input slot with the same three steps as the absorbed lookup:
		 * slot by strategy, index of that slot, then the element of the input mass list. Failures
		 * are wrapped with a message that names the supplied strategy and the definition type.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlySuppliedStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				InputMassDefinition slot = type.requireInputMassDefinitions()
						.requireForStrategy(InputMassStrategy.SUPPLIED);
				int slotIndex = type.requireInputMassDefinitionIndex(slot);
				return requireInputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only supplied mass for %s: %s", type, e.getMessage()), e);
			}
		}

		/**
		 * Throws when the supplied slot is present but holds no mass, so callers that can handle
		 * an empty slot should use getOnlySuppliedStoredMass.
		 */
		@Deprecated
		public default StoredMass requireOnlySuppliedStoredMass() {
			return NullUtils.requireNonNull(getOnlySuppliedStoredMass());
		}

		/**
		 * Goes through every supplied slot rather than only one, so it still works on types with
		 * several supplied slots, and it stops at the first slot that holds mass.
		 */
		public default boolean hasAnySupplied() {
			for (InputMassDefinition slot : getAllSuppliedSlots()) {
				if (hasInputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns 0.0 for an empty supplied slot, otherwise the mass it stores.
		 */
		@Deprecated
		public default double getSuppliedMass() {
			@Nullable
			StoredMass mass = getOnlySuppliedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getSuppliedTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlySuppliedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		/**
		 * Returns 0.0 for an empty slot. Because a real temperature could also be 0.0, callers
		 * that must tell the cases apart should check hasAnySupplied first.
		 */
		@Deprecated
		public default double getSuppliedTemperature() {
			@Nullable
			StoredMass mass = getOnlySuppliedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getSuppliedElement() {
			@Nullable
			StoredMass mass = getOnlySuppliedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireSuppliedElement() {
			return NullUtils.requireNonNull(getSuppliedElement());
		}

		/**
		 * Returns null for an empty supplied slot, and also for a stored mass that carries no item
		 * type.
		 */
		@Deprecated
		public default @Nullable ItemType getSuppliedItemType() {
			@Nullable
			StoredMass mass = getOnlySuppliedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireSuppliedItemType() {
			return NullUtils.requireNonNull(getSuppliedItemType());
		}

		/**
		 * Lists the input slot definitions that use the carried strategy.
		 */
		public default RequiringList<InputMassDefinition> getAllCarriedSlots() {
			return getStoredMassDefinitionType().getAllCarriedSlots();
		}

		/**
		 * Looks up the one carried slot and reads its entry from the input mass list. A lookup or
		 * index failure surfaces as a RuntimeException that names the carried strategy and keeps
		 * the original as its cause.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyCarriedStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				InputMassDefinition slot = type.requireInputMassDefinitions()
						.requireForStrategy(InputMassStrategy.CARRIED);
				int slotIndex = type.requireInputMassDefinitionIndex(slot);
				return requireInputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only carried mass for %s: %s", type, e.getMessage()), e);
			}
		}

		/**
		 * Throws when the carried slot is empty instead of returning null.
		 */
		@Deprecated
		public default StoredMass requireOnlyCarriedStoredMass() {
			return NullUtils.requireNonNull(getOnlyCarriedStoredMass());
		}

		/**
		 * Returns true if any carried slot holds mass according to hasInputMass, and false for an
		 * empty slot list.
		 */
		public default boolean hasAnyCarried() {
			for (InputMassDefinition slot : getAllCarriedSlots()) {
				if (hasInputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Maps an empty carried slot to a mass of 0.0.
		 */
		@Deprecated
		public default double getCarriedMass() {
			@Nullable
			StoredMass mass = getOnlyCarriedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getCarriedTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyCarriedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getCarriedTemperature() {
			@Nullable
			StoredMass mass = getOnlyCarriedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getCarriedElement() {
			@Nullable
			StoredMass mass = getOnlyCarriedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		/**
		 * Requires a primary element in the carried slot, so an empty slot fails here.
		 */
		@Deprecated
		public default Element requireCarriedElement() {
			return NullUtils.requireNonNull(getCarriedElement());
		}

		@Deprecated
		public default @Nullable ItemType getCarriedItemType() {
			@Nullable
			StoredMass mass = getOnlyCarriedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireCarriedItemType() {
			return NullUtils.requireNonNull(getCarriedItemType());
		}

		/**
		 * Lists the input slot definitions that use the liquid-piped-in strategy.
		 */
		public default RequiringList<InputMassDefinition> getAllLiquidPipedInSlots() {
			return getStoredMassDefinitionType().getAllLiquidPipedInSlots();
		}

		/**
		 * Reads the single liquid-piped-in input slot. The strategy lookup and the index lookup
		 * both sit inside the try, so a failure from either is reported with the definition type
		 * in the message.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyLiquidPipedInStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				InputMassDefinition slot = type.requireInputMassDefinitions()
						.requireForStrategy(InputMassStrategy.LIQUID_PIPED_IN);
				int slotIndex = type.requireInputMassDefinitionIndex(slot);
				return requireInputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only liquid_piped_in mass for %s: %s", type, e.getMessage()), e);
			}
		}

		/**
		 * Throws for an empty liquid-piped-in slot instead of returning null.
		 */
		@Deprecated
		public default StoredMass requireOnlyLiquidPipedInStoredMass() {
			return NullUtils.requireNonNull(getOnlyLiquidPipedInStoredMass());
		}

		/**
		 * Short-circuits on the first liquid-piped-in slot that holds mass.
		 */
		public default boolean hasAnyLiquidPipedIn() {
			for (InputMassDefinition slot : getAllLiquidPipedInSlots()) {
				if (hasInputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		@Deprecated
		public default double getLiquidPipedInMass() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		/**
		 * Returns the total temperature of the liquid-piped-in mass, or 0.0 when the slot is
		 * empty.
		 */
		@Deprecated
		public default double getLiquidPipedInTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getLiquidPipedInTemperature() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getLiquidPipedInElement() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedInStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireLiquidPipedInElement() {
			return NullUtils.requireNonNull(getLiquidPipedInElement());
		}

		@Deprecated
		public default @Nullable ItemType getLiquidPipedInItemType() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedInStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		/**
		 * Throws when the liquid-piped-in slot is empty or its mass lacks an item type.
		 */
		@Deprecated
		public default ItemType requireLiquidPipedInItemType() {
			return NullUtils.requireNonNull(getLiquidPipedInItemType());
		}

		/**
		 * Lists the input slot definitions that use the gas-piped-in strategy.
		 */
		public default RequiringList<InputMassDefinition> getAllGasPipedInSlots() {
			return getStoredMassDefinitionType().getAllGasPipedInSlots();
		}

		/**
		 * Reads the gas-piped-in input slot. This and the other input strategies index
		 * requireInputMasses, while the output strategies further down index requireOutputMasses.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyGasPipedInStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				InputMassDefinition slot = type.requireInputMassDefinitions()
						.requireForStrategy(InputMassStrategy.GAS_PIPED_IN);
				int slotIndex = type.requireInputMassDefinitionIndex(slot);
				return requireInputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only gas_piped_in mass for %s: %s", type, e.getMessage()), e);
			}
		}

		@Deprecated
		public default StoredMass requireOnlyGasPipedInStoredMass() {
			return NullUtils.requireNonNull(getOnlyGasPipedInStoredMass());
		}

		/**
		 * Returns true when any gas-piped-in slot holds mass, and false when none are defined.
		 */
		public default boolean hasAnyGasPipedIn() {
			for (InputMassDefinition slot : getAllGasPipedInSlots()) {
				if (hasInputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		@Deprecated
		public default double getGasPipedInMass() {
			@Nullable
			StoredMass mass = getOnlyGasPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getGasPipedInTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyGasPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		/**
		 * Returns 0.0 for an empty gas-piped-in slot, otherwise the temperature of its mass.
		 */
		@Deprecated
		public default double getGasPipedInTemperature() {
			@Nullable
			StoredMass mass = getOnlyGasPipedInStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getGasPipedInElement() {
			@Nullable
			StoredMass mass = getOnlyGasPipedInStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireGasPipedInElement() {
			return NullUtils.requireNonNull(getGasPipedInElement());
		}

		@Deprecated
		public default @Nullable ItemType getGasPipedInItemType() {
			@Nullable
			StoredMass mass = getOnlyGasPipedInStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireGasPipedInItemType() {
			return NullUtils.requireNonNull(getGasPipedInItemType());
		}

		/**
		 * First of the output strategies: lists the output slot definitions that use the emitted
		 * strategy, taken from the definition type's output side.
		 */
		public default RequiringList<OutputMassDefinition> getAllEmittedSlots() {
			return getStoredMassDefinitionType().getAllEmittedSlots();
		}

		/**
		 * Same pattern as the input lookups, but it uses the output definitions,
		 * requireOutputMassDefinitionIndex and the output mass list. An index from the input side
		 * must not be used with this list.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyEmittedStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				OutputMassDefinition slot = type.requireOutputMassDefinitions()
						.requireForStrategy(OutputMassStrategy.EMITTED);
				int slotIndex = type.requireOutputMassDefinitionIndex(slot);
				return requireOutputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only emitted mass for %s: %s", type, e.getMessage()), e);
			}
		}

		/**
		 * Throws when the emitted output slot is empty.
		 */
		@Deprecated
		public default StoredMass requireOnlyEmittedStoredMass() {
			return NullUtils.requireNonNull(getOnlyEmittedStoredMass());
		}

		/**
		 * Checks each emitted slot with hasOutputMass rather than hasInputMass, returning true at
		 * the first one that holds mass.
		 */
		public default boolean hasAnyEmitted() {
			for (OutputMassDefinition slot : getAllEmittedSlots()) {
				if (hasOutputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns 0.0 for an empty emitted slot, otherwise its mass.
		 */
		@Deprecated
		public default double getEmittedMass() {
			@Nullable
			StoredMass mass = getOnlyEmittedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getEmittedTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyEmittedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getEmittedTemperature() {
			@Nullable
			StoredMass mass = getOnlyEmittedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getEmittedElement() {
			@Nullable
			StoredMass mass = getOnlyEmittedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		/**
		 * Fails when the emitted slot is empty or getEmittedElement gives null.
		 */
		@Deprecated
		public default Element requireEmittedElement() {
			return NullUtils.requireNonNull(getEmittedElement());
		}

		@Deprecated
		public default @Nullable ItemType getEmittedItemType() {
			@Nullable
			StoredMass mass = getOnlyEmittedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireEmittedItemType() {
			return NullUtils.requireNonNull(getEmittedItemType());
		}

		/**
		 * Lists the output slot definitions that use the stored strategy.
		 */
		public default RequiringList<OutputMassDefinition> getAllStoredSlots() {
			return getStoredMassDefinitionType().getAllStoredSlots();
		}

		/**
		 * Reads the output mass at the index of the single stored slot. The doubled word in the
		 * name comes from joining the strategy name to the StoredMass suffix.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyStoredStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				OutputMassDefinition slot = type.requireOutputMassDefinitions()
						.requireForStrategy(OutputMassStrategy.STORED);
				int slotIndex = type.requireOutputMassDefinitionIndex(slot);
				return requireOutputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only stored mass for %s: %s", type, e.getMessage()), e);
			}
		}

		@Deprecated
		public default StoredMass requireOnlyStoredStoredMass() {
			return NullUtils.requireNonNull(getOnlyStoredStoredMass());
		}

		/**
		 * Returns true when any stored-strategy output slot holds mass, and false for an empty
		 * slot list.
		 */
		public default boolean hasAnyStored() {
			for (OutputMassDefinition slot : getAllStoredSlots()) {
				if (hasOutputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns 0.0 for an empty stored slot. The name refers to the stored output strategy, not
		 * to all stored masses of the object.
		 */
		@Deprecated
		public default double getStoredMass() {
			@Nullable
			StoredMass mass = getOnlyStoredStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getStoredTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyStoredStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getStoredTemperature() {
			@Nullable
			StoredMass mass = getOnlyStoredStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getStoredElement() {
			@Nullable
			StoredMass mass = getOnlyStoredStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireStoredElement() {
			return NullUtils.requireNonNull(getStoredElement());
		}

		@Deprecated
		public default @Nullable ItemType getStoredItemType() {
			@Nullable
			StoredMass mass = getOnlyStoredStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		/**
		 * Throws when the stored slot is empty or its mass lacks an item type.
		 */
		@Deprecated
		public default ItemType requireStoredItemType() {
			return NullUtils.requireNonNull(getStoredItemType());
		}

		/**
		 * Lists the output slot definitions that use the dropped strategy.
		 */
		public default RequiringList<OutputMassDefinition> getAllDroppedSlots() {
			return getStoredMassDefinitionType().getAllDroppedSlots();
		}

		/**
		 * Reads the dropped output slot. It throws, with the dropped strategy in the message, when
		 * the definition type has no such slot.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyDroppedStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				OutputMassDefinition slot = type.requireOutputMassDefinitions()
						.requireForStrategy(OutputMassStrategy.DROPPED);
				int slotIndex = type.requireOutputMassDefinitionIndex(slot);
				return requireOutputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only dropped mass for %s: %s", type, e.getMessage()), e);
			}
		}

		@Deprecated
		public default StoredMass requireOnlyDroppedStoredMass() {
			return NullUtils.requireNonNull(getOnlyDroppedStoredMass());
		}

		/**
		 * Returns true when any dropped slot holds mass according to hasOutputMass.
		 */
		public default boolean hasAnyDropped() {
			for (OutputMassDefinition slot : getAllDroppedSlots()) {
				if (hasOutputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		@Deprecated
		public default double getDroppedMass() {
			@Nullable
			StoredMass mass = getOnlyDroppedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getDroppedTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyDroppedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		/**
		 * Returns 0.0 for an empty dropped slot, otherwise the temperature of its mass.
		 */
		@Deprecated
		public default double getDroppedTemperature() {
			@Nullable
			StoredMass mass = getOnlyDroppedStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getDroppedElement() {
			@Nullable
			StoredMass mass = getOnlyDroppedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireDroppedElement() {
			return NullUtils.requireNonNull(getDroppedElement());
		}

		@Deprecated
		public default @Nullable ItemType getDroppedItemType() {
			@Nullable
			StoredMass mass = getOnlyDroppedStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireDroppedItemType() {
			return NullUtils.requireNonNull(getDroppedItemType());
		}

		/**
		 * Lists the output slot definitions that use the liquid-piped-out strategy.
		 */
		public default RequiringList<OutputMassDefinition> getAllLiquidPipedOutSlots() {
			return getStoredMassDefinitionType().getAllLiquidPipedOutSlots();
		}

		/**
		 * Reads the single liquid-piped-out slot from the output mass list, wrapping lookup
		 * failures with the definition type.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyLiquidPipedOutStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				OutputMassDefinition slot = type.requireOutputMassDefinitions()
						.requireForStrategy(OutputMassStrategy.LIQUID_PIPED_OUT);
				int slotIndex = type.requireOutputMassDefinitionIndex(slot);
				return requireOutputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only liquid_piped_out mass for %s: %s", type, e.getMessage()), e);
			}
		}

		@Deprecated
		public default StoredMass requireOnlyLiquidPipedOutStoredMass() {
			return NullUtils.requireNonNull(getOnlyLiquidPipedOutStoredMass());
		}

		/**
		 * Returns true at the first liquid-piped-out slot that holds mass, and false when none do.
		 */
		public default boolean hasAnyLiquidPipedOut() {
			for (OutputMassDefinition slot : getAllLiquidPipedOutSlots()) {
				if (hasOutputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		@Deprecated
		public default double getLiquidPipedOutMass() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getLiquidPipedOutTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getLiquidPipedOutTemperature() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		/**
		 * Returns null for an empty liquid-piped-out slot, otherwise the primary element of its
		 * mass.
		 */
		@Deprecated
		public default @Nullable Element getLiquidPipedOutElement() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedOutStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireLiquidPipedOutElement() {
			return NullUtils.requireNonNull(getLiquidPipedOutElement());
		}

		@Deprecated
		public default @Nullable ItemType getLiquidPipedOutItemType() {
			@Nullable
			StoredMass mass = getOnlyLiquidPipedOutStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		@Deprecated
		public default ItemType requireLiquidPipedOutItemType() {
			return NullUtils.requireNonNull(getLiquidPipedOutItemType());
		}

		/**
		 * Lists the output slot definitions that use the gas-piped-out strategy.
		 */
		public default RequiringList<OutputMassDefinition> getAllGasPipedOutSlots() {
			return getStoredMassDefinitionType().getAllGasPipedOutSlots();
		}

		/**
		 * Reads the gas-piped-out output slot in the same way as the other output lookups.
		 */
		@Deprecated
		public default @Nullable StoredMass getOnlyGasPipedOutStoredMass() {
			HasStoredMassDefinitions type = requireStoredMassDefinitionType();
			try {
				OutputMassDefinition slot = type.requireOutputMassDefinitions()
						.requireForStrategy(OutputMassStrategy.GAS_PIPED_OUT);
				int slotIndex = type.requireOutputMassDefinitionIndex(slot);
				return requireOutputMasses().get(slotIndex);
			} catch (RuntimeException e) {
				throw new RuntimeException(
						SafeStringFormatter.sf("could not find only gas_piped_out mass for %s: %s", type, e.getMessage()), e);
			}
		}

		@Deprecated
		public default StoredMass requireOnlyGasPipedOutStoredMass() {
			return NullUtils.requireNonNull(getOnlyGasPipedOutStoredMass());
		}

		/**
		 * Returns true when any gas-piped-out slot holds mass.
		 */
		public default boolean hasAnyGasPipedOut() {
			for (OutputMassDefinition slot : getAllGasPipedOutSlots()) {
				if (hasOutputMass(slot)) {
					return true;
				}
			}
			return false;
		}

		@Deprecated
		public default double getGasPipedOutMass() {
			@Nullable
			StoredMass mass = getOnlyGasPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getMass();
		}

		@Deprecated
		public default double getGasPipedOutTotalTemperature() {
			@Nullable
			StoredMass mass = getOnlyGasPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTotalTemperature();
		}

		@Deprecated
		public default double getGasPipedOutTemperature() {
			@Nullable
			StoredMass mass = getOnlyGasPipedOutStoredMass();
			if (mass == null) {
				return 0.0;
			}
			return mass.getTemperature();
		}

		@Deprecated
		public default @Nullable Element getGasPipedOutElement() {
			@Nullable
			StoredMass mass = getOnlyGasPipedOutStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getPrimaryElement();
		}

		@Deprecated
		public default Element requireGasPipedOutElement() {
			return NullUtils.requireNonNull(getGasPipedOutElement());
		}

		@Deprecated
		public default @Nullable ItemType getGasPipedOutItemType() {
			@Nullable
			StoredMass mass = getOnlyGasPipedOutStoredMass();
			if (mass == null) {
				return null;
			}
			return mass.getItemType();
		}

		/**
		 * Throws when the gas-piped-out slot is empty or its mass has no item type.
		 */
		@Deprecated
		public default ItemType requireGasPipedOutItemType() {
			return NullUtils.requireNonNull(getGasPipedOutItemType());
		}
	}

	/**
	 * Convenience methods for {@link HasStoredMasses}.
	 */
	public static interface StoredMassWriteableMethods extends HasStoredMasses {
		/**
		 * Returns null when no element is given, even if an item type, mass or temperature is
		 * passed, so every setter below clears its slot for a null element. Otherwise it builds a
		 * new StoredMass from all four values.
		 */
		private static @Nullable StoredMass createStoredMass(@Nullable ItemType itemType, @Nullable Element e, double mass, double totalTemperature) {
			if (e == null) {
				return null;
			}
			return new StoredMass(itemType, e, mass, totalTemperature);
		}

		/**
		 * Overload that leaves the item type null.
		 */
		private static @Nullable StoredMass createStoredMass(@Nullable Element e, double mass, double totalTemperature) {
			return createStoredMass(null, e, mass, totalTemperature);
		}

		/**
		 * Builds the new mass first, then finds the absorbed index with getIndexForStrategy and
		 * overwrites that position in the input mass list. The slot's previous content is
		 * replaced, not added to, and the returned value is exactly what was stored, or null when
		 * the slot was cleared.
		 */
		@Deprecated
		public default @Nullable StoredMass setAbsorbedMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireInputMassDefinitions().getIndexForStrategy(InputMassStrategy.ABSORBED);
			requireInputMasses().set(slotIndex, result);
			return result;
		}

		/**
		 * Element-only form: the stored mass gets no item type.
		 */
		@Deprecated
		public default @Nullable StoredMass setAbsorbedMass(@Nullable Element element, double mass, double totalTemperature) {
			return setAbsorbedMass(null, element, mass, totalTemperature);
		}

		/**
		 * Derives the total temperature as mass times the element's default temperature: for
		 * example, mass 2.0 with a default of 300.0 gives 600.0. For a null element it passes 0.0,
		 * and the slot is cleared either way.
		 */
		@Deprecated
		public default @Nullable StoredMass setAbsorbedMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setAbsorbedMass(itemType, element, mass, 0.0);
			}
			return setAbsorbedMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Same derivation as the item-type form, but with no item type.
		 */
		@Deprecated
		public default @Nullable StoredMass setAbsorbedMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setAbsorbedMass(element, mass, 0.0);
			}
			return setAbsorbedMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Passing a null element makes createStoredMass return null, so this writes null into the
		 * absorbed slot and returns null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearAbsorbedMass() {
			return setAbsorbedMass(null, 0.0, 0.0);
		}

		/**
		 * The absorbed slot must already hold a mass, or requireOnlyAbsorbedStoredMass throws. The
		 * new mass keeps the old mass and total temperature but goes through the element-only
		 * setter, so the item type is not carried over. expectNonNull holds because a non-null
		 * element always gives a non-null mass.
		 */
		@Deprecated
		public default StoredMass setAbsorbedElement(Element element) {
			StoredMass current = requireOnlyAbsorbedStoredMass();
			return NullUtils.expectNonNull(setAbsorbedMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes a new supplied mass at the index that getIndexForStrategy returns for SUPPLIED in
		 * the input mass list. A null element leaves that position null.
		 */
		@Deprecated
		public default @Nullable StoredMass setSuppliedMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireInputMassDefinitions().getIndexForStrategy(InputMassStrategy.SUPPLIED);
			requireInputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setSuppliedMass(@Nullable Element element, double mass, double totalTemperature) {
			return setSuppliedMass(null, element, mass, totalTemperature);
		}

		/**
		 * Fills the total temperature from the element's default temperature: for example, 0.5 at
		 * a default of 280.0 gives 140.0.
		 */
		@Deprecated
		public default @Nullable StoredMass setSuppliedMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setSuppliedMass(itemType, element, mass, 0.0);
			}
			return setSuppliedMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setSuppliedMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setSuppliedMass(element, mass, 0.0);
			}
			return setSuppliedMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Empties the supplied slot by storing null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearSuppliedMass() {
			return setSuppliedMass(null, 0.0, 0.0);
		}

		/**
		 * Replaces only the element of an existing supplied mass, keeping its mass and total
		 * temperature. It throws if the slot is empty, and the item type is dropped.
		 */
		@Deprecated
		public default StoredMass setSuppliedElement(Element element) {
			StoredMass current = requireOnlySuppliedStoredMass();
			return NullUtils.expectNonNull(setSuppliedMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes the carried slot of the input mass list, first building the value through
		 * createStoredMass.
		 */
		@Deprecated
		public default @Nullable StoredMass setCarriedMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireInputMassDefinitions().getIndexForStrategy(InputMassStrategy.CARRIED);
			requireInputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setCarriedMass(@Nullable Element element, double mass, double totalTemperature) {
			return setCarriedMass(null, element, mass, totalTemperature);
		}

		/**
		 * Uses mass times the element's default temperature as the total temperature, or 0.0 when
		 * the element is null.
		 */
		@Deprecated
		public default @Nullable StoredMass setCarriedMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setCarriedMass(itemType, element, mass, 0.0);
			}
			return setCarriedMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setCarriedMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setCarriedMass(element, mass, 0.0);
			}
			return setCarriedMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Clears the carried slot by writing null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearCarriedMass() {
			return setCarriedMass(null, 0.0, 0.0);
		}

		/**
		 * Swaps the element of the current carried mass. An empty carried slot makes
		 * requireOnlyCarriedStoredMass throw before anything is written.
		 */
		@Deprecated
		public default StoredMass setCarriedElement(Element element) {
			StoredMass current = requireOnlyCarriedStoredMass();
			return NullUtils.expectNonNull(setCarriedMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Stores a liquid-piped-in mass at that strategy's index in the input mass list, replacing
		 * whatever was there.
		 */
		@Deprecated
		public default @Nullable StoredMass setLiquidPipedInMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireInputMassDefinitions().getIndexForStrategy(InputMassStrategy.LIQUID_PIPED_IN);
			requireInputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setLiquidPipedInMass(@Nullable Element element, double mass, double totalTemperature) {
			return setLiquidPipedInMass(null, element, mass, totalTemperature);
		}

		/**
		 * Derives the total temperature from the element's default temperature before it delegates
		 * to the four-argument form.
		 */
		@Deprecated
		public default @Nullable StoredMass setLiquidPipedInMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setLiquidPipedInMass(itemType, element, mass, 0.0);
			}
			return setLiquidPipedInMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setLiquidPipedInMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setLiquidPipedInMass(element, mass, 0.0);
			}
			return setLiquidPipedInMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Sets the liquid-piped-in slot to null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearLiquidPipedInMass() {
			return setLiquidPipedInMass(null, 0.0, 0.0);
		}

		/**
		 * Keeps the mass and total temperature of the liquid-piped-in slot while changing its
		 * element. The item type becomes null.
		 */
		@Deprecated
		public default StoredMass setLiquidPipedInElement(Element element) {
			StoredMass current = requireOnlyLiquidPipedInStoredMass();
			return NullUtils.expectNonNull(setLiquidPipedInMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Stores a gas-piped-in mass in the input mass list at the index given for GAS_PIPED_IN.
		 */
		@Deprecated
		public default @Nullable StoredMass setGasPipedInMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireInputMassDefinitions().getIndexForStrategy(InputMassStrategy.GAS_PIPED_IN);
			requireInputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setGasPipedInMass(@Nullable Element element, double mass, double totalTemperature) {
			return setGasPipedInMass(null, element, mass, totalTemperature);
		}

		/**
		 * Total temperature is mass times the element's default temperature: for example, 3.0 at
		 * 250.0 gives 750.0.
		 */
		@Deprecated
		public default @Nullable StoredMass setGasPipedInMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setGasPipedInMass(itemType, element, mass, 0.0);
			}
			return setGasPipedInMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setGasPipedInMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setGasPipedInMass(element, mass, 0.0);
			}
			return setGasPipedInMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Sets the gas-piped-in slot to null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearGasPipedInMass() {
			return setGasPipedInMass(null, 0.0, 0.0);
		}

		/**
		 * Needs an existing gas-piped-in mass and rebuilds it with the new element and no item
		 * type.
		 */
		@Deprecated
		public default StoredMass setGasPipedInElement(Element element) {
			StoredMass current = requireOnlyGasPipedInStoredMass();
			return NullUtils.expectNonNull(setGasPipedInMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * First output setter: it finds the index among the output definitions and writes into
		 * requireOutputMasses, not the input list.
		 */
		@Deprecated
		public default @Nullable StoredMass setEmittedMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireOutputMassDefinitions().getIndexForStrategy(OutputMassStrategy.EMITTED);
			requireOutputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setEmittedMass(@Nullable Element element, double mass, double totalTemperature) {
			return setEmittedMass(null, element, mass, totalTemperature);
		}

		/**
		 * Computes the emitted total temperature from the element's default temperature, or passes
		 * 0.0 when the element is null.
		 */
		@Deprecated
		public default @Nullable StoredMass setEmittedMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setEmittedMass(itemType, element, mass, 0.0);
			}
			return setEmittedMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setEmittedMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setEmittedMass(element, mass, 0.0);
			}
			return setEmittedMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Empties the emitted slot in the output mass list.
		 */
		@Deprecated
		public default @Nullable StoredMass clearEmittedMass() {
			return setEmittedMass(null, 0.0, 0.0);
		}

		/**
		 * Changes the element of the current emitted mass and keeps its mass and total
		 * temperature. It throws when the emitted slot is empty.
		 */
		@Deprecated
		public default StoredMass setEmittedElement(Element element) {
			StoredMass current = requireOnlyEmittedStoredMass();
			return NullUtils.expectNonNull(setEmittedMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes the stored-strategy slot of the output mass list. The name refers to that
		 * strategy, not to a general setter for every stored mass.
		 */
		@Deprecated
		public default @Nullable StoredMass setStoredMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireOutputMassDefinitions().getIndexForStrategy(OutputMassStrategy.STORED);
			requireOutputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setStoredMass(@Nullable Element element, double mass, double totalTemperature) {
			return setStoredMass(null, element, mass, totalTemperature);
		}

		/**
		 * Uses mass times the element's default temperature as the total temperature.
		 */
		@Deprecated
		public default @Nullable StoredMass setStoredMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setStoredMass(itemType, element, mass, 0.0);
			}
			return setStoredMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setStoredMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setStoredMass(element, mass, 0.0);
			}
			return setStoredMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Clears only the stored-strategy output slot. The other slots stay as they are.
		 */
		@Deprecated
		public default @Nullable StoredMass clearStoredMass() {
			return setStoredMass(null, 0.0, 0.0);
		}

		/**
		 * Rebuilds the stored-strategy mass with a new element and no item type, and throws if the
		 * slot is empty.
		 */
		@Deprecated
		public default StoredMass setStoredElement(Element element) {
			StoredMass current = requireOnlyStoredStoredMass();
			return NullUtils.expectNonNull(setStoredMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes the dropped slot in the output mass list at the index given for DROPPED.
		 */
		@Deprecated
		public default @Nullable StoredMass setDroppedMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireOutputMassDefinitions().getIndexForStrategy(OutputMassStrategy.DROPPED);
			requireOutputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setDroppedMass(@Nullable Element element, double mass, double totalTemperature) {
			return setDroppedMass(null, element, mass, totalTemperature);
		}

		/**
		 * Derives the dropped mass's total temperature from the element's default temperature.
		 */
		@Deprecated
		public default @Nullable StoredMass setDroppedMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setDroppedMass(itemType, element, mass, 0.0);
			}
			return setDroppedMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setDroppedMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setDroppedMass(element, mass, 0.0);
			}
			return setDroppedMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Sets the dropped slot to null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearDroppedMass() {
			return setDroppedMass(null, 0.0, 0.0);
		}

		/**
		 * Requires a current dropped mass, then replaces its element and keeps its mass and total
		 * temperature.
		 */
		@Deprecated
		public default StoredMass setDroppedElement(Element element) {
			StoredMass current = requireOnlyDroppedStoredMass();
			return NullUtils.expectNonNull(setDroppedMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes the liquid-piped-out slot of the output mass list with a newly built mass.
		 */
		@Deprecated
		public default @Nullable StoredMass setLiquidPipedOutMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireOutputMassDefinitions().getIndexForStrategy(OutputMassStrategy.LIQUID_PIPED_OUT);
			requireOutputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setLiquidPipedOutMass(@Nullable Element element, double mass, double totalTemperature) {
			return setLiquidPipedOutMass(null, element, mass, totalTemperature);
		}

		/**
		 * Total temperature comes from mass times the element's default temperature, or is 0.0
		 * when the element is null.
		 */
		@Deprecated
		public default @Nullable StoredMass setLiquidPipedOutMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setLiquidPipedOutMass(itemType, element, mass, 0.0);
			}
			return setLiquidPipedOutMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setLiquidPipedOutMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setLiquidPipedOutMass(element, mass, 0.0);
			}
			return setLiquidPipedOutMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Sets the liquid-piped-out slot to null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearLiquidPipedOutMass() {
			return setLiquidPipedOutMass(null, 0.0, 0.0);
		}

		/**
		 * Keeps the mass and total temperature of the current liquid-piped-out mass but stores it
		 * under the given element without an item type.
		 */
		@Deprecated
		public default StoredMass setLiquidPipedOutElement(Element element) {
			StoredMass current = requireOnlyLiquidPipedOutStoredMass();
			return NullUtils.expectNonNull(setLiquidPipedOutMass(element, current.getMass(), current.getTotalTemperature()));
		}

		/**
		 * Writes the gas-piped-out slot of the output mass list, replacing its previous content.
		 */
		@Deprecated
		public default @Nullable StoredMass setGasPipedOutMass(@Nullable ItemType itemType, @Nullable Element element, double mass, double totalTemperature) {
			StoredMass result = createStoredMass(itemType, element, mass, totalTemperature);
			int slotIndex = requireStoredMassDefinitionType().requireOutputMassDefinitions().getIndexForStrategy(OutputMassStrategy.GAS_PIPED_OUT);
			requireOutputMasses().set(slotIndex, result);
			return result;
		}

		@Deprecated
		public default @Nullable StoredMass setGasPipedOutMass(@Nullable Element element, double mass, double totalTemperature) {
			return setGasPipedOutMass(null, element, mass, totalTemperature);
		}

		/**
		 * Derives the total temperature as mass times the element's default temperature: for
		 * example, 1.5 at 400.0 gives 600.0.
		 */
		@Deprecated
		public default @Nullable StoredMass setGasPipedOutMass(@Nullable ItemType itemType, @Nullable Element element, double mass) {
			if (element == null) {
				return setGasPipedOutMass(itemType, element, mass, 0.0);
			}
			return setGasPipedOutMass(itemType, element, mass, mass * element.getDefaultTemperature());
		}

		@Deprecated
		public default @Nullable StoredMass setGasPipedOutMass(@Nullable Element element, double mass) {
			if (element == null) {
				return setGasPipedOutMass(element, mass, 0.0);
			}
			return setGasPipedOutMass(element, mass, mass * element.getDefaultTemperature());
		}

		/**
		 * Sets the gas-piped-out slot to null.
		 */
		@Deprecated
		public default @Nullable StoredMass clearGasPipedOutMass() {
			return setGasPipedOutMass(null, 0.0, 0.0);
		}

		/**
		 * Requires an existing gas-piped-out mass, then stores a copy under the new element with
		 * the same mass and total temperature and no item type.
		 */
		@Deprecated
		public default StoredMass setGasPipedOutElement(Element element) {
			StoredMass current = requireOnlyGasPipedOutStoredMass();
			return NullUtils.expectNonNull(setGasPipedOutMass(element, current.getMass(), current.getTotalTemperature()));
		}
	}
}
