package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Splits the stored impassable flag from the effective one, which may depend on runtime
 * conditions.
 */
@NonNullByDefault
public interface HasRuntimeImpassable {
	
	/** 
	 * The stored impassable state.
	 * 
	 * To determine if an object is impassable, use isCurrentlyImpassable().
	 */
	boolean isImpassableState();

	/**
	 * Whether this object is currently impassable.
	 */
	boolean isCurrentlyImpassable();

}
