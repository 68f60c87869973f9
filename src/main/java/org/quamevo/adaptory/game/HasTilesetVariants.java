/*
 * Accessors for an optional tileset variant name: a nullable getter, a presence check and a
 * require variant.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasTilesetVariants {
    @Nullable String getTilesetVariant();
    String requireTilesetVariant();
    boolean hasTilesetVariant();
}
