/*
 * Marks tiles that have unoccupied space exposure with a highlight texture while the breathability
 * layer is chosen. For each chunk, calculateDataFor builds a boolean array from the world snapshot
 * and the doors-as-is impassability cache. drawToBatch then draws the highlight at each true cell.
 * The nested change layer lists which tile attribute changes affect that chunk data. The
 * constructor checks that the pathfinding option used for space exposure matches the one behind
 * that cache.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.simulation.WorldBooleanArray;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public class SpaceExposureWarningRenderer extends NormalChangeLayerRenderer<SpaceExposureWarningRenderer.SpaceExposureWarningLayer, WorldBooleanArray> {

    private final OniTestGame game;

    public SpaceExposureWarningRenderer(OniTestGame game) {
        super(game);
        this.game = game;

        assertRenderContextPathfindingOptionMatchesSpaceExposureOption();
    }

    /**
     * calculateDataFor reads the render context's doors-as-is cache, while ElementTask judges
     * exposure with its own option. If the two options ever differ, construction fails and the
     * message shows both, rather than the renderer drawing results computed against a different
     * option.
     */
    private static void assertRenderContextPathfindingOptionMatchesSpaceExposureOption() {
        PathfindingOption spaceExposureOption = ElementTask.SPACE_EXPOSURE_PATHFINDING_OPTION;
        PathfindingOption doorsAsIsOption = NormalRenderFrameContext.DOORS_AS_IS_OPTION;

        if (!spaceExposureOption.equals(doorsAsIsOption)) {
            throw new UnsupportedOperationException(SafeStringFormatter.sf("%s != %s", spaceExposureOption, doorsAsIsOption));
        }
    }

    @Override
    public String getKey() {
        return "space-exposure-warning";
    }

    @Override
    public void dispose() {
        // no op
    }

    /**
     * The layer argument is ignored: the result depends only on the layer currently chosen in the
     * controls, so while breathability is chosen it returns true for every layer asked about.
     */
    @Override
    public boolean rendersOnLayer(Layers layer) {
        return game.getControls().getLayer().equals(Layers.BREATHABILITY);
    }

    private static final OniFilename HIGHLIGHT_TEXTURE = new OniFilename("ui/render/space exposure warning.png");

    @Override
    protected void drawToBatch(BetterBatch batch, NormalRenderFrameContext context, ChunkArea area, WorldBooleanArray data) {
        // Fetched once per chunk draw and reused for every flagged tile.
        TextureRegion tex = game.getSharedTextureAtlas().getTextureRegion(TextureAtlasLayer.OVERLAYS, HIGHLIGHT_TEXTURE, true);

        // dx and dy are offsets within the chunk; getRelativeWorldPoint turns them into world
        // tiles, and the highlight covers that tile's canvas area.
        for (int dx = 0; dx < area.getChunkWidth(); dx++) {
            for (int dy = 0; dy < area.getChunkHeight(); dy++) {
                boolean b = data.getPrimitive(dx, dy);

                if (b) {
                    WorldPoint point = area.getRelativeWorldPoint(dx, dy);
                    batch.draw(tex, point.toCanvasArea(game));
                }
            }
        }
    }

    @Override
    public RenderMode getRenderMode() {
        return RenderMode.LIGHTEN;
    }

    public static class SpaceExposureWarningLayer extends RenderChangeLayer<WorldTileAttributes> {

        public SpaceExposureWarningLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
            super(changeLayerManager);
        }

        @Override
        public List<WorldTileAttributes> getTileAttributesForLayer() {
            return RequiringArrayList.of(
                    // if a tile is hidden then it has no space exposure
                    WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,

                    // if a tile gets built on or becomes solid something that was exposed to space may no longer be
                    WorldTileAttributes.BUILDINGS, WorldTileAttributes.ELEMENT_SOLID

            );
        }

        @Override
        public boolean doesChangeLayerImpactNeighbouringChunks() {
            // a change on the edge of a chunk could unexpose tiles on the border of the neighbours
            return true;
        }

        @Override
        public String getLabel() {
            return "space-exposure-warning";
        }

    }

    @Override
    protected SpaceExposureWarningLayer createChangeLayer(ChangeLayerManager changeLayerManager) {
        return new SpaceExposureWarningLayer(changeLayerManager);
    }

    /**
     * The only place that names which cache the exposure checks use; the constructor's assertion
     * relies on it being the doors-as-is cache.
     */
    private static TileImpassableCache getImpassabilityCacheFrom(NormalRenderFrameContext context) {
        return context.getTileImpassableDoorsAsIs();
    }

    /**
     * Builds a new array on each call and does not read previousData. Cells outside the parent
     * world, or hidden by fog of war, are never set true whatever their surroundings, so a fogged
     * tile shows no warning.
     */
    @Override
    protected WorldBooleanArray calculateDataFor(NormalRenderFrameContext context, ChunkArea area, @Nullable WorldBooleanArray previousData) {
        WorldSnapshot world = context.getWorld();

        TileImpassableCache cache = getImpassabilityCacheFrom(context);
        WorldBooleanArray result = new WorldBooleanArray(area.getChunkWidth(), area.getChunkHeight());

        for (int dx = 0; dx < area.getChunkWidth(); dx++) {
            for (int dy = 0; dy < area.getChunkHeight(); dy++) {
                WorldPoint point = area.getRelativeWorldPoint(dx, dy);

                if (world.isValidWithinParentWorld(point)) {
                    WorldCellReadPermissions cell = world.getCell(point);

                    if (!cell.isHiddenByFogOfWar()) {
                        // The decision itself is left to ElementTask, given the same cache whose
                        // option the constructor checked.
                        if (ElementTask.doesTileHaveUnoccupiedSpaceExposure(world, cell, cache)) {
                            result.setPrimitive(dx, dy, true);
                        }
                    }
                }
            }
        }

        return result;
    }

}
