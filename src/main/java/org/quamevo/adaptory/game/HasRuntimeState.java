/*
 * Exposes an object's optional runtime state; hasState is true exactly when getState is non-null.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;

@NonNullByDefault
public interface HasRuntimeState {
	
	default boolean hasState() {
		return getState() != null;
	}
	
	@Nullable RuntimeState getState();
	RuntimeState requireState();

}
