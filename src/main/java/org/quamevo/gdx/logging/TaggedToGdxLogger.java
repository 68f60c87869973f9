/*
 * Implements GdxLog for one tag. Each call first checks the level against Gdx.app's log level, or
 * against info level when Gdx.app is null. Only enabled entries are formatted, and the text goes
 * to Gdx.app's logger, or to the static fallback logger when no app exists yet. A FastLogger
 * receives the level directly. A plain ApplicationLogger has no warn method, so warnings reach it
 * through log with a "WARN: " prefix.
 */
package org.quamevo.gdx.logging;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Sends tagged entries to Gdx.app's logger, honouring Gdx.app's log level. Before Gdx.app exists
 * they go to the fallback logger at info level.
 */
@NonNullByDefault
public class TaggedToGdxLogger implements GdxLog {
	/**
	 * This is shared by every instance. It is volatile so that a logger set from one thread is
	 * seen by logging calls on other threads.
	 */
	private static volatile FastLogger fallbackLogger = new SystemOutLogger();

	private final String tag;

	public TaggedToGdxLogger(final String tag) {
		this.tag = tag;
	}

	/**
	 * Sets where entries go while Gdx.app is null.
	 */
	public static void setFallbackLoggerIfGdxAppNotSetupYet(final FastLogger logger) {
		fallbackLogger = logger;
	}

	public boolean isEnabled(final Level level) {
		final Application app = Gdx.app;
		// libGDX orders its levels as none < error < info < debug; for example, at LOG_INFO the
		// debug level is off while info, warn and error are on.
		final int gdxLogLevel = app == null ? Application.LOG_INFO : app.getLogLevel();
		switch (level) {
			case DEBUG:
				return gdxLogLevel >= Application.LOG_DEBUG;
			case INFO:
			case WARN:
				return gdxLogLevel >= Application.LOG_INFO;
			case ERROR:
				return gdxLogLevel >= Application.LOG_ERROR;
			default:
				// NONE never counts as enabled, so nothing at that level is written.
				return false;
		}
	}

	/**
	 * Writes an already formatted message, without checking the level.
	 */
	public void log(final Level level, final String message, final @Nullable Throwable throwable) {
		// Gdx.app is read once, so the null check and the choice of logger both use the same
		// value.
		final Application app = Gdx.app;
		final ApplicationLogger logger = app == null ? fallbackLogger : app.getApplicationLogger();
		if (logger instanceof FastLogger) {
			((FastLogger) logger).log(level, tag, message, throwable);
			return;
		}

		switch (level) {
			case DEBUG:
				if (throwable == null) {
					logger.debug(tag, message);
				} else {
					logger.debug(tag, message, throwable);
				}
				break;
			case INFO:
			case WARN:
				// ApplicationLogger has no warn method, so the prefix is the only thing that keeps
				// a warning apart from an info entry.
				final String prefixed = level == Level.WARN ? "WARN: " + message : message;
				if (throwable == null) {
					logger.log(tag, prefixed);
				} else {
					logger.log(tag, prefixed, throwable);
				}
				break;
			case ERROR:
				if (throwable == null) {
					logger.error(tag, message);
				} else {
					logger.error(tag, message, throwable);
				}
				break;
			case NONE:
				break;
		}
	}

	private void format(final Level level, final String format, final @Nullable Object[] args) {
		if (isEnabled(level)) {
			// Without arguments the format is used as it stands, so info("100%") writes "100%" and
			// nothing throws over the stray percent sign.
			log(level, args.length == 0 ? format : formatMessage(format, args), null);
		}
	}

	/**
	 * Java formatting, so %.2f works too; a template it refuses is formatted leniently instead,
	 * so logging never throws.
	 */
	private static String formatMessage(final String format, final @Nullable Object[] args) {
		try {
			return SafeStringFormatter.stringFormat(format, args);
		} catch (final RuntimeException e) {
			return SafeStringFormatter.sf(format, args);
		}
	}

	@Override
	public void debug(final String format, final @Nullable Object... args) {
		format(Level.DEBUG, format, args);
	}

	@Override
	public void info(final String format, final @Nullable Object... args) {
		format(Level.INFO, format, args);
	}

	@Override
	public void warn(final String format, final @Nullable Object... args) {
		format(Level.WARN, format, args);
	}

	@Override
	public void error(final String format, final @Nullable Object... args) {
		format(Level.ERROR, format, args);
	}

	@Override
	public void error(final String message, final Throwable throwable) {
		if (isEnabled(Level.ERROR)) {
			// The message is not treated as a format string, so any percent signs in it are
			// written as they are.
			log(Level.ERROR, message, throwable);
		}
	}

	@Override
	public void throwable(final Throwable throwable) {
		if (isEnabled(Level.ERROR)) {
			// The message is built from the simple class name, for example "caught IOException";
			// the full stack trace follows it.
			log(Level.ERROR, "caught " + throwable.getClass().getSimpleName(), throwable);
		}
	}
}
