/*
 * Gives access to global game state; its only lookup returns an FMODPlayer.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.fmod.FMODPlayer;

@NonNullByDefault
public interface GlobalGameStateResolver {
	FMODPlayer getFMODPlayer();
}
