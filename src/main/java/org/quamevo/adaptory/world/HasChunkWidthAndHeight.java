/*
 * Two int getters for chunk width and height, with no defaults and no rules on their values.
 */
package org.quamevo.adaptory.world;

public interface HasChunkWidthAndHeight {

  int getChunkWidth();

  int getChunkHeight();

}
