/*
 * A CSSBox content image that stands for a Spine animation placed in an HTML layout. It holds the
 * skeleton JSON path, one or more animation names joined by ";", looping, which clock drives it,
 * whether it draws above the buffered texture, and a highlight mode. Its intrinsic size is a fixed
 * 64x64 whatever the skeleton. Equality, hash and text form use every field except the URL, so two
 * images with the same settings but different URLs are equal. The batch's game-world or real-world
 * delta time is chosen by the usesGameWorldTime flag.
 */
package org.quamevo.gdx.ui.cssbox;

import java.net.URL;
import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.ContentImage;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public class OniSpineImage implements ContentImage {
    
    private final String jsonPath;
    private final String animationName;
    private final boolean isLooping;
    private final boolean usesGameWorldTime;
    /**
     * Left out of equals, hashCode and toString.
     */
    private final transient URL url;
    private final boolean renderedAboveBufferedTexture;
    private final HighlightSelector highlight;
    
    public enum HighlightSelector {
        NONE, PREVIEW, ACTUAL;
    }
    
    /**
     * Joins several animation names in one string; the quoted pattern is needed because
     * String.split takes a regular expression.
     */
    public static final String ANIMATION_PATH_MULTIPLE_ANIMATION_SEPARATOR = ";";
    private static final String ANIMATION_PATH_MULTIPLE_ANIMATION_SEPARATOR_PATTERN = Pattern.quote(ANIMATION_PATH_MULTIPLE_ANIMATION_SEPARATOR);
    
    /**
     * Fixed intrinsic size used for layout, independent of the skeleton's own bounds.
     */
    private static final float FIXED_INTRINSIC_WIDTH = 64f;
    private static final float FIXED_INTRINSIC_HEIGHT = 64f;
    
    public OniSpineImage(String jsonPath, String animationName, boolean isLooping, boolean usesGameWorldTime, URL url, boolean renderedAboveBufferedTexture, HighlightSelector highlight) {
        this.jsonPath = jsonPath;
        this.animationName = animationName;
        this.url = url;
        
        this.isLooping = isLooping;
        this.usesGameWorldTime = usesGameWorldTime;
        this.renderedAboveBufferedTexture = renderedAboveBufferedTexture;
        this.highlight = highlight;
        
        // Runs after the fields are assigned, but the constructor still throws, so no instance
        // with a "?" in its animation name is returned.
        if (animationName.contains("?")) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("invalid animation name '%s'", animationName));
        }
    }
    
    @Override
    public URL getUrl() {
        return this.url;
    }
    
    @Override
    public float getWidth() {
        return FIXED_INTRINSIC_WIDTH;
    }
    
    @Override
    public float getHeight() {
        return FIXED_INTRINSIC_HEIGHT;
    }
    
    public String getJsonPath() {
        return jsonPath;
    }
    
    public String getAnimationName() {
        return animationName;
    }
    
    /**
     * "idle;walk" gives ["idle", "walk"] and a single name gives a one-element array; split drops
     * trailing empty strings, so "idle;" gives ["idle"].
     */
    public String[] getAnimationNames() {
        return animationName.split(ANIMATION_PATH_MULTIPLE_ANIMATION_SEPARATOR_PATTERN);
    }
    
    public boolean isLooping() {
        return isLooping;
    }
    
    public boolean isRenderedAboveBufferedTexture() {
        return this.renderedAboveBufferedTexture;
    }
    
    public HighlightSelector getHighlight() {
        return this.highlight;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent.
        return Objects.hash(animationName, highlight, isLooping, jsonPath, renderedAboveBufferedTexture, usesGameWorldTime);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OniSpineImage other = (OniSpineImage) obj;
        return Objects.equals(animationName, other.animationName) && highlight == other.highlight && isLooping == other.isLooping && Objects.equals(jsonPath, other.jsonPath) && renderedAboveBufferedTexture == other.renderedAboveBufferedTexture && usesGameWorldTime == other.usesGameWorldTime;
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("OniSpineImage [jsonPath=%s, animationName=%s, isLooping=%s, usesGameWorldTime=%s, renderedAboveBufferedTexture=%s, highlight=%s]", jsonPath, animationName, isLooping, usesGameWorldTime, renderedAboveBufferedTexture, highlight);
    }

    /**
     * Picks the game-world delta when usesGameWorldTime is set, otherwise the real-world delta.
     */
    public float getAnimationDeltaTime(BetterBatch batch) {
        if (usesGameWorldTime) {
            return batch.getGameWorldDeltaTime();
        } else {
            return batch.getRealWorldDeltaTime();
        }
    }
    
}
