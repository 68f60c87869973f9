/*
 * Lets an object supply an extra StringFloatMap of parameters, or null when it has none.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasAdditionalFmodParameters {
    @Nullable StringFloatMap getAdditionalFmodParameters();
}
