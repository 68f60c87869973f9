/*
 * Keeps, for each chunk of a grid chunksWide by chunksHigh, the latest world tick at which each of
 * 36 tracked properties was marked as changed, with one int[x][y] grid per property. The
 * constructor allocates every grid and fills it with -2. After that, each property has a mark
 * method that goes through updateArray, which only ever raises the stored tick, and a reset method
 * that goes through resetArray, which overwrites it with whatever tick is given. Both helpers take
 * the cell index from the chunk's getChunkX and getChunkY, so those coordinates must fall inside
 * the grid. Readers use the public final fields directly, so the grids are shared, mutable state.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.AbstractChangeLayerData;

@NonNullByDefault
@SuppressWarnings("null")
public class ChangeLayerData extends AbstractChangeLayerData {
    /**
     * Indexed as [chunkX][chunkY]: the outer length is chunksWide and each row holds chunksHigh
     * ticks. The reference is final, but the mark and reset methods write the cells in place, so
     * any caller holding this array sees later updates.
     */
    public final int[][] elementChanged;
    public final int[][] massChanged;
    public final int[][] totalTemperatureChanged;
    public final int[][] lightLevelChanged;
    public final int[][] lightHueChanged;
    public final int[][] movementXChanged;
    public final int[][] movementYChanged;
    public final int[][] ignoreSimulationChanged;
    public final int[][] locallyChangedChanged;
    public final int[][] spaceExposureChanged;
    public final int[][] hiddenByFogOfWarChanged;
    public final int[][] inAuroraChanged;
    /**
     * The grids from here down follow the same layout and start value. No method here reads one
     * grid to update another, so marking one property leaves the other 35 grids untouched.
     */
    public final int[][] anywhereAccessibilityNetworkIdChanged;
    public final int[][] automationNetworkAccessibilityNetworkIdChanged;
    public final int[][] electricityNetworkAccessibilityNetworkIdChanged;
    public final int[][] pawnAccessibilityNetworkIdChanged;
    public final int[][] pawnThroughDoorsAccessibilityNetworkIdChanged;
    public final int[][] pawnThroughLockedDoorsAccessibilityNetworkIdChanged;
    public final int[][] elementSolidChanged;
    public final int[][] elementSolidOrNullChanged;
    public final int[][] elementLiquidOrNullChanged;
    public final int[][] elementGasOrNullChanged;
    public final int[][] negativeLightLevelChanged;
    /**
     * As with the grids above, a chunk's cell here stays -2 until its mark or reset method is
     * first called for that chunk.
     */
    public final int[][] buildingsChanged;
    public final int[][] pawnsChanged;
    public final int[][] itemsChanged;
    public final int[][] plantsChanged;
    public final int[][] tileErrandsChanged;
    public final int[][] supplyErrandsChanged;
    public final int[][] massPacketsChanged;
    public final int[][] particlesChanged;
    public final int[][] buildingsConnectivityChanged;
    public final int[][] buildingsStateChanged;
    public final int[][] buildingsLockedStateChanged;
    public final int[][] buildingsSendingAutomationSignalChanged;
    public final int[][] itemsMassChanged;

    /**
     * Records a change at worldTick in the chunk's cell without ever lowering it. The chunk
     * supplies both indices. An index outside 0..chunksWide-1 or 0..chunksHigh-1 makes the array
     * access throw ArrayIndexOutOfBoundsException before anything is written.
     */
    private static void updateArray(final int [][] array, final WorldChunk chunk, final int worldTick) {
        final int chunkX = chunk.getChunkX();
        final int chunkY = chunk.getChunkY();

        // Math.max keeps the cell monotonic, so a late mark carrying an older tick cannot hide a
        // newer one. With the cell at 12, marking tick 9 leaves 12 and marking tick 15 stores 15.
        // Any tick above -2 replaces the initial value, since max(-2, 0) is 0.
        array[chunkX][chunkY] = Math.max(array[chunkX][chunkY], worldTick);
    }

    /**
     * Sets the chunk's cell to worldTick whatever it held, so unlike updateArray it can move the
     * value backwards. The same index rules and exception apply as in updateArray.
     */
    private static void resetArray(final int [][] array, final WorldChunk chunk, final int worldTick) {
        final int chunkX = chunk.getChunkX();
        final int chunkY = chunk.getChunkY();

        // Plain assignment. With the cell at 20, resetting to 7 stores 7, and a following mark at
        // 10 raises it to 10 because max(7, 10) is 10. Passing -2 puts the cell back to its
        // constructor value.
        array[chunkX][chunkY] = worldTick;
    }

    /**
     * Builds all 36 grids at chunksWide by chunksHigh. A negative size throws
     * NegativeArraySizeException. A zero size gives empty grids, after which any mark or reset
     * call fails on the index.
     */
    public ChangeLayerData(final int chunksWide, final int chunksHigh) {
        // Only the outer arrays are made here, and their rows stay null until the loop below fills
        // them. Each field has to be assigned before the loop indexes into it.
        elementChanged = new int[chunksWide][];
        massChanged = new int[chunksWide][];
        totalTemperatureChanged = new int[chunksWide][];
        lightLevelChanged = new int[chunksWide][];
        lightHueChanged = new int[chunksWide][];
        movementXChanged = new int[chunksWide][];
        movementYChanged = new int[chunksWide][];
        ignoreSimulationChanged = new int[chunksWide][];
        locallyChangedChanged = new int[chunksWide][];
        spaceExposureChanged = new int[chunksWide][];
        hiddenByFogOfWarChanged = new int[chunksWide][];
        inAuroraChanged = new int[chunksWide][];
        anywhereAccessibilityNetworkIdChanged = new int[chunksWide][];
        automationNetworkAccessibilityNetworkIdChanged = new int[chunksWide][];
        electricityNetworkAccessibilityNetworkIdChanged = new int[chunksWide][];
        pawnAccessibilityNetworkIdChanged = new int[chunksWide][];
        pawnThroughDoorsAccessibilityNetworkIdChanged = new int[chunksWide][];
        pawnThroughLockedDoorsAccessibilityNetworkIdChanged = new int[chunksWide][];
        elementSolidChanged = new int[chunksWide][];
        elementSolidOrNullChanged = new int[chunksWide][];
        elementLiquidOrNullChanged = new int[chunksWide][];
        elementGasOrNullChanged = new int[chunksWide][];
        negativeLightLevelChanged = new int[chunksWide][];
        buildingsChanged = new int[chunksWide][];
        pawnsChanged = new int[chunksWide][];
        itemsChanged = new int[chunksWide][];
        plantsChanged = new int[chunksWide][];
        tileErrandsChanged = new int[chunksWide][];
        supplyErrandsChanged = new int[chunksWide][];
        massPacketsChanged = new int[chunksWide][];
        particlesChanged = new int[chunksWide][];
        buildingsConnectivityChanged = new int[chunksWide][];
        buildingsStateChanged = new int[chunksWide][];
        buildingsLockedStateChanged = new int[chunksWide][];
        buildingsSendingAutomationSignalChanged = new int[chunksWide][];
        itemsMassChanged = new int[chunksWide][];

        // Each pass over column x allocates a row of chunksHigh for every grid and then fills
        // those rows in the inner loop, so a grid is complete once every column has been visited.
        // With chunksWide 3 and chunksHigh 2, each grid ends as three rows of two cells, 216 cells
        // in all across the 36 grids.
        for (int x = 0; x < chunksWide; ++x) {
            elementChanged[x] = new int[chunksHigh];
            massChanged[x] = new int[chunksHigh];
            totalTemperatureChanged[x] = new int[chunksHigh];
            lightLevelChanged[x] = new int[chunksHigh];
            lightHueChanged[x] = new int[chunksHigh];
            movementXChanged[x] = new int[chunksHigh];
            movementYChanged[x] = new int[chunksHigh];
            ignoreSimulationChanged[x] = new int[chunksHigh];
            locallyChangedChanged[x] = new int[chunksHigh];
            spaceExposureChanged[x] = new int[chunksHigh];
            hiddenByFogOfWarChanged[x] = new int[chunksHigh];
            inAuroraChanged[x] = new int[chunksHigh];
            anywhereAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            automationNetworkAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            electricityNetworkAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            pawnAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            pawnThroughDoorsAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            pawnThroughLockedDoorsAccessibilityNetworkIdChanged[x] = new int[chunksHigh];
            elementSolidChanged[x] = new int[chunksHigh];
            elementSolidOrNullChanged[x] = new int[chunksHigh];
            elementLiquidOrNullChanged[x] = new int[chunksHigh];
            elementGasOrNullChanged[x] = new int[chunksHigh];
            negativeLightLevelChanged[x] = new int[chunksHigh];
            buildingsChanged[x] = new int[chunksHigh];
            pawnsChanged[x] = new int[chunksHigh];
            itemsChanged[x] = new int[chunksHigh];
            plantsChanged[x] = new int[chunksHigh];
            tileErrandsChanged[x] = new int[chunksHigh];
            supplyErrandsChanged[x] = new int[chunksHigh];
            massPacketsChanged[x] = new int[chunksHigh];
            particlesChanged[x] = new int[chunksHigh];
            buildingsConnectivityChanged[x] = new int[chunksHigh];
            buildingsStateChanged[x] = new int[chunksHigh];
            buildingsLockedStateChanged[x] = new int[chunksHigh];
            buildingsSendingAutomationSignalChanged[x] = new int[chunksHigh];
            itemsMassChanged[x] = new int[chunksHigh];

            // Java zero-fills new int arrays, so each cell is set to -2 explicitly. A first mark
            // at tick 0 then stores 0 because 0 is greater than -2, while a cell that is never
            // marked still reads -2 and stays below any tick of -1 or more.
            for (int y = 0; y < chunksHigh; ++y) {
                elementChanged[x][y] = -2;
                massChanged[x][y] = -2;
                totalTemperatureChanged[x][y] = -2;
                lightLevelChanged[x][y] = -2;
                lightHueChanged[x][y] = -2;
                movementXChanged[x][y] = -2;
                movementYChanged[x][y] = -2;
                ignoreSimulationChanged[x][y] = -2;
                locallyChangedChanged[x][y] = -2;
                spaceExposureChanged[x][y] = -2;
                hiddenByFogOfWarChanged[x][y] = -2;
                inAuroraChanged[x][y] = -2;
                anywhereAccessibilityNetworkIdChanged[x][y] = -2;
                automationNetworkAccessibilityNetworkIdChanged[x][y] = -2;
                electricityNetworkAccessibilityNetworkIdChanged[x][y] = -2;
                pawnAccessibilityNetworkIdChanged[x][y] = -2;
                pawnThroughDoorsAccessibilityNetworkIdChanged[x][y] = -2;
                pawnThroughLockedDoorsAccessibilityNetworkIdChanged[x][y] = -2;
                elementSolidChanged[x][y] = -2;
                elementSolidOrNullChanged[x][y] = -2;
                elementLiquidOrNullChanged[x][y] = -2;
                elementGasOrNullChanged[x][y] = -2;
                negativeLightLevelChanged[x][y] = -2;
                buildingsChanged[x][y] = -2;
                pawnsChanged[x][y] = -2;
                itemsChanged[x][y] = -2;
                plantsChanged[x][y] = -2;
                tileErrandsChanged[x][y] = -2;
                supplyErrandsChanged[x][y] = -2;
                massPacketsChanged[x][y] = -2;
                particlesChanged[x][y] = -2;
                buildingsConnectivityChanged[x][y] = -2;
                buildingsStateChanged[x][y] = -2;
                buildingsLockedStateChanged[x][y] = -2;
                buildingsSendingAutomationSignalChanged[x][y] = -2;
                itemsMassChanged[x][y] = -2;
            }
        }
    }

    /**
     * Each mark method below passes its own grid to updateArray. Callers can therefore report the
     * same chunk many times in one tick, or out of order, and the grid keeps the greatest tick
     * seen since the last reset.
     */
    public void markElementChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(elementChanged, chunk, worldTick);
    }

    /**
     * Each reset method below passes its own grid to resetArray and replaces the stored tick
     * outright. Calling it with an older tick than the cell holds lowers the cell, which a mark
     * call can never do.
     */
    public void resetElementChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(elementChanged, chunk, worldTick);
    }

    /**
     * Marking mass for chunk (1, 4) at tick 30 writes massChanged[1][4] and only that grid. The
     * elementChanged cell for the same chunk keeps its own value.
     */
    public void markMassChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(massChanged, chunk, worldTick);
    }

    public void resetMassChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(massChanged, chunk, worldTick);
    }

    public void markTotalTemperatureChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(totalTemperatureChanged, chunk, worldTick);
    }

    public void resetTotalTemperatureChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(totalTemperatureChanged, chunk, worldTick);
    }

    public void markLightLevelChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(lightLevelChanged, chunk, worldTick);
    }

    public void resetLightLevelChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(lightLevelChanged, chunk, worldTick);
    }

    public void markLightHueChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(lightHueChanged, chunk, worldTick);
    }

    public void resetLightHueChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(lightHueChanged, chunk, worldTick);
    }

    public void markMovementXChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(movementXChanged, chunk, worldTick);
    }

    public void resetMovementXChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(movementXChanged, chunk, worldTick);
    }

    public void markMovementYChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(movementYChanged, chunk, worldTick);
    }

    public void resetMovementYChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(movementYChanged, chunk, worldTick);
    }

    /**
     * Same pattern: the chunk's cell in ignoreSimulationChanged is raised to worldTick, or left as
     * it is if it already holds a later tick.
     */
    public void markIgnoreSimulationChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(ignoreSimulationChanged, chunk, worldTick);
    }

    public void resetIgnoreSimulationChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(ignoreSimulationChanged, chunk, worldTick);
    }

    public void markLocallyChangedChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(locallyChangedChanged, chunk, worldTick);
    }

    public void resetLocallyChangedChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(locallyChangedChanged, chunk, worldTick);
    }

    public void markSpaceExposureChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(spaceExposureChanged, chunk, worldTick);
    }

    public void resetSpaceExposureChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(spaceExposureChanged, chunk, worldTick);
    }

    public void markHiddenByFogOfWarChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(hiddenByFogOfWarChanged, chunk, worldTick);
    }

    public void resetHiddenByFogOfWarChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(hiddenByFogOfWarChanged, chunk, worldTick);
    }

    public void markInAuroraChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(inAuroraChanged, chunk, worldTick);
    }

    public void resetInAuroraChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(inAuroraChanged, chunk, worldTick);
    }

    /**
     * Each of the six network id grids has its own mark and reset pair, and marking one does not
     * touch the other five. Updating several of them for one chunk takes one call per grid.
     */
    public void markAnywhereAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(anywhereAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetAnywhereAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(anywhereAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void markAutomationNetworkAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(automationNetworkAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetAutomationNetworkAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(automationNetworkAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void markElectricityNetworkAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(electricityNetworkAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetElectricityNetworkAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(electricityNetworkAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void markPawnAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(pawnAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetPawnAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(pawnAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void markPawnThroughDoorsAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(pawnThroughDoorsAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetPawnThroughDoorsAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(pawnThroughDoorsAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void markPawnThroughLockedDoorsAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(pawnThroughLockedDoorsAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    public void resetPawnThroughLockedDoorsAccessibilityNetworkIdChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(pawnThroughLockedDoorsAccessibilityNetworkIdChanged, chunk, worldTick);
    }

    /**
     * Marking the solid grid does not mark elementSolidOrNullChanged or elementChanged. Each of
     * those grids is raised only through its own mark method.
     */
    public void markElementSolidChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(elementSolidChanged, chunk, worldTick);
    }

    public void resetElementSolidChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(elementSolidChanged, chunk, worldTick);
    }

    public void markElementSolidOrNullChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(elementSolidOrNullChanged, chunk, worldTick);
    }

    public void resetElementSolidOrNullChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(elementSolidOrNullChanged, chunk, worldTick);
    }

    public void markElementLiquidOrNullChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(elementLiquidOrNullChanged, chunk, worldTick);
    }

    public void resetElementLiquidOrNullChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(elementLiquidOrNullChanged, chunk, worldTick);
    }

    public void markElementGasOrNullChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(elementGasOrNullChanged, chunk, worldTick);
    }

    public void resetElementGasOrNullChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(elementGasOrNullChanged, chunk, worldTick);
    }

    public void markNegativeLightLevelChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(negativeLightLevelChanged, chunk, worldTick);
    }

    public void resetNegativeLightLevelChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(negativeLightLevelChanged, chunk, worldTick);
    }

    /**
     * Worked case: buildingsChanged at chunk (0, 0) holds -2. Marking at tick 4 stores 4, marking
     * again at tick 4 leaves 4, and a mark at tick 2 also leaves 4.
     */
    public void markBuildingsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(buildingsChanged, chunk, worldTick);
    }

    public void resetBuildingsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(buildingsChanged, chunk, worldTick);
    }

    public void markPawnsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(pawnsChanged, chunk, worldTick);
    }

    public void resetPawnsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(pawnsChanged, chunk, worldTick);
    }

    public void markItemsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(itemsChanged, chunk, worldTick);
    }

    public void resetItemsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(itemsChanged, chunk, worldTick);
    }

    public void markPlantsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(plantsChanged, chunk, worldTick);
    }

    public void resetPlantsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(plantsChanged, chunk, worldTick);
    }

    public void markTileErrandsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(tileErrandsChanged, chunk, worldTick);
    }

    public void resetTileErrandsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(tileErrandsChanged, chunk, worldTick);
    }

    public void markSupplyErrandsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(supplyErrandsChanged, chunk, worldTick);
    }

    public void resetSupplyErrandsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(supplyErrandsChanged, chunk, worldTick);
    }

    /**
     * Resetting chunk (2, 1) at tick 50 stores 50 in massPacketsChanged[2][1], even if the cell
     * held 80 from an earlier mark.
     */
    public void markMassPacketsChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(massPacketsChanged, chunk, worldTick);
    }

    public void resetMassPacketsChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(massPacketsChanged, chunk, worldTick);
    }

    public void markParticlesChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(particlesChanged, chunk, worldTick);
    }

    public void resetParticlesChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(particlesChanged, chunk, worldTick);
    }

    public void markBuildingsConnectivityChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(buildingsConnectivityChanged, chunk, worldTick);
    }

    public void resetBuildingsConnectivityChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(buildingsConnectivityChanged, chunk, worldTick);
    }

    /**
     * This grid is kept apart from buildingsChanged and buildingsLockedStateChanged. Marking
     * building state here raises only buildingsStateChanged.
     */
    public void markBuildingsStateChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(buildingsStateChanged, chunk, worldTick);
    }

    public void resetBuildingsStateChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(buildingsStateChanged, chunk, worldTick);
    }

    public void markBuildingsLockedStateChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(buildingsLockedStateChanged, chunk, worldTick);
    }

    public void resetBuildingsLockedStateChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(buildingsLockedStateChanged, chunk, worldTick);
    }

    public void markBuildingsSendingAutomationSignalChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(buildingsSendingAutomationSignalChanged, chunk, worldTick);
    }

    public void resetBuildingsSendingAutomationSignalChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(buildingsSendingAutomationSignalChanged, chunk, worldTick);
    }

    /**
     * Last grid in the class. As with the rest, marking it raises only itemsMassChanged and leaves
     * itemsChanged for the same chunk as it was.
     */
    public void markItemsMassChanged(final WorldChunk chunk, final int worldTick) {
        updateArray(itemsMassChanged, chunk, worldTick);
    }

    /**
     * Overwrites the item-mass cell for the chunk. A chunk outside the grid throws here just as it
     * does in the mark method.
     */
    public void resetItemsMassChanged(final WorldChunk chunk, final int worldTick) {
        resetArray(itemsMassChanged, chunk, worldTick);
    }

}
