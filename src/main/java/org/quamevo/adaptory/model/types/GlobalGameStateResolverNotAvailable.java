/*
 * Null-object resolver for contexts with no game state, shared as one singleton.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.fmod.FMODPlayer;

/**
 * Resolver for when no global game state is available; every lookup throws.
 *
 */
@NonNullByDefault
public class GlobalGameStateResolverNotAvailable implements GlobalGameStateResolver {
	/**
	 * The private constructor keeps this the only instance, reached through getInstance.
	 */
	private static final GlobalGameStateResolverNotAvailable INSTANCE =
			new GlobalGameStateResolverNotAvailable();

	public static GlobalGameStateResolverNotAvailable getInstance() {
		return INSTANCE;
	}

	private GlobalGameStateResolverNotAvailable() {}

	@Override
	public FMODPlayer getFMODPlayer() {
		throw new UnsupportedOperationException("not available");
	}
}
