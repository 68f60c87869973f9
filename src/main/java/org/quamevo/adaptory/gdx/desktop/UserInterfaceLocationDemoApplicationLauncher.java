/*
 * Starts the user interface location demo after initialising the command-line options. It uses a
 * resizable 1281 by 961 window without vsync, with the foreground frame rate capped at 240,
 * dev-mode GameControls and a NullFMODStudioSystem, run inside a ThreadAwareLwjgl3Application.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.gdx.ui.cssbox.UserInterfaceLocationDemoApplication;

public class UserInterfaceLocationDemoApplicationLauncher {

	public void run() {
		
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new UserInterfaceLocationDemoApplication(
				controls,
				new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new UserInterfaceLocationDemoApplicationLauncher().run();
	}
	
}
