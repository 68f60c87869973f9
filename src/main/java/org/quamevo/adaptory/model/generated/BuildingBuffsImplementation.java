/*
 * An empty interface with no members or defaults; implementing it adds no methods.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface BuildingBuffsImplementation {

}
