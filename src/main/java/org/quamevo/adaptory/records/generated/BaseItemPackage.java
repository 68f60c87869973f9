/*
 * An item package with four final attributes: item type, primary element, mass and total
 * temperature, taken from an ItemPackagesAttributes when it is built. The values are offered as
 * getters, as a name-keyed map with a type lookup for each name, and as a JSON object. The
 * newInstanceWith methods each return a new ItemPackage that differs from this one in a single
 * attribute. Deserializing parses an ItemPackagesAttributes first and builds the package from it.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.ItemPackage;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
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
public abstract class BaseItemPackage
	implements WorldSerializable, Immutable, NamedAttributes
{
	private final ItemType itemType;
	private final Element primaryElement;
	private final double mass;
	private final double totalTemperature;
	
	public BaseItemPackage(final ItemPackagesAttributes attr) {
		this.itemType = attr.getItemType();
		this.primaryElement = attr.getPrimaryElement();
		this.mass = attr.getMass();
		this.totalTemperature = attr.getTotalTemperature();
	}
	
	public ItemType getItemType() {
		return itemType;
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
		// Uses exactly the four names that getNamedAttributeType recognizes; mass and total
		// temperature go in as boxed Double values.
		final RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("itemType", this.getItemType());
		buf.putUnique("primaryElement", this.getPrimaryElement());
		buf.putUnique("mass", this.getMass());
		buf.putUnique("totalTemperature", this.getTotalTemperature());
		return buf;
	}
	
	@Override
	public Class<?> getNamedAttributeType(final String attributeName) {
		switch (attributeName) {
		case "itemType":
			return ItemType.class;
		case "primaryElement":
			return Element.class;
		case "mass":
			// Returns the primitive double.class, not Double.class, although the map holds a boxed
			// value under this name.
			return double.class;
		case "totalTemperature":
			return double.class;
		default:
			// A name outside the four attributes throws instead of returning null.
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attributeName));
		}
	}
	
	/**
	 * Builds a new package with only the item type replaced; this one is unchanged, and the next
	 * three methods do the same for their own attribute.
	 */
	public ItemPackage newInstanceWithItemType(final ItemType itemType) {
		final ItemPackagesAttributes attr =
			new ItemPackagesAttributes(
				false, itemType, this.getPrimaryElement(), this.getMass(), this.getTotalTemperature());
		return new ItemPackage(attr);
	}
	
	public ItemPackage newInstanceWithPrimaryElement(final Element primaryElement) {
		final ItemPackagesAttributes attr =
			new ItemPackagesAttributes(
				false, this.getItemType(), primaryElement, this.getMass(), this.getTotalTemperature());
		return new ItemPackage(attr);
	}
	
	public ItemPackage newInstanceWithMass(final double mass) {
		final ItemPackagesAttributes attr =
			new ItemPackagesAttributes(
				false, this.getItemType(), this.getPrimaryElement(), mass, this.getTotalTemperature());
		return new ItemPackage(attr);
	}
	
	public ItemPackage newInstanceWithTotalTemperature(final double totalTemperature) {
		final ItemPackagesAttributes attr =
			new ItemPackagesAttributes(
				false, this.getItemType(), this.getPrimaryElement(), this.getMass(), totalTemperature);
		return new ItemPackage(attr);
	}
	
	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		// Writes one JSON object with four keys in a fixed order: type and element nest their own
		// JSON, and the two doubles are written as plain numbers.
		writer.beginObject();
		{
			final ItemType value = this.getItemType();
			writer.name("itemType");
			value.serializeToJson(writer);
		}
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
	 * Parsing is done by ItemPackagesAttributes with the given world and type database; the result
	 * is wrapped in a new ItemPackage.
	 */
	public static ItemPackage serializeFromJson(final World world,
		final BetterJsonReader json, final GlobalGameTypeDatabase types)
			throws IOException
	{
		final ItemPackagesAttributes attr =
			ItemPackagesAttributes.serializeFromJson(world, json, types);
		return new ItemPackage(attr);
	}

}
