package org.quamevo.gdx.mouse;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.ScreenPoint;

@NonNullByDefault
public interface MouseInputElement {
	
	/**
	 * @param mouse the current location of the mouse
	 * @return true if the mouse is at a position that the {@link MouseInputElement} wants to act upon.
	 * (ie. keep the mouse event for itself.)
	 */
	boolean mouseOver(ScreenPoint mouse);
	
	/**
	 * Called when the mouse leaves the element.
	 */
	void mouseOut();
	
	/**
	 * @return true if the mousedown means that we want to somehow do something (ie. relinquish this mouse event)
	 */
	boolean mouseDown(ScreenPoint mouse, int pointer, int button);
	
	/**
	 * the {@link MouseInputElement} always releases the mouse event when this is reached.
	 */
	void mouseUp();
	
	/**
	 * if some mouse input element wants to relinquish it touch event,
	 * it should press it and return true.
	 * this happens on every render loop.
	 * @return true if the event has been relinquished
	 */
	boolean mousePress(ScreenPoint mouse, int pointer, int button);
}
