/*
 * Lets an object expose the resolver it uses for global game state lookups.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasGlobalGameStateResolver {
	GlobalGameStateResolver getGameStateResolver();
}
