/*
 * Swaps System.out for a UTF-8 stream over a byte buffer while the code runs, and restores the
 * original stream in a finally block even when the code throws. It then decodes the buffer as
 * UTF-8.
 */
package org.quamevo.testing;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a program's code and gives back what it printed to standard output.
 */
public final class SystemOutCapture {
	@FunctionalInterface
	public interface Run {
		void run() throws Exception;
	}

	private SystemOutCapture() {
	}

	public static String capture(final Run run) throws Exception {
		final PrintStream original = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			run.run();
		} finally {
			System.setOut(original);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
