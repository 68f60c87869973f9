/*
 * Opens the GLSL demo in a resizable 1281 by 961 desktop window with vsync off and a 240 FPS
 * foreground cap. It passes dev-mode GameControls and a NullFMODStudioSystem in place of a loaded
 * FMOD system, and main initialises the command-line options before run builds the window.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.glsl.GlslDemoApplication;

public class GlslDemoApplicationLauncher
{
  public void run()
  {
    Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
    cfg.setWindowedMode(1281, 961);

    cfg.setResizable(true);
    cfg.setForegroundFPS(240);
    cfg.useVsync(false);
    
    GameControls controls = new GameControls();
    controls.setDevMode(true);
    
    new ThreadAwareLwjgl3Application(new GlslDemoApplication(controls, new NullFMODStudioSystem()), cfg);
  }
  
  public static void main(String[] args)
  {
    CommandLineOptions.initialise(NullUtils.<String[]> expectNonNull(args));
    new GlslDemoApplicationLauncher().run();
  }
}
