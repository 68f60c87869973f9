/*
 * Starts the internal UI components demo in a resizable 1281 by 961 desktop window, with vsync off
 * and the foreground frame rate capped at 240. Command-line options are initialised first. The
 * demo then gets GameControls in dev mode and a NullFMODStudioSystem, and runs inside a
 * ThreadAwareLwjgl3Application.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.glsl.InternalUiComponentsDemoApplication;

public class InternalUiComponentsDemoApplicationLauncher {

	public void run() {
		
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new InternalUiComponentsDemoApplication(
				controls,
				new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new InternalUiComponentsDemoApplicationLauncher().run();
	}
	
}
