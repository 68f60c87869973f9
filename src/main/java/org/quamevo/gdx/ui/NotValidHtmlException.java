/*
 * An unchecked IllegalStateException subtype that carries only a message about invalid HTML.
 */
package org.quamevo.gdx.ui;

public final class NotValidHtmlException extends IllegalStateException {
	private static final long serialVersionUID = 1L;
	public NotValidHtmlException(String message) {
		super(message);
	}
}
