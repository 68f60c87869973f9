package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.ScreenArea;

/**
 * Supplies the positions of the children of a {@link LayoutList} with {@link Alignment#MOVABLE} alignment.
 */
@NonNullByDefault
public interface MovableComponent
{
	/**
	 * "Where am I supposed to be?"
	 *
	 * @param component has been added to the {@link LayoutList}
	 * @return the latest position and size of the component to help {@link LayoutList} decide where to draw
	 */
	ScreenArea getLatestPosition(final Component component);
}
