/*
 * Lazily builds and caches one shared list of four repeating background textures, so every caller
 * asking for the starfield gets the same sprite objects. The first getInstance call creates the
 * instance from the application it is given. Later calls return the cached instance and ignore
 * their argument.
 */
package org.quamevo.adaptory.gdx.scenes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;

@NonNullByDefault
public class SharedBackgroundStars {

    private final List<BackgroundSprite> sprites = new ArrayList<>();

    private static @Nullable SharedBackgroundStars instance;

    /**
     * Each texture gets two float settings; the second grows in magnitude down the list, from
     * -0.0005 to -0.00375.
     */
    private SharedBackgroundStars(final BackgroundSpriteRenderingApplication game) {
        // background stars
        sprites.add(new BackgroundRepeatingTexture(game, new OniFilename("ff/background/voyager3.jpg"), 1.5f,
                -0.0005f));
        sprites.add(new BackgroundRepeatingTexture(game, new OniFilename("ff/background/stars3.png"), 0.4f,
                -0.00125f));
        sprites.add(new BackgroundRepeatingTexture(game, new OniFilename("ff/background/stars1.png"), 1.8f,
                -0.0025f));
        sprites.add(new BackgroundRepeatingTexture(game, new OniFilename("ff/background/stars2.png"), 1.6f,
                -0.00375f));
    }

    /**
     * Only the first call's game is used to load the textures, because the instance is created
     * only while the static field is still null.
     */
    public static SharedBackgroundStars getInstance(final BackgroundSpriteRenderingApplication game) {
        if (instance == null) {
            instance = new SharedBackgroundStars(game);
        }
        return NullUtils.expectConcurrentNonNull(instance);
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes the sprites every
     * user of the shared instance sees.
     */
    public List<BackgroundSprite> getBackgroundSprites() {
        return sprites;
    }
}
