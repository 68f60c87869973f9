/*
 * Records, for each chunk of a rectangular grid, the latest world tick at which each of fourteen
 * tracked properties changed. The constructor allocates one chunksWide-by-chunksHigh int grid per
 * property, indexed [chunkX][chunkY], and fills every cell with -2. Each property has a mark
 * method and a reset method. Mark goes through updateArray, so a cell only ever moves forward in
 * tick. Reset goes through resetArray and overwrites the cell with whatever tick is given. The
 * grids are public final fields, so callers can read or write cells directly while the array
 * references stay fixed.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.AbstractChangeLayerData;

@NonNullByDefault
public class TestingWorldChangeLayerData extends AbstractChangeLayerData {

  /**
   * Keeps the larger of the stored tick and the given one, so an out-of-order or repeated mark can
   * never move a cell backwards: a cell at 5 stays 5 after a mark at 3 and becomes 7 after a mark
   * at 7. The chunk's own coordinates are the indices, so a chunk outside the size given to the
   * constructor throws ArrayIndexOutOfBoundsException.
   */
  private static void updateArray(int[][] array, TestingWorldChunk chunk, int worldTick) {
    int chunkX = chunk.getChunkX();
    int chunkY = chunk.getChunkY();
    array[chunkX][chunkY] = Math.max(array[chunkX][chunkY], worldTick);
  }

  /**
   * Unlike updateArray, assigns the tick unconditionally, so it can lower a cell: a cell at 7
   * reset with tick 3 holds 3 afterwards, and a later mark at 5 then raises it to 5.
   */
  private static void resetArray(int[][] array, TestingWorldChunk chunk, int worldTick) {
    int chunkX = chunk.getChunkX();
    int chunkY = chunk.getChunkY();
    array[chunkX][chunkY] = worldTick;
  }

  /**
   * Per-chunk change tick for mass; the thirteen grids below share the same layout and the same
   * mark and reset rules.
   */
  public final int[][] massChanged;

  public final int[][] massTimesTwoChanged;

  public final int[][] temperatureChanged;

  public final int[][] emptyClassesChanged;

  public final int[][] oneToOneFromClassesChanged;

  public final int[][] oneToOneToClassesChanged;

  public final int[][] oneToManyFromClassesChanged;

  public final int[][] oneToManyToClassesChanged;

  public final int[][] testingWorldValidateDeletesChanged;

  public final int[][] testingRelationshipSourcesChanged;

  public final int[][] testingTwoReferencesChanged;

  public final int[][] testingSparseClassesChanged;

  public final int[][] trackedMassChanged;

  public final int[][] emptyClassesNameChanged;

  public TestingWorldChangeLayerData(
      int chunksWide,
      int chunksHigh
  ) {
    // Only the outer dimension is sized here; each column of chunksHigh cells is created in the
    // loop below. With chunksWide of 0 the loop does nothing and every grid is empty, so any later
    // mark or reset fails on indexing.
    massChanged = new int[chunksWide][];
    massTimesTwoChanged = new int[chunksWide][];
    temperatureChanged = new int[chunksWide][];
    emptyClassesChanged = new int[chunksWide][];
    oneToOneFromClassesChanged = new int[chunksWide][];
    oneToOneToClassesChanged = new int[chunksWide][];
    oneToManyFromClassesChanged = new int[chunksWide][];
    oneToManyToClassesChanged = new int[chunksWide][];
    testingWorldValidateDeletesChanged = new int[chunksWide][];
    testingRelationshipSourcesChanged = new int[chunksWide][];
    testingTwoReferencesChanged = new int[chunksWide][];
    testingSparseClassesChanged = new int[chunksWide][];
    trackedMassChanged = new int[chunksWide][];
    emptyClassesNameChanged = new int[chunksWide][];
    for(int x = 0; x < chunksWide; x++) {
      massChanged[x] = new int[chunksHigh];
      massTimesTwoChanged[x] = new int[chunksHigh];
      temperatureChanged[x] = new int[chunksHigh];
      emptyClassesChanged[x] = new int[chunksHigh];
      oneToOneFromClassesChanged[x] = new int[chunksHigh];
      oneToOneToClassesChanged[x] = new int[chunksHigh];
      oneToManyFromClassesChanged[x] = new int[chunksHigh];
      oneToManyToClassesChanged[x] = new int[chunksHigh];
      testingWorldValidateDeletesChanged[x] = new int[chunksHigh];
      testingRelationshipSourcesChanged[x] = new int[chunksHigh];
      testingTwoReferencesChanged[x] = new int[chunksHigh];
      testingSparseClassesChanged[x] = new int[chunksHigh];
      trackedMassChanged[x] = new int[chunksHigh];
      emptyClassesNameChanged[x] = new int[chunksHigh];
      for(int y = 0; y < chunksHigh; y++) {
        // Every cell starts at -2, which any later mark with a tick of -2 or higher replaces
        // through the max in updateArray; for example a first mark at tick 0 stores max(-2, 0) =
        // 0.
        massChanged[x][y] = -2;
        massTimesTwoChanged[x][y] = -2;
        temperatureChanged[x][y] = -2;
        emptyClassesChanged[x][y] = -2;
        oneToOneFromClassesChanged[x][y] = -2;
        oneToOneToClassesChanged[x][y] = -2;
        oneToManyFromClassesChanged[x][y] = -2;
        oneToManyToClassesChanged[x][y] = -2;
        testingWorldValidateDeletesChanged[x][y] = -2;
        testingRelationshipSourcesChanged[x][y] = -2;
        testingTwoReferencesChanged[x][y] = -2;
        testingSparseClassesChanged[x][y] = -2;
        trackedMassChanged[x][y] = -2;
        emptyClassesNameChanged[x][y] = -2;
      }
    }
  }

  /**
   * Marks can arrive in any tick order; the stored value ends up as the maximum of all of them and
   * of the value left by the last reset.
   */
  public void markMassChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(massChanged, chunk, worldTick);
  }

  /**
   * A reset may move the cell to any tick, including one below values marked earlier, and any mark
   * issued after it compares against that new value.
   */
  public void resetMassChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(massChanged, chunk, worldTick);
  }

  public void markMassTimesTwoChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(massTimesTwoChanged, chunk, worldTick);
  }

  public void resetMassTimesTwoChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(massTimesTwoChanged, chunk, worldTick);
  }

  public void markTemperatureChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(temperatureChanged, chunk, worldTick);
  }

  public void resetTemperatureChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(temperatureChanged, chunk, worldTick);
  }

  public void markEmptyClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(emptyClassesChanged, chunk, worldTick);
  }

  public void resetEmptyClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(emptyClassesChanged, chunk, worldTick);
  }

  public void markOneToOneFromClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(oneToOneFromClassesChanged, chunk, worldTick);
  }

  public void resetOneToOneFromClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(oneToOneFromClassesChanged, chunk, worldTick);
  }

  public void markOneToOneToClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(oneToOneToClassesChanged, chunk, worldTick);
  }

  public void resetOneToOneToClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(oneToOneToClassesChanged, chunk, worldTick);
  }

  public void markOneToManyFromClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(oneToManyFromClassesChanged, chunk, worldTick);
  }

  public void resetOneToManyFromClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(oneToManyFromClassesChanged, chunk, worldTick);
  }

  public void markOneToManyToClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(oneToManyToClassesChanged, chunk, worldTick);
  }

  public void resetOneToManyToClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(oneToManyToClassesChanged, chunk, worldTick);
  }

  /**
   * Like every mark method here, forwards unchanged to updateArray with its own grid; the grids
   * are independent, so marking this one leaves the other thirteen untouched.
   */
  public void markTestingWorldValidateDeletesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(testingWorldValidateDeletesChanged, chunk, worldTick);
  }

  public void resetTestingWorldValidateDeletesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(testingWorldValidateDeletesChanged, chunk, worldTick);
  }

  public void markTestingRelationshipSourcesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(testingRelationshipSourcesChanged, chunk, worldTick);
  }

  public void resetTestingRelationshipSourcesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(testingRelationshipSourcesChanged, chunk, worldTick);
  }

  public void markTestingTwoReferencesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(testingTwoReferencesChanged, chunk, worldTick);
  }

  public void resetTestingTwoReferencesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(testingTwoReferencesChanged, chunk, worldTick);
  }

  public void markTestingSparseClassesChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(testingSparseClassesChanged, chunk, worldTick);
  }

  public void resetTestingSparseClassesChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(testingSparseClassesChanged, chunk, worldTick);
  }

  public void markTrackedMassChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(trackedMassChanged, chunk, worldTick);
  }

  public void resetTrackedMassChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(trackedMassChanged, chunk, worldTick);
  }

  public void markEmptyClassesNameChanged(TestingWorldChunk chunk, int worldTick) {
    updateArray(emptyClassesNameChanged, chunk, worldTick);
  }

  /**
   * Last mark/reset pair; adding a property means adding a field, its allocation and -2 fill in
   * the constructor, and a pair like these, or its grid stays null and indexing it throws.
   */
  public void resetEmptyClassesNameChanged(TestingWorldChunk chunk, int worldTick) {
    resetArray(emptyClassesNameChanged, chunk, worldTick);
  }

}
