package org.quamevo.adaptory.world;

import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A world of a fixed size in cells; valid x run from 0 to getWidth() - 1, and y likewise.
 */
public interface HasWorldDimensions {

  int getWidth();

  int getHeight();

  /**
   * Whether the cell lies within the whole world (not only within a smaller snapshot of it).
   */
  default boolean isValidWithinParentWorld(int worldX, int worldY) {
    return worldX >= 0 && worldY >= 0 && worldX < getWidth() && worldY < getHeight();
  }

  /**
   * Same bounds check as the coordinate form; a null point throws when its fields are read.
   */
  default boolean isValidWithinParentWorld(WorldPoint p) {
    return isValidWithinParentWorld(p.x, p.y);
  }

}
