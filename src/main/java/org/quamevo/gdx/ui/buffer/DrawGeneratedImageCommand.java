/*
 * Draws an image that is produced at draw time onto an area of the offscreen canvas. The
 * constructor checks only that the area has positive width and height. The texture is asked from
 * the generated image with the stored properties on every draw call, so it reflects those
 * properties when drawn, not when the command was built.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.render.TextureRegionAndColor;
import org.quamevo.gdx.ui.cssbox.GeneratedImageContentImage;

@NonNullByDefault
public class DrawGeneratedImageCommand extends CommonDrawCommand {

	private final OffscreenCanvasArea area;
	private final GeneratedImageContentImage generatedImage;
	private final DirtyProperties properties;

	public DrawGeneratedImageCommand(final OffscreenCanvasArea area, final GeneratedImageContentImage generatedImage,
			final DirtyProperties properties) {
		this(area, generatedImage, properties, 0);
	}

	public DrawGeneratedImageCommand(final OffscreenCanvasArea area, final GeneratedImageContentImage generatedImage,
			final DirtyProperties properties, int zIndex) {
		super(zIndex);
		// Unlike the colour and text commands, no alpha check is made here; the two-argument form
		// uses z index 0.
		if (area.getWidth() <= 0 || area.getHeight() <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("area %s won't draw anything", area));
		}
		this.area = area;
		this.generatedImage = generatedImage;
		this.properties = properties;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		final TextureRegionAndColor texture = generatedImage.getTexture(properties);
		batch.draw(texture, area);
	}

}
