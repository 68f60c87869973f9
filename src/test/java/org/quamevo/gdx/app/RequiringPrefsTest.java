/*
 * Writes a preferences JSON under SaveGameLocation's file name in a temporary directory and
 * expects getInstance to throw IllegalStateException for it. It then checks that the file still
 * holds exactly the text written. After each test, the latest preferences instance is removed and
 * the command-line options are reset, so later tests start without them.
 */
package org.quamevo.gdx.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;

/**
 * Loading the preferences file reads it and leaves it as it is.
 */
class RequiringPrefsTest {

	@AfterEach
	void resetInstances() {
		RequiringPrefs.internalRemoveLatestInstance();
		CommandLineOptions.resetInstanceForTests();
	}

	@Test
	void aFailedLoadKeepsTheStoredPreferences(@TempDir final Path root) throws Exception {
		CommandLineOptions.resetInstanceForTests();
		// Initialised with no arguments, so no command-line option takes part in the load.
		CommandLineOptions.initialise(new String[0]);
		final String stored = "{\"fpsPanel\":false,\"uiAnimations\":\"yes\",\"locale\":\"de\",\"windowModeWidth\":1920}";
		final File file = root.resolve(SaveGameLocation.PREFERENCES_FILE_JSON).toFile();
		Files.writeString(file.toPath(), stored, StandardCharsets.UTF_8);

		assertThrows(IllegalStateException.class,
				() -> RequiringPrefs.getInstance(new SaveGameLocation(new FileHandle(root.toFile()))));
		// The file is compared character for character with the text written, so any rewrite
		// during the failed load fails the test.
		assertEquals(stored, Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}
}
