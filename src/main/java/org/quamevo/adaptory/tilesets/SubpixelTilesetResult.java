/*
 * Holds four TilesetResult quarters of one tile, stored in row-major order.
 */
package org.quamevo.adaptory.tilesets;

public class SubpixelTilesetResult {

    // top left
    // top right
    // bottom left
    // bottom right
    private TilesetResult[] subpixels;

    public SubpixelTilesetResult(TilesetResult topLeft, TilesetResult topRight, TilesetResult bottomLeft, TilesetResult bottomRight) {
        this.subpixels = new TilesetResult[] {
                topLeft, topRight, bottomLeft, bottomRight
        };
    }

    /**
     * Index is dy*2+dx with dx and dy each 0 or 1, so dx=1, dy=1 gives 3, the bottom right.
     */
    public TilesetResult getSubpixel(int dx, int dy) {
        return subpixels[(dy * 2) + dx];
    }

}
