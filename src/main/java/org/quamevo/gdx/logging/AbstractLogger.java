package org.quamevo.gdx.logging;

import com.google.common.base.Throwables;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Turns every entry, from GdxLog or from libGDX, into one actuallyLog call with the time since
 * start-up, so subclasses only decide where a line goes.
 */
@NonNullByDefault
public abstract class AbstractLogger implements FastLogger {
	/**
	 * Taken when this class is loaded, so the time counts from the first logger used, not from JVM
	 * launch.
	 */
	private static final long STARTED_AT_MS = System.currentTimeMillis();

	/**
	 * @param time seconds since start-up, e.g. "12.345"
	 * @param formattedMessage the message, followed on the next lines by any stack trace
	 */
	public abstract void actuallyLog(Level level, String time, String tag, String formattedMessage);

	/**
	 * Synchronized so lines written from several threads never interleave.
	 */
	@Override
	public synchronized void log(final Level level, final String tag, final String message, final @Nullable Throwable throwable) {
		// Milliseconds become seconds with three decimals, e.g. 12345 ms elapsed gives "12.345".
		final String time = SafeStringFormatter.stringFormat("%.3f", (System.currentTimeMillis() - STARTED_AT_MS) / 1000.0);
		if (throwable == null) {
			actuallyLog(level, time, tag, message);
		} else {
			// stripTrailing drops the trace's final line break, so the entry does not end in an
			// empty line.
			actuallyLog(level, time, tag, message + System.lineSeparator() + Throwables.getStackTraceAsString(throwable).stripTrailing());
		}
	}

	@Override
	public void log(final @Nullable String tag, final @Nullable String message) {
		// A null tag or message from a libGDX caller becomes the text "null", since the
		// four-argument log takes non-null strings.
		log(Level.INFO, String.valueOf(tag), String.valueOf(message), null);
	}

	@Override
	public void log(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		log(Level.INFO, String.valueOf(tag), String.valueOf(message), exception);
	}

	@Override
	public void error(final @Nullable String tag, final @Nullable String message) {
		log(Level.ERROR, String.valueOf(tag), String.valueOf(message), null);
	}

	@Override
	public void error(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		log(Level.ERROR, String.valueOf(tag), String.valueOf(message), exception);
	}

	@Override
	public void debug(final @Nullable String tag, final @Nullable String message) {
		log(Level.DEBUG, String.valueOf(tag), String.valueOf(message), null);
	}

	@Override
	public void debug(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		log(Level.DEBUG, String.valueOf(tag), String.valueOf(message), exception);
	}
}
