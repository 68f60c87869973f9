/*
 * Writable particle: unique id, read view and generated docs, plus deletion from a World returning
 * a ParticleWrite; it declares no members of its own.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomParticleWrite extends UniqueId, CustomParticleImmutable, BaseParticleDocs, WorldDeletable2<ParticleWrite, World> {
}
