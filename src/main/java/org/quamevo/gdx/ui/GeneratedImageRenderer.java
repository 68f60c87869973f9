/*
 * Turns internal image paths into textures by choosing a generator from the first slash-separated
 * segment and passing the remaining segments on. One renderer of each kind is built up front, with
 * the pawn renderer built only when the application is an OniTestGame, so pawns paths fail
 * otherwise. getTextureDimensions gives the region size for a path without rendering anything, and
 * dispose releases the pawn renderer when one exists.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.utils.Disposable;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ispine.InternalPawnRenderer;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.noise.InternalFloatArrayRenderer;
import org.quamevo.gdx.noise.InternalIntArrayRenderer;
import org.quamevo.gdx.noise.InternalNoiseRenderer;
import org.quamevo.gdx.render.PortraitGoingUpRenderer;
import org.quamevo.gdx.render.TextureRegionAndColor;
import org.quamevo.gdx.render.VerticalCircleGoingUpRenderer;

@NonNullByDefault
public class GeneratedImageRenderer implements Disposable, DisposableHelperMethods {

    private static final GdxLog log = GdxLog.newLog(GeneratedImageRenderer.class);

    private final UserInterfaceApplication game;
    /**
     * Null unless the game is an OniTestGame; requirePawnRenderer fails on null rather than
     * returning it.
     */
    private final @Nullable InternalPawnRenderer pawnRenderer;

    private final VerticalCircleGoingUpRenderer verticalCircleGoingUpRenderer;
    private final PortraitGoingUpRenderer portraitGoingUpRenderer;
    private final InternalNoiseRenderer noiseRenderer;
    private final InternalFloatArrayRenderer floatArrayRenderer;
    private final InternalIntArrayRenderer intArrayRenderer;

    public GeneratedImageRenderer(final UserInterfaceApplication game) {
        this.game = game;
        if (game instanceof OniTestGame) {
            this.pawnRenderer = new InternalPawnRenderer((OniTestGame)game);
        } else {
            this.pawnRenderer = null;
        }
        this.verticalCircleGoingUpRenderer = new VerticalCircleGoingUpRenderer(game);
        this.portraitGoingUpRenderer = new PortraitGoingUpRenderer(game);
        this.noiseRenderer = new InternalNoiseRenderer(game);
        this.floatArrayRenderer = new InternalFloatArrayRenderer(game);
        this.intArrayRenderer = new InternalIntArrayRenderer(game);
    }

    private InternalPawnRenderer requirePawnRenderer() {
        return NullUtils.requireNonNull("pawnRenderer", this.pawnRenderer);
    }

    public TextureRegionAndColor loadTexture(final String internalPath, final DirtyProperties properties) {
        // Pattern.quote makes the split use a literal slash, and segments are then read by
        // position. A path with too few segments fails with an array index error.
        final @NonNull String[] bits = NullUtils.expectNonNullArray(internalPath.split(Pattern.quote("/")));
        switch (bits[0]) {
            case "color":
            case "colour":
                // The second segment is parsed by Color.valueOf and fetched as a colour texture
                // from the asset manager.
                return loadColourTexture(bits[1]);
            case "pawns":
                return requirePawnRenderer().getPreviouslyRenderedOffscreenTextureTexture(bits[1],
                                                                                          properties);
            case "vertical-circle-going-up":
                {
                    // The second segment is a percentage: for vertical-circle-going-up/75/X,
                    // percent becomes 0.75 and X is passed on as the colour. A segment that is not
                    // a number throws NumberFormatException.
                    final float percent = Float.valueOf(bits[1]) / 100f;
                    final String color = bits[2];
                    return this.verticalCircleGoingUpRenderer.getTexture(percent, color);
                }
            case "portrait-going-up":
                {
                    final float percent = Float.valueOf(bits[1]) / 100f;
                    final String color = bits[2];
                    return this.portraitGoingUpRenderer.getTexture(percent, color);
                }
            case "noise":
                // noise, floatArray and intArray each pass the second segment, together with the
                // properties, to their renderer's lookup of a previously rendered texture.
                return this.noiseRenderer.getPreviouslyRenderedOffscreenTextureTexture(bits[1], properties);
            case "floatArray":
                return this.floatArrayRenderer.getPreviouslyRenderedOffscreenTextureTexture(bits[1], properties);
            case "intArray":
                return this.intArrayRenderer.getPreviouslyRenderedOffscreenTextureTexture(bits[1], properties);
            default:
                // Any unrecognised first segment ends here, including the empty one produced by a
                // leading slash.
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown internal query '%s'", internalPath));
        }
    }

    public DimensionInt getTextureDimensions(final String internalPath) {
        final @NonNull String[] bits = NullUtils.expectNonNullArray(internalPath.split(Pattern.quote("/")));
        switch (bits[0]) {
            case "vertical-circle-going-up":
                return VerticalCircleGoingUpRenderer.TEXTURE_REGION_SIZE;
            case "portrait-going-up":
                return PortraitGoingUpRenderer.TEXTURE_REGION_SIZE;
            default:
                // Only the two going-up kinds report their own size; every other kind, including
                // unknown ones, gets 64 by 64.
                return new DimensionInt(64, 64);
        }
    }

    private TextureRegionAndColor loadColourTexture(final String string) {
        final Color color = Color.valueOf(string);
        final ColourTexture tex = game.requireAssetManager().getColourTexture(color);
        return new TextureRegionAndColor(tex);
    }

    @Override
    public void dispose() {
        possiblyDispose(pawnRenderer);
    }

    public boolean isFlipY() {
        return false;
    }

}
