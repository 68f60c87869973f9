/*
 * Opens a resizable 1281×961 window that runs the animated CSS box demo, with developer mode on
 * and a silent sound system in place of FMOD. main stores the command-line options before run
 * builds the configuration and starts the application.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.glsl.AnimatedCssBoxDemoApplication;

public class AnimatedCssBoxDemoApplicationLauncher {
	public void run() {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		// With vsync off, the 240 fps foreground cap is the only frame-rate limit.
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new AnimatedCssBoxDemoApplication(controls, new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new AnimatedCssBoxDemoApplicationLauncher().run();
	}
}
