/*
 * Nullable tileset id accessor with a require variant, plus a default presence check derived from
 * the getter returning non-null.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasTilesetType {
    @Nullable String getTilesetId();

    String requireTilesetId();

    default boolean hasTilesetId() {
        return this.getTilesetId() != null;
    }
}
