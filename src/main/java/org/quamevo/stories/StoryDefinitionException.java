/*
 * Unchecked exception for story content that cannot be loaded. The deprecated varargs constructor
 * formats its message, and a lone Throwable argument selects the cause constructor.
 */
package org.quamevo.stories;

import org.quamevo.adaptory.util.SafeStringFormatter;

public class StoryDefinitionException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public StoryDefinitionException(final String message) {
		super(message);
	}

	public StoryDefinitionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	@Deprecated
	public StoryDefinitionException(final String message, final Object... args) {
		super(SafeStringFormatter.stringFormat(message, args));
	}

}
