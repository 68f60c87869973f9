/*
 * Per-call scratch map from names to values that commands of one compute call share, together with
 * the frame's full game time, which is fixed, and the time still left after movement, which
 * commands may change.
 */
package org.quamevo.adaptory.simulation;

import org.quamevo.adaptory.util.RequiringHashMap;

public class StateVariables extends RequiringHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
    private float frameGameTimeSeconds;
    private float remainingGameTimeSeconds;

    public StateVariables(float frameGameTimeSeconds, float remainingGameTimeSeconds) {
        this.frameGameTimeSeconds = frameGameTimeSeconds;
        this.remainingGameTimeSeconds = remainingGameTimeSeconds;
    }

    public float getRemainingGameSeconds() {
        return remainingGameTimeSeconds;
    }

    /**
     * Lets a command lower or raise the time left for later commands in the same call.
     */
    public void setRemainingGameSeconds(float sec) {
        remainingGameTimeSeconds = sec;
    }

    public float getFrameGameSeconds() {
        return frameGameTimeSeconds;
    }
}
