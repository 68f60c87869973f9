/*
 * Builds and caches one runtime texture per world chunk for a GLSL shader, colouring each texel
 * from a change layer through getColorAt. generateRuntimeTexture fills the cache lazily, writing
 * colours through a TextureDrawer that targets either a libGDX Pixmap or an int array. Chunks that
 * produce no visible texel share one transparent blank instance, which lets isEmptyDrawCall report
 * them as empty. Each frame, prepareToDrawNewFrame asks the change layer which on-screen chunks
 * are invalid and clears their cache slots, and also clears neighbouring slots when the layer
 * affects neighbours. The next draw then rebuilds those chunks and marks the layer valid again.
 */
package org.quamevo.gdx.glsl;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenPoint2F;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.glsl.GlslShader;
import org.quamevo.glsl.SafeTexture;

public abstract class GlslLayerShader<L extends ChangeLayer<@NonNull WorldTileAttributes>>
        extends GlslShader<GlslRenderer.@NonNull GlslShaderDrawChunkContext> {
    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(GlslLayerShader.class);

    @Override
    public int getBoundTextureCount() {
        return 1;
    }

    /**
     * The single runtime texture slot: getTexture and updateTexture always pass it to the base
     * class, and generateRuntimeTexture throws IllegalArgumentException for any other index.
     */
    public static final int ONLY_TEXTURE_INDEX = -1;

    public @Nullable Texture getTexture(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        return super.getTexture(ONLY_TEXTURE_INDEX, context);
    }

    public void updateTexture(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        super.updateTexture(ONLY_TEXTURE_INDEX, context);
    }

    /**
     * No file backs this shader's texture, for any index; isTextureGeneratedAtRuntime below
     * reports every index as generated at runtime.
     */
    @Override
    public @Nullable OniFilename getTextureFilename(int boundTextureIndex,
            int glslShaderUniqueIndex) {
        return null;
    }

    @Override
    public boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
        return true;
    }

    @Override
    public @NonNull OniFilename getFragmentShaderFile(int glslShaderUniqueIndex) {
        return getDefaultFragmentShaderFile(glslShaderUniqueIndex);
    }

    public abstract @NonNull L createRenderedLayer(
            @NonNull ChangeLayerManager changeLayerManager);

    /**
     * Cache of built textures indexed [chunkX][chunkY], sized from the first snapshot's chunk
     * counts. It is null until the first texture is generated, and a null slot means that chunk is
     * rebuilt on its next draw. Several slots may hold the same shared blank instance.
     */
    private PossiblyBlankTexture @Nullable [] @Nullable [] generated = null;

    @NonNullByDefault
    public static class PossiblyBlankTexture implements Disposable {
        private final Texture texture;
        private final boolean isBlank;

        public PossiblyBlankTexture(Texture texture, boolean isBlank) {
            this.texture = texture;
            this.isBlank = isBlank;
        }

        @Override
        public void dispose() {
            texture.dispose();
        }

        public Texture getTexture() {
            return texture;
        }

        public boolean isBlank() {
            return isBlank;
        }
    }

    /**
     * Output sink for constructTextureFromWorldData. create must come before any set or get, then
     * getResult or getAllBlankInstance yields the output, and dispose is called only if create
     * was.
     */
    private interface TextureDrawer<Result> extends Disposable {
        void create(int textureWidth, int textureHeight, int fillColor);

        void set(int textureX, int textureY, int rgba8888);

        int get(int textureX, int textureY);

        Result getResult();

        Result getAllBlankInstance(GlslLayerShader<?> shaderInstance);
    }

    private PossiblyBlankTexture @Nullable [] @Nullable [] createEmptyTextureArray(
            @NonNull WorldSnapshot snapshot) {
        int chunkWidth = snapshot.getChunksWide();
        int chunkHeight = snapshot.getChunksHigh();
        // Columns are allocated first and each gets its own row array, so lookups are
        // generated[chunkX][chunkY].
        PossiblyBlankTexture @Nullable [][] result = new PossiblyBlankTexture @Nullable [chunkWidth][];
        for (int x = 0; x < chunkWidth; ++x) {
            result[x] = new PossiblyBlankTexture @Nullable [chunkHeight];
        }
        return result;
    }

    /**
     * Clears one cached chunk texture, disposing it unless it is the shared blank instance;
     * coordinates outside the cache, such as
     * neighbours past the world edge, are ignored.
     */
    private void possiblyInvalidateGenerated(int chunkX, int chunkY) {
        if (inGeneratedBounds(chunkX, chunkY)) {
            if (generated[chunkX][chunkY] != null) {
                // The blank instance is shared across slots and stays alive, so only this slot's
                // reference is dropped for it.
                if (!generated[chunkX][chunkY].isBlank()) {
                    generated[chunkX][chunkY].dispose();
                }
                generated[chunkX][chunkY] = null;
            }
        }
    }

    /**
     * World tick of the last invalidation pass, or -1 before any pass has run.
     */
    private int lastInvalidatedWorldTick = -1;

    @Override
    @NonNullByDefault
    public void prepareToDrawNewFrame(WorldSnapshot world, List<ChunkArea> chunksOnScreen,
            boolean isPaused) {
        super.prepareToDrawNewFrame(world, chunksOnScreen, isPaused);
        // Returns early only when the tick is unchanged and the world is running; while paused the
        // tick stays the same, yet the pass repeats every frame. Example: tick 40 seen twice
        // unpaused means the second call returns early; paused at tick 40, both calls invalidate.
        if (lastInvalidatedWorldTick == world.getTick() && !isPaused) {
            // already done the invalidating for this tick but world isnt paused
            // so might as well not do it again
            return;
        }
        lastInvalidatedWorldTick = world.getTick();
        invalidateAnyTexturesThatNeedRerendering(world, chunksOnScreen);
    }

    @NonNullByDefault
    private void invalidateAnyTexturesThatNeedRerendering(WorldSnapshot world,
            List<ChunkArea> chunksOnScreen) {
        // Nothing is cached yet, so there is nothing to clear; inGeneratedBounds also relies on
        // this check having passed.
        if (generated == null) {
            return;
        }
        // Only on-screen chunks are checked, so an off-screen chunk's slot stays cached until it
        // is on screen and found invalid.
        for (ChunkArea area : chunksOnScreen) {
            if (needsRerender(world, area)) {
                // The 3x3 loop includes the chunk itself, so the call after it finds that slot
                // already null.
                if (doesRenderDependOnNeighbouringChunkData(world)) {
                    // also invalidate neighbours of updated chunk
                    for (int dx = -1; dx <= 1; ++dx) {
                        for (int dy = -1; dy <= 1; ++dy) {
                            possiblyInvalidateGenerated(area.chunkX + dx, area.chunkY + dy);
                        }
                    }
                }
                possiblyInvalidateGenerated(area.chunkX, area.chunkY);
            }
        }
    }

    private boolean inGeneratedBounds(int chunkX, int chunkY) {
        // Assumes generated is non-null; the only caller is reached after the null check in
        // invalidateAnyTexturesThatNeedRerendering.
        return chunkX >= 0 && chunkY >= 0 && chunkX < generated.length
                && chunkY < generated[chunkX].length;
    }

    /**
     * Decides whether invalidating a chunk widens to its 3x3 neighbourhood; by default this asks
     * the change layer whether its changes reach neighbouring chunks.
     */
    protected boolean doesRenderDependOnNeighbouringChunkData(@NonNull WorldSnapshot snapshot) {
        return getChangeLayer(snapshot).doesChangeLayerImpactNeighbouringChunks();
    }

    /**
     * Builds lazily: the cache array on the first call, then this chunk's slot only when it is
     * empty. The layer is marked valid after building, so needsRerender reports the chunk clean
     * until the layer invalidates it again.
     */
    @Override
    protected Texture generateRuntimeTexture(int boundTextureIndex,
            GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        if (boundTextureIndex != ONLY_TEXTURE_INDEX) {
            throw new IllegalArgumentException(SafeStringFormatter
                    .sf("did not expect to generate texture index %s: %s", boundTextureIndex,
                            this));
        }
        @NonNull
        ChunkArea area = context.getChunkArea();
        if (generated == null) {
            @NonNull
            WorldSnapshot snapshot = context.getWorld();
            generated = createEmptyTextureArray(snapshot);
        }
        if (generated[area.chunkX][area.chunkY] == null) {
            // update the specific chunk that needs rendering
            @NonNull
            WorldSnapshot snapshot = context.getWorld();
            generated[area.chunkX][area.chunkY] = constructTextureFromWorldData(context, snapshot,
                    area);
            markLayerAsRendered(snapshot, area);
        }
        return generated[area.chunkX][area.chunkY].getTexture();
    }

    // we have a texture to draw but contains all blank pixels
    // so can sometimes skip drawing it if no visuals change
    public boolean isGeneratedTextureAllBlank(@NonNull Texture texture) {
        // Identity comparison with the shared blank texture, which is created first if it does not
        // exist yet.
        return texture == getAllBlankTextureInstance().getTexture();
    }

    private @Nullable PossiblyBlankTexture allBlankTextureInstance = null;
    private @Nullable L changeLayer;

    /**
     * One transparent texture shared by every all-blank chunk of this shader instance, built on
     * first use and flagged blank.
     */
    protected @NonNull PossiblyBlankTexture getAllBlankTextureInstance() {
        if (allBlankTextureInstance == null) {
            allBlankTextureInstance = new PossiblyBlankTexture(
                    new ColourTexture(Color.TRANSPARENT), true);
        }
        return NullUtils.expectConcurrentNonNull(allBlankTextureInstance);
    }

    /**
     * The layer is created once, from the first snapshot's ChangeLayerManager, and reused for all
     * later snapshots.
     */
    private @NonNull L getChangeLayer(@NonNull WorldSnapshot snapshot) {
        if (changeLayer == null) {
            changeLayer = createRenderedLayer(snapshot.getChangeLayerManager());
        }
        return NullUtils.requireNonNull("changeLayer", changeLayer);
    }

    public @NonNull L getRenderedChangeLayer(@NonNull WorldSnapshot snapshot) {
        return getChangeLayer(snapshot);
    }

    protected boolean needsRerender(@NonNull WorldSnapshot snapshot, @NonNull ChunkArea area) {
        @NonNull
        L changeLayer = getChangeLayer(snapshot);
        // Validity is tracked by the change layer itself, per chunk area.
        return changeLayer.isInvalid(area, snapshot);
    }

    protected void markLayerAsRendered(@NonNull WorldSnapshot snapshot,
            @NonNull ChunkArea area) {
        @NonNull
        L changeLayer = getChangeLayer(snapshot);
        changeLayer.markAsValid(area, snapshot);
    }

    // in some cases we want to render an underlying ChangeLayer at a Subpixel level
    // default is 1
    public int getSubpixelsPerWorldPoint() {
        // Each world point becomes an N by N block of texels; with 2, the 8 points of one chunk
        // row become 16 texels, plus any bleed.
        return 1;
    }

    /**
     * One Pixmap drawer shared by all instances; it holds its pixmap between create and dispose,
     * so texture builds must not overlap. create asserts the main thread.
     */
    private static final PixmapTextureDrawer TEXTURE_PIXMAP_DRAWER = new PixmapTextureDrawer();

    // counts how many textures each shader class has updated
    public static final boolean TRACK_UPDATED_TEXTURE_COUNT = OniAssetManager.isRunningOnDevMachine();
    /**
     * Keyed by the concrete subclass, so each shader subclass is counted separately; it is written
     * only when TRACK_UPDATED_TEXTURE_COUNT is true.
     */
    private static final RequiringMap<Class<?>, Integer> updatedTextureCount = new RequiringHashMap<>();

    public static RequiringMap<Class<?>, Integer> getUpdatedTextureCount() {
        return updatedTextureCount;
    }

    private void incrementUpdatedTextureCount() {
        if (TRACK_UPDATED_TEXTURE_COUNT) {
            Class<?> cls = this.getClass();
            // A class's first update inserts 1, and later updates add 1 to the stored count.
            if (!updatedTextureCount.containsKey(cls)) {
                updatedTextureCount.putUnique(cls, 1);
            } else {
                updatedTextureCount.put(cls, updatedTextureCount.require(cls) + 1);
            }
        }
    }

    private PossiblyBlankTexture constructTextureFromWorldData(GlslRenderer.@NonNull GlslShaderDrawChunkContext context,
            @NonNull WorldSnapshot snapshot, @NonNull ChunkArea area) {
        incrementUpdatedTextureCount();
        return constructTextureFromWorldData(TEXTURE_PIXMAP_DRAWER, context, snapshot, area);
    }

    /**
     * array is indexed [y][x], as IntArrayTextureDrawer fills it.
     */
    public static class IntArrayWrapper {
        public int[][] array;
    }

    public int[][] constructTextureFromWorldDataAsIntArray(GlslRenderer.@NonNull GlslShaderDrawChunkContext context,
            @NonNull WorldSnapshot snapshot, @NonNull ChunkArea area) {
        // A fresh drawer per call, so this path does not touch the shared Pixmap drawer's state.
        IntArrayTextureDrawer drawer = new IntArrayTextureDrawer();
        IntArrayWrapper result = constructTextureFromWorldData(drawer, context, snapshot,
                area);
        return result.array;
    }

    // override to return false when blank textures still need to be drawn
    public boolean allowBlankTexturesToSkipDrawCalls() {
        return true;
    }

    // basically the same as TRANSPARENT, but need a raw int
    private static final int TRANSPARENT_RGBA8888 = Color.TRANSPARENT.getRgba8888();
    /**
     * The value an unwritten texel reads back; the static block below requires it to equal
     * COLOR_HIDDEN.
     */
    public static final int COLOR_OUT_OF_BOUNDS = 0;

    /**
     * Walks every world point of the chunk plus the bleed ring and asks getColorAt for each of its
     * subpixels by subpixels texels. It writes the non-transparent ones, or all of them when blank
     * skipping is off. Example: an 8x8 chunk with bleed 1 and 2 subpixels gives a 20x20 texture;
     * point x=-1 maps to columns 0 to 1 and x=8 to columns 18 to 19.
     */
    public <Result> Result constructTextureFromWorldData(
            @NonNull TextureDrawer<Result> drawer, GlslRenderer.@NonNull GlslShaderDrawChunkContext context,
            @NonNull WorldSnapshot snapshot, @NonNull ChunkArea area) {
        // When false, every in-bounds texel is written, so the result is the blank instance only
        // if no point lies in bounds.
        boolean canSkipBlankDrawCalls = allowBlankTexturesToSkipDrawCalls();
        WorldArea worldArea = area.toWorldArea(context.getGame());
        boolean allBlank = true;
        int transparent = TRANSPARENT_RGBA8888;
        int subpixels = getSubpixelsPerWorldPoint();
        int bleed = this.isTextureGeneratedWithBleed() ? 1 : 0;
        int textureWidth = (bleed * 2 + area.getChunkWidth()) * subpixels;
        int textureHeight = (bleed * 2 + area.getChunkHeight()) * subpixels;
        boolean createdPixmap = false;
        // x and y are offsets from the chunk origin; the negative values and the values at or past
        // the width form the bleed ring in neighbouring chunks.
        for (int x = -bleed; x < worldArea.width + bleed; x++) {
            for (int y = -bleed; y < worldArea.height + bleed; y++) {
                WorldPoint point = new WorldPoint(worldArea.x + x, worldArea.y + y);
                // Points outside the world keep the transparent fill.
                if (snapshot.isValidWithinBounds(point)) {
                    for (int dx = 0; dx < subpixels; dx++) {
                        for (int dy = 0; dy < subpixels; dy++) {
                            int rgba8888 = getColorAt(context, snapshot, point, dx, dy);
                            if (!canSkipBlankDrawCalls || rgba8888 != transparent) {
                                // The drawer is created only on the first texel to write, so an
                                // all-transparent chunk allocates no pixmap.
                                if (!createdPixmap) {
                                    drawer.create(textureWidth, textureHeight, transparent);
                                    createdPixmap = true;
                                    // Reads back corner (0,0) straight after the fill to confirm
                                    // an unwritten texel holds COLOR_OUT_OF_BOUNDS. The fill is
                                    // the transparent colour, which the static block ties to that
                                    // value.
                                    int unitialisedColor = drawer.get(0, 0);
                                    if (unitialisedColor != COLOR_OUT_OF_BOUNDS) {
                                        throw new IllegalStateException(SafeStringFormatter
                                                .sf(
                                                        "expected out-of-bounds pixel color to be %s, "
                                                                + "but was %s in %s",
                                                        COLOR_OUT_OF_BOUNDS, unitialisedColor,
                                                        drawer));
                                    }
                                }
                                drawer.set((x + bleed) * subpixels + dx, (y + bleed) * subpixels + dy,
                                        rgba8888);
                                allBlank = false;
                            }
                        }
                    }
                }
            }
        }

        Result result;
        // allBlank stays true only if no texel was written; in that case create was never called
        // and the drawer's blank result is returned.
        if (allBlank) {
            result = drawer.getAllBlankInstance(this);
        } else {
            result = drawer.getResult();
        }
        // Frees only what create allocated; for the Pixmap drawer this runs after getResult has
        // built its Texture from the pixmap.
        if (createdPixmap) {
            drawer.dispose();
        }
        return result;
    }

    /**
     * Returns the RGBA8888 colour for texel (dx, dy) of point, each in [0,
     * getSubpixelsPerWorldPoint()). When blank skipping is on, returning the transparent value
     * leaves that texel unwritten.
     */
    public abstract int getColorAt(GlslRenderer.@NonNull GlslShaderDrawChunkContext context,
            @NonNull WorldSnapshot snapshot, @NonNull WorldPoint point, int dx, int dy);

    private static class PixmapTextureDrawer implements TextureDrawer<PossiblyBlankTexture> {
        private @Nullable Pixmap pix = null;

        @Override
        public void create(int textureWidth, int textureHeight, int fillColor) {
            OniAssetManager.assertOnMainThread("need to be on main thread to create texture data");
            pix = new Pixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888) {
                @Override
                public String toString() {
                    return SafeStringFormatter.sf("PixmapTextureDrawer@%s [%sx%s]",
                            SafeStringFormatter.stringFormat("%x", Objects.hashCode(this)),
                            textureWidth, textureHeight);
                }
            };
            // Blending None makes drawPixel replace texels exactly rather than blend them over the
            // transparent fill.
            pix.setBlending(Pixmap.Blending.None);
            pix.setColor(fillColor);
            pix.fill(); // fill whole thing in one call
        }

        @Override
        public void set(int textureX, int textureY, int rgba8888) {
            pix.drawPixel(textureX, textureY, rgba8888);
        }

        @Override
        public int get(int textureX, int textureY) {
            return pix.getPixel(textureX, textureY);
        }

        @Override
        public PossiblyBlankTexture getResult() {
            // Fails with a message if called before create.
            Texture tex = SafeTexture.fromPixmap(
                    NullUtils.requireNonNull("no pixmap created yet", pix));
            return new PossiblyBlankTexture(tex, false);
        }

        @Override
        public PossiblyBlankTexture getAllBlankInstance(GlslLayerShader<?> shaderInstance) {
            return shaderInstance.getAllBlankTextureInstance();
        }

        @Override
        public void dispose() {
            pix.dispose();
            pix = null;
        }
    }

    private static class IntArrayTextureDrawer implements TextureDrawer<IntArrayWrapper> {
        private IntArrayWrapper result = null;

        @Override
        public void create(int textureWidth, int textureHeight, int fillColor) {
            result = new IntArrayWrapper();
            // Rows are allocated first, so the array is indexed [y][x], as set and get expect.
            result.array = new int[textureHeight][];
            for (int y = 0; y < textureHeight; ++y) {
                result.array[y] = new int[textureWidth];
                for (int x = 0; x < textureWidth; ++x) {
                    result.array[y][x] = fillColor;
                }
            }
        }

        @Override
        public void set(int textureX, int textureY, int rgba8888) {
            result.array[textureY][textureX] = rgba8888;
        }

        @Override
        public IntArrayWrapper getResult() {
            return result;
        }

        @Override
        public int get(int textureX, int textureY) {
            return result.array[textureY][textureX];
        }

        @Override
        public IntArrayWrapper getAllBlankInstance(GlslLayerShader<?> shaderInstance) {
            throw new UnsupportedOperationException(
                    "TODO implement blank instance for test - should be distinct");
        }

        @Override
        public void dispose() {
            // nothing to dispose
        }

    }

    public static final int COLOR_VISIBLE = Color.WHITE.getRgba8888();
    public static final int COLOR_HIDDEN = Color.TRANSPARENT.getRgba8888();
    public static final int BLEED_PIXELS = 1;
    public static final String BLEED_PIXELS_STRING = "1";
    static {
        // Checked at class load: constructTextureFromWorldData fills with the transparent colour
        // and then expects COLOR_OUT_OF_BOUNDS back, so the two must agree.
        if (COLOR_OUT_OF_BOUNDS != COLOR_HIDDEN) {
            throw new IllegalStateException(SafeStringFormatter
                    .sf("expected %s to equal %s", COLOR_OUT_OF_BOUNDS, COLOR_HIDDEN));
        }
    }

    @Override
    public void dispose() {
        // Releases every cached slot and drops the array, so a later generateRuntimeTexture
        // rebuilds it from the current snapshot.
        if (generated != null) {
            for (int x = 0; x < generated.length; ++x) {
                for (int y = 0; y < generated[x].length; ++y) {
                    if (generated[x][y] != null) {
                        generated[x][y].dispose();
                        generated[x][y] = null;
                    }
                }
            }
            generated = null;
        }
        super.dispose();
    }

    // GlslLayerShader can sometimes generate textures which need to overbleed
    // inside of its neighbouring chunks, always around the edges
    public boolean isTextureGeneratedWithBleed() {
        return false;
    }

    @Override
    protected void setShaderVariables(@NonNull CapturableShaderProgram compiled,
            GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        super.setShaderVariables(compiled, context);
        OniGameCamera camera = context.getGame().getCamera();
        // The focus point is just past the viewport centre, at 51% of each dimension, converted
        // from screen to world coordinates.
        WorldPoint2F desiredFocusPoint = new ScreenPoint2F(camera.getCameraViewportWidth() * 0.51f,
                camera.getCameraViewportHeight() * 0.51f).toWorldPoint2F(context.getGame());
        compiled.possiblySetUniformf("u_camera", desiredFocusPoint.x, desiredFocusPoint.y);
        ChunkArea chunkArea = context.getChunkArea();
        compiled.possiblySetUniformi("i_chunkArea", chunkArea.chunkX, chunkArea.chunkY);
        // The chunk size uniforms are constants, 8 by 8, rather than values read from chunkArea.
        compiled.possiblySetUniformf("u_chunkArea", 8.0f, 8.0f);
        compiled.possiblySetUniformi("i_worldChunkSize", 8, 8);
        compiled.possiblySetUniformi("i_textureIndexSubpixels", this.getSubpixelsPerWorldPoint());
        float dayFraction = context.getWorld().getDayFraction(context.getSimulationConfig());
        compiled.possiblySetUniformf("f_dayFraction", dayFraction);

    }

    @Override
    protected boolean isEmptyDrawCall(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        ChunkArea chunkArea = context.getChunkArea();
        // A missing cache, an empty slot or a blank slot all count as an empty draw; only a built,
        // non-blank texture is drawn.
        if (generated == null) {
            return true;
        } else {
            PossiblyBlankTexture tex = generated[chunkArea.chunkX][chunkArea.chunkY];
            if (tex == null) {
                return true;
            } else {
                return tex.isBlank();
            }
        }
    }
}
