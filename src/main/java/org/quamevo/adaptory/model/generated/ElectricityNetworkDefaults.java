/*
 * Supplies the starting value of each electricity-network attribute through static methods, so
 * callers can read them without an instance. All power values start at 0d.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Default values
 */
@NonNullByDefault
public interface ElectricityNetworkDefaults extends UniqueId{

		/**
		 * Electrical Properties all default to 0
		**/
		static double getDefaultPowerAvailable(){
			return 0d;
		}
		static double getDefaultPowerAvailableFromBatteries(){
			return 0d;
		}
		static double getDefaultPowerDemanded(){
			return 0d;
		}
		static double getDefaultPowerConsumedLastTick(){
			return 0d;
		}
		static double getDefaultPowerGeneratedLastTick(){
			return 0d;
		}
		static double getDefaultPowerDischargedLastTick(){
			return 0d;
		}
		static double getDefaultPowerChargedLastTick(){
			return 0d;
		}
		static double getDefaultPowerStored(){
			return 0d;
		}
		static double getDefaultTotalPowerStorable(){
			return 0d;
		}
		/**
		 * This is the only default that is not zero: -1, so a new network does not start with id
		 * 0.
		 */
		static int getDefaultAccessibilityNetworkId(){
			return -1;
		}
}
