package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface ConnectivityCalculator {

	/** Get all the points accessible from a given point.  
	 * 
	 * @param inaccessibleTiles A cache of inaccessible tiles (eg. areas with walls and rocks)
	 */
	PathingZone getAllNavigationFrom(TileImpassableCache inaccessibleTiles, WorldPoint point);
		
	/**
	 * rotation is passed straight through; its meaning depends on the implementation.
	 */
	boolean isWorldpointAccessible(TileImpassableCache cache, int x, int y, int z, int rotation);
	
}
