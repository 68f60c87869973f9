/*
 * Builds and draws, for each chunk, a grid of buried-object textures. A cell gets a texture only
 * if it lies inside the parent world, is not hidden by fog of war, has an element marked for
 * buried rendering, and is covered by an item, plant, pawn or buried-rendered building.
 * calculateDataFor fills the grid, drawToBatch draws each filled cell, and
 * hasRenderedBuriedObjectAt reads a cached grid to answer point queries. BuriedObjectsLayer names
 * the tile attributes this data depends on and declares that changes reach neighbouring chunks.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.WorldUnserializedTypeArray;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public class BuriedObjectsRenderer extends
        NormalChangeLayerRenderer<BuriedObjectsRenderer.BuriedObjectsLayer,
                BuriedObjectsRenderer.BuriedObjectData> {

    /**
     * Each texture is drawn on its tile's canvas area shrunk to 90% in both directions.
     */
    private static final float SCALE = 0.9F;

    public BuriedObjectsRenderer(OniTestGame game) {
        super(game);
        // Hands this instance to the game so that hasRenderedBuriedObjectAt can be reached through
        // it.
        game.setBuriedObjects(this);
    }

    @Override
    public String getKey() {
        return "buried";
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return true;
    }

    @Override
    protected BuriedObjectsLayer createChangeLayer(ChangeLayerManager changeLayerManager) {
        return new BuriedObjectsLayer(changeLayerManager);
    }

    /**
     * Chunk-sized grid of texture filenames indexed by offset from the chunk's top-left cell; a
     * null entry means nothing buried is drawn there.
     */
    static protected class BuriedObjectData
            extends WorldUnserializedTypeArray<@Nullable OniFilename> {

        public BuriedObjectData(int width, int height) {
            super(width, height);
        }

        @Override
        protected Class<? extends @Nullable OniFilename> getInstanceClass() {
            return OniFilename.class;
        }
    }

    @Override
    protected BuriedObjectData calculateDataFor(NormalRenderFrameContext context, ChunkArea chunkArea,
            @Nullable BuriedObjectData previousData) {
        WorldArea area = chunkArea.toWorldArea();
        BuriedObjectData result = new BuriedObjectData(area.getWidth(), area.getHeight());

        WorldPoint topLeft = area.getTopLeftWorldPoint();

        WorldSnapshot world = context.getWorld();

        // First pass: collect the cells whose own state allows a buried object to show.
        Set<WorldPoint> affected = new HashSet<>();
        inner: for (WorldPoint point : area.getAllPointsAsList()) {
            if (!world.isValidWithinParentWorld(point)) {
                continue inner;
            }
            WorldCellReadPermissions cell = world.getCell(point);
            if (cell.isHiddenByFogOfWar()) {
                continue inner;
            }
            Element e = cell.getElement();
            if (!e.isBuriedRendered()) {
                continue inner;
            }
            affected.add(point);
        }

        // Second pass: collect every point covered by an object, whatever its cell holds.
        Set<WorldPoint> buried = new HashSet<>();

        for (ItemRead item : world.getItems(area)) {
            WorldPoint point = item.getPosition();
            buried.add(point);
        }

        // Plants and pawns are searched in an area expanded by (1, 2) and buildings in one
        // expanded by (3, 3). This way, objects outside the chunk that still cover points inside
        // it are found; items are matched only by their own position.
        for (PlantRead plant : world.getPlants(area.expand(1, 2))) {
            for (WorldPoint point : plant.getWorldPointsAffectedByThis()) {
                buried.add(point);
            }
        }

        for (PawnRead pawn : world.getPawns(area.expand(1, 2))) {
            for (WorldPoint point : pawn.getWorldPointsAffectedByThis()) {
                buried.add(point);
            }
        }

        for (BuildingRead building : world.getBuildings(area.expand(3, 3))) {
            // Buildings count only if their layer is rendered as buried.
            if (!building.requireBuildingType().getBuildingLayer().isRenderedAsBuried()) {
                continue;
            }
            for (WorldPoint point : building.getWorldPointsAffectedByThis()) {
                buried.add(point);
            }
        }

        // Only points in both sets get a texture. Example: point (10, 5) in a chunk whose top-left
        // is (8, 4) is stored at dx=2, dy=1.
        for (WorldPoint point : affected) {
            if (buried.contains(point)) {
                int dx = point.getX() - topLeft.getX();
                int dy = point.getY() - topLeft.getY();

                Element e = world.getCell(point).getElement();

                // The choice between the element's normal and alt texture is made from the point
                // alone, mixing the two across neighbouring cells.
                boolean useAlt = TilesetSelector.getRandomLookingBooleanFor(point);

                OniFilename filename = useAlt
                        ? e.requireBuriedObjectAltTexture()
                        : e.requireBuriedObjectTexture();
                result.set(dx, dy, filename);
            }
        }

        return result;
    }

    /**
     * Checks the same four object kinds at a single point through PathfindingNetwork lookups and
     * returns true at the first hit. Buildings count only when their layer is rendered as buried.
     */
    private boolean isBuriedObjectAt(WorldPoint point, WorldSnapshot world) {
        if (!world.getItemsAt(point)
                .isEmpty()) {
            return true;
        }
        if (!PathfindingNetwork.getPlantsThatAffect(world, point)
                .isEmpty()) {
            return true;
        }
        if (!PathfindingNetwork.getPawnsThatAffect(world, point)
                .isEmpty()) {
            return true;
        }
        for (CustomBuildingImmutable building : PathfindingNetwork.getBuildingsThatAffect(world,
                point)) {
            BuildingLayer layer = building.requireBuildingType()
                    .getBuildingLayer();
            if (layer.isRenderedAsBuried()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawToBatch(BetterBatch batch, NormalRenderFrameContext context, ChunkArea area,
            BuriedObjectData data) {
        // Linear filtering is requested for every buried texture region.
        boolean linearFilter = true;

        for (int dx = 0; dx < data.getWidth(); dx++) {
            for (int dy = 0; dy < data.getHeight(); dy++) {
                @Nullable OniFilename filename = data.get(dx, dy);
                if (filename != null) {
                    TextureRegion buried = game.getSharedTextureAtlas()
                            .getTextureRegion(TextureAtlasLayer.ITEMS, filename, linearFilter);

                    // Turns the grid offset back into the world point it was stored from.
                    WorldPoint point = area.getRelativeWorldPoint(dx, dy);

                    CanvasArea canvas = point.toCanvasArea(game)
                            .scale(SCALE, SCALE);

                    batch.draw(buried, canvas);
                }
            }
        }
    }

    /**
     * Change layer for buried objects. Its attribute list and neighbour flag match the inputs read
     * by calculateDataFor.
     */
    public static class BuriedObjectsLayer
            extends NormalChangeLayerRenderer.RenderChangeLayer<WorldTileAttributes> {

        public BuriedObjectsLayer(
                AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
            super(changeLayerManager);
        }

        @Override
        public List<WorldTileAttributes> getTileAttributesForLayer() {
            // These attributes match the inputs of calculateDataFor: fog of war, the element, and
            // the four kinds of object.
            return RequiringArrayList.of(//
                    WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR, //
                    WorldTileAttributes.ELEMENT_SOLID, //
                    WorldTileAttributes.ITEMS, //
                    WorldTileAttributes.PLANTS, //
                    WorldTileAttributes.PAWNS, //
                    WorldTileAttributes.BUILDINGS //
            );
        }

        @Override
        public boolean doesChangeLayerImpactNeighbouringChunks() {
            // True because plants, pawns and buildings are read from expanded areas, so a change
            // in one chunk can alter a neighbour's grid.
            return true;
        }

        @Override
        public String getLabel() {
            return "buried-objects";
        }
    }

    /**
     * Answers from the cached grid only: it returns false for points outside the parent world or
     * in chunks with no cached data, and never calculates anything. The offset into the grid is
     * computed as in calculateDataFor.
     */
    public boolean hasRenderedBuriedObjectAt(WorldSnapshot world, WorldPoint point) {
        if (!world.isValidWithinParentWorld(point)) {
            return false;
        }
        ChunkArea area = WorldSnapshot.getChunkArea(point);
        @Nullable
        BuriedObjectData data = getInternalCache().getOrNull(area);
        if (data == null) {
            return false;
        }
        WorldPoint topLeft = area.getTopLeftPoint();
        int dx = point.getX() - topLeft.getX();
        int dy = point.getY() - topLeft.getY();

        return (data.get(dx, dy) != null);
    }

}
