/*
 * Enum of the two tileset selector kinds, which the world validation interface accepts.
 */
package org.quamevo.adaptory.tilesets;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidatableEnum;

@NonNullByDefault
public enum TilesetSelectorType implements WorldValidatableEnum {
    ELEMENT,
    LIQUID_OR_SOLID
}
