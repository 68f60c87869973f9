/*
 * Holds the game for renderers that draw into a BetterBatch, leaving subclasses to state which
 * layers they render on and how each frame is drawn; the render mode defaults to DEFAULT unless
 * overridden.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * Base {@link Renderer} that draws into a {@link BetterBatch} for the given game.
 */
@NonNullByDefault
public abstract class NormalRenderer implements Renderer {
	
	protected final OniTestGame game;
	
	public NormalRenderer(OniTestGame game) {
		this.game = game;
	}
	
	public abstract boolean rendersOnLayer(Layers layer);
	
	public abstract void drawToBatch(BetterBatch batch, NormalRenderFrameContext context);
	
	public RenderMode getRenderMode() {
		return RenderMode.DEFAULT;
	}
	public OniTestGame getGame() {
		return this.game;
	}
}
