package org.quamevo.adaptory.concurrency;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class WorldSimulation {
	protected abstract void compute(
			World world,
			float gameTimeSeconds,
			float realWorldSeconds,
			LatencyCounter latency,
			boolean onlyRunSimulationEveryTicks);
	
	protected abstract String getSimulationLabel();
	
	/**
	 * Simulations that are not available are ignored when added to an orchestrator.
	 */
	protected boolean isAvailable() {
		return true;
	}
}
