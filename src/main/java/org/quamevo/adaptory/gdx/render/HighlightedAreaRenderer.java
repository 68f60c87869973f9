/*
 * While the game has a highlighted world area and isCharliActive is true, this draws one texture
 * tiled over that area. The tiles scroll diagonally over time, are clipped to the area plus a
 * 0.1-tile margin, and are drawn in LIGHTEN render mode.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public class HighlightedAreaRenderer extends NormalRenderer {
    private final OniTestGame game;

    public HighlightedAreaRenderer(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    @NonNull
    public String getKey() {
        return "highlight";
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return game.hasHighlightedArea() && game.isCharliActive();
    }

    private static final OniFilename HIGHLIGHT_TEXTURE = new OniFilename("ui/render/highlighted area.png");
    /**
     * Scroll phase in tiles, kept in [0, 1) and carried across frames.
     */
    private float totalDeltaTimeFraction = 0f;
    private static final float ANIMATION_SPEED = 0.2f; // tiles per second
    private static final int ANIMATION_X = -1;
    private static final int ANIMATION_Y = 1;
    private static final float ADD_MARGIN = 0.1f;

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        @Nullable WorldArea area = game.getHighlightedArea();
        if (area != null) {
            // Advances by speed times real frame time and wraps with fract: 0.5 seconds adds 0.1,
            // and the phase wraps to 0 after 5 seconds, which looks seamless because tiles are one
            // unit apart.
            totalDeltaTimeFraction = MoreMathUtils.fract(totalDeltaTimeFraction + ANIMATION_SPEED * context.getRealWorldDeltaTime());
            WorldArea2F withMargin = area.toWorldArea2F(game).addMargin(ADD_MARGIN, ADD_MARGIN);
            TextureRegion tex = game.getSharedTextureAtlas().getTextureRegion(TextureAtlasLayer.OVERLAYS, HIGHLIGHT_TEXTURE, true);
            CanvasArea clip = withMargin.toCanvasArea(game);
            batch.startClipping(clip);
            // tiles are drawn over the whole area and the clipping keeps only the highlighted part
            for (float dx = -1 + ANIMATION_X * totalDeltaTimeFraction - ADD_MARGIN; dx <= area.width + ADD_MARGIN; dx += 1) {
                // Starting one tile before the area, shifted by the phase and the margin, leaves
                // no gap at either clip edge. For width 3 and phase 0.25, x runs -1.35, -0.35,
                // 0.65, 1.65, 2.65, covering -1.35 to 3.65 against a clip of -0.1 to 3.1. Rows
                // work the same way but add the phase.
                for (float dy = -1 + ANIMATION_Y * totalDeltaTimeFraction - ADD_MARGIN; dy <= area.height + ADD_MARGIN; dy += 1) {
                    WorldArea2F wantedArea = new WorldArea2F(area.x + dx, area.y + dy, 1, 1);
                    batch.draw(tex, wantedArea);
                }
            }
            batch.stopClipping();
        }
    }

    @Override
    public RenderMode getRenderMode() {
        return RenderMode.LIGHTEN;
    }

}
