/*
 * Holds an immutable rectangle in an offscreen buffer's coordinates and answers geometric
 * questions about it: its corner points, whether it contains a point or another area, and where it
 * overlaps another area. Converting it to a ScreenArea is left to the BufferedComponent that owns
 * the buffer. Equality and hashing compare the exact bit patterns of the four floats, so two areas
 * are equal only when every coordinate matches bit for bit.
 */
package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.buffer.BufferedComponent;

/**
 * An area of an offscreen buffer: x, y is the bottom-left corner, with y growing upward like
 * OffscreenCanvasPoint.
 */
@NonNullByDefault
public class OffscreenCanvasArea implements AbstractCanvasArea, Immutable {

	public final float x, y, width, height;

	public OffscreenCanvasArea(float x, float y, float width, float height) {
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

	public OffscreenCanvasPoint getTopLeftPoint() {
		return new OffscreenCanvasPoint(x, y + height);
	}

	public OffscreenCanvasPoint getTopRightPoint() {
		return new OffscreenCanvasPoint(x + width, y + height);
	}

	public OffscreenCanvasPoint getBottomLeftPoint() {
		return new OffscreenCanvasPoint(x, y);
	}

	public OffscreenCanvasPoint getBottomRightPoint() {
		return new OffscreenCanvasPoint(x + width, y);
	}

	/**
	 * Edges count as inside, as in ScreenArea.includes.
	 */
	public boolean includes(OffscreenCanvasPoint point) {
		// Both comparisons on each axis are inclusive, so for the area (0, 0, 10, 5) the corner
		// point (10, 5) is inside and (10.01, 5) is not.
		return point.x >= x && point.x <= x + width && point.y >= y && point.y <= y + height;
	}

	/**
	 * True when other lies wholly inside this area; equal areas include each other.
	 */
	public boolean includes(OffscreenCanvasArea other) {
		// Each side of other is checked against the matching side of this area; for example (0, 0,
		// 10, 10) includes (2, 2, 8, 8) because 2 + 8 <= 10 on both axes.
		return other.x >= x && other.x + other.width <= x + width
				&& other.y >= y && other.y + other.height <= y + height;
	}

	/**
	 * The overlap of both areas; areas that only touch give a zero-size result, and areas that do
	 * not meet give null, as in ScreenArea.clip.
	 */
	public @Nullable OffscreenCanvasArea clip(OffscreenCanvasArea clipArea) {
		float minX = Math.max(this.x, clipArea.x);
		float minY = Math.max(this.y, clipArea.y);
		float maxX = Math.min(this.x + this.width, clipArea.x + clipArea.width);
		float maxY = Math.min(this.y + this.height, clipArea.y + clipArea.height);
		// The test is strict, so touching edges still pass; (0, 0, 5, 5) clipped by (5, 0, 5, 5)
		// gives minX 5 and maxX 5, which is a zero-width area rather than null.
		if (maxX < minX || maxY < minY) {
			return null;
		}
		// For example, (0, 0, 10, 10) clipped by (5, 5, 10, 10) gives minX 5, minY 5, maxX 10 and
		// maxY 10, which is the area (5, 5, 5, 5).
		return new OffscreenCanvasArea(minX, minY, maxX - minX, maxY - minY);
	}

	public ScreenArea translate(BufferedComponent<?> buf) {
		// The buffer component does the conversion, because the area itself holds no link to the
		// buffer or to its place on screen.
		return buf.translate(this);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("OffscreenCanvasArea [x=%s, y=%s, width=%s, height=%s]", x, y, width, height);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Float.floatToIntBits matches the comparison in equals, so equal areas always hash alike,
		// even when a coordinate is NaN.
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
		OffscreenCanvasArea other = (OffscreenCanvasArea) obj;
		// Comparing bits makes NaN equal to NaN but 0.0f unequal to -0.0f, which differs from
		// comparing the floats with ==.
		return Float.floatToIntBits(height) == Float.floatToIntBits(other.height)
				&& Float.floatToIntBits(width) == Float.floatToIntBits(other.width)
				&& Float.floatToIntBits(x) == Float.floatToIntBits(other.x)
				&& Float.floatToIntBits(y) == Float.floatToIntBits(other.y);
	}

}
