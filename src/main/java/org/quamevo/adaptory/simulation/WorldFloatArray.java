/*
 * Stores one float per cell of a width by height grid as data[x][y], starting at 0, with accessors
 * by x and y or by WorldPoint, a fill method, and equality by value.
 */
package org.quamevo.adaptory.simulation;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A 2-dimensional array of floats, indexed by x and y or by a WorldPoint.
 */
@NonNullByDefault
public class WorldFloatArray {
    private final int width;
	private final int height;
    private final float[][] data;
    
    public WorldFloatArray(int width, int height) {
    	this.width = width;
    	this.height = height;
    	this.data = new float[width][height];
    }
    
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public float getPrimitive(int x, int y) {
		return data[x][y];
	}
    
	public float getPrimitive(WorldPoint p) {
		return getPrimitive(p.x, p.y);
	}
	
	public void setPrimitive(int x, int y, float value) {
		data[x][y] = value;
	}
	
	public void setPrimitive(WorldPoint p, float value) {
		setPrimitive(p.x, p.y, value);
	}
	
	/**
	 * Returns the backing array itself, so writes through it change this object, its hash and its
	 * equality.
	 */
	public float[][] getData() {
		return data;
	}

	public void setAll(float f) {
		// Walks the actual array lengths, which equal width and height because the constructor
		// sizes the array from them.
		for (int x = 0; x < data.length; x ++) {
			for (int y = 0; y < data[x].length; y ++) {
				data[x][y] = f;
			}
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash follows mutable contents, so an instance must not change while it serves as a
		// hash key.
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
		WorldFloatArray other = (WorldFloatArray) obj;
		// Arrays.deepEquals compares floats by bit pattern, so NaN equals NaN while 0.0 and -0.0
		// differ; dimensions are checked so that empty grids of different heights stay unequal.
		return Arrays.deepEquals(data, other.data) && height == other.height && width == other.width;
	}

}
