package org.quamevo.gdx.app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.logging.slf4j.Slf4jGdxLogger;
import org.quamevo.testing.SystemOutCapture;
import org.slf4j.LoggerFactory;

/**
 * With --log-to-console, the project's logs and the libraries' slf4j logs come out on standard
 * output, as DesktopLauncher sets them up, less the info of names whose info is turned off.
 */
class LogToDiskTest {

	@AfterEach
	void resetCommandLine() {
		CommandLineOptions.resetInstanceForTests();
	}

	@Test
	void logsToConsole() throws Exception {
		// Reset first so only --log-to-console is in effect.
		CommandLineOptions.resetInstanceForTests();
		CommandLineOptions.initialise(new String[] { "--log-to-console" });
		final String output = SystemOutCapture.capture(() -> {
			// Applies the options before anything logs.
			LogToDisk.updateLog();
			GdxLog.newLog(LogToDiskTest.class).info("cwd: %s", "/game/");
			// Turns off only this name's info: its warn still shows, and so does info for other
			// names.
			Slf4jGdxLogger.disableInfoLoggingForName("quiet.Parser");
			LoggerFactory.getLogger("quiet.Parser").info("not shown");
			LoggerFactory.getLogger("quiet.Parser").warn("shown {}", 2);
			LoggerFactory.getLogger("loud.Parser").info("shown {}", 1);
		});
		// Level, simple class name in brackets, then the formatted message.
		assertTrue(output.contains("INFO [LogToDiskTest] cwd: /game/\n"), output);
		assertTrue(output.contains("shown 1"), output);
		assertTrue(output.contains("shown 2"), output);
		assertFalse(output.contains("not shown"), output);
	}
}
