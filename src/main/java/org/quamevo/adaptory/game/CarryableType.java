/*
 * Carryable types default their skin id to their own string id.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface CarryableType extends HasStringId {
	default String getCarryableSkinId() {
		return getId();
	}
}
