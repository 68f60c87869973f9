/*
 * Marks types that may fuel power generation. By default, power per kg is specific energy times
 * the fixed MJ-to-W constant, so 10 gives about 513.6.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface MayBePowerGenerationFuel {

	double STANDARD_COAL_GENERATOR_EFFICIENCY = 0.33;
	float POWER_GENERATION_CONSTANT_MJ_TO_W = 51.36107F;

	boolean isPowerGenerationFuel();

	float getSpecificEnergy();

	default float getPowerGenerationPerKg() {
		return getSpecificEnergy() * POWER_GENERATION_CONSTANT_MJ_TO_W;
	}

}
