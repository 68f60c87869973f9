package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.Vector2;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Where to draw on screen with the batch: origin at the bottom left, with y growing upward.
 */
@NonNullByDefault
public class CanvasPoint {

	/**
	 * Not final, so a caller can reuse one instance through update.
	 */
	public float x, y;

	public CanvasPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Changes this point in place, unlike add, which returns a new point.
	 */
	public void update(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CanvasPoint add(float dx, float dy) {
		return new CanvasPoint(x + dx, y + dy);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Vector2 toVector2() {
		return new Vector2(x, y);
	}

	/**
	 * Flips y back to screen orientation, where y grows downward from the top of the viewport.
	 */
	public ScreenPoint2F toScreenPoint2F(PointTranslator game) {
		// For example, with a viewport height of 600, canvas y 100 becomes screen y 500.
		return new ScreenPoint2F(x, game.getViewportHeight() - y);
	}

	/**
	 * Inverse of WorldPoint2F.toCanvasPoint.
	 */
	public WorldPoint2F toWorldPoint2F(PointTranslator game) {
		return toScreenPoint2F(game).toWorldPoint2F(game);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("CanvasPoint [x=%s, y=%s]", x, y);
	}

}
