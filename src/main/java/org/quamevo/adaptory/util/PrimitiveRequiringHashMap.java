/*
 * A string-keyed map that accepts only values whose class is exactly one of PERMITTED_CLASSES. The
 * check runs in put and, for an existing map, in createNew before it is wrapped.
 * toImmutableRequiringHashMap hands the contents to the immutable variant.
 */
package org.quamevo.adaptory.util;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Essentially a big validation wrapper.
 */
@NonNullByDefault
public class PrimitiveRequiringHashMap extends RequiringHashMap<String, Object> {
  private static final long serialVersionUID = 1L;

  public PrimitiveRequiringHashMap() {
  }

  private PrimitiveRequiringHashMap(RequiringHashMap<String, Object> wrap) {
    super(wrap);
  }

  /**
   * Matching is by exact class, so values such as Short, Byte or Character are rejected.
   */
  public static final List<@NonNull Class<?>> PERMITTED_CLASSES = RequiringArrayList.of(
      String.class,
      Integer.class,
      Long.class,
      Boolean.class,
      Float.class,
      Double.class);

  public static final boolean isPrimitive(Class<?> cls) {
    return PERMITTED_CLASSES.contains(cls);
  }

  @SuppressWarnings("null")
  public static PrimitiveRequiringHashMap createNew(RequiringHashMap<String, Object> wrap) {
    // Every entry is checked before the private constructor runs, so one bad value fails the whole
    // call.
    for (String key : wrap.keySet()) {
      Object value = wrap.require(key);
      assertPrimitive(key, value);
    }
    return new PrimitiveRequiringHashMap(wrap);
  }

  private static void assertPrimitive(String key, Object value) {
    Class<?> cls = value.getClass();
    if (!isPrimitive(cls)) {
      throw new IllegalArgumentException(SafeStringFormatter.sf(
          "value for '%s' is not primitive: '%s' is %s",
          key, value, cls));
    }
  }

  @Override
  public Object put(String key, Object value) {
    assertPrimitive(key, value);
    return super.put(key, value);
  }

  @Override
  public @NonNull ImmutablePrimitiveRequiringHashMap toImmutableRequiringHashMap() {
    return new ImmutablePrimitiveRequiringHashMap(this);
  }
}
