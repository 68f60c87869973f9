package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * Implementing types get no-op validation for both world kinds, so implementations need no checks
 * of their own.
 */
@NonNullByDefault
public interface WorldValidatableEnum extends WorldValidatable<World>, WorldValidatableSnapshot {

	// Replaces the throwing defaults inherited from both interfaces with no-ops.
	@Override
	default void assertValid(WorldSnapshot world) {}

	@Override
	default void assertValid(World world) {}

}
