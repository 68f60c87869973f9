/*
 * Lets an implementer report, through one boolean, whether pawns can access it.
 */
package org.quamevo.adaptory.game;

public interface PawnAccessible {
	
	public boolean isPawnAccessible();

}
