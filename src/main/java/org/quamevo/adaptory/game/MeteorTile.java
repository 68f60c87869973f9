/*
 * Represents one tile of meteor material with an element, a mass and a total temperature, built on
 * the attributes of BaseMeteorTile.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.records.generated.BaseMeteorTile;
import org.quamevo.adaptory.records.generated.MeteorTilesAttributes;

@NonNullByDefault
public class MeteorTile extends BaseMeteorTile implements HasMass {

	public MeteorTile(MeteorTilesAttributes attr) {
		super(attr);
	}

	/**
	 * Always sets the first attribute flag to false.
	 */
	public MeteorTile(Element element, double mass, double totalTemperature) {
		this(new MeteorTilesAttributes(false, element, mass, totalTemperature));
	}

}
