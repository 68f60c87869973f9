package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A pixel on screen: origin at the top left of the viewport, with y growing downward.
 */
@NonNullByDefault
public class ScreenPoint implements TranslatableToScreenPoint {

	/**
	 * Not final, so a mouse position can be kept in one instance through update.
	 */
	public int x, y;

	public ScreenPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Screen and canvas share the x axis.
	 */
	public static float getCanvasPointX(PointTranslator game, float screenX) {
		return screenX;
	}

	/**
	 * Canvas y grows upward from the bottom of the viewport, so screen y 0 is canvas y
	 * viewportHeight.
	 */
	public static float getCanvasPointY(PointTranslator game, float screenY) {
		return game.getViewportHeight() - screenY;
	}

	public CanvasPoint toCanvasPoint(PointTranslator game) {
		// For example, with viewport height 600, screen point (10, 0) becomes canvas point (10,
		// 600).
		return new CanvasPoint(getCanvasPointX(game, x), getCanvasPointY(game, y));
	}

	/**
	 * Inverse of WorldPoint2F.toScreenPoint.
	 */
	public WorldPoint2F toWorldPoint2F(PointTranslator game) {
		// Goes through ScreenPoint2F, so whole pixels divide by tile size without rounding; a tile
		// size of 0 sends every point to the map position.
		return new ScreenPoint2F(x, y).toWorldPoint2F(game);
	}

	/**
	 * The tile under this pixel; see WorldPoint2F.toWorldPoint.
	 */
	public WorldPoint toWorldPoint(PointTranslator game) {
		return toWorldPoint2F(game).toWorldPoint(game);
	}

	/**
	 * Already a screen point, so this returns itself.
	 */
	@Override
	public ScreenPoint toScreenPoint(PointTranslator game) {
		return this;
	}

	public ScreenPoint add(int dx, int dy) {
		// Returns a new point and leaves this one unchanged, unlike update.
		return new ScreenPoint(x + dx, y + dy);
	}

	/**
	 * A separate instance, so later update calls on this one do not reach it.
	 */
	public ScreenPoint copy() {
		return new ScreenPoint(x, y);
	}

	public void update(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void update(ScreenPoint other) {
		update(other.x, other.y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("ScreenPoint [x=%s, y=%s]", x, y);
	}

	@Override
	public int hashCode() {
		// x and y are mutable and feed the hash, so changing a point held in a hash set or as a
		// map key loses it.
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScreenPoint other = (ScreenPoint) obj;
		return x == other.x && y == other.y;
	}

}
