/*
 * Models an integer pixel rectangle on screen whose y grows downward, so the bottom edge is y +
 * height. Callers test points and other rectangles against it and derive corner and center points
 * from it. To convert it to canvas, world or offscreen-buffer areas, two opposite corners are
 * translated through a PointTranslator or OffscreenCanvasPoint and a rectangle is rebuilt from
 * them. The four fields are public and mutable, and update overwrites them in place, so an
 * instance shared between callers can change under them.
 */
package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.Contains;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.ScalableUserInterfaceApplication;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.ui.buffer.BufferedComponent;

@NonNullByDefault
public class ScreenArea implements Contains<ScreenPoint> {

	public int x;
	public int y;
	public int width;
	public int height;

	public ScreenArea(int x, int y, int width, int height) {
		// Zero is accepted, so an area of width or height 0 is valid here, unlike the world area
		// types.
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width height %sx%s", width, height));
		}

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public ScreenArea(Dimension dim) {
		// The cast truncates fractional dimension sizes, so 99.7 becomes 99.
		this(0, 0, (int) dim.width, (int) dim.height);
	}

	public boolean includes(final ScreenPoint other) {
		// Both edges count, so area 0,0,10,10 includes the point 10,10, one pixel past its last
		// column.
		return other.x >= x && other.x <= x + width && other.y >= y && other.y <= y + height;
	}

	@Override
	public boolean contains(ScreenPoint other) {
		return includes(other);
	}

	public boolean intersects(final ScreenArea other) {
		// Edges are inclusive, so areas that only touch still count; for example 0,0,10,10 and
		// 15,0,1,1 do not intersect.
		return other.x + other.width >= x &&
				other.x <= x + width &&
				other.y + other.height >= y &&
				other.y <= y + height;
	}

	// Pass in an extendTargetArea value like 0.5 for 50%
	public boolean includes(final ScreenPoint other, float extendTargetArea) {
		if (extendTargetArea < 0f) {
			throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("Should not be extending negatively: %s", extendTargetArea));
		}
		// Ceil rounds the margin up on each side: width 3 with 0.5 gives 2 extra pixels per side,
		// so the test spans x - 2 to x + 5.
		final int extraWidth = (int) Math.ceil(this.width * extendTargetArea);
		final int extraHeight = (int) Math.ceil(this.height * extendTargetArea);
		return new ScreenArea(this.x - extraWidth, this.y - extraHeight, this.width + (extraWidth * 2),
				this.height + (extraHeight * 2))
						.includes(other);
	}

	/**
	 * Unlike the constructor, this makes no range check, so a negative size can be stored.
	 */
	public void update(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public ScreenPoint getTopLeftPoint() {
		return new ScreenPoint(x, y);
	}

	public ScreenPoint getTopRightPoint() {
		return new ScreenPoint(x + width, y);
	}

	public ScreenPoint getBottomLeftPoint() {
		return new ScreenPoint(x, y + height);
	}

	public ScreenPoint getBottomCenterPoint() {
		return new ScreenPoint(x + (width / 2), y + height);
	}

	public ScreenPoint getBottomRightPoint() {
		return new ScreenPoint(x + width, y + height);
	}

	public CanvasArea toCanvasArea(PointTranslator game) {
		// This is a bit tricky, the screen is top down but the canvas is bottom up
		CanvasPoint topLeft = getTopLeftPoint().toCanvasPoint(game);
		CanvasPoint bottomRight = getBottomRightPoint().toCanvasPoint(game);
		// The canvas area takes its y from the translated bottom-right corner, and its height is
		// topLeft.y minus bottomRight.y, matching the flip described above.
		return new CanvasArea(topLeft.x, bottomRight.y, bottomRight.x - topLeft.x, topLeft.y - bottomRight.y);
	}

	public void toCanvasArea(PointTranslator game, CanvasArea area) {
		// This is a bit tricky, the screen is top down but the canvas is bottom up
		CanvasPoint topLeft = getTopLeftPoint().toCanvasPoint(game);
		CanvasPoint bottomRight = getBottomRightPoint().toCanvasPoint(game);
		// Writes into the caller's area instead of allocating; otherwise it does the same
		// arithmetic as the returning overload.
		area.update(topLeft.x, bottomRight.y, bottomRight.x - topLeft.x, topLeft.y - bottomRight.y);
	}

	public WorldArea2F toWorldArea2F(PointTranslator game) {
		// Goes through the canvas area, so world conversion inherits the corner translation done
		// there.
		return toCanvasArea(game).toWorldArea2F(game);
	}

	public WorldArea toWorldArea(PointTranslator game) {
		return toCanvasArea(game).toWorldArea(game);
	}

	public ScreenArea getCenterArea(DimensionInt in) {
		return getCenterArea(in.width, in.height);
	}

	public ScreenArea getCenterArea(int inWidth, int inHeight) {
		// Integer division truncates toward zero: width 100 and inWidth 30 give an offset of 35.
		// An inner size larger than this area gives a negative offset, so the result hangs over
		// both sides.
		int remainingWidth = (width - inWidth) / 2;
		int remainingHeight = (height - inHeight) / 2;
		return new ScreenArea(x + remainingWidth, y + remainingHeight, inWidth, inHeight);
	}

	public ScreenArea expand(int x, int y) {
		// Grows by x on the left and right and by y on the top and bottom. Negative values shrink
		// it, and the constructor throws if a size drops below 0.
		return new ScreenArea(this.x - x, this.y - y, width + (x * 2), height + (y * 2));
	}

	public ScreenPoint getCenterPoint() {
		return new ScreenPoint(x + (width / 2), y + (height / 2));
	}

	public @Nullable ScreenArea clip(ScreenArea clipArea) {
		int minX = Math.max(this.x, clipArea.x);
		int minY = Math.max(this.y, clipArea.y);
		int maxX = Math.min(this.x + this.width, clipArea.x + clipArea.width);
		int maxY = Math.min(this.y + this.height, clipArea.y + clipArea.height);
		// Only a real gap returns null. Areas that merely touch, such as 0,0,10,10 and 10,0,5,5,
		// yield a zero-width area at x 10.
		if (maxX < minX || maxY < minY) {
			return null;
		}
		return new ScreenArea(minX, minY, maxX - minX, maxY - minY);
	}

	public OffscreenCanvasArea translate(
			ScreenArea drawArea,
			DimensionInt bufferSize,
			float scrollX,
			float scrollY,
			boolean stretchBufferIfNecessary) {
		// Both corners go through the same buffer mapping with identical scroll and stretch
		// settings, so the resulting rectangle stays consistent.
		OffscreenCanvasPoint topLeft =
				OffscreenCanvasPoint.translate(
						new ScreenPoint(x, y),
						drawArea,
						bufferSize,
						scrollX,
						scrollY,
						stretchBufferIfNecessary);
		OffscreenCanvasPoint bottomRight =
				OffscreenCanvasPoint.translate(
						new ScreenPoint(x + width, y + height),
						drawArea,
						bufferSize,
						scrollX,
						scrollY,
						stretchBufferIfNecessary);

		// This is a bit tricky, the screen is top down but the canvas is bottom up
		float x = topLeft.x;
		// These locals shadow the fields, so from here x, y, width and height are offscreen canvas
		// values.
		float y = bottomRight.y;
		float width = bottomRight.x - topLeft.x;
		float height = topLeft.y - bottomRight.y;

		return new OffscreenCanvasArea(x, y, width, height);
	}

	public OffscreenCanvasArea translate(BufferedComponent<?> buf) {
		// Delegates to the buffer, which supplies the draw area, buffer size and scroll for this
		// area.
		return buf.translate(this);
	}

	public ScreenArea move(int pixelsRight, int pixelsDown) {
		return new ScreenArea(this.x + pixelsRight, this.y + pixelsDown, this.width, this.height);
	}

	public ScreenArea move(ScalableUserInterfaceApplication ui, int pixelsRight, int pixelsDown) {
		// The scaling factor is applied before the int cast, so 3 pixels at factor 1.5 moves 4,
		// not 4.5.
		return move((int) (ui.getUserInterfaceScalingFactor() * pixelsRight),
				(int) (ui.getUserInterfaceScalingFactor() * pixelsDown));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getRatio() {
		// The division is done in double, so a zero height gives Infinity, or NaN when the width
		// is also zero.
		return getWidth() / (double) getHeight();
	}

	private static final double RATIO_16_9 = 16d / 9;

	public ScreenArea constrainHorizontalTo16By9(float percent) {
		// This only makes sense if we're narrowing (otherwise we just add stuff and that's
		// not the point)
		if (percent == 0 || getRatio() < RATIO_16_9) {
			// Returns this same instance, not a copy, so later update calls on it also change the
			// caller's result.
			return this;
		}

		double targetRatio = RATIO_16_9;
		// Interpolates by percent between the current width and the width this height would have
		// at 16:9; height 900 gives a 16:9 width of 1600.
		int targetWidth =
				(int) MoreMathUtils.lerp(getWidth(), getHeight() * targetRatio, percent);
		int widthDiff = getWidth() - targetWidth;
		// Half the removed width goes to each side, so cutting 2000 down to 1600 moves x right by
		// 200 and keeps the area centered.
		return new ScreenArea(getX() + widthDiff / 2, getY(), targetWidth, getHeight());
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("ScreenArea [x=%s, y=%s, width=%s, height=%s]", x, y, width, height);
	}

	@Override
	public int hashCode() {
		// Equality and hashing use all four fields, so mutating an instance held as a map key or
		// set member changes its hash.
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
		ScreenArea other = (ScreenArea) obj;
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
