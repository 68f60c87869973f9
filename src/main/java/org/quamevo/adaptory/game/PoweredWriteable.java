/*
 * Adds a setter for each value Powered exposes, so updating code can write supply, consumption,
 * storage and charging.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface PoweredWriteable extends Powered {
	
	public void setPowerSuppliable(double suppliable);
	/**
	 * Both percent setters take a fraction of 1, matching the Powered getters.
	 */
	public void setPowerSuppliedPercent(double suppliedPercent);	
	public void setPowerConsumable(double consumable);
	public void setPowerConsumedPercent(double consumedPercent);
	public void setPowerStorable(double storable);
	public void setPowerStored(double stored);
	public void setPowerCharging(boolean charging);

}
