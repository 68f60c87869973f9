/*
 * Draws a vertical scrollbar over the right edge of a scroller's last draw area: a background
 * strip and a thumb whose size and position come from the visible height, buffer height and scroll
 * position. draw asks getVerticalScrollbarLocation for the rectangles, clips each to the optional
 * clip area and fills it with a flat colour texture chosen from the scroller's hover and drag
 * flags. The location method also returns a wider influence area and depends on state the scroller
 * kept from its last draw.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.TextureDrawParameter;

@NonNullByDefault
public class BasicScrollbarDrawer implements ScrollbarDrawer {
    private final UserInterfaceApplication game;

    public BasicScrollbarDrawer(UserInterfaceApplication game) {
        this.game = game;
    }

    private static final Color BACKGROUND_PASSIVE = Color.valueOf("E2E2E2");
    private static final Color COLOR_PASSIVE = Color.valueOf("A7A7A7");

    /**
     * The background does not change on hover; only the thumb colour does.
     */
    private static final Color BACKGROUND_HOVER = BACKGROUND_PASSIVE;
    private static final Color COLOR_HOVER = Color.valueOf("8ABADF");
    private static final Color COLOR_DRAG = Color.valueOf("569BD1");

    /**
     * Unscaled width; getFullWidth multiplies it by the UI scaling factor, so a factor of 1.5
     * gives 24 pixels.
     */
    private static final float SCROLLBAR_WIDTH = 16;

    /**
     * Twice the scaled width is passed as both expand amounts for the influence area, e.g. 48 for
     * a 24-pixel bar.
     */
    private static final float INFLUENCE_MULTIPLIER = 2.0f;

    @Override
    public void draw(BetterBatch batch, BufferedComponentScroller scroller, @Nullable ScreenArea clipArea) {
        ScrollbarDrawLocation locations = getVerticalScrollbarLocation(scroller);
        // No location means no recorded draw or no vertical scrollbar requested, so nothing is
        // drawn.
        if (locations == null) {
            return;
        }

        OniAssetManager assetManager = this.game.requireAssetManager();

        {
            ScreenArea fullScrollbarArea = clipArea == null
                    ? locations.fullScrollbarArea
                    : locations.fullScrollbarArea.clip(clipArea);
            // clip can yield null, and that part is then skipped.
            if (fullScrollbarArea != null) {
                // Draw background, coloured by hover state
                final Color backgroundColor;
                if (scroller.mouseOverComponent) {
                    backgroundColor = BACKGROUND_HOVER;
                } else {
                    backgroundColor = BACKGROUND_PASSIVE;
                }
                ColourTexture tex = assetManager.getColourTexture(backgroundColor);
                batch.draw(tex, fullScrollbarArea);
            }
        }

        {
            ScreenArea scrollableThingArea = clipArea == null
                    ? locations.scrollableThingArea
                    : locations.scrollableThingArea.clip(clipArea);
            if (scrollableThingArea != null) {
                final Color color;
                // Dragging takes priority over hover, which takes priority over the passive
                // colour.
                if (scroller.activeVerticalScrollbar) {
                    color = COLOR_DRAG;
                } else if (scroller.mouseOverVerticalScrollbar) {
                    color = COLOR_HOVER;
                } else {
                    color = COLOR_PASSIVE;
                }
                ColourTexture tex = assetManager.getColourTexture(color);
                batch.draw(tex, scrollableThingArea);
            }
        }
    };

    private final int getFullWidth() {
        return (int) (this.game.getUserInterfaceScalingFactor() * SCROLLBAR_WIDTH);
    }

    @Override
    public @Nullable ScrollbarDrawLocation getVerticalScrollbarLocation(BufferedComponentScroller scroller) {
        final TextureDrawParameter param = scroller.lastDrawParameter;
        // Without a recorded draw parameter the sizes below cannot be derived, so no scrollbar is
        // placed.
        if (param == null) {
            return null;
        }

        if (!param.verticalScrollBar) {
            return null;
        }

        final ScreenArea drawArea = scroller.requireLastDrawArea();
        final DimensionInt bufferSize = scroller.requireLastBufferSize();

        final int fullWidth = getFullWidth();
        final int fullHeight = drawArea.height;

        final int influenceAreaX = (int)(fullWidth * INFLUENCE_MULTIPLIER);
        final int influenceAreaY = (int)(fullWidth * INFLUENCE_MULTIPLIER);

        // The strip spans the full draw-area height at its right edge, fullWidth pixels wide.
        final ScreenArea fullScrollbarArea = new ScreenArea(
                drawArea.x + drawArea.width - fullWidth,
                drawArea.y,
                fullWidth,
                fullHeight);

        // A one-pixel inset on every side separates the thumb from the background strip.
        final int innerPaddingX = 1;
        final int innerPaddingY = 1;
        // Thumb height is the visible fraction of the buffer times the inner height: a 200-high
        // area over an 800-high buffer gives 0.25 × 198 = 49.5, drawn as 49.
        float scrollbarRelativeHeight = (drawArea.height / (float) bufferSize.height);
        int fullScrollbarWidth = fullWidth - innerPaddingX * 2;
        int fullScrollbarHeight = drawArea.height - innerPaddingY * 2;
        final float scrollbarHeight = scrollbarRelativeHeight * fullScrollbarHeight;


        // The free travel is scaled by scrollY over its maximum: with scrollY 300 of 600, (198 −
        // 49.5) × 0.5 = 74.25, so the thumb starts at drawArea.y + 74 + 1.
        final float scrollOffsetY = (fullScrollbarHeight - scrollbarHeight) * (scroller.scrollY / scroller.getMaximumScrollY());
        final ScreenArea scrollableThingArea = new ScreenArea(
                (drawArea.x + drawArea.width - fullWidth + innerPaddingX),
                (drawArea.y + (int) scrollOffsetY + innerPaddingY),
                fullScrollbarWidth,
                (int) scrollbarHeight);

        final ScreenArea influenceArea = fullScrollbarArea.expand(influenceAreaX, influenceAreaY);

        return new ScrollbarDrawLocation(influenceArea, fullScrollbarArea, scrollableThingArea);
    }
}
