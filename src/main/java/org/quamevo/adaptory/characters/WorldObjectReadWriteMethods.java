package org.quamevo.adaptory.characters;

/**
 * Unique object that is in the world.
 */
public interface WorldObjectReadWriteMethods extends WorldObjectReadOnlyMethods {

}
