/*
 * Describes something that can show an element-based tooltip at an offscreen canvas point; the
 * tooltip element itself may be absent.
 */
package org.quamevo.gdx.ui.input;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.w3c.dom.Element;

@NonNullByDefault
public interface HasElementTooltip {
	public boolean shouldElementTooltipBeVisible();

	@Nullable
	public Element getElementTooltip();

	/**
	 * Fails through NullUtils.requireNonNull when getElementTooltip returns null, for callers that
	 * need a non-null element.
	 */
	default Element requireElementTooltip() {
		return NullUtils.requireNonNull("elementTooltip", getElementTooltip());
	}

	public OffscreenCanvasPoint getElementTooltipPoint();
}
