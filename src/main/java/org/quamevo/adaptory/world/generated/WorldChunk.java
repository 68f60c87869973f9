/*
 * Represents one chunk of a generated world by its chunk coordinates and routes per-chunk work
 * back to the owning World. Cell access turns chunk-relative offsets into world coordinates on an
 * 8-cell grid and asks the world for that cell. The mark...AsChanged methods pass this chunk to
 * the world's ChangeLayerManager, which flags one kind of data as changed for this chunk. The only
 * state held is the two coordinates and the world given to the superclass constructor.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.CommonWorldChunk;

@NonNullByDefault
public class WorldChunk
        extends
        CommonWorldChunk<WorldCell, World> {

    /**
     * Chunk column index, not a cell coordinate; it is multiplied by 8 to get the world X of the
     * cell at offset 0 in this chunk.
     */
    private final int chunkX;
    /**
     * Chunk row index, scaled by 8 in the same way as chunkX.
     */
    private final int chunkY;

    public WorldChunk(World world, int chunkX, int chunkY) {
        super(world);
        this.chunkX = chunkX;
        this.chunkY = chunkY;
    }

    /**
     * Looks the manager up through the world on every call instead of caching it, so each mark
     * method reaches whatever manager the world returns at that moment.
     */
    protected ChangeLayerManager getChangeLayerManager() {
        return getWorld().getChangeLayerManager();
    }

    @Override
    @Deprecated
    public WorldCell getRelativeCell(int dx, int dy) {
        // Offsets are not clamped. With chunkX 3, dx 5 gives worldX 29, and dx 8 gives 32, which
        // is the first column of the next chunk. Negative chunk indices work the same way: chunkX
        // -1 with dx 0 gives -8.
        int worldX = (chunkX * 8) + dx;
        int worldY = (chunkY * 8) + dy;
        // This method checks no range for the computed coordinates and leaves that to
        // getCellUnsafely.
        return getWorld().getCellUnsafely(worldX, worldY);
    }

    @Override
    public int getChunkX() {
        return chunkX;
    }

    @Override
    public int getChunkY() {
        return chunkY;
    }

    /**
     * Every mark method passes this chunk rather than a cell, so change tracking works per chunk:
     * the manager learns which chunk changed, never which cell inside it.
     */
    public void markElementAsChanged() {
        getChangeLayerManager().markElementAsChanged(this);
    }

    public void markMassAsChanged() {
        getChangeLayerManager().markMassAsChanged(this);
    }

    public void markTotalTemperatureAsChanged() {
        getChangeLayerManager().markTotalTemperatureAsChanged(this);
    }

    public void markLightLevelAsChanged() {
        getChangeLayerManager().markLightLevelAsChanged(this);
    }

    public void markLightHueAsChanged() {
        getChangeLayerManager().markLightHueAsChanged(this);
    }

    public void markMovementXAsChanged() {
        getChangeLayerManager().markMovementXAsChanged(this);
    }

    public void markMovementYAsChanged() {
        getChangeLayerManager().markMovementYAsChanged(this);
    }

    public void markIgnoreSimulationAsChanged() {
        getChangeLayerManager().markIgnoreSimulationAsChanged(this);
    }

    public void markLocallyChangedAsChanged() {
        getChangeLayerManager().markLocallyChangedAsChanged(this);
    }

    public void markSpaceExposureAsChanged() {
        getChangeLayerManager().markSpaceExposureAsChanged(this);
    }

    public void markHiddenByFogOfWarAsChanged() {
        getChangeLayerManager().markHiddenByFogOfWarAsChanged(this);
    }

    public void markInAuroraAsChanged() {
        getChangeLayerManager().markInAuroraAsChanged(this);
    }

    /**
     * Each network kind has its own accessibility id mark method, and each calls only its matching
     * manager method, so a caller that changed several kinds must call each one.
     */
    public void markAnywhereAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markAnywhereAccessibilityNetworkIdAsChanged(this);
    }

    public void markAutomationNetworkAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markAutomationNetworkAccessibilityNetworkIdAsChanged(this);
    }

    public void markElectricityNetworkAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markElectricityNetworkAccessibilityNetworkIdAsChanged(this);
    }

    public void markPawnAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markPawnAccessibilityNetworkIdAsChanged(this);
    }

    public void markPawnThroughDoorsAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markPawnThroughDoorsAccessibilityNetworkIdAsChanged(this);
    }

    public void markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged() {
        getChangeLayerManager().markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(this);
    }

    public void markElementSolidAsChanged() {
        getChangeLayerManager().markElementSolidAsChanged(this);
    }

    public void markElementSolidOrNullAsChanged() {
        getChangeLayerManager().markElementSolidOrNullAsChanged(this);
    }

    public void markElementLiquidOrNullAsChanged() {
        getChangeLayerManager().markElementLiquidOrNullAsChanged(this);
    }

    public void markElementGasOrNullAsChanged() {
        getChangeLayerManager().markElementGasOrNullAsChanged(this);
    }

    public void markNegativeLightLevelAsChanged() {
        getChangeLayerManager().markNegativeLightLevelAsChanged(this);
    }

    public void markBuildingsAsChanged() {
        getChangeLayerManager().markBuildingsAsChanged(this);
    }

    public void markPawnsAsChanged() {
        getChangeLayerManager().markPawnsAsChanged(this);
    }

    public void markItemsAsChanged() {
        getChangeLayerManager().markItemsAsChanged(this);
    }

    public void markPlantsAsChanged() {
        getChangeLayerManager().markPlantsAsChanged(this);
    }

    public void markTileErrandsAsChanged() {
        getChangeLayerManager().markTileErrandsAsChanged(this);
    }

    public void markSupplyErrandsAsChanged() {
        getChangeLayerManager().markSupplyErrandsAsChanged(this);
    }

    public void markMassPacketsAsChanged() {
        getChangeLayerManager().markMassPacketsAsChanged(this);
    }

    public void markParticlesAsChanged() {
        getChangeLayerManager().markParticlesAsChanged(this);
    }

    public void markBuildingsConnectivityAsChanged() {
        getChangeLayerManager().markBuildingsConnectivityAsChanged(this);
    }

    public void markBuildingsStateAsChanged() {
        getChangeLayerManager().markBuildingsStateAsChanged(this);
    }

    public void markBuildingsLockedStateAsChanged() {
        getChangeLayerManager().markBuildingsLockedStateAsChanged(this);
    }

    public void markBuildingsSendingAutomationSignalAsChanged() {
        getChangeLayerManager().markBuildingsSendingAutomationSignalAsChanged(this);
    }

    public void markItemsMassAsChanged() {
        getChangeLayerManager().markItemsMassAsChanged(this);
    }

    /**
     * Unlike its siblings, this never reaches the ChangeLayerManager, so calling it records
     * nothing for this chunk.
     */
    public void markLogsAsChanged() {
        //	no-op
    }

}
