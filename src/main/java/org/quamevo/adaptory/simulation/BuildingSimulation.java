/*
 * Buildings run as a state machine simulation split across threads. The base class cuts the world
 * into bounded cell ranges, and for each range it asks this class for a BuildingTask that gets the
 * writable cells, a fallback snapshot and the shared task context. The simulation is registered
 * under the BUILDINGS id and asks to run after the element simulation.
 */
package org.quamevo.adaptory.simulation;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * State machine simulation for buildings, run as tasks over bounded ranges of cells.
 */
@NonNullByDefault
public class BuildingSimulation extends StateMachineSimulationWithMultithreadedTasks<BuildingTask>
        implements OrderAwareSimulation<OniSimulations> {

    public BuildingSimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean logTransitionTraces) {
        super(game, snapshotManager, logTransitionTraces);
    }

    public BuildingSimulation(OniTestGame game, WorldSnapshotManager snapshotManager) {
        // Convenience constructor that turns transition trace logging off.
        this(game, snapshotManager, false);
    }

    @Override
    public String getSimulationLabel() {
        return "building";
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.BUILDINGS;
    }

    @Override
    protected BuildingTask createNewTaskForBoundedCells(WorldCellAllWriteIterator bounds, WorldSnapshot fallbackWorld, StateMachineTaskContext context) {
        // The task gets the bounds iterator, the snapshot and the context as given; how it uses
        // the snapshot is up to the task.
        return new BuildingTask(bounds,
                fallbackWorld,
                context);
    }

    @Override
    public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
        // An optional ordering hint: elements should be updated before building tasks read them.
        return RequiringHashMap.of(OniSimulations.ELEMENT, "MassPacket simulations expect elements to run before buildings");
    }
}
