/*
 * Exposes five generation values of a world cell and picks one of them by biome axis.
 */
package org.quamevo.adaptory.records;

import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generation.BiomeGenerationAxis;

public interface WorldGenerationCellDataMethods {
	public float getDepth();

	public float getTemperature();

	public float getHumidity();

	public float getRichness();

	public float getWeirdness();

	public default float getValueForAxis(final BiomeGenerationAxis axis) {
		switch (axis) {
			case DEPTH:
				return getDepth();
			case TEMPERATURE:
				return getTemperature();
			case HUMIDITY:
				return getHumidity();
			case RICHNESS:
				return getRichness();
			case WEIRDNESS:
				return getWeirdness();
		}
		// Reached only for an axis constant not listed above; a null axis throws
		// NullPointerException at the switch instead.
		throw new IllegalStateException(SafeStringFormatter.sf("unknown axis %s", axis));
	}
}
