/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TileErrandBuffsImplementation {

}
