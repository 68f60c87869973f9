/*
 * Converts which of a tile's four sides connect to a neighbour into a cell position within a 4x4
 * tileset.
 */
package org.quamevo.adaptory.tilesets;

import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class TwoEdgeWangTilesetLookup {
    /**
     * Maps the combination of connected edges to a tile position within a 4x4 tileset.
     */
    public static final IntPair lookup(boolean north, boolean south, boolean east, boolean west) {
        // The first value depends only on east and west: neither gives 0, east only gives 1, both
        // give 2, west only gives 3. The second value depends only on north and south: south only
        // gives 0, both give 1, north only gives 2, neither gives 3. For example, north and east
        // connected gives (1, 2).
        if (!north && south && !east && !west) {
            return IntPair.valueOf(0, 0);
        }

        if (north && south && !east && !west) {
            return IntPair.valueOf(0, 1);
        }

        if (north && !south && !east && !west) {
            return IntPair.valueOf(0, 2);
        }

        if (!north && !south && !east && !west) {
            return IntPair.valueOf(0, 3);
        }

        if (!north && south && east && !west) {
            return IntPair.valueOf(1, 0);
        }

        if (north && south && east && !west) {
            return IntPair.valueOf(1, 1);
        }

        if (north && !south && east && !west) {
            return IntPair.valueOf(1, 2);
        }

        if (!north && !south && east && !west) {
            return IntPair.valueOf(1, 3);
        }

        if (!north && south && east && west) {
            return IntPair.valueOf(2, 0);
        }

        if (north && south && east && west) {
            return IntPair.valueOf(2, 1);
        }

        if (north && !south && east && west) {
            return IntPair.valueOf(2, 2);
        }

        if (!north && !south && east && west) {
            return IntPair.valueOf(2, 3);
        }

        if (!north && south && !east && west) {
            return IntPair.valueOf(3, 0);
        }

        if (north && south && !east && west) {
            return IntPair.valueOf(3, 1);
        }

        if (north && !south && !east && west) {
            return IntPair.valueOf(3, 2);
        }

        if (!north && !south && !east && west) {
            return IntPair.valueOf(3, 3);
        }

        // The sixteen checks above cover every combination of four booleans, so this line cannot
        // be reached.
        throw new IllegalStateException(SafeStringFormatter.stringFormat("should never get here: %s %s %s %s", north, south, east, west));
    }
}
