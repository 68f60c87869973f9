/*
 * A disposable element that draws itself each frame, given the asset manager, batch, area to
 * cover, real elapsed time and an opacity.
 */
package org.quamevo.gdx.render;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public interface BackgroundSprite extends Disposable {
    void render(
        OniAssetManager assetManager,
        BetterBatch batch,
        ScreenArea applicationArea,
        float realWorldDeltaTime,
        float opacity
    );
}
