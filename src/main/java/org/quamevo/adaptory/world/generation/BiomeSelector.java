/*
 * Chooses a biome for a set of conditions. A biome whose distance-from-ship or depth override
 * range holds the value is returned at once. Otherwise the result is the biome that owns the point
 * nearest in 3D euclidean distance over temperature, depth and humidity.
 */
package org.quamevo.adaptory.world.generation;

import com.badlogic.gdx.math.Vector3;

import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.model.types.generated.BiomesDatabase;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class BiomeSelector {

	private final BiomesDatabase database;

	public BiomeSelector(BiomesDatabase database) {
		this.database = database;
	}

	public Biome select(float temperature, float depth, float humidity, float distanceFromShip) {
		Biome result = null;
		float best = Float.MAX_VALUE;

		// Database order matters here. The first biome whose inclusive override range matches
		// wins, even if a biome seen earlier had a closer point. For each biome, the ship-distance
		// override is tested before the depth override.
		for (Biome b : database) {
			if (b.isOverrideDistanceFromShip()) {
				if (distanceFromShip >= b.getOverrideDistanceFromShipFrom()) {
					if (distanceFromShip <= b.getOverrideDistanceFromShipTo()) {
						return b;
					}
				}
			}
			if (b.isOverrideDepth()) {
				if (depth >= b.getOverrideDepthFrom()) {
					if (depth <= b.getOverrideDepthTo()) {
						return b;
					}
				}
			}
			for (BiomeSelectionPoint point : b.getBiomePoints()) {
				float distance;
				{
					float x1 = temperature;
					float y1 = depth;
					float z1 = humidity;

					float x2 = point.getTemperature();
					float y2 = point.getDepth();
					float z2 = point.getHumidity();
					distance = Vector3.dst(x1, y1, z1, x2, y2, z2);
				}
				// Strict less-than keeps the earlier point on a tie, so if two points both lie at
				// distance 2.5, the first one seen wins.
				if (distance < best) {
					result = b;
					best = distance;
				}
			}
		}
		// This is reached when no override matched and no biome has any points, for example when
		// the database is empty.
		if (result == null) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("found no biomes for %s,%s,%s", temperature, depth, humidity));
		}

		return result;
	}

}
