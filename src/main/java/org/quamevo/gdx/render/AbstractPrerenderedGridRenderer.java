/*
 * Maps a progress fraction in 0..1 to one cell of a 10 by 10 grid in a sprite sheet loaded through
 * the asset manager, row by row. Subclasses supply only the file. getTexture pairs the chosen
 * region with a colour parsed from a string.
 */
package org.quamevo.gdx.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.TextureArea;

@NonNullByDefault
public abstract class AbstractPrerenderedGridRenderer {
    private static final int TILES_WIDE = 10;
    private static final int TILES_HIGH = 10;

    public static final DimensionInt TEXTURE_REGION_SIZE = new DimensionInt(200, 200);
    private final UserInterfaceApplication game;

    public AbstractPrerenderedGridRenderer(UserInterfaceApplication game) {
        this.game = game;
    }

    public abstract OniFilename getFilename();

    public TextureRegionAndColor getTexture(float percent, String color) {
        OniAssetManager assetManager = game.requireAssetManager();
        Texture tex = assetManager.getAsync(getFilename(), Texture.class);
        int textureWidth = tex.getWidth();
        int textureHeight = tex.getHeight();

        var area = getTileArea(percent, textureWidth, textureHeight);
        Color c = Color.valueOf(color);

        TextureRegion region = new TextureRegion(tex, area.x, area.y, area.width, area.height);
        return new TextureRegionAndColor(region, c);
    }

    /**
     * NaN is rejected explicitly because it would pass both range comparisons.
     */
    public static TextureArea getTileArea(float percent, int textureWidth, int textureHeight) {
        if (percent < 0 || percent > 1 || Float.isNaN(percent)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds", percent));
        }

        // Truncates to 0..100. For example, 0.25 gives p = 25, which is column 5 of row 2; on a
        // 2000 by 2000 sheet that is the area (1000, 400, 200, 200).
        int p = (int)(percent * 100);
        // Integer division, so when the sheet size is not a multiple of 10 the leftover pixels on
        // the right and bottom are never used.
        int w = textureWidth / TILES_WIDE;
        int h = textureHeight / TILES_HIGH;

        int x = p % TILES_WIDE;
        int y = p / TILES_HIGH;

        // Only p = 100 (percent exactly 1) lands here; it would be row 10, so it is mapped to the
        // last cell (9, 9).
        if (y >= TILES_HIGH) {
            //the end
            x = TILES_WIDE - 1;
            y = TILES_HIGH - 1;
        }

        return new TextureArea(x * w, y * h, w, h);
    }
}
