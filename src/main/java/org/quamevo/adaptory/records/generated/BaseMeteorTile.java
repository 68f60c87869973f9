/*
 * A meteor tile with three final attributes: primary element, mass and total temperature, copied
 * from a MeteorTilesAttributes. There is no item type here. The values are offered as getters, as
 * a name-keyed map with a type lookup, and as a JSON object. Each newInstanceWith method returns a
 * new MeteorTile with one attribute replaced. Reading JSON builds a MeteorTilesAttributes first.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.MeteorTile;
import org.quamevo.adaptory.game.types.generated.Element;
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
public abstract class BaseMeteorTile
	implements WorldSerializable, Immutable, NamedAttributes
{
	private final Element primaryElement;
	private final double mass;
	private final double totalTemperature;
	
	public BaseMeteorTile(final MeteorTilesAttributes attr) {
		this.primaryElement = attr.getPrimaryElement();
		this.mass = attr.getMass();
		this.totalTemperature = attr.getTotalTemperature();
	}
	
	public Element getPrimaryElement() {
		return primaryElement;
	}
	
	public double getMass() {
		return mass;
	}
	
	public double getTotalTemperature() {
		return totalTemperature;
	}
	
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		// The three keys match the names getNamedAttributeType accepts; the doubles are stored
		// boxed as Double.
		final RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("primaryElement", this.getPrimaryElement());
		buf.putUnique("mass", this.getMass());
		buf.putUnique("totalTemperature", this.getTotalTemperature());
		return buf;
	}
	
	@Override
	public Class<?> getNamedAttributeType(final String attributeName) {
		switch (attributeName) {
		case "primaryElement":
			return Element.class;
		case "mass":
			// Gives the primitive double.class although the map holds a boxed Double under this
			// name.
			return double.class;
		case "totalTemperature":
			return double.class;
		default:
			// Names other than the three attributes are rejected by throwing.
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attributeName));
		}
	}
	
	/**
	 * Returns a new tile with the element replaced and leaves this one unchanged; the next two
	 * methods do the same for mass and temperature.
	 */
	public MeteorTile newInstanceWithPrimaryElement(final Element primaryElement) {
		final MeteorTilesAttributes attr =
			new MeteorTilesAttributes(
				false, primaryElement, this.getMass(), this.getTotalTemperature());
		return new MeteorTile(attr);
	}
	
	public MeteorTile newInstanceWithMass(final double mass) {
		final MeteorTilesAttributes attr =
			new MeteorTilesAttributes(
				false, this.getPrimaryElement(), mass, this.getTotalTemperature());
		return new MeteorTile(attr);
	}
	
	public MeteorTile newInstanceWithTotalTemperature(final double totalTemperature) {
		final MeteorTilesAttributes attr =
			new MeteorTilesAttributes(
				false, this.getPrimaryElement(), this.getMass(), totalTemperature);
		return new MeteorTile(attr);
	}
	
	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		// Writes the three keys in a fixed order; the element writes its own nested JSON and the
		// doubles are written as plain numbers.
		writer.beginObject();
		{
			final Element value = this.getPrimaryElement();
			writer.name("primaryElement");
			value.serializeToJson(writer);
		}
		{
			final double value = this.getMass();
			writer.name("mass");
			writer.value(value);
		}
		{
			final double value = this.getTotalTemperature();
			writer.name("totalTemperature");
			writer.value(value);
		}
		writer.endObject();
	}
	
	/**
	 * Delegates parsing to MeteorTilesAttributes, passing the world and type database through,
	 * then wraps the result in a MeteorTile.
	 */
	public static MeteorTile serializeFromJson(final World world,
		final BetterJsonReader json, final GlobalGameTypeDatabase types)
			throws IOException
	{
		final MeteorTilesAttributes attr =
			MeteorTilesAttributes.serializeFromJson(world, json, types);
		return new MeteorTile(attr);
	}

}
