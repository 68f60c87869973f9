/*
 * Adds position setting to the read-only movable type; the int overload wraps the coordinates in a
 * new WorldPoint.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.geometry.WorldPoint;

public interface MovableObjectReadWriteMethods extends MovableObjectReadOnlyMethods{
  public void setPosition(@NonNull WorldPoint position);
  default void setPosition(int worldX, int worldY) {
    setPosition(new WorldPoint(worldX, worldY));
  }
}
