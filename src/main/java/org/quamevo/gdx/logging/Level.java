package org.quamevo.gdx.logging;

/**
 * Severity of a log entry, from the least to the most severe; NONE is never written.
 */
public enum Level {
	DEBUG,
	INFO,
	WARN,
	ERROR,
	/**
	 * isEnabled reports NONE as disabled, and SystemOutLogger drops it.
	 */
	NONE,
}
