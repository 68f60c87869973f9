package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.HasImmutableWorldData;

/**
 * For objects that derive their current state from some measurable world state.
 */
@NonNullByDefault
public interface SingleRotatableBoneFromDerivedStateCharacter {
    /**
     * Figure out whether the instance's rendered items has a rotatable bone that can be used
     * with this renderer.
     */
    boolean shouldInstanceHaveRotatableBone();

    /**
     * The name of the rotatable item, such as "clock_hour_hand".
     *
     * @return Null when there is no bone to rotate.
     */
    @Nullable
    String getRotatableBoneName();

    /**
     * Only valid when a bone exists; getRotatableBoneName documents null for the no-bone case.
     */
    default String requireRotatableBoneName() {
        return NullUtils.requireNonNull("rotatableBoneName", this.getRotatableBoneName());
    }

    /**
     * @return The rotation of the bone, in fractions (ie day fraction 0.5 would mean a clock is at h=12 or noon)
     * (0.1 would be slightly after midnight)
     */
    float getRotatableBoneRotation(final HasImmutableWorldData world, final SimulationConfig config);
}
