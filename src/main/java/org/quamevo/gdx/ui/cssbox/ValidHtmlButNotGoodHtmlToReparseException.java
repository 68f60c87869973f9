/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package org.quamevo.gdx.ui.cssbox;

public final class ValidHtmlButNotGoodHtmlToReparseException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public ValidHtmlButNotGoodHtmlToReparseException(String message) {
		super(message);
	}
}
