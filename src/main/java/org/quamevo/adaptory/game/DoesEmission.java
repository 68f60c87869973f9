/*
 * Reports whether emission could not happen on the last tick.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface DoesEmission {
    boolean isCouldNotEmitLastTick();
}
