package org.quamevo.adaptory.util;

/**
 * Thrown when a required key or value is not in a map; a subtype of IllegalArgumentException, so
 * handlers for that type also catch it.
 */
public class NoSuchKeyException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public NoSuchKeyException(final String message) {
		super(message);
	}

	/**
	 * Used when building the message itself failed, with that failure kept as the cause.
	 */
	public NoSuchKeyException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
