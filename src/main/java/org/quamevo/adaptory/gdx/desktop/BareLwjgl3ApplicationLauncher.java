/*
 * Opens a bare libGDX window that draws one texture moving along a looping path, with no game,
 * controls or sound. main stores the command-line options, then run starts BareApplication, which
 * loads its camera, batch and texture in create and draws each frame in render.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;

public class BareLwjgl3ApplicationLauncher {
	public void run() {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		cfg.setForegroundFPS(240);
		cfg.useVsync(false);
		
		GameControls controls = new GameControls();
		controls.setDevMode(true);
		
		new ThreadAwareLwjgl3Application(new BareApplication(), cfg);
	}

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new BareLwjgl3ApplicationLauncher().run();
	}
	
	private static class BareApplication extends ApplicationAdapter {
		
		private OrthographicCamera camera;
		private SpriteBatch batch;
		private Texture tex;
		
		@Override
		public void create () {
			super.create();
			camera = new OrthographicCamera();
			// A fixed 800×480 view with y pointing up, so drawing coordinates stay the same
			// however the window is resized.
			camera.setToOrtho(false, 800, 480);
			batch = new SpriteBatch();
			tex = new Texture(Gdx.files.internal("badlogic.jpg"));
		}
		
		/**
		 * Seconds of frame time added up so far; it drives the texture's movement and tint.
		 */
		float count = 0;
		
		@Override
		public void render () {
			ScreenUtils.clear(0, 0, 0.2f, 1);
			
			// Each frame requests fullscreen at the monitor's current display mode.
			Graphics.DisplayMode dm = Gdx.graphics.getDisplayMode();
			Gdx.graphics.setFullscreenMode(dm);
			
			camera.update();
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			
			count += Gdx.graphics.getDeltaTime();
			// With count = 0, x = 200 and y = 200, so the texture is drawn at (230, 260); x moves
			// between 0 and 400 and y between 0 and 200.
			double x = Math.sin(count) * 200.0d + 200.0d;
			double y = Math.cos(count * 0.3f) * 100.0d + 100.0d;
			// The red factor swings between -1 and 3 (1 at count = 0, 3 at count = π/2).
			float r = (float)(Math.sin(count) * 2.0d) + 1.0f;
			batch.setColor(r, 1.0f, 1.0f, 1.0f);
			batch.draw(tex, 30.0f + (float)x, 60.0f + (float)y);
			
			batch.end();
		}
		
		@Override
		public void dispose () {
			tex.dispose();
			super.dispose();
		}
	}
}
