/*
 * Describes something that shows plain-text tooltips at an offscreen canvas point and says when
 * one should be visible.
 */
package org.quamevo.gdx.ui.input;

import org.quamevo.gdx.geometry.OffscreenCanvasPoint;

public interface HasSimpleTooltip {

	public boolean shouldSimpleTooltipBeVisible();

	public String getSimpleTooltipText();

	public OffscreenCanvasPoint getSimpleTooltipPoint();
}
