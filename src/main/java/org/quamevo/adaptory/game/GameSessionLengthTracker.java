package org.quamevo.adaptory.game;

import java.time.Instant;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Tracks the play time of the currently-running game session and of all sessions.
 */
@NonNullByDefault
public interface GameSessionLengthTracker {

    /**
     * Covers the session that is running now.
     */
    long getSessionPlayTimeSeconds();

    /**
     * Covers all sessions together.
     */
    long getTotalPlayTimeSeconds();

    @Deprecated
    void unsafelySetSessionStartedAt(Instant startedAt);

    int getSessionCount();

}
