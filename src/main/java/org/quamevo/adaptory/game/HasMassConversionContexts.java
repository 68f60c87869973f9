/*
 * Holds the id of the element tied to power-generation mass conversion, and resolves that id to an
 * element through world data.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.world.HasImmutableWorldData;

@NonNullByDefault
public interface HasMassConversionContexts {
	
	@Nullable String getPowerGenerationConversionElementId();
	boolean hasPowerGenerationConversionElementId();
	String requirePowerGenerationConversionElementId();
	
	default Element requirePowerGenerationConversionElement(HasImmutableWorldData world) {
		String id = requirePowerGenerationConversionElementId();
		// The world resolves the id, so it must name an element the world holds.
		return world.requireElement(id);
	}

}
