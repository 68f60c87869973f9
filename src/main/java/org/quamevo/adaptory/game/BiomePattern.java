/*
 * Named predicates over biomes, with a lookup table built from all constants.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.util.LookupEnum;
import org.quamevo.adaptory.util.Matchable;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public enum BiomePattern implements Matchable<Biome> {
  NOT_NOTHING;

  public static final LookupEnum<BiomePattern> lookup = new LookupEnum<>(BiomePattern.values());

  @Override
  public boolean matches(Biome e) {
    switch (this) {
      case NOT_NOTHING:
        // Matches every biome except the one whose id is exactly 'nothing', using a case-sensitive
        // comparison.
        return !e.getId().equals("nothing");
      default:
        throw new IllegalStateException(SafeStringFormatter.sf("unknown biome pattern '%s'", this));
    }
  }

  /**
   * Delegates to the lookup built from values(), so a new constant is covered without changes
   * here.
   */
  public static boolean containsKey(String value) {
    return lookup.containsKey(value);
  }

}
