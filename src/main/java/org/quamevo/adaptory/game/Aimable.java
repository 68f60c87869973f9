/*
 * Something that may report a point to aim at in a world snapshot. requireAimLocation serves
 * callers that need the point and passes getAimLocation's result through NullUtils.requireNonNull.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface Aimable {

  @Nullable WorldPoint getAimLocation(WorldSnapshot world);

  default WorldPoint requireAimLocation(WorldSnapshot world) {
    return NullUtils.requireNonNull(getAimLocation(world));
  }

}
