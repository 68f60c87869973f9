/*
 * Size limit for plants: 1 wide by 2 high, the same as Pawn's.
 */
package org.quamevo.adaptory.game;

public interface Plant {

	public static int MAXIMUM_WIDTH = 1;
	public static int MAXIMUM_HEIGHT = 2;
}
