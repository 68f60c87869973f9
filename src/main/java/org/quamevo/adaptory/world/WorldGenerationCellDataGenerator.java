/*
 * Supplies array allocation and per-cell cleanup for WorldGenerationCellData held in a
 * WorldTypeArray. Subclasses add the remaining generator behaviour.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.simulation.WorldTypeArray;

@NonNullByDefault
public abstract class WorldGenerationCellDataGenerator implements WorldTypeArray.WorldTypeDataGenerator<WorldGenerationCellData> {

    /**
     * Allocates only the outer array, one slot per column. Each slot stays null until a row from
     * newArrayY is stored in it.
     */
    @Override
    public @NonNull WorldGenerationCellData @NonNull [] @NonNull [] newArrayX(int width) {
        return new WorldGenerationCellData[width][];
    }

    @Override
    public @NonNull WorldGenerationCellData @NonNull [] newArrayY(int height) {
        return new WorldGenerationCellData[height];
    }

    /**
     * Keeps the cell's existing value, returning it unchanged from the original array.
     */
    @Override
    public WorldGenerationCellData cleanup(int x, int y, WorldTypeArray<WorldGenerationCellData> original) {
        return original.get(x, y);
    }

}
