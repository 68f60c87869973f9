/*
 * Handle to a started event. It can set parameters and 3D attributes, report its playback state,
 * stop, and be released through close. Close is declared without a checked exception, so
 * try-with-resources needs no catch.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface EventInstance extends AutoCloseable {

    EventDescription getEventDescription();

    void setParameterByName(String name, float value, boolean ignoreSeekSpeed);

    boolean hasParameterByName(String name);

    /**
     * Maps the label to a float through the parameter description from getEventDescription, then
     * sets that value like any numeric parameter.
     */
    default void setLabelledParameter(String name, String label, boolean ignoreSeekSpeed) {
        ParameterDescription supposedLabelledParameter = getParameterDescription(name);
        float equivalentValue = supposedLabelledParameter.getLabelledValue(label);
        setParameterByName(name, equivalentValue, ignoreSeekSpeed);
    }

    default ParameterDescription getParameterDescription(String name) {
        return getEventDescription().getParameterByName(name);
    }

    void set3DAttributes(Vector3 position, Vector3 velocity);

    @Override
    void close();

    void stop(StopMode mode);

    PlaybackState getPlaybackState();

    /**
     * Only STOPPED counts as stopped; every other state returns false.
     */
    default boolean isStopped() {
        return getPlaybackState().equals(PlaybackState.STOPPED);
    }

}
