/*
 * A mutable box whose set, get and require each lock on the instance. get returns null when the
 * box is empty, require throws NullPointerException instead, and the constructors assign without
 * locking.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Holds a single, possibly null, value with synchronized access.
 */
@NonNullByDefault
public class LocalWrapped<T> {

  private @Nullable T wrapped;

  public LocalWrapped() {
    this.wrapped = null;
  }

  public LocalWrapped(T set) {
    this.wrapped = set;
  }

  public synchronized void set(T set) {
    this.wrapped = set;
  }

  public synchronized @Nullable T get() {
    return wrapped;
  }

  public synchronized @NonNull T require() {
    return NullUtils.requireNonNull(wrapped);
  }

}
