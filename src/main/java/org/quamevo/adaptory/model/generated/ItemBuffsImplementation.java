/*
 * Declares an empty interface, so implementing types gain no members from it.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface ItemBuffsImplementation {
}
