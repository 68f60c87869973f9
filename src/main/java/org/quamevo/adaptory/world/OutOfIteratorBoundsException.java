/*
 * An IndexOutOfBoundsException subtype that only passes its message to the parent constructor.
 */
package org.quamevo.adaptory.world;

public class OutOfIteratorBoundsException extends IndexOutOfBoundsException {

	private static final long serialVersionUID = 1L;

	public OutOfIteratorBoundsException(final String message) {
		super(message);
	}
}
