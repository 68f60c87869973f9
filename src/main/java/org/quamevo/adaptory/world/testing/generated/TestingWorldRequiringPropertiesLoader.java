/*
 * Fixes RequiringMap to String keys and Object values and declares nothing of its own.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public interface TestingWorldRequiringPropertiesLoader extends RequiringMap<String, Object> {

}
