/*
 * Stores one boolean per cell of a width by height grid as data[x][y], with accessors by x and y
 * or by WorldPoint, a text dump, and equality by value. Coordinates get no checks beyond the
 * array's own bounds checks.
 */
package org.quamevo.adaptory.simulation;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A 2-dimensional array of booleans, indexed by x and y or by a WorldPoint.
 */
@NonNullByDefault
public class WorldBooleanArray {
    private final int width;
	private final int height;
    private final boolean[][] data;
    
    public WorldBooleanArray(int width, int height) {
    	this.width = width;
    	this.height = height;
    	// The outer index is x and the inner index y, so data[x] is one column; all values start
    	// false.
    	this.data = new boolean[width][height];
    }
    
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public boolean getPrimitive(int x, int y) {
		return data[x][y];
	}
    
	public boolean getPrimitive(WorldPoint p) {
		return getPrimitive(p.x, p.y);
	}
	
	public void setPrimitive(int x, int y, boolean value) {
		data[x][y] = value;
	}
	
	public void setPrimitive(WorldPoint p, boolean value) {
		setPrimitive(p.x, p.y, value);
	}
	
	/**
	 * Returns the backing array itself, so writes through it change this object and therefore its
	 * hash and equality.
	 */
	public boolean[][] getData() {
		return data;
	}
	
	public String printToString() {
		return printToString('#','-');
	}

	public String printToString(char trueValue, char falseValue) {
		StringBuilder b = new StringBuilder();
		// Prints one line per y with x running left to right; a 2 by 2 grid with only (1,0) true
		// prints "-#" then "--", each followed by a newline.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (getPrimitive(x, y)) {
					b.append(trueValue);
				} else {
					b.append(falseValue);
				}
			}
			b.append('\n');
		}
		return NullUtils.expectNonNull(b.toString());
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality follow the contents, which setPrimitive can change, so an instance
		// held as a hash key must not be modified while it is held.
		result = prime * result + Arrays.deepHashCode(data);
		result = prime * result + Objects.hash(height, width);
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
		WorldBooleanArray other = (WorldBooleanArray) obj;
		// Width and height are compared too because a width-0 array has no columns to record its
		// height, so 0 by 3 and 0 by 5 would otherwise compare equal.
		return Arrays.deepEquals(data, other.data) && height == other.height && width == other.width;
	}

}
