/*
 * Draws sprites for the buildings on one building layer. It collects the building types within an
 * area that pass shouldRender and groups the buildings by type. For each type it picks a tileset
 * selector, takes a tileset from the type's rotation-specific id, and then picks a texture file by
 * the tileset's selection algorithm. Subclasses change the result by overriding shouldRender,
 * getTilesetType, getTileAttributesForLayer or the key. The inner BuildingSpriteLayer change layer
 * reads its tile attributes back through the outer renderer, so those overrides reach it too.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableBuilding;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class BuildingsSpriteRenderer extends SpriteRenderer<BuildingType, BuildingRead,
        BuildingsSpriteRenderer.BuildingSpriteLayer> {

    /**
     * An inner class, not a static one, so that getTileAttributesForLayer calls the enclosing
     * renderer's possibly overridden method. The automation renderer, for instance, adds its
     * network id attribute this way.
     */
    protected class BuildingSpriteLayer extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {

        public BuildingSpriteLayer(final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
            super(changeLayerManager);
        }

        @Override
        public List<WorldTileAttributes> getTileAttributesForLayer() {
            return BuildingsSpriteRenderer.this.getTileAttributesForLayer();
        }

        @Override
        public String getLabel() {
            return "sprite-buildings";
        }
    }

    /**
     * Overridable hook, read through BuildingSpriteLayer; by default it returns the standard
     * sprite-building attribute list.
     */
    protected List<WorldTileAttributes> getTileAttributesForLayer() {
        return getDefaultSpriteBuildingAttributes();
    }

    private final BuildingLayer buildingLayer;
    /**
     * Placeholder only. The constructor replaces it, and subclass constructors may replace it
     * again after calling super.
     */
    private String key = "sprite-buildings-init";

    public BuildingsSpriteRenderer(OniTestGame game, final BuildingLayer buildingLayer) {
        super(game);
        this.buildingLayer = buildingLayer;
        setKey("sprite-buildings-" + StringUtil.lowercase(buildingLayer.name()));
    }

    protected void setKey(String key) {
        this.key = key;
    }

    protected BuildingLayer getBuildingLayer() {
        return this.buildingLayer;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    /**
     * A type is drawn only when its required building layer equals the layer this renderer was
     * built for.
     */
    protected boolean shouldRender(BuildingType t) {
        return t.requireBuildingLayer().equals(getBuildingLayer());
    }

    @Override
    protected @NonNull Set<BuildingType> getObjectTypesWithin(final WorldSnapshot world, final WorldArea area) {
        // The predicate calls back into shouldRender, so a subclass's narrower filter decides
        // which types are collected.
        return BuildingTypeTilesetSelector.getBuildingTypesWithin(world, area, new Predicate<BuildingType>() {
            @Override
            public boolean test(final BuildingType t) {
                return BuildingsSpriteRenderer.this.shouldRender(t);
            }
        });
    }

    @Override
    protected RequiringMap<BuildingType, List<BuildingRead>> getObjectsOfTypesWithin(
            final Collection<BuildingType> types, final WorldSnapshot world, final WorldArea area) {

        return BuildingTypeTilesetSelector.getBuildingsOfTypesWithin(world, area, types);
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return true;
    }

    /**
     * Field initializers run after the superclass constructor returns, so this.game is already set
     * when the selector is built.
     */
    private final BuildingTypeTilesetSelectorInstance selector = new BuildingTypeTilesetSelectorInstance(this.game);

    @Override
    protected TilesetSelector<BuildingType> getTilesetSelectorFor(
            final BuildingType objectType) {

        return selector.getTilesetSelectorFor(objectType);
    }

    /**
     * Forwards to the four-argument overload, using the building's loaded type as the building
     * type.
     */
    @Override
    protected OniFilename getTextureFileToUse(final TilesetType tileset, final BuildingRead object, final WorldSnapshot world) {
        return getTextureFileToUse(tileset, object.getLoadedType(), object, world);
    }

    /**
     * Passes the tileset's special texture file through unchanged; it may be null.
     */
    @Override
    protected @Nullable OniFilename getSpecialTextureFileToUse(final TilesetType tileset, final BuildingRead object) {
        return tileset.getSpecialTextureFile();
    }

    /**
     * Liquid networks are checked before gas ones, each with its matching mass packet type. A type
     * that is on neither kind of network throws IllegalStateException. The result is true exactly
     * when the pipe contents lookup returns a non-null remaining amount.
     */
    private static boolean shouldUseSpecialTextureIfBuildingHasRemainingMass(
            final BuildingType buildingType, final BuildingRead building, final WorldSnapshot world) {

        final PipeNetworkType networkType;
        final MassPacketType massPacketType;

        if (buildingType.isLiquidNetworked()) {
            networkType = PipeNetworkType.LIQUID;
            massPacketType = world.requireMassPacketType("liquid");

        } else if (buildingType.isGasNetworked()) {
            networkType = PipeNetworkType.GAS;
            massPacketType = world.requireMassPacketType("gas");

        } else {
            throw new IllegalStateException(SafeStringFormatter.sf("cannot select pipe network for %s", buildingType));
        }

        final PipeContentsRenderer.RemainingPipeContents remainingMass = PipeContentsRenderer.getContainedMassNotCurrentlyMovingWithMassPackets(world, building, networkType, massPacketType);
        if (remainingMass == null) {
            return false;
        }

        return true;
    }

    @Override
    protected OniFilename getTextureFileToUse(TilesetType tileset, BuildingType buildingType, BuildingRead building, WorldSnapshot world) {
        // DEFAULT always uses the main texture. USE_SPECIAL_IF_BUILDING_HAS_REMAINING_MASS uses
        // the special texture only while the building holds mass that is not moving with packets.
        // Any other algorithm throws IllegalArgumentException.
        switch (tileset.requireTextureFileSelectionAlgorithm()) {
            case DEFAULT:
                return tileset.requireTextureFile();
            case USE_SPECIAL_IF_BUILDING_HAS_REMAINING_MASS:
                if (shouldUseSpecialTextureIfBuildingHasRemainingMass(buildingType, building, world)) {
                    return tileset.requireSpecialTextureFile();
                }
                return tileset.requireTextureFile();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown algorithm %s for %s", tileset.requireTextureFileSelectionAlgorithm(), tileset));
        }
    }

    @Override
    protected @Nullable TilesetType getTilesetType(OniTestGame game,
            BuildingType buildingType, BuildingRead building) {
        // The tileset id depends on the building's rotation. A rotation with no id yields null
        // instead of a failed lookup.
        final @Nullable String id = buildingType.getRotatedTilesetId(building.getRotation());
        if (id != null) {
            return game.requireTilesetType(id);
        } else {
            return null;
        }
    }

    /**
     * The same margin of 4 is returned for the north, west, south and east directions.
     */
    @Override
    protected int getAdditionalOnScreenBoundsNorth() {
        return 4;
    }

    @Override
    protected int getAdditionalOnScreenBoundsWest() {
        return 4;
    }

    @Override
    protected int getAdditionalOnScreenBoundsSouth() {
        return 4;
    }

    @Override
    protected int getAdditionalOnScreenBoundsEast() {
        return 4;
    }

    @Override
    public OniTestGame getGame() {
        return this.game;
    }

    /**
     * Only a SelectableBuilding can match, and only when its id equals the building's id. Any
     * other kind of selectable gives false.
     */
    @Override
    public boolean doesSelectionRepresent(Selectable<?> preview, BuildingRead building) {
        if (preview instanceof SelectableBuilding) {
            final SelectableBuilding selectableBuilding = (SelectableBuilding) preview;
            return selectableBuilding.getId() == building.getId();
        }
        return false;
    }

    /**
     * Builds the inner change layer bound to this renderer, so it uses this renderer's tile
     * attributes.
     */
    @Override
    protected BuildingSpriteLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
        return new BuildingSpriteLayer(changeLayerManager);
    }

}
