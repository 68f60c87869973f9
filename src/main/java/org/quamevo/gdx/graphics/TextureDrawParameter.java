/*
 * Holds the settings for drawing part of a texture: a target rectangle, a source rectangle inside
 * the texture, flip flags, a tint colour and a vertical-scroll-bar flag. The fields are public and
 * mutable, and an instance is built empty, from explicit values or from a key-value map. Equality
 * and hashing compare all twelve fields, and getDebugString reports both rectangles next to a
 * buffer size and a screen area.
 */
package org.quamevo.gdx.graphics;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;

@NonNullByDefault
public class TextureDrawParameter {
	public int x;
	public int y;
	public int width;
	public int height;
	public int srcX;
	public int srcY;
	public int srcWidth;
	public int srcHeight;
	public boolean flipX = false;
	public boolean flipY = false;
	/**
	 * Starts as white and is set by neither the positional constructor nor the map constructor, so
	 * a different tint has to be assigned afterwards.
	 */
	public Color color = Color.WHITE;
	public boolean verticalScrollBar;

	public TextureDrawParameter() {
	}

	public TextureDrawParameter(int x, int y, int width, int height, int srcX, int srcY, int srcWidth,
			int srcHeight, boolean flipX, boolean flipY, boolean verticalScrollBar) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.srcX = srcX;
		this.srcY = srcY;
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.flipX = flipX;
		this.flipY = flipY;
		this.verticalScrollBar = verticalScrollBar;
	}

	/**
	 * Each key present in the map overrides the field's initial value, which is 0 for the integers
	 * and false for the booleans. A missing key keeps that value. For example, a map holding only
	 * width=32 and flipY=true gives a 32-wide, vertically flipped parameter with every other
	 * number zero.
	 */
	public TextureDrawParameter(RequiringHashMap<Object, Object> map) {
		x = map.getIntOrDefault("x", x);
		y = map.getIntOrDefault("y", y);
		width = map.getIntOrDefault("width", width);
		height = map.getIntOrDefault("height", height);
		srcX = map.getIntOrDefault("srcX", srcX);
		srcY = map.getIntOrDefault("srcY", srcY);
		srcWidth = map.getIntOrDefault("srcWidth", srcWidth);
		srcHeight = map.getIntOrDefault("srcHeight", srcHeight);

		flipX = map.getBooleanOrDefault("flipX", flipX);
		flipY = map.getBooleanOrDefault("flipY", flipY);
		
		verticalScrollBar = map.getBooleanOrDefault("verticalScrollBar", verticalScrollBar);
	}

	@Override
	public String toString() {
		return SafeStringFormatter
				.sf("TextureDrawParameter [x=%s, y=%s, width=%s, height=%s, srcX=%s, srcY=%s, srcWidth=%s, srcHeight=%s, flipX=%s, flipY=%s, color=%s, verticalScrollBar=%s]", x, y,
						width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY, color, verticalScrollBar);
	}

	@Override
	public int hashCode() {
		return Objects.hash(color, flipX, flipY, height, srcHeight, srcWidth, srcX, srcY, width, x, y, verticalScrollBar);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextureDrawParameter other = (TextureDrawParameter) obj;
		return Objects.equals(color, other.color) && flipX == other.flipX && flipY == other.flipY
				&& height == other.height && srcHeight == other.srcHeight && srcWidth == other.srcWidth
				&& verticalScrollBar == other.verticalScrollBar
				&& srcX == other.srcX && srcY == other.srcY && width == other.width && x == other.x && y == other.y;
	}

	/**
	 * Joins four lines with newlines, and only the last line has no trailing newline. For example,
	 * a 640x480 buffer gives "bufferSize: 640x480" first, followed by the screen area, the target
	 * and the source rectangle.
	 */
	public String getDebugString(DimensionInt bufferSize, ScreenArea srcPosn) {
		return SafeStringFormatter.sf("bufferSize: %sx%s\n", bufferSize.width, bufferSize.height)
				+ SafeStringFormatter.sf("screenArea: %s,%s %sx%s\n", srcPosn.x, srcPosn.y, srcPosn.width, srcPosn.height)
				+ SafeStringFormatter.sf("target: %s,%s %sx%s\n", x, y, width, height)
				+ SafeStringFormatter.sf("src: %s,%s %sx%s", srcX, srcY, srcWidth, srcHeight);
	}
}
