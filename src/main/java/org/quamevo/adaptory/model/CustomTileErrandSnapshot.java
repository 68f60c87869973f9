/*
 * Builds a one-line debug summary of a tile errand: the lowercased action name, plus, for errands
 * with a building type, its element and type IDs and the stored versus required mass, joined by "
 * - ".
 */
package org.quamevo.adaptory.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SnapshotHasDebugInfo;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface CustomTileErrandSnapshot extends UniqueId, CustomTileErrandImmutable, BaseTileErrandDocs, SnapshotHasDebugInfo {
    @Override
    default String getDebugInfo(final WorldSnapshot world) {
        final List<@Nullable String> bits = new ArrayList<>();
        bits.add(StringUtil.lowercase(getAction().name()));
        final BuildingType buildingType = getBuildingType();
        if(buildingType != null) {
            // For example, 12.5 kg stored of 50 kg shows as "stored 12.50/50.00 kg" after the
            // element and type IDs.
            bits.add(SafeStringFormatter.stringFormat(
                    "%s %s, stored %.2f/%.2f kg",
                    requireBuildingElement().id,
                    requireBuildingType().id,
                    getStoredMass(),
                    getBuildingMass()));
        }
        return NullUtils.expectNonNull(String.join(" - ", bits));
    }
}
