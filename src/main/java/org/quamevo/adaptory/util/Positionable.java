/*
 * Gives anything with integer x and y a position and vertical comparisons, where a smaller y
 * counts as higher up. getWorldPoint ignores its translator and returns getPosition.
 */
package org.quamevo.adaptory.util;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface Positionable {
  public int getX();

  public int getY();

  public default WorldPoint getWorldPoint(PointTranslator game) {
    return getPosition();
  }

  public default WorldPoint getPosition() {
    return new WorldPoint(getX(), getY());
  }

  public default WorldPoint2F getPosition2F() {
    return new WorldPoint2F(getX(), getY());
  }
  
  public default boolean isAbove(Positionable target) {
    // A y of 2 is above a y of 5.
    return getY() < target.getY();
  }
  
  public default boolean isBelow(Positionable target) {
    return getY() > target.getY();
  }
  
  /**
   * Sorts by ascending y, top first. BOTTOM_TO_TOP negates the result, which is safe because
   * Integer.compare only returns -1, 0 or 1.
   */
  public static final Comparator<Positionable> TOP_TO_BOTTOM_ORDER = new Comparator<Positionable>() {
    @Override
    public int compare(Positionable o1, Positionable o2) {
      return Integer.compare(o1.getY(), o2.getY());
    }
  };
  
  public static final Comparator<Positionable> BOTTOM_TO_TOP_ORDER = new Comparator<Positionable>() {
    @Override
    public int compare(Positionable o1, Positionable o2) {
      return -Integer.compare(o1.getY(), o2.getY());
    }
  };
}
