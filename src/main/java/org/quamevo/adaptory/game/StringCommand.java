package org.quamevo.adaptory.game;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.Loggable;

/**
 * One command line of a state machine, such as "step" or "addSpecificBuff tired": the command name
 * and its argument string separated by a space.
 */
@Immutable
@NonNullByDefault
public final class StringCommand implements Loggable.LoggableString {
	/**
	 * The whole line, name and arguments together, is kept as one string and is not split here.
	 */
	private final String command;

	public StringCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	@Override
	public String getLoggableString() {
		return command;
	}

	@Override
	public int hashCode() {
		return command.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Equality and hashing use only the command text, so two commands with the same line match
		// as map keys.
		return command.equals(((StringCommand) obj).command);
	}

	@Override
	public String toString() {
		return command;
	}
}
