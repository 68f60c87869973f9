package org.quamevo.adaptory.world;

/**
 * Base class for the per-layer record of the tick at which each attribute was last changed.
 */
public abstract class AbstractChangeLayerData {
	/**
	 * Tick value marking data as never updated, so that it is treated as out of date.
	 */
	public static final int NOT_YET_UPDATED_TICK = -2;

}
