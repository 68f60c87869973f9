/*
 * An immutable typed map that validates itself by asking each key to validate itself, against
 * either a live World or a WorldSnapshot. Only keys are checked, never values, and an empty map
 * has nothing to check. The type bound requires every key to implement both validation interfaces,
 * which is what lets both loops call assertValid on the key.
 */
package org.quamevo.adaptory.util;

import java.util.Map;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.WorldValidatableSnapshot;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@Immutable
public abstract class TypedValidatableImmutableRequiringHashMap<@NonNull K extends WorldValidatable<@NonNull World> & WorldValidatableSnapshot, V, T extends TypedImmutableRequiringHashMap<K, V, T>>
        extends TypedImmutableRequiringHashMap<K, V, T>
        implements WorldValidatable<@NonNull World>, WorldValidatableSnapshot {

    private static final long serialVersionUID = 1L;

    public TypedValidatableImmutableRequiringHashMap() {
        super();
    }

    public TypedValidatableImmutableRequiringHashMap(final Map<K, V> wrap) {
        super(wrap);
    }

    @Override
    public void assertValid(final @NonNull World world) {
        // Keys are checked in keySet iteration order.
        for (final K key : keySet()) {
            key.assertValid(world);
        }
    }

    @Override
    public void assertValid(final @NonNull WorldSnapshot world) {
        // The cast selects the snapshot form of assertValid, the one declared by
        // WorldValidatableSnapshot.
        for (final K key : keySet()) {
            ((WorldValidatableSnapshot) key).assertValid(world);
        }
    }

}
