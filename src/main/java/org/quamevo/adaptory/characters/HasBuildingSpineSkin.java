/*
 * Supplies a building's skin as a single component: its skin label, or "default" when getSkinLabel
 * returns null. The result always holds exactly one non-null value.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasBuildingSpineSkin extends HasSpineSkin {
  
  public static final String DEFAULT_SKIN = "default";
  
  @Override
  default SkinComponents getSkinComponents() {
    final var result = new SkinComponents();
    final @NonNull String[] possibleValues = new @NonNull String[] {
        getOrDefault(getSkinLabel(), DEFAULT_SKIN)
    };
    for (String value : possibleValues) {
      result.add(value);
    }
    return result;
  }
  
  private String getOrDefault(@Nullable String value, String def) {
    if (value != null) {
      return value;
    } else {
      return def;
    }
  }
  
  @Nullable String getSkinLabel();
}
