package org.quamevo.gdx.ui.input;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.ScreenArea;

/**
 * Gives the screen areas used for clicking and hovering.
 */
@NonNullByDefault
public interface HasScreenPosition {

	/** Screen area which can be clicked on */
	@Nullable
	public ScreenArea getPositionOnScreen();

	/**
	 * Visible area that appears onscreen that can only have expected hovering
	 * to trigger an event. Defaults to being the same as getPositionOnScreen()
	 * . Returns null if the area is not visible or interactive.
	 */
	default @Nullable ScreenArea getMouseMovableInteractionAreaOnScreen() {
		return getPositionOnScreen();
	}

	/**
	 * Visibility is reported on its own, separate from whether an area is returned.
	 */
	public boolean isVisibleOnScreen();
}
