/*
 * Immutable pairing of a texture region with a tint colour and a vertical-flip flag. Constructors
 * that take a whole Texture wrap it in a region covering all of it. Constructors that omit them
 * default to a white tint and no flip.
 */
package org.quamevo.gdx.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.color.Color;

@NonNullByDefault
public class TextureRegionAndColor {
    private final TextureRegion texture;
    private final Color tint;
    private final boolean flipY;

    /**
     * White is the tint used when none is given.
     */
    public static final Color NO_TINT = Color.WHITE;
    private static final boolean DEFAULT_FLIP_Y = false;

    public TextureRegionAndColor(TextureRegion texture, Color tint) {
        this(texture, tint, DEFAULT_FLIP_Y);
    }

    public TextureRegionAndColor(TextureRegion texture, Color tint, boolean flipY) {
        this.texture = texture;
        this.tint = tint;
        this.flipY = flipY;
    }

    public TextureRegionAndColor(Texture tex) {
        this(tex, NO_TINT, DEFAULT_FLIP_Y);
    }

    public TextureRegionAndColor(Texture tex, boolean flipY) {
        this(tex, NO_TINT, flipY);
    }

    public TextureRegionAndColor(Texture tex, Color tint, boolean flipY) {
        // A region built from the whole texture, covering its full width and height.
        this(new TextureRegion(tex), tint, flipY);
    }

    public TextureRegion getTexture() {
        return texture;
    }

    public Color getTint() {
        return tint;
    }

    public boolean isFlipY() {
        return flipY;
    }
}
