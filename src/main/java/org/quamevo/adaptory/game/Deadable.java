/*
 * Exposes a single flag telling whether the implementing object is dead.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Deadable {
    boolean isDead();
}
