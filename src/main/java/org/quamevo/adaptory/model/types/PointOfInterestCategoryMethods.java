/*
 * An empty interface for point-of-interest categories, declaring no members.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface PointOfInterestCategoryMethods {
	
}
