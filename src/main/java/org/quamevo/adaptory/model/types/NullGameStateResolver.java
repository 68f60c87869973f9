/*
 * Gives the global game-state resolver a single FMOD player built on a NullFMODStudioSystem and
 * shared by every instance.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.NullFMODStudioSystem;

@Deprecated
@NonNullByDefault
public class NullGameStateResolver implements GlobalGameStateResolver {
	
	/**
	 * Created once when the class loads, so each call returns the same player object.
	 */
	private static final FMODPlayer NULL_FMOD_PLAYER = new FMODPlayer(new NullFMODStudioSystem(), null);
	
	@Override
	public @NonNull FMODPlayer getFMODPlayer() {
		return NULL_FMOD_PLAYER;
	}
}
