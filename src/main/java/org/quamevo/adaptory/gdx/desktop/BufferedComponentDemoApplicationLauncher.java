/*
 * Opens a resizable 1281×961 window that runs the buffered component demo, with developer mode on
 * and a silent sound system instead of FMOD. main must store the command-line options before run
 * creates the application, and vsync is off so the 240 fps cap alone limits the frame rate.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.gdx.ui.buffer.BufferedComponentDemoApplication;

public class BufferedComponentDemoApplicationLauncher {
	public void run() {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new BufferedComponentDemoApplication(controls, new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new BufferedComponentDemoApplicationLauncher().run();
	}
}
