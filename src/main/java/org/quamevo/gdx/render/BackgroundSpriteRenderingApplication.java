/*
 * Holds a list of background sprites for each game scene. resetBackgroundSprites disposes a
 * scene's old sprites and refills the list from the scene's own factory. The render methods draw
 * one scene's list across the whole viewport, defaulting to the current scene and full opacity.
 * beforeDispose disposes and empties every list. A scene must have been reset before it is
 * rendered, because the render path uses require rather than requireOrInit.
 */
package org.quamevo.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.glsl.GlslRenderingApplication;

@NonNullByDefault
public abstract class BackgroundSpriteRenderingApplication extends GlslRenderingApplication {
    public BackgroundSpriteRenderingApplication(GameControls controls, FMODStudioSystem fmod, LatencyCounter startup) {
        super(controls, fmod, startup);
    }

    /**
     * One sprite list per scene, created on first use by reset or dispose.
     */
    private final RequiringMap<OniTestGameScene<?>, RequiringList<BackgroundSprite>> backgroundSprites =
        new RequiringHashMap<>();

    @Override
    public void beforeDispose() {
        super.beforeDispose();

        for (OniTestGameScene<?> scene : getAllGameScenes()) {
            // requireOrInit creates an empty list for scenes never reset, so the require calls
            // that follow cannot fail.
            for (BackgroundSprite g : backgroundSprites.requireOrInit(scene, new RequiringArrayList<>())) {
                g.dispose();
            }

            // Cleared after disposal so disposed sprites are neither drawn nor disposed again.
            backgroundSprites.require(scene).clear();
        }
    }

    protected void resetBackgroundSprites(WorldSnapshot initialWorld) {
        for (OniTestGameScene<?> scene : getAllGameScenes()) {
            for (BackgroundSprite g : backgroundSprites.requireOrInit(scene, new RequiringArrayList<>())) {
                g.dispose();
            }

            backgroundSprites.require(scene).clear();
            backgroundSprites.require(scene).addAll(scene.createNewBackgroundSprites(this, initialWorld));
        }
    }

    protected void renderBackgroundSprites(BetterBatch betterBatch, float realWorldDeltaTime) {
        final float opacity = 1;
        renderBackgroundSprites(betterBatch, realWorldDeltaTime, opacity);
    }

    protected void renderBackgroundSprites(BetterBatch betterBatch, float realWorldDeltaTime, float opacity) {
        var scene = requireCurrentScene();
        renderBackgroundSprites(betterBatch, scene, realWorldDeltaTime, opacity);
    }

    protected void renderBackgroundSprites(
        BetterBatch betterBatch,
        OniTestGameScene<?> scene,
        float realWorldDeltaTime,
        float opacity
    ) {
        var sprites = backgroundSprites.require(scene);

        // Every sprite is given the full viewport from the origin, whatever the scene.
        ScreenArea fullscreen = new ScreenArea(0, 0, getViewportWidth(), getViewportHeight());

        for (BackgroundSprite sprite : sprites) {
            sprite.render(requireAssetManager(), betterBatch, fullscreen, realWorldDeltaTime, opacity);
        }
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean isBackgroundStarMovementEnabled() {
        return true;
    }
}
