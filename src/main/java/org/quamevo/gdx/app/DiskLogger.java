/*
 * Writes log lines to a file on disk through a line-flushed PrintWriter, serving both as a libGDX
 * ApplicationLogger and as an AbstractLogger back end. The file is either given by the caller or
 * is a temporary file that is created once and shared by every instance built from a prefix. Info
 * and error calls go through the private write helpers, while the AbstractLogger path arrives at
 * actuallyLog. Both stamp each line with a cached UTC timestamp from getCurrentInstant. Debug
 * output is dropped on every path, and close must be called to release the file.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.ApplicationLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import static org.quamevo.adaptory.util.NullUtils.expectNonNull;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.AbstractLogger;
import org.quamevo.gdx.logging.Level;

@NonNullByDefault
public class DiskLogger extends AbstractLogger implements ApplicationLogger, AutoCloseable {
	private final PrintWriter out;
	private final File handle;
	/**
	 * With true, every println flushes the buffered stream, so each finished line reaches the file
	 * without an explicit flush.
	 */
	private static final boolean AUTOMATICALLY_FLUSH_ON_NEWLINE = true;
	/**
	 * Static, so the first prefix constructor picks the file and every later one reuses it;
	 * FileOutputStream opens without append, so each reopening truncates what was written before.
	 */
	private static @Nullable File tempFile = null;
	
	private static final String ERROR = "ERR";
	private static final String WARNING = "WARN";
	private static final String INFO = "INFO";
	
	public DiskLogger(final String prefix) {
		try {
			if (tempFile == null) {
				// For prefix "Adaptory_" the name looks like Adaptory_<millis>_<random digits>.log
				// in the platform temporary directory.
				tempFile = File.createTempFile(prefix + System.currentTimeMillis() + "_", ".log");
			}
			
			this.handle = NullUtils.expectConcurrentNonNull(tempFile);
			this.out = new PrintWriter(new BufferedOutputStream(new FileOutputStream(handle)), AUTOMATICALLY_FLUSH_ON_NEWLINE);
		} catch (IOException e) {
			throw new CouldNotOpenDiskLoggerException(expectNonNull(SafeStringFormatter.stringFormat("could not open tempFile '%s' for logging: %s", tempFile, e.getMessage())), e);
		}
	}
	
	public DiskLogger(final File handle) {
		try {
			this.handle = handle;
			this.out = new PrintWriter(new BufferedOutputStream(new FileOutputStream(handle)), AUTOMATICALLY_FLUSH_ON_NEWLINE);
			
			// Only this constructor writes an opening line; the prefix constructor opens the file
			// silently.
			log("DiskLogger", "Opened log");
		} catch (IOException e) {
			throw new CouldNotOpenDiskLoggerException(expectNonNull(SafeStringFormatter.stringFormat("could not open '%s' for logging: %s", handle, e.getMessage())), e);
		}
	}
	
	private static class CouldNotOpenDiskLoggerException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CouldNotOpenDiskLoggerException(final String message, final Throwable cause) {
			super(message, cause);
		}
	}

	@Override
	public void actuallyLog(Level level, final String time, final String tag, final String formattedMessage) {
		String levelString = "";
		switch (level) {
			case DEBUG:
				return;
			case ERROR:
				levelString = ERROR;
				break;
			case INFO:
				levelString = INFO;
				break;
			case NONE:
				return;
			case WARN:
				levelString = WARNING;
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown level %s", level));
		}
		
		if (!time.isEmpty()) {
			out.print(time);
			out.print(" ");
		}
		
		out.print(levelString);
		out.print(" ");
		out.print(getCurrentInstant());
		out.print(" [");
		out.print(tag);
		out.print("] ");
		out.print(formattedMessage);
		out.println();
	}
	
	/**
	 * Cache for getCurrentInstant holding the millisecond the string was last built for and that
	 * string; the first call rebuilds it because the clock differs from 0.
	 */
	private long lastInstantMs = 0L;
	private String lastInstantString = "...";
	
	/** Time zone used for log timestamps */
	private static final ZoneId UTC = NullUtils.requireNonNull("UTC", ZoneId.of("UTC"));
	private static final DateTimeFormatter FORMAT = expectNonNull(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSS"));
	
	/**
	 * Reformats only when currentTimeMillis has moved on, so a burst of lines within one
	 * millisecond shares one string; the text itself comes from a separate ZonedDateTime.now call
	 * in UTC.
	 */
	private String getCurrentInstant() {
		final long current = System.currentTimeMillis();
		
		if (current != lastInstantMs) {
			lastInstantString = expectNonNull(ZonedDateTime.now(UTC).format(FORMAT));
			lastInstantMs = current;
		}
		
		return lastInstantString;
	}
	
	private void write(final @Nullable String level, final @Nullable String tag, final @Nullable String message) {
		out.println(SafeStringFormatter.sf("%s %s [%s] %s", level, getCurrentInstant(), tag, message));
	}
		
	/**
	 * Prints a header line ending in a colon with the throwable's message, then the full stack
	 * trace on the lines that follow.
	 */
	private void write(final @Nullable String level, final @Nullable String tag, Throwable cause) {
		out.println(SafeStringFormatter.sf("%s %s [%s] %s:", level, getCurrentInstant(), tag, cause.getMessage()));
		cause.printStackTrace(out);
	}
	
	@Override
	public void log(final @Nullable String tag, final @Nullable String message) {
		write(INFO, tag, message);
	}
	
	@Override
	public void log(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		// The message line is written first, then the exception block under the same INFO label; a
		// null exception yields only the message line.
		log(tag, message);
		
		if (exception != null) {
			write(INFO, tag, exception);
		}
	}
	
	
	@Override
	public void error(final @Nullable String tag, final @Nullable String message) {
		write(ERROR, tag, message);
	}

	@Override
	public void error(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		error(tag, message);
		
		if (exception != null) {
			write(ERROR, tag, exception);
		}
	}

	/**
	 * Debug calls are discarded here, matching actuallyLog, which also drops DEBUG.
	 */
	@Override
	public void debug(final @Nullable String tag, final @Nullable String message) {
		// skipping
	}

	@Override
	public void debug(final @Nullable String tag, final @Nullable String message, final @Nullable Throwable exception) {
		// skipping
	}
	
	public File getHandle() {
		return handle;
	}
	
	@Override
	public void close() throws Exception {
		out.close();
	}
}
