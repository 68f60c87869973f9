package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Things in the game which have actions with associated progress, that can move back and forth.
 *
 */
@NonNullByDefault
public interface ProgressableObjectReadWriteMethods extends ProgressableObjectReadOnlyMethods,
    MovableObjectReadWriteMethods {
    /**
     * Represents the {@link #getProgressDone()} value that should be stored if we are not currently doing
     * progress on anything.
     */
    float PROGRESS_STOPPED = -1234;

    /**
     * Represents the {@link #getMovementTilesPerGameSecond()} value that should be stored if a Pawn
     * is not currently doing progress on anything.
     */
    float MOVEMENT_STOPPED = -1235;

    /**
     * Updates the progress towards the current action by a certain number of game seconds.
     *
     * @param gameTimeSeconds Time to progress.
     */
    default boolean doProgress(final float gameTimeSeconds) {
        // True means the action finished this step, including the exact-finish case where
        // remaining time is 0; an idle object reports false.
        final boolean wasProgressing = this.isProgressing();
        this.consumeProgress(gameTimeSeconds);
        return wasProgressing && !this.isProgressing();
    }

    /**
     * Start to spend time doing something at the pawn's current position.
     *
     * @param gameTimeSeconds Length of the progress.
     */
    default void startProgress(final float gameTimeSeconds) {
        final WorldPoint pos = this.getPosition();
        this.startMoveProgress(pos.x, pos.y, gameTimeSeconds);
    }

    /**
     * Start to spend time moving from one place to another.
     *
     * @param x               The target x location this Pawn is going to.
     * @param y               The target y location this Pawn is going to.
     * @param gameTimeSeconds This is the game time expected to get from point A to point B. Providing
     *                        this value allows the movement rate to be calculated.
     */
    default void startMoveProgress(final int x, final int y, final float gameTimeSeconds) {
        // Zero time would make the rate below divide by zero, so only positive durations are
        // accepted.
        if (gameTimeSeconds <= 0) {
            throw new IllegalArgumentException(
                SafeStringFormatter.sf("cannot start movement with zero or negative time: %s", gameTimeSeconds));
        }

        this.setDestination(new WorldPoint(x, y));
        this.setProgressDone(0);
        this.setProgressLength(gameTimeSeconds);

        final float distance = PathfindingNetwork.distance(this.getX(), this.getY(), x, y);
        // Rate is measured from the current position before moving: 3 tiles in 1.5 seconds gives 2
        // tiles per game second. A stationary action has distance 0 and rate 0.
        final float movementRate = distance / gameTimeSeconds;
        this.setMovementTilesPerGameSecond(movementRate);
    }

    /**
     * Start to spend time moving from one place to another.
     *
     * @param point           The target location this Pawn is going to.
     * @param gameTimeSeconds See {@link #startMoveProgress(int, int, float)}
     */
    default void startMoveProgress(final WorldPoint point, final float gameTimeSeconds) {
        this.startMoveProgress(point.x, point.y, gameTimeSeconds);
    }

    /**
     * Stop any progress on making changes to the world.
     */
    default void stopProgress() {
        this.setDestination(null);
        // Sentinel values mark the stopped state; done and length are equal, so derived remaining
        // progress reads as 0.
        this.setProgressDone(PROGRESS_STOPPED);
        this.setProgressLength(PROGRESS_STOPPED);
        this.setMovementTilesPerGameSecond(MOVEMENT_STOPPED);
    }

    /**
     * Consume progress towards the task, stopping if progress completes.
     *
     * @param gameTimeSeconds The maximum number of seconds to consume progress.
     * @return The number of remaining seconds when the progressing ended, or 0 if the progress did not finish.
     */
    default float consumeProgress(final float gameTimeSeconds) {
        if (!this.isProgressing()) {
            // When idle, the whole time slice is handed back so the caller can spend it elsewhere.
            return gameTimeSeconds;
        }

        this.setProgressDone(this.getProgressDone() + gameTimeSeconds);

        // Are we done?
        if (this.getProgressDone() >= this.getProgressLength()) {
            // Leftover time carries into the next action: done 5.5 against length 5 returns 0.5.
            final float remainingSeconds = this.getProgressDone() - this.getProgressLength();
            if (remainingSeconds < 0) {
                throw new IllegalStateException(SafeStringFormatter.sf(
                    "should not have negative seconds remaining (%s - %s = %s for %s)",
                    this.getProgressDone(),
                    this.getProgressLength(),
                    remainingSeconds,
                    this));
            }
            this.setPosition(this.requireDestination()); // need to update this.x/y for future calculations
            // Stopping clears the destination, so the position must be updated from it first.
            this.stopProgress();
            return remainingSeconds;
        }

        // We're still progressing. No remaining time.
        return 0;
    }

    /**
     * Set's the Pawn's destination.
     *
     * @param point null to clear the destination.
     */
    void setDestination(@Nullable WorldPoint point);

    /**
     * Sets the Pawn's progress along their action.
     *
     * @param progressDone How much progress is done.
     */
    void setProgressDone(float progressDone);

    /**
     * Sets the Pawn's progress length for their action.
     *
     * @param progressLength How long the progress takes to be done.
     */
    void setProgressLength(float progressLength);

    /**
     * Sets the Pawn's movement rate, in tiles per game second.
     *
     * @param tilesPerGameSecond The number of tiles of movement this Pawn is making each game second.
     */
    void setMovementTilesPerGameSecond(float tilesPerGameSecond);

    /**
     * Copy the progress from another ProgressableObject.
     *
     * @param other The model that we should use to override our progress fields.
     */
    default void copyProgressFrom(final ProgressableObjectReadOnlyMethods other) {
        // Position is copied along with progress because the movement rate and completion both
        // depend on it.
        this.setPosition(other.getPosition());
        this.setDestination(other.getDestination());
        this.setProgressDone(other.getProgressDone());
        this.setProgressLength(other.getProgressLength());
        this.setMovementTilesPerGameSecond(other.getMovementTilesPerGameSecond());
    }
}
