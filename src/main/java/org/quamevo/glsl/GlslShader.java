package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;

import java.nio.IntBuffer;
import java.util.List;
import java.util.Random;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.glsl.GlslLayerShader;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;

/**
 * A GLSL shader that can be applied to an {@link CanvasArea}.
 *
 * We use generics here to be able to pass in the correct subclasses of {@link GlslShaderDrawContext}.
 *
 * @see GlslRenderer
 */
public abstract class GlslShader<@NonNull Ctx extends GlslShaderDrawContext<?>> implements Disposable {
    /**
     * The number of additional texture slots checked in {@link #draw}.
     * Subclasses can override this; it is the number of slots available via {@link #getTexture}.
     */
    public int getBoundTextureCount() {
        // The default of 9 slots means indices 0 to 8, named u_additional0 to u_additional8.
        return 9;
    }

    /**
     * The {@link OniFilename} of the texture to bind in the given slot, or null if there is none.
     */
    public abstract @Nullable OniFilename getTextureFilename(int boundTextureIndex, int glslShaderUniqueIndex);

    /**
     * If true, the texture for this slot is created by {@link #generateRuntimeTexture}
     * instead of being loaded from {@link #getTextureFilename}.
     */
    public boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
        return false;
    }

    /**
     * Provides the uniform name for the texture slot.
     */
    public @NonNull String getTextureSlotName(int boundTextureIndex) {
        if (boundTextureIndex == -1) {
            // Slot -1 is the only one named u_texture0. It is stored at index 0 of
            // lastUpdatedTexture.
            return "u_texture0";
        } else {
            return SafeStringFormatter.sf("u_additional%s", boundTextureIndex);
        }
    }

    /**
     * The vertex shader GLSL file; the default one unless overridden.
     */
    public @NonNull OniFilename getVertexShaderFile(int glslShaderUniqueIndex) {
        return getDefaultVertexShaderFile(glslShaderUniqueIndex);
    }

    protected @NonNull OniFilename getDefaultVertexShaderFile(int glslShaderUniqueIndex) {
        return new OniFilename("shaders/libgdx/default.vertex.glsl", glslShaderUniqueIndex);
    }

    /**
     * Returns the fragment shader GLSL file to bind.
     */
    public abstract @NonNull OniFilename getFragmentShaderFile(int glslShaderUniqueIndex);

    /**
     * Returns the default fragment shader file.
     */
    protected @NonNull OniFilename getDefaultFragmentShaderFile(int glslShaderUniqueIndex) {
        return new OniFilename("shaders/libgdx/default.fragment.glsl", glslShaderUniqueIndex);
    }

    /**
     * Set to true after {@link #bindShader}, false after {@link #unbindShader}.<br>
     * Used as a failsafe to ensure the bind and unbind calls are paired.
     */
    private boolean hasShaderBeenBound = false;

    /**
     * Stores the batch's shader from before {@link #bindShader} so {@link #unbindShader}
     * can restore it.
     */
    private ShaderProgram originalShaderProgram = null;

    @Deprecated
    public void resetOriginalShader() {
        hasShaderBeenBound = false;
        originalShaderProgram = null;
    }

    /**
     * The defines last passed to {@link #bindShader}.
     * Used in {@link #rebindShader}.
     *
     * Note that this is immutable.
     */
    private ImmutableRequiringMap<String, String> lastBoundDefines;

    /**
     * Binds this shader's compiled program to the batch to transform subsequent draw calls.
     * The old shader is captured and can be restored via {@link #unbindShader}.
     *
     * @param defines
     *     a map from define name to the string value to pass the GLSL shader.
     */
    public void bindShader(
        UserInterfaceApplication game,
        BetterBatch batch,
        @NonNull ImmutableRequiringMap<String, String> defines
    ) {
        // Binding twice would overwrite originalShaderProgram with this shader, and the batch's
        // real shader could then never be restored.
        if (hasShaderBeenBound) {
            throw new IllegalStateException(SafeStringFormatter.sf("batch already has %s shader set with #bindShader", this));
        }
        if (originalShaderProgram != null) {
            throw new IllegalStateException(SafeStringFormatter.sf("we've already captured an original program %s", originalShaderProgram));
        }

        // The previous shader is captured before the switch so that unbindShader can restore it.
        originalShaderProgram = batch.getShader();
        ShaderProgram shader = getCompiledShader(game, defines).getShader();
        batch.setShader(shader);
        hasShaderBeenBound = true;

        // The defines are saved so rebindShader can bind again with exactly the same compile
        // settings.
        lastBoundDefines = defines;
    }

    public boolean hasShaderBeenBound() {
        return hasShaderBeenBound;
    }

    /**
     * Unbinds this shader and restores the last {@link #originalShaderProgram}.
     */
    public void unbindShader(BetterBatch batch) {
        if (!hasShaderBeenBound) {
            throw new IllegalStateException(SafeStringFormatter.sf("batch does not have %s shader set with #bindShader", this));
        }
        if (originalShaderProgram == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("we don't have an original program to restore %s", originalShaderProgram));
        }
        // Both fields are cleared after the restore so that the next bindShader passes its checks.
        batch.setShader(originalShaderProgram);
        originalShaderProgram = null;
        hasShaderBeenBound = false;
    }

    /**
     * Returns the handle of the compiled program, or -1 if it has not been compiled yet.
     */
    public int getProgramId() {
        if (compiled == null) {
            return -1;
        }
        return compiled.getShader().getHandle();
    }

    /**
     * The next unique index to hand out to a new {@link GlslShader} instance.
     */
    private static int glslShaderUniqueIndexCounter = 0;

    /**
     * Statically gets the next unique {@link GlslShader} index.
     */
    private static int getNextGlslShaderUniqueIndex() {
        // The counter is static and not synchronized, so indices are unique only when shaders are
        // created on one thread.
        return glslShaderUniqueIndexCounter++;
    }

    /**
     * The unique index of this instance, used to disambiguate its shader and texture files.
     */
    protected final int glslShaderUniqueIndex = getNextGlslShaderUniqueIndex();

    /**
     * Returns the compiled program for {@link #getVertexShaderFile} and {@link #getFragmentShaderFile}.
     * Disposes and recompiles it if either file should be reloaded or the defines have changed.
     */
    protected CapturableShaderProgram getCompiledShader(UserInterfaceApplication game, @NonNull RequiringMap<String, String> defines) {
        // The defines must be immutable because they are kept in lastDefines and compared on the
        // next call. A map changed afterwards would hide a change from that comparison.
        if (!Immutable.isImmutableInstance(defines)) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("defines need to be immutable: was %s (%s)", defines.getClass(), defines));
        }
        OniFilename vertexFile = getVertexShaderFile(glslShaderUniqueIndex);
        OniFilename fragmentFile = getFragmentShaderFile(glslShaderUniqueIndex);

        OniAssetManager assetManager = game.requireAssetManager();

        if (compiled != null) {
            // A reload of either file forces a recompile, whatever the defines are.
            if (assetManager.shouldReload(vertexFile) || assetManager.shouldReload(fragmentFile)) {
                compiled.dispose();
                compiled = null;
            } else {
                // A recompile also happens when the defines differ from the last compilation.
                // Equal maps reuse the cached program.
                if (lastDefines == null || !lastDefines.equals(defines)) {
                    compiled.dispose();
                    compiled = null;
                }
            }
        }
        if (compiled == null) {
            compiled = new CapturableShaderProgram(
                vertexFile,
                fragmentFile,
                assetManager,
                game.getControls(),
                defines
            );
            lastDefines = defines;
            // The check runs only right after a new compile. In pedantic mode, setting a uniform
            // the shader does not declare throws, so the class depends on hasUniform checks before
            // each set.
            if (!ShaderProgram.pedantic) {
                throw new IllegalStateException(SafeStringFormatter.stringFormat("expected ShaderProgram.pedantic to be true"));
            }
        }
        return compiled;
    }

    /**
     * The cached compiled program from {@link #getCompiledShader}.
     */
    private CapturableShaderProgram compiled;

    /**
     * The compile time defines from last compilation. If this changes, reset the result.
     *
     * @see #getCompiledShader(UserInterfaceApplication, RequiringMap)
     */
    private RequiringMap<String, String> lastDefines;

    /** True while {@link #draw} is binding textures. */
    public static boolean shaderIsCurrentlyBindingTextures = false;

    public static void assertCurrentlyBindingTextures() {
        if (!shaderIsCurrentlyBindingTextures) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("expected to be binding textures"));
        }
    }

    public static void assertNotCurrentlyBindingTextures() {
        if (shaderIsCurrentlyBindingTextures) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("expected to not be binding textures"));
        }
    }

    public static void startBindingTextures() {
        assertNotCurrentlyBindingTextures();
        shaderIsCurrentlyBindingTextures = true;
    }

    public static void finishBindingTextures() {
        assertCurrentlyBindingTextures();
        shaderIsCurrentlyBindingTextures = false;
    }

    /** Should only happen once. */
    private static boolean hasPrintedGlDebugFlagsOnce = false;

    /**
     * GL limits that are logged once by {@link #printGlDebugInfo()}.
     */
    private static enum GlFlagToQuery {
        GL_MAX_TEXTURE_SIZE(GL20.GL_MAX_TEXTURE_SIZE),

        GL_MAX_VARYING_VECTORS(GL20.GL_MAX_VARYING_VECTORS),

        GL_MAX_VERTEX_UNIFORM_VECTORS(GL20.GL_MAX_VERTEX_UNIFORM_VECTORS),

        GL_MAX_FRAGMENT_UNIFORM_VECTORS(GL20.GL_MAX_FRAGMENT_UNIFORM_VECTORS),

        GL_MAX_VERTEX_UNIFORM_BLOCKS(GL30.GL_MAX_VERTEX_UNIFORM_BLOCKS),

        GL_MAX_FRAGMENT_UNIFORM_BLOCKS(GL30.GL_MAX_FRAGMENT_UNIFORM_BLOCKS),

        GL_MAX_UNIFORM_BLOCK_SIZE(GL30.GL_MAX_UNIFORM_BLOCK_SIZE);

        int pname;

        private GlFlagToQuery(int pname) {
            this.pname = pname;
        }
    }

    private static final GdxLog log = GdxLog.newLog(GlslShader.class);

    /**
     * Logs the value of every {@link GlFlagToQuery}.
     */
    private void printGlDebugInfo() {
        for (GlFlagToQuery query : GlFlagToQuery.values()) {
            log.info("%s = %s", query.name(), getGlIntegerValue(query.pname));
        }
    }

    private static int getGlIntegerValue(int pname) {
        IntBuffer intBuffer = BufferUtils.newIntBuffer(16);
        Gdx.gl20.glGetIntegerv(pname, intBuffer);
        // Only the first int is read. The buffer holds 16 ints, which leaves room for queries that
        // write more than one value.
        return intBuffer.get();
    }

    /**
     * Whether to show the regions of skipped draw calls.
     */
    private static final boolean SHOW_SKIPPED_SHADER_REGIONS = false;

    /**
     * Subclasses can override this to skip drawing the given context.
     * <p>
     * Note that skipping draw calls might result in different cropping edge cases due to drawing partially from neighboring textures.
     */
    protected boolean isEmptyDrawCall(@NonNull Ctx context) {
        return false;
    }

    /**
     * Flushes the batch and binds the shader again with the last bound defines.
     */
    private void rebindShader(BetterBatch batch, @NonNull Ctx context) {
        batch.flush();
        bindShader(context.getGame(), batch, NullUtils.requireNonNull(lastBoundDefines));
    }

    public static final @NonNull ImmutableRequiringHashMap<String, Object> SKIPPED_BLANK_TEXTURE_UNIFORMS =
        ImmutableRequiringHashMap.<String, Object>of("SKIPPED", "true");

    /**
     * Binds the {@code Texture}s of this shader, and draws {@code texture} over the given {@link CanvasArea}.
     * Returns the uniforms that have been set.
     * <p>
     * The {@code texture} argument is bound to {@code u_texture}, if the shader uses it.
     */
    @NonNullByDefault
    public ImmutableRequiringHashMap<String, Object> draw(
        Texture texture,
        CanvasArea area,
        BetterBatch batch,
        Ctx context
    ) {
        if (!hasPrintedGlDebugFlagsOnce) {
            printGlDebugInfo();
            hasPrintedGlDebugFlagsOnce = true;
        }
        if (!hasShaderBeenBound) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("batch does not have %s shader set with #bindShader", this));
        }
        // Uniforms are cleared per draw, so the returned map holds only what this chunk set. A
        // skipped call returns an empty map.
        compiled.clearUniforms();

        if (isEmptyDrawCall(context)) {
            context.getGlslSpecificLatency().add("skip");
            return compiled.getUniforms().toImmutableRequiringHashMap();
        }

        assertNotCurrentlyBindingTextures();

        /**
         * Updates the texture of every slot the shader uses.
         */
        for (int index = 0; index < getBoundTextureCount(); index++) {
            String slotName = getTextureSlotName(index);
            if (compiled.hasUniform(slotName)) {
                updateTexture(index, context);
            }
        }

        if (this instanceof GlslLayerShader<?> gls) {
            if (gls.allowBlankTexturesToSkipDrawCalls()) {
                if (gls.isGeneratedTextureAllBlank(texture)) {
                    // The return comes before startBindingTextures, so the static binding flag
                    // stays false on this path and the batch is not flushed.
                    return SKIPPED_BLANK_TEXTURE_UNIFORMS;
                }
            }
        }

        startBindingTextures();
        context.getGlslSpecificLatency().add("startBindingTextures");
        {
            /** Texture unit 0 is kept for the {@code texture} argument if the shader uses u_texture */
            int actualIndex = compiled.hasUniform("u_texture") ? 1 : 0;

            for (int index = 0; index < getBoundTextureCount(); index++) {
                String slotName = getTextureSlotName(index);
                if (compiled.hasUniform(slotName)) {
                    @Nullable
                    Texture tex = getTexture(index, context);

                    if (tex != null) {
                        tex.bind(actualIndex);
                        if (shouldTextureBeFiltered(index)) {
                            /**
                             * Apply linear filtering on the bound texture.
                             */
                            GdxGraphicsHelper.linearFilterOnBoundTexture(tex);
                        }
                        compiled.setUniformi(slotName, actualIndex);
                    }

                    // The unit advances even when the texture is null, so each declared slot keeps
                    // its own unit number.
                    actualIndex++;
                }
            }

            if (compiled.hasUniform("u_texture")) {
                // the first texture unit is at index 0
                texture.bind(0);
                compiled.setUniformi("u_texture", 0);
            }
        }

        // An exception in the binding block leaves the static flag set, and every later draw then
        // fails its assertNotCurrentlyBindingTextures check.
        finishBindingTextures();
        context.getGlslSpecificLatency().add("finishBindingTextures");

        compiled.possiblySetUniformf("u_canvasArea", area.x, area.y, area.width, area.height);
        setShaderVariables(compiled, context);
        context.getGlslSpecificLatency().add("variables");

        batch.draw(texture, area);
        context.getGlslSpecificLatency().add("draw");

        // The flush is needed because uniforms are changed per chunk. Batched vertices must be
        // drawn before the next chunk's uniforms replace them.
        batch.flush();
        context.getGlslSpecificLatency().add("flush");

        return compiled.getUniforms().toImmutableRequiringHashMap();
    }

    protected boolean shouldTextureBeFiltered(int boundTextureIndex) {
        return !isTextureGeneratedAtRuntime(boundTextureIndex);
    }

    /**
     * Stores the texture for the given slot, to be returned by {@link #getTexture}.
     * The texture is generated with {@link #generateRuntimeTexture} if {@link #isTextureGeneratedAtRuntime} is true,
     * and otherwise fetched from the asset manager by {@link #getTextureFilename}.
     */
    public final void updateTexture(int boundTextureIndex, @NonNull Ctx context) {
        int index = updatedTextureIndex(boundTextureIndex);
        if (isTextureGeneratedAtRuntime(boundTextureIndex)) {
            Texture newTexture = generateRuntimeTexture(boundTextureIndex, context);
            lastUpdatedTexture[index] = newTexture;
            context.getGlslSpecificLatency().add(
                SafeStringFormatter.sf(
                    "generateRuntimeTexture[%s:%s]",
                    this.getClass().getSimpleName(),
                    this.getTextureSlotName(boundTextureIndex)
                )
            );
        } else {
            OniFilename filename = getTextureFilename(boundTextureIndex, glslShaderUniqueIndex);
            if (filename != null) {
                // Filenames that start with "#" throw here.
                if (filename.internalPath.startsWith("#")) {
                    throw new IllegalStateException("TODO not supported anymore");
                } else {
                    // getAsync may return a texture that has not finished loading. The result is
                    // stored as given, and may be null.
                    lastUpdatedTexture[index] = context.getGame().requireAssetManager().getAsync(
                        filename,
                        Texture.class
                    );
                    context.getGlslSpecificLatency().add("getAsyncTexture");
                }
            } else {
                lastUpdatedTexture[index] = null;
            }
        }
        // The flag is set after any slot is updated, so getTexture does not catch a slot that was
        // never updated on its own.
        textureUpdatedAtLeastOnce = true;
    }

    private boolean textureUpdatedAtLeastOnce = false;

    /**
     * The last updated texture for each slot, indexed by {@link #updatedTextureIndex}.
     *
     * If a slot has no texture, its entry is null.
     */
    private Texture[] lastUpdatedTexture = new Texture[updatedTextureIndex(getBoundTextureCount())];

    public static boolean isCurrentlyBindingTextures = false;

    /**
     * After {@link #updateTexture}, returns the last loaded or generated texture for the slot.
     */
    public @Nullable Texture getTexture(int boundTextureIndex, @NonNull Ctx context) {
        if (!textureUpdatedAtLeastOnce) {
            throw new IllegalStateException(
                SafeStringFormatter.stringFormat(
                    "you need to #updateTexture() before any texture bindings before you can get the texture %s",
                    boundTextureIndex
                )
            );
        }
        // An index outside -1 to getBoundTextureCount() - 1 throws ArrayIndexOutOfBoundsException.
        return lastUpdatedTexture[updatedTextureIndex(boundTextureIndex)];
    }

    /**
     * Returns the index to be used by {@link #lastUpdatedTexture}, so that slot -1 maps to 0.
     */
    private static int updatedTextureIndex(int boundTextureIndex) {
        return boundTextureIndex + 1;
    }

    /**
     * Creates a 32x32 texture of random red and blue noise.
     */
    public static Texture createRandomTexture() {
        Pixmap pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        pix.setBlending(Pixmap.Blending.None);
        Random random = new Random();
        for (int x = 0; x < pix.getWidth(); x++) {
            for (int y = 0; y < pix.getHeight(); y++) {
                // nextInt(255) gives 0 to 254, so full intensity (255) never appears in either
                // channel.
                Color c = new Color(random.nextInt(255), 0, random.nextInt(255));
                pix.drawPixel(x, y, c.getRgba8888());
            }
        }
        Texture tex = SafeTexture.fromPixmap(pix);
        // The pixmap is disposed once the texture has been made from it.
        pix.dispose();
        return tex;
    }

    protected void setShaderVariables(@NonNull CapturableShaderProgram compiled, @NonNull Ctx context) {
        // The time wraps every 1E7 ms (10,000 s) and is given in seconds, so it stays in 0 to
        // 9999.999. This keeps float precision usable inside the shader.
        compiled.possiblySetUniformf("f_time", (float) (System.currentTimeMillis() % 1E07 / 1000.0));
        compiled.possiblySetUniformf("u_worldChunkSize", 8.0F, 8.0F);
    }

    protected Texture generateRuntimeTexture(int boundTextureIndex, @NonNull Ctx context) {
        throw new UnsupportedOperationException(
            SafeStringFormatter.sf("generateRuntimeTexture not supported for %s texture %s", this, boundTextureIndex)
        );
    }

    /**
     * Gets the {@link RenderMode} to use when drawing this shader, {@link RenderMode#DEFAULT} by default.
     */
    public @NonNull RenderMode getRenderMode() {
        return RenderMode.DEFAULT;
    }

    /**
     * Disposes the compiled program.
     * Fails if the shader is still bound.
     */
    @Override
    public void dispose() {
        if (compiled != null) {
            compiled.dispose();
            compiled = null;
        }
        // The program is disposed before this check, so disposing while still bound throws after
        // the compiled program is already released.
        if (originalShaderProgram != null) {
            throw new IllegalStateException(
                SafeStringFormatter.sf("did not expect originalShaderProgram to be set, but was %s", originalShaderProgram)
            );
        }
    }

    /**
     * Prepares to draw the given chunk context.
     * Default implementation is no-op.
     *
     * @param context
     *     The context which is being drawn.
     */
    public void prepareToDraw(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        // Do nothing by default.
    }

    /**
     * Performs some initialization before a new frame is drawn.
     * Default implementation is no-op.
     *
     * @see #prepareToDraw
     */
    @NonNullByDefault
    public void prepareToDrawNewFrame(WorldSnapshot world, List<ChunkArea> chunksOnScreen, boolean isPaused) {
        // Do nothing by default.
    }
}
