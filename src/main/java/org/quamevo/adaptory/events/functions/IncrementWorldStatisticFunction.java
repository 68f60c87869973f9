/*
 * Adds exactly one to a world statistic named by a string, first mapping the name to a WorldStat
 * through WorldStat.lookup and then incrementing it in the world's statistics.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class IncrementWorldStatisticFunction {
	public static final String FUNCTION_NAME = "incrementWorldStatistic";
	private final World world;
	
	public IncrementWorldStatisticFunction(World world) {
		this.world = world;
	}
	
	public void call(String statName) {
		WorldStat stat = WorldStat.lookup(statName);
		world.getWorldStatistics().increment(stat, 1);
	}
}
