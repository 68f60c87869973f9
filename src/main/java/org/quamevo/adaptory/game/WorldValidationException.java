/*
 * Unchecked exception for failed world validation, built from a message, a cause or both, so
 * callers need not declare it.
 */
package org.quamevo.adaptory.game;

public class WorldValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WorldValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorldValidationException(String message) {
		super(message);
	}

	public WorldValidationException(Throwable cause) {
		super(cause);
	}
}
