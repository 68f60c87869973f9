/*
 * Describes one solid-colour rectangle to draw on the offscreen canvas. The constructor rejects
 * anything that would draw nothing, and draw paints the area by pairing the UI layer's shared
 * colour region with the stored colour and handing both to the batch.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.render.TextureRegionAndColor;

/**
 * A draw command to draw a single colour.
 */
@NonNullByDefault
public class DrawColorCommand extends CommonDrawCommand {

	private final OffscreenCanvasArea area;
	private final Color color;

	public DrawColorCommand(final OffscreenCanvasArea area, final Color colour) {
		this(area, colour, 0);
	}

	/**
	 * Rejects an area with zero or negative width or height, or a colour with alpha 0, because
	 * either would draw nothing; for example a 0 by 20 area throws IllegalArgumentException. The
	 * two-argument form uses z index 0.
	 */
	public DrawColorCommand(final OffscreenCanvasArea area, final Color colour, final int zIndex) {
		super(zIndex);

		if (area.getWidth() <= 0 || area.getHeight() <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("area %s won't draw anything", area));
		}
		if (colour.getAlpha() == 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("color %s won't draw anything", colour));
		}
		this.area = area;
		this.color = colour;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		// the solid colour is drawn by tinting the shared colour region of the atlas
		SharedTextureAtlas atlases = game.getSharedTextureAtlas();
		TextureAtlasLayer layer = TextureAtlasLayer.UI;
		boolean linearFilter = true;
		// The colour region is looked up with linear filtering on every draw, so the command holds
		// only the colour and the area, not a texture.
		TextureRegion region = atlases.getColourRegion(layer, linearFilter);
		final TextureRegionAndColor withColor = new TextureRegionAndColor(
				region, getColor());

		batch.draw(withColor, area);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("DrawColorCommand [color=%s, area=%s]", color, area);
	}

}
