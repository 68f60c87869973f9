package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Chunk coordinates count chunks, not cells.
 */
@SuppressWarnings("nullness")
public interface HasWorldChunks<WorldChunkType> {

  /**
   * Returns the specified chunk. If the chunk is invalid, that's all on you.
   */
  public @NonNull WorldChunkType getChunkUnsafely(int x, int y);

  /**
   * Returns the specified chunk. If the chunk is invalid, that's all on you.
   */
  public default @NonNull WorldChunkType getChunkUnsafely(@NonNull ChunkArea chunk) {
    return getChunkUnsafely(chunk.chunkX, chunk.chunkY);
  }

  /**
   * Returns the specified chunk. If the chunk is invalid, that's all on you.
   */
  @Deprecated
  public @NonNull WorldChunkType getChunkUnsafely(WorldPoint point);

  public int getChunksWide();

  public int getChunksHigh();

  /**
   * Ordered column by column: all y for x = 0, then x = 1. A 2x3 grid gives
   * (0,0),(0,1),(0,2),(1,0),...
   */
  public default @NonNull RequiringList<@NonNull WorldChunkType> getChunks() {
    RequiringList<@NonNull WorldChunkType> result = new RequiringArrayList<>();
    for (int x = 0; x < getChunksWide(); x++) {
      for (int y = 0; y < getChunksHigh(); y++) {
        result.add(getChunkUnsafely(x, y));
      }
    }
    return result;
  }

}
