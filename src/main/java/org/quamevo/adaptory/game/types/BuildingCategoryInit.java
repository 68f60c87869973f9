/*
 * Collects, from a world database, the building types that are buildable and list a given category
 * id, keeping the database's iteration order.
 */
package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public interface BuildingCategoryInit {
    static RequiringList<BuildingType> selectAllBuildingTypesForCategory(String id,
                                                                         @Nullable CommonWorldDatabases currentDatabase) {
        // A null database fails at once with a NullPointerException instead of giving an empty
        // list.
        if (currentDatabase == null) {
            throw new NullPointerException("no database set");
        }
        RequiringList<BuildingType> result = new RequiringArrayList<>();
        for (BuildingType building : currentDatabase.getBuildingTypesDatabase()) {
            // Non-buildable types are skipped even when they list the category; with no match the
            // result is empty.
            if (!building.isBuildable()) {
                continue;
            }
            if (building.getBuildingCategoryIds().contains(id)) {
                result.add(building);
            }
        }
        return result;
    }
}
