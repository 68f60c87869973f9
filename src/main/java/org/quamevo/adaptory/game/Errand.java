/*
 * Contract for a positioned, uniquely identified task that reports urgency.
 */
package org.quamevo.adaptory.game;

import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;

public interface Errand extends Positionable, PawnAccessible, UniqueId {
    boolean isUrgent();
}
