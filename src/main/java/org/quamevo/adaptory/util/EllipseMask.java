/*
 * Boolean grid of the given size whose true cells lie inside an ellipse centred at (width/2,
 * height/2). Each integer cell coordinate is tested with libGDX's Ellipse.contains and set when it
 * is inside. Integer division puts the centre of diameter 10 at 5 and of diameter 9 at 4.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.math.Ellipse;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.simulation.WorldBooleanArray;

@NonNullByDefault
public class EllipseMask extends WorldBooleanArray {
	private final int centerX, centerY;

	public EllipseMask(int width, int height) {
		super(width,  height);
		final int centerX = width / 2, centerY = height /  2;

		Ellipse e = new Ellipse(centerX, centerY, width,  height);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				boolean b = e.contains(x, y);
				if (b) {
					setPrimitive(x, y, true);
				}
			}
		}

		this.centerX = centerX;
		this.centerY = centerY;
	}

	public EllipseMask(int diameter) {
		this(diameter, diameter);
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}
}
