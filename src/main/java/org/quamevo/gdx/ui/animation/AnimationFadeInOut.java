/*
 * Fades a texture by passing the animation fraction through an interpolation and replacing the
 * draw colour with a grayscale-alpha colour built from the result.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.color.GrayscaleAlpha;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public class AnimationFadeInOut implements AnimationEffect {
    private final @NonNull Interpolation interpolation;

    public AnimationFadeInOut(Interpolation interpolation) {
        this.interpolation = NullUtils.requireNonNull("interpolation",interpolation);
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        float progress = interpolation.apply(delta);

        // At exactly 1.0 the colour is left untouched, so a finished fade draws with whatever
        // colour the parameter already had.
        if (progress != 1.0f) {
            param.color = GrayscaleAlpha.colorf(progress);
        }
    }
}
