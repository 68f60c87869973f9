/*
 * Colours each point by running a float value from the subclass through a colour scale loaded from
 * a file. Before each draw, drawToBatch fetches the scale if none is held yet, if the held one
 * equals the asset manager's default, or if the asset manager marks the file for reload. It then
 * hands off to the per-point loop of the parent class, which calls getColorAt. If getColorAt runs
 * while no scale is held, it returns magenta.
 */
package org.quamevo.gdx.glsl;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.color.ColourScale;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class RuntimeColourScaleRenderer extends RuntimeColourRenderer {
	private static final GdxLog	log		= GdxLog.newLog(RuntimeColourScaleRenderer.class);

	/**
	 * Null until the first drawToBatch, and after that replaced whenever the reload condition
	 * holds.
	 */
	private @Nullable ColourScale	scale	= null;

	public RuntimeColourScaleRenderer(final OniTestGame game) {
		super(game);
	}

	@Override
	public void dispose() {
		// do nothing, the asset manager handles this for us
	}

	@Override
	protected Color getColorAt(final WorldSnapshot world, final WorldPoint point, final NormalRenderFrameContext context) {
		// A local copy keeps the null check and the use on the same object. Magenta marks points
		// coloured before any scale has been loaded.
		ColourScale scale = this.scale;
		if (scale == null) {
			return Color.MAGENTA;
		}

		final float value = getValueAt(world, point);

		return scale.get(value);
	}

	protected abstract OniFilename getColourScaleFilename();

	protected abstract float getValueAt(WorldSnapshot world, WorldPoint point);

	@Override
	public void drawToBatch(final BetterBatch batch, final NormalRenderFrameContext context) {
		final OniAssetManager assetManager = context.getAssetManager();

		final OniFilename filename = getColourScaleFilename();
		// While the held scale equals the asset manager's default ColourScale, it is requested
		// again on every draw until a different one comes back.
		if (scale == null || Objects.equals(scale, assetManager.getDefault(ColourScale.class))
				|| assetManager.shouldReload(filename)) {
			// Loaded before the parent loop runs, so every point in this frame is coloured with
			// the same scale.
			scale = assetManager.getSyncWithHotreload(filename, ColourScale.class); // block
		}

		super.drawToBatch(batch, context);
	}
}
