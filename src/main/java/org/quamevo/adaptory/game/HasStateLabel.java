package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;

/** 
 * This provides access to the state label of this instance.
 */
@NonNullByDefault
public interface HasStateLabel {
	
	/**
	 * Throws when there is no state label; check hasStateLabel() first.
	 */
	default String requireStateLabel() {
		return NullUtils.requireNonNull("stateLabel", getStateLabel());
	}
	/**
	 * Null means this instance has no state label.
	 */
	@Nullable String getStateLabel();
	default boolean hasStateLabel() {
		return getStateLabel() != null;
	}


}
