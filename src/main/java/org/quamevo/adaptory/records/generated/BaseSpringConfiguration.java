/*
 * Holds an immutable spring configuration copied once from a SpringConfigurationsAttributes
 * bundle. It has a primary element id and six floats in two groups of three, a frequency, a
 * constant and an amplitude for period, and again for temperature. Getters expose the values,
 * toNamedAttributesMap and getNamedAttributeType describe them under the same seven keys, and each
 * newInstanceWith method returns a new SpringConfiguration with one value swapped. serializeToJson
 * writes the seven values as flat key/value pairs, and the static serializeFromJson hands parsing
 * to the attributes class before wrapping the result.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public abstract class BaseSpringConfiguration
	implements
	WorldSerializable,
	Immutable,
	NamedAttributes
{
	/**
	 * This is the only reference-typed attribute; the other six are primitive floats.
	 */
	private final @NonNull String primaryElementId;
	
	/**
	 * The period and temperature triples are stored separately. This class does no arithmetic on
	 * them and applies no range checks, so any float, including zero or a negative value, is kept
	 * as given.
	 */
	private final float periodFrequency;
	
	private final float periodConstant;
	
	private final float periodAmplitude;
	
	private final float temperatureFrequency;
	
	private final float temperatureConstant;
	
	private final float temperatureAmplitude;
	
	public BaseSpringConfiguration(
		SpringConfigurationsAttributes attr)
	{
		// Each value is read once. Every field is final and holds either a float or a String, so
		// later calls on the bundle cannot change this object.
		this.primaryElementId = attr.getPrimaryElementId();
		this.periodFrequency = attr.getPeriodFrequency();
		this.periodConstant = attr.getPeriodConstant();
		this.periodAmplitude = attr.getPeriodAmplitude();
		this.temperatureFrequency = attr.getTemperatureFrequency();
		this.temperatureConstant = attr.getTemperatureConstant();
		this.temperatureAmplitude = attr.getTemperatureAmplitude();
	}
	
	public @NonNull String getPrimaryElementId()
	{
		return this.primaryElementId;
	}
	
	public float getPeriodFrequency()
	{
		return this.periodFrequency;
	}
	
	public float getPeriodConstant()
	{
		return this.periodConstant;
	}
	
	public float getPeriodAmplitude()
	{
		return this.periodAmplitude;
	}
	
	public float getTemperatureFrequency()
	{
		return this.temperatureFrequency;
	}
	
	public float getTemperatureConstant()
	{
		return this.temperatureConstant;
	}
	
	public float getTemperatureAmplitude()
	{
		return this.temperatureAmplitude;
	}
	
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap()
	{
		// Six floats are autoboxed to Float when stored, yet getNamedAttributeType reports
		// float.class for them; only primaryElementId has the same class in both places.
		RequiringMap<String, @Nullable Object> buf =
			new RequiringHashMap<>();
		buf.putUnique("primaryElementId", this.getPrimaryElementId());
		buf.putUnique("periodFrequency", this.getPeriodFrequency());
		buf.putUnique("periodConstant", this.getPeriodConstant());
		buf.putUnique("periodAmplitude", this.getPeriodAmplitude());
		buf.putUnique("temperatureFrequency", this.getTemperatureFrequency());
		buf.putUnique("temperatureConstant", this.getTemperatureConstant());
		buf.putUnique("temperatureAmplitude", this.getTemperatureAmplitude());
		return buf;
	}
	
	@Override
	public Class<?> getNamedAttributeType(String attributeName)
	{
		// Names are matched exactly and case-sensitively; "periodAmplitude" gives float.class,
		// while an unknown name such as "period" throws IllegalArgumentException quoting it.
		return switch(attributeName)
		{
			case "primaryElementId" -> String.class;
			case "periodFrequency" -> float.class;
			case "periodConstant" -> float.class;
			case "periodAmplitude" -> float.class;
			case "temperatureFrequency" -> float.class;
			case "temperatureConstant" -> float.class;
			case "temperatureAmplitude" -> float.class;
			default -> throw new IllegalArgumentException(
					SafeStringFormatter.sf(
						"unknown attribute '%s'",
						attributeName));
		};
	}
	
	public SpringConfiguration newInstanceWithPrimaryElementId(
		@NonNull String primaryElementId)
	{
		// Every newInstanceWith method passes false first and then the seven values in field
		// order; only the argument's slot differs, and the rest come from the getters.
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				primaryElementId,
				this.getPeriodFrequency(),
				this.getPeriodConstant(),
				this.getPeriodAmplitude(),
				this.getTemperatureFrequency(),
				this.getTemperatureConstant(),
				this.getTemperatureAmplitude());
		// A new object is returned even if the value is unchanged, so an identity comparison
		// between the copy and this instance is false.
		return new SpringConfiguration(attr);
	}
	
	public SpringConfiguration newInstanceWithPeriodFrequency(float periodFrequency)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				periodFrequency,
				this.getPeriodConstant(),
				this.getPeriodAmplitude(),
				this.getTemperatureFrequency(),
				this.getTemperatureConstant(),
				this.getTemperatureAmplitude());
		return new SpringConfiguration(attr);
	}
	
	public SpringConfiguration newInstanceWithPeriodConstant(float periodConstant)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				this.getPeriodFrequency(),
				periodConstant,
				this.getPeriodAmplitude(),
				this.getTemperatureFrequency(),
				this.getTemperatureConstant(),
				this.getTemperatureAmplitude());
		return new SpringConfiguration(attr);
	}
	
	/**
	 * For example, calling this with 2.0f on a configuration whose amplitude is 0.5f returns a
	 * copy in which only periodAmplitude reads 2.0f; the id and the other five floats are carried
	 * over from the getters.
	 */
	public SpringConfiguration newInstanceWithPeriodAmplitude(float periodAmplitude)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				this.getPeriodFrequency(),
				this.getPeriodConstant(),
				periodAmplitude,
				this.getTemperatureFrequency(),
				this.getTemperatureConstant(),
				this.getTemperatureAmplitude());
		return new SpringConfiguration(attr);
	}
	
	/**
	 * Only the temperature frequency changes here; the period triple and the other two temperature
	 * values are carried over unchanged.
	 */
	public SpringConfiguration newInstanceWithTemperatureFrequency(
		float temperatureFrequency)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				this.getPeriodFrequency(),
				this.getPeriodConstant(),
				this.getPeriodAmplitude(),
				temperatureFrequency,
				this.getTemperatureConstant(),
				this.getTemperatureAmplitude());
		return new SpringConfiguration(attr);
	}
	
	public SpringConfiguration newInstanceWithTemperatureConstant(
		float temperatureConstant)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				this.getPeriodFrequency(),
				this.getPeriodConstant(),
				this.getPeriodAmplitude(),
				this.getTemperatureFrequency(),
				temperatureConstant,
				this.getTemperatureAmplitude());
		return new SpringConfiguration(attr);
	}
	
	public SpringConfiguration newInstanceWithTemperatureAmplitude(
		float temperatureAmplitude)
	{
		final SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
				false,
				this.getPrimaryElementId(),
				this.getPeriodFrequency(),
				this.getPeriodConstant(),
				this.getPeriodAmplitude(),
				this.getTemperatureFrequency(),
				this.getTemperatureConstant(),
				temperatureAmplitude);
		return new SpringConfiguration(attr);
	}
	// json serialization:
	
	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException
	{
		// The output is one flat JSON object with the seven keys in field order, for example
		// {"primaryElementId": "x", "periodFrequency": 0.5, ...}. Each float goes through the
		// writer's own value method, so its textual form is decided by the writer.
		writer.beginObject();
		{
			// The local names value, value_, value_1 and so on keep each step's variable distinct
			// within the one shared block.
			@NonNull String value = this.getPrimaryElementId();
			writer.name("primaryElementId");
			writer.value(value);
			
			float value_ = this.getPeriodFrequency();
			writer.name("periodFrequency");
			writer.value(value_);
			
			float value_1 = this.getPeriodConstant();
			writer.name("periodConstant");
			writer.value(value_1);
			
			float value_2 = this.getPeriodAmplitude();
			writer.name("periodAmplitude");
			writer.value(value_2);
			
			float value_3 = this.getTemperatureFrequency();
			writer.name("temperatureFrequency");
			writer.value(value_3);
			
			float value_4 = this.getTemperatureConstant();
			writer.name("temperatureConstant");
			writer.value(value_4);
			
			float value_5 = this.getTemperatureAmplitude();
			writer.name("temperatureAmplitude");
			writer.value(value_5);
			
		}
		writer.endObject();
	}
	
	public static SpringConfiguration serializeFromJson(
		World world,
		BetterJsonReader json,
		GlobalGameTypeDatabase types) throws IOException
	{
		// Unlike serializeToJson, reading is not done field by field here; the attributes class
		// parses the stream using the world and the type database, and this method only wraps its
		// result.
		final SpringConfigurationsAttributes attr =
			SpringConfigurationsAttributes.serializeFromJson(world, json, types);
		return new SpringConfiguration(attr);
	}
}
