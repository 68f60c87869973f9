package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.Rectangle;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * An area to draw into on screen with the batch: x, y is the bottom-left corner, with y growing
 * upward. Width and height may be zero or negative (for example the centre of a nine-patch
 * squeezed below its edges); valueOf turns negative sizes around.
 */
@NonNullByDefault
public class CanvasArea implements AbstractCanvasArea {

	/**
	 * Not final, so a caller can reuse one instance through update.
	 */
	public float x, y, width, height;

	public CanvasArea(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * A negative width or height is moved to the other side of x or y, so the result covers the
	 * same pixels with a positive size; for example (10, 0, -4, 2) gives (6, 0, 4, 2).
	 */
	public static CanvasArea valueOf(float x, float y, float width, float height) {
		if (width < 0) {
			x += width;
			width = -width;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		return new CanvasArea(x, y, width, height);
	}

	/**
	 * Overwrites all four fields in place, so every holder of this instance sees the change.
	 */
	public void update(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	/**
	 * Grows the area by dx on the left and right and by dy on the top and bottom.
	 */
	public CanvasArea expand(float dx, float dy) {
		// Negative dx or dy shrink the area and can leave a negative size. For example, (0, 0, 10,
		// 10) with (2, 3) gives (-2, -3, 14, 16).
		return new CanvasArea(x - dx, y - dy, width + (dx * 2), height + (dy * 2));
	}

	/**
	 * Scales the size about the centre; 0.5 gives an area half as wide and tall with the same
	 * centre.
	 */
	public CanvasArea scale(float scaleX, float scaleY) {
		float newWidth = width * scaleX;
		float newHeight = height * scaleY;
		// For example, (0, 0, 10, 10) scaled by 0.5 gives (2.5, 2.5, 5, 5).
		return new CanvasArea(x + ((width - newWidth) / 2), y + ((height - newHeight) / 2), newWidth, newHeight);
	}

	/**
	 * Raises the height to at least minimumHeight, keeping the bottom edge where it is.
	 */
	public CanvasArea minimumHeight(float minimumHeight) {
		// A minimum below the current height leaves the area unchanged. A larger one moves only
		// the top edge up.
		return new CanvasArea(x, y, width, Math.max(height, minimumHeight));
	}

	public Rectangle toRectangle() {
		return new Rectangle(x, y, width, height);
	}

	public CanvasPoint getTopLeftCanvasPoint(PointTranslator game) {
		return new CanvasPoint(x, y + height);
	}

	public CanvasPoint getTopRightCanvasPoint(PointTranslator game) {
		return new CanvasPoint(x + width, y + height);
	}

	public CanvasPoint getBottomLeftCanvasPoint(PointTranslator game) {
		return new CanvasPoint(x, y);
	}

	public CanvasPoint getBottomRightCanvasPoint(PointTranslator game) {
		return new CanvasPoint(x + width, y);
	}

	/**
	 * Inverse of ScreenArea.toCanvasArea; positions and sizes are cut down to whole pixels.
	 */
	public ScreenArea toScreenArea(PointTranslator game) {
		ScreenPoint2F topLeft = getTopLeftCanvasPoint(game).toScreenPoint2F(game);
		// Casting truncates toward zero, so 10.9 becomes 10. A negative width or height here makes
		// the ScreenArea constructor throw.
		return new ScreenArea((int) topLeft.x, (int) topLeft.y, (int) width, (int) height);
	}

	/**
	 * Inverse of WorldArea2F.toCanvasArea: the canvas origin is the bottom-left corner, and the
	 * world origin is the top-left one.
	 */
	public WorldArea2F toWorldArea2F(PointTranslator game) {
		WorldPoint2F topLeft = getTopLeftCanvasPoint(game).toWorldPoint2F(game);
		// A tile width or height of 0 gives an infinite or NaN world size.
		return new WorldArea2F(topLeft.x, topLeft.y, width / game.getTileWidth(), height / game.getTileHeight());
	}

	public WorldArea toWorldArea(PointTranslator game) {
		return toWorldArea2F(game).toWorldArea(game);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("CanvasArea [x=%s, y=%s, width=%s, height=%s]", x, y, width, height);
	}

}
