package org.quamevo.gdx.ui;

/** An interface called when the viewport resizes. */
public interface ViewportResizeListener {

	/** Called with the new width and height of the viewport. */
	void onViewportResized(int width, int height);
}
