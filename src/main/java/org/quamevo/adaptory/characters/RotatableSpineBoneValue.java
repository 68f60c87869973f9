package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.HasImmutableWorldData;

@NonNullByDefault
public enum RotatableSpineBoneValue {
    /**
     * The percent of the day that has passed (0..1). Used to rotate hands on clocks.
     */
    DAY_FRACTION,

    /**
     * Goes from 0 to 1 as seconds pass. Never stops. 0.5 for 500 ms, 0.17 for 166 ms, etc.
     */
    TEST_INCREASING,

    /**
     * @see CustomBuildingImmutable#getTotalMassStoredAsItems()
     */
    PERCENT_OF_TOTAL_MASS_STORED_AS_ITEMS;

    /**
     * Return the value the rotatable item should be pointed at, in fraction of a full circle.
     *
     * @param building The building the Spine animation is being rendered on.
     * @param world    The world the building is in.
     * @param config   The simulation config.
     * @return The fraction of the value this rotatable bone should be pointing at.
     */
    public float getValue(
        final CustomBuildingImmutable building,
        final HasImmutableWorldData world,
        final SimulationConfig config) {
        switch (this) {
            case DAY_FRACTION:
                // All values are fractions of a full circle, 0..1.
                return world.getDayFraction(config);
            case TEST_INCREASING:
                return getTestIncreasing();
            case PERCENT_OF_TOTAL_MASS_STORED_AS_ITEMS:
                return getPercentOfTotalMassStoredAsItems(building);
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown value %s", this));
        }
    }

    private static float getTestIncreasing() {
        // Wall-clock milliseconds, not game time: 166 ms into a second gives 0.166, wrapping to 0
        // each second.
        final long ms = System.currentTimeMillis() % 1000;
        return ms / 1000f;
    }

    private static float getPercentOfTotalMassStoredAsItems(final CustomBuildingImmutable building) {
        final double maxMass = building.getOnlyTargetSuppliedMaximum();
        final double value = building.getTotalMassStoredAsItems();
        // The result is a fraction of the supplied maximum; a zero maximum gives infinity or NaN
        // instead of an exception.
        return (float) (value / maxMass);
    }
}
