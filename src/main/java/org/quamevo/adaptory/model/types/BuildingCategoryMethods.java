/*
 * Decides whether a building category is flagged as new in the build panel. It is new when at
 * least one of its research-gated buildings is both flagged new and already unlocked in the given
 * world. Buildings without required research are skipped.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface BuildingCategoryMethods {

    RequiringList<BuildingType> getBuildings();

    default boolean shouldBeRenderedAsNewInBuildPanel(PathfindableWorld world) {
        for (BuildingType buildingType : getBuildings()) {
            if (!buildingType.hasRequiredResearchNodes()) {
                continue;
            }

            if (buildingType.shouldBeRenderedAsNewInBuildPanel(world)
                    && buildingType.isUnlocked(world)) {
                return true;
            }
        }

        return false;
    }
}
