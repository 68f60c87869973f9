/*
 * Adds setters for the completion value and active flag of HasCompletion.
 */
package org.quamevo.adaptory.game;

public interface HasCompletionWriteable extends HasCompletion {
    void setCompletion(double completion);
    void setActive(boolean active);
}
