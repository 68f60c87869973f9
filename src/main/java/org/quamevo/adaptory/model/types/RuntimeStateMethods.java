package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.spine.OniSpineImageEmbeddable;

@NonNullByDefault
public interface RuntimeStateMethods extends OniSpineImageEmbeddable {
    /**
     * Extra time added to any non-zero animation speed: one frame at 24fps.
     */
    public static float EXTRA_ANIMATION_SPEED_TIME_FOR_SIMULATION_RENDERING_SYNC = 1f / 24f;

    @Nullable
    public abstract String getAnimation();

    public String requireAnimation();

    @Override
    default String getAnimationName() {
        // Reaches requireAnimation, so rendering a state whose animation is unset goes through the
        // require path instead of yielding null.
        return requireAnimation();
    }

    public String requireStaticImage();

    @Override
    default String getStaticImageName() {
        return requireStaticImage();
    }

    float getAnimationSpeed();

    /**
     * A zero speed stays zero so a still state never starts moving. Any other speed gains 1/24
     * (about 0.0417), so a speed of 1.0 becomes about 1.0417.
     */
    default float getAnimationSpeedIncludingSimulationSpeed() {
        float base = getAnimationSpeed();
        if (base == 0) {
            // No animation.
            return base;
        }

        // Add one frame's worth of time so the rendering stays in sync with the simulation.
        return base + EXTRA_ANIMATION_SPEED_TIME_FOR_SIMULATION_RENDERING_SYNC;
    }

    public String getLabel();

    default boolean isAmplified() {
        // These label checks are exact and case-sensitive: "amplified" or "Amplified" does not
        // match.
        return getLabel().equals("AMPLIFIED");
    }

    default boolean isReduced() {
        return getLabel().equals("REDUCED");
    }

    default boolean isIdle() {
        return getLabel().equals("IDLE");
    }
}
