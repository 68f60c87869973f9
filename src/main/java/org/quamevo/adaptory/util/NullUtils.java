/*
 * Static null checks that return their argument typed as non-null, so they can wrap an expression
 * inline. The families differ only in what they throw: expect throws AssertionError, require
 * throws NullPointerException and expectConcurrent throws ConcurrentModificationException.
 * possiblyNull checks nothing and only retypes its argument as nullable.
 */
package org.quamevo.adaptory.util;

import java.util.Arrays;
import java.util.ConcurrentModificationException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class NullUtils {
  
  @SuppressWarnings("null")
  public static <T> @NonNull T expectNonNull(T obj) {
    if (obj == null) {
      // The %s here always receives null, since the check has just failed; the message overloads
      // only add the caller's text in front.
      throw new AssertionError(SafeStringFormatter.sf("expected non-null %s", obj));
    }
    return obj;
  }
  
  @SuppressWarnings("null")
  public static <T> @NonNull T expectNonNull(String message, T obj) {
    if (obj == null) {
      throw new AssertionError(SafeStringFormatter.sf("%s: expected non-null %s", message, obj));
    }
    return obj;
  }
  
  @SuppressWarnings("null")
  public static <T> @NonNull T expectNonNull(String message, T obj, Object... args) {
    if (obj == null) {
      // The caller's message is formatted with args first, then placed before the standard text.
      throw new AssertionError(SafeStringFormatter.sf("%s: expected non-null %s", SafeStringFormatter.sf(message, args), obj));
    }
    return obj;
  }
  
  public static <T> @NonNull T requireNonNull(T obj) {
    if (obj == null) {
      throw new NullPointerException(SafeStringFormatter.sf("expected non-null %s", obj));
    }
    return obj;
  }
  
  public static <T> @NonNull T requireNonNull(String message, T obj) {
    if (obj == null) {
      throw new NullPointerException(SafeStringFormatter.sf("%s: expected non-null %s", message, obj));
    }
    return obj;
  }
  
  @SuppressWarnings("null")
  public static <T> @NonNull T requireNonNull(String message, T obj, Object... args) {
    if (obj == null) {
      // Unlike the expect overload with args, this message is the caller's formatted text alone.
      throw new NullPointerException(SafeStringFormatter.sf(message, args));
    }
    return obj;
  }
  
  /**
   * Reports the whole array but not the position, whereas requireNonNullArray below reports the
   * index of the first null. An empty array passes unchanged.
   */
  public static <T> @NonNull T[] expectNonNullArray(T[] array) {
    for (T s : array) {
      if (s == null) {
        throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s: %s", Arrays.toString(array), s));
      }
    }
    return array;
  }

  public static <T> @NonNull T[] requireNonNullArray(String message, T[] array) {
    for (int i = 0; i < array.length; i++) {
      if (array[i]==null) {
        throw new NullPointerException(SafeStringFormatter.sf("%s: unexpected null at %s in %s", message, i, Arrays.toString(array)));
      }
    }
    return array;
  }
  
  public static <T> @NonNull T expectConcurrentNonNull(T obj) {
    if (obj == null) {
      throw new ConcurrentModificationException(SafeStringFormatter.sf("expected non-null %s", obj));
    }
    return obj;
  }
  
  public static <T> @NonNull T expectConcurrentNonNull(String message, T obj) {
    if (obj == null) {
      throw new ConcurrentModificationException(SafeStringFormatter.sf("%s: expected non-null %s", message, obj));
    }
    return obj;
  }
 
  public static <T> @Nullable T possiblyNull(T obj) {
    return obj;
  }
}
