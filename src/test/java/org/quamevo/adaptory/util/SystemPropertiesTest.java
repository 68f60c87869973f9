/*
 * Runs SystemProperties.main with standard output captured, once with no arguments and once with
 * --privacy. CommandLineOptions is reset before each run and again after each test, so the privacy
 * option cannot carry over to other tests.
 */
package org.quamevo.adaptory.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.testing.SystemOutCapture;

/**
 * SystemProperties started on its own prints what it collected, sorted by key, and nothing but
 * the privacy marker under --privacy.
 */
class SystemPropertiesTest {

	@AfterEach
	void resetCommandLine() {
		CommandLineOptions.resetInstanceForTests();
	}

	@Test
	void printsSortedProperties() throws Exception {
		CommandLineOptions.resetInstanceForTests();
		final String output = SystemOutCapture.capture(() -> SystemProperties.main(new String[0]));
		// The trailing newline makes the match cover the whole value, not just a prefix of it.
		assertTrue(output.contains("java.version = " + System.getProperty("java.version") + "\n"), output);
		assertTrue(output.contains("runtime.processors = " + Runtime.getRuntime().availableProcessors()), output);
		// Sorted keys put "java.version" before "os.arch", because 'j' comes before 'o'; a missing
		// os.arch gives -1 and fails the check.
		assertTrue(output.indexOf("java.version = ") < output.indexOf("os.arch = "), output);
	}

	@Test
	void privacyModeCollectsNothing() throws Exception {
		CommandLineOptions.resetInstanceForTests();
		final String output = SystemOutCapture.capture(() -> SystemProperties.main(new String[] { "--privacy" }));
		// An exact match, so any extra line printed under --privacy fails the test.
		assertEquals("privacy = enabled\n", output);
	}
}
