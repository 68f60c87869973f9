/*
 * Represents one chunk of a TestingWorld at fixed chunk coordinates. It turns chunk-relative
 * offsets into world cell coordinates to fetch cells. Each per-attribute mark call is forwarded to
 * the world's change-layer manager, which is looked up again on every call.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.CommonWorldChunk;

@NonNullByDefault
public class TestingWorldChunk extends CommonWorldChunk<TestingWorldCell, TestingWorld> {
    /**
     * Position in chunk units, not cells; set once in the constructor.
     */
    private final int chunkX;
    private final int chunkY;

    public TestingWorldChunk(TestingWorld world, int chunkX, int chunkY) {
        super(world);
        this.chunkX = chunkX;
        this.chunkY = chunkY;
    }

    /**
     * Fetched through the world on each call rather than cached, so it always reflects whatever
     * manager the world returns at that moment.
     */
    protected TestingWorldChangeLayerManager getChangeLayerManager() {
        return getWorld().getChangeLayerManager();
    }

    /**
     * Converts chunk-relative offsets to world cell coordinates; for example, chunk (2, 1) with dx
     * 3 and dy 5 gives cell (19, 13). Offsets are not range-checked here, so dx 8 lands on the
     * first column of the next chunk.
     */
    @Override
    @Deprecated
    public TestingWorldCell getRelativeCell(int dx, int dy) {
        // chunks are 8 cells wide and high
        int worldX = chunkX * 8 + dx;
        int worldY = chunkY * 8 + dy;
        return getWorld().getCellUnsafely(worldX, worldY);
    }

    @Override
    public int getChunkX() {
        return this.chunkX;
    }

    @Override
    public int getChunkY() {
        return this.chunkY;
    }

    /**
     * Each mark method passes this chunk to the same-named method of the world's change-layer
     * manager, which records the change.
     */
    public void markMassAsChanged() {
        getChangeLayerManager().markMassAsChanged(this);
    }

    public void markMassTimesTwoAsChanged() {
        getChangeLayerManager().markMassTimesTwoAsChanged(this);
    }

    public void markTemperatureAsChanged() {
        getChangeLayerManager().markTemperatureAsChanged(this);
    }

    public void markEmptyClassesAsChanged() {
        getChangeLayerManager().markEmptyClassesAsChanged(this);
    }

    public void markOneToOneFromClassesAsChanged() {
        getChangeLayerManager().markOneToOneFromClassesAsChanged(this);
    }

    public void markOneToOneToClassesAsChanged() {
        getChangeLayerManager().markOneToOneToClassesAsChanged(this);
    }

    public void markOneToManyFromClassesAsChanged() {
        getChangeLayerManager().markOneToManyFromClassesAsChanged(this);
    }

    public void markOneToManyToClassesAsChanged() {
        getChangeLayerManager().markOneToManyToClassesAsChanged(this);
    }

    public void markTestingWorldValidateDeletesAsChanged() {
        getChangeLayerManager().markTestingWorldValidateDeletesAsChanged(this);
    }

    public void markTestingRelationshipSourcesAsChanged() {
        getChangeLayerManager().markTestingRelationshipSourcesAsChanged(this);
    }

    public void markTestingTwoReferencesAsChanged() {
        getChangeLayerManager().markTestingTwoReferencesAsChanged(this);
    }

    public void markTestingSparseClassesAsChanged() {
        getChangeLayerManager().markTestingSparseClassesAsChanged(this);
    }

    public void markTrackedMassAsChanged() {
        getChangeLayerManager().markTrackedMassAsChanged(this);
    }

    public void markEmptyClassesNameAsChanged() {
        getChangeLayerManager().markEmptyClassesNameAsChanged(this);
    }

    public void markLogsAsChanged() {
    }

}
