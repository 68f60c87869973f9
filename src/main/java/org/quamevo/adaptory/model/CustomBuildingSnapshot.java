/*
 * Finds which electricity or automation network a building in a world snapshot is attached to.
 * Each lookup walks the building's connection points, reads each cell's accessibility network id
 * and resolves it through the snapshot's network collections with the private static helpers. The
 * first point whose id resolves to an existing network wins. Types whose flag says the selected
 * building should not show that network return null without looking at any cell.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.AutomationNetworkRead;
import org.quamevo.adaptory.model.generated.ElectricityNetworkRead;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface CustomBuildingSnapshot extends UniqueId, CustomBuildingImmutable, BaseBuildingDocs {

    /*
     * Returns the first electricity network that this building can be a part of,
     * null if none.
     */
    default @Nullable ElectricityNetworkRead getFirstElectricityNetwork(WorldSnapshot world) {
        BuildingType buildingType = requireBuildingType();
        if (!buildingType.shouldSelectedBuildingHaveElectricityNetwork()) {
            return null;
        }
        // Points are visited in list order, so if the conductive points touch different networks,
        // the earlier point's network is returned.
        for (WorldPoint point : getConductivePoints()) {
            WorldCellImmutable cell = world.getCell(point);
            int networkId = cell.getElectricityNetworkAccessibilityNetworkId();
            // Id 0 means the cell belongs to no network, so it is skipped without a lookup.
            if (networkId != 0) {
                // check if the network with that ID exists
                ElectricityNetworkRead network = getElectricityNetworkByAccessibilityNetworkId(networkId, world);
                if (network != null) {
                    return network;
                }
            }
        }
        return null;
    }

    /*
     * Returns the first automation network that this building can be a part of,
     * null if none.
     */
    default @Nullable AutomationNetworkRead getFirstAutomationNetwork(WorldSnapshot world) {
        BuildingType buildingType = requireBuildingType();
        if (!buildingType.shouldSelectedBuildingHaveAutomationNetwork()) {
            return null;
        }
        // Write points are searched before read points, so a building touching two networks
        // through different point kinds reports the one reached through a write point.
        for (RequiringList<WorldPoint> list : RequiringArrayList.of(getAutomationWritePoints(), getAutomationReadPoints())) {
            for (WorldPoint point : list) {
                WorldCellReadPermissions cell = world.getCell(point);
                int networkId = cell.getAutomationNetworkAccessibilityNetworkId();
                if (networkId != 0) {
                    // check if the network with that ID exists
                    AutomationNetworkRead network = getAutomationNetworkByAccessibilityNetworkId(networkId, world);
                    if (network != null) {
                        return network;
                    }
                }
            }
        }
        return null;
    }

    private static @Nullable ElectricityNetworkRead getElectricityNetworkByAccessibilityNetworkId(int networkId, WorldSnapshot world) {
        // Returns the first network carrying this accessibility id, or null when the id matches no
        // network in the snapshot.
        return world.getElectricityNetworks().getFirstWithAccessibilityNetworkId(networkId);
    }

    private static @Nullable AutomationNetworkRead getAutomationNetworkByAccessibilityNetworkId(int networkId, WorldSnapshot world) {
        return world.getAutomationNetworks().getFirstWithAccessibilityNetworkId(networkId);
    }

}
