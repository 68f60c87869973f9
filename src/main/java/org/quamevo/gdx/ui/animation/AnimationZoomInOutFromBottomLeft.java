/*
 * Scales a texture's draw rectangle by an interpolated fraction while keeping x and the edge at y
 * plus height fixed, so the rectangle shrinks toward that corner.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public class AnimationZoomInOutFromBottomLeft implements AnimationEffect {
    private final @NonNull Interpolation interpolation;

    public AnimationZoomInOutFromBottomLeft(Interpolation interpolation) {
        this.interpolation = NullUtils.requireNonNull("interpolation", interpolation);
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        float progress = interpolation.apply(delta);

        if (progress != 1.0f) {
            // Shifts y by the height lost: y=0, height=100, progress 0.25 gives y=75 and height
            // 25, so y plus height stays 100, give or take int truncation.
            param.y = (int) (param.y + param.height * (1.0f - progress));

            param.width  = (int) (param.width  * progress);
            param.height = (int) (param.height * progress);
        }
    }
}
