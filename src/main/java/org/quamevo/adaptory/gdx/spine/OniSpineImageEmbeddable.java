/*
 * Builds and parses the image source strings that embed a Spine animation in the CSS-box UI. The
 * getSpineImgSrc overloads narrow down to one builder, which writes the skeleton file path, a
 * query of flag keys and the animation name as a fragment, in the form /path?flags#animation.
 * parseSpineImgSrc reads such a URL back into an OniSpineImage. The two sides agree only through
 * the key constants, so a flag written by one must also be read by the other.
 */
package org.quamevo.adaptory.gdx.spine;

import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.URLUtil;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

@NonNullByDefault
public interface OniSpineImageEmbeddable {
    boolean isAnimationLooping();

    String getAnimationName();

    /**
     * Used when STATIC is selected. Unless an implementor overrides it, this is the same name as
     * the animated one.
     */
    default String getStaticImageName() {
        return getAnimationName();
    }

    /**
     * Flag keys written into the query by getSpineImgSrc and matched whole by parseSpineImgSrc.
     * They carry no values and are joined by &, so each must stay distinct and contain neither &
     * nor #.
     */
    @SuppressWarnings("nls")
    static final String NO_LOOPING_KEY = "no-looping";
    @SuppressWarnings("nls")
    static final String RENDER_ABOVE_ALL_UIS = "render-above-all-uis";
    @SuppressWarnings("nls")
    static final String HIGHLIGHT_PREVIEW = "highlight-preview";
    @SuppressWarnings("nls")
    static final String HIGHLIGHT_ACTUAL = "highlight-actual";
    @SuppressWarnings("nls")
    static final String USE_GAME_WORLD_TIME = "game-world-time";

    enum AnimationSelector {
        ANIMATED, STATIC
    }

    /**
     * Shortcut with both renderAboveAllUis and useGameWorldTime off, so only the looping and
     * highlight keys can appear.
     */
    default String getSpineImgSrc(SpineRenderedType type, AnimationSelector selectAnimation, OniSpineImage.HighlightSelector selectHighlight) {
        boolean renderAboveAllUis = false;
        boolean useGameWorldTime = false;

        return getSpineImgSrc(type, renderAboveAllUis, useGameWorldTime, selectAnimation, selectHighlight);
    }

    default String getSpineImgSrc(SpineRenderedType type, boolean renderAboveAllUis, boolean useGameWorldTime, AnimationSelector selectAnimation, OniSpineImage.HighlightSelector selectHighlight) {
        String animationName;
        switch (selectAnimation) {
        case ANIMATED:
            animationName = getAnimationName();
            break;
        case STATIC:
            animationName = getStaticImageName();
            break;
        default:
            // Covers any AnimationSelector value not handled above.
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown selector %s", selectAnimation)); //$NON-NLS-1$
        }

        return getSpineImgSrc(type, animationName, renderAboveAllUis, useGameWorldTime, selectAnimation, selectHighlight);
    }

    default String getSpineImgSrc(SpineRenderedType type, List<String> animationNames, boolean renderAboveAllUis, boolean useGameWorldTime, AnimationSelector selectAnimation, OniSpineImage.HighlightSelector selectHighlight) {
        // The names are joined with ';'. For example, [idle, blink] gives idle;blink, and an empty
        // list gives an empty fragment.
        String animationName = NullUtils.expectNonNull(String.join(";", animationNames)); //$NON-NLS-1$

        return getSpineImgSrc(type, animationName, renderAboveAllUis, useGameWorldTime, selectAnimation, selectHighlight);
    }

    default String getSpineImgSrc(SpineRenderedType type, String animationName, boolean renderAboveAllUis, boolean useGameWorldTime, AnimationSelector selectAnimation, OniSpineImage.HighlightSelector selectHighlight) {
        String json = type.requireSkeletonFile().getInternalPath();

        // A flag is prefixed with & only when something precedes it, so the query never starts or
        // ends with a separator. With no flags, the query stays empty and the result is
        // /path?#animation.
        String query = ""; //$NON-NLS-1$
        if (!isAnimationLooping()) {
            if (!query.isEmpty()) {
                query += "&"; //$NON-NLS-1$
            }

            query += NO_LOOPING_KEY;
        }
        if (renderAboveAllUis) {
            if (!query.isEmpty()) {
                query += "&"; //$NON-NLS-1$
            }

            query += RENDER_ABOVE_ALL_UIS;
        }

        if (useGameWorldTime) {
            if (!query.isEmpty()) {
                query += "&"; //$NON-NLS-1$
            }

            query += USE_GAME_WORLD_TIME;
        }

        // At most one highlight key is written. NONE adds nothing, and parsing treats the absence
        // of both highlight keys as NONE.
        switch (selectHighlight) {
        case NONE:
            // Nothing to do
            break;
        case PREVIEW:
            if (!query.isEmpty()) {
                query += "&"; //$NON-NLS-1$
            }

            query += HIGHLIGHT_PREVIEW;
            break;
        case ACTUAL:
            if (!query.isEmpty()) {
                query += "&"; //$NON-NLS-1$
            }

            query += HIGHLIGHT_ACTUAL;
            break;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown selector %s", selectHighlight)); //$NON-NLS-1$
        }

        // For example, a non-looping animation walk from skeleton a/b.json, rendered above all UIs
        // with PREVIEW highlighting, gives
        // /a/b.json?no-looping&render-above-all-uis&highlight-preview#walk.
        return SafeStringFormatter.sf("/%s?%s#%s", json, query, animationName); //$NON-NLS-1$
    }

    static @Nullable OniSpineImage parseSpineImgSrc(URL url) {
        String relativePath = URLUtil.getRelativePath(url);
        // Only URLs whose relative path contains .json are read as Spine images. Anything else
        // gives null.
        if (relativePath.contains(".json")) { //$NON-NLS-1$
            String query = url.getQuery();
            // A URL without a query counts as having no flags: looping, with no other flag set and
            // highlight NONE.
            if (query == null) {
                query = ""; //$NON-NLS-1$
            }

            // The query is split on a literal &. Flag order does not matter, because each key is
            // checked with contains.
            List<String> queryBits = RequiringArrayList.fromArray(query.split(Pattern.quote("&"))); //$NON-NLS-1$

            boolean isLooping = !queryBits.contains(NO_LOOPING_KEY);
            boolean isAbove = queryBits.contains(RENDER_ABOVE_ALL_UIS);
            boolean useGameWorldTime = queryBits.contains(USE_GAME_WORLD_TIME);
            OniSpineImage.HighlightSelector highlight;
            // If both highlight keys are present, PREVIEW wins.
            if (queryBits.contains(HIGHLIGHT_PREVIEW)) {
                highlight = OniSpineImage.HighlightSelector.PREVIEW;
            } else if (queryBits.contains(HIGHLIGHT_ACTUAL)) {
                highlight = OniSpineImage.HighlightSelector.ACTUAL;
            } else {
                highlight = OniSpineImage.HighlightSelector.NONE;
            }
            // The fragment must be present. A name built from a list keeps its ;-joined form here
            // and is passed on unsplit.
            String animationName = NullUtils.requireNonNull("URL needs to have a #animation ref", url.getRef(), url); //$NON-NLS-1$
            return new OniSpineImage(relativePath, animationName,
                    isLooping, useGameWorldTime, url, isAbove, highlight);
        }

        return null;
    }
}
