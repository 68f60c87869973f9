package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.geometry.ChunkArea;

/**
 * Base for a fixed 8x8 chunk of cells in a world of type W; cells are returned as type C.
 */
public abstract class CommonWorldChunk<C, W> {

  private final @NonNull W world;

  public static final int CHUNK_WIDTH = 8;
  public static final int CHUNK_HEIGHT = 8;

  public CommonWorldChunk(@NonNull W world) {
    this.world = world;
  }

  /** @return the x offset of this chunk, which is a whole number of other chunk's widths */
  public abstract int getChunkX();

  /** @return the y offset of this chunk, which is a whole number of other chunk's heights */
  public abstract int getChunkY();

  // not recommended
  @Deprecated
  public abstract @NonNull C getRelativeCell(int xOffset, int yOffset);

  public @NonNull W getWorld() {
    return world;
  }

  public @NonNull ChunkArea getChunkArea() {
    return new ChunkArea(getChunkX(), getChunkY());
  }

  /**
   * Returns how many columns of cells this chunk really covers, since the last chunk column may be
   * cut short by the world edge, e.g. world width 30, chunkX 3: 32 > 30, so 30 - 24 = 6.
   */
  protected static int getWidthOfCellsInChunk(@NonNull AbstractCommonWorld world, int chunkX) {
    // chunkx=0, chunkwidth=8, cellswide=3 -> output should be 3
    // chunkx=3, chunkwidth=8, cellswide=30 -> output should be 6
    if ((chunkX + 1) * CHUNK_WIDTH > world.getWidth()) {
      return world.getWidth() - (chunkX * CHUNK_WIDTH);
    }
    return CHUNK_WIDTH;
  }

  /**
   * Same as the width rule, applied to rows, e.g. world height 3, chunkY 0: 8 > 3, so 3 - 0 = 3.
   */
  protected static int getHeightOfCellsInChunk(@NonNull AbstractCommonWorld world, int chunkY) {
    // chunky=0, chunkheight=8, cellshigh=3 -> output should be 3
    // chunky=3, chunkheight=8, cellshigh=30 -> output should be 6
    if ((chunkY + 1) * CHUNK_HEIGHT > world.getHeight()) {
      return world.getHeight() - (chunkY * CHUNK_HEIGHT);
    }
    return CHUNK_HEIGHT;
  }
}
