/*
 * Common view of grid directions: unit step components and reversal.
 */
package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Direction2D {
	
	int getDx();
	
	int getDy();
	
	Direction2D opposite();

}
