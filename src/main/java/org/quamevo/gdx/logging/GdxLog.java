package org.quamevo.gdx.logging;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * The project's log, tagged with a class name. Messages are format strings (%s, and %.2f and the
 * like), formatted only when their level is written.
 */
@NonNullByDefault
public interface GdxLog {
	/**
	 * The tag is the simple class name, so classes with the same simple name in different packages
	 * share a tag.
	 */
	public static GdxLog newLog(final Class<?> tagClass) {
		return new TaggedToGdxLogger(tagClass.getSimpleName());
	}

	public void debug(String format, @Nullable Object... args);

	public void info(String format, @Nullable Object... args);

	/**
	 * Only a FastLogger receives WARN as its own level; other libGDX loggers get it at info with a
	 * "WARN: " prefix.
	 */
	public void warn(String format, @Nullable Object... args);

	public void error(String format, @Nullable Object... args);

	/**
	 * Writes the message as it is, followed by the throwable's stack trace.
	 */
	public void error(String message, Throwable throwable);

	/**
	 * Writes a caught throwable with its stack trace at error level.
	 */
	public void throwable(Throwable throwable);
}
