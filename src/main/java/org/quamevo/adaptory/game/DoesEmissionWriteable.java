/*
 * Lets the last-tick failed-emission flag read through DoesEmission be set.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface DoesEmissionWriteable extends DoesEmission {
    void setCouldNotEmitLastTick(boolean couldNotEmitLastTick);
}
