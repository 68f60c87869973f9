/*
 * Runs the element simulation as a set of multithreaded tasks. For each adjusted range, the base
 * class asks this class for a worker, and each worker applies boiling and freezing to the cells in
 * its range.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * Element simulation - update element state.
 */
@NonNullByDefault
public class BasicElementSimulation extends WorldSimulationWithMultithreadedTasks<BasicElementTask> {
    
    public BasicElementSimulation(SimulationConfig config, GameControls controls, WorldSnapshotManager snapshotManager) {
        super(config, controls, snapshotManager);
    }

    @Override
    protected String getSimulationLabel() {
        return "basic-elements";
    }

    @Override
    protected BasicElementTask createAdjustedWorker(World world,
            WorldSnapshot fallbackWorld, int adjustedFrom, int adjustedTo,
            SimulationConfig simulationConfig,
            float gameTimeSecondsPerExecutedSimulationFrame,
            @Nullable LatencyCounter latencyCounter,
            @NonNull List<WorldSimulationWithCallback.@NonNull WithWorldCallback> atEndOfSimulation) {
        // Only the world, the range, the config and the end-of-simulation callbacks go to the
        // task. Its constructor throws on an empty or out-of-range span.
        return new BasicElementTask(world, adjustedFrom, adjustedTo, simulationConfig, atEndOfSimulation);
    }
}
