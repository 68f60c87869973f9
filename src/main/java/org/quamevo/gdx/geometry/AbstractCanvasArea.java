package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Rectangular area given by its position and size.
 */
@NonNullByDefault
public interface AbstractCanvasArea {

	/**
	 * Left edge of the area.
	 */
	float getX();

	float getY();

	/**
	 * Width and height in the same units as the position.
	 */
	float getWidth();

	float getHeight();

}
