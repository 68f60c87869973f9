package org.quamevo.gdx.text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.UniqueCharFloatMap;

/** Measures text from glyph metrics copied out of a BitmapFont, so that measuring works away from the main GL thread. */
@NonNullByDefault
public class ThreadSafeTextWidthCalculatorFromBitmapFont implements ThreadSafeTextWidthCalculator {

    /** The widths of each glyph, as read from libgdx */
    private final UniqueCharFloatMap characterWidths;

    /** Some characters need to be moved to the left, other right. So when measuring we need to account for that movement. */
    private final UniqueCharFloatMap characterXOffsets;

    /** How far each glyph advances the cursor, as read from libgdx. calculateWidth starts at minus the first glyph's xOffset, adds
     * these advances as it goes, and keeps the maximum of the run plus each glyph's width and xOffset, less the right padding. */
    private final UniqueCharFloatMap characterXAdvances;

    /** Font data remembers how large we want each letter to render. This is the scale that will be applied. Note that we already
     * account for this in the bitmapfont (which is immutable), and so don't actually even have to account for it. But libgdx's
     * GlyphLayout does take this into account, so our tests will better mirror our final results if we account for it. */
    private final float scaleX;

    /** Padding for each character given in the font file. */
    private final float padLeft;
    private final float padRight;

    /** Although most characters report different heights, the end result varies from character to character only because some
     * letters may intrude above the line's expected cap two. For whatever reason, all of our height calculations should be the
     * same as the heights of the capital letters... ? Unless of course someone enters a newline char. See {@link BitmapFont#getAscent()}. */
    private final float capHeight;

    /** How far each line break moves the next line down, as read from libgdx. */
    private final float lineHeight;

    private final float spaceWidth;

    public ThreadSafeTextWidthCalculatorFromBitmapFont(BitmapFont font, String characters) {
        OniAssetManager.assertOnMainThread("GlyphLayout can only be used on GL main thread");
        this.scaleX = font.getData().scaleX;
        this.padLeft = font.getData().padLeft;
        this.padRight = font.getData().padRight;
        this.capHeight = font.getData().capHeight;
        this.lineHeight = font.getData().lineHeight;
        this.characterWidths = new UniqueCharFloatMap();
        this.characterXOffsets = new UniqueCharFloatMap();
        this.characterXAdvances = new UniqueCharFloatMap();
        for (char c : characters.toCharArray()) {
            // Duplicate characters in the list are skipped, which keeps putUnique from seeing the
            // same key twice.
            if (characterWidths.containsKey(c)) {
                // we already have information about this character
                continue;
            }
            BitmapFont.Glyph data = font.getData().getGlyph(c);
            // Characters the font has no glyph for are left out and are ignored later when
            // measuring text.
            if (data != null) {
                characterWidths.putUnique(c, (float) data.width);
                characterXOffsets.putUnique(c, (float) data.xoffset);
                characterXAdvances.putUnique(c, (float) data.xadvance);
            }
        }

        // If the font has no glyph for space, add one that only advances by the font's space advance.
        char space = ' ';
        
        if (!characterWidths.containsKey(' ')) {
            float spaceXAdvance = font.getData().spaceXadvance;
            
            // Since space characters don't matter for layout, set both values to zero.
            characterWidths.putUnique(space, 0f);
            characterXOffsets.putUnique(space, 0f);
            characterXAdvances.putUnique(space, spaceXAdvance);
        }

        // spaceWidth is taken before the width below is patched, so it holds the glyph's own
        // width, or 0 if none was generated.
        this.spaceWidth = characterWidths.getOrNaN(space);
        
        if (characterWidths.getOrNaN(space) == 0f) {
            // A zero-width space is given its advance plus right padding, truncated to an int, so
            // a lone space measures as visible width.
            characterWidths.put(space, (int)(characterXAdvances.getOrNaN(space) + padRight));
        }
    }

    @Override
    public float getWidth(String text) {
        if (text.length() == 0) {
            return 0;
        } else if (text.length() == 1) {
            // A single character returns its stored width without offsets or scale, and 0 when
            // the font has no glyph for it.
            return characterWidths.containsKey(text.charAt(0)) ? characterWidths.getOrNaN(text.charAt(0)) : 0;
        } else {
            return calculateWidth(text);
        }
    }

    private float calculateWidth(String text) {
        float max = 0;
        float runWidth = 0;
        char[] array = text.toCharArray();

        int first = 0;
        while (first < array.length - 1 && !characterXOffsets.containsKey(array[first])) {
            first++;
        }
        char c = array[first];
        
        // Starting at minus the first xOffset aligns the left edge of the first glyph with zero;
        // characters without a glyph are skipped, and if none has one this is zero.
        runWidth = characterXOffsets.containsKey(c) ? -characterXOffsets.getOrNaN(c) : 0;
        for (int i = 0; i < array.length; i++) {
            c = array[i];
            if (characterWidths.containsKey(c)) {
                // Only the glyph's extent is scaled, while advances are added unscaled; each glyph
                // can extend max, so a trailing space still counts.
                float glyphWidth = (characterWidths.getOrNaN(c) + characterXOffsets.getOrNaN(c)) * scaleX - this.padRight;
                max = Math.max(max, runWidth + glyphWidth);
                runWidth += characterXAdvances.getOrNaN(c);
            } 
        }
        return max;
    }

    @Override
    public float getHeight(String text) {
        // The font's cap height, plus a line height for each line break, as libgdx's GlyphLayout measures it
        return capHeight + lineHeight * StringUtil.count(text, "\n");
    }
}
