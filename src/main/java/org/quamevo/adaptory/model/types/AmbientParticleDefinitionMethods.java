/*
 * Empty interface for ambient particle definitions; it declares no methods.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface AmbientParticleDefinitionMethods {
}
