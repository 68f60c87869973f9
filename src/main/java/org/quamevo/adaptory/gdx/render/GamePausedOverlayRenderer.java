/*
 * When the game's controls report paused, this frames the screen edges with pieces of one square
 * texture, nine-slice style but without a centre. The texture is cut into four corners and four
 * edge strips, and each piece is stretched onto the matching screen area. The screen corners are
 * fixed 240-pixel squares, and the edges fill the spans between them. Nothing is drawn while
 * screenshot mode is on or the pause overlay is hidden.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class GamePausedOverlayRenderer extends NormalRenderer {
    private static final GdxLog log = GdxLog.newLog(GamePausedOverlayRenderer.class);

    public GamePausedOverlayRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "pause-overlay";
    }

    /**
     * The layer argument is not consulted; only the two game flags decide, so every layer gets the
     * same answer.
     */
    @Override
    public boolean rendersOnLayer(Layers layer) {
        return !game.isScreenshotModeEnabled()
            && !game.isHidePauseOverlay();
    }

    private static final OniFilename RENDER_TEXTURE = new OniFilename("ui/render/pause border box.png");
    private static final boolean RENDER_DEBUG_BORDERS = false;
    private static final int PAUSE_BORDER_SIZE = 240;

    @Override
    public void drawToBatch(final BetterBatch batch, NormalRenderFrameContext context) {
        OniAssetManager assetManager = context.getAssetManager();
        if (game.getControls().isPaused()) {
            com.badlogic.gdx.graphics.Texture tex = assetManager.getAsync(RENDER_TEXTURE, com.badlogic.gdx.graphics.Texture.class);
            tex = GdxGraphicsHelper.linearFilter(tex);

            // The cut sizes below come from the height alone but are also used as widths, so a
            // non-square texture would be sliced wrongly; it is rejected here instead.
            if (tex.getHeight() != tex.getWidth()) {
                throw new IllegalStateException(SafeStringFormatter.sf("texture %s was not square: %s x %s", RENDER_TEXTURE, tex.getWidth(), tex.getHeight()));
            }
            ScreenArea screenArea = game.getScreenArea();

            int thirdSize = PAUSE_BORDER_SIZE; // for paddings around all the sides, this is our biggest square
            // Splits the texture one fifth, three fifths, one fifth: a 500-pixel texture gives
            // cornerSize 100 and borderSize 300, while 501 pixels gives 100 and 301, with the
            // middle taking the remainder.
            int cornerSize = tex.getHeight() / 5;
            int borderSize = tex.getHeight() - (cornerSize * 2); // the stretchy piece in the middle

            // On a 1920 by 1080 screen the corners sit at (0,0), (1680,0), (0,840) and (1680,840),
            // each 240 pixels square.
            ScreenArea topLeft = newScreenArea(0, 0, thirdSize, thirdSize);
            ScreenArea topRight = newScreenArea(screenArea.width - thirdSize, 0, thirdSize, thirdSize);
            ScreenArea bottomLeft = newScreenArea(0, screenArea.height - thirdSize, thirdSize, thirdSize);
            ScreenArea bottomRight = newScreenArea(screenArea.width - thirdSize, screenArea.height - thirdSize, thirdSize, thirdSize);

            // On 1920 by 1080 the top and bottom strips are 1440 wide and the side strips 600
            // tall; below 480 pixels these spans become zero and the corner squares overlap.
            ScreenArea topBorder = newScreenArea(thirdSize, 0, screenArea.width - thirdSize * 2, thirdSize);
            ScreenArea bottomBorder = newScreenArea(thirdSize, screenArea.height - thirdSize, screenArea.width - thirdSize * 2, thirdSize);
            ScreenArea leftBorder = newScreenArea(0, thirdSize, thirdSize, screenArea.height - thirdSize * 2);
            ScreenArea rightBorder = newScreenArea(screenArea.width - thirdSize, thirdSize, thirdSize, screenArea.height - thirdSize * 2);

            // Regions are taken row by row through the texture, and each is drawn into the screen
            // area in the same position; the middle region at (cornerSize, cornerSize) is never
            // drawn, so the screen centre stays uncovered.
            TextureRegion r0 = new TextureRegion(tex, 0, 0, cornerSize, cornerSize);
            batch.draw(r0, topLeft);
            TextureRegion r1 = new TextureRegion(tex, cornerSize, 0, borderSize, cornerSize);
            batch.draw(r1, topBorder);
            TextureRegion r2 = new TextureRegion(tex, cornerSize + borderSize, 0, cornerSize, cornerSize);
            batch.draw(r2, topRight);

            TextureRegion r3 = new TextureRegion(tex, 0, cornerSize, cornerSize, borderSize);
            batch.draw(r3, leftBorder);
            TextureRegion r4 = new TextureRegion(tex, cornerSize + borderSize, cornerSize, cornerSize, borderSize);
            batch.draw(r4, rightBorder);

            TextureRegion r5 = new TextureRegion(tex, 0, cornerSize + borderSize, cornerSize, cornerSize);
            batch.draw(r5, bottomLeft);
            TextureRegion r6 = new TextureRegion(tex, cornerSize, cornerSize + borderSize, borderSize, cornerSize);
            batch.draw(r6, bottomBorder);
            TextureRegion r7 = new TextureRegion(tex, cornerSize + borderSize, cornerSize + borderSize, cornerSize, cornerSize);
            batch.draw(r7, bottomRight);
        }
    }

    private static ScreenArea newScreenArea(int x, int y, int width, int height) {
        // negative sizes (on very small screens) are clamped to zero
        return new ScreenArea(x, y, Math.max(0, width), Math.max(0, height));
    }

    @Override
    public void dispose() {
    }
}
