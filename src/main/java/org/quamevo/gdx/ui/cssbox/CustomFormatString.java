/*
 * Named numeric formats that turn a number into display text by handing it to the story evaluation
 * context's mass, temperature or mass-per-second formatter, together with a fixed integer
 * argument. Each constant overrides the abstract double overload. The Number, float, int and long
 * overloads widen their argument to double and dispatch to it. A static table, built once at class
 * initialisation, maps each constant's exact name to that constant, so a string such as
 * "TEMPERATURE_1" taken from markup can be resolved to a format.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public enum CustomFormatString {
  MASS_0 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMass(value, 0);
    }
  },
  MASS_1 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMass(value, 1);
    }
  },
  MASS_2 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMass(value, 2);
    }
  },
  MASS_3 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMass(value, 2);
    }
  },
  TEMPERATURE_0 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatTemperature(value, 0);
    }
  },
  TEMPERATURE_1 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatTemperature(value, 1);
    }
  },
  TEMPERATURE_2 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatTemperature(value, 2);
    }
  },
  MASS_PER_SECOND_0 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMassPerSecond(value, 0);
    }
  },
  MASS_PER_SECOND_1 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMassPerSecond(value, 1);
    }
  },
  MASS_PER_SECOND_2 {
    @Override
    public String format(GameContextNecessaryForStoryEvaluation context, double value) {
      return context.formatMassPerSecond(value, 2);
    }
  },;

  /**
   * Every constant implements this overload, and the other format overloads all funnel into it.
   */
  public abstract String format(GameContextNecessaryForStoryEvaluation context, double value);

  /**
   * Goes through doubleValue(), so a BigDecimal or a large Long loses exactness, and a null Number
   * throws NullPointerException.
   */
  public String format(GameContextNecessaryForStoryEvaluation context, Number value) {
    return format(context, value.doubleValue());
  }

  public String format(GameContextNecessaryForStoryEvaluation context, float value) {
    return format(context, (double) value);
  }

  public String format(GameContextNecessaryForStoryEvaluation context, int value) {
    return format(context, (double) value);
  }

  /**
   * Longs above 2^53 are rounded when widened to double: for example, 2^53+1 becomes 2^53.
   */
  public String format(GameContextNecessaryForStoryEvaluation context, long value) {
    return format(context, (double) value);
  }

  /**
   * Assigned once in the static block and afterwards only read through the three lookup methods.
   */
  private final static RequiringMap<String, CustomFormatString> lookup;

  private static RequiringMap<String, CustomFormatString> createLookup() {
    RequiringMap<String, CustomFormatString> result = new RequiringHashMap<>();
    for (CustomFormatString constant : values()) {
      // name() on an enum constant is never null, so this check only satisfies the null analysis.
      String key = NullUtils.expectNonNull(constant.name());
      // Enum constant names are distinct, so each key is inserted exactly once.
      result.putUnique(key, constant);
    }
    return result;
  }

  static {
    // A static block runs after all enum constants are constructed, so values() is complete at
    // this point.
    lookup = createLookup();
  }

  /**
   * Keys are exact and case-sensitive constant names: "mass_0" does not match MASS_0.
   */
  public static boolean hasLookup(String key) {
    return lookup.containsKey(key);
  }

  public static CustomFormatString requireLookup(String key) {
    return lookup.require(key);
  }

  /**
   * The variant that yields null for an unknown key instead of requiring it.
   */
  @Nullable
  public static CustomFormatString getLookup(String key) {
    return lookup.getOrNull(key);
  }

}
