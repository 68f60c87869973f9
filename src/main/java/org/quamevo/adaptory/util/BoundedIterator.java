/*
 * Bounds test on integer coordinates; the WorldPoint overload passes the point's x and y to the
 * int version.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.geometry.WorldPoint;

public interface BoundedIterator<T> {
	boolean isWithinBounds(int x, int y);
	default boolean isWithinBounds(@NonNull WorldPoint point) {
		return isWithinBounds(point.x, point.y);
	}
}
