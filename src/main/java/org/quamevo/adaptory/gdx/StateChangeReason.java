/*
 * Lists the reasons a state can change and whether each one plays exit sound, enter sound and
 * enter music; every constant plays all three except LOADING_GAME, which has no enter sound.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum StateChangeReason {
	SIMULATION, USER_INTERFACE, LOADING_GAME {
		@Override
		public boolean isPlaysEnterSound() {
			return false;
		}
	},
	GAME_EVENT, WORLD_ACTION;

	public boolean isPlaysExitSound() {
		return true;
	}

	public boolean isPlaysEnterSound() {
		return true;
	}

	public boolean isPlaysEnterMusic() {
		return true;
	}
}
