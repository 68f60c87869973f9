/*
 * Gives implementers two shortcuts to pawn pathfinding networks, both resolved through
 * requirePathfindingNetwork. One treats doors in their current state; the other uses the option
 * that passes through unlocked doors.
 */
package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface CommonPathfindingNetworksInWorld {
	
	PathfindingNetwork requirePathfindingNetwork(PathfindingOption option);
	
	default PathfindingNetwork getPawnPathfinderWithDoorsAsIs() {
		return requirePathfindingNetwork(PathfindingOption.PAWN);
	}
	
	default PathfindingNetwork getPawnPathfinderWithPassableDoors() {
		return requirePathfindingNetwork(PAWN_PATHFINDER_WITH_PASSABLE_DOORS);
	}
	
	PathfindingOption PAWN_PATHFINDER_WITH_PASSABLE_DOORS = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;

}
