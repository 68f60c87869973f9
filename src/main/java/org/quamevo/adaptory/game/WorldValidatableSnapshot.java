/*
 * Snapshot counterpart of WorldValidatable: its default assertValid throws
 * UnsupportedOperationException naming the snapshot class and the implementer until it is
 * overridden.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

public interface WorldValidatableSnapshot {
	default void assertValid(@NonNull WorldSnapshot world) {
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat((
				"assertValid not implemented for %s on %s"),
				world.getClass().getName(),
				getClass().getSimpleName()));
	}
}
