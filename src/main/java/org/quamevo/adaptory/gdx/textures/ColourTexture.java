/*
 * Builds a 1x1 texture filled with one colour and keeps that colour for getColour and toString.
 * The static createPixmap runs inside the super call, before any field is set, so it works only
 * from its argument.
 */
package org.quamevo.adaptory.gdx.textures;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public class ColourTexture extends Texture {

	private final Color colour;

	public ColourTexture(Color c) {
		super(createPixmap(c));
		this.colour = c;
		this.getTextureData().consumePixmap();
	}

	public ColourTexture(com.badlogic.gdx.graphics.Color c) {
		this(new Color(c));
	}

	public static Pixmap createPixmap(Color c) {
		GlslShader.assertNotCurrentlyBindingTextures();

		Pixmap pixmap;

		// fully opaque colours don't need an alpha channel
		if (c.getAlpha() >= 1.0f) {
			// Without an alpha channel the alpha of c is dropped, which is only correct because
			// this branch requires alpha of 1 or more.
			pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
		} else {
			pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		}
		// With blending off, fill writes the colour's alpha as given instead of blending it over
		// the pixmap's initial contents.
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.setColor(c.getRgba8888());
		pixmap.fill();
		return pixmap;
	}

	public Color getColour() {
		return colour;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("%s[%s]", getClass(), colour);
	}

}
