package org.quamevo.gdx.logging;

import com.badlogic.gdx.ApplicationLogger;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * An ApplicationLogger that is also given the level itself, so WARN entries (which
 * ApplicationLogger has no method for) keep their level.
 */
@NonNullByDefault
public interface FastLogger extends ApplicationLogger {
	/**
	 * @param message already formatted
	 * @param throwable written after the message, with its stack trace, when given
	 */
	public void log(Level level, String tag, String message, @Nullable Throwable throwable);
}
