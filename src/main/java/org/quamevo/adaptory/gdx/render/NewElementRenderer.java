/*
 * Renders chunks of one kind of element through a tileset and a custom shader, outside the fog of
 * war. For each chunk, calculateDataOutsideFogOfWar collects the cells whose element a subclass
 * accepts and spreads each one a single step into empty slots of a grid padded by BLEED on every
 * side. It then picks a tileset tile for each filled slot and stores the element, mass and
 * normalized movement, carrying over the previous grid's movement. drawToBatchOutsideFogOfWar then
 * builds a colour texture from that grid on first use, compiles or reloads the shader, binds
 * textures and uniforms, and draws one tile quad per visible cell. Subclasses supply the element
 * test, colours, tileset id and shader files.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.simulation.ElementSimulation;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.simulation.WorldUnserializedTypeArray;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;
import org.quamevo.glsl.GlslShader;
import org.quamevo.glsl.SafeTexture;

/**
 * CL is the change-layer type handed to the fog-of-war base class; TS is the selector type each
 * subclass builds per chunk in createTilesetSelector, and each chunk's data is a
 * TilesetElementData grid.
 */
@NonNullByDefault
public abstract class NewElementRenderer<@NonNull CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>, TS extends NewElementRenderer.NewElementTilesetSelector> extends NormalFogOfWarChangeLayerRenderer<CL, NewElementRenderer.TilesetElementData> implements DisposableHelperMethods {

    /**
     * Width, in cells, of the extra border kept on every side of a chunk's data. With a 16x16
     * chunk the grids are 18x18: index 0 is the column left of the chunk and index 17 the column
     * right of it.
     */
    protected static final int BLEED = 1;

    /**
     * Bleed-padded grid of per-slot render data for one chunk, plus the colour texture built from
     * it on first draw. A null slot means nothing is drawn there.
     */
    protected static class TilesetElementData extends WorldUnserializedTypeArray<@Nullable TilesetElementDataCell> implements Disposable, DisposableHelperMethods, NormalFogOfWarChangeLayerRenderer.MayBeEmpty {
        /**
         * Built on demand by drawToBatchOutsideFogOfWar, owned by this grid and released in
         * dispose.
         */
        private @Nullable Texture texture1;
        /**
         * Starts true and is cleared as soon as calculateDataOutsideFogOfWar stores any slot, so a
         * chunk with no matching cells stays empty.
         */
        private boolean empty = true;

        public TilesetElementData(int width, int height) {
            super(width, height);
        }

        @Override
        protected Class<? extends @Nullable TilesetElementDataCell> getInstanceClass() {
            return TilesetElementDataCell.class;
        }

        public @Nullable Texture getTexture1() {
            return texture1;
        }

        public void setTexture1(@Nullable Texture texture1) {
            this.texture1 = texture1;
        }

        @Override
        public void dispose() {
            // Nulling the field after release makes a later draw of the same grid build a fresh
            // texture instead of binding a disposed one.
            possiblyDispose(texture1);
            texture1 = null;
        }

        @Override
        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

    }

    /**
     * Immutable snapshot of what one slot shows. The element, mass and movement come from the cell
     * chosen for the slot, which may be a neighbour spread into it, while the tile is chosen for
     * the slot's own position.
     */
    protected static class TilesetElementDataCell {
        private final Element gasToRender;
        private final double mass;
        private final float movementX;
        private final float movementY;
        private final TilesetResult tile;
        private final float previousMovementX;
        private final float previousMovementY;

        public TilesetElementDataCell(Element gasToRender, double mass, float movementX, float movementY, float previousMovementX, float previousMovementY, TilesetResult tile) {
            this.gasToRender = gasToRender;
            this.mass = mass;
            this.movementX = movementX;
            this.movementY = movementY;
            this.previousMovementX = previousMovementX;
            this.previousMovementY = previousMovementY;
            this.tile = tile;
        }

        public Element getGasToRender() {
            return gasToRender;
        }

        public double getMass() {
            return mass;
        }

        public float getMovementX() {
            return movementX;
        }

        public float getMovementY() {
            return movementY;
        }

        public TilesetResult getTile() {
            return tile;
        }

        private static final boolean GAUSSIAN_BLUR_MOVEMENT = false;
        private static final boolean USE_ACTUAL_CELL_MOVEMENT = false;

        public static TilesetElementDataCell forCell(WorldSnapshot world, WorldPoint targetPoint, WorldCellReadPermissions cell, TilesetResult tile, @Nullable TilesetElementDataCell previousData) {
            float rawMovementX = cell.getMovementX();
            float rawMovementY = cell.getMovementY();
            // maps raw movement in [-8, 8] onto [0, 1]
            float movementX = (rawMovementX + 8.0f) / 16.0f;
            // Same mapping for Y. For example a raw movement of 4 becomes (4 + 8) / 16 = 0.75, and
            // 0 becomes 0.5.
            float movementY = (rawMovementY + 8.0f) / 16.0f;
            // With no previous slot, previous movement equals current movement, so interpolating
            // between the two gives a steady value instead of a jump from zero.
            float previousMovementX;
            float previousMovementY;
            if (previousData == null) {
                previousMovementX = movementX;
                previousMovementY = movementY;
            } else {
                previousMovementX = previousData.getMovementX();
                previousMovementY = previousData.getMovementY();
            }
            return new TilesetElementDataCell(cell.getElement(), cell.getMass(), movementX, movementY, previousMovementX, previousMovementY, tile);
        }

        private static final float[][] GAUSSIAN_WEIGHT = new float[][] {
                new float[] {1.0f, 2.0f, 1.0f},
                new float[] {2.0f, 4.0f, 2.0f},
                new float[] {1.0f, 2.0f, 1.0f},
        };

        private static FloatPair getAverageMovementFromActualCells(WorldSnapshot world, WorldPoint targetPoint) {
            float totalX = 0;
            float totalY = 0;
            int count = 0;
            for (int dx = -1; dx <= +1; dx++) {
                for (int dy = -1; dy <= +1; dy++) {
                    WorldPoint p = targetPoint.add(dx, dy);
                    if (world.isValidWithinBounds(p)) {
                        WorldCellReadPermissions cell = world.getCell(p);
                        totalX += cell.getMovementX();
                        totalY += cell.getMovementY();
                        count += GAUSSIAN_WEIGHT[dx + 1][dy + 1];
                    }
                }
            }
            return new FloatPair(totalX / count, totalY / count);
        }

        public float getPreviousMovementX() {
            return previousMovementX;
        }

        public float getPreviousMovementY() {
            return previousMovementY;
        }

    }

    private static final GdxLog log = GdxLog.newLog(NewElementRenderer.class);

    public NewElementRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Leaving the field null makes possiblyCompileShader build a new program if one is needed
        // again.
        possiblyDispose(compiled);
        compiled = null;
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return true;
    }

    private static class TilesetSelectorIgnoringTypes implements HasTilesetType {
        @Override
        public @Nullable String getTilesetId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String requireTilesetId() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Shared 1x1 instance returned for chunks with no data. It always reports empty, and
     * calculateDataOutsideFogOfWar checks for it by identity so it never reads a slot from a grid
     * this small.
     */
    private static final TilesetElementData EMPTY_DATA = new TilesetElementData(1, 1) {

        @Override
        public boolean isEmpty() {
            return true;
        }

    };

    private static final boolean DEBUG_DATA_LATENCY = false;

    @Override
    protected TilesetElementData createEmptyDataInstance() {
        return EMPTY_DATA;
    }

    /**
     * Called after bestCells has been filled, so the selector can read the spread grid, which is
     * padded by BLEED like the data.
     */
    protected abstract TS createTilesetSelector(ChunkArea area, WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells, NormalRenderFrameContext context);

    /**
     * Tile choice here depends only on whether the subclass sees the element at a world point; the
     * tileset type and the type-source object are ignored.
     */
    public static abstract class NewElementTilesetSelector extends TilesetSelector<TilesetSelectorIgnoringTypes> {

        protected abstract boolean isElementAt(WorldSnapshot world, WorldPoint point);

        @Override
        public boolean hasNeighbourOf(TilesetSelectorIgnoringTypes selector, WorldPoint localPoint, WorldPoint targetPoint, WorldSnapshot world) {
            return isElementAt(world, targetPoint);
        }

        @Override
        protected boolean hasTilesetAt(TilesetSelectorIgnoringTypes selector, TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            return hasTilesetAt(tileset, point, world);
        }

        @Override
        protected boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            // Points outside the parent world count as having no element, so a tile at the world's
            // edge sees no neighbour on that side.
            return world.isValidWithinParentWorld(point) && isElementAt(world, point);
        }

    }

    @Override
    protected TilesetElementData calculateDataOutsideFogOfWar(NormalRenderFrameContext context, ChunkArea area, @Nullable TilesetElementData previousData) {
        LatencyCounter latency = LatencyCounter.ignored();

        WorldSnapshot world = context.getWorld();
        int width = area.getChunkWidth();
        int height = area.getChunkHeight();
        // Same padded size and offset as result, so a data index and a best-cell index name the
        // same world point.
        WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells = new WorldUnserializedTypeArray<WorldCellReadPermissions>(width + BLEED * 2, height + BLEED * 2) {

            @Override
            protected Class<? extends @Nullable WorldCellReadPermissions> getInstanceClass() {
                return WorldCellReadPermissions.class;
            }

        };
        latency.mark("init");
        calculateBestCellsToRender(bestCells, area, world, BLEED);
        latency.mark("find");
        TilesetElementData result = new TilesetElementData(width + BLEED * 2, height + BLEED * 2);
        {
            TS selector = createTilesetSelector(area, bestCells, context);
            TilesetType tileset = game.requireTilesetType(getTilesetTypeId());
            TilesetSelectorIgnoringTypes object = new TilesetSelectorIgnoringTypes();
            for (int dataDx = 0; dataDx < result.getWidth(); dataDx++) {
                for (int dataDy = 0; dataDy < result.getHeight(); dataDy++) {
                    WorldPoint p = area.getRelativeWorldPoint(dataDx - BLEED, dataDy - BLEED);
                    // Spreading checks only array bounds, so slots past the world's edge can hold
                    // a cell; this check keeps such slots null.
                    if (world.isValidWithinParentWorld(p)) {
                        int bestDx = dataDx;
                        int bestDy = dataDy;
                        @Nullable WorldCellReadPermissions cell = bestCells.get(bestDx, bestDy);
                        if (cell != null) {
                            // The tile depends on the slot's own point p, even when cell was
                            // spread from a neighbour.
                            TilesetResult tile = selector.calculateTilesetIndex(tileset, NOT_USED, object, p, world);
                            @Nullable TilesetElementDataCell previousCell;
                            // Identity check against the shared 1x1 instance. Any other previous
                            // grid must have the same padded size, since the same index is read
                            // from it.
                            if (previousData == null || previousData == EMPTY_DATA) {
                                previousCell = null;
                            } else {
                                previousCell = previousData.get(dataDx, dataDy);
                            }
                            result.set(dataDx, dataDy, TilesetElementDataCell.forCell(world, p, cell, tile, previousCell));
                            result.setEmpty(false);
                        }
                    }
                }
            }
        }
        latency.mark("tileset");
        return result;
    }

    /**
     * Seeds the grid: only cells whose element passes this test are rendered, either directly or
     * spread into neighbouring slots.
     */
    protected abstract boolean isBestElementToRenderAt(Element element);

    /**
     * A seed cell found in the first pass of calculateBestCellsToRender, with its position in the
     * padded grid.
     */
    private static class CalculatedBestCellData {
        private final WorldCellReadPermissions cell;
        private final int bestDx;
        private final int bestDy;

        public CalculatedBestCellData(WorldCellReadPermissions cell, int bestDx, int bestDy) {
            this.cell = cell;
            this.bestDx = bestDx;
            this.bestDy = bestDy;
        }

        public WorldCellReadPermissions getCell() {
            return cell;
        }

        public int getBestDx() {
            return bestDx;
        }

        public int getBestDy() {
            return bestDy;
        }

    }

    /**
     * Offsets a seed claims in turn: its own slot, then the four edge neighbours, then the four
     * diagonals.
     */
    private static final @NonNull IntPair[] PAIRS_TO_TRY_IN_ORDER = new @NonNull IntPair[] {
            IntPair.valueOf( 0,  0),
            IntPair.valueOf(+1,  0),
            IntPair.valueOf(-1,  0),
            IntPair.valueOf( 0, +1),
            IntPair.valueOf( 0, -1),
            IntPair.valueOf(+1, +1),
            IntPair.valueOf(-1, +1),
            IntPair.valueOf(-1, -1),
            IntPair.valueOf(+1, -1),
    };

    /**
     * The first pass lists, column by column, every in-world slot whose cell passes
     * isBestElementToRenderAt. The second pass loops over offsets outside and seeds inside,
     * filling only unset slots. Every seed therefore keeps its own slot, edge neighbours win over
     * diagonals, and within one offset the earlier-listed seed wins. Example: an empty slot (5,5)
     * between seeds at (4,5) and (5,4) takes (4,5), which reaches it by (+1,0) before (0,+1). Only
     * seeds spread, so a cell reaches at most one step.
     */
    private void calculateBestCellsToRender(WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells, ChunkArea area, WorldSnapshot world, int bleed) {
        RequiringList<CalculatedBestCellData> bestElements = new RequiringArrayList<>();
        for (int bestDx = 0; bestDx < bestCells.getWidth(); bestDx++) {
            for (int bestDy = 0; bestDy < bestCells.getHeight(); bestDy++) {
                WorldPoint p = area.getRelativeWorldPoint(bestDx - bleed, bestDy - bleed);
                if (world.isValidWithinParentWorld(p)) {
                    WorldCellReadPermissions cell = world.getCell(p);
                    if (isBestElementToRenderAt(cell.getElement())) {
                        bestElements.add(new CalculatedBestCellData(cell, bestDx, bestDy));
                    }
                }
            }
        }
        for (IntPair pair : PAIRS_TO_TRY_IN_ORDER) {
            for (CalculatedBestCellData calculated : bestElements) {
                int bestDx = calculated.getBestDx();
                int bestDy = calculated.getBestDy();
                int dx = bestDx + pair.getX();
                int dy = bestDy + pair.getY();
                if (bestCells.isValid(dx, dy) && !bestCells.isSet(dx, dy)) {
                    bestCells.set(dx, dy, calculated.getCell());
                }
            }
        }
    }

    /**
     * Read both when picking tiles and when loading the tileset texture to draw.
     */
    protected abstract String getTilesetTypeId();

    /**
     * Colour written into the left half of texture1 for each filled slot.
     */
    protected abstract Color getTexture1Color(TilesetElementDataCell cell);

    /**
     * Colour written into the right half of texture1, shifted right by the grid width.
     */
    protected abstract Color getTexture2Color(TilesetElementDataCell cell);

    private static final OniFilename NOT_USED = new OniFilename("not-used");

    /**
     * One program shared by every chunk this renderer draws. possiblyCompileShader rebuilds it
     * when it is absent or when either shader file is due for reload.
     */
    private @Nullable CapturableShaderProgram compiled;

    /**
     * Packs two colours per slot into one texture twice the grid size. Example: an 18x18 grid
     * gives a 36x36 pixmap, and slot (0,3) writes its texture-1 colour at (0,3) and its texture-2
     * colour at (18,3). Rows from the grid height upwards are never written. Bleed slots are
     * included, so the texture covers the padded area.
     */
    private Texture generateTexture1(TilesetElementData data) {
        Pixmap pix = new Pixmap(data.getWidth() * 2, data.getHeight() * 2, Pixmap.Format.RGBA8888);
        int half = data.getWidth();
        // With blending off, each drawPixel stores its RGBA value as given, alpha included,
        // instead of mixing it with what is already there.
        pix.setBlending(Pixmap.Blending.None);
        for (int dx = 0; dx < data.getWidth(); dx++) {
            for (int dy = 0; dy < data.getHeight(); dy++) {
                TilesetElementDataCell cell = data.get(dx, dy);
                if (cell != null) {
                    Color texture1Color = getTexture1Color(cell);
                    pix.drawPixel(dx, dy, texture1Color.getRgba8888());
                    Color texture2Color = getTexture2Color(cell);
                    pix.drawPixel(dx + half, dy, texture2Color.getRgba8888());
                }
            }
        }
        Texture tex = SafeTexture.fromPixmap(pix);
        // The pixmap is needed only to build the texture and is released here; the caller stores
        // the texture in the grid, whose dispose releases it.
        pix.dispose();
        incrementUpdatedTextureCount();
        return tex;
    }

    /**
     * Decides whether the tileset texture on unit 0 gets linear filtering; texture1 and the
     * movement texture always get it.
     */
    protected abstract boolean isTexture0LinearFiltered();

    @Override
    protected void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext context, ChunkArea chunk, TilesetElementData data) {
        @Nullable Texture texture1 = data.getTexture1();
        // Built once per grid. Each recalculation creates a new grid, so new data gets a new
        // texture.
        if (texture1 == null) {
            texture1 = generateTexture1(data);
            data.setTexture1(texture1);
        }
        CapturableShaderProgram compiled = possiblyCompileShader();
        batch.setShader(compiled.getShader());

        GlslShader.startBindingTextures();
        // Unit 0 is kept for the tileset texture, so the counter is incremented before each use
        // and optional textures take units 1 and up. That puts texture1 on 1 and the movement
        // texture on 2, or the movement texture on 1 when the shader has no u_texture1.
        int slotCount = 0;
        {
            String slotName = "u_texture1";
            if (compiled.hasUniform(slotName)) {
                slotCount++;
                compiled.setUniformi(slotName, slotCount);
                texture1.bind(slotCount);
                GdxGraphicsHelper.linearFilterOnBoundTexture(texture1);
            }
        }
        {
            String slotName = "u_movementTexture";
            if (compiled.hasUniform(slotName)) {
                slotCount++;
                // Fetched only when the shader declares this uniform.
                Texture texture = game.requireAssetManager().getAsync(getMovementTexture(), Texture.class);
                compiled.setUniformi(slotName, slotCount);
                texture.bind(slotCount);
                GdxGraphicsHelper.linearFilterOnBoundTexture(texture);
            }
        }
        SimulationConfig config = game.getSimulationConfig();
        int expectedBetweenSims = ElementSimulation.getRunSimulationEveryTicks(config);
        WorldSnapshot world = context.getWorld();
        int snapshotTick = world.getTick();
        // The tick after the snapshot is used to place this frame between simulation runs.
        snapshotTick++;
        int sinceLatest = ElementSimulation.getTicksUntilNextSimulationRun(snapshotTick, expectedBetweenSims);
        // The cast to float comes before the division, so the result is fractional. Example: with
        // a run every 4 ticks and the helper returning 1, the shader gets 0.25.
        float lerpBetweenMovement = (float) sinceLatest / expectedBetweenSims;
        compiled.possiblySetUniformf("lerpBetweenMovement", lerpBetweenMovement);

        // Milliseconds wrap at 10,000,000 before conversion to seconds, keeping the float small
        // enough to hold millisecond steps. Example: 12,345,678 ms becomes 2,345,678 and then
        // 2345.678 s.
        compiled.possiblySetUniformf("f_time", (float) ((System.currentTimeMillis() % 10_000_000) / 1_000.0));
        compiled.possiblySetUniformi("i_chunk", chunk.getChunkX(), chunk.getChunkY());
        compiled.possiblySetUniformi("i_chunkSize", chunk.getChunkWidth(), chunk.getChunkHeight());
        // Screen size measured in tiles.
        compiled.possiblySetUniformf("v_tilesOnScreen", game.getScreenArea().getWidth() / game.getTileWidth(), game.getScreenArea().getHeight() / game.getTileHeight());
        TilesetType tileset = game.requireTilesetType(getTilesetTypeId());
        Texture tex = context.getAssetManager().getAsync(tileset.getTextureFile(), Texture.class);
        // Bound last: in libGDX, binding to a unit also makes that unit the active one, so unit 0
        // is left active once the optional units are set up.
        tex.bind(0);
        if (isTexture0LinearFiltered()) {
            GdxGraphicsHelper.linearFilterOnBoundTexture(tex);
        }
        GlslShader.finishBindingTextures();

        // The shader receives the chunk rectangle both without and with the bleed border, each as
        // fractions of the screen.
        addTopLeftBottomRightUniforms(compiled, chunk, game);
        addTopLeftBottomRightWithBleedUniforms(compiled, chunk, game);

        for (int dx = 0; dx < chunk.getChunkWidth(); dx++) {
            for (int dy = 0; dy < chunk.getChunkHeight(); dy++) {
                // Shift past the bleed border: only the chunk's own cells are drawn as quads, and
                // the border slots only feed texture1.
                int dataDx = dx + BLEED;
                int dataDy = dy + BLEED;
                TilesetElementDataCell cell = data.get(dataDx, dataDy);
                if (cell == null) {
                    continue;
                }
                WorldPoint point = chunk.getRelativeWorldPoint(dx, dy);
                if (context.getOnScreen().includes(point)) {
                    TilesetResult tile = cell.getTile();
                    TextureRegion region = tile.getTextureRegionFromTexture(tex, tileset);
                    CanvasArea canvasArea = point.toCanvasArea(game);
                    // In variable-height mode the bottom edge stays fixed and the two top corners
                    // are lowered separately.
                    if (drawTilesetWithVariableHeightAlignedToBottom()) {
                        CanvasPoint nw = canvasArea.getTopLeftCanvasPoint(game);
                        CanvasPoint ne = canvasArea.getTopRightCanvasPoint(game);
                        CanvasPoint sw = canvasArea.getBottomLeftCanvasPoint(game);
                        CanvasPoint se = canvasArea.getBottomRightCanvasPoint(game);
                        float heightLeft = getDrawHeightLeft(world, point);
                        float heightRight = getDrawHeightRight(world, point);
                        // A height of 1 keeps the full tile and 0 collapses it onto the bottom
                        // edge. Example: sw at y 100, nw at y 132 and heightLeft 0.25 give a
                        // top-left y of 108.
                        nw = new CanvasPoint(nw.getX(), MathUtils.lerp(sw.getY(), nw.getY(), heightLeft));
                        ne = new CanvasPoint(ne.getX(), MathUtils.lerp(se.getY(), ne.getY(), heightRight));
                        boolean stretchTexture = true;
                        batch.drawPolygon(region, nw, ne, se, sw, Color.WHITE, stretchTexture);
                    } else {
                        batch.draw(region, canvasArea);
                    }
                }
            }
        }
        // Draws the queued quads while this shader and these textures are bound, before another
        // renderer changes them.
        batch.flush();
    }

    /**
     * Positions are divided by the full canvas size. Example: a chunk whose top-left canvas point
     * has x 320 on a 1280-wide canvas sends 0.25 as the x of v_topLeft.
     */
    public static void addTopLeftBottomRightUniforms(CapturableShaderProgram compiled, ChunkArea chunk, CoreApplication game) {
        CanvasArea fullScreen = game.getScreenArea().toCanvasArea(game);
        WorldArea chunkArea = chunk.toWorldArea();
        CanvasPoint chunkTopLeft = chunkArea.toCanvasArea(game).getTopLeftCanvasPoint(game);
        CanvasPoint chunkBottomRight = chunkArea.toCanvasArea(game).getBottomRightCanvasPoint(game);
        compiled.possiblySetUniformf("v_topLeft", chunkTopLeft.getX() / fullScreen.getWidth(), chunkTopLeft.getY() / fullScreen.getHeight());
        compiled.possiblySetUniformf("v_bottomRight", chunkBottomRight.getX() / fullScreen.getWidth(), chunkBottomRight.getY() / fullScreen.getHeight());
    }

    /**
     * Same calculation as addTopLeftBottomRightUniforms, but for the chunk expanded by BLEED, the
     * same border the data grid and texture1 carry.
     */
    public static void addTopLeftBottomRightWithBleedUniforms(CapturableShaderProgram compiled, ChunkArea chunk, CoreApplication game) {
        CanvasArea fullScreen = game.getScreenArea().toCanvasArea(game);
        WorldArea chunkArea = chunk.toWorldArea().expand(BLEED);
        CanvasPoint chunkTopLeft = chunkArea.toCanvasArea(game).getTopLeftCanvasPoint(game);
        CanvasPoint chunkBottomRight = chunkArea.toCanvasArea(game).getBottomRightCanvasPoint(game);
        compiled.possiblySetUniformf("v_topLeftWithBleed", chunkTopLeft.getX() / fullScreen.getWidth(), chunkTopLeft.getY() / fullScreen.getHeight());
        compiled.possiblySetUniformf("v_bottomRightWithBleed", chunkBottomRight.getX() / fullScreen.getWidth(), chunkBottomRight.getY() / fullScreen.getHeight());
    }

    /**
     * A subclass returning true must also override both getDrawHeight methods, since their
     * defaults throw.
     */
    protected boolean drawTilesetWithVariableHeightAlignedToBottom() {
        return false;
    }

    /**
     * Fraction of the tile height, measured from the bottom, at which the top-left corner is
     * drawn; it is read only when drawTilesetWithVariableHeightAlignedToBottom returns true.
     */
    protected float getDrawHeightLeft(WorldSnapshot world, WorldPoint point) {
        throw new UnsupportedOperationException("not implemented");
    }

    protected float getDrawHeightRight(WorldSnapshot world, WorldPoint point) {
        throw new UnsupportedOperationException("not implemented");
    }

    protected abstract OniFilename getVertexFile();

    protected abstract OniFilename getFragmentFile();

    /**
     * Fetched only if the shader declares u_movementTexture.
     */
    protected abstract OniFilename getMovementTexture();

    /**
     * The old program is disposed before a new one replaces it. The defines are read only here, so
     * changes to them take effect at the next compile.
     */
    private CapturableShaderProgram possiblyCompileShader() {
        OniFilename vertexFile = getVertexFile();
        OniFilename fragmentFile = getFragmentFile();
        OniAssetManager assetManager = game.requireAssetManager();
        if (compiled == null || assetManager.shouldReload(vertexFile) || assetManager.shouldReload(fragmentFile)) {
            possiblyDispose(compiled);
            compiled = new CapturableShaderProgram(vertexFile, fragmentFile, assetManager, game.getControls(), getShaderDefines());
        }
        return NullUtils.expectConcurrentNonNull(compiled);
    }

    /**
     * Defines passed to the shader when it is compiled; there are none by default.
     */
    protected RequiringMap<String, String> getShaderDefines() {
        return RequiringHashMap.emptyMap();
    }

}
