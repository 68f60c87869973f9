/*
 * Adds a setter for the tileset variant, which takes a non-null name.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasTilesetVariantsWriteable extends HasTilesetVariants {
    void setTilesetVariant(String variant);
}
