/*
 * Draws a test screen for OpenGL blend factors: the two sample textures side by side at the top,
 * and below them a grid with a cell for every pairing of a source factor (column) and a
 * destination factor (row). Each cell first gets the source texture under the default blending.
 * The destination texture is then drawn over it with that cell's blend function, and the cell is
 * labelled with both factor names. Each frame's drawing runs between beginBatch and endBatch.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class RenderModeDemoApplication extends DebugApplication {

    public RenderModeDemoApplication(GameControls controls, FMODStudioSystem fmod) {
        super(controls, fmod);
    }

    @Override
    public float getTileWidth() {
        return 0;
    }

    @Override
    public float getTileHeight() {
        return 0;
    }

    /**
     * Pairs each name shown in the labels with the GL20 constant passed to setBlendFunction; its
     * twelve constants give a 12 by 12 grid.
     */
    private enum GlFlag  {
        GL_ZERO //
        (GL20.GL_ZERO) //
        , GL_ONE //
        (GL20.GL_ONE) //
        , GL_ALPHA //
        (GL20.GL_ALPHA) //
        , GL_DST_COLOR //
        (GL20.GL_DST_COLOR) //
        , GL_DST_ALPHA //
        (GL20.GL_DST_ALPHA) //
        , GL_ONE_MINUS_DST_COLOR //
        (GL20.GL_ONE_MINUS_DST_COLOR) //
        , GL_ONE_MINUS_DST_ALPHA //
        (GL20.GL_ONE_MINUS_DST_ALPHA) //
        , GL_SRC_COLOR //
        (GL20.GL_SRC_COLOR) //
        , GL_SRC_ALPHA //
        (GL20.GL_SRC_ALPHA) //
        , GL_ONE_MINUS_SRC_COLOR //
        (GL20.GL_ONE_MINUS_SRC_COLOR) //
        , GL_ONE_MINUS_SRC_ALPHA //
        (GL20.GL_ONE_MINUS_SRC_ALPHA) //
        , GL_SRC_ALPHA_SATURATE //
        (GL20.GL_SRC_ALPHA_SATURATE) //
        ;

        private int flag;

        GlFlag(int flag) {
            this.flag = flag;
        }

    }

    /**
     * Counts calls to renderStep and drives the grid's per-frame offset.
     */
    int tick = 0;

    @Override
    protected void renderStep() {

        tick++;

        beginBatch();

        BetterBatch betterBatch = new BetterBatch(this, requireBatch());

        OniAssetManager assetManager = requireAssetManager();

        FontLayout font = getFontSmall();

        Texture src = assetManager.getAsync(new OniFilename("ff/ice-diffuse.png"), Texture.class);
        Texture dest = assetManager.getAsync(new OniFilename("texture-test/render mode texture test.png"), Texture.class);

        betterBatch.draw(src, new ScreenArea(0, 0, 200, 100));
        font.draw(betterBatch, Color.WHITE, "src", new ScreenPoint(10, 10).toCanvasPoint(this));
        betterBatch.draw(dest, new ScreenArea(200, 0, 200, 100));
        font.draw(betterBatch, Color.WHITE, "dest", new ScreenPoint(110, 10).toCanvasPoint(this));

        // The grid origin moves by tick % 4 pixels along x every frame and by one pixel along y
        // every four frames, cycling through 16 positions; at tick 5 it sits at (26, 126). The
        // size leaves a 25 pixel margin at each side.
        ScreenArea grid = new ScreenArea(25 + tick % 4, 125 + (tick / 4) % 4, Gdx.graphics.getWidth() - 50, Gdx.graphics.getHeight() - 150);
        ColourTexture black = assetManager.getColourTexture(Color.BLACK);
        betterBatch.draw(black, grid);

        // Integer division drops the remainder, so with a 1280 pixel wide window the grid is 1230
        // wide, each cell is 102 pixels, and the last 6 pixels stay black.
        int gridTileWidth = grid.width / GlFlag.values().length;
        int gridTileHeight = grid.height / GlFlag.values().length;

        for (int x = 0; x < GlFlag.values().length; x++) {
            for (int y = 0; y < GlFlag.values().length; y++) {
                ScreenArea area = new ScreenArea(grid.x + x * gridTileWidth, grid.y + y * gridTileHeight, gridTileWidth, gridTileHeight);
                betterBatch.draw(src, area);
            }
        }

        // Pushes the queued source tiles out under the default blend function before any cell
        // changes it.
        betterBatch.flush();
        betterBatch.flush();

        for (int x = 0; x < GlFlag.values().length; x++) {
            for (int y = 0; y < GlFlag.values().length; y++) {
                GlFlag srcFlag = GlFlag.values()[x];
                GlFlag dstFlag = GlFlag.values()[y];
                ScreenArea area = new ScreenArea(grid.x + x * gridTileWidth, grid.y + y * gridTileHeight, gridTileWidth, gridTileHeight);
                betterBatch.getOriginalBatch().setBlendFunction(srcFlag.flag, dstFlag.flag);
                betterBatch.draw(dest, area);
                // Flushing here is what makes the destination quad use this cell's blend function;
                // if it stayed in the batch, it would be drawn with whatever function is active at
                // the next flush.
                betterBatch.flush();
                betterBatch.resetBlendFunction();
                // Labels are drawn after the reset so the text uses the default blending.
                font.draw(betterBatch, Color.WHITE, SafeStringFormatter.stringFormat("src=%s", srcFlag.name()), area.getTopLeftPoint().toCanvasPoint(this));
                // The destination label is moved by -1.25 times the height of "z" on the canvas y
                // axis, so it sits on its own line beside the source label.
                font.draw(betterBatch, Color.WHITE, SafeStringFormatter.stringFormat("dest=%s", dstFlag.name()), //
                        area.getTopLeftPoint().toCanvasPoint(this).add(0, font.getHeight("z") * -1.25f));
            }
        }

        font.draw(betterBatch, Color.WHITE, "hello", new CanvasPoint(50, 50));

        endBatch();
    }

}
