/*
 * Defines a single-method callback that is handed the World, plus a no-op instance for callers
 * that need one with nothing to run.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Callback that receives the {@link World}
 */
@FunctionalInterface
public interface WorldCallback {
    void call(@NonNull World world);

    static @NonNull WorldCallback empty() {
        return new WorldCallback() {

            @Override
            public void call(@NonNull World world) {
            }
        };
    }
}
