/*
 * Draws a texture object held directly by the command, rather than one looked up in the shared
 * atlas, by passing it and the target area to the offscreen batch.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.graphics.OffscreenBatch;

/**
 * A draw command that draws a single runtime texture.
 */
@NonNullByDefault
public class DrawRuntimeTextureCommand extends CommonDrawCommand {

	private final Texture texture;
	private final OffscreenCanvasArea area;

	public DrawRuntimeTextureCommand(final OffscreenCanvasArea area, final Texture texture) {
		this(area, texture, 0);
	}

	/**
	 * Rejects an area with zero or negative width or height; the two-argument form uses z index 0.
	 */
	public DrawRuntimeTextureCommand(final OffscreenCanvasArea area, final Texture texture, final int zIndex) {
		super(zIndex);
		if (area.getWidth() <= 0 || area.getHeight() <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("area %s won't draw anything", area));
		}
		this.texture = texture;
		this.area = area;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		batch.draw(texture, area);
	}

	@Override
	public String toString() {
		// Only the texture is printed; the area is left out.
		return SafeStringFormatter.sf("DrawRuntimeTextureCommand [texture=%s]", texture);
	}
}
