/*
 * Read-side plant logic: checks the plant's temperature, light, atmosphere element and atmosphere
 * pressure against the ranges of its plant type, and also covers growth thresholds, pending
 * harvest or dig errands on its cell, fog of war and render hooks. Each requirement has a pair of
 * methods: getCurrent...Value samples a value, and isSatisfies... compares that sample with the
 * type's range. The check returns true outright when the type does not depend on that factor. For
 * light, element and pressure, the sample scans the points the plant affects and prefers the first
 * one that fits. Tile size, selection bounds and stored-mass definitions are all supplied by the
 * plant type.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.render.AbstractSpineRenderer;
import org.quamevo.adaptory.gdx.render.UsesDrawAreaFromSpineRenderer;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface CustomPlantImmutable extends BasePlantDocs, HasMass, Rotatable, Positionable,
        HasSelectionBounds, HasStoredMasses, WorldTileSizeInstance, UsesDrawAreaFromSpineRenderer<PlantRead> {

    /**
     * Sentinel -1, returned when the type ignores a factor and, for light and pressure, also when
     * no affected point exists; in that last case -1 is then compared against the range.
     */
    public static final double NOT_USED_TO_SATISFY_REQUIREMENTS = -1;

    @Override
    default HasWorldTileSize getWorldTileSizeType() {
        return requirePlantType();
    }

    @Override
    default double getTemperature() {
        // Example: a total of 600 over a mass of 2 gives 300.
        return getTotalTemperature() / getMass();
    }

    default boolean isSatisfiesTemperatureRequirement(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnTemperature()) {
            return true;
        }
        double temp = getCurrentTemperatureValue(world);
        // Both bounds are inclusive: with a minimum of 280 and a maximum of 300, exactly 300
        // passes.
        return temp >= type.getMinimumTemperature() && temp <= type.getMaximumTemperature();
    }

    default double getCurrentTemperatureValue(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnTemperature()) {
            return NOT_USED_TO_SATISFY_REQUIREMENTS;
        }
        // Temperature is read from the plant itself rather than from cells of the world.
        return getTemperature();
    }

    default boolean isSatisfiesLightRequirement(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnLight()) {
            return true;
        }
        double light = getCurrentLightValue(world);
        // Inclusive range as for temperature; if no sampled cell fits, the light of the last cell
        // scanned is what gets tested, and it fails.
        return light >= type.getMinimumLight() && light <= type.getMaximumLight();
    }

    default double getCurrentLightValue(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnLight()) {
            return NOT_USED_TO_SATISFY_REQUIREMENTS;
        }
        double anyValue = NOT_USED_TO_SATISFY_REQUIREMENTS;
        // Returns the first in-range light and otherwise keeps the latest value. Example: lights
        // 0.1, 0.6 and 0.9 with a range of 0.5 to 0.8 return 0.6 without reading 0.9, while lights
        // 0.1 and 0.2 return 0.2.
        for (WorldPoint affected : PathfindingNetwork.getPointsAffectedBy(type, this)) {
            WorldCellImmutable cell = world.getCell(affected);
            float light = cell.getLightLevel();
            if (light >= type.getMinimumLight() && light <= type.getMaximumLight()) {
                return light;
            }
            anyValue = light;
        }
        return anyValue;
    }

    default boolean isSatisfiesAtmosphereElementRequirement(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnAtmosphereElement()) {
            return true;
        }
        Element element = getCurrentAtmosphereElementValue(world);
        // A null element, which getCurrentAtmosphereElementValue returns when there are no
        // affected points, fails the requirement.
        if (element != null && type.requireRequiredAtmosphereElementPattern().matches(element)) {
            return true;

        } else {
            return false;
        }
    }

    default @Nullable Element getCurrentAtmosphereElementValue(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnAtmosphereElement()) {
            return null;
        }
        Element anyValue = null;
        for (WorldPoint affected : PathfindingNetwork.getPointsAffectedBy(type, this)) {
            WorldCellImmutable cell = world.getCell(affected);
            Element element = cell.getElement();
            // Same first-match scan as for light, using the type's element pattern; when nothing
            // matches, the last cell's element is returned, so the caller still has to test it.
            if (type.requireRequiredAtmosphereElementPattern().matches(element)) {
                return element;
            }
            anyValue = element;
        }
        return anyValue;
    }

    default boolean isSatisfiesAtmospherePressureRequirement(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnAtmospherePressure()) {
            return true;
        }
        double pressure = getCurrentAtmospherePressureValue(world);
        // Inclusive pressure range, checked the same way as temperature and light.
        if (pressure >= type.getMinimumAtmospherePressure()
                && pressure <= type.getMaximumAtmospherePressure()) {
            return true;

        } else {
            return false;
        }
    }

    default double getCurrentAtmospherePressureValue(PathfindableWorld world) {
        PlantType type = requirePlantType();
        if (!type.isDependsOnAtmospherePressure()) {
            return NOT_USED_TO_SATISFY_REQUIREMENTS;
        }
        double anyValue = NOT_USED_TO_SATISFY_REQUIREMENTS;
        for (WorldPoint affected : PathfindingNetwork.getPointsAffectedBy(type, this)) {
            WorldCellImmutable cell = world.getCell(affected);
            // The cell's mass serves as the pressure; as with light, the first in-range value wins
            // and otherwise the last one scanned is returned.
            double pressure = cell.getMass();
            if (pressure >= type.getMinimumAtmospherePressure()
                    && pressure <= type.getMaximumAtmospherePressure()) {
                return pressure;
            }
            anyValue = pressure;
        }
        return anyValue;
    }

    @Override
    default Element requirePrimaryElement() {
        return NullUtils.requireNonNull(getPrimaryElement());
    }

    default boolean hasEnoughGrowthToHarvest() {
        // The threshold is inclusive: growth exactly equal to fruitAtGrowth counts as harvestable,
        // and isOvergrown applies the same test to overgrownAtGrowth.
        return getGrowth() >= requirePlantType().getFruitAtGrowth();
    }

    default boolean isOvergrown() {
        return getGrowth() >= requirePlantType().getOvergrownAtGrowth();
    }

    default boolean isPendingHarvest(PathfindableWorld world) {
        // Only errands on the cell at the plant's position are examined, and a harvest errand
        // counts only if its harvest plant id equals this plant's id.
        for (BaseTileErrandDocs errand : world.getCell(getPosition()).getTileErrands()) {
            if (errand.getAction().equals(WorldAction.HARVEST)
                    && errand.getHarvestPlantId() == getId()) {
                return true;
            }
        }
        return false;
    }

    default boolean isPendingDig(PathfindableWorld world) {
        for (BaseTileErrandDocs errand : world.getCell(getPosition()).getTileErrands()) {
            // Any dig errand on that cell counts, whatever it targets.
            if (errand.getAction().equals(WorldAction.DIG)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default HasSelectionBoundsId getSelectionBoundsType() {
        return requirePlantType();
    }

    default boolean isEntirelyCoveredByFogOfWar(PathfindableWorld world) {
        // The plant type is passed as the size source for the shared fog-of-war test.
        return HasWorldTileSize.isEntirelyCoveredByFogOfWar(requirePlantType(), this, world);
    }

    @Override
    Rotation getRotation();

    @Override
    default PlantRead getModelInstanceAsReadVersion() {
        // The cast assumes every implementer is also a PlantRead; otherwise it throws
        // ClassCastException.
        return (PlantRead) this;
    }

    @Override
    default AbstractSpineRenderer<PlantRead> getRendererFromScene(PlantRead instance,
            MainScene.MainSceneRenderers renderers) {
        return renderers.getPlantsRenderer();
    }

    @Override
    default boolean isDead() {
        // Plants report not dead unless an implementer overrides this.
        return false;
    }

    @Override
    default HasStoredMassDefinitions getStoredMassDefinitionType() {
        return getPlantType();
    }

    default void assertNoOtherPlantExistsHere(CustomPlantImmutable self, WorldPoint worldPoint,
            PathfindableWorld world, String rule) {
        // Every plant found at this position other than this one, compared by equals, raises the
        // exception, with the rule name in the message.
        for (CustomPlantImmutable plant : world.getPlantsAt(getPosition())) {
            if (plant.equals(this)) {
                continue;
            }
            throw new WorldValidationException(
                    SafeStringFormatter.sf(
                            "%s: found duplicate plant %s at %s: %s",
                            rule, plant, getPosition(), this));
        }
    }

    default WorldPoint getFruitCreatedAtPoint() {
        // Fruit appears at the top-left world point of the bounds that the plant type computes for
        // this plant.
        WorldArea bounds = getPlantType().getWorldBounds(this);
        WorldPoint fruitSpawnLocation = bounds.getTopLeftWorldPoint();
        return fruitSpawnLocation;
    }
}
