/*
 * Draws a small animated "loading" label with a black drop shadow near the top-left of a 500×300
 * box centred on the screen. It uses full opacity unless the three-argument drawToBatch is called
 * with another value. The trailing dots come from the wall clock, so the animation keeps no
 * per-instance state.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalRenderer;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.text.FontQuery;

@NonNullByDefault
public class LoadingScreenStatusRenderer extends NormalRenderer {
    public LoadingScreenStatusRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "loading-screen-status";
    }

    private static final int WIDTH = 500;
    private static final int HEIGHT = 300;

    @Override
    public void dispose() {
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        // Returns true for every layer.
        return true;
    }

    private static final FontQuery fontQuery = new FontQuery("Sarabun", 8, false, false);

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        float opacity = 1f;

        drawToBatch(batch, context, opacity);
    }

    public void drawToBatch (BetterBatch batch, NormalRenderFrameContext context, float opacity) {

        ScreenArea drawArea = game.getScreenArea().getCenterArea(WIDTH, HEIGHT);
        FontLayout font = game.getFontDatabase().selectBestFont( fontQuery);
        // Line height is 2.5 times the height of "x" in the selected font.
        int lineHeight = (int) (font.getHeight("x") * 2.5f);

        // The label is anchored one line height from the box's top-left corner, then converted to
        // canvas coordinates.
        CanvasPoint point = drawArea.getTopLeftPoint().add(0, lineHeight).toCanvasPoint(game);

        batch.resetBlendFunction();

        // reduce before narrowing to int so the dot count stays in 0..3
        int dotCount = (int) ((System.currentTimeMillis() / 300L) % 4);
        // The dot count cycles 0 to 3, changing every 300 ms, so a full cycle takes 1.2 s. For
        // example, 1,000 ms gives 1000 / 300 = 3, and 3 % 4 = 3 dots.
        String dots = StringUtil.repeat(".", dotCount);
        String label = SafeStringFormatter.sf("loading %s", dots);

        // The black copy is offset by (1, 1) and drawn first, so the white text lies over it.
        font.draw(batch, Color.BLACK.withOpacity(opacity), label, point.add(1f, 1f));
        font.draw(batch, Color.WHITE.withOpacity(opacity), label, point);
        point = point.add(0f, -lineHeight);
    }

}
