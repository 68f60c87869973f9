/*
 * Describes a loaded type's power capabilities, maximum supply, consumption, storage, charge and
 * discharge rates, plus powered and connective flags.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface RuntimeTagType extends LoadedType, HasWorldTileSize, DeadableType {


	public boolean isPowered();

	public double getMaximumPowerSuppliable();

	public double getMaximumPowerConsumable();

	public double getMaximumPowerStorable();

	public double getMaximumPowerChargeRate();

	public double getMaximumPowerDischargeRate();

	public boolean isConnective();
}
