package org.quamevo.gdx.ui;

/** Affects how child components of a container are stacked, either horizontally or vertically. */
public enum Stacking {
	/** Components are drawn from top to bottom in the order they are added */
	VERTICAL,
	/** Components are drawn from left to right in the order they are added */
	HORIZONTAL;
}
