/*
 * Opens a desktop window set up like the demo launchers, but the application only prints the
 * system properties and then exits the process. The listing runs from the renderStep of a small
 * DebugApplication subclass, so it happens after the application has been created, not before it
 * starts.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SystemProperties;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;

public class ListSystemPropertiesLauncher {

	public void run() {
		
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new ListSystemPropertiesApplication(
				controls,
				new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new ListSystemPropertiesLauncher().run();
	}
	
	/**
	 * Minimal DebugApplication that reports zero tile sizes and does nothing but list the
	 * properties.
	 */
	private static class ListSystemPropertiesApplication extends DebugApplication {
		public ListSystemPropertiesApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod) {
			super(controls, fmod);
		}
		public float getTileWidth() { return 0; }
		public float getTileHeight() { return 0; }
		/**
		 * System.exit ends the JVM right after the listing, so at most one render step ever runs.
		 */
		protected void renderStep() {
			SystemProperties.main(new String[0]);
			System.exit(0);
		}
	}
	
}
