/*
 * Names the ways a tileset texture file can be chosen.
 */
package org.quamevo.adaptory.tilesets;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum TextureFileSelectionAlgorithm {

	DEFAULT,
	USE_SPECIAL_IF_BUILDING_HAS_REMAINING_MASS,
	
}
