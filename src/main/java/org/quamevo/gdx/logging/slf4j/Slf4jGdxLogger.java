package org.quamevo.gdx.logging.slf4j;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.logging.Level;
import org.quamevo.gdx.logging.TaggedToGdxLogger;
import org.slf4j.Marker;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

/**
 * An slf4j logger that writes through the project's logging, tagged with the slf4j logger name.
 */
@NonNullByDefault
public class Slf4jGdxLogger extends LegacyAbstractLogger {
	private static final long serialVersionUID = 1L;

	/** Logger names whose trace, debug and info entries are dropped. */
	private static final Set<String> infoDisabledNames = ConcurrentHashMap.newKeySet();

	private final transient TaggedToGdxLogger log;

	public Slf4jGdxLogger(final String name) {
		// name is slf4j's base logger field; isInfoAllowed looks it up on every check.
		this.name = name;
		this.log = new TaggedToGdxLogger(name);
	}

	/**
	 * Drops trace, debug and info entries of the slf4j logger with this name, also for loggers
	 * already created; warnings and errors still come through.
	 */
	public static void disableInfoLoggingForName(final String name) {
		infoDisabledNames.add(name);
	}

	private boolean isInfoAllowed() {
		// Checked per call rather than cached, so disabling a name also affects loggers created
		// earlier; the concurrent set allows this from any thread.
		return !infoDisabledNames.contains(name);
	}

	@Override
	public boolean isTraceEnabled() {
		// Trace has no level of its own here; it is enabled exactly like debug.
		return isInfoAllowed() && log.isEnabled(Level.DEBUG);
	}

	@Override
	public boolean isDebugEnabled() {
		return isInfoAllowed() && log.isEnabled(Level.DEBUG);
	}

	@Override
	public boolean isInfoEnabled() {
		return isInfoAllowed() && log.isEnabled(Level.INFO);
	}

	@Override
	public boolean isWarnEnabled() {
		return log.isEnabled(Level.WARN);
	}

	@Override
	public boolean isErrorEnabled() {
		return log.isEnabled(Level.ERROR);
	}

	@Override
	protected @Nullable String getFullyQualifiedCallerName() {
		return null;
	}

	@Override
	protected void handleNormalizedLoggingCall(final org.slf4j.event.Level level, final @Nullable Marker marker, final String messagePattern,
			final @Nullable Object @Nullable [] arguments, final @Nullable Throwable throwable) {
		// slf4j's {} placeholders are filled here, so the project's %-formatting is never applied
		// to slf4j messages.
		final String message = MessageFormatter.basicArrayFormat(messagePattern, arguments);
		// TaggedToGdxLogger.log skips the level check, so these entries are filtered by the
		// isXxxEnabled methods above, not here.
		switch (level) {
			case ERROR:
				log.log(Level.ERROR, message, throwable);
				break;
			case WARN:
				log.log(Level.WARN, message, throwable);
				break;
			case INFO:
				log.log(Level.INFO, message, throwable);
				break;
			case DEBUG:
			// TRACE folds into DEBUG, as Level has nothing finer.
			case TRACE:
				log.log(Level.DEBUG, message, throwable);
				break;
		}
	}
}
