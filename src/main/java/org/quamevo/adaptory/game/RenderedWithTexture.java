/*
 * Exposes a texture file that may be null together with the texture's width and height as floats.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;

@NonNullByDefault
public interface RenderedWithTexture {
    @Nullable
    OniFilename getTextureFile();

    float getTextureWidth();

    float getTextureHeight();

}
