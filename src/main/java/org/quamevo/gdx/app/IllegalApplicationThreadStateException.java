/*
 * A distinct IllegalStateException subtype, carrying a message and optionally a cause, so handlers
 * can catch this case apart from other state errors.
 */
package org.quamevo.gdx.app;

public class IllegalApplicationThreadStateException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public IllegalApplicationThreadStateException(String message) {
		super(message);
	}
	
	public IllegalApplicationThreadStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
