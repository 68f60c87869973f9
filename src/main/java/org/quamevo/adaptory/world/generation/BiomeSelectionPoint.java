/*
 * Holds one immutable reference point in temperature, depth and humidity space. BiomeSelector
 * measures a cell's distance to these points, and a biome can list several of them.
 */
package org.quamevo.adaptory.world.generation;

import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.World;

public class BiomeSelectionPoint implements Immutable, WorldValidatable<World> {
	private final float temperature;
	private final float depth;
	private final float humidity;

	public BiomeSelectionPoint(float temperature, float depth, float humidity) {
		this.temperature = temperature;
		this.depth = depth;
		this.humidity = humidity;
	}

	/**
	 * All three keys are required. They are read in the same order as the other constructor's
	 * parameters: temperature, depth, humidity.
	 */
	public BiomeSelectionPoint(RequiringProperties prop) {
		this(
				prop.requireFloat("temperature"),
				prop.requireFloat("depth"),
				prop.requireFloat("humidity")
				);
	}

	public float getTemperature() {
		return temperature;
	}

	public float getDepth() {
		return depth;
	}

	public float getHumidity() {
		return humidity;
	}

	@Override
	public void assertValid(World world) {
	}

}
