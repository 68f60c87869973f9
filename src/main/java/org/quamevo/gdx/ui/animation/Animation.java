/*
 * Holds an immutable description of one animation: the effect to apply, its timing values (start
 * delay, effect time, in and out times, end delay) and two flags, one for using the game-world
 * delta and one marking it skippable from preferences. The two shorter constructors delegate to
 * the full one, so the effectTime check runs for every instance.
 */
package org.quamevo.gdx.ui.animation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class Animation {
    private final AnimationEffect effect;
    private final float effectTime;
    private final float effectIn;
    private final float effectOut;
    private final boolean usesGameWorldDelta;

    private final float delayStart;
    private final float delayEnd;

    private final boolean disabledWithPrefs;

    public Animation(AnimationEffect effect, float effectTime, float effectIn, float effectOut, boolean usesGameWorldDelta) {
        this(effect, effectTime, effectIn, effectOut, usesGameWorldDelta,
                false);
    }

    public Animation(AnimationEffect effect, float effectTime, float effectIn, float effectOut, boolean usesGameWorldDelta,
            boolean disabledWithPrefs) {
        // Fills both delays with 0, so the effect has no wait before or after it.
        this(effect, 0, effectTime, effectIn, effectOut, 0, usesGameWorldDelta,
                disabledWithPrefs);
    }

    /**
     * Only effectTime is validated; delays and in and out times are stored as given, including
     * zero or negative values.
     */
    public Animation(AnimationEffect effect, float delayStart, float effectTime, float effectIn, float effectOut, float delayEnd, boolean usesGameWorldDelta,
            boolean disabledWithPrefs) {
        if (effectTime <= 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot have effectTime <= 0: %s", effectTime));
        }
        this.effect = effect;
        this.delayStart = delayStart;
        this.effectTime = effectTime;
        this.effectIn = effectIn;
        this.effectOut = effectOut;
        this.delayEnd = delayEnd;
        this.usesGameWorldDelta = usesGameWorldDelta;
        this.disabledWithPrefs = disabledWithPrefs;
    }

    public AnimationEffect getEffect() {
        return effect;
    }

    public float getEffectTime() {
        return effectTime;
    }

    public float getEffectTimeIn() {
        return effectIn;
    }

    public float getEffectTimeOut() {
        return effectOut;
    }

    public boolean isUsesGameWorldDelta() {
        return usesGameWorldDelta;
    }

    public float getDelayStart() {
        return delayStart;
    }

    public float getDelayEnd() {
        return delayEnd;
    }

    /**
     * Reports the disabledWithPrefs flag, which is false for any instance built with the
     * five-argument constructor.
     */
    public boolean canAnimationBeSkippedFromPreferences() {
        return disabledWithPrefs;
    }
}
