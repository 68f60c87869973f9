package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;

/**
 * An offset inside an element, measured from its top-left corner as in CSS: y grows downward.
 */
@NonNullByDefault
public class ElementOffsetPoint implements Immutable {

	/**
	 * The fields are final, so a point never changes after construction.
	 */
	public final float x, y;

	public ElementOffsetPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

}
