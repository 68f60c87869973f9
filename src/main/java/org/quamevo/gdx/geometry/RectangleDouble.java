package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;

/**
 * A rectangle in double precision, as graph layouts measure them: x, y is the top-left corner.
 */
@NonNullByDefault
public class RectangleDouble implements Immutable {

	/**
	 * The fields are final and stored as given, with no check on the sign of width or height.
	 */
	public final double x, y, width, height;

	public RectangleDouble(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

}
