/*
 * Holds an immutable configuration record built from properties: two biome ids and a float
 * distance. When no distance is given, the distance falls back to DEFAULT_DISTANCE. The class only
 * stores and returns these values, and its validation hook performs no checks.
 */
package org.quamevo.adaptory.world.generation;

import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.World;

/**
 * A pair of biomes that shouldn't be generated near each other.
 */
public class ConflictingBiomes implements Immutable,
		WorldValidatable<World> {

	private final String biome1Id;
	private final String biome2Id;
	/**
	 * The separation that applies to this pair. This class does not check its sign or size.
	 */
	private final float distance;

	public static final float DEFAULT_DISTANCE = 3f;

	public ConflictingBiomes(String biome1Id, String biome2Id, float distance) {
		this.biome1Id = biome1Id;
		this.biome2Id = biome2Id;
		this.distance = distance;
	}

	/**
	 * The keys biome1 and biome2 are required, while a missing distance key falls back to 3.
	 */
	public ConflictingBiomes(RequiringProperties prop) {
		this(
				prop.requireString("biome1"),
				prop.requireString("biome2"),
				prop.requireFloat("distance", Float.valueOf(DEFAULT_DISTANCE))
				);
	}

	public String getBiome1Id() {
		return biome1Id;
	}

	public String getBiome2Id() {
		return biome2Id;
	}

	public float getDistance() {
		return distance;
	}

	@Override
	public void assertValid(World world) {

	}

}
