/*
 * Lists facial moods; IDLE is the default closed mood and OPEN the default open one, and each
 * state label is the constant's name.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum CharliMood {
	IDLE,
	OPEN,
	ANGRY,
	CHEEKY,
	CURIOUS,
	EVIL,
	HAPPY,
	MIFFED,
	PLAYFUL,
	SAD,
	SCARED,
	SURPRISED,
	THINKING,
	TIRED,
	
	;

	public String getStateLabel() {
		return name();
	}
	
	public static CharliMood getDefaultClosedMood() {
		return IDLE;
	}
	
	public static CharliMood getDefaultOpenMood() {
		return OPEN;
	}
}
