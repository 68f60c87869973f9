package org.quamevo.adaptory.characters;

import org.quamevo.adaptory.util.UniqueId;

/**
 * Unique immutable object that is in the world.
 */
public interface WorldObjectReadOnlyMethods extends UniqueId {

}
