/*
 * Keeps the world's automation networks in step with the buildings that drive them. Each run scans
 * every building that writes an automation signal or is a connective building on the automation
 * layer, and gathers the accessibility network ids found at its automation write points. A network
 * counts as enabled when any building at one of its points is sending a signal. The gathered ids
 * are then reconciled with the existing networks: unused ones are deleted, kept ones get their
 * state refreshed, and new ones are created for the ids that are left. The declared dependencies
 * ask for the accessibility network data and the building signals to be computed before this runs.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class AutomationNetworkSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {
    private static final GdxLog log = GdxLog.newLog(AutomationNetworkSimulation.class);

    @Override
    public String getSimulationLabel() {
        return "automation";
    }

    @Override
    protected int getOnlyRunSimulationEveryTicks() {
        return 1;
    }

    /**
     * Change layer that watches the building, signal-sending and connectivity tile attributes, so
     * that a change to any of them can mark a chunk invalid.
     */
    private static class AutomationNetworkChangeLayer extends ChangeLayer<WorldTileAttributes> {
        public AutomationNetworkChangeLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
            super(changeLayerManager);
        }

        @Override
        public List<WorldTileAttributes> getTileAttributesForLayer() {
            return RequiringArrayList.of(WorldTileAttributes.BUILDINGS,
                    WorldTileAttributes.BUILDINGS_SENDING_AUTOMATION_SIGNAL,
                    WorldTileAttributes.BUILDINGS_CONNECTIVITY);
        }

        @Override
        public String getLabel() {
            return "automation-network";
        }
    }

    /**
     * Created lazily by possiblyUpdateChangeLayer and reused on later calls while its manager
     * still has it registered.
     */
    private @Nullable AutomationNetworkChangeLayer changeLayer = null;

    private AutomationNetworkChangeLayer possiblyUpdateChangeLayer(World world) {
        AutomationNetworkChangeLayer changeLayer = this.changeLayer;
        ChangeLayerManager manager = world.getChangeLayerManager();

        // A new layer is built when none exists yet or when the world's current manager does not
        // know the cached one, for example after the world has swapped its change layer manager.
        if (changeLayer == null || !manager.hasRegisteredLayer(changeLayer)) {
            changeLayer = new AutomationNetworkChangeLayer(manager);
            this.changeLayer = changeLayer;
        }
        return changeLayer;
    }

    private boolean needsRecalculation(World world) {
        AutomationNetworkChangeLayer changeLayer = possiblyUpdateChangeLayer(world);

        for (ChunkArea chunk : world.getChunkAreas()) {
            // Returns on the first invalid chunk, so only that chunk is logged.
            if (changeLayer.isInvalid(chunk, world)) {
                log.info("chunk %s is invalid at %s", chunk, world);
                return true;
            }
        }
        return false;
    }


    @Override
    protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame, float realWorldSeconds, LatencyCounter latency,
                                           List<WithWorldCallback> atEndOfSimulation) {

        // Ids of networks with at least one signal-sending building at one of their points.
        Set<Integer> automationNetworksEnabled = new HashSet<>();
        // Ids of every network touched by a relevant building, whatever its signal state; only
        // these networks survive the reconcile below.
        Set<Integer> necessaryAutomationNetworks = new HashSet<>();
        int buildingCount = 0;

        for (BuildingWrite building : world.getBuildings().inAnyOrder()) {
            BuildingType buildingType = building.requireBuildingType();
            boolean isAutomation = buildingType.isWritesAutomationSignal();
            // A wire is a connective building on the automation layer; other connective layers are
            // ignored.
            boolean isWire = buildingType.isConnective() && buildingType.requireBuildingLayer().equals(BuildingLayer.AUTOMATION);
            if (isAutomation || isWire) {
                buildingCount += 1;

                for (WorldPoint automationPoint : building.getAutomationWritePoints()) {
                    // Write points that fall outside the world are skipped before the cell lookup.
                    if (!world.isValid(automationPoint)) {
                        continue;
                    }

                    WorldCellWritePermissions cell = world.getCell(automationPoint);
                    int networkId = cell.getAutomationNetworkAccessibilityNetworkId();
                    // 0 means the cell is not part of any network
                    if (networkId == 0) {
                        continue;
                    }
                    // Boxed once so that the same key goes into both sets.
                    Integer networkIdKey = networkId;

                    // this one is required to run
                    necessaryAutomationNetworks.add(networkIdKey);

                    // networks become "connected" if *any* node in it is connected to the network.
                    if (building.isSendingAutomationSignal()) {
                        automationNetworksEnabled.add(networkIdKey);
                    }
                }
            }
        }

        latency.mark(SafeStringFormatter.sf("signals (%s buildings)", buildingCount));
        latency.mark(SafeStringFormatter.sf("existing networks: %s", world.getAutomationNetworks().copy()));
        latency.mark(SafeStringFormatter.sf("necessary networks: %s", necessaryAutomationNetworks));

        // Walks a copy, so deleting networks inside the loop does not change the collection being
        // iterated.
        for (AutomationNetworkWrite existing : world.getAutomationNetworks().copy()) {
            int networkId = existing.getAccessibilityNetworkId();
            Integer networkIdKey = networkId;

            // An existing network is kept only if some building still reaches its id this run.
            if (!necessaryAutomationNetworks.contains(networkIdKey)) {
                existing.deleteRecursively(world, "no-longer-used");
            } else {
                boolean automationState = automationNetworksEnabled.contains(networkIdKey);
                existing.setAutomationState(automationState);
            }

            // Dropping the id here leaves only ids with no network yet for the create loop. It
            // also means that if two existing networks share id 5, the first is kept and updated,
            // while the second no longer finds 5 in the set and is deleted.
            necessaryAutomationNetworks.remove(networkIdKey);
            automationNetworksEnabled.remove(networkIdKey);
        }

        latency.mark("update");

        // Example: necessary {3, 5}, enabled {5}, existing networks {5, 7}. Network 7 is deleted
        // and network 5 is set to true, which leaves {3}, so network 3 is created with state
        // false.
        for (int accessibilityNetworkId : necessaryAutomationNetworks) {
            boolean automationState = automationNetworksEnabled.contains(accessibilityNetworkId);
            AutomationNetworkWrite.newInstance(world, accessibilityNetworkId, automationState);
        }

        latency.mark("create");
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.AUTOMATION_NETWORKS;
    }

    @Override
    public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
        // Both entries are ordering hints: network ids must be up to date, and building signals
        // must already reflect this tick.
        return RequiringHashMap.of(OniSimulations.ACCESSIBILITY_AUTOMATION_NETWORK, "network sim needs network data",
                OniSimulations.BUILDINGS, "we expect to read the latest automationSignals to update the network");
    }
}
