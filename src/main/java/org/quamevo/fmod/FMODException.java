/*
 * Unchecked exception used to report FMOD errors, such as an unknown parameter name.
 */
package org.quamevo.fmod;

public class FMODException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FMODException(String message) {
		super(message);
	}

	public FMODException(String message, Throwable cause) {
		super(message, cause);
	}

}
