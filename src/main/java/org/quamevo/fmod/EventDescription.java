/*
 * Describes an event or snapshot and starts it, either at a 3D position or as 2D. Some start
 * methods return nothing, and the others return an instance handle. Each start method has a short
 * default form that passes no parameters and instantEnvelope false. Parameters can be listed or
 * looked up by name.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public interface EventDescription {
    /**
     * The one map that every short start method below passes as its parameters.
     */
    RequiringHashMap<String, Float> NO_PARAMETERS = RequiringHashMap.emptyMap();

    boolean isSnapshot();

    boolean is3D();

    String getPath();

    default void start(Vector3 position, boolean freezeSeekSpeed) {
        start(position, freezeSeekSpeed, NO_PARAMETERS, false);
    }

    void start(Vector3 position, boolean freezeSeekSpeed, Map<String, Float> parameters, boolean instantEnvelope);

    default void start2D(boolean freezeSeekSpeed) {
        start2D(freezeSeekSpeed, NO_PARAMETERS, false);
    }

    void start2D(boolean freezeSeekSpeed, Map<String, Float> parameters, boolean instantEnvelope);

    /**
     * Annotated nullable, so callers must check the result before using the instance.
     */
    default @Nullable EventInstance startInstance(Vector3 position, boolean freezeSeekSpeed) {
        return startInstance(position, freezeSeekSpeed, NO_PARAMETERS, false);
    }

    @Nullable EventInstance startInstance(Vector3 position, boolean freezeSeekSpeed, Map<String, Float> parameters, boolean instantEnvelope);

    default @Nullable EventInstance start2DInstance(boolean freezeSeekSpeed) {
        return start2DInstance(freezeSeekSpeed, NO_PARAMETERS, false);
    }

    @Nullable EventInstance start2DInstance(boolean freezeSeekSpeed, Map<String,Float> parameters, boolean instantEnvelope);

    Collection<String> getParameterNames();

    boolean hasParameterByName(String name);

    Collection<ParameterDescription> getParameters();

    ParameterDescription getParameterByName(String name);
}
