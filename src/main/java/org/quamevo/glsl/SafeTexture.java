/*
 * Builds a Texture from a Pixmap after rejecting SourceOver blending and running GlslShader's
 * binding check first.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class SafeTexture {

	private SafeTexture() {

	}

	public static Texture fromPixmap(Pixmap pixmap) {
		if (pixmap.getBlending() == Pixmap.Blending.SourceOver) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("unexpected blending for %s: did you mean Blending.None?", pixmap));
		}

		GlslShader.assertNotCurrentlyBindingTextures();
		// The anonymous subclass returns the pixmap's text, so messages about this texture
		// identify its source.
		return new Texture(pixmap) {
			@Override
			public String toString() {
				return pixmap.toString();
			}
		};
	}

}
