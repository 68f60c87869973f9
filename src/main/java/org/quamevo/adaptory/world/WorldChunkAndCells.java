/*
 * Holds a two-dimensional chunk array and a cell array together, keeping both references exactly
 * as passed.
 */
package org.quamevo.adaptory.world;

public class WorldChunkAndCells<ChunkType, CellType> {
    public final ChunkType[][] chunks;
    public final CellType[][] cells;

    public WorldChunkAndCells(ChunkType[][] chunks, CellType[][] cells) {
        this.chunks = chunks;
        this.cells = cells;
    }

}
