/*
 * Exposes an element to show as a dropdown, a related original element, the point to place it at,
 * and whether it should currently be visible.
 */
package org.quamevo.gdx.ui.input;

import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.w3c.dom.Element;

public interface HasElementDropdown {
	public boolean shouldElementDropdownBeVisible();

	public Element getElementDropdown();

	public Element getElementDropdownOriginal();

	public OffscreenCanvasPoint getElementDropdownPoint();
}
