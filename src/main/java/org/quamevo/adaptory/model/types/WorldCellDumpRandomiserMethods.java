/*
 * Decides, with a reproducible random draw, whether a building is generated in a world cell dump.
 * It also supplies a shared always-generate instance and a factory for fixed chances.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.util.random.ReproducibleRandom;

/**
 * Defines some simple means to randomise (or not randomise) things in world cell dumps.
 * This is currently simply for buildings.
 */
@NonNullByDefault
public interface WorldCellDumpRandomiserMethods {
    float getBuildingChance();

    default boolean shouldGenerateBuilding(ReproducibleRandom r) {
        return shouldGenerate(r, getBuildingChance());
    }

    private static boolean shouldGenerate(ReproducibleRandom r, float chance) {
        // A chance of 1 or more returns true without drawing, so the random sequence is not
        // advanced. Otherwise a chance of 0.25 passes only when the drawn float is below 0.25.
        if (chance >= 1) return true; // guaranteed.
        return r.nextFloat() < chance;
    }

    /**
     * Shared instance built once through createWithFrequency(1), so its draws always pass.
     */
    WorldCellDumpRandomiser ALWAYS = createAlways();

    static WorldCellDumpRandomiser always() {
        return ALWAYS;
    }

    static WorldCellDumpRandomiser createAlways() {
        return createWithFrequency(1);
    }

    static WorldCellDumpRandomiser createWithFrequency(float f) {
        return new WorldCellDumpRandomiser(true) {
            @Override
            public float getBuildingChance() {
                return f;
            }
        };
    }
}
