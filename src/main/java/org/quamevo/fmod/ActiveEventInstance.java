/*
 * Contract for a running sound event that can be stopped, or moved and given named float
 * parameters on each update.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public interface ActiveEventInstance {

    void stop(StopMode mode);

    void update(Vector3 location, RequiringMap<String, Float> parameters);

    /**
     * Passes an empty parameter map to the two-argument update.
     */
    default void update(Vector3 location) {
        update(location, RequiringHashMap.emptyMap());
    }

}
