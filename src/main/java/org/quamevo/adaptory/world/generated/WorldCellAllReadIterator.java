/*
 * Walks the cells of a WorldSnapshot within an X and Y range as read-only cell views, and builds
 * per-kind iterators over the same range. The bounds are stored by the AbstractWorldCellIterator
 * constructors; this class supplies how a cell is fetched at a position, how filtering wraps the
 * iteration, and eight factory methods that pass its snapshot and bounds to the building, pawn,
 * item, plant, tile errand, supply errand, mass packet and particle iterators.
 */
package org.quamevo.adaptory.world.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.BuildingsReadIterator;
import org.quamevo.adaptory.model.generated.ItemsReadIterator;
import org.quamevo.adaptory.model.generated.MassPacketsReadIterator;
import org.quamevo.adaptory.model.generated.ParticlesReadIterator;
import org.quamevo.adaptory.model.generated.PawnsReadIterator;
import org.quamevo.adaptory.model.generated.PlantsReadIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandsReadIterator;
import org.quamevo.adaptory.model.generated.TileErrandsReadIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;

@NonNullByDefault
public class WorldCellAllReadIterator extends AbstractWorldCellIterator<WorldCellReadPermissions, WorldSnapshot> {

    public WorldCellAllReadIterator(WorldSnapshot world) {
        super(world);
    }

    /**
     * Only X bounds are given; the Y range is whatever the three-argument superclass constructor
     * sets.
     */
    public WorldCellAllReadIterator(WorldSnapshot world, int fromX, int toX) {
        super(world, fromX, toX);
    }

    public WorldCellAllReadIterator(WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * The superclass calls this for each position it visits; the snapshot's getCell result is
     * returned as is, typed as a read-only cell.
     */
    @Override
    protected WorldCellReadPermissions getCellWithPermissions(WorldSnapshot world, int worldX, int worldY) {
        return world.getCell(worldX, worldY);
    }

    /**
     * Passes this iterator itself to FilteredIterator, so filtering runs over this iterator's own
     * range and cells.
     */
    @Override
    public FilteredIterableResults<WorldCellReadPermissions> filter(
            Predicate<WorldCellReadPermissions> filter) {
        return new FilteredIterator<>(this, filter);
    }

    /**
     * Each factory builds a new iterator from the same snapshot and the current bounds; the bounds
     * are copied as int values at call time, so the derived iterator covers this iterator's area
     * as it was when the factory was called.
     */
    public BuildingsReadIterator getBuildings() {
        return new BuildingsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public PawnsReadIterator getPawns() {
        return new PawnsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public ItemsReadIterator getItems() {
        return new ItemsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public PlantsReadIterator getPlants() {
        return new PlantsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public TileErrandsReadIterator getTileErrands() {
        return new TileErrandsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public SupplyErrandsReadIterator getSupplyErrands() {
        return new SupplyErrandsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public MassPacketsReadIterator getMassPackets() {
        return new MassPacketsReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }

    public ParticlesReadIterator getParticles() {
        return new ParticlesReadIterator(this.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
    }
}
