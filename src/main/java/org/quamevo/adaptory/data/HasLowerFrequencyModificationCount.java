package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasLowerFrequencyModificationCount {
	/**
	 * A lightweight alternative to {@link HasModificationCount}, which checks less frequently for changed objects
	 */
	int internalGetLowerFrequencyModificationCount();
}
