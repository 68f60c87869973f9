/*
 * Starts the render mode demo after initialising the command-line options. It uses a resizable
 * 1281 by 961 window without vsync, dev-mode GameControls and a NullFMODStudioSystem, all run
 * inside a ThreadAwareLwjgl3Application.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.render.RenderModeDemoApplication;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;

public class RenderModeDemoApplicationLauncher {

	public void run() {
		
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		// The foreground frame rate is capped at just 16 frames per second here, far below the
		// other launchers.
		cfg.setForegroundFPS(16);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new RenderModeDemoApplication(
				controls,
				new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new RenderModeDemoApplicationLauncher().run();
	}
	
}
