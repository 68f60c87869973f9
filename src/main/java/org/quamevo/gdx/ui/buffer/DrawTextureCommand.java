/*
 * Draws a named texture from the UI layer of the shared atlas into an area of the offscreen
 * canvas, optionally rotated. Every constructor funnels into the five-argument one, filling in
 * linear filtering off, z index 0 and rotation 0 where not given. A zero rotation takes the
 * offscreen batch's own area draw; any other rotation goes straight to the underlying batch.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

/**
 * A draw command to draw a stored texture.
 */
@NonNullByDefault
public class DrawTextureCommand extends CommonDrawCommand {

	private static final GdxLog log = GdxLog.newLog(DrawTextureCommand.class);

	private final OniFilename texture;
	private final OffscreenCanvasArea area;
	private final boolean linearFilter;

	/**
	 * Angle handed to the underlying batch; a value equal to DEFAULT_ROTATION selects the plain
	 * path.
	 */
	private final float rotation;

	private static final float DEFAULT_ROTATION = 0;

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture) {
		this(area, texture, false);
	}

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture, final int zIndex) {
		this(area, texture, false, zIndex);
	}

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture, final boolean linearFilter) {
		this(area, texture, linearFilter, 0);

	}

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture, final boolean linearFilter, final float rotation) {
		this(area, texture, linearFilter, 0, rotation);
	}

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture, final boolean linearFilter, final int zIndex) {
		this(area, texture, linearFilter, zIndex, DEFAULT_ROTATION);
	}

	public DrawTextureCommand(final OffscreenCanvasArea area, final OniFilename texture, final boolean linearFilter, final int zIndex, final float rotation) {
		super(zIndex);
		// Rejects an area with zero or negative width or height, which would draw nothing.
		if (area.getWidth() <= 0 || area.getHeight() <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("area %s won't draw anything", area));
		}
		this.texture = texture;
		this.area = area;
		this.linearFilter = linearFilter;
		this.rotation = rotation;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		SharedTextureAtlas atlases = game.getSharedTextureAtlas();
		TextureAtlasLayer layer = TextureAtlasLayer.UI;
		TextureRegion region = atlases.getTextureRegion(layer, texture,
				linearFilter);
		// The origin is half the width and height, measured by the batch from the area's corner,
		// so the texture turns about the area's centre: an area at (10, 20) sized 100 by 40 turns
		// about (60, 40), with scale 1.
		if (rotation != DEFAULT_ROTATION) {
			// rotate around the centre of the area, drawing straight to the original batch
			final float x = area.getX();
			final float y = area.getY();
			final float originX = area.getWidth() / 2;
			final float originY = area.getHeight() / 2;
			final float width = area.getWidth();
			final float height = area.getHeight();
			final float scaleX = 1;
			final float scaleY = 1;
			// This call takes the area's coordinates as they are and skips the offscreen batch's
			// draw(region, area), so whatever that method does with the area is not applied on
			// this path.
			batch.getOriginalBatch().draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		} else {
			batch.draw(region, area);
		}
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("DrawTextureCommand [texture=%s]", texture);
	}

}
