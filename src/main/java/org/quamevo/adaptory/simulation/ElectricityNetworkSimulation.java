/*
 * Groups powered buildings and wires into electricity networks, balances each network's supply,
 * demand and batteries, and writes the outcome back to the buildings and to one
 * ElectricityNetworkWrite record per network. A building's network is the electricity network id
 * of the world cell at its first conductive point, so it depends on the accessibility electricity
 * network simulation to fill those ids. The building scan fills one ElectricityNetworkData per id
 * with totals for the frame, each a rate multiplied by game seconds. After the scan, records for
 * ids no longer present are deleted. ElectricityNetworkBalancer then sets battery charges and
 * operating percentages for each network, and its totals go into the network record.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class ElectricityNetworkSimulation
        extends WorldSimulationWithCallback
        implements OrderAwareSimulation<OniSimulations> {
    private static final GdxLog log = GdxLog.newLog(ElectricityNetworkSimulation.class);

    private final SimulationConfig simulationConfig;

    public ElectricityNetworkSimulation(SimulationConfig config) {
        simulationConfig = config;
    }

    @Override
    public String getSimulationLabel() {
        return "electricity";
    }

    /**
     * Accumulator for one network id, filled during the building scan. Each total is an amount for
     * the whole frame, not a per-second rate, and each list keeps buildings in scan order.
     */
    public static class ElectricityNetworkData {
        public double totalBatteryStored = 0;
        public double totalBatteryStorable = 0;
        public double totalBatteryMaximumDischarge = 0;
        public double totalBatteryMaximumCharge = 0;

        public double totalBuildingDemand = 0;
        public double totalGeneratorSupply = 0;

        public final RequiringList<BuildingWrite> batteries = new RequiringArrayList<>();
        public final RequiringList<BuildingWrite> generators = new RequiringArrayList<>();
        public final RequiringList<BuildingWrite> consumers = new RequiringArrayList<>();

        /**
         * Copies each battery into parallel arrays at the same index. maxCharge is limited by the
         * room left and by the charge rate over the frame: storable 1000, stored 900, rate 50/s, 4
         * s gives min(100, 200) = 100. maxDischarge is min(stored, discharge rate × seconds). The
         * stored values already include the scan's automatic discharge.
         */
        public BatteryResult generateBatteryDataToBalance(float gameSeconds) {
            BatteryResult r = new BatteryResult(batteries.size());
            for (int i = 0; i < batteries.size(); i++) {
                BuildingWrite battery = batteries.require(i);
                BuildingType type = battery.requireBuildingType();
                r.batteries[i] = battery;
                r.stored[i] = battery.getPowerStored();
                r.maxCharge[i] =
                        Math.min(battery.getPowerStorable() - battery.getPowerStored(), type.getMaximumPowerChargeRate() * gameSeconds);
                r.maxDischarge[i] =
                        Math.min(battery.getPowerStored(), type.getMaximumPowerDischargeRate() * gameSeconds);
                r.capacity[i] = battery.getPowerStorable();
            }

            return r;
        }
    }

    /**
     * Parallel arrays indexed by battery position, so index i in every array, including batteries,
     * describes the same building.
     */
    public static class BatteryResult {
        public final double[]           stored;
        public final double[]           maxDischarge;
        public final double[]           maxCharge;
        public final double[]           capacity;
        public final BuildingWrite[] batteries;

        public BatteryResult(int size) {
            this.stored    = new double[size];
            this.maxCharge    = new double[size];
            this.maxDischarge = new double[size];
            this.capacity     = new double[size];

            batteries = new BuildingWrite[size];
        }

        /**
         * Gets new stored values from the balancer and writes them back by index. The result
         * array's length must not exceed the batteries array.
         */
        public void apply(
                double totalConsumedByBatteries, double totalDischargedByBatteries) {
            double[] result = ElectricityNetworkBalancer.getNewBatteryChargeValues(
                    stored,
                    maxDischarge,
                    maxCharge,
                    capacity,
                    totalConsumedByBatteries,
                    totalDischargedByBatteries);

            for (int i = 0; i < result.length; i ++) {
                BuildingWrite battery = batteries[i];
                boolean isCharging;
                // A battery that was empty and stays empty counts as not charging. Otherwise any
                // value at least equal to the old one counts as charging, including no change: 0 →
                // 0 is false, 5 → 5 is true.
                if (result[i] == 0D && battery.getPowerStored() == 0D) {
                    isCharging = false;
                } else {
                    isCharging = result[i] >= battery.getPowerStored();
                }

                // Must come after the comparison above, because that comparison reads the old
                // stored value.
                battery.setPowerStored(result[i]);
                battery.setPowerCharging(isCharging);
            }
        }
    }

    @Override
    protected int getOnlyRunSimulationEveryTicks() {
        return RUN_EVERY_TICKS;
    }

    /**
     * Shared by the run interval and the frame-length calculation, so the energy computed per
     * frame matches how often the simulation asks to run.
     */
    private static final int RUN_EVERY_TICKS = 1;

    /**
     * Turns the tick interval into game seconds. Every per-second rate in the scan is multiplied
     * by this value.
     */
    public static float getGameSecondsPerSimulationFrame(
            WorldTime time, SimulationConfig config) {
        return time.getExpectedGameSecondsForTicks(RUN_EVERY_TICKS);
    }

    @Override
    protected void doComputeBeforeCallback(
            World world,
            float gameTimeSecondsPerExecutedSimulationFrame,
            float realWorldSeconds,
            LatencyCounter latency,
            List<WithWorldCallback> atEndOfSimulation) {
        // Frame length comes from the world's time manager, not from the
        // gameTimeSecondsPerExecutedSimulationFrame parameter.
        float gameSeconds = getGameSecondsPerSimulationFrame(world.getTimeManager(), simulationConfig);

        RequiringHashMap<Integer, ElectricityNetworkData> found = new RequiringHashMap<>();
        int buildingCount = 0;
        // buildingCount includes dead, disconnected and switched-off buildings that pass the type
        // check. It is used only in the latency label.
        for (BuildingWrite building : world.getBuildings().inAnyOrder()) {
            BuildingType buildingType = building.requireBuildingType();
            boolean isPowered = buildingType.isPowered();
            boolean isWire = buildingType.isConnective() && buildingType.requireBuildingLayer().equals(BuildingLayer.WIRES);
            if (!isPowered && !isWire) {
                // invalid!
                continue;
            } else {
                buildingCount++;
            }

            // Dead buildings are zeroed and get no network data, so they neither draw nor supply
            // power.
            if (building.isDead()) {
                building.setPowerSuppliedPercent(0D);
                building.setPowerConsumedPercent(0D);
                continue;
            }

            // Only the first conductive point decides the network, even if the building covers
            // several cells.
            WorldPoint conductivePoint = building.getConductivePoints().first();
            if (!world.isValid(conductivePoint)) {
                // invalid!
                continue;
            }

            WorldCellWritePermissions cell = world.getCell(conductivePoint);
            int networkId = cell.getElectricityNetworkAccessibilityNetworkId();
            if (networkId == 0) {
                // not part of any network
                building.setPowerSuppliedPercent(0D);
                building.setPowerConsumedPercent(0D);
                continue;
            }

            // Switched-off buildings, batteries included, are skipped before the battery branch.
            // Their charge is left unchanged and gets no automatic discharge this frame.
            if (buildingType.isCanBeTurnedOff() && building.isTurnedOff()) {
                building.setPowerConsumedPercent(0D);
                building.setPowerSuppliedPercent(0D); // batteries can be turned off?
                continue;
            }

            // Entries are created on demand. A wire alone is enough to register a network id, so a
            // network record survives even with no powered buildings on it.
            Integer networkIdKey = networkId;
            if (!found.containsKey(networkIdKey)) {
                found.putUnique(networkIdKey, new ElectricityNetworkData());
            }

            ElectricityNetworkData data = found.require(networkIdKey);

            if (buildingType.isPowered()) {
                // Order decides the role: anything that can store power is a battery, even if it
                // also supplies. Otherwise a supplier or a mass-fed generator is a generator, and
                // every other powered building is a consumer.
                if (buildingType.getMaximumPowerStorable() > 0D) {
                    // Self-discharge is applied before any totals, with a floor of zero: stored
                    // 10, rate 2/s over 4 s leaves 2.
                    double automaticallyDischarged = buildingType.getAutomaticPowerDischargeRate() * gameSeconds;
                    building.setPowerStored(Math.max(0D, building.getPowerStored() - automaticallyDischarged));
                    data.totalBatteryStored += building.getPowerStored();
                    data.totalBatteryStorable += building.getPowerStorable();

                    // The floor of zero stops a battery stored above its capacity from adding a
                    // negative charge allowance.
                    double maximumCharge =
                            Math.max(0D, Math.min(building.getPowerStorable() - building.getPowerStored(), buildingType.getMaximumPowerChargeRate() * gameSeconds));
                    data.totalBatteryMaximumCharge += maximumCharge;

                    double maximumDischarge = Math.max(
                            0D, Math.min(building.getPowerStored(), buildingType.getMaximumPowerDischargeRate() * gameSeconds));
                    data.totalBatteryMaximumDischarge += maximumDischarge;

                    data.batteries.add(building);
                } else if (buildingType.getMaximumPowerSuppliable() > 0D
                        || buildingType.isGeneratesPowerFromSuppliedMass()) {
                    // Supply is the building's current suppliable rate × seconds, added whether or
                    // not the balancer later runs the generator at full output.
                    data.totalGeneratorSupply += building.getPowerSuppliable() * gameSeconds;
                    data.generators.add(building);
                } else {
                    data.totalBuildingDemand += building.getPowerConsumable() * gameSeconds;
                    data.consumers.add(building);
                }
            }
        }
        latency.mark("identifyBuildings (" + buildingCount + ")");

        // Network records are reconciled with the ids just found: matching records are kept for
        // reuse and the rest are deleted.
        RequiringHashMap<Integer, ElectricityNetworkWrite> existingMap = new RequiringHashMap<>();
        for (ElectricityNetworkWrite existing : world.getElectricityNetworks().copy()) {
            Integer existingId = existing.getAccessibilityNetworkId();
            if (found.keySet().contains(existingId)) {
                existingMap.putUnique(existingId, existing);
            } else {
                existing.deleteRecursively(world, "no-longer-in-use");
            }
        }
        latency.mark("noLongerInUse");

        for (Integer networkIdKey : found.keySet()) {
            final ElectricityNetworkData data = found.require(networkIdKey);
            final ElectricityNetworkBalancer result = new ElectricityNetworkBalancer(data);
            // Battery arrays are built after the scan, so they see the discharged values and match
            // the totals the balancer was given.
            final BatteryResult batteries = data.generateBatteryDataToBalance(gameSeconds);
            batteries.apply(result.totalConsumedByBatteries, result.totalDischargedByBatteries);

            for (BuildingWrite consumer : data.consumers) {
                // Every consumer on a network gets the same operating percent, so shortfall is
                // spread evenly rather than by priority.
                consumer.setPowerConsumedPercent(result.buildingsOperatingPercent);
            }

            for (BuildingWrite generator : data.generators) {
                generator.setPowerSuppliedPercent(result.generatorsOperatingPercent);
            }

            @Nullable ElectricityNetworkWrite network = existingMap.getOrNull(networkIdKey);
            if (null == network) {
                // A network id seen for the first time gets a fresh record.
                network = ElectricityNetworkWrite.newInstance(world);
            }

            network.setAccessibilityNetworkId(networkIdKey);

            // network data
            network.setPowerAvailable(data.totalGeneratorSupply + data.totalBatteryMaximumDischarge);
            network.setPowerAvailableFromBatteries(data.totalBatteryMaximumDischarge);
            network.setPowerDemanded(data.totalBuildingDemand);
            network.setPowerStored(result.totalBatteryStorageAfter);
            network.setTotalPowerStorable(result.totalBatteryStorable);

            // network tick data
            network.setPowerConsumedLastTick(result.totalConsumedByBatteries + result.totalConsumedByBuildings);
            network.setPowerGeneratedLastTick(result.totalGeneratedByGenerators);
            network.setPowerDischargedLastTick(result.totalDischargedByBatteries);
            network.setPowerChargedLastTick(result.totalConsumedByBatteries);

            // Checked only after every field is set, so the record is never checked half-written.
            network.assertValid(world);
        }

        latency.mark("update");
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.ELECTRICITY_NETWORKS;
    }

    @Override
    public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
        // Optional dependency ensures the network ids read from world cells are produced by the
        // accessibility network simulation.
        return RequiringHashMap.of(OniSimulations.ACCESSIBILITY_ELECTRICITY_NETWORK, "network sim needs network data");
    }
}
