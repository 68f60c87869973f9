package org.quamevo.adaptory;

import org.eclipse.jdt.annotation.NonNullByDefault;

/** Stores readouts of the mass & temperature of something. */
@NonNullByDefault
public class MassAndTemperature {
	public final double mass;
	public final double totalTemperature; // NOTE this is *total* temperature; divide by mass for the average
	
	public MassAndTemperature(double mass, double totalTemperature) {
		this.mass = mass;
		this.totalTemperature = totalTemperature;
	}
	
	public double getMass() {
		return mass;
	}
	
	public double getTotalTemperature() {
		return totalTemperature;
	}
	
	/**
	 * @return average temperature (total temperature divided by mass); NaN when both are zero, infinite when only
	 *         the mass is zero
	 */
	public double getTemperature() {
		return totalTemperature / mass;
	}
	
	/**
	 * Shared zero readout; getTemperature on it returns NaN.
	 */
	public final static MassAndTemperature EMPTY = new MassAndTemperature(0, 0);
}
