/*
 * Map from category name to an int count. sum() widens each value to double, and += narrows the
 * total back to int on every step, so an empty map sums to 0.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class CategorisedIntegers extends RequiringHashMap<String, Integer> {

	private static final long serialVersionUID = 1L;

	public int sum() {
		int result = 0;
		for (double value : values()) {
			result += value;
		}
		return result;
	}

}
