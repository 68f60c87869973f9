/*
 * Draws a horizontal progress bar on each object a subclass returns, built from three nested
 * rectangles. The rectangles are a border, a background, and a fill whose width scales with
 * completion. Nothing is drawn while the camera zoom percent is above 0.75. Subclasses provide the
 * objects, their completion and the fill colour, and may override the position and frame colours.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public abstract class AbstractProgressRenderer<T extends Positionable>
		extends NormalRenderer {
	/**
	 * Canvas units of inset; the background sits this far inside the border, and the fill this far
	 * inside the background.
	 */
	private static final int BORDER_PADDING = 2;
	private static final float MINIMUM_HEIGHT = 8f;
	private static final float PROGRESS_HEIGHT = 0.15f;
	private static final float CELL_PADDING = 6f;
	private static final float INVISIBLE_AT_ZOOM = 0.75f;

	public AbstractProgressRenderer(OniTestGame game) {
		super(game);
	}

	/**
	 * Returns true for every layer.
	 */
	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	protected Color getBorderColor() {
		return new Color(1f, 1f, 1f, 0.6f);
	}

	protected Color getBackgroundColor() {
		return new Color(0f, 0f, 0f, 0.6f);
	}
	
	protected abstract Color getProgressColor();

	protected abstract List<T> getProgressableObjectsWithin(
			WorldSnapshot world, WorldArea onScreen);

	protected WorldPoint2F getProgressableObjectPosition(@NonNull T object) {
		return object.getPosition2F();
	}
	
	/**
	 * Multiplies the inner bar width, so 0 draws an empty fill, 1 fills the whole width, and 0.5
	 * fills half.
	 */
	protected abstract float getCompletion(WorldSnapshot world, T object);

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		final OniAssetManager assetManager = context.getAssetManager();
		final WorldSnapshot world = context.getWorld();
		final WorldArea onScreen = context.getOnScreen();

		// Checked before any texture lookup, so a zoomed-out frame does no per-object work.
		if (game.getCamera().getCameraZoomPercent() > INVISIBLE_AT_ZOOM) {
			return;
		}

		final ColourTexture border = assetManager.getColourTexture(getBorderColor());
		final ColourTexture background = assetManager.getColourTexture(getBackgroundColor());
		final ColourTexture progress = assetManager.getColourTexture(getProgressColor());
		
		final List<@NonNull T> errands = getProgressableObjectsWithin(world, onScreen);

		for (T errand : errands) {
			final WorldPoint2F errandPosition = getProgressableObjectPosition(errand);
			
			final CanvasArea area = errandPosition.toCanvasArea(game);
			// The cell is widened vertically and narrowed horizontally by 6 on each side. A 64×64
			// area becomes 52 wide and 76 tall.
			final CanvasArea cellPaddingBounds = new CanvasArea(area.x + CELL_PADDING,
					area.y - CELL_PADDING, area.width - 2 * CELL_PADDING,
					area.height + 2 * CELL_PADDING);

			// A 5% margin is taken from each side: a 52-wide cell gives 2.6, leaving a 46.8-wide
			// border. Its height is 0.15 of the cell height (76 → 11.4), then passed through
			// minimumHeight with 8.
			float wpadding = (cellPaddingBounds.width * 0.05f);
			final CanvasArea borderBounds = new CanvasArea(cellPaddingBounds.x + wpadding,
					cellPaddingBounds.y, cellPaddingBounds.width - wpadding * 2, cellPaddingBounds.height
							* PROGRESS_HEIGHT).minimumHeight(MINIMUM_HEIGHT);

			final CanvasArea backgroundBounds = new CanvasArea(borderBounds.x + BORDER_PADDING,
					borderBounds.y + BORDER_PADDING, borderBounds.width - BORDER_PADDING * 2,
					borderBounds.height - BORDER_PADDING * 2);

			final float completed = getCompletion(world, errand);
			// The fill is inset 2 more than the background. With a 46.8-wide border, the
			// background is 42.8 wide and the fill is 38.8 × completed.
			final CanvasArea progressBounds = new CanvasArea(backgroundBounds.x + BORDER_PADDING, backgroundBounds.y
					+ BORDER_PADDING, (backgroundBounds.width - 2 * BORDER_PADDING)
					* completed, backgroundBounds.height - 2 * BORDER_PADDING);

			// Drawn outermost first so each smaller rectangle paints over the previous one.
			batch.draw(border, borderBounds);
			batch.draw(background, backgroundBounds);
			batch.draw(progress, progressBounds);
		}
	}
	
	@Override
	public void dispose() { }
}
