/*
 * Unchecked exception for failures while evaluating story content, as opposed to loading it. The
 * deprecated varargs constructor formats its message with SafeStringFormatter.
 */
package org.quamevo.stories;

import org.quamevo.adaptory.util.SafeStringFormatter;

public class StoryEvaluationException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public StoryEvaluationException(final String message) {
		super(message);
	}

	public StoryEvaluationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	@Deprecated
	public StoryEvaluationException(final String message, final Object... args) {
		super(SafeStringFormatter.stringFormat(message, args));
	}

}
