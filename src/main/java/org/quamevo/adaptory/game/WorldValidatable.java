/*
 * The default assertValid always throws UnsupportedOperationException, naming the world class and
 * the implementing class, until an implementer overrides it with real checks.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface WorldValidatable<@NonNull WorldType> {
	default void assertValid(WorldType world) {
		throw new UnsupportedOperationException(SafeStringFormatter.sf((
				"assertValid not implemented for %s on %s"),
				world.getClass().getName(),
				getClass().getSimpleName()));
	}
}
