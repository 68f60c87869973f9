/*
 * Names a fixed set of ready-made effects, pairing the fade and zoom classes with libGDX
 * interpolation curves; each constant wraps one effect instance and apply simply forwards to it.
 */
package org.quamevo.gdx.ui.animation;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.graphics.TextureDrawParameter;

public enum AnimationEffectList implements AnimationEffect {
    LINEAR_FADE_IN_OUT(new AnimationFadeInOut(Interpolation.linear)),
    EXP5_FADE_IN_OUT(new AnimationFadeInOut(Interpolation.exp5)),
    EXP5_IN_FADE_IN_OUT(new AnimationFadeInOut(Interpolation.exp5In)),
    SMOOTHER_FADE_IN_OUT(new AnimationFadeInOut(Interpolation.smoother)),

    LINEAR_ZOOM_IN_OUT(new AnimationZoomInOut(Interpolation.linear)),
    /**
     * elasticOut overshoots past 1 before settling, so this zoom briefly draws the texture larger
     * than its full size.
     */
    ELASTIC_OUT_ZOOM_IN_OUT(new AnimationZoomInOut(Interpolation.elasticOut)),

    SMOOTHER_ZOOM_IN_OUT_FROM_LEFT(new AnimationZoomInOutFromLeft(Interpolation.smoother)),
    SMOOTHER_ZOOM_IN_OUT_FROM_TOP_LEFT(new AnimationZoomInOutFromTopLeft(Interpolation.smoother)),
    SMOOTHER_ZOOM_IN_OUT_FROM_BOTTOM_LEFT(new AnimationZoomInOutFromBottomLeft(Interpolation.smoother)),

    ;

    /**
     * Shared by every use of the constant; the wrapped effects keep only a final interpolation, so
     * no per-use state is carried between calls.
     */
    private final @NonNull AnimationEffect effect;

    private AnimationEffectList(@NonNull AnimationEffect effect) {
        this.effect = effect;
    }

    @Override
    public void apply(@NonNull TextureDrawParameter param, float delta, boolean isEntering) {
        effect.apply(param, delta, isEntering);
    }
}
