/*
 * Map from category name to a double amount; sum() adds every value and gives 0 for an empty map.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class CategorisedDoubles extends RequiringHashMap<String, Double> {

	private static final long serialVersionUID = 1L;

	public double sum() {
		double result = 0;
		for (double value : values()) {
			result += value;
		}
		return result;
	}

}
