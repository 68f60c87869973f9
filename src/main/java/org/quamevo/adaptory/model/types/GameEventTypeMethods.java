/*
 * Declares no members, so implementing it adds no methods or obligations.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface GameEventTypeMethods {
}
