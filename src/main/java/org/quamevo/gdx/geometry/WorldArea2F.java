/*
 * Holds a world rectangle with fractional position and size, and serves as the bridge between
 * integer world areas and screen or canvas rectangles. Its corner points are computed without the
 * translator. Screen and canvas conversions translate one corner and scale the size by the tile
 * width and height from the PointTranslator. There are two ways back to WorldArea: toWorldArea
 * truncates, while roundedOut grows to cover every touched cell. Resizing methods return new
 * instances and, through the constructor, reject results of size 0 or less.
 */
package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class WorldArea2F {
	public float x;
	public float y;
	public float width;
	public float height;

	public WorldArea2F(float x, float y, float width, float height) {
		// Sizes must be strictly positive.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width height %sx%s", width, height));
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public boolean includes(WorldPoint other) {
		// Both edges count, so a point at x + width is still included.
		return (other.x >= x && other.x <= x + width && other.y >= y && other.y <= y + height);
	}

	public boolean intersects(WorldArea2F other) {
		// Sizes are checked again here because the public fields can be changed after
		// construction.
		if (width <= 0 || height <= 0 || other.width <= 0 || other.height <= 0) {
			return false;
		}

		// The comparisons are strict, so areas that only touch do not intersect.
		return other.x + other.width > x &&
				other.y + other.height > y &&
				other.x < x + width &&
				other.y < y + height;
	}

	public void update(float x, float y, float width, float height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width height %sx%s", width, height));
		}

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public WorldArea toWorldArea(PointTranslator game) {
		return toWorldArea();
	}

	public WorldArea toWorldArea() {
		// The cast truncates toward zero and sizes under 1 are raised to 1, so x 2.7, y -0.5 and
		// width 0.4 give x 2, y 0 and width 1.
		int w = Math.max(1, (int) width);
		int h = Math.max(1, (int) height);
		return new WorldArea((int) x, (int) y, w, h);
	}

	public WorldPoint2F getTopLeftWorldPoint2F(PointTranslator game) {
		return new WorldPoint2F(x, y);
	}

	public WorldPoint2F getTopRightWorldPoint2F(PointTranslator game) {
		return new WorldPoint2F(x + width, y);
	}

	public WorldPoint2F getBottomLeftWorldPoint2F(PointTranslator game) {
		return new WorldPoint2F(x, y + height);
	}

	public WorldPoint2F getBottomRightWorldPoint2F(PointTranslator game) {
		return new WorldPoint2F(x + width, y + height);
	}

	public ScreenArea toScreenArea(PointTranslator game) {
		// Only the top-left corner is translated; the size is scaled separately and truncated, so
		// width 2.5 at tile width 32 gives 80 pixels.
		ScreenPoint topLeft = getTopLeftWorldPoint2F(game).toScreenPoint(game);

		int width = (int) (getWidth() * game.getTileWidth());
		int height = (int) (getHeight() * game.getTileHeight());

		return new ScreenArea(topLeft.x, topLeft.y, width, height);
	}

	public CanvasArea toCanvasArea(PointTranslator game) {
		// The canvas area is anchored at the bottom-left corner, and its size stays a float, so
		// nothing is truncated.
		CanvasPoint bottomLeft = getBottomLeftWorldPoint2F(game).toCanvasPoint(game);

		float width = getWidth() * game.getTileWidth();
		float height = getHeight() * game.getTileHeight();

		return new CanvasArea(bottomLeft.x, bottomLeft.y, width, height);
	}

	public void toCanvasArea(PointTranslator game, CanvasArea target) {
		CanvasPoint bottomLeft = getBottomLeftWorldPoint2F(game).toCanvasPoint(game);

		float width = getWidth() * game.getTileWidth();
		float height = getHeight() * game.getTileHeight();

		target.update(bottomLeft.x, bottomLeft.y, width, height);
	}

	public WorldArea2F addMargin(float x, float y) {
		// Gives the same result as expand(x, y).
		return new WorldArea2F(this.x - x, this.y - y, width + 2 * x, height + 2 * y);
	}

	// Like add vectors
	public WorldArea2F add(float x, float y) {
		return new WorldArea2F(this.x + x, this.y + y, width, height);
	}

	public WorldArea2F expand(float north, float south, float west, float east) {
		return new WorldArea2F(x - west, y - north, width + west + east, height + north + south);
	}

	public WorldArea2F expand(float horizontal, float vertical) {
		return expand(vertical, vertical, horizontal, horizontal);
	}

	public WorldArea2F expand(float allDirections) {
		return expand(allDirections, allDirections, allDirections, allDirections);
	}

	public WorldArea2F multiply(float horizontal, float vertical) {
		float newWidth = getWidth() * horizontal;
		float newHeight = getHeight() * vertical;
		float deltaWidth = newWidth - getWidth();
		float deltaHeight = newHeight - getHeight();

		// Expanding by half the growth on each side keeps the center fixed: width 4 times 1.5
		// gives 6, which moves x left by 1.
		return expand(deltaWidth / 2, deltaHeight / 2);
	}

	public WorldArea2F multiply(float allDirections) {
		return multiply(allDirections, allDirections);
	}

	public WorldArea roundedOut() {
		// Floors the origin and ceils the far edge, so x 1.2 with width 2.5 becomes x 1 with width
		// 3, covering cells 1 to 3.
		int x = MathUtils.floor(getX());
		int y = MathUtils.floor(getY());
		int w = MathUtils.ceil(getX() + getWidth() - x);
		int h = MathUtils.ceil(getY() + getHeight() - y);
		return new WorldArea(x, y, w, h);
	}

	@Override
	public String toString() {
		// Values are shown to one decimal place.
		return SafeStringFormatter.stringFormat("WorldArea2F [x=%.1f, y=%.1f, width=%.1f, height=%.1f]", x, y, width,
				height);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + Float.floatToIntBits(width);
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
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
		WorldArea2F other = (WorldArea2F) obj;
		if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
			return false;
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
			return false;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
			return false;
		return true;
	}
}
