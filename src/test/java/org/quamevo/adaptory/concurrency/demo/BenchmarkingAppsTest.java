/*
 * Runs the main method of two benchmark apps with standard output captured, then checks the
 * printed text. Each run must print exactly ten RESULTS frames, and every frame must name each
 * expected variant followed by a time in whole milliseconds.
 */
package org.quamevo.adaptory.concurrency.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.quamevo.testing.SystemOutCapture;

/**
 * Each benchmark runs its ten steps and prints, after each, the time of every variant it measured.
 */
class BenchmarkingAppsTest {

	private static void assertTenResultFrames(final String output, final String... labels) {
		// The group takes only the one line after each RESULTS: header, because . does not match a
		// newline.
		final Matcher results = Pattern.compile("RESULTS:\n(.*)\n").matcher(output);
		int frames = 0;
		while (results.find()) {
			frames++;
			final String frame = results.group(1);
			for (final String label : labels) {
				// Pattern.quote makes the label match literally. For example, "two-dim array of
				// ints with random data: 12ms" passes, but "...: 12.5ms" fails, since the digits
				// must be followed directly by ms.
				assertTrue(Pattern.compile(Pattern.quote(label) + ": \\d+ms").matcher(frame).find(),
						() -> label + " missing in " + frame);
			}
		}
		// The whole output is the failure message, so a wrong frame count shows what was printed.
		assertEquals(10, frames, output);
	}

	@Test
	void concurrencyBenchmarkPrintsEachVariantsTime() throws Exception {
		final String output = SystemOutCapture.capture(() -> ConcurrencyBenchmarkingApp.main(new String[0]));
		assertTenResultFrames(output, "single array of booleans with random data",
				"two-dim array of ints with random data", "single array of ints with object view");
	}

	@Test
	void writePermissionBenchmarkPrintsEachVariantsTime() throws Exception {
		final String output = SystemOutCapture.capture(() -> WritePermissionBenchmarkingApp.main(new String[0]));
		assertTenResultFrames(output, "access through just a single class",
				"immediate permission check using methods, many instances");
	}
}
