/*
 * Maps each enum constant's name() to the constant for string lookup; matching is exact and
 * case-sensitive, and has gives the same answer as containsKey.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class LookupEnum<E extends Enum<?>> {

  private final RequiringMap<String, E> lookups;

  public LookupEnum(E[] values) {
    this.lookups = createLookupTable(values);
  }

  private RequiringMap<String, E> createLookupTable(E[] values) {
    RequiringMap<String, E> result = new RequiringHashMap<>();
    for (E value : values) {
      // Keys come from name(), not toString(), so an enum that overrides toString is still looked
      // up by its declared name.
      result.putUnique(value.name(), value);
    }
    return result;
  }

  public @Nullable E get(String key) {
    return lookups.getOrNull(key);
  }

  public E require(String key) {
    return lookups.require(key);
  }

  public boolean has(String key) {
    return containsKey(key);
  }
  
  public boolean containsKey(String key) {
    return lookups.containsKey(key);
  }
}
