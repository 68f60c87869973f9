/*
 * Rebuilds the build panel's per-building selection counts so they hold a zero for every buildable
 * building type that needs no research, and no entry for any other type.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class MarkAllDefaultBuildingsAsViewedFunction {
	public static final String FUNCTION_NAME = "markAllDefaultBuildingAsViewed";
	private final World world;
	
	public MarkAllDefaultBuildingsAsViewedFunction(World world) {
		this.world = world;
	}

	public boolean call() {
		RequiringMap<BuildingType, Integer> map = new RequiringHashMap<>();
		for (BuildingType buildingType : world.getBuildingTypesDatabase()) {
			if (buildingType.isBuildable() && !buildingType.hasRequiredResearchNodes()) {
				// Buildable without any research.
				map.putUnique(buildingType, Integer.valueOf(0));
			}
		}
		
		// The whole selection-count map is replaced, so earlier counts for every type are dropped
		// rather than merged; the method then returns true.
		world.setBuildPanelBuildingTypeSelectionCount(new ImmutableBuildingTypeIntegerMap(map));
		return true;
	}
	
}
