/*
 * Wraps one lazily created GLSL shader for drawing world chunks, and subclasses supply that shader
 * and its first texture. bindShader passes the application's #define values to the shader and
 * applies the shader's render mode to the batch. unbindShader unbinds the shader and puts the
 * batch back to the default mode. prepareToDrawNewFrame (per frame) and prepareToDraw (per chunk
 * context) go to the main shader and then to any extra shaders a subclass lists. draw fetches the
 * subclass's texture and hands it, with the area and context, to the shader. dispose releases the
 * shader and clears the field, so the next getShader call builds a new one.
 */
package org.quamevo.gdx.glsl;

import com.badlogic.gdx.graphics.Texture;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.glsl.GlslRenderingApplication;
import org.quamevo.glsl.GlslShader;
import org.quamevo.glsl.GlslShaderDrawContext;

/**
 * @param <G> The shader (this is a template param so we don't have to cast this object to its proper type when
 *            rendering)
 */
public abstract class GlslRenderer<G extends GlslShader<GlslRenderer.@NonNull GlslShaderDrawChunkContext>> implements Renderer {
    private static final GdxLog log = GdxLog.newLog(GlslRenderer.class);

    /**
     * Is this renderer currently enabled in this game instance?
     */
    public boolean rendersOn(@NonNull final GameControls controls) {
        // Returns true unconditionally here. Because the method is public and not final, a
        // subclass can override it to switch the renderer off for some controls.
        return true;
    }

    /**
     * Stays null until the first getShader call, and dispose sets it back to null.
     */
    private @Nullable G shader = null;
    public static final boolean IGNORE_INVALID_SHADERS = false;

    /**
     * Copies the field into a local so the null check and the return see the same value. The
     * shader is created on the first call and again on the first call after dispose.
     */
    public @NonNull G getShader() {
        @Nullable
        G shader = this.shader;
        if (shader == null) {
            this.shader = shader = createNewShader();
        }
        return shader;
    }

    /**
     * Create the shader instance used by this renderer.
     * 
     * @return The shader
     */
    protected abstract @NonNull G createNewShader();

    /**
     * Key/value pairs with which to replace the #define statements in the shader's code.
     */
    @NonNullByDefault
    protected ImmutableRequiringMap<String, String> getShaderDefines(final GlslRenderingApplication game) {
        // Converts the application's defines into an immutable map. Subclasses can override this
        // to add their own entries on top.
        return game.getShaderDefines().toImmutableRequiringHashMap();
    }

    public void bindShader(@NonNull final GlslRenderingApplication game, @NonNull final BetterBatch batch) {
        // Any IllegalArgumentException from binding or from applying the render mode is thrown
        // again with the shader named in the message, and the original is kept as the cause.
        try {
            getShader().bindShader(game, batch, getShaderDefines(game));

            // Applied only after the shader is bound. unbindShader undoes it by applying
            // RenderMode.DEFAULT.
            getShader().getRenderMode().apply(batch);
        } catch (final IllegalArgumentException e) {
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("could not set shader to %s: %s", getShader(), e.getMessage()), e);
        }
    }

    public void unbindShader(@NonNull final GlslRenderingApplication game, @NonNull final BetterBatch batch) {
        getShader().unbindShader(batch);

        // Resets the batch so that drawing done after this renderer does not keep this shader's
        // render mode.
        RenderMode.DEFAULT.apply(batch);
    }

    /**
     * @return The format expected by {@link GlslShader#draw(Texture, CanvasArea, BetterBatch, GlslShaderDrawContext)} -
     *         see documentation on that method
     */
    @NonNullByDefault
    public ImmutableRequiringHashMap<String, Object> draw(final GlslRenderingApplication game,
            final GlslShaderDrawChunkContext context, final BetterBatch batch, final CanvasArea drawArea) {
        // The shader is fetched before texture0 on purpose, because getTexture0 in a subclass may
        // use the same shader.
        final G shader = getShader();

        final Texture texture0 = getTexture0(context);

        return shader.draw(texture0, drawArea, batch, context);
    }

    /**
     * @see {@link #draw(GlslRenderingApplication, GlslShaderDrawChunkContext, BetterBatch, CanvasArea)}
     */
    protected abstract @NonNull Texture getTexture0(@NonNull final GlslShaderDrawChunkContext context);

    @NonNullByDefault
    // Convenient way to pass around exactly the info the shader internals need to know
    public static class GlslShaderDrawChunkContext extends GlslShaderDrawContext<GlslRenderingApplication> {
        private final WorldSnapshot world;
        private final ChunkArea chunkArea;
        private final IntegerHashMap counts;

        public GlslShaderDrawChunkContext(final GlslRenderingApplication game, final LatencyCounter glslSpecificLatency,
                final IntegerHashMap counts, final WorldSnapshot world, final ChunkArea chunkArea) {
            super(game, glslSpecificLatency);
            this.world = world;
            this.chunkArea = chunkArea;
            this.counts = counts;
        }

        public WorldSnapshot getWorld() {
            return world;
        }

        public ChunkArea getChunkArea() {
            return chunkArea;
        }

        public IntegerHashMap getCounts() {
            return counts;
        }

        public SimulationConfig getSimulationConfig() {
            return getGame().getSimulationConfig();
        }

        /**
         * FIXME unhack
         */
        public GlobalGameTypeDatabase getGameTypesDatabase() {
            // Needs the game to be an OniTestGame, since any other GlslRenderingApplication makes
            // the cast throw ClassCastException.
            return ((OniTestGame) getGame()).getGameTypesDatabase();
        }

        @Override
        public String toString() {
            // Only the chunk area is printed. The world and counts are left out.
            return SafeStringFormatter.sf("GlslShaderDrawChunkContext [chunkArea=%s]", chunkArea);
        }
    }

    @Override
    public void dispose() {
        @Nullable
        final G shaderCopy = this.shader;
        // The field is read once into a local, so the null check and the dispose call act on the
        // same shader.
        if (shaderCopy != null) {
            shaderCopy.dispose();
        }
        // Clearing the field makes getShader build a new shader instead of handing back the
        // disposed one.
        this.shader = null;
    }

    public void prepareToDraw(@NonNull final GlslShaderDrawChunkContext context) {
        // The main shader is prepared first, then each extra shader gets the same context, in list
        // order.
        getShader().prepareToDraw(context);

        for (final GlslShader<?> child : getOtherShadersUsedToGenerateTextures()) {
            child.prepareToDraw(context);
        }
    }

    /**
     * Extra shaders that receive the same prepare calls as the main shader. The list is empty by
     * default.
     */
    protected List<GlslShader<?>> getOtherShadersUsedToGenerateTextures() {
        return Collections.emptyList();
    }

    @NonNullByDefault
    public void prepareToDrawNewFrame(final WorldSnapshot world, final List<ChunkArea> chunksOnScreen,
            final boolean isPaused) {
        // Passes the frame's world, the chunks on screen and the pause flag to the main shader,
        // then to each extra shader.
        getShader().prepareToDrawNewFrame(world, chunksOnScreen, isPaused);

        for (final GlslShader<?> textureShader : getOtherShadersUsedToGenerateTextures()) {
            textureShader.prepareToDrawNewFrame(world, chunksOnScreen, isPaused);
        }
    }

    @NonNullByDefault
    public boolean shouldRender(final ChunkArea area, final WorldSnapshot world) {
        // Every chunk is rendered unless a subclass overrides this.
        return true;
    }
}
