/*
 * Particle snapshot joining the read view with a unique id and the generated docs.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomParticleSnapshot extends UniqueId, CustomParticleImmutable, BaseParticleDocs {
}
