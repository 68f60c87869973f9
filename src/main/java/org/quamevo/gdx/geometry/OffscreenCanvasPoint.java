/*
 * Represents a point in an offscreen buffer whose origin is bottom left, and maps it to and from
 * screen points within the area where the buffer was last drawn. The float-size translate methods
 * hold the arithmetic and handle each axis separately. A buffer smaller than the draw area is
 * either scaled to fit or kept at its size, while one at least as large is scrolled. Overloads
 * taking an OffscreenCanvasArea or DimensionInt only pass the size on, and the
 * TranslatableComponent overloads leave the mapping to the component.
 */
package org.quamevo.gdx.geometry;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.TranslatableComponent;

/**
 * where to draw in Offscreen
 * 		origin is bottom left with +x going right
 */
@NonNullByDefault
public class OffscreenCanvasPoint implements Immutable {
	
	public final float x, y;
	
	public OffscreenCanvasPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public OffscreenCanvasPoint add(float dx, float dy) {
		return new OffscreenCanvasPoint(x + dx, y + dy);
	}

	/**
	 * convert from ScreenPoint to OffscreenCanvasPoint
	 */
	public static OffscreenCanvasPoint translate(ScreenPoint point, ScreenArea lastDrawArea,
			OffscreenCanvasArea bufferSize, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		// Only buffers at origin 0,0 are accepted, and their width and height are truncated to int
		// before use.
		if ((bufferSize.x == 0) && (bufferSize.y == 0)) {
			return translate(point, lastDrawArea,
					(int) bufferSize.width, (int) bufferSize.height, 
					scrollX, scrollY, stretchBufferIfNecessary);
		} else {
			throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
					"Not yet implemented: bufferSize not at 0,0 (%s)", bufferSize));
		}
	}

	public static OffscreenCanvasPoint translate(ScreenPoint point, ScreenArea lastDrawArea,
			DimensionInt bufferSize, float scrollX, float scrollY,
			boolean stretchBufferIfNecessary) {
		return translate(point, lastDrawArea,
				bufferSize.width, bufferSize.height, scrollX, scrollY, stretchBufferIfNecessary);
	}
	public static OffscreenCanvasPoint translate(ScreenPoint point, ScreenArea lastDrawArea,
			float bufferWidth, float bufferHeight, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		//flip around, then account for offset
		float x = point.x - lastDrawArea.x;
		// Screen y is flipped against the draw area's far edge: an area at y 50 with height 100
		// and a screen y of 70 give 80.
		float y = lastDrawArea.y + lastDrawArea.height - point.y;
		
		// For a narrower buffer, stretching scales x by the width ratio and otherwise leaves it
		// unchanged; a buffer at least as wide is shifted by scrollX instead.
		if (bufferWidth < lastDrawArea.width) {
			if (stretchBufferIfNecessary) {
				x *= (bufferWidth / lastDrawArea.width);
			}
		} else {
			x += scrollX;
		}
		// Example with a 400 by 300 buffer, area (100, 50, 200, 100), point (150, 70) and scroll
		// (10, 20): x = 50 + 10 = 60 and y = 80 + 200 - 20 = 260.
		if (bufferHeight < lastDrawArea.height) {
			if (stretchBufferIfNecessary) {
				y *= (bufferHeight / lastDrawArea.height);
			} else {
				// Without stretching, y is shifted by the negative height difference, as in the
				// larger-buffer case but without scrolling.
				y += (bufferHeight - lastDrawArea.height);
			}
		} else {
			y += (bufferHeight - lastDrawArea.height);
			y -= scrollY;
		}
		
		return new OffscreenCanvasPoint(x, y);
	}
	
	public static ScreenPoint translate(OffscreenCanvasPoint canvas, ScreenArea lastDrawArea,
			OffscreenCanvasArea bufferSize, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		if ((bufferSize.x == 0) && (bufferSize.y == 0)) {
			return translate(canvas, lastDrawArea, (int) bufferSize.width, (int) bufferSize.height, scrollX, scrollY, stretchBufferIfNecessary);
		} else {
			throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
					"Not yet implemented: bufferSize not at 0,0 (%s)", bufferSize));
		}
	}
	
	public static ScreenPoint translate(OffscreenCanvasPoint canvas, ScreenArea lastDrawArea,
			DimensionInt bufferSize, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		return translate(canvas, lastDrawArea, bufferSize.width, bufferSize.height, scrollX, scrollY, stretchBufferIfNecessary);
	}
	
	/**
	 * For stretched or larger buffers this undoes the screen-to-buffer mapping; the earlier
	 * example's (60, 260) maps back to (150, 70), apart from int truncation.
	 */
	public static ScreenPoint translate(OffscreenCanvasPoint canvas, ScreenArea lastDrawArea,
			float bufferWidth, float bufferHeight, 
			float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		//flip around, then account for offset
		float x;
		if (bufferWidth < lastDrawArea.width) {
			if (stretchBufferIfNecessary) {
				x = (canvas.x / (bufferWidth / lastDrawArea.width)) + lastDrawArea.x;
			} else {
				//TODO is this right?
				x = (canvas.x) + lastDrawArea.x;
			}
		} else {
			x = (canvas.x) - scrollX + lastDrawArea.x;
		}
		
		float y;
		if (bufferHeight < lastDrawArea.height) {
			if (stretchBufferIfNecessary) {
				// Undoes the scale, then flips back from the area's far edge: a 100 by 50 buffer
				// in area (0, 0, 200, 100) maps y 37.5 back to 25.
				y = -((canvas.y / (bufferHeight / lastDrawArea.height)) - (lastDrawArea.y + lastDrawArea.height));
			} else {
				y = -(canvas.y) + (lastDrawArea.y + lastDrawArea.height)
						+ (bufferHeight - lastDrawArea.height) - scrollY;
			}
		} else {
			y = -(canvas.y) + (lastDrawArea.y + lastDrawArea.height)
					+ (bufferHeight - lastDrawArea.height) - scrollY;
		}
		
		// The int cast truncates toward zero, so sub-pixel parts are lost.
		return new ScreenPoint((int) x, (int) y);
	}
	
	public ScreenPoint translate(ScreenArea lastDrawArea, OffscreenCanvasArea bufferSize, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		return translate(this, lastDrawArea, bufferSize, scrollX, scrollY, stretchBufferIfNecessary);
	}
	
	public ScreenPoint translate(ScreenArea lastDrawArea, DimensionInt bufferSize, float scrollX, float scrollY, boolean stretchBufferIfNecessary) {
		return translate(this, lastDrawArea, bufferSize, scrollX, scrollY, stretchBufferIfNecessary);
	}

	public static ScreenPoint translate(OffscreenCanvasPoint point, TranslatableComponent buf) {
		return buf.translate(point);
	}
	
	public static OffscreenCanvasPoint translate(ScreenPoint point, TranslatableComponent buf) {
		return buf.translate(point);
	}
	
	public ScreenPoint translate(TranslatableComponent buf) {
		return translate(this, buf);
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("OffscreenCanvasPoint [x=%s, y=%s]", x, y);
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		OffscreenCanvasPoint other = (OffscreenCanvasPoint) obj;
		// Compares raw float bits, which matches the hash from Objects.hash: NaN equals NaN, while
		// 0.0 and -0.0 differ.
		return Float.floatToIntBits(x) == Float.floatToIntBits(other.x)
				&& Float.floatToIntBits(y) == Float.floatToIntBits(other.y);
	}
	
}
