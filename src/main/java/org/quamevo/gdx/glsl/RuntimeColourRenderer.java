/*
 * Colours the world on the CPU, one cell at a time. drawToBatch walks each point of the on-screen
 * area and skips points outside the parent world. For the rest it asks the subclass's getColorAt
 * for a colour and draws the asset manager's solid texture for that colour over the point's canvas
 * area. Points whose colour has no positive alpha are not drawn.
 */
package org.quamevo.gdx.glsl;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalRenderer;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * Uses the CPU to draw arbitrary colour info
 */
@NonNullByDefault
public abstract class RuntimeColourRenderer extends NormalRenderer {
    public RuntimeColourRenderer(final OniTestGame game) {
        super(game);
    }

    /**
     * Called once for each valid on-screen point in each drawToBatch call.
     */
    protected abstract Color getColorAt(WorldSnapshot world, final WorldPoint point, final NormalRenderFrameContext context);

    @Override
    public void drawToBatch(final BetterBatch batch, final NormalRenderFrameContext context) {
        final WorldArea area = context.getOnScreen();
        final WorldSnapshot world = context.getWorld();
        final OniAssetManager assetManager = context.getAssetManager();

        // Both bounds are inclusive, so an area at x=10 with width 3 covers columns 10 to 13,
        // which is width+1 columns.
        for (int dx = 0; dx <= area.getWidth(); dx++) {
            for (int dy = 0; dy <= area.getHeight(); dy++) { // TODO limit to world area
                final WorldPoint p = new WorldPoint(area.getX() + dx, area.getY() + dy);

                if (world.isValidWithinParentWorld(p)) {
                    final Color colour = getColorAt(world, p, context);

                    // Written as a negated comparison, so an alpha of zero, a negative alpha or
                    // NaN all skip the point.
                    if (!(colour.getAlpha() > 0f)) {
                        continue;
                    }

                    final CanvasArea canvasArea = p.toCanvasArea(game);

                    // Each colour maps to a texture from the asset manager, so the point is drawn
                    // as a solid quad covering its canvas area.
                    batch.draw(assetManager.getColourTexture(colour), canvasArea);
                }
            }
        }
    }
}
