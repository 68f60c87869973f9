/*
 * Stores one int per cell of a width by height grid as data[x][y], starting at 0, with accessors
 * by x and y or by WorldPoint, and equality by value.
 */
package org.quamevo.adaptory.simulation;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A 2-dimensional array of ints, indexed by x and y or by a WorldPoint.
 */
@NonNullByDefault
public class WorldIntArray {
    private final int width;
	private final int height;
    private final int[][] data;
    
    public WorldIntArray(int width, int height) {
    	this.width = width;
    	this.height = height;
    	// The outer index is x and the inner index y; out-of-range coordinates fail with the
    	// array's own exception.
    	this.data = new int[width][height];
    }
    
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public int getPrimitive(int x, int y) {
		return data[x][y];
	}
    
	public int getPrimitive(WorldPoint p) {
		return getPrimitive(p.x, p.y);
	}
	
	public void setPrimitive(int x, int y, int value) {
		data[x][y] = value;
	}
	
	public void setPrimitive(WorldPoint p, int value) {
		setPrimitive(p.x, p.y, value);
	}
	
	/**
	 * Returns the backing array itself, so writes through it change this object's hash and
	 * equality.
	 */
	public int[][] getData() {
		return data;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		WorldIntArray other = (WorldIntArray) obj;
		// Dimensions are compared as well as contents, since a width-0 array cannot record its
		// height.
		return Arrays.deepEquals(data, other.data) && height == other.height && width == other.width;
	}
}
