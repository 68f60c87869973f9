/*
 * Combines Positionable, UniqueId and ManagedSoundableObject into one read-only type and adds no
 * members of its own.
 */
package org.quamevo.adaptory.characters;

import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.model.ManagedSoundableObject;

public interface MovableObjectReadOnlyMethods 
    extends Positionable, 
            UniqueId, 
            ManagedSoundableObject {}
