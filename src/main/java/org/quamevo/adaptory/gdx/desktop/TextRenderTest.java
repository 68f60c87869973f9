/*
 * Draws two lines of text showing the viewport's world size and screen position on a grey
 * background, and logs each key release and typed character to standard output. create builds the
 * batch, font, camera and ScreenViewport. render sets the batch projection from the viewport's
 * camera on every frame. resize updates the viewport and recentres its camera. It runs in a plain
 * Lwjgl3Application, not the thread-aware one the launchers use.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CommandLineOptions;

public class TextRenderTest extends ApplicationAdapter {
	SpriteBatch batch;
	BitmapFont font;

	public static void main(String[] args) {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(1281, 961);
		cfg.setResizable(true);
		new Lwjgl3Application(new TextRenderTest(), cfg);
	}
	
	Viewport viewport;
	
	@Override
	public void create() {
		batch = new SpriteBatch();
		font = new BitmapFont();
		// Sized to the initial window; ScreenViewport then keeps one world unit per pixel across
		// later resizes.
		OrthographicCamera camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		viewport = new ScreenViewport(camera);

		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				System.out.println("keyUp = "+keycode);
				// Returning false marks the event as not handled.
				return false;
			}
			@Override
			public boolean keyTyped(char character) {
				// Prints both the character and its numeric code, which helps for characters that
				// do not print visibly.
				System.out.println("keyTyped = "+character+" ("+(int)character+")");
				return false;
			}
		});
	}

	@Override
	public void render() {
		
		batch.setProjectionMatrix(viewport.getCamera().combined);
		
		Gdx.gl.glClearColor(0.25f, 0.25f, 0.25f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// Drawn at the centre of the world; the second line sits 100 world units higher, because y
		// grows upward with this camera.
		font.draw(batch, SafeStringFormatter.stringFormat("Happy Coding! w=%s h=%s x=%s y=%s", viewport.getWorldWidth(), viewport.getWorldHeight(), viewport.getScreenX(), viewport.getScreenY()), viewport.getWorldWidth()/2, viewport.getWorldHeight()/2);
		font.draw(batch, SafeStringFormatter.stringFormat("Happy Coding y+100! w=%s h=%s x=%s y=%s", viewport.getWorldWidth(), viewport.getWorldHeight(), viewport.getScreenX(), viewport.getScreenY()), viewport.getWorldWidth()/2, viewport.getWorldHeight()/2 + 100);
		batch.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
		font.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// The true argument centres the camera, so world coordinates run from 0 to the world size
		// and the half sizes used in render land in the middle of the window.
		viewport.update(width, height, true);
		super.resize(width, height);
	}
}
