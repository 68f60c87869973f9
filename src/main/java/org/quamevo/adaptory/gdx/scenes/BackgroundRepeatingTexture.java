/*
 * Draws one texture tiled across the whole screen as a background sprite, and scrolls the tiles
 * sideways while the game reports background star movement as enabled. Each render call first
 * moves a per-instance horizontal offset, which is kept as a fraction of one tile. It then sizes
 * square tiles from the shorter screen side times the scale and draws them in columns and rows,
 * tinted white at the given opacity. The offset lives between frames and goes back to zero
 * whenever movement is switched off.
 */
package org.quamevo.adaptory.gdx.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;

@NonNullByDefault
public class BackgroundRepeatingTexture implements BackgroundSprite {

    private final BackgroundSpriteRenderingApplication game;

    private final OniFilename textureFilename;
    private final float scale;
    private final float movementSpeedRatio;

    public BackgroundRepeatingTexture(
            final BackgroundSpriteRenderingApplication game,
            final OniFilename textureFilename,
            final float scale,
            final float movementSpeedRatio) {
        super();
        this.game = game;
        this.textureFilename = textureFilename;
        this.scale = scale;
        this.movementSpeedRatio = movementSpeedRatio;

        // Only zero or negative scales are rejected here; a zero tile size would leave the loops
        // in render unable to advance.
        if (scale <= 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("out of bounds of 0..1: %s", scale));
        }
    }

    @Override
    public void dispose() {
    }

    /**
     * Scroll offset in tile widths; the modulo in render keeps its size below one.
     */
    private float dx = 0;

    private boolean isBackgroundMovementEnabled() {
        return this.game.isBackgroundStarMovementEnabled();
    }

    @Override
    public void render(
            final OniAssetManager assetManager,
            final BetterBatch betterBatch,
            final ScreenArea fullscreen,
            final float realWorldDeltaTime,
            final float opacity) {

        betterBatch.resetBlendFunction();

        if (!isBackgroundMovementEnabled()) {
            this.dx = 0;
        } else {
            // Uses the libGDX frame delta, not the realWorldDeltaTime parameter, times the speed
            // ratio.
            this.dx += Gdx.graphics.getDeltaTime() * this.movementSpeedRatio;
            // Wrapping by whole tiles cannot be seen, because the tiles repeat: 0.98 plus 0.05
            // gives 1.03, which becomes 0.03.
            this.dx %= 1;
        }

        final var tex = assetManager.getAsync(this.textureFilename, Texture.class);
        GdxGraphicsHelper.linearFilter(tex);
        // Tile edge in pixels: a 1920 by 1080 screen with scale 0.5 gives 540.
        final var maximumDimension = Math.min(fullscreen.width, fullscreen.height) * this.scale;

        // The first column sits half a tile left of the offset: with dx 0 and 540-pixel tiles it
        // starts at -270.
        final float startingX = (this.dx - 0.5f) * maximumDimension;
        // Columns run until one reaches the right edge, and rows climb from y 0 until one reaches
        // the top.
        for (float x = startingX; x < fullscreen.width; x += maximumDimension) {
            for (float y = 0; y < fullscreen.height; y += maximumDimension) {
                final var drawArea = new CanvasArea(x, y, maximumDimension, maximumDimension);
                betterBatch.draw(tex, drawArea, Color.WHITE.withOpacity(opacity));
            }
        }
    }
}
