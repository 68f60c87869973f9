/*
 * Action run against a TestingWorld; empty() returns an anonymous instance whose call does
 * nothing, for use where a callback is required.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNull;

@FunctionalInterface
public interface TestingWorldCallback {
  void call(final @NonNull TestingWorld world);
  
  static @NonNull TestingWorldCallback empty() {
    return new TestingWorldCallback() {
      @Override
      public void call(final @NonNull TestingWorld t) {}
    };
  }
}
