package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.gdx.UserInterfaceRenderContext;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * A {@link Renderer} drawn after the user interfaces of a scene, on top of them, in screen space.
 */
@NonNullByDefault
public abstract class UserInterfaceRenderer implements Renderer {

	/**
	 * Game this renderer draws for; fixed at construction.
	 */
	protected final OniTestGame game;

	/**
	 * Subclasses draw with a user interface context, not a world frame context.
	 */
	public UserInterfaceRenderer(OniTestGame game) {
		this.game = game;
	}

	public abstract void drawToBatch(BetterBatch batch, UserInterfaceRenderContext context);
}
