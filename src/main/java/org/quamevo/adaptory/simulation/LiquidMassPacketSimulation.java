/*
 * Binds the shared mass-packet simulation to the liquid pipe network: every hook answers with the
 * liquid variant of a building type flag, building connection point, mass strategy or network
 * type, and the packet type is the world's one registered under the name "liquid". The class adds
 * no logic beyond choosing these values, so a new hook added to the base class needs a matching
 * liquid answer here.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class LiquidMassPacketSimulation extends AbstractMassPacketSimulation {

	/**
	 * Construction only forwards the game to the base class.
	 */
	public LiquidMassPacketSimulation(OniTestGame game) {
		super(game);
	}

	@Override
	protected String getSimulationLabel() {
		return "liquid-packets";
	}
	
	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.LIQUID_MASS_PACKETS;
	}
	
	@Override
	protected InputMassStrategy getPipedInStrategy() {
		return InputMassStrategy.LIQUID_PIPED_IN;
	}
	
	@Override
	protected OutputMassStrategy getPipedOutStrategy() {
		return OutputMassStrategy.LIQUID_PIPED_OUT;
	}
	
	/**
	 * Each predicate below reads only the liquid flag of the given building type.
	 */
	@Override
	protected boolean isNetworked(BuildingType buildingType) {
		return buildingType.isLiquidNetworked();
	}
	
	@Override
	protected boolean isNetworkSink(BuildingType buildingType) {
		return buildingType.isLiquidNetworkSink();
	}
	
	@Override
	protected boolean isNetworkBridge(BuildingType buildingType) {
		return buildingType.isLiquidNetworkBridge();
	}
	
	@Override
	protected boolean isNetworkSource(BuildingType buildingType) {
		return buildingType.isLiquidNetworkSource();
	}
	
	@Override
	protected boolean isNetworkSource2(BuildingType buildingType) {
		return buildingType.isLiquidNetworkSource2();
	}
	
	@Override
	protected boolean isNetworkOneWay(BuildingType buildingType) {
		return buildingType.isLiquidNetworkOneWay();
	}
	
	/**
	 * Each point getter returns the building's liquid-network point for its role, as stored on the
	 * building.
	 */
	@Override
	protected WorldPoint getSinkPoint(BuildingWrite building) {
		return building.getLiquidNetworkSinkPoint();
	}
	
	@Override
	protected WorldPoint getBridgeInputPoint(BuildingWrite building) {
		return building.getLiquidNetworkBridgeInputPoint();
	}
	
	@Override
	protected WorldPoint getBridgeOutputPoint(BuildingWrite building) {
		return building.getLiquidNetworkBridgeOutputPoint();
	}
	
	@Override
	protected WorldPoint getSourcePoint(BuildingWrite building) {
		return building.getLiquidNetworkSourcePoint();
	}
	
	@Override
	protected WorldPoint getSource2Point(BuildingWrite building) {
		return building.getLiquidNetworkSource2Point();
	}
	
	@Override
	protected PipeNetworkType getPipeNetworkType() {
		return PipeNetworkType.LIQUID;
	}

	@Override
	protected MassPacketType requireMassPacketType(World world) {
		return world.requireMassPacketType("liquid");
	}
}
