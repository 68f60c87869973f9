package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Contains the hardcoded default values for PawnTrait,
 * so that the actual values are not duplicated in multiple locations.
 *
 */
@NonNullByDefault
public interface PawnTraitDefaults extends UniqueId {
	
	/**
	 * Provide a default value for visibleToPlayer
	 *
	 */
	public static boolean getDefaultVisibleToPlayer() {
		// New traits are hidden from the player unless set otherwise.
		return false;
	}
	
	/**
	 * Provide a default value for alternateLabelIndex
	 *
	 */
	public static int getDefaultAlternateLabelIndex() {
		// Index 0 selects the first alternate label.
		return 0;
	}
}
