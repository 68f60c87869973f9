package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public interface CustomElectricityNetworkImmutable {
	
	/**
	 * The state is derived from power values, never stored; NO_ACCESSIBILITY_NETWORK is never
	 * returned by getElementricityNetworkState below.
	 */
	public static enum ElectricityNetworkState {
		NO_ACCESSIBILITY_NETWORK,
		EMPTY, UNPOWERED, POWERED_BUT_INSUFFICIENT, POWERED_AND_SUFFICIENT;
	}
	
	public double getPowerAvailable();
	public double getPowerDemanded();
	public double getPowerConsumedLastTick();
	
	// the state is computed from the current power values rather than stored
	public default ElectricityNetworkState getElectricityNetworkState() {
		// Both values near zero count as EMPTY even if one is slightly negative.
		if(MoreMathUtils.isBasicallyZero(getPowerAvailable()) && MoreMathUtils.isBasicallyZero(getPowerDemanded())) {
			return ElectricityNetworkState.EMPTY;
		}
		// Demand with near-zero supply is UNPOWERED.
		if(MoreMathUtils.isBasicallyZero(getPowerAvailable()) && getPowerDemanded() > 0) {
			return ElectricityNetworkState.UNPOWERED;
		}
		// Supply equal to demand counts as sufficient. For example 5 available and 5 demanded
		// gives POWERED_AND_SUFFICIENT, while 5 available and 6 demanded gives
		// POWERED_BUT_INSUFFICIENT.
		if(getPowerDemanded() <= getPowerAvailable()) {
			return ElectricityNetworkState.POWERED_AND_SUFFICIENT;
		}
		return ElectricityNetworkState.POWERED_BUT_INSUFFICIENT;
	}

	public double getPowerStored();

	public double getTotalPowerStorable();

	/**
	 * Retrieves the stored power in "Watt-days".
	 * <p>
	 * This represents the amount of energy stored in the system can supply if it produces an average of 1 Watt of power
	 * over the course of a full day. It is a standardized unit for measuring energy storage not tied to a specific 
	 * time scale at the time of storage.
	 *
	 * @param ticksPerDay the number of ticks that constitute one full day in the simulation.
	 * @return the stored power in Watt-days.
	 */
	default public double getPowerStoredWattDays(float ticksPerDay) {
	    // Divides stored power by ticks per day. For example 2400 stored with 600 ticks per day
	    // gives 4 Watt-days. A zero ticksPerDay gives infinity or NaN.
	    return getPowerStored() / ticksPerDay;
	}

	/**
	 * Retrieves the stored power in "Watt-days".
	 * <p>
	 * This convenience method calculates the number of ticks per day from the provided {@link HasTimeManager} and
	 * {@link SimulationConfig}, then computes the stored power in Watt-days. This conversion standardizes energy 
	 * reporting, treating one Watt sustained over a day as the unit.
	 *
	 * @param world the simulation's time manager provider.
	 * @param config the simulation configuration containing time parameters.
	 * @return the stored power in Watt-days.
	 */
	default public double getPowerStoredWattDays(HasTimeManager world, SimulationConfig config) {
		// Works out the tick count for a single game day from the time manager and the config.
		float ticksPerDay = world.getTimeManager().getExpectedTicksForGameDays(1f, config);
		return getPowerStoredWattDays(ticksPerDay);
	}

	/**
	 * Retrieves the total storable power in "Watt-days".
	 * <p>
	 * This method converts the maximum storable energy capacity into a normalized Watt-days unit, representing 
	 * the energy that could be supplied if 1 Watt is produced continuously over a full day.
	 *
	 * @param ticksPerDay the number of ticks that constitute one full day in the simulation.
	 * @return the total storable power in Watt-days.
	 */
	default public double getTotalPowerStorableWattDays(float ticksPerDay) {
	    // Same conversion as getPowerStoredWattDays, applied to the capacity.
	    return getTotalPowerStorable() / ticksPerDay;
	}

	/**
	 * Retrieves the total storable power in "Watt-days".
	 * <p>
	 * This convenience method computes the ticks per day using the provided {@link HasTimeManager} and {@link SimulationConfig}, 
	 * then determines the total storable energy in Watt-days. This normalized representation standardizes energy capacity 
	 * reporting across different simulation configurations.
	 *
	 * @param world the simulation's time manager provider.
	 * @param config the simulation configuration containing time parameters.
	 * @return the total storable power in Watt-days.
	 */
	default public double getTotalPowerStorableWattDays(HasTimeManager world, SimulationConfig config) {
		float ticksPerDay = world.getTimeManager().getExpectedTicksForGameDays(1f, config);
		return getTotalPowerStorableWattDays(ticksPerDay);
	}

}
