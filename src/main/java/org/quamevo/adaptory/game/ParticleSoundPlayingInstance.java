/*
 * Reports a sound state change for a particle to the sound manager, using the particle type's only
 * state.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.model.ManagedSoundableObject;

@NonNullByDefault
public interface ParticleSoundPlayingInstance
		extends ManagedSoundableObject {

	ParticleType requireParticleType();

	default void possiblyPlaySound(@Nullable ProgressableSoundManager soundManager,
			PathfindableWorld world) {
		// A null manager makes the call a no-op.
		if (soundManager == null) {
			return;
		}
		// The previous state is always null, so every call reports entry into the type's only
		// state from no state, under the track name "particle track" and reason SIMULATION.
		@Nullable
		StateWithSound previousState = null;
		StateWithSound currentState = requireParticleType().requireOnlyState();
		soundManager.stateChanged(this, "particle track", previousState, currentState, world,
				StateChangeReason.SIMULATION);
	}

}
