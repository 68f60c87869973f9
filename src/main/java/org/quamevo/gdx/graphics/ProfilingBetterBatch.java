/*
 * Replaces every textured draw with a translucent red rectangle over the same destination area, so
 * the output shows where drawing happens and overlapping draws pile up into stronger red. Each of
 * the three actuallyDraw overloads ignores its texture, region and draw parameter and uses only
 * the canvas area.
 */
package org.quamevo.gdx.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;

@NonNullByDefault
public class ProfilingBetterBatch extends BetterBatch {
	/**
	 * Fetched once in the constructor from the asset manager as pure red at 0.1 alpha, then shared
	 * by every draw call.
	 */
	private final ColourTexture replaceTexture;

	public ProfilingBetterBatch(
			OniAssetManager assets,
			PointTranslator translator,
			Batch batch,
			float realWorldDeltaTime,
			float gameWorldDeltaTime) {
		super(translator, batch, realWorldDeltaTime, gameWorldDeltaTime);
		replaceTexture = assets.getColourTexture(new Color(1.0f, 0.0f, 0.0f, 0.1f));
	}

	@Override
	protected void actuallyDraw(Batch batch, Texture texture, CanvasArea canvasPosn) {
		// The default render mode is applied on every call rather than once, so each rectangle
		// sets it itself.
		RenderMode.DEFAULT.apply(batch);
		batch.draw(replaceTexture, canvasPosn.x, canvasPosn.y, canvasPosn.width, canvasPosn.height);
	}

	@Override
	protected void actuallyDraw(Batch batch, TextureRegion textureRegion, CanvasArea canvasPosn) {
		RenderMode.DEFAULT.apply(batch);
		batch.draw(replaceTexture, canvasPosn.x, canvasPosn.y, canvasPosn.width, canvasPosn.height);
	}

	@Override
	protected void actuallyDraw(
			Batch batch,
			Texture texture,
			CanvasArea canvasPosn,
			TextureDrawParameter drawPosn) {
		RenderMode.DEFAULT.apply(batch);
		batch.draw(replaceTexture, canvasPosn.x, canvasPosn.y, canvasPosn.width, canvasPosn.height);
	}
}
