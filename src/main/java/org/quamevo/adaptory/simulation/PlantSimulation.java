/*
 * Plugs plant handling into the state-machine simulation base class. It supplies a label, the
 * PLANTS entry used for simulation ordering, and a factory that builds a PlantTask for each
 * bounded range of cells, together with its fallback snapshot and task context.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public class PlantSimulation extends StateMachineSimulationWithMultithreadedTasks<PlantTask> implements OrderAwareSimulation<OniSimulations>  {

    public PlantSimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean logTransitionTraces) {
        super(game, snapshotManager, logTransitionTraces);
    }

    public PlantSimulation(OniTestGame game, WorldSnapshotManager snapshotManager) {
        // Transition trace logging is off unless the three-argument constructor is used.
        this(game, snapshotManager, false);
    }

    @Override
    public String getSimulationLabel() {
        return "plant";
    }
    
    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.PLANTS;
    }

    @Override
    protected PlantTask createNewTaskForBoundedCells(WorldCellAllWriteIterator bounds, WorldSnapshot fallbackWorld, StateMachineTaskContext context) {
        return new PlantTask(bounds, fallbackWorld, context);
    }

}
