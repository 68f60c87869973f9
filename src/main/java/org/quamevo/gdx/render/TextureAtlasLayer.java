/*
 * Keys for the separate atlases; each value gets one linear and one nearest atlas in
 * SharedTextureAtlas.
 */
package org.quamevo.gdx.render;

public enum TextureAtlasLayer {
    UI,
    FONTS,
    BUILDINGS,
    ITEMS,
    OVERLAYS,
    ;
}
