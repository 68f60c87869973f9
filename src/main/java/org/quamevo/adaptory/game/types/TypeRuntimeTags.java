/*
 * Declares what a type reports at runtime about power and networks: boolean flags for power,
 * connection and liquid or gas networks, plus double power limits and rates.
 */
package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TypeRuntimeTags {
    boolean isPowered();

    boolean isConnective();

    boolean isLiquidNetworked();

    boolean isGasNetworked();

    double getMaximumPowerSuppliable();

    double getMaximumPowerConsumable();

    double getMaximumPowerStorable();

    double getMaximumPowerChargeRate();

    double getMaximumPowerDischargeRate();

    double getAutomaticPowerDischargeRate();
}
