/*
 * Converts between world coordinates and FMOD space by scaling each axis by a fixed range: x and y
 * by a quarter, z by five. Example: world (8, 12) at z 2 becomes FMOD (2, 3, 10), and
 * toWorldPoint2F turns that back into (8, 12), dropping z.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class FMODPoint extends Vector3 {
	private static final long serialVersionUID = 1L;
	protected final static float xRange = 1f / 4f;
	protected final static float yRange = 1f / 4f;
	protected final static float zRange = 5f;

	public static final float WORLD_FMOD_Z = 0f;

	private FMODPoint(float x, float y, float z) {
		super(x, y, z);
	}

	/*
	 * Scales a world position into FMOD space using the per-axis ranges.
	 */
	public static FMODPoint fromWorldPoint2F(float x, float y, float z) {
		return new FMODPoint(x * xRange, y * yRange, z * zRange);
	}

	public WorldPoint2F toWorldPoint2F(OniTestGame game) {
		float newX = 1f / xRange * x;
		float newY = 1f / yRange * y; 
		return new WorldPoint2F(newX, newY); 
	}

	public static float getXRange() {
		return xRange;
	}
	
	public static float getYRange() {
		return yRange;
	}
	
	public static float getZRange() {
		return zRange;
	}
	
	public static Vector3 getRange() {
		// Builds a new vector on each call, so callers can change it without touching the ranges.
		return new Vector3(xRange, yRange, zRange);
	}
}
