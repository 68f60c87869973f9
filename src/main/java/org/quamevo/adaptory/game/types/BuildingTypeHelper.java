/*
 * Derives presentation data from a base building type's flags and power values: its default
 * building category ids, and an ordered list of wiki tags describing it.
 */
package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.BuildingTypeTag;
import org.quamevo.adaptory.model.types.generated.BaseBuildingType;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface BuildingTypeHelper {
    /**
     * Buildability is tested before the debug flag, so a non-buildable debug type gets no
     * categories; a buildable type always gets exactly one id, "debug" or "base".
     */
    static RequiringList<String> getDefaultBuildingCategoryIds(BaseBuildingType buildingType) {
        if (!buildingType.isBuildable()) {
            return RequiringArrayList.emptyList();
        }
        if (buildingType.isDebugBuildingType()) {
            return RequiringArrayList.of("debug");
        }
        return RequiringArrayList.of("base");
    }

    /**
     * Builds the tags through a fixed sequence of independent checks, appending in that order; a
     * type can collect many tags, and nothing is removed or merged.
     */
    static RequiringList<BuildingTypeTag> getWikiTags(BaseBuildingType building) {
        RequiringList<BuildingTypeTag> result = new RequiringArrayList<>();

        // A type counts as a generator either by a positive supply limit or by making power from
        // supplied mass, so a supply limit of 0 with the mass flag set still yields
        // GENERATES_POWER.
        if (building.getMaximumPowerSuppliable() > 0d
                || building.isGeneratesPowerFromSuppliedMass()) {
            result.add(BuildingTypeTag.GENERATES_POWER);
        }
        // This is separate from the generator check, so a type with supply 50 and consumption 120
        // gets both GENERATES_POWER and CONSUMES_POWER.
        if (building.getMaximumPowerConsumable() > 0d) {
            result.add(BuildingTypeTag.CONSUMES_POWER);
        }

        if (building.isImpassable()) {
            result.add(BuildingTypeTag.IMPASSABLE);
        }
        if (building.isClimbable()) {
            result.add(BuildingTypeTag.CLIMBABLE);
        }
        if (building.isProvidesInternalPawnEdgeNorth()) {
            result.add(BuildingTypeTag.INTERNAL_CEILING);
        }
        if (building.isProvidesInternalPawnEdgeSouth()) {
            result.add(BuildingTypeTag.INTERNAL_FLOOR);
        }
        if (building.isRequiresFoundation()) {
            result.add(BuildingTypeTag.REQUIRES_FOUNDATION);
        }
        if (building.isRequiresCeiling()) {
            result.add(BuildingTypeTag.REQUIRES_CEILING);
        }
        if (building.isRequiresFoundationOrCeilingIfRotated()) {
            result.add(BuildingTypeTag.REQUIRES_FOUNDATION_OR_CEILING);
        }
        if (building.isBuildable()) {
            result.add(BuildingTypeTag.BUILDABLE);
        }
        if (building.isDeconstructable()) {
            result.add(BuildingTypeTag.DECONSTRUCTABLE);
        }
        if (building.isCanBeTurnedOff()) {
            result.add(BuildingTypeTag.CAN_BE_TURNED_OFF);
        }
        if (building.isCanBeLocked()) {
            result.add(BuildingTypeTag.CAN_BE_LOCKED);
        }
        if (building.isAssignable()) {
            result.add(BuildingTypeTag.ASSIGNABLE);
        }
        if (building.isRotatable()) {
            result.add(BuildingTypeTag.ROTATABLE);
        }
        if (building.isAutomatable()) {
            result.add(BuildingTypeTag.AUTOMATABLE);
        }
        if (building.isWritesAutomationSignal()) {
            result.add(BuildingTypeTag.WRITES_AUTOMATION_SIGNAL);
        }
        if (building.isConfigurable()) {
            result.add(BuildingTypeTag.CONFIGURABLE);
        }

        if (building.isOxygenGeneratorBuilding()) {
            result.add(BuildingTypeTag.OXYGEN_GENERATOR);
        }
        if (building.isAgricultural()) {
            result.add(BuildingTypeTag.AGRICULTURAL);
        }
        // ELECTRICAL covers both powered types and those that are only placed on the power layer.
        if (building.isPowered() || building.isOnPowerLayer()) {
            result.add(BuildingTypeTag.ELECTRICAL);
        }
        // Any one of the four liquid or gas network and layer flags is enough for PLUMBED.
        if (building.isLiquidNetworked() || building.isGasNetworked()
                || building.isOnLiquidPipesLayer() || building.isOnGasPipesLayer()) {
            result.add(BuildingTypeTag.PLUMBED);
        }
        // Each replaceable tag adds its own wiki tag after all flag-based tags, one entry per
        // replaceable tag, without checking for a tag already in the list.
        for (BuildingReplaceableTag replaceable : building.getReplaceableTags()) {
            result.add(replaceable.getWikiTag());
        }

        return result;
    }
}
