/*
 * Lists the five playback states an FMOD event can report.
 */
package org.quamevo.fmod;

public enum PlaybackState {
	PLAYING, 
    SUSTAINING,
    STOPPED,
	STARTING,
    STOPPING
}
