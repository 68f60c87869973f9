/*
 * Declares an empty interface that ParticleRead extends.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface ParticleBuffsImplementation {
}
