/*
 * On the chroma-key layer only, fills the on-screen area, widened to the maximum pawn bounds, with
 * the UI atlas's colour region tinted blue.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public class ChromaKeyRenderer extends NormalRenderer {

    public ChromaKeyRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "chroma";
    }

    @Override
    public void dispose() {}

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return layer.equals(Layers.CHROMA_KEY);
    }

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        TextureRegion color = game.getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.UI,
                true);
        // A solid blue tint over the whole area gives the single flat colour a chroma key needs.
        Color tint = Color.BLUE;

        ScreenArea area = context.getOnScreenWithMaximumPawnBounds()
                .toScreenArea(game);

        batch.draw(color, area, tint);
    }
}
