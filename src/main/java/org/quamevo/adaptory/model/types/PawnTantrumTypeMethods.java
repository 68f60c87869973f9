/*
 * Converts a tantrum's minimum and maximum length, which are stored in game days, into simulation
 * ticks using the world's time manager and simulation config.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.simulation.SimulationConfig;

@NonNullByDefault
public interface PawnTantrumTypeMethods {
	
	float getMinimumLengthDays();
	float getMaximumLengthDays();
	
	
	/**
	 * The cast narrows the expected tick count to int; the maximum variant below does the same
	 * with the maximum length.
	 */
	default int getMinimumLengthTicks(HasTimeManager time, SimulationConfig config) {
		return (int)time.getTimeManager().getExpectedTicksForGameDays(getMinimumLengthDays(), config);
	}
	
	
	default int getMaximumLengthTicks(HasTimeManager time, SimulationConfig config) {
		return (int)time.getTimeManager().getExpectedTicksForGameDays(getMaximumLengthDays(), config);
	}
	
	
}
