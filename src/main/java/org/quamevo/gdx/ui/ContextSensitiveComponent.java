package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.gdx.geometry.ScreenArea;

/**
 * Something with a z-index that may need to react to location-based
 * constraints.
 */
@NonNullByDefault
public interface ContextSensitiveComponent extends ViewportResizeListener, HasZIndex {
	/**
	 * At a minimum, the component should keep passed-in location information
	 * consistent with itself.
	 *
	 * @param location the screen area of the component.
	 * @param zIndex the z-index for rendering components; high items should be
	 * drawn over low items.
	 */
	public void setLocation(ScreenArea location, int zIndex);

	/**
	 * Get the location directly; implementer responsible for returning
	 * appropriate value.
	 */
	public ScreenArea getLocation();

	/**
	 * Set whether this component should be aligned to the right.
	 *
	 * @param shouldBeAlignedRight true to align the component to the right.
	 */
	public void setShouldBeAlignedRight(boolean shouldBeAlignedRight);
}
