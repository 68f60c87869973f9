/*
 * Chooses where libGDX and tagged log output go, based on command-line options, and installs that
 * logger. updateLog prefers the console, then an explicit LOG_TO_FILE path, and otherwise a
 * temporary file with the Adaptory_ prefix. Whichever is chosen goes through setLogger. setLogger
 * requires a FastLogger, registers it as the fallback for use before Gdx.app exists, and attaches
 * it to Gdx.app when that is already set.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;

import java.io.File;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.FastLogger;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.logging.SystemOutLogger;
import org.quamevo.gdx.logging.TaggedToGdxLogger;

@NonNullByDefault
public class LogToDisk {
	private static final GdxLog log = GdxLog.newLog(DiskLogger.class);
	
	private static void assertLoggerIsAFastLogger(final ApplicationLogger logger) {
		if (!(logger instanceof FastLogger)) {
			throw new IllegalStateException(SafeStringFormatter.sf("created logger '%s' is not a FastLogger: %s", logger, logger.getClass()));
		}
	}
	
	private static void setLogger(final ApplicationLogger logger) {
		assertLoggerIsAFastLogger(logger);
		
		TaggedToGdxLogger.setFallbackLoggerIfGdxAppNotSetupYet((FastLogger) logger);
		
		// When updateLog runs before the application exists, only the fallback is wired, and a
		// later call is needed to connect Gdx logging.
		if (Gdx.app == null) {
			log.warn("GDX.app has not been created yet - GDX logging is not connected");
		} else {
			Gdx.app.setApplicationLogger(logger);
		}
		
	}
	
	/**
	 * Holds the first DiskLogger made by either setupLogger overload; later calls reuse it, so a
	 * different file or prefix requested afterwards does not open a new log.
	 */
	private static @Nullable DiskLogger lastDiskLogger = null;
	
	public static void updateLog() {
		final CommandLineOptions instance = CommandLineOptions.instance();
		
		if (instance.hasOption(CommandLineOptions.CLIOption.LOG_TO_CONSOLE)) {
			final ApplicationLogger logger = new SystemOutLogger();
			setLogger(logger);
			
			log.info("Writing log to console");
		} else if (instance.hasOption(CommandLineOptions.CLIOption.LOG_TO_FILE)) {
			final String filename = instance.requireString(CommandLineOptions.CLIOption.LOG_TO_FILE);
			setupLogger(new File(filename));
		} else {
			setupLogger("Adaptory_");
		}
	}
	
	private static void setupLogger(final String prefix) {
		if (lastDiskLogger == null) {
			lastDiskLogger = new DiskLogger(prefix);
			log.info("Creating new disk log to temporary '%s'.log", prefix);
		}
		
		final DiskLogger logger = NullUtils.expectConcurrentNonNull(lastDiskLogger);
		setLogger(logger);
		
		log.info("Writing log to '%s'", logger.getHandle());
	}
	
	private static void setupLogger(final File file) {
		if (lastDiskLogger == null) {
			lastDiskLogger = new DiskLogger(file);
			log.info("Creating new disk log to file '%s'", file);
		}
		
		final DiskLogger logger = NullUtils.expectConcurrentNonNull(lastDiskLogger);
		setLogger(logger);
		
		log.info("Writing log to '%s'", logger.getHandle());
	}
}
