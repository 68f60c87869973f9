package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Read-only view of an electricity network. Rates are per second while running, so a stopped
 * network should not be read as zero demand.
 */
@NonNullByDefault
public interface BaseElectricityNetworkDocs extends UniqueId, HasModelName {
	/**
	* This is <u>NOT</u> a cross-table unique identifier.
	*/
	int getAccessibilityNetworkId();
	
	/**
	* Per second, if running
	*/
	double getPowerAvailable();
	
	/**
	* Per second, if running. How much stored power the network actually has available, including power from batteries. This is also the maximum available power.
	*/
	double getPowerAvailableFromBatteries();
	
	/**
	* Per second, if running. How much power actually flowed <u>into</u> batteries this tick.
	*/
	double getPowerChargedLastTick();
	
	/**
	* Per second, if running. How much power flowed into machines this tick.
	*/
	double getPowerConsumedLastTick();
	
	/**
	* Per second, if running
	*/
	double getPowerDemanded();
	
	/**
	* Per second, if running. How much power flowed <u>from</u> batteries this tick.
	*/
	double getPowerDischargedLastTick();
	
	/**
	* Per second, if running. How much power the generators actually generated this tick.
	*/
	double getPowerGeneratedLastTick();
	
	/**
	 * Stored energy amount, with getTotalPowerStorable as its capacity.
	 */
	double getPowerStored();
	
	double getTotalPowerStorable();
	
}
