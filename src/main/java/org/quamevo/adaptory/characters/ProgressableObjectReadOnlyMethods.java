package org.quamevo.adaptory.characters;

import org.quamevo.adaptory.game.Destinationable;

/**
 * Things in the world which have actions with associated progress, that can move back and forth.
 *
 */
public interface ProgressableObjectReadOnlyMethods extends MovableObjectReadOnlyMethods, Destinationable {
    boolean isProgressing();

    /**
     * Returns the amount of progress done on whatever is being progressed. 0 to {@link #getProgressLength()}.
     *
     * @return Progress done on a task.
     */
    float getProgressDone();

    float getProgressLength();

    default float getProgressRemaining() {
        // While stopped both values hold the sentinel, so the result is 0.
        return getProgressLength() - getProgressDone();
    }

    default float getProgressDonePercent() {
        // Undefined when length is zero; while stopped both values are the same sentinel, giving
        // 1.
        return getProgressDone() / getProgressLength();
    }
}
