/*
 * An effect edits a TextureDrawParameter in place for one draw; chain builds a combined effect
 * that runs this effect first and then the given one on the same parameter, so the second sees the
 * first's changes.
 */
package org.quamevo.gdx.ui.animation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.graphics.TextureDrawParameter;

@NonNullByDefault
public interface AnimationEffect {
    void apply(TextureDrawParameter param, float delta, boolean isEntering);

    default AnimationEffect chain(AnimationEffect effect) {
        AnimationEffect self = this;
        return new AnimationEffect() {
            @Override
            public void apply(TextureDrawParameter param, float delta, boolean isEntering) {
                self.apply(param, delta, isEntering);
                effect.apply(param, delta, isEntering);
            }
        };
    }
}
