/*
 * Exposes the application's FMOD player and accepts a progressable sound manager, which may be
 * null.
 */
package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;

@NonNullByDefault
public interface HasFMODPlayer {
	public FMODPlayer getFMODPlayer();

	public void setProgressableSoundManager(@Nullable ProgressableSoundManager psm);
}
