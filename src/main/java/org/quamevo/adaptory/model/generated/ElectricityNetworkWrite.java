/*
 * Declares the read/write contract for an electricity network in the world: an accessibility
 * network id plus nine power figures, each with a getter and setter. The static factories pack
 * their arguments into an ElectricityNetworkSingleAttributes and build an
 * ElectricityNetworkWriteImpl, whose constructor adds the new object to the given world. The
 * all-defaults factory takes its values from the DEFAULT_ constants, so changing a constant
 * changes every network made that way. Validation, deletion and named-attribute access come from
 * the extended interfaces and are implemented in ElectricityNetworkWriteImpl.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface ElectricityNetworkWrite
		extends WorldValidatable<World>, CustomElectricityNetworkWrite, BaseElectricityNetworkDocs, ElectricityNetworkBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<ElectricityNetworkWrite, World>, WorldObjectReadWriteMethods {
	/**
	 * Each power figure defaults to zero, and zero passes the implementation's non-negative
	 * checks, so a default network validates on those bounds.
	 */
	public static final double DEFAULT_POWER_AVAILABLE = 0.0;
	public static final double DEFAULT_POWER_AVAILABLE_FROM_BATTERIES = 0.0;
	public static final double DEFAULT_POWER_DEMANDED = 0.0;
	public static final double DEFAULT_POWER_CONSUMED_LAST_TICK = 0.0;
	public static final double DEFAULT_POWER_GENERATED_LAST_TICK = 0.0;
	public static final double DEFAULT_POWER_DISCHARGED_LAST_TICK = 0.0;
	public static final double DEFAULT_POWER_CHARGED_LAST_TICK = 0.0;
	public static final double DEFAULT_POWER_STORED = 0.0;
	public static final double DEFAULT_TOTAL_POWER_STORABLE = 0.0;
	/**
	 * -1 is the default accessibility network id; only Integer.MIN_VALUE is rejected for this
	 * field by assertValid.
	 */
	public static final int DEFAULT_ACCESSIBILITY_NETWORK_ID = -1;
	/**
	 * Passed as the leading argument to every ElectricityNetworkSingleAttributes built in this
	 * interface, ahead of the real attribute values.
	 */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;


	/**
	 * assertValid rejects Integer.MIN_VALUE here; any other int is accepted.
	 */
	public int getAccessibilityNetworkId();
	public void setAccessibilityNetworkId(int accessibilityNetworkId);
	
	/**
	 * assertValid requires this value to pass assertNotNaN and be at least 0.0.
	 */
	public double getPowerAvailable();
	public void setPowerAvailable(double powerAvailable);
	
	public double getPowerAvailableFromBatteries();
	public void setPowerAvailableFromBatteries(double powerAvailableFromBatteries);
	
	/**
	 * Unlike available, demanded, consumed, stored and storable power, this figure has no lower
	 * bound in assertValid, and neither do the discharged and generated figures.
	 */
	public double getPowerChargedLastTick();
	public void setPowerChargedLastTick(double powerChargedLastTick);
	
	public double getPowerConsumedLastTick();
	public void setPowerConsumedLastTick(double powerConsumedLastTick);
	
	public double getPowerDemanded();
	public void setPowerDemanded(double powerDemanded);
	
	public double getPowerDischargedLastTick();
	public void setPowerDischargedLastTick(double powerDischargedLastTick);
	
	public double getPowerGeneratedLastTick();
	public void setPowerGeneratedLastTick(double powerGeneratedLastTick);
	
	public double getPowerStored();
	public void setPowerStored(double powerStored);
	
	public double getTotalPowerStorable();
	public void setTotalPowerStorable(double totalPowerStorable);
	


	/**
	 * Creates a new instance of {@link ElectricityNetworkWrite}
	 */
	public static @NonNull ElectricityNetworkWrite newInstance(@NonNull World world, int accessibilityNetworkId, 
		double powerAvailable, double powerAvailableFromBatteries, double powerChargedLastTick, double powerConsumedLastTick, 
		double powerDemanded, double powerDischargedLastTick, double powerGeneratedLastTick, double powerStored, 
		double totalPowerStorable) {

		// Arguments are positional and nine of them are doubles, so a swapped pair compiles
		// silently. The order must match the attributes constructor: the id first, then the
		// doubles sorted alphabetically by name, not in the order the DEFAULT_ constants are
		// declared.
		final ElectricityNetworkSingleAttributes attributes = new ElectricityNetworkSingleAttributes(
			IGNORED_FIRST_ATTRIBUTE,

			accessibilityNetworkId, 
			powerAvailable, 
			powerAvailableFromBatteries, 
			powerChargedLastTick, 
			powerConsumedLastTick, 
			powerDemanded, 
			powerDischargedLastTick, 
			powerGeneratedLastTick, 
			powerStored, 
			totalPowerStorable);

		// Delegates to the two-argument factory, so the id comes from IdGenerator.next() and the
		// object is registered with the world before it is returned.
		return newInstance(world, attributes);
	}

	/**
	 * Creates a new instance of {@link ElectricityNetworkWrite}
	 */
	public static @NonNull ElectricityNetworkWrite newInstance(@NonNull World world, ElectricityNetworkSingleAttributes attributes) {
		// Uses the deprecated constructor, which draws a fresh id from IdGenerator.next().
		return new ElectricityNetworkWriteImpl(world, attributes);
	}

	/**
	 * Creates a new instance of {@link ElectricityNetworkWrite} with the given id.
	 */
	public static @NonNull ElectricityNetworkWrite newInstance(@NonNull World world, long id, ElectricityNetworkSingleAttributes attributes) {
		// The caller chooses the id, which assertValid later requires to lie inside int range. The
		// constructor is protected but reachable here because both types share a package.
		return new ElectricityNetworkWriteImpl(world, id, attributes);
	}

	/**
	 * Creates a new instance of {@link ElectricityNetworkWrite} with all default attributes
	 */
	public static @NonNull ElectricityNetworkWrite newInstance(@NonNull World world) {
		// Yields a network with accessibility id -1 and every power figure 0.0.
		final ElectricityNetworkSingleAttributes attributes = new ElectricityNetworkSingleAttributes(
			IGNORED_FIRST_ATTRIBUTE,

			DEFAULT_ACCESSIBILITY_NETWORK_ID, 
			DEFAULT_POWER_AVAILABLE, 
			DEFAULT_POWER_AVAILABLE_FROM_BATTERIES, 
			DEFAULT_POWER_CHARGED_LAST_TICK, 
			DEFAULT_POWER_CONSUMED_LAST_TICK, 
			DEFAULT_POWER_DEMANDED, 
			DEFAULT_POWER_DISCHARGED_LAST_TICK, 
			DEFAULT_POWER_GENERATED_LAST_TICK, 
			DEFAULT_POWER_STORED, 
			DEFAULT_TOTAL_POWER_STORABLE);

		return newInstance(world, attributes);
	}



}
