/*
 * Opens a resizable 1281×961 window that runs the CSS box demo application, with developer mode on
 * and a silent sound system instead of FMOD. main stores the command-line options before run
 * builds the window, and with vsync off only the 240 fps foreground cap limits the frame rate.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.gdx.ui.cssbox.CssBoxDemoApplication;

@NonNullByDefault
public class CssBoxDemoApplicationLauncher {
	public void run() {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new CssBoxDemoApplication(controls, new NullFMODStudioSystem()), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new CssBoxDemoApplicationLauncher().run();
	}
}
