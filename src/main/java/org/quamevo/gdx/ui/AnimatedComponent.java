package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.TextureDrawParameter;

/**
 * Something drawn frame by frame whose look depends on time, until it asks to be removed.
 */
@NonNullByDefault
public interface AnimatedComponent {
	/**
	 * Apply the animation for the current time to the given draw parameters.
	 * 
	 * @param drawable the draw parameters before the animation is applied.
	 * @param batch the batch that will draw the result.
	 * @return the draw parameters with the animation applied.
	 */
	public TextureDrawParameter applyAnimation(TextureDrawParameter drawable, BetterBatch batch);

	/**
	 * Check if the component has finished its display cycle and should be
	 * removed from the list of future draws.
	 */
	public boolean isReadyForRemoval();
}
