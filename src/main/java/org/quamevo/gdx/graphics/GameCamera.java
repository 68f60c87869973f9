/*
 * Describes a camera view by its centre, map position, viewport size and zoom, and derives a
 * square on-screen tile size that shrinks as zoom grows.
 */
package org.quamevo.gdx.graphics;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface GameCamera {
	float TILE_SIZE_MAXIMUM = 128F;
	float TILE_SIZE_MINIMUM = 16F;

	WorldPoint2F getCenterOfScreen();

	float getCameraZoomPercent();
	void setCameraZoomPercent(float zoomPercent);

	float getCameraViewportWidth();

	float getCameraViewportHeight();

	WorldPoint2F getMapPosition();
	
	default float getTileWidth() {
		// Zoom 0 gives 128, zoom 1 gives 16, and zoom 0.5 gives 16 + 112 × 0.5 = 72. lerp does not
		// clamp, so zoom values outside 0 to 1 go past these bounds.
		return MathUtils.lerp(
			TILE_SIZE_MINIMUM, TILE_SIZE_MAXIMUM,
			1F - getCameraZoomPercent()
		);
	}

	default float getTileHeight() {
		return getTileWidth();
	}
}
