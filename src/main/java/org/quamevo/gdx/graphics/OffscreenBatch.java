/*
 * Draws textures, regions and text straight onto a wrapped Batch in offscreen canvas coordinates,
 * with no unit translation. Tinted regions copy the batch colour, set the tint, draw and then
 * restore the copy. begin applies a RenderMode to the batch before starting it, and end closes
 * that batch context.
 */
package org.quamevo.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.TextureRegionAndColor;

/**
 * Like {@link BetterBatch}, but draws directly in offscreen canvas
 * coordinates.  Each batch context is started with a {@link RenderMode}
 * through {@link #begin(RenderMode)} and finished with {@link #end()}.
 *
 * @see BetterBatch
 */
@NonNullByDefault
public class OffscreenBatch implements OnscreenOrOffscreenBatch {
	private static final GdxLog log = GdxLog.newLog(OffscreenBatch.class);
	
	private final Batch batch;

	public OffscreenBatch(Batch batch) {
		this.batch = batch;
	}
	
	public void draw(Texture texture, OffscreenCanvasArea area) {
		batch.draw(texture, area.x, area.y, area.width, area.height);
	}

	public void draw(TextureRegion region, OffscreenCanvasArea area) {
		this.draw(region, area, false);
	}
	public void draw(TextureRegion region, OffscreenCanvasArea area, boolean flipY) {
		// With flipY, the quad starts at the top edge with a negative height, which mirrors the
		// region vertically. An area at y 10 with height 20 is drawn from y 30 with height -20,
		// covering the same rows.
		if (flipY) {
			batch.draw(region, area.x, area.y + area.height, area.width, -area.height);
		} else {
			batch.draw(region, area.x, area.y, area.width, area.height);
		}
	}

	public void draw(TextureRegionAndColor texture, OffscreenCanvasArea area) {
		// getColor returns the batch's own colour object, so cpy() is needed to keep the old value
		// unchanged while the tint is set.
		final Color c = batch.getColor().cpy();
		batch.setColor(texture.getTint().toGdxColor());
		this.draw(texture.getTexture(), area, texture.isFlipY());
		batch.setColor(c);
	}
	
	public void draw(BitmapFont font, org.quamevo.gdx.color.Color color, String label, OffscreenCanvasPoint point) {
		// The font colour is set here and remains set after the label is drawn.
		font.setColor(color.toGdxColor());
		font.draw(batch, label, point.x, point.y);
	}
	
	public void setProjectionMatrix(Matrix4 matrix) {
		batch.setProjectionMatrix(matrix);
	}
	
	public void begin(RenderMode renderMode) {
		// The render mode is applied before begin, so its settings are in place for everything
		// drawn in this batch context.
		renderMode.apply(batch);
		batch.begin();
	}

	public void end() {
		batch.end();
	}

	@Deprecated
	public Batch getBatch() {
		return batch;
	}
	
	@Override
	public Batch getOriginalBatch() {
		return batch;
	}
}
