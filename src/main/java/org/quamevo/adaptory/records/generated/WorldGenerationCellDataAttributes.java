package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Every field is final and set once by the constructor, so a read cell never changes.
 */
@NonNullByDefault
public class WorldGenerationCellDataAttributes implements CommonModelAttributeMethods {
	private final float temperature;
	private final float humidity;
	private final float depth;
	private final float richness;
	private final float weirdness;
	private final float caveness;
	private final boolean hasPointOfInterest;
	/**
	 * Both biome fields may be null; the reader leaves them null when their key is missing.
	 */
	private final @Nullable Biome biome;
	private final @Nullable Biome fmodBiome;

	public WorldGenerationCellDataAttributes(boolean ignoredFirstAttribute, float temperature, float humidity, float depth,
			float richness, float weirdness, float caveness, boolean hasPointOfInterest, @Nullable Biome biome,
			@Nullable Biome fmodBiome) {
		this.temperature = temperature;
		this.humidity = humidity;
		this.depth = depth;
		this.richness = richness;
		this.weirdness = weirdness;
		this.caveness = caveness;
		this.hasPointOfInterest = hasPointOfInterest;
		this.biome = biome;
		this.fmodBiome = fmodBiome;
	}

	// Getters
	/** How hot or cold the current area is */
	public float getTemperature() {
		return temperature;
	}

	/** The moisture of the current area */
	public float getHumidity() {
		return humidity;
	}

	/** The advancement of the landmass above/below sea level */
	public float getDepth() {
		return depth;
	}

	/** Wealth or scarcity of resources */
	public float getRichness() {
		return richness;
	}

	/** How weird/mysterious the area feels */
	public float getWeirdness() {
		return weirdness;
	}

	/** Likelihood of the area to have cave systems */
	public float getCaveness() {
		return caveness;
	}

	/** Whether or not this cell contains a point of interest */
	public boolean hasPointOfInterest() {
		return hasPointOfInterest;
	}

	/** The general biome type (plains, swamp, etc.) */
	public @Nullable Biome getBiome() {
		return biome;
	}

	/** An extra layer for the general type to add detail */
	public @Nullable Biome getFmodBiome() {
		return fmodBiome;
	}

	/**
	 * Reads one JSON object from the current reader position, with keys in any order. An absent
	 * key keeps its default: 0 for the floats, false for hasPointOfInterest and null for both
	 * biomes, so an empty object gives an all-default cell. If a key repeats, the last value wins.
	 */
	public static WorldGenerationCellDataAttributes serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types)
			throws IOException {
		float temperature = 0;
		float humidity = 0;
		float depth = 0;
		float richness = 0;
		float weirdness = 0;
		float caveness = 0;
		boolean hasPointOfInterest = false;
		@Nullable Biome biome = null;
		@Nullable Biome fmodBiome = null;

		json.beginObject();
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "temperature" :
					temperature = json.nextFloat();
					break;
				case "humidity" :
					humidity = json.nextFloat();
					break;
				case "depth" :
					depth = json.nextFloat();
					break;
				case "richness" :
					richness = json.nextFloat();
					break;
				case "weirdness" :
					weirdness = json.nextFloat();
					break;
				case "caveness" :
					caveness = json.nextFloat();
					break;
				case "hasPointOfInterest" :
					hasPointOfInterest = json.nextBoolean();
					break;
				case "biome" :
					// Both biome fields are read through the same type database passed in.
					biome = Biome.serializeFromJson(json, types);
					break;
				case "fmodBiome" :
					fmodBiome = Biome.serializeFromJson(json, types);
					break;
				// The value of an unknown key is consumed so the next nextName call lands on a
				// name rather than a leftover value.
				default :
					json.skipValue();
			}
		}
		json.endObject();

		return new WorldGenerationCellDataAttributes(false, temperature, humidity, depth, richness, weirdness, caveness,
				hasPointOfInterest, biome, fmodBiome);
	}
}
