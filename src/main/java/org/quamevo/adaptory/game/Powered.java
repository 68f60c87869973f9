package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Power figures for one instance; supply and consumption are in watts, storage in kilowatt hours.
 */
@NonNullByDefault
public interface Powered {
	
	/**
	 * @return Returns this instance's max allowable power supply output, in watts.
	 */
	public double getPowerSuppliable();
	/**
	 * A transient runtime value which gets updated every networked tick.
	 * 
	 * @return Returns this instance's supplied percentage, as a fraction of 1
	 */
	public double getPowerSuppliedPercent();
	
	/**
	 * @return Returns this instance's max allowable power consumption per second,
	 *         in watts.
	 */
	public double getPowerConsumable();
	/**
	 * A transient runtime value which gets updated every networked tick. This
	 * instance will proportionally allocate it's consumable amount based off the
	 * suppliers it links to.
	 * 
	 * @return Returns this instance's consumed percentage, as a fraction of 1
	 */
	public double getPowerConsumedPercent();
	
	/**
	 * @return The amount of storable energy, in kilowatt hours.
	 */
	public double getPowerStorable();
	/**
	 * Stored energy, in the same kilowatt hour unit as getPowerStorable, so it is expected not to
	 * exceed that value.
	 */
	public double getPowerStored();
	/**
	 * Whether this instance will use it's consumable and allocated consumed
	 * percentage to attempt to increase it's stored energy. If the instance is at
	 * maximum storage, then this will be ignored.
	 */
	public boolean isPowerCharging();

}
