/*
 * Declares per-tileset queries for which of the four edges have connective textures and for the
 * tile size and texture-grid size, plus one derived check over the edge flags.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;

@NonNullByDefault
public abstract interface TilesetTypeMethods extends HasStringId {
    public abstract boolean hasConnectiveNorthTexture();
    public abstract boolean hasConnectiveSouthTexture();
    public abstract boolean hasConnectiveWestTexture();
    public abstract boolean hasConnectiveEastTexture();

    /**
     * True as soon as any edge reports a connective texture; the || chain stops at the first true
     * result, so the later edge getters are not called.
     */
    default boolean hasAnyConnectiveTexture() {
        return hasConnectiveNorthTexture()
                || hasConnectiveSouthTexture()
                || hasConnectiveWestTexture()
                || hasConnectiveEastTexture();
    }

    public abstract int getTileWidth();
    public abstract int getTileHeight();

    public abstract int getTextureTilesX();
    public abstract int getTextureTilesY();
}
