/*
 * A modifiable list of point paths. emptyList builds a fresh, empty instance on every call rather
 * than sharing one.
 */
package org.quamevo.adaptory.characters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class HeuristicallyShortestPathsNetwork extends ArrayList<List<WorldPoint>>{
  private static final long serialVersionUID = 1L;
  
  public static HeuristicallyShortestPathsNetwork emptyList() {
    return new HeuristicallyShortestPathsNetwork();
  }
}
