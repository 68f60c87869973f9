/*
 * Marker interface with no members, extended by both EmptyClassRead and EmptyClassWrite.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface EmptyClassBuffsImplementation {
}
