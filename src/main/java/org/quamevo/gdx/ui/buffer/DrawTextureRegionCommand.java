/*
 * Draws a rectangle cut out of a named texture in the UI layer of the shared atlas into an area of
 * the offscreen canvas. On each draw it looks up the full region, builds a sub-region from the
 * stored texture area, and hands that to the batch.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.TextureArea;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

/**
 * A draw command to draw a subset of a stored texture.
 */
@NonNullByDefault
public class DrawTextureRegionCommand extends CommonDrawCommand {

	private static final GdxLog log = GdxLog.newLog(DrawTextureRegionCommand.class);

	private final OniFilename texture;
	private final TextureArea textureArea;
	private final OffscreenCanvasArea area;
	private final boolean linearFilter;

	public DrawTextureRegionCommand(final OffscreenCanvasArea area, final OniFilename texture, final TextureArea textureArea) {
		this(area, texture, textureArea, false);
	}

	public DrawTextureRegionCommand(final OffscreenCanvasArea area, final OniFilename texture, final TextureArea textureArea, final boolean linearFilter) {
		this(area, texture, textureArea, linearFilter, 0);
	}

	/**
	 * Rejects an area with zero or negative width or height; the shorter forms default to no
	 * linear filtering and z index 0.
	 */
	public DrawTextureRegionCommand(final OffscreenCanvasArea area, final OniFilename texture, final TextureArea textureArea, final boolean linearFilter, final int zIndex) {
		super(zIndex);
		if (area.getWidth() <= 0 || area.getHeight() <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("area %s won't draw anything", area));
		}
		this.texture = texture;
		this.area = area;
		this.textureArea = textureArea;
		this.linearFilter = linearFilter;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		SharedTextureAtlas atlases = game.getSharedTextureAtlas();
		TextureAtlasLayer layer = TextureAtlasLayer.UI;
		final TextureRegion full = atlases.getTextureRegion(layer, texture,
				linearFilter);

		// The texture area's x and y are offsets from the full region's corner inside the atlas
		// texture, so a region at (200, 64) with texture area (8, 4, 16, 16) yields a 16 by 16
		// region at (208, 68); a new TextureRegion is made on every draw.
		TextureRegion partial = new TextureRegion(full.getTexture(),
				full.getRegionX() + textureArea.x,
				full.getRegionY() + textureArea.y,
				textureArea.width, textureArea.height);
		batch.draw(partial, area);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("DrawTextureRegionCommand [texture=%s]", texture);
	}

}
