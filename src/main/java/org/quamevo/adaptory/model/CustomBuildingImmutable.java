/*
 * Supplies default behaviour for a read-only building view. Nearly every method resolves the
 * building's type through requireBuildingType() and combines that static definition with the
 * instance's position, rotation and stored settings. From these it answers questions about
 * connection points, pending errands, overlay icons, rendering, selection bounds, stored items and
 * automation readings. World-dependent queries take a PathfindableWorld, WorldSnapshot or cell as
 * an argument, so the interface holds no state beyond what implementers expose through their
 * accessors. Errand and pipe checks look only at the building's origin cell, matching entries
 * there by this building's id or by connection flags.
 */
package org.quamevo.adaptory.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Shape2D;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasBuildingSpineSkin;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
import org.quamevo.adaptory.characters.SingleRotatableBoneFromDerivedStateCharacter;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.HasRuntimeOverlayIcon;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasTargetSuppliedMasses;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.OverlayIcon;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.AbstractSpineRenderer;
import org.quamevo.adaptory.gdx.render.BuildingTypeTilesetSelectorInstance;
import org.quamevo.adaptory.gdx.render.UsesDrawAreaFromSpineRenderer;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.ItemsReadIterator;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredRequiringList;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Many of the mixed-in interfaces ask for type-level data; the defaults below answer them by
 * handing back the building type itself, so a single type object drives size, selection and
 * rendering.
 */
@NonNullByDefault
public interface CustomBuildingImmutable
        extends BaseBuildingDocs, SingleRotatableBoneFromDerivedStateCharacter, HasBuildingSpineSkin, HasTargetSuppliedMasses, Connective, Positionable, Rotatable, HasRuntimeOverlayIcon, HasSelectionBounds, WorldTileSizeInstance, UsesDrawAreaFromSpineRenderer<BuildingRead> {

    @Override
    default HasWorldTileSize getWorldTileSizeType() {
        // The building type doubles as the tile-size definition, so the footprint comes from the
        // type and not from the instance.
        return requireBuildingType();
    }

    @Override
    Rotation getRotation();

    default boolean isUrgentable() {
        return requireBuildingType().isUrgentable();
    }

    default WorldArea getWorldBounds() {
        // The bounds are derived from the type's footprint placed at this instance's position.
        return PathfindingNetwork.getWorldBounds(requireBuildingType(), this);
    }

    default RequiringList<WorldPoint> getConductivePoints() {
        // Conductive and automation points are type-defined offsets transformed by both position
        // and rotation, so rotating the building moves them.
        return Connective.getConductivePoints(requireBuildingType(), getPosition(), getRotation());
    }

    default RequiringList<WorldPoint> getAutomationWritePoints() {
        return Connective.getAutomationWritePoints(requireBuildingType(), getPosition(), getRotation());
    }

    default RequiringList<WorldPoint> getAutomationReadPoints() {
        return Connective.getAutomationReadPoints(requireBuildingType(), getPosition(), getRotation());
    }

    default WorldPoint getLiquidNetworkSinkPoint() {
        // Sink and source points are computed from position only, with no rotation argument, so
        // rotating the building does not move them; bridge inputs do take rotation.
        return Connective.getLiquidNetworkSinkPoint(requireBuildingType(), getPosition());
    }

    default WorldPoint getLiquidNetworkSourcePoint() {
        return Connective.getLiquidNetworkSourcePoint(requireBuildingType(), getPosition());
    }

    default WorldPoint getLiquidNetworkSource2Point() {
        return Connective.getLiquidNetworkSource2Point(requireBuildingType(), getPosition());
    }

    default WorldPoint getLiquidNetworkOneWayPoint() {
        // One-way valves connect at the origin tile itself.
        return getPosition();
    }

    default WorldPoint getLiquidNetworkBridgeInputPoint() {
        return Connective.getLiquidNetworkBridgeInputPoint(requireBuildingType(), getPosition(), getRotation());
    }

    default WorldPoint getLiquidNetworkBridgeOutputPoint() {
        // The bridge output is the origin tile, while the input is offset by the type and
        // rotation.
        return getPosition();
    }

    default WorldPoint getGasNetworkSinkPoint() {
        return Connective.getGasNetworkSinkPoint(requireBuildingType(), getPosition());
    }

    default WorldPoint getGasNetworkSourcePoint() {
        return Connective.getGasNetworkSourcePoint(requireBuildingType(), getPosition());
    }

    default WorldPoint getGasNetworkSource2Point() {
        return Connective.getGasNetworkSource2Point(requireBuildingType(), getPosition());
    }

    default WorldPoint getGasNetworkOneWayPoint() {
        return getPosition();
    }

    default WorldPoint getGasNetworkBridgeInputPoint() {
        return Connective.getGasNetworkBridgeInputPoint(requireBuildingType(), getPosition(), getRotation());
    }

    default WorldPoint getGasNetworkBridgeOutputPoint() {
        return getPosition();
    }

    default boolean hasPendingToggleRequest() {
        // TurnOnRequest.NULL is the "no request" sentinel, compared with equals; any other value
        // counts as pending.
        return !requireTurnOnRequest().equals(TurnOnRequest.NULL);
    }

    default boolean hasPendingLockRequest() {
        return !requireLockRequest().equals(LockRequest.NULL);
    }

    default boolean isPendingDeconstruct(PathfindableWorld world) {
        // Only errands on the origin cell are scanned, so an errand sitting on another footprint
        // tile is not found. Both the action and this building's id must match, since several
        // buildings can share a cell.
        for (BaseTileErrandDocs errand : world.getCell(getPosition()).getTileErrands()) {
            if (errand.getAction().equals(WorldAction.DECONSTRUCT) &&
                errand.getTargetBuildingId() == getId()) {
                return true;
            }
        }
        return false;
    }

    default boolean isPendingToggle(PathfindableWorld world) {
        // Same origin-cell scan as the deconstruct check, matching TOGGLE errands aimed at this
        // building.
        for (BaseTileErrandDocs errand : world.getCell(getPosition()).getTileErrands()) {
            if (errand.getAction().equals(WorldAction.TOGGLE) &&
                errand.getTargetBuildingId() == getId()) {
                return true;
            }
        }
        return false;
    }

    default boolean isPendingLockOrUnlock(PathfindableWorld world) {
        // Same origin-cell scan, matching LOCK_OR_UNLOCK errands aimed at this building.
        for (BaseTileErrandDocs errand : world.getCell(getPosition()).getTileErrands()) {
            if (errand.getAction().equals(WorldAction.LOCK_OR_UNLOCK) &&
                errand.getTargetBuildingId() == getId()) {
                return true;
            }
        }
        return false;
    }

    default boolean isAllItemTypesSelectedInTargetSuppliedMass(InputMassDefinition slot, PathfindableWorld world) {
        // Convenience overload that takes the item database from the world.
        return isAllItemTypesSelectedInTargetSuppliedMass(slot, world.getItemTypesDatabase());
    }

    default boolean isAllItemTypesSelectedInTargetSuppliedMass(InputMassDefinition slot, ItemTypesDatabase db) {
        // The slot is mapped to its index in the type's input-mass definitions. That index then
        // selects the entry in the instance's target supplied masses, so the two lists have to
        // stay aligned position for position.
        int slotIndex = getBuildingType().requireInputMassDefinitionIndex(slot);
        TargetSuppliedMass targetMass = requireTargetInputSuppliedMasses().require(slotIndex);
        return targetMass.isAllItemTypesSelected(slot, db);
    }

    default boolean isAllElementsSelectedInTargetSuppliedMass(InputMassDefinition slot, PathfindableWorld world) {
        // Convenience overload that takes the elements database from the world.
        return isAllElementsSelectedInTargetSuppliedMass(slot, world.getElementsDatabase());
    }

    default boolean isAllElementsSelectedInTargetSuppliedMass(InputMassDefinition slot, ElementsDatabase db) {
        int slotIndex = getBuildingType().requireInputMassDefinitionIndex(slot);
        TargetSuppliedMass targetMass = requireTargetInputSuppliedMasses().require(slotIndex);
        return targetMass.isAllElementsSelected(slot, db);
    }

    default @Nullable String getSuppliedStateLabel() {
        // Throws for types that can never have a supplied state, which separates misuse from an
        // instance whose state is merely unset; the unset case returns null.
        if (!requireBuildingType().hasSuppliedState()) {
            throw new IllegalStateException(SafeStringFormatter.sf("building type %s cannot have a supplied state", requireBuildingType()));
        }
        if (hasSuppliedState()) {
            return requireSuppliedState().getLabel();
        } else {
            return null;
        }
    }

    default String requireSuppliedStateLabel() {
        // Performs the same type check, but here the instance's state is required too, so an unset
        // state fails inside requireSuppliedState instead of yielding null.
        if (!requireBuildingType().hasSuppliedState()) {
            throw new IllegalStateException(SafeStringFormatter.sf("building type %s cannot have a supplied state", requireBuildingType()));
        }
        return requireSuppliedState().getLabel();
    }

    @Override
    default boolean shouldInstanceHaveRotatableBone() {
        return requireBuildingType().hasRotatableBone();
    }

    @Override
    default @Nullable String getRotatableBoneName() {
        return requireBuildingType().getRotatableBoneName();
    }

    @Override
    default float getRotatableBoneRotation(HasImmutableWorldData world, SimulationConfig config) {
        RotatableSpineBoneValue algorithm = requireBuildingType().requireRotatableBoneValue();
        float min = requireBuildingType().getRotatableBoneMinimum();
        float max = requireBuildingType().getRotatableBoneMaximum();
        // The algorithm's value is used as the interpolation factor between the type's limits. For
        // example, min 0, max 90 and progress 0.5 give 0 + (90 - 0) * 0.5 = 45. Values outside
        // 0..1 extrapolate past the limits.
        float progress = algorithm.getValue(this, world, config);
        return MathUtils.lerp(min, max, progress);
    }

    @Override
    default @Nullable String getSkinLabel() {
        BuildingType type = getBuildingType();
        // Null means no skin override, either because the type has no configurable colour or
        // because its colour is not rendered through a Spine skin.
        if (!type.hasConfigurableColour()) {
            return null;
        }
        if (!type.isConfigurableColourUsesSpine()) {
            return null;
        }
        // An instance with no colour chosen falls back to the type's default skin label.
        if (!hasConfigurableColour()) {
            return type.requireDefaultColourSkinLabel();
        }
        ConfigurableColour value = requireConfigurableColour();
        StringStringMap map = type.requireColourSkinLabelMap();
        // The map is keyed by the enum constant's name(); a colour missing from the map fails
        // inside require.
        return map.require(value.name());
    }

    @Override
    default @Nullable OverlayIcon getRuntimeOverlayIcon(PathfindableWorld world) {
        BuildingType buildingType = requireBuildingType();
        // Types driven by a state machine get no runtime icon from here. Liquid is checked before
        // gas, so the liquid icon wins if both apply.
        if (buildingType.hasStateMachineConfig()) {
            return null;
        }
        if (buildingType.isLiquidNetworkOneWay() && doesWorldHaveLiquidPipeWithBadConnection(world)) {
            return OverlayIcon.BAD_LIQUID_NETWORK_CONNECTION;
        }
        if (buildingType.isGasNetworkOneWay() && doesWorldHaveGasPipeWithBadConnection(world)) {
            return OverlayIcon.BAD_GAS_NETWORK_CONNECTION;
        }
        return null;
    }

    private boolean doesWorldHaveLiquidPipeWithBadConnection(PathfindableWorld world) {
        BuildingType buildingType = requireBuildingType();
        // The actual flow direction is the type's default direction rotated clockwise by this
        // instance's rotation.
        CardinalDirection flowDirection = buildingType.getDefaultFlowDirection().rotateClockwise(getRotation());
        // A side counts as piped when any liquid-networked building on the origin cell reports a
        // connection on that side.
        boolean pipeNorth = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isLiquidNetworked() && f.isConnectedNorth()).isEmpty();
        boolean pipeSouth = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isLiquidNetworked() && f.isConnectedSouth()).isEmpty();
        boolean pipeWest = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isLiquidNetworked() && f.isConnectedWest()).isEmpty();
        boolean pipeEast = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isLiquidNetworked() && f.isConnectedEast()).isEmpty();
        // A connection perpendicular to the flow is bad. For flow NORTH, a west or east connection
        // flags it; connections along the flow axis are fine.
        switch (flowDirection) {
        case NORTH -> {
            if (pipeWest || pipeEast) {
                return true;
            }
            return false;
        }
        case SOUTH -> {
            if (pipeWest || pipeEast) {
                return true;
            }
            return false;
        }
        case WEST -> {
            if (pipeNorth || pipeSouth) {
                return true;
            }
            return false;
        }
        case EAST -> {
            if (pipeNorth || pipeSouth) {
                return true;
            }
            return false;
        }
        default -> throw new IllegalStateException(SafeStringFormatter.sf("unknown flow direction %s for %s", flowDirection, this));
        }
    }

    private boolean doesWorldHaveGasPipeWithBadConnection(PathfindableWorld world) {
        BuildingType buildingType = requireBuildingType();
        // Mirrors the liquid check, but only gas-networked buildings on the origin cell are
        // counted.
        CardinalDirection flowDirection = buildingType.getDefaultFlowDirection().rotateClockwise(getRotation());
        boolean pipeNorth = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isGasNetworked() && f.isConnectedNorth()).isEmpty();
        boolean pipeSouth = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isGasNetworked() && f.isConnectedSouth()).isEmpty();
        boolean pipeWest = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isGasNetworked() && f.isConnectedWest()).isEmpty();
        boolean pipeEast = !world.getBuildingsAt(getPosition()).filter(f -> f.requireBuildingType().isGasNetworked() && f.isConnectedEast()).isEmpty();
        // Same rule as for liquid: any connection perpendicular to the rotated flow direction is
        // reported as bad.
        switch (flowDirection) {
        case NORTH -> {
            if (pipeWest || pipeEast) {
                return true;
            }
            return false;
        }
        case SOUTH -> {
            if (pipeWest || pipeEast) {
                return true;
            }
            return false;
        }
        case WEST -> {
            if (pipeNorth || pipeSouth) {
                return true;
            }
            return false;
        }
        case EAST -> {
            if (pipeNorth || pipeSouth) {
                return true;
            }
            return false;
        }
        default -> throw new IllegalStateException(SafeStringFormatter.sf("unknown flow direction %s for %s", flowDirection, this));
        }
    }

    default boolean isEntirelyCoveredByFogOfWar(PathfindableWorld world) {
        // The fog check runs over every tile of the type's footprint at this placement; the next
        // method asks whether any single tile is covered.
        return HasWorldTileSize.isEntirelyCoveredByFogOfWar(requireBuildingType(), this, world);
    }

    default boolean isAnyCoveredByFogOfWar(PathfindableWorld world) {
        return HasWorldTileSize.isAnyCoveredByFogOfWar(requireBuildingType(), this, world);
    }

    private FilteredRequiringList<ItemRead> getConstrainedStoredItemsIterator(WorldSnapshot world) {
        // The id is read once into a local, so the anonymous predicate compares each item against
        // a fixed value.
        long id = getId();
        // Only items on the origin cell are considered, and of those only the ones whose
        // stored-inside id equals this building's id.
        return world.getCell(getPosition()).getItems().filter(new Predicate<ItemRead>() {

            @Override
            public boolean test(ItemRead t) {
                return t.getStoredInsideBuildingId() == id;
            }
        });
    }

    default boolean hasAnyStoredItems(WorldSnapshot world) {
        // Empty filtered results mean no items are stored in this building.
        return !getConstrainedStoredItemsIterator(world).isEmpty();
    }

    default boolean hasAnyStoredItemsWithinIteratorBounds(WorldSnapshot world, ItemsReadIterator originalBounds) {
        return hasAnyStoredItems(world);
    }

    default FilteredIterableResults<ItemRead> getAllStoredItems(WorldSnapshot world, ItemsReadIterator originalBounds) {
        return getConstrainedStoredItemsIterator(world);
    }

    default FilteredIterableResults<ItemRead> getAllStoredItems(WorldSnapshot world) {
        return getConstrainedStoredItemsIterator(world);
    }

    @Override
    default HasSelectionBoundsId getSelectionBoundsType() {
        return requireBuildingType();
    }

    @Override
    default BuildingRead getModelInstanceAsReadVersion() {
        // Implementers are expected to also implement BuildingRead; otherwise the cast throws
        // ClassCastException.
        return (BuildingRead) this;
    }

    @Override
    default AbstractSpineRenderer<BuildingRead> getRendererFromScene(BuildingRead instance, MainScene.MainSceneRenderers renderers) {
        BuildingType type = requireBuildingType();
        // The type flag picks the layer: above-liquid buildings are drawn by one renderer, and all
        // others by the behind renderer.
        if (type.isSpineRenderedAboveLiquid()) {
            return renderers.getBuildingsAboveRenderer();
        } else {
            return renderers.getBuildingsBehindRenderer();
        }
    }

    @Override
    default RequiringList<Shape2D> getDefaultSelectionBoundsForInstanceUsingDrawArea(OniTestGame game, WorldSnapshot world) {
        GlobalGameTypeDatabase db = game.getGameTypesDatabase();
        BuildingType type = requireBuildingType();
        // A type with an explicit selection-bounds id shapes its bounds to the current draw area
        // and rotation.
        if (type.hasSelectionBoundsId()) {
            return type.getSelectionBoundsForArea(this, db, getDrawArea(game), getRotation());
        }
        BuildingTypeTilesetSelectorInstance selectors = game.getSharedTilesetSelectors();
        @Nullable String tilesetVariant = getTilesetVariant();
        // Without an explicit id, the bounds come from the shared tileset selectors for this
        // position, rotation and optional tileset variant.
        return type.getInstanceSelectionBounds(selectors, world, db, getPosition(), getRotation(), tilesetVariant);
    }

    default double getCurrentAutomationValue(WorldCellImmutable cell, SimulationConfig simulationConfig) {
        BuildingType buildingType = requireBuildingType();
        AutomationComparatorType cmpType = buildingType.requireAutomationComparatorType();
        // The numeric comparators read straight from the cell. ELEMENT has no numeric value and is
        // served by getCurrentAutomationValueString instead.
        switch (cmpType) {
        case TEMPERATURE -> {
            return cell.getTemperature();
        }
        case MASS -> {
            return cell.getMass();
        }
        case LIGHT -> {
            return cell.getLightLevel();
        }
        case POWER_STORED -> {
            HasTimeManager world;
            CustomElectricityNetworkImmutable network;
            // Reaching the electricity network needs a cell with read or write permissions; any
            // other immutable cell type throws ClassCastException.
            if (cell instanceof WorldCellReadPermissions read) {
                world = read.getWorld();
                network = read.getElectricityNetwork(read.getWorld());
            } else if (cell instanceof WorldCellWritePermissions write) {
                world = write.getWorld();
                network = write.getElectricityNetwork(write.getWorld());
            } else {
                throw new ClassCastException(SafeStringFormatter.sf("cannot get electricity network from %s %s", cell.getClass(), cell));
            }
            // A cell with no electricity network reports 0 stored power.
            if (network == null) {
                return 0D;
            }
            return network.getPowerStoredWattDays(world, simulationConfig);
        }
        case ELEMENT -> throw new UnsupportedOperationException(SafeStringFormatter.sf("strings are not numbers"));
        case TIME -> {
            // TIME reports the fraction of the day from the simulation config.
            return cell.getDayFraction(simulationConfig);
        }
        default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown comparator type %s for %s", cmpType, buildingType));
        }
    }

    default String getCurrentAutomationValueString(WorldCellImmutable cell, SimulationConfig simulationConfig) {
        BuildingType buildingType = requireBuildingType();
        AutomationComparatorType cmpType = buildingType.requireAutomationComparatorType();
        // Only ELEMENT has a string form, which is the id of the cell's primary element; numeric
        // comparator types throw here.
        switch (cmpType) {
        case ELEMENT -> {
            return cell.requirePrimaryElement().getId();
        }
        default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown comparator type %s for %s", cmpType, buildingType));
        }
    }

    default boolean hasAnyCurrentTileErrand(WorldAction action) {
        // Unlike the isPending checks, this scans getAllCurrentTileErrands rather than one cell,
        // and it compares actions by identity.
        for (BaseTileErrandDocs errand : getAllCurrentTileErrands()) {
            if (errand.getAction() == action && errand.getTargetBuildingId() == getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the tiles where errands for this building may sit. The origin is always included,
     * plus the type's action point added to the origin when the type creates automatic actions.
     * For example, origin (5,3) with action point (1,0) gives {(5,3), (6,3)}. The set removes a
     * duplicate if the offset is zero.
     */
    default Set<WorldPoint> getAllValidTileErrandPositions() {
        WorldPoint pos = getPosition();
        Set<WorldPoint> result = new HashSet<>();
        result.add(pos);
        BuildingType buildingType = requireBuildingType();
        if (buildingType.isCreatesAutomaticBuildingAction()) {
            result.add(pos.add(buildingType.requireAutomaticBuildingActionPoint()));
        }
        return result;
    }

    default boolean isShowingTargetSuppliedMasses(PathfindableWorld world) {
        // Crashed-ship types show their targets only once the ship has been investigated; every
        // other type always shows them.
        if (requireBuildingType().isCrashedShipType()) {
            return world.isCrashedShipInvestigated();
        } else {
            return true;
        }
    }

    default boolean isBuiltByPawn() {
        // True exactly when the built-by-pawn field is present.
        return hasBuiltByPawn();
    }

    default boolean isCurrentlyImpassableWithDoorState(PathfindingNetwork.DoorState doorState) {
        // An impassable building becomes passable only when three things hold: the mode is
        // UNLOCKED_DOORS_ARE_PASSABLE, the type is door-like and the building is not locked. A
        // passable building stays passable in every mode.
        if (isCurrentlyImpassable()) {
            if (doorState == PathfindingNetwork.DoorState.UNLOCKED_DOORS_ARE_PASSABLE && requireBuildingType().isDoorLike() && !isLockedState()) {
                return false;
            }
            return true;
        }
        return false;
    }

    default float getLightHue() {
        BuildingType buildingType = requireBuildingType();
        // A chosen colour takes its hue from the type's map, keyed by the colour's name();
        // otherwise the type's fixed hue is used.
        if (hasConfigurableColour()) {
            StringFloatMap hueMap = buildingType.requireColourHueMap();
            return hueMap.requireFloat(requireConfigurableColour().name());
        } else {
            return requireBuildingType().getLightHue();
        }
    }

}
