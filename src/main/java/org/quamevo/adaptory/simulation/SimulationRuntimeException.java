package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * A failure while a simulation task applied itself to one model; the message names the task and
 * the model, and the cause is the original failure.
 */
@NonNullByDefault
public class SimulationRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Both arguments are non-null under the package default, so every instance carries a message
	 * and an original cause.
	 */
	public SimulationRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
