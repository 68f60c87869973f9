/*
 * A renderer base that skips chunks where no point in or near the chunk needs drawing.
 * shouldRender(ChunkArea, ...) scans world points over the chunk's area, widened by a bleed margin
 * while isUsingBleed is true. It ignores points outside the parent world and returns true at the
 * first point that the subclass's per-point test accepts, or false if there is none.
 */
package org.quamevo.gdx.glsl;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public abstract class EarlyExitGlslRenderer<G extends GlslShader<GlslRenderer.GlslShaderDrawChunkContext>>
        extends GlslRenderer<G> {
    protected boolean isUsingBleed() {
        return true;
    }

    @Override
    public boolean shouldRender(ChunkArea area, WorldSnapshot world) {
        int bleed = isUsingBleed() ? 1 : 0;
        WorldArea worldArea = area.toWorldArea();
        for (int dx = -bleed; dx < worldArea.getWidth() + 2 * bleed; ++dx) {
            for (int dy = -bleed; dy < worldArea.getHeight() + 2 * bleed; ++dy) {
                WorldPoint p = new WorldPoint(worldArea.getX() + dx, worldArea.getY() + dy);
                // Points past the world edge never reach the per-point test, so subclasses need
                // not bounds-check.
                if (world.isValidWithinParentWorld(p)) {
                    if (shouldRender(p, world)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected abstract boolean shouldRender(WorldPoint point, WorldSnapshot world);
}
