/*
 * Scales a texture's draw rectangle about its centre by an interpolated fraction, keeping the
 * centre fixed while width and height shrink or grow.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public class AnimationZoomInOut implements AnimationEffect {
    private final @NonNull Interpolation interpolation;

    public AnimationZoomInOut(Interpolation interpolation) {
        this.interpolation = NullUtils.requireNonNull("interpolation", interpolation);
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        float progress = interpolation.apply(delta);

        if (progress != 1.0f) {
            // width and height according to progress
            param.x = (int) (param.x + (param.width / 2.0f) * (1.0f - progress));
            param.y = (int) (param.y + (param.height / 2.0f) * (1.0f - progress));
            param.width = (int) (param.width * progress);
            param.height = (int) (param.height * progress);
        }
    }
}
