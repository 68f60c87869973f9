/*
 * Models a quantity of one item type made of a primary element, carrying a mass and a total
 * temperature, whose values are held by the generated BaseItemPackage through
 * ItemPackagesAttributes. toStoredMass splits off a StoredMass at this package's temperature.
 * toImmutableCopy rebuilds an equal package from the four values. assertValid rejects a
 * non-positive mass or total temperature.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.records.generated.BaseItemPackage;
import org.quamevo.adaptory.records.generated.ItemPackagesAttributes;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.yaml.WrappedYaml;

/**
 * <p>Represents a package of one or more items.</p>
 * 
 *
 */
@NonNullByDefault
public class ItemPackage extends BaseItemPackage implements HasMass, HasMassElementAndItemType,
		WorldValidatable<World>, WorldValidatableSnapshot, WorldSerializable, WorldCloneable<ItemPackage>, Immutable {

	public ItemPackage(ItemPackagesAttributes attr) {
		super(attr);
	}

	public ItemPackage(ItemType itemType, Element primaryElement, double mass, double totalTemperature) {
		this(new ItemPackagesAttributes(false, itemType, primaryElement, mass, totalTemperature));
	}

	@Override
	public ItemPackage toImmutableCopy() {
		return new ItemPackage(getItemType(), getPrimaryElement(), getMass(), getTotalTemperature());
	}

	public StoredMass toStoredMass(double massSupplied) {
		if (massSupplied <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"invalid massSupplied %s", massSupplied));
		}
		// Total temperature scales with the mass taken. If getTemperature() gives 300 and
		// massSupplied is 2, the StoredMass gets a total temperature of 600. This package itself
		// is left unchanged.
		double totalTempSupplied = massSupplied * getTemperature();
		return new StoredMass(getItemType(), getPrimaryElement(), massSupplied, totalTempSupplied);
	}

	@Deprecated
	public static ItemPackage serializeFromYaml(World world, WrappedYaml yaml) {
		ItemType itemType = world.requireItemType(yaml.requireString("itemType"));
		Element element = world.requireElement(yaml.requireString("primaryElement"));
		double mass = yaml.requireDouble("mass");
		double temp = yaml.requireDouble("totalTemperature");
		return new ItemPackage(itemType, element, mass, temp);
	}

	public String getDebugInfo() {
		// Shows mass and temperature to two decimals, converting the temperature to Celsius by
		// subtracting Element.C_TO_KELVIN. For example, a mass of 1.5 prints as 1.50 kg.
		return SafeStringFormatter.stringFormat("%.2f kg %s @ %.2f %sC", getMass(),
				this.getPrimaryElement().getId(), getTemperature() - Element.C_TO_KELVIN, "\u00B0",
				this.getPrimaryElement().getId());
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("ItemPackage [%s]", getDebugInfo());
	}

	@Override
	public void assertValid(World world) {
		// Mass is checked first, so a package with both values non-positive reports only the mass
		// error.
		if (getMass() <= 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has mass <= 0", this));
		} else if (getTotalTemperature() <= 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has totalTemperature <= 0", this));
		}
	}
}
