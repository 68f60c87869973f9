/*
 * An unchecked exception that adds no state or behaviour to RuntimeException, with constructors
 * for a message, a cause, or both.
 */
package org.quamevo.gdx.app;

public class UnrecoverableRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnrecoverableRuntimeException( final String message ) {
		super(message);
	}

	public UnrecoverableRuntimeException( final String message, final Throwable cause ) {
		super(message, cause);
	}

	public UnrecoverableRuntimeException( final Throwable cause ) {
		super(cause);
	}
}
