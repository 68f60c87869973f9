package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;

/**
 * Padding in pixels on each side; the constructor takes the vertical sides first.
 */
@NonNullByDefault
public class PaddingSet implements Immutable {

	public final int top, bottom, left, right;

	/**
	 * Arguments go top, bottom, left, right, not the CSS order of top, right, bottom, left.
	 */
	public PaddingSet(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	/**
	 * The same padding on all four sides.
	 */
	public static PaddingSet of(int padding) {
		return new PaddingSet(padding, padding, padding, padding);
	}

}
