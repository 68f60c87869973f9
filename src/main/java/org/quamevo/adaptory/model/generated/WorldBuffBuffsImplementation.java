/*
 * Declares an empty marker interface; implementing it adds no methods or state.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface WorldBuffBuffsImplementation {
}
