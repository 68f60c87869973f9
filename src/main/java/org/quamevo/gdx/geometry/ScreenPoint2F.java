package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.PointTranslator;

/**
 * A screen position that keeps its fraction of a pixel: origin at the top left, with y growing
 * downward.
 */
@NonNullByDefault
public class ScreenPoint2F implements Immutable {

	public final float x, y;

	public ScreenPoint2F(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Inverse of WorldPoint2F.toScreenPoint, without its rounding to whole pixels. Applications
	 * that draw no tiles have a tile size of 0, which puts every world point at the map position:
	 * that is where every screen point goes back to.
	 */
	public WorldPoint2F toWorldPoint2F(PointTranslator game) {
		WorldPoint2F mapTopLeft = game.getMapPosition();
		// For example, tile width 32 and map x 10 turn screen x 64 into world x 64 / 32 + 10 = 12.
		return new WorldPoint2F(
				toTiles(x, game.getTileWidth()) + mapTopLeft.x,
				toTiles(y, game.getTileHeight()) + mapTopLeft.y);
	}

	private static float toTiles(float pixels, float tileSize) {
		// Dividing by zero would give an infinity, or NaN at pixel 0, which the WorldPoint2F
		// constructor rejects.
		return tileSize == 0 ? 0 : pixels / tileSize;
	}

}
