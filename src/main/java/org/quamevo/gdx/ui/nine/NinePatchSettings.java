/*
 * Immutable value object for nine-patch geometry, built once through either constructor and never
 * changed: image size, the stretch insets, optional content padding and the border width, all as
 * public final ints. isNinePatchTexture tests a path for the .9.png suffix. equals and hashCode
 * use the same nine fields, and both leave width and height out.
 */
package org.quamevo.gdx.ui.nine;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;

@NonNullByDefault
public class NinePatchSettings {

    /**
     * The suffix test runs on the result of StringUtil.lowercase, not on the raw path.
     */
    public static boolean isNinePatchTexture(String path) {
        return StringUtil.lowercase(path).endsWith(".9.png");
    }
    /**
     * Thickness in pixels of the marker border around the image; the loader in this package always
     * passes 1.
     */
    public final int ninePatchBorder;
    /**
     * Stretch and content values are pixel counts taken from the loader's edge scans for black
     * marker pixels, one per side.
     */
    public final int stretchLeft;
    public final int stretchRight;
    public final int stretchTop;
    public final int stretchBottom;
    public final int contentPaddingLeft;
    public final int contentPaddingRight;
    public final int contentPaddingTop;
    public final int contentPaddingBottom;
    /**
     * Pixel size of the source image with its border; toString shows it, but equals and hashCode
     * ignore it.
     */
    public final int width;
    public final int height;
    public NinePatchSettings(final int ninePatchBorder, final int width, final int height, final int stretchLeft,
            final int stretchRight, final int stretchTop, final int stretchBottom, final int contentPaddingLeft,
            final int contentPaddingRight, final int contentPaddingTop, final int contentPaddingBottom) {
        super();
        this.ninePatchBorder = ninePatchBorder;
        this.width = width;
        this.height = height;
        this.stretchLeft = stretchLeft;
        this.stretchRight = stretchRight;
        this.stretchTop = stretchTop;
        this.stretchBottom = stretchBottom;
        this.contentPaddingLeft = contentPaddingLeft;
        this.contentPaddingRight = contentPaddingRight;
        this.contentPaddingTop = contentPaddingTop;
        this.contentPaddingBottom = contentPaddingBottom;
    }

    /**
     * Shorthand for settings without content padding: all four padding values become 0.
     */
    public NinePatchSettings(final int ninePatchBorder, final int width, final int height, final int stretchLeft,
            final int stretchRight, final int stretchTop, final int stretchBottom) {
        this(ninePatchBorder, width, height, stretchLeft, stretchRight, stretchTop, stretchBottom, 0, 0, 0, 0);
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("size=%sx%s stretch=%s,%s,%s,%s content=%s,%s,%s,%s border=%s", width, height, stretchLeft,
                stretchRight, stretchTop, stretchBottom, contentPaddingLeft, contentPaddingRight, contentPaddingTop,
                contentPaddingBottom, ninePatchBorder);
    }
    /**
     * Hashes the same nine fields that equals compares, so settings that are equal always hash
     * alike, even when their sizes differ.
     */
    @Override
    public int hashCode() {
        return Objects.hash(contentPaddingBottom, contentPaddingLeft, contentPaddingRight, contentPaddingTop,
                stretchBottom, stretchLeft, stretchRight, stretchTop, ninePatchBorder);
    }
    /**
     * The classes must match exactly, so a subclass instance never equals a plain
     * NinePatchSettings.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NinePatchSettings other = (NinePatchSettings) obj;
        return contentPaddingBottom == other.contentPaddingBottom
                && contentPaddingLeft == other.contentPaddingLeft
                && contentPaddingRight == other.contentPaddingRight
                && contentPaddingTop == other.contentPaddingTop
                && stretchBottom == other.stretchBottom
                && stretchLeft == other.stretchLeft
                && stretchRight == other.stretchRight
                && stretchTop == other.stretchTop
                && ninePatchBorder == other.ninePatchBorder;
    }

}
