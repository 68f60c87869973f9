/*
 * Holds one spring's settings as an immutable record: a required primary element id plus a
 * frequency, a constant and an amplitude for the period and for the temperature. serializeFromJson
 * reads one JSON object into locals. It throws when primaryElementId never appeared, and otherwise
 * passes the values to the constructor.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@NonNullByDefault
public class SpringConfigurationsAttributes implements CommonModelAttributeMethods {
	/**
	 * This is the only reference field and the only value the reader insists on.
	 */
	private final @NonNull String primaryElementId;
	/**
	 * The six floats are stored as read with no range checks, so zero or negative values pass
	 * through unchanged.
	 */
	private final float periodFrequency;
	private final float periodConstant;
	private final float periodAmplitude;
	private final float temperatureFrequency;
	private final float temperatureConstant;
	private final float temperatureAmplitude;

	/**
	 * Takes values in the order id, period trio, temperature trio. All six float parameters share
	 * a type, so swapped arguments compile without error.
	 */
	public SpringConfigurationsAttributes(boolean ignoredFirstAttribute, @NonNull String primaryElementId, float periodFrequency, float periodConstant, float periodAmplitude, float temperatureFrequency, float temperatureConstant, float temperatureAmplitude) {
		this.primaryElementId = primaryElementId;
		this.periodFrequency = periodFrequency;
		this.periodConstant = periodConstant;
		this.periodAmplitude = periodAmplitude;
		this.temperatureFrequency = temperatureFrequency;
		this.temperatureConstant = temperatureConstant;
		this.temperatureAmplitude = temperatureAmplitude;
	}

	
	public @NonNull String getPrimaryElementId() { return this.primaryElementId; }
	
	public float getPeriodFrequency() { return this.periodFrequency; }
	
	public float getPeriodConstant() { return this.periodConstant; }
	
	public float getPeriodAmplitude() { return this.periodAmplitude; }
	
	public float getTemperatureFrequency() { return this.temperatureFrequency; }
	
	public float getTemperatureConstant() { return this.temperatureConstant; }
	
	public float getTemperatureAmplitude() { return this.temperatureAmplitude; }
	

	static public SpringConfigurationsAttributes serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		String primaryElementId = null;
		// Every float defaults to 0, so an object holding only primaryElementId, for example
		// {"primaryElementId":"x"}, yields a record whose six values are all 0.
		float periodFrequency = 0f;
		float periodConstant = 0f;
		float periodAmplitude = 0f;
		float temperatureFrequency = 0f;
		float temperatureConstant = 0f;
		float temperatureAmplitude = 0f;
		
		// Reads exactly one object and leaves the reader after its closing brace. Unknown keys are
		// skipped whole, and a repeated key keeps its last value.
		json.beginObject();
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "primaryElementId":
					primaryElementId = json.nextString();
					break;
				case "periodFrequency":
					periodFrequency = json.nextFloat();
					break;
				case "periodConstant":
					periodConstant = json.nextFloat();
					break;
				case "periodAmplitude":
					periodAmplitude = json.nextFloat();
					break;
				case "temperatureFrequency":
					temperatureFrequency = json.nextFloat();
					break;
				case "temperatureConstant":
					temperatureConstant = json.nextFloat();
					break;
				case "temperatureAmplitude":
					temperatureAmplitude = json.nextFloat();
					break;
				default:
					json.skipValue();
			}
		}
		json.endObject();
		

		
		// A missing primaryElementId key fails here with a NullPointerException that names the
		// field.
		if (primaryElementId == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "primaryElementId"));
		}
		return new SpringConfigurationsAttributes(false, primaryElementId, periodFrequency, periodConstant, periodAmplitude, temperatureFrequency, temperatureConstant, temperatureAmplitude);
	}
	
}
