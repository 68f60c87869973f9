/*
 * Shared direction and origin vectors for orientation arguments.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface CommonFMODVectors {
    /**
     * These are mutable Vector3 instances shared by every user, so callers must not change them in
     * place.
     */
    Vector3 V_FORWARD_IS_NEGATIVE_Z = new Vector3(0f, 0f, -1f);
    Vector3 V_FORWARD_IS_POSITIVE_Z = new Vector3(0f, 0f, 1f);

    Vector3 V_UP_IS_POSITIVE_Y = new Vector3(0f,1f,0f);

    Vector3 V_ZERO = new Vector3(0f,0f,0f);
}
