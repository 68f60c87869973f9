/*
 * Converts a world tick into a game day by delegating to WorldTime.getGameDayFor with the
 * simulation config. The instance form holds both values for callers that pass an int tick, and
 * the static overloads accept either a WorldTime or a HasTimeManager, whose time manager is
 * unwrapped first.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.WorldTime;

@NonNullByDefault
public class GetDayFunction {
	public static final String FUNCTION_NAME = "getDay";
	private final WorldTime worldTime;
	private final SimulationConfig simulationConfig;
	
	public GetDayFunction(WorldTime worldTime, SimulationConfig simulationConfig) {
		this.worldTime = worldTime;
		this.simulationConfig = simulationConfig;
	}

	/**
	 * The int tick is widened to float, which is exact only up to 16,777,216; above that,
	 * neighbouring ticks can round to the same float before the day is computed.
	 */
	public float call(int worldTick) {
		return getDay(worldTime, simulationConfig, (float) worldTick);
	}
	
	public static float getDay(WorldTime worldTime, SimulationConfig simulationConfig, float worldTick) {
		return worldTime.getGameDayFor(worldTick, simulationConfig);
	}
	
	public static float getDay(HasTimeManager world, SimulationConfig simulationConfig, float worldTick) {
		return getDay(world.getTimeManager(), simulationConfig, worldTick);
	}
}
