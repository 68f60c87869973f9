/*
 * Builds, from a world snapshot, the sets of item types and elements the player can currently see,
 * and merges them into the world's discovered sets. createWorker returns a fork-join task that
 * scans the snapshot's items and cells and packs what it finds into a DiscoverySimulationResults.
 * applyToWorld takes a result of that type and writes the enlarged sets back onto the live World.
 * How often it runs comes from the game's simulation config, and it identifies itself as the
 * DISCOVERED entry of OniSimulations.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class DiscoveredSimulation extends LongRunningWorldSimulation<DiscoveredSimulation.DiscoverySimulationResults> implements OrderAwareSimulation<OniSimulations> {
    private static final boolean DEBUG = false;
    private static final GdxLog log = GdxLog.newLog(DiscoveredSimulation.class);

    private final OniTestGame game;

    /**
     * The game is kept only for reading its simulation config; the snapshot manager and the
     * blocking flag go straight to the base class.
     */
    public DiscoveredSimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
        super(snapshotManager, forceBlocking);
        this.game = game;
    }

    @Override
    public String getSimulationLabel() {
        return "discovered";
    }

    @Override
    protected int getOnlyRunSimulationEveryTicks() {
        // Read from the game's config at each call rather than cached here.
        return game.getSimulationConfig().getOnlyRunDiscoverySimulationEveryTicks();
    }

    /**
     * Holds the two sets found in one scan; the constructor keeps the references it is given, so
     * the sets the worker filled are the ones its getters return.
     */
    protected static class DiscoverySimulationResults {
        private final Set<ItemType> discoveredItemTypes;
        private final Set<Element> discoveredElements;

        public DiscoverySimulationResults(Set<ItemType> discoveredItemTypes,
                Set<Element> discoveredElements) {
            this.discoveredItemTypes = discoveredItemTypes;
            this.discoveredElements = discoveredElements;
        }

        public Set<ItemType> getDiscoveredItemTypes() { return discoveredItemTypes; }
        public Set<Element> getDiscoveredElements() { return discoveredElements; }
    }

    @Override
    protected ForkJoinTask<DiscoverySimulationResults> createWorker(WorldSnapshot world) {
        // Each run fills fresh sets from the snapshot given here; the result is stored with
        // setRawResult before exec returns true to mark the task complete.
        return new BasicForkJoinTask<DiscoverySimulationResults>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean exec() {
                Set<ItemType> itemTypes = new HashSet<>();
                Set<Element> elements = new HashSet<>();

                // visible, unburied items that are not inside solid cells
                for (ItemRead item : world.getItems().inAnyOrder()) {
                    if (item.isBuried()) {
                        continue;
                    }
                    // An item counts only if its cell is not fogged and the cell's primary element
                    // is not solid; an unburied item inside a solid tile is therefore still
                    // skipped.
                    WorldCellReadPermissions cell = world.getCell(item.getPosition());
                    if (cell.isHiddenByFogOfWar() || cell.getPrimaryElement().isSolid()) {
                        continue;
                    }
                    itemTypes.add(item.requireItemType());
                    // Only raw items add their own element, while the item type is added for every
                    // item that passed the checks above.
                    if (item.requireItemType().isRaw()) {
                        elements.add(item.getPrimaryElement());
                    }
                }

                // Every visible cell adds its primary element, solid or not, so solid elements are
                // found here even though items sitting in solid cells are skipped above.
                for (WorldCellReadPermissions cell : world.getCells()) {
                    if (cell.isHiddenByFogOfWar()) {
                        continue;
                    }
                    elements.add(cell.requirePrimaryElement());
                }

                DiscoverySimulationResults result = new DiscoverySimulationResults(itemTypes, elements);

                setRawResult(result);
                return true;
            }
        };
    }

    private static final boolean INCLUDE_PAWN_TYPE_ELEMENT = false;
    private static final boolean INCLUDE_ITEM_ELEMENTS_AS_DISCOVERED_ELEMENTS = false;

    /**
     * Each discovered set is extended with this run's findings through cloneAndAddAll and stored
     * back with the matching setter; the timing and latency arguments are not used here.
     */
    @Override
    protected void applyToWorld(World world, DiscoverySimulationResults result, float lastExecutionSeconds,
            LatencyCounter latency) {
        ImmutableItemTypeSet discoveredItemTypeSet = world.getDiscoveredItemTypes();
        discoveredItemTypeSet = discoveredItemTypeSet.cloneAndAddAll(result.getDiscoveredItemTypes());
        world.setDiscoveredItemTypes(discoveredItemTypeSet);

        ImmutableElementSet discoveredElementSet = world.getDiscoveredElements();
        discoveredElementSet = discoveredElementSet.cloneAndAddAll(result.getDiscoveredElements());
        world.setDiscoveredElements(discoveredElementSet);
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.DISCOVERED;
    }
}
