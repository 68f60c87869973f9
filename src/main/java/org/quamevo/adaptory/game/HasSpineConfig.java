/*
 * Gives access to an object's optional spine config, which is a collection of runtime states
 * looked up by label, and to an optional animation mix map, with has and require helpers for each.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;

@NonNullByDefault
public interface HasSpineConfig {

	default boolean hasSpineConfig() {
		return getSpineConfig() != null;
	}

	RequiringCollectionLoaders.@Nullable RuntimeStateCollection getSpineConfig();
	default RequiringCollectionLoaders.RuntimeStateCollection requireSpineConfig() {
		return NullUtils.requireNonNull("spineConfig", getSpineConfig());
	}

	default boolean hasSpineAnimationMix() {
		return getSpineAnimationMix() != null;
	}

	@Nullable StringFloatMap getSpineAnimationMix();
	default StringFloatMap requireSpineAnimationMix() {
		return NullUtils.requireNonNull("spineAnimationMix", getSpineAnimationMix());
	}

	default RuntimeState requireRuntimeState(String label) {
		return requireSpineConfig().require(label);
	}

	/**
	 * Only the label lookup may come back empty. The config itself is reached through
	 * requireSpineConfig, so check hasSpineConfig first when the config may be absent.
	 */
	default @Nullable RuntimeState getRuntimeState(String label) {
		return requireSpineConfig().get(label);
	}

}
