/*
 * Plugs an AnimatedCssBoxHolder into the normal render pipeline: drawToBatch draws the holder and
 * dispose disposes it, along with every box it still holds.
 */
package org.quamevo.gdx.ui.cssbox.animation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalRenderer;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public class AnimatedCssBoxRenderer extends NormalRenderer {
	private final AnimatedCssBoxHolder holder;

	public AnimatedCssBoxRenderer(OniTestGame game, AnimatedCssBoxHolder holder){
		super(game);
		this.holder = holder;
	}

	@Override
	public String getKey() {
		// Fixed identifier for this renderer within the pipeline.
		return "animated-css";
	}

	@Override
	public void dispose() {
		holder.dispose();
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Claims every layer, so the holder is drawn whenever the pipeline asks this renderer to
		// draw any layer.
		return true;
	}

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		holder.draw(batch, game);
	}
}
