package org.quamevo.adaptory.game;

/**
 * Positions a texture within a tile at one of several points chosen from a hash code.
 */
public interface RandomlySpacedInTile {
	
	/**
	 * When true, the texture is placed against the bottom of the tile.
	 */
	boolean isRenderedAgainstBottom();
	
	/**
	 * @return The texture's image width in world units
	 */
	float getTextureWidth();
	/**
	 * @return The texture's image height in world units.
	 */
	float getTextureHeight();
	
	/**
	 * @return If we should render multiple positions horizontally, this returns
	 *         how much horizontally world units positions are spread. So if we have
	 *         a tile size of 8px wide and this returns 3px, then we have 3 x
	 *         positions to choose from.
	 */
	float getHorizontalHashcodeSpacing();
	/**
	 * In combination with {@link #getAdditionalVerticalPosition()},
	 * this returns vertically the spacing between the known points.
	 */
	float getVerticalHashcodeSpacing();
	/**
	 * In combination with {@link #getHorizontalHashcodeSpacing()}, this returns the
	 * additional offset if we want to place the positions at the middle of the block.
	 * 
	 * {@link #getHorizontalHashcodeSpacing()} could return a spacing of 4px and thus
	 * the positions would be at x={0,4,8...}px, if we want to put at {2,6,10}px for
	 * example, we'd enter an 'additional' value of 2.
	 */
	float getAdditionalHorizontalPosition();
	/**
	 * @see #getAdditionalHorizontalPosition() for more details.
	 */
	float getAdditionalVerticalPosition();
	
	/**
	 * When true, the hash code also sets the rotation of the spine root.
	 */
	boolean isSpineRotationRootUsingHashcode();

}
