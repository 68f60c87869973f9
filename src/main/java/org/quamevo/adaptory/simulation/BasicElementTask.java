/*
 * Worker for one range of the element simulation. For the cells between its from and to bounds, it
 * first clears every cell's logs and then changes the element of each cell with mass when its
 * temperature has passed the element's boiling or freezing point. Each changed cell is logged with
 * the current mark.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

/**
 * @see BasicElementSimulation
 */
public class BasicElementTask extends MeasuredTask {
    private static final long serialVersionUID = 1L;
    
    private final @NonNull World world;
    private final int from;
    private final int to;
    private final @NonNull SimulationConfig config;
    
    public BasicElementTask(@NonNull World world, int from, int to, @NonNull SimulationConfig simulationConfig, @NonNull List<WorldSimulationWithCallback.@NonNull WithWorldCallback> atEndOfSimulation) {
            super(atEndOfSimulation);
            this.world = world;
            this.from = from;
            this.to = to;
            this.config = simulationConfig;

            // An empty range is rejected with its own message before the general range check.
            if (from == to) {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid task bounds: %s-%s would have a width of 0 (%s,%s)", from, to, 0, world.getWidth()));
            }

            // Bounds must satisfy 0 <= from < to <= width. With a width of 100, the range 80 to
            // 100 is accepted and 90 to 120 throws.
            if (!(from < to && from >= 0 && to >= 0 && from <= world.getWidth() && to <= world.getWidth())) {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid task bounds: %s-%s was outside range (%s,%s)", from, to, 0, world.getWidth()));
            }
        }

    /**
     * Label written into the log of each changed cell; it stays "not-yet" until execMeasured sets
     * a stage.
     */
    private @NonNull String mark = "not-yet";

    /** Convenience to reduce parameter passing */
    private void setMark(@NonNull String mark) {
        this.mark = mark;
    }

    @Override
    protected boolean execMeasured() {
        // Logs are cleared first, so after the run a cell's log holds only the changes from this
        // pass.
        resetLogs();
        setMark("state-change");
        applyStateChange();
        // Always reports success; failures surface only as exceptions.
        return true;
    }


    private void resetLogs() {
        for (WorldCellWritePermissions cell : getAllWriteableCellsAsList()) {
            cell.clearLogs();
        }
    }

    private WorldCellAllWriteIterator getAllWriteableCellsAsList() {
        return world.getCellsBetween(from, to);
    }

    /**
     * Apply element state change (boiling and freezing) to every cell with mass within this task's bounds.
     */
    private void applyStateChange() {
        for (WorldCellWritePermissions cell : getAllWriteableCellsAsList()) {
            // Cells without mass are skipped, so empty cells never change element.
            if (cell.getMass() > 0) {
                if (cell.getElement().getBoilsTo() != null) {
                    // The boil target is resolved before the temperature test, so a boilsTo id
                    // that cannot be resolved fails even for cells that are not hot enough.
                    Element e = world.requireElement(cell.getElement().requireBoilsTo());
                    // Strictly greater, so a cell exactly at its boiling point keeps its element.
                    if (cell.getTemperature() > cell.getElement().getBoilingPoint()) {
                        cell.addLog(mark);
                        cell.setElement(e);
                        // Skipping the freeze check means a cell changes element at most once per
                        // pass.
                        continue; // - for now, it cannot be freezing and boiling.
                    }
                }

                if (cell.getElement().getFreezesTo() != null) {
                    Element e = world.requireElement(cell.getElement().requireFreezesTo());
                    // Strictly less, so a cell exactly at its freezing point does not freeze.
                    if (cell.getTemperature() < cell.getElement().getFreezingPoint()) {
                        cell.addLog(mark);
                        cell.setElement(e);
                    }
                }
            }
        }
    }
}
