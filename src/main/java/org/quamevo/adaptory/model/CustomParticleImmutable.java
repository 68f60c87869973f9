/*
 * Declares no members; the particle snapshot and write views extend it.
 */
package org.quamevo.adaptory.model;

public interface CustomParticleImmutable {
}
