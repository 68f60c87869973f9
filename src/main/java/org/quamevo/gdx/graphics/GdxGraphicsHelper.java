/*
 * Sets linear min and mag filtering on a texture, either returning it for chaining or, for an
 * already-bound texture, without rebinding it.
 */
package org.quamevo.gdx.graphics;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class GdxGraphicsHelper {
	public static Texture linearFilter(Texture tex) {
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return tex;
	}

	public static void linearFilterOnBoundTexture(Texture tex) {
		tex.unsafeSetFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
}
