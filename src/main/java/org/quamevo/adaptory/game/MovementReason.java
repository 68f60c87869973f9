/*
 * Lists why a movement happens, with NONE for no particular reason.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum MovementReason {
	NONE, CATCH_BREATH, GOING_TO_BED,
}
