package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseMassPacketDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface CustomMassPacketImmutable extends BaseMassPacketDocs {
	

	
	/**
	 * Returns the element from the first pipe on this cell whose matching output slot holds mass.
	 * When no pipe matches, the element of the last other building found with such mass is
	 * returned, and null only when no building on the cell matches.
	 */
	public default @Nullable Element getElementInsidePacket(PathfindableWorld world) {
		PipeNetworkType pipeNetworkType = getMassPacketType().getPipeNetworkType();
		OutputMassStrategy slotType = pipeNetworkType.getOutputStrategy();
		
		Element bestElement = null;

		
		for(BaseBuildingDocs building : world.getBuildingsAt(this.getPosition())) {
			BuildingType buildingType = building.requireBuildingType();
			for(OutputMassDefinition slot : buildingType.getOutputMassDefinitionsFor(slotType)) {
				if(pipeNetworkType.matches(world, slot)) {
					int slotIndex = buildingType.requireOutputMassDefinitionIndex(slot); 
					StoredMass mass = building.requireOutputMasses().get(slotIndex);
					if(mass != null) {
						bestElement = mass.getPrimaryElement();
						if(buildingType.isPipe()) {
							// an element held by a pipe wins over any other building
							return bestElement;
						}
					}
					
				}
			}
		}
		return bestElement;
	}
	
	@Deprecated // prefer getElementInsidePacket
	public default Element requireElementInsidePacket(PathfindableWorld world) {
		return NullUtils.requireNonNull("elementInsidePacket", getElementInsidePacket(world));
	}

	
	/**
	 * Every packet always counts as moving.
	 */
	public default boolean isMoving() {
		return true;
	}
	
	
	/**
	 * The packet moves vertically when its x equals the destination's x. A packet whose
	 * destination is the same cell also counts as vertical.
	 */
	public default boolean isVertical() {
		return getX() == requireDestination().getX();
	}
}
