/*
 * Shared pathfinding constant: 0 is the id meaning no accessibility network.
 */
package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface CommonPathfindingMethods {
	
	public final static int NO_ACCESSIBILITY_NETWORK = 0;

}
