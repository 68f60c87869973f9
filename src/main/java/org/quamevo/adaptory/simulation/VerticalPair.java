/*
 * Holds two final non-null values of one type, top and bottom, which VerticalPairIterator fills
 * with vertically adjacent cells.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNull;

public class VerticalPair<T> {
	public final @NonNull T top;
	public final @NonNull T bottom;
	
	public VerticalPair(@NonNull T top, @NonNull T bottom) {
		this.top = top;
		this.bottom = bottom;
	}
}
