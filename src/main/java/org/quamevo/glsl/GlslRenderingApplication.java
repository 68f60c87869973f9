package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.UserInterfaceRenderContext;
import org.quamevo.adaptory.gdx.render.UserInterfaceRenderer;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

/**
 * A {@link UserInterfaceApplication} which handles GLSL renderers and the post-UI renderers of each of {@link #getAllGameScenes()}.
 */
@NonNullByDefault
public abstract class GlslRenderingApplication extends UserInterfaceApplication {
    /**
     * A map from {@link OniTestGameScene} to a list of its {@link UserInterfaceRenderer}s, which are drawn after the user interfaces.
     */
    private final RequiringMap<OniTestGameScene<?>, RequiringList<UserInterfaceRenderer>> postUiRenderers = new RequiringHashMap<>();

    public GlslRenderingApplication(GameControls controls, FMODStudioSystem fmod, LatencyCounter startup) {
        super(controls, fmod, startup);
    }

    /**
     * Gets the map of {@link UserInterfaceRenderer}s for every scene.
     * These are drawn by {@link #renderAfterUserInterfaces(BetterBatch)}.
     */
    @Deprecated
    protected RequiringMap<OniTestGameScene<?>, RequiringList<UserInterfaceRenderer>> unsafelyGetPostUiRenderers() {
        return postUiRenderers;
    }

    /**
     * Renders all GLSL layers over the given chunks on screen.
     */
    protected void renderGlslLayers(
        final RequiringList<GlslRenderer<?>> sceneGlslRenderers,
        final BetterBatch betterBatch,
        RequiringList<ChunkArea> chunksOnScreen,
        final WorldSnapshot world,
        LatencyCounter glslSpecificLatency,
        IntegerHashMap glslCounts,
        float gameWorldDeltaTime,
        boolean captureVariables
    ) {
        /**
         * Keeps track of captured variables, if {@code captureVariables} is true.
         */
        CapturedVariables captured = new CapturedVariables(this);

        /**
         * Read once for the whole frame.
         */
        boolean isPaused = getControls().isPaused();

        for (final GlslRenderer<?> renderer : sceneGlslRenderers) {
            /**
             * Skips all logic if the {@link GlslRenderer} doesn't render with the current controls.
             */
            if (!renderer.rendersOn(getControls())) {
                // Renderers that do not render under the current controls get no frame
                // preparation, no shader bind and no latency mark for this frame.
                continue;
            }

            /**
             * Only selects {@link ChunkArea}s which pass {@link GlslRenderer#shouldRender}.
             */
            final RequiringList<ChunkArea> renderableChunks = chunksOnScreen
                .filter(new Predicate<ChunkArea>() {
                    @Override
                    public boolean test(ChunkArea chunkArea) {
                        // Every renderer filters the same on-screen list, so each one can keep a
                        // different subset of chunks.
                        return renderer.shouldRender(chunkArea, world);
                    }
                })
                .copy();

            /**
             * Initialize for new render frame
             */
            renderer.prepareToDrawNewFrame(world, renderableChunks, isPaused);

            /**
             * First pass: preprocess everything before setting the shader
             */
            for (ChunkArea chunkArea : renderableChunks) {
                // A fresh context is built for each chunk in each pass, so nothing stored on a
                // context in this pass reaches the draw pass.
                GlslRenderer.GlslShaderDrawChunkContext glslDrawContext = createGlslDrawContext(
                    this, glslSpecificLatency, glslCounts, world, chunkArea
                );
                renderer.prepareToDraw(glslDrawContext);
            }

            // The bind happens only after every chunk has been prepared. Preparation then runs
            // with the batch's previous shader still set.
            renderer.bindShader(this, betterBatch);
            // An empty chunk list still binds and unbinds the shader, which keeps the bind and
            // unbind calls paired.
            for (ChunkArea chunkArea : renderableChunks) {
                CanvasArea canvasArea = chunkArea.toCanvasArea(this);

                GlslRenderer.GlslShaderDrawChunkContext glslDrawContext = createGlslDrawContext(
                    this, glslSpecificLatency, glslCounts, world, chunkArea
                );

                ImmutableRequiringHashMap<String, Object> variables =
                    renderer.draw(this, glslDrawContext, betterBatch, canvasArea);

                if (captureVariables) {
                    /**
                     * Captures the variables returned by the draw, plus details of the drawn chunk.
                     */
                    RequiringHashMap<String, Object> copy = new RequiringHashMap<>(variables);
                    // The keys start with "@" so they sort apart from shader uniform names when
                    // drawn. A uniform with the same name would be overwritten here.
                    copy.put("@chunk", chunkArea);
                    copy.put("@canvas", canvasArea);
                    copy.put("@screen", canvasArea.toScreenArea(this));
                    // This is the count of all chunks on screen, not of the chunks this renderer
                    // kept. For example, 12 visible chunks with 3 filtered out still report 12.
                    copy.put("@totalChunks", chunksOnScreen.size());

                    // The put fails if the same renderer captures the same chunk twice, because
                    // putUnique is used for the renderer key.
                    captured.put(chunkArea, renderer, copy);
                }
            }
            /**
             * Note that, if a draw call above throws, the original shader is not restored.
             */
            renderer.unbindShader(this, betterBatch);

            // The mark is taken per renderer, so each renderer's latency covers its filtering,
            // preparation and drawing together.
            glslSpecificLatency.mark(renderer.getKey());
        }

        if (captureVariables) {
            // Labels are drawn after every renderer has unbound its shader, so the text is drawn
            // with whatever shader the batch held before this method.
            captured.drawAll(getFontSmall(), betterBatch);
        }
    }

    private GlslRenderer.GlslShaderDrawChunkContext createGlslDrawContext(
        GlslRenderingApplication game,
        LatencyCounter glslSpecificLatency,
        IntegerHashMap glslSpecificCounts,
        WorldSnapshot world,
        ChunkArea chunkArea
    ) {
        return new GlslRenderer.GlslShaderDrawChunkContext(
            game,
            glslSpecificLatency,
            glslSpecificCounts,
            world,
            chunkArea
        );
    }

    /**
     * Holds the captured shader variables of each {@link GlslRenderer} for each {@link ChunkArea}.
     */
    private static class CapturedVariables extends RequiringHashMap<ChunkArea, RequiringHashMap<GlslRenderer<?>, RequiringHashMap<String, Object>>> {
        private static final long serialVersionUID = 1L;

        private final GlslRenderingApplication game;

        public CapturedVariables(GlslRenderingApplication game) {
            this.game = game;
        }

        /**
         * Instantiates an {@link RequiringHashMap} of {@link GlslRenderer} to its variables for the given {@link ChunkArea}, if it doesn't already exist.
         * Then adds the variables to that map.
         */
        public void put(ChunkArea chunkArea, GlslRenderer<?> renderer, RequiringHashMap<String, Object> variables) {
            if (!this.containsKey(chunkArea)) {
                // Each chunk gets its own inner map the first time it is seen, so renderers that
                // share a chunk collect under one key.
                this.putUnique(chunkArea, new RequiringHashMap<>());
            }
            require(chunkArea).putUnique(renderer, variables);
        }

        /**
         * Draws all captured variables, sorted by name, at the top left of their {@link ChunkArea}.
         */
        private void drawAll(FontLayout font, BetterBatch batch) {
            List<String> sorted;
            for (ChunkArea chunkArea : this.keySet()) {
                for (GlslRenderer<?> renderer : require(chunkArea).keySet()) {
                    // Map iteration order decides the order of chunks and renderers. Only the
                    // variable names within one renderer are sorted.
                    RequiringHashMap<String, Object> variables = require(chunkArea).require(renderer);
                    sorted = new ArrayList<>(variables.keySet());
                    Collections.sort(sorted);

                    // Every renderer on the same chunk starts at the same top-left point, so the
                    // labels of several renderers on one chunk overlap.
                    CanvasPoint point = chunkArea.toCanvasArea(game).getTopLeftCanvasPoint(game);
                    for (int i = 0; i < sorted.size(); i++) {
                        String label = SafeStringFormatter.stringFormat("%s=%s", sorted.get(i), variables.require(sorted.get(i)));
                        // Each further variable moves one line height down. The extra (-1, 1)
                        // offset nudges the text left and up.
                        font.draw(batch, Color.YELLOW, label, point.add(0.0F, font.lineHeight * -i).add(-1.0F, 1.0F));
                    }
                    // This note sits one line above the first variable, at +1 line height.
                    if (!game.getControls().isDevMode()) {
                        String label = SafeStringFormatter.stringFormat("(shader variables are only captured in dev mode)");
                        font.draw(batch, Color.YELLOW, label, point.add(0.0F, font.lineHeight * 1).add(-1.0F, 1.0F));
                    }
                }
            }
        }
    }

    /**
     * Returns the time since the last frame.
     */
    protected float getRealWorldDeltaTime() {
        return Gdx.graphics.getDeltaTime();
    }

    /**
     * {@inheritDoc}
     *
     * Overrides to draw {@link #postUiRenderers} of the current scene.
     */
    @Override
    protected void renderAfterUserInterfaces(BetterBatch batch) {
        super.renderAfterUserInterfaces(batch);
        float realWorldDeltaTime = getRealWorldDeltaTime();
        UserInterfaceRenderContext context = new UserInterfaceRenderContext(
            requireAssetManager(), realWorldDeltaTime
        );
        OniTestGameScene<?> scene = getCurrentScene();
        if (scene != null) {
            // require fails for a scene that has never been set up by resetGlslRenderers, so
            // renderers must be reset before the first frame of any scene.
            for (UserInterfaceRenderer renderer : postUiRenderers.require(scene)) {
                renderer.drawToBatch(batch, context);
            }
        }
    }

    /**
     * Disposes the post-UI renderers of every game scene and creates new ones for the given world.
     */
    protected void resetGlslRenderers(WorldSnapshot initialWorld) {
        for (OniTestGameScene<?> scene : this.getAllGameScenes()) {
            // requireOrInit creates an empty list on the first reset, so the first call has
            // nothing to dispose.
            for (UserInterfaceRenderer renderer : postUiRenderers.requireOrInit(scene, new RequiringArrayList<>())) {
                renderer.dispose();
            }
            // The list is cleared after disposal so that disposed renderers are never drawn or
            // disposed twice.
            postUiRenderers.require(scene).clear();
            // The new renderers are appended to the same list object, so anyone holding that list
            // from unsafelyGetPostUiRenderers sees the replacement.
            postUiRenderers.require(scene).addAll(scene.createNewPostUiRenderers(this, initialWorld));
        }
    }

    /**
     * The preprocessor defines to compile shaders with.
     */
    public abstract RequiringMap<String, String> getShaderDefines();

    /**
     * Disposes the post-UI renderers of every game scene.
     */
    @Override
    public void beforeDispose() {
        // The superclass is disposed first, and the post-UI renderers of every scene after it.
        super.beforeDispose();

        for (OniTestGameScene<?> scene : this.getAllGameScenes()) {
            for (UserInterfaceRenderer renderer : postUiRenderers.requireOrInit(scene, new RequiringArrayList<>())) {
                renderer.dispose();
            }
            // The lists are left empty but stay in the map, so a later resetGlslRenderers can fill
            // them again.
            postUiRenderers.require(scene).clear();
        }
    }
}
