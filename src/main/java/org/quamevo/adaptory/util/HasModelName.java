package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasModelName {
	/**
	 * WARNING clients should not rely on this never changing
	 * 
	 */
	default String getModelName() {
		// Defaults to the runtime class's simple name, so renaming or subclassing changes the
		// value.
		return NullUtils.expectNonNull(getClass().getSimpleName());
	}
}
