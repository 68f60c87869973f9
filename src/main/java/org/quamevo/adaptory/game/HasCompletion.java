/*
 * Read side of progress: a completion value and an active flag.
 */
package org.quamevo.adaptory.game;

public interface HasCompletion {
    double getCompletion();

    boolean isActive();
}
