/*
 * Runs connectivity networks for one PathfindingOption, choosing the pathfinding network, watched
 * attributes, layer name and cell field from that option. Movement options watch solidity, fog of
 * war, buildings and lock state; network options watch buildings and their connectivity.
 * manuallyCalculate runs a one-off blocking computation on a world and returns its timings.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;

@NonNullByDefault
public class AccessibilityNetworkSimulation extends AbstractNetworkConnectivitySimulation<PathfindingNetwork> {

	private final PathfindingOption option;
	/**
	 * The default label is replaced in the constructor by the layer name.
	 */
	private String simulationName = "accessibility-loading";

	public AccessibilityNetworkSimulation(PathfindingOption option, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		this(option, snapshotManager, forceBlocking, -1);
	}

	public AccessibilityNetworkSimulation(PathfindingOption option, WorldSnapshotManager snapshotManager, boolean forceBlocking, int forceWaitForTicks) {
		super(snapshotManager, forceBlocking, forceWaitForTicks);
		// Options not flagged for this simulation are rejected before any state is set.
		if (!option.isCalculatedWithAccessibilityNetworkSimulation()) {
			throw new IllegalArgumentException("Cannot run a simulation for a PathfindingOption that has no chunking layer: "+option);
		}
		this.option = option;
		// Must come after option is assigned, since the layer name is "accessibility-" plus the
		// option name passed through StringUtil.lowercase.
		this.simulationName = getRegisteredChangeLayerName();
	}

	@Override
	protected String getRegisteredChangeLayerName() {
		return "accessibility-"+StringUtil.lowercase(NullUtils.requireNonNull(option.name()));
	}

	@Override
	protected String getSimulationLabel() {
		return this.simulationName;
	}

	@Override
	protected PathfindingOption getPathfindingOption() {
		return option;
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		// OniSimulations needs an ACCESSIBILITY_ constant for each accepted option; otherwise
		// valueOf throws IllegalArgumentException.
		return OniSimulations.valueOf(SafeStringFormatter.sf("ACCESSIBILITY_%s", option.name()));
	}

	@Override
	protected PathfindingNetwork getNetworkConnectivityCalculator(final WorldSnapshot world) {
		return world.requirePathfindingNetwork(option);
	}

	@Override
	protected void setAccessibilityNetworkId(WorldCellWritePermissions cell, int networkId) {
		// Each option writes its own id field on the cell; an option with no field here throws.
		switch (option) {
			case ANYWHERE: cell.setAnywhereAccessibilityNetworkId(networkId); break;
			case AUTOMATION_NETWORK: cell.setAutomationNetworkAccessibilityNetworkId(networkId); break;
			case ELECTRICITY_NETWORK: cell.setElectricityNetworkAccessibilityNetworkId(networkId); break;
			case PAWN: cell.setPawnAccessibilityNetworkId(networkId); break;
			case PAWN_THROUGH_UNLOCKED_DOORS: cell.setPawnThroughDoorsAccessibilityNetworkId(networkId); break;
			case PAWN_THROUGH_LOCKED_DOORS: cell.setPawnThroughLockedDoorsAccessibilityNetworkId(networkId); break;
			default: throw new IllegalArgumentException(SafeStringFormatter.sf("unknown pathfinding option %s", option));
		}
	}

	/**
	 * Tile attributes whose changes can alter movement-based networks.
	 */
	private static final RequiringList<WorldTileAttributes> MOVEMENT_ATTRIBUTES = RequiringArrayList.of(
			WorldTileAttributes.ELEMENT_SOLID,
			WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
			WorldTileAttributes.BUILDINGS,
			WorldTileAttributes.BUILDINGS_LOCKED_STATE
	);

	/**
	 * Tile attributes whose changes can alter building-connection networks.
	 */
	private static final RequiringList<WorldTileAttributes> NETWORK_ATTRIBUTES = RequiringArrayList.of(
			WorldTileAttributes.BUILDINGS,
			WorldTileAttributes.BUILDINGS_CONNECTIVITY
	);

	@Override
	public List<WorldTileAttributes> getTileAttributesThatImpactAccessibility() {
		return getTileAttributesThatImpactAccessibility(option);
	}

	/**
	 * Static so the watched attributes for an option can be looked up without building a
	 * simulation.
	 */
	public static List<WorldTileAttributes> getTileAttributesThatImpactAccessibility(final PathfindingOption option) {
		switch (option) {
			case ANYWHERE:
			case PAWN:
			case PAWN_THROUGH_UNLOCKED_DOORS:
			case PAWN_THROUGH_LOCKED_DOORS:
				return MOVEMENT_ATTRIBUTES;
			case AUTOMATION_NETWORK:
			case ELECTRICITY_NETWORK:
				return NETWORK_ATTRIBUTES;
			default: throw new IllegalArgumentException(SafeStringFormatter.sf("unknown pathfinding option %s", option));
		}
	}

	public static LatencyCounter manuallyCalculate(PathfindingOption option, World world) {
		// Uses a fresh snapshot manager and forceBlocking so the computation runs to completion
		// for this call.
		final AccessibilityNetworkSimulation sim = new AccessibilityNetworkSimulation(option, new WorldSnapshotManager(), true);
		return sim.manuallyCalculate(world);
	}

	/**
	 * Runs a single compute pass on the given world and returns the latency counter it filled.
	 */
	public LatencyCounter manuallyCalculate(World world) {
		final LatencyCounter latency = new LatencyCounter();
		final float gameTimeSeconds = 0f; // won't be needing it
		final float realWorldSeconds = 0f; // won't be needing it
		final boolean onlyRunSimulationEveryTicks = false; // shouldn't be set, manual sim
		compute(world, gameTimeSeconds, realWorldSeconds, latency, onlyRunSimulationEveryTicks);
		return latency;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("AccessibilityNetworkSimulation [option=%s]@%s", option, StringUtil.hexCode(this));
	}

}
