package org.quamevo.gdx.geometry;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;

/**
 * A region of a texture in texture pixels, as TextureRegion takes them: x, y is the top-left
 * corner, with y growing downward.
 */
@NonNullByDefault
public class TextureArea implements Immutable {

	public final int x, y, width, height;

	/**
	 * Values are stored as given; fromTexture passes them to TextureRegion unchanged.
	 */
	public TextureArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public TextureRegion fromTexture(Texture texture) {
		// Each call builds a new region over the same texture.
		return new TextureRegion(texture, x, y, width, height);
	}

}
