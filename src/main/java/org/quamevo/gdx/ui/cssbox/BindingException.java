/*
 * Unchecked exception, a subtype of IllegalStateException, with message-only and
 * message-plus-cause constructors.
 */
package org.quamevo.gdx.ui.cssbox;

public class BindingException extends IllegalStateException {

	private static final long serialVersionUID = 1L;
	
	public BindingException(String message) {
		super(message);
	}

	public BindingException(String message, Throwable e) {
		super(message, e);
	}
}
