package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * Dims the world on screen while a layer with a translucent background is shown, so the building
 * networks drawn after it stand out.
 */
@NonNullByDefault
public class TranslucentBackgroundForLayerRenderer extends NormalRenderer {

	/**
	 * Black at 0.6 alpha, so 40% of the world underneath still shows through.
	 */
	private static final Color BACKGROUND_COLOR = new Color(0f, 0f, 0f, 0.6f);

	public TranslucentBackgroundForLayerRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "translucent-background-for-layer";
	}

	@Override
	public void dispose() {
		// nothing to dispose
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Drawn only on layers flagged with a translucent background, whatever the renderer order.
		return layer.isHasTranslucentBackground();
	}

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		final ColourTexture background = context.getAssetManager().getColourTexture(BACKGROUND_COLOR);
		// One quad covers the whole on-screen world area, converted to canvas coordinates.
		batch.draw(background, context.getOnScreen().toCanvasArea(game));
	}
}
