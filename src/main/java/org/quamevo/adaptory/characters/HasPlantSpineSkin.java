/*
 * Supplies a plant's skin as three components in a fixed order: tree, fruit, then base. Each comes
 * from its nullable getter and falls back to "tree/alive", "fruit/empty" and "base/none" in turn.
 * The result always holds exactly three non-null values.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasPlantSpineSkin extends HasSpineSkin {
  
  public static final String DEFAULT_SKIN_TREE = "tree/alive";
  public static final String DEFAULT_SKIN_FRUIT = "fruit/empty";
  public static final String DEFAULT_SKIN_BASE = "base/none";
  
  @Override
  default SkinComponents getSkinComponents() {
    final var result = new SkinComponents();
    // The array order sets the order of entries in SkinComponents, so reordering it changes which
    // entry comes first.
    final @NonNull String[] possibleValues = new @NonNull String[] {
        getOrDefault(getSkinTreeLabel(), DEFAULT_SKIN_TREE),
        getOrDefault(getSkinFruitLabel(), DEFAULT_SKIN_FRUIT),
        getOrDefault(getSkinBaseLabel(), DEFAULT_SKIN_BASE)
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
  
  @Nullable String getSkinTreeLabel();
  @Nullable String getSkinFruitLabel();
  @Nullable String getSkinBaseLabel();
}
