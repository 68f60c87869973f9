package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;

/**
 * This contains the visual elements within the rendering of a {@link CssBox}, 
 * providing functions that determine offsets and whichever area of the box should be clipped.
 */
public abstract class InternalScrollableArea {
	
	/**
	 * A null parent marks the outermost scrollable area; offsets accumulate up this chain.
	 */
	public final @Nullable InternalScrollableArea parent;

	public InternalScrollableArea(@Nullable InternalScrollableArea parent) {
		this.parent = parent;
	}
	
	public InternalScrollableArea getParent() {
		return this.parent;
	}
	
	/**
	 * Offsets returned here include every ancestor's offset, not only this area's own scroll.
	 */
	public abstract float getCurrentOffsetX();
	
	public abstract float getCurrentOffsetY();
	
	public abstract @Nullable ScreenArea getCurrentClippedArea();
	
	public abstract @Nullable OffscreenCanvasArea getCurrentClippedAreaAsOffscreenArea();

}
