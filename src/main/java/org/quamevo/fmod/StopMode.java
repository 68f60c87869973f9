package org.quamevo.fmod;

/**
 * How an event instance is stopped.
 */
public enum StopMode {
	/**
	 * Allows fadeout
	 */
	ALLOW_FADEOUT,
	/**
	 * Kill it immediately, without a fadeout
	 */
	IMMEDIATE
}
