/*
 * Holds selection shapes per IntPair key, built from an existing map through the superclass
 * constructor. The private helper builds a fresh map with the same keys, with each shape replaced
 * by a copy grown by SCALE_ALL_BOUNDS_BY_FIXED.
 */
package org.quamevo.gdx.shapes;

import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;

public class TilesetSelectionBoundsMap extends RequiringHashMap<IntPair, RequiringList<TranslatableShape2D>> {
	private static final long serialVersionUID = 1L;

	/**
	 * A factor of 1.1 makes shapes 10% larger.
	 */
	public static final float SCALE_ALL_BOUNDS_BY_PERCENT = 1.1f;
	
	public static final float SCALE_ALL_BOUNDS_BY_FIXED = 0.025f;
	
	private static RequiringMap<IntPair, RequiringList<TranslatableShape2D>> scaleAllShapes(RequiringMap<IntPair, RequiringList<TranslatableShape2D>> input) {
		RequiringMap<IntPair, RequiringList<TranslatableShape2D>> result = new RequiringHashMap<>(input.size());
		for (IntPair p : input.keySet()) {
			RequiringList<TranslatableShape2D> shapes = input.require(p);
			result.put(p, shapes.map(s -> s.scaleFromCenterByFixed(SCALE_ALL_BOUNDS_BY_FIXED)));
		}
		
		return result;
	}
	
	public TilesetSelectionBoundsMap(RequiringMap<IntPair, RequiringList<TranslatableShape2D>> wrap) {
		super(wrap);
	}
}
