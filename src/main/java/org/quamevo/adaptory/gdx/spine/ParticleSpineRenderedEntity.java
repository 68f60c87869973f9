/*
 * Spine-rendered entity for a particle. Its loaded type id comes from the ParticleType given at
 * construction, and its FMOD database type id is always "Particles". The FMOD player is taken from
 * the game.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.ParticleRead;

@NonNullByDefault
public class ParticleSpineRenderedEntity extends SpineRenderedEntity<ParticleRead> {
    /**
     * Fixed for the entity's lifetime, so one entity always reports the same particle type id.
     */
    private final ParticleType particleType;

    public ParticleSpineRenderedEntity(OniTestGame game, ParticleType particleType, long id) {
        super(game.getFMODPlayer(), game, id);
        this.particleType = particleType;
    }

    @Override
    public String getFMODDatabaseTypeId() {
        return "Particles"; //$NON-NLS-1$
    }

    @Override
    public String getLoadedTypeId() {
        return particleType.getId();
    }
}
