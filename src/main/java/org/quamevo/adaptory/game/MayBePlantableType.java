/*
 * Lets a type say whether it is plantable. The default building lookup ignores that flag and
 * copies every building type whose isCreatesPlantsFromSuppliedSeeds is true.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldDatabases;

@NonNullByDefault
public interface MayBePlantableType {

	boolean isPlantableType();

	default RequiringList<BuildingType> getPlantableInBuildingTypes(
			WorldDatabases world) {
		return world.getBuildingTypesDatabase()
				.filter(p -> p.isCreatesPlantsFromSuppliedSeeds())
				.copy();
	}

}
