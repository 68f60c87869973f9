/*
 * Reports where a CSS box's scrollable content is offset and how it is clipped, using the box and
 * the draw result it was built with. Offsets add up along the parent chain. The clipped area comes
 * only from this box and is not combined with any parent.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;

@NonNullByDefault
public class InternalScrollableAreaImpl extends InternalScrollableArea {

	private final CssBox cssBox;
	private final OniGameBoxRenderer.InternalDrawResultForCssBoxInstance drawResult;

	public InternalScrollableAreaImpl(@Nullable InternalScrollableArea parent, CssBox cssBox, OniGameBoxRenderer.InternalDrawResultForCssBoxInstance drawResult) {
		super(parent);
		this.cssBox = cssBox;
		this.drawResult = drawResult;
	}

	@Override
	public float getCurrentOffsetX() {
		float result = cssBox.getCurrentScrollOffsetX(drawResult);
		InternalScrollableArea parent = this.parent;
		if (parent != null) {
			// Recursion sums the chain of parents. For example, an own offset of 10, a parent
			// offset of 5 and a grandparent offset of 3 give 18.
			result += parent.getCurrentOffsetX();
		}
		return result;
	}

	@Override
	public float getCurrentOffsetY() {
		float result = cssBox.getCurrentScrollOffsetY(drawResult);
		
		InternalScrollableArea parent = this.parent;
		if (parent != null) {
			result += parent.getCurrentOffsetY();
		}
		return result;
	}

	@Override
	public @Nullable ScreenArea getCurrentClippedArea() {
		return cssBox.getCurrentClippedArea(drawResult);
	}

	@Override
	public @Nullable OffscreenCanvasArea getCurrentClippedAreaAsOffscreenArea() {
		ScreenArea area = getCurrentClippedArea();
		// No clipping stays null here instead of being translated.
		if (area == null) {
			return null;
		}
		// The screen area is converted into the box's offscreen canvas coordinates by translating
		// it with the box.
		return area.translate(cssBox);
	}



}
