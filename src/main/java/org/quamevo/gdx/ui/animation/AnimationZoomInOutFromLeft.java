/*
 * Scales a texture's draw rectangle by an interpolated fraction with x unchanged and the vertical
 * centre held, so it grows or shrinks from the middle of its left edge.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public class AnimationZoomInOutFromLeft implements AnimationEffect {
    private final @NonNull Interpolation interpolation;

    public AnimationZoomInOutFromLeft(Interpolation interpolation) {
        this.interpolation = NullUtils.requireNonNull("interpolation", interpolation);
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        float progress = interpolation.apply(delta);

        if (progress != 1.0f) {
            // y moves by half the height lost: y=0, height=100, progress 0.5 gives y=25 and height
            // 50, keeping the centre at 50.
            param.y = (int) (param.y + (param.height / 2.0f) * (1.0f - progress));

            param.width  = (int) (param.width  * progress);
            param.height = (int) (param.height * progress);
        }
    }
}
