/*
 * Runs the item state machine as one of the ordered simulations, splitting the world into bounded
 * cell regions and building an ItemTask for each. It identifies itself as ITEMS with the label
 * item, and declares an optional ordering dependency on the ELEMENT simulation.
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

@NonNullByDefault
public class ItemSimulation extends StateMachineSimulationWithMultithreadedTasks<ItemTask>
        implements OrderAwareSimulation<OniSimulations>
{
    public ItemSimulation(final OniTestGame game,
            final WorldSnapshotManager snapshotManager,
            final boolean logTransitionTraces)
    {
        super(game, snapshotManager, logTransitionTraces);
    }

    public ItemSimulation(final OniTestGame game, final WorldSnapshotManager snapshotManager)
    {
        this(game, snapshotManager, false);
        // The shorter constructor turns off transition trace logging. It then checks that the
        // inherited tick interval matches the item interval in the game's simulation config, and
        // fails at construction if they differ.
        if (getOnlyRunSimulationEveryTicks() !=
                game.getSimulationConfig().onlyRunItemSimulationEveryTicks)
        {
            throw new IllegalStateException("unexpected");
        }
    }

    @Override
    public String getSimulationLabel()
    {
        return "item";
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition()
    {
        return OniSimulations.ITEMS;
    }

    @Override
    protected ItemTask createNewTaskForBoundedCells(final WorldCellAllWriteIterator bounds,
            final WorldSnapshot fallbackWorld, final StateMachineTaskContext context)
    {
        // Each task gets its region's write iterator, the snapshot to fall back on, and the shared
        // task context.
        return new ItemTask(bounds, fallbackWorld, context);
    }

    @Override
    public Map<OniSimulations, String> getOptionalDependsOnSimulations()
    {
        // The reason string records why ELEMENT must run first: to keep the same order between
        // test suites.
        return RequiringHashMap.of(
                OniSimulations.ELEMENT,
                "same order between test suites");
    }

}
