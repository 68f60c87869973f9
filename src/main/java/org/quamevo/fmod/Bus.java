/*
 * Pause and volume control for one bus, found by its path; the final volume is read separately
 * from the set volume.
 */
package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Bus {

    String getPath();

    boolean isCurrentlyPaused();

    void setPaused(boolean pause);

    float getCurrentVolume();

    float getCurrentFinalVolume();

    void setVolume(float volume);
}
