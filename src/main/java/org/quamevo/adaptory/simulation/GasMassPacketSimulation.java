/*
 * Gas specialization of the mass-packet simulation. It contributes no logic of its own and only
 * answers the hooks of AbstractMassPacketSimulation with gas data: the gas piped-in and piped-out
 * strategies, the gas network type, and the building type's gas flags for networked, sink, bridge,
 * source, second source and one-way. It also supplies each building's gas sink, bridge input and
 * output, and source points. Packets use the mass packet type named "gas" from the world. The
 * simulation reports itself unavailable in the demo build.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class GasMassPacketSimulation extends AbstractMassPacketSimulation {
	public GasMassPacketSimulation(OniTestGame game) {
		super(game);
	}
	
	@Override
	protected boolean isAvailable() {
		// Unavailable whenever OniAssetManager reports a demo. In every other case this gas
		// simulation is offered.
		return !OniAssetManager.isDemo();
	}
	
	@Override
	protected String getSimulationLabel() { return "gas-packets"; }
	
	@Override
	public OniSimulations getUniqueSimulationDefinition() { return OniSimulations.GAS_MASS_PACKETS; }
	
	@Override
	protected InputMassStrategy getPipedInStrategy() { return InputMassStrategy.GAS_PIPED_IN; }
	
	@Override
	protected OutputMassStrategy getPipedOutStrategy() { return OutputMassStrategy.GAS_PIPED_OUT; }
	
	@Override
	protected boolean isNetworked(BuildingType buildingType) { return buildingType.isGasNetworked(); }

	@Override
	protected boolean isNetworkSink(BuildingType buildingType) { return buildingType.isGasNetworkSink(); }

	@Override
	protected boolean isNetworkBridge(BuildingType buildingType) { return buildingType.isGasNetworkBridge(); }

	@Override
	protected boolean isNetworkSource(BuildingType buildingType) { return buildingType.isGasNetworkSource(); }

	/**
	 * The second source has its own flag and point, so a building can feed gas into the network
	 * from two separate points.
	 */
	@Override
	protected boolean isNetworkSource2(BuildingType buildingType) { return buildingType.isGasNetworkSource2(); }

	@Override
	protected boolean isNetworkOneWay(BuildingType buildingType) { return buildingType.isGasNetworkOneWay(); }

	/**
	 * These point getters read the live building writer, not the building type, so each building's
	 * own placement determines the point.
	 */
	@Override
	protected WorldPoint getSinkPoint(BuildingWrite building) { return building.getGasNetworkSinkPoint(); }

	@Override
	protected WorldPoint getBridgeInputPoint(BuildingWrite building) { return building.getGasNetworkBridgeInputPoint(); }

	@Override
	protected WorldPoint getBridgeOutputPoint(BuildingWrite building) { return building.getGasNetworkBridgeOutputPoint(); }

	@Override
	protected WorldPoint getSourcePoint(BuildingWrite building) { return building.getGasNetworkSourcePoint(); }

	@Override
	protected WorldPoint getSource2Point(BuildingWrite building) { return building.getGasNetworkSource2Point(); }
	
	@Override
	protected PipeNetworkType getPipeNetworkType() { return PipeNetworkType.GAS; }
	
	@Override
	protected MassPacketType requireMassPacketType(World world) {
		// Looked up by name on every call; requireMassPacketType is expected to fail when the
		// world defines no packet type with this name.
		return world.requireMassPacketType("gas");
	}
}
