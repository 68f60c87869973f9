package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Marks objects whose mass and temperature are kept separately.
 */
@NonNullByDefault
public interface HasMassAndTemperatureSeparate extends HasMass {
	
	
}
