/*
 * Builds a texture holding a rectangle outline in the given colour, lineWidth pixels thick, on an
 * RGBA pixmap whose inside is not filled; the colour is kept for getColour and toString.
 */
package org.quamevo.adaptory.gdx.textures;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public class SquareTexture extends Texture {

	private Color colour;

	public SquareTexture(Color c, int width, int height, int lineWidth) {
		super(createPixmap(c, width, height, lineWidth));
		this.colour = c;
		this.getTextureData().consumePixmap();
	}

	public static Pixmap createPixmap(Color c, int width, int height, int lineWidth) {
		GlslShader.assertNotCurrentlyBindingTextures();

		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(c.getRgba8888());
		// Each pass draws a one-pixel rectangle inset by i on every side, so width 10 and
		// lineWidth 2 give a 10-wide rectangle at 0 and an 8-wide one at 1. A lineWidth of zero or
		// less draws nothing.
		for (int i = 0; i < lineWidth; i++) {
			pixmap.drawRectangle(0 + i, 0 + i, width - (2 * i), height - (2 * i));
		}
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
