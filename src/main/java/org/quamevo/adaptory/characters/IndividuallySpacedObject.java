/*
 * Exposes two float offsets, getWorldTileOffsetDx and getWorldTileOffsetDy, for an object.
 */
package org.quamevo.adaptory.characters;

public interface IndividuallySpacedObject {
  float getWorldTileOffsetDx();
  float getWorldTileOffsetDy();
}
