package org.quamevo.adaptory.data;

/**
 * Placeholder values for int, float and double properties that are set at initialisation.
 */
public interface WorldObjectConstants {
	/**
	 * Marker meaning the value has not been initialised yet; it is the lowest int, so it is
	 * unlikely to be a real value.
	 */
	int SET_AT_INIT_INT = Integer.MIN_VALUE;
	/**
	 * The smallest positive denormalized float.
	 */
	float SET_AT_INIT_FLOAT = 1.4E-45f;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one.
	 */
	double SET_AT_INIT_DOUBLE = Double.MIN_VALUE;
}
