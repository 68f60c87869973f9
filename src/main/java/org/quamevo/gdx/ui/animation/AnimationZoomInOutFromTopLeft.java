/*
 * Scales a texture's draw rectangle by an interpolated fraction with x and y left alone, so only
 * width and height change and the corner at (x, y) stays put.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public class AnimationZoomInOutFromTopLeft implements AnimationEffect {
    private final @NonNull Interpolation interpolation;

    public AnimationZoomInOutFromTopLeft(Interpolation interpolation) {
        this.interpolation = NullUtils.requireNonNull("interpolation", interpolation);
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        float progress = interpolation.apply(delta);

        // At exactly 1.0 the rectangle is kept as given; otherwise, e.g., width 200 at progress
        // 0.3 becomes 60, truncated to int.
        if (progress != 1.0f) {
            // width and height according to progress
            param.width  = (int) (param.width  * progress);
            param.height = (int) (param.height * progress);
        }
    }
}
