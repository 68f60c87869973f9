/*
 * Stores one WorldGenerationCellData per world cell in a grid that cannot change once built. A
 * grid comes from a per-cell generator, a prepared array, or a previous grid passed through a
 * CleanupFunction. Cleanup builds a fresh array cell by cell and leaves the previous grid as it
 * was. Static factories give a blank grid or read a grid from JSON. The deprecated YAML path
 * ignores its input, logs a warning and returns a blank grid of the world's size.
 */
package org.quamevo.adaptory.world.generation;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.records.generated.WorldGenerationCellDataAttributes;
import org.quamevo.adaptory.simulation.ImmutableWorldTypeArray;
import org.quamevo.adaptory.simulation.WorldTypeArray;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.WorldGenerationCellDataGenerator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.yaml.WrappedYaml;

public class WorldGenerationData extends ImmutableWorldTypeArray<WorldGenerationCellData> {
    /**
     * Only the YAML path writes to this log.
     */
    private static final GdxLog log = GdxLog.newLog(WorldGenerationData.class);

    public WorldGenerationData(int width, int height,
            WorldTypeArray.WorldTypeDataGenerator<WorldGenerationCellData> generator) {
        super(width, height, generator);
    }

    public WorldGenerationData(int width, int height,
            @NonNull WorldGenerationCellData[][] data) {
        super(width, height, data);
    }

    /**
     * Width and height are copied from the previous grid, and the cells come from running the
     * function over that grid's data.
     */
    public WorldGenerationData(WorldGenerationData previous,
            CleanupFunction function) {
        super(previous.getWidth(), previous.getHeight(),
                applyCleanupFunction(previous.getData(), function));
    }

    /**
     * Returns a new grid; this instance keeps its cells.
     */
    public WorldGenerationData cleanup(CleanupFunction function) {
        return new WorldGenerationData(this, function);
    }

    /**
     * Width comes from the number of columns and height from the first column. Every column is
     * expected to have that same height, and an array with no columns fails when the first column
     * is read.
     */
    private static @NonNull WorldGenerationCellData[][] applyCleanupFunction(
            @NonNull WorldGenerationCellData[][] data, CleanupFunction function) {
        int width = data.length;
        int height = data[0].length;
        WorldGenerationCellData[][] result = new WorldGenerationCellData[width][];
        for (int x = 0; x < data.length; x++) {
            result[x] = new WorldGenerationCellData[height];
            for (int y = 0; y < data[x].length; y++) {
                // The function may return the same cell object it was given or a new one; either
                // way it goes into the new array at the same x and y.
                result[x][y] = function.cleanup(x, y, data[x][y]);
            }
        }
        return result;
    }

    /**
     * Every cell of every blank grid is the same shared instance, so no per-cell objects are
     * allocated.
     */
    public static WorldGenerationData blankData(int width, int height) {
        return new WorldGenerationData(width, height,
                new WorldGenerationCellDataGenerator() {
                    // Static in the anonymous class, so it is built once and reused by all blank
                    // grids.
                    private static final WorldGenerationCellData BLANK = createBlankCell();

                    @Override
                    public WorldGenerationCellData generate(int x, int y) {
                        return BLANK;
                    }

                    private static WorldGenerationCellData createBlankCell() {
                        // Every number is zero, no point of interest is set, and both biomes are
                        // null.
                        boolean ignoredFirstAttribute = true;
                        float temperature = 0;
                        float humidity = 0;
                        float depth = 0;
                        float richness = 0;
                        float weirdness = 0;
                        float caveness = 0;
                        boolean hasPointOfInterest = false;
                        Biome biome = null;
                        Biome fmodBiome = null;
                        WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                                ignoredFirstAttribute, temperature, humidity, depth,
                                richness, weirdness, caveness, hasPointOfInterest,
                                biome, fmodBiome);
                        return new WorldGenerationCellData(attr);
                    }
                });
    }

    /**
     * Hands the inherited JSON reader three callbacks: one allocates the cell array, one wraps the
     * filled array, and one reads a single cell.
     */
    public static WorldGenerationData serializeFromJson(World world, BetterJsonReader json,
            GlobalGameTypeDatabase types) throws IOException {
        return serializeFromJson(world, json,
                new WorldTypeArray.WorldTypeJsonUnserializer<WorldGenerationCellData, WorldGenerationData>() {
                    @Override
                    public @NonNull WorldGenerationCellData[][] newInstance(int width, int height) {
                        // Allocates height slots in each column; they stay null until the reader
                        // fills each cell.
                        WorldGenerationCellData[][] result = new WorldGenerationCellData[width][];
                        for (int x = 0; x < width; x++) {
                            result[x] = new WorldGenerationCellData[height];
                        }
                        return result;
                    }

                    @Override
                    public WorldGenerationData newInstance(int width, int height,
                            @NonNull WorldGenerationCellData[][] data) {
                        return new WorldGenerationData(width, height, data);
                    }

                    @Override
                    public WorldGenerationCellData serializeFromJson(World world,
                            BetterJsonReader json) throws IOException {
                        // Reads a cell using the type database; the world argument is not used
                        // here.
                        return WorldGenerationCellData.serializeFromJson(json, types);
                    }
                });
    }

    @Deprecated
    public static WorldGenerationData serializeFromYaml(World world, WrappedYaml requireYaml) {
        log.warn("using blank world generation data for %s", world);
        return blankData(world.getWidth(), world.getHeight());
    }

    /**
     * Called once for each cell, all of column 0 first, with the cell's coordinates and old data;
     * it returns the cell to keep in the new grid.
     */
    public interface CleanupFunction {

        WorldGenerationCellData cleanup(int x, int y, WorldGenerationCellData cellData);
    }
}
