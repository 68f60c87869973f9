package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.WorldPoint2F;

/** provides the minimum context needed to convert between GDX points and other worlds. */
@NonNullByDefault
public interface PointTranslator {
	/**
	 * Implementations supply the map offset, tile size and viewport size needed to turn world
	 * coordinates into GDX or FMOD points.
	 */
	WorldPoint2F getMapPosition();

	float getTileWidth();

	float getTileHeight();

	int getViewportWidth();

	int getViewportHeight();
}
