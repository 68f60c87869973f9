/*
 * Exposes an optional next movement style. hasNextMovementStyle tests it for null, and
 * requireNextMovementStyle passes it through NullUtils.requireNonNull under the name
 * "nextMovementStyle".
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public interface HasPawnMovementStyle {

  @Nullable PawnMovementStyle getNextMovementStyle();
  
  default public boolean hasNextMovementStyle() {
    return getNextMovementStyle() != null;
  }
  
  default public PawnMovementStyle requireNextMovementStyle() {
    return NullUtils.requireNonNull("nextMovementStyle", getNextMovementStyle());
  }
}
