/*
 * Draws a texture with a GLSL shader and returns the uniforms that the draw reports. If binding or
 * drawing throws a RuntimeException, the batch switches to the default GL32-compliant shader,
 * fills the area with magenta and returns an empty map. Drawing therefore carries on despite the
 * error.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public interface FallbackGlslShaderDrawer {

	default <Ctx extends GlslShaderDrawContext<?>>
	RequiringHashMap<String, Object> tryRenderWith(Ctx context, BetterBatch batch, GlslShader<Ctx> shader, Texture texture, CanvasArea drawArea, ImmutableRequiringHashMap<String, String> immutableDefines) {
		final UserInterfaceApplication game = context.getGame();

		try {
			// Binding must come before draw, and unbinding after it.
			shader.bindShader(game, batch, immutableDefines);

			final RequiringHashMap<String, Object> uniformsSet = shader.draw(texture, drawArea, batch, context);

			shader.unbindShader(batch);

			return uniformsSet;
		} catch(RuntimeException e) {
			/* if an exception is thrown, then we disable the shader and fall back to a default shader,
			 * but continue drawing */

			shader.resetOriginalShader();
			// The shader's original is reset first, and the batch is then given the application's
			// default shader for drawing to go on.
			batch.setShader(game.getDefaultGl32CompliantShader());

			/* print the error without a stack trace */
			System.err.println(e.toString());

			// A magenta rectangle over the draw area shows where the shader failed.
			final ColourTexture err = game.requireAssetManager().getColourTexture(Color.MAGENTA);
			batch.draw(err, drawArea);

			// Unbinds only if binding got far enough, since the exception may have come from
			// bindShader itself.
			if(shader.hasShaderBeenBound()) {
				shader.unbindShader(batch);
			}

			return RequiringHashMap.emptyMap();
		}
	}

}
